/*
 * Passes only pattern clears from the LockPatternView to PatternFragment's step listener, skipping
 * the call when none is set. Start, detection and set events are ignored here.
 */
package com.brivanix.applock.security;

import com.brivanix.applock.view.PatternListener;

import java.util.List;

class PatternFragmentListener implements PatternListener {
    final PatternFragment fragment;

    PatternFragmentListener(PatternFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clearPattern() {
        if (fragment.listener != null) {
            fragment.listener.onInputReleased();
        }
    }

    @Override
    public void setPattern(List pattern) {

    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternDetected(List list) {

    }
}
