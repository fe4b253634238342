/*
 * Hosts the workout screen and, when touch is enabled, turns horizontal swipes into a control mask
 * sliding in from the left or a map sliding in from the right. The mask holds a pause and a stop
 * button: a tap on pause toggles the session through workingListener, while stop needs a 1500 ms
 * hold before StopButtonListener reports a stop. dispatchTouchEvent tracks the swipe in downX,
 * lastTouchX and swipeState, and on finger up settles each panel fully open or closed through
 * setWorkingMapVisible and setWorkingMaskVisible, which also report to workingListener.
 */
package com.torsazo.fitness.ui.work;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import session.Session;
import lib.common.view.PressEffect;

import com.torsazo.wear.fitness.aw.R;

import design.wear.view.ViewHelper;

import ticwear.design.widget.FloatingActionButton;

public class WorkingLayout extends RelativeLayout implements View.OnTouchListener {
  /**
   * Sees every touch event before this layout handles it, even while touch is disabled.
   */
  interface TouchDispatchListener {
    void onDispatch(MotionEvent event);
  }

  WorkingEventListener workingListener;
  private TouchDispatchListener dispatchListener;
  private boolean touchEnabled = false;
  private float downX = 0f;
  private float downY = 0f;
  private float lastTouchX;
  /**
   * 0 until a swipe opens a panel in the current gesture, then 2; finger up resets it to 0 and
   * consumes that event.
   */
  private int swipeState = 0;
  View maskView;
  private boolean displayPause = false;
  private FloatingActionButton pauseButton;
  private FloatingActionButton stopButton;
  /**
   * Where the mask should settle at finger up; during a drag it can differ from the mask's actual
   * visibility.
   */
  boolean maskVisible = false;
  private View workingMapLayout;
  private boolean mapVisible = false;
  private boolean stopHeld = false;
  private boolean pauseHeld = false;
  private boolean autoPauseEnabled = false;
  private boolean sessionPaused = false;

  public WorkingLayout(Context context) {
    super(context);
    init();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (dispatchListener != null) {
      dispatchListener.onDispatch(ev);
    }
    // With touch disabled, events go straight to the children with no swipe handling.
    if (!touchEnabled) {
      return super.dispatchTouchEvent(ev);
    }

    final float x = ev.getX();
    final float y = ev.getY();
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = x;
        downY = y;
        lastTouchX = downX;
        break;

      case MotionEvent.ACTION_MOVE:
        // While stop is held, moves are neither tracked nor passed to the children.
        if (stopHeld) {
          return false;
        }
        // Horizontal swipe: to the right reveals the mask, to the left reveals the map.
        if (Math.abs(x - downX) > Math.abs(y - downY)) {
          if (swipeState == 0 && maskView.getVisibility() != VISIBLE
              && workingMapLayout.getVisibility() != VISIBLE) {
            // A panel opens only once the finger travels over a quarter of the width, 100 px on a
            // 400 px view. Rightward opens the mask at translationX x minus the width so its right
            // edge follows the finger; leftward opens the map, only with auto-pause enabled, with
            // its left edge at x.
            if (Math.abs(x - downX) > getWidth() * 0.25f) {
              if (x - downX >= getWidth() * 0.25f) {
                maskView.setVisibility(View.VISIBLE);
                maskView.setTranslationX(-getWidth() + x);
                maskVisible = true;
              } else if(autoPauseEnabled){
                workingMapLayout.setVisibility(VISIBLE);
                workingMapLayout.setTranslationX(x);
                mapVisible = true;
              }
              swipeState = 2;
            }
          } else if (lastTouchX != downX
              && Math.abs(lastTouchX - x) > getWidth() * 0.005f) {
            if (maskView.getVisibility() == View.VISIBLE) {
              workingMapLayout.setVisibility(View.INVISIBLE);
              mapVisible = false;
              maskVisible = lastTouchX < x;
              // A mask already resting at 0 is not pulled back while the finger keeps moving
              // right.
              if (!maskVisible || maskView.getTranslationX() != 0) {
                maskView.setTranslationX(-getWidth() + x);
              }
            } else if (workingMapLayout.getVisibility() == VISIBLE) {
              maskView.setVisibility(INVISIBLE);
              maskVisible = false;
              mapVisible = lastTouchX > x;
              if (!mapVisible || workingMapLayout.getTranslationX() != 0) {
                workingMapLayout.setTranslationX(x);
              }
            }
          }
        }
        lastTouchX = x;
        break;

      case MotionEvent.ACTION_UP:
        // A tap with no horizontal movement while the mask shows closes it with the slide
        // animation, unless a button is being held.
        if (maskVisible && x == downX && !stopHeld && !pauseHeld) {
          maskVisible = false;
          hideMask();
          return true;
        } else {
          // Otherwise both panels snap fully open or closed as the gesture left them.
          setWorkingMapVisible(mapVisible);
          setWorkingMaskVisible(maskVisible);
        }
        // The finger up that ends a panel-opening swipe is consumed, so children do not treat it
        // as a click.
        if (swipeState == 2) {
          swipeState = 0;
          return true;
        }
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (v.getId() == R.id.stop) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          stopHeld = true;
          PressEffect.apply(v, true);
          // Holding for 1500 ms lets StopButtonListener report STOPPED and hide the mask.
          stopButton.startDelayConfirmation(1500, new StopButtonListener(this));
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          stopHeld = false;
          // Releasing before the hold completes cancels the confirmation and resets its progress
          // to zero.
          stopButton.cancelDelayConfirmation();
          stopButton.setProgressPercent(0f);
          maskVisible = true;
          PressEffect.apply(v, false);
          break;
      }
    } else if (v.getId() == R.id.pause) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          pauseHeld = true;
          PressEffect.apply(v, true);
          break;
        case MotionEvent.ACTION_CANCEL:
          // A cancelled press leaves the session and the mask as they are.
          pauseHeld = false;
          PressEffect.apply(v, false);
          break;
        case MotionEvent.ACTION_UP:
          pauseHeld = false;
          maskVisible = false;
          // Each tap flips the session, sending STARTED when it is paused and PAUSING otherwise;
          // sessionPaused itself changes only through setSessionStatus.
          workingListener.onStateChanged(sessionPaused ? Session.STARTED_STATE : Session.PAUSING_STATE);
          hideMask();
          PressEffect.apply(v, false);
          break;
      }
    }
    // Returning true keeps both buttons receiving the rest of each press.
    return true;
  }

  /**
   * Also closes the mask, which applies the new pause button visibility at once.
   */
  public void setIsDisplayPause(boolean needDisplay) {
    this.displayPause = needDisplay;
    setWorkingMaskVisible(false);
  }

  public void setOnDispatchTouchListener(TouchDispatchListener listener) {
    this.dispatchListener = listener;
  }

  public void setOnWorkingEventListener(WorkingEventListener listener) {
    this.workingListener = listener;
  }

  public void setSessionStatus(boolean paused) {
    sessionPaused = paused;
    pauseButton.setImageDrawable(getResources().getDrawable(paused
        ? R.drawable.ic_start
        : R.drawable.ic_working_pause, null));
  }

  /**
   * Closed means offscreen to the right at translationX equal to the width. Auto-pause mode is
   * reported on every call, true only when the map is open and auto-pause is enabled.
   */
  public void setWorkingMapVisible(boolean visible) {
    mapVisible = visible;
    workingMapLayout.setTranslationX(visible ? 0 : getWidth());
    workingMapLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
    if (workingListener != null) {
      workingListener.onAutoPauseModeChanged(visible && autoPauseEnabled);
    }
  }

  /**
   * Closed means offscreen to the left. Mask changes are reported only while the map is closed.
   */
  public void setWorkingMaskVisible(boolean visible) {
    pauseButton.setVisibility(displayPause ? VISIBLE : GONE);
    maskView.setTranslationX(visible ? 0 : -getWidth());
    maskView.setVisibility(visible ? VISIBLE : INVISIBLE);
    if (workingListener != null && !mapVisible) {
      workingListener.onMaskVisibilityChanged(visible);
    }
  }

  /**
   * Both panels start closed; getWidth is 0 before layout, so their first translation is 0 and
   * only visibility hides them, and no listener is set yet to hear it.
   */
  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.fragment_work, this, true);
    maskView = findViewById(R.id.mask);
    pauseButton = (FloatingActionButton) findViewById(R.id.pause);
    stopButton = (FloatingActionButton) findViewById(R.id.stop);
    pauseButton.setOnTouchListener(this);
    stopButton.setOnTouchListener(this);
    stopButton.setBackgroundTintList(
        ColorStateList.valueOf(
            ResourcesCompat.getColor(getResources(), R.color.work_red_color, null)));
    workingMapLayout = findViewById(R.id.working_map_layout);
    setWorkingMaskVisible(false);
    setWorkingMapVisible(false);
    ViewHelper.inject(workingMapLayout);
    ViewHelper.inject(maskView);
  }

  public void setTouchEnabled(boolean touchEnabled) {
    this.touchEnabled = touchEnabled;
  }

  /**
   * The mask slides out over 500 ms; the free workout view's next button stays unclickable until
   * WorkoutMaskListener finishes the close.
   */
  public void hideMask() {
    if (maskView.getVisibility() != VISIBLE) {
      return;
    }
    FreeWorkoutView freeWorkoutView = ((FreeWorkoutView) findViewById(R.id.freework));
    freeWorkoutView.setNextButtonClickable(false);
    maskView.animate()
        .translationX(-getWidth())
        .setDuration(500)
        .setListener(new WorkoutMaskListener(this))
        .start();
  }

  public void setAutoPauseEnabled(boolean autoPauseEnabled) {
    this.autoPauseEnabled = autoPauseEnabled;
  }
}
