/*
 * Checks that AppListBuilder.buildAppJson lists installed apps as a JSON array and leaves out
 * system apps. Two packages sharing one 3 KB temporary APK are installed in Robolectric's package
 * manager, one of them flagged FLAG_SYSTEM. The user app's entry must carry its version code, size
 * and install time under short keys, and a second build must give the same text.
 */
package com.dorlavo.momark.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListBuilderTest {

	/**
	 * Builds a package whose version code is always 7 and whose source dirs both point at the
	 * given file; the expected size and time below come from that file.
	 */
	private PackageInfo app(String name, int flags, File apk) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.versionCode = 7;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.flags = flags;
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
		return info;
	}

	@Test
	public void listsUserAppsOnly() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File apk = File.createTempFile("app", ".apk");
		Files.write(apk.toPath(), new byte[3 * 1024]);
		shadowOf(context.getPackageManager()).installPackage(app("com.example.userapp", 0, apk));
		shadowOf(context.getPackageManager())
				.installPackage(app("com.example.sysapp", ApplicationInfo.FLAG_SYSTEM, apk));

		String json = AppListBuilder.buildAppJson(context);
		assertFalse(json.contains("com.example.sysapp"));
		JSONArray apps = new JSONArray(json);
		JSONObject user = null;
		for (int i = 0; i < apps.length(); i++) {
			if (apps.getJSONObject(i).getString("pn").equals("com.example.userapp")) {
				user = apps.getJSONObject(i);
			}
		}
		// If the user app was not listed, user is still null here and this line fails with a
		// NullPointerException.
		assertEquals("7", user.getString("vs"));
		// 3 * 1024 bytes is expected to show as "3K".
		assertEquals("3K", user.getString("si"));
		// The install time is compared with the APK's modification time, in Date's deprecated GMT
		// string form.
		assertEquals(new java.util.Date(apk.lastModified()).toGMTString(), user.getString("it"));
		// A second call lists each app once again.
		assertEquals(json, AppListBuilder.buildAppJson(context));
		apk.delete();
	}
}
