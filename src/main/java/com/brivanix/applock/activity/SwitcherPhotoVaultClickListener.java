/*
 * Click handler on the switcher screen that opens PhotoVaultActivity. The custom fade-in and
 * fade-out animation is packed into an ActivityOptions bundle and passed with the intent to
 * startActivity, which needs API level 16 or higher.
 */
package com.brivanix.applock.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import com.mone.app.lock.applock.R;

class SwitcherPhotoVaultClickListener implements View.OnClickListener {
    final SwitcherActivity activity;

    SwitcherPhotoVaultClickListener(SwitcherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View param) {
        Activity context = this.activity;
        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_out);
        Intent newIntent = new Intent(context, PhotoVaultActivity.class);
        this.activity.startActivity(newIntent, options.toBundle());
    }
}
