/*
 * Robolectric tests of startup, leaving and the exit question. The startup test builds GameRun
 * without showing it, so the logo view can be checked before the activity starts. With a
 * StubServer running, it then checks the songs, the GL layer and the banners fetched after the
 * cover appears. Other tests lower the version code, change the channel value, send screen
 * broadcasts, or pause and resume the controller. They check the dialogs, started intents,
 * game-layer status and files that follow.
 */
package com.dornetia.beatmastersns.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.ResourceHelper;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.glView.CGLBaseGroup;
import com.dornetia.beatmastersns.screen.glView.CGLGameLayer;
import com.dornetia.beatmastersns.screen.view.CPopuCViewPause;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartTest {
	@Test
	public void logoThenStartUpWorkAndGlInitThenCover() throws Exception {
		StubServer server = StubServer.start();
		try {
			GameRun run = new GameRun();
			// The logo view exists right after create, before start and resume.
			assertNotNull(run.view(907));
			run.show();
			run.until(() -> run.view(901) != null);
			// Once the cover is shown the logo view has been removed.
			assertNull(run.view(907));
			assertEquals(6, CDataManager.mAdListManager.getSongList().size());
			assertEquals(1, CDataManager.mAdListManager.isLock(CDataManager.mAdListManager.getSongList().get(0)));
			assertNotNull(run.activity.mViewGroup.mGLLayer);
			// At the cover the game layer exists but is idle; only playing a song moves it to
			// drawing.
			assertEquals(CGLGameLayer.STATUS_IDLE, CPopularizeGroup.gameLayer.getStatus());
			// The banners come from the server after the cover is up, so they are waited for last.
			run.until(() -> CDataManager.mAdListManager.getDBdata().size() == 2);
		} finally {
			server.stop();
		}
	}

	@Test
	public void anOlderVersionThanTheServersAsksToUpdateAndOpensTheLink() throws Exception {
		StubServer server = StubServer.start();
		try {
			GameRun run = new GameRun();
			// The version must be lowered before show, because the startup check runs then.
			BeatMasterSNSApp.mCurVersionCode = 0; // the server's latest is 1
			run.show();
			run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("游戏版本过低，需要更新游戏！", shadowOf(dialog).getMessage());
			// The negative button is the one that opens the update link and finishes the activity.
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			// The click's work is posted, so the looper runs briefly before the intent and
			// finishing are checked.
			run.idle(10);
			Intent link = shadowOf(run.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals("http://127.0.0.1:18080/?path=/update.txt", link.getDataString());
			assertTrue(run.activity.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void backOnTheCoverAsksToExit() throws Exception {
		GameRun run = GameRun.cover();
		run.back(); // channel 1: China Mobile's exit page
		// That exit dialog comes from the billing kit, not an AlertDialog, so its button is found
		// by matching the text of the kit's string resource.
		String text = ResourceHelper.getString("gc_billing_dialog_exit");
		View exit = GameRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
		assertFalse(run.activity.isFinishing());
		exit.performClick();
		assertTrue(run.activity.isFinishing());

		// A second run in the same test: the GameRun constructor resets the game's static state
		// and waits for the first run's missions to end.
		run = GameRun.cover();
		// With channel 2, back shows the game's own AlertDialog, and only its positive button
		// finishes the activity.
		BeatMasterSNSApp.VISION_CODE = 2;
		run.back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏？", shadowOf(dialog).getMessage());
		assertFalse(run.activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run.idle(10);
		assertTrue(run.activity.isFinishing());
	}

	@Test
	public void screenOffPausesTheSongAndUnlockShowsThePauseMenu() throws Exception {
		GameRun run = GameRun.cover();
		run.playFirstSong();
		run.activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Screen-off pauses the layer without showing the pause view.
		run.idle(50);
		assertEquals(CGLGameLayer.STATUS_PAUSE, CPopularizeGroup.gameLayer.getStatus());
		assertNull(run.view(606));
		// Unlocking is what shows the pause view, and the activity then reports itself unlocked.
		run.activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		run.until(() -> run.view(606) != null);
		assertFalse(run.activity.isLocked());
	}

	@Test
	public void leavingDuringASongSuspendsTheGameViewAndComingBackShowsThePauseMenu() throws Exception {
		GameRun run = GameRun.cover();
		run.playFirstSong();
		run.controller.pause();
		// Pausing the controller suspends the GL layer after some frames, so the status is read
		// after 100 ms.
		run.idle(100);
		assertEquals(CGLBaseGroup.GL_STATUS_NONE, run.activity.mViewGroup.mGLLayer.getStatus());
		run.controller.resume();
		// On resume the pause view appears and is waited on until it finishes loading.
		run.until(() -> run.view(606) != null && !((CPopuCViewPause) run.view(606)).isLoading());
	}

	@Test
	public void leavingStopsTheSoundAndDeletesTheTemporaryFiles() throws Exception {
		GameRun run = GameRun.cover();
		run.send(12002, 1, 0, null); // the list plays the selected song's preview
		run.until(() -> CDataManager.mCSoundService.mMediaPlayer.isPlaying());
		// A file registered in deletePaths is removed when the activity pauses, the list is
		// emptied, and the preview stops at the same time.
		File temp = new File(CDataManager.mDataDir, "snapshot.png");
		temp.createNewFile();
		StandAloneActivity.deletePaths.add(temp.getPath());
		run.controller.pause();
		assertFalse(CDataManager.mCSoundService.mMediaPlayer.isPlaying());
		assertFalse(temp.exists());
		assertTrue(StandAloneActivity.deletePaths.isEmpty());
	}
}
