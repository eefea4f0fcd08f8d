/*
 * Shows a searchable list of apps with a banner ad and stores which of them are locked. onCreate
 * builds the list with an AppListAdapter, the banner and a local refresh receiver. onStart starts
 * AppListLoadTask when firstLoad allows it and shows a progress dialog, which onStop dismisses.
 * saveSelectedApps writes the locked package names from appInfos to AppLockSettings. The search
 * listener, the scroll listener and the refresh receiver are each handed this activity.
 */
package com.brivanix.applock.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.zennolix.detector.AppLockSettings;
import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.view.DividerItemDecoration;
import com.appsflyer.AppsFlyerLib;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.mone.app.lock.applock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists apps for locking. The list loads once per instance and again after a refresh broadcast,
 * and only after a password is set.
 */
public class AppListActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Rows shown in the list. saveSelectedApps reads their locked flag and package name, so this
     * must be filled before that call.
     */
    List<AppInfo> appInfos;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * Set in onCreate and by the refresh broadcast, cleared when loading starts, so onStart loads only then.
     */
    boolean firstLoad;
    /**
     * When true, onStart never starts a load, even if firstLoad is set.
     */
    boolean loadDisabled;
    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
        AppsFlyerLib.sendTracking(getApplicationContext());

        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The banner gets its own listener here, and below it gets a scroll listener that is given
        // the same AdView.
        mAdView.setAdListener(new BannerAdListener(this, mAdView));

        mAdView.loadAd(buildAdRequest());

        // Set before onStart runs, so the first start after a password exists loads the list.
        firstLoad = true;
        recyclerView = (RecyclerView) findViewById(R.id.app_list);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        AppListAdapter adapter = new AppListAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.dividerline));
        recyclerView.addOnScrollListener(new AdScrollListener(this, mAdView));

        final String CLASS_NAME = AppListActivity.class.getSimpleName();
        // The receiver is given this activity and its simple class name. It listens only for the
        // app-local action "AppListActivity.need_refresh", and onDestroy unregisters it.
        refreshReceiver = new AppListRefreshReceiver(this, CLASS_NAME);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CLASS_NAME + ".need_refresh");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);

        tracker = ((AppLockerApplication) getApplication()).getTracker();
    }

    /**
     * Builds a banner request that carries an empty extras bundle for the Facebook mediation
     * adapter.
     */
    final AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        Bundle extras = new Bundle();
        builder.addNetworkExtrasBundle(FacebookAdapter.class, extras);
        return builder.build();
    }

    /**
     * Replaces the stored set with the package names of all locked rows, in list order. With no
     * locked row an empty array is stored. Example: rows A (locked), B, C (locked) store [A, C].
     */
    final void saveSelectedApps() {
        ArrayList<String> selectedApps = new ArrayList<>();
        for (AppInfo app : appInfos) {
            if (app.locked) {
                selectedApps.add(app.packageName);
            }
        }

        AppLockSettings.getInstance(this).setLockedPackages(selectedApps.toArray(new String[0]));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without a password nothing loads, and firstLoad stays set, so the list loads on the
        // first start after a password is created.
        if (!AppLockSettings.getInstance(this).isPasswordSet()) {
            return;
        }
        if (firstLoad && !loadDisabled) {
            progressDialog = ProgressDialog.show(this, getResources().getString(R.string.progress_dlg_title), getResources().getString(R.string.progress_dlg_content));
            new AppListLoadTask(this).execute();
            // Cleared once the task starts, so returning from settings or the vault does not
            // reload the list.
            firstLoad = false;
        }
    }

    @Override
    protected void onStop() {
        // Dismissed and set to null so the dialog does not stay showing while the activity is
        // stopped, and a later onStop does not touch it again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onStop();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A screen view is reported on every resume under the name "MainActivity".
        tracker.setScreenName("MainActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private BroadcastReceiver refreshReceiver;

    @Override
    protected void onDestroy() {
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit event is sent after the default back handling, which finishes the activity.
        tracker.send(new HitBuilders.EventBuilder().setCategory("MainActivity")
                .setAction("退出")
                .build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        // Query changes go to SearchQueryListener, which receives this activity.
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean itemHandled = true;
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, UserPreferenceActivity.class));
        } else if (id == R.id.action_photo_vault) {
            startActivity(new Intent(this, PhotoVaultActivity.class));
        } else if (id == android.R.id.home) {
            finish();
        } else {
            // Other ids return false, so the menu call counts as not handled.
            itemHandled = false;
        }

        return itemHandled;
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_RUNNING_LOW is 10, so this branch also covers the critical, UI-hidden and
        // background levels. At RUNNING_MODERATE (5) the adapter's icon cache is kept.
        if (level >= TRIM_MEMORY_RUNNING_LOW)  {
            ((AppListAdapter)recyclerView.getAdapter()).getIconCache().evictAll();
        }
        super.onTrimMemory(level);
    }



}
