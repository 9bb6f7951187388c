package com.cydevex.keepalivepokemongo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen's jobs, run as a user runs them: the real activities, clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private PokemonGoHelper open() {
        PokemonGoHelper helper = Robolectric.buildActivity(PokemonGoHelper.class).setup().get();
        ShadowLooper.idleMainLooper();
        return helper;
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    @Test
    public void openingTheSettingsScreenLeadsThroughFirstRunAndRestoresTheControls() {
        prefs.edit().putBoolean("TAP_TO_LOCK", false).putBoolean("HIDE_HINTS", true)
                .putString("UNLOCK_METHOD", "TRIPLE_TAP").putBoolean("IS_ENABLED", true).commit();

        PokemonGoHelper helper = open();

        // Started activities come back newest first.
        ShadowActivity screen = shadowOf(helper);
        assertEquals(MainActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertEquals(WriteOverAppsPermission.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, screen.getNextStartedActivity().getAction());
        assertEquals(WelcomeMessage.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.getBoolean("FIRST_RUN", true));

        assertFalse(((CheckBox) helper.findViewById(R.id.checkBox)).isChecked());
        assertTrue(((CheckBox) helper.findViewById(R.id.checkBox2)).isChecked());
        assertTrue(((RadioButton) helper.findViewById(R.id.tripleTapUnlock)).isChecked());
        assertFalse(((RadioButton) helper.findViewById(R.id.notificationBarUnlock)).isChecked());
        assertTrue(helper.findViewById(R.id.disableBtn).isEnabled());

        // The licence server's stand-in refuses: the notice shows and the launcher is disabled.
        assertTrue(toastText().startsWith("This App is not licensed."));
        assertFalse(prefs.getBoolean("IS_ENABLED", true));
    }
}
