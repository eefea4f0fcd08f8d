/*
 * On each click, starts a ThemeDownloadTask for the theme's zip URL and records a download
 * analytics event labelled with the theme id. The task itself updates the buttons and progress
 * view.
 */
package com.brivanix.applock.activity;

import android.view.View;

class ThemeDownloadClickListener implements View.OnClickListener {

    ThemeDownloadClickListener(ThemeDetailActivity activity, String url, int themeId) {
        this.activity = activity;
        this.url = url;
        this.themeId = themeId;
    }

    @Override
    public void onClick(View view) {
        new ThemeDownloadTask(activity).execute(url);
        activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("主题详情").setAction("下载")
                .setLabel(String.valueOf(themeId)).build());
    }

    final ThemeDetailActivity activity;
    final String url;
    final int themeId;
}
