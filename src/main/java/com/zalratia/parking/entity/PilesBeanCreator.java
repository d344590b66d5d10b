package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PilesBean objects from a Parcel through their protected constructor, and allocates
 * arrays of that type.
 */
final class PilesBeanCreator implements Parcelable.Creator<PilesBean> {
    @Override
    public PilesBean createFromParcel(Parcel source) {
        return new PilesBean(source);
    }

    @Override
    public PilesBean[] newArray(int size) {
        return new PilesBean[size];
    }
}
