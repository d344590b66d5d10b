/*
 * Holds one parking lot's details as a mutable bean and flattens them into an Android Parcel so an
 * instance can be passed between components. Getters and setters read and write private fields.
 * writeToParcel writes every field in one fixed sequence, and the protected Parcel constructor,
 * reached through CREATOR and ParkingCreator, reads them back in that same sequence. Boxed Integer
 * and Float fields go through writeValue and readValue so a null survives the round trip.
 * Primitives, strings, nested beans and lists each use their own typed Parcel calls.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Parking implements Parcelable {
	private String parking_id; // 停车场id
	private String parking_name; // 停车场名称
	/**
	 * The Integer and Float fields here are boxed, so a value that was never set stays null
	 * instead of 0. They are parcelled with writeValue, which stores a type tag before each value
	 * and a null marker for null.
	 */
	private Integer spaceNum; // 部分数据
	private Integer empty_space_num;
	private Integer total_spaces;
	private Integer data_type; // 数据来源
	private Integer parking_kind; // 停车场类型 0-其他类型、1-商圈、2-小区
	private Float longitude;
	private Float latitude;
	private Float parking_stars;
	/**
	 * One field backs two accessor pairs, getDistanceStr/setDistanceStr and
	 * getDistinceStr/setDistinceStr, so a value set through either pair is read back through both.
	 */
	private String distanceStr;
	/**
	 * Primitive, so it is 0 when never set and has no null state. It is parcelled with writeFloat
	 * and readFloat.
	 */
	private float distance; // 离中心点的距离
	private String parking_address; // 部分数据
	private Integer stagger;
	private Integer is_pay;
	private Integer isSpaces;
	private Integer bespeak;
	private Integer charging_pile; // 是否有充电桩 0-否、1-是
	private Integer open24h; // 是否24小时营业
	private Integer iscoupon; // 是否有优惠券
	private Integer isFavorite; // 是否收藏
	private String forzen_cost; // 冻结金额
	/**
	 * A nested Parcelable written with writeParcelable, which records its class name first; a null
	 * reference is written as null and read back as null.
	 */
	private BerthResultBean spacesInfo; // 部分数据的停车场，车位统计信息
	private ChargeInfoBean chargingEquipment; // 充电桩统计信息
	private String property_phone;
	private String charge_description;
	private String open_time_remark;
	/**
	 * The three lists are parcelled with writeTypedList, which writes a count and then each
	 * element. A null list is written with count -1 and comes back null; an empty list comes back
	 * as an empty list.
	 */
	private List<BerthResultBean> spacesBespeakList;
	private List<PilesBean> piles;
	private List<ImageBean> headFigures;
	/**
	 * Declared here but written and read last in the parcel. Its position in the parcel comes from
	 * writeToParcel, not from declaration order.
	 */
	private Integer bespeak_spaces_num;
	/**
	 * into_type and discount_type are primitive ints, so they default to 0 and are parcelled with
	 * writeInt and readInt rather than writeValue.
	 */
	private int into_type;
	private Integer month_charge;
	private int discount_type;

	/**
	 * Has no setter in this class. In the shown code the field is assigned only by the Parcel
	 * constructor, so a Parking built with the no-arg constructor returns 0 here.
	 */
	public int getInto_type() {
		return into_type;
	}

	/**
	 * Read-only like into_type. It returns null unless the value came in through a parcel.
	 */
	public Integer getMonth_charge() {
		return month_charge;
	}

	public int getDiscount_type() {
		return discount_type;
	}

	public String getDistanceStr() {
		return distanceStr;
	}

	public void setDistanceStr(String distanceStr) {
		this.distanceStr = distanceStr;
	}

	public List<ImageBean> getHeadFigures() {
		return headFigures;
	}

	public void setHeadFigures(List<ImageBean> headFigures) {
		this.headFigures = headFigures;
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

	public Integer getSpaceNum() {
		return spaceNum;
	}

	public void setSpaceNum(Integer spaceNum) {
		this.spaceNum = spaceNum;
	}

	public Integer getEmpty_space_num() {
		return empty_space_num;
	}

	public void setEmpty_space_num(Integer empty_space_num) {
		this.empty_space_num = empty_space_num;
	}

	public Integer getTotal_spaces() {
		return total_spaces;
	}

	public void setTotal_spaces(Integer total_spaces) {
		this.total_spaces = total_spaces;
	}

	public Integer getData_type() {
		return data_type;
	}

	public void setData_type(Integer data_type) {
		this.data_type = data_type;
	}

	public Integer getParking_kind() {
		return parking_kind;
	}

	public void setParking_kind(Integer parking_kind) {
		this.parking_kind = parking_kind;
	}

	public Float getLongitude() {
		return longitude;
	}

	public void setLongitude(Float longitude) {
		this.longitude = longitude;
	}

	public Float getLatitude() {
		return latitude;
	}

	public void setLatitude(Float latitude) {
		this.latitude = latitude;
	}

	public Float getParking_stars() {
		return parking_stars;
	}

	public void setParking_stars(Float parking_stars) {
		this.parking_stars = parking_stars;
	}

	/**
	 * Returns the same distanceStr field as getDistanceStr.
	 */
	public String getDistinceStr() {
		return distanceStr;
	}

	/**
	 * Writes distanceStr, so it overwrites whatever setDistanceStr stored earlier.
	 */
	public void setDistinceStr(String distanceStr) {
		this.distanceStr = distanceStr;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public String getParking_address() {
		return parking_address;
	}

	public void setParking_address(String parking_address) {
		this.parking_address = parking_address;
	}

	public Integer getStagger() {
		return stagger;
	}

	public void setStagger(Integer stagger) {
		this.stagger = stagger;
	}

	public Integer getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(Integer is_pay) {
		this.is_pay = is_pay;
	}

	public Integer getIsSpaces() {
		return isSpaces;
	}

	public void setIsSpaces(Integer isSpaces) {
		this.isSpaces = isSpaces;
	}

	public Integer getBespeak() {
		return bespeak;
	}

	public void setBespeak(Integer bespeak) {
		this.bespeak = bespeak;
	}

	public Integer getCharging_pile() {
		return charging_pile;
	}

	public void setCharging_pile(Integer charging_pile) {
		this.charging_pile = charging_pile;
	}

	public Integer getOpen24h() {
		return open24h;
	}

	public void setOpen24h(Integer open24h) {
		this.open24h = open24h;
	}

	public Integer getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(Integer isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getForzen_cost() {
		return forzen_cost;
	}

	public void setForzen_cost(String forzen_cost) {
		this.forzen_cost = forzen_cost;
	}

	public BerthResultBean getSpacesInfo() {
		return spacesInfo;
	}

	public void setSpacesInfo(BerthResultBean spacesInfo) {
		this.spacesInfo = spacesInfo;
	}

	public String getProperty_phone() {
		return property_phone;
	}

	public void setProperty_phone(String property_phone) {
		this.property_phone = property_phone;
	}

	public String getCharge_description() {
		return charge_description;
	}

	public Integer getBespeak_spaces_num() {
		return bespeak_spaces_num;
	}

	public void setBespeak_spaces_num(Integer bespeak_spaces_num) {
		this.bespeak_spaces_num = bespeak_spaces_num;
	}

	public void setCharge_description(String charge_description) {
		this.charge_description = charge_description;
	}

	public String getOpen_time_remark() {
		return open_time_remark;
	}

	public void setOpen_time_remark(String open_time_remark) {
		this.open_time_remark = open_time_remark;
	}

	public Integer getIscoupon() {
		return iscoupon;
	}

	public void setIscoupon(Integer iscoupon) {
		this.iscoupon = iscoupon;
	}

	public List<BerthResultBean> getSpacesBespeakList() {
		return spacesBespeakList;
	}

	public void setSpacesBespeakList(List<BerthResultBean> spacesBespeakList) {
		this.spacesBespeakList = spacesBespeakList;
	}

	public List<PilesBean> getPiles() {
		return piles;
	}

	public void setPiles(List<PilesBean> piles) {
		this.piles = piles;
	}

	public ChargeInfoBean getChargingEquipment() {
		return chargingEquipment;
	}

	public void setChargingEquipment(ChargeInfoBean chargingEquipment) {
		this.chargingEquipment = chargingEquipment;
	}

	/**
	 * Leaves every boxed field and list null and every primitive at 0, for callers that fill the
	 * object through setters.
	 */
	public Parking() {

	}
	/**
	 * Returns 0 because the flattened form carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is the parcel format. The Parcel constructor must read each field at the
	 * same position and with the matching call (writeValue with readValue, writeString with
	 * readString, writeInt with readInt). A mismatch shifts every later read to the wrong offset,
	 * so a new field must be added at the same place in both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.parking_id);
		dest.writeString(this.parking_name);
		dest.writeValue(this.spaceNum);
		dest.writeValue(this.empty_space_num);
		dest.writeValue(this.total_spaces);
		dest.writeValue(this.data_type);
		dest.writeValue(this.parking_kind);
		dest.writeValue(this.longitude);
		dest.writeValue(this.latitude);
		dest.writeValue(this.parking_stars);
		dest.writeString(this.distanceStr);
		dest.writeFloat(this.distance);
		dest.writeString(this.parking_address);
		dest.writeValue(this.stagger);
		dest.writeValue(this.is_pay);
		dest.writeValue(this.isSpaces);
		dest.writeValue(this.bespeak);
		dest.writeValue(this.charging_pile);
		dest.writeValue(this.open24h);
		dest.writeValue(this.iscoupon);
		dest.writeValue(this.isFavorite);
		dest.writeString(this.forzen_cost);
		// The flags are passed on to the nested beans so they flatten under the same conditions as
		// this object.
		dest.writeParcelable(this.spacesInfo, flags);
		dest.writeParcelable(this.chargingEquipment, flags);
		dest.writeString(this.property_phone);
		dest.writeString(this.charge_description);
		dest.writeString(this.open_time_remark);
		// writeTypedList stores no class names, so the reader must supply each element type's
		// CREATOR.
		dest.writeTypedList(this.spacesBespeakList);
		dest.writeTypedList(this.piles);
		dest.writeTypedList(this.headFigures);
		// into_type is written between the lists and month_charge. The constructor reads it at the
		// same point.
		dest.writeInt(this.into_type);
		dest.writeValue(this.month_charge);
		dest.writeInt(this.discount_type);
		// Written last even though it is declared before into_type. The constructor reads it last
		// as well.
		dest.writeValue(this.bespeak_spaces_num);
	}

	/**
	 * Mirrors writeToParcel step by step. The class loaders passed to readValue and readParcelable
	 * let the stored types be resolved.
	 */
	protected Parking(Parcel in) {
		this.parking_id = in.readString();
		this.parking_name = in.readString();
		// readValue returns Object, so the cast is needed. The result is null when null was
		// written.
		this.spaceNum = (Integer) in.readValue(Integer.class.getClassLoader());
		this.empty_space_num = (Integer) in.readValue(Integer.class.getClassLoader());
		this.total_spaces = (Integer) in.readValue(Integer.class.getClassLoader());
		this.data_type = (Integer) in.readValue(Integer.class.getClassLoader());
		this.parking_kind = (Integer) in.readValue(Integer.class.getClassLoader());
		this.longitude = (Float) in.readValue(Float.class.getClassLoader());
		this.latitude = (Float) in.readValue(Float.class.getClassLoader());
		this.parking_stars = (Float) in.readValue(Float.class.getClassLoader());
		this.distanceStr = in.readString();
		this.distance = in.readFloat();
		this.parking_address = in.readString();
		this.stagger = (Integer) in.readValue(Integer.class.getClassLoader());
		this.is_pay = (Integer) in.readValue(Integer.class.getClassLoader());
		this.isSpaces = (Integer) in.readValue(Integer.class.getClassLoader());
		this.bespeak = (Integer) in.readValue(Integer.class.getClassLoader());
		this.charging_pile = (Integer) in.readValue(Integer.class.getClassLoader());
		this.open24h = (Integer) in.readValue(Integer.class.getClassLoader());
		this.iscoupon = (Integer) in.readValue(Integer.class.getClassLoader());
		this.isFavorite = (Integer) in.readValue(Integer.class.getClassLoader());
		this.forzen_cost = in.readString();
		// Reading with the bean's own class loader lets the class name recorded by writeParcelable
		// be found. The result is null if null was written.
		this.spacesInfo = in.readParcelable(BerthResultBean.class.getClassLoader());
		this.chargingEquipment = in.readParcelable(ChargeInfoBean.class.getClassLoader());
		this.property_phone = in.readString();
		this.charge_description = in.readString();
		this.open_time_remark = in.readString();
		// createTypedArrayList rebuilds each element through the given CREATOR. It returns null
		// when the stored count is -1.
		this.spacesBespeakList = in.createTypedArrayList(BerthResultBean.CREATOR);
		this.piles = in.createTypedArrayList(PilesBean.CREATOR);
		this.headFigures = in.createTypedArrayList(ImageBean.CREATOR);
		this.into_type = in.readInt();
		this.month_charge = (Integer) in.readValue(Integer.class.getClassLoader());
		this.discount_type = in.readInt();
		this.bespeak_spaces_num = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	/**
	 * Android finds this public static field by name when it rebuilds Parking from a parcel. The
	 * work is delegated to ParkingCreator.
	 */
	public static final Creator<Parking> CREATOR = new ParkingCreator();
}
