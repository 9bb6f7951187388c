/*
 * Runs the launcher service through its jobs under Robolectric, one real service per start. Each
 * start swaps a ManualScheduler in before the start command, so periodic checks run only when a
 * test calls their task by hand. Notification taps travel through press, which sends the
 * PendingIntent and then builds and handles the intent service it started. The game counts as in
 * front through usage events and usage stats written to the shadow usage manager. Touches on lock
 * views are posted to the service's worker thread, and idle drains both loopers after each step so
 * the views' windows are current before any assert.
 */
package com.cydevex.keepalivepokemongo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The service side's jobs, run as the device runs them: the real service, intent services and
 * receivers get the real intents, and the game is a package installed on the device whose place in
 * front is told through usage events.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherServiceTest {
    /**
     * The package the service launches and looks for in front; assertGameLaunched checks started
     * activities against it.
     */
    private static final String GAME = "com.nianticlabs.pokemongo";
    /**
     * Id of the service's foreground notification; notification() reads it back from the
     * notification manager, and it is null once the service is gone.
     */
    private static final int NOTIFICATION_ID = 44448888;

    private Application app;
    private ShadowApplication device;
    private SharedPreferences prefs;
    private ServiceController<PokemonGoLauncherService> controller;
    private PokemonGoLauncherService service;
    /**
     * Replaced on every start; tearDown shuts it down so its single pool thread and placeholder
     * tasks end with the test.
     */
    private ManualScheduler scheduler;
    /**
     * Added to each game event's time, so events written within the same millisecond still get
     * distinct times, with the latest one newest.
     */
    private int events;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = shadowOf(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A fresh process: no service has started yet.
        Field instance = PokemonGoLauncherService.class.getDeclaredField("instance");
        // Opens the field whatever its access; set(null, null) then writes the static with no
        // receiver object.
        instance.setAccessible(true);
        instance.set(null, null);

        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = GAME;
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(game);
        // A main activity with a MAIN/LAUNCHER filter lets a launch query for the game's package
        // find a component, so the service's launch lands as a started activity whose component
        // names the game.
        ComponentName main = new ComponentName(GAME, GAME + ".MainActivity");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    @After
    public void tearDown() {
        // Null when a test never started the service, as in the boot test.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
    }

    /**
     * Builds a fresh service each call, so a test can restart it with newly saved settings.
     */
    private PokemonGoLauncherService startService() {
        controller = Robolectric.buildService(PokemonGoLauncherService.class).create();
        service = controller.get();
        scheduler = new ManualScheduler();
        // Set after create and before startCommand: the periodic tasks the start command schedules
        // then land in the manual scheduler, where live can find them, instead of on a real timer.
        service.scheduler = scheduler;
        controller.startCommand(0, 1);
        // Runs what the start posted, such as building and adding the lock views on the worker
        // thread.
        idle();
        return service;
    }

    /** Lets the main thread and the service's worker thread run what is due. */
    private void idle() {
        ShadowLooper.idleMainLooper();
        // The worker has its own looper, which idleMainLooper does not drain, so it is idled on
        // its own after the main thread.
        shadowOf(service.workerHandler.getLooper()).idle();
    }

    /**
     * Moves the clock on and then drains both loopers, so delayed posts that fall due, such as the
     * incubate overlay 8000 ms after launch, run before the next assert.
     */
    private void later(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        idle();
    }

    /** Runs a touch on the worker thread, which owns the lock views' windows. */
    private void onWorker(Runnable touch) {
        // Posting and then idling runs the touch on the worker and finishes before the test goes
        // on, so a view's state can be asserted right after.
        service.workerHandler.post(touch);
        idle();
    }

    /**
     * Times each event about a second in the past: the first at now - 1000, the next at now - 999,
     * and so on. Each stays recent enough to count, and the last one written is the newest.
     */
    private void gameEvent(int type) {
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        usage.addEvent(GAME, System.currentTimeMillis() - 1000 + events++, type);
    }

    /** Taps a notification action, or the notification, and lets its intent service handle it. */
    private void press(PendingIntent pending) throws Exception {
        // send() only records the started service under Robolectric; nothing handles it yet.
        pending.send();
        Intent intent = device.getNextStartedService();
        // The class is loaded by the name in the recorded intent. asSubclass throws when the
        // target is no IntentService, so press suits the content intent and the first two actions
        // but not the settings action, which starts an activity.
        Class<? extends IntentService> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
        // handleIntent passes the same intent to the built service, which is how its
        // onHandleIntent runs.
        Robolectric.buildIntentService(type, intent).create().handleIntent();
        idle();
    }

    private void broadcast(Intent intent) {
        // The receivers registered by the service get the broadcast on the main looper; idle then
        // runs it and any work it posts to the worker.
        app.sendBroadcast(intent);
        idle();
    }

    /**
     * CloseDialogsReceiver turns "homekey" into the listener's onLock and "recentapps" into
     * onUnlock; any other reason, or none, does nothing.
     */
    private static Intent closeDialogs(String reason) {
        return new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason);
    }

    /** Whether the view is in a window on the screen. */
    private static boolean shown(View view) {
        // Attached means the view has been added to a window; visibility is checked apart from
        // this.
        return view.isAttachedToWindow();
    }

    private void assertGameLaunched() {
        // Each call takes one started activity off the queue, so a following assertNull proves no
        // second launch happened.
        Intent launched = device.getNextStartedActivity();
        assertNotNull(launched);
        assertEquals(GAME, launched.getComponent().getPackageName());
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has shown since the last reset; otherwise the toast's view is read as
        // a TextView.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    private Notification notification() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(NOTIFICATION_ID);
    }

    private static String target(PendingIntent pending) {
        // The class name of the component the PendingIntent was built to start.
        return shadowOf(pending).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void serviceStartShowsItsNotificationRegistersReceiversAndBuildsTheLockViews() {
        startService();
        assertSame(service, PokemonGoLauncherService.getInstance());

        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(service.getString(R.string.notificationTitle), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(service.getString(R.string.notificationContent), shown.extras.getString(Notification.EXTRA_TEXT));
        // The content intent and the first two actions start intent services; only the third
        // action starts an activity.
        assertTrue(shadowOf(shown.contentIntent).isService());
        assertEquals(StartPokemonGoIntentService.class.getName(), target(shown.contentIntent));
        // The other tests use this order by index: 0 incubate, 1 keep alive, 2 settings.
        assertEquals(3, shown.actions.length);
        assertEquals(R.drawable.incubate_icon, shown.actions[0].icon);
        assertEquals(IncubatorIntentService.class.getName(), target(shown.actions[0].actionIntent));
        assertEquals(R.drawable.lock_icon, shown.actions[1].icon);
        assertEquals(KeepPokemonAliveIntentService.class.getName(), target(shown.actions[1].actionIntent));
        assertEquals(R.drawable.settings_icon, shown.actions[2].icon);
        assertTrue(shadowOf(shown.actions[2].actionIntent).isActivity());
        assertEquals(PokemonGoHelper.class.getName(), target(shown.actions[2].actionIntent));

        // The service registers receivers for screen on, screen off and close system dialogs while
        // it runs.
        assertTrue(device.hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
        assertTrue(device.hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        assertTrue(device.hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));

        // With no UNLOCK_METHOD saved, the tap-to-lock view is a DoubleTapLockView and the overlay
        // a NotificationBarLockView.
        assertTrue(service.lockScreenReceiver instanceof DoubleTapLockView);
        assertTrue(service.overlayView instanceof NotificationBarLockView);
        controller.destroy();

        // Committed before the next start, since a start reads UNLOCK_METHOD to choose its lock
        // views.
        prefs.edit().putString("UNLOCK_METHOD", "TRIPLE_TAP").commit();
        assertTrue(startService().overlayView instanceof TripleTapLockView);
        controller.destroy();

        prefs.edit().putString("UNLOCK_METHOD", "PATTERN").commit();
        startService();
        assertNotNull(service.patternView);
        assertNotNull(service.touchOverlay);
        controller.destroy();

        // An unknown method name gets the same views as no saved method.
        prefs.edit().putString("UNLOCK_METHOD", "SWIPE").commit();
        assertTrue(startService().overlayView instanceof NotificationBarLockView);
        assertTrue(service.lockScreenReceiver instanceof DoubleTapLockView);
    }

    @Test
    public void notificationTapLaunchesTheGameUnderTheTapToLockView() throws Exception {
        // Handled with no service running, the tap launches nothing.
        Intent tap = new Intent(app, StartPokemonGoIntentService.class);
        Robolectric.buildIntentService(StartPokemonGoIntentService.class, tap).create().handleIntent();
        assertNull(device.getNextStartedActivity());

        startService();
        press(notification().contentIntent);
        assertGameLaunched();
        assertTrue(shown(service.lockScreenReceiver));
        assertEquals(View.VISIBLE, service.lockScreenReceiver.getVisibility());
        // The launch toast joins two strings with a newline.
        assertEquals(service.getString(R.string.launchPokemonText) + "\n"
                + service.getString(R.string.tripleTapNoticeText), toastText());
    }

    @Test
    public void incubateActionLaysTheLockViewOverTheGameAndTakesItAway() throws Exception {
        startService();
        press(notification().actions[0].actionIntent);
        assertGameLaunched();
        // The overlay is not yet added when the game has just been launched; it shows only after
        // 8000 ms.
        assertFalse(shown(service.overlayView));
        later(8000);
        assertTrue(shown(service.overlayView));
        assertEquals(R.drawable.incubate_off_icon, notification().actions[0].icon);
        // The first broadcast the service sent is close system dialogs.
        assertEquals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, device.getBroadcastIntents().get(0).getAction());

        // A second press takes the overlay away and restores the incubate icon.
        press(notification().actions[0].actionIntent);
        assertFalse(shown(service.overlayView));
        assertEquals(R.drawable.incubate_icon, notification().actions[0].icon);

        // With the game already in front, incubating shows the overlay at once and launches
        // nothing.
        gameEvent(UsageEvents.Event.MOVE_TO_FOREGROUND);
        press(notification().actions[0].actionIntent);
        assertTrue(shown(service.overlayView));
        assertNull(device.getNextStartedActivity());
    }

    @Test
    public void keepAliveActionLaunchesTheGameAndFlipsItsIcon() throws Exception {
        startService();
        press(notification().actions[1].actionIntent);
        // The first press turns keep alive on and launches the game; the second turns it off,
        // launches nothing and restores the lock icon.
        assertTrue(service.keepAliveEnabled);
        assertGameLaunched();
        assertEquals(R.drawable.unlock_icon, notification().actions[1].icon);

        press(notification().actions[1].actionIntent);
        assertFalse(service.keepAliveEnabled);
        assertNull(device.getNextStartedActivity());
        assertEquals(R.drawable.lock_icon, notification().actions[1].icon);
    }

    @Test
    public void settingsActionOpensTheSettingsScreen() throws Exception {
        startService();
        // Sent directly, not through press, because its target is an activity.
        notification().actions[2].actionIntent.send();
        assertEquals(PokemonGoHelper.class.getName(), device.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockCheckLocksTheGameInFrontAndLetsGoWhenItLeaves() throws Exception {
        startService();
        // The lock check starts with a 5 s delay, and ManualScheduler never runs it on its own, so
        // the test calls the task and then idles.
        ManualScheduler.Periodic check = scheduler.live(LockCheckTask.class);
        assertEquals(5, check.delaySeconds);

        gameEvent(UsageEvents.Event.MOVE_TO_FOREGROUND);
        check.task.run();
        idle();
        assertTrue(shown(service.lockScreenReceiver));
        assertEquals(service.getString(R.string.pokemonLaunchedText) + "\n"
                + service.getString(R.string.tripleTapNoticeText), toastText());

        // Once the game's latest event puts it in the background, the next check removes the
        // tap-to-lock view and shows the no-longer-detected toast.
        gameEvent(UsageEvents.Event.MOVE_TO_BACKGROUND);
        check.task.run();
        idle();
        assertFalse(shown(service.lockScreenReceiver));
        assertEquals(service.getString(R.string.noLongerDetect), toastText());

        // With keep alive on, a check that finds the game gone launches it again.
        press(notification().actions[1].actionIntent);
        assertGameLaunched();
        check.task.run();
        idle();
        assertGameLaunched();
    }

    @Test
    public void detectionCheckRelaunchesTheIncubatedGameAndStopsWhenNothingKeepsIt() throws Exception {
        startService();
        press(notification().actions[0].actionIntent);
        assertGameLaunched();
        // Incubation adds a detection check with a 5 s period.
        ManualScheduler.Periodic detection = scheduler.live(DetectionCheckTask.class);
        assertEquals(5, detection.periodSeconds);
        detection.task.run();
        idle();
        assertGameLaunched();

        press(notification().actions[0].actionIntent);
        // Fetched again, since live returns only the newest entry not yet cancelled.
        detection = scheduler.live(DetectionCheckTask.class);
        detection.task.run();
        idle();
        assertFalse(shown(service.lockScreenReceiver));
        assertEquals(service.getString(R.string.noLongerDetect), toastText());
        // With neither incubation nor keep alive on, the check cancels its own future, so it stops
        // repeating.
        assertTrue(detection.future.isCancelled());
        assertNull(device.getNextStartedActivity());
    }

    @Test
    public void blackScreenTripleTapClearsAndRestoresTheBlack() throws Exception {
        startService();
        gameEvent(UsageEvents.Event.MOVE_TO_FOREGROUND);
        press(notification().actions[0].actionIntent);
        final NotificationBarLockView view = (NotificationBarLockView) service.overlayView;
        assertTrue(shown(view));
        // The overlay starts tinted; three taps clear the tint, putting the window's brightness
        // back to -1, the system value, with no dimming.
        assertTrue(view.tinted);
        Runnable tap = new Runnable() {
            public void run() {
                Touches.tap(view);
            }
        };

        onWorker(tap);
        onWorker(tap);
        onWorker(tap);
        assertFalse(view.tinted);
        assertEquals(-1f, service.overlayViewParams.screenBrightness, 0f);
        assertEquals(0f, service.overlayViewParams.dimAmount, 0f);

        // A real pause between groups of taps, so the next three are counted afresh.
        Thread.sleep(500);
        onWorker(tap);
        onWorker(tap);
        onWorker(tap);
        assertTrue(view.tinted);
        // Tinted again, the window is at brightness 0 with dim amount 1.
        assertEquals(0f, service.overlayViewParams.screenBrightness, 0f);
        assertEquals(1f, service.overlayViewParams.dimAmount, 0f);

        // A pause starts a new count, and so does a long press.
        Thread.sleep(500);
        onWorker(tap);
        onWorker(tap);
        onWorker(new Runnable() {
            public void run() {
                Touches.touch(view, MotionEvent.ACTION_DOWN, 1, 1);
            }
        });
        // Held 200 ms between down and up, this touch is a long press.
        Thread.sleep(200);
        onWorker(new Runnable() {
            public void run() {
                Touches.touch(view, MotionEvent.ACTION_UP, 1, 1);
            }
        });
        // After the long press the count starts from zero: these two taps leave the overlay tinted
        // and the next one clears it.
        onWorker(tap);
        onWorker(tap);
        assertTrue(view.tinted);
        onWorker(tap);
        assertFalse(view.tinted);
    }

    @Test
    public void tripleTapOnTheUnlockIconTogglesIncubation() {
        prefs.edit().putString("UNLOCK_METHOD", "TRIPLE_TAP").commit();
        startService();
        // The unlock icon inside the triple-tap overlay; three taps in one posted run turn
        // incubation on.
        final View icon = service.overlayView.findViewById(R.id.unlockIcon);
        onWorker(new Runnable() {
            public void run() {
                Touches.tap(icon);
                Touches.tap(icon);
                Touches.tap(icon);
            }
        });
        assertTrue(service.incubating);
    }

    @Test
    public void tapToLockViewTogglesIncubationOnThreeQuickTouchesUnlessTapToLockIsOff() throws Exception {
        prefs.edit().putBoolean("TAP_TO_LOCK", false).commit();
        startService();
        final View view = service.lockScreenReceiver;
        Runnable threeTouches = new Runnable() {
            public void run() {
                for (int touch = 0; touch < 3; touch++) {
                    // Outside touches reach the tap-to-lock view, and each one counts as a single
                    // tap.
                    Touches.touch(view, MotionEvent.ACTION_OUTSIDE, 0, 0);
                }
            }
        };
        onWorker(threeTouches);
        // With TAP_TO_LOCK saved as false, three touches change nothing.
        assertFalse(service.incubating);

        // Never saved, as on a fresh install: on, as the settings screen shows it.
        prefs.edit().remove("TAP_TO_LOCK").commit();
        onWorker(threeTouches);
        assertTrue(service.incubating);

        // Tinted, the view gets whole taps: a tap's up is no second tap, so only the third toggles.
        Thread.sleep(500);
        Runnable tap = new Runnable() {
            public void run() {
                Touches.tap(view);
            }
        };
        // The tint is set on the worker together with the first tap. Count: this tap is one and
        // the next is two, both leaving incubation on; the third turns it off.
        onWorker(new Runnable() {
            public void run() {
                service.lockScreenReceiver.setTint(128, 0, 0, 0);
                Touches.tap(view);
            }
        });
        onWorker(tap);
        assertTrue(service.incubating);
        onWorker(tap);
        assertFalse(service.incubating);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void patternUnlocksTheGameUnderTheBlackLayer() throws Exception {
        prefs.edit().putString("UNLOCK_METHOD", "PATTERN")
                .putString("UNLOCK_PATTERN", Touches.saved(0, 4, 8)).commit();
        startService();
        gameEvent(UsageEvents.Event.MOVE_TO_FOREGROUND);
        press(notification().actions[0].actionIntent);
        final View black = service.touchOverlay;
        assertTrue(shown(black));

        onWorker(new Runnable() {
            public void run() {
                Touches.touch(black, MotionEvent.ACTION_DOWN, 1, 1);
                Touches.touch(black, MotionEvent.ACTION_UP, 1, 1);
            }
        });
        // A touch on the black layer hides it; 2000 ms later it comes back.
        assertEquals(View.INVISIBLE, black.getVisibility());
        later(2000);
        assertEquals(View.VISIBLE, black.getVisibility());

        final View patternView = service.patternView;
        // How the pattern view's centre looks before any drawing; a wrong pattern turns it to
        // Touches.WRONG, and after 500 ms it is back to this value.
        int cleared = Touches.centre(patternView);
        onWorker(new Runnable() {
            public void run() {
                // Cells 2, 4, 6 do not match the saved 0, 4, 8, so incubation stays on.
                Touches.draw(patternView, 2, 4, 6);
            }
        });
        assertEquals(Touches.WRONG, Touches.centre(patternView));
        later(500);
        assertEquals(cleared, Touches.centre(patternView));
        assertTrue(service.incubating);

        onWorker(new Runnable() {
            public void run() {
                Touches.draw(patternView, 0, 4, 8);
            }
        });
        // The right pattern removes the black layer at once, but incubation ends and the overlay
        // goes only 500 ms later.
        assertFalse(shown(black));
        assertTrue(service.incubating);
        later(500);
        assertFalse(service.incubating);
        assertFalse(shown(service.overlayView));
        assertEquals(cleared, Touches.centre(patternView));
    }

    @Test
    public void screenOffResetsEverythingAndScreenOnStartsTheLockCheckAgain() throws Exception {
        startService();
        gameEvent(UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Incubation and keep alive are both on, so both periodic checks are live and both lock
        // views are shown.
        press(notification().actions[0].actionIntent);
        press(notification().actions[1].actionIntent);
        ManualScheduler.Periodic check = scheduler.live(LockCheckTask.class);
        ManualScheduler.Periodic detection = scheduler.live(DetectionCheckTask.class);
        assertTrue(shown(service.overlayView));
        assertTrue(shown(service.lockScreenReceiver));

        // Screen off cancels both checks, removes both views, clears every flag, restores both
        // icons and unregisters the close-dialogs receiver.
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(check.future.isCancelled());
        assertTrue(detection.future.isCancelled());
        assertFalse(shown(service.overlayView));
        assertFalse(shown(service.lockScreenReceiver));
        assertFalse(service.keepAliveEnabled);
        assertFalse(service.incubating);
        assertFalse(service.unlockPending);
        assertEquals(R.drawable.incubate_icon, notification().actions[0].icon);
        assertEquals(R.drawable.lock_icon, notification().actions[1].icon);
        assertFalse(device.hasReceiverForIntent(closeDialogs("homekey")));

        // Screen on schedules a new lock check and registers the close-dialogs receiver again.
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertNotNull(scheduler.live(LockCheckTask.class));
        assertTrue(device.hasReceiverForIntent(closeDialogs("homekey")));
    }

    @Test
    public void screenTimeoutChangeReschedulesTheLockCheckAtHalfTheTimeout() {
        startService();
        ManualScheduler.Periodic before = scheduler.live(LockCheckTask.class);
        // Changing the timeout in system settings makes the service cancel its lock check and
        // schedule it again.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        idle();
        assertTrue(before.future.isCancelled());
        // Half the timeout as the period: 60000 ms / 2 = 30000 ms = 30 s.
        assertEquals(30, scheduler.live(LockCheckTask.class).periodSeconds);
    }

    @Test
    public void homeKeyAndRecentAppsRelaunchTheKeptGameOrReleaseTheLock() throws Exception {
        startService();
        press(notification().actions[1].actionIntent);
        assertGameLaunched();
        // With keep alive on, both the home key and recent apps launch the game again.
        broadcast(closeDialogs("homekey"));
        assertGameLaunched();
        broadcast(closeDialogs("recentapps"));
        assertGameLaunched();
        // Turns keep alive off again for the rest of the test.
        press(notification().actions[1].actionIntent);

        // With no reason the broadcast changes nothing: the view stays and no launch follows.
        broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        assertTrue(shown(service.lockScreenReceiver));
        assertNull(device.getNextStartedActivity());

        ManualScheduler.Periodic check = scheduler.live(LockCheckTask.class);
        // With keep alive off, the home key removes the view, cancels the lock check, schedules a
        // new one with a 2 s delay and shows the toast.
        broadcast(closeDialogs("homekey"));
        assertFalse(shown(service.lockScreenReceiver));
        assertTrue(check.future.isCancelled());
        assertEquals(2, scheduler.live(LockCheckTask.class).delaySeconds);
        assertEquals(service.getString(R.string.noLongerDetect), toastText());

        press(notification().contentIntent);
        assertGameLaunched();
        // Cleared so that the toast asserted next is one the recent-apps broadcast showed.
        ShadowToast.reset();
        broadcast(closeDialogs("recentapps"));
        assertFalse(shown(service.lockScreenReceiver));
        assertEquals(service.getString(R.string.noLongerDetect), toastText());
    }

    @Test
    public void bootStartsTheEnabledServiceOrAsksForUsageAccess() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // With IS_ENABLED unset, boot starts nothing.
        assertNull(device.getNextStartedService());
        assertNull(device.getNextStartedActivity());

        prefs.edit().putBoolean("IS_ENABLED", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // Enabled but with no usage record, boot opens the settings screen instead; a receiver has
        // no activity task, hence FLAG_ACTIVITY_NEW_TASK.
        Intent settings = device.getNextStartedActivity();
        assertEquals(PokemonGoHelper.class.getName(), settings.getComponent().getClassName());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Once a usage record exists, boot stops the service and starts it again instead of
        // opening settings.
        used("com.android.settings", System.currentTimeMillis() - 1000);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(PokemonGoLauncherService.class.getName(), device.getNextStoppedService().getComponent().getClassName());
        assertEquals(PokemonGoLauncherService.class.getName(), device.getNextStartedService().getComponent().getClassName());
    }

    private void used(String packageName, long lastTimeUsed) {
        // Each call adds a daily record whose last use is the given time, beginning 1 ms before
        // it.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(lastTimeUsed - 1).setLastTimeStamp(lastTimeUsed)
                        .setLastTimeUsed(lastTimeUsed).build());
    }

    @Test
    public void serviceStopTakesDownItsViewsReceiversAndNotification() throws Exception {
        prefs.edit().putString("UNLOCK_METHOD", "PATTERN").commit();
        startService();
        gameEvent(UsageEvents.Event.MOVE_TO_FOREGROUND);
        press(notification().actions[0].actionIntent);
        // The content tap adds the tap-to-lock view, so all three views are on screen before the
        // stop.
        press(notification().contentIntent);
        assertTrue(shown(service.overlayView));
        assertTrue(shown(service.touchOverlay));
        assertTrue(shown(service.lockScreenReceiver));
        ManualScheduler.Periodic detection = scheduler.live(DetectionCheckTask.class);

        // Destroying the service must cancel the detection check, remove all three views,
        // unregister every receiver, cancel the notification and leave the foreground.
        controller.destroy();
        ShadowLooper.idleMainLooper();
        // The worker thread ends once it has run the removals, maybe before it could be idled.
        service.workerHandler.getLooper().getThread().join(5000);
        assertTrue(detection.future.isCancelled());
        assertFalse(shown(service.overlayView));
        assertFalse(shown(service.touchOverlay));
        assertFalse(shown(service.lockScreenReceiver));
        assertFalse(device.hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
        assertFalse(device.hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        assertFalse(device.hasReceiverForIntent(closeDialogs("homekey")));
        assertNull(notification());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void gameIsInFrontByItsLastRecentEventOrElseByTheLastUsedPackage() {
        startService();
        long now = System.currentTimeMillis();
        // With no events and no usage records, the game is not in front.
        assertFalse(service.isPokemonGoForeground());

        // The game was used 3000 ms ago; the two packages used later still leave it in front, but
        // the one used 500 ms ago does not.
        used(GAME, now - 3000);
        used("com.android.vending", now - 2000);
        used("com.google.android.gms", now - 1000);
        assertTrue(service.isPokemonGoForeground());
        used("com.android.settings", now - 500);
        assertFalse(service.isPokemonGoForeground());

        // An event 31 minutes old is left out, so the usage records still decide.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(GAME, now - 31 * 60 * 1000,
                UsageEvents.Event.MOVE_TO_FOREGROUND);
        assertFalse(service.isPokemonGoForeground());
        // A recent game event decides over the usage records: moving to the foreground puts the
        // game in front, moving to the background takes it out.
        gameEvent(UsageEvents.Event.MOVE_TO_FOREGROUND);
        assertTrue(service.isPokemonGoForeground());
        gameEvent(UsageEvents.Event.MOVE_TO_BACKGROUND);
        assertFalse(service.isPokemonGoForeground());
    }
}
