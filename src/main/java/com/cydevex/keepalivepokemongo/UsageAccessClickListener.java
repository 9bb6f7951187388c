package com.cydevex.keepalivepokemongo;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * This is the onClick listener that opens the usage access settings and closes MainActivity.
 */
class UsageAccessClickListener implements View.OnClickListener {
    /**
     * Opens usage access settings so the app can read usage stats.
     */
    final MainActivity activity;

    UsageAccessClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        activity.startActivity(intent);
        // MainActivity is finished after the settings screen starts.
        activity.finish();//closes activity
    }
}
