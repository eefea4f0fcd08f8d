package com.brivanix.applock.contract;

import com.brivanix.applock.listener.PasswordEntryListener;

/**
 * Shared input surface: error display, clearing, and password listener hookup.
 */
public interface LockInputView {
    void showError();

    void clearInput();

    void setOnValidatePasswordListener(PasswordEntryListener listener);
}
