/*
 * Target of the notification's content intent: it asks the running launcher service to call
 * scheduleUnlock, which posts LaunchPokemonGoTask. It does nothing when no instance exists.
 */
package com.cydevex.keepalivepokemongo;

import android.app.IntentService;
import android.content.Intent;

public class StartPokemonGoIntentService extends IntentService {

    public StartPokemonGoIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PokemonGoLauncherService service = PokemonGoLauncherService.getInstance();
        if(service != null) {
            service.scheduleUnlock();
        }
    }
}
