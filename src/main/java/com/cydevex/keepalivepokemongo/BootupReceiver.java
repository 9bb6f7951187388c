/*
 * On any broadcast it receives, restarts PokemonGoLauncherService, but only while the IS_ENABLED
 * preference is true. On API 21 and above, an empty usage-stats list from UsageStatsHelper opens
 * PokemonGoHelper instead of starting the service.
 */
package com.cydevex.keepalivepokemongo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

public class BootupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so nothing happens until the flag has been stored as true.
        boolean isEnabled = prefs.getBoolean("IS_ENABLED", false);
        if (isEnabled) {
            if(Build.VERSION.SDK_INT >= 21) {
                // The service's foreground detection on API 21+ depends on usage statistics, so an
                // empty list sends the user to the settings screen rather than starting it.
                if(UsageStatsHelper.getUsageStats(context).isEmpty()) {
                    Intent launcherIntent = new Intent(context, PokemonGoHelper.class);

                    // Starting an activity from a receiver's context, outside any activity task,
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(launcherIntent);
                } else {
                    Intent i = new Intent(context, PokemonGoLauncherService.class);
                    // Any running instance is stopped before the new start; the sleep holds the
                    // calling thread for 1000 ms between the two calls.
                    context.stopService(i);

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    context.startService(i);
                }
            } else{
                // Below API 21 no usage-stats check is made, and the service is restarted the same
                // way.
                Intent i = new Intent(context, PokemonGoLauncherService.class);
                context.stopService(i);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                context.startService(i);
            }

        }
    }
}
