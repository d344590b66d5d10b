/*
 * Turns a Parcel back into a ParkRslBean through its protected constructor, and allocates typed
 * arrays for several ParkRslBean objects.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ParkRslBeanCreator implements Parcelable.Creator<ParkRslBean> {
    @Override
    public ParkRslBean createFromParcel(Parcel source) {
        return new ParkRslBean(source);
    }

    @Override
    public ParkRslBean[] newArray(int size) {
        return new ParkRslBean[size];
    }
}
