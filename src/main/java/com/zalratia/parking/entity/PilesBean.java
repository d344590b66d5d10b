/*
 * Holds one charging pile's data as a mutable bean: ids, voltage type, charge type, fee values and
 * a config id. writeToParcel writes the seven fields in declaration order, and the protected
 * constructor, reached through CREATOR and PilesBeanCreator, reads them back in that order.
 * Parking rebuilds its piles list through this type's CREATOR. The boxed Integer and Float fields
 * go through writeValue and readValue so a missing value stays null.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：收点详情桩列表对象实体对象
 */
public class PilesBean implements Parcelable {
    /*桩号 桩名 电压类型 充电类型 电费 服务费 充电配置 id*/
    private String pile_id; // 桩号
    private String pile_number; // 桩名
    private Integer voltage_type; // 电压类型 0-其他、1-220V(交流)、2-380V(直流)
    private Integer charge_type; // 充电类型 0-其他、1-充电、2-放电、3-充放电
    /**
     * charge is an Integer and holds whole numbers only. charge_rate is a Float.
     */
    private Integer charge; // 电费
    private Float charge_rate; // 服务费
    private String config_id; // 充电配置id

    public String getPile_id() {
        return pile_id;
    }

    public void setPile_id(String pile_id) {
        this.pile_id = pile_id;
    }

    public String getPile_number() {
        return pile_number;
    }

    public void setPile_number(String pile_number) {
        this.pile_number = pile_number;
    }

    public Integer getVoltage_type() {
        return voltage_type;
    }

    public void setVoltage_type(Integer voltage_type) {
        this.voltage_type = voltage_type;
    }

    public Integer getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(Integer charge_type) {
        this.charge_type = charge_type;
    }

    public Integer getCharge() {
        return charge;
    }

    public void setCharge(Integer charge) {
        this.charge = charge;
    }

    public Float getCharge_rate() {
        return charge_rate;
    }

    public void setCharge_rate(Float charge_rate) {
        this.charge_rate = charge_rate;
    }

    public String getConfig_id() {
        return config_id;
    }

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is the parcel format. The constructor below must read the same types at the same
     * positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pile_id);
        dest.writeString(this.pile_number);
        dest.writeValue(this.voltage_type);
        dest.writeValue(this.charge_type);
        dest.writeValue(this.charge);
        dest.writeValue(this.charge_rate);
        dest.writeString(this.config_id);
    }

    /**
     * Leaves every field null.
     */
    public PilesBean() {
    }

    /**
     * Reads the fields in the sequence writeToParcel used. The casts follow the boxed types that
     * were written, Integer for the three type and charge values and Float for charge_rate.
     */
    protected PilesBean(Parcel in) {
        this.pile_id = in.readString();
        this.pile_number = in.readString();
        this.voltage_type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.charge_type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.charge = (Integer) in.readValue(Integer.class.getClassLoader());
        this.charge_rate = (Float) in.readValue(Float.class.getClassLoader());
        this.config_id = in.readString();
    }

    /**
     * The public static field Android looks up by name. Parking's createTypedArrayList call uses
     * it for each element of piles.
     */
    public static final Creator<PilesBean> CREATOR = new PilesBeanCreator();
}
