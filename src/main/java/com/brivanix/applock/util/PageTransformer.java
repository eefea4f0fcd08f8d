/*
 * Sets each page's opacity from its offset: fully shown at 0, fading linearly to invisible one
 * page away, e.g. position 0.25 gives alpha 0.75.
 */
package com.brivanix.applock.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades wizard pages in and out as they slide.
 */
public class PageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
        } else {
            page.setAlpha(1f - Math.abs(position));
        }
    }
}
