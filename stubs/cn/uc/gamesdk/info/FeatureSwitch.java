/* Stand-in for the UC game SDK (a sign-in and billing service that is not rebuilt here). */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	/**
	 * Both flags are dropped in this stub, unlike the UC SDK class, which keeps them.
	 */
	public FeatureSwitch(boolean payHistory, boolean logout) {
	}
}
