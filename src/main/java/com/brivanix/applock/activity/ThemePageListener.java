package com.brivanix.applock.activity;

import android.support.v4.view.du;

/**
 * Page callbacks for the theme pager. All three are empty, so paging triggers nothing here.
 */
class ThemePageListener implements du {
    final ThemeActivity activity;

    ThemePageListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i, float v, int i1) {
    }

    @Override
    public void b(int i) {

    }

    @Override
    public void a(int i) {

    }
}
