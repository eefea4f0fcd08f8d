/*
 * Callback interface with a single no-argument reset notification.
 */
package com.brivanix.applock.view;

public interface OnResetListener {
    void onReset();
}
