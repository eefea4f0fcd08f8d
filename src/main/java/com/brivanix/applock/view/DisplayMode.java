package com.brivanix.applock.view;

/**
 * Represents the display mode of the lock pattern.
 */
public enum DisplayMode {
    /**
     * The pattern drawn is correct.
     */
    Correct,

    /**
     * Animate the pattern.
     */
    Animate,

    /**
     * The pattern is wrong.
     */
    Wrong
}
