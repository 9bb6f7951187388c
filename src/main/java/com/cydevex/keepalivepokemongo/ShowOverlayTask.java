/*
 * Shows the dimmed full-screen overlay at once. It builds the same window parameters as
 * ShowOverlayDelayedTask but takes the service directly instead of going through a launch task.
 * The parameters are kept on the service and, in PATTERN mode, are also used for the touch
 * overlay.
 */
package com.cydevex.keepalivepokemongo;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

class ShowOverlayTask implements Runnable {
    final PokemonGoLauncherService service;

    ShowOverlayTask(PokemonGoLauncherService theService) {
        service = theService;
    }
    public void run() {
        // create parameters for the overlay view to force full screen
        service.overlayViewParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        // Each run replaces the service's LayoutParams. A 0.99 dim amount with zero screen and
        // button brightness darkens the display, and MATCH_PARENT height with FILL gravity
        // stretches the window over the screen.
        service.overlayViewParams.gravity = Gravity.CENTER | Gravity.FILL;
        service.overlayViewParams.verticalMargin = 0.0f;
        service.overlayViewParams.dimAmount = 0.99f;
        service.overlayViewParams.screenBrightness = 0F;
        service.overlayViewParams.buttonBrightness = 0F;
        service.overlayViewParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        service.overlayViewParams.verticalWeight = 1.0f;

        if (service.unlockMethod == LockMode.NOTIFICATION_BAR) {
            // if needed, offset based on notification bar height if present
            int statusBarHeight = 0;
            int resourceId = service.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            // A zero identifier means the dimension is absent; y then keeps its default and the
            // window gets no offset.
            if (resourceId > 0) {
                statusBarHeight = service.getResources().getDimensionPixelSize(resourceId);
                service.overlayViewParams.y = statusBarHeight;
            }
            service.overlayViewParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        }

        // Any exception is dropped. If adding overlayView throws, its visibility change and all
        // touch overlay steps are skipped as well.
        try {
            // set the overlay to cover the screen in immersive mode
            service.overlayView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // add the overlay to the window manager and show it
            service.windowManager.addView(service.overlayView, service.overlayViewParams);
            service.overlayView.setVisibility(View.VISIBLE);

            // also show the pattern overlay
            if (service.unlockMethod == LockMode.PATTERN) {
                service.touchOverlay.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                // Reusing overlayViewParams gives the touch overlay the same size, type and offset
                // as the main overlay.
                service.windowManager.addView(service.touchOverlay, service.overlayViewParams);
                service.touchOverlay.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) { }
    }
}
