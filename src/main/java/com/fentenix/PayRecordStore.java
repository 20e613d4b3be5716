/*
 * Appends one paid order as a row of the pay_record table in the app's private SQLite database.
 * Each call opens the database and closes it again afterwards.
 */
package com.fentenix;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ContextHolder;

/**
 * 本机的已支付订单记录（SQLite 表 pay_record）
 */
public final class PayRecordStore {

	private PayRecordStore() {
	}

	public static void saveRecord(String user, long time, String appId, int waresId, int quantity, int price,
			String cpPrivate, int feeType, String payType, String orderId) {
		// Opens the database file under the app's database directory, creating it on first use.
		// Each call gets its own handle, so nothing is kept between saves.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				ContextHolder.getInstance().getContext().getDatabasePath("fentenix_pay.db"), null);
		try {
			// Creating the table when it is missing lets the first save on a new install succeed
			// without a separate setup step.
			db.execSQL("CREATE TABLE IF NOT EXISTS pay_record (user TEXT, time INTEGER, app_id TEXT, wares_id INTEGER,"
					+ " quantity INTEGER, price INTEGER, cp_private TEXT, fee_type INTEGER, pay_type TEXT, order_id TEXT)");
			ContentValues values = new ContentValues();
			values.put("user", user);
			values.put("time", time);
			values.put("app_id", appId);
			values.put("wares_id", waresId);
			values.put("quantity", quantity);
			values.put("price", price);
			values.put("cp_private", cpPrivate);
			values.put("fee_type", feeType);
			values.put("pay_type", payType);
			values.put("order_id", orderId);
			db.insert("pay_record", null, values);
		} finally {
			// Closing in finally releases the handle even when table creation or the insert
			// throws.
			db.close();
		}
	}
}
