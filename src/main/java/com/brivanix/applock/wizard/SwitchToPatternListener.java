/*
 * Replaces the PIN wizard in the container with a new pattern wizard titled as step 1. Any
 * half-entered PIN leaves with the old fragment.
 */
package com.brivanix.applock.wizard;

import android.view.View;

import com.mone.app.lock.applock.R;

final class SwitchToPatternListener implements View.OnClickListener {
    final PinWizardFragment owner;

    SwitchToPatternListener(PinWizardFragment f) {
        owner = f;
    }

    public void onClick(View anchor) {
        // switch from PIN to pattern
        PatternWizardFragment fragment = new PatternWizardFragment();
        // The title must be set before the transaction, because setWizardTitle replaces the new
        // fragment's arguments.
        fragment.setWizardTitle(R.string.wizard_step_1);
        owner.getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
