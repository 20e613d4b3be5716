/*
 * Checks that PayRecordStore.saveRecord writes a row to pay_record in fentenix_pay.db, by opening
 * that database file directly and finding the row by order id.
 */
package com.fentenix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayRecordStoreTest {

    @Test
    public void paidOrderIsRecordedOnTheDevice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ContextHolder is initialised first because saveRecord takes no context argument.
        ContextHolder.getInstance().init(activity);
        // The user name holds a single quote that must come back unchanged; 600, "7" and "ex-1"
        // are the values read back below.
        PayRecordStore.saveRecord("user'1", 1700000000000L, "300001", 3, 1, 600, "", 0, "7", "ex-1");

        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("fentenix_pay.db").getPath(), null, 0);
        // The order id is bound as a query argument; try-with-resources closes the cursor and
        // finally closes the database.
        try (Cursor c = db.rawQuery("SELECT user, price, pay_type FROM pay_record WHERE order_id = ?", new String[] { "ex-1" })) {
            // If no row matched, moveToFirst returns false and the getString call throws, failing
            // the test.
            c.moveToFirst();
            assertEquals("user'1", c.getString(0));
            assertEquals(600, c.getInt(1));
            assertEquals("7", c.getString(2));
        } finally {
            db.close();
        }
    }
}
