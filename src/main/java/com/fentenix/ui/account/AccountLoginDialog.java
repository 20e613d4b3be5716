/*
 * Builds a login dialog in code: a title bar, a username field with an overlaid label and dropdown
 * button, a password field, and register and login buttons, prefilled from the first cached
 * account. The listener classes of this package read and write its package and public fields
 * (usernameEdited, hasSavedPassword, passwordCleared, userDcToken, username, accountList), so
 * those fields are the shared state of the login form. Clicking the dropdown calls initPopup and
 * then showPopup, which lists cached accounts in a popup. The list adapter is given a Handler
 * whose callback, AccountMessageHandler, applies selection and deletion messages back onto the
 * fields.
 */
package com.fentenix.ui.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.openid.AccountBean;
import com.fentenix.openid.AccountCacheHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.IdList;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ShapeDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;
import com.fentenix.ui.util.ViewUtil;

import java.util.ArrayList;

public class AccountLoginDialog {
	public View.OnTouchListener usernameTouchListener;
	public Button registerButton;
	public Button loginButton;
	/**
	 * Same object as activity, kept as a Context so AccountMessageHandler can pass it to
	 * AccountCacheHelper when deleting and reloading accounts.
	 */
	Context context;
	public EditText usernameField;
	public EditText passwordField;
	/**
	 * True while the password field shows the asterisk mask for a cached token rather than typed
	 * text; the touch listener, the username watcher and AccountMessageHandler change it whenever
	 * that mask is replaced or restored.
	 */
	public boolean hasSavedPassword;
	public String username = "";
	/**
	 * Stays 0 until UsernameTouchListener sets it to 1 on the first touch of the username field;
	 * UsernameTextWatcher clears the password only once it is above 0, so text set in code before
	 * any touch keeps the saved password.
	 */
	int usernameEdited = 0;
	private View titleBar;
	private TextView titleText;
	private TextView dialogText;
	public boolean savedPasswordFlag;
	public Button dropdownButton;
	/**
	 * Passed to AccountListAdapter each time initPopup builds it; the constructor sets it to true.
	 */
	public boolean singleSelect;
	private Activity activity;
	private PopupWindow popupWindow;
	private ListView listView;
	AccountListAdapter accountAdapter;
	/**
	 * Created anew in initPopup around handlerCallback, so it is null until the dropdown is first
	 * clicked.
	 */
	Handler handler;
	private TransparentDialog dialog;
	public View.OnTouchListener passwordTouchListener;
	public TextWatcher usernameWatcher;
	/**
	 * Set to true whenever a masked saved password is wiped, either by touching the password field
	 * or by editing the username after a touch.
	 */
	public boolean passwordCleared;

	/**
	 * Static so AccountMessageHandler can reload the list after a deletion; callers check the
	 * result for null and for zero size.
	 */
	static ArrayList<AccountBean> loadAccounts(Context context) {
		return AccountCacheHelper.getInstance().getAccountList(context);
	}

	/**
	 * Shows the dropdown and installs a fresh DropdownClickListener for the given activity, or
	 * hides it with GONE so it takes no space in the layout.
	 */
	private void setDropdownVisible(Activity activity, boolean visible) {
		if (visible) {
			dropdownButton.setVisibility(View.VISIBLE);
			dropdownButton.setOnClickListener(new DropdownClickListener(this, activity));
		} else {
			dropdownButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Cached accounts in cache order; AccountMessageHandler uses the same index into this list and
	 * into AccountCacheHelper, so the two must stay in step.
	 */
	public ArrayList<AccountBean> accountList;
	/**
	 * Token of the chosen account from getUserDc, or null when that account has no saved password;
	 * the password mask is shown only when it is non-null.
	 */
	public String userDcToken;
	public Handler.Callback handlerCallback;

	public final TransparentDialog getDialog() {
		return dialog;
	}

	/**
	 * Creates the listeners and the message callback first, builds the whole view tree with fixed
	 * ids, sets it as the dialog's content, looks the views back up by those ids, then prefills
	 * from the account cache.
	 */
	@SuppressWarnings("deprecation")
	public AccountLoginDialog(Activity activity) {
		this.usernameTouchListener = new UsernameTouchListener(this);
		this.username = "";
		this.usernameEdited = 0;
		this.passwordTouchListener = new PasswordTouchListener(this);
		this.usernameWatcher = new UsernameTextWatcher(this);
		this.passwordCleared = false;
		this.singleSelect = true;
		this.savedPasswordFlag = false;
		this.handlerCallback = new AccountMessageHandler(this);
		this.dialog = new TransparentDialog(activity);
		this.activity = activity;
		this.context = activity;
		FrameLayout rootLayout = new FrameLayout(activity);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout linearLayout = new LinearLayout(activity);
		rootLayout.addView(linearLayout);
		// The panel is fixed at 280dp wide, with the same value as its minimum width.
		int panelWidth = ViewUtil.dpToPx(280.0f, activity);
		int panelMinWidth = ViewUtil.dpToPx(280.0f, activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(panelWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setMinimumWidth(panelMinWidth);
		FrameLayout topLayout = new FrameLayout(activity);
		ResourceLoader.getInstance(activity);
		int titleBarId = ResourceLoader.getId("titlebar");
		topLayout.setId(titleBarId);
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		topLayout.setLayoutParams(topParams);
		View titleBar = TitleBarBuilder.createTitleBar(activity);
		topLayout.addView(titleBar);
		linearLayout.addView(topLayout);
		LinearLayout bottomLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomLayout.setLayoutParams(bottomParams);
		Drawable bottomBg = ResourceLoader.getInstance(activity).getDrawable("aipay_bottom");
		bottomLayout.setBackgroundDrawable(bottomBg);
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(bottomLayout);
		// Shared spacings: 10dp padding for the button row, 15dp for outer padding and bottom
		// margins, 5dp as the common gap, and 2dp as the password field's right padding.
		int buttonRowPadding = ViewUtil.dpToPx(10.0f, activity);
		int padding = ViewUtil.dpToPx(15.0f, activity);
		int gap = ViewUtil.dpToPx(5.0f, activity);
		int halfGap = ViewUtil.dpToPx(2.0f, activity);
		RelativeLayout accountGroup = new RelativeLayout(activity);
		RelativeLayout.LayoutParams accountGroupParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		accountGroupParams.setMargins(gap, gap, gap, padding);
		accountGroup.setLayoutParams(accountGroupParams);
		bottomLayout.addView(accountGroup);
		EditText usernameField = new EditText(activity);
		usernameField.setId(26112);
		usernameField.setSingleLine();
		RelativeLayout.LayoutParams usernameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewUtil.dpToPx(38.0f, activity));
		usernameParams.setMargins(gap, gap, gap, 0);
		usernameField.setLayoutParams(usernameParams);
		usernameField.setHint("请输入用户名");
		// 70dp of left padding keeps typed text clear of the label overlaid at the left, and 35dp
		// on the right leaves room for the dropdown button overlaid at the right edge.
		usernameField.setPadding(ViewUtil.dpToPx(70.0f, activity), 0, ViewUtil.dpToPx(35.0f, activity), 0);
		Drawable usernameFieldBg = ShapeDrawables.createInputBackground(activity);
		usernameField.setBackgroundDrawable(usernameFieldBg);
		accountGroup.addView(usernameField);
		TextView accountLabel = new TextView(activity);
		RelativeLayout.LayoutParams accountLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// ALIGN_PARENT_LEFT overlays the label on the left edge of the username
		// field.
		accountLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		accountLabelParams.setMargins(padding, ViewUtil.dpToPx(12.0f, activity), padding, 0);
		accountLabel.setId(26146);
		accountLabel.setText("用户名：");
		accountLabel.setTextColor(Color.parseColor("#444444"));
		accountLabel.setTextSize(16.0f);
		accountGroup.addView(accountLabel, accountLabelParams);
		Button dropdownButton = new Button(activity);
		// 35dp wide, the same as the username field's right padding, so typed text stops before
		// the button.
		RelativeLayout.LayoutParams dropdownParams = new RelativeLayout.LayoutParams(ViewUtil.dpToPx(35.0f, activity),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// ALIGN_PARENT_RIGHT puts the dropdown button over the right end of the
		// username field.
		dropdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dropdownParams.setMargins(0, ViewUtil.dpToPx(6.0f, activity), ViewUtil.dpToPx(10.0f, activity), 0);
		dropdownButton.setId(26197);
		Drawable dropdownDrawable = ResourceLoader.getInstance(activity).getDrawable("pull_down_normal");
		dropdownButton.setBackgroundDrawable(dropdownDrawable);
		dropdownButton.setLayoutParams(dropdownParams);
		accountGroup.addView(dropdownButton);
		RelativeLayout passwordGroup = new RelativeLayout(activity);
		RelativeLayout.LayoutParams passwordGroupParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		passwordGroupParams.setMargins(gap, ViewUtil.dpToPx(30.0f, activity), gap, padding);
		passwordGroup.setLayoutParams(passwordGroupParams);
		bottomLayout.addView(passwordGroup);
		EditText passwordField = new EditText(activity);
		passwordField.setId(26129);
		passwordField.setSingleLine(false);
		RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		passwordParams.setMargins(gap, gap, gap, 0);
		passwordField.setHint("请输入密码");
		// Same 70dp left padding for the overlaid label; only 2dp on the right because no button
		// sits over this field.
		passwordField.setPadding(ViewUtil.dpToPx(70.0f, activity), 0, halfGap, 0);
		// The password variation shows every character as a dot, including the twelve-asterisk
		// mask written for a saved token.
		passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordField.setBackgroundDrawable(ShapeDrawables.createInputBackground(activity));
		passwordField.setHeight(ViewUtil.dpToPx(38.0f, activity));
		passwordGroup.addView(passwordField, passwordParams);
		TextView passwordLabel = new TextView(activity);
		passwordLabel.setId(26163);
		passwordLabel.setText("密    码：");
		passwordLabel.setTextColor(Color.parseColor("#444444"));
		passwordLabel.setTextSize(16.0f);
		RelativeLayout.LayoutParams passwordLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		passwordLabelParams.setMargins(padding, ViewUtil.dpToPx(12.0f, activity), 0, 0);
		passwordLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		passwordGroup.addView(passwordLabel, passwordLabelParams);
		LinearLayout buttonLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonLayout.setPadding(buttonRowPadding, buttonRowPadding, buttonRowPadding, padding);
		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.addView(buttonLayout);
		Button registerButton = new Button(activity);
		registerButton.setId(26248);
		int buttonHeight = ViewUtil.dpToPx(40.0f, activity);
		// Width 0 with weight 1 for each button splits the row in half; the 5dp margins on their
		// facing sides leave a 10dp gap between them.
		LinearLayout.LayoutParams registerButtonParams = new LinearLayout.LayoutParams(0, buttonHeight);
		registerButtonParams.weight = 1.0f;
		registerButtonParams.setMargins(0, 0, gap, 0);
		registerButton.setLayoutParams(registerButtonParams);
		registerButton.setText("注册");
		registerButton.setBackgroundDrawable(ButtonDrawables.createSelector(ShapeDrawables.createButtonShape(activity),
				ShapeDrawables.createButtonShape(activity)));
		registerButton.setTextColor(Color.parseColor("#3d627b"));
		ViewUtil.dpToPx(7.0f, activity);
		registerButton.setPadding(gap, gap, gap, gap);
		registerButton.setTextSize(20.0f);
		buttonLayout.addView(registerButton);
		Button loginButton = new Button(activity);
		loginButton.setId(26265);
		LinearLayout.LayoutParams loginButtonParams = new LinearLayout.LayoutParams(0, buttonHeight);
		loginButtonParams.weight = 1.0f;
		loginButtonParams.setMargins(gap, 0, 0, 0);
		loginButton.setLayoutParams(loginButtonParams);
		loginButton.setText("登录");
		final Drawable loginDrawable = ButtonDrawables.createDefault(activity);
		loginButton.setBackgroundDrawable(loginDrawable);
		loginButton.setTextColor(Color.parseColor("#E6941A"));
		loginButton.setPadding(gap, gap, gap, gap);
		loginButton.setTextSize(20.0f);
		buttonLayout.addView(loginButton);
		// Not cancelable, so the back key does not close the dialog.
		dialog.setCancelable(false);
		// Content must be set before the findViewById calls below, which search the dialog's
		// window.
		this.dialog.setContentView(rootLayout);
		// The title bar comes from TitleBarBuilder and is looked up through IdList, not through
		// the "titlebar" id given to topLayout.
		this.titleBar = dialog.findViewById(IdList.titlebar);
		this.titleText = (TextView) this.titleBar.findViewById(IdList.t_title);
		ResourceLoader.getInstance(activity);
		int tvId = ResourceLoader.getId("dlg_tv");
		this.dialogText = (TextView) dialog.findViewById(tvId);
		// These lookups return the same views created above under the fixed ids, and store them in
		// the fields the listener classes use.
		this.registerButton = (Button) dialog.findViewById(26248);
		this.loginButton = (Button) dialog.findViewById(26265);
		this.dropdownButton = (Button) dialog.findViewById(26197);
		this.usernameField = (EditText) dialog.findViewById(26112);
		// The watcher is attached before the prefill below, so setText there fires
		// afterTextChanged; usernameEdited is still 0 at that point, so the saved password
		// survives.
		this.usernameField.addTextChangedListener(this.usernameWatcher);
		this.usernameField.setOnTouchListener(this.usernameTouchListener);
		this.passwordField = (EditText) dialog.findViewById(26129);
		this.passwordField.setOnTouchListener(this.passwordTouchListener);
		this.titleText.setText("提示");
		// The first cached entry is preselected; with, say, two cached accounts whose first has a
		// token, the field shows its name, the password shows the mask and the dropdown is
		// visible.
		this.accountList = loadAccounts(activity);
		if (this.accountList != null && this.accountList.size() > 0) {
			this.username = this.accountList.get(0).getusername();
			String userDc = this.accountList.get(0).getUserDc();
			// the stored token is masked in the log
			Logger.log("userName:" + this.username + "===tookID:" + (userDc != null ? "******" : null));
			if (userDc != null) {
				this.usernameField.setText(this.username);
				// Puts the cursor after the prefilled name.
				this.usernameField.setSelection(this.usernameField.getEditableText().length());
				this.passwordField.setText("************");
				this.hasSavedPassword = true;
				this.userDcToken = userDc;
			} else {
				this.usernameField.setText(this.username);
				this.usernameField.setSelection(this.usernameField.getEditableText().length());
				this.passwordField.setText("");
				this.hasSavedPassword = false;
			}
			this.setDropdownVisible(activity, true);
		} else {
			this.setDropdownVisible(activity, false);
		}
	}

	/**
	 * Returns this so it can be chained after the constructor.
	 */
	public final AccountLoginDialog setTitle(String title) {
		this.titleText.setText(title);
		return this;
	}

	/**
	 * Rebuilds the handler, list, adapter and popup on every call from the current accountList, so
	 * the list reflects deletions made from earlier popups; must run before showPopup.
	 */
	public final void initPopup(Activity activity) {
		this.handler = new Handler(this.handlerCallback);
		this.listView = new ListView(activity);
		this.listView.setOnItemClickListener(new AccountItemClickListener(this));
		TextView textView = new TextView(activity);
		textView.setTextColor(Color.BLACK);
		this.accountAdapter = new AccountListAdapter(activity, this.handler, this.accountList, this.singleSelect);
		this.listView.setAdapter(this.accountAdapter);
		this.listView.setItemsCanFocus(false);
		this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		this.listView.setCacheColorHint(Color.parseColor("#00000000"));
		// Three identical white stops make the gradient a flat white rounded rectangle with a 2px
		// grey border.
		int colors[] = new int[3];
		colors[0] = Color.parseColor("#FFFFFF");
		colors[1] = Color.parseColor("#FFFFFF");
		colors[2] = Color.parseColor("#FFFFFF");

		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(NetworkUtils.getCornerRadius(activity));
		drawable.setStroke(2, Color.parseColor("#BBBBBB"));
		this.listView.setBackgroundDrawable(drawable);
		this.popupWindow = new PopupWindow(this.listView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setOutsideTouchable(true);
		// A non-null background is what lets the popup close on outside touches and the back key
		// on older Android releases; focusable lets the list take key and touch input.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setFocusable(true);
		this.popupWindow.update();
		// 269dp, narrower than the 280dp panel.
		this.popupWindow.setWidth(ViewUtil.dpToPx(269.0f, activity));
	}

	/**
	 * Needs initPopup first, or popupWindow is null; the -2px y offset tucks the list slightly up
	 * under the username field.
	 */
	public final void showPopup() {
		this.popupWindow.showAsDropDown(this.usernameField, 0, -2);
	}

	/**
	 * Does nothing when the popup was never built or is already hidden, so AccountMessageHandler
	 * can call it after every message.
	 */
	public final void dismissPopup() {
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}

	}

	public final void show() {
		// Shows only over an activity that is not finishing, and only when the dialog is not
		// already up; showing a dialog on a finishing activity can fail to get a window.
		if (this.activity != null && !this.activity.isFinishing() && this.dialog != null && !this.dialog.isShowing()) {
			this.dialog.show();
		}

	}

	public final void dismiss() {
		if (!this.activity.isFinishing() && this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}

	}
}
