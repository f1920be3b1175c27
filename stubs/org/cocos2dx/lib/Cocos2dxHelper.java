/* Stand-in for the cocos2d-x engine's helper (the engine is not rebuilt here). */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	/** The running activity's files folder. */
	public static String getCocos2dxWritablePath() {
		return Cocos2dxActivity.getInstance().getFilesDir().getAbsolutePath();
	}
}
