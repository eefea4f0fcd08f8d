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
        activity.tracker.a(new com.google.android.gms.analytics.n().a("主题详情").b("下载")
                .c(String.valueOf(themeId)).a());
    }

    final ThemeDetailActivity activity;
    final String url;
    final int themeId;
}
