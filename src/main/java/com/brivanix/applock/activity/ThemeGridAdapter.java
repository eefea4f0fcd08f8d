/*
 * Grid adapter that reads ThemeListFragment's themes list directly, so changes made by setThemes
 * appear after notifyDataSetChanged. Each cell shows a theme icon and opens the theme's details on
 * click through ThemeItemClickListener. The cell whose theme id equals the hosting ThemeActivity's
 * themeId is marked as selected.
 */
package com.brivanix.applock.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mone.app.lock.applock.R;

public class ThemeGridAdapter extends BaseAdapter {

    ThemeGridAdapter(ThemeListFragment fragment) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    @Override
    public int getCount() {
        return fragment.themes != null ? fragment.themes.size() : 0 ;
    }

    @Override
    public Object getItem(int i) {
        return fragment.themes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The view argument is not reused. Every call inflates a new theme_icon layout, and the
        // method returns null if no inflater was obtained.
        View v = null;
        if (inflater != null) {
            v = inflater.inflate(R.layout.theme_icon, null);
            ImageView icon = (ImageView) v.findViewById(R.id.icon);
            ThemeInfo theme = (ThemeInfo) fragment.themes.get(i);
            // Ids 0 and 1 are the built-in defaults that ThemeListFragment adds, so they are drawn
            // from their drawable resource instead of a URL.
            if (theme.themeId == 1 || theme.themeId == 0) {
                Glide.with(v.getContext())
                        .load(Integer.valueOf(theme.drawableRes))
                        .into(icon);
            } else {
                // Both branches load iconUrl resized to 360x640 and centre-cropped, so the
                // thumbnail value does not change what is shown.
                if (theme.thumbnail.isEmpty()) {
                    Glide.with(v.getContext())
                            .load(theme.iconUrl)
                            .override(360, 640)
                            .centerCrop()
                            .into(icon);
                } else {
                    Glide.with(v.getContext())
                            .load(theme.iconUrl)
                            .override(360, 640)
                            .centerCrop()
                            .into(icon);
                }
            }
            icon.setOnClickListener(new ThemeItemClickListener(this, theme));
            // The fragment must be hosted by ThemeActivity, or this cast throws.
            ThemeActivity activity = (ThemeActivity) fragment.getActivity();
            View selected = v.findViewById(R.id.selected);
            if (theme.themeId == activity.themeId) {
                selected.setVisibility(View.VISIBLE);
            } else {
                selected.setVisibility(View.GONE);
            }
        }
        return v;
    }

    private LayoutInflater inflater;
    ThemeListFragment fragment;
}
