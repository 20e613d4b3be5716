package com.fentenix.oneclickpay;

import static com.fentenix.CoreTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.CoreTests;
import com.fentenix.fastpay.OneClickPayServer;
import com.fentenix.fastpay.protocol.request.PayParam;
import com.fentenix.fastpay.protocol.response.CardInfo;
import com.fentenix.fastpay.protocol.response.ItemsResponse;
import com.fentenix.fastpay.protocol.response.OrderResponse;
import com.fentenix.gateway.PayGateway;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay.FastPay;
import com.fentenix.ui.account.ConfirmDialog;
import com.fentenix.ui.util.ResourceUtil;
import com.yw7.example.example;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Fast pay (type 15, bound card) and quick pay (type 22, FastPay with no bind id) from the game's start: FastPay orders
 * through the gateway stand-in, the one-click form opens on the one-click pay server stand-in, and its outcome reaches
 * the plugin handler (the test's own, in DispatchHandler's place) as a what 9999 PayMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class OneClickPayTest {
    private final List<PayMessage> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            assertEquals(9999, msg.what);
            messages.add((PayMessage) msg.obj);
        }
    };
    private example game;

    @Before
    public void setUp() throws Exception {
        PayGateway.start();
        OneClickPayServer.start();
        PayGateway.session(CoreTests.TOKEN, CoreTests.KEY);
        OpenIdManager.getInstance().setTOKEN_ID(CoreTests.TOKEN);
        OpenIdManager.getInstance().setRANDOM_KEY(CoreTests.KEY);
        game = Robolectric.buildActivity(example.class).setup().get();
    }

    /** FastPay constructed as payplugin.PayDispatcher constructs it: type 15 with the channel's bind id, 22 without. */
    private UnbindCardActivity openForm(String orderId, int payType, String bindId) throws Exception {
        new FastPay(game, false, "应用-商品", 600, orderId, "T" + orderId, payType, bindId, handler).startPay();
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(UnbindCardActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static View view(UnbindCardActivity form, String id) {
        return form.findViewById(ResourceUtil.getId(form, id));
    }

    /** Fills the new-card form; the SMS code is the one the server sent, the card password comes from the safe keyboard. */
    private void fill(UnbindCardActivity form, String orderId) throws Exception {
        form.holderNameEdit.setText("张三");
        form.identifyEdit.setText("11010119900307123X");
        form.phoneEdit.setText("13800138000");
        assertTrue(form.getSmsCodeButton.isEnabled());
        form.getSmsCodeButton.performClick();
        await(() -> form.payPresenter.smsCodeSent);
        form.smsCodeEdit.setText(OneClickPayServer.smsCode(orderId));
        form.cardPasswordEdit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog keyboard = ShadowDialog.getLatestDialog();
        ((EditText) keyboard.findViewById(android.R.id.edit)).setText("123456");
        keyboard.findViewById(android.R.id.button1).performClick();
        assertEquals("******", form.cardPasswordEdit.getText().toString());
        assertTrue(view(form, "payButton").isEnabled());
    }

    private PayMessage payAndWait(UnbindCardActivity form) throws Exception {
        view(form, "payButton").performClick();
        await(() -> !messages.isEmpty());
        assertTrue(form.isFinishing());
        return messages.remove(0);
    }

    @Test
    public void formShowsOnlyTheFieldsTheServerRequires() throws Exception {
        UnbindCardActivity bound = openForm("F1", 15, "B001");
        assertEquals("工商银行储蓄卡", ((TextView) view(bound, "bank_name")).getText().toString());
        assertEquals("6222  ****  ****  3445", ((TextView) view(bound, "card_no")).getText().toString());
        assertEquals("支付金额：6.00元", ((TextView) view(bound, "pay_amount")).getText().toString());
        assertEquals(View.VISIBLE, bound.phoneLayout.getVisibility());
        assertEquals(View.VISIBLE, bound.smsLayout.getVisibility());
        for (View group : new View[] { bound.holderNameLayout, bound.identifyLayout, bound.creditInfoLayout, bound.cardPwdLayout }) {
            assertEquals(View.GONE, group.getVisibility());
        }

        UnbindCardActivity newCard = openForm("F2", 22, null);
        for (View group : new View[] { newCard.holderNameLayout, newCard.identifyLayout, newCard.cardPwdLayout, newCard.phoneLayout }) {
            assertEquals(View.VISIBLE, group.getVisibility());
        }
        assertEquals(View.GONE, newCard.creditInfoLayout.getVisibility());
    }

    @Test
    public void invalidInputIsRefusedWithItsToast() throws Exception {
        UnbindCardActivity form = openForm("F3", 22, null);
        View pay = view(form, "payButton");
        form.holderNameEdit.setText("张三");
        form.identifyEdit.setText("1101011990");
        form.phoneEdit.setText("13800138000");
        form.smsCodeEdit.setText("123456");
        pay.performClick();
        assertEquals("身份证不合法", ShadowToast.getTextOfLatestToast());

        form.identifyEdit.setText("11010119900307123X");
        form.phoneEdit.setText("23800138000");
        pay.performClick();
        assertEquals("请输入合法的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals("", form.phoneEdit.getText().toString());

        form.phoneEdit.setText("13800138000");
        form.smsCodeEdit.setText("");
        pay.performClick();
        assertEquals("短信验证码不能为空", ShadowToast.getTextOfLatestToast());

        form.smsCodeEdit.setText("123456");
        pay.performClick();
        assertEquals("请获取短信验证码!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(messages.isEmpty());
    }

    @Test
    public void completeFormPaysOnlyWhenThePaymentIsMade() throws Exception {
        UnbindCardActivity unpaid = openForm("F4", 22, null);
        fill(unpaid, "F4");
        PayMessage failed = payAndWait(unpaid);
        assertEquals(10032, failed.resultCode);
        assertEquals("支付失败:订单未支付", ShadowToast.getTextOfLatestToast());

        UnbindCardActivity paid = openForm("F5", 22, null);
        fill(paid, "F5");
        OneClickPayServer.markPaid("F5");
        PayMessage success = payAndWait(paid);
        assertEquals(1001, success.resultCode);
        assertEquals(22, success.payType);
        assertEquals("F5", success.orderId);
    }

    @Test
    public void creditCardSendsItsExpiryAndSecurityCode() throws Exception {
        OrderResponse order = new OrderResponse();
        order.orderId = "C1";
        order.cardInfo = new CardInfo();
        order.cardInfo.bankName = "招商银行";
        order.cardInfo.typeCode = "2";
        ItemsResponse items = new ItemsResponse();
        items.items = new String[] { "CVN2", "TimeAvailable", "SmsCheckCode" };
        UnbindCardActivity form = Robolectric.buildActivity(UnbindCardActivity.class, new Intent(game, UnbindCardActivity.class)
                .putExtra("GetItemsMessageResponse", items).putExtra("GetOrderMessageResponse", order)).setup().get();
        assertEquals("招商银行信用卡", ((TextView) view(form, "bank_name")).getText().toString());
        form.smsCodeEdit.setText("123456");
        form.validateText.performClick();
        DatePickerDialog expiry = (DatePickerDialog) ShadowDialog.getLatestDialog();
        expiry.updateDate(2027, 2, 1);
        expiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view(form, "payButton").isEnabled());
        form.cvv2Text.performClick();
        AlertDialog cvv2 = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(cvv2).getView()).setText("123");
        cvv2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view(form, "payButton").isEnabled());

        view(form, "payButton").performClick();
        StringBuilder sent = new StringBuilder();
        for (Object param : form.payParams) {
            sent.append(((PayParam) param).name).append('=').append(((PayParam) param).value).append(' ');
        }
        assertEquals("TimeAvailable=2703 CVN2=123 SmsCheckCode=123456 ", sent.toString());
    }

    @Test
    public void backAsksBeforeCancelling() throws Exception {
        UnbindCardActivity form = openForm("F6", 15, "B001");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        form.dispatchKeyEvent(back);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付未完成，是否退出?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(form.isFinishing());
        assertTrue(messages.isEmpty());

        form.dispatchKeyEvent(back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        assertEquals(1003, messages.get(0).resultCode);
    }

    @Test
    public void refusedOrderEndsAfterItsDialog() throws Exception {
        PayGateway.setBadSignature(true);
        try {
            new FastPay(game, false, "应用-商品", 600, "F7", "TF7", 15, "B001", handler).startPay();
            await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        } finally {
            PayGateway.setBadSignature(false);
        }
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(game, "btn_1")).performClick();
        assertEquals(10032, messages.get(0).resultCode);
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }
}
