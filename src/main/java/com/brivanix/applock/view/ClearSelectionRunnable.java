/*
 * Clears the selected state of its target view when run. The owner and target are fixed at
 * construction.
 */
package com.brivanix.applock.view;

import android.view.View;

class ClearSelectionRunnable implements Runnable {
    final ButtonView owner;
    final View target;

    ClearSelectionRunnable(ButtonView owner, View target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        target.setSelected(false);
    }
}
