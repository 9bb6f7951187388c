/*
 * Runnable that LicenseCallback posts when a license check fails with any reason other than 291;
 * it shows a fixed toast through the helper.
 */
package com.cydevex.keepalivepokemongo;

class UnlicensedNoticeTask implements Runnable {
    final LicenseCallback callback;

    UnlicensedNoticeTask(LicenseCallback theParent) {
        callback = theParent;
    }

    public void run() {
        callback.helper.showToast("This App is not licensed.  If you legitimately purchased" +
                " the app, try clearing the application's cache.");
    }
}
