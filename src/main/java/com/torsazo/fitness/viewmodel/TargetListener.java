/*
 * One-shot observer on the stored records that fills in a WorkingViewModel's sport type and
 * target. It is bound in the view model's subscribe and detaches itself on its first callback, so
 * later changes to the records cannot overwrite a target the user has set since.
 */
package com.torsazo.fitness.viewmodel;

import lib.common.base.util.log.Log2;
import lib.common.app.core.lifecycle.Observable;
import lib.common.app.core.lifecycle.Observer;

import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportDataPoint;

import java.util.Collection;

class TargetListener implements Observer<Collection<SportRecord>> {
  final WorkingViewModel viewModel;

  TargetListener(WorkingViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void onChanged(Observable<Collection<SportRecord>> observable,
    Collection<SportRecord> records) {
    // Removing the observer first makes every later step run at most once per binding.
    observable.removeObserver(this);

    // Prepare the sport type.
    if (viewModel.sportType == null) {
      // Start arguments may lack a sport type when resuming, so the running session's type is
      // used, which findTarget needs for matching.
      viewModel.sportType = viewModel.getService().getSportType();
    }

    // Prefer the service's target, else the one of a stored record of the same type.
    SportDataPoint target = viewModel.getService().getTarget();
    if (target == null) {
      target = viewModel.findTarget(records, viewModel.sportType);
    }
    if (target != null) {
      Log2.debug("fit.vm.working", "Found target %s for sport type %s", target, viewModel.sportType);
      viewModel.targetLive.setValue(target);
    } else {
      Log2.debug("fit.vm.working", "No target found for sport type %s", viewModel.sportType);
    }
  }
}
