/*
 * Turns a Parcel back into a ModelsBean through its protected constructor, and allocates typed
 * arrays when a Parcel holds several ModelsBean objects.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ModelsBeanCreator implements Parcelable.Creator<ModelsBean> {
    @Override
    public ModelsBean createFromParcel(Parcel source) {
        return new ModelsBean(source);
    }

    @Override
    public ModelsBean[] newArray(int size) {
        return new ModelsBean[size];
    }
}
