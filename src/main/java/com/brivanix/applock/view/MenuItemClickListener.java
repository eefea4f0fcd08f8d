/*
 * Handles the lock screen's overflow menu. One item opens password reset and hides the lock
 * screen; the other swaps the keypad between pattern and numeric while keeping the current theme.
 * The swap rebuilds the keypad through LockScreenView's create, apply and configure methods, puts
 * the new view in the container and records an analytics event.
 */
package com.brivanix.applock.view;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.brivanix.applock.activity.ResetPasswordActivity;
import com.brivanix.applock.contract.StealthLockView;
import com.brivanix.applock.contract.TactileLockScreen;
import com.brivanix.applock.util.ThemeUtils;
import com.mone.app.lock.applock.R;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener{
    final MoreMenuClickListener moreMenuListener;

    MenuItemClickListener(MoreMenuClickListener moreMenuListener) {
        this.moreMenuListener = moreMenuListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_forget_password) {
            Intent intent = new Intent(moreMenuListener.context, ResetPasswordActivity.class);
            // NEW_TASK is needed because the stored context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            moreMenuListener.context.startActivity(intent);
            moreMenuListener.lockScreen.findViewById(R.id.menu).setVisibility(View.GONE);
            // Hiding the lock screen lets the reset activity show in its place.
            moreMenuListener.lockScreen.setVisibility(View.GONE);
            moreMenuListener.lockScreen.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("解锁").setAction("忘记密码").build());
        } else if (item.getItemId() == R.id.action_change) {
            LinearLayout container = (LinearLayout) moreMenuListener.lockScreen.findViewById(R.id.container);

            // The current keypad is read before removeAllViews, because the type of the new keypad
            // is chosen as the opposite of it.
            View keypadView = container.getChildAt(0);
            container.removeAllViews();

            String keypadTheme = PreferenceManager.getDefaultSharedPreferences(moreMenuListener.context).getString("theme", null);
            String keypadLabel;
            if (keypadView instanceof StealthLockView) {
                // A non-pattern theme is applied to the new numeric keypad; otherwise the plain
                // one is built.
                if (keypadTheme != null && !ThemeUtils.isPatternTheme(keypadTheme)) {
                    moreMenuListener.lockScreen.keypadView = moreMenuListener.lockScreen.createThemedPasswordView(container, moreMenuListener.context);
                    moreMenuListener.lockScreen.applyPasswordTheme((ButtonView) moreMenuListener.lockScreen.keypadView, keypadTheme);
                } else {
                    moreMenuListener.lockScreen.keypadView = moreMenuListener.lockScreen.createPasswordView(container, moreMenuListener.context);
                }
                // The label names the keypad that was replaced, not the new one.
                keypadLabel = "手势";
            } else {
                if (keypadTheme != null && ThemeUtils.isPatternTheme(keypadTheme)) {
                    moreMenuListener.lockScreen.keypadView = moreMenuListener.lockScreen.createThemedPatternView(container, moreMenuListener.context);
                    moreMenuListener.lockScreen.applyPatternTheme((ThemedPatternView) moreMenuListener.lockScreen.keypadView, keypadTheme);
                } else {
                    moreMenuListener.lockScreen.keypadView = moreMenuListener.lockScreen.createPatternView(container, moreMenuListener.context);
                }
                keypadLabel = "数字";
            }
            // The configure step is picked from the type of the newly built view, exactly as
            // setupKeypad does it.
            if (moreMenuListener.lockScreen.keypadView instanceof StealthLockView) {
                moreMenuListener.lockScreen.configurePasswordView(moreMenuListener.context, (StealthLockView) moreMenuListener.lockScreen.keypadView);
            } else {
                moreMenuListener.lockScreen.configurePatternView(moreMenuListener.context, (TactileLockScreen) moreMenuListener.lockScreen.keypadView);
            }
            container.addView(moreMenuListener.lockScreen.keypadView);
            moreMenuListener.lockScreen.findViewById(R.id.menu).setVisibility(View.GONE);
            moreMenuListener.lockScreen.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("解锁").setAction("换键盘").setLabel(keypadLabel).build());
        }
        // Returning false reports the click as not consumed; both actions have already run by
        // then.
        return false;
    }
}
