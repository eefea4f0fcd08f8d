/*
 * Robolectric tests for ThreeStepWizardActivity in each of its modes: startup (pattern, PIN,
 * security details), change password (pattern, PIN) and reset (security answer, email, pattern,
 * PIN). Each test calls launch() with a mode, which builds the activity from an intent and takes
 * its ViewPager; page() idles before reading a page so pager moves have settled. Patterns are
 * passed straight to onPasswordEntered, PINs are typed on the keypad, and each mode is checked for
 * what it stores and when it finishes.
 */
package com.brivanix.applock.setup;

import static com.brivanix.applock.setup.SetupTestSupport.app;
import static com.brivanix.applock.setup.SetupTestSupport.freshSettings;
import static com.brivanix.applock.setup.SetupTestSupport.idle;
import static com.brivanix.applock.setup.SetupTestSupport.prefs;
import static com.brivanix.applock.setup.SetupTestSupport.string;
import static com.brivanix.applock.setup.SetupTestSupport.text;
import static com.brivanix.applock.setup.SetupTestSupport.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.brivanix.applock.activity.ThreeStepWizardActivity;
import com.mone.app.lock.applock.R;
import com.zennolix.detector.AppLockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThreeStepWizardTest {
    private AppLockSettings settings;
    private ThreeStepWizardActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        // Only the settings reset is shared; the activity is built per test by launch() because
        // each test chooses its mode.
        settings = freshSettings();
    }

    private void launch(int typeRes) {
        // The mode extra's key is the wizard_type string resource and its value the chosen integer
        // resource, so the test holds no literal key or value.
        Intent intent = new Intent(app(), ThreeStepWizardActivity.class)
                .putExtra(string(R.string.wizard_type), app().getResources().getInteger(typeRes));
        activity = Robolectric.buildActivity(ThreeStepWizardActivity.class, intent).setup().get();
        pager = (ViewPager) activity.findViewById(R.id.wizard_pager);
        idle();
    }

    private View page(int index) {
        idle();
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private void type(View page, int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }

    @Test
    public void startupWizardStoresPatternPinAndSecurityDetails() {
        launch(R.integer.startup_wizard);
        // The pattern view hands drawn patterns to the activity.
        activity.onPasswordEntered("01258");
        // Unlike StartUpActivity, the confirmation happens on the same page here, so the second
        // entry moves straight to page 1.
        activity.onPasswordEntered("01258");
        assertEquals(1, pager.getCurrentItem());
        // The PIN is likewise entered and confirmed on one page before the pager reaches the
        // security page.
        typePin(page(1), "1234");
        typePin(page(1), "1234");
        assertEquals(2, pager.getCurrentItem());

        View security = page(2);
        View finish = security.findViewById(R.id.wizard_finish);
        type(security, R.id.security_question, "Colour?");
        // The answer is typed with spaces around it; it is stored trimmed as blue.
        type(security, R.id.security_answer, " blue ");
        // Finish stays disabled until question, answer and email are all filled in.
        assertFalse(finish.isEnabled());
        type(security, R.id.security_email, "me@example.com");
        assertTrue(finish.isEnabled());
        finish.performClick();

        assertEquals("01258", settings.getPatternPassword());
        assertEquals("1234", settings.getPinPassword());
        assertEquals("Colour?", prefs().getString("security_question", null));
        assertEquals("blue", prefs().getString("security_answer", null));
        assertEquals("me@example.com", prefs().getString("security_email", null));
        // The wizard reports RESULT_OK and finishes instead of starting another screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startupWizardRejectsShortAndMismatchedEntriesAndBackClearsFirstEntry() {
        launch(R.integer.startup_wizard);
        activity.onPasswordEntered("012");
        assertEquals(string(R.string.error_at_least_4), text(page(0), R.id.password_prompt));
        activity.onPasswordEntered("0124");
        assertEquals(string(R.string.confirm_pattern), text(page(0), R.id.password_prompt));
        activity.onPasswordEntered("0125");
        assertEquals(string(R.string.try_again), text(page(0), R.id.password_prompt));
        assertEquals(0, pager.getCurrentItem());

        // Back on the first page clears the kept first pattern and resets the prompt rather than
        // closing the wizard.
        activity.onBackPressed();
        assertEquals(string(R.string.first_pattern), text(page(0), R.id.password_prompt));
        assertFalse(activity.isFinishing());
        activity.onPasswordEntered("0125");
        activity.onPasswordEntered("0125");
        assertEquals(1, pager.getCurrentItem());

        typePin(page(1), "1234");
        // 4321 against 1234 is a mismatch, so the error shows and the pager stays on page 1.
        typePin(page(1), "4321");
        assertEquals(string(R.string.error_wrong_pin), text(page(1), R.id.password_prompt));
        assertEquals(1, pager.getCurrentItem());
        // The first back clears the first PIN on page 1, the second returns to page 0; no PIN is
        // ever stored.
        activity.onBackPressed();
        assertEquals(string(R.string.first_pin), text(page(1), R.id.password_prompt));
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertNull(settings.getPinPassword());
    }

    @Test
    public void changePasswordWizardStoresNewPatternAndPin() {
        // In this mode there is no security page: the confirmed PIN saves both passwords and
        // finishes the wizard.
        launch(R.integer.change_password_wizard);
        activity.onPasswordEntered("0124");
        activity.onPasswordEntered("0124");
        assertEquals(1, pager.getCurrentItem());
        typePin(page(1), "5678");
        typePin(page(1), "5678");
        assertEquals("0124", settings.getPatternPassword());
        assertEquals("5678", settings.getPinPassword());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetWizardChecksAnswerOrEmailThenStoresPasswords() {
        // Question, answer and email are stored before launch so the reset wizard has something to
        // check against.
        prefs().edit().putString("security_question", "Colour?").putString("security_answer", "blue")
                .putString("security_email", "me@example.com").apply();
        launch(R.integer.reset_password_wizard);
        View answerPage = page(0);
        assertEquals("Colour?", text(answerPage, R.id.security_question));
        type(answerPage, R.id.security_answer, "red");
        // A wrong answer opens a dialog and keeps the pager on page 0; its positive button moves
        // on to the email page.
        answerPage.findViewById(R.id.security_next).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, pager.getCurrentItem());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());

        View emailPage = page(1);
        type(emailPage, R.id.security_email, "you@example.com");
        // An address other than the stored one keeps the pager on page 1; the stored address moves
        // on to page 2.
        emailPage.findViewById(R.id.security_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        type(emailPage, R.id.security_email, "me@example.com");
        emailPage.findViewById(R.id.security_next).performClick();
        assertEquals(2, pager.getCurrentItem());

        // The new pattern is set on page 2 and the new PIN on page 3; confirming the PIN saves
        // both and finishes.
        activity.onPasswordEntered("3578");
        activity.onPasswordEntered("3578");
        assertEquals(3, pager.getCurrentItem());
        typePin(page(3), "2468");
        typePin(page(3), "2468");
        assertEquals("3578", settings.getPatternPassword());
        assertEquals("2468", settings.getPinPassword());
        assertTrue(activity.isFinishing());
    }
}
