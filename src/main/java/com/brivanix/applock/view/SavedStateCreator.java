/*
 * A Parcelable.Creator that rebuilds LockPatternView.SavedState from a Parcel through its Parcel
 * constructor, and allocates empty SavedState arrays of a given size. Each interface method
 * delegates to a public helper that does the same work.
 */
package com.brivanix.applock.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    SavedStateCreator() {
    }

    @Override
    public LockPatternView.SavedState createFromParcel(Parcel in) {
        return createSavedState(in);
    }

    public LockPatternView.SavedState createSavedState(Parcel in) {
        return new LockPatternView.SavedState(in);
    }

    @Override
    public LockPatternView.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public LockPatternView.SavedState[] newSavedStateArray(int size) {
        return new LockPatternView.SavedState[size];
    }
}
