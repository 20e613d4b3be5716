/*
 * Handles the pricing response and decides how payment goes on. On result 0 it stores the response
 * and trans id in MyApplication, updates the wallet balance and decrypts the keys into the
 * controller. Then it either proceeds to payment when a trans id exists, or shows the no-payment
 * prompt or finishes with 1001. A null response or any other result records a statistics event and
 * shows a failure dialog that cannot be cancelled.
 */
package com.fentenix.ui;

import android.text.TextUtils;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.LoadingCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.statistics.StatisticsManager;
import com.fentenix.ui.account.DialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;

/** 批价后, 可能需要进行确认支付的处理 */

final class PricingResultCallback extends LoadingCallback {
    /**
     * Read by PricingFailCallback to decide whether confirming the failure dialog fails the
     * payment.
     */
    final boolean canRetry = true;
    final PayActivityController outer;
    PricingResultCallback(PayActivityController outer) {
        super();
        this.outer = outer;
    }
    
    @Override
    public final void onResponse(BaseResponse response) {
        super.onResponse(response);
        if (response != null && response.getResultCode() == 0) {
            Logger.debug("批价成功 ");
            // The response is kept globally, and ChargeValueView later reads its current pricing
            // when submitting.
            MyApplication.getInstance().mPricingMessageResponse = (PricingResponse) response;

            if (MyApplication.getInstance().mPricingMessageResponse.payChannels != null) {
                String log = "pricing最初的支付渠道:" + Arrays.toString(MyApplication.getInstance().mPricingMessageResponse.payChannels.toArray(new PayChannel[0]));
                Logger.debug(log);
            }
            String transID = MyApplication.getInstance().mPricingMessageResponse.getTransId();
            MyApplication.getInstance().mTransID = transID;
            // 批价成功后更新余额信息
            IpayAccountApi.getInstance().mBalance = extractBalance(MyApplication.getInstance().mPricingMessageResponse);
            // Both keys are decrypted with OpenIdManager's random key before either branch below
            // runs.
            outer.privateKey = DesProxy.decrypt(MyApplication.getInstance().mPricingMessageResponse.getPrivateKey(),
                    OpenIdManager.getInstance().getRANDOM_KEY());
            outer.moduleKey = DesProxy.decrypt(MyApplication.getInstance().mPricingMessageResponse.getModuleKey(),
                    OpenIdManager.getInstance().getRANDOM_KEY());

            // A non-empty trans id means an order exists. This branch needs at least one entry in
            // feeItems, because the fee type is read from the first item.
            if (!TextUtils.isEmpty(transID)) {
                // 仍然生成了订单, 需要进行支付操作
                Logger.debug("批价成功需要用户支付操作,其transid=" + transID);

                // 商品鉴权类型
                outer.feeType = MyApplication.getInstance().mFeeType = MyApplication.getInstance().mPricingMessageResponse.feeItems.get(0).authType;

                // The saved key joins user id, app id and wares id with '|', so a last order is
                // kept per user, app and item.
                final String userId = IpayAccountApi.getInstance().mUserID + "|" + MyApplication.getInstance().AppId + "|" + MyApplication.getInstance().WaresId;
                outer.settings.saveLastOrder(userId);
                // The first-pricing hook and the 1201 statistics event run only on the
                // controller's first launch, and before onPricingSuccess.
                if (outer.firstLaunch) {
                    PayActivityController.onFirstPricing(outer);
                    StatisticsManager.getInstance(outer.activity).onEvent(1201, MyApplication.getInstance().acid);
                }

                PayActivityController.onPricingSuccess(outer);
            } else {
                // TransID为空, 无需支付
                Logger.debug("批价成功不需要支付操作,其transid=" + transID);
                MyApplication.getInstance().mTransID = "";
                // 用户鉴权类型
                outer.feeType = MyApplication.getInstance().mPricingMessageResponse.getUserAuthType();
                
                int validTime = MyApplication.getInstance().mPricingMessageResponse.getValidTime() + 1;
                String detailTip = MyApplication.getInstance().mPricingMessageResponse.getDetailTip();

                // 检查是否需要弹提示
                final boolean hasMarked = outer.settings.isPromptDisabled(""+ IpayAccountApi.getInstance().mUserID);
                // The prompt is skipped when the user checked the box in NoPayTipConfirmListener,
                // and also when the built tip is empty.
                if (!hasMarked) {
                    String tip = PayActivityController.buildNoPayTip(outer.feeType, detailTip, validTime);
                    // 弹提示
                    if (!StringUtil.isEmpty(tip)) {
                    	// Returning here leaves finishing to the dialog's confirm or cancel
                    	// listener.
                    	outer.showConfirmDialog(tip);
                        return;
                    }
                }
                
                outer.finishWithResult(1001);
            }

        } else {
            Logger.debug("批价失败 ");

            // A null response is reported as "error"; otherwise the result code is used, so code 5
            // gives pricing#5.
            String errorCode = "error";
            if (response != null) {
                errorCode = "" + response.getResultCode();
            }
            StatisticsManager.getInstance(outer.activity).onEvent(1104, "pricing#" + errorCode);

            String message = "";
            if (response != null && !TextUtils.isEmpty(response.errorMsg)) {
                message = response.errorMsg;
            } else {
                // 其他异常情况统一弹：
                StringResources.init(outer.activity);
                message = StringResources.getString("pay_network_unconnent", new Object[0]);
            }

            // 显示批价失败提示
            DialogBuilder dialog = new DialogBuilder(outer.activity);
            // Not cancelable, so the dialog can only be left through its confirm action in
            // PricingFailCallback.
            dialog.setMessage(message).setNotCancelable().setCustomizer(new PricingFailCallback(this, dialog)).show();
        }
    }
    
    /**
     * Returns the amount of the first non-null channel with pay type 7, or 0, and sets
     * isSupportWallet to match. The flag is reset to false first, so a value from an earlier
     * pricing does not survive a response without such a channel. A null or empty list gives 0 and
     * false.
     */
    private static int extractBalance(PricingResponse response) {
   	 ArrayList<PayChannel> supportChannels = response.payChannels;
        int balance = 0;
        // 批价结果中有余额渠道即支持钱包
        MyApplication.getInstance().isSupportWallet = false;
        if (supportChannels != null && !supportChannels.isEmpty()) {
            for (PayChannel p_item : supportChannels) {
                // 余额渠道的支付类型为 7
                if (p_item != null && 7 == p_item.payType) {
                    balance = p_item.amount;
                    MyApplication.getInstance().isSupportWallet = true;
                    break;
                }
            }
        }
   	 return balance;
   }
}
