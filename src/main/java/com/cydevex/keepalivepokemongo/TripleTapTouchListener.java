/*
 * Counts quick taps on the unlock icon, storing the state on the lock view, and calls
 * toggleIncubatorFromIntent on the third. A press held longer than the tap timeout resets the run.
 * A tap joins the run only within the double-tap timeout plus 100 ms of the previous tap.
 */
package com.cydevex.keepalivepokemongo;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

class TripleTapTouchListener implements View.OnTouchListener {
  final TripleTapLockView lockView;

  TripleTapTouchListener(TripleTapLockView lockView) {
    this.lockView = lockView;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        this.lockView.downTime = System.currentTimeMillis();
        break;
      case MotionEvent.ACTION_UP:
        if ((System.currentTimeMillis() - this.lockView.downTime) > ViewConfiguration.getTapTimeout()) {
          this.lockView.tapCount = 0;
          this.lockView.lastTapTime = 0;
        }
        else {
          if ((this.lockView.tapCount > 0) &&
                  ((System.currentTimeMillis() - this.lockView.lastTapTime) < (ViewConfiguration.getDoubleTapTimeout() + 100))) {
            this.lockView.tapCount++;
          }
          else {//start over
            this.lockView.tapCount = 1;
          }
          this.lockView.lastTapTime = System.currentTimeMillis();

          // Only exactly 3 toggles; further quick taps count 4, 5 without toggling until a slow
          // gap restarts the count at 1.
          if (this.lockView.tapCount == 3) {
            this.lockView.service.toggleIncubatorFromIntent();
          }
        }
        break;
    }
    return true;
  }
}
