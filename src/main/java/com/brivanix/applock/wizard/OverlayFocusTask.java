/*
 * Runs 500 ms after the overlay attaches. It gives the overlay view focus, sets its dismissing
 * click listener and attaches a touch listener.
 */
package com.brivanix.applock.wizard;

final class OverlayFocusTask implements Runnable {
    final OverlayAttachListener owner;

    OverlayFocusTask(OverlayAttachListener l) {
        owner = l;
    }

    public void run() {
        owner.overlayView.requestFocus();
        owner.overlayView.setOnClickListener(new OverlayDismissListener(this));
        owner.overlayView.setOnTouchListener(new OverlayOutsideTouchListener(this));
    }
}
