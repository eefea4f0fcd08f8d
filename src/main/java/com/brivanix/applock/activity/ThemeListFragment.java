/*
 * One tab of the theme browser. It holds the list of ThemeInfo items its grid shows, plus the list
 * URL and any cached JSON passed as arguments. On the first onStart it starts ThemeListLoadTask
 * and ThemeLoadTask and adds the built-in default theme at once. ThemeLoadTask later replaces the
 * list through setThemes and redraws the grid with refreshThemes.
 */
package com.brivanix.applock.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mone.app.lock.applock.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeListFragment extends Fragment {
    public static ThemeListFragment newInstance(String url, String json) {
        ThemeListFragment fragment = new ThemeListFragment();
        Bundle args = new Bundle();
        args.putString("url_argument", url);
        args.putString("json_argument", json);
        fragment.setArguments(args);
        return fragment;
    }

    public ThemeListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_theme1, container, false);
        GridView gridview = (GridView) rootView.findViewById(R.id.theme_grid);
        gridview.setAdapter( new ThemeGridAdapter(this));
        return rootView;
    }

    public void refreshThemes() {
        View root = getView();
        // getView() is null before onCreateView and after the view is destroyed; in that case the
        // refresh is skipped.
        if (root != null) {
            GridView grid = (GridView) root.findViewById(R.id.theme_grid);
            ((ThemeGridAdapter)grid.getAdapter()).notifyDataSetChanged();
        }
    }

    public void loadThemes() {
        Bundle args = getArguments();
        json = args.getString("json_argument");
        url = args.getString("url_argument");
        new ThemeListLoadTask(this).execute();

        ThemeActivity activity = (ThemeActivity) getActivity();
        new ThemeLoadTask(activity, this).execute();
        addDefaultTheme();
    }

    private void addDefaultTheme() {
        // The list kind is read from the URL: a pattern list gets default theme 0, a number list
        // gets default theme 1, and any other URL gets no default.
        if (url.contains("theme_pattern_list")) {
            // Built-in default theme for this list
            ThemeInfo theme = new ThemeInfo();
            theme.themeId = 0;
            theme.drawableRes = R.drawable.default_pattern;
            themes.add(theme);
        } else if (url.contains("theme_num_list")) {
            ThemeInfo theme = new ThemeInfo();
            theme.themeId = 1;
            theme.drawableRes = R.drawable.default_number;
            themes.add(theme);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // firstLoad stops the load from running again on later onStart calls for this instance.
        if (firstLoad) {
            loadThemes();
            firstLoad = false;
        }
    }

    public void setThemes(List themes) {
        // The default theme is added again after clear, so it stays first, ahead of the loaded
        // themes.
        this.themes.clear();
        addDefaultTheme();
        this.themes.addAll(themes);
    }

    public boolean hasJson() {
        // ThemeLoadTask checks this to skip its progress dialog when JSON was passed in or cached
        // by an earlier fetch.
        return json != null;
    }

    List themes = new ArrayList();
    private boolean firstLoad = true;
    String json;
    String url;
}
