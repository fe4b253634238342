/*
 * Handles the next button on the info list: it writes the picker's chosen value for the current
 * field into the profile view model, then hands selectField the index of that field.
 */
package com.torsazo.fitness.ui.info;

import android.view.Gravity;
import android.view.View;

import com.torsazo.fitness.notification.SportDisplayHelper;
import com.torsazo.fitness.viewmodel.ProfileViewModel.ProfileField;
import com.torsazo.fitness.widget.SlideTransition;

import common.core.app.ui.event.click.BaseClickListener;
import common.core.util.units.UnitConverter;
import androidx.transition.TransitionManager;

class NextClickListener extends BaseClickListener {
    final InfoListFragment infoFragment;

    NextClickListener(InfoListFragment infoFragment) {
        this.infoFragment = infoFragment;
    }

    @Override
    public void onClicked(View view) {
        if (infoFragment.profile == null) {
            return;
        }
        int last = SportDisplayHelper.getInfoFieldIndex(infoFragment.currentField);
        // Every field whose index is below Weight's slides to a fresh copy of the layout and
        // rebinds the views; for Weight the screen is left as it is.
        if (last < SportDisplayHelper.getInfoFieldIndex(ProfileField.Weight)) {
            TransitionManager.go(infoFragment.scene, new SlideTransition(Gravity.LEFT));
            infoFragment.setupViews(infoFragment.scene.getSceneRoot(), false);
        }
        if (infoFragment.currentField == ProfileField.Sex) {
            infoFragment.profile.setField(infoFragment.currentField, infoFragment.selectedIndex);
        } else if (infoFragment.useImperial && infoFragment.currentField == ProfileField.Height) {
            // Imperial height is parsed back from the displayed text rather than taken from an
            // index. imperialHeightToMetric receives inches first and feet second, and the result
            // is rounded.
            int[] heightImperial = infoFragment.parseFeetInches(infoFragment.displayValues.get(infoFragment.selectedIndex));
            infoFragment.profile.setField(infoFragment.currentField, Math.round(UnitConverter.imperialHeightToMetric(heightImperial[1], heightImperial[0])));
        } else {
            // Every remaining case shows plain integers, so the displayed text is parsed straight
            // back to the stored number.
            infoFragment.profile.setField(infoFragment.currentField,
                    Integer.valueOf(infoFragment.displayValues.get(infoFragment.selectedIndex)).intValue());
        }
        infoFragment.profile.selectField(last);
    }
}
