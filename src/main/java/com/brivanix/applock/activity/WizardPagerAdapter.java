/*
 * Base class for the wizard pagers. Subclasses fill pages in their constructors, and the list
 * order gives each fragment its position.
 */
package com.brivanix.applock.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

abstract class WizardPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    WizardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return pages != null ? (Fragment) pages.get(position) : null;
    }

    /**
     * Raw list; every element must be a Fragment, because getItem casts it.
     */
    protected List pages = new ArrayList();
}
