/*
 * Carries the fields of account requests (phone, password, codes, app and device versions, login
 * place, coordinates, car plate and city) and can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must walk the fields in the same order,
 * because a Parcel holds values by position, not by name. CREATOR is what the platform calls to
 * rebuild an instance. Most fields have setters only; code and car_no can also be read back.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Account request: code, register, login, password, sign-in and violation queries.
 */
public class UserBean implements Parcelable {
    private String sign_id;
    private String mobile;
    private String password;
    private Integer fun_type;
    private String valCode;
    private String code;
    private String invite_user_no;
    private Integer type;
    private String version_name;
    private String version_code;
    private String os_version;
    private String login_area;
    private String login_ip;
    private String channel_id;
    private Double latitude;
    private Double longitude;
    private String sign_area;
    private String car_no;
    private String city_code;
    private String engineno;
    private String classno;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFun_type(Integer fun_type) {
        this.fun_type = fun_type;
    }

    public void setValCode(String valCode) {
        this.valCode = valCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setInvite_user_no(String invite_user_no) {
        this.invite_user_no = invite_user_no;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setLogin_area(String login_area) {
        this.login_area = login_area;
    }

    public void setLogin_ip(String login_ip) {
        this.login_ip = login_ip;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setSign_area(String sign_area) {
        this.sign_area = sign_area;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setEngineno(String engineno) {
        this.engineno = engineno;
    }

    public void setClassno(String classno) {
        this.classno = classno;
    }

    /**
     * Public no-argument constructor for building a request through the setters; every field
     * starts as null.
     */
    public UserBean() {
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor; a new field must go at
        // the same position in both, or every later value is read into the wrong field.
        dest.writeString(this.sign_id);
        dest.writeString(this.mobile);
        dest.writeString(this.password);
        // writeValue writes a type tag before the value, so a null Integer or Double comes back as
        // null; writeInt would need a primitive and fail on null.
        dest.writeValue(this.fun_type);
        dest.writeString(this.valCode);
        dest.writeString(this.code);
        dest.writeString(this.invite_user_no);
        dest.writeValue(this.type);
        dest.writeString(this.version_name);
        dest.writeString(this.version_code);
        dest.writeString(this.os_version);
        dest.writeString(this.login_area);
        dest.writeString(this.login_ip);
        dest.writeString(this.channel_id);
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeString(this.sign_area);
        dest.writeString(this.car_no);
        dest.writeString(this.city_code);
        dest.writeString(this.engineno);
        dest.writeString(this.classno);
    }

    /**
     * Reads in exactly the write order. Swapping mobile and password here would not fail, since
     * both are strings, but would silently exchange their values.
     */
    protected UserBean(Parcel in) {
        this.sign_id = in.readString();
        this.mobile = in.readString();
        this.password = in.readString();
        // readValue returns Object, hence the cast; a null written by writeValue reads back as
        // null.
        this.fun_type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.valCode = in.readString();
        this.code = in.readString();
        this.invite_user_no = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.version_name = in.readString();
        this.version_code = in.readString();
        this.os_version = in.readString();
        this.login_area = in.readString();
        this.login_ip = in.readString();
        this.channel_id = in.readString();
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.sign_area = in.readString();
        this.car_no = in.readString();
        this.city_code = in.readString();
        this.engineno = in.readString();
        this.classno = in.readString();
    }

    /**
     * The platform finds this field by reflection, so it must stay public, static, final and named
     * CREATOR.
     */
    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            // Returns an array of nulls that the Parcel code fills when reading typed arrays.
            return new UserBean[size];
        }
    };
}
