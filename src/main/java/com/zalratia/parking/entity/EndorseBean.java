/*
 * Holds one violation record's date, area, act, money, fen and handled values, all as strings, and
 * passes them between Android components as a Parcelable. There are no setters, so within this
 * class the fields are filled only from a Parcel. The six strings are written and read in one
 * fixed order; a new field must go into writeToParcel and the Parcel constructor at the same
 * position.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One traffic violation record.
 */
public class EndorseBean implements Parcelable {
    private String date;
    private String area;
    private String act;
    /**
     * money is a string, so summing amounts needs parsing first.
     */
    private String money;
    private String fen;
    private String handled;

    public String getDate() {
        return date;
    }

    public String getArea() {
        return area;
    }

    public String getAct() {
        return act;
    }

    public String getMoney() {
        return money;
    }

    public String getFen() {
        return fen;
    }

    public String getHandled() {
        return handled;
    }

    public EndorseBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeString(this.area);
        dest.writeString(this.act);
        dest.writeString(this.money);
        dest.writeString(this.fen);
        dest.writeString(this.handled);
    }

    /**
     * Reads in the same order writeToParcel wrote; a null string written there comes back as null.
     */
    protected EndorseBean(Parcel in) {
        this.date = in.readString();
        this.area = in.readString();
        this.act = in.readString();
        this.money = in.readString();
        this.fen = in.readString();
        this.handled = in.readString();
    }

    public static final Parcelable.Creator<EndorseBean> CREATOR = new Parcelable.Creator<EndorseBean>() {
        @Override
        public EndorseBean createFromParcel(Parcel source) {
            return new EndorseBean(source);
        }

        @Override
        public EndorseBean[] newArray(int size) {
            return new EndorseBean[size];
        }
    };
}
