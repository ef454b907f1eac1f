/*
 * Checks individual game rules on their own instead of playing a whole song. It covers the
 * tap-timing table of a lane, grade and level tables, the combo multiplier through the layer's
 * private updateCombo, scene loading and texture sharing, animation players stepped with chosen
 * timestamps, and beat-map parsing into lanes. Each test that needs a layer builds its own
 * GameScene in a temporary data directory, and a few tests need no scene at all.
 */
package com.dornetia.beatmastersns.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.gameEngine.CBaseAudioEngine;
import com.dornetia.beatmastersns.gameEngine.CGameScore;
import com.dornetia.beatmastersns.gameEngine.CRythemTrack;
import com.dornetia.beatmastersns.screen.glView.CGLAnimateSprite;
import com.dornetia.beatmastersns.screen.glView.CGLAnimationPlayer;
import com.dornetia.beatmastersns.screen.glView.CGLFadingAnimationInfo;
import com.dornetia.beatmastersns.screen.glView.CGLFrameAnimationInfo;
import com.dornetia.beatmastersns.screen.glView.CGLGameLayer;
import com.dornetia.beatmastersns.screen.glView.CGLGameSceneLoader;
import com.dornetia.beatmastersns.screen.glView.CGLTextureCacheService;
import com.dornetia.beatmastersns.screen.glView.CGLTextureInfo;
import com.dornetia.beatmastersns.screen.glView.CGameAnimation;
import com.dornetia.beatmastersns.screen.glView.CGameBall;
import com.dornetia.beatmastersns.screen.glView.CGameSprite;
import com.dornetia.beatmastersns.screen.glView.CGameTrack;
import com.dornetia.beatmastersns.util.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	@Rule public TemporaryFolder dataDir = new TemporaryFolder();

	/** Taps on a note of lane 1 (beat at 1000 ms) at the given time difference: the timing table's row, or -1/-2. */
	@Test
	public void timingTableRatesATapByItsDistanceToTheBeat() throws Exception {
		GameScene scene = new GameScene(dataDir.getRoot());
		// Playing the song gives the lane its layout. The test's notes are then added by hand with
		// a chosen beat time.
		scene.play(130001);
		CGameTrack lane = GameScene.<CGameTrack[]>get(scene.layer, "mTrackList")[0];
		Rect zone = GameScene.get(lane, "mTouchRect");
		// Each pair is a tap's offset from the beat in ms and the row checkTouch should return. 51
		// ms late gives row 1, 110 early gives row 2, and 330 late gives -1 because it is outside
		// the table.
		int[][] rows = {{0, 0}, {-50, 0}, {51, 1}, {-110, 2}, {285, 9}, {310, 10}, {330, -1}, {351, -1}};
		// These are the ratings of the first six cases, in order: rows 0, 0, 1, 2, 9 and 10.
		int[] points = {100, 100, 90, 80, 10, 1};
		for (int i = 0; i < rows.length; i++) {
			// Each case uses a fresh ball, so no status carries over from the one before.
			CGameBall note = new CGameBall(lane);
			note.setRythemPos(1000, 0);
			lane.addBall(note);
			assertEquals("diff " + rows[i][0], rows[i][1], lane.checkTouch(zone.centerX(), zone.centerY(), 1000 + rows[i][0]));
			// Only the first six cases land in a row and get a rating.
			if (i < points.length) {
				assertEquals(points[i], (int) GameScene.<Integer>get(note, "mScore"));
			}
			// a late tap in the table's last row spends the note (it is cleared as a miss); past the table it stays
			assertEquals(rows[i][0] == 351 ? 2 : 0, (int) GameScene.<Integer>get(note, "mStatus"));
			// Removing the ball leaves the lane empty for the next case.
			lane.removeBall(note);
		}
		assertEquals(-1, lane.checkTouch(zone.centerX(), zone.centerY(), 1000)); // no note
		// One pixel left of the touch rectangle counts as off the lane, even when a tap time is
		// given.
		assertEquals(-2, lane.checkTouch(zone.left - 1, zone.centerY(), 1000)); // off the lane

		// of two notes on the lane, the tap is rated against the nearer one; the earlier stays to pass as a miss
		CGameBall early = new CGameBall(lane);
		early.setRythemPos(1000, 0);
		CGameBall next = new CGameBall(lane);
		next.setRythemPos(1200, 0);
		lane.addBall(early);
		lane.addBall(next);
		// At 1190 the tap is 190 ms late for the first ball but 10 ms early for the second, which
		// gives row 0.
		assertEquals(0, lane.checkTouch(zone.centerX(), zone.centerY(), 1190));
		assertEquals(100, (int) GameScene.<Integer>get(next, "mScore"));
		// The earlier ball is marked 2, the same status as the spent ball in the table loop.
		assertEquals(2, (int) GameScene.<Integer>get(early, "mStatus"));
		lane.removeBall(early);
		lane.removeBall(next);

		CGameBall held = new CGameBall(lane);
		// A 600 ms tail makes this a held note.
		held.setRythemPos(1000, 600);
		lane.addBall(held);
		assertEquals(0, lane.checkTouch(zone.centerX(), zone.centerY(), 1000));
		// A timely tap on a held note puts it in status 1, and the lane keeps it as its ball with
		// a tail.
		assertEquals(1, (int) GameScene.<Integer>get(held, "mStatus"));
		assertSame(held, GameScene.get(lane, "mBallWithTail"));
		scene.close();
	}

	/** The results' grade of an accuracy between two bands' bounds is the lower band's (98.95%: A+, 94.95%: A). */
	@Test
	public void accuracyBetweenTwoBandsGetsTheLowerBandsGrade() {
		assertEquals("A+", CGameScore.resids_str[CGameScore.getLevel(0.9895f)]);
		assertEquals("A", CGameScore.resids_str[CGameScore.getLevel(0.9495f)]);
	}

	/** The level tables: charm from grade 0 to 5, intimacy by its cumulative totals (100 lies between 64.5 and 108: level 2). */
	@Test
	public void charmAndIntimacyLevelsFollowTheirTables() {
		assertEquals(0, Parameter.Charm.getGradeByValue(0)[0]);
		assertEquals(5, Parameter.Charm.getGradeByValue(24000)[1]);
		assertEquals(2, Parameter.Intimate.getLevelByValue(100f));
	}

	/**
	 * Calls the layer's private updateCombo by reflection, as a hit (false) or a miss (true), with
	 * 0 for its int argument.
	 */
	private static void combo(CGLGameLayer layer, boolean missed) {
		ReflectionHelpers.callInstanceMethod(layer, "updateCombo",
				ClassParameter.from(boolean.class, missed), ClassParameter.from(int.class, 0));
	}

	@Test
	public void multiplierStepsUpAtCombo20_30_40_80AndAMissDropsIt() throws Exception {
		// No song is played here: the combo is driven straight through updateCombo.
		GameScene scene = new GameScene(dataDir.getRoot());
		CGLGameLayer layer = scene.layer;
		Object[] banners = GameScene.get(layer, "mMutipleAnimationList");
		Object[] backgrounds = GameScene.get(layer, "mBackGroundSprite");
		// The entries form a chain of multiplier, combo that changes it, and next multiplier: 1 up
		// to combo 20 then 2, up to 30 then 3, up to 40 then 4, and up to 80 then 8.
		int[] steps = {1, 20, 2, 30, 3, 40, 4, 80, 8};
		int combo = 0;
		for (int s = 1; s < steps.length; s += 2) {
			// Hits are counted up to one short of the threshold, so the old multiplier still
			// holds.
			while (combo < steps[s] - 1) {
				combo(layer, false);
				combo++;
			}
			assertEquals(steps[s - 1], (int) GameScene.<Integer>get(layer, "mScoreMultiple"));
			// The hit that reaches the threshold switches the multiplier.
			combo(layer, false);
			combo++;
			assertEquals(steps[s + 1], (int) GameScene.<Integer>get(layer, "mScoreMultiple"));
			// Banner index s / 2 goes 0, 1, 2, 3 for the thresholds 20, 30, 40 and 80.
			assertSame(banners[s / 2], GameScene.get(layer, "mMultipleAnimation"));
		}
		// from x4 on, the 8x stage
		assertSame(backgrounds[1], GameScene.get(layer, "mCurrentBackGround"));
		assertSame(GameScene.get(layer, "mEightStageAnimation"), GameScene.get(layer, "mStageAnimation"));
		layer.addScore(150);
		// At multiplier 8, adding 150 gives 1200.
		assertEquals(8 * 150, layer.getScore().mScoreNumber);

		combo(layer, true);
		// A miss returns the multiplier to 1, clears the banner and restores the first background.
		// The best combo keeps 80, and one miss is counted.
		assertEquals(1, (int) GameScene.<Integer>get(layer, "mScoreMultiple"));
		assertNull(GameScene.get(layer, "mMultipleAnimation"));
		assertSame(backgrounds[0], GameScene.get(layer, "mCurrentBackGround"));
		assertEquals(80, layer.getScore().mMaxCombo);
		assertEquals(1, layer.getScore().mMaxMissed);
	}

	/** The scene as the game layer's first frame loads it from game_module/UI001/config.plist. */
	@Test
	public void sceneKeepsEachPngOnceSizesTheScoreByItsOwnDigitsAndFailsOnAnUnreadableConfig() throws Exception {
		GameScene scene = new GameScene(dataDir.getRoot());
		CGLTextureCacheService cache = CGLTextureCacheService.instance();
		// The cache's size is taken first to show that the second lookup adds nothing.
		int textures = GameScene.<List<?>>get(cache, "mTextureList").size();
		CFileResource png = new CFileResource();
		png.mPath = "game_module/UI001/bg_x4.png";
		// Asking for the same png by its full resource path returns the very texture found by its
		// bare name.
		assertSame(cache.getTexture("bg_x4.png"), cache.getTexture(png, true));
		assertEquals(textures, GameScene.<List<?>>get(cache, "mTextureList").size());

		// score digits 20x32, combo digits 20x40
		Object score = GameScene.get(scene.layer, "mScoreSprite");
		// The score sprite's height equals its own digit height, not the combo digits' 40.
		assertEquals(GameScene.<Float>get(score, "mCharHeight"), GameScene.<Float>get(score, "mHeight"), 0f);
		// A png given as the scene config cannot be read, so loadScene reports failure.
		assertFalse(new CGLGameSceneLoader().loadScene("game_module/UI001/game.png", scene.layer));
	}

	/** At the x4 stage the hit flames take the 8x animation; one with fewer frames starts over. */
	@Test
	public void hitFlameGivenAShorterAnimationWhilePlayingStartsItOver() throws Exception {
		GameScene scene = new GameScene(dataDir.getRoot());
		CGLTextureCacheService cache = CGLTextureCacheService.instance();
		CGLAnimateSprite flame = GameScene.<CGLAnimateSprite[]>get(scene.layer, "mHitSpriteList")[0];
		// This is the 8x hit animation used from the x4 stage on.
		flame.updateAnimation((CGLFrameAnimationInfo) cache.getAnimation("hit_x4"));
		flame.setVisiable(true);
		long end = System.currentTimeMillis() + 2000;
		// Frames are drawn until the flame is at least at frame index 2, for at most 2 s.
		while (GameScene.<Integer>get(flame, "mLastIndex") < 2 && System.currentTimeMillis() < end) {
			flame.draw(null);
		}
		flame.updateAnimation((CGLFrameAnimationInfo) cache.getAnimation("front_light")); // frames 1,2
		flame.draw(null);
		// The shorter animation starts again at frame 0.
		assertEquals(0, (int) GameScene.<Integer>get(flame, "mLastIndex"));
	}

	/** A hit flame's frames as a frame animation plays them (CMultiFrameAnimation, 60 ms each). */
	@Test
	public void frameAnimationStoppedWhilePlayingShowsItsDefaultFrame() {
		CGLFrameAnimationInfo info = new CGLFrameAnimationInfo();
		CGLTextureInfo[] frames = new CGLTextureInfo[4];
		for (int i = 0; i < frames.length; i++) {
			// Four 32x32 frames sit side by side at x 0, 32, 64 and 96 in a 128x32 texture.
			frames[i] = new CGLTextureInfo("hit" + (i + 1) + ".png", 32 * i, 0, 32, 32, 1, 128, 32, false);
			info.addFame(frames[i]);
		}
		info.setOrder("1,2,3,4");
		// 240 ms over four frames gives 60 ms each.
		info.setDuration(240);
		CGameSprite sprite = new CGameSprite();
		sprite.setPosition(0, 0, 0.5f, 0.5f);
		info.updateVertex(sprite);
		CGLAnimationPlayer player = CGLAnimationPlayer.createPlayer(info);
		player.setSprite(sprite);
		long start = System.currentTimeMillis();
		player.setStatus(1);
		// 170 ms after the start, 170 / 60 rounds down to 2, so the third frame is shown.
		player.draw_pre(start + 170);
		assertSame(frames[2], GameScene.get(sprite, "mTexture"));
		player.setStatus(0);
		// Once stopped, the player shows frame 0.
		player.draw_pre(System.currentTimeMillis());
		assertSame(frames[0], GameScene.get(sprite, "mTexture"));
	}

	/** An animation of the scene (CGameAnimation) set to wait 300 ms between runs and to hide its sprite at the end. */
	@Test
	public void animationWaitsItsIntervalAndHidesItsSpriteWhenAsked() throws Exception {
		CGLFadingAnimationInfo fade = new CGLFadingAnimationInfo();
		fade.setSrcAlpha(1.0f);
		fade.setDstAlpha(0.0f);
		fade.setDuration(100);
		CGameAnimation animation = new CGameAnimation();
		animation.addAnimation(fade);
		animation.setRepeatTimes(1);
		// The 300 ms interval comes before the fade, so the first draw_pre leaves the animation
		// idle.
		animation.setInterval(300);
		animation.hideAfterAnimation(true);
		CGameSprite sprite = new CGameSprite();
		sprite.animation(animation);
		long start = System.currentTimeMillis();
		animation.draw_pre();
		assertEquals(CGameAnimation.GL_STATUS_IDLE, animation.getStatus());
		while (animation.getStatus() != CGameAnimation.GL_STATUS_FINISHED && System.currentTimeMillis() - start < 2000) {
			Thread.sleep(10);
			animation.draw_pre();
			animation.draw_after();
		}
		// Finishing takes at least the 300 ms wait plus the 100 ms fade.
		assertTrue(System.currentTimeMillis() - start >= 400);
		// hideAfterAnimation(true) hides the sprite once the run ends.
		assertFalse(GameScene.<Boolean>get(sprite, "mVisiable"));
	}

	/**
	 * Rewinds the track and lists each beat as its time, followed by _tail when it has a tail. For
	 * example, 1000 with an 800 tail gives "1000_800".
	 */
	private static List<String> lanes(CRythemTrack track) {
		List<String> beats = new ArrayList<String>();
		track.reset();
		for (CRythemTrack.RythemInfo b; (b = track.getNextRythem()) != null; track.moveNext()) {
			beats.add(b.mTime + (b.mTailTime > 0 ? "_" + b.mTailTime : ""));
		}
		return beats;
	}

	/** 130005's map: 1000 "1_800", 1000 "4", 2000 "2$3", 2600 "4_300", DES-encrypted. */
	@Test
	public void beatMapIsDecryptedAndSplitIntoLanesWithHolds() throws Exception {
		GameScene.installSongs(dataDir.getRoot());
		CBaseAudioEngine engine = CBaseAudioEngine.instance();
		// prepare reads the song's beat map from the data directory that installSongs filled.
		engine.prepare(GameScene.song(130005));
		CRythemTrack[] tracks = engine.mTrackList.mRythemTrack;
		// Lane 1 is index 0. "2$3" puts the same beat on lanes 2 and 3.
		assertEquals(List.of("1000_800"), lanes(tracks[0]));
		assertEquals(List.of("2000"), lanes(tracks[1]));
		assertEquals(List.of("2000"), lanes(tracks[2]));
		assertEquals(List.of("1000", "2600_300"), lanes(tracks[3]));

		// a song without a beat map plays with empty lanes
		CFileResource none = GameScene.song(130005);
		// No file exists at this path, so every lane ends up empty.
		none.mPath = "/musicres/none";
		engine.prepare(none);
		for (CRythemTrack track : engine.mTrackList.mRythemTrack) {
			assertEquals(0, track.getCount());
		}
	}
}
