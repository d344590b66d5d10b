/*
 * Holds the values used to look up an icon locally: phone type, user type, icon type and the count
 * already shown. All four are nullable Integers, so an unset value stays null, and the class is
 * Parcelable so it can move between Android components.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 必停车图标，封装要到本地数据库里去查看图标的类
 * 
 */
public class IconBean implements Parcelable {
    private Integer phone_type; //手机类型1，ios 2，安卓
    private Integer type; //用户类型： 1，普通用户 2，vip用户
    private Integer icon_type; //图标类型， 6， 1,2,3,4
    private Integer num; //图标当前已经显示的数量

    public Integer getPhone_type() {
        return phone_type;
    }

    public void setPhone_type(Integer phone_type) {
        this.phone_type = phone_type;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIcon_type() {
        return icon_type;
    }

    public void setIcon_type(Integer icon_type) {
        this.icon_type = icon_type;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each boxed Integer with its type, so a null field survives the round
        // trip instead of turning into 0.
        dest.writeValue(this.phone_type);
        dest.writeValue(this.type);
        dest.writeValue(this.icon_type);
        dest.writeValue(this.num);
    }

    public IconBean() {
    }

    protected IconBean(Parcel in) {
        // Reads in the same order as writeToParcel. Swapping any two of these lines would put one
        // field's value into another field.
        this.phone_type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.icon_type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.num = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<IconBean> CREATOR = new Creator<IconBean>() {
        public IconBean createFromParcel(Parcel source) {
            return new IconBean(source);
        }

        public IconBean[] newArray(int size) {
            return new IconBean[size];
        }
    };
}
