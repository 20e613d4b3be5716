/*
 * Cashier activity that hands all work to a PayActivityController. onCreate creates the controller
 * and starts the payment with the game's result callback from SDKApi. Lifecycle callbacks go to
 * static controller methods, while key events and activity results go to the instance. The
 * controller must exist before any call is forwarded to the instance, which onCreate ensures.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fentenix.mpay.ifmgr.SDKApi;

/**
 * 收银台界面：承载 PayActivityController，结果由 controller 结束本界面时回调给游戏
 */
public class PayActivity extends Activity {
	private PayActivityController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new PayActivityController(this);
		// The callback is read from the static SDKApi field at creation, so it must be set before
		// this activity starts.
		controller.startPayment(SDKApi.mPayResultCallback);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PayActivityController.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PayActivityController.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PayActivityController.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PayActivityController.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PayActivityController.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PayActivityController.onSaveInstanceState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PayActivityController.onConfigurationChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The controller gets each key first; only keys it does not handle reach the default
		// handling, such as back closing the activity.
		return controller.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not passed on; the controller works from requestCode and data.
		controller.handleActivityResult(requestCode, data);
	}

	@Override
	protected void onDestroy() {
		// Payment state is reset before super.onDestroy runs.
		controller.resetPayState();
		super.onDestroy();
	}
}
