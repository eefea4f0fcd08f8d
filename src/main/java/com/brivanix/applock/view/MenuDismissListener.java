/*
 * Hides the lock screen's menu view when the lock screen background is clicked.
 */
package com.brivanix.applock.view;

import android.view.View;

import com.mone.app.lock.applock.R;

class MenuDismissListener implements View.OnClickListener {

    final LockScreenView lockScreen;

    MenuDismissListener(LockScreenView lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onClick(View view) {
        lockScreen.findViewById(R.id.menu).setVisibility(View.GONE);
    }
}
