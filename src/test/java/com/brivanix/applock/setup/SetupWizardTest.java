/*
 * Robolectric tests that walk StartUpWizardActivity through its password step, app-selection step
 * and permission step, checking the toolbar title, prompts and what ends up in AppLockSettings and
 * preferences. setUp resets the settings singleton and installs two launcher apps before building
 * the activity, so the app list always has two rows. Every helper goes through step(), which runs
 * the looper before reading the fragment in the container, so assertions see the step a
 * transaction has just switched to.
 */
package com.brivanix.applock.setup;

import static com.brivanix.applock.setup.SetupTestSupport.freshSettings;
import static com.brivanix.applock.setup.SetupTestSupport.idle;
import static com.brivanix.applock.setup.SetupTestSupport.installApp;
import static com.brivanix.applock.setup.SetupTestSupport.prefs;
import static com.brivanix.applock.setup.SetupTestSupport.string;
import static com.brivanix.applock.setup.SetupTestSupport.text;
import static com.brivanix.applock.setup.SetupTestSupport.typePin;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivanix.applock.activity.StartUpWizardActivity;
import com.brivanix.applock.activity.SwitcherActivity;
import com.brivanix.applock.wizard.AppListFragment;
import com.brivanix.applock.wizard.PatternWizardFragment;
import com.brivanix.applock.wizard.PermissionFragment;
import com.brivanix.applock.wizard.PinWizardFragment;
import com.mone.app.lock.applock.R;
import com.zennolix.detector.AppLockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {
    private AppLockSettings settings;
    private StartUpWizardActivity activity;

    @Before
    public void setUp() throws Exception {
        settings = freshSettings();
        // Installed before the activity is built so both apps exist when the list step looks them
        // up.
        installApp("com.whatsapp", "WhatsApp");
        installApp("com.android.chrome", "Chrome");
        activity = Robolectric.buildActivity(StartUpWizardActivity.class).setup().get();
    }

    private Fragment step() {
        // Without idling, pending fragment transactions would not have run and the previous step
        // could still be found in the container.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The pattern view hands each drawn pattern to its validate listener, the fragment. */
    private void drawPattern(String pattern) {
        ((PatternWizardFragment) step()).onPasswordEntered(pattern);
        idle();
    }

    private RecyclerView appList() {
        RecyclerView list = (RecyclerView) step().getView().findViewById(R.id.app_list);
        // RecyclerView creates its row views only during layout, so an exact 1080 by 2000 pass is
        // forced here; left unlaid, getChildCount would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private void tapApp(String label) {
        RecyclerView list = appList();
        // Clicks every row whose label matches, not just the first; a label with no row clicks
        // nothing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(text(row, R.id.app_label))) {
                row.performClick();
            }
        }
        idle();
    }

    @Test
    public void patternThenAppsThenPermissionStoresAllAndOpensMainMenu() {
        TextView title = (TextView) activity.findViewById(R.id.toolbar);
        assertEquals(string(R.string.wizard_step_1), title.getText().toString());
        // The same pattern twice: first entry, then its confirmation, which moves on to the app
        // list.
        drawPattern("01258");
        drawPattern("01258");

        assertTrue(step() instanceof AppListFragment);
        assertEquals(string(R.string.wizard_step_3), title.getText().toString());
        assertEquals(2, appList().getChildCount());
        // Rows start selected, so tapping WhatsApp deselects it and leaves Chrome as the only
        // locked package asserted below.
        tapApp("WhatsApp");
        step().getView().findViewById(R.id.next_or_finish).performClick();

        assertEquals("01258", settings.getPatternPassword());
        // Choosing a pattern stores keypad type 1; the PIN test below expects 0.
        assertEquals(1, prefs().getInt("default_keypad_type", -1));
        assertArrayEquals(new String[]{"com.android.chrome"}, settings.getLockedPackages());

        assertTrue(step() instanceof PermissionFragment);
        assertEquals(string(R.string.wizard_step_4), title.getText().toString());
        // The permission step opens a dialog as soon as it is shown.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        step().getView().findViewById(R.id.next_or_finish).performClick();
        assertEquals(SwitcherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Idles three seconds, past idle()'s one-second window, before expecting the activity to
        // finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortOrMismatchedPatternIsRejectedAndAsksAgain() {
        View page = step().getView();
        // Three points are below the four-point minimum, so the prompt shows the length error and
        // no first entry is kept.
        drawPattern("012");
        assertEquals(string(R.string.error_at_least_4), text(page, R.id.password_prompt));
        drawPattern("0124");
        assertEquals(string(R.string.confirm_pattern), text(page, R.id.password_prompt));
        // A mismatched repeat resets the confirmation but stays on the pattern step with no
        // password set.
        drawPattern("0125");
        assertEquals(string(R.string.try_again), text(page, R.id.password_prompt));
        assertTrue(step() instanceof PatternWizardFragment);
        assertNull(((PatternWizardFragment) step()).getPassword());
        // The first pattern is kept: its repeat still completes the step.
        drawPattern("0124");
        assertTrue(step() instanceof AppListFragment);
    }

    @Test
    public void pinEnteredTwiceIsStoredAsPin() {
        // switch_password replaces the pattern step with the PIN step.
        step().getView().findViewById(R.id.switch_password).performClick();
        assertTrue(step() instanceof PinWizardFragment);
        View page = step().getView();
        typePin(page, "1234");
        assertEquals(string(R.string.confirm_pin), text(page, R.id.password_prompt));
        // 1235 against 1234 is a mismatch, so the wrong-PIN error shows.
        typePin(page, "1235");
        assertEquals(string(R.string.error_wrong_pin), text(page, R.id.password_prompt));
        // The keypad reports the next first digit, which brings the prompt back.
        typePin(page, "1");
        assertEquals(string(R.string.confirm_pin), text(page, R.id.password_prompt));
        // With the leading 1 already typed, 234 completes 1234 and the confirmation passes.
        typePin(page, "234");
        assertTrue(step() instanceof AppListFragment);
        step().getView().findViewById(R.id.next_or_finish).performClick();
        assertEquals("1234", settings.getPinPassword());
        assertEquals(0, prefs().getInt("default_keypad_type", -1));
    }

    @Test
    public void lastSelectedAppCannotBeDroppedAndBackReturnsToPasswordStep() {
        drawPattern("0124");
        drawPattern("0124");
        View next = step().getView().findViewById(R.id.next_or_finish);
        tapApp("WhatsApp");
        // With WhatsApp deselected, Chrome is the one selected app; deselecting it too disables
        // Next, and reselecting it enables Next again.
        assertTrue(next.isEnabled());
        tapApp("Chrome");
        assertFalse(next.isEnabled());
        tapApp("Chrome");
        assertTrue(next.isEnabled());

        next.performClick();
        assertTrue(step() instanceof PermissionFragment);
        // Back walks the steps in reverse, ending on the pattern step with the step-1 title
        // restored.
        activity.onBackPressed();
        assertTrue(step() instanceof AppListFragment);
        activity.onBackPressed();
        assertTrue(step() instanceof PatternWizardFragment);
        assertEquals(string(R.string.wizard_step_1),
                ((TextView) activity.findViewById(R.id.toolbar)).getText().toString());
    }

    @Test
    public void permissionStepOpensUsageAccessSettingsFromDialogAndButton() {
        drawPattern("0124");
        drawPattern("0124");
        step().getView().findViewById(R.id.next_or_finish).performClick();
        assertTrue(step() instanceof PermissionFragment);
        // The dialog's OK starts the usage access settings screen and dismisses the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok).performClick();
        Intent settingsIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settingsIntent.getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The page's own button starts the same settings screen after the dialog is gone.
        step().getView().findViewById(R.id.open_usage_setting).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
