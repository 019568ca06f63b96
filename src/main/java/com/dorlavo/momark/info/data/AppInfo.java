/*
 * Holds the name, package, path, version, size and times of one installed app, all as plain
 * Strings. Values are kept exactly as given, with no parsing or checks, and a field that was never
 * set reads as null.
 */
package com.dorlavo.momark.info.data;

/**
 * One installed app as AppListBuilder lists it.
 */
public class AppInfo {
	private String appName;
	private String packageName;
	private String localPath;
	private String versionCode;
	private String sizeText;
	private String modifiedTime;
	private String lastRunTime;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getSizeText() {
		return sizeText;
	}

	public void setSizeText(String sizeText) {
		this.sizeText = sizeText;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public String getLastRunTime() {
		return lastRunTime;
	}
}
