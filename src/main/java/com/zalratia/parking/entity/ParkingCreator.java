/*
 * Rebuilds Parking objects from a Parcel through the protected constructor, and allocates Parking
 * arrays for array reads.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ParkingCreator implements Parcelable.Creator<Parking> {
    @Override
    public Parking createFromParcel(Parcel source) {
        return new Parking(source);
    }

    @Override
    public Parking[] newArray(int size) {
        return new Parking[size];
    }
}
