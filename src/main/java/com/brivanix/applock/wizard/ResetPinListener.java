/*
 * Reset button handler for the PIN wizard. It restores the first prompt, empties the keypad and
 * drops the stored first PIN.
 */
package com.brivanix.applock.wizard;

import android.view.View;

final class ResetPinListener implements View.OnClickListener {
    final PinWizardFragment owner;

    ResetPinListener(PinWizardFragment f) {
        owner = f;
    }

    public void onClick(View anchor) {
        owner.showFirstPinPrompt();
        owner.keypad.clearInput();
        owner.firstPin = null;
    }
}
