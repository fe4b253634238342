/*
 * Shows the smart motion help screen: on creation it calls navigateTo with HelpFragment, the
 * "help-ar" string and null arguments.
 */
package com.torsazo.fitness.ui.work;

import android.os.Bundle;

import lib.core.fitness.base.arch.BaseActivity;

import com.torsazo.fitness.ui.HelpFragment;

/**
 * 智能动作帮助
 */
public class AutoMotionHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigateTo(HelpFragment.class, "help-ar", null);
    }
}
