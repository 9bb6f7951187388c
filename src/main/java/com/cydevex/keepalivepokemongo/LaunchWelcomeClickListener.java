package com.cydevex.keepalivepokemongo;

import android.content.Intent;
import android.view.View;

/**
 * This is the onClick listener that opens the WelcomeMessage activity.
 */
class LaunchWelcomeClickListener implements View.OnClickListener {
    /**
     * Opens WelcomeMessage from PokemonGoHelper.
     */
    final PokemonGoHelper helper;

    LaunchWelcomeClickListener(PokemonGoHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        // The intent targets WelcomeMessage using the helper's application context.
        helper.startActivity(new Intent(helper.getApplicationContext(), WelcomeMessage.class));
    }
}
