/*
 * Click handler that copies the checkbox's current state into the HIDE_HINTS preference on every
 * click, so the stored value matches the box after each toggle.
 */
package com.cydevex.keepalivepokemongo;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class HideHintsListener implements View.OnClickListener {
    final PokemonGoHelper helper;
    final SharedPreferences prefs;
    final CheckBox hideHints;

    HideHintsListener(PokemonGoHelper theHelper, SharedPreferences thePrefs, CheckBox theHideHints) {
        helper = theHelper;
        prefs = thePrefs;
        hideHints = theHideHints;
    }

    public void onClick(View v) {
        // store hide hints preference
        prefs.edit().putBoolean("HIDE_HINTS", hideHints.isChecked()).apply();
    }
}
