package com.torsazo.fitness.ui.work;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import lib.common.android.util.log.Logger;
import lib.common.units.convert.UnitUtils;

import com.torsazo.fitness.sport.format.UnitFormatter;
import com.torsazo.fitness.sport.metrics.model.GroundTruth;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.wear.fitness.aw.R;

import f.a.a.a_2;
import f.a.a.c_2;

/**
 * Collects ground-truth values through one or more dialogs. The callback gets a filled
 * GroundTruth, or null when a dialog is cancelled.
 */
class DataAnnotationDialog {
  interface AnnotationCallback {
    void onConfig(GroundTruth config);
  }

  private final Activity activity;
  private GroundTruth config = null;
  private EditText distanceEdit;
  private EditText stepsEdit;
  private boolean distanceFocused = false;
  private AnnotationCallback callback;
  private Dialog dialog;

  DataAnnotationDialog(Activity activity) {
    this.activity = activity;
  }

  /**
   * Drops any earlier dialog and result first, so only one annotation runs at a time. Swimming
   * gets a chain of dialogs; other sports get one distance/steps form.
   */
  void start(SportType type, AnnotationCallback cb) {
    reset();

    callback = cb;
    config = new GroundTruth(type);
    if (type == SportType.Swimming) {
      showSwimDialog();
    } else {
      showDistanceDialog();
    }
  }

  /**
   * The dialog reference is cleared only while that dialog is still showing; a dismissed one stays
   * referenced.
   */
  void reset() {
    config = null;
    callback = null;
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
      dialog = null;
    }
  }

  private void showDistanceDialog() {
    String unitStr = UnitFormatter.format(
        getResources(), UnitUtils.isImperial(getContext()),
        SportDataType.Distance);
    String hint = getResources().getString(R.string.distance_input_hint, unitStr);
    LayoutInflater inflater = activity.getLayoutInflater();
    @SuppressLint("InflateParams")
    View view = inflater.inflate(R.layout.view_input_dialog, null);
    distanceEdit = (EditText) view.findViewById(R.id.distance_edit);
    distanceEdit.setHint(hint);
    stepsEdit = (EditText) view.findViewById(R.id.steps_edit);
    // Done on distance moves focus to steps and records that distance was passed, which Done on
    // steps requires before submitting.
    distanceEdit.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        distanceFocused = true;
        stepsEdit.requestFocus();
        return true;
      }
      return false;
    });

    stepsEdit.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE && distanceFocused) {
        parseAndSubmitInput();
        return true;
      }
      return false;
    });

    a_2.a_3 builder =
        new a_2.a_3(getContext(), R.style.Theme_Ticwear_Dialog_Alert_NonSwipe);
    builder.a(view);
    builder.c(R.string.ground_truth_input_title);
    builder.b(R.string.ground_truth_input_msg);
    builder.d(R.drawable.tic_ic_btn_next, (DialogInterface dialog, int which) -> {
      parseAndSubmitInput();
    });
    showDialog(builder.a());
  }

  /**
   * A blank field stays -1, meaning not given. Distance is typed in the user's unit: imperial
   * input is converted first, then normalized by toStandard. One unparsable field aborts the
   * submit with a toast, and config is left untouched.
   */
  private void parseAndSubmitInput() {
    String distanceTxt = distanceEdit.getText().toString();
    String stepsTxt = stepsEdit.getText().toString();
    float distance = -1;
    long steps = -1;
    try {
      if (!TextUtils.isEmpty(distanceTxt)) {
        distance = Float.valueOf(distanceTxt);
        if (UnitUtils.isImperial(getContext())) {
          distance = UnitUtils.fromImperial(distance);
        }
        distance = UnitUtils.Distance.toStandard(distance);
      }
      if (!TextUtils.isEmpty(stepsTxt)) {
        steps = Long.valueOf(stepsTxt);
      }
    } catch (NumberFormatException e) {
      Logger.error("fit.ui.data_annotation", "getDistanceStepsInput()", e);
      Toast.makeText(getContext(),
          R.string.input_format_error, Toast.LENGTH_SHORT).show();
      return;
    }
    config.distance = distance;
    config.steps = steps;
    submitConfig();
  }

  private Context getContext() {
    return activity;
  }

  private Resources getResources() {
    return activity.getResources();
  }

  /**
   * The callback must run before reset, because reset nulls both callback and config.
   */
  private void submitConfig() {
    callback.onConfig(config);
    reset();
  }

  /**
   * All four dialogs are built up front. They are shown in reverse order of construction: strokes,
   * pool length, lap count, then style, whose OK submits.
   */
  private void showSwimDialog() {
    // style dialog
    final a_2.a_3 stylesDialogBuilder = new a_2.a_3(getContext(),
        R.style.Theme_Ticwear_Dialog_Alert_NonSwipe);
    stylesDialogBuilder.b(getResources().getString(R.string.swim_style));
    // Each pick is written straight into config, so OK submits the last selection.
    stylesDialogBuilder.c(R.array.swimming_style_items,
        config.strokeIndex, (dialog, which) -> config.strokeIndex = which);
    stylesDialogBuilder.d(R.drawable.tic_ic_btn_ok, (dialog, which) ->
        submitConfig());
    stylesDialogBuilder.a(false);
    final a_2 stylesDialog = stylesDialogBuilder.a();

    // trip count dialog
    final c_2.a_2 lapBuilder = new c_2.a_2(getContext());
    lapBuilder.d(R.style.Theme_Ticwear_Dialog_Alert_NonSwipe);
    lapBuilder.a(5);
    lapBuilder.c(0);
    lapBuilder.b(50);
    lapBuilder.a(getResources().getString(R.string.swim_trips));
    // This path records no lap count (-1) but still continues to the style dialog.
    lapBuilder.a(dialog -> {
      config.lapCount = -1;
      showDialog(stylesDialog);
    });
    lapBuilder.a((dialog, which) -> {
      config.lapCount = which;
      showDialog(stylesDialog);
    });
    final c_2 lapDialog = lapBuilder.a();
    // Not cancelable, so the cancel handler set in showDialog cannot end the chain at this step.
    lapDialog.setCancelable(false);

    // Pool length dialog
    final EditText poolLengthEdit = new EditText(getContext());
    poolLengthEdit.setInputType(
        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    poolLengthEdit.setHint(R.string.sport_swim_pool_length_hint);
    final a_2.a_3 poolLengthDialogBuilder =
        new a_2.a_3(getContext(), R.style.Theme_Ticwear_Dialog_Alert_NonSwipe);
    poolLengthDialogBuilder.c(R.string.sport_swim_pool_length);
    poolLengthDialogBuilder.a(poolLengthEdit);
    poolLengthDialogBuilder.d(
        R.drawable.tic_ic_btn_next, (dialog, which) -> {
      String poolLengthTxt = poolLengthEdit.getText().toString();
      // Blank input leaves poolLength unchanged and invalid input sets -1. Either way, finally
      // still opens the lap dialog.
      try {
        if (!TextUtils.isEmpty(poolLengthTxt)) {
          config.poolLength = Float.valueOf(poolLengthTxt);
        }
      } catch (NumberFormatException e) {
        Logger.error("fit.ui.data_annotation",
            "Error occurred when input pool length.", e);
        Toast.makeText(getContext(),
            R.string.input_format_error, Toast.LENGTH_SHORT).show();
        config.poolLength = -1.0f;
      } finally {
        Toast.makeText(getContext(),
            R.string.sport_swim_input_trips, Toast.LENGTH_SHORT).show();
        showDialog(lapDialog);
      }
    });
    final a_2 poolLengthDialog = poolLengthDialogBuilder.a();

    /// Stroke dialog
    final EditText strokesEdit = new EditText(getContext());
    strokesEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
    strokesEdit.setHint(R.string.sport_swim_stroke_hint);
    final a_2.a_3 strokesDialogBuilder =
        new a_2.a_3(getContext(), R.style.Theme_Ticwear_Dialog_Alert_NonSwipe);
    strokesDialogBuilder.c(R.string.swim_stroke);
    strokesDialogBuilder.a(strokesEdit);
    strokesDialogBuilder.d(
        R.drawable.tic_ic_btn_next, (dialog, which) -> {
      String strokesTxt = strokesEdit.getText().toString();
      // Blank input keeps strokeCount and invalid input sets -1. The chain always moves on to pool
      // length.
      try {
        if (!TextUtils.isEmpty(strokesTxt)) {
          config.strokeCount = Integer.valueOf(strokesTxt);
        }
      } catch (NumberFormatException e) {
        Logger.error("fit.ui.data_annotation", "Error occurred when input strokes.", e);
        Toast.makeText(getContext(), R.string.input_format_error, Toast.LENGTH_SHORT)
            .show();
        config.strokeCount = -1;
      } finally {
        showDialog(poolLengthDialog);
      }
    });
    final a_2 strokesDialog = strokesDialogBuilder.a();

    showDialog(strokesDialog);
  }

  /**
   * Every dialog in the chain shares this cancel handler. Cancelling any step reports null and
   * clears state.
   */
  private void showDialog(a_2 dlg) {
    this.dialog = dlg;
    dialog.setOnCancelListener(d -> {
      callback.onConfig(null);
      reset();
    });
    dialog.show();
  }
}
