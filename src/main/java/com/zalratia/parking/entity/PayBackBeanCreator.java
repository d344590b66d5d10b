package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PayBackBean objects from a Parcel through their protected constructor, and allocates
 * PayBackBean arrays of the requested size.
 */
final class PayBackBeanCreator implements Parcelable.Creator<PayBackBean> {
    @Override
    public PayBackBean createFromParcel(Parcel source) {
        return new PayBackBean(source);
    }

    @Override
    public PayBackBean[] newArray(int size) {
        return new PayBackBean[size];
    }
}
