/*
 * Builds the card-entry screen for paying with a new card. onCreate puts the card number, item and
 * order data from the launching Intent into a PayPresenter supplied by the subclass. It then fills
 * in the bank icon, bank name, masked card number and amount, shows only the input groups named in
 * the presenter's requiredParams, and attaches listeners to just those groups. The visibility of
 * each group is the shared state behind everything after that: updatePayButtonState, validateInput
 * and submitPayParams each look only at visible groups. A card password arrives through the
 * callback a and is kept outside the EditText, which shows only asterisks.
 */
package com.fentenix.oneclickpay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.fastpay.protocol.request.PayParam;
import com.fentenix.fastpay.protocol.response.ItemsResponse;
import com.fentenix.fastpay.protocol.response.OrderResponse;
import com.fentenix.ui.util.ResourceUtil;
import com.fentenix.fastpay.ui.SmsCodeCounter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.fentenix.fastpay.widget.CardEndDimHelper;
import com.yeepay.safekeyboard.c;
import com.yeepay.safekeyboard.d;

import java.util.ArrayList;

/**
 * 新卡支付中用户输入银行卡信息的窗口的基类
 */
public abstract class BaseUnbindCardActivity extends BaseEndSessionActivity implements d {
	/**
	 * 支付
	 */
	private Button payButton;
	/**
	 * 获取短信验证码
	 */
	protected Button getSmsCodeButton;
	/**
	 * 银行名称及卡类型
	 */
	private String bankName;
	/**
	 * 银行卡号
	 */
	private String cardNoMasked;

    private String[] idTypeNames = {"身份证"};
	/**
	 * 信用卡有效期
	 */
	String expireYear, expireMonth;
	/**
	 * 手机验证码
	 */
	EditText smsCodeEdit;
	/**
	 * 银行卡密码
	 */
	String cardPassword;
	/**
	 * Each group starts hidden in onCreate and is shown only when a matching required parameter is
	 * present; the later checks and the submission all key off these visibilities.
	 */
	View holderNameLayout, cardPwdLayout, phoneLayout, smsLayout, creditInfoLayout, identifyLayout;
	TextView validateText, cvv2Text;
	private TextView amountText, bankNameText, cardNoText;
	EditText cardPasswordEdit;
	/**
	 * 身份证信息
	 */
	EditText identifyEdit;
	/**
	 * 持卡人姓名
	 */
	EditText holderNameEdit;
	/**
	 * 手机号
	 */
	EditText phoneEdit;

	private TextView agreeText;

	CheckBox protocolCheckBox;
	CardEndDimHelper cardEndDimHelper;

	protected SmsCodeCounter smsCodeCounter;
	private ImageView bankIcon;

	/**
	 * Set in onCreate by createPayPresenter; card, order and required-parameter data are all read
	 * from it, so it must exist before any view is filled.
	 */
	protected PayPresenter payPresenter;

	/**
	 * 提交的支付参数
	 */
	ArrayList payParams = new ArrayList<>();

	/**
	 * Called once from onCreate right after setContentView; the returned presenter receives the
	 * Intent extras before initParams runs.
	 */
	protected abstract PayPresenter createPayPresenter();

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, otherwise Android throws because
		// the feature can no longer be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "fentenix_oneclickpay_layout_pay_dialog"));
		payPresenter = createPayPresenter();
		payPresenter.cardNo = (String) getIntent().getSerializableExtra("CARD_NO");
		payPresenter.itemsResponse = (ItemsResponse) getIntent().getSerializableExtra("GetItemsMessageResponse");
		payPresenter.orderResponse = (OrderResponse) getIntent().getSerializableExtra("GetOrderMessageResponse");

		// Runs after the three extras are set and before cardInfo and requiredParams are read
		// below.
		payPresenter.initParams();

		String[] array_bank_name = {"工商银行", "农业银行", "中国银行", "交通银行",
				"邮储银行", "招商银行", "建设银行", };
		int[] array_bank_icon = {
										ResourceUtil.getDrawableId(this, "fentenix_oneclickpay_ic_gongshang"),
										ResourceUtil.getDrawableId(this, "fentenix_oneclickpay_ic_nongye"),
										ResourceUtil.getDrawableId(this, "fentenix_oneclickpay_ic_zhongguo"),
										ResourceUtil.getDrawableId(this, "fentenix_oneclickpay_ic_jiaotong"),
										ResourceUtil.getDrawableId(this, "fentenix_oneclickpay_ic_youzheng"),
										ResourceUtil.getDrawableId(this, "fentenix_oneclickpay_ic_zhaoshang"),
										ResourceUtil.getDrawableId(this, "fentenix_oneclickpay_ic_jianshe"), };
		int default_icon = ResourceUtil.getDrawableId(this, "fentenix_oneclickpay_ic_default");
		// typeCode is a one-based position in the card_type string array, so a typeCode of "1"
		// selects element 0; the resulting label is appended to the bank name.
		String cardtype_str = getResources().getStringArray(ResourceUtil.getArrayId(this, "card_type"))[Integer
						.parseInt(payPresenter.cardInfo.typeCode) - 1];

		bankIcon = (ImageView) findViewById(ResourceUtil.getId(this, "bank_ic"));
		// Linear search for the bank name; if i ends equal to the array length there was no match
		// and the default icon is used.
		int i = 0;
		for (; i < array_bank_name.length; ++i) {
			if (array_bank_name[i].equals(payPresenter.cardInfo.bankName)) break;
		}
		if (i == array_bank_name.length) {
			Logger.logMethod("BaseUnbindCardActivity", "onCreate", "缺省银行图标");
			bankIcon.setImageResource(default_icon);
		} else
			bankIcon.setImageResource(array_bank_icon[i]);

		bankName = payPresenter.cardInfo.bankName + cardtype_str;
		String cardNo = payPresenter.cardNo;
		// A number that already contains * or has 8 characters or fewer is shown as given; a
		// longer plain number keeps its first and last four digits, e.g. 6222021234567890 becomes
		// 6222  ****  ****  7890.
		if (TextUtils.isEmpty(cardNo)) {
			cardNo = "";
		} else if (!cardNo.contains("*") && cardNo.length() > 8) {
			cardNo = cardNo.substring(0, 4) + "  ****  ****  "
							+ cardNo.subSequence(cardNo.length() - 4, cardNo.length());
		}
		cardNoMasked = cardNo;
		StringUtil.isEmpty(bankName);

		amountText = (TextView) findViewById(ResourceUtil.getId(this, "pay_amount"));

		// The amount is divided by 100 as a float and formatted with two decimals, e.g. 1999
		// becomes 19.99, then placed into the pay_amount string resource.
		String pay_amount = String.format(ResourceUtil.getString(this, "pay_amount"),
						String.format("%2.2f", ((float) payPresenter.orderResponse.amount / 100)));

		amountText.setText(pay_amount);

		bankNameText = (TextView) findViewById(ResourceUtil.getId(this, "bank_name"));
		bankNameText.setText(bankName);

		cardNoText = (TextView) findViewById(ResourceUtil.getId(this, "card_no"));
		cardNoText.setText(cardNoMasked);

		holderNameLayout = findViewById(ResourceUtil.getId(this, "gp_card_holder_name"));

		holderNameEdit = (EditText) findViewById(ResourceUtil.getId(this, "ownerNameEditText"));

		identifyLayout = findViewById(ResourceUtil.getId(this, "gp_card_holder_identify"));

		identifyEdit = (EditText) findViewById(ResourceUtil.getId(this, "identifyNumber"));

		identifyEdit.setKeyListener(new IdentifyKeyListener(this));

		creditInfoLayout = findViewById(ResourceUtil.getId(this, "gp_credit_card_info"));

		validateText = (TextView) findViewById(ResourceUtil.getId(this, "validateTextView"));

		cvv2Text = (TextView) findViewById(ResourceUtil.getId(this, "cvv2_id"));
		// The CVV2 field gets a password input type and is made non-focusable, so it takes no
		// direct keyboard input; its content depends on the click listener and helper callback
		// attached when the credit group is shown.
		cardEndDimHelper = new CardEndDimHelper(this, ResourceUtil.getString(this, "card_end_dim"));
		cardEndDimHelper.bind(cvv2Text);
		cvv2Text.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		cvv2Text.setFocusable(false);

		cardPwdLayout = findViewById(ResourceUtil.getId(this, "gp_card_password"));

		cardPasswordEdit = (EditText) findViewById(ResourceUtil.getId(this, "card_password"));

		phoneLayout = findViewById(ResourceUtil.getId(this, "gp_card_holder_phone"));

		phoneEdit = (EditText) findViewById(ResourceUtil.getId(this, "phoneNumber"));

		smsLayout = findViewById(ResourceUtil.getId(this, "gp_card_holder_phone_valid"));

		smsCodeEdit = (EditText) findViewById(ResourceUtil.getId(this, "smsCode"));

		getSmsCodeButton = (Button) findViewById(ResourceUtil.getId(this, "getSmsCodeButton"));
		// Starts disabled; updateSmsButtonState enables it only for a valid phone number, and
		// SmsCodeCounter is bound to the same button.
		getSmsCodeButton.setEnabled(false);
		smsCodeCounter = new SmsCodeCounter();
		smsCodeCounter.bind(this, getSmsCodeButton);

		payButton = (Button) findViewById(ResourceUtil.getId(this, "payButton"));
		setPayButtonEnabled(false);

		protocolCheckBox = (CheckBox) findViewById(ResourceUtil.getId(this, "protocolCheckBox"));

		agreeText = (TextView) findViewById(ResourceUtil.getId(this, "agree"));
		agreeText.setText(Html.fromHtml("同意" + "<a href=\"www.sina.com\">一键支付协议</a>"));

		// Every group is hidden first so only the listed parameters become visible; with a null
		// requiredParams all groups stay hidden.
		cardPwdLayout.setVisibility(View.GONE);
		holderNameLayout.setVisibility(View.GONE);
		phoneLayout.setVisibility(View.GONE);
		smsLayout.setVisibility(View.GONE);
		creditInfoLayout.setVisibility(View.GONE);
		identifyLayout.setVisibility(View.GONE);
		if (null != payPresenter.requiredParams) {
			// Names compare case-insensitively. CardPwd opens the password group only when
			// typeCode is "1", so with any other typeCode that parameter shows nothing. Either
			// CVN2 or TimeAvailable shows the whole credit group, and either CDTType or CDTNum
			// shows the whole identity group.
			for (int j = 0; j < payPresenter.requiredParams.length; j++) {
				// 银行卡密码
				if (payPresenter.requiredParams[j].equalsIgnoreCase("CardPwd") && "1".equalsIgnoreCase(payPresenter.cardInfo.typeCode))
					cardPwdLayout.setVisibility(View.VISIBLE);
				// 姓名
				else if (payPresenter.requiredParams[j].equalsIgnoreCase("UserName")) {
					holderNameLayout.setVisibility(View.VISIBLE);
				}
				// 绑定手机
				else if (payPresenter.requiredParams[j].equalsIgnoreCase("PhoneNum")) {
					phoneLayout.setVisibility(View.VISIBLE);
				}
				// 动态短信
				else if (payPresenter.requiredParams[j].equalsIgnoreCase("SmsCheckCode")) {
					smsLayout.setVisibility(View.VISIBLE);
				}
				// 信用卡信息
				else if (payPresenter.requiredParams[j].equalsIgnoreCase("CVN2")
								|| payPresenter.requiredParams[j].equalsIgnoreCase("TimeAvailable")) {
					creditInfoLayout.setVisibility(View.VISIBLE);
				}
				// 身份信息
				else if (payPresenter.requiredParams[j].equalsIgnoreCase("CDTType")
								|| payPresenter.requiredParams[j].equalsIgnoreCase("CDTNum")) {
					identifyLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		if (creditInfoLayout.getVisibility() == View.VISIBLE) {
			findViewById(ResourceUtil.getId(this, "none_et")).requestFocus();
		}

		// Listeners are attached only to visible groups, so hidden fields never trigger state
		// updates.
		if (creditInfoLayout.getVisibility() == View.VISIBLE) {
			cvv2Text.setOnClickListener(new CvvClickListener(this));
			cvv2Text.addTextChangedListener(new CvvTextWatcher(this));
			validateText.addTextChangedListener(new ValidateTextWatcher(this));
			cvv2Text.setOnFocusChangeListener(new CvvFocusListener(this));
			cardEndDimHelper.setCallback(new CardEndDimCallback(this));
			validateText.setOnClickListener(new ValidateClickListener(this));
		}

		if (cardPwdLayout.getVisibility() == View.VISIBLE) {
			cardPasswordEdit.setOnTouchListener(new CardPwdTouchListener(this));
		}
		if (holderNameLayout.getVisibility() == View.VISIBLE) {
			holderNameEdit.addTextChangedListener(new HolderNameWatcher(this));
		}
		if (identifyLayout.getVisibility() == View.VISIBLE) {
			identifyEdit.addTextChangedListener(new IdentifyWatcher(this));
		}
		if (phoneLayout.getVisibility() == View.VISIBLE) {
			phoneEdit.addTextChangedListener(new PhoneWatcher(this));
		}
		if (smsLayout.getVisibility() == View.VISIBLE) {
			smsCodeEdit.addTextChangedListener(new SmsWatcher(this));
			getSmsCodeButton.setOnClickListener(new SmsButtonListener(this));
		}
		protocolCheckBox.setOnCheckedChangeListener(new ProtocolCheckListener(this));
		agreeText.setOnClickListener(new AgreeClickListener(this));

		payButton.setOnClickListener(new PayClickListener(this));
		// Sets the initial enabled state from the current fields, after all listeners are in
		// place.
		updatePayButtonState();
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		// Every id, including 3, yields a plain ProgressDialog; onPrepareDialog configures it.
		switch (id) {
		case 3:
			dialog = new ProgressDialog(this);
			break;
		default:
			dialog = new ProgressDialog(this);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		switch (id) {
		// Id 3 becomes a non-cancelable progress message shown while processing; other ids get the
		// default preparation.
		case 3:
			ProgressDialog progressDialog = (ProgressDialog) dialog;
			progressDialog.setMessage("正在处理中,请稍候...");
			progressDialog.setCancelable(false);
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}

	/**
	 * 安全键盘输入完成后，以*显示密码并保存输入
	 */
	@Override
	public final void a(String cardPassword, int length) {
		// Builds a mask of length asterisks, e.g. length 6 gives ******. The EditText gets only
		// the mask and the cursor moves to its end, while the real value stays in cardPassword for
		// submitPayParams.
		String cardPasswordDisplay = "";
		for (int i = 0; i < length; i++) {
			cardPasswordDisplay += "*";
		}
		cardPasswordEdit.setText(cardPasswordDisplay);
		this.cardPasswordEdit.setSelection(this.cardPasswordEdit.length());
		this.cardPassword = cardPassword;
	}

	final void showToast(String msg) {

		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	final void updatePayButtonState() {
		// Checks run in a fixed order and stop at the first failure: holder name, then ID number,
		// then one of three branches (credit with CVV2, expiry and phone; phone alone; or
		// neither), then SMS code and the protocol box. A phone passes only when it is non-empty,
		// starts with 1 and is exactly 11 characters, e.g. 13800000000. The empty check comes
		// first, so substring(0, 1) never sees an empty string.
		if (holderNameLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(holderNameEdit.getText().toString())) {
			setPayButtonEnabled(false);
		} else if (identifyLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(identifyEdit.getText().toString())) {
			setPayButtonEnabled(false);
		} else if (creditInfoLayout.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(cvv2Text.getText().toString())) {
				setPayButtonEnabled(false);
				return;
			}
			if (TextUtils.isEmpty(validateText.getText().toString())) {
				setPayButtonEnabled(false);
				return;
			}
			if (phoneLayout.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
					setPayButtonEnabled(false);
					return;
				} else if (phoneEdit.getText().toString().substring(0, 1).equalsIgnoreCase("1") == false) {
					setPayButtonEnabled(false);
					return;
				} else if (phoneEdit.getText().toString().length() != 11) {
					setPayButtonEnabled(false);
					return;
				}
			}
			if (smsLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(smsCodeEdit.getText().toString())) {
				setPayButtonEnabled(false);
			} else if (protocolCheckBox.getVisibility() == View.VISIBLE && protocolCheckBox.isChecked() == false) {
				setPayButtonEnabled(false);
			} else {
				setPayButtonEnabled(true);
			}
		} else if (phoneLayout.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				setPayButtonEnabled(false);
				return;
			} else if (phoneEdit.getText().toString().substring(0, 1).equalsIgnoreCase("1") == false) {
				setPayButtonEnabled(false);
				return;
			} else if (phoneEdit.getText().toString().length() != 11) {
				setPayButtonEnabled(false);
				return;
			}
			if (smsLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(smsCodeEdit.getText().toString())) {
				setPayButtonEnabled(false);
			} else if (protocolCheckBox.getVisibility() == View.VISIBLE && protocolCheckBox.isChecked() == false) {
				setPayButtonEnabled(false);
			} else {
				setPayButtonEnabled(true);
			}
		} else if (smsLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(smsCodeEdit.getText().toString())) {
			setPayButtonEnabled(false);
		} else if (protocolCheckBox.getVisibility() == View.VISIBLE && protocolCheckBox.isChecked() == false) {
			setPayButtonEnabled(false);
		} else {
			setPayButtonEnabled(true);
		}
	}

	private void setPayButtonEnabled(boolean enabled) {
		payButton.setEnabled(enabled);
	}

	/**
	 * Does nothing if called before onCreate has looked up smsCodeEdit.
	 */
	protected final void fillSmsCode(String code) {
		if (smsCodeEdit != null) {
			smsCodeEdit.setText(code);
		}
	}

	/**
	 * Applies the same three phone rules as updatePayButtonState, but also shows a toast and moves
	 * focus; a number not starting with 1 is cleared as well.
	 */
	final Boolean isValidPhone(String phoneNumber) {
		Boolean ret;
		if (TextUtils.isEmpty(phoneNumber)) {
			showToast("手机号码不能为空");
			phoneEdit.requestFocus();
			ret = false;
		} else if (phoneNumber.substring(0, 1).equalsIgnoreCase("1") == false) {
			showToast("请输入合法的手机号码");
			phoneEdit.setText("");
			phoneEdit.requestFocus();
			ret = false;
		} else if (phoneNumber.length() != 11) {
			showToast("手机号码长度必须为11位");
			phoneEdit.requestFocus();
			ret = false;
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * 弹出安全键盘输入银行卡密码
	 */
	static void showSafeKeyboard(BaseUnbindCardActivity activity) {
		// The second argument is true when the password field already shows masked text from an
		// earlier entry.
		c keyboard = new c(activity, activity.cardPasswordEdit.getText().length() > 0);
		keyboard.a(activity);
		keyboard.setCanceledOnTouchOutside(false);
		keyboard.show();
	}

	/**
	 * 根据手机号输入更新获取短信验证码按钮的状态
	 */
	static void updateSmsButtonState(BaseUnbindCardActivity activity) {
		// Does nothing while the phone group is hidden, so the button keeps the disabled state set
		// in onCreate; otherwise it is enabled only for a non-empty number starting with 1 and
		// exactly 11 characters long.
		if (activity.phoneLayout.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(activity.phoneEdit.getText().toString())) {
				activity.getSmsCodeButton.setEnabled(false);
			} else if (activity.phoneEdit.getText().toString().substring(0, 1).equalsIgnoreCase("1") == false) {
				activity.getSmsCodeButton.setEnabled(false);
			} else if (activity.phoneEdit.getText().toString().length() != 11) {
				activity.getSmsCodeButton.setEnabled(false);
			} else {
				activity.getSmsCodeButton.setEnabled(true);
			}
		}
	}

	/**
	 * 校验用户输入，不合法时提示并返回false
	 */
	static Boolean validateInput(BaseUnbindCardActivity activity) {
		Boolean ret;
		// The order is name, ID, CVV2, phone, SMS code, then protocol, and the first failing check
		// shows its toast; unlike updatePayButtonState, the expiry text is not checked here.
		if (activity.holderNameLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(activity.holderNameEdit.getText().toString())) {
			activity.showToast("请输入持卡人姓名");
			activity.holderNameEdit.requestFocus();
			ret = false;
		} else {
			if (activity.identifyLayout.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(activity.identifyEdit.getText().toString())) {
					activity.showToast("证件号码不能为空");
					activity.identifyEdit.requestFocus();
					return false;
				}
				// Accepts 15 or 18 characters: 14 or 17 digits followed by a digit or x/X. For
				// example, 17 digits then X passes, while 16 digits fails.
				if (!activity.identifyEdit.getText().toString().matches("^(\\d{14}|\\d{17})(\\d|[xX])$")) {
					activity.showToast("身份证不合法");
					activity.identifyEdit.requestFocus();
					return false;
				}
			}
			if (activity.creditInfoLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(activity.cvv2Text.getText().toString())) {
				activity.showToast("请输入卡后三位安全码");
				ret = false;
			} else if (activity.phoneLayout.getVisibility() == View.VISIBLE && !activity.isValidPhone(activity.phoneEdit.getText().toString())) {
				activity.phoneEdit.requestFocus();
				ret = false;
			} else if (activity.smsLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(activity.smsCodeEdit.getText().toString())) {
				activity.showToast("短信验证码不能为空");
				activity.smsCodeEdit.requestFocus();
				ret = false;
			} else if (activity.protocolCheckBox.getVisibility() == View.VISIBLE && !activity.protocolCheckBox.isChecked()) {
				activity.showToast("请同意一键支付协议");
				ret = false;
			} else {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 收集已显示的输入项作为支付参数并提交
	 */
	static void submitPayParams(BaseUnbindCardActivity activity) {
		// Clearing first means a repeated tap resubmits a fresh list rather than appending
		// duplicates.
		activity.payParams.clear();
		if (activity.holderNameLayout.getVisibility() == View.VISIBLE) {
			PayParam param = new PayParam();
			param.name = "UserName";
			param.value = activity.holderNameEdit.getText().toString();
			activity.payParams.add(param);
		}
		if (activity.identifyLayout.getVisibility() == View.VISIBLE) {
			// The identity group always submits two entries: CDTType with the fixed value 01, and
			// CDTNum with the typed number.
			PayParam param = new PayParam();
			param.name = "CDTType";
			param.value = "01";
			activity.payParams.add(param);
			PayParam numParam = new PayParam();
			numParam.name = "CDTNum";
			numParam.value = activity.identifyEdit.getText().toString();
			activity.payParams.add(numParam);
		}
		if (activity.creditInfoLayout.getVisibility() == View.VISIBLE) {
			PayParam param = new PayParam();
			param.name = "TimeAvailable";
			// substring(2) drops the first two characters of the year, e.g. year 2027 and month 05
			// give 2705.
			param.value = activity.expireYear.substring(2) + activity.expireMonth;
			activity.payParams.add(param);
			PayParam cvnParam = new PayParam();
			cvnParam.name = "CVN2";
			cvnParam.value = activity.cvv2Text.getText().toString();
			activity.payParams.add(cvnParam);
		}
		if (activity.phoneLayout.getVisibility() == View.VISIBLE) {
			PayParam param = new PayParam();
			param.name = "PhoneNum";
			param.value = activity.phoneEdit.getText().toString();
			activity.payParams.add(param);
		}
		if (activity.smsLayout.getVisibility() == View.VISIBLE) {
			PayParam param = new PayParam();
			param.name = "SmsCheckCode";
			param.value = activity.smsCodeEdit.getText().toString();
			activity.payParams.add(param);
		}
		if (activity.cardPwdLayout.getVisibility() == View.VISIBLE) {
			PayParam param = new PayParam();
			param.name = "CardPwd";
			// Uses the value saved by a, not the asterisks in cardPasswordEdit.
			param.value = activity.cardPassword;
			activity.payParams.add(param);
		}
		activity.protocolCheckBox.getVisibility();
		// A false return from pay is reported as a request to fetch the SMS code first.
		if (!activity.payPresenter.pay(activity.payParams)) {
			Toast.makeText(activity, "请获取短信验证码!", Toast.LENGTH_SHORT).show();
		}
	}
}
