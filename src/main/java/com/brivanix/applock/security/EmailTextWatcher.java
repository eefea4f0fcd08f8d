package com.brivanix.applock.security;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the fragment's next button enabled only while the email field holds text.
 */
class EmailTextWatcher implements TextWatcher {
    final SecurityEmailFragment2 fragment;

    EmailTextWatcher(SecurityEmailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.nextButton.setEnabled(!s.toString().isEmpty());
    }
}
