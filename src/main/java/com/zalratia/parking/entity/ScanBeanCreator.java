package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ScanBean objects from a Parcel through their protected constructor, and allocates
 * arrays of that type.
 */
final class ScanBeanCreator implements Parcelable.Creator<ScanBean> {
    @Override
    public ScanBean createFromParcel(Parcel source) {
        return new ScanBean(source);
    }

    @Override
    public ScanBean[] newArray(int size) {
        return new ScanBean[size];
    }
}
