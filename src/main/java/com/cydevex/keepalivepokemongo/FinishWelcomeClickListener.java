package com.cydevex.keepalivepokemongo;

import android.view.View;

/**
 * This is the onClick listener for the OK button in the WelcomeMessage activity
 * that closes the activity.
 */
class FinishWelcomeClickListener implements View.OnClickListener {
    /**
     * Closes WelcomeMessage when OK is pressed.
     */
    final WelcomeMessage activity;

    FinishWelcomeClickListener(WelcomeMessage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();//closes activity
    }
}
