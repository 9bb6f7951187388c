/*
 * Click handler for the notification-bar radio button. When the button is checked, it stores
 * LockMode.NOTIFICATION_BAR by its enum name under UNLOCK_METHOD. On every click it restarts
 * PokemonGoLauncherService.
 */
package com.cydevex.keepalivepokemongo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

class NotificationBarMethodListener implements View.OnClickListener {
    final PokemonGoHelper helper;
    final RadioButton notificationBarMethod;
    final SharedPreferences prefs;

    NotificationBarMethodListener(PokemonGoHelper theHelper, RadioButton theNotificationBarMethod,
                          SharedPreferences thePrefs) {
        helper = theHelper;
        notificationBarMethod = theNotificationBarMethod;
        prefs = thePrefs;
    }

    public void onClick(View v) {
        if (notificationBarMethod.isChecked()) {
            // store the method preference
            prefs.edit().putString("UNLOCK_METHOD",
                    LockMode.NOTIFICATION_BAR.name()).apply();
        }
        // stop and restart the launcher service so it can adapt its settings
        Intent launcherIntent =
                new Intent(helper.getApplicationContext(), PokemonGoLauncherService.class);
        // The service is stopped and then started with the same explicit intent, so it goes
        // through a new start with the stored mode; this also happens when the button is
        // unchecked.
        helper.getApplicationContext().stopService(launcherIntent);
        helper.getApplicationContext().startService(launcherIntent);
    }
}
