/*
 * An ImageView that reports its measured width and height to an optional listener after each
 * measure pass.
 */
package com.brivanix.applock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
    private OnLayoutChangedListener measureListener;

    public void setOnMeasureListener(OnLayoutChangedListener listener) {
        measureListener = listener;
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure, so the measured values are the ones from this pass. Since
        // measuring can happen more than once per layout, the listener may be called repeatedly.
        if (measureListener != null) {
            measureListener.onLayoutChanged(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
