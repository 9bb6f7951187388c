/*
 * On a broadcast, reads the screen-off timeout in milliseconds, with 15000 if the read fails, and
 * converts it to seconds. It schedules the lock check every half timeout, starting after 5
 * seconds, then registers the close-dialogs monitor.
 */
package com.cydevex.keepalivepokemongo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.concurrent.TimeUnit;

class ScreenTimeoutReceiver extends BroadcastReceiver {
  final PokemonGoLauncherService service;

  ScreenTimeoutReceiver(PokemonGoLauncherService service) {
    super();
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      this.service.screenTimeoutSeconds = Settings.System.getInt(this.service.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);//in millis
    }
    catch (Exception e) {
      this.service.screenTimeoutSeconds = 15000L;//15 seconds
    }
    // Integer division: the fallback 15000 becomes 15 s, and 15 / 2 gives a 7 s period.
    this.service.screenTimeoutSeconds = this.service.screenTimeoutSeconds / 1000;

    this.service.lockCheckFuture = this.service.scheduler.scheduleAtFixedRate(new LockCheckTask(this.service), 5, this.service.screenTimeoutSeconds / 2, TimeUnit.SECONDS);
    this.service.closeDialogsMonitor.register();
  }
}
