/*
 * Handles the confirm button of the tip dialog: it dismisses the dialog if shown, stores whether
 * its checkbox is checked as the boolean "tip" in the controller's settings, and finishes with
 * 1001.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.ui.account.NoPromptDialog;

final class TipConfirmListener
  implements View.OnClickListener
{
  final PayActivityController outer;
  final NoPromptDialog msgDialog;

  TipConfirmListener(PayActivityController controller, NoPromptDialog msgDialog)
  {
    this.outer = controller;
    this.msgDialog = msgDialog;
  }

  @Override
  public final void onClick(View v)
  {
    if ((this.msgDialog != null) && (this.msgDialog.isShowing()))
      this.msgDialog.dismiss();
    // settings is created by startPayment, which must have run before this click.
    if (this.msgDialog.checkBox.isChecked())
      this.outer.settings.putBoolean("tip", true);
    else
      this.outer.settings.putBoolean("tip", false);
    this.outer.finishWithResult(1001);
  }
}
