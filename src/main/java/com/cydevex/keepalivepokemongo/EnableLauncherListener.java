package com.cydevex.keepalivepokemongo;

import android.content.SharedPreferences;
import android.view.View;

class EnableLauncherListener implements View.OnClickListener {
    final PokemonGoHelper helper;
    final SharedPreferences prefs;

    EnableLauncherListener(PokemonGoHelper theHelper, SharedPreferences thePrefs) {
        helper = theHelper;
        prefs = thePrefs;
    }

    public void onClick(View v) {
        // launch the Pokemon GO launcher service
        // remember that the launcher is enabled (started)
        prefs.edit().putBoolean("IS_ENABLED", true).apply();
        // IS_ENABLED is saved before the launcher starts, so it stays true even if starting
        // throws.
        helper.startSmartLauncher(v);
    }
}
