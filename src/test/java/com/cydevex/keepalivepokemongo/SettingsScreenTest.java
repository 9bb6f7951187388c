/*
 * Drives the settings screen and the screens it opens as a user would: activities are built and
 * set up under Robolectric, their buttons clicked with performClick. Results are read from the
 * default shared preferences, from the queues of started and stopped services and activities, and
 * from the latest toast. openAgain skips the first-run flow and empties those queues, so each test
 * sees only what its own clicks caused. The launcher service and LicenseCallback are also driven
 * directly where a click alone would not show the result.
 */
package com.cydevex.keepalivepokemongo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen's jobs, run as a user runs them: the real activities, clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private Application app;
    private ShadowApplication device;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        device = shadowOf(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private PokemonGoHelper open() {
        // setup takes the activity through create, start and resume; idling then runs what the
        // opening posted to the main thread.
        PokemonGoHelper helper = Robolectric.buildActivity(PokemonGoHelper.class).setup().get();
        ShadowLooper.idleMainLooper();
        return helper;
    }

    /** Opens the settings screen past its first run and forgets what the opening started. */
    private PokemonGoHelper openAgain() {
        // Marked as past the first run so the welcome and permission screens are not opened again.
        prefs.edit().putBoolean("FIRST_RUN", false).commit();
        PokemonGoHelper helper = open();
        ShadowActivity screen = shadowOf(helper);
        // Each call removes one entry, so the loops empty the queues; started services are cleared
        // in one call.
        while (screen.getNextStartedActivity() != null) { }
        while (device.getNextStoppedService() != null) { }
        device.clearStartedServices();
        ShadowToast.reset();
        return helper;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks that the intent targets the expected screen, then builds that screen from the
        // intent so it sees its extras.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Draws the pattern on the set-pattern screen, draws it again as the screen asks, and confirms. */
    private static void setPattern(SetUnlockPatternActivity screen, int... cells) {
        // The right button is clicked after each drawing: the first time to go on, the second to
        // confirm the same pattern.
        for (int time = 0; time < 2; time++) {
            Touches.draw(screen.findViewById(R.id.pl_pattern), cells);
            screen.findViewById(R.id.pl_right_button).performClick();
        }
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    @Test
    public void openingTheSettingsScreenLeadsThroughFirstRunAndRestoresTheControls() {
        // Saved values the opened screen must show in its controls.
        prefs.edit().putBoolean("TAP_TO_LOCK", false).putBoolean("HIDE_HINTS", true)
                .putString("UNLOCK_METHOD", "TRIPLE_TAP").putBoolean("IS_ENABLED", true).commit();

        PokemonGoHelper helper = open();

        // Started activities come back newest first.
        ShadowActivity screen = shadowOf(helper);
        // Read newest first, so the opening started the welcome message, then the system overlay
        // permission screen, then its helper, then the usage-access screen.
        assertEquals(MainActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertEquals(WriteOverAppsPermission.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, screen.getNextStartedActivity().getAction());
        assertEquals(WelcomeMessage.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.getBoolean("FIRST_RUN", true));

        // checkBox holds TAP_TO_LOCK and checkBox2 holds HIDE_HINTS.
        assertFalse(((CheckBox) helper.findViewById(R.id.checkBox)).isChecked());
        assertTrue(((CheckBox) helper.findViewById(R.id.checkBox2)).isChecked());
        assertTrue(((RadioButton) helper.findViewById(R.id.tripleTapUnlock)).isChecked());
        assertFalse(((RadioButton) helper.findViewById(R.id.notificationBarUnlock)).isChecked());
        // Enabled because IS_ENABLED was true when the screen opened.
        assertTrue(helper.findViewById(R.id.disableBtn).isEnabled());

        // The licence server's stand-in refuses: the notice shows and the launcher is disabled.
        assertTrue(toastText().startsWith("This App is not licensed."));
        assertFalse(prefs.getBoolean("IS_ENABLED", true));
    }

    @Test
    public void infoButtonOpensTheWelcomeMessageWhoseOkClosesIt() {
        PokemonGoHelper helper = openAgain();
        helper.findViewById(R.id.infoBtn).performClick();
        WelcomeMessage welcome = start(WelcomeMessage.class, shadowOf(helper).getNextStartedActivity());
        welcome.findViewById(R.id.okMsg3).performClick();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void permissionHelpersOkClosesIt() {
        WriteOverAppsPermission permission = Robolectric.buildActivity(WriteOverAppsPermission.class).setup().get();
        permission.findViewById(R.id.okMsg).performClick();
        assertTrue(permission.isFinishing());
    }

    @Test
    public void usageAccessButtonOpensTheSystemSettingsAndCloses() {
        MainActivity usageAccess = Robolectric.buildActivity(MainActivity.class).setup().get();
        usageAccess.findViewById(R.id.stats_btn).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(usageAccess).getNextStartedActivity().getAction());
        assertTrue(usageAccess.isFinishing());
    }

    @Test
    public void tapToLockBoxSavesItsStateAndWarnsWhenChecked() {
        CheckBox tapToLock = openAgain().findViewById(R.id.checkBox);
        // With nothing saved the box starts checked, so the first click saves false without a
        // toast and the second saves true with a warning.
        tapToLock.performClick();
        assertFalse(prefs.getBoolean("TAP_TO_LOCK", true));
        assertNull(toastText());

        tapToLock.performClick();
        assertTrue(prefs.getBoolean("TAP_TO_LOCK", false));
        assertTrue(toastText().startsWith("If not launching Pokemon GO from Keep Alive"));
    }

    @Test
    public void hideHintsBoxSavesItsStateAndSilencesTheServicesHints() {
        openAgain().findViewById(R.id.checkBox2).performClick();
        assertTrue(prefs.getBoolean("HIDE_HINTS", false));

        // Started straight from a service controller; with HIDE_HINTS true, showHint shows no
        // toast.
        ServiceController<PokemonGoLauncherService> service =
                Robolectric.buildService(PokemonGoLauncherService.class).create().startCommand(0, 1);
        service.get().showHint("hint", Toast.LENGTH_SHORT);
        assertNull(toastText());
        service.destroy();
    }

    @Test
    public void startButtonEnablesAndRestartsTheServiceThenCloses() {
        PokemonGoHelper helper = openAgain();
        // The click saves IS_ENABLED, stops the service and starts it again, shows the hint and
        // closes the screen.
        helper.findViewById(R.id.startBtn).performClick();
        assertTrue(prefs.getBoolean("IS_ENABLED", false));
        assertEquals(PokemonGoLauncherService.class.getName(), device.getNextStoppedService().getComponent().getClassName());
        assertEquals(PokemonGoLauncherService.class.getName(), device.getNextStartedService().getComponent().getClassName());
        assertEquals(helper.getString(R.string.hint), toastText());
        assertTrue(helper.isFinishing());
    }

    @Test
    public void disableButtonIsGreyedOutUnlessEnabledAndDisablesTheLauncher() {
        // With IS_ENABLED unset, the disable button is greyed out.
        assertFalse(openAgain().findViewById(R.id.disableBtn).isEnabled());

        prefs.edit().putBoolean("IS_ENABLED", true).commit();
        View disable = openAgain().findViewById(R.id.disableBtn);
        assertTrue(disable.isEnabled());
        // Saved true again because opening the screen runs the licence check, which the first test
        // shows turning IS_ENABLED off.
        prefs.edit().putBoolean("IS_ENABLED", true).commit();
        disable.performClick();
        assertFalse(prefs.getBoolean("IS_ENABLED", true));
        assertEquals(PokemonGoLauncherService.class.getName(), device.getNextStoppedService().getComponent().getClassName());
        assertFalse(disable.isEnabled());
    }

    @Test
    public void unlockMethodButtonsSaveTheirMethodAndRestartTheService() {
        PokemonGoHelper helper = openAgain();
        // With no pattern saved, choosing the pattern method also opens the set-pattern screen;
        // every method choice restarts the service.
        helper.findViewById(R.id.patternUnlock).performClick();
        assertEquals("PATTERN", prefs.getString("UNLOCK_METHOD", null));
        start(SetUnlockPatternActivity.class, shadowOf(helper).getNextStartedActivity());
        assertNotNull(device.getNextStoppedService());
        assertNotNull(device.getNextStartedService());

        helper.findViewById(R.id.tripleTapUnlock).performClick();
        assertEquals("TRIPLE_TAP", prefs.getString("UNLOCK_METHOD", null));
        assertNotNull(device.getNextStoppedService());
        assertNotNull(device.getNextStartedService());

        helper.findViewById(R.id.notificationBarUnlock).performClick();
        assertEquals("NOTIFICATION_BAR", prefs.getString("UNLOCK_METHOD", null));
        assertNotNull(device.getNextStoppedService());
        assertNotNull(device.getNextStartedService());

        // With a pattern saved, choosing the pattern method keeps it.
        prefs.edit().putString("UNLOCK_PATTERN", "saved").commit();
        helper.findViewById(R.id.patternUnlock).performClick();
        assertNull(shadowOf(helper).getNextStartedActivity());

        // A reopened screen checks the radio button of the saved method.
        assertTrue(((RadioButton) openAgain().findViewById(R.id.patternUnlock)).isChecked());
    }

    @Test
    public void setPatternButtonOpensThePatternScreenWhichSavesTheDrawnPattern() {
        PokemonGoHelper helper = openAgain();
        helper.findViewById(R.id.setPattern).performClick();
        Intent setPattern = shadowOf(helper).getNextStartedActivity();

        SetUnlockPatternActivity screen = start(SetUnlockPatternActivity.class, setPattern);
        // The drawn cells are saved in the same form Touches.saved builds for them.
        setPattern(screen, 0, 1, 2, 5);
        String first = prefs.getString("UNLOCK_PATTERN", null);
        assertEquals(Touches.saved(0, 1, 2, 5), first);
        assertTrue(screen.isFinishing());

        // Drawing the same cells again saves the same value; other cells save a different one.
        setPattern(start(SetUnlockPatternActivity.class, setPattern), 0, 1, 2, 5);
        assertEquals(first, prefs.getString("UNLOCK_PATTERN", null));
        setPattern(start(SetUnlockPatternActivity.class, setPattern), 6, 4, 2, 1);
        assertNotEquals(first, prefs.getString("UNLOCK_PATTERN", null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void confirmPatternScreenAcceptsTheSavedPatternAndForgetsIt() {
        prefs.edit().putString("UNLOCK_PATTERN", Touches.saved(0, 4, 8)).commit();
        ConfirmLockPatternActivity confirm = Robolectric.buildActivity(ConfirmLockPatternActivity.class).setup().get();
        View patternView = confirm.findViewById(R.id.pl_pattern);

        // A wrong pattern leaves the screen open and marks the view WRONG; the right one closes
        // the screen with RESULT_OK.
        Touches.draw(patternView, 2, 4, 6);
        assertFalse(confirm.isFinishing());
        assertEquals(Touches.WRONG, Touches.centre(patternView));

        Touches.draw(patternView, 0, 4, 8);
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        ConfirmLockPatternActivity forgot = Robolectric.buildActivity(ConfirmLockPatternActivity.class).setup().get();
        // The right button forgets the saved pattern, says so in a toast and closes the screen.
        forgot.findViewById(R.id.pl_right_button).performClick();
        assertNull(prefs.getString("UNLOCK_PATTERN", null));
        assertEquals("Pattern has been reset", toastText());
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void rateButtonOpensTheAppsStorePage() {
        PokemonGoHelper helper = openAgain();
        helper.findViewById(R.id.rateBtn).performClick();
        Intent rate = shadowOf(helper).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The link carries the app's own package name, as RateButtonListener builds it.
        assertEquals(Uri.parse("market://details?id=com.cydevex.keepalivepokemongo"), rate.getData());
    }

    @Test
    public void shareButtonOffersTheAppsLinkAsText() {
        PokemonGoHelper helper = openAgain();
        helper.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(helper).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as its extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(helper.getString(R.string.shareSubjectText) + helper.getString(R.string.app_name),
                share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(helper.getString(R.string.shareAuxText) + helper.getString(R.string.shareAuxLink),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void licenceRefusalDisablesTheLauncherUnlessTheServerAsksForARetry() {
        PokemonGoHelper helper = openAgain();
        prefs.edit().putBoolean("IS_ENABLED", true).commit();
        // Built directly on the opened screen, so its results can be tested without a licence
        // server.
        LicenseCallback callback = new LicenseCallback(helper);

        // Called with 291 the callback changes nothing: IS_ENABLED stays true, no service stops
        // and no toast shows.
        callback.b(291);
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("IS_ENABLED", false));
        assertNull(device.getNextStoppedService());
        assertNull(toastText());

        // Called with 3 it disables the launcher, stops the service and shows the not-licensed
        // notice.
        callback.b(3);
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.getBoolean("IS_ENABLED", true));
        assertEquals(PokemonGoLauncherService.class.getName(), device.getNextStoppedService().getComponent().getClassName());
        assertTrue(toastText().startsWith("This App is not licensed."));
    }
}
