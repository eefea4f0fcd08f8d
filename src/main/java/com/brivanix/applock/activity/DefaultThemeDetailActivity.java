package com.brivanix.applock.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.brivanix.applock.AppLockerApplication;
import com.google.android.gms.analytics.Tracker;
import com.mone.app.lock.applock.R;

/**
 * Shows one of the built-in themes (themeId 0 pattern, 1 number) and applies it.
 */
public class DefaultThemeDetailActivity extends android.support.v7.app.AppCompatActivity {

    int themeId;
    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_theme_detail);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        themeId = getIntent().getIntExtra("themeId", 0);
        ImageView imageView = (ImageView) findViewById(R.id.theme_icon);
        android.support.v4.view.ViewCompat.setTransitionName(imageView, "detail:image");
        imageView.setImageResource(themeId == 0 ? R.drawable.default_pattern : R.drawable.default_number);
        findViewById(R.id.apply).setOnClickListener(new ApplyDefaultThemeClickListener(this));
        tracker = ((AppLockerApplication) getApplication()).getTracker();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
