/*
 * Callback that reports new left and right positions after a layout change.
 */
package com.brivanix.applock.view;

public interface OnLayoutChangedListener {
    void onLayoutChanged(int left, int right);
}
