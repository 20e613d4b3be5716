/*
 * Records the outcome of the pre-fetch login in the shared PreDataConstants status: SUCCESS for
 * error code 0, FAIL for anything else. Either value lets PreGetter start a new pre-fetch, since
 * it blocks only on INIT or DEALING.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pregetting;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.predata.PreDataConstants;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * 预获取监听返回
 */
final class PreGetCallback implements IAccountCallback
{

    @Override
    public final void onCallBack(int errorCode, String errorMsg)
    {
    	// The token is masked before logging because it identifies the session.
    	Logger.log("preGettingData over! tokenID=" + Logger.mask(OpenIdManager.getInstance().getTOKEN_ID()));
        if (errorCode == 0) {                   // 预获取成功
        	PreDataConstants.preGettingDataStatus = PreDataConstants.PreDataStatus.SUCCESS;
        } else {								// 预获取失败
        	PreDataConstants.preGettingDataStatus = PreDataConstants.PreDataStatus.FAIL;
        }
    }
    
}
