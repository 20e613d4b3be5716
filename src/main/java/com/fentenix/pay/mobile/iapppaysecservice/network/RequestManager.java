/*
 * Sends payment protocol requests to the server in the background and delivers each parsed
 * response to a caller's ResponseCallback. Each submit method stamps the request with the current
 * token ID and a serial ID from a shared counter. It then pairs the request with an empty response
 * object of the matching type and runs a RequestTask. The task checks connectivity, signs the body
 * according to the request's command ID, sends it through HttpSender, and parses the reply into
 * the response. It verifies the reply's signature and replaces the response with an error code
 * when any step fails. The callback runs on the UI thread, from onPreExecute when offline and from
 * onPostExecute otherwise.
 */
package com.fentenix.pay.mobile.iapppaysecservice.network;

import android.content.Context;
import android.os.AsyncTask;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.protocol.request.BaseRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeListRequest;
import com.fentenix.pay.mobile.protocol.request.PayParams;
import com.fentenix.pay.mobile.protocol.request.PayRequest;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.pay.mobile.protocol.request.PricingRequest;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.ChargeListResponse;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.protocol.response.OrderResponse;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;
import com.fentenix.pay.mobile.protocol.response.QueryResultResponse;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResponseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpPackage;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpSender;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestManager
{
	private static final String TAG = RequestManager.class.getSimpleName();

	/** Request ID */
	private static AtomicInteger sequence = new AtomicInteger(1);

	/**
	 * Eagerly created single instance; getInstance always returns this object, so the lazily
	 * created store below is shared by every task.
	 */
	private static RequestManager INSTANCE = new RequestManager();

	/**
	 * Created on the first command-1 request inside doRequest, using that request's context.
	 */
	private PreferenceStore store = null;

	private RequestManager()
	{

	}

	public static synchronized RequestManager getInstance()
	{
		return INSTANCE;
	}

	/** 创建流水号 */
	private static synchronized int nextSerialId()
	{
		// Serial IDs stay in 1..10000: when the counter reads 10000, 10000 is returned and the
		// counter becomes 10001. The next call sees 10001 > 10000, resets to 1 and returns 1. The
		// method is synchronized so the check, reset and increment happen as one step.
		if (sequence.get() > 10000 || sequence.get() <= 0) {
			sequence.set(1);
		}
		return sequence.getAndIncrement();
	}

	public final void submitCardPay(Context context, PayParams request, ResponseCallback callback)
	{
		request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
		request.setSerialId(nextSerialId());
		RequestParams params = new RequestParams(context, "payment", request, new PayResponse(), callback);
		new RequestTask(params).execute();
	}

	/**
	 * 充值渠道列表请求
	 */
	public final void submitChargeList(Context context, ChargeListRequest request, ResponseCallback callback)
	{
		Logger.log("tokenid: " + Logger.mask(OpenIdManager.getInstance().getTOKEN_ID()));
		request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
		request.setSerialId(nextSerialId());
		RequestParams params = new RequestParams(context, "payment", request, new ChargeListResponse(), callback);
		new RequestTask(params).execute();
	}

	public final void submitOrder(Context context, OrderRequest request, ResponseCallback callback)
	{
		request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
		request.setSerialId(nextSerialId());
		RequestParams params = new RequestParams(context, "payment", request, new OrderResponse(), callback);
		new RequestTask(params).execute();
	}

	public final void submitBalancePay(Context context, PayRequest request, ResponseCallback callback)
	{
		request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
		request.setSerialId(nextSerialId());
		// Balance payment is the only submit method that sets a request flag before sending.
		request.setRequestFlag("0");
		RequestParams params = new RequestParams(context, "payment", request, new PayResponse(), callback);
		new RequestTask(params).execute();
	}

	/**
	 * 批价请求
	 */
	public final void submitPricing(Context context, PricingRequest request, ResponseCallback callback)
	{
		request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
		request.setSerialId(nextSerialId());
		// Pricing goes to the "charge" request type, while every other submit method here uses
		// "payment".
		RequestParams params = new RequestParams(context, "charge", request, new PricingResponse(), callback);
		new RequestTask(params).execute();
	}

	/**
	 * 支付结果查询请求
	 */
	public final void submitWithdraw(Context context, QueryRequest request, ResponseCallback callback)
	{
		request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
		request.setSerialId(nextSerialId());
		// The query request's reply is parsed into a QueryResultResponse.
		RequestParams params = new RequestParams(context, "payment", request, new QueryResultResponse(), callback);
		new RequestTask(params).execute();
	}
	
	/**
	 * Mutable holder shared between submit method and task; the task may swap response for a bare
	 * BaseResponse carrying an error code, so callbacks must not assume the concrete response
	 * type.
	 */
	static final class RequestParams
	{
		public Context context;
		public String type;
		public BaseRequest request;
		public BaseResponse response;
		public ResponseCallback callback;
		/**
		 * Milliseconds doRequest sleeps before sending; the constructor sets it to 0, so no delay
		 * happens unless a caller changes it.
		 */
		public int retryDelay;

		public RequestParams(Context context, String type, BaseRequest request, BaseResponse response,
				ResponseCallback callback)
		{
			this.retryDelay = 0;
			this.context = context;
			this.type = type;
			this.request = request;
			this.response = response;
			this.callback = callback;
		}
	}

	/**
	 * 发送请求的异步任务
	 */
	final class RequestTask extends AsyncTask
	{
		private RequestParams params;

		private boolean netConnected = false;

		/**
		 * Captured when the task is built, then used both to sign the default request body and to
		 * check the reply's signature.
		 */
		private String randomKey;

		public RequestTask(RequestParams params)
		{
			this.params = params;
			randomKey = OpenIdManager.getInstance().getRANDOM_KEY();
		}

		@Override
		protected final void onPreExecute()
		{
			super.onPreExecute();
			// 检测网络是否连接
			netConnected = NetworkUtils.isNetworkAvailable(params.context);
			// When offline, the callback gets retCode -2 right here; netConnected stays false, so
			// doRequest does nothing and onPostExecute skips the callback, giving exactly one
			// notification.
			if (!netConnected) {
				Logger.logMethod("YeepayManager", "onPreExecute()", "Network invalid, return RetCode = -2");
				params.response = new BaseResponse();
				params.response.setRetCode(-2);
				if (params.callback != null) {
					params.callback.onResponse(params.response);
				}
			}
		}

		/**
		 * Always returns null; the outcome travels back through params.response, which
		 * onPostExecute hands to the callback.
		 */
		private Void doRequest()
		{
			if (netConnected) {
				// 发送请求到服务器
				HttpPackage resp = null;
				if (params.retryDelay > 0) {
					try {
						Thread.sleep(params.retryDelay);
					} catch (Exception e) {
					}
				}
				try {
					HttpSender sender = new HttpSender();
					String msg = null;
					try {
						msg = params.request.buildBody();
					} catch (Exception e) {
						Logger.logMethod("YeepayManager", "doInBackground()", e.toString());
					}
					// 打印下请求的CommandID
					Logger.logMethod("YeepayManager", "doInBackground()", "request CommandID = " + params.request.commandId
							+ "  and this is response CommandID = " + params.response.getCommandId());

					// 请求含 token 及订单数据，日志中隐藏
					Logger.log("req=" + Logger.mask(msg));
					try {
						String bodySign;
						Hashtable<String, String> header = new Hashtable<String, String>();
						// 按请求的CommandID选择签名方式
						if (1 == params.request.commandId) {
							// Command 1 signs the digest of the body with the app's configured
							// sign key and secret.
							String req = DesProxy.digest(msg);
							if (store == null) {
								store = new PreferenceStore(params.context);
							}
							bodySign = DesProxy.signAuth(req, AppConfig.getInstance().getSignKey(), AppConfig.getInstance().getSignSecret());
						} else if (769 == params.request.commandId) {
							// Command 769 signs with the PayRequest's own signKey; if the request
							// is not a PayRequest, the cast throws, the catch below logs it, resp
							// stays null and the result becomes -99.
							PayRequest payRequest = (PayRequest) params.request;
							String req = DesProxy.digest(msg);
							bodySign = DesProxy.signWithKey(req, payRequest.signKey);
						} else {
							// All other commands sign the digest of the body wrapped on both sides
							// by the random key.
							bodySign = DesProxy.digest(randomKey + msg + randomKey);
						}
						header.put("Body-Sign", bodySign);
						// The signature travels in the Body-Sign header next to the unchanged
						// body.
						resp = sender.request(params.type, msg, header);
					} catch (Exception e) {
						Logger.logMethod("YeepayManager", "doInBackground()", e.toString());
					}
					if (resp != null) {
						// 响应含订单数据，日志中隐藏
						String respMsg = resp.getBody();
						Logger.log("resp=" + Logger.mask(respMsg));
						// 打印下请求的CommandID
						Logger.logMethod("YeepayManager", "doInBackground()", "respones CommandID = " + params.response.getCommandId()
								+ "  and this is request CommandID = " + params.request.commandId);
						params.response.parse(respMsg);
						// Unless the parsed response reports sign type 0x8000, the response's
						// command ID is passed to the package as its sign type before checkSign
						// runs.
						if (params.response.signType != 0x8000)
							resp.setSignType(params.response.getCommandId());
						// The signature is checked only for successful replies (retCode 0) and
						// never for command 32785; a mismatch replaces the response with retCode
						// 996.
						if (32785 != params.response.getCommandId() && params.response.getRetCode() == 0
								&& !resp.checkSign(randomKey)) {
							// sign failed, notify call back
							params.response = new BaseResponse();
							params.response.setRetCode(996);
						}
					} else {
						Logger.logMethod("YeepayManager", "doInBackground()", "no response!!");
						// No reply at all, including a signing or send exception, is reported as
						// -99.
						params.response = new BaseResponse();
						params.response.setRetCode(-99);
					}
				} catch (Exception e) {
					// Any other exception, such as a parse failure, is reported as -1.
					params.response = new BaseResponse();
					params.response.setRetCode(-1);
				}
			}
			return null;
		}

		@Override
		protected final Object doInBackground(Object[] params)
		{
			return doRequest();
		}

		@Override
		protected final void onPostExecute(Object response)
		{
			super.onPostExecute(response);
			Logger.log("netConnect = " + netConnected);
			// Only the connected path calls back here; the offline case already did so in
			// onPreExecute.
			if (netConnected && params != null && params.callback != null) {
				params.callback.onResponse(params.response);
			}
		}
	}

}
