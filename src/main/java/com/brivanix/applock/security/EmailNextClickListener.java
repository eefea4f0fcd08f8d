/*
 * Next-button handler for SecurityEmailStepFragment. Empty text only hides the keyboard. A
 * well-formed address hides it, saves the address under "security_email" in the default shared
 * preferences and tells a LockCallback host that the step is finished. Any other text sets an
 * invalid-email error on the field.
 */
package com.brivanix.applock.security;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brivanix.applock.listener.LockCallback;
import com.mone.app.lock.applock.R;

class EmailNextClickListener implements View.OnClickListener {
    private final SecurityEmailStepFragment fragment;

    EmailNextClickListener(SecurityEmailStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        android.support.v4.app.FragmentActivity activity = fragment.getActivity();
        String emailText = fragment.emailView.getText().toString();
        if (emailText.isEmpty()) {
            InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.emailView.getWindowToken(), 0);
            return;
        }
        if (Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
            InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.emailView.getWindowToken(), 0);
            // The address is saved only when the host is a LockCallback, so under any other host a
            // valid address is neither stored nor moves the wizard on.
            if (activity instanceof LockCallback) {
                // The save comes before onStepFinished so the host can read the address once it is
                // notified; apply() updates the in-memory preferences at once and writes to disk
                // in the background.
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
                        .edit().putString("security_email", fragment.emailView.getText().toString()).apply();
                ((LockCallback) activity).onStepFinished(fragment);
            }
        } else {
            fragment.emailView.setError(fragment.getResources().getString(R.string.error_invalid_email));
        }
    }
}
