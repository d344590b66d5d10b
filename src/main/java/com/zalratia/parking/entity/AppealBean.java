/*
 * Data holder for an appeal, with five strings and their getters and setters, passed between
 * components as a Parcel.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 申诉信息
 */
public class AppealBean implements Parcelable {
    /**
     * sign_id : d353fwefgre notes_id : 1 headstock : 12345
     * driving_license : 23646 tailstock : 2346235
     */
    private String sign_id;
    private String notes_id;
    private String headstock;
    private String driving_license;
    private String tailstock;

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getNotes_id() {
        return notes_id;
    }

    public void setNotes_id(String notes_id) {
        this.notes_id = notes_id;
    }

    public String getHeadstock() {
        return headstock;
    }

    public void setHeadstock(String headstock) {
        this.headstock = headstock;
    }

    public String getDriving_license() {
        return driving_license;
    }

    public void setDriving_license(String driving_license) {
        this.driving_license = driving_license;
    }

    public String getTailstock() {
        return tailstock;
    }

    public void setTailstock(String tailstock) {
        this.tailstock = tailstock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings are written in declaration order, and the Parcel constructor reads them back
        // in that same order; writeString keeps a null as null.
        dest.writeString(this.sign_id);
        dest.writeString(this.notes_id);
        dest.writeString(this.headstock);
        dest.writeString(this.driving_license);
        dest.writeString(this.tailstock);
    }

    /**
     * No-arg constructor for creating the bean and filling it through setters.
     */
    public AppealBean() {
    }

    /**
     * Reads must mirror writeToParcel. For example, reading tailstock before driving_license would
     * put each value into the other field, since both are plain strings.
     */
    protected AppealBean(Parcel in) {
        this.sign_id = in.readString();
        this.notes_id = in.readString();
        this.headstock = in.readString();
        this.driving_license = in.readString();
        this.tailstock = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild an AppealBean, or an array of the
     * given size, from a Parcel.
     */
    public static final Parcelable.Creator<AppealBean> CREATOR = new Parcelable.Creator<AppealBean>() {
        public AppealBean createFromParcel(Parcel source) {
            return new AppealBean(source);
        }

        public AppealBean[] newArray(int size) {
            return new AppealBean[size];
        }
    };
}
