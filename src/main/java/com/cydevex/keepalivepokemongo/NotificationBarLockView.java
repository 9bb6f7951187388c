/*
 * Full-screen overlay, inflated from the incubate layout, that starts opaque black and toggles on
 * three quick taps. A tap counts only when the finger lifts within the tap timeout of going down.
 * Taps join a run while each comes within the double-tap timeout plus 100 ms of the last. On the
 * third tap the view either clears its tint and shows the incubate notice, or re-tints black and
 * hides it. Measured height is stretched by the system bar height so the bars are covered too.
 */
package com.cydevex.keepalivepokemongo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class NotificationBarLockView extends OverlayFrameLayout {
  /**
   * Real display height minus usable height, e.g. 2340 - 2214 = 126 pixels for the bars.
   */
  private final int heightOffset;
  private PokemonGoLauncherService service;
  int tapCount = 0;//count of taps
  long lastTapTime = 0;
  long downTime = 0;

  private final SharedPreferences preferences;

  public NotificationBarLockView(Context context) {
    super(context);
    service = (PokemonGoLauncherService) context;
    inflate(context, R.layout.incubate_layout, this);
    DisplayMetrics metrics = new DisplayMetrics();

    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getRealMetrics(metrics);

    int realHeight = metrics.heightPixels;
    wm.getDefaultDisplay().getMetrics(metrics);
    int usableHeight = metrics.heightPixels;
    heightOffset = realHeight - usableHeight;//height taken by the system bars
    setFitsSystemWindows(false);//makes the layout go under the status bar and navigation bar

    setTint(255, 0, 0, 0);

    preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Adding the offset to the spec raises its size part and keeps its mode bits.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec + heightOffset);//always ensure we cover the nav bar height
    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec + heightOffset);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downTime = System.currentTimeMillis();
        break;
      case MotionEvent.ACTION_UP:
        // A press held longer than the tap timeout resets the run, so a long press breaks any
        // partial sequence.
        if ((System.currentTimeMillis() - downTime) > ViewConfiguration.getTapTimeout()) {
          tapCount = 0;
          lastTapTime = 0;
        } else {
          // tapCount > 0 means a previous tap exists. For example, with a 300 ms double-tap
          // timeout, taps 250 ms apart count 1, 2, 3, while a 450 ms gap restarts at 1.
          if ((tapCount > 0) && ((System.currentTimeMillis() - lastTapTime) < (ViewConfiguration.getDoubleTapTimeout() + 100))) {
            tapCount++;
          } else {//start over
            tapCount = 1;
          }
          lastTapTime = System.currentTimeMillis();

          // Only exactly 3 toggles; a fourth quick tap makes 4 and does nothing until a new run
          // starts.
          if (tapCount == 3) {
            if (tinted) {
              clearTint();
              service.showIncubateNotice();
            } else {
              setTint(255, 0, 0, 0);
              service.hideIncubateNotice();
            }
          }
        }
        break;
    }
    // Returning true for every event, including the down, keeps the later events of each gesture
    // coming to this view.
    return true;
  }


}
