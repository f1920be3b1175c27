/*
 * Drives the calls the engine makes, in order: initGame, login, payInGame and logout on the MyUC
 * instance that Cocos2dxActivity provides. Before each next call it waits until ShadowMyUC.calls
 * has grown by one entry, so each step starts only after the previous callback has been recorded.
 * It then writes a ver.json into the server's temporary folder, asks UpdateApk whether an update
 * is needed, and prints Cocos2dxShare's WeChat check.
 */
package examples;

import com.melleza.devilsdiary.MyUC;
import com.melleza.devilsdiary.UpdateApk;
import com.nornetia.gameplus.ServerTestBase;
import com.nornetia.gameplus.config.Config;

import gameplusserver.GamePlusServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxShare;
import org.cocos2dx.lib.ShadowMyUC;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cocos2d-x engine's part: what the game's native code calls, against the GamePlus server
 * stand-in on this machine. The engine's native callbacks print as "engine <-".
 * Run: mvn test -Dtest=EngineExample
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {
	@Test
	public void callWhatTheGameCalls() throws Exception {
		Path files = Files.createTempDirectory("update");
		GamePlusServer server = new GamePlusServer(0, files.toFile());
		Config.DOMAIN = server.url();
		Robolectric.buildActivity(Cocos2dxActivity.class).setup();

		MyUC myUC = (MyUC) MyUC.rtnActivity();
		myUC.initGame();
		// The counts 1 to 4 assume each call records exactly one entry; a call that records none
		// leaves its wait unmet.
		ServerTestBase.waitUntil(() -> ShadowMyUC.calls.size() == 1);
		myUC.login();
		ServerTestBase.waitUntil(() -> ShadowMyUC.calls.size() == 2);
		myUC.payInGame("g1001", "1", "p0001", "");
		ServerTestBase.waitUntil(() -> ShadowMyUC.calls.size() == 3);
		myUC.logout();
		ServerTestBase.waitUntil(() -> ShadowMyUC.calls.size() == 4);

		// UpdateApkTest asserts that getIsNeedUpdate returns true for this same entry, so the
		// printed value shows the update path being taken.
		Files.writeString(files.resolve("ver.json"),
				"[{\"verCode\":\"2\",\"verName\":\"1.1\",\"downloadUrl\":\"" + server.url() + "/game.apk\"}]");
		System.out.println("UpdateApk.getIsNeedUpdate: " + new UpdateApk().getIsNeedUpdate(server.url() + "/"));

		Cocos2dxShare share = (Cocos2dxShare) Cocos2dxShare.getInstance();
		share.init();
		System.out.println("Cocos2dxShare.isWXInstalled: " + share.isWXInstalled());
		server.stop();
	}
}
