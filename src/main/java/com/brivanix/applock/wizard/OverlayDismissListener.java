/*
 * A click on the overlay view removes it from the window manager that OverlayAttachListener
 * recorded when the overlay was added.
 */
package com.brivanix.applock.wizard;

import android.view.View;

final class OverlayDismissListener implements View.OnClickListener {
    final OverlayFocusTask owner;

    OverlayDismissListener(OverlayFocusTask t) {
        owner = t;
    }

    public void onClick(View v) {
        owner.owner.windowManager.removeView(owner.owner.overlayView);
    }
}
