package com.cydevex.keepalivepokemongo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The service's scheduler with a hand on the clock: it keeps each periodic task with its delay and
 * period, gives back a future the code can cancel, and runs a task only when the test says its
 * time has come.
 */
final class ManualScheduler extends ScheduledThreadPoolExecutor {
    static final class Periodic {
        final Runnable task;
        final long delaySeconds;
        final long periodSeconds;
        final ScheduledFuture<?> future;

        Periodic(Runnable task, long delaySeconds, long periodSeconds, ScheduledFuture<?> future) {
            this.task = task;
            this.delaySeconds = delaySeconds;
            this.periodSeconds = periodSeconds;
            this.future = future;
        }
    }

    final List<Periodic> scheduled = new ArrayList<Periodic>();

    ManualScheduler() {
        super(1);
    }

    @Override
    public synchronized ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long delay, long period, TimeUnit unit) {
        ScheduledFuture<?> future = super.scheduleAtFixedRate(new Runnable() {
            public void run() {
            }
        }, 1, 1, TimeUnit.DAYS);
        scheduled.add(new Periodic(task, unit.toSeconds(delay), unit.toSeconds(period), future));
        return future;
    }

    /** The newest task of this type that is still scheduled, or null. */
    synchronized Periodic live(Class<? extends Runnable> type) {
        for (int index = scheduled.size() - 1; index >= 0; index--) {
            Periodic periodic = scheduled.get(index);
            if (type.isInstance(periodic.task) && !periodic.future.isCancelled()) {
                return periodic;
            }
        }
        return null;
    }
}
