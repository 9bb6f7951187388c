/*
 * Shows the purchased toast once, then sets PURCHASED in the default preferences so that later
 * runs skip the toast.
 */
package com.cydevex.keepalivepokemongo;

import android.preference.PreferenceManager;

class PurchasedNoticeTask implements Runnable {
    final LicenseCallback callback;

    PurchasedNoticeTask(LicenseCallback theParent) {
        callback = theParent;
    }

    public void run() {
        // show the purchased message only once
        if (!PreferenceManager.getDefaultSharedPreferences(callback.helper.getApplicationContext())
                .getBoolean("PURCHASED", false)) {
            callback.helper.showToast(callback.helper.getString(R.string.purchasedText));
            // apply updates the in-memory value at once, so a run queued right after this one
            // already reads true and shows nothing.
            PreferenceManager.getDefaultSharedPreferences(callback.helper.getApplicationContext())
                    .edit().putBoolean("PURCHASED", true).apply();
        }
    }
}
