/*
 * Hides the service's overlay view and detaches it from the window, ignoring any removal error
 * such as the view not being attached.
 */
package com.cydevex.keepalivepokemongo;

import android.view.View;

class HideLockViewTask implements Runnable {
  final ScreenOffReceiver receiver;

  HideLockViewTask(ScreenOffReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public void run() {
    this.receiver.service.overlayView.setVisibility(View.INVISIBLE);
    try {
      this.receiver.service.windowManager.removeView(this.receiver.service.overlayView);
    }
    catch (Exception e) {/* Do nothing if an error occurs */}
  }
}
