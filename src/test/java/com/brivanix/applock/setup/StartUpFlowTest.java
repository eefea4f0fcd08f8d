/*
 * Robolectric tests for StartUpActivity, whose ViewPager holds a password entry page, a
 * confirmation page and a security email page. setUp resets the settings singleton and registers
 * one account before building the activity, and page() idles before reading a page's view so pager
 * changes have settled. Patterns are passed straight to the activity's onPasswordEntered, while
 * PINs are typed on the keypad.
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.brivanix.applock.activity.StartUpActivity;
import com.brivanix.applock.activity.SwitcherActivity;
import com.mone.app.lock.applock.R;
import com.zennolix.detector.AppLockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpFlowTest {
    private AppLockSettings settings;
    private StartUpActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        settings = freshSettings();
        // The account exists before the activity starts, so the email page can be prefilled with
        // its name.
        shadowOf(AccountManager.get(app())).addAccount(new Account("owner@example.com", "com.google"));
        activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        pager = (ViewPager) activity.findViewById(R.id.wizard_pager);
        idle();
    }

    private View page(int index) {
        idle();
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void pinTwiceThenPrefilledEmailStoresPinAndOpensMainMenu() {
        // The switch_keypad menu item makes the first page take a PIN, which the rest of this test
        // types.
        shadowOf(activity).clickMenuItem(R.id.switch_keypad);
        typePin(page(0), "1234");
        // A four-digit first PIN moves the pager to the confirmation page, index 1.
        assertEquals(1, pager.getCurrentItem());
        typePin(page(1), "1234");
        assertEquals(2, pager.getCurrentItem());

        View emailPage = page(2);
        assertEquals("owner@example.com", text(emailPage, R.id.security_email));
        // The prefilled address is accepted as is; tapping Next stores the PIN, keypad type 0 and
        // the email, then starts SwitcherActivity.
        emailPage.findViewById(R.id.security_next).performClick();

        assertEquals("1234", settings.getPinPassword());
        assertNull(settings.getPatternPassword());
        assertEquals(0, prefs().getInt("default_keypad_type", -1));
        assertEquals("owner@example.com", prefs().getString("security_email", null));
        assertEquals(SwitcherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortPatternMismatchAndBackStepsAskAgain() {
        // The pattern view hands drawn patterns to the activity.
        activity.onPasswordEntered("012");
        // The three-point pattern is rejected on page 0 and the pager does not move.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(string(R.string.error_at_least_4), text(page(0), R.id.password_prompt));

        activity.onPasswordEntered("0124");
        assertEquals(1, pager.getCurrentItem());
        // The mismatch keeps the pager on the confirmation page with a try-again prompt.
        activity.onPasswordEntered("0125");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(string(R.string.try_again), text(page(1), R.id.password_prompt));

        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(string(R.string.first_pattern), text(page(0), R.id.password_prompt));
        // Going back dropped the first pattern: the next one is a first entry again.
        activity.onPasswordEntered("3456");
        activity.onPasswordEntered("3456");
        assertEquals(2, pager.getCurrentItem());

        EditText email = (EditText) page(2).findViewById(R.id.security_email);
        // An invalid address sets an error on the field and stores nothing, not even the confirmed
        // pattern.
        email.setText("not an email");
        page(2).findViewById(R.id.security_next).performClick();
        assertEquals(string(R.string.error_invalid_email), email.getError().toString());
        assertNull(settings.getPatternPassword());
        email.setText("");
        // An empty field disables Next.
        assertEquals(false, page(2).findViewById(R.id.security_next).isEnabled());
        email.setText("me@example.com");
        page(2).findViewById(R.id.security_next).performClick();
        // Only a valid address saves the pattern 3456 and keypad type 1.
        assertEquals("3456", settings.getPatternPassword());
        assertEquals(1, prefs().getInt("default_keypad_type", -1));
    }
}
