package com.brivanix.applock.wizard;

/**
 * Posted 200 ms after a confirmed PIN. It calls clearInput on the owner's keypad.
 */
final class KeypadResetTask implements Runnable {
    final PinWizardFragment owner;

    KeypadResetTask(PinWizardFragment f) {
        owner = f;
    }

    public void run() {
        owner.keypad.clearInput();
    }
}
