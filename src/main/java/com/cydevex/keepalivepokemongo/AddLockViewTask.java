/*
 * Attaches the service's lock screen receiver view to the window with the lock view params, then
 * makes it visible.
 */
package com.cydevex.keepalivepokemongo;

import android.view.View;

class AddLockViewTask implements Runnable {
  final PokemonGoLauncherService service;

  AddLockViewTask(PokemonGoLauncherService service) {
    this.service = service;
  }

  @Override
  public void run() {
    try {
      this.service.windowManager.addView(this.service.lockScreenReceiver, this.service.lockViewParams);
    }
    catch (Exception e) {/* Do nothing if an error occurs */}
    // Runs even when addView failed.
    this.service.lockScreenReceiver.setVisibility(View.VISIBLE);
  }
}
