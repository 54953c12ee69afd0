/*
 * Returns the installed package's version name.
 */
package miroTo;

import android.content.pm.PackageManager;

/**
 * Reads the app's version name.
 */
public class GetVersionClass {
	public static String getVersionName(MultiSceneActivity a) {
		try {
			return a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Empty if the package is not found.
			return "";
		}
	}
}
