/*
 * Reacts to screen lock and unlock events from LockStateListener by changing the shared state of a
 * PokemonGoLauncherService. Both handlers wait 100 ms first. If keep-alive or incubating is on,
 * they hand off to scheduleUnlock. If both are off and an unlock is still pending, they remove the
 * lock view, stop detection, restart the lock check and post a hint on the worker handler. When
 * keep-alive is on, onUnlock also restarts the detection task before doing any of this.
 */
package com.cydevex.keepalivepokemongo;

import java.util.concurrent.TimeUnit;

class DetectionCallback implements LockStateListener {
    final PokemonGoLauncherService service;

    DetectionCallback (PokemonGoLauncherService theService) {
        service = theService;
    }

    @Override
    public void onLock() {
        // lock detected - wait briefly before acting
        while(true) {
            // An interrupted sleep is logged and the loop starts the sleep again, so the handler
            // continues only after one full, uninterrupted 100 ms sleep.
            try {
                Thread.sleep(100);
                break;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Either flag sends control to scheduleUnlock; the teardown below runs only when both
        // flags are false.
        if (service.keepAliveEnabled || service.incubating)
            service.scheduleUnlock();
        else {
            if (service.unlockPending) {
                // The flag is cleared first, so a later lock or unlock event finds nothing pending
                // and skips the teardown and the hint.
                service.unlockPending = false;

                // hide the overlay
                service.removeLockView();

                // stop the periodic detection check
                if (service.detectionFuture != null) {
                    service.detectionFuture.cancel(true);
                }

                // restart the lock check
                if (service.lockCheckFuture != null) {
                    service.lockCheckFuture.cancel(true);
                    // cancel(true) may interrupt a check that is running. The new check first runs
                    // after 2 s and then every half screen timeout, using integer division: 30 s
                    // gives 15 s and 45 s gives 22 s. Nothing is rescheduled if no lock check was
                    // ever started.
                    service.lockCheckFuture = service.scheduler.scheduleAtFixedRate(new LockCheckTask(service), 2,
                            (service.screenTimeoutSeconds / 2), TimeUnit.SECONDS);
                }

                service.workerHandler.post(new DetectionLostNoticeOne(this));
            }
        }
    }

    @Override
    public void onUnlock() {
        // unlock detected - periodically run the detection check
        if (service.keepAliveEnabled) {
            if (service.detectionFuture != null) {
                service.detectionFuture.cancel(true);
            }
            // The old future is cancelled before being replaced, which keeps one detection task at
            // a time. The new task first runs 10 s after the unlock and then every 4 s.
            service.detectionFuture = service.scheduler.scheduleAtFixedRate(new DetectionCheckTask(service), 10,
                    4, TimeUnit.SECONDS);
        }
        while(true) {
            try {
                Thread.sleep(100);
                break;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (service.keepAliveEnabled || service.incubating)
            service.scheduleUnlock();
        else {
            if (service.unlockPending) {
                service.unlockPending = false;

                // hide the overlay
                service.removeLockView();

                // stop the periodic detection check
                if (service.detectionFuture != null) {
                    service.detectionFuture.cancel(true);
                }

                // restart the lock check
                if (service.lockCheckFuture != null) {
                    service.lockCheckFuture.cancel(true);
                    service.lockCheckFuture = service.scheduler.scheduleAtFixedRate(new LockCheckTask(service), 2,
                            (service.screenTimeoutSeconds / 2), TimeUnit.SECONDS);
                }

                service.workerHandler.post(new DetectionLostNoticeTwo(this));
            }
        }
    }
}
