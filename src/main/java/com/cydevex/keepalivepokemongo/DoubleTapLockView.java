package com.cydevex.keepalivepokemongo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * Overlay that counts quick taps to toggle incubation when tap-to-lock is enabled.
 * It only takes up the screen while tinted.
 */
public class DoubleTapLockView extends OverlayFrameLayout {
  Handler handler = new Handler();
  /**
   * Counts quick taps and toggles incubation on the third.
   */
  int tapCount = 0;//count of taps
  long lastTapTime = 0;
  long downTime = 0;
  private int heightOffset = 0;

  private final SharedPreferences preferences;

  private PokemonGoLauncherService service;
  private  boolean toggled = false;

  public DoubleTapLockView(Context context) {
    super(context);
    service = (PokemonGoLauncherService) context;
    DisplayMetrics metrics = new DisplayMetrics();

    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getRealMetrics(metrics);

    int realHeight = metrics.heightPixels;
    wm.getDefaultDisplay().getMetrics(metrics);
    int usableHeight = metrics.heightPixels;
    // Height of the system bars, e.g. a real height of 2340 px and a usable height of 2214 px give
    // 126 px.
    heightOffset = realHeight - usableHeight;

    preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // When untinted the view measures 0 by 0, so it covers nothing and gets no touches.
    if (tinted) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec + heightOffset);
      setMeasuredDimension(widthMeasureSpec, heightMeasureSpec + heightOffset);
    }
    else {
      super.onMeasure(0, 0);
      setMeasuredDimension(0, 0);
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
      // Tap-to-lock defaults to true when unset, as everywhere else. A tap counts once, at its
      // first touch: a down on the view, or the outside touch its window is told of.
      if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_OUTSIDE)
              && preferences.getBoolean("TAP_TO_LOCK", true)) {
        // A tap within the double-tap timeout of the previous one counts; a slower one restarts at
        // 0.
        if ((System.currentTimeMillis() - lastTapTime) < ViewConfiguration.getDoubleTapTimeout()) {
          tapCount++;
        } else {//start over
          tapCount = 0;
        }
        lastTapTime = System.currentTimeMillis();
        // The count starts at 0, so 2 is reached on the third quick tap.
        if (tapCount == 2) {
          // When toggled is set it is cleared and the intent path runs; otherwise the service path
          // runs.
          if (toggled) {
            toggled = false;
            service.toggleIncubatorFromIntent();
          } else
            service.toggleIncubatorFromService();
        }

      }
    // Always consumes the touch, so nothing under the overlay receives it.
    return true;
  }
}
