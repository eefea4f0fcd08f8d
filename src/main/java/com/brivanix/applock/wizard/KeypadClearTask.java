package com.brivanix.applock.wizard;

/**
 * Posted 200 ms after the first PIN entry. It calls clearInput on the owner's keypad.
 */
final class KeypadClearTask implements Runnable {
    final PinWizardFragment owner;

    KeypadClearTask(PinWizardFragment f) {
        owner = f;
    }

    public void run() {
        owner.keypad.clearInput();
    }
}
