/*
 * One launchable activity with its label, package, class name and lock flag. Sorting applies
 * String.compareTo to labels, so it is case-sensitive and "Zoom" sorts before "apple".
 */
package com.brivanix.applock.activity;

public class AppInfo implements Comparable {
    public String label;
    public boolean locked;
    public String packageName;
    public String className;

    @Override
    public int compareTo(Object another) {
        return compareByLabel((AppInfo) another);
    }

    public int compareByLabel(AppInfo appInfo) {
        return label.compareTo(appInfo.label);
    }
}
