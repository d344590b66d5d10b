/*
 * Read-only version record: number, short label, install link and changelog; lacking setters, it
 * is filled by reflection, as JSONUtil.toBean does.
 */
package com.leaf.library.fir;

/**
 * The latest version that fir.im reports.
 */
public class FirVersion {
	private int version;
	private String versionShort;
	private String installUrl;
	private String changelog;

	public int getVersion() {
		return version;
	}

	public String getVersionShort() {
		return versionShort;
	}

	public String getInstallUrl() {
		return installUrl;
	}

	public String getChangelog() {
		return changelog;
	}
}
