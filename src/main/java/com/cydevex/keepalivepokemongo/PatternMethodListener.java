/*
 * Click handler for the pattern radio button. When the button is checked, it stores
 * LockMode.PATTERN under UNLOCK_METHOD and opens SetUnlockPatternActivity if no UNLOCK_PATTERN is
 * stored yet. It then restarts PokemonGoLauncherService whether or not the button is checked.
 */
package com.cydevex.keepalivepokemongo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

class PatternMethodListener implements View.OnClickListener {
    final PokemonGoHelper helper;
    final RadioButton patternMethod;
    final SharedPreferences prefs;

    PatternMethodListener(PokemonGoHelper theHelper, RadioButton thePatternMethod,
                          SharedPreferences thePrefs) {
        helper = theHelper;
        patternMethod = thePatternMethod;
        prefs = thePrefs;
    }

    public void onClick(View v) {
        if (patternMethod.isChecked()) {
            // store the method preference
            prefs.edit().putString("UNLOCK_METHOD",
                    LockMode.PATTERN.name()).apply();
            // if not already set, let user choose a pattern
            String unlockPattern = prefs.getString("UNLOCK_PATTERN", null);
            // Only an absent key leads to the picker; a pattern that is already stored is kept as
            // it is.
            if (unlockPattern == null) {
                Intent patternIntent =
                        new Intent(helper.getApplicationContext(), SetUnlockPatternActivity.class);
                helper.startActivity(patternIntent);
            }
        }
        // stop and restart the launcher service so it can adapt its settings
        Intent launcherIntent =
                new Intent(helper.getApplicationContext(), PokemonGoLauncherService.class);
        // The restart happens right after the picker activity is started, not after a pattern has
        // been chosen, and it also happens when the button is unchecked.
        helper.getApplicationContext().stopService(launcherIntent);
        helper.getApplicationContext().startService(launcherIntent);
    }
}
