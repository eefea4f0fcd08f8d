/*
 * Polls about every 100 ms for the app in the foreground and reports its package and class name to
 * a DetectorCallback. On Lollipop and later, it reads usage events from the last ten minutes and
 * takes the newest MOVE_TO_FOREGROUND event. Earlier releases ask ActivityManager for the top
 * running task. The loop runs until the thread is interrupted, and the owning DetectorService
 * calls releaseChecker when it is destroyed.
 */
package com.brivanix.applock.service;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.zennolix.detector.DetectorCallback;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

class ForegroundAppThread extends Thread {
    final DetectorService service;
    DetectorCallback checker;

    public ForegroundAppThread(DetectorService service, DetectorCallback checker) {
        super();
        this.service = service;
        this.checker = checker;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                // Sleeping first makes the sleep the interruption point: an interrupt arriving
                // here lands in the catch and ends the thread.
                Thread.sleep(100);
                String topPackageName = null;
                String topActivityName = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    UsageStatsManager mUsageStatsManager = (UsageStatsManager) service.getSystemService(Context.USAGE_STATS_SERVICE);
                    long time = System.currentTimeMillis();
                    // The window is 10*60*1000 = 600000 ms back from now. If no app came to the
                    // foreground within it, both names stay null and nothing is reported.
                    UsageEvents usageEvents = mUsageStatsManager.queryEvents(time-10*60*1000, time);
                    // Keyed by timestamp so that lastKey gives the newest event. Events with equal
                    // timestamps overwrite one another, so the one read last is kept.
                    SortedMap<Long, UsageEvents.Event> mySortedMap = new TreeMap<Long, UsageEvents.Event>();
                    while (usageEvents.hasNextEvent()) {
                        // A new Event object is needed for each read, because the map keeps a
                        // reference to every stored event.
                        UsageEvents.Event e = new UsageEvents.Event();
                        usageEvents.getNextEvent(e);
                        if (UsageEvents.Event.MOVE_TO_FOREGROUND == e.getEventType()) {
                            mySortedMap.put(e.getTimeStamp(), e);
                        }
                    }
                    if (!mySortedMap.isEmpty()) {
                        UsageEvents.Event event = mySortedMap.get(mySortedMap.lastKey());
                        topPackageName = event.getPackageName();
                        topActivityName = event.getClassName();
                    }
                }else{
                    ActivityManager activityManager = (ActivityManager) service.getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
                    // With a limit of 1, index 0 is the top task.
                    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                    ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
                    ComponentName componentInfo = runningTaskInfo.topActivity;
                    topPackageName = componentInfo.getPackageName();
                    topActivityName = componentInfo.getClassName().toString();
                }

                // The callback runs only when both names are known, and it runs on this background
                // thread.
                if (checker != null && topPackageName != null && topActivityName != null) {
                    checker.onForegroundChanged(topPackageName, topActivityName);
                }
            } catch (InterruptedException ex) {
                // Restore the interrupted status.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Calls stop() on the callback passed to the constructor, which DetectorService shares across
     * threads.
     */
    public void releaseChecker() {
        checker.stop();
    }
}
