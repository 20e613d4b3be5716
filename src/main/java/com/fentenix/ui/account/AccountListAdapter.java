package com.fentenix.ui.account;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.openid.AccountBean;
import com.fentenix.ui.util.ViewUtil;

import java.util.ArrayList;

/**
 * Rows of the cached-account dropdown: the user name and a delete button. A delete posts what 2
 * with "delIndex" to the handler; picking a row is AccountItemClickListener's.
 */
final class AccountListAdapter extends BaseAdapter {
	private final Activity activity;
	private final Handler handler;
	private final ArrayList<AccountBean> accounts;

	/**
	 * The list is held by reference, so changes the caller makes to it show on the next redraw.
	 */
	AccountListAdapter(Activity activity, Handler handler, ArrayList<AccountBean> accounts, boolean singleSelect) {
		this.activity = activity;
		this.handler = handler;
		this.accounts = accounts;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so ids move when a row is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is built on every call, and convertView is not reused.
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int padding = ViewUtil.dpToPx(10.0f, activity);
		row.setPadding(padding, 0, padding, 0);
		TextView name = new TextView(activity);
		name.setText(accounts.get(position).getusername());
		name.setTextColor(Color.parseColor("#444444"));
		name.setTextSize(16.0f);
		// Width 0 with weight 1 lets the name fill the space left of the delete button; each row
		// is 40dp high.
		row.addView(name, new LinearLayout.LayoutParams(0, ViewUtil.dpToPx(40.0f, activity), 1.0f));
		name.setGravity(Gravity.CENTER_VERTICAL);
		Button delete = new Button(activity);
		delete.setText("删除");
		// Not focusable, so a tap elsewhere on the row still reaches the list's item click.
		delete.setFocusable(false);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The final position is captured when the row is built, so delIndex is that row's
				// index at build time.
				Message msg = handler.obtainMessage(2);
				Bundle bundle = new Bundle();
				bundle.putInt("delIndex", position);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		row.addView(delete);
		return row;
	}
}
