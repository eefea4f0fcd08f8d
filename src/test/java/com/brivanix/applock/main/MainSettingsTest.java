/*
 * Tests for the settings screen, driven through the SettingsFragment found in the activity's
 * container. click and change call a preference's own listener directly and require it to return
 * true, so each test checks only what that listener does: the dialogs it shows, the activities and
 * services it starts, and the local broadcasts it sends. The last test instead writes the service
 * flag to default preferences, and expects the detector service to be stopped or started on
 * commit.
 */
package com.brivanix.applock.main;

import static com.brivanix.applock.main.MainTestSupport.app;
import static com.brivanix.applock.main.MainTestSupport.freshSettings;
import static com.brivanix.applock.main.MainTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.brivanix.applock.activity.ChangePasswordActivity;
import com.brivanix.applock.activity.ChangeSecurityQuestionActivity;
import com.brivanix.applock.activity.SettingsFragment;
import com.brivanix.applock.activity.UserPreferenceActivity;
import com.brivanix.applock.service.DetectorService;
import com.mone.app.lock.applock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {
    private UserPreferenceActivity activity;
    private SettingsFragment fragment;

    @Before
    public void setUp() throws Exception {
        freshSettings().setPin("1234");
        activity = Robolectric.buildActivity(UserPreferenceActivity.class).setup().get();
        fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.setting_container);
    }

    /**
     * A preference with no click listener makes this fail with a null pointer. A listener that
     * reports the click as unhandled fails the assertion.
     */
    private void click(String key) {
        Preference preference = fragment.findPreference(key);
        assertTrue(preference.getOnPreferenceClickListener().onPreferenceClick(preference));
    }

    /**
     * A change listener must return true for the new value to be accepted, so the helper also
     * checks that the change would be kept.
     */
    private void change(String key, Object value) {
        Preference preference = fragment.findPreference(key);
        assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void changePasswordPassesTheChosenKeyboardType() {
        // Picks each list entry in turn; the chosen index must arrive unchanged as the
        // keyboard-type extra. The count check after the loop pins the entries to two, so the loop
        // covers them all.
        for (int type = 0; type < 2; type++) {
            click("password");
            // The position and the id are both the index, standing in for a tap on that row of the
            // dialog's list.
            latestAlert().getListView().performItemClick(null, type, type);
            Intent intent = nextStarted();
            assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getIntExtra(activity.getString(R.string.keyboard_type), -1));
        }
        assertEquals(2, activity.getResources().getStringArray(R.array.change_password_entries).length);
    }

    @Test
    public void uninstallProtectionAsksForUsageAccessOnlyWhenTurnedOnWithoutIt() {
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(),
                AppOpsManager.MODE_IGNORED);
        // Turning protection off never prompts, even though usage access is missing.
        change("uninstall_lock", false);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Turning it on without access shows the prompt; its positive button must open the usage
        // access settings after the looper is drained.
        change("uninstall_lock", true);
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", nextStarted().getAction());
    }

    @Test
    public void relockTimeoutResetsTheServiceUnlocks() {
        // The timeout list must offer both the 0 and the 1000 values.
        List<CharSequence> values = Arrays.asList(((ListPreference) fragment.findPreference("relock_timeout")).getEntryValues());
        assertTrue(values.contains("0") && values.contains("1000"));

        // Choosing a timeout must send the detector service a start intent with the
        // reset_relock_timeout extra set to true.
        change("relock_timeout", "1000");
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(DetectorService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("reset_relock_timeout", false));
    }

    @Test
    public void securitySettingOpensChangeSecurityQuestion() {
        click("security_setting");
        assertEquals(ChangeSecurityQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void lockScreenSwitchesAreBroadcastWithTheirNewValue() {
        // pattern_visible starts checked on a fresh install, so switching it to false is a real
        // change.
        assertTrue(((CheckBoxPreference) fragment.findPreference("pattern_visible")).isChecked());
        final List<Intent> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
        // One receiver listens for all three actions; each broadcast uses the preference key both
        // as its action and as the name of its boolean extra.
        IntentFilter filter = new IntentFilter("pattern_visible");
        filter.addAction("vibration_feedback");
        filter.addAction("random_keyboard");
        LocalBroadcastManager.getInstance(app()).registerReceiver(receiver, filter);

        change("pattern_visible", false);
        change("vibration_feedback", true);
        change("random_keyboard", true);
        // Draining the looper delivers the queued local broadcasts in the order they were sent,
        // which the index-based checks rely on.
        idle();

        assertEquals(3, received.size());
        assertFalse(received.get(0).getBooleanExtra("pattern_visible", true));
        assertTrue(received.get(1).getBooleanExtra("vibration_feedback", false));
        assertTrue(received.get(2).getBooleanExtra("random_keyboard", false));
    }

    @Test
    public void rateOpensTheStoreOrItsWebPageWhenNoStoreAppTakesIt() {
        String pkg = activity.getPackageName();
        // Activity checking is off at this point, so the store's market URI is started without
        // needing an app that can resolve it.
        click("give_us_five_starts");
        assertEquals(Uri.parse("market://details?id=" + pkg), nextStarted().getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + pkg);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        // Registers a fake browser for the web details page, so that intent resolves once checking
        // is turned on.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // From here on, starting an intent that nothing handles throws; the market intent now
        // fails and the screen must fall back to the web page.
        shadowOf(app()).checkActivities(true);
        click("give_us_five_starts");
        assertEquals(web, nextStarted().getData());
    }

    @Test
    public void versionShowsTheAboutDialogAndFeedbackComposesAnEmail() throws Exception {
        click("version");
        String version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        TextView message = (TextView) latestAlert().findViewById(android.R.id.message);
        // The expected message is the app name followed by the installed version name in
        // parentheses.
        assertEquals(activity.getString(R.string.app_name) + " (" + version + ")", message.getText().toString());

        click("feedback");
        // Feedback must start a SENDTO intent whose data uses the mailto scheme.
        Intent email = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
    }

    @Test
    public void serviceSwitchStartsAndStopsTheService() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit is synchronous, so the shared-preference listener has run before the next line;
        // switching the flag off must record a stop of the detector service.
        prefs.edit().putBoolean("service_enabled", false).commit();
        assertEquals(DetectorService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        prefs.edit().putBoolean("service_enabled", true).commit();
        assertEquals(DetectorService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
