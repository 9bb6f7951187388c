package com.cydevex.keepalivepokemongo;

/**
 * Returns the overlay window to normal brightness after DimScreenTask.
 */
class RestoreBrightnessTask implements Runnable {
  final PokemonGoLauncherService service;

  RestoreBrightnessTask(PokemonGoLauncherService service) {
    this.service = service;
  }

  @Override
  public void run() {
    try {
      this.service.overlayViewParams.dimAmount = 0;
      // -1 lets the screen and the buttons follow the system brightness instead of forcing a value.
      this.service.overlayViewParams.screenBrightness = -1;
      this.service.overlayViewParams.buttonBrightness = -1;
      this.service.overlayView.setLayoutParams(this.service.overlayViewParams);
      this.service.overlayView.requestLayout();
      // updateViewLayout throws if the overlay is not attached; any error leaves the screen as it
      // was.
      this.service.windowManager.updateViewLayout(this.service.overlayView, this.service.overlayViewParams);
    }
    catch (Exception e) {/* Do nothing if an error occurs */}
  }
}
