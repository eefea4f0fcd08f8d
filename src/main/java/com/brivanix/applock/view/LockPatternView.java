/*
 * Tracks a finger over a 3x3 grid and draws the result. Touch points go through detectCell, which
 * maps a point to an unused cell, and addCell, which appends it (with any skipped middle cell) to
 * pattern while patternDrawLookup marks it used; onDraw paints from those two, and clearPattern
 * always resets them together. On lifting, the pattern listener gets the cells and the validate
 * listener gets patternToString's digits, and the lock screen answers with clearInput or
 * showError. Instance state round-trips through the same digit string.
 */
package com.brivanix.applock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brivanix.applock.contract.StealthLockView;
import com.brivanix.applock.listener.PasswordEntryListener;
import com.mone.app.lock.applock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern lock drawn on a Canvas. When the finger lifts, the drawn cells are passed to the
 * validate listener as a string of cell numbers 1..9, row by row (top left is 1).
 */
public class LockPatternView extends View implements StealthLockView {
    /**
     * Half-size of each cell's touch box as a share of the cell, e.g. 100px cells accept touches
     * within 35px of a centre on each axis, leaving 30px gaps between neighbours that hit nothing.
     */
    private static final float HIT_FACTOR = 0.35f;
    private static final int WRONG_COLOR = Color.RED;

    private PasswordEntryListener validateListener;
    private PatternListener patternListener;
    final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    /**
     * [row][column] mirror of pattern for constant-time checks that a cell is already used, which
     * keeps each cell in the pattern at most once.
     */
    private final boolean[][] patternDrawLookup = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled;
    /**
     * True from the first cell hit until the finger lifts or the pattern is cleared; while true,
     * onDraw extends the path to the finger.
     */
    private boolean patternInProgress;
    /**
     * Last finger position, the loose end of the line drawn while a pattern is in progress.
     */
    private float inProgressX = -1;
    private float inProgressY = -1;
    private int normalColor = Color.WHITE;
    private int highlightColor = Color.WHITE;
    final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path currentPath = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(dp(6));
        cellPaint.setStrokeWidth(dp(2));
        setClickable(true);
    }

    final float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setOnValidatePasswordListener(PasswordEntryListener listener) {
        validateListener = listener;
    }

    public void setOnPatternListener(PatternListener listener) {
        patternListener = listener;
    }

    public void setNormalColorResourceId(int resId) {
        setNormalColor(getResources().getColor(resId));
    }

    public void setHightlightColorResourceId(int resId) {
        setHightlightColor(getResources().getColor(resId));
    }

    final void setHightlightColor(int color) {
        highlightColor = color;
        invalidate();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    @Override
    public void setInStealthMode(boolean enable) {
        inStealthMode = enable;
        invalidate();
    }

    @Override
    public void setTactileFeedbackEnabled(boolean enable) {
        tactileFeedbackEnabled = enable;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public List<Cell> getPattern() {
        // A copy, so listeners can keep it while the view goes on changing pattern.
        return new ArrayList<Cell>(pattern);
    }

    /** Removes the drawn cells; no listener is told. */
    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                patternDrawLookup[i][j] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        patternInProgress = false;
        invalidate();
    }

    public void resetPattern() {
        clearPattern();
    }

    /** Run by PatternAnimationListener once the wrong-pattern shake ends. */
    public void resetAfterAnimation() {
        clearPattern();
    }

    /** Called by the lock screen after a pass: the drawn cells are cleared. */
    @Override
    public void clearInput() {
        clearPattern();
    }

    /** Called by the lock screen after a wrong pattern: it shows red, shakes, then clears. */
    @Override
    public void showError() {
        setDisplayMode(DisplayMode.Wrong);
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        shake.setAnimationListener(new PatternAnimationListener(this));
        startAnimation(shake);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int fallback = (int) dp(280);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = fallback;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = fallback;
        }
        // Always square, using the smaller side, e.g. 1080 wide and 1500 high gives 1080x1080; an
        // unspecified side falls back to 280dp.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    final float centerX(int column) {
        // Padding is left out of the grid, e.g. width 300 with no padding gives cells 100 wide and
        // column 2 centred at 250.
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    final float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    private Cell detectCell(float x, float y) {
        float hitW = cellWidth() * HIT_FACTOR;
        float hitH = cellHeight() * HIT_FACTOR;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (Math.abs(x - centerX(column)) < hitW && Math.abs(y - centerY(row)) < hitH) {
                    // Hit boxes reach 35% of a cell from centre, so they never overlap and at most
                    // one cell matches; a used cell answers null, just as empty space does.
                    return patternDrawLookup[row][column] ? null : Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // A cell skipped over in a straight line (e.g. 1 to 3 passes 2) is added too.
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // Both offsets must be 0 or 2 in size, and they cannot both be 0 because the new cell
            // is never the last one; e.g. cell 1 (0,0) to 9 (2,2) adds 5 (1,1), while 1 to 8 (2,1)
            // adds nothing.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                int middleRow = last.row + dRow / 2;
                int middleColumn = last.column + dColumn / 2;
                if (!patternDrawLookup[middleRow][middleColumn]) {
                    patternDrawLookup[middleRow][middleColumn] = true;
                    pattern.add(Cell.of(middleRow, middleColumn));
                }
            }
        }
        patternDrawLookup[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        if (patternListener != null) {
            // The pattern listener hears after each added cell, with a copy of the whole pattern
            // so far.
            patternListener.setPattern(getPattern());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean hadPattern = !pattern.isEmpty();
                // Every new touch wipes the previous attempt, including a pattern left on screen
                // after lifting.
                clearPattern();
                Cell hit = detectCell(event.getX(), event.getY());
                if (hit != null) {
                    patternInProgress = true;
                    if (patternListener != null) {
                        patternListener.clearPattern();
                    }
                    addCell(hit);
                } else if (hadPattern && patternListener != null) {
                    patternListener.onPatternStart();
                }
                inProgressX = event.getX();
                inProgressY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Batched intermediate samples are replayed first, so a fast swipe still passes
                // through every cell it crossed, in order.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                handleMove(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that never reached a cell sends nothing; otherwise the pattern stays on
                // screen after lifting until clearInput, showError or the next touch.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    invalidate();
                    if (patternListener != null) {
                        patternListener.onPatternDetected(getPattern());
                    }
                    if (validateListener != null) {
                        validateListener.onPasswordEntered(patternToString(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            // Other actions, such as a second pointer going down, are not handled and return
            // false.
            default:
                return false;
        }
    }

    private void handleMove(float x, float y) {
        Cell hit = detectCell(x, y);
        if (hit != null) {
            if (!patternInProgress) {
                patternInProgress = true;
                if (patternListener != null) {
                    patternListener.clearPattern();
                }
            }
            addCell(hit);
        }
        inProgressX = x;
        inProgressY = y;
    }

    static String patternToString(List<Cell> cells) {
        StringBuilder builder = new StringBuilder();
        for (Cell cell : cells) {
            // Cells number 1..9 row by row, e.g. (1,2) gives 6, and the L through 1, 4, 7, 8 gives
            // "1478".
            builder.append(cell.row * 3 + cell.column + 1);
        }
        return builder.toString();
    }

    final int pathColor() {
        // Shared by the path and the filled nodes, so both turn red together in Wrong mode.
        return displayMode == DisplayMode.Wrong ? WRONG_COLOR : highlightColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius is 15% of the smaller cell side, e.g. 100px cells draw a 30px ring with a 15px
        // filled dot when selected and 7.5px otherwise.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.15f;
        // Stealth mode hides the path and the filled nodes while drawing, but a wrong pattern is
        // still shown in red.
        boolean showPath = !inStealthMode || displayMode == DisplayMode.Wrong;
        if (showPath && !pattern.isEmpty()) {
            // rewind clears the path but keeps its allocated storage for reuse on every frame.
            currentPath.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                if (i == 0) {
                    currentPath.moveTo(centerX(cell.column), centerY(cell.row));
                } else {
                    currentPath.lineTo(centerX(cell.column), centerY(cell.row));
                }
            }
            if (patternInProgress) {
                currentPath.lineTo(inProgressX, inProgressY);
            }
            pathPaint.setColor(pathColor());
            // The path is drawn before the nodes so the nodes sit on top of it.
            canvas.drawPath(currentPath, pathPaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                drawCell(canvas, centerX(column), centerY(row), radius, showPath && patternDrawLookup[row][column]);
            }
        }
    }

    /** Draws one node: a ring, filled when it is part of the shown pattern. */
    protected void drawCell(Canvas canvas, float x, float y, float radius, boolean selected) {
        cellPaint.setStyle(Paint.Style.STROKE);
        cellPaint.setColor(normalColor);
        canvas.drawCircle(x, y, radius * 2, cellPaint);
        cellPaint.setStyle(Paint.Style.FILL);
        cellPaint.setColor(selected ? pathColor() : normalColor);
        canvas.drawCircle(x, y, selected ? radius : radius / 2, cellPaint);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), patternToString(pattern), displayMode.ordinal(),
                inStealthMode, tactileFeedbackEnabled);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState this view wrote; clearPattern runs first so the restored cells
        // replace any current ones.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        clearPattern();
        for (char c : ss.serializedPattern.toCharArray()) {
            // Inverse of patternToString, e.g. '6' gives index 5, row 1, column 2.
            int index = c - '1';
            patternDrawLookup[index / 3][index % 3] = true;
            pattern.add(Cell.of(index / 3, index % 3));
        }
        // displayMode is stored as an enum ordinal, so it depends on the order of DisplayMode's
        // constants.
        displayMode = DisplayMode.values()[ss.displayMode];
        inStealthMode = ss.inStealthMode;
        tactileFeedbackEnabled = ss.tactileFeedbackEnabled;
    }

    /** One node of the grid, row and column 0..2. */
    public static class Cell {
        /**
         * All nine cells are made once here and shared through of, so cells can be compared with
         * ==; of throws ArrayIndexOutOfBoundsException outside 0..2.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public static class SavedState extends BaseSavedState {
        /**
         * Parcelable classes must expose a public static CREATOR, which the system uses to rebuild
         * the state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        final String serializedPattern;
        final int displayMode;
        final boolean inStealthMode;
        final boolean tactileFeedbackEnabled;

        SavedState(Parcelable superState, String serializedPattern, int displayMode, boolean inStealthMode,
                boolean tactileFeedbackEnabled) {
            super(superState);
            this.serializedPattern = serializedPattern;
            this.displayMode = displayMode;
            this.inStealthMode = inStealthMode;
            this.tactileFeedbackEnabled = tactileFeedbackEnabled;
        }

        SavedState(Parcel in) {
            super(in);
            // Fields are read in exactly the order writeToParcel writes them; changing one order
            // without the other misreads the parcel.
            serializedPattern = in.readString();
            displayMode = in.readInt();
            // Booleans travel as ints, 1 for true and 0 for false.
            inStealthMode = in.readInt() != 0;
            tactileFeedbackEnabled = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(serializedPattern);
            dest.writeInt(displayMode);
            dest.writeInt(inStealthMode ? 1 : 0);
            dest.writeInt(tactileFeedbackEnabled ? 1 : 0);
        }
    }
}
