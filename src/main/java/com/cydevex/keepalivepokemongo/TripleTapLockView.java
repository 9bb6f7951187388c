/*
 * Full-screen lock overlay inflated from the triple-tap layout. Touches on its unlock icon go to a
 * TripleTapTouchListener, which keeps its tap state in this view's fields and calls the service on
 * a third quick tap. Measured height is increased by the system bar height so the bars are
 * covered.
 */
package com.cydevex.keepalivepokemongo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Lock screen overlay whose unlock icon toggles incubation on a triple tap.
 */
public class TripleTapLockView extends OverlayFrameLayout {
  private final ImageView unlockIcon;
  private final int heightOffset;
  PokemonGoLauncherService service;

  /**
   * Package-visible so the touch listener can read and update them.
   */
  int tapCount = 0;//count of taps
  long lastTapTime = 0;
  long downTime = 0;

  private final SharedPreferences preferences;

  public TripleTapLockView(Context context) {
    super(context);
    service = (PokemonGoLauncherService) context;
    inflate(context, R.layout.triple_tap_lock_screen_view, this);
    unlockIcon = findViewById(R.id.unlockIcon);

    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getRealMetrics(metrics);
    int realHeight = metrics.heightPixels;
    wm.getDefaultDisplay().getMetrics(metrics);
    int usableHeight = metrics.heightPixels;
    // Real minus usable display height, e.g. 1920 - 1794 = 126 pixels.
    heightOffset = realHeight - usableHeight;
    // Lets the layout extend under the system bars instead of being padded for them.
    setFitsSystemWindows(false);

    preferences = PreferenceManager.getDefaultSharedPreferences(context);

    unlockIcon.setOnTouchListener(new TripleTapTouchListener(this));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec + heightOffset);
    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec + heightOffset);
  }

}
