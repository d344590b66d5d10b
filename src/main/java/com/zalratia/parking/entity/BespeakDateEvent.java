/*
 * A Parcelable bean for one day of a space's calendar: its ids, date, start and end, status,
 * colour and price. writeToParcel and the Parcel constructor handle the nine fields in one fixed
 * order. A field added on one side must be added at the same place on the other, or every later
 * field is read wrongly. spaces_id has a setter but no getter.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of a space's rental calendar: date, hours, price and state.
 */
public class BespeakDateEvent implements Parcelable {
    private String spaces_id;
    private String date;
    private String start;
    private String end;
    /**
     * The only int field. It is 0 when no status has been set.
     */
    private int status;
    private String color;
    /**
     * The price is kept as a string in whatever form it was given, so no number parsing happens
     * here.
     */
    private String price;
    private String parking_id;
    private String lease_id;

    public void setSpaces_id(String spaces_id) {
        this.spaces_id = spaces_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public String getLease_id() {
        return lease_id;
    }

    public void setLease_id(String lease_id) {
        this.lease_id = lease_id;
    }

    public BespeakDateEvent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spaces_id);
        dest.writeString(this.date);
        dest.writeString(this.start);
        dest.writeString(this.end);
        // Status sits between strings as an int. Reading it back with readString, or at another
        // position, would misalign every later field.
        dest.writeInt(this.status);
        dest.writeString(this.color);
        dest.writeString(this.price);
        dest.writeString(this.parking_id);
        dest.writeString(this.lease_id);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. It is called through
     * CREATOR.
     */
    protected BespeakDateEvent(Parcel in) {
        this.spaces_id = in.readString();
        this.date = in.readString();
        this.start = in.readString();
        this.end = in.readString();
        // Read as an int at the fifth position, to match the write.
        this.status = in.readInt();
        this.color = in.readString();
        this.price = in.readString();
        this.parking_id = in.readString();
        this.lease_id = in.readString();
    }

    /**
     * CREATOR is the static field Parcelable requires to rebuild single beans and typed arrays of
     * them.
     */
    public static final Parcelable.Creator<BespeakDateEvent> CREATOR = new Parcelable.Creator<BespeakDateEvent>() {
        @Override
        public BespeakDateEvent createFromParcel(Parcel source) {
            return new BespeakDateEvent(source);
        }

        @Override
        public BespeakDateEvent[] newArray(int size) {
            return new BespeakDateEvent[size];
        }
    };
}
