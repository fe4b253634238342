/*
 * Walks the user through entering sex, birth year, height and weight one field at a time on a
 * NumberPicker backed by a ProfileViewModel. bindViewModel observes the view model's current
 * field. Each change sets the label and range, fills the picker, preselects the stored value and
 * moves the InfoIndicatorView. The End field instead saves the profile and notifies the activity.
 * NextClickListener reads selectedIndex and displayValues from this fragment to write the chosen
 * value back, and ShowPickerListener reveals the picker after the entry delay; units switch to
 * imperial when UnitConverter says so.
 */
package com.torsazo.fitness.ui.info;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torsazo.fitness.notification.SportDisplayHelper;
import com.torsazo.fitness.ui.FontHelper;
import com.torsazo.fitness.viewmodel.ProfileViewModel;
import com.torsazo.fitness.viewmodel.ProfileViewModel.ProfileField;
import com.torsazo.wear.fitness.aw.R;

import lib.common.support.app.base.BaseFragment;
import lib.common.app.core.lifecycle.BaseViewModel;
import lib.common.app.core.lifecycle.ObservableBinder;
import common.core.ui.base.mvp.ViewModelContract;
import common.core.util.units.UnitConverter;
import androidx.transition.Scene;

import java.util.ArrayList;
import java.util.Calendar;

import ticwear.design.widget.NumberPicker;
import ticwear.design.widget.PrimaryButton;

public class InfoListFragment extends BaseFragment implements ViewModelContract<ProfileViewModel> {

    /**
     * These package-visible fields are read directly by NextClickListener and ShowPickerListener:
     * the view model, the scene, the field being edited, the picker position and the strings shown
     * in the picker.
     */
    ProfileViewModel profile;
    Scene scene;
    private TextView labelView;
    ProfileField currentField;
    int selectedIndex;
    ArrayList<String> displayValues = new ArrayList<>();
    private ObservableBinder<ProfileField> subscription;
    NumberPicker picker;
    protected boolean useImperial;
    private OnInfoCompleteListener listener;
    private InfoIndicatorView indicatorView;

    /**
     * updateLabelRange sets itemCount and baseValue, and populatePicker reads them; entry i shows
     * baseValue - i, so the list counts downward.
     */
    private int itemCount = 0;
    private int baseValue = 0;

    @Override
    protected BaseViewModel createPresenter() {
        return new ProfileViewModel(getContext());
    }

    @Override
    protected ViewModelContract getPresenter() {
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Completion is only reported when the hosting activity implements OnInfoCompleteListener;
        // otherwise the profile is still saved but no callback runs.
        if (context instanceof OnInfoCompleteListener) {
            listener = (OnInfoCompleteListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scene wraps the transition root with this same layout, so NextClickListener can
        // inflate it again to animate between fields.
        scene = Scene.getSceneForLayout((ViewGroup) view.findViewById(R.id.transition_root), R.layout.fragment_info_list, getContext());
        useImperial = UnitConverter.useImperialUnits(requireContext());
        setupViews(view, true);
    }

    /**
     * This runs again after each TransitionManager.go, because entering the scene replaces the
     * root's children and the old view references no longer point at what is on screen. That
     * second call passes false, so the picker is not hidden again, and the new picker stays empty
     * until the next field change repopulates it.
     */
    void setupViews(View view, final boolean playTransition) {
        labelView = (TextView) findView(view, R.id.label);
        indicatorView = (InfoIndicatorView) findView(view, R.id.indicator);
        ImageButton nextButton = (PrimaryButton) findView(view, R.id.next_button);
        picker = (NumberPicker) findView(view, R.id.list_view);
        common.base.widget.ViewStyler.apply(nextButton);
        picker.setOnValueChangedListener((picker, oldVal, newVal) -> selectedIndex = newVal);
        picker.setInputTextTypeface(FontHelper.getTypeface(getContext(), false));

        if (playTransition) {
            picker.setVisibility(View.INVISIBLE);
            // The animator changes no properties, so it only waits config_longAnimTime before
            // ShowPickerListener makes the picker visible.
            picker.animate()
                    .setDuration(getResources().getInteger(android.R.integer.config_longAnimTime))
                    .setListener(new ShowPickerListener(this))
                    .start();
        }
        // binding button click listener
        nextButton.setOnClickListener(new NextClickListener(this));
    }

    /**
     * Must run after updateLabelRange, since it uses itemCount and baseValue. For metric height,
     * with base 230 and 161 items, it lists 230 down to 70. For sex, index 0 is female and index 1
     * is male, so the index doubles as the sex value.
     */
    private void populatePicker() {
        displayValues.clear();
        for (int i = 0; i < itemCount; i++) {
            if (currentField == ProfileField.Sex) {
                displayValues.add(i, i == 1 ? getResources().getString(R.string.sex_male) : getResources().getString(R.string.sex_female));
            } else if (useImperial && currentField == ProfileField.Height) {
                displayValues.add(i, UnitConverter.formatImperialHeight(baseValue - i));
            } else {
                displayValues.add(i, (baseValue - i) + "");
            }
        }

        picker.setDisplayedValues(displayValues.toArray(new String[0]));
        picker.setMinValue(0);
        picker.setMaxValue(displayValues.size() - 1);

        // The stored value is turned into the same string form the list uses, so it can be found
        // by text comparison.
        String currentValue = "";
        switch (currentField) {
            case Birth:
                currentValue = profile.getBirthYear() + "";
                break;
            case Height:
                currentValue = useImperial ? UnitConverter.formatImperialHeight(UnitConverter.heightToImperial(profile.getHeight())) + "" : (Math.round(profile.getHeight())) + "";
                break;
            case Weight:
                currentValue = useImperial ? (Math.round(UnitConverter.weightToImperial(profile.getWeight()))) + "" : (Math.round(profile.getWeight())) + "";
                break;
            case Sex:
                currentValue = profile.getSex() == 1 ? getResources().getString(R.string.sex_male) : getResources().getString(R.string.sex_female);
                break;
            default:
                break;
        }

        // When no entry matches, for example a birth year older than the listed range, the picker
        // value and selectedIndex keep their previous values.
        for (int i = 0; i < displayValues.size(); i++) {
            if (currentValue.equals(displayValues.get(i))) {
                picker.setValue(i);
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    public void bindViewModel(ProfileViewModel viewModel) {
        profile = viewModel;
        if (viewModel != null) {
            // Each field change drives the whole screen; passing null instead clears this
            // subscription.
            subscription = ObservableBinder.observe(
                    viewModel.getFieldLive(), (previous, updated) -> {
                        currentField = updated;
                        // End is not an editable field: it triggers saveProfile and the completion
                        // callback and skips the picker update.
                        if (currentField == ProfileField.End) {
                            viewModel.saveProfile(getContext());
                            if (listener != null) {
                                listener.onInfoComplete();
                            }
                            return;
                        }
                        // Display range initial
                        updateLabelRange(updated);
                        populatePicker();
                        // Subtracting one maps the helper's field index onto the indicator's
                        // zero-based dot position.
                        indicatorView.setCurrentSelectedPos(SportDisplayHelper.getInfoFieldIndex(updated) - 1);
                    });
        } else {
            subscription.clear();
        }
    }

    private void updateLabelRange(ProfileField field) {
        switch (field) {
            case Sex:
                labelView.setText(R.string.sex_label);
                itemCount = 2;
                baseValue = 0;
                break;
            case Birth:
                labelView.setText(R.string.birth_label);
                // Birth years run from the current year down to 85 years earlier, which gives 86
                // entries.
                itemCount = 86;
                Calendar cal = Calendar.getInstance();
                baseValue = cal.get(Calendar.YEAR);
                break;
            case Height:
                labelView.setText(useImperial ? R.string.height_inch_label : R.string.height_label);
                // Imperial ranges convert the metric count and top value with heightToImperial and
                // truncate them with an int cast.
                itemCount = useImperial ? (int) UnitConverter.heightToImperial(161F) : 161;
                baseValue = useImperial ? (int) UnitConverter.heightToImperial(230f) : 230;
                break;
            case Weight:
                labelView.setText(useImperial ? R.string.weight_pound_label : R.string.weight_label);
                // Metric weight lists 200 down to 30.
                itemCount = useImperial ? (int) UnitConverter.weightToImperial(171f) : 171;
                baseValue = useImperial ? (int) UnitConverter.weightToImperial(200f) : 200;
                break;
            default:
                break;
        }
    }

    /**
     * Splits a feet-and-inches string on the apostrophe into {feet, inches}, so 5' 10 gives {5,
     * 10}. A string without an apostrophe gives {0, 0}, and Integer.parseInt throws if either
     * trimmed part is not a plain integer.
     */
    int[] parseFeetInches(String heightImperial) {
        String[] parts = heightImperial.split("'");
        int[] results = new int[]{0, 0};
        if (parts.length > 1) {
            results[0] = Integer.parseInt(parts[0].trim());
            results[1] = Integer.parseInt(parts[1].trim());
        }
        return results;
    }


    public interface OnInfoCompleteListener {
        void onInfoComplete();
    }
}
