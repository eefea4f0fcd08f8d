/*
 * Replaces the pattern wizard in the container with a new PIN wizard titled as step 1. Any stored
 * first pattern is dropped with it.
 */
package com.brivanix.applock.wizard;

import android.view.View;

import com.mone.app.lock.applock.R;

final class SwitchToPinListener implements View.OnClickListener {
    final PatternWizardFragment owner;

    SwitchToPinListener(PatternWizardFragment f) {
        owner = f;
    }

    public void onClick(View anchor) {
        // replace pattern with pin
        PinWizardFragment fragment = new PinWizardFragment();
        // The title is set before commit, so getTitle finds it once the new fragment is shown.
        fragment.setWizardTitle(R.string.wizard_step_1);
        owner.getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
