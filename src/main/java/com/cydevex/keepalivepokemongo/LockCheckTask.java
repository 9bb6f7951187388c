package com.cydevex.keepalivepokemongo;

/**
 * Scheduled at half of the screen timeout to check whether PokemonGo is still in the foreground.
 */
class LockCheckTask implements Runnable {
  final PokemonGoLauncherService service;

  LockCheckTask(PokemonGoLauncherService service) {
    this.service = service;
  }

  @Override
  public void run() {
    // Three outcomes: lock while in front, drop the overlay when nothing keeps it, else reschedule
    // the unlock.
    if (this.service.isPokemonGoForeground()) {
      // Skipped while a launch has just hidden the overlay.
      if (!this.service.unlockPending) {
        this.service.startPatternLock();
      }
    }
    else if (!this.service.incubating && !this.service.keepAliveEnabled) {
      if (this.service.unlockPending) {
        this.service.unlockPending = false;
        this.service.removeLockView();
        // The notice goes through workerHandler instead of being shown from the scheduler thread.
        this.service.workerHandler.post(new NoLongerDetectNoticeTask(this));
      }
    }
    else {
      this.service.scheduleUnlock();
    }
  }
}
