/*
 * Builds and shows the lock screen's overflow popup when its button is clicked. It hides the
 * forgot-password item when no recovery answer or email is saved, and titles the change item after
 * the keypad the user would switch to. Item clicks go to MenuItemClickListener, which reads this
 * listener's lockScreen and context fields.
 */
package com.brivanix.applock.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.brivanix.applock.contract.StealthLockView;
import com.mone.app.lock.applock.R;

class MoreMenuClickListener implements View.OnClickListener {

    final LockScreenView lockScreen;
    final Context context;

    MoreMenuClickListener(LockScreenView lockScreen, Context context) {
        this.lockScreen = lockScreen;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The popup is given the app theme through a wrapper, because the lock screen's own
        // context may not carry one.
        ContextThemeWrapper themedContext = new ContextThemeWrapper(view.getContext(), R.style.AppTheme);
        PopupMenu moreMenu = new PopupMenu(themedContext, view);
        moreMenu.inflate(R.menu.lock_screen_view);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        String answer = prefs.getString("security_answer", null);
        String email = prefs.getString("security_email", null);
        // An empty string counts the same as a missing value, so the item stays visible if either
        // the answer or the email is non-empty.
        if ((answer == null || answer.isEmpty()) &&
                (email == null || email.isEmpty())) {
            moreMenu.getMenu().findItem(R.id.action_forget_password).setVisible(false);
        }

        LinearLayout container = (LinearLayout) lockScreen.findViewById(R.id.container);
        // The container's first child is the keypad shown right now.
        if (container.getChildAt(0) instanceof StealthLockView) {
            moreMenu.getMenu().findItem(R.id.action_change).setTitle(R.string.numeric_keypad);
        } else {
            moreMenu.getMenu().findItem(R.id.action_change).setTitle(R.string.gesture_keypad);
        }

        moreMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));

        moreMenu.show();
        lockScreen.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("解锁").setAction("更多").build());
    }
}
