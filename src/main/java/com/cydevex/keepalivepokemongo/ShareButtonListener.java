/*
 * Builds a plain-text ACTION_SEND intent from string resources and shows it in a system chooser.
 */
package com.cydevex.keepalivepokemongo;

import android.content.Intent;
import android.view.View;

class ShareButtonListener implements View.OnClickListener {
    final PokemonGoHelper helper;

    ShareButtonListener(PokemonGoHelper theHelper) {
        helper = theHelper;
    }

    public void onClick(View v) {
        // code to create the share intent popup
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Strings are joined with no separator, so any spacing has to be inside the resources. The
        // subject and the chooser title both end with app_name.
        String shareSubject = helper.getString(R.string.shareSubjectText) +
                helper.getResources().getString(R.string.app_name);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, helper.getString(R.string.shareAuxText) +
                helper.getString(R.string.shareAuxLink));
        helper.startActivity(Intent.createChooser(shareIntent,
                helper.getString(R.string.Share) + helper.getResources().getString(R.string.app_name)));
    }
}
