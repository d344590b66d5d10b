/*
 * Carries three strings (brand_id, audi_id, audi_name) as a Parcelable bean. writeToParcel writes
 * them in that order, and the protected Parcel constructor, reached through CREATOR and
 * ModelsBeanCreator, reads them back in the same order. writeString keeps a null as null.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelsBean implements Parcelable{
    private String brand_id;
    private String audi_id;
    private String audi_name;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getAudi_id() {
        return audi_id;
    }

    public void setAudi_id(String audi_id) {
        this.audi_id = audi_id;
    }

    public String getAudi_name() {
        return audi_name;
    }

    public void setAudi_name(String audi_name) {
        this.audi_name = audi_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brand_id);
        dest.writeString(this.audi_id);
        dest.writeString(this.audi_name);
    }

    public ModelsBean() {
    }

    protected ModelsBean(Parcel in) {
        this.brand_id = in.readString();
        this.audi_id = in.readString();
        this.audi_name = in.readString();
    }

    public static final Parcelable.Creator<ModelsBean> CREATOR = new ModelsBeanCreator();
}
