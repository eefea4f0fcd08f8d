/*
 * Lock input whose entry can be disabled and whose tactile feedback can be toggled.
 */
package com.brivanix.applock.contract;

public interface TactileLockScreen extends LockInputView {
    void setInputEnabled(boolean enabled);

    void setTactileFeedbackEnabled(boolean enable);
}
