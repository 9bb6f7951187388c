/*
 * Frame layout base for the overlays that records whether a background tint is applied. Subclasses
 * read tinted to decide how to measure and which way to toggle.
 */
package com.cydevex.keepalivepokemongo;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class OverlayFrameLayout extends FrameLayout {
  boolean tinted = false;

  public OverlayFrameLayout(Context context) {
    super(context);
  }

  public void setTint(int a, int r, int g, int b) {
    setBackgroundColor(Color.argb(a, r, g, b));
    tinted = true;
  }
  public void clearTint() {
    tinted = false;
    setBackgroundColor(Color.argb(0, 0, 0, 0));
  }
}
