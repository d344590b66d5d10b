package com.leaf.library.http;

import java.util.Map;

/**
 * Settings of a request: its encoding, timeouts in ms (null keeps the client's) and extra headers.
 */
public class TRequestConfig {
	private String encode = "UTF-8";
	private Integer timeoutConnection;
	private Integer timeoutSocket;
	private Map<String, Object> headers;

	public String getEncode() {
		return encode;
	}

	public Integer getTimeoutConnection() {
		return timeoutConnection;
	}

	public Integer getTimeoutSocket() {
		return timeoutSocket;
	}

	public Map<String, Object> getHeaders() {
		return headers;
	}
}
