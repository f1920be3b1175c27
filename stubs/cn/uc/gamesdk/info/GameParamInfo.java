/* Stand-in for the UC game SDK (a sign-in and billing service that is not rebuilt here). */
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private int cpId;
	private int gameId;
	private int serverId;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	/**
	 * The switch is dropped here; the UC SDK keeps it.
	 */
	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
	}

	/** The ids UC hands out are positive. */
	public boolean hasIds() {
		return cpId > 0 && gameId > 0 && serverId > 0;
	}
}
