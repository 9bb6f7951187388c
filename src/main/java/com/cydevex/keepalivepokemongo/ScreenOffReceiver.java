/*
 * On screen off, stops both periodic checks and resets the session. It hides and detaches the
 * overlay on the worker handler, clears the pending-unlock and keep-alive flags, and turns
 * incubation off if it was on. It then removes the lock view, refreshes the notification and stops
 * listening for dialog closes.
 */
package com.cydevex.keepalivepokemongo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {
  final PokemonGoLauncherService service;

  ScreenOffReceiver(PokemonGoLauncherService service) {
    super();
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (this.service.detectionFuture != null) {
      this.service.detectionFuture.cancel(true);
    }
    if (this.service.lockCheckFuture != null) {
      this.service.lockCheckFuture.cancel(true);
    }

    this.service.workerHandler.post(new HideLockViewTask(this));

    this.service.unlockPending = false;
    this.service.keepAliveEnabled = false;
    if (this.service.incubating) {
      this.service.toggleIncubate();
    }
    this.service.removeLockView();
    this.service.updateNotification();
    this.service.closeDialogsMonitor.unregister();
  }
}
