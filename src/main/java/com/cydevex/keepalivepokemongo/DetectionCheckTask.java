package com.cydevex.keepalivepokemongo;

/**
 * Repeatedly scheduled when Triple Tap to Lock is enabled. It checks that PokemonGo is still
 * in the foreground, removing the lock screen overlay if it is not.
 */
class DetectionCheckTask implements Runnable {
  final PokemonGoLauncherService service;

  DetectionCheckTask(PokemonGoLauncherService service) {
    this.service = service;
  }

  @Override
  public void run() {
    // Nothing happens while the game stays in front.
    if (!this.service.isPokemonGoForeground()) {
      if (this.service.incubating || this.service.keepAliveEnabled) {
        this.service.scheduleUnlock();
        // With tap-to-lock off, the repeating check stops after scheduling the unlock.
        if (!this.service.prefs.getBoolean("TAP_TO_LOCK", true) && this.service.detectionFuture != null) {
          this.service.detectionFuture.cancel(true);
        }
      }
      else {
        // Clears the pending flag and stops the checks, since nothing keeps the overlay.
        this.service.unlockPending = false;
        this.service.removeLockView();
        this.service.workerHandler.post(new NoLongerDetectNoticeFromCheck(this));
        if (this.service.detectionFuture != null) {
          this.service.detectionFuture.cancel(true);
        }
      }
    }
  }
}
