/*
 * Click handler that always opens SetUnlockPatternActivity so the pattern can be changed;
 * PatternMethodListener opens it only when no pattern is stored.
 */
package com.cydevex.keepalivepokemongo;

import android.content.Intent;
import android.view.View;

class SetPatternListener implements View.OnClickListener {
    final PokemonGoHelper helper;

    SetPatternListener(PokemonGoHelper theHelper) {
        helper = theHelper;
    }

    public void onClick(View v) {
        Intent patternIntent =
                new Intent(helper.getApplicationContext(), SetUnlockPatternActivity.class);
        helper.startActivity(patternIntent);
    }
}
