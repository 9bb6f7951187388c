/*
 * Long-running started service that keeps a foreground notification with incubator, keep-alive and
 * settings actions, and sets up overlay window parameters. onStartCommand reads the unlock mode,
 * starts one HandlerThread whose handler runs every view task, registers screen-on and screen-off
 * receivers and a screen-timeout observer, and schedules LockCheckTask at half the screen timeout.
 * The static instance lets the notification's IntentServices call toggleIncubate, toggleKeepAlive
 * or scheduleUnlock; each flips a volatile flag, posts a task and rebuilds the notification.
 * onDestroy posts removals, cancels timers and quits the worker thread.
 */
package com.cydevex.keepalivepokemongo;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

public class PokemonGoLauncherService extends Service implements View.OnTouchListener,
        PatternView.OnPatternListener {
    /**
     * Assigned only at the end of onStartCommand, so getInstance returns null until the first
     * start; the IntentServices check for that.
     */
    private static PokemonGoLauncherService instance;
    private final String POKEMON_GO_PACKAGE = "com.nianticlabs.pokemongo";
    /**
     * The same id is used for startForeground and notify, so updateNotification replaces the
     * foreground notification in place.
     */
    private final int NOTIFICATION_ID = 44448888;

    /**
     * One shared instance lets removeHideCallbacks cancel exactly the clear that showWrongPattern
     * posted.
     */
    private final Runnable hidePatternRunnable = new ClearPatternTask(this);
    private NotificationCompat.Builder notificationBuilder;
    private Notification notification;
    /**
     * These flags are volatile because toggles arrive on IntentService worker threads while tasks
     * may read them on the handler and scheduler threads.
     */
    volatile boolean unlockPending = false;
    volatile boolean incubating = false;
    volatile boolean keepAliveEnabled = false;
    private HandlerThread workerThread;
    LockMode unlockMethod;

    Handler workerHandler;
    SharedPreferences prefs;
    View overlayView;
    WindowManager.LayoutParams lockViewParams;
    WindowManager.LayoutParams overlayViewParams;
    PatternView patternView;
    WindowManager windowManager;
    CloseDialogsMonitor closeDialogsMonitor;
    ScheduledFuture detectionFuture;
    View touchOverlay;
    ScheduledFuture lockCheckFuture;
    private ScreenTimeoutReceiver screenOnReceiver;
    private ScreenOffReceiver screenOffReceiver;
    /**
     * Created together with the service object; after shutdownNow in onDestroy, it cannot schedule
     * again.
     */
    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    DoubleTapLockView lockScreenReceiver;
    /**
     * Holds milliseconds from the system setting until onStartCommand divides it by 1000.
     */
    long screenTimeoutSeconds = 15;

    /**
     * Its Handler is created on the thread that constructs the service, the main thread, so
     * observer callbacks are delivered there.
     */
    private final ScreenTimeoutObserver settingsObserver = new ScreenTimeoutObserver(this, new Handler());
    private Runnable showTouchOverlayRunnable = new ShowTripleTapViewTask(this);

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service object; onStartCommand registers the monitor and onDestroy
        // unregisters it.
        closeDialogsMonitor = new CloseDialogsMonitor(this);
        closeDialogsMonitor.setListener(new DetectionCallback(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // Preset to NOTIFICATION_BAR, and reset to it in the catch, so a missing or unrecognised
        // stored name falls back instead of failing the start.
        unlockMethod = LockMode.NOTIFICATION_BAR;
        try {
            unlockMethod = LockMode.valueOf(prefs.getString("UNLOCK_METHOD", LockMode.NOTIFICATION_BAR.name()));
        } catch (Exception e){
            unlockMethod = LockMode.NOTIFICATION_BAR;
        }
        // Created only once per service object; later start commands build a new Handler on the
        // same looper.
        if (workerThread == null) {
            workerThread = new HandlerThread("");
            workerThread.start();
        }
        // View changes are posted to this worker thread; one thread serves every start command.
        workerHandler = new Handler(workerThread.getLooper());

        // A wrap-content, non-focusable window of phone type that keeps the screen on and is told
        // about touches outside it; it is centred below.
        lockViewParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSPARENT);

        // Queued on the worker thread, so it runs asynchronously with the rest of this method.
        workerHandler.post(new LockModeSetupTask(this));

        lockViewParams.dimAmount = 0.0f;
        lockViewParams.gravity = Gravity.CENTER;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Unregistering first stops repeated start commands from registering the same observer
        // twice.
        getApplication().getContentResolver().unregisterContentObserver(settingsObserver);
        getApplication().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT), false, settingsObserver);
        // Build the notification to display
        updateForeground(true);

        screenOnReceiver = new ScreenTimeoutReceiver(this);

        IntentFilter screenOnFilter = new IntentFilter();
        screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenOnReceiver, screenOnFilter);

        screenOffReceiver = new ScreenOffReceiver(this);

        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenOffFilter);

        try {
            screenTimeoutSeconds = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            // A missing setting falls back to 15000 ms. After the division below, a 30000 ms
            // setting gives 30 seconds and the fallback gives 15.
            screenTimeoutSeconds = 15000;
        }
        //in seconds, default of 15 seconds
        screenTimeoutSeconds /= 1000;

        // The first check runs after 5 seconds, then every half timeout in integer seconds: a
        // 15-second timeout gives a period of 7.
        lockCheckFuture = scheduler.scheduleAtFixedRate(new LockCheckTask(this), 5, screenTimeoutSeconds / 2, TimeUnit.SECONDS);

        closeDialogsMonitor.register();

        // Published last, after receivers, observer and schedules are in place.
        instance = this;
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // may then get a null intent, which it never reads.
        return START_STICKY;
    }

    final void showHint(String message, int duration) {
        // Hints are skipped when HIDE_HINTS is true. prefs is assigned in onStartCommand, so a
        // start must happen before this is called.
        if (!prefs.getBoolean("HIDE_HINTS", false)) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.toast, null);
            TextView text = view.findViewById(R.id.toasttext);

            text.setText(message);
            final Toast toast = new Toast(this);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(duration);
            toast.setView(view);
            toast.show();
        }
    }

    @Override
    public void onDestroy() {
        // Posted through workerHandler, so the removal runs on the worker thread after anything
        // already queued there.
        workerHandler.post(new RemoveLockViewsTask(this));
        closeDialogsMonitor.unregister();
        unregisterReceiver(screenOnReceiver);
        unregisterReceiver(screenOffReceiver);
        // Either future may be null: lockCheckFuture before the first start, and detectionFuture
        // until something assigns it.
        if (lockCheckFuture != null) {
            lockCheckFuture.cancel(true);
        }
        if (detectionFuture != null) {
            detectionFuture.cancel(true);
        }
        removeLockView();
        // The worker thread ends once the removals posted above have run.
        workerHandler.post(workerThread::quitSafely);
        // shutdownNow interrupts a LockCheckTask that is running.
        scheduler.shutdownNow();
        getApplication().getContentResolver().unregisterContentObserver(settingsObserver);
        // Cancels the notification and takes the service out of the foreground.
        updateForeground(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static PokemonGoLauncherService getInstance() {
        return instance;
    }

    /**
     * Turning on queues a launch unless one is already pending; turning off leaves detectionFuture
     * alone while incubating.
     */
    public void toggleKeepAlive() {
        keepAliveEnabled = !keepAliveEnabled;
        if (keepAliveEnabled) {
            // unlockPending keeps a second launch from being queued while one is still waiting.
            if (!unlockPending) {
                scheduleUnlock();
            }
        } else {
            if (!incubating) {
                if (detectionFuture != null) {
                    detectionFuture.cancel(true);
                }
            }
        }
        updateNotification();
    }

    /**
     * unlockPending is set before posting, so a keep-alive toggle in between won't queue a second
     * LaunchPokemonGoTask.
     */
    public void scheduleUnlock() {
        unlockPending = true;
        workerHandler.post(new LaunchPokemonGoTask(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch cancels a pending re-show, so the overlay comes back only 2000 ms after the
        // last ACTION_UP.
        workerHandler.removeCallbacks(showTouchOverlayRunnable);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchOverlay.getVisibility() == View.VISIBLE) {
                    touchOverlay.setVisibility(View.INVISIBLE);
                }
                break;

            case MotionEvent.ACTION_UP:
                workerHandler.postDelayed(showTouchOverlayRunnable, 2000);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so it still reaches whatever handles it
        // next.
        return false;
    }

    public void startPatternLock() {
        // Marks an unlock as pending, then posts PokemonLaunchedTask ahead of AddLockViewTask, so
        // the worker runs them in that order.
        unlockPending = true;
        workerHandler.post(new PokemonLaunchedTask(this));
        addLockView();
    }

    final void addLockView() {
        workerHandler.post(new AddLockViewTask(this));
    }

    final void removeLockView() {
        workerHandler.post(new RemoveLockViewTask(this));
    }

    /**
     * This and toggleIncubatorFromService both just call toggleIncubate.
     */
    public void toggleIncubatorFromIntent() {
        toggleIncubate();
    }

    public void toggleIncubatorFromService() {
        toggleIncubate();
    }

    @Override
    public void onPatternStart() {
        // Cancels a pending wrong-pattern clear so it can't wipe a new attempt mid-draw, and
        // switches the view back to Correct mode.
        removeHideCallbacks();
        patternView.setDisplayMode(PatternView.DisplayMode.Correct);
    }

    private void scheduleHidePattern() {
        // RemoveBlackLayerTask runs first on the worker thread, and ResetPatternLockTask follows
        // 500 ms later.
        workerHandler.post(new RemoveBlackLayerTask(this));
        workerHandler.postDelayed(new ResetPatternLockTask(this), 500);
    }

    @Override
    public void onPatternCellAdded(List<PatternView.Cell> list) {

    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> list) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        String pattern = prefs.getString("UNLOCK_PATTERN", "");
        String hash = PatternUtils.patternToSha1String(list);
        // The same hash comparison as ConfirmLockPatternActivity, against the value stored by
        // SetUnlockPatternActivity.
        if (TextUtils.equals(hash, pattern)) {
            scheduleHidePattern();
        } else {
            // A wrong pattern stays drawn in Wrong mode for 500 ms before hidePatternRunnable
            // clears it.
            patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            showWrongPattern();
        }
    }

    @Override
    public void onPatternCleared() {
        removeHideCallbacks();
    }

    protected void removeHideCallbacks() {
        patternView.removeCallbacks(hidePatternRunnable);
    }

    protected void showWrongPattern() {
        // Any earlier pending clear is removed first, so only the newest one runs.
        removeHideCallbacks();
        patternView.postDelayed(hidePatternRunnable, 500);
    }

    private String getForegroundPackage() {

        // The literal "NULL" is returned when no stats remain, and it never equals the game's
        // package name.
        String currentApp = "NULL";
        if (Build.VERSION.SDK_INT >= 21) {
            UsageStatsManager usm = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Daily buckets covering the last 90 minutes (1000 * 60 * 90 = 5,400,000 ms).
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 60 * 90, time);
            if (appList != null && appList.size() > 0) {
                SortedMap<Long, UsageStats> packageCheckList = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    String packageName = usageStats.getPackageName();
                    // Play services and Play Store entries are skipped so that they never count as
                    // the foreground app.
                    if (packageName.equals("com.google.android.gms") || packageName.equals("com.android.vending")) {
                        continue;
                    } else {
                        // Entries are keyed by last-used time, so when two packages share a
                        // timestamp, only the later put survives.
                        packageCheckList.put(usageStats.getLastTimeUsed(), usageStats);
                    }
                }
                if (!packageCheckList.isEmpty()) {
                    // lastKey is the most recent use, and that package is treated as foreground.
                    UsageStats stats = packageCheckList.get(packageCheckList.lastKey());
                    currentApp = stats.getPackageName();
                }
            }
        } else {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            // Below API 21, the first running process wins, skipping the two Google packages while
            // later entries exist. With [gms, vending, game], the loop ends on game; with [gms,
            // vending], it keeps vending, the last entry.
            String foregroundTaskPackageName = pids.get(0).processName;
            int i = 1;
            while (i < pids.size() && (foregroundTaskPackageName.equals("com.google.android.gms") || foregroundTaskPackageName.equals("com.android.vending"))) {
                foregroundTaskPackageName = pids.get(i).processName;
                i++;
            }
            currentApp = foregroundTaskPackageName;
        }

        return currentApp;
    }

    final boolean isPokemonGoForeground() {
        boolean pokemonGoForeground = false;
        if (Build.VERSION.SDK_INT < 21) {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            String foregroundTaskPackageName = pids.get(0).processName;
            int i = 1;
            while (i < pids.size() && (foregroundTaskPackageName.equals("com.google.android.gms") || foregroundTaskPackageName.equals("com.android.vending"))) {
                foregroundTaskPackageName = pids.get(i).processName;
                i++;
            }
            pokemonGoForeground = foregroundTaskPackageName.equals(POKEMON_GO_PACKAGE);
        } else {
            UsageStatsManager usageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Reads the last 30 minutes of events (1,800,000 ms) and keeps only those for the
            // game's package.
            UsageEvents usageEvents = usageStatsManager.queryEvents(time - 1000 * 60 * 30, time);
            UsageEvents.Event event = new UsageEvents.Event();
            SortedMap<Long, Integer> packageCheckList = new TreeMap<Long, Integer>();
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                if (event.getPackageName().equals(POKEMON_GO_PACKAGE)) {
                    // Keyed by timestamp, so the newest event decides, and of two events with the
                    // same timestamp, the one read later wins.
                    packageCheckList.put(event.getTimeStamp(), event.getEventType());
                }
            }
            // With no game events in the window, it falls back to getForegroundPackage, which
            // looks further back over 90 minutes.
            if (packageCheckList.isEmpty()) {
                String currentApp = getForegroundPackage();
                if (currentApp.equals(POKEMON_GO_PACKAGE)) {
                    pokemonGoForeground = true;
                }
            } else {
                // Foreground only if the newest game event is MOVE_TO_FOREGROUND; a later
                // MOVE_TO_BACKGROUND makes the result false.
                int type = packageCheckList.get(packageCheckList.lastKey());
                if (type == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    pokemonGoForeground = true;
                }
            }
        }
        return pokemonGoForeground;
    }

    public void toggleIncubate() {
        // Turning incubation on posts LaunchPokemonGoTask2 when the game isn't foreground, and
        // ShowOverlayTask when it is; turning it off always posts HideOverlayTask. The
        // notification is rebuilt either way so its icon matches the flag.
        if (!incubating) {
            incubating = true;
            if (!isPokemonGoForeground()) {
                workerHandler.post(new LaunchPokemonGoTask2(this));
            } else {
                workerHandler.post(new ShowOverlayTask(this));
            }
        } else {
            incubating = false;
            workerHandler.post(new HideOverlayTask(this));
        }
        updateNotification();
    }

    public void showIncubateNotice() {
        // Both notices act only in NOTIFICATION_BAR mode: showing posts RestoreBrightnessTask, and
        // hiding posts DimScreenTask.
        if (unlockMethod == LockMode.NOTIFICATION_BAR) {
            workerHandler.post(new RestoreBrightnessTask(this));
        }
    }

    public void hideIncubateNotice() {
        if (unlockMethod == LockMode.NOTIFICATION_BAR) {
            workerHandler.post(new DimScreenTask(this));
        }
    }

    void updateNotification() {
        // Rebuilds the whole notification from the current flags, using the same steps as
        // updateForeground.
        notificationBuilder = new NotificationCompat.Builder(this);

        Intent launchPokemonGoIntent = new Intent(this, StartPokemonGoIntentService.class);
        PendingIntent resultPendingIntent = PendingIntent
                .getService(this, 0, launchPokemonGoIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(getString(R.string.notificationTitle))
                .setContentText(getString(R.string.notificationContent));
        notificationBuilder.setOngoing(true);

        notificationBuilder.setColor(Color.argb(255, 255, 0, 0));

        Intent incubatorIntent = new Intent(this, IncubatorIntentService.class);
        incubatorIntent.setAction("TOGGLE");
        // All three PendingIntents use request code 0, but their target classes differ, so
        // FLAG_UPDATE_CURRENT keeps them separate.
        PendingIntent incubatorPending = PendingIntent.getService(this, 0, incubatorIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (incubating) {
            notificationBuilder.addAction(R.drawable.incubate_off_icon, "", incubatorPending);
        } else {
            notificationBuilder.addAction(R.drawable.incubate_icon, "", incubatorPending);
        }

        Intent keepPokemonAliveIntent = new Intent(this, KeepPokemonAliveIntentService.class);
        keepPokemonAliveIntent.setAction("TOGGLE");
        PendingIntent keepPokemonAlivePending = PendingIntent.getService(this, 0, keepPokemonAliveIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Each action icon follows its current flag, so the buttons change after every toggle.
        if (keepAliveEnabled) {
            notificationBuilder.addAction(R.drawable.unlock_icon, "", keepPokemonAlivePending);
        } else {
            notificationBuilder.addAction(R.drawable.lock_icon, "", keepPokemonAlivePending);
        }

        Intent launchSettingsIntent = new Intent(this, PokemonGoHelper.class);
        PendingIntent launchSettingsPending = PendingIntent.getActivity(this, 0, launchSettingsIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.addAction(R.drawable.settings_icon, "", launchSettingsPending);

        notificationBuilder.setContentIntent(resultPendingIntent);
        notification = notificationBuilder.build();

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // notify with the foreground id replaces the notification that startForeground showed.
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Toggles the service into the foreground
     */
    void updateForeground(boolean isForeground) {
        notificationBuilder = new NotificationCompat.Builder(this);

        if (isForeground) {
            Intent launchPokemonGoIntent = new Intent(this, StartPokemonGoIntentService.class);
            PendingIntent resultPendingIntent = PendingIntent
                    .getService(this, 0, launchPokemonGoIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(getString(R.string.notificationTitle))
                    .setContentText(getString(R.string.notificationContent));
            notificationBuilder.setOngoing(true);
            notificationBuilder.setColor(Color.argb(255, 255, 0, 0));

            Intent incubatorIntent = new Intent(this, IncubatorIntentService.class);
            incubatorIntent.setAction("TOGGLE");
            PendingIntent incubatorPending = PendingIntent.getService(this, 0, incubatorIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            if (incubating) {
                notificationBuilder.addAction(R.drawable.incubate_off_icon, "", incubatorPending);
            } else {
                notificationBuilder.addAction(R.drawable.incubate_icon, "", incubatorPending);
            }

            Intent keepPokemonAliveIntent = new Intent(this, KeepPokemonAliveIntentService.class);
            keepPokemonAliveIntent.setAction("TOGGLE");
            PendingIntent keepPokemonAlivePending = PendingIntent.getService(this, 0, keepPokemonAliveIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            if (keepAliveEnabled) {
                notificationBuilder.addAction(R.drawable.unlock_icon, "", keepPokemonAlivePending);
            } else {
                notificationBuilder.addAction(R.drawable.lock_icon, "", keepPokemonAlivePending);
            }

            Intent launchSettingsIntent = new Intent(this, PokemonGoHelper.class);
            PendingIntent launchSettingsPending = PendingIntent.getActivity(this, 0, launchSettingsIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.settings_icon, "", launchSettingsPending);

            notificationBuilder.setContentIntent(resultPendingIntent);
            notification = notificationBuilder.build();

            // startForeground runs the service in the foreground with this ongoing notification.
            startForeground(NOTIFICATION_ID, notification);
        } else {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is cancelled, then stopForeground(true) also removes it as the
            // foreground notification.
            manager.cancel(NOTIFICATION_ID);
            stopForeground(true);
        }
    }
}
