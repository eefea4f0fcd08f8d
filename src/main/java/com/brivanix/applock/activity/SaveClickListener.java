/*
 * Dialog button listener that starts a PhotoVaultRemoveTask for the activity held by its
 * DeleteClickListener, whichever button was pressed.
 */
package com.brivanix.applock.activity;

import android.content.DialogInterface;

class SaveClickListener implements DialogInterface.OnClickListener {
    final DeleteClickListener owner;

    SaveClickListener(DeleteClickListener deleteClickListener) {
        this.owner = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new PhotoVaultRemoveTask(this.owner.activity).execute(new Void[0]);
    }
}
