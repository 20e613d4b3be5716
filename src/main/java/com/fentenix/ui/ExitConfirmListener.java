/*
 * Handles the exit dialog button that handleKeyDown wires to it: it logs a statistics event,
 * dismisses that dialog and closes the pay screen through finishWithResult with 1003.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.statistics.StatisticsManager;
import com.fentenix.ui.account.ConfirmDialog;

final class ExitConfirmListener
  implements View.OnClickListener
{
  final PayActivityController outer;
  final ConfirmDialog confirmDialog;

  ExitConfirmListener(PayActivityController controller, ConfirmDialog confirmDialog)
  {
    this.outer = controller;
    this.confirmDialog = confirmDialog;
  }

  @Override
  public final void onClick(View v)
  {
    StatisticsManager.getInstance(this.outer.activity).onEvent(1104, "98#0");
    this.confirmDialog.dismiss();
    this.outer.finishWithResult(1003);
  }
}
