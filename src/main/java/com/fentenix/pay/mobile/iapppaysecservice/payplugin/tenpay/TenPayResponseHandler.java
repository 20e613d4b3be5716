/*
 * Handles the order reply requested by TenPayPayer.requestPayOrder. Result 0 stores the order id
 * on the payer and in PluginPayState, then starts payment with the returned token. Codes -2, -1
 * and -99 show a network-failure dialog, and any other code shows the server error text. Both
 * dialogs report through listeners that post message 1004.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.payment.ResultListener;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PluginPayState;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.OrderResponse;
import com.fentenix.statistics.StatisticsManager;
import com.fentenix.ui.account.DialogBuilder;

final class TenPayResponseHandler implements ResultListener {

	final TenPayPayer payer;
	
	TenPayResponseHandler(TenPayPayer tenPayer) {
		payer = tenPayer;
	}
	
	@Override
	public final void onResult(Object obj) {
		OrderResponse response = (OrderResponse) obj;
    	// A null reply is treated as code -99, so it takes the network-failure branch.
    	if (response == null) {
    		response = new OrderResponse();
    		response.setResultCode(-99);
    	}
		if(response.getResultCode() == 0){
			payer.orderId = response.orderId;
			PluginPayState.orderId = response.orderId;
			Logger.logMethod("tenPayHandler", "handler()", "Entry tenpay ");
			payer.startTenPay(payer, response.tokenId);
        }else if(response.getResultCode() == -2 || response.getResultCode() == -1 || response.getResultCode()  == -99){
        	DialogBuilder dl = new DialogBuilder(payer.activity);
        	dl.setMessage("网络连接失败，请检查网络！").setNotCancelable().setCustomizer(new NetworkErrorListener(this, response, dl)).show();
        }else{
            // An empty server message is replaced by a localized string. The code is then logged
            // as event 1104 with text such as "7#500" for code 500.
            if(TextUtils.isEmpty(response.errorMsg)){
            	StringResources.init(payer.activity);
            	response.errorMsg = StringResources.getString("pay_network_unconnent", new Object[0]);
            }
            StatisticsManager.getInstance(payer.activity)
                    .onEvent(1104, "7"+"#"+response.getResultCode());
            DialogBuilder dl = new DialogBuilder(payer.activity);
            dl.setMessage(response.errorMsg).
                    setNotCancelable().setCustomizer(new ServerErrorListener(this, response, dl)).show();
        }
	}
}
