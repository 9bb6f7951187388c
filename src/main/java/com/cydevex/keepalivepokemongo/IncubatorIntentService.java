/*
 * Handles the notification's incubator action: if a PokemonGoLauncherService instance exists, it
 * toggles incubation. It then broadcasts ACTION_CLOSE_SYSTEM_DIALOGS so the notification shade
 * closes; only that broadcast happens when no instance exists.
 */
package com.cydevex.keepalivepokemongo;

import android.app.IntentService;
import android.content.Intent;

public class IncubatorIntentService extends IntentService {

    public IncubatorIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PokemonGoLauncherService service = PokemonGoLauncherService.getInstance();
        if(service != null){
            service.toggleIncubate();
        }
        Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getApplicationContext().sendBroadcast(it);
    }
}
