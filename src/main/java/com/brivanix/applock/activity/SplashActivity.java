package com.brivanix.applock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.mone.app.lock.applock.R;

/**
 * The launcher screen. After a short pause SplashNavigationRunnable opens the setup wizard or
 * the main menu.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new SplashNavigationRunnable(this), 1000);
    }
}
