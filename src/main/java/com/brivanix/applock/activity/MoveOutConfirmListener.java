/*
 * Positive-button handler for the move-out confirmation dialog. Each click builds a new move-out
 * task for the owner's activity and runs it, since an AsyncTask instance can execute only once.
 */
package com.brivanix.applock.activity;

import android.content.DialogInterface;

class MoveOutConfirmListener implements DialogInterface.OnClickListener {
    final PhotoVaultMoveOutClickListener owner;

    MoveOutConfirmListener(PhotoVaultMoveOutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PhotoVaultMoveOutTask moveOutTask = new PhotoVaultMoveOutTask(owner.activity);
        moveOutTask.execute(new Void[0]);
    }
}
