/*
 * Handles the cancel button of the tip dialog: it dismisses the dialog if still shown and closes
 * the pay screen through finishWithResult with 1003.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.ui.account.NoPromptDialog;

final class TipCancelListener
  implements View.OnClickListener
{
  final PayActivityController outer;
  final NoPromptDialog msgDialog;

  TipCancelListener(PayActivityController controller, NoPromptDialog msgDialog)
  {
    this.outer = controller;
    this.msgDialog = msgDialog;
  }

  @Override
  public final void onClick(View v)
  {
    if ((this.msgDialog != null) && (this.msgDialog.isShowing()))
      this.msgDialog.dismiss();
    this.outer.finishWithResult(1003);
  }
}
