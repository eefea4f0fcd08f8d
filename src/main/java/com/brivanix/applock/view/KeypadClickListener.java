/*
 * Handles a keypad key click that removes the most recent entry: it clears the last selected
 * indicator, can give haptic feedback, and briefly scales the clicked key up to 1.2 times its
 * size, with ScaleAnimatorListener restoring it afterwards.
 */
package com.brivanix.applock.view;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageView;

class KeypadClickListener implements View.OnClickListener {

    final PasswordKeypadView keypadView;

    KeypadClickListener(PasswordKeypadView keypadView) {
        this.keypadView = keypadView;
    }

    @Override
    public void onClick(View v) {

        // selectedCount is the index of the last filled indicator, and -1 means none are filled;
        // the post-decrement clears that indicator and then moves back one, so a count of 2 clears
        // indicator 2 and leaves 1.
        if(keypadView.selectedCount > -1) {
            ImageView imageView = (ImageView) keypadView.indicatorViews.get(keypadView.selectedCount--);
            imageView.setSelected(false);
            imageView.setTag(null);
        }

        if (keypadView.tactileFeedbackEnabled) {
            // Both flags make the vibration play even when the system or view haptic settings are
            // off, so only the app's own preference decides.
            keypadView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        v.animate().scaleX(1.2f).scaleY(1.2f).setListener(new ScaleAnimatorListener(this,v));
    }
}
