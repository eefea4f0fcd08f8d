/*
 * Lets a container ask an input view to play its wrong-attempt feedback.
 */
package com.brivanix.applock.contract;

public interface ErrorFeedbackView {
    void showWrongAttempt();
}
