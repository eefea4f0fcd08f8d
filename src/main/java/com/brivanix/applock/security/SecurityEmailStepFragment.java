/*
 * Builds the email step screen. It inflates the layout, wires the email field and the next button
 * to the listeners that validate and save the address, and prefills the field with the first
 * account name reported by the device.
 */
package com.brivanix.applock.security;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.mone.app.lock.applock.R;

public class SecurityEmailStepFragment extends android.support.v4.app.Fragment {
    /**
     * Package-visible so the email listeners can read its text, set errors and take its window
     * token.
     */
    TextView emailView;
    Button nextButton;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.security_email_step_layout, container, false);
        nextButton = (Button) rootView.findViewById(R.id.security_next);
        nextButton.setOnClickListener(new EmailNextClickListener(this));
        emailView = (EditText) rootView.findViewById(R.id.security_email);
        emailView.setOnEditorActionListener(new EmailEditorActionListener(this));
        emailView.addTextChangedListener(new EmailTextWatcher(this));

        // Starts enabled and focused; it is disabled only when the device reports no accounts.
        nextButton.setEnabled(true);
        nextButton.requestFocus();


        // Any exception from the account lookup is reported to Crashlytics, and the view is still
        // returned.
        try {
            // Prefill with the first account name on the device
            AccountManager manager = AccountManager.get(getActivity());
            Account[] accounts = manager.getAccounts();
            if (accounts.length > 0) {
                emailView.setText(accounts[0].name);
            } else {
                nextButton.setEnabled(false);
            }

        }catch (Exception e){
            Crashlytics.logException(e);
        }


        return rootView;
    }
}
