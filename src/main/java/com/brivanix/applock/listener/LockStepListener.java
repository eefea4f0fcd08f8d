package com.brivanix.applock.listener;

public interface LockStepListener {
    void onInputReleased();
}
