package com.brivanix.applock.wizard;

/**
 * Provides a user-input password.
 */
public interface PasswordProvider extends WizardTitleProvider {
    /**
     * In both wizards this returns null until a value has been entered and confirmed.
     */
    String getPassword();
}
