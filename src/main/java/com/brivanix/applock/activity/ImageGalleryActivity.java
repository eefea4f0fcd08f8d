package com.brivanix.applock.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;

import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.adapter.AlbumAdapter;
import com.brivanix.applock.adapter.AlbumItem;
import com.google.android.gms.analytics.Tracker;
import com.mone.app.lock.applock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Albums of the images in MediaStore, one per folder name. An album opens ListImageActivity.
 */
public class ImageGalleryActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    List<AlbumItem> imageList;
    /**
     * Folder name to an ArrayList of image paths, filled by ImageScanTask off the main thread.
     */
    Map<String, List<String>> albumMap = new HashMap<>();
    AlbumAdapter adapter;
    GridView gridView;
    Handler handler;
    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        tracker = ((AppLockerApplication) getApplication()).getTracker();

        gridView = (GridView) findViewById(R.id.grid);
        gridView.setOnItemClickListener(new GalleryItemClickListener(this));
        handler = new GalleryHandler(this);
        scanImages();
    }

    /**
     * Scans MediaStore anew into an empty albumMap; GalleryHandler shows the albums when done.
     */
    void scanImages() {
        albumMap.clear();
        progressDialog = ProgressDialog.show(this, getString(R.string.progress_dlg_title), getString(R.string.progress_dlg_loading));
        new Thread(new ImageScanTask(this)).start();
    }

    /**
     * One AlbumItem per folder: the first path as cover key, the folder name as title, and the
     * number of images.
     */
    List<AlbumItem> buildAlbumItems(Map<String, List<String>> albumMap) {
        List<AlbumItem> albums = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : albumMap.entrySet()) {
            AlbumItem album = new AlbumItem();
            album.setKey(entry.getValue().get(0));
            album.setTitle(entry.getKey());
            album.setCount(entry.getValue().size());
            albums.add(album);
        }
        return albums;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Images were locked in ListImageActivity, so the vault has to reload and the albums no
        // longer hold them.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            scanImages();
        }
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
