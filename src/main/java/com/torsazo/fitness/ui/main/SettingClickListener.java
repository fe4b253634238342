/*
 * Calls enableDeveloperMode on the owning SettingsFragment when MultiClickListener reports a
 * multi-click, with threshold passed straight to that base class.
 */
package com.torsazo.fitness.ui.main;

import android.view.View;

import lib.core.widget.base.click.MultiClickListener;

class SettingClickListener extends MultiClickListener {
    final SettingsFragment owner;

    SettingClickListener(SettingsFragment owner, int threshold) {
        super(threshold);
        this.owner = owner;
    }

    @Override
    public void onMultiClick(View view) {
        owner.enableDeveloperMode();
    }
}
