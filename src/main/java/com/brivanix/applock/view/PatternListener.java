/*
 * A contract for lock pattern events, delivered as lists of LockPatternView cells, and for setting
 * or clearing a pattern.
 */
package com.brivanix.applock.view;

import java.util.List;

public interface PatternListener {
    void clearPattern();
    void setPattern(List<LockPatternView.Cell> pattern);
    void onPatternStart();
    void onPatternDetected(List<LockPatternView.Cell> pattern);
}
