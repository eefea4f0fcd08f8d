/*
 * Negative-button handler for the move-out confirmation dialog. Its click does nothing, so no task
 * starts and the dialog just closes.
 */
package com.brivanix.applock.activity;

import android.content.DialogInterface;

class MoveOutCancelListener implements DialogInterface.OnClickListener {
    final PhotoVaultMoveOutClickListener owner;

    MoveOutCancelListener(PhotoVaultMoveOutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
