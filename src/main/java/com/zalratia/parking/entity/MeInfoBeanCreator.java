/*
 * Turns a Parcel back into a MeInfoBean through its protected constructor, and allocates typed
 * arrays when a Parcel holds several of them.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MeInfoBeanCreator implements Parcelable.Creator<MeInfoBean> {
    @Override
    public MeInfoBean createFromParcel(Parcel source) {
        return new MeInfoBean(source);
    }

    @Override
    public MeInfoBean[] newArray(int size) {
        return new MeInfoBean[size];
    }
}
