/*
 * Turns a Parcel back into a ParkBean through its protected constructor, and allocates typed
 * arrays for several ParkBean objects.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ParkBeanCreator implements Parcelable.Creator<ParkBean> {
    @Override
    public ParkBean createFromParcel(Parcel source) {
        return new ParkBean(source);
    }

    @Override
    public ParkBean[] newArray(int size) {
        return new ParkBean[size];
    }
}
