/*
 * Polls the shared preload status once a second while the loading dialog is up. On success it
 * dismisses the dialog, resets the status to OFF and prices. On failure or timeout it dismisses
 * the dialog, clears the token and logs in, using PreloadLoginCallback for failure and
 * AccountLoginCallback for timeout. Otherwise it counts and posts itself again on the same
 * handler.
 */
package com.fentenix.ui;

import android.app.ProgressDialog;
import android.os.Handler;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.predata.PreDataConstants;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class PreloadPoller
  implements Runnable
{
  final PayActivityController outer;
  final ProgressDialog loadingDialog;
  final Handler handler;
  /**
   * Counts reposts. The first run comes one second after startPayment posts it, so the run at
   * about 62 seconds sees 61 and gives up.
   */
  private volatile int pollCount;

  PreloadPoller(PayActivityController controller, ProgressDialog loadingDialog, Handler handler)
  {
    this.outer = controller;
    this.loadingDialog = loadingDialog;
    this.handler = handler;
    this.pollCount = 0;
  }

  @Override
  public final void run()
  {
    if (PreDataConstants.preGettingDataStatus == PreDataConstants.PreDataStatus.SUCCESS)
    {
      this.loadingDialog.dismiss();
      // Removes any queued run of this poller so that polling stops.
      this.handler.removeCallbacks(this);
      Logger.log("预读成功,则直接进入收银台实现批价!");
      PreDataConstants.preGettingDataStatus = PreDataConstants.PreDataStatus.OFF;
      this.outer.requestPricing();
    }
    else if (PreDataConstants.preGettingDataStatus == PreDataConstants.PreDataStatus.FAIL)
    {
      this.loadingDialog.dismiss();
      this.pollCount = 0;
      this.handler.removeCallbacks(this);
      Logger.log("预读失败则走原始流程!");
      OpenIdManager.getInstance().setTOKEN_ID("");
      IpayAccountApi.getInstance().Login4PayHub(this.outer.activity, new PreloadLoginCallback(this));
    }
    else if (this.pollCount > 60)
    {
      this.loadingDialog.dismiss();
      this.handler.removeCallbacks(this);
      Logger.log("超过预期时间则走原始流程!");
      OpenIdManager.getInstance().setTOKEN_ID("");
      IpayAccountApi.getInstance().Login4PayHub(this.outer.activity, new AccountLoginCallback(this));
    } else {
      this.pollCount += 1;
      this.handler.postDelayed(this, 1000L);
    }
  }
}
