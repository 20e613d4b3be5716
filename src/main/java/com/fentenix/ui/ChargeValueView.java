/*
 * Charge-amount picker panel. It inflates a layout, builds a grid of preset amount buttons and
 * wires a free-entry field, so the amount can come from a preset tap or from typed digits. Both
 * paths write the package-private chargeAmount, refresh the highlighting through highlightValue
 * and call updatePredict to show a predicted result; the helper listener classes reach straight
 * into these fields. Submit checks the amount and passes it, scaled by 100, to the payment
 * dispatcher with the current pricing, and ChargeResultCallback reports back to the owning panel
 * manager.
 */
package com.fentenix.ui;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DisplayConfig;
import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.account.TitleBar;
import com.fentenix.ui.util.ResourceUtil;
import com.fentenix.ui.util.ViewUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** 充值值选择界面 */

public final class ChargeValueView extends LinearLayout implements View.OnClickListener {
	
	// properties of components
	private LinearLayout valuesContainer;
	private Button submitButton;
	/**
	 * Package-private so the text watcher can show or hide it; it is visible only while the field
	 * holds text.
	 */
	Button clearButton;
	private TitleBar titleBar;
	EditText otherValueInput;
	/**
	 * Shown by updatePredict and hidden whenever the amount drops back to 0.
	 */
	TextView predictView;
	
	/**
	 * Passed straight to the dispatcher on submit; this view reads it nowhere else.
	 */
	private boolean needsConfirm;
	/**
	 * Holds one entry per grid cell, blank cells included, so a list index equals the cell
	 * position used by highlightValue and the click listeners.
	 */
	private List<View> valueButtons;
	/**
	 * Sets the cells per row. The constructor sets 4 for the wide layout and 3 otherwise, before
	 * the grid is built.
	 */
	private int columns = 3;
	private int[] presetValues;
	/**
	 * Holds the currently chosen whole amount; 0 means nothing is selected, and submit rejects it.
	 */
	int chargeAmount = 0;
	Context context;
	/**
	 * Owning panel manager; submit dispatches with its activity, and its showPrevious closes this
	 * view.
	 */
	PayPanelManager host;
	PayChannel payItem;
	
	// adds charge value text watcher
	private TextWatcher amountWatcher = new ChargeAmountTextWatcher(this);
	/**
	 * Shared by every preset button's click listener, which forwards the cell index and the tagged
	 * value here.
	 */
	OnValueSelectedListener valueListener = new ValueSelectionListener(this);
	
	/**
	 * Requires a non-null payItem: its name becomes the title, and its fee rate, pay type and
	 * minimum feed the prediction and the submit checks.
	 */
	public ChargeValueView(Context context, PayPanelManager host, boolean needConfirm, PayChannel payItem) {
        super(context);
        
        this.context = context;
        // The column count must be fixed before buildValueButtons runs, because it decides the
        // grid shape.
        if (DisplayConfig.wideLayout) {
            columns = 4;
        } else {
            columns = 3;
        }
        this.host = host;
        this.needsConfirm = needConfirm;
        this.payItem = payItem;

        valueButtons = new ArrayList<View>();
        presetValues = new int[] { 1, 2, 5, 10, 15, 20, 25, 30, 50, 75, 100 };
        
        // default layout: full screen
        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        // inflate layout and assign to root
        if (SDKApi.mScreenType == 0) {
            // Screen type 0 picks the _h layout and any other value picks the _v one. Both layouts
            // must define every id looked up below, since the lookups only work after inflating.
            LayoutInflater.from(this.getContext()).inflate(
                    ResourceUtil.getLayoutId(context, "aipay_charge_face_h"), this);
        } else {
            LayoutInflater.from(this.getContext()).inflate(
                    ResourceUtil.getLayoutId(context, "aipay_charge_face_v"), this);
        }
        // assign components
        valuesContainer = (LinearLayout)this.findViewById(ResourceUtil.getId(context, "v_charge_values"));
        otherValueInput = (EditText)this.findViewById(ResourceUtil.getId(context, "et_other_value"));
        predictView = (TextView)this.findViewById(ResourceUtil.getId(context, "tv_predict_value"));
        submitButton = (Button)this.findViewById(ResourceUtil.getId(context, "btn_submit"));
        clearButton = (Button)this.findViewById(ResourceUtil.getId(context, "btn_clear"));
        // listeners
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        otherValueInput.setOnClickListener(this);
        otherValueInput.addTextChangedListener(amountWatcher);

        // Runs after valuesContainer is found, because the rows are added to it.
        buildValueButtons();

        titleBar = new TitleBar(context, findViewById(ResourceUtil.getId(context, "v_title_bar")));
        titleBar.setLeftButton(new TitleBarBackListener(this));
        titleBar.setTitleText(payItem.name);
    }
	
	/**
	 * Lays out presetValues row by row and pads the last row with blank, untagged cells, so every
	 * row has columns buttons. With 11 presets and 3 columns, 11 % 3 = 2, so rowCount is 4 and the
	 * twelfth cell is blank. With 4 columns there are 3 rows and one blank.
	 */
	private void buildValueButtons() {
        final int len = presetValues.length;

        int rowCount = len % columns == 0 ? len / columns : (len / columns) + 1;
        int currentValueIndex = 0;
        for (int i = 0; i < rowCount; i++) {
            int margin_top = ViewUtil.dpToPx(12, getContext());
            int margin_left = ViewUtil.dpToPx(20, getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, margin_top, margin_left, 0);
            final LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(layoutParams);
            valuesContainer.addView(row);
            for (int j = 0; j < columns; j++) {
                int value;
                if (currentValueIndex < presetValues.length) {
                    value = presetValues[currentValueIndex];
                } else {
                    value = 0;
                }
                int margin_left1 = ViewUtil.dpToPx(20, getContext());
                LinearLayout.LayoutParams button_layout_param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, ViewUtil.dpToPx(40, getContext()));
                button_layout_param.setMargins(margin_left1, 0, 0, 0);
                // Weight 1 on every cell, blanks included, splits each row evenly, so the last row
                // keeps the same button widths.
                button_layout_param.weight = 1;
                Button button = new Button(getContext());
                button.setLayoutParams(button_layout_param);
                button.setTextColor(ResourceUtil.getColor(getContext(), "aipay_text_555555"));
                if (value > 0) {
                    button.setText(String.format(
                            ResourceUtil.getString(getContext(), "aipay_balance_yuan"), value));
                    // The tag holds the amount as an Integer and also marks a real button; blank
                    // cells keep a null tag.
                    button.setTag(value);
                    button.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
                            "aipay_charge_value_nor"));
                } else {
                    button.setBackgroundColor(ResourceUtil.getColor(getContext(),
                            "aipay_transparent"));
                }
                row.addView(button);
                valueButtons.add(button);

                currentValueIndex++;
            }
        }

        // Listeners go only on tagged buttons, so blank cells ignore taps and the Integer cast in
        // ValueButtonClickListener always has a value.
        for (int i = 0; i < valueButtons.size(); i++) {
            final Button child = (Button)valueButtons.get(i);
            if (child.getTag() != null) {
                child.setOnClickListener(new ValueButtonClickListener(this, i, child));
            }
        }
    }
	
	/**
	 * Gives the checked background to the cell at index and the normal one to every other tagged
	 * cell. Blanks are skipped, so they stay transparent. Passing -1 matches no cell and clears
	 * all highlighting.
	 */
	void highlightValue(int index) {
       for (int i = 0; i < valueButtons.size(); i++) {
           final Button button = (Button)valueButtons.get(i);
           if (button.getTag() == null) {
               continue;
           }
           if (i == index) {
               button.setBackgroundResource(
                       ResourceUtil.getDrawableId(getContext(), "aipay_charge_value_checked"));
           } else {
               button.setBackgroundResource(
                       ResourceUtil.getDrawableId(getContext(), "aipay_charge_value_nor"));
           }
       }
    }
    
    private void showToast(String tip) {
        Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Builds the prediction text for a whole amount. The amount is scaled by 100, a fee of feeRate
     * percent is taken off when the rate is positive, and the rest is divided by 100, multiplied
     * by 10 and formatted with one decimal. For value 10 and feeRate "5", fee is 1000, the
     * discount is 50, and the prediction is 950 / 100 * 10 = 95, shown as 95.0; the
     * aipay_predict_add text then adds 50 / 100. With rate 0, the same amount shows 100.0 and no
     * extra text.
     */
    static void updatePredict(ChargeValueView view, int value) {
        value = value * 100;
        
        BigDecimal disountV = new BigDecimal(0);
        BigDecimal fee = new BigDecimal(Integer.toString(value));

        if (Float.parseFloat(view.payItem.feeRate) > 0) {
            disountV = fee.multiply(new BigDecimal(Float.parseFloat(view.payItem.feeRate))
                    .divide(new BigDecimal(100)));
        }

        BigDecimal enjoyValue = fee.subtract(disountV);
        enjoyValue = enjoyValue.divide(new BigDecimal(100)); // 显示的是元
        enjoyValue = enjoyValue.multiply(new BigDecimal(10));
        DecimalFormat df = new DecimalFormat("0.0");
        String text = String.format(
                ResourceUtil.getString(view.context, "aipay_predict_value"), df.format(enjoyValue));
        // intValue truncates, so a discount below 1 (before the divide by 100) adds no extra text.
        if (disountV.intValue() > 0) {
            text += String.format(
                    ResourceUtil.getString(view.getContext(), "aipay_predict_add"),
                    disountV.divide(new BigDecimal(100)).toString());
        }
        view.predictView.setVisibility(View.VISIBLE);
        view.predictView.setText(text);
    }
    
    /*
     * 处理提交、清除和输入框的点击
     */
    @Override
    public final void onClick(View view) {
        // Buttons are told apart by comparing the clicked id with resource ids looked up by name
        // on each click.
        if (view.getId() == ResourceUtil.getId(getContext(), "btn_submit")) {
            // Rejects 0, negative amounts and anything over 99999 before any dispatch.
            if (chargeAmount <= 0 || chargeAmount > 99999) { // 充值金额以元计
                showToast(ResourceUtil.getString(getContext(), "aipay_pay_value_error"));
                return;
            }
            // Pay types 15 and 22 also have a minimum. minAmount is in hundredths and integer
            // division floors it, so 1050 gives a floor of 10, while the toast shows 10.5.
            if (payItem.payType == 15 || payItem.payType == 22) {
                if (chargeAmount < payItem.minAmount / 100) {
                    showToast("银行卡最小充值金额为" + new BigDecimal(payItem.minAmount)
                                    .divide(new BigDecimal(100))
                            + "元，请重新输入");
                    return;
                }
            }
            
            ChargeResultCallback callback = new ChargeResultCallback(this);
            // The dispatcher gets the amount scaled by 100, so 50 becomes 5000, along with the
            // pricing response stored by PricingResultCallback; the outcome arrives later in
            // ChargeResultCallback.
            PayDispatcher.pluginHandler(host.activity, needsConfirm, payItem.payType,
                    MyApplication.getInstance().mPricingMessageResponse.getCurrentPricing(),
                    payItem,
                    new BigDecimal(chargeAmount).multiply(new BigDecimal(100)).intValue(),
                    callback);
        }
        
        // clear the edit text
        if (view.getId() == ResourceUtil.getId(getContext(), "btn_clear")) {
            // Clearing the text also fires ChargeAmountTextWatcher, whose empty-text branch resets
            // the same state as the lines below.
            otherValueInput.setText("");
            chargeAmount = 0;
            highlightValue(-1);
            predictView.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
       }
        
       if (view.getId() == ResourceUtil.getId(getContext(), "et_other_value")) {
           // Tapping the field shows the cursor again, since picking a preset hides it.
           otherValueInput.setCursorVisible(true);
       }
    }
    
    /**
     * Callback for a preset pick: index is the grid cell and value is the tagged amount.
     */
    public interface OnValueSelectedListener {
        void onValueSelected(int index, int value);
    }
}
