/*
 * Holds one user review of a parking lot (user id, name and image URL, lot id, review text, a
 * float star rating and the review time) and lets it travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the seven fields in the same
 * order, with the float sixth, because a Parcel is read back by position, not by name.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkingEvaluateListBean implements Parcelable {

    private String user_id;
    private String user_img_url;
    private String parking_id;
    private String user_name;
    private String evaluate_context;
    private float evaluate_stars;
    private String evaluate_time;// 评论时间
    public String getEvaluate_time() {
        return evaluate_time;
    }

    public void setEvaluate_time(String evaluate_time) {
        this.evaluate_time = evaluate_time;
    }

    public ParkingEvaluateListBean() {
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



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all seven fields, including evaluate_time, which is declared last. Any new field must
     * be appended here and read back at the same position in the Parcel constructor.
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
     * Reads values in exactly the order writeToParcel wrote them. Because five of the fields are
     * strings, swapping two readString calls would fail silently, for example putting the user
     * name into parking_id.
     */
    protected ParkingEvaluateListBean(Parcel in) {
        this.user_id = in.readString();
        this.user_img_url = in.readString();
        this.parking_id = in.readString();
        this.user_name = in.readString();
        this.evaluate_context = in.readString();
        this.evaluate_stars = in.readFloat();
        this.evaluate_time = in.readString();
    }

    /**
     * The framework uses this to rebuild single beans and arrays of beans from a Parcel.
     * createFromParcel delegates to the protected constructor above, so it always stays in step
     * with writeToParcel.
     */
    public static final Creator<ParkingEvaluateListBean> CREATOR = new Creator<ParkingEvaluateListBean>() {
        @Override
        public ParkingEvaluateListBean createFromParcel(Parcel source) {
            return new ParkingEvaluateListBean(source);
        }

        @Override
        public ParkingEvaluateListBean[] newArray(int size) {
            return new ParkingEvaluateListBean[size];
        }
    };
}
