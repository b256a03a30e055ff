package com.kelltontech.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Root of the app's models; holds no state of its own.
 */
public class BaseModel implements Parcelable {

    public BaseModel() {
    }

    /**
     * Subclasses that add fields must read them here in the order writeToParcel writes them.
     */
    protected BaseModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
