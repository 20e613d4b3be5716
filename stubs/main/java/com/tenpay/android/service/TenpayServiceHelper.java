/*
 * Stand-in for the Tenpay service app's helper (an outside billing app: not rebuilt). It tells whether the app
 * (package com.tenpay.android.service) is installed, offers to install it, and takes a payment: the app's answer
 * comes back to the caller's Handler as a message with the caller's `what` and a JSON string
 * {statusCode, info, result}. It answers "66200003" (the user cancelled) unless a test calls setPaid(true).
 */
package com.tenpay.android.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;

public class TenpayServiceHelper {
    private static final String PACKAGE = "com.tenpay.android.service";
    private static boolean paid;
    private final Activity activity;

    public TenpayServiceHelper(Activity activity) {
        this.activity = activity;
    }

    /** The test's own payment: the service answers paid while this is set. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public boolean isTenpayServiceInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void installTenpayService() {
        new AlertDialog.Builder(activity).setMessage("需要安装财付通安全支付服务，是否安装？")
                .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)));
                    }
                }).setNegativeButton("取消", null).show();
    }

    public void pay(HashMap<String, String> params, Handler handler, int what) {
        String reply;
        try {
            reply = new JSONObject().put("statusCode", paid ? "0" : "66200003").put("info", paid ? "支付成功" : "用户取消支付")
                    .put("result", paid ? params.get("token_id") : "").toString();
        } catch (Exception e) {
            reply = "";
        }
        handler.sendMessage(Message.obtain(handler, what, reply));
    }
}
