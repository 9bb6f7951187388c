/*
 * Detaches both the overlay view and the touch overlay. Each is in its own try, so a failure on
 * one still lets the other be removed. A view is hidden only after its removal succeeds.
 */
package com.cydevex.keepalivepokemongo;

import android.view.View;

class RemoveLockViewsTask implements Runnable {
  final PokemonGoLauncherService service;

  RemoveLockViewsTask(PokemonGoLauncherService service) {
    this.service = service;
  }

  @Override
  public void run() {
    try {
      this.service.windowManager.removeView(this.service.overlayView);
      this.service.overlayView.setVisibility(View.INVISIBLE);
    }
    catch (Exception e) {/* Do nothing if an error occurs */}
    try {
      this.service.windowManager.removeView(this.service.touchOverlay);
      this.service.touchOverlay.setVisibility(View.INVISIBLE);
    }
    catch (Exception e) {/* Do nothing if an error occurs */}
  }
}
