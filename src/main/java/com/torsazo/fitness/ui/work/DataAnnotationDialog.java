/*
 * Walks the user through dialogs that fill a SportGroundTruth for one sport type, showing one
 * dialog at a time through showDialog, which dismisses the previous one and makes cancelling any
 * step report null. Swimming goes strokes, pool length, lap count, then stroke style; other types
 * use one distance-and-steps dialog. start must be called first, since it sets the callback and
 * the config that every step writes into; submitConfig hands the config over and then reset clears
 * both.
 */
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

import com.torsazo.fitness.sport.util.UnitFormatter;
import com.torsazo.fitness.sport.metrics.SportGroundTruth;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.wear.fitness.aw.R;

import android.app.AlertDialog;

import design.app.alert.DialogHelper;
import design.picker.dialog.NumberPickerDialog;

/**
 * Collects ground-truth values through one or more dialogs. The callback gets a filled
 * SportGroundTruth, or null when a dialog is cancelled.
 */
class DataAnnotationDialog {
  /**
   * Receives the filled config on submit, or null when a step is cancelled.
   */
  interface AnnotationCallback {
    void onConfig(SportGroundTruth config);
  }

  private final Activity activity;
  /**
   * Created by start and written by each step; null outside a run.
   */
  private SportGroundTruth config = null;
  private EditText distanceEdit;
  private EditText stepsEdit;
  /**
   * Set once Done is pressed in the distance field; Done in the steps field submits only after
   * that.
   */
  private boolean distanceFocused = false;
  private AnnotationCallback callback;
  /**
   * The dialog now showing, kept so showDialog and reset can dismiss it.
   */
  private Dialog dialog;

  DataAnnotationDialog(Activity activity) {
    this.activity = activity;
  }

  /**
   * reset comes first so a dialog left from an earlier run is dismissed before the new callback
   * and config are set.
   */
  void start(SportType type, AnnotationCallback cb) {
    reset();

    callback = cb;
    config = new SportGroundTruth(type);
    if (type == SportType.Swimming) {
      showSwimDialog();
    } else {
      showDistanceDialog();
    }
  }

  /**
   * The dialog field is cleared only when that dialog was still showing.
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
    // The unit named in the hint follows the imperial setting, matching how parseAndSubmitInput
    // reads the number.
    String unitStr = UnitFormatter.getUnitName(
        getResources(), UnitUtils.isImperial(getContext()),
        SportDataType.Distance);
    String hint = getResources().getString(R.string.distance_input_hint, unitStr);
    LayoutInflater inflater = activity.getLayoutInflater();
    @SuppressLint("InflateParams")
    View view = inflater.inflate(R.layout.view_input_dialog, null);
    distanceEdit = (EditText) view.findViewById(R.id.distance_edit);
    distanceEdit.setHint(hint);
    stepsEdit = (EditText) view.findViewById(R.id.steps_edit);
    // Done in the distance field moves focus to the steps field instead of submitting.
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

    DialogHelper.AlertDialogBuilder builder =
        new DialogHelper.AlertDialogBuilder(getContext(), R.style.Theme_Ticwear_Dialog_Alert_NonSwipe);
    builder.setView(view);
    builder.setTitle(R.string.ground_truth_input_title);
    builder.setMessage(R.string.ground_truth_input_msg);
    // The next icon submits whatever the two fields hold, the same as Done in the steps field.
    builder.setPositiveButtonIcon(R.drawable.tic_ic_btn_next, (DialogInterface dialog, int which) -> {
      parseAndSubmitInput();
    });
    showDialog(builder.create());
  }

  /**
   * An empty field leaves its value at -1. Distance is read in the user's unit, turned to metric
   * when imperial, then to UnitUtils' standard distance unit. A parse error shows a toast and
   * returns before anything is stored, so the dialog stays open; for example, "abc" in steps drops
   * even a valid distance.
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
   * Needs the callback set by start; the reset that follows dismisses the current dialog and
   * clears the run.
   */
  private void submitConfig() {
    callback.onConfig(config);
    reset();
  }

  /**
   * The four dialogs are built last to first so each button can name the dialog after it; only the
   * strokes dialog is shown here, and the chain runs strokes, pool length, laps, style.
   */
  private void showSwimDialog() {
    // style dialog
    final DialogHelper.AlertDialogBuilder stylesDialogBuilder = new DialogHelper.AlertDialogBuilder(getContext(),
        R.style.Theme_Ticwear_Dialog_Alert_NonSwipe);
    stylesDialogBuilder.setTitle(getResources().getString(R.string.swim_style));
    // The config's current index is the initial choice, and each selection writes strokeIndex at
    // once.
    stylesDialogBuilder.setSingleChoiceItems(R.array.swimming_style_items,
        config.strokeIndex, (dialog, which) -> config.strokeIndex = which);
    stylesDialogBuilder.setPositiveButtonIcon(R.drawable.tic_ic_btn_ok, (dialog, which) ->
        submitConfig());
    // Not cancelable, so the style step ends through the OK icon, which submits the config.
    stylesDialogBuilder.setCancelable(false);
    final AlertDialog stylesDialog = stylesDialogBuilder.create();

    // trip count dialog
    final NumberPickerDialog.Builder lapBuilder = new NumberPickerDialog.Builder(getContext());
    lapBuilder.setTheme(R.style.Theme_Ticwear_Dialog_Alert_NonSwipe);
    // The picker opens at 5 laps within a range of 0 to 50.
    lapBuilder.setValue(5);
    lapBuilder.setMinValue(0);
    lapBuilder.setMaxValue(50);
    lapBuilder.setTitle(getResources().getString(R.string.swim_trips));
    // Cancelling the picker does not end the run: lapCount becomes -1 and the style step still
    // follows.
    lapBuilder.setOnPickCancelListener(dialog -> {
      config.lapCount = -1;
      showDialog(stylesDialog);
    });
    lapBuilder.setOnValueSelectedListener((dialog, which) -> {
      config.lapCount = which;
      showDialog(stylesDialog);
    });
    final NumberPickerDialog lapDialog = lapBuilder.create();
    lapDialog.setCancelable(false);

    // Pool length dialog
    final EditText poolLengthEdit = new EditText(getContext());
    poolLengthEdit.setInputType(
        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    poolLengthEdit.setHint(R.string.sport_swim_pool_length_hint);
    final DialogHelper.AlertDialogBuilder poolLengthDialogBuilder =
        new DialogHelper.AlertDialogBuilder(getContext(), R.style.Theme_Ticwear_Dialog_Alert_NonSwipe);
    poolLengthDialogBuilder.setTitle(R.string.sport_swim_pool_length);
    poolLengthDialogBuilder.setView(poolLengthEdit);
    poolLengthDialogBuilder.setPositiveButtonIcon(
        R.drawable.tic_ic_btn_next, (dialog, which) -> {
      // An empty field leaves poolLength as it was; text that does not parse sets -1 after a
      // toast. Either way the finally block moves on to the lap picker, so bad input never blocks
      // the chain.
      String poolLengthTxt = poolLengthEdit.getText().toString();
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
    final AlertDialog poolLengthDialog = poolLengthDialogBuilder.create();

    /// Stroke dialog
    final EditText strokesEdit = new EditText(getContext());
    // Signed input allows a negative count; text that does not parse falls back to -1 below.
    strokesEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
    strokesEdit.setHint(R.string.sport_swim_stroke_hint);
    final DialogHelper.AlertDialogBuilder strokesDialogBuilder =
        new DialogHelper.AlertDialogBuilder(getContext(), R.style.Theme_Ticwear_Dialog_Alert_NonSwipe);
    strokesDialogBuilder.setTitle(R.string.swim_stroke);
    strokesDialogBuilder.setView(strokesEdit);
    strokesDialogBuilder.setPositiveButtonIcon(
        R.drawable.tic_ic_btn_next, (dialog, which) -> {
      String strokesTxt = strokesEdit.getText().toString();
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
        // Runs on success and on a parse error alike, so the pool length step always follows.
        showDialog(poolLengthDialog);
      }
    });
    final AlertDialog strokesDialog = strokesDialogBuilder.create();

    showDialog(strokesDialog);
  }

  private void showDialog(AlertDialog dlg) {
    // The step before, whose icon button leaves it open, makes way for this one.
    if (dialog != null && dialog != dlg) {
      dialog.dismiss();
    }
    this.dialog = dlg;
    // Setting this on every step makes a cancel at any point end the whole run with null.
    dialog.setOnCancelListener(d -> {
      callback.onConfig(null);
      reset();
    });
    dialog.show();
  }
}
