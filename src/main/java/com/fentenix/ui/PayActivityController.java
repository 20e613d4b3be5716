/*
 * Drives one payment screen. startPayment sets up a transparent root layout, statistics and
 * preferences, then takes one of three routes depending on the network and the shared preload
 * status: it goes straight to requestPricing, logs in first, or polls the preload with
 * PreloadPoller. The static helpers onFirstPricing and onPricingSuccess mark the session and send
 * a handler message that rebuilds the pay panel. Results from plugins, dialogs and listeners end
 * in handlePaySuccess, failPay, cancelPay or finishWithResult, and finishWithResult finishes the
 * activity and reports the code to the callback given to startPayment. The package classes share
 * the controller's fields, and startPayment must run first because it creates the handler, layout
 * and settings that the others use.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentenix.PayRecordStore;
import com.fentenix.channel.ChannelUtil;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.OpenIdSTask;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.network.RequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PluginPayState;
import com.fentenix.pay.mobile.iapppaysecservice.predata.PreDataConstants;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ContextHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.fentenix.pay.mobile.protocol.request.PricingRequest;
import com.fentenix.plat.MyApplication;
import com.fentenix.statistics.PayTracker;
import com.fentenix.statistics.StatisticsManager;
import com.fentenix.statistics.StatisticsSession;
import com.fentenix.ui.account.ConfirmDialog;
import com.fentenix.ui.account.NoPromptDialog;
import com.fentenix.ui.util.ResourceUtil;

public class PayActivityController
{
  /**
   * Tag passed to Logger.logMethod in requestPricing.
   */
  static final String TAG = PayActivityController.class.getSimpleName();
  public Activity activity;
  Handler handler;
  /**
   * Full-screen transparent container set as the activity's content; ReloadHandler clears it and
   * hands it to each new PayPanelManager.
   */
  private RelativeLayout rootLayout;
  /**
   * Current pay panel; it stays null until the first reload message is handled, so handleKeyDown
   * checks it before use.
   */
  PayPanelManager payFlowView;
  /**
   * Copied into each PricingRequest by requestPricing.
   */
  public int productType = 0;

  /**
   * Holds -1 until ReloadHandler builds a panel and sets it to 0; handleKeyDown shows the exit
   * dialog only in state 0, when the panel cannot go back, or in state 1.
   */
  private int viewState = -1;

  /**
   * Set by startPayment; finishWithResult reports the final code to it.
   */
  private IPayResultCallback payResultCallback;
  /**
   * Cleared by onFirstPricing.
   */
  boolean firstLaunch = true;
  /**
   * Set by onFirstPricing and passed to PayTracker.onPayEnd in resetPayState, so the end report
   * carries whether onFirstPricing ran.
   */
  private boolean sessionFlag = false;
  /**
   * Last code given to finishWithResult, read back by resetPayState.
   */
  private int resultCode;
  /**
   * Created in startPayment; handlePaySuccess reads it and TipConfirmListener writes to it.
   */
  public PreferenceStore settings;
  /**
   * Compared in handlePaySuccess with the "reg_fee_type" list and stored in the pay record.
   */
  public int feeType;

  /**
   * finishWithResult encrypts its result string only when this and privateKey are both non-empty;
   * otherwise the callback gets an empty string.
   */
  String moduleKey;
  String privateKey;

  public PayActivityController(Activity activity)
  {
    this.activity = activity;
  }

  // Tip shown when the fee type lets the user consume without paying again
  static String buildNoPayTip(int feeType, String validUntil, int remainCount)
  {
    String tip = "";
    // Cases 3 and 101 append validUntil to a fixed text, cases 6 and 100 append remainCount, and
    // 4, 5 and 8 use fixed texts only; any other fee type returns the empty string. For example,
    // feeType 6 with remainCount 2 puts the 2 before a fixed suffix.
    switch (feeType)
    {
    case 3:
      tip = "\u60a8\u5df2\u7ecf\u8ba2\u8d2d\u4e86\u5305\u65f6\u957f\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u518d\u652f\u4ed8\u3002\n\n\u60a8\u53ef\u4ee5\u4f7f\u7528\u5230"
          + validUntil;
      break;
    case 4:
      tip = "\u60a8\u5df2\u7ecf\u8ba2\u8d2d\u4e86\u5305\u5e10\u671f\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u518d\u652f\u4ed8\u3002";
      break;
    case 5:
      tip = "\u60a8\u5df2\u7ecf\u4e70\u65ad\u8be5\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u518d\u652f\u4ed8\uff01";
      break;
    case 6:
      tip = "\u60a8\u5df2\u7ecf\u8ba2\u8d2d\u4e86\u5305\u6b21\u6570\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u518d\u652f\u4ed8\u3002\n\n\u60a8\u8fd8\u53ef\u4ee5\u4f7f\u7528"
          + remainCount + "\u6b21\u3002";
      break;
    case 8:
      tip = "\u60a8\u5df2\u7ecf\u8ba2\u8d2d\u4e86\u5305\u65f6\u957f\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u518d\u652f\u4ed8\uff01";
      break;
    case 100:
      tip = "\u60a8\u6b63\u5728\u4f7f\u7528\u514d\u8d39\u8bd5\u7528\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u652f\u4ed8\u3002\n\n\u60a8\u8fd8\u53ef\u4ee5\u514d\u8d39\u8bd5\u7528"
          + remainCount + "\u6b21\u3002";
      break;
    case 101:
      tip = "\u60a8\u6b63\u5728\u4f7f\u7528\u514d\u8d39\u8bd5\u7528\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u652f\u4ed8\u3002\n\n\u60a8\u53ef\u4ee5\u514d\u8d39\u8bd5\u7528\u5230"
          + validUntil;
      break;
    default:
      break;
    }
    return tip;
  }

  /**
   * This hook and the others down to onStop are static and only log, so they touch no controller
   * state.
   */
  public static void onConfigurationChanged()
  {
    Logger.logMethod("PayActivity", "onConfigurationChanged()", "");
  }

  public static void onPause()
  {
    Logger.logMethod("PayActivity", "onPause()", "");
    System.out.println("PayActivity onPause()");
  }

  public static void onResume()
  {
    Logger.logMethod("PayActivity", "onResume()", "");
    System.out.println("PayActivity onResume()");
  }

  public static void onRestart()
  {
    Logger.logMethod("PayActivity", "onRestart()", "");
    System.out.println("PayActivity onRestart()");
  }

  public static void onSaveInstanceState()
  {
    Logger.logMethod("PayActivity", "onSaveInstanceState()", "");
  }

  public static void onStart()
  {
    Logger.logMethod("PayActivity", "onStart()", "");
    System.out.println("PayActivity onStart()");
  }

  public static void onStop()
  {
    Logger.logMethod("PayActivity", "onStop()", "");
    System.out.println("PayActivity onStop()");
  }

  /**
   * Rebuilds the pay panel when a message with what 1 arrives; the early return ignores every
   * other message. As an inner class it writes the controller's rootLayout, viewState and
   * payFlowView directly.
   */
  final class ReloadHandler extends Handler
  {
    public ReloadHandler(Looper looper)
    {
      super(looper);
    }

    @Override
    public final void handleMessage(Message message)
    {
      switch (message.what)
      {
      default:
        return;
      case 1:
      }

      // Old views are removed first so the new PayPanelManager starts on an empty root; setting
      // viewState to 0 lets handleKeyDown consult the new panel's goBack.
      rootLayout.removeAllViews();
      viewState = 0;
      payFlowView = new PayPanelManager(activity, rootLayout);
      // The panel gets the controller itself as its callback.
      payFlowView.setCallback(PayActivityController.this);
    }
  }

  // Asks the handler to rebuild the pay panel on its looper
  final void sendReloadMessage()
  {
    // Message.obtain reuses a pooled message; what 1 is the only value ReloadHandler acts on.
    Message message = Message.obtain();
    message.what = 1;
    // The handler field is created by startPayment and is null before it runs.
    handler.sendMessage(message);
  }

  // The first pricing of this run: later pricings are not first, and the session has reached pricing
  static void onFirstPricing(PayActivityController controller)
  {
    controller.firstLaunch = false;
    controller.sessionFlag = true;
  }

  // A pricing that needs payment builds the pay panel
  static void onPricingSuccess(PayActivityController controller)
  {
    controller.sendReloadMessage();
  }

  public final void handlePaySuccess()
  {
    // Defaults to "true", so a missing preference still shows the price notification.
    String isPush = settings.getString("is_push_pay_result", "true");

    if ("true".equalsIgnoreCase(isPush))
    {
      StringResources.init(activity);
      // The price is formatted from mFinalPrice, the same amount written to the pay record below.
      String msg = StringResources.getString("pay_push", StringUtil.formatPrice(MyApplication.getInstance().mFinalPrice, ""));
      NetworkUtils.showNotification(activity, msg);
    }

    String mustRegFeeType = settings.getString("reg_fee_type", "");
    // For example, "3#6" gives {"3","6"}, and with feeType 6 the loop finds a match and sets
    // shouldReg to true; feeType 0, 1, 7 or 9 skips the loop and never needs registration.
    String[] regFeeTypes = mustRegFeeType.split("#");
    boolean shouldReg = false;
    int length = regFeeTypes.length;

    // Fee types listed in "reg_fee_type" require leading the user to registration
    if ((length > 0) && (feeType != 0) && (1 != feeType) && (7 != feeType) && (9 != feeType))
    {
      for (int i = 0; i < length; i++)
      {
        if (Integer.parseInt(regFeeTypes[i]) == feeType)
        {
          shouldReg = true;
          break;
        }
      }
    }
    Logger.log("paysuccess price:" + MyApplication.getInstance().mFinalPrice + " orderID:" + MyApplication.getInstance().exOrderNo + " payType:" + MyApplication.getInstance().mPayType + " feeType" + feeType);
    // The record is saved before the finish-or-register branch, so it is written in both cases.
    PayRecordStore.saveRecord(IpayAccountApi.getInstance().mUserName, System.currentTimeMillis(), MyApplication.getInstance().AppId, MyApplication.getInstance().WaresId, MyApplication.getInstance().Quantity, MyApplication.getInstance().mFinalPrice, "", feeType, MyApplication.getInstance().mPayType + "", MyApplication.getInstance().exOrderNo);

    // Finishes at once when the account is active, or when the balance is not positive, no
    // registration is needed and no fast pay with a bound card succeeded; every other case opens
    // the registration UI instead.
    if (((IpayAccountApi.getInstance().mBalance <= 0) && (!shouldReg) && (!MyApplication.getInstance().isFastpaySuccesWithCardBinded)) || (IpayAccountApi.getInstance().mIsActive))
    {
      finishWithResult(1001);
    }
    else
    {
      PreferenceStore preferenceStore = new PreferenceStore(activity);
      // Defaults to "true"; the same value is passed for both boolean arguments of RegisterUI,
      // together with an AccountCheckCallback on this controller.
      String flag = preferenceStore.getString("is_must_lead_reg", "true");
      boolean isMustReg = false;
      if (flag.equalsIgnoreCase("true"))
        isMustReg = true;
      IpayAccountApi.getInstance().RegisterUI(activity, new AccountCheckCallback(this), isMustReg, isMustReg);
    }
  }

  public final void finishWithResult(int result)
  {
    // Only result 1001 clears the static extraInfo of the payment PayDispatcher, which is a
    // different class from the payplugin PayDispatcher imported above.
    if (result == 1001)
      com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher.extraInfo = "";
    StatisticsManager.getInstance(activity).onEvent(1210, result + "");
    // Stored for resetPayState, which reports it to PayTracker.
    resultCode = result;
    // For example, AppId "a", WaresId 5 and exOrderNo "o1" give "a&5&o1"; this string reaches the
    // callback in both branches.
    String appInfo = MyApplication.getInstance().AppId + "&" + MyApplication.getInstance().WaresId + "&" + MyApplication.getInstance().exOrderNo;
    String resultStr = "";
    if ((!TextUtils.isEmpty(privateKey)) && (!TextUtils.isEmpty(moduleKey)))
    {
      // The plain text is "exOrderNo&result", such as "o1&1002", and it is encrypted with the two
      // keys.
      resultStr = MyApplication.getInstance().exOrderNo + "&" + result;
      resultStr = DesProxy.encryptWithKeys(resultStr, privateKey, moduleKey);
      // The OpenId session is ended only in this branch, when both keys are present.
      OpenIdSTask.getInstance().endSession(activity);
      activity.finish();
      // The activity is asked to finish before the callback runs, so the caller hears the code
      // after the screen's finish has been requested.
      if (payResultCallback != null)
        payResultCallback.onPayResult(result, resultStr, appInfo);
    }
    else {
      activity.finish();
      // Without both keys the result string passed on is empty.
      payResultCallback.onPayResult(result, "", appInfo);
    }
  }

  public final void handleActivityResult(int requestCode, Intent data)
  {
    Logger.logMethod("PayActivity", "onActivityResult()", "");
    String pluginName = "";
    boolean recharge = false;
    int payType = 0;
    // This local shadows the field of the same name, so the field stays untouched. For any
    // requestCode other than 100, recharge false and 1003 are still handed to
    // PayDispatcher.handleResult below.
    int resultCode = 1003;
    switch (requestCode)
    {
    case 100:
      if (data != null)
      {
        // The plugin's text is matched case-insensitively: "success" maps to 1001, "fail" to 1002,
        // and anything else to 1003.
        String payResult = data.getExtras().getString("pay_result");
        pluginName = PluginPayState.pluginName;
        // If no plugin name is recorded, the result is dropped and handleResult is not called.
        if (StringUtil.isEmpty(pluginName)) {
          return;
        }
        recharge = PluginPayState.isRecharge;
        payType = PluginPayState.payType;
        if (payResult.equalsIgnoreCase("success"))
          resultCode = 1001;
        else if (payResult.equalsIgnoreCase("fail"))
          resultCode = 1002;
        else
          resultCode = 1003;
      } else {
        // With no data, the recharge flag is still read but the result is taken as 1002.
        recharge = PluginPayState.isRecharge;
        payType = PluginPayState.payType;
        resultCode = 1002;
      }
      break;
    }

    // PayPluginListener gets the same recharge flag, so its branch matches the one chosen here;
    // the order id comes from PluginPayState.
    PayDispatcher.handleResult(this.activity, recharge, resultCode, PluginPayState.orderId, 0, true, new PayPluginListener(this, recharge));
  }

  public final void startPayment(IPayResultCallback payResultCallback)
  {
    this.payResultCallback = payResultCallback;
    // The reload handler is bound to the looper of the calling thread, so startPayment must run on
    // a thread with a looper, and panel rebuilds happen on that thread.
    handler = new ReloadHandler(Looper.myLooper());
    rootLayout = new RelativeLayout(activity);
    rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // An alpha of 00 makes the root fully transparent.
    rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
    activity.setContentView(rootLayout);
    StatisticsSession.start(activity, MyApplication.getInstance().AppId, "", "2");
    PayTracker.onPayStart(activity);
    StatisticsManager.init(activity);
    StatisticsManager.getInstance(activity).onEvent(1101, NetworkUtils.getNetworkType(activity) + "_" + NetworkUtils.getSimOperator(activity));
    // Resets the static extraInfo before this payment starts.
    com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher.extraInfo = "";
    // settings must exist before handlePaySuccess or TipConfirmListener read it.
    settings = new PreferenceStore(activity);
    ContextHolder.getInstance().init(activity);
    ChannelUtil.getInstance();
    MyApplication.getInstance().acid = ChannelUtil.getChannelId(activity);
    // A null channel id becomes "", so setChannel and the emptiness check in requestPricing get a
    // non-null value.
    if (MyApplication.getInstance().acid == null) {
      MyApplication.getInstance().acid = "";
    }
    MyApplication.getInstance().setChannel(MyApplication.getInstance().acid);

    // When offline, a toast and finishWithResult(1002) end the screen before any pricing or login.
    if (!NetworkUtils.isNetworkAvailable(activity))
    {
      Toast.makeText(activity, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
      finishWithResult(1002);
    }
    else {
      PreDataConstants.PreDataStatus preDataStatus = PreDataConstants.preGettingDataStatus;

      Logger.log("PreDataConstants.preGettingDataStatus = " + preDataStatus);
      if (preDataStatus == PreDataConstants.PreDataStatus.SUCCESS)
      {
        // The status is reset to OFF before pricing, so a later startPayment sees OFF and logs in
        // instead of reusing this preload.
        PreDataConstants.preGettingDataStatus = PreDataConstants.PreDataStatus.OFF;
        Logger.log("预读成功,则直接进入收银台实现批价!");
        requestPricing();
      }
      else if ((preDataStatus == PreDataConstants.PreDataStatus.OFF) || (preDataStatus == PreDataConstants.PreDataStatus.FAIL))
      {
        Logger.log("关闭预读操作或者预读失败则走原始流程!");
        // The token is cleared first; DirectLoginCallback then prices on a login success or fails
        // the payment.
        OpenIdManager.getInstance().setTOKEN_ID("");
        IpayAccountApi.getInstance().Login4PayHub(activity, new DirectLoginCallback(this));
      } else {
        Logger.log("预读中...");
        // While the preload is still running, a non-cancelable loading dialog covers the screen
        // and PreloadPoller checks the status every second.
        final ProgressDialog loadingDialog = new ProgressDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("加载中，请稍候...");
        loadingDialog.show();
        // This local Handler, not the field, drives PreloadPoller, and it uses the current
        // thread's looper.
        final Handler handler = new Handler();
        handler.postDelayed(new PreloadPoller(this, loadingDialog, handler), 1000L);
      }
    }
  }

  public final void showConfirmDialog(String message)
  {
    NoPromptDialog confirmDilog = new NoPromptDialog(activity);
    // Not cancelable, so the dialog closes only through its two buttons.
    confirmDilog.setCancelable(false);

    confirmDilog.setMessage(message);

    confirmDilog.setPositiveButton("确定", new NoPayTipConfirmListener(this, confirmDilog));
    confirmDilog.setNegativeButton("取消", new NoPayTipCancelListener(this, confirmDilog));
    confirmDilog.show();
  }

  public final boolean handleKeyDown(int keyCode, KeyEvent event)
  {
    // Repeated presses from holding the key are ignored.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      View topView = null;
      if (payFlowView != null)
      {
        topView = payFlowView.getCurrentView();
        // An AccountView on page 1 handles the back press itself through goBack, and nothing else
        // runs.
        if ((topView != null) && ((topView instanceof AccountView)))
          if (1 == ((AccountView)topView).getCurrentPage())
          {
            ((AccountView)topView).goBack();
            return true;
          }
      }
      // The exit dialog appears in state 0 when payFlowView.goBack returns false, or in state 1;
      // when goBack returns true the panel has stepped back and the press is simply consumed.
      if (((viewState == 0) && (!payFlowView.goBack())) || (viewState == 1))
      {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setNegativeBackground(ResourceUtil.getDrawableId(activity, "aipay_bt_confirm_bg_normal"));
        confirmDialog.setMessage(ResourceUtil.getString(activity, "aipay_exit"));
        // Only the negative button gets a listener here, and ExitConfirmListener closes the
        // screen.
        confirmDialog.setNegativeListener(new ExitConfirmListener(this, confirmDialog));
        confirmDialog.show();
      }
      // Every first back press is consumed, so the activity's default back handling never runs for
      // it.
      return true;
    }

    // Other keys and repeated back events go back to the caller.
    return false;
  }

  public final void cancelPay() {
    finishWithResult(1004);
  }

  public final void failPay() {
    finishWithResult(1002);
  }

  public final void resumePaySuccess() {
    // Runs the same success path, including the notification, the pay record and the
    // finish-or-register choice.
    handlePaySuccess();
  }

  public final void requestPricing()
  {
    Logger.log("批价开始");

    Logger.logMethod(TAG, "remotePricing()", "pricing start");
    // The order data is read from the MyApplication singleton, so it must be filled in before
    // pricing.
    PricingRequest request = new PricingRequest();
    request.setAppId(MyApplication.getInstance().AppId);
    request.setWaresId(MyApplication.getInstance().WaresId);
    request.setAppUserId(MyApplication.getInstance().mAppUserID);

    request.setQuantity(MyApplication.getInstance().Quantity);
    request.setPrice(MyApplication.getInstance().price);
    request.setExOrderNo(MyApplication.getInstance().exOrderNo);
    request.setSign(MyApplication.getInstance().signValue);
    request.setProductType(productType);
    request.setCpPrivateInfo(MyApplication.getInstance().cpPrivateInfo);
    // notifyUrl and the channel id are sent only when they are non-empty.
    if (!TextUtils.isEmpty(MyApplication.getInstance().notifyUrl)) {
      request.setNotifyUrl(MyApplication.getInstance().notifyUrl);
    }

    if (!TextUtils.isEmpty(MyApplication.getInstance().acid)) {
      request.setChannelId(MyApplication.getInstance().acid);
    }

    // The user identifier is preferred and the device identifier is the fallback; if neither
    // exists, the request carries no device info. Either one is encrypted by DesProxy with
    // OpenIdManager's random key.
    if (!TextUtils.isEmpty(NetworkUtils.getUserIdentifier(activity))) {
      request.setDeviceInfo(DesProxy.encrypt(NetworkUtils.getUserIdentifier(activity), OpenIdManager.getInstance().getRANDOM_KEY()));
    }
    else if (!TextUtils.isEmpty(NetworkUtils.getDeviceIdentifier(activity))) {
      request.setDeviceInfo(DesProxy.encrypt(NetworkUtils.getDeviceIdentifier(activity), OpenIdManager.getInstance().getRANDOM_KEY()));
    }

    // PricingResultCallback gets this controller to act on the pricing answer.
    RequestManager.getInstance().submitPricing(activity, request, new PricingResultCallback(this));
  }

  public final void resetPayState() {
    // Drops the cached charge-list and pricing responses and the random key that requestPricing
    // used for device info.
    MyApplication.getInstance().mGetChargeListMsgResponse = null;
    MyApplication.getInstance().mPricingMessageResponse = null;
    OpenIdManager.getInstance().setRANDOM_KEY(null);
    // Reports the last result code and the session flag, then submits the statistics for this
    // AppId before clearing them.
    PayTracker.onPayEnd(activity, resultCode, sessionFlag);
    StatisticsManager.getInstance(activity).submit(MyApplication.getInstance().AppId);
    StatisticsManager.getInstance(activity).clear();
  }

  public final Dialog showTipDialog()
  {
    NoPromptDialog msgDialog = new NoPromptDialog(this.activity);
    // The dialog opens with an empty message.
    msgDialog.setMessage("");

    // Confirm stores the dialog's checkbox as the "tip" setting and finishes with 1001; cancel
    // finishes with 1003.
    msgDialog.setPositiveButton("确定", new TipConfirmListener(this, msgDialog));
    msgDialog.setNegativeButton("取消", new TipCancelListener(this, msgDialog));
    msgDialog.show();
    // Returned so the caller can hold or dismiss it.
    return msgDialog;
  }
}
