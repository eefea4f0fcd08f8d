/*
 * Lock input with switches for stealth mode and tactile feedback.
 */
package com.brivanix.applock.contract;

public interface StealthLockView extends LockInputView {
    void setInStealthMode(boolean enable);

    void setTactileFeedbackEnabled(boolean enable);
}
