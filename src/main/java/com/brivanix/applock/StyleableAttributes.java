package com.brivanix.applock;

import com.mone.app.lock.applock.R;

/**
 * Styleable arrays of the app's custom views, from the declare-styleable entries in res/values.
 */
public final class StyleableAttributes {
    /**
     * StartUpWizardIndicatorView: index 0 current step, 1 selected colour, 2 unselected colour.
     */
    public static final int[] StartUpWizardIndicator = R.styleable.StartUpWizardIndicator;

    private StyleableAttributes() {
    }
}
