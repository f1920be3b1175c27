/*
 * Tests the two update paths: UpdateApk, driven by a ver.json on the server, and
 * Cocos2dxUpdateApk, given a version code and a URL. Both run against files served from folder's
 * root. Each setup writes a 5000-byte apk, gives the files dir free space and builds a fresh
 * Cocos2dxActivity. updateAndInstall accepts the dialog, then checks the install intent and that
 * the file on disk equals the served apk byte for byte, so a resumed download that repeats or
 * skips bytes fails.
 */
package com.melleza.devilsdiary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.nornetia.gameplus.ServerTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxUpdateApk;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UpdateApkTest extends ServerTestBase {
	private final byte[] apk = new byte[5000];
	private Cocos2dxActivity game;
	private File local;

	@Before
	public void startGame() throws Exception {
		// The first 2000 bytes are 1 and the rest 0, so a download that appends at the wrong
		// offset gives different bytes, which assertArrayEquals catches.
		Arrays.fill(apk, 0, 2000, (byte) 1);
		Files.write(new File(folder.getRoot(), "game.apk").toPath(), apk);
		// Clears dialogs left by earlier tests, so the wait in updateAndInstall sees only the
		// dialog from this run.
		ShadowAlertDialog.reset();
		game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		// Gives the files dir 100 blocks, all free and available, so internal storage reports room
		// for the download.
		ShadowStatFs.registerStats(game.getFilesDir(), 100, 100, 100);
		local = new File(game.getFilesDir(), "game.apk");
	}

	private void verJson(String text) throws Exception {
		Files.write(new File(folder.getRoot(), "ver.json").toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Accepts the forced dialog and waits for the install intent. */
	private void updateAndInstall() throws Exception {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The update dialog must not be cancelable, so the user cannot skip it.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The intent is read only after the game activity is finishing.
		waitUntil(game::isFinishing);
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer must point at the file in getFilesDir.
		assertEquals(local.getPath(), install.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(local.toPath()));
	}

	@Test
	public void newerVerJsonDownloadsResumingWhatIsOnDisk() throws Exception {
		verJson("[{\"verCode\":\"2\",\"verName\":\"1.1\",\"downloadUrl\":\"" + server.url() + "/game.apk\"}]");
		// Puts the first 1000 bytes of the apk on disk. The final byte check shows that the rest
		// was appended, not that the whole file was added after it.
		Files.write(local.toPath(), Arrays.copyOf(apk, 1000));
		assertTrue(new UpdateApk().getIsNeedUpdate(server.url() + "/"));
		updateAndInstall();
	}

	@Test
	public void verJsonNotNewerOrBadNeedsNoUpdate() throws Exception {
		UpdateApk update = new UpdateApk();
		// No ver.json has been written yet, so a missing file must mean no update.
		assertFalse(update.getIsNeedUpdate(server.url() + "/"));
		verJson("[{\"verCode\":\"1\",\"verName\":\"1.0\",\"downloadUrl\":\"x\"}]");
		assertFalse(update.getIsNeedUpdate(server.url() + "/"));
		// An entry without verName or downloadUrl counts as no update, even with a higher verCode.
		verJson("[{\"verCode\":\"9\"}]");
		assertFalse(update.getIsNeedUpdate(server.url() + "/"));
	}

	/** Both updates, each over a partial download that the setup writes, install the whole apk. */
	private void bothUpdatesInstallTheWholeApk(Runnable setup) throws Exception {
		verJson("[{\"verCode\":\"2\",\"verName\":\"1.1\",\"downloadUrl\":\"" + server.url() + "/game.apk\"}]");
		setup.run();
		assertTrue(new UpdateApk().getIsNeedUpdate(server.url() + "/"));
		updateAndInstall();
		// startGame clears the dialogs and builds a fresh activity, and setup writes the partial
		// file again, so the second path starts like the first.
		startGame();
		setup.run();
		assertTrue(new Cocos2dxUpdateApk().getIsNeedUpdate(2, server.url() + "/game.apk"));
		updateAndInstall();
	}

	@Test
	public void serverIgnoringRangeGivesTheWholeFileAgain() throws Exception {
		// The server sends all 5000 bytes to a request asking to resume at byte 1000. The download
		// must start over, not append them.
		server.ignoreRange = true;
		bothUpdatesInstallTheWholeApk(() -> write(local, 1000));
	}

	@Test
	public void cardWithoutSpaceDownloadsTheWholeFileInternally() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = new File(Environment.getExternalStorageDirectory(), "download");
		bothUpdatesInstallTheWholeApk(() -> {
			// The card gets 100 blocks with none free, so the download must go to internal storage
			// and start from zero instead of resuming the card's 1000 bytes.
			ShadowStatFs.registerStats(card, 100, 0, 0);
			write(new File(card, "game.apk"), 1000);
		});
	}

	private void write(File file, int length) {
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), Arrays.copyOf(apk, length));
		} catch (Exception e) {
			// Wrapped in AssertionError because a Runnable cannot throw checked exceptions.
			throw new AssertionError(e);
		}
	}

	@Test
	public void givenNewerVersionDownloadsAndInstalls() throws Exception {
		// Version code 1 is treated as not newer and 2 as newer, for the same URL.
		assertFalse(new Cocos2dxUpdateApk().getIsNeedUpdate(1, server.url() + "/game.apk"));
		assertTrue(new Cocos2dxUpdateApk().getIsNeedUpdate(2, server.url() + "/game.apk"));
		updateAndInstall();
	}
}
