/*
 * Robolectric tests for the cover and the song list, run on a landscape 800 by 480 dp screen.
 * BitmapFactory is shadowed so that a banner whose image is not yet stored decodes to null. The
 * banner test runs a StubServer and waits until both banners and their pictures are stored. It
 * leaves the cover and returns so the cover is built again from that data, then taps its centre.
 * Surface-view tests call GameRun.surfaceCreated themselves, because Robolectric makes no surface
 * and the cover's drawing thread needs one. The list tests open the list by message and wait on
 * work that finishes asynchronously.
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
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.view.CMainSurfaceView;
import com.dornetia.beatmastersns.screen.view.PopuCItemSong;
import com.dornetia.beatmastersns.screen.view.PopuCViewPraList;
import com.dornetia.beatmastersns.screen.view.PopularityMainView;
import com.dornetia.beatmastersns.util.AccessTokenKeeper;
import com.dornetia.games.beatmasterpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = ShadowBitmapFactoryNullStream.class)
public class CoverAndListTest {
	@Test
	public void coverShowsTheAdListBannersThatOpenTheirSongOrLink() throws Exception {
		// The server is stopped in the finally block, so a failed assertion does not leave its
		// port held for the next test.
		StubServer server = StubServer.start();
		try {
			GameRun run = GameRun.cover();
			// The wait covers both the count and the files on disk, because the cover leaves out a
			// banner whose picture is missing, as the deletion below shows.
			run.until(() -> CDataManager.mAdListManager.getDBdata().size() == 2
					&& CDataManager.mAdListManager.getDBdata().stream().allMatch(ad -> new File(ad.getFullPath()).exists()));
			run.send(12002, 0, 0, null);
			run.back(); // the cover again, now with the server's banners
			CMainSurfaceView banners = ((PopularityMainView) run.view(901)).surfaceView;
			assertEquals(2, banners.getCount());

			// With the 800 by 480 dp qualifiers, (400, 240) is the centre of the screen, where the
			// banner shown is drawn.
			GameRun.tap(banners, 400, 240); // the song banner: the list at song 130002
			PopuCViewPraList list = run.view(903);
			assertEquals(View.VISIBLE, list.getVisibility());
			assertEquals(1, list.mSongAdapter.getCurSelect()); // song 130002

			run.back();
			banners = ((PopularityMainView) run.view(901)).surfaceView;
			// Moving the banner view to index 1 puts the second banner under the same centre tap.
			banners.setIndex(1);
			GameRun.tap(banners, 400, 240); // the web banner opens its link
			// getNextStartedActivity removes the intent it returns, so the later call reads only
			// the intent from the later tap.
			Intent link = shadowOf(run.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals("http://127.0.0.1:18080/?path=/update.txt", link.getDataString());

			// After the rebuild, the count drops from 2 to 1, and the centre tap opens the web
			// banner's link. The picture-less song banner is left out instead of leaving an empty
			// slot.
			new File(CDataManager.mAdListManager.getDBdata().get(0).getFullPath()).delete(); // the song banner's picture is gone
			run.send(12002, 0, 0, null);
			run.back();
			banners = ((PopularityMainView) run.view(901)).surfaceView;
			assertEquals(1, banners.getCount());
			GameRun.tap(banners, 400, 240); // the banner shown is the web banner: it opens its link
			link = shadowOf(run.activity).getNextStartedActivity();
			assertEquals("http://127.0.0.1:18080/?path=/update.txt", link.getDataString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void theCoverBookOpensTheSongList() throws Exception {
		GameRun run = GameRun.cover();
		CMainSurfaceView cover = run.find(R.id.main_surface_view);
		// Without the faked surface callbacks the cover's drawing thread does not run, and the tap
		// would open nothing.
		GameRun.surfaceCreated(cover);
		// (400, 450) is near the bottom centre of the 480 dp high screen, where the book is drawn.
		GameRun.tap(cover, 400, 450);
		// the book's drawing thread opens it; it draws on for some frames before the main thread shows the list
		for (long end = System.currentTimeMillis() + 10000; !run.content.mHandle.hasMessages(12002) && System.currentTimeMillis() < end;)
			Thread.sleep(10);
		// The message is only queued at this point: the main looper is paused, so it waits until
		// the loop below runs tasks one at a time.
		Thread.sleep(200);
		while (run.view(903).getVisibility() != View.VISIBLE)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertNull(run.view(901));
		// No second copy of the message is left queued, so the extra frames drawn after the tap
		// did not ask again.
		assertFalse(run.content.mHandle.hasMessages(12002)); // the book asked once
	}

	@Test
	public void theWeiboIconBindsAndUnbinds() throws Exception {
		GameRun run = GameRun.cover();
		// The channel value is set after the cover is up and before the icon is tapped.
		BeatMasterSNSApp.VISION_CODE = 4;
		CMainSurfaceView cover = run.find(R.id.main_surface_view);
		GameRun.surfaceCreated(cover);
		// (795, 20) is the top-right corner of the 800 dp wide cover. The first tap binds and
		// stores a valid token; the second, made while bound, asks before unbinding.
		GameRun.tap(cover, 795, 20);
		assertTrue(AccessTokenKeeper.readAccessToken(run.activity).isSessionValid());
		GameRun.tap(cover, 795, 20);
		AlertDialog unbind = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要解除新浪微博的绑定?", shadowOf(unbind).getMessage());
		unbind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's button posts its work, so the looper runs for 20 ms before the token is
		// read again.
		run.idle(20);
		assertFalse(AccessTokenKeeper.readAccessToken(run.activity).isSessionValid());
		run.send(12002, 0, 0, null); // leaving the cover stops its drawing thread
	}

	@Test
	public void listRowsShowTheSongsAndSelectingOneShowsItsDetailAndPlaysItsPreview() throws Exception {
		GameRun run = GameRun.cover();
		run.send(12002, 1, 0, null);
		PopuCViewPraList list = run.view(903);
		// The shipped data has six songs, the same count StartTest checks after startup.
		assertEquals(6, list.mSongAdapter.getCount());
		PopuCItemSong row = list.mSongAdapter.getItemSong(1);
		PopuCDataSong song = list.mSongAdapter.getItem(1);
		assertEquals(song.getmSongName(), ((TextView) row.findViewById(R.id.tv_popu_pra_song_name)).getText());
		assertEquals(song.getmSingerName(), ((TextView) row.findViewById(R.id.tv_popu_pra_singer_name)).getText());
		assertEquals(song.getmTime(), ((TextView) row.findViewById(R.id.tv_popu_pra_song_time)).getText());
		// The download marker is hidden on this row, the state UnlockTest checks for an unlocked
		// song.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_popu_pra_song_download).getVisibility());
		// The two level images arrive after the row is built, so they are waited for rather than
		// read at once.
		run.until(() -> ((ImageView) row.findViewById(R.id.iv_popu_pra_level_number)).getDrawable() != null
				&& ((ImageView) row.findViewById(R.id.iv_popu_play_level)).getDrawable() != null);

		row.performClick();
		// Selecting the row changes the list's selected id only after queued work runs.
		run.until(() -> list.getSelectedSongId() == song.getmSongId());
		// The best-score field reads "--" because no score has been stored for the song yet.
		assertEquals("--", ((TextView) run.find(R.id.tv_play_max_score)).getText());
		// The preview path is built from the data directory, the resources folder and the song's
		// own url, followed by premusic.mp3.
		DataSource preview = DataSource.toDataSource(CDataManager.mDataDir + "/.resources/" + song.getmUrl() + "/premusic.mp3");
		run.until(() -> preview.equals(shadowOf(CDataManager.mCSoundService.mMediaPlayer).getDataSource()));
		assertTrue(CDataManager.mCSoundService.mMediaPlayer.isPlaying());
	}

	@Test
	public void theTitlesBackButtonGoesBackToTheCover() throws Exception {
		GameRun run = GameRun.cover();
		run.send(12002, 1, 0, null);
		// The title's back button leaves the list view in place but hidden, with the cover shown
		// again.
		run.click(R.id.bt_exit);
		assertNotNull(run.view(901));
		assertEquals(View.INVISIBLE, run.view(903).getVisibility());
	}
}
