package com.brivanix.applock.listener;

import android.support.v4.app.Fragment;

public interface LockCallback {
    void onStepFinished(Fragment fragment);
}
