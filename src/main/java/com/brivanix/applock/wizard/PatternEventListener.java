package com.brivanix.applock.wizard;

import com.brivanix.applock.view.OnPatternListener;
import com.mone.app.lock.applock.R;

import java.util.List;

final class PatternEventListener implements OnPatternListener {
    final PatternWizardFragment owner;

    PatternEventListener(PatternWizardFragment f) {
        owner = f;
    }

    /**
     * Only this callback reacts, by showing the release-finger prompt. The other three callbacks
     * do nothing.
     */
    @Override
    public void clearPattern() {
        owner.prompt.setText(R.string.release_finger);
    }

    @Override
    public void onPatternReset() {}

    @Override
    public void onCellsChanged(List cells) {}

    @Override
    public void onPatternFinished(List cells) {}
}
