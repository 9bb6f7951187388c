package com.cydevex.keepalivepokemongo;

import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;

// The license check callback
@SuppressWarnings("deprecation")
class LicenseCallback implements com.a.a.a.a.m {
    final PokemonGoHelper helper;

    LicenseCallback(PokemonGoHelper theHelper) {
        helper = theHelper;
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called on a thread that
     * has one; nothing happens once the activity is finishing.
     */
    public void a(int reason) {
        // called when the app is licensed

        // check if activity has not been destroyed
        if (helper.isFinishing()) {
            return;
        }

        Handler mHandler = new Handler();
        mHandler.post(new PurchasedNoticeTask(this));
    }

    public void b(int reason) {
        // called when not properly licensed
        // check if activity has not been destroyed
        if (helper.isFinishing()) {
            return; }
        // for any reason other than 291 (retry), inform user that app is not licensed
        if (reason != 291) {
            Handler mHandler = new Handler();
            mHandler.post(new UnlicensedNoticeTask(this));
            // disable the launcher if not licensed
            Intent stopIntent = new Intent(helper.getApplicationContext(),
                    PokemonGoLauncherService.class);
            helper.getApplicationContext().stopService(stopIntent);
            PreferenceManager.getDefaultSharedPreferences(helper.getApplicationContext())
                    .edit().putBoolean("IS_ENABLED", false).apply();
        }
    }

    public void c(int errorCode) {
        // nothing to do in this callback
    }
}
