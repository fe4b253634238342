/*
 * Hosts a DetailFragment, placed through replaceFragment when the activity is created.
 */
package com.torsazo.fitness.ui;

import android.os.Bundle;

import lib.core.fitness.base.arch.BaseActivity;

public class DetailsActivity extends BaseActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    replaceFragment(new DetailFragment());
  }
}
