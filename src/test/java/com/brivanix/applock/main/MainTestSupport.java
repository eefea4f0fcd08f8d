/*
 * Helpers shared by the main-area tests: access to the Robolectric application, a settings object
 * with async tasks made to run inline, and draining of the main looper. They also install fake
 * launcher apps and read a RecyclerView's rows by laying it out at a fixed size. The list helpers
 * assume that every row view holds an app_label TextView.
 */
package com.brivanix.applock.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mone.app.lock.applock.R;
import com.zennolix.detector.AppLockSettings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Shared set-up for the main-area tests. */
public final class MainTestSupport {
    private MainTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Called at the start of each setUp, so the executor override is in place before any activity
     * starts its loading work.
     */
    static AppLockSettings freshSettings() throws Exception {
        // Async tasks run inline; their results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return AppLockSettings.getInstance(app());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs a package with one launcher activity. */
    public static void installLauncherApp(String pkg, String label) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        // The label is set on both the application and the activity, so the screen shows it
        // whichever of the two it reads.
        ai.nonLocalizedLabel = label;
        ActivityInfo act = new ActivityInfo();
        act.packageName = pkg;
        act.name = pkg + ".Main";
        act.applicationInfo = ai;
        act.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        // The package, the activity, and a MAIN/LAUNCHER filter on that activity are all needed
        // for a launcher query to return this app.
        shadowOf(app().getPackageManager()).installPackage(pi);
        shadowOf(app().getPackageManager()).addOrUpdateActivity(act);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, act.name), filter);
    }

    /** Lays the list out and returns the labels of its rows, top to bottom. */
    static List<String> labels(RecyclerView list) {
        // A fixed 1080 by 4000 pixel layout makes the RecyclerView bind its rows. Only children
        // laid out within that height are read, so rows below it would be left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.app_label)).getText().toString());
        }
        return labels;
    }

    static View row(RecyclerView list, String label) {
        // The label index equals the child index because the list is laid out from the top without
        // scrolling. A missing label returns null, so calling performClick on the result then
        // fails with a null pointer.
        int index = labels(list).indexOf(label);
        return index < 0 ? null : list.getChildAt(index);
    }
}
