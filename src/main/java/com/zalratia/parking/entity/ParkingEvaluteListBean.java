/*
 * Holds one review entry as a mutable bean: user id and image url, parking id, user name, review
 * text, star rating and time. writeToParcel writes the seven fields in declaration order. The
 * protected constructor, reached through CREATOR and ParkingEvaluteListBeanCreator, reads them
 * back in that same order, so the two must change together.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：停车场评价实体对象
 */
public class ParkingEvaluteListBean implements Parcelable{
    /*用户id 用户头像 停车场id 用户名 评价内容 评价星级*/
    private String user_id; // 用户id
    private String user_img_url; // 用户头像
    private String parking_id; // 停车场id
    private String user_name; // 用户名
    private String evaluate_context; // 评价内容
    /**
     * Primitive float, so it is 0 when unset, has no null state, and is parcelled with writeFloat.
     */
    private float evaluate_stars; // 评价星级
    /**
     * Kept as the raw string it was given; nothing in this class parses it.
     */
    private String evaluate_time; // 评价日期

    public String getEvaluate_time() {
        return evaluate_time;
    }

    public void setEvaluate_time(String evaluate_time) {
        this.evaluate_time = evaluate_time;
    }

    /**
     * Leaves every string null and evaluate_stars at 0, for callers that fill the object through
     * setters.
     */
    public ParkingEvaluteListBean() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_img_url() {
        return user_img_url;
    }

    public void setUser_img_url(String user_img_url) {
        this.user_img_url = user_img_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Six strings via writeString, which keeps null, and the float rating via writeFloat. The
     * constructor must read them in this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.user_img_url);
        dest.writeString(this.parking_id);
        dest.writeString(this.user_name);
        dest.writeString(this.evaluate_context);
        dest.writeFloat(this.evaluate_stars);
        dest.writeString(this.evaluate_time);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Swapping any two lines would put
     * values into the wrong fields without any error.
     */
    protected ParkingEvaluteListBean(Parcel in) {
        this.user_id = in.readString();
        this.user_img_url = in.readString();
        this.parking_id = in.readString();
        this.user_name = in.readString();
        this.evaluate_context = in.readString();
        this.evaluate_stars = in.readFloat();
        this.evaluate_time = in.readString();
    }

    /**
     * The public static field Android looks up by name to unmarshal this type.
     */
    public static final Creator<ParkingEvaluteListBean> CREATOR = new ParkingEvaluteListBeanCreator();

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getEvaluate_context() {
        return evaluate_context;
    }

    public void setEvaluate_context(String evaluate_context) {
        this.evaluate_context = evaluate_context;
    }

    public float getEvaluate_stars() {
        return evaluate_stars;
    }

    public void setEvaluate_stars(float evaluate_stars) {
        this.evaluate_stars = evaluate_stars;
    }
}
