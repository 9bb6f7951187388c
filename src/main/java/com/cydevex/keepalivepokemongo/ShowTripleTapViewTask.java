/*
 * Makes the service's touch overlay visible; touchOverlay is set by LockModeSetupTask in PATTERN
 * mode.
 */
package com.cydevex.keepalivepokemongo;

import android.view.View;

class ShowTripleTapViewTask implements Runnable {
    final PokemonGoLauncherService service;

    ShowTripleTapViewTask(PokemonGoLauncherService service) {
        this.service = service;
    }

    @Override
    public void run() {
        this.service.touchOverlay.setVisibility(View.VISIBLE);
    }
}
