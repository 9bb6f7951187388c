/*
 * Starts a keep-alive session. It may restart periodic detection, then marks an unlock as pending,
 * adds the lock view, launches the target package, shows a wait hint and shows the overlay 8 s
 * later through ShowOverlayDelayedTask. Setting unlockPending here is what lets DetectionCallback
 * tear the session down later.
 */
package com.cydevex.keepalivepokemongo;

import android.content.Intent;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

class LaunchPokemonGoTask2 implements Runnable {
    final PokemonGoLauncherService service;

    LaunchPokemonGoTask2(PokemonGoLauncherService theService) {
        service = theService;
    }

    public void run() {
        // TAP_TO_LOCK defaults to true, so detection runs unless the option was unticked; it first
        // fires after 5 s and then every 5 s.
        if (service.prefs.getBoolean("TAP_TO_LOCK", true)) {
            // start periodic detection
            if (service.detectionFuture != null) {
                service.detectionFuture.cancel(true);
            }
            service.detectionFuture = service.scheduler.scheduleAtFixedRate(new DetectionCheckTask(service), 5,
                    5, TimeUnit.SECONDS);
        }
        service.unlockPending = true;
        service.addLockView();
        Intent launchIntent = service.getPackageManager().getLaunchIntentForPackage(
                "com.nianticlabs.pokemongo");
        // A null intent means the package has no launch activity on this device; the hint and the
        // delayed overlay still follow.
        if (launchIntent != null){service.startActivity(launchIntent);
        }

        service.showHint("Please wait a few seconds while we launch Pokémon GO before" +
                " locking your screen.", Toast.LENGTH_LONG);

        // wait a bit for the app to launch before showing overlay
        service.workerHandler.postDelayed(new ShowOverlayDelayedTask(this), 8000);
    }
}
