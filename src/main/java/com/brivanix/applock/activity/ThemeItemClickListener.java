/*
 * Opens the detail screen for a tapped theme and records a selection event. Built-in ids 0 and 1
 * go to DefaultThemeDetailActivity with only the id. Other themes go to ThemeDetailActivity with
 * their icon and zip URLs as extras.
 */
package com.brivanix.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import com.brivanix.applock.AppLockerApplication;

class ThemeItemClickListener implements View.OnClickListener {

    ThemeItemClickListener(ThemeGridAdapter adapter, ThemeInfo theme){
        this.adapter = adapter;
        this.theme = theme;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        Intent intent;
        if (theme.themeId == 0 || theme.themeId == 1) {
            intent = new Intent(context, DefaultThemeDetailActivity.class);
        } else {
            intent = new Intent(context, ThemeDetailActivity.class);
            intent.putExtra("iconUrl", theme.iconUrl);
            intent.putExtra("zipUrl", theme.zipUrl);
        }
        intent.putExtra("themeId", theme.themeId);
        // Shared-element transitions exist from Lollipop on. The tapped view is paired with the
        // name detail:image, and the detail screen's image must use the same name for the
        // animation to match. Older versions start the activity without an animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(adapter.fragment.getActivity(),
                            new Pair<View, String>(view, "detail:image"));
            ActivityCompat.startActivity(adapter.fragment.getActivity(), intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
        ((AppLockerApplication)context.getApplicationContext()).getTracker()
                .send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("主题").setAction("选择主题")
                        .setLabel(String.valueOf(theme.themeId)).build());
    }

    final ThemeInfo theme;
    final ThemeGridAdapter adapter;
}
