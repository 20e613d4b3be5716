/*
 * Maps a plugin pay result onto the controller. For a recharge, 1001 shows a toast and refreshes
 * the panel, 1004 only refreshes, and other codes do nothing. For a payment, 1001 runs the success
 * path, 1004 cancels, 10032 is ignored, 1003 returns the panel to its root, and any other code
 * fails the payment.
 */
package com.fentenix.ui;

import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayListener;

final class PayPluginListener
  implements PayListener
{
  final PayActivityController outer;
  final boolean recharge;

  PayPluginListener(PayActivityController controller, boolean recharge)
  {
    this.outer = controller;
    this.recharge = recharge;
  }

  @Override
  public final void onPayResult(int resultCode, String resultMsg, int payType)
  {
    if (this.recharge)
    {
      if (resultCode == 1001)
      {
        Toast.makeText(this.outer.activity, "充值成功!", Toast.LENGTH_SHORT).show();
        this.outer.payFlowView.refresh();
      }
      else if (resultCode == 1004)
      {
        this.outer.payFlowView.refresh();
      }
    }
    else if (resultCode == 1001)
      this.outer.handlePaySuccess();
    else if (resultCode == 1004)
      this.outer.cancelPay();
    else if (resultCode != 10032)
    {
      if (resultCode == 1003)
        this.outer.payFlowView.clearToRoot();
      else
        this.outer.failPay();
    }
  }
}
