/*
 * Shows a dialog for the three-digit security code of a credit card, writes the entry into the
 * bound TextView and then notifies the callback. bind and setCallback must both be called before
 * OK is pressed, because the click handler uses both.
 */
package com.fentenix.fastpay.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 信用卡背面末三位安全码的输入框
 */
public class CardEndDimHelper {
	public interface Callback {
		void onInput(String cvv2);
	}

	private final Context context;
	private final String title;
	private TextView target;
	private Callback callback;

	public CardEndDimHelper(Context context, String title) {
		this.context = context;
		this.title = title;
	}

	/** 输入结果显示在 target 中 */
	public void bind(TextView target) {
		this.target = target;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void show() {
		final EditText input = new EditText(context);
		// Numeric keyboard, with the digits masked as they are typed.
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// Caps the entry at three characters. Shorter entries, including an empty one, are still
		// accepted on OK.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		new AlertDialog.Builder(context).setTitle(title).setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						target.setText(input.getText().toString());
						// The callback receives the text read back from target after it has been
						// set.
						callback.onInput(target.getText().toString());
					}
				}).setNegativeButton("取消", null).show();
	}
}
