/*
 * Before each test, SignInServer and PayGateway are started and the client token, random key and
 * preload status are cleared, so every test signs in from nothing. Tests drive IpayAccountApi's
 * login and register dialogs through views with numeric ids, collect result codes in codes, and
 * then check the api fields, the accounts AccountCacheHelper saved and, in one case, a signed
 * request to the gateway.
 */
package com.fentenix.openid;

import static com.fentenix.CoreTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fentenix.gateway.PayGateway;
import com.fentenix.gateway.SignInServer;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.network.RequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.predata.PreDataConstants;
import com.fentenix.pay.mobile.iapppaysecservice.pregetting.PreGetter;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in jobs: the login and register dialogs, the cached-account dropdown, the preload, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Activity activity;
    /**
     * Result codes from every callback, in arrival order, compared with List.of(...).
     */
    private final List<Integer> codes = new ArrayList<>();
    private final IpayAccountApi api = IpayAccountApi.getInstance();
    /**
     * Singleton cache, read back to see which accounts were saved.
     */
    private final AccountCacheHelper cache = AccountCacheHelper.getInstance();

    @Before
    public void setUp() throws Exception {
        SignInServer.start();
        PayGateway.start();
        // An empty token and a null key, so no sign-in is carried over from an earlier test in the
        // same process.
        OpenIdManager.getInstance().setTOKEN_ID("");
        OpenIdManager.getInstance().setRANDOM_KEY(null);
        // Set to OFF so the preload test can watch it move to DEALING and then SUCCESS.
        PreDataConstants.preGettingDataStatus = PreDataConstants.PreDataStatus.OFF;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog loginDialog() {
        // Only the code is recorded; msg and balance are ignored.
        api.loginUIInPayHub(activity, (code, msg, balance) -> codes.add(code));
        // The login dialog is taken to be the newest dialog shown.
        return ShadowDialog.getLatestDialog();
    }

    private static EditText field(Dialog dialog, int id) {
        return (EditText) dialog.findViewById(id);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView dropdown(Dialog dialog) {
        click(dialog, 26197);
        // The dropdown is the content of the newest PopupWindow, which is a ListView.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void loginThroughTheDialogOpensASessionTheGatewayAccepts() throws Exception {
        // The account exists only on the server, so a successful login must be what puts it in the
        // local cache.
        SignInServer.register("player01", "secret01");
        Dialog dialog = loginDialog();
        field(dialog, 26112).setText("player01");
        field(dialog, 26129).setText("secret01");
        click(dialog, 26265);
        await(() -> !codes.isEmpty());
        assertEquals(List.of(0), codes);
        assertFalse(dialog.isShowing());
        // After login the api is active and names the user, and the cache holds the account with a
        // non-empty getUserDc value.
        assertTrue(api.mIsActive);
        assertEquals("player01", api.mUserName);
        assertEquals("player01", cache.getAccountList(activity).get(0).getusername());
        assertFalse(cache.getAccountList(activity).get(0).getUserDc().isEmpty());
        BaseResponse[] reply = new BaseResponse[1];
        // A query through RequestManager checks the new session end to end; only the gateway's
        // error code matters, not whether order O-none exists.
        RequestManager.getInstance().submitWithdraw(activity, new QueryRequest("O-none"), response -> reply[0] = response);
        await(() -> reply[0] != null);
        assertEquals(0, reply[0].getErrorCode()); // signed with the random key sign-in handed out
    }

    @Test
    public void wrongPasswordShowsTheErrorAndKeepsTheDialog() throws Exception {
        SignInServer.register("player02", "secret02");
        Dialog dialog = loginDialog();
        field(dialog, 26112).setText("player02");
        // A wrong password shows a toast and leaves the dialog open.
        field(dialog, 26129).setText("secret99");
        click(dialog, 26265);
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // A failed login fires no callback and caches nothing.
        assertTrue(codes.isEmpty());
        assertTrue(cache.getAccountList(activity).isEmpty());
    }

    @Test
    public void pickAndDeleteCachedAccountsThenLogInWithTheSavedToken() throws Exception {
        // The value returned by SignInServer.register is saved with each account; player04, saved
        // last, is the one prefilled.
        cache.saveAccount(activity, "player03", SignInServer.register("player03", "secret03"));
        cache.saveAccount(activity, "player04", SignInServer.register("player04", "secret04"));
        Dialog dialog = loginDialog();
        EditText name = field(dialog, 26112), password = field(dialog, 26129);
        assertEquals("player04", name.getText().toString());
        // A saved account's password field shows twelve asterisks, not a real password.
        assertEquals("************", password.getText().toString());
        // Row 1 is player03, so the list puts the most recently saved account first.
        dropdown(dialog).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("player03", name.getText().toString());
        // a touch on the password drops the saved token; deleting then prefills the remaining account with its token
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("", password.getText().toString());
        password.setText("secret0");
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("secret0", password.getText().toString()); // a typed password stays
        // Row 0 is player04; the second child of its row view is the delete control.
        ListView list = dropdown(dialog);
        ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cache.getAccountList(activity).size());
        assertEquals("player03", name.getText().toString());
        assertEquals("************", password.getText().toString());
        // Login then succeeds on the saved value alone, with no password typed.
        click(dialog, 26265);
        await(() -> !codes.isEmpty());
        assertEquals(List.of(0), codes);
        assertEquals("player03", api.mUserName);
    }

    @Test
    public void registerKeepsTheAnonymousSessionAndAppliesTheRules() throws Exception {
        // With no cached account this opens a session that is not active; its token is kept to
        // compare after registering.
        api.Login4PayHub(activity, (code, msg) -> codes.add(code));
        await(() -> !codes.isEmpty());
        assertFalse(api.mIsActive);
        String token = OpenIdManager.getInstance().getTOKEN_ID();
        codes.clear();
        api.RegisterUI4PayHub(activity, true, (code, msg) -> codes.add(code));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = field(dialog, 34816), password = field(dialog, 34833);
        // 21 characters: the name is cut to 20 with a too-long toast.
        name.setText("abcdefghij0123456789x");
        assertEquals("用户名太长", ShadowToast.getTextOfLatestToast());
        assertEquals(20, name.length());
        int toasts = ShadowToast.shownToastCount();
        // The length is cut first, one character per toast, from 25 down to 20
        // (abcdefghij!012345678); then the ! is removed, leaving 19 characters.
        name.setText("abcdefghij!0123456789xyzw"); // too long, with an invalid character
        assertEquals("abcdefghij012345678", name.getText().toString());
        assertEquals(6, ShadowToast.shownToastCount() - toasts); // one per cut, one for the character
        // An invalid character in the middle is removed and the text around it closes up.
        name.setText("play!er05"); // an invalid character typed mid-text
        assertEquals("用户名输入不合法", ShadowToast.getTextOfLatestToast());
        assertEquals("player05", name.getText().toString());
        // A 22-character password is refused with a too-long toast.
        password.setText("secret05secret05secret");
        assertEquals("密码太长", ShadowToast.getTextOfLatestToast());
        password.setText("secret05");
        click(dialog, 30600); // agreement unchecked
        click(dialog, 34901);
        assertEquals("请先同意服务协议", ShadowToast.getTextOfLatestToast());
        // 30617 opens the agreement text in an AlertDialog that states the naming rule.
        click(dialog, 30617);
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(agreement).getMessage().toString().contains("6-20位字母或数字"));
        agreement.dismiss();
        // The second click on 30600 checks the agreement again, so 34901 now goes through.
        click(dialog, 30600);
        click(dialog, 34901);
        await(() -> !codes.isEmpty());
        assertEquals(List.of(0), codes);
        assertFalse(dialog.isShowing());
        assertTrue(api.mIsActive);
        // Registering keeps the token from before and makes the api active.
        assertEquals(token, OpenIdManager.getInstance().getTOKEN_ID());
        assertEquals("player05", cache.getAccountList(activity).get(0).getusername());
    }

    @Test
    public void cancelFromTheLoginDialogsRegisterPageAnswers2() {
        // 26248 closes the login dialog and opens the register dialog; 34918 there closes it and
        // answers the login callback with 2.
        Dialog login = loginDialog();
        click(login, 26248);
        assertFalse(login.isShowing());
        Dialog register = ShadowDialog.getLatestDialog();
        click(register, 34918);
        assertFalse(register.isShowing());
        assertEquals(List.of(2), codes);
    }

    @Test
    public void preloadLogsTheCachedAccountInAndSetsTheStateThePayScreenReads() throws Exception {
        cache.saveAccount(activity, "player06", SignInServer.register("player06", "secret06"));
        // preGetData sets DEALING before it returns and SUCCESS only after the cached player06 has
        // been logged in.
        PreGetter.preGetData(activity);
        assertEquals(PreDataConstants.PreDataStatus.DEALING, PreDataConstants.preGettingDataStatus);
        await(() -> PreDataConstants.preGettingDataStatus == PreDataConstants.PreDataStatus.SUCCESS);
        assertEquals("player06", api.mUserName);
        assertFalse(OpenIdManager.getInstance().getTOKEN_ID().isEmpty());
    }
}
