/*
 * Lets a wizard step report its title as an int, which AppListFragment reads from its arguments.
 */
package com.brivanix.applock.wizard;

public interface WizardTitleProvider {
    int getTitle();
}
