/*
 * Serves pager pages from a fragment list that subclasses fill in their constructors. The page
 * count is the list size, or 0 if the list is null, and each page is the list element at that
 * index, cast to Fragment.
 */
package com.brivanix.applock.activity;

import java.util.ArrayList;
import java.util.List;

abstract class FragmentListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    protected List fragments;

    FragmentListPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);

        this.fragments = new ArrayList();
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int i) {
        return fragments != null ? (android.support.v4.app.Fragment) fragments.get(i) : null;
    }
}
