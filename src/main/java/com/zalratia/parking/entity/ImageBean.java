/*
 * Wraps a single file id so a photo reference can be passed between Android components as a
 * Parcelable. The id has no setter and is filled only from a Parcel here; writeToParcel and the
 * Parcel constructor each handle exactly that one string.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Car park photo, by file id.
 */
public class ImageBean implements Parcelable {
    private String file_id;

    public String getFile_id() {
        return file_id;
    }

    public ImageBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.file_id);
    }

    protected ImageBean(Parcel in) {
        this.file_id = in.readString();
    }

    public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
