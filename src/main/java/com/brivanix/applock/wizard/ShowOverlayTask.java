/*
 * Posted by openUsageSettingsWithDelay; when the delay elapses it calls showOverlay on the
 * fragment.
 */
package com.brivanix.applock.wizard;

final class ShowOverlayTask implements Runnable {
    final PermissionFragment owner;

    ShowOverlayTask(PermissionFragment f) {
        owner = f;
    }

    public void run() {
        owner.showOverlay();
    }
}
