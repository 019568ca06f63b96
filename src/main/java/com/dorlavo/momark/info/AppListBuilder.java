/*
 * Lists the device's user-installed apps and updated system apps and returns them as a JSON array
 * string. Each call clears the static appInfos list, asks the PackageManager for all packages, and
 * fills one AppInfo per matching package with label, package name, file time, size text and
 * version code. It then writes each AppInfo as an object with short keys. The lists are static, so
 * a result reflects only the most recent call.
 */
package com.dorlavo.momark.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dorlavo.momark.info.data.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListBuilder {
	/**
	 * Overwritten on each call with the full package list from the PackageManager.
	 */
	private static List installedPackages;
	/**
	 * Static, and cleared at each call, so each result lists the apps once.
	 */
	private static List appInfos = new ArrayList();

	public static String buildAppJson(Context context) {
		appInfos.clear();

		installedPackages = context.getPackageManager()
				.getInstalledPackages(0);

		for (int i = 0; i < installedPackages.size(); i++) {
			PackageInfo packageInfo = (PackageInfo) installedPackages.get(i);
			// only user-installed apps and updated system apps are listed
			boolean isUpdatedSysApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
			// A package counts when it has no system flag or is a system app that has been
			// updated, so stock system apps are skipped.
			boolean isUserApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
			if (isUpdatedSysApp || isUserApp) {
				AppInfo tmpInfo = new AppInfo();

				tmpInfo.setAppName(packageInfo.applicationInfo.loadLabel(
						context.getPackageManager()).toString());
				// Uses the APK file's last-modified time, formatted in GMT by the deprecated
				// Date.toGMTString.
				tmpInfo.setModifiedTime(new Date(new File(
						packageInfo.applicationInfo.sourceDir)
						.lastModified()).toGMTString());
				tmpInfo.setPackageName(packageInfo.packageName);

				// Sizes below 1 MiB are shown in whole KiB and larger ones in whole MiB, both
				// truncated: 524288 bytes gives "512K", 1000 bytes gives "0K", and 3500000 bytes
				// gives "3M".
				tmpInfo.setSizeText((new File(packageInfo.applicationInfo.publicSourceDir)
						.length() / (1024 * 1024)) == 0 ? ((new File(
						packageInfo.applicationInfo.publicSourceDir)
						.length() / 1024) + "K")
						: ((new File(
								packageInfo.applicationInfo.publicSourceDir)
								.length() / (1024 * 1024)) + "M"));
				tmpInfo.setVersionCode(String.valueOf(packageInfo.versionCode));
				appInfos.add(tmpInfo);
			}

		}

		JSONArray jsonArray = new JSONArray();
		if (appInfos.size() > 0) {
			for (int i = 0; i < appInfos.size(); i++) {
				AppInfo appInfo = ((AppInfo) appInfos.get(i));
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("an", appInfo.getAppName());
					jsonObject.put("pn", appInfo.getPackageName());
					// No setter is called here for the local path or last run time, so "lp" and
					// "lrt" carry whatever AppInfo holds by default.
					jsonObject.put("lp", appInfo.getLocalPath());
					jsonObject.put("vs", appInfo.getVersionCode());
					jsonObject.put("si", appInfo.getSizeText());
					jsonObject.put("it", appInfo.getModifiedTime());
					jsonObject.put("lrt", appInfo.getLastRunTime());
					jsonArray.put(jsonObject);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// When no package matches, this returns "[]".
		return jsonArray.toString();
	}
}
