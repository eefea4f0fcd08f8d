/*
 * Pattern callbacks for PatternWizardFragment. Only clearPattern acts, by putting the
 * release_finger text in the fragment's prompt; the start, set and detected events are ignored.
 */
package com.brivanix.applock.wizard;

import com.brivanix.applock.view.PatternListener;
import com.mone.app.lock.applock.R;

import java.util.List;

final class PatternEventListener implements PatternListener {
    final PatternWizardFragment owner;

    PatternEventListener(PatternWizardFragment f) {
        owner = f;
    }

    @Override
    public void clearPattern() {
        owner.prompt.setText(R.string.release_finger);
    }

    @Override
    public void onPatternStart() {}

    @Override
    public void setPattern(List cells) {}

    @Override
    public void onPatternDetected(List cells) {}
}
