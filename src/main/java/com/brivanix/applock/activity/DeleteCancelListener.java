/*
 * Negative-button handler for the delete confirmation dialog. It does nothing itself, so pressing
 * it only closes the dialog, as AlertDialog buttons do by default.
 */
package com.brivanix.applock.activity;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteListener;

    DeleteCancelListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
