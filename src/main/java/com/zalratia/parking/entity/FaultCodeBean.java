/*
 * Carries a fault code number and its signature id, and can be passed between Android components
 * as a Parcelable.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 故障码
 * 
 */
public class FaultCodeBean implements Parcelable {
	private String code; // 故障编号
	private String sign_id; // 故障签名

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSign_id() {
		return sign_id;
	}

	public void setSign_id(String sign_id) {
		this.sign_id = sign_id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes code, then sign_id. The Parcel constructor reads them back in that same order, so
		// a new field must be added in both places.
		dest.writeString(this.code);
		dest.writeString(this.sign_id);
	}

	public FaultCodeBean() {
	}

	protected FaultCodeBean(Parcel in) {
		this.code = in.readString();
		this.sign_id = in.readString();
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<FaultCodeBean> CREATOR = new Parcelable.Creator<FaultCodeBean>() {
		public FaultCodeBean createFromParcel(Parcel source) {
			return new FaultCodeBean(source);
		}

		public FaultCodeBean[] newArray(int size) {
			return new FaultCodeBean[size];
		}
	};
}
