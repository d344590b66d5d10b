/*
 * Holds the fields of one scan result as a mutable bean: column, sign and find ids, two margins, a
 * message, a flag and an image url. writeToParcel writes the eight fields in declaration order,
 * and the protected constructor, reached through CREATOR and ScanBeanCreator, reads them back in
 * that order. The boxed margins and flag go through writeValue so they can come back as null
 * rather than 0.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：扫一扫扫码结果实体类对象
 */
public class ScanBean implements Parcelable {
    private String column_id; //栏目id
    private String sign_id;//签名
    private String find_id;//栏目详细
    /**
     * left_margin and top_margin are boxed Integers, so a value that was never set is null.
     * Callers that unbox them directly will throw on null.
     */
    private Integer left_margin;//对应栏目图片距离左边的距离
    private Integer top_margin;//对应栏目图片距离上方的距离
    private String  message;//--导航广告
    /**
     * A boxed Integer, so it is null when absent.
     */
    private Integer flag;//返回不同操作标识
    private String img_url;//微信图片
    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Integer getLeft_margin() {
        return left_margin;
    }

    public void setLeft_margin(Integer left_margin) {
        this.left_margin = left_margin;
    }

    public Integer getTop_margin() {
        return top_margin;
    }

    public void setTop_margin(Integer top_margin) {
        this.top_margin = top_margin;
    }


    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getFind_id() {
        return find_id;
    }

    public void setFind_id(String find_id) {
        this.find_id = find_id;
    }

    /**
     * Leaves every field null.
     */
    public ScanBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings go through writeString and the three Integers through writeValue. The constructor
     * must mirror this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.column_id);
        dest.writeString(this.sign_id);
        dest.writeString(this.find_id);
        dest.writeValue(this.left_margin);
        dest.writeValue(this.top_margin);
        dest.writeString(this.message);
        dest.writeValue(this.flag);
        dest.writeString(this.img_url);
    }

    /**
     * Reads each field in the order it was written, casting the Integer slots. A null that was
     * written comes back null.
     */
    protected ScanBean(Parcel in) {
        this.column_id = in.readString();
        this.sign_id = in.readString();
        this.find_id = in.readString();
        this.left_margin = (Integer) in.readValue(Integer.class.getClassLoader());
        this.top_margin = (Integer) in.readValue(Integer.class.getClassLoader());
        this.message = in.readString();
        this.flag = (Integer) in.readValue(Integer.class.getClassLoader());
        this.img_url = in.readString();
    }

    /**
     * The public static field Android uses to rebuild ScanBean from a parcel.
     */
    public static final Creator<ScanBean> CREATOR = new ScanBeanCreator();
}
