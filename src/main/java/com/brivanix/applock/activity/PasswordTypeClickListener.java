/*
 * Starts ChangePasswordActivity with the tapped row's index as the keyboard-type extra, so the
 * order of change_password_entries decides the type. Elsewhere, 0 is sent for a PIN and 1 for a
 * pattern.
 */
package com.brivanix.applock.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.mone.app.lock.applock.R;

class PasswordTypeClickListener implements DialogInterface.OnClickListener {

    final ChangePasswordClickListener passwordListener;

    PasswordTypeClickListener(ChangePasswordClickListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(passwordListener.fragment.getActivity(), ChangePasswordActivity.class);
        intent.putExtra(passwordListener.fragment.getResources().getString(R.string.keyboard_type), which);
        passwordListener.fragment.startActivity(intent);
    }
}
