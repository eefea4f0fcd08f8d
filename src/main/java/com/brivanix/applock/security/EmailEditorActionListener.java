/*
 * Handles the keyboard action on the email field of SecurityEmailStepFragment. It logs a check
 * event, then hides the soft keyboard when the text is empty or matches the platform email
 * pattern; any other text gets an invalid-email error on the field.
 */
package com.brivanix.applock.security;

import android.content.Context;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brivanix.applock.AppLockerApplication;
import com.mone.app.lock.applock.R;

class EmailEditorActionListener implements TextView.OnEditorActionListener {
    private final SecurityEmailStepFragment fragment;

    EmailEditorActionListener(SecurityEmailStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AppLockerApplication app = (AppLockerApplication) fragment.getContext().getApplicationContext();
        app.log(
                "mail", "check");
        String email = v.getText().toString();
        // Empty input is not flagged as an error here; the keyboard just closes.
        if (email.isEmpty()) {
            InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.emailView.getWindowToken(), 0);
            return true;
        }
        // Uses the platform's email pattern, so plain text such as "abc" with no @ gets the error
        // instead of closing the keyboard.
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.emailView.getWindowToken(), 0);
        } else {
            fragment.emailView.setError(fragment.getResources().getString(R.string.error_invalid_email));
        }

        // Returns true on every path, including the invalid case, so the editor action counts as
        // handled and the default action handling does not run.
        return true;
    }
}
