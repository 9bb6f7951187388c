/*
 * Reacts to changes of the system screen-off timeout by rereading it and restarting the lock check
 * at half that period, after a 5 second delay. The setting is in milliseconds, falls back to 15000
 * if it cannot be read, and is then converted to seconds.
 */
package com.cydevex.keepalivepokemongo;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import java.util.concurrent.TimeUnit;

class ScreenTimeoutObserver extends ContentObserver {
  final PokemonGoLauncherService service;

  public ScreenTimeoutObserver(PokemonGoLauncherService service, Handler handler) {
    super(handler);
    this.service = service;
  }

  @Override
  public void onChange(boolean selfChange) {
    super.onChange(selfChange);
    try {
      this.service.screenTimeoutSeconds = Settings.System.getInt(this.service.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);//in millis
    }
    catch (Exception e) {
      this.service.screenTimeoutSeconds = 15000L;//15 seconds
    }
    this.service.screenTimeoutSeconds = this.service.screenTimeoutSeconds / 1000;
    if (this.service.lockCheckFuture != null) {
      // Cancelling first keeps a single lock check running.
      this.service.lockCheckFuture.cancel(true);
    }
    // E.g. 30000 ms becomes 30 s, so the check runs every 15 s.
    this.service.lockCheckFuture = this.service.scheduler.scheduleAtFixedRate(new LockCheckTask(this.service), 5, this.service.screenTimeoutSeconds / 2, TimeUnit.SECONDS);
  }
}
