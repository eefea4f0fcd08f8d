/*
 * Hosts the theme screen: a toolbar, and a tabbed ViewPager whose pages come from
 * ThemePagerAdapter and whose page changes go to ThemePageListener. Each onStart resolves the
 * current theme id from default shared preferences and asks every ThemeListFragment to refresh.
 * Before state is saved, each list's downloaded JSON is copied into the outgoing bundle and into
 * the fragment's arguments. showProgressDialog and dismissProgressDialog share one dialog field,
 * so at most one dialog shows at a time. Screen views and back presses go to the application's
 * analytics tracker.
 */
package com.brivanix.applock.activity;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.brivanix.applock.AppLockerApplication;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mone.app.lock.applock.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * The active theme id, rewritten on every onStart from the stored "theme" JSON or from the
     * keypad-type fallback.
     */
    int themeId;
    private Tracker tracker;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // The saved bundle goes to the adapter; onSaveInstanceState below fills that bundle with
        // each list's JSON, keyed by the list's url.
        adapter = new ThemePagerAdapter(this, getSupportFragmentManager(), savedInstanceState);
        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ThemePageListener(this));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("theme");
        // onResume and onBackPressed both use the tracker, so it must be set before either of them
        // runs.
        tracker = ((AppLockerApplication)getApplication()).getTracker();
    }

    private ThemePagerAdapter adapter;
    private ViewPager viewPager;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the Up arrow is handled: it closes the screen, and every other item returns false.
        if(id == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String themeJson = sharedPreferences.getString("theme", null);
        // If the stored JSON fails to parse or has no "themeId", the exception is printed and
        // themeId keeps its old value, which is 0 on a first start.
        if (themeJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(themeJson);
                themeId = jsonObject.getInt("themeId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no stored theme and no keypad type, the default 1 gives themeId 0; any other
            // type, such as 2, gives 1.
            int keypadType = sharedPreferences.getInt("default_keypad_type", 1);
            if (keypadType == 1) {
                themeId = 0;
            } else {
                themeId = 1;
            }
        }
        // Back from a theme's detail screen, both lists redraw their marks from the new themeId.
        for (android.support.v4.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ThemeListFragment) {
                ((ThemeListFragment) fragment).refreshThemes();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name stays set on the shared tracker, so later hits sent through it carry
        // this name.
        tracker.setScreenName("主题");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        tracker.send(new HitBuilders.EventBuilder().setCategory("主题").setAction("后退").build());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        List<android.support.v4.app.Fragment> fragments = getSupportFragmentManager().getFragments();
        for (android.support.v4.app.Fragment fragment : fragments) {
            if (fragment instanceof ThemeListFragment) {
                ThemeListFragment themeListFragment = (ThemeListFragment)fragment;
                // A list whose JSON has not arrived yet is skipped, so nothing is saved for it.
                if (themeListFragment.json != null) {
                    outState.putString(themeListFragment.url, themeListFragment.json);
                    // Pages the pager restores keep their own arguments, so the JSON goes there too.
                    themeListFragment.getArguments().putString("json_argument", themeListFragment.json);
                }
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTrimMemory(int level) {
        // Glide trims only at TRIM_MEMORY_RUNNING_LOW and higher levels; lower levels go only to
        // the superclass.
        if (level >= TRIM_MEMORY_RUNNING_LOW) {
            Glide.get(this).trimMemory(level);
        }
        super.onTrimMemory(level);
    }

    void showProgressDialog(String title, String message) {
        // While a dialog is held, further calls do nothing, and the title and message are ignored.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, title, message);
            // ThemeUpdateRunnable runs 20000 ms (20 s) after the dialog appears, posted on the
            // pager's message queue.
            viewPager.postDelayed(new ThemeUpdateRunnable(this), 20000);
        }
    }

    final void dismissProgressDialog() {
        // Resetting the field to null lets the next showProgressDialog create a fresh dialog and
        // post a new runnable.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
