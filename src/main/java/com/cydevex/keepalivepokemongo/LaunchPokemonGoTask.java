/*
 * Starts the target app and puts the lock view up. When tap-to-lock is on (true if unset), it
 * replaces any running detection check with one that first runs after 5 seconds and then every 5.
 * It marks an unlock as pending, adds the lock view, and opens the package's launch intent if one
 * exists.
 */
package com.cydevex.keepalivepokemongo;

import android.content.Intent;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

class LaunchPokemonGoTask implements Runnable {
  final PokemonGoLauncherService service;

  LaunchPokemonGoTask(PokemonGoLauncherService service) {
    this.service = service;
  }

  @Override
  public void run() {
    if (this.service.prefs.getBoolean("TAP_TO_LOCK", true)) {
      if (this.service.detectionFuture != null) {
        this.service.detectionFuture.cancel(true);
      }

      this.service.detectionFuture = this.service.scheduler.scheduleAtFixedRate(new DetectionCheckTask(this.service), 5, 5, TimeUnit.SECONDS);
    }
    this.service.unlockPending = true;
    this.service.addLockView();

    Intent launchIntent = this.service.getPackageManager().getLaunchIntentForPackage("com.nianticlabs.pokemongo");
    if (launchIntent != null) {
      this.service.startActivity(launchIntent);//null pointer check in case package name was not found
    }

    String notice = this.service.getString(R.string.launchPokemonText);
    if (this.service.prefs.getBoolean("TAP_TO_LOCK", true)) {
      notice += "\n" + this.service.getString(R.string.tripleTapNoticeText);
    }

    // If keep-alive or incubation is already on, a short relaunch hint replaces the longer launch
    // notice.
    if (this.service.keepAliveEnabled || this.service.incubating) {
      this.service.showHint(this.service.getString(R.string.relaunch), Toast.LENGTH_SHORT);
    }
    else {
      this.service.showHint(notice, Toast.LENGTH_LONG);
    }
  }
}
