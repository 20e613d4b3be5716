/*
 * Each test builds a PluginTests fixture and starts OneClickPayServer, then either starts FastPay
 * and opens the UnbindCardActivity it launches, or builds that form directly from order and items
 * extras. The tests check which field groups the form shows, how it refuses bad input, how a
 * credit card's expiry and security code are collected and sent, the back-key confirmation, and
 * that a refused order ends in a dialog without any form.
 */
package com.fentenix.oneclickpay;

import static com.fentenix.CoreTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.fastpay.OneClickPayServer;
import com.fentenix.fastpay.protocol.request.PayParam;
import com.fentenix.fastpay.protocol.response.CardInfo;
import com.fentenix.fastpay.protocol.response.ItemsResponse;
import com.fentenix.fastpay.protocol.response.OrderResponse;
import com.fentenix.gateway.PayGateway;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PluginTests;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay.FastPay;
import com.fentenix.ui.account.ConfirmDialog;
import com.fentenix.ui.util.ResourceUtil;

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
    /**
     * Fixture holding the game activity, the handler FastPay reports to, and the results list the
     * tests read outcomes from.
     */
    private PluginTests t;

    @Before
    public void setUp() throws Exception {
        t = new PluginTests();
        // Started before each test so FastPay has a one-click server to reach.
        OneClickPayServer.start();
    }

    /** FastPay constructed as payplugin.PayDispatcher constructs it: type 15 with the channel's bind id, 22 without. */
    private UnbindCardActivity openForm(String orderId, int payType, String bindId) throws Exception {
        // The amount 600 is in cents and shows as 6.00 on the form; the trade id is the order id
        // with a T prefix.
        new FastPay(t.activity, false, "应用-商品", 600, orderId, "T" + orderId, payType, bindId, t.handler).startPay();
        // FastPay places its order over the network, so the form starts later; the test waits for
        // the intent and builds the form from that same intent so it gets FastPay's extras.
        await(() -> shadowOf(t.activity).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(UnbindCardActivity.class, shadowOf(t.activity).getNextStartedActivity()).setup().get();
    }

    private static View view(UnbindCardActivity form, String id) {
        // Resolves a view by resource name in the form's own context.
        return form.findViewById(ResourceUtil.getId(form, id));
    }

    @Test
    public void formShowsOnlyTheFieldsTheServerRequires() throws Exception {
        // With a bound card (type 15, bind id B001), bank, masked card number and amount come from
        // the server, and only the phone and SMS groups are shown.
        UnbindCardActivity bound = openForm("F1", 15, "B001");
        assertEquals("工商银行储蓄卡", ((TextView) view(bound, "bank_name")).getText().toString());
        // Only the first and last four digits show, with two masked groups between, joined by two
        // spaces.
        assertEquals("6222  ****  ****  3445", ((TextView) view(bound, "card_no")).getText().toString());
        assertEquals("支付金额：6.00元", ((TextView) view(bound, "pay_amount")).getText().toString());
        assertEquals(View.VISIBLE, bound.phoneLayout.getVisibility());
        assertEquals(View.VISIBLE, bound.smsLayout.getVisibility());
        for (View group : new View[] { bound.holderNameLayout, bound.identifyLayout, bound.creditInfoLayout, bound.cardPwdLayout }) {
            assertEquals(View.GONE, group.getVisibility());
        }

        // Without a bind id (type 22) the form also asks for holder name, identity number, card
        // password and phone, but still hides the credit-card group.
        UnbindCardActivity newCard = openForm("F2", 22, null);
        for (View group : new View[] { newCard.holderNameLayout, newCard.identifyLayout, newCard.cardPwdLayout, newCard.phoneLayout }) {
            assertEquals(View.VISIBLE, group.getVisibility());
        }
        assertEquals(View.GONE, newCard.creditInfoLayout.getVisibility());
    }

    @Test
    public void invalidInputIsRefusedWithItsToast() throws Exception {
        // Each tap fixes one more field, so each toast shows the next check that fails.
        UnbindCardActivity form = openForm("F3", 22, null);
        View pay = view(form, "payButton");
        form.holderNameEdit.setText("张三");
        // A 10-digit identity number is refused.
        form.identifyEdit.setText("1101011990");
        form.phoneEdit.setText("13800138000");
        form.smsCodeEdit.setText("123456");
        pay.performClick();
        assertEquals("身份证不合法", ShadowToast.getTextOfLatestToast());

        // An 18-character number ending in X passes; a phone number starting with 2 is refused and
        // the phone field is cleared.
        form.identifyEdit.setText("11010119900307123X");
        form.phoneEdit.setText("23800138000");
        pay.performClick();
        assertEquals("请输入合法的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals("", form.phoneEdit.getText().toString());

        form.phoneEdit.setText("13800138000");
        // An empty SMS code is refused before the check for a requested code.
        form.smsCodeEdit.setText("");
        pay.performClick();
        assertEquals("短信验证码不能为空", ShadowToast.getTextOfLatestToast());

        // With every field valid the form still refuses, because the test never requested an SMS
        // code.
        form.smsCodeEdit.setText("123456");
        pay.performClick();
        assertEquals("请获取短信验证码!", ShadowToast.getTextOfLatestToast());
        // Tapping again with the same input gives the same refusal.
        pay.performClick();
        assertEquals(6, form.payParams.size()); // the shown fields once, not once per tap
        // A refused tap neither closes the form nor sends any result to the handler.
        assertFalse(form.isFinishing());
        assertTrue(t.results.isEmpty());
    }

    @Test
    public void creditCardSendsItsExpiryAndSecurityCode() throws Exception {
        // Built by hand rather than through FastPay: a card with type code 2 and an items list
        // asking for security code, expiry and SMS code.
        OrderResponse order = new OrderResponse();
        order.orderId = "C1";
        order.cardInfo = new CardInfo();
        order.cardInfo.bankName = "招商银行";
        order.cardInfo.typeCode = "2";
        ItemsResponse items = new ItemsResponse();
        items.items = new String[] { "CVN2", "TimeAvailable", "SmsCheckCode" };
        // The form reads its order and its items from these two extras.
        UnbindCardActivity form = Robolectric.buildActivity(UnbindCardActivity.class, new Intent(t.activity, UnbindCardActivity.class)
                .putExtra("GetItemsMessageResponse", items).putExtra("GetOrderMessageResponse", order)).setup().get();
        // Type code 2 makes the bank name read as a credit card.
        assertEquals("招商银行信用卡", ((TextView) view(form, "bank_name")).getText().toString());
        form.smsCodeEdit.setText("123456");
        // Tapping the expiry field opens a DatePickerDialog.
        form.validateText.performClick();
        DatePickerDialog expiry = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is the third month, which is why the sent
        // expiry below ends in 03.
        expiry.updateDate(2027, 2, 1);
        expiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the expiry set but no security code, the pay button stays disabled.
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
        // Parameters follow the form's order (expiry, security code, SMS code), not the items
        // order; the loop leaves a trailing space.
        assertEquals("TimeAvailable=2703 CVN2=123 SmsCheckCode=123456 ", sent.toString());
    }

    @Test
    public void backAsksBeforeCancelling() throws Exception {
        // The first back press opens a confirmation; its negative button only dismisses it and
        // sends no result.
        UnbindCardActivity form = openForm("F6", 15, "B001");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        form.dispatchKeyEvent(back);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付未完成，是否退出?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(form.isFinishing());
        assertTrue(t.results.isEmpty());

        // A second back press, confirmed with the positive button, finishes the form and reports
        // 1003 to the handler.
        form.dispatchKeyEvent(back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        assertEquals(1003, t.results.get(0).resultCode);
    }

    @Test
    public void refusedOrderEndsAfterItsDialog() throws Exception {
        // Bad reply signatures make the order fail before any form opens; finally clears the flag
        // so a timed-out wait cannot leave it set for later tests.
        PayGateway.setBadSignature(true);
        try {
            new FastPay(t.activity, false, "应用-商品", 600, "F7", "TF7", 15, "B001", t.handler).startPay();
            await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        } finally {
            PayGateway.setBadSignature(false);
        }
        // Pressing btn_1 on the ConfirmDialog delivers 10032, and no form activity was ever
        // started.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(t.activity, "btn_1")).performClick();
        assertEquals(10032, t.results.get(0).resultCode);
        assertEquals(null, shadowOf(t.activity).getNextStartedActivity());
    }
}
