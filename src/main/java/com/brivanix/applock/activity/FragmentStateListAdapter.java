/*
 * Serves pager pages from a fragment list that subclasses fill in their constructors. The list is
 * created at its declaration, so it already exists when a subclass constructor body adds to it;
 * count and items come from it.
 */
package com.brivanix.applock.activity;

import java.util.ArrayList;
import java.util.List;

abstract class FragmentStateListAdapter extends android.support.v4.app.FragmentPagerAdapter {
    protected List fragments = new ArrayList();

    FragmentStateListAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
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
