/*
 * Reset button handler for the pattern wizard. It restores the first prompt, clears the drawing
 * and drops the stored first pattern.
 */
package com.brivanix.applock.wizard;

import android.view.View;

final class ResetPatternListener implements View.OnClickListener {
    final PatternWizardFragment owner;

    ResetPatternListener(PatternWizardFragment f) {
        owner = f;
    }

    public void onClick(View anchor) {
        owner.showFirstPatternPrompt();
        owner.patternView.clearPattern();
        owner.firstPattern = null;
    }
}
