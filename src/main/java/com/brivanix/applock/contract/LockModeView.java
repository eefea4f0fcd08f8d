/*
 * A LockCallback that can also be switched between lock modes through a WizardTitleProvider.
 */
package com.brivanix.applock.contract;

import com.brivanix.applock.listener.LockCallback;
import com.brivanix.applock.wizard.WizardTitleProvider;

public interface LockModeView extends LockCallback {
    void setLockMode(WizardTitleProvider provider);
}
