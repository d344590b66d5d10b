/*
 * Carries one parking review, with its reservation, lot, text, time, star rating and identifiers,
 * and passes it between components as a Parcelable. Eight fields are strings and the rating is a
 * nullable Float. writeToParcel and the Parcel constructor must list all nine in identical order,
 * because a Parcel carries values by position, not by name. CREATOR is the entry point for
 * rebuilding an instance from that stream.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评价实体类
 */

public class CommentBean implements Parcelable {
    private String bespeak_id;
    private String parking_id;
    private String parking_name;
    private String evaluate_context;
    private String evaluate_time;
    /**
     * Boxed Float so a missing rating stays null rather than 0.0.
     */
    private Float evaluate_stars;
    private String sign_id;
    private String notes_id;
    private String source;

    public String getBespeak_id() {
        return bespeak_id;
    }

    public void setBespeak_id(String bespeak_id) {
        this.bespeak_id = bespeak_id;
    }

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public String getParking_name() {
        return parking_name;
    }

    public void setParking_name(String parking_name) {
        this.parking_name = parking_name;
    }

    public String getEvaluate_context() {
        return evaluate_context;
    }

    public void setEvaluate_context(String evaluate_context) {
        this.evaluate_context = evaluate_context;
    }

    public String getEvaluate_time() {
        return evaluate_time;
    }

    public void setEvaluate_time(String evaluate_time) {
        this.evaluate_time = evaluate_time;
    }

    public Float getEvaluate_stars() {
        return evaluate_stars;
    }

    public void setEvaluate_stars(Float evaluate_stars) {
        this.evaluate_stars = evaluate_stars;
    }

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bespeak_id);
        dest.writeString(this.parking_id);
        dest.writeString(this.parking_name);
        dest.writeString(this.evaluate_context);
        dest.writeString(this.evaluate_time);
        // writeValue records a type tag before the value, so a null rating survives the round
        // trip, which a primitive writeFloat could not do.
        dest.writeValue(this.evaluate_stars);
        dest.writeString(this.sign_id);
        dest.writeString(this.notes_id);
        dest.writeString(this.source);
    }

    /**
     * Needed for setter-based construction, since the Parcel constructor is not public.
     */
    public CommentBean() {
    }

    protected CommentBean(Parcel in) {
        this.bespeak_id = in.readString();
        this.parking_id = in.readString();
        this.parking_name = in.readString();
        this.evaluate_context = in.readString();
        this.evaluate_time = in.readString();
        // The cast matches the writeValue call, and readValue returns null when null was written.
        // If the writes before this line changed order, this read would meet a String and the cast
        // would throw ClassCastException.
        this.evaluate_stars = (Float) in.readValue(Float.class.getClassLoader());
        this.sign_id = in.readString();
        this.notes_id = in.readString();
        this.source = in.readString();
    }

    public static final Parcelable.Creator<CommentBean> CREATOR = new Parcelable.Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads the fields in write order.
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            // Returns an array of the given length with every element null.
            return new CommentBean[size];
        }
    };
}
