/*
 * Builds the common fixture for the payment plugin tests. The constructor starts the PayGateway,
 * opens a session with CoreTests' token and key, and clears the gateway's signature flags. It then
 * copies the same token and key into OpenIdManager, builds the example activity and hands it to
 * ContextHolder. Plugins report through the handler field, whose results list the tests poll with
 * await. config writes the plugins' preferences, and install registers a package so a plugin finds
 * its app.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fentenix.CoreTests;
import com.fentenix.gateway.PayGateway;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ContextHolder;
import com.yw7.example.example;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Shared set-up of the plugin tests: the game's activity, a signed-in session on the gateway stand-in, and a
 * Handler of the test's own in place of DispatchHandler that collects the plugin's what-9999 messages.
 */
public final class PluginTests {
    public final List<PayMessage> results = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other message fails the test on the main looper, so a plugin that sends a
            // different what is caught.
            assertEquals(9999, msg.what);
            results.add((PayMessage) msg.obj);
        }
    };
    public final Activity activity;

    public PluginTests() throws Exception {
        PayGateway.start();
        PayGateway.session(CoreTests.TOKEN, CoreTests.KEY);
        // These flags are set through static calls and outlast a test, so a flag one test set
        // earlier would otherwise apply to the next test's replies.
        PayGateway.setBadSignature(false);
        PayGateway.setUnsigned(false);
        OpenIdManager.getInstance().setTOKEN_ID(CoreTests.TOKEN);
        OpenIdManager.getInstance().setRANDOM_KEY(CoreTests.KEY);
        activity = Robolectric.buildActivity(example.class).setup().get();
        ContextHolder.getInstance().init(activity);
    }

    /** PayConfig's settings, as key, value pairs. */
    public void config(String... keyValues) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("fentenix_pay", 0).edit();
        // Walks the arguments in pairs: config("a", "1", "b", "2") stores a=1 and b=2; an odd
        // count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        editor.commit();
    }

    public static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Both package name fields are set before the shadow package manager records the package,
        // so a lookup by that name finds an installed app.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** The n-th result message, once the plugin has sent it. */
    public PayMessage await(int n) throws InterruptedException {
        CoreTests.await(() -> results.size() >= n);
        // n counts from 1: await(1) returns results.get(0).
        return results.get(n - 1);
    }

    public static WebView webView(Dialog dialog) {
        return find(dialog.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        // Searches depth-first in child order: the first WebView found wins, and null comes back
        // when the tree has none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof test in the loop condition guards the casts; a leaf view ends the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
