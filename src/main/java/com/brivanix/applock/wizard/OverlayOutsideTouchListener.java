/*
 * Removes the owner's overlay view from its window manager when a touch is cancelled, and reports
 * only that event as consumed; every other touch returns false.
 */
package com.brivanix.applock.wizard;

import android.view.MotionEvent;
import android.view.View;

class OverlayOutsideTouchListener implements View.OnTouchListener {
    private final OverlayFocusTask holder;

    OverlayOutsideTouchListener(OverlayFocusTask holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean processed = false;
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            holder.owner.windowManager.removeView(holder.owner.overlayView);
            processed = true;
        }
        return processed;
    }
}
