/*
 * Detaches the touch overlay from the window and ignores any error, such as the overlay not being
 * attached.
 */
package com.cydevex.keepalivepokemongo;

class RemoveBlackLayerTask implements Runnable {
  final PokemonGoLauncherService service;

  RemoveBlackLayerTask(PokemonGoLauncherService service) {
    this.service = service;
  }

  @Override
  public void run() {
    try {
      this.service.windowManager.removeView(this.service.touchOverlay);
    }
    catch (Exception e) {/* Do nothing if an error occurs */}
  }
}
