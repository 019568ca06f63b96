package com.dorlavo.momark.info.data;

/**
 * One installed app as AppListBuilder lists it. Its size, version and time are set under the names
 * the builder writes (sizeText, versionCode, modifiedTime) and read under the names of the JSON
 * it builds (sizeInfo, versionName, installTime).
 */
public class AppInfo {
	private String appName;
	private String packageName;
	private String localPath;
	private String versionName;
	private String sizeInfo;
	private String installTime;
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

	public String getVersionName() {
		return versionName;
	}

	public void setVersionCode(String versionName) {
		this.versionName = versionName;
	}

	public String getSizeInfo() {
		return sizeInfo;
	}

	public void setSizeText(String sizeInfo) {
		this.sizeInfo = sizeInfo;
	}

	public String getInstallTime() {
		return installTime;
	}

	public void setModifiedTime(String installTime) {
		this.installTime = installTime;
	}

	public String getLastRunTime() {
		return lastRunTime;
	}
}
