/*
 * Click handler for the triple-tap radio button. When the button is checked, it stores
 * LockMode.TRIPLE_TAP by its enum name under UNLOCK_METHOD. On every click it restarts
 * PokemonGoLauncherService.
 */
package com.cydevex.keepalivepokemongo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

class TripleTapMethodListener implements View.OnClickListener {
    final PokemonGoHelper helper;
    final RadioButton tripleTapMethod;
    final SharedPreferences prefs;

    TripleTapMethodListener(PokemonGoHelper theHelper, RadioButton theTripleTapMethod,
                          SharedPreferences thePrefs) {
        helper = theHelper;
        tripleTapMethod = theTripleTapMethod;
        prefs = thePrefs;
    }

    public void onClick(View v) {
        if (tripleTapMethod.isChecked()) {
            // store the method preference
            prefs.edit().putString("UNLOCK_METHOD",
                    LockMode.TRIPLE_TAP.name()).apply();
        }
        // stop and restart the launcher service so it can adapt its settings
        Intent launcherIntent =
                new Intent(helper.getApplicationContext(), PokemonGoLauncherService.class);
        // Stopping before starting makes the service pick up the stored mode on its next start;
        // the restart happens even when the button is unchecked.
        helper.getApplicationContext().stopService(launcherIntent);
        helper.getApplicationContext().startService(launcherIntent);
    }
}
