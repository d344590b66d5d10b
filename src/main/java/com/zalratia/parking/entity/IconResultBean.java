/*
 * Local copy of an icon record received from the network: icon type, display status, phone and
 * user type, four numbered icon file ids plus one more, file name and URL, a point count, ids, a
 * time, four point-type ints and a news count. It is Parcelable, and writeToParcel and the Parcel
 * constructor must list the nineteen fields in the same order, including the type1, type3, type2,
 * type4 sequence.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 必停车图标，存储到本地的实体类，并非网络请求的封装类
 */
public class IconResultBean implements Parcelable {
    //网络收到的手机图标，第一次进入请求得到图标存储到本地
    private int icon_type; //图标类型， 6， 1,2,3,4
    /**
     * The int fields are 0 when a bean is made with the no-arg constructor, which is outside the
     * 1/2 codes listed for phone_type and type.
     */
    private int status; //状态，是否显示的标志符
    private int phone_type; //手机类型 ，1 ，ios，2 安卓
    /**
     * Any of the four numbered file id strings may be null; writeString and readString keep null
     * as null across parceling.
     */
    private String icon_file_id1; //图标资源id，  1，2， 3，4
    private String icon_file_id2;
    private String icon_file_id3;
    private int type; // 用户类型，1，注册用户，2，VIP用户
    private String icon_file_id4;
    private String file_name; //图标资源名，选车位的名称
    private String file_url; //图标资源地址，//img4,返回的是这个，//img1，//img2，//img3
    private int num; //图标所需的点的数量
    private String icon_id;//图标集合ID
    private String input_time;//添加时间
  //图片中的点中的哪一个
    private int type1;
    /**
     * Declared as type1, type3, type2, type4, and the parcel code follows this declared order
     * rather than the numeric one.
     */
    private int type3;
    private int type2;
    private int type4;
    /**
     * A single icon file id kept apart from the four numbered ones; it is written near the end of
     * the parcel, after type4.
     */
    private String icon_file_id;
    /**
     * Held as a String rather than an int, so it is parceled with writeString.
     */
    private String newsNum;

    public String getIcon_file_id() {
        return icon_file_id;
    }

    public void setIcon_file_id(String icon_file_id) {
        this.icon_file_id = icon_file_id;
    }

    public String getNewsNum() {
        return newsNum;
    }

    public void setNewsNum(String newsNum) {
        this.newsNum = newsNum;
    }

    public int getType1() {
        return type1;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public int getType3() {
        return type3;
    }

    public void setType3(int type3) {
        this.type3 = type3;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public int getType4() {
        return type4;
    }

    public void setType4(int type4) {
        this.type4 = type4;
    }

    public String getInput_time() {
        return input_time;
    }

    public void setInput_time(String input_time) {
        this.input_time = input_time;
    }

    public int getIcon_type() {
        return icon_type;
    }

    public void setIcon_type(int icon_type) {
        this.icon_type = icon_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPhone_type() {
        return phone_type;
    }

    public void setPhone_type(int phone_type) {
        this.phone_type = phone_type;
    }

    public String getIcon_file_id1() {
        return icon_file_id1;
    }

    public void setIcon_file_id1(String icon_file_id1) {
        this.icon_file_id1 = icon_file_id1;
    }

    public String getIcon_file_id2() {
        return icon_file_id2;
    }

    public void setIcon_file_id2(String icon_file_id2) {
        this.icon_file_id2 = icon_file_id2;
    }

    public String getIcon_file_id3() {
        return icon_file_id3;
    }

    public void setIcon_file_id3(String icon_file_id3) {
        this.icon_file_id3 = icon_file_id3;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon_file_id4() {
        return icon_file_id4;
    }

    public void setIcon_file_id4(String icon_file_id4) {
        this.icon_file_id4 = icon_file_id4;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(String icon_id) {
        this.icon_id = icon_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses writeInt or writeString according to each field's type. Each read in the Parcel
        // constructor must use the matching method at the same position, otherwise every later
        // value is read from the wrong place.
        dest.writeInt(this.icon_type);
        dest.writeInt(this.status);
        dest.writeInt(this.phone_type);
        dest.writeString(this.icon_file_id1);
        dest.writeString(this.icon_file_id2);
        dest.writeString(this.icon_file_id3);
        dest.writeInt(this.type);
        dest.writeString(this.icon_file_id4);
        dest.writeString(this.file_name);
        dest.writeString(this.file_url);
        dest.writeInt(this.num);
        dest.writeString(this.icon_id);
        dest.writeString(this.input_time);
        // The point-type ints go out as type1, type3, type2, type4, mirroring the field
        // declarations.
        dest.writeInt(this.type1);
        dest.writeInt(this.type3);
        dest.writeInt(this.type2);
        dest.writeInt(this.type4);
        dest.writeString(this.icon_file_id);
        dest.writeString(this.newsNum);
    }

    public IconResultBean() {
    }

    /**
     * Rebuilds a bean from a Parcel written by writeToParcel, reading the nineteen fields back in
     * the identical order.
     */
    protected IconResultBean(Parcel in) {
        this.icon_type = in.readInt();
        this.status = in.readInt();
        this.phone_type = in.readInt();
        this.icon_file_id1 = in.readString();
        this.icon_file_id2 = in.readString();
        this.icon_file_id3 = in.readString();
        this.type = in.readInt();
        this.icon_file_id4 = in.readString();
        this.file_name = in.readString();
        this.file_url = in.readString();
        this.num = in.readInt();
        this.icon_id = in.readString();
        this.input_time = in.readString();
        // Must stay type1, type3, type2, type4 to pair with writeToParcel. Reading them as 1, 2,
        // 3, 4 would swap the values of type2 and type3.
        this.type1 = in.readInt();
        this.type3 = in.readInt();
        this.type2 = in.readInt();
        this.type4 = in.readInt();
        this.icon_file_id = in.readString();
        this.newsNum = in.readString();
    }

    /**
     * Android finds this CREATOR by name when unmarshalling; newArray only allocates an array of
     * the requested size filled with nulls.
     */
    public static final Parcelable.Creator<IconResultBean> CREATOR = new Parcelable.Creator<IconResultBean>() {
        public IconResultBean createFromParcel(Parcel source) {
            return new IconResultBean(source);
        }

        public IconResultBean[] newArray(int size) {
            return new IconResultBean[size];
        }
    };
}
