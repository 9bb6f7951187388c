/*
 * Settings screen for the launcher. onCreate reads the default shared preferences, restores
 * checkbox and radio-button state from them, and gives each control a listener that receives this
 * activity and, for most, the same preferences. It also opens the welcome screen on first run,
 * requests the overlay permission on API 23+, and opens MainActivity when usage statistics are
 * empty on API 21+. billingClient is built from a fresh random key, given a LicenseCallback at the
 * end of onCreate, and released in onDestroy. startSmartLauncher stops and restarts
 * PokemonGoLauncherService, shows a hint and closes the screen.
 */
package com.cydevex.keepalivepokemongo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.a.a_2;

import java.security.SecureRandom;

public class PokemonGoHelper extends AppCompatActivity {
    /**
     * Each onCreate replaces this array with 20 fresh random bytes before billingClient is built,
     * so the initial array is never passed on.
     */
    private static byte[] keyBytes =
            new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private String publicKey =
            "YOUR_BASE64_PUBLIC_KEY" ;
    /**
     * Created in onCreate, handed a LicenseCallback as the last step there, and has its
     * no-argument a() called in onDestroy.
     */
    private com.a.a.a.a.i billingClient;
    private LicenseCallback overlayController;


    final void showToast(String message){
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.toast, null);
        TextView text = view.findViewById(R.id.toasttext);

        text.setText(message);
        final Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; the same preferences object is passed to the listeners
        // below, so their writes go to the file this screen restores from.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pokemon_go_helper);

        // The key is generated anew on every onCreate, so each creation of this activity gives
        // billingClient a different value.
        SecureRandom random = new SecureRandom();
        keyBytes = new byte[20];
        random.nextBytes(keyBytes);

        overlayController = new LicenseCallback(this);

        // Built from the random key, this app's package name, the Settings.Secure.ANDROID_ID
        // constant and publicKey, nested as a_2 inside t inside i.
        billingClient =
                new com.a.a.a.a.i(this, new com.a.a.a.a.t(
                        this, new a_2(
                        keyBytes, getPackageName(), Settings.Secure.ANDROID_ID))
                        , publicKey);

        // FIRST_RUN defaults to true, so the welcome screen opens on the first launch only; the
        // flag is written false right after that screen is started.
        if(prefs.getBoolean("FIRST_RUN", true)){
            startActivity(new Intent(this, WelcomeMessage.class));
            prefs.edit().putBoolean("FIRST_RUN", false).apply();
        }

        ImageButton infoBtn = findViewById(R.id.infoBtn);
        infoBtn.setOnClickListener(new LaunchWelcomeClickListener(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the overlay permission, this package's system settings page is opened for a
            // result with request code 8, and WriteOverAppsPermission is started as well.
            if(!Settings.canDrawOverlays(this)) {
                Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(permissionIntent, 8);
                Intent launchPermissionHelper = new Intent(getApplication(), WriteOverAppsPermission.class);
                startActivity(launchPermissionHelper);
            }
        }

        if(Build.VERSION.SDK_INT >= 21) {
            // An empty usage-stats list opens MainActivity, whose stats button is wired to
            // UsageAccessClickListener.
            if(UsageStatsHelper.getUsageStats(this).isEmpty()) {
                Intent i = new Intent(PokemonGoHelper.this, MainActivity.class);
                startActivity(i);
            }
        }

        final CheckBox tapToLock = findViewById(R.id.checkBox);
        // TAP_TO_LOCK defaults to checked and HIDE_HINTS, below, to unchecked; each listener
        // receives the preferences and the checkbox itself.
        tapToLock.setChecked(prefs.getBoolean("TAP_TO_LOCK", true));
        tapToLock.setOnClickListener(new TapToLockListener(this, prefs, tapToLock));

        final CheckBox hideHints = findViewById(R.id.checkBox2);
        hideHints.setChecked(prefs.getBoolean("HIDE_HINTS", false));
        hideHints.setOnClickListener(new HideHintsListener(this, prefs, hideHints));

        AppCompatButton startBtn = findViewById(R.id.startBtn);
        startBtn.setOnClickListener(new EnableLauncherListener(this, prefs));

        AppCompatButton disableBtn = findViewById(R.id.disableBtn);
        boolean isEnabled = prefs.getBoolean("IS_ENABLED", false);
        // The disable button is clickable only while IS_ENABLED is true, the same flag
        // BootupReceiver checks before restarting the service.
        if(isEnabled){
            disableBtn.setEnabled(true);
        } else {
            disableBtn.setEnabled(false);
        }
        disableBtn.setOnClickListener(new DisableLauncherListener(this, prefs, disableBtn));

        // Restore preferences
        LockMode unlockMethod = LockMode.valueOf(prefs.getString("UNLOCK_METHOD", LockMode.NOTIFICATION_BAR.name()));
        RadioButton patternUnlock = findViewById(R.id.patternUnlock);
        // Each radio button is checked only when the stored UNLOCK_METHOD matches it; with nothing
        // stored, NOTIFICATION_BAR is the one checked.
        if(unlockMethod == LockMode.PATTERN){
            patternUnlock.setChecked(true);
        }
        patternUnlock.setOnClickListener(new PatternMethodListener(this, patternUnlock, prefs));

        RadioButton tripleTap = findViewById(R.id.tripleTapUnlock);
        if(unlockMethod == LockMode.TRIPLE_TAP){
            tripleTap.setChecked(true);
        }
        tripleTap.setOnClickListener(new TripleTapMethodListener(this, tripleTap, prefs));

        RadioButton notificationBarUnlock = findViewById(R.id.notificationBarUnlock);
        if(unlockMethod == LockMode.NOTIFICATION_BAR){
            notificationBarUnlock.setChecked(true);
        }
        notificationBarUnlock.setOnClickListener(new NotificationBarMethodListener(this, notificationBarUnlock, prefs));

        AppCompatButton overwritePatternBtn = findViewById(R.id.setPattern);
        overwritePatternBtn.setOnClickListener(new SetPatternListener(this));

        AppCompatButton rateBtn = findViewById(R.id.rateBtn);
        rateBtn.setOnClickListener(new RateButtonListener(this));

        AppCompatButton shareBtn = findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new ShareButtonListener(this));

        // Runs last, after every view is wired; the callback passed here is a separate
        // LicenseCallback from overlayController.
        billingClient.a(new LicenseCallback(this));
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the construction in onCreate, so every created activity calls billingClient's
        // no-argument a() when it is destroyed.
        billingClient.a();
    }

    /**
     * Takes a View so it can serve as a layout click handler. stopService ends any running
     * instance before startService, so the service runs a fresh onCreate and onStartCommand; then
     * a hint toast is shown and this screen closes.
     */
    public void startSmartLauncher(View v){
        Intent i = new Intent(getApplicationContext(), PokemonGoLauncherService.class);
        getApplicationContext().stopService(i);
        getApplicationContext().startService(i);
        showToast(getString(R.string.hint));
        finish();
    }
}
