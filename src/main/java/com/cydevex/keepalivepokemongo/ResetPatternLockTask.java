package com.cydevex.keepalivepokemongo;

/**
 * Toggles incubation first, then clears the pattern view.
 */
class ResetPatternLockTask implements Runnable {
    final PokemonGoLauncherService service;


    ResetPatternLockTask(PokemonGoLauncherService service) {
        this.service = service;
    }

    @Override
    public void run() {
        this.service.toggleIncubate();
        // patternView is created by LockModeSetupTask only in PATTERN mode.
        this.service.patternView.clearPattern();
    }
}
