/*
 * Handles taps on the auto-pause text of a WorkingFragment by showing a two-button dialog, unless
 * the fragment's ambient dialog is already up. OK unpauses the view model. The other button turns
 * auto-pause off in FitnessSettings and in the view model, detaches this listener, and starts a
 * text countdown that AutoPauseTextListener continues.
 */
package com.torsazo.fitness.ui.work;

import android.view.View;

import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.wear.fitness.aw.R;

import design.app.alert.DialogHelper;

class AutoPauseClickListener implements View.OnClickListener {
  final WorkingFragment fragment;

  AutoPauseClickListener(WorkingFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.auto_pause: {
        fragment.recordEvent(null, "click_auto_pause");
        // The tap is recorded above even when it is then ignored here, so a second dialog never
        // stacks over one still showing.
        if (fragment.ambientDialog != null && fragment.ambientDialog.isShowing()) {
          return;
        }
        DialogHelper.AlertDialogBuilder builder = new DialogHelper.AlertDialogBuilder(fragment.getContext());
        builder.setTitle(fragment.getString(R.string.autopause_title));
        builder.setMessage(R.string.autopause_restore);
        builder.setCancelable(true);
        builder.setPositiveButton(
            R.string.common_btn_ok,
            R.drawable.tic_ic_btn_ok, (dialog, which) -> {
              dialog.dismiss();
              fragment.viewModel.unpause();
            });
        builder.setNegativeButton(
            R.string.autopause_ban,
            R.drawable.tic_ic_btn_cancel, (dialog, which) -> {
              fragment.recordEvent(null, "click_disable_auto_pause");
              dialog.cancel();
              FitnessSettings.getInstance(fragment.getContext())
                  .setAutoPauseEnable(false);
              fragment.viewModel.disableAutoPause();
              // Detaching the listener keeps later taps from reopening the dialog once auto-pause
              // is off.
              fragment.autoPauseText.setOnClickListener(null);
              fragment.autoPauseText.setText(fragment
                  .getString(R.string.autopause_restore_des,
                      fragment.getString(R.string.three)));
              // The countdown text shows three now, two when the animation starts after its 1000
              // ms delay, and one when it ends 1000 ms later.
              fragment.autoPauseText.animate()
                  .setStartDelay(1000)
                  .setDuration(1000)
                  .setListener(new AutoPauseTextListener(this))
                  .start();
            });
        // Storing the shown dialog in ambientDialog is what the showing check above reads on the
        // next tap.
        fragment.ambientDialog = builder.show();
        break;
      }
      default:
        break;
    }
  }
}
