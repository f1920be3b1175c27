/*
 * Tests Cocos2dxShare's sharing of the game screenshot and of links to the WeChat and Weibo apps.
 * The SDK classes send these shares as ACTION_SEND intents, which the shadow activity records.
 * startGame builds a Cocos2dxActivity, inits the shared instance and writes a 200 by 100 PNG as
 * screenshot.png in the files directory. install() makes a target app appear installed. Each share
 * test checks that nothing is sent before install, inspects the intent extras afterwards, and
 * covers a deleted screenshot and an image name with no file behind it.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxShareTest {
	private static final byte[] PNG_SIGNATURE = { (byte) 0x89, 'P', 'N', 'G' };
	private Cocos2dxActivity game;
	private Cocos2dxShare share;

	@Before
	public void startGame() throws Exception {
		game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		share = (Cocos2dxShare) Cocos2dxShare.getInstance();
		share.init();
		// Passing true also recycles the bitmap, as the third test shows. The 200-pixel width
		// written here is what getBMPdata("") is later checked against.
		try (FileOutputStream out = new FileOutputStream(new File(game.getFilesDir(), "screenshot.png"))) {
			out.write(Cocos2dxShare.bmpToByteArray(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), true));
		}
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Registering a PackageInfo is enough for getPackageInfo to find the package, and both
		// share APIs decide installation that way.
		shadowOf(game.getPackageManager()).installPackage(info);
	}

	private Intent sent() {
		// getNextStartedActivity returns the next recorded intent or null, so each call consumes
		// one intent and a null means nothing was started.
		return shadowOf(game).getNextStartedActivity();
	}

	private static boolean isPng(byte[] bytes) {
		// Arrays.copyOf pads with zeros, so an array shorter than four bytes compares unequal
		// instead of throwing; a null array does throw.
		return Arrays.equals(PNG_SIGNATURE, Arrays.copyOf(bytes, 4));
	}

	@Test
	public void sharesToWeChatTimelineOnlyWhenInstalled() {
		assertFalse(share.isWXInstalled());
		share.showShareScreenshotWX();
		assertNull(sent());
		install("com.tencent.mm");
		assertTrue(share.isWXInstalled());
		share.showShareScreenshotWX();
		Intent screenshot = sent();
		assertEquals("com.tencent.mm", screenshot.getPackage());
		// 1 is SendMessageToWX.Req.WXSceneTimeline, so the screenshot goes to the timeline.
		assertEquals(1, screenshot.getIntExtra("scene", 0));
		assertTrue(isPng(screenshot.getByteArrayExtra("imageData")));
		// There is no file named none.png, yet thumbData is still a PNG, so a missing image name
		// falls back to the bitmap checked in the third test.
		share.showShareLinkWX("来玩", "none.png", "http://game/link");
		Intent link = sent();
		assertEquals("http://game/link", link.getStringExtra("webpageUrl"));
		assertEquals("来玩", link.getStringExtra("description"));
		assertTrue(link.getStringExtra("transaction").startsWith("web"));
		assertTrue(isPng(link.getByteArrayExtra("thumbData")));
		// With the screenshot gone, a screenshot share sends nothing, and a link share with an
		// empty image name carries no thumbnail.
		new File(game.getFilesDir(), "screenshot.png").delete();
		share.showShareScreenshotWX();
		assertNull(sent());
		share.showShareLinkWX("来玩", "", "http://game/link");
		assertNull(sent().getByteArrayExtra("thumbData"));
	}

	@Test
	public void sharesToWeiboOnlyWhenInstalled() {
		assertFalse(share.isWBInstalled());
		share.showShareLinkWB("来玩", "", "http://game/link");
		assertNull(sent());
		install("com.sina.weibo");
		share.showShareLinkWB("来玩", "", "http://game/link");
		// An empty image name sends plain text plus the screenshot as imageData, with no webpage
		// fields. Naming an image switches to a card with actionUrl and a thumbnail.
		Intent plain = sent();
		assertEquals("来玩", plain.getStringExtra("text"));
		assertTrue(isPng(plain.getByteArrayExtra("imageData")));
		assertNull(plain.getStringExtra("actionUrl"));
		share.showShareLinkWB("来玩", "none.png", "http://game/link");
		Intent card = sent();
		assertEquals("http://game/link", card.getStringExtra("actionUrl"));
		assertTrue(isPng(card.getByteArrayExtra("thumbData")));
		new File(game.getFilesDir(), "screenshot.png").delete();
		share.showShareLinkWB("来玩", "", "http://game/link");
		// Without the screenshot, a plain Weibo share still goes out with its text.
		assertEquals("来玩", sent().getStringExtra("text"));
	}

	@Test
	public void imagesBecomePngOrFallBackToTheIcon() {
		Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		assertTrue(isPng(Cocos2dxShare.bmpToByteArray(bmp, false)));
		assertFalse(bmp.isRecycled());
		// true recycles the bitmap after encoding, so the caller must not use it again; false
		// leaves it usable.
		Cocos2dxShare.bmpToByteArray(bmp, true);
		assertTrue(bmp.isRecycled());
		// An empty name reads screenshot.png, which startGame wrote 200 pixels wide.
		assertEquals(200, share.getBMPdata("").getWidth());
		// A name with no file gives a fixed image instead, recognised here by its top-left pixel.
		assertEquals(0xff8e24aa, share.getBMPdata("none.png").getPixel(0, 0));
	}
}
