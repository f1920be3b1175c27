/*
 * Reads the versionCode of the installed package through PackageManager, and falls back to -1 when
 * the package is not found.
 */
package com.melleza.devilsdiary;

import android.content.Context;
import android.content.pm.PackageManager;

public class Config {
	/**
	 * The installed app's versionCode, -1 when it is not found.
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}
}
