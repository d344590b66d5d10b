/*
 * Rebuilds ParkingEvaluteListBean objects from a Parcel through their protected constructor, and
 * allocates arrays of that type for array reads.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ParkingEvaluteListBeanCreator implements Parcelable.Creator<ParkingEvaluteListBean> {
    @Override
    public ParkingEvaluteListBean createFromParcel(Parcel source) {
        return new ParkingEvaluteListBean(source);
    }

    @Override
    public ParkingEvaluteListBean[] newArray(int size) {
        return new ParkingEvaluteListBean[size];
    }
}
