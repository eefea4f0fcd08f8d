package com.brivanix.applock.listener;

public interface SecurityAnswerListener {
    void checkSecurityAnswer(String answer);
}
