/*
 * Holds charging-pile details for a parking lot. It has config and parking ids, an operator name
 * and mobile number, a description and a remark, five payment-method fields, and total and used
 * pile counts. writeToParcel writes six strings and then seven Integer values, and the protected
 * Parcel constructor reads the same thirteen items back in the same order. The Integer fields are
 * boxed and go through writeValue/readValue, so a null stays null after the round trip instead of
 * turning into 0.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 充电桩返回实体
 */
public class ChargeInfoBean implements Parcelable {

    private String config_id;
    private String parking_id;
    private String operator_mobile;
    private String operator;
    private String pile_description;
    private String pile_remark;
    /**
     * The five payment fields are nullable Integers. Compare them with equals or unbox them after
     * a null check, because == between boxed Integers outside the cached range −128..127 compares
     * references.
     */
    private Integer chip_card_payment;
    private Integer mobile_payment;
    private Integer weixin_payment;
    private Integer alipay_payment;
    private Integer unionpay_payment;
    /**
     * No relation between total_pile and used_pile is enforced here. Either may be null, so check
     * both before doing arithmetic such as total minus used.
     */
    private Integer total_pile;
    private Integer used_pile;

    public String getConfig_id() {
        return config_id;
    }

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public String getOperator_mobile() {
        return operator_mobile;
    }

    public void setOperator_mobile(String operator_mobile) {
        this.operator_mobile = operator_mobile;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getPile_description() {
        return pile_description;
    }

    public void setPile_description(String pile_description) {
        this.pile_description = pile_description;
    }

    public String getPile_remark() {
        return pile_remark;
    }

    public void setPile_remark(String pile_remark) {
        this.pile_remark = pile_remark;
    }

    public Integer getChip_card_payment() {
        return chip_card_payment;
    }

    public void setChip_card_payment(Integer chip_card_payment) {
        this.chip_card_payment = chip_card_payment;
    }

    public Integer getMobile_payment() {
        return mobile_payment;
    }

    public void setMobile_payment(Integer mobile_payment) {
        this.mobile_payment = mobile_payment;
    }

    public Integer getWeixin_payment() {
        return weixin_payment;
    }

    public void setWeixin_payment(Integer weixin_payment) {
        this.weixin_payment = weixin_payment;
    }

    public Integer getAlipay_payment() {
        return alipay_payment;
    }

    public void setAlipay_payment(Integer alipay_payment) {
        this.alipay_payment = alipay_payment;
    }

    public Integer getUnionpay_payment() {
        return unionpay_payment;
    }

    public void setUnionpay_payment(Integer unionpay_payment) {
        this.unionpay_payment = unionpay_payment;
    }

    public Integer getTotal_pile() {
        return total_pile;
    }

    public void setTotal_pile(Integer total_pile) {
        this.total_pile = total_pile;
    }

    public Integer getUsed_pile() {
        return used_pile;
    }

    public void setUsed_pile(Integer used_pile) {
        this.used_pile = used_pile;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings come first, then the seven boxed Integers. writeValue puts a type tag before
        // each one, so the reader must use readValue, not readInt, at these positions.
        dest.writeString(this.config_id);
        dest.writeString(this.parking_id);
        dest.writeString(this.operator_mobile);
        dest.writeString(this.operator);
        dest.writeString(this.pile_description);
        dest.writeString(this.pile_remark);
        dest.writeValue(this.chip_card_payment);
        dest.writeValue(this.mobile_payment);
        dest.writeValue(this.weixin_payment);
        dest.writeValue(this.alipay_payment);
        dest.writeValue(this.unionpay_payment);
        dest.writeValue(this.total_pile);
        dest.writeValue(this.used_pile);
    }

    /**
     * Public no-argument constructor that leaves every field null.
     */
    public ChargeInfoBean() {
    }

    protected ChargeInfoBean(Parcel in) {
        this.config_id = in.readString();
        this.parking_id = in.readString();
        this.operator_mobile = in.readString();
        this.operator = in.readString();
        this.pile_description = in.readString();
        this.pile_remark = in.readString();
        // Each cast assumes the slot holds an Integer or null. Adding a field to only one of the
        // two methods would either assign values to the wrong fields or make these casts throw
        // ClassCastException.
        this.chip_card_payment = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mobile_payment = (Integer) in.readValue(Integer.class.getClassLoader());
        this.weixin_payment = (Integer) in.readValue(Integer.class.getClassLoader());
        this.alipay_payment = (Integer) in.readValue(Integer.class.getClassLoader());
        this.unionpay_payment = (Integer) in.readValue(Integer.class.getClassLoader());
        this.total_pile = (Integer) in.readValue(Integer.class.getClassLoader());
        this.used_pile = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. The field must stay public
     * static final and named CREATOR.
     */
    public static final Parcelable.Creator<ChargeInfoBean> CREATOR = new Parcelable.Creator<ChargeInfoBean>() {
        @Override
        public ChargeInfoBean createFromParcel(Parcel source) {
            return new ChargeInfoBean(source);
        }

        @Override
        public ChargeInfoBean[] newArray(int size) {
            return new ChargeInfoBean[size];
        }
    };
}
