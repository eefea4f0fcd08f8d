/*
 * Mutable holder for one app row in the wizard list, ordered by its label through Comparable.
 */
package com.brivanix.applock.wizard;

import android.graphics.drawable.Drawable;

public class AppInfo implements Comparable {
    public String label;
    public String activityName;
    public String packageName;
    public Drawable icon;
    public boolean selected;

    @Override
    public int compareTo(Object o) {
        return compareLabel((AppInfo) o);
    }

    public int compareLabel(AppInfo another){
        // Compares labels case-sensitively with String.compareTo; a null label on either side
        // throws.
        return this.label.compareTo(another.label);
    }
}
