/*
 * Click handler that turns the launcher off: it records IS_ENABLED as false, stops
 * PokemonGoLauncherService through an explicit intent and disables the stored button.
 */
package com.cydevex.keepalivepokemongo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

class DisableLauncherListener implements View.OnClickListener {
    final PokemonGoHelper helper;
    final SharedPreferences prefs;
    final AppCompatButton disableButton;

    DisableLauncherListener(PokemonGoHelper theHelper, SharedPreferences thePrefs,
                            AppCompatButton theDisableButton) {
        helper = theHelper;
        prefs = thePrefs;
        disableButton = theDisableButton;
    }

    public void onClick(View v) {
        // stop the Pokemon GO launcher service
        // remember that the launcher is disabled (stopped)
        prefs.edit().putBoolean("IS_ENABLED", false).apply();
        // The flag is written before the stop; apply updates the in-memory preferences at once and
        // writes them to disk in the background.
        Intent stopIntent = new Intent(helper.getApplicationContext(), PokemonGoLauncherService.class);
        helper.stopService(stopIntent);
        disableButton.setEnabled(false);
    }
}
