/*
 * Reads the PackageInfo of this app's own package with flags 0, which is enough to get
 * versionName.
 */
package com.nornetia.gameplus.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ManifestUtil {
	/**
	 * The installed app's versionName, "" when it is not found.
	 */
	public static String getApkVersionName(Context context) {
		try {
			// A package that declares no versionName gives null here, not "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
