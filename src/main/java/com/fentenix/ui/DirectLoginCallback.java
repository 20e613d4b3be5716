/*
 * Resumes the pay flow after a plain login: a flag of 0 starts pricing on the controller, and any
 * other flag ends the payment through failPay.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class DirectLoginCallback
  implements IAccountCallback
{
  final PayActivityController outer;

  DirectLoginCallback(PayActivityController controller)
  {
    outer = controller;
  }

  @Override
  public final void onCallBack(int flag, String msg)
  {
    if (flag == 0)
      this.outer.requestPricing();
    else
      this.outer.failPay();
  }
}
