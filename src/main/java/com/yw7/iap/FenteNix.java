/*
 * Bridges native game code to a payment SDK. setActivity supplies the host activity, init stores
 * the app id and key and starts the SDK on the UI thread, and requesPayment builds a signed order
 * there and launches payment. The SDK result callback shows a toast. On success, cancel or failure
 * it also queues nativeChargeFinish or nativeChargeFail onto the view from the activity's
 * getGLView(). The one shared instance holds the activity and credentials that both calls read.
 */
package com.yw7.iap;

import android.app.Activity;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.mpay.tools.PayRequest;
import com.yw7.example.example;

public class FenteNix {
    /**
     * setActivity must run on this instance before init or requesPayment, because both post work
     * through the activity field and throw NullPointerException while it is null.
     */
    public final static FenteNix instance = new FenteNix();

    private Activity activity;
    private String appid;
    private String appkey;

    public void init(final String appid, final String appkey) {
        this.appid = appid;
        this.appkey = appkey;
        // The runnable reads the appid field when it runs, so a second init made before then
        // changes what the SDK receives.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //初始化sdk appid
                SDKApi.init(activity, 0, FenteNix.this.appid);
            }
        });
    }

    public void requesPayment(
            final String waresid, final int price, final String exorderno,
            final String notifyurl, final String cpprivateinfo
    ) {
        // Copied at call time, so the order is signed with the credentials current when payment
        // was requested.
        final String appid = this.appid;
        final String appkey = this.appkey;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //购买请求参数
                PayRequest paramPayParams = new PayRequest();
                paramPayParams.addParam("appid", appid);//应用标识
                paramPayParams.addParam("waresid", waresid);//购买商品id
                paramPayParams.addParam("quantity", 1);//购买数量
                // The price is sent multiplied by 100: a price of 6 goes out as 600.
                paramPayParams.addParam("price", price * 100);//商品价格
                paramPayParams.addParam("notifyurl", notifyurl);//异步通知地址
                paramPayParams.addParam("exorderno", exorderno); //商户订单号
                paramPayParams.addParam("cpprivateinfo", cpprivateinfo);

                String paramURL = paramPayParams.genSignedOrdingParams(appkey);
                SDKApi.startPay(activity, paramURL, new IPayResultCallback() {
                    @Override
                    public void onPayResult(int resultCode, String signValue, String resultInfo) {
                        // 1001 is handled as success and 1003 as cancel. 1004 is handled as still
                        // processing, and any other code as a failure whose message carries
                        // signValue and resultInfo.
                        if (1001 == resultCode) {
                            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                            example example = (example) activity;
                            // The native call is queued on getGLView() rather than made in this
                            // callback. The cast needs activity to be an example instance, else it
                            // throws ClassCastException.
                            example.getGLView().queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    nativeChargeFinish();
                                }
                            });
                        } else if (1003 == resultCode) {
                            Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
                            example example = (example) activity;
                            example.getGLView().queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    nativeChargeFail("取消支付");
                                }
                            });
                        } else if (1004 == resultCode) {
                            // Only a toast here, so neither native method hears about this order
                            // from this callback.
                            Toast.makeText(activity, "支付正在处理中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            final String s = "支付失败, signValue:" + signValue + ", resultInfo:" + resultInfo;
                            example example = (example) activity;
                            example.getGLView().queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    nativeChargeFail(s);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private static native void nativeChargeFinish();
    private static native void nativeChargeFail(String info);

    public void setActivity(Activity act) {
        activity = act;
    }
}
