package com.brivanix.applock.listener;

public interface SecurityEmailListener {
    void onEmailConfirmed(String email);
}
