/*
 * Click handler that stores the checkbox state under TAP_TO_LOCK, the key LaunchPokemonGoTask2
 * reads (default true) to decide whether to start periodic detection. It shows a toast about slow
 * detection only when the box is checked.
 */
package com.cydevex.keepalivepokemongo;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class TapToLockListener implements View.OnClickListener {
    final PokemonGoHelper helper;
    final SharedPreferences prefs;
    final CheckBox tapToLock;

    TapToLockListener(PokemonGoHelper theHelper, SharedPreferences thePrefs, CheckBox theTapToLock) {
        helper = theHelper;
        prefs = thePrefs;
        tapToLock = theTapToLock;
    }

    public void onClick(View v) {
        // store Tap to Lock preference
        prefs.edit().putBoolean("TAP_TO_LOCK", tapToLock.isChecked()).apply();
        // if we enable Tap to Lock, show a warning
        if (tapToLock.isChecked()) {
            helper.showToast("If not launching Pokemon GO from Keep Alive, it may take" +
                    " some time before the triple tap can be detected");
        }
    }
}
