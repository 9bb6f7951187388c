/*
 * Removes the full-screen overlay from the window manager, and also the touch overlay in PATTERN
 * mode. Each view is hidden first, so it disappears even if the removal fails.
 */
package com.cydevex.keepalivepokemongo;

import android.view.View;

class HideOverlayTask implements Runnable {
    final PokemonGoLauncherService service;

    HideOverlayTask(PokemonGoLauncherService theService) {
        service = theService;
    }
    public void run() {
        service.overlayView.setVisibility(View.INVISIBLE);
        // removeView errors, such as those from a view that is not attached, are ignored, so this
        // task can run when no overlay is showing.
        try {
            service.windowManager.removeView(service.overlayView);
        } catch (Exception ignored) { }
        if (service.unlockMethod == LockMode.PATTERN) {
            service.touchOverlay.setVisibility(View.INVISIBLE);
            try { service.windowManager.removeView(service.touchOverlay);
            } catch (Exception ignored) { }
        }
    }
}
