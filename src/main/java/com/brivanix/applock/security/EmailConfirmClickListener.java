/*
 * Reads the security email field of a SecurityEmailFragment when clicked and passes the text,
 * without any validation, to the host activity if it implements SecurityEmailListener.
 */
package com.brivanix.applock.security;

import android.view.View;
import android.widget.EditText;

import com.brivanix.applock.listener.SecurityEmailListener;
import com.mone.app.lock.applock.R;

class EmailConfirmClickListener implements View.OnClickListener {
    private final SecurityEmailFragment fragment;

    EmailConfirmClickListener(SecurityEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EditText emailInput = (EditText) fragment.rootView.findViewById(R.id.security_email);
        String emailText = emailInput.getText().toString();
        android.support.v4.app.FragmentActivity activity = fragment.getActivity();
        // A host that doesn't implement the listener turns the click into a no-op, and an empty
        // string is passed on as it is.
        if (activity instanceof SecurityEmailListener) {
            ((SecurityEmailListener) activity).onEmailConfirmed(emailText);
        }
    }
}
