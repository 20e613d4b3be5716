/*
 * Builds a registration dialog in code: a 280dp panel with a title bar, username and password
 * fields with overlaid labels, a show-password toggle, an agreement checkbox with its text, and
 * cancel and register buttons, shown in a TransparentDialog. Numeric ids are set on widgets as
 * they are created; after setContentView the constructor finds them again by those ids and
 * attaches the watcher and listener objects, which read and write this object's fields. Callers
 * use setTitle, show, dismiss, getDialog and the public button fields.
 */
package com.fentenix.ui.account;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.IdList;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ShapeDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;
import com.fentenix.ui.util.ViewUtil;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class RegisterDialog {

	/**
	 * Starts true; AgreementToggleListener sets it to the same value as agreementChecked on every
	 * click.
	 */
	public boolean agreed;
	/**
	 * Starts true to match the checked drawable put on the agreement box during construction;
	 * AgreementToggleListener reads it to choose the next state and drawable.
	 */
	public boolean agreementChecked;
	/**
	 * Starts false to match the masked input type and unchecked toggle drawable set in the
	 * constructor; PasswordToggleListener reads it to decide which type to apply next.
	 */
	public boolean passwordVisible;
	public Button agreementCheckbox;
	public Button cancelButton;
	public EditText usernameInput;
	public EditText passwordInput;
	public Button passwordToggleButton;
	private TextView passwordToggleLabel;
	private TextView agreementText;
	/**
	 * Enabled in the constructor but given no click listener in this class; the same holds for
	 * cancelButton.
	 */
	public Button registerButton;

	/**
	 * Context for every view built here, and used by the watchers and toggle listeners for toasts
	 * and drawable lookups.
	 */
	public Activity activity;

	private TransparentDialog dialog;

	private View titleBar;

	private TextView titleText;

	private TextView dialogText;

	public RegisterDialog(final Activity activity) {
		this.agreed = true;
		this.agreementChecked = true;
		this.passwordVisible = false;
		// Used with Matcher.matches(), so a pattern must cover the whole text; every string the
		// first two accept is also accepted by the third, and all three reject an empty string.
		this.digitsPattern = "[0-9]+$";
		this.lettersPattern = "[A-Za-z]+$";
		this.alphanumericPattern = "[A-Za-z0-9]+$";
		// Each helper keeps this instance and reads its fields only when an event fires, so it can
		// be created before any view exists; all are attached near the end of the constructor.
		this.usernameWatcher = new UsernameWatcher(this);
		this.passwordWatcher = new PasswordWatcher(this);
		this.passwordToggleListener = new PasswordToggleListener(this);
		this.agreementListener = new AgreementToggleListener(this);
		this.agreementLinkListener = new AgreementLinkListener(this);
		this.dialog = new TransparentDialog(activity);
		this.activity = activity;
		final FrameLayout rootLayout = new FrameLayout(activity);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		final LinearLayout panel = new LinearLayout(activity);
		rootLayout.addView(panel);
		// Width and minimum width are both 280dp, so the panel keeps that width on any screen
		// while its height follows the content.
		final int panelWidth = ViewUtil.dpToPx(280.0f, activity);
		final int panelMinWidth = ViewUtil.dpToPx(280.0f, activity);
		panel.setLayoutParams(new FrameLayout.LayoutParams(panelWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setMinimumWidth(panelMinWidth);
		final FrameLayout titleBar = new FrameLayout(activity);
		titleBar.setId(ResourceLoader.getInstance(activity).getId("titlebar"));
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The title bar's content comes from TitleBarBuilder; titleText is later found under
		// IdList.t_title inside it, so the builder must provide that id.
		titleBar.addView(TitleBarBuilder.createTitleBar(activity));
		panel.addView(titleBar);

		final LinearLayout body = new LinearLayout(activity);
		body.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		body.setBackgroundDrawable(ResourceLoader.getInstance(activity).getDrawable("aipay_bottom"));
		body.setOrientation(LinearLayout.VERTICAL);
		panel.addView(body);

		final TextView dialogTextView = new TextView(activity);
		dialogTextView.setId(ResourceLoader.getInstance(activity).getId("dlg_tv"));

		// Shared spacings of 5, 10 and 15dp, used as margins and padding in the rows below.
		final int dpToPx2 = ViewUtil
				.dpToPx(5.0f, activity);
		final int dpToPx4 = ViewUtil.dpToPx(10.0f, activity);
		final int dpToPx5 = ViewUtil.dpToPx(15.0f, activity);

		RelativeLayout rl2 = new RelativeLayout(activity);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.setMargins(dpToPx2, dpToPx4, dpToPx2, dpToPx5);
		rl2.setLayoutParams(rp);
		body.addView(rl2);

		EditText et = new EditText(activity);
		// Literal ids let the constructor find each widget again after setContentView; this field
		// is looked up with 34816 as usernameInput.
		et.setId(34816);
		et.setSingleLine();
		// The 72dp left padding keeps typed text clear of the label added next at the top-left of
		// rl2; being added later, the label draws over the field.
		et.setPadding(ViewUtil.dpToPx(72, activity), 0, 0, 0);
		et.setHint("6-20位字母或数字 ");
		et.setBackgroundDrawable(ShapeDrawables.createInputBackground(activity));
		RelativeLayout.LayoutParams et_rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewUtil.dpToPx(38, activity));
		et_rp.setMargins(dpToPx2, dpToPx2, dpToPx2, 0);
		rl2.addView(et, et_rp);

		TextView tv = new TextView(activity);
		tv.setId(34850);
		tv.setText("用户名：");
		tv.setTextColor(Color.parseColor("#444444"));
		tv.setTextSize(16);
		RelativeLayout.LayoutParams tv_rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tv_rp.setMargins(dpToPx5, ViewUtil.dpToPx(12, activity), dpToPx5, 0);
		rl2.addView(tv, tv_rp);

		RelativeLayout rl3 = new RelativeLayout(activity);
		RelativeLayout.LayoutParams rl3_rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rl3_rp.setMargins(dpToPx2, ViewUtil.dpToPx(30, activity),dpToPx2, dpToPx5);
		rl3.setLayoutParams(rl3_rp);
		body.addView(rl3);

		EditText et2 = new EditText(activity);
		et2.setId(34833);
		et2.setSingleLine(false);
		RelativeLayout.LayoutParams et2_rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewUtil.dpToPx(38, activity));
		et2_rp.setMargins(dpToPx2, dpToPx2, dpToPx2, 0);
		et2.setHint("6-20位字母或数字");
		et2.setPadding(ViewUtil.dpToPx(72, activity), 0, 0, 0);
		et2.setBackgroundDrawable(ShapeDrawables.createInputBackground(activity));
		rl3.addView(et2, et2_rp);

		TextView tv2 = new TextView(activity);
		tv2.setId(34867);
		tv2.setText("密    码：");
		tv2.setTextColor(Color.parseColor("#444444"));
		tv2.setTextSize(16);
		RelativeLayout.LayoutParams tv2_rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tv2_rp.setMargins(dpToPx5, ViewUtil.dpToPx(12, activity), 0, 0);
		rl3.addView(tv2, tv2_rp);
		
		RelativeLayout rl4 = new RelativeLayout(activity);
		RelativeLayout.LayoutParams rl4_rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rl4_rp.setMargins(dpToPx2, ViewUtil.dpToPx(30, activity),dpToPx2, dpToPx5);
		rl4.setLayoutParams(rl4_rp);
		body.addView(rl4);
		
		LinearLayout ll = new LinearLayout(activity);
		RelativeLayout.LayoutParams ll_rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll_rp.setMargins(dpToPx2, 0, 0, 0);
		ll.setLayoutParams(ll_rp);
		rl4.addView(ll);
		
		Button b = new Button(activity);
		b.setId(30583);
		LinearLayout.LayoutParams b_rp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		b_rp.setMargins(0, ViewUtil.dpToPx(12, activity),0, 0);
		// Starts with the unchecked drawable, matching passwordVisible false;
		// PasswordToggleListener swaps it on each click.
		b.setBackgroundDrawable(ResourceLoader.getInstance(activity).getDrawable("pay_checkbox_unchecked"));
		b.setWidth(ViewUtil.dpToPx(20, activity));
		b.setHeight(ViewUtil.dpToPx(20, activity));
		ll.addView(b, b_rp);
		
		TextView tv4 = new TextView(activity);
		LinearLayout.LayoutParams tv4_rp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv4_rp.setMargins(dpToPx2, dpToPx2, 0, 0);
		tv4.setText("显示密码");
		tv4.setId(30566);
		tv4.setTextColor(Color.parseColor("#444444"));
		tv4.setTextSize(14);
		ll.addView(tv4,tv4_rp);
		
		LinearLayout ll2 = new LinearLayout(activity);
		RelativeLayout.LayoutParams ll2_rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Aligned to the right edge of rl4, so the agreement box and text sit opposite the
		// show-password pair on the left.
		ll2_rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ll2_rp.setMargins(0, 0, dpToPx4, 0);
		ll2.setLayoutParams(ll2_rp);
		ll2.setOrientation(LinearLayout.HORIZONTAL);
		rl4.addView(ll2);
		
		final Button b2 = new Button(activity);
		b2.setId(30600);
		LinearLayout.LayoutParams b2_rp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		b2_rp.setMargins(0, ViewUtil.dpToPx(12, activity),0, 0);
		// Starts with the checked drawable, matching agreementChecked and agreed both true.
		b2.setBackgroundDrawable(ResourceLoader.getInstance(activity).getDrawable("pay_checkbox_checked"));
		b2.setWidth(ViewUtil.dpToPx(20, activity));
		b2.setHeight(ViewUtil.dpToPx(20, activity));
		ll2.addView(b2, b2_rp);
		
		TextView tv5 = new TextView(activity);
		tv5.setId(30617);
		LinearLayout.LayoutParams tv5_rp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv5_rp.setMargins(dpToPx2, dpToPx2, 0, 0);
		tv5.setText("同意服务协议");
		tv5.setTextColor(Color.parseColor("#2B91D5"));
		tv5.setTextSize(14);
		ll2.addView(tv5,tv5_rp);
		
		final LinearLayout buttonlinearLayout = new LinearLayout(activity);
		final LinearLayout.LayoutParams ll_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonlinearLayout.setPadding(dpToPx4, dpToPx4, dpToPx4, dpToPx5);
		buttonlinearLayout.setLayoutParams(ll_lp);
		buttonlinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		body.addView(buttonlinearLayout);
		
		final int dpToPx6 = ViewUtil.dpToPx(5,
				activity);
		final int dpToPx7 = ViewUtil.dpToPx(40,
				activity);

		final Button l3 = new Button(activity);
		l3.setId(34918);
		// Zero width with weight 1 on both buttons splits the row's free width evenly; with a 5dp
		// margin on each facing side, the buttons sit 10dp apart.
		final LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0,
				dpToPx7);
		lp3.weight = 1;
		lp3.setMargins(0, 0, dpToPx2, 0);
		l3.setLayoutParams(lp3);
		l3.setText("取消");

		final int[] array3 = new int[] { Color.parseColor("#fbfbfb"),
				Color.parseColor("#eaeaea"), Color.parseColor("#d9d9d9") };
		// A lighter and, below, a darker top-to-bottom gradient share the shape, the NetworkUtils
		// corner radius and a 1px stroke, and ButtonDrawables.createSelector combines them for the
		// cancel button.
		final GradientDrawable gradientDrawable5 = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, array3);
		gradientDrawable5.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable5.setCornerRadius(NetworkUtils
				.getCornerRadius(activity));
		gradientDrawable5.setStroke(1, Color.parseColor("#b2b1b1"));

		final int[] array4 = new int[] { Color.parseColor("#d9d9d9"),
				Color.parseColor("#d1cfcf"), Color.parseColor("#c7c7c7") };
		final GradientDrawable gradientDrawable6 = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, array4);
		gradientDrawable6.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable6.setCornerRadius(NetworkUtils
				.getCornerRadius(activity));
		gradientDrawable6.setStroke(1, Color.parseColor("#b2b1b1"));
		l3.setBackgroundDrawable(ButtonDrawables.createSelector(gradientDrawable5,
				gradientDrawable6));

		l3.setTextColor(Color.parseColor("#808080"));
		l3.setPadding(dpToPx6, dpToPx6, dpToPx6, dpToPx6);
		l3.setTextSize(20.0f);
		buttonlinearLayout.addView(l3);

		final Button button3 = new Button(activity);
		button3.setId(34901);
		final LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(0,
				dpToPx7);
		lp4.weight = 1;
		lp4.setMargins(dpToPx6, 0, 0, 0);
		button3.setLayoutParams(lp4);
		button3.setText("注册");
		button3.setBackgroundDrawable(ButtonDrawables.createDefault(activity));
		button3.setTextColor(Color.parseColor("#cc6600"));
		button3.setPadding(dpToPx6, dpToPx6, dpToPx6, dpToPx6);
		button3.setTextSize(20.0f);
		buttonlinearLayout.addView(button3);
		
		
		// Not cancelable, so the back key and outside touches do not close it; closing goes
		// through dismiss() or the dialog returned by getDialog().
		this.dialog.setCancelable(false);
		// Must run before the findViewById calls below, which search the dialog's content and
		// would return null without it.
		this.dialog.setContentView(rootLayout);
		// Relies on IdList.titlebar equaling the id ResourceLoader assigned to "titlebar" above;
		// if they differ, titleBar is null and the next line throws.
		this.titleBar = dialog.findViewById(IdList.titlebar);
		this.titleText = (TextView) this.titleBar.findViewById(IdList.t_title);
		this.dialogText = (TextView) dialog.findViewById(ResourceLoader.getInstance(activity).getId(
				"dlg_tv"));
		this.registerButton = (Button) dialog
				.findViewById(34901);
		this.registerButton.setEnabled(true);
		this.cancelButton = (Button) dialog
				.findViewById(34918);
		this.usernameInput = (EditText) dialog.findViewById(34816);
		// text | visible password
		this.usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		this.usernameInput.addTextChangedListener(usernameWatcher);
		this.passwordInput = (EditText) dialog.findViewById(34833);
		// text | password
		this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		this.passwordInput.addTextChangedListener(passwordWatcher);
		this.passwordToggleButton = (Button) dialog
				.findViewById(30583);
		// The same listener is set on the toggle box and its label, so tapping either flips
		// visibility.
		this.passwordToggleButton.setOnClickListener(passwordToggleListener);
		this.passwordToggleLabel = (TextView) dialog
				.findViewById(30566);
		this.passwordToggleLabel.setOnClickListener(passwordToggleListener);
		this.agreementText = (TextView) dialog
				.findViewById(30617);
		// The text and the box get different listeners: the box toggles agreement state through
		// agreementListener, and the text goes to agreementLinkListener.
		this.agreementText.setOnClickListener(agreementLinkListener);
		this.agreementCheckbox = (Button) dialog
				.findViewById(30600);
		this.agreementCheckbox.setClickable(true);
		this.agreementCheckbox.setOnClickListener(agreementListener);
		// Default title, which setTitle can replace after construction.
		this.titleText.setText("提示");
	}

	// Reads the bundled aibei.txt asset as UTF-8 text; returns "" on failure.
	final String readAssetText() {
		String s = "";
		try {
			byte[] array = null;
			// The asset is read into a buffer sized by available() with one read() call, then
			// decoded and logged with a "res:" prefix.
			InputStream open = this.activity.getResources().getAssets()
					.open("aibei.txt");
			array = new byte[open.available()];
			open.read(array);
			open.close();
			s = EncodingUtils.getString(array, "UTF-8");
			Logger.log(new StringBuilder("res:").append(s).toString());
		} catch (Exception ex) {
		}
		// An exception before decoding leaves s empty; one thrown by the log call still returns
		// the decoded text.
		return s;
	}

	/**
	 * Returns this for chaining, e.g. new RegisterDialog(activity).setTitle(title).show().
	 */
	public final RegisterDialog setTitle(String title) {
		this.titleText.setText(title);
		return this;
	}

	public final void show() {
		this.dialog.show();
	}

	public final void dismiss() {
		// Checking isShowing first makes a call before show() or a second call do nothing.
		if (this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

	private static final String TAG = RegisterDialog.class.getSimpleName();
	/**
	 * Package-private so UsernameWatcher and PasswordWatcher can read them; set in the constructor
	 * before any text can change.
	 */
	String digitsPattern;
	String lettersPattern;
	String alphanumericPattern;
	/**
	 * Public, but the constructor has already attached the objects these fields held; assigning
	 * new ones later does not change the attached listeners.
	 */
	public TextWatcher usernameWatcher;
	public TextWatcher passwordWatcher;
	public View.OnClickListener passwordToggleListener;
	public View.OnClickListener agreementLinkListener;
	public View.OnClickListener agreementListener;

	/**
	 * Gives callers the underlying TransparentDialog, which they cannot otherwise reach because
	 * the field is private.
	 */
	public final TransparentDialog getDialog() {
		return this.dialog;
	}
}
