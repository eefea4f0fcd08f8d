/*
 * Robolectric tests for the app-list screen, run against three fake launcher apps installed in
 * setUp. They check the order of the rows, how taps change the stored locked set, when the
 * usage-access prompt appears, and how search and the menu behave. They also check when the list
 * reloads. Every test except the last stores a PIN before launching; the last one checks that with
 * no password the adapter stays empty until a restart after one is set. Rows are always read
 * through the laid-out RecyclerView, so each check after a change lays the list out again through
 * labels or row.
 */
package com.brivanix.applock.main;

import static com.brivanix.applock.main.MainTestSupport.app;
import static com.brivanix.applock.main.MainTestSupport.freshSettings;
import static com.brivanix.applock.main.MainTestSupport.idle;
import static com.brivanix.applock.main.MainTestSupport.installLauncherApp;
import static com.brivanix.applock.main.MainTestSupport.labels;
import static com.brivanix.applock.main.MainTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brivanix.applock.activity.AppListActivity;
import com.brivanix.applock.activity.PhotoVaultActivity;
import com.brivanix.applock.activity.UserPreferenceActivity;
import com.mone.app.lock.applock.R;
import com.zennolix.detector.AppLockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainAppListTest {
    /**
     * Settings object from freshSettings; tests write the PIN and locked packages through it
     * before launching, and locked() reads the stored set back through it.
     */
    private AppLockSettings settings;

    @Before
    public void setUp() throws Exception {
        settings = freshSettings();
        // Installed out of label order (Bravo, Alpha, Charlie), so the alphabetical order asserted
        // later must come from the screen's own sorting and not from install order.
        installLauncherApp("com.example.bravo", "Bravo");
        installLauncherApp("com.example.alpha", "Alpha");
        installLauncherApp("com.example.charlie", "Charlie");
    }

    /**
     * Runs the activity through create, start and resume, then drains the main looper, because
     * loaded rows are delivered through the main looper even though the async work runs inline.
     */
    private ActivityController<AppListActivity> launch() {
        ActivityController<AppListActivity> controller =
                Robolectric.buildActivity(AppListActivity.class).setup();
        idle();
        return controller;
    }

    private static RecyclerView list(AppListActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.app_list);
    }

    /**
     * Walks the activity through pause, stop, restart, start and resume, which is where the
     * reload-on-start behaviour is checked. It then drains the looper so any reloaded rows are in
     * place before the caller reads them.
     */
    private static void restart(ActivityController<AppListActivity> controller) {
        controller.pause().stop().restart().start().resume();
        idle();
    }

    /**
     * Copies the stored array into a set so the assertions ignore the order in which packages were
     * added.
     */
    private HashSet<String> locked() {
        return new HashSet<>(Arrays.asList(settings.getLockedPackages()));
    }

    @Test
    public void listsLockedAppsFirstAndStoresATappedToggle() {
        settings.setPin("1234");
        settings.setLockedPackages(new String[]{"com.example.charlie"});
        AppListActivity activity = launch().get();
        RecyclerView list = list(activity);

        // Own launcher activity is left out; locked group first, each group by label.
        assertEquals(Arrays.asList("Charlie", "Alpha", "Bravo"), labels(list));

        // Tapping Alpha adds it next to the already locked Charlie; tapping Charlie then removes
        // only Charlie, so each tap toggles exactly one package in the stored set.
        row(list, "Alpha").performClick();
        assertEquals(new HashSet<>(Arrays.asList("com.example.alpha", "com.example.charlie")), locked());
        row(list, "Charlie").performClick();
        assertEquals(new HashSet<>(Arrays.asList("com.example.alpha")), locked());
        // Usage access is granted here, so no prompt; the banner never loads and stays hidden.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void lockingWithoutUsageAccessAsksForItButUnlockingDoesNot() {
        settings.setPin("1234");
        // Sets the usage-stats app-op to ignored for this app, which the screen must treat as
        // usage access not granted.
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(),
                AppOpsManager.MODE_IGNORED);
        AppListActivity activity = launch().get();
        RecyclerView list = list(activity);

        // Locking Bravo without access raises the prompt. The package is stored either way, as the
        // check after the grant click shows.
        row(list, "Bravo").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button must start the system usage access settings action; the looper is
        // drained before the started intent is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(new HashSet<>(Arrays.asList("com.example.bravo")), locked());
        // A device without the usage access screen: the grant does nothing, and nothing crashes.
        shadowOf(app()).checkActivities(true);
        row(list, "Alpha").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The second tap unlocks Alpha again, leaving only Bravo stored before the last step.
        row(list, "Alpha").performClick();

        // Clears the recorded dialogs so the null check below can only see a dialog raised by the
        // unlocking tap.
        ShadowDialog.reset();
        // Unlocking Bravo while access is still missing must raise no prompt and leaves the stored
        // set empty.
        row(list, "Bravo").performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(locked().isEmpty());
    }

    @Test
    public void searchFiltersByLabelAndTogglesInTheFilteredListAreStored() {
        settings.setPin("1234");
        AppListActivity activity = launch().get();
        RecyclerView list = list(activity);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();

        // The query has a leading space and capitals, yet still matches Charlie, so the filter
        // must trim it and compare against the label without regard to case.
        search.setQuery(" CHAR", false);
        assertEquals(Arrays.asList("Charlie"), labels(list));
        row(list, "Charlie").performClick();
        assertEquals(new HashSet<>(Arrays.asList("com.example.charlie")), locked());

        // Clearing the query brings back all three rows. Charlie stays last even though it was
        // just locked, so a toggle does not re-sort the list.
        search.setQuery("", false);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), labels(list));
    }

    @Test
    public void menuOpensSettingsAndPhotoVault() {
        settings.setPin("1234");
        AppListActivity activity = launch().get();

        // Each menu item must start its screen; getNextStartedActivity removes the intent it
        // returns, so the second assertion sees only the photo-vault start.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(UserPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_photo_vault);
        assertEquals(PhotoVaultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshBroadcastReloadsOnNextStartOnlyThen() {
        settings.setPin("1234");
        ActivityController<AppListActivity> controller = launch();
        RecyclerView list = list(controller.get());
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), labels(list));

        // Stored elsewhere (e.g. the new-app prompt): no reload without the broadcast.
        settings.setLockedPackages(new String[]{"com.example.bravo"});
        // The restart alone keeps the old order, which shows that the screen does not reread the
        // locked set on every start.
        restart(controller);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), labels(list));

        // The local broadcast only marks the list for reload; the new order, with the now-locked
        // Bravo on top, appears at the next start.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("AppListActivity.need_refresh"));
        idle();
        restart(controller);
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie"), labels(list));
    }

    @Test
    public void nothingLoadsUntilAPasswordIsSet() {
        // With no password stored, the launch loads no rows at all.
        ActivityController<AppListActivity> controller = launch();
        RecyclerView list = list(controller.get());
        assertEquals(0, list.getAdapter().getItemCount());

        // Once a PIN exists, a restart is enough to load all three installed apps.
        settings.setPin("1234");
        restart(controller);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
