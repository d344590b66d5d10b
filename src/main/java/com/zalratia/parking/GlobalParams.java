package com.zalratia.parking;

/**
 * Values shared between screens while the app runs.
 */
public class GlobalParams {
	/** The current city's id: the located one, or the one picked in SearchCityAct. */
	public static String cityId;
	/** The located city. */
	public static String locatedCityId;
	public static String locatedCityName;
	/** The city picked in SearchCityAct ("" when the located city is used) and its position. */
	public static String selectedCity;
	public static double selectedCityLatitude;
	public static double selectedCityLongitude;
	public static String area;
	/** The position from the location client at start. */
	public static double latitude;
	public static double longitude;
	/** The user's position shown on the map screens. */
	public static double userLatitude;
	public static double userLongitude;
	/** The map centre that park lists are searched around. */
	public static double coreLatitude;
	public static double coreLongitude;
	/** 1 while SearchCityAct waits for a new location fix. */
	public static int searchCityFlag;
	public static int mapState;
	public static boolean voiceEnabled;
	/** The WeChat payment that WXPayEntryActivity reports, and its kind: 1 recharge, 2 settlement, 3 payment. */
	public static String wxPaymentId;
	public static int wxPayType;
	/** Where a payment started: 1 elsewhere, 2 the monthly orders. */
	public static int paySource = 1;
	/** The screen that GpsService reports the GPS state to: 1 main, 2 map, 3 city search. */
	public static int gpsFlag;
}
