/*
 * Android view for a card payment or recharge: the user picks an operator, then either a face
 * value from a fixed list (channel type 2) or a typed game-card amount (other types), enters card
 * number and password, and submits. The constructor inflates a horizontal or vertical layout and
 * builds the operator and face-value lists through initOperators and filterFaceValues. It then
 * binds the widgets and fills the price preview via updatePredictValue. operatorIndex and
 * faceValueIndex select entries of these parallel lists at submit time, and the choice dialogs
 * show them as preselected. onClick validates the input and may ask for confirmation when the card
 * exceeds the price; otherwise it goes straight to startPay, which calls the payplugin
 * PayDispatcher with a NoCardPayResultCallback.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.pay.mobile.protocol.bean.PricingInfo;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.util.ResourceUtil;
import com.fentenix.ui.account.ConfirmDialog;
import com.fentenix.ui.account.TitleBar;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoCardPayView extends LinearLayout implements View.OnClickListener {
    static final String TAG = NoCardPayView.class.getSimpleName();

    private void showToast(String text) {
        Toast.makeText(this.context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Operator keys in display order; entry i matches operatorNames entry i and is what
     * operatorIndex selects.
     */
    List<String> operatorKeys;

    /**
     * 运营商显示名(中移动,中电信)
     */
    List<String> operatorNames;

    /**
     * 运营商别名(szx,telecom,unicom)
     */
    private Map<String, String> operatorCodes;

    /**
     * 面额
     **/
    List<String> faceValues = new ArrayList<String>();
    ViewGroup predictLayout;

    /**
     * True when recharging: the face value itself is sent as the amount and the preview is derived
     * from it; false when paying a price.
     */
    boolean isRecharge;

    private PayChannel payInfo;

    /**
     * Must be assigned before initOperators, which reads the saved operator list from it for
     * channel types other than 2.
     */
    PreferenceStore prefs;

    /**
     * Expected to be an Activity, since startPay and the confirm dialog cast it.
     */
    Context context;
    /**
     * 渠道id
     */
    int payType = 2;
    /**
     * Both start at the first entry, which is what the constructor displays.
     */
    int operatorIndex = 0;
    int faceValueIndex = 0;
    TextView keyTypeText;
    private TextView predictValueText, faceValueText;
    EditText payNoEdit, payPassEdit;
    private ViewGroup operatorLayout, faceValueLayout, gameCardLayout;
    private EditText gameCardValue;
    private Button submitButton;
    /**
     * filterFaceValues and the submit check in onClick choose their rules from these two flags.
     */
    private boolean filterByPrice, filterByBalance;

    private TitleBar titleBar;

    public NoCardPayView(Context context, PayChannel msg, boolean isRecharge, boolean filterByPrice, boolean filterByBalance) {
        super(context);
        this.context = context;
        this.filterByPrice = filterByPrice;
        this.filterByBalance = filterByBalance;
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // mScreenType 0 picks the horizontal layout and every other value the vertical one; both
        // layouts must define the view ids looked up below.
        if (SDKApi.mScreenType == 0) {// H sdk

            LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "aipay_no_card_pay_h"),
                    this);
        } else { // V sdk
            LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "aipay_no_card_pay_v"),
                    this);
        }

        this.payInfo = msg;
        this.isRecharge = isRecharge;
        // payType has to be read before initOperators, which branches on it, and filterFaceValues
        // needs payInfo for the charge.
        payType = payInfo.getPayType();

        prefs = new PreferenceStore(context);
        // initOperators runs before the views are bound, because filterFaceValues uses payInfo and
        // the balance but no views.
        initOperators();

        titleBar = new TitleBar(context, findViewById(ResourceUtil.getId(context, "v_title_aipay")));
        titleBar.setLeftButton(new NoCardPayBackListener(this));
        titleBar.setTitleText(msg.name);

        operatorLayout = (ViewGroup) findViewById(ResourceUtil.getId(context, "operatorLayout"));
        faceValueLayout = (ViewGroup) findViewById(ResourceUtil.getId(context, "faceValueLayout"));
        gameCardLayout = (ViewGroup) findViewById(ResourceUtil.getId(context, "game_card_layout"));

        predictLayout = (ViewGroup) findViewById(ResourceUtil.getId(getContext(),
                "v_predict_layout"));

        gameCardValue = (EditText) findViewById(ResourceUtil.getId(context,
                "game_card_value"));

        keyTypeText = (TextView) findViewById(ResourceUtil.getId(context, "keyType"));
        faceValueText = (TextView) findViewById(ResourceUtil.getId(context, "faceValue"));
        predictValueText = (TextView) findViewById(ResourceUtil.getId(context,
                "tv_predict_value"));

        payNoEdit = (EditText) findViewById(ResourceUtil.getId(context, "pay_no"));
        payNoEdit.addTextChangedListener(new CardNumberTextWatcher(this));

        payPassEdit = (EditText) findViewById(ResourceUtil.getId(context, "pay_pass"));
        submitButton = (Button) findViewById(ResourceUtil.getId(context, "btn_submit"));

        payNoEdit.setOnEditorActionListener(new EditorNextListener(this));

        payPassEdit.setOnEditorActionListener(new EditorConfirmListener(this));

        // Shows the first operator, matching operatorIndex 0; with no operators the label keeps
        // its layout text.
        if (operatorNames.size() > 0) {
            keyTypeText.setText(operatorNames.get(0));
        }
        if (isRecharge) {
            submitButton.setText("充值");
        } else {
            submitButton.setText("支付");
        }

        // For type 2 the first face value is displayed and preselected; this expects faceValues to
        // hold at least one entry, that is, at least one operator kept values in filterFaceValues.
        if (payType == 2) {
            faceValueText.setText(faceValues.get(0));
            showFaceValue(faceValues.get(0));
            if (isRecharge) {
                updatePredictValue(faceValues.get(0));
            }
        } else {
            // Other channel types hide the fixed list and show a free amount field instead.
            faceValueLayout.setVisibility(View.GONE);
            gameCardLayout.setVisibility(View.VISIBLE);
        }
        //计费点和自定义支付才显示
        if (!isRecharge) {
            // When paying, the preview shows the price from the current pricing whatever the
            // channel type; recharge previews come from the chosen face value instead.
            updatePredictValue(Integer.toString(PayDispatcher.computeCharge(MyApplication.getInstance().mPricingMessageResponse.getCurrentPricing())));
        }
        if (payType == 2) {
            // Card number length caps: 23 characters for type 2 and 25 otherwise, counting spaces,
            // which onClick strips before submitting.
            payNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
        } else {
            payNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        }

        submitButton.setOnClickListener(this);
        operatorLayout.setOnClickListener(this);
        faceValueLayout.setOnClickListener(this);
        // amountWatcher is already set here because field initializers run right after super(),
        // before the rest of this constructor body.
        gameCardValue.addTextChangedListener(amountWatcher);

        if (payType == 2) {
            payNoEdit.setKeyListener(new NumericKeyListener(this));
        } else {
            payNoEdit.setKeyListener(new GameCardKeyListener(this));
        }
        payPassEdit.setKeyListener(new PasswordKeyListener(this));
    }

    private TextWatcher amountWatcher = new GameCardAmountTextWatcher(this);

    /**
     * Returns the face values of op's list, in config order, that pass the current filters. Values
     * and charge use the same hundredth units that showFaceValue divides by 100. Example with
     * charge 3000, balance 1000 (subCharge 2000) and list 1000, 2000, 5000: both flags keep 2000
     * and 5000, price only keeps 5000, and without the price filter all three stay.
     */
    final List<String> filterFaceValues(String op){
        List<String> faceValues = new ArrayList<String>();
        PricingInfo chargePrice = MyApplication.getInstance().mPricingMessageResponse.getCurrentPricing();
        int charge = PayDispatcher.computeChargeWithQuantity(payInfo, chargePrice);
        int balance = IpayAccountApi.getInstance().mBalance;
        // Amount still owed after the wallet balance; when zero or negative every value passes the
        // balance filter.
        int subCharge = charge - balance;
        List<String> allValues;
        // Any op other than the szx or unicom key falls back to the telecom list.
        if ("shenzhoufu_pay_szx".equalsIgnoreCase(op)) {
            allValues = PayConfig.getInstance(context).getShenZhouFuPayList("shenzhoufu_pay_szx");
        } else if ("shenzhoufu_pay_unicom".equalsIgnoreCase(op)) {
            allValues = PayConfig.getInstance(context).getShenZhouFuPayList("shenzhoufu_pay_unicom");
        } else {
            allValues = PayConfig.getInstance(
                    context).getShenZhouFuPayList("shenzhoufu_pay_telecom");
        }

        List<String> filterValues = new ArrayList<String>();
        // For each flag combination exactly one of the three tests below applies, so every value
        // is added at most once; filterByBalance only matters when filterByPrice is set.
        for (String value : allValues) {// 计费点"筛选出来"的逻辑
            // filterByPrice 表示否只显示可支付的值,
            // filterByBalance 表示判断钱包余额,true 就要判断余额小于价格的面值
            if (filterByPrice && filterByBalance) {
                if (Integer.parseInt(value) >= subCharge) {
                    filterValues.add(value);
                }
            }
            if(filterByPrice && !filterByBalance){
                if (Integer.parseInt(value) >= charge) {
                    filterValues.add(value);
                }
            }
            if(!filterByPrice){
                filterValues.add(value);
            }
        }
        return filterValues;
    }

    /**
     * Hands off to the payplugin PayDispatcher, not the imported payment one. The amount argument
     * is the face value only when recharging and 0 when paying, while the face value is also
     * passed as a string in the last argument either way.
     */
    final void startPay(String op, int faceValue, String serial, String payPassWord) {
        PricingInfo chargePrice = MyApplication.getInstance().mPricingMessageResponse.getCurrentPricing();
        com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayDispatcher.pluginHandler((Activity) context, isRecharge, payType, chargePrice, payInfo, isRecharge ? faceValue : 0, new NoCardPayResultCallback(this), serial, payPassWord, op, "" + faceValue);
    }

    /**
     * Fills operatorKeys and operatorNames and, for type 2, operatorCodes and faceValues; payType,
     * payInfo and prefs must be set first.
     */
    final private void initOperators() {
        this.operatorKeys = new ArrayList<String>();
        this.operatorNames = new ArrayList<String>();
        // Type 2 uses three fixed operators in fixed order, each listed only if filterFaceValues
        // leaves it at least one value.
        if (payType == 2) {
            // Maps each operator key to the code sent at submit: szx 0, unicom 1, telecom 2.
            operatorCodes = new HashMap<String, String>();
            operatorCodes.put("shenzhoufu_pay_szx", "0");
            operatorCodes.put("shenzhoufu_pay_unicom", "1");
            operatorCodes.put("shenzhoufu_pay_telecom", "2");
            List<String> szxValues = filterFaceValues("shenzhoufu_pay_szx");
            // 中移动(_szx)面额筛选
            if (szxValues.size() > 0) {
                faceValues.addAll(szxValues);
                operatorKeys.add("shenzhoufu_pay_szx");
                this.operatorNames.add(ResourceUtil.getString(getContext(),"aipay_op_yidong"));
            }
            List<String> unicomValues = filterFaceValues("shenzhoufu_pay_unicom");
            // 中联通(_unicom)面额筛选
            if (unicomValues.size() > 0) {
                // faceValues only ever holds the first listed operator's values, matching
                // operatorIndex 0; if szx has none but unicom has some, unicom's values are used.
                if (faceValues.size() <= 0) {
                    faceValues.addAll(unicomValues);
                }
                operatorKeys.add("shenzhoufu_pay_unicom");
                this.operatorNames.add(ResourceUtil.getString(getContext(),"aipay_op_liantong"));
            }
            List<String> telecomValues = filterFaceValues("shenzhoufu_pay_telecom");
            // 中电信(_telecom)面额筛选
            if (telecomValues.size() > 0) {
                if (faceValues.size() <= 0) {
                    faceValues.addAll(telecomValues);
                }
                operatorKeys.add("shenzhoufu_pay_telecom");
                this.operatorNames.add(ResourceUtil.getString(getContext(),"aipay_op_dianxin"));
            }
        } else {
            // Other types read the operator list from preferences: a count under dianka_num and
            // entries dianka_0 to dianka_(n-1), each stored as key#name; empty entries are
            // skipped.
            String len = prefs.getString("dianka_num", "0");
            int num = Integer.parseInt(len);
            for (int i = 0; i < num; i++) {
                String operator = prefs.getString("dianka_" + i, "");

                if (!TextUtils.isEmpty(operator)) {
                    String[] tmp = operator.split("#");
                    String key = tmp[0];
                    String name = tmp[1];
                    this.operatorKeys.add(key);
                    this.operatorNames.add(name);
                }

            }
        }
    }

    /**
     * Face values are in hundredths; the label shows the value divided by 100 and truncated to an
     * int, so 5000 shows 50 and 150 shows 1.
     */
    final void showFaceValue(String faceValue) {
        BigDecimal yuan = new BigDecimal(faceValue);
        BigDecimal rat = new BigDecimal(100);
        faceValueText.setText(String.format(ResourceUtil.getString(context, "aipay_balance_yuan"), Integer.valueOf(yuan.divide(rat).intValue())));
    }


    /**
     * Dialog labels keep fractions, so 150 becomes 1.5; dividing by 100 is always exact for
     * BigDecimal, so no rounding mode is needed. The current faceValueIndex is preselected.
     */
    private void showFaceValueDialog() {
        String[] facevalue = new String[faceValues.size()];
        for (int i = 0; i < faceValues.size(); i++) {
            BigDecimal yuan = new BigDecimal(faceValues.get(i));
            BigDecimal rat = new BigDecimal(100);
            facevalue[i] = yuan.divide(rat).toString();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setSingleChoiceItems(facevalue, faceValueIndex,
                new DialogChoiceListener(NoCardPayView.this));
        builder.show();
    }

    /**
     * Fills the preview line from an amount in hundredths; visibility changes are posted to
     * predictLayout, so they run on its message queue instead of immediately.
     */
    final void updatePredictValue(String amount) {
        // 如果是充值显示面额比例
        if (isRecharge) {
            // An empty amount hides the preview.
            if (TextUtils.isEmpty(amount)) {
                predictLayout.post(new HideViewRunnable(NoCardPayView.this));
            } else {
                predictLayout.post(new ShowViewRunnable(NoCardPayView.this));
                BigDecimal giveMoney = new BigDecimal(0);
                BigDecimal value = new BigDecimal(amount);
                // feeRate is a percentage string and the bonus is amount times rate/100,
                // truncated. Example amount 5000 with feeRate 2: bonus 100, predict
                // (5000-100)/100*10 = 490, shown as 490.0 followed by a bonus line of 1.
                if (Float.parseFloat(payInfo.feeRate) > 0) {
                    BigDecimal giving = value.multiply(new BigDecimal(payInfo.feeRate).divide(new BigDecimal(100)));
                    giveMoney = new BigDecimal(giving.intValue());
                }
                BigDecimal predict = value.subtract(giveMoney).divide(new BigDecimal(100)).multiply(new BigDecimal(10));
                DecimalFormat format = new DecimalFormat("0.0");
                String s = String.format(ResourceUtil.getString(context, "aipay_predict_value"), format.format(predict));
                if (giveMoney.intValue() > 0) {
                    s += String.format(ResourceUtil.getString(getContext(), "aipay_predict_add"), giveMoney.divide(new BigDecimal(100)).toString());
                }
                predictValueText.setText(s);
            }
        } else {// 计费点/自定义金额
            predictLayout.post(new ShowLaterRunnable(NoCardPayView.this));
            BigDecimal price = new BigDecimal(amount);
            BigDecimal giveMoney = new BigDecimal(0);
            // priceRate is a percentage of the price: above 100 adds a truncated fee, below 100
            // discounts. Example price 1000: rate 105 gives fee 50 and shows total 10.5 with 0.5
            // charges; rate 80 shows 8.
            if (payInfo.priceRate > 100) {// 计费点要扣的手续费
                BigDecimal giving = price.multiply(new BigDecimal(payInfo.priceRate - 100).divide(new BigDecimal(100)));
                giveMoney = new BigDecimal(giving.intValue());
            } else if (payInfo.priceRate < 100) { //计费点要打折
                price = price.multiply(new BigDecimal(payInfo.priceRate)).divide(new BigDecimal(100));
                // A discounted price whose integer part is 0, such as 1 at rate 50, becomes 1.
                if (price.intValue() == 0) {
                    price = new BigDecimal(1);
                }
            }
            String value = String.format(ResourceUtil.getString(context, "aipay_total_price"), price.add(giveMoney).divide(new BigDecimal(100)).toString());
            if (giveMoney.intValue() > 0) {
                value += String.format(ResourceUtil.getString(context, "aipay_total_charges"), giveMoney.divide(new BigDecimal(100)).toString());
            }
            predictValueText.setText(value);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click; the operator dialog preselects operatorIndex and
        // passes the choice to ItemSelectListener.
        if (v.getId() == ResourceUtil.getId(getContext(), "operatorLayout")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setSingleChoiceItems(
                    operatorNames.toArray(new String[operatorNames.size()]),
                    operatorIndex, new ItemSelectListener(NoCardPayView.this));
            builder.show();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "faceValueLayout")) {
            showFaceValueDialog();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btn_submit")) {// 提交支付
            // Spaces are removed from the card number before it is checked and sent, while the
            // password is only trimmed and needs at least 6 characters.
            String serial = payNoEdit.getText().toString().trim();
            String pwd = payPassEdit.getText().toString().trim();
            String cardNo = serial.replaceAll(" ", "");
            if (TextUtils.isEmpty(cardNo)) {
                showToast(ResourceUtil.getString(context, "aipay_card_not_empty"));
                return;
            }

            if (TextUtils.isEmpty(pwd)) {
                showToast(ResourceUtil.getString(context, "aipay_pwd_not_empty"));
                return;
            }
            if (pwd.length() < 6) {
                showToast(ResourceUtil.getString(context, "aipay_pwd_invalid"));
                return;
            }
            // charge is the amount due in hundredths and is compared with faceValue below.
            PricingInfo chargePrice = MyApplication.getInstance().mPricingMessageResponse.getCurrentPricing();
            int charge = PayDispatcher.computeChargeWithQuantity(payInfo, chargePrice);
            String operator;
            int faceValue;
            // Type 2 sends the mapped operator code and the selected face value; other types send
            // the operator key itself and the typed amount.
            if (payType == 2) {
                operator = operatorKeys.get(operatorIndex);
                operator = operatorCodes.get(operator);
                faceValue = Integer.parseInt(faceValues.get(faceValueIndex));
            } else {
                // The typed game card value is in whole units and is rejected above 1000; when
                // paying it must cover the charge, so 20 against a charge of 2500 fails because
                // 2000 < 2500.
                String value = gameCardValue.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    showToast(ResourceUtil.getString(context, "aipay_value_not_empty"));
                    return;
                }
                if (Integer.parseInt(value) > 1000) {
                    showToast(ResourceUtil.getString(context, "aipay_gamecard_value_strict"));
                    return;
                }
                // 游戏卡充值时判断面值是否够支付金额
                if (!isRecharge && (Integer.parseInt(value) * 100) < charge) {
                    showToast(ResourceUtil.getString(context, "aipay_value_not_enough"));
                    return;
                }
                operator = operatorKeys.get(operatorIndex);
                int gameCardValue = Integer.parseInt(value);
                if (gameCardValue <= 0 || gameCardValue > 99999) {
                    showToast(ResourceUtil.getString(getContext(), "aipay_value_invalid"));
                    return;
                }
                // Converted to hundredths, so 50 becomes 5000, to match charge and the type 2 face
                // values.
                faceValue = new BigDecimal(gameCardValue).multiply(new BigDecimal(100)).intValue();
            }

            // The card must match the charge only with price filtering and no balance use; every
            // other case, including an exact match, goes straight to startPay.
            if (filterByPrice && !filterByBalance && faceValue != charge) {
                int diff = faceValue - charge;
                boolean submit = true;
                // A card below the charge is refused; one above it can proceed only if the wallet
                // is supported.
                if (charge > faceValue) {
                    submit = false;
                    Toast.makeText(context, "所选面额小于支付金额.", Toast.LENGTH_SHORT).show();
                } else if (charge < faceValue) {
                    submit = true;
                } else {
                    submit = false;
                }
                if (submit) {
                    // 检测支付方式是否支持(钱包余额/计费点)
                    if (MyApplication.getInstance().isSupportWallet && payInfo.supportWallet == 1) {
                        String fee = "";
                        // Example: face value 5000, charge 3000, feeRate 2 gives diff 2000 and fee
                        // 40, so the tip shows the remaining 1960 and a 40 fee line, both passed
                        // through formatPrice.
                        if (Float.parseFloat(payInfo.feeRate) > 0) {
                            BigDecimal feePercent = new BigDecimal(payInfo.feeRate);
                            BigDecimal feePrice = new BigDecimal(diff);
                            BigDecimal giving = feePrice.multiply(feePercent.divide(new BigDecimal(100)));
                            fee = context.getString(ResourceUtil.getStringId(context, "aipay_cardpay_charge_fee"), StringUtil
                                    .formatPrice(giving.intValue(), ""));
                            diff -= giving.intValue();
                        }
                        String m = StringUtil.formatPrice(diff,
                                "");
                        String tip = context.getString(
                                ResourceUtil.getStringId(context, "aipay_cardpay_tips"),
                                StringUtil.formatPrice(faceValue,
                                        ""),
                                StringUtil.formatPrice(charge, ""), m)
                                + fee
                                + context.getString(ResourceUtil.getStringId(context,
                                "aipay_cardpay_continue"));
                        ConfirmDialog dlg = new ConfirmDialog((Activity) context);
                        dlg.setNegativeBackground(ResourceUtil.getDrawableId((Activity) context,
                                "aipay_bt_confirm_bg_normal"));
                        dlg.setMessage(tip);
                        // The confirm listener receives the validated operator, face value, card
                        // number and password, and the return keeps this click from calling
                        // startPay.
                        dlg.setNegativeListener(new CardPayConfirmListener(NoCardPayView.this, dlg, operator, faceValue, cardNo, pwd));
                        dlg.show();
                        return;
                    } else {
                        Toast.makeText(context,
                                "面额与支付金额不一致，不能进行支付，请选择其它面额或其它支付方式", Toast.LENGTH_SHORT)
                                .show();
                    }

                }
            } else {
                startPay(operator, faceValue, cardNo, pwd);
            }
        }
    }
}
