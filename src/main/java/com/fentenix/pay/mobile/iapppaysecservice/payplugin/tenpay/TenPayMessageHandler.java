/*
 * Receives callbacks for the payer on the looper of the thread that built it and turns them into
 * result codes through TenPayPayer.sendResult. Message 100 carries the JSON reply string from the
 * Tenpay service helper. Message 1004 carries an order result code posted by the two error dialog
 * listeners.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

final class TenPayMessageHandler extends Handler {

	final TenPayPayer payer;
	
	TenPayMessageHandler(TenPayPayer tenPayer) {
        super();
		this.payer = tenPayer;
	}

	@Override
    public final void handleMessage(Message message){
        super.handleMessage(message);
        switch(message.what){
            case 100:{
                String result = (String)message.obj;
                String ret = null;
                String info = null;
                String tokenId = null;
                try {
                    // A parse failure, or a missing statusCode, info or result key, throws here
                    // and reports 1002 without logging the statistics event.
                    JSONObject jsonRet = new JSONObject(result);
                    ret = jsonRet.getString("statusCode");
                    info = jsonRet.getString("info");
                    tokenId = jsonRet.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                    payer.sendResult(payer, payer.orderId, 1002);
                    break;
                }
                Logger.log("ret = statusCode = " + ret + ", info = " + info + ", result = " + tokenId);
                // The raw status code is recorded as event 2001 before it is mapped.
                StatisticsManager.getInstance(payer.activity)
        		.onEvent(2001, ret);
                if ("0".equals(ret)) {
                	Logger.log("TenPay pay finish and start query PayResult");
                	payer.sendResult(payer, payer.orderId, 1001);
                } else if ("66200003".equals(ret)) {
                	payer.sendResult(payer, payer.orderId, 1003);
                } else if ("66200003".equals(ret) || TextUtils.isEmpty(ret)) {
                	// An empty statusCode reports 1002.
                	payer.sendResult(payer, payer.orderId, 1002);
                } else {
                	// Any other non-empty code, say "123", shows the info text in a non-cancelable
                	// dialog and reports 1003.
                	payer.showErrorDialog(info);
                	payer.sendResult(payer, payer.orderId, 1003);
                }
                break;
            }
            case 1004:{
                Integer err = (Integer)message.obj;
                // -2, -1 and -99 are the codes for which the network-failure dialog is shown, so
                // that dialog always leads to 10032.
                if(err == -2 || err == -1 || err == -99
                        || err == 10032 || err == 217){
                	payer.sendResult(payer, payer.orderId, 10032);
                } else {
                	payer.sendResult(payer, payer.orderId, 1002);
                }
                break;
            }
        }
    }
}
