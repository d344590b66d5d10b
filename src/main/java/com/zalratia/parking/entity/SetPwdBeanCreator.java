package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SetPwdBean objects from a Parcel through their protected constructor, and allocates
 * SetPwdBean arrays.
 */
final class SetPwdBeanCreator implements Parcelable.Creator<SetPwdBean> {
    @Override
    public SetPwdBean createFromParcel(Parcel source) {
        return new SetPwdBean(source);
    }

    @Override
    public SetPwdBean[] newArray(int size) {
        return new SetPwdBean[size];
    }
}
