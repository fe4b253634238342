/*
 * Alternates gpsDesText between the short description and the searching text every 4000 ms,
 * flipping gpsSearching on each run and reposting itself on the same view.
 */
package com.torsazo.fitness.ui.work;

import com.torsazo.wear.fitness.aw.R;

class GpsTextToggleRunnable implements Runnable {
  final WorkingFragment fragment;
  GpsTextToggleRunnable(WorkingFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void run() {
    if (fragment.gpsSearching) {
      fragment.gpsDesText.setText(R.string.gps_short_des);
      fragment.gpsSearching = false;
    } else {
      fragment.gpsDesText.setText(R.string.gps_search);
      fragment.gpsSearching = true;
    }
    fragment.gpsDesText.postDelayed(this, 4000);
  }
}
