/*
 * Queries the system usage stats service for daily usage buckets covering the past year up to now.
 * getUsageStats needs API 21. It also needs usage access granted in settings before it returns
 * data.
 */
package com.cydevex.keepalivepokemongo;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.support.annotation.RequiresApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class UsageStatsHelper
{
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("M-d-yyyy HH:mm:ss");
    public static final String TAG = UsageStatsHelper.class.getSimpleName();

    @RequiresApi(21)
    public static List getUsageStats(Context context) {
        final UsageStatsManager usageStatsManager = getUsageStatsManager(context);

        final Calendar instance = Calendar.getInstance();

        final long end = instance.getTimeInMillis();
        // end is read first, then moving the calendar back one year gives start, twelve months
        // earlier.
        instance.add(Calendar.YEAR, -1);
        final long start = instance.getTimeInMillis();


        // Returns a raw List of the daily UsageStats entries.
        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, start, end);
    }


    @RequiresApi(21)
    private static UsageStatsManager getUsageStatsManager(Context context)
    {
        return (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    }

}
