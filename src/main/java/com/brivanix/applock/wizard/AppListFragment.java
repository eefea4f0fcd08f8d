/*
 * Wizard step that lists a fixed set of candidate apps found on the device, all preselected, and
 * lets the user toggle which ones to lock. A row tap travels as a local broadcast to
 * AppItemClickReceiver, which changes the shared appItems list and the next button; that receiver
 * is registered only between onStart and onStop. The next button passes this fragment to the host
 * through AppListNextClickListener, and the host reads the choice with getSelectedPackages.
 */
package com.brivanix.applock.wizard;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.view.DividerItemDecoration;
import com.mone.app.lock.applock.R;

import java.util.ArrayList;

public class AppListFragment extends android.support.v4.app.Fragment implements WizardTitleProvider {
    /**
     * These package-visible fields are read and changed by the receiver and click listeners in
     * this package.
     */
    RecyclerView appList;
    Button nextButton;
    /**
     * Created in onCreateView; the adapter, the receiver and getSelectedPackages all work on this
     * one list.
     */
    ArrayList<AppInfo> appItems;
    com.google.android.gms.analytics.Tracker tracker;
    private BroadcastReceiver itemClickReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_list, container, false);
        appList = (RecyclerView) rootView.findViewById(R.id.app_list);
        nextButton = (Button) rootView.findViewById(R.id.next_or_finish);

        //items
        loadInstalledApps();
        //Adapter
        setupRecyclerView();

        setupNextButton();

        setupClickReceiver();

        AppLockerApplication app = (AppLockerApplication) getActivity().getApplication();
        // Set here because onResume sends a screen view through it, and onResume runs after
        // onCreateView.
        tracker = app.getTracker();
        return rootView;
    }

    private void setupRecyclerView() {
        appList.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        appList.setLayoutManager(manager);
        AppListAdapter adapter = new AppListAdapter(appItems);
        appList.setAdapter(adapter);
        appList.addItemDecoration(new DividerItemDecoration(getContext(), 1, R.drawable.dividerline));
    }

    private void loadInstalledApps() {
        appItems = new ArrayList<>();
        PackageManager packageManager = getContext().getPackageManager();
        //Query installed package info
        String[] packages = ";com.android.mms;com.tencent.mm;com.android.contacts;com.miui.gallery;com.android.gallery3d;com.sec.android.gallery3d;com.whatsapp;com.facebook.katana;jp.naver.line.android;com.instagram.android;com.twitter.android;com.kakao.talk;com.google.android.apps.plus;com.google.android.contacts;com.google.android.dialer;com.google.android.apps.photos;com.google.android.apps.messaging;com.android.chrome;com.google.android.talk;".split(";");
        for (String packageName : packages) {
            try {
                // A package that isn't installed throws NameNotFoundException and is skipped by
                // the catch below.
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
                //检查此app icon是否在启动菜单中
                android.content.Intent start = packageManager.getLaunchIntentForPackage(appInfo.packageName);
                // Apps without a launcher entry are left out.
                if (null == start) {
                    continue;
                }
                CharSequence lableSeq = packageManager.getApplicationLabel(appInfo);
                String label = lableSeq.toString();
                // A label equal to the package name is treated as no real label, and the app is
                // left out.
                if(label.equals(packageName)){
                    //做为程序lable无效
                    continue;
                }
                AppInfo item = new AppInfo();
                item.label = label;
                item.activityName = appInfo.name;
                item.packageName = packageName;
                item.icon = packageManager.getApplicationIcon(appInfo);
                //默认选中
                item.selected = true;
                appItems.add(item);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any existing arguments bundle with one that holds only the title.
     */
    public void setWizardTitle(int title) {
        Bundle args = new Bundle();
        args.putInt("wizard:title", title);
        setArguments(args);
    }

    @Override
    public int getTitle() {
        // setWizardTitle must have been called first, otherwise getArguments() is null.
        return getArguments().getInt("wizard:title");
    }

    private void setupNextButton() {
        nextButton.setOnClickListener(new AppListNextClickListener(this));
        // Every item starts selected, so the list size equals the selected count; five apps found
        // gives the label plus " (5)".
        int selectedCount = appItems.size();
        // The button reads as finish below API 21 and as next otherwise.
        String buttonText = Build.VERSION.SDK_INT < 21 ? getResources().getString(R.string.finish) : getResources().getString(R.string.security_next);
        nextButton.setText(String.format("%s (%d)", buttonText, selectedCount));
    }

    private void setupClickReceiver() {
        // Only creates the receiver; registration waits for onStart.
        itemClickReceiver = new AppItemClickReceiver(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so taps are handled only while the fragment is started.
        registerReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver();
    }

    private void registerReceiver() {
        // Skips registration if the receiver has not been created yet.
        if (null == itemClickReceiver) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("click_itme_action");
        android.support.v4.content.LocalBroadcastManager.getInstance(getContext()).registerReceiver(itemClickReceiver, filter);
    }

    private void unregisterReceiver() {
        if (null != itemClickReceiver) {
            android.support.v4.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(itemClickReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.setScreenName("添加app引导");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Returns the package names of the selected items in list order, or an empty array when none
     * are selected.
     */
    public String[] getSelectedPackages() {
        ArrayList<String> packages = new ArrayList<>();
        for (AppInfo item : appItems) {
            if (item.selected) {
                packages.add(item.packageName);
            }
        }
        String[] result = new String[packages.size()];
        packages.toArray(result);
        return result;
    }
}
