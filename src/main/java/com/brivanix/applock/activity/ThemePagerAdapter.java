/*
 * Supplies the theme browser's two tabs: pattern themes at position 0 and number themes at
 * position 1, each a ThemeListFragment built for its list URL. Any pre-fetched JSON is looked up
 * in the arguments bundle, using the list URL itself as the key.
 */
package com.brivanix.applock.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mone.app.lock.applock.R;

/**
 * Pager adapter that returns a theme list fragment for each tab.
 */
public class ThemePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private Bundle arguments;

    public ThemePagerAdapter(ThemeActivity activity, FragmentManager fm, Bundle args) {
        super(fm);
        this.activity = activity;
        this.arguments = args;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        String json = null;
        // Positions other than 0 and 1 return null; getCount keeps the pager at two tabs.
        if (position == 0) {
            String url = "https://themes.example/theme/theme_pattern_list.json";
            // This URL must contain theme_pattern_list, because ThemeListFragment picks its
            // default theme from that substring. A null json leaves hasJson false, so
            // ThemeLoadTask shows its progress dialog.
            if (arguments != null) json = arguments.getString(url);
            fragment = ThemeListFragment.newInstance(url, json);
        } else if (position == 1) {
            String url = "https://themes.example/theme/theme_num_list.json";
            if (arguments != null) json = arguments.getString(url);
            fragment = ThemeListFragment.newInstance(url, json);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = null;
        switch (position) {
            case 0:
                title = activity.getResources().getString(R.string.pattern);
                break;
            case 1:
                title = activity.getResources().getString(R.string.number);
                break;
            case 2:
                title = "SECTION 3";
                break;
        }
        return title;
    }

    final ThemeActivity activity;
}
