/*
 * Robolectric tests for changing and resetting the password. changePassword opens the change
 * screen with a keyboard-type extra: 0 gives PIN entry and 1 gives pattern entry in these tests. A
 * password is stored only after two matching entries, and a three-symbol pattern is refused.
 * resetPassword stores a question, an answer and an email, and the tests then walk its wizard
 * pager. A correct email jumps straight to the pattern pages. A wrong one leads, through a dialog,
 * to the answer page, which advances only on the right answer.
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

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.brivanix.applock.activity.ChangePasswordActivity;
import com.brivanix.applock.activity.ResetPasswordActivity;
import com.mone.app.lock.applock.R;
import com.zennolix.detector.AppLockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangeResetPasswordTest {
    private AppLockSettings settings;

    @Before
    public void setUp() throws Exception {
        settings = freshSettings();
    }

    private ChangePasswordActivity changePassword(int keyboardType) {
        // The extra key comes from the same string resource the settings screen uses when it
        // starts this activity.
        Intent intent = new Intent(app(), ChangePasswordActivity.class)
                .putExtra(string(R.string.keyboard_type), keyboardType);
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void changePinTwiceStoresIt() {
        ChangePasswordActivity activity = changePassword(0);
        typePin(activity.getWindow().getDecorView(), "1357");
        // After the first entry the prompt switches to the confirm message, and nothing is stored
        // until the second one matches.
        assertEquals(string(R.string.confirm_pin), text(activity.getWindow().getDecorView(), R.id.password_prompt));
        typePin(activity.getWindow().getDecorView(), "1357");
        assertEquals("1357", settings.getPinPassword());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changePatternRejectsShortAndMismatchAndBackStartsOver() {
        ChangePasswordActivity activity = changePassword(1);
        View root = activity.getWindow().getDecorView();
        // The pattern view hands drawn patterns to the activity.
        activity.onPasswordEntered("012");
        // The three-symbol pattern is refused with the at-least-four message and does not count as
        // a first entry.
        assertEquals(string(R.string.error_at_least_4), text(root, R.id.password_prompt));
        activity.onPasswordEntered("0124");
        activity.onPasswordEntered("0125");
        // A mismatched second pattern shows the try-again message; pressing back then returns to
        // the first-pattern prompt without closing the screen.
        assertEquals(string(R.string.try_again), text(root, R.id.password_prompt));
        activity.onBackPressed();
        assertEquals(string(R.string.first_pattern), text(root, R.id.password_prompt));
        assertFalse(activity.isFinishing());
        // After starting over, two matching entries store the pattern and close the screen.
        activity.onPasswordEntered("0125");
        activity.onPasswordEntered("0125");
        assertEquals("0125", settings.getPatternPassword());
        assertTrue(activity.isFinishing());
    }

    private ResetPasswordActivity resetPassword() {
        // These stored values are what the reset pages compare the typed email and answer against.
        prefs().edit().putString("security_question", "Colour?").putString("security_answer", "blue")
                .putString("security_email", "me@example.com").apply();
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        idle();
        return activity;
    }

    private static View page(ViewPager pager, int index) {
        // Drains the looper first so the pager's pending fragment work has run before the page
        // view is read.
        idle();
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /**
     * Types one field and presses next, then drains the looper so the page change has taken effect
     * before the caller reads the pager.
     */
    private static void submit(View page, int field, String value) {
        ((EditText) page.findViewById(field)).setText(value);
        page.findViewById(R.id.security_next).performClick();
        idle();
    }

    @Test
    public void resetBySecurityEmailStoresNewPattern() {
        ResetPasswordActivity activity = resetPassword();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.wizard_pager);
        submit(page(pager, 0), R.id.security_email, "me@example.com");
        // The matching email moves the pager from page 0 straight to page 2, skipping the answer
        // page.
        assertEquals(2, pager.getCurrentItem());
        activity.onPasswordEntered("0124");
        assertEquals(3, pager.getCurrentItem());
        activity.onPasswordEntered("0125");
        // A different confirmation shows try again and stores nothing. The third entry, matching
        // the first, is then accepted, so the reset flow keeps the first pattern after a mismatch.
        assertEquals(string(R.string.try_again), text(page(pager, 3), R.id.password_prompt));
        assertNull(settings.getPatternPassword());
        activity.onPasswordEntered("0124");
        assertEquals("0124", settings.getPatternPassword());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongEmailLeadsToSecurityAnswerWhichOpensPasswordPage() {
        ResetPasswordActivity activity = resetPassword();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.wizard_pager);
        submit(page(pager, 0), R.id.security_email, "you@example.com");
        // A wrong email keeps the pager on page 0 and shows a dialog; its positive button moves
        // the pager to the answer page.
        assertEquals(0, pager.getCurrentItem());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());

        View answerPage = page(pager, 1);
        // The answer page shows the stored question.
        assertEquals("Colour?", text(answerPage, R.id.security_question));
        submit(answerPage, R.id.security_answer, "red");
        // A wrong answer leaves the pager on page 1; only the stored answer moves it on to the
        // pattern page.
        assertEquals(1, pager.getCurrentItem());
        submit(answerPage, R.id.security_answer, "blue");
        assertEquals(2, pager.getCurrentItem());
    }
}
