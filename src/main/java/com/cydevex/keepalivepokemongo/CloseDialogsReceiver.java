package com.cydevex.keepalivepokemongo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the home key and recent apps to the monitor's listener; any other reason, or none, is
 * ignored.
 */
class CloseDialogsReceiver extends BroadcastReceiver {
    final CloseDialogsMonitor monitor;

    CloseDialogsReceiver(CloseDialogsMonitor theMonitor) {
        monitor = theMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason)) {
            monitor.listener.onLock();
        } else if ("recentapps".equals(reason)) {
            monitor.listener.onUnlock();
        }
    }
}
