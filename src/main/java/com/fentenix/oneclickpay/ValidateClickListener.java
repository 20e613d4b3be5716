/*
 * Picks a card expiry from a date dialog opened at the current month and keeps only the year and
 * month.
 */
package com.fentenix.oneclickpay;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 信用卡有效期：选择年月
 */
final class ValidateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
	final BaseUnbindCardActivity activity;

	ValidateClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Calendar now = Calendar.getInstance();
		// The day is fixed at 1 because only the month and year are used.
		new DatePickerDialog(activity, this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1).show();
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		activity.expireYear = String.valueOf(year);
		// DatePicker months are zero-based, so month index 2 becomes 03; the last two digits of
		// the year follow the slash.
		activity.expireMonth = String.format("%02d", month + 1);
		activity.validateText.setText(activity.expireMonth + "/" + activity.expireYear.substring(2));
	}
}
