/*
 * Handles a click on the rate button by starting a view intent for a market details link built
 * from the helper's package name, so the device's store app opens this app's page.
 */
package com.cydevex.keepalivepokemongo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateButtonListener implements View.OnClickListener {
    final PokemonGoHelper helper;

    RateButtonListener(PokemonGoHelper theHelper) {
        helper = theHelper;
    }

    /**
     * Opens the app's page in the store app.
     */
    public void onClick(View v) {
        helper.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + helper.getPackageName())));
    }
}
