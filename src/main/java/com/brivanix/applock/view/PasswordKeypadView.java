/*
 * Implements a numeric lock keypad that takes four digit taps. initViews inflates the layout,
 * collects the ImageView indicators and up to ten TextView keys, and labels the keys 1 to 9 and
 * then 0. Each digit tap fills the next indicator and stores the tapped key as that indicator's
 * tag. The first tap notifies the reset listener, and the fourth builds the password from the tags
 * and passes it to the validate listener. clearInput empties the indicators, showError plays a
 * shake animation, and setInputEnabled shuffles or restores the key labels.
 */
package com.brivanix.applock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.applock.contract.TactileLockScreen;
import com.brivanix.applock.listener.PasswordEntryListener;
import com.mone.app.lock.applock.R;

import java.util.ArrayList;
import java.util.Random;

public class PasswordKeypadView extends LinearLayout implements View.OnClickListener, TactileLockScreen {
    /**
     * The indicator dots, in layout order. getPassword reads the tag of every one, so each must
     * hold a key by the time the password is built.
     */
    ArrayList indicatorViews;
    /**
     * The digit keys, in layout order, at most ten.
     */
    private ArrayList numberViews;
    private PasswordEntryListener validateListener;
    private ImageView deleteKey;
    boolean tactileFeedbackEnabled;
    private int highlightColor;
    private OnResetListener numberListener;
    private boolean keypadEnabled;

    public PasswordKeypadView(Context context) {
        super(context);
        initViews(null, 0);
    }

    public PasswordKeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public PasswordKeypadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }

    private void initViews(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.password_keypad_layout, this, true);
        ViewGroup passwordLayout = (ViewGroup) findViewById(R.id.password_list);
        int childCount = passwordLayout.getChildCount();
        indicatorViews = new ArrayList();
        for (int i = 0; i < childCount; i++) {
            final View childAt = passwordLayout.getChildAt(i);
            if (childAt instanceof ImageView) {
                indicatorViews.add(childAt);
            }
        }
        ViewGroup keypadLayout = (ViewGroup) findViewById(R.id.touch_keypad);
        int keypadCount = keypadLayout.getChildCount();
        numberViews = new ArrayList(10);
        for (int i = 0; i < keypadCount; i++) {
            final View childAt = keypadLayout.getChildAt(i);
            if (childAt instanceof TextView) {
                numberViews.add(childAt);
            }
            // Collection stops after ten TextViews, so any further text children of the keypad are
            // left out.
            if (numberViews.size() >= 10) {
                break;
            }
        }

        keypadEnabled = true;
        for (int i = 0; i < numberViews.size(); i++) {
            // The label is (i + 1) % 10, so keys 0 to 8 read 1 to 9 and the tenth key reads 0.
            String text = String.valueOf((i + 1) % 10);
            final TextView textView = (TextView) numberViews.get(i);
            textView.setText(text);
            textView.setOnClickListener(this);
        }

        View deleteView = keypadLayout.findViewById(R.id.touch_key_delete);
        deleteKey = (ImageView) deleteView;
        // The delete key gets its own KeypadClickListener instead of this digit handler.
        deleteView.setOnClickListener(new KeypadClickListener(this));
        // -1 means no digit entered yet. The first tap pre-increments it to 0.
        selectedCount = -1;
    }

    @Override
    public void setOnValidatePasswordListener(PasswordEntryListener validateListener) {
        this.validateListener = validateListener;
    }

    public PasswordEntryListener getValidatePasswordListener() {
        return validateListener;
    }

    public void setNumbersEnabled(boolean enabled) {
        keypadEnabled = enabled;
        // Only the digit keys are toggled. The delete key keeps its state.
        for (TextView numberView : (ArrayList<TextView>)numberViews) {
            numberView.setEnabled(enabled);
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            // Taps after the fourth digit are ignored until clearInput resets the count to -1.
            if (selectedCount < 3) {
                // Pre-increment: starting from -1, the first tap fills indicator 0 and the fourth
                // fills indicator 3.
                ImageView indicatorView = (ImageView) indicatorViews.get(++selectedCount);
                indicatorView.setSelected(true);
                // The tag holds the tapped key itself, so the digit is read from the key's current
                // label when the password is built, which reflects any shuffle.
                indicatorView.setTag(v);
                if (selectedCount == 0) { // transition from empty to non-empty
                    if (numberListener != null) {
                        numberListener.onReset();
                    }
                } else if (selectedCount == 3) {
                    // validateListener must be set before the fourth tap reaches this call.
                    validateListener.onPasswordEntered(getPassword());
                }
            }
            // Feedback fires on every digit tap, including taps ignored after the fourth, and the
            // flags make it bypass the global and view haptic settings.
            if (tactileFeedbackEnabled) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            }
        }
    }

    /**
     * Concatenates the label of each indicator's tagged key, in indicator order. For example, taps
     * on keys showing 1, 9, 0 and 4 give "1904".
     */
    private String getPassword() {
        StringBuilder builder = new StringBuilder();
        for (ImageView indicatorView : (ArrayList<ImageView>) indicatorViews) {
            TextView tag = (TextView) indicatorView.getTag();
            builder.append(tag.getText());
        }
        return builder.toString();
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
    }

    int selectedCount; // -1: initial state, 0, 1, 2, 3: entering
    @Override
    public void clearInput() {
        // Tags are cleared along with the selection, so no key from the previous entry can leak
        // into the next password.
        for (ImageView indicatorView : (ArrayList<ImageView>) indicatorViews) {
            indicatorView.setSelected(false);
            indicatorView.setTag(null);
        }
        selectedCount = -1;
    }

    @Override
    public void showError() {
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        // KeypadAnimationListener receives the shake's start and end callbacks.
        shake.setAnimationListener(new KeypadAnimationListener(this));
        this.startAnimation(shake);
    }

    @Override
    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        if (enabled) {
            // Six swaps, each pairing key i (0 to 5) with a random key among the first ten. A key
            // may be swapped with itself, and at least ten keys must exist.
            Random random = new Random();
            for (int i = 0; i < 6; ++i) {
                final TextView key1 = (TextView) numberViews.get(i);
                CharSequence firstText = key1.getText();
                int randomIndex = random.nextInt(10);
                final TextView key2 = (TextView) numberViews.get(randomIndex);
                // Swapping texts keeps the same set of labels, so each digit still appears on
                // exactly one key.
                key1.setText(key2.getText());
                key2.setText(firstText);
            }
        } else {
            for (int i = 0; i < numberViews.size(); i++) {
                // Restores the fixed 1 to 9, 0 labels and sets this view as each key's click
                // listener again.
                String text = String.valueOf((i + 1) % 10);
                final TextView textView = (TextView) numberViews.get(i);
                textView.setText(text);
                textView.setOnClickListener(this);
            }
        }
    }

    public void setOnNumberListener(OnResetListener listener) {
        numberListener = listener;
    }

    public void setPasswordIndicatorBackgroundResource(int resid) {
        // An empty or null list makes these setters do nothing.
        if (indicatorViews != null && !indicatorViews.isEmpty()) {
            for (ImageView indicatorView : (ArrayList<ImageView>) indicatorViews) {
                indicatorView.setBackgroundResource(resid);
            }
        }
    }
    
    public void setPasswordNumberBackgroundResource(int resid) {
        if (numberViews != null && !numberViews.isEmpty()) {
            for (TextView numberView : (ArrayList<TextView>) numberViews) {
                numberView.setBackgroundResource(resid);
            }
        }
    }
    
    public void setPasswordNumberTextColor(int color) {
        if (numberViews != null && !numberViews.isEmpty()) {
            for (TextView numberView : (ArrayList<TextView>) numberViews) {
                numberView.setTextColor(color);
            }
        }
    }
    
    public void setDeleteDrable(int resid) {
        if (deleteKey != null) {
            deleteKey.setImageResource(resid);
        }
    }
}
