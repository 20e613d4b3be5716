/*
 * Bridges native game code to an SMS payment SDK. init stores the key and starts a UpayTally with
 * it on the UI thread. requesPayment sends a pay request there carrying the product name, price,
 * extra info and key. Each SDK outcome shows a toast built from a per-call table of codes and
 * messages. It then queues nativeChargeFinish or nativeChargeFail onto the view from the
 * activity's getGLView(). setActivity must be called first, since every other method dereferences
 * the activity field.
 */
package com.yw7.iap;

import android.app.Activity;
import android.widget.Toast;

import com.galriria.pay.upay_sms.UpaySms;
import com.galriria.pay.upay_sms.UpaySmsCallback;
import com.galriria.sms.tally.UpayTally;
import com.yw7.example.example;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UPay {
    public final static UPay instance = new UPay();

    private Activity activity;
    private String upaykey;

    public void init(final String upaykey) {
        this.upaykey = upaykey;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //统计激活
                new UpayTally(activity, upaykey).start();
            }
        });
    }

    public void requesPayment(final String productName, final int price, final String cpprivateinfo) {
        final String appkey     = upaykey;
        // Messages for the failure codes this class knows, built fresh on each call and read by
        // the callbacks below. An unlisted code falls back to the formatted text, so code 999
        // shows 支付失败(999).
        final Map<String, String> map = new HashMap<>();

        map.put("101", "连接失败");
        map.put("102", "未获取有效计费通道");
        map.put("103", "错误码:103");
        map.put("104", "未连接网络");
        map.put("105", "SIM卡状态有误");
        map.put("106", "短信未发出");
        map.put("107", "应用被关闭");
        map.put("108", "支付失败(108)");
        map.put("109", "交易取消");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("productName", productName);
                // Unlike the other payment class, the price is passed unscaled as a decimal
                // string, so 6 becomes "6".
                params.put("point", String.valueOf(price));
                params.put("extraInfo", cpprivateinfo);
                params.put("upaykey", appkey);
                new UpaySms().pay(activity, params, new UpaySmsCallback() {
                    @Override
                    public void onFail(final JSONObject payResult) {
                        try {
                            final String code = payResult.getString("code");
                            final String s = map.get(code) == null ? String.format("支付失败(%s)", code) : map.get(code);

                            Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
                            example example = (example) activity;
                            example.getGLView().queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    nativeChargeFail(code);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(final JSONObject payResult) {
                        // A result counts as paid only when code equals "100". Any other code
                        // reaching this success callback shows its table message and is reported
                        // as a failure carrying the whole JSON text. If a key read here is
                        // missing, the catch prints the error and neither native method runs.
                        try {
                            final String  code   = payResult.getString("code");
                            payResult.getString("amount");
                            final String tradeID = payResult.getString("tradeId");

                            if (!code.equals("100")) {
                                String s = map.get(code) == null ? String.format("支付失败(%s)", code) : map.get(code);
                                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
                            }

                            example example = (example) activity;
                            example.getGLView().queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    if (code.equals("100")) {
                                        // Passes the SDK's tradeId to native code, the one value
                                        // this class forwards on success.
                                        nativeChargeFinish(tradeID);
                                    } else {
                                        nativeChargeFail(payResult.toString());
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel(JSONObject payResult) {
                        Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();

                        example example = (example) activity;
                        example.getGLView().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                nativeChargeFail("取消支付");
                            }
                        });
                    }
                });
            }
        });
    }

    private static native void nativeChargeFinish(String tradeId);
    private static native void nativeChargeFail(String info);

    public void setActivity(Activity act) {
        activity = act;
    }
}
