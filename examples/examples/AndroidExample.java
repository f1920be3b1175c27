/*
 * Starts a GamePlusServer, points Config.DOMAIN at its url, then builds MYUCSDKActivity under
 * Robolectric. It prints the label of every button in the screen's layout, waits for the toast
 * "初始化成功。", prints the latest toast and stops the server. DOMAIN is set first because
 * RequestConstant reads it each time a URL is built.
 */
package examples;

import android.view.ViewGroup;
import android.widget.Button;

import com.nornetia.gameplus.ServerTestBase;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.uc.MYUCSDKActivity;

import gameplusserver.GamePlusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Android's part: launches the UC test screen as Android does, against the GamePlus server
 * stand-in on this machine. Run: mvn test -Dtest=AndroidExample
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidExample {
	@Test
	public void launchTheScreen() throws Exception {
		GamePlusServer server = new GamePlusServer(0, null);
		// Set before setup() so that requests made while the screen starts go to this server
		// instead of the default localhost:8080.
		Config.DOMAIN = server.url();
		MYUCSDKActivity screen = Robolectric.buildActivity(MYUCSDKActivity.class).setup().get();
		ViewGroup content = screen.findViewById(android.R.id.content);
		// Assumes the buttons sit two ViewGroups below the content view; a different layout makes
		// these casts throw ClassCastException.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			System.out.println("button: " + ((Button) buttons.getChildAt(i)).getText());
		}
		ServerTestBase.waitForToast("初始化成功。");
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		server.stop();
	}
}
