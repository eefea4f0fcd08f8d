/*
 * Shows the security email entry step. The field's focus listener and text watcher keep the next
 * button tied to whether there is input, and taps on next go to EmailConfirmClickListener. The
 * host calls showWrongEmail to show an error snackbar.
 */
package com.brivanix.applock.security;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mone.app.lock.applock.R;

public class SecurityEmailFragment extends Fragment {
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.security_email_check_layout, container, false);
        initViews();
        final EditText editText = (EditText) rootView.findViewById(R.id.security_email);
        final Button nextButton = (Button) rootView.findViewById(R.id.security_next);
        editText.setOnFocusChangeListener(new SecurityEmailFocusListener(this, editText, nextButton));
        editText.addTextChangedListener(new SecurityEmailTextWatcher(this, nextButton));
        nextButton.setOnClickListener(new EmailConfirmClickListener(this));
        return rootView;
    }

    private void initViews() {
    }

    /**
     * Uses getView, so it must be called while the fragment's view exists.
     */
    public void showWrongEmail() {
        Snackbar.make(getView(), R.string.error_wrong_security_email, Snackbar.LENGTH_SHORT).show();
    }
}
