package com.brivanix.applock.listener;

public interface PasswordEntryListener {
    void onPasswordEntered(String password);
}
