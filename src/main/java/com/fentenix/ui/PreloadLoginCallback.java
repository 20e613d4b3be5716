/*
 * Used after the poller sees a failed preload and logs in: a flag of 0 starts pricing on the
 * controller, and any other flag fails the payment.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class PreloadLoginCallback
  implements IAccountCallback
{
  final PreloadPoller outer;

  PreloadLoginCallback(PreloadPoller poller)
  {
    outer = poller;
  }

  @Override
  public final void onCallBack(int flag, String msg)
  {
    if (flag == 0)
      this.outer.outer.requestPricing();
    else
      this.outer.outer.failPay();
  }
}
