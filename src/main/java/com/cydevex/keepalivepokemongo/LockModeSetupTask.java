/*
 * Builds the lock views on the service according to its unlockMethod. The double-tap view always
 * becomes lockScreenReceiver. The switch then sets overlayView to a triple-tap view, an inflated
 * pattern layout or a notification bar view. Only PATTERN also sets patternView and touchOverlay,
 * so code using those fields needs that mode.
 */
package com.cydevex.keepalivepokemongo;

import android.view.LayoutInflater;

/**
 * Creates the tap overlay and the lock screen views for the configured lock mode.
 */
class LockModeSetupTask implements Runnable {
  final PokemonGoLauncherService service;

  private void inflateDoubleTapLockModeView() {
    service.lockScreenReceiver = new DoubleTapLockView(service);
  }

  private void inflatePatternView() {
    // Inflated with no parent so it can be handed to the window manager later.
    service.overlayView = LayoutInflater.from(service.getApplicationContext()).inflate(R.layout.pattern_lock_screen_view, null);
    service.patternView = service.overlayView.findViewById(R.id.unlockView);
    service.patternView.setInStealthMode(false);
    service.patternView.setOnPatternListener(service);

    service.touchOverlay = LayoutInflater.from(service.getApplicationContext()).inflate(R.layout.black_layout, null);
    service.touchOverlay.setOnTouchListener(service);
    // The service handles both pattern events and touches on the pattern view and on the black
    // touch overlay.
    service.patternView.setOnTouchListener(service);
  }

  private void inflateTripleTapLockModeView() {
    service.overlayView = new TripleTapLockView(service);
  }

  LockModeSetupTask(PokemonGoLauncherService service) {
    this.service = service;
  }

  @Override
  public void run() {
    inflateDoubleTapLockModeView();

    switch (service.unlockMethod) {
      case TRIPLE_TAP:
        inflateTripleTapLockModeView();
        break;

      case PATTERN:
        inflatePatternView();
        break;

      case NOTIFICATION_BAR:
        service.overlayView = new NotificationBarLockView(service);
        break;

      default:
        break;
    }
  }
}
