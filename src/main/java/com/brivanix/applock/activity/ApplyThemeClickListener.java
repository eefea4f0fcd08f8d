/*
 * Applies a theme whose zip has already been downloaded. On click it finds the zip in the theme
 * directory, extracts it if ThemeUtils says that has not happened yet, and saves the theme string
 * and a keypad type in the default SharedPreferences. If the matching password is empty, it opens
 * ChangePasswordActivity. It then sends a local broadcast with action "theme" and records an
 * analytics event. If the zip is not found, the screen is switched back to offering a download.
 */
package com.brivanix.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.brivanix.applock.util.ThemeUtils;
import com.zennolix.detector.AppLockSettings;
import com.mone.app.lock.applock.R;

import java.io.File;

class ApplyThemeClickListener implements View.OnClickListener {

    ApplyThemeClickListener(ThemeDetailActivity activity, String url, int themeId) {
        this.activity = activity;
        this.url = url;
        this.themeId = themeId;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // The directory and file name come from the same ThemeUtils calls that ThemeDownloadTask
        // uses when saving, so this path is the file that a download of the same URL wrote.
        File rootDir = ThemeUtils.getThemeDir(context);
        String filename = ThemeUtils.getFileName(url);
        File output = new File(rootDir, filename);
        if (output.exists()) {
            // Extraction runs only when ThemeUtils reports this theme id as not yet extracted. The
            // zip's existence is then checked again, and if the file is gone the click counts as a
            // failed apply.
            if (!ThemeUtils.isThemeExtracted(context, themeId)) {
                activity.extractZip(output);
            }
            if (output.exists()) {
                String theme = ThemeUtils.getTheme(context, themeId);
                // A null theme skips saving, the broadcast and the success message, but the
                // analytics event below is still sent.
                if (theme != null) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("theme", theme);

                    // 如果是pattern主题
                    if  (ThemeUtils.isPatternTheme(themeId)) {
                        // 如果没有设置过pattern密码
                        String password = AppLockSettings.getInstance(context).getPatternPassword();
                        // A null or empty pattern password opens ChangePasswordActivity with
                        // keyboard type 1. The theme is still saved below without waiting for that
                        // screen to finish.
                        if (password == null || password.isEmpty()) {
                            Intent intent = new Intent(context, ChangePasswordActivity.class);
                            intent.putExtra(
                                    activity.getResources().getString(R.string.keyboard_type),
                                    1);
                            activity.startActivity(intent);
                        }
                        // The stored keypad type equals the keyboard type passed above: 1 for
                        // pattern themes, 0 for all others.
                        edit.putInt("default_keypad_type", 1);
                    } else {
                        // 判断密码是否按照数字输入,如果没有设置数字密码则需要跳转过去设置
                        String password = AppLockSettings.getInstance(context).getPinPassword();
                        if (password == null || password.isEmpty()) {
                            Intent intent = new Intent(context, ChangePasswordActivity.class);
                            intent.putExtra(
                                    activity.getResources().getString(R.string.keyboard_type),
                                    0);
                            activity.startActivity(intent);
                        }
                        edit.putInt("default_keypad_type", 0);
                    }
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so receivers of the broadcast sent next already see the new theme value.
                    edit.apply();
                    // Publish event
                    Intent intent = new Intent();
                    intent.setAction("theme");
                    intent.putExtra("theme", theme);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    Snackbar.make(view, R.string.apply_successfully, Snackbar.LENGTH_SHORT).show();
                }
                activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("主题详情").setAction("应用")
                        .setLabel(String.valueOf(themeId)).build());
            } else {
                activity.downloadButton.setVisibility(View.VISIBLE);
                activity.applyButton.setVisibility(View.INVISIBLE);
                Snackbar.make(view, R.string.error_apply_failed, Snackbar.LENGTH_SHORT).show();
                activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("主题详情").setAction("应用失败")
                        .setLabel(String.valueOf(themeId)).build());
            }
        } else {
            // No file exists for this URL, so the apply button is hidden and the download button
            // shown again.
            activity.downloadButton.setVisibility(View.VISIBLE);
            activity.applyButton.setVisibility(View.INVISIBLE);
        }
    }
    final ThemeDetailActivity activity;
    final String url;
    final int themeId;
}
