/*
 * Shows progress through a startup wizard as a row of TextView steps. XML attributes give the
 * current step and the selected and unselected colors, defaulting to step 0 and two app color
 * resources. After inflating the step layout into itself, the view tints each TextView's
 * background, marking every step up to and including the current one as selected. setCurrentStep
 * stores a new step and tints again.
 */
package com.brivanix.applock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mone.app.lock.applock.R;

import java.util.ArrayList;
import java.util.List;

public class StartUpWizardIndicatorView extends LinearLayout {
    private int currentStep;
    private int selectedColor;
    private int unselectedColor;

    public StartUpWizardIndicatorView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public StartUpWizardIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public StartUpWizardIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(
            attrs, R.styleable.StartUpWizardIndicator, defStyle, 0);

        currentStep = typedArray.getInteger(R.styleable.StartUpWizardIndicator_wizardCurrentStep, 0);
        selectedColor = typedArray.getColor(R.styleable.StartUpWizardIndicator_wizardSelectedColor, getResources().getColor(R.color.colorPrimaryDark));
        unselectedColor = typedArray.getColor(R.styleable.StartUpWizardIndicator_wizardUnselectedColor, getResources().getColor(R.color.startupWizardUnselectGray));
        // The TypedArray is recycled only after all three attributes have been read.
        typedArray.recycle();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.startup_wizard_step_indicator_layout, this, true);

        updateIndicators();
    }

    private void updateIndicators() {
        List<TextView> indicators = new ArrayList<>();
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                indicators.add((TextView) child);
            }
        }

        // A step outside the indicators leaves every tint unchanged. For example, with three
        // steps, step 3 does nothing, while step 1 selects steps 0 and 1 and leaves step 2
        // unselected.
        if (currentStep >= 0 && currentStep < indicators.size()) {
            for (int i = 0; i < indicators.size(); ++i) {
                TextView textView = indicators.get(i);

                int color = (i <= currentStep) ? selectedColor : unselectedColor;
                Drawable drawable = textView.getBackground();
                // SRC_ATOP paints the color over the background's opaque pixels, keeping the
                // drawable's shape.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                textView.setBackground(drawable);
            }
        }
    }

    /**
     * There is no range check here. updateIndicators ignores steps outside the indicator range.
     */
    public void setCurrentStep(int step) {
        currentStep = step;
        updateIndicators();
    }

    public int getCurrentStep() {
        return currentStep;
    }
}
