/*
 * Builds window parameters for a dimmed full-screen overlay and adds the service's overlay view to
 * the window manager, plus its touch overlay in PATTERN mode. It runs on the worker handler 8 s
 * after LaunchPokemonGoTask2 and reaches the service through that task. The parameters are stored
 * on the service, so they stay available after this task ends.
 */
package com.cydevex.keepalivepokemongo;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

class ShowOverlayDelayedTask implements Runnable {
    final LaunchPokemonGoTask2 parent;

    ShowOverlayDelayedTask(LaunchPokemonGoTask2 theParent) {
        parent = theParent;
    }

    public void run() {
        // create parameters for the overlay view to force full screen
        parent.service.overlayViewParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        // Each run replaces any earlier LayoutParams object. TRANSLUCENT format, a 0.99 dim amount
        // and zero screen and button brightness darken the display while the window is up.
        parent.service.overlayViewParams.gravity = Gravity.CENTER | Gravity.FILL;
        parent.service.overlayViewParams.verticalMargin = 0.0f;
        parent.service.overlayViewParams.dimAmount = 0.99f;
        parent.service.overlayViewParams.screenBrightness = 0F;
        parent.service.overlayViewParams.buttonBrightness = 0F;
        parent.service.overlayViewParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        parent.service.overlayViewParams.verticalWeight = 1.0f;
        if (parent.service.unlockMethod == LockMode.NOTIFICATION_BAR) {
            // if needed, offset based on notification bar height if present
            int statusBarHeight = 0;
            // getIdentifier returns 0 when the platform has no status_bar_height dimension; y then
            // keeps its default and the window gets no offset.
            int resourceId = parent.service.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = parent.service.getResources().getDimensionPixelSize(resourceId);
                parent.service.overlayViewParams.y = statusBarHeight;
            }
            parent.service.overlayViewParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        }

        // If any step in this block throws, including the first addView, the rest of the block is
        // skipped and the exception is dropped. So the touch overlay is never added without the
        // main overlay.
        try {
            // set the overlay to cover the screen in immersive mode
            parent.service.overlayView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // add the overlay to the window manager and show it
            parent.service.windowManager.addView(parent.service.overlayView, parent.service.overlayViewParams);
            parent.service.overlayView.setVisibility(View.VISIBLE);

            // also show the pattern overlay
            if (parent.service.unlockMethod == LockMode.PATTERN) {
                parent.service.touchOverlay.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                // The touch overlay shares overlayViewParams and is added after overlayView, so it is
                // stacked above it.
                parent.service.windowManager.addView(parent.service.touchOverlay, parent.service.overlayViewParams);
                parent.service.touchOverlay.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) { }
    }
}
