/*
 * Passes PermissionFragment to the host's setLockMode when the clicked view's context is a
 * LockModeView; otherwise the click does nothing.
 */
package com.brivanix.applock.wizard;

import android.content.Context;
import android.view.View;

import com.brivanix.applock.contract.LockModeView;

class StepNavigationClickListener implements View.OnClickListener {
    private final PermissionFragment fragment;

    StepNavigationClickListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (context instanceof LockModeView) {
            ((LockModeView) context).setLockMode(fragment);
        }
    }
}
