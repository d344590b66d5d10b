/*
 * Holds one pillar record of a parking layer as five strings and moves it between Android
 * components through a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR hands each incoming Parcel to that
 * constructor, so both sequences must change together when a field is added.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 无车位柱子Bean
 */

public class ColumnBean implements Parcelable {

    /**
     * column_id : 8
     * column_mark : Z0005
     * column_no : 8
     * parking_id : 157
     * parking_layer_id : 1
     */

    private String column_id;
    private String column_mark;
    private String column_no;
    private String parking_id;
    private String parking_layer_id;

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_mark() {
        return column_mark;
    }

    public void setColumn_mark(String column_mark) {
        this.column_mark = column_mark;
    }

    public String getColumn_no() {
        return column_no;
    }

    public void setColumn_no(String column_no) {
        this.column_no = column_no;
    }

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public String getParking_layer_id() {
        return parking_layer_id;
    }

    public void setParking_layer_id(String parking_layer_id) {
        this.parking_layer_id = parking_layer_id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, the only content flag Parcelable
        // defines.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: column_id first, parking_layer_id last. Swapping two
        // writes without swapping the matching reads would, for example, load column_mark's value
        // into column_id.
        dest.writeString(this.column_id);
        dest.writeString(this.column_mark);
        dest.writeString(this.column_no);
        dest.writeString(this.parking_id);
        dest.writeString(this.parking_layer_id);
    }

    /**
     * Lets callers build an instance field by field through the setters.
     */
    public ColumnBean() {
    }

    protected ColumnBean(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; readString gives back null for a field
        // that was written as null.
        this.column_id = in.readString();
        this.column_mark = in.readString();
        this.column_no = in.readString();
        this.parking_id = in.readString();
        this.parking_layer_id = in.readString();
    }

    public static final Parcelable.Creator<ColumnBean> CREATOR = new Parcelable.Creator<ColumnBean>() {
        @Override
        public ColumnBean createFromParcel(Parcel source) {
            // Builds each instance through the protected Parcel constructor.
            return new ColumnBean(source);
        }

        @Override
        public ColumnBean[] newArray(int size) {
            // Only allocates an array of the requested length, with every element null.
            return new ColumnBean[size];
        }
    };
}
