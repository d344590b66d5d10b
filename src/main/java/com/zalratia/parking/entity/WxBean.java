/*
 * A Serializable BaseObj with six public string fields.
 */
package com.zalratia.parking.entity;

import com.zalratia.parking.base.BaseObj;

import java.io.Serializable;

public class WxBean extends BaseObj implements Serializable {
	public String appid;
	public String noncestr;
	public String partnerid;
	public String prepayid;
	public String sign;
	public String timestamp;

	@Override
	public String[] getNodes() {
		// Lists the six field names, in an order different from their declaration order.
		String[] str = { "sign", "timestamp", "partnerid", "prepayid", "appid","noncestr" };
		return str;
	}
}
