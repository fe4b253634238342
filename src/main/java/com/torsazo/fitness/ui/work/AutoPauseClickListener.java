package com.torsazo.fitness.ui.work;

import android.view.View;

import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.wear.fitness.aw.R;

import f.a.a.a_2;

/**
 * Taps on the auto-pause text open a dialog to resume or to disable auto pause.
 */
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
        // A still-showing ambientDialog blocks opening a second one.
        if (fragment.ambientDialog != null && fragment.ambientDialog.isShowing()) {
          return;
        }
        a_2.a_3 builder = new a_2.a_3(fragment.m());
        builder.b(fragment.a(R.string.autopause_title));
        builder.b(R.string.autopause_restore);
        builder.a(true);
        builder.b(
            R.string.common_btn_ok,
            R.drawable.tic_ic_btn_ok, (dialog, which) -> {
              dialog.dismiss();
              fragment.viewModel.resume();
            });
        // Disabling persists the setting, tells the view model and detaches the click listener so
        // the text cannot reopen the dialog. It then starts the countdown text.
        builder.a(
            R.string.autopause_ban,
            R.drawable.tic_ic_btn_cancel, (dialog, which) -> {
              fragment.recordEvent(null, "click_disable_auto_pause");
              dialog.cancel();
              FitnessSettings.getInstance(fragment.m())
                  .setAutoPauseEnable(false);
              fragment.viewModel.disableAutoPause();
              fragment.autoPauseText.setOnClickListener(null);
              fragment.autoPauseText.setText(fragment
                  .getString(R.string.autopause_restore_des,
                      fragment.a(R.string.three)));
              // The animation changes no property; it only times the text steps in
              // AutoPauseTextListener.
              fragment.autoPauseText.animate()
                  .setStartDelay(1000)
                  .setDuration(1000)
                  .setListener(new AutoPauseTextListener(this))
                  .start();
            });
        fragment.ambientDialog = builder.c();
        break;
      }
      default:
        break;
    }
  }
}
