/*
 * Shows one image whose path arrives in the launching intent's "data" extra, with delete and
 * unlock buttons and an up arrow that closes the screen. The image is handed to a callback
 * registered as the image view's measure listener. Both back paths send the same analytics event.
 */
package com.brivanix.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.view.MyImageView;
import com.google.android.gms.analytics.HitBuilders;
import com.mone.app.lock.applock.R;

public class ShowImageActivity extends android.support.v7.app.AppCompatActivity {

    String imagePath;
    com.google.android.gms.analytics.Tracker tracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        Intent intent = getIntent();
        if (intent != null) {
            imagePath= intent.getStringExtra("data");
            // Without an intent or a "data" extra no callback is attached, so the image view gets
            // nothing to show. The delete and unlock buttons below are wired regardless.
            if (imagePath != null) {
                MyImageView image = (MyImageView) findViewById(R.id.image);
                image.setOnMeasureListener(new ShowImageBitmapCallback(this, image));
            }
        }

        findViewById(R.id.delete).setOnClickListener(new ShowImageDeleteListener(this));

        findViewById(R.id.unlock).setOnClickListener(new ShowImageUnlockListener(this));

        tracker = ((AppLockerApplication) getApplication()).getTracker();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item is ignored but still reported as handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            finish();
            tracker.send(new HitBuilders.EventBuilder().setCategory("显示图片").setAction("后退").build());
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        tracker.send(new HitBuilders.EventBuilder().setCategory("显示图片").setAction("后退").build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("显示图片");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
