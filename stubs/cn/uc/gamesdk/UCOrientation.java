/* Stand-in for the UC game SDK (a sign-in and billing service that is not rebuilt here). */
package cn.uc.gamesdk;

public enum UCOrientation {
	PORTRAIT, LANDSCAPE
}
