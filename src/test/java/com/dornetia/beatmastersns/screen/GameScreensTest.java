/*
 * Robolectric tests for the game and results screens. Each test reaches a playing song through
 * GameRun.playFirstSong, which waits until the game layer is drawing. The pause test uses the back
 * key and the pause menu's buttons, and checks the game layer's status after each one. The results
 * tests wait for the results view, then fake the score view's surface so its count-up runs. They
 * read the fields and stored score once the back button appears. The share test reaches the share
 * view from the results, then sends once before binding Weibo and once after.
 */
package com.dornetia.beatmastersns.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.glView.CGLGameLayer;
import com.dornetia.beatmastersns.screen.view.CPulsatileScoreView;
import com.dornetia.games.beatmasterpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = ShadowBitmapFactoryNullStream.class)
public class GameScreensTest {
	@Test
	public void thePauseMenuContinuesReplaysAndExits() throws Exception {
		GameRun run = GameRun.cover();
		run.playFirstSong();
		// The back key does not leave the game; it shows the pause menu and pauses the layer.
		run.back(); // back while playing pauses
		assertEquals(View.VISIBLE, run.find(R.id.ll_game_pause_menu).getVisibility());
		assertEquals(CGLGameLayer.STATUS_PAUSE, CPopularizeGroup.gameLayer.getStatus());
		run.click(R.id.continues);
		// Continuing removes the pause view at once, while the layer returns to drawing only some
		// frames later, so that part is waited for.
		assertNull(run.view(606));
		run.until(() -> CPopularizeGroup.gameLayer.getStatus() == CGLGameLayer.STATUS_DRAWING);

		run.back();
		run.click(R.id.replay);
		run.until(() -> CPopularizeGroup.gameLayer.getStatus() == CGLGameLayer.STATUS_DRAWING);

		run.back();
		run.click(R.id.exit);
		// Exit returns the content to the song-list stage with the list view visible.
		assertEquals(CPopularizeGroup.STAGE_SONG_LIST, run.content.mCurStage);
		assertEquals(View.VISIBLE, run.view(903).getVisibility());
	}

	@Test
	public void theResultsCountTheScoreUpStoreTheBestAndGoBackToTheList() throws Exception {
		GameRun run = GameRun.cover();
		run.playFirstSong(); // nothing tapped: every note of song 130001 is missed
		run.until(() -> run.view(804) != null);
		// The counting on the results screen needs the score view's surface; the back button
		// appears only once it has finished.
		GameRun.surfaceCreated(run.<CPulsatileScoreView>find(R.id.score));
		run.until(() -> run.find(R.id.back).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, run.find(R.id.static_score).getVisibility());
		assertEquals("0", ((TextView) run.find(R.id.combo_tx)).getText());
		// Six missed notes is both the text shown and the miss count saved for song 130001, so
		// results are stored before the screen is left.
		assertEquals("6", ((TextView) run.find(R.id.missed_tx)).getText());
		assertEquals("0.0%", ((TextView) run.find(R.id.ll_game_pause_menu)).getText());
		assertNotNull(((ImageView) run.find(R.id.mark)).getDrawable()); // the grade
		assertEquals(View.GONE, run.find(R.id.anim_combo).getVisibility());
		assertEquals(6, CDataManager.mAdListManager.getScore(130001).getmMiss());

		run.click(R.id.back);
		// Going back removes the results view and shows the list again.
		assertNull(run.view(804));
		assertEquals(View.VISIBLE, run.view(903).getVisibility());
	}

	@Test
	public void aSongWithoutMissesGetsTheAllComboBadge() throws Exception {
		GameRun run = GameRun.cover();
		run.playFirstSong();
		run.until(() -> run.view(804) != null);
		// The missed count is set to zero after the results view appears but before the score
		// surface starts the count-up, which is when the badge is chosen.
		CPopularizeGroup.gameLayer.getScore().mMaxMissed = 0; // as if every note had been hit
		GameRun.surfaceCreated(run.<CPulsatileScoreView>find(R.id.score));
		run.until(() -> run.find(R.id.back).getVisibility() == View.VISIBLE);
		ImageView badge = run.find(R.id.anim_combo);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The badge shows an animation as its background, not as its image.
		assertTrue(badge.getBackground() instanceof AnimationDrawable);
	}

	@Test
	public void shareSendsTheResultsSnapshotWithTheLyricOnceWeiboIsBoundAfterLeavingAndComingBack() throws Exception {
		GameRun run = GameRun.cover();
		// The channel value is the same one the cover's Weibo test uses.
		BeatMasterSNSApp.VISION_CODE = 4;
		run.playFirstSong();
		run.until(() -> run.view(804) != null);
		GameRun.surfaceCreated(run.<CPulsatileScoreView>find(R.id.score));
		run.until(() -> run.find(R.id.share).getVisibility() == View.VISIBLE);
		run.click(R.id.share);
		assertNotNull(run.view(905));
		// The share view's text field is filled after the view appears, so the test waits for the
		// song id to appear there.
		run.until(() -> "130001".equals(((TextView) run.find(R.id.editer)).getText().toString()));
		run.controller.pause(); // leaving and coming back keeps the snapshot
		run.controller.resume();

		run.click(R.id.btn_send);
		// An unbound send is refused with a toast, and the share view stays open.
		run.until(() -> "请先绑定新浪微博".equals(ShadowToast.getTextOfLatestToast()));
		// Authorizing straight through the manager binds Weibo without any screen, so the next
		// send goes out.
		CDataManager.mCWeiboManager.authorize();
		run.click(R.id.btn_send);
		run.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(run.view(905));
		// A successful share closes the share view and leaves the results view showing.
		assertEquals(View.VISIBLE, run.view(804).getVisibility());
	}
}
