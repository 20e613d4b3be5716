/*
 * Manages the payment panel's page stack on top of ViewStackManager. The constructor stores itself
 * as the static instance that showCurrent() returns; other classes use it to navigate and to reach
 * the result callback. Each handled page message pushes the current page, builds a new view as
 * currentPage, then clears the container and shows that view. setCallback must run first, since it
 * builds the hub page. goBack logs a statistics event for two page types before the base class
 * handles it.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.fentenix.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.statistics.StatisticsManager;
import com.fentenix.ui.listener.ViewTarget;

/**
 * 
 * @ClassName: PayPanelManager
 * @Description: 支付面板管理
 */
public class PayPanelManager extends ViewStackManager {
	private static final String TAG = PayPanelManager.class.getSimpleName();
	private Handler handler;

	@SuppressWarnings("unused")
	public PayPanelManager(Activity activity, ViewGroup container) {

		super(activity, container);
		// A later constructor call replaces this static instance, so showCurrent() always returns
		// the most recently created manager.
		instance = this;
		// A Handler built with no arguments uses the constructing thread's Looper, so page
		// switches run on that thread.
		handler = new MessageHandler();
	}

	/**
	 * 
	 * @Description: 获取回调接口，用于支付结果后进行相关的回调处理
	 */
	public PayActivityController callback;

	/**
	 * 消息处理器
	 * 
	 * @ClassName: MessageHandler
	 * @Description: 当有动作发生时，发送消息到主线程来执行相关的view切换
	 */
	public final class MessageHandler extends Handler {
		/**
		 * 
		 * @Description: 处理消息，可用于页面间切换
		 */
		@Override
		public final void handleMessage(Message msg) {
			final Bundle bundle;
			// msg.what selects the page. Cases 3, 5 and 7 read a PayChannel from msg.obj. Cases 3
			// and 5 turn arg1 into a flag by comparing it with PayDispatcher.defaultCode, while
			// case 7 passes arg1 straight through.
			switch (msg.what) {
			// 充值面板
			case 3:
				pushCurrent();
				ChargeValueView rechargeView = new ChargeValueView(activity, PayPanelManager.this, msg.arg1 == PayDispatcher.defaultCode, (PayChannel) msg.obj);
				currentPage = new ViewTarget(rechargeView);
				break;
			// 账号充值
			case 5:
				pushCurrent();
				PayChannel channel = (PayChannel) msg.obj;
				bundle = msg.getData();
				boolean viewParams[] = {
						false, false
				};
				// With no bundle both flags stay false. A bundle without the key gives a null
				// array, which is also read as false for both.
				if (bundle != null) {
					viewParams = bundle.getBooleanArray("account_view_param");
				}
				NoCardPayView rechargeEntryView = new NoCardPayView(activity, channel, msg.arg1 == PayDispatcher.defaultCode, viewParams == null ? false
						: viewParams[0], viewParams == null ? false : viewParams[1]);
				currentPage = new ViewTarget(rechargeEntryView);
				break;
			// 账户认证
			case 7:
				pushCurrent();
				AccountView loginView = new AccountView(activity, msg.arg1, (PayChannel) msg.obj);
				currentPage = new ViewTarget(loginView);
				currentPage.setListener(loginView);
				break;

			case 6:
				pushCurrent();
				AboutView aboutView = new AboutView(activity);
				currentPage = new ViewTarget(aboutView);
				break;

			// An unknown what pushes nothing, but it still reaches the redraw below and attaches
			// the existing currentPage again.
			default:
				break;
			}
			// 移除所有画面，然后显示新画面
			container.removeAllViews();
			container.addView(currentPage.view);
		}
	}

	/**
	 * 
	 * @Description: 当前的PayPanelManager实例
	 */
	private static PayPanelManager instance = null;

	/**
	 * 
	 * @Description: 获取当前的PayPanelManager实例
	 * @return PayPanelManager 返回类型
	 */
	public static PayPanelManager showCurrent() {
		// Returns null until a manager has been constructed.
		return instance;
	}

	/**
	 * 发送消息到主线程进行处理
	 */
	public final void sendMessage(Message msg) {
		// If no handler is set, the message is dropped.
		if (null != handler)
			handler.sendMessage(msg);
	}

	/**
	 * 设置支付结果回调接口
	 */
	public final void setCallback(PayActivityController callback) {
		this.callback = callback;
		// The first hub page is built only once a callback is set, so results from that page have
		// a controller to report to.
		createPage();		
	}


	/**
	 * 
	 * @Description: 获取消息处理器，可以发送消息往指定的handler处理
	 * @return Handler 返回类型
	 */
	public final Handler getHandler() {
		return this.handler;
	}

	/**
	 * 创建初始化显示界面
	 */
	@Override
	protected final void createPage() {
		PayHubView entryView = new PayHubView(activity);
		currentPage = new ViewTarget(entryView, "");
		currentPage.setListener(entryView);
		// Adds the hub view without clearing the container first.
		container.addView(currentPage.view);
	}

	/**
	 * 
	 * @Description: 处理返回键，返回到上一界面
	 * @see com.fentenix.ui.ViewStackManager#goBack()
	 */
	@Override
	public final boolean goBack() {
		// Page types 1301 and 2301 log events 1303 and 2303 before the base class goes back; other
		// page types log nothing.
		if (currentPage.type == 1301) {
			StatisticsManager.getInstance(activity).onEvent(1303, "");
		} else if (currentPage.type == 2301) {
			StatisticsManager.getInstance(activity).onEvent(2303, "");
		}
		return super.goBack();
	}

}
