/*
 * Carries vehicle values passed on by a scan: a city code and name plus four nullable integers. It
 * moves between components as a Parcelable. The fields are written in the order city_code,
 * city_name, engineno, classno, engine, classa and read back in the same order.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫码传值 车辆信息实体类
 */

public class LlCBean implements Parcelable {

    /**
     * city_code : B0028
     * city_name : 保定
     * engineno : 60
     * classno : 60
     */

    private String city_code;
    private String city_name;
    /**
     * engineno and classno are Integers so an absent value stays null. Their parcel slots come
     * right after the two strings.
     */
    private Integer engineno;
    private Integer classno;
    private Integer engine;               //扫描出 色条
    private Integer classa;               //区分扫描出 色条 还是手动输入

    public Integer getEngine() {
        return engine;
    }

    public void setEngine(Integer engine) {
        this.engine = engine;
    }

    public Integer getClassa() {
        return classa;
    }

    public void setClassa(Integer classa) {
        this.classa = classa;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public Integer getEngineno() {
        return engineno;
    }

    public void setEngineno(Integer engineno) {
        this.engineno = engineno;
    }

    public Integer getClassno() {
        return classno;
    }

    public void setClassno(Integer classno) {
        this.classno = classno;
    }

    public LlCBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are stored.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.city_code);
        dest.writeString(this.city_name);
        // The four Integers use writeValue so that nulls are tagged and restored. Their order here
        // fixes the read order in the Parcel constructor.
        dest.writeValue(this.engineno);
        dest.writeValue(this.classno);
        dest.writeValue(this.engine);
        dest.writeValue(this.classa);
    }

    protected LlCBean(Parcel in) {
        this.city_code = in.readString();
        this.city_name = in.readString();
        // These are four consecutive Integer reads. Reordering any of them relative to
        // writeToParcel gives no error but assigns values to the wrong fields.
        this.engineno = (Integer) in.readValue(Integer.class.getClassLoader());
        this.classno = (Integer) in.readValue(Integer.class.getClassLoader());
        this.engine = (Integer) in.readValue(Integer.class.getClassLoader());
        this.classa = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Creator needs no qualifier here because it is a nested interface of the implemented
     * Parcelable.
     */
    public static final Creator<LlCBean> CREATOR = new Creator<LlCBean>() {
        @Override
        public LlCBean createFromParcel(Parcel source) {
            // Rebuilds the bean through the protected constructor.
            return new LlCBean(source);
        }

        @Override
        public LlCBean[] newArray(int size) {
            return new LlCBean[size];
        }
    };
}
