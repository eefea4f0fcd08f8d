package com.brivanix.applock.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;

import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.adapter.ImageGridAdapter;
import com.google.android.gms.analytics.Tracker;
import com.mone.app.lock.applock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one album, from the "data" extra. Selected images are locked into the vault.
 */
public class ListImageActivity extends AppCompatActivity {
    List<String> items;
    ImageGridAdapter adapter;
    GridView gridView;
    ProgressDialog progressDialog;
    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_image);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        tracker = ((AppLockerApplication) getApplication()).getTracker();

        items = getIntent().getStringArrayListExtra("data");
        if (items == null) {
            items = new ArrayList<String>();
        }
        gridView = (GridView) findViewById(R.id.grid);
        adapter = new ImageGridAdapter(this, items, gridView);
        gridView.setAdapter(adapter);

        findViewById(R.id.lock).setOnClickListener(new LockFilesClickListener(this));
        findViewById(R.id.select_all).setOnClickListener(new SelectAllImagesListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
