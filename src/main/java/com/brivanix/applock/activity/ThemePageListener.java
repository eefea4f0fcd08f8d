/*
 * Page-change listener for the theme pager. All three callbacks are empty, so page changes trigger
 * nothing beyond the pager's own behaviour.
 */
package com.brivanix.applock.activity;

import android.support.v4.view.ViewPager;

class ThemePageListener implements ViewPager.OnPageChangeListener {
    final ThemeActivity activity;

    ThemePageListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
