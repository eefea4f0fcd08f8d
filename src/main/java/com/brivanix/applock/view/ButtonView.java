/*
 * Builds a PIN pad in code: a row of four indicator images above a three-column grid of keys,
 * skinned through setPasswordImages, setNumberImages and setDeleteImage. Typed digits collect in
 * input; each digit press selects the next indicator, delete deselects the last one, and once four
 * digits are held the listener receives them. The lock screen then calls clearInput or showError.
 * setInputEnabled only relabels the keys, in order or shuffled.
 */
package com.brivanix.applock.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.applock.contract.TactileLockScreen;
import com.brivanix.applock.listener.PasswordEntryListener;
import com.mone.app.lock.applock.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * PIN keypad drawn from a theme's images: four indicators, keys 1..9 and 0, and a delete key. The
 * fourth digit is passed to the validate listener.
 */
public class ButtonView extends LinearLayout implements View.OnClickListener, TactileLockScreen {
    private static final int PASSWORD_LENGTH = 4;

    /**
     * Indicator i is selected while input holds more than i digits.
     */
    final ArrayList<ImageView> indicatorViews = new ArrayList<ImageView>(PASSWORD_LENGTH);
    /**
     * The ten digit keys in grid order, so index 9 is the key under 8, labelled 0 when unshuffled.
     */
    final ArrayList<TextView> numberViews = new ArrayList<TextView>(10);
    final ImageView deleteKey;
    /**
     * Typed digits, never longer than PASSWORD_LENGTH.
     */
    private final StringBuilder input = new StringBuilder();
    private PasswordEntryListener validateListener;
    private boolean tactileFeedbackEnabled;

    public ButtonView(Context context) {
        this(context, null);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout indicators = new LinearLayout(context);
        indicators.setGravity(Gravity.CENTER);
        int dot = dp(16);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            ImageView indicator = new ImageView(context);
            LayoutParams lp = new LayoutParams(dot, dot);
            // Each 16dp dot gets 8dp on either side and 16dp above and below, so neighbouring dots
            // sit 16dp apart.
            lp.setMargins(dot / 2, dot, dot / 2, dot);
            indicators.addView(indicator, lp);
            indicatorViews.add(indicator);
        }
        addView(indicators, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        GridLayout keypad = new GridLayout(context);
        keypad.setColumnCount(3);
        int key = dp(72);
        int margin = dp(8);
        // Twelve cells fill four rows of three: cells 0-8 are keys 1-9, cell 9 is a blank spacer
        // under 7, cell 10 is the 0 key and cell 11 the delete key.
        for (int i = 0; i < 12; i++) {
            View cell;
            if (i == 9) {
                cell = new View(context);
            } else if (i == 11) {
                cell = new ImageView(context);
                cell.setContentDescription(context.getString(R.string.delete_key));
                cell.setOnClickListener(this);
            } else {
                TextView number = new TextView(context);
                number.setGravity(Gravity.CENTER);
                number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                number.setTextColor(getResources().getColor(R.color.textWhite));
                number.setOnClickListener(this);
                numberViews.add(number);
                cell = number;
            }
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = key;
            lp.height = key;
            lp.setMargins(margin, margin, margin, margin);
            keypad.addView(cell, lp);
        }
        deleteKey = (ImageView) keypad.getChildAt(11);
        addView(keypad, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Labels the digit keys 1..9, 0 in grid order; without this they would stay blank.
        setInputEnabled(false);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setOnValidatePasswordListener(PasswordEntryListener listener) {
        validateListener = listener;
    }

    public void setDeleteImage(Drawable drawable) {
        deleteKey.setImageDrawable(drawable);
    }

    /** One image per indicator, in order; a shorter list repeats its last image. */
    public void setPasswordImages(ArrayList<Drawable> images) {
        setImages(indicatorViews, images);
    }

    /** One background per key, in key order 1..9, 0; a shorter list repeats its last image. */
    public void setNumberImages(ArrayList<Drawable> images) {
        setImages(numberViews, images);
    }

    private void setImages(ArrayList<? extends View> views, ArrayList<Drawable> images) {
        if (images == null || images.isEmpty()) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            Drawable image = images.get(Math.min(i, images.size() - 1));
            // Views past the end of the list get a new drawable from the last image's constant
            // state, so each view holds its own Drawable object; e.g. two images for four
            // indicators give indicators 2 and 3 copies of image 1.
            if (i >= images.size() && image.getConstantState() != null) {
                image = image.getConstantState().newDrawable(getResources());
            }
            View view = views.get(i);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(image);
            } else {
                // Digit keys take the image as background so their label draws on top of it.
                view.setBackground(image);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // While the view is disabled, presses change nothing: no digit, no flash, no vibration.
        if (!isEnabled()) {
            return;
        }
        if (v == deleteKey) {
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
                // After removing the last digit the new length is that digit's indicator index,
                // e.g. "123" becomes "12" and indicator 2 is cleared.
                indicatorViews.get(input.length()).setSelected(false);
            }
        } else if (input.length() < PASSWORD_LENGTH) {
            // The digit is read from the key's current label, so on a shuffled keypad a key enters
            // whatever digit it shows.
            input.append(((TextView) v).getText());
            indicatorViews.get(input.length() - 1).setSelected(true);
        }
        // The key shows its pressed image for a moment.
        v.setSelected(true);
        postDelayed(new ClearSelectionRunnable(this, v), 100);
        if (tactileFeedbackEnabled) {
            // The flags make the device vibrate whenever it is enabled here, regardless of the
            // system and view haptic settings.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        // Only a digit press can complete the entry; input is not cleared here, so the lock screen
        // must call clearInput or showError before the next attempt.
        if (v != deleteKey && input.length() == PASSWORD_LENGTH && validateListener != null) {
            validateListener.onPasswordEntered(input.toString());
        }
    }

    /** Empties the entry and the indicators. */
    public void resetState() {
        input.setLength(0);
        for (ImageView indicator : indicatorViews) {
            indicator.setSelected(false);
        }
    }

    /** Called by the lock screen after a pass. */
    @Override
    public void clearInput() {
        // Key labels are left as they are; only the digits and indicators are reset.
        resetState();
    }

    /** Called by the lock screen after a wrong PIN: shakes, then EnableAnimationListener resets. */
    @Override
    public void showError() {
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        shake.setAnimationListener(new EnableAnimationListener(this));
        startAnimation(shake);
    }

    @Override
    public void setTactileFeedbackEnabled(boolean enable) {
        tactileFeedbackEnabled = enable;
    }

    /** True shuffles the digits over the keys, false puts them back in order 1..9, 0. */
    @Override
    public void setInputEnabled(boolean enabled) {
        for (int i = 0; i < numberViews.size(); i++) {
            numberViews.get(i).setText(String.valueOf((i + 1) % 10));
        }
        if (enabled) {
            Random random = new Random();
            // Fisher–Yates shuffle of the labels only; each key keeps its background image, so
            // images follow positions, not digits.
            for (int i = numberViews.size() - 1; i > 0; i--) {
                int j = random.nextInt(i + 1);
                CharSequence text = numberViews.get(i).getText();
                numberViews.get(i).setText(numberViews.get(j).getText());
                numberViews.get(j).setText(text);
            }
        }
    }
}
