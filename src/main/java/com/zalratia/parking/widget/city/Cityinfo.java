/*
 * Holds a serializable city record made of a string id and a string name.
 */
package com.zalratia.parking.widget.city;

import java.io.Serializable;

public class Cityinfo implements Serializable{
	private String id;
	private String cityName;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * The name accessors use the city_name spelling for the cityName field.
	 */
	public String getCity_name() {
		return cityName;
	}
	public void setCity_name(String city_name) {
		this.cityName = city_name;
	}
	@Override
	public String toString() {
		return "Cityinfo [id=" + id + ", city_name=" + cityName + "]";
	}
}
