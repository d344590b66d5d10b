/*
 * Holds one city's restriction details for a day and passes them between Android components as a
 * Parcelable. The fields have no setters and are filled only from a Parcel here. writeToParcel
 * writes one int and then five strings, and the Parcel constructor reads them in that same order;
 * moving a field in one place without the other shifts every later value.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Driving restriction of one city and day; isxianxing 0 means none.
 */
public class LimitInfoResult implements Parcelable {
    /**
     * A primitive int, so a value never set stays 0 and reads as no restriction.
     */
    private int isxianxing;
    private String xxweihao;
    private String date;
    private String week;
    private String cityname;
    private String content;

    public int getIsxianxing() {
        return isxianxing;
    }

    public String getXxweihao() {
        return xxweihao;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getCityname() {
        return cityname;
    }

    public String getContent() {
        return content;
    }

    public LimitInfoResult() {
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isxianxing);
        dest.writeString(this.xxweihao);
        dest.writeString(this.date);
        dest.writeString(this.week);
        dest.writeString(this.cityname);
        dest.writeString(this.content);
    }

    protected LimitInfoResult(Parcel in) {
        this.isxianxing = in.readInt();
        this.xxweihao = in.readString();
        this.date = in.readString();
        this.week = in.readString();
        this.cityname = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<LimitInfoResult> CREATOR = new Parcelable.Creator<LimitInfoResult>() {
        @Override
        public LimitInfoResult createFromParcel(Parcel source) {
            return new LimitInfoResult(source);
        }

        @Override
        public LimitInfoResult[] newArray(int size) {
            return new LimitInfoResult[size];
        }
    };
}
