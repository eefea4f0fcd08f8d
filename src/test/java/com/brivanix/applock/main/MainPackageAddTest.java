/*
 * Tests for the prompt raised when a new app is installed. setUp stores a PIN and one locked
 * package, then installs a launcher app. install hands a package-added intent straight to the
 * manifest receiver and returns the activity that receiver started. prompt checks that this is the
 * add dialog and that it names the new app. The tests then press lock or ignore and check the
 * stored list, the refresh broadcast and that the dialog closes. A replacing install must start
 * nothing.
 */
package com.brivanix.applock.main;

import static com.brivanix.applock.main.MainTestSupport.app;
import static com.brivanix.applock.main.MainTestSupport.freshSettings;
import static com.brivanix.applock.main.MainTestSupport.idle;
import static com.brivanix.applock.main.MainTestSupport.installLauncherApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.brivanix.applock.activity.PackageAddDialogActivity;
import com.mone.app.lock.applock.R;
import com.zennolix.detector.AppLockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainPackageAddTest {
    private AppLockSettings settings;

    @Before
    public void setUp() throws Exception {
        settings = freshSettings();
        settings.setPin("1234");
        // An existing locked entry lets the tests show that locking appends to the list rather
        // than replacing it.
        settings.setLockedPackages(new String[]{"com.example.old"});
        installLauncherApp("com.example.fresh", "Fresh");
    }

    /**
     * Hands PACKAGE_ADDED to the receivers the manifest registers for it (Robolectric's manifest
     * filters keep only actions, so sendBroadcast with package data would not match) and returns
     * the prompt they start.
     */
    private Intent install(boolean replacing) {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh"));
        // Setting EXTRA_REPLACING to true marks the install as an update, for which
        // anUpdatedAppIsNotAskedAbout expects no activity to be started.
        added.putExtra(Intent.EXTRA_REPLACING, replacing);
        int receivers = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED)) {
                wrapper.getBroadcastReceiver().onReceive(app(), added);
                receivers++;
            }
        }
        // Exactly one manifest receiver must handle the action; no receiver, or a duplicate one,
        // fails here.
        assertEquals(1, receivers);
        // Returns null when the receiver started nothing, which the update test relies on.
        return shadowOf(app()).getNextStartedActivity();
    }

    private PackageAddDialogActivity prompt() {
        Intent started = install(false);
        assertEquals(PackageAddDialogActivity.class.getName(), started.getComponent().getClassName());
        PackageAddDialogActivity activity = Robolectric.buildActivity(PackageAddDialogActivity.class, started).setup().get();
        // The message must contain the label of the installed package, not only its package name.
        assertTrue(((TextView) activity.findViewById(R.id.package_message)).getText().toString().contains("Fresh"));
        return activity;
    }

    @Test
    public void lockAddsTheNewAppAndRefreshesTheAppList() {
        final List<Intent> refreshes = new ArrayList<>();
        // Listens for the same local broadcast the app-list screen reloads on, and records each
        // one that arrives.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes.add(intent);
            }
        }, new IntentFilter("AppListActivity.need_refresh"));
        PackageAddDialogActivity activity = prompt();

        activity.findViewById(R.id.package_lock).performClick();
        // Local broadcasts are posted to the main looper, so it is drained before the refresh
        // count is checked.
        idle();
        // The new package is added after the existing one, in that order.
        assertEquals(Arrays.asList("com.example.old", "com.example.fresh"), Arrays.asList(settings.getLockedPackages()));
        assertEquals(1, refreshes.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ignoreLeavesItUnlocked() {
        PackageAddDialogActivity activity = prompt();
        activity.findViewById(R.id.package_ignore).performClick();
        // Ignore leaves the stored list unchanged and still closes the dialog.
        assertEquals(Arrays.asList("com.example.old"), Arrays.asList(settings.getLockedPackages()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUpdatedAppIsNotAskedAbout() {
        assertNull(install(true));
    }
}
