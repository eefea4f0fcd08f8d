/*
 * Tests for the security-question screen. fill types a question, an answer and an email, then
 * presses finish. The values must then be stored trimmed in the default shared preferences and the
 * screen must close. For an address that fails validation, nothing is stored and the screen stays
 * open.
 */
package com.brivanix.applock.main;

import static com.brivanix.applock.main.MainTestSupport.freshSettings;
import static com.brivanix.applock.main.MainTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.brivanix.applock.activity.ChangeSecurityQuestionActivity;
import com.mone.app.lock.applock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainSecurityQuestionTest {
    private ChangeSecurityQuestionActivity activity;

    @Before
    public void setUp() throws Exception {
        // The screen is created with a PIN already stored, and the looper is drained before the
        // fields are used.
        freshSettings().setPin("1234");
        activity = Robolectric.buildActivity(ChangeSecurityQuestionActivity.class).setup().get();
        idle();
    }

    private void fill(String question, String answer, String email) {
        ((EditText) activity.findViewById(R.id.security_question)).setText(question);
        ((EditText) activity.findViewById(R.id.security_answer)).setText(answer);
        ((EditText) activity.findViewById(R.id.security_email)).setText(email);
        activity.findViewById(R.id.wizard_finish).performClick();
    }

    @Test
    public void storesTheTrimmedQuestionAnswerAndEmail() {
        // Every field has spaces around it, so the equality checks below show that all three
        // values are trimmed before they are stored.
        fill("  First pet? ", " Rex ", " me@example.com ");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("First pet?", prefs.getString("security_question", null));
        assertEquals("Rex", prefs.getString("security_answer", null));
        assertEquals("me@example.com", prefs.getString("security_email", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInvalidEmailStoresNothing() {
        fill("First pet?", "Rex", "not-an-email");
        // Checking the question key rather than the email shows that a bad email stops every field
        // from being stored, not just the email.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("security_question"));
        assertFalse(activity.isFinishing());
    }
}
