/*
 * Waits for the guide overlay view to attach to its window, then posts an OverlayFocusTask 500 ms
 * later. It holds the overlay view and window manager that the later tasks use.
 */
package com.brivanix.applock.wizard;

import android.view.View;
import android.view.WindowManager;

final class OverlayAttachListener implements View.OnAttachStateChangeListener {
    final PermissionFragment owner;
    final View overlayView;
    final WindowManager windowManager;

    OverlayAttachListener(PermissionFragment f, View testView, WindowManager m) {
        owner = f;
        overlayView = testView;
        windowManager = m;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        v.postDelayed(new OverlayFocusTask(this), 500);
    }

    public void onViewDetachedFromWindow(View v) {
    }
}
