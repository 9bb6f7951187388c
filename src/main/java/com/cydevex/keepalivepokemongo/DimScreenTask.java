/*
 * Darkens the screen while the overlay shows. It sets full dim and zero screen and button
 * brightness on the shared overlay params, then pushes them to the window manager.
 */
package com.cydevex.keepalivepokemongo;

class DimScreenTask implements Runnable {
  final PokemonGoLauncherService service;

  DimScreenTask(PokemonGoLauncherService service) {
    this.service = service;
  }

  @Override
  public void run() {
    try {
      this.service.overlayViewParams.dimAmount = 1;
      this.service.overlayViewParams.screenBrightness = 0;
      this.service.overlayViewParams.buttonBrightness = 0;
      this.service.overlayView.setLayoutParams(this.service.overlayViewParams);
      this.service.overlayView.requestLayout();
      // Throws if the overlay is not attached; the error is ignored.
      this.service.windowManager.updateViewLayout(this.service.overlayView, this.service.overlayViewParams);
    }
    catch (Exception e) {/* Do nothing if an error occurs */}
  }
}
