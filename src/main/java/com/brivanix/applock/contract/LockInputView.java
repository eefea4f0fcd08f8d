/*
 * Common operations of a lock input widget: clear the input, show an error, and report entries to
 * a PasswordEntryListener.
 */
package com.brivanix.applock.contract;

import com.brivanix.applock.listener.PasswordEntryListener;

public interface LockInputView {
    void clearInput();

    void showError();

    void setOnValidatePasswordListener(PasswordEntryListener listener);
}
