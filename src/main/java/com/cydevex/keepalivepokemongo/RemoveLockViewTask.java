/*
 * Detaches the lock screen receiver view from the window, ignoring any removal error, then hides
 * it; the reverse of AddLockViewTask.
 */
package com.cydevex.keepalivepokemongo;

import android.view.View;

class RemoveLockViewTask implements Runnable {
  final PokemonGoLauncherService service;

  RemoveLockViewTask(PokemonGoLauncherService service) {
    this.service = service;
  }

  @Override
  public void run() {
    try {
      this.service.windowManager.removeView(this.service.lockScreenReceiver);
    }
    catch (Exception e) {/* Do nothing if an error occurs */}
    this.service.lockScreenReceiver.setVisibility(View.INVISIBLE);
  }
}
