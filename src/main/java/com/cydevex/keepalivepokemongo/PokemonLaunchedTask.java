/*
 * Shows a long hint that the game has launched, adding the triple-tap notice when tap-to-lock is
 * on (true if unset). In that case it also restarts the detection check, first after 2 seconds and
 * then every 5.
 */
package com.cydevex.keepalivepokemongo;

import android.widget.Toast;

import java.util.concurrent.TimeUnit;

class PokemonLaunchedTask implements Runnable {
  final PokemonGoLauncherService service;

  PokemonLaunchedTask(PokemonGoLauncherService service) {
    this.service = service;
  }

  @Override
  public void run() {
    String notice = this.service.getString(R.string.pokemonLaunchedText);
    if (this.service.prefs.getBoolean("TAP_TO_LOCK", true)) {
      notice += "\n" + this.service.getString(R.string.tripleTapNoticeText);
    }
    this.service.showHint(notice, Toast.LENGTH_LONG);

    if (this.service.prefs.getBoolean("TAP_TO_LOCK", true)) {
      if (this.service.detectionFuture != null) {
        // Cancelling the old future first leaves only one checker running.
        this.service.detectionFuture.cancel(true);
      }

      this.service.detectionFuture = this.service.scheduler.scheduleAtFixedRate(new DetectionCheckTask(this.service), 2, 5, TimeUnit.SECONDS);
    }
  }
}
