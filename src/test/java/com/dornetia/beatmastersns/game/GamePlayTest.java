/*
 * Plays song 130001 through GameScene under Robolectric and checks the result. Each test drives
 * the clock forward until a beat, taps a lane's touch rectangle and reads the layer's private
 * state by reflection. setUp builds a fresh scene in a temporary data directory and starts the
 * song, and tearDown pauses and stops it. The audio runs in real time while frames are stepped on
 * the main looper, so time checks accept a window instead of an exact value.
 */
package com.dornetia.beatmastersns.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.dornetia.beatmastersns.gameEngine.CBaseAudioEngine;
import com.dornetia.beatmastersns.gameEngine.CGameScore;
import com.dornetia.beatmastersns.screen.glView.CGLBaseGroup;
import com.dornetia.beatmastersns.screen.glView.CGLBaseLayer;
import com.dornetia.beatmastersns.screen.glView.CGLGameLayer;
import com.dornetia.beatmastersns.screen.glView.CGLTextureCacheService;
import com.dornetia.beatmastersns.screen.glView.CGameBall;
import com.dornetia.beatmastersns.screen.glView.CGameTrack;

import java.util.ArrayDeque;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing default song 130001: beats lane 1 at 1000 ms, lane 2 at 1300, lane 3 at 1600 held 600, lane 4 at 2400, lanes 1 and 4 at 2800. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	/**
	 * Each test gets an empty data directory, which GameScene fills with the default songs.
	 */
	@Rule public TemporaryFolder dataDir = new TemporaryFolder();
	private GameScene scene;
	private CGLGameLayer layer;

	@Before
	public void setUp() throws Exception {
		// The constructor waits for message 10002, and play waits for 10005 before it prepares the
		// music, so the layer is preparing once setUp returns.
		scene = new GameScene(dataDir.getRoot());
		layer = scene.layer;
		scene.play(130001);
	}

	@After
	public void tearDown() {
		// The audio engine and texture cache are process-wide singletons, so the song is paused
		// and stopped before the next test builds its own scene.
		scene.close();
	}

	/**
	 * Indices start at 0: beat-map lane 1 is index 0 here.
	 */
	private CGameTrack lane(int i) {
		return GameScene.<CGameTrack[]>get(layer, "mTrackList")[i];
	}

	private ArrayDeque<CGameBall> balls(int i) {
		return GameScene.get(lane(i), "mBallList");
	}

	/**
	 * Tapping the centre of the lane's own touch rectangle keeps the tap on that lane whatever the
	 * layout.
	 */
	private void tap(int i, int action) {
		Rect zone = GameScene.get(lane(i), "mTouchRect");
		scene.touch(action, zone.centerX(), zone.centerY());
	}

	private void waitForBeat(int ms) {
		// Both conditions must hold: the intro is over and the audio clock has reached ms. The
		// test fails after 9 s. For example, waitForBeat(990) returns roughly 10 ms before lane
		// 1's beat at 1000.
		assertTrue(scene.runUntil(() -> layer.getStatus() == CGLGameLayer.STATUS_DRAWING && scene.gameTime() >= ms, 9000));
	}

	private int combo() {
		return GameScene.<Integer>get(layer, "mComboCount");
	}

	@Test
	public void introCountsInThenNotesFallInTimeWithTheBeatMap() {
		// No frame has run since play, so the layer is still in its intro with the start sprite
		// shown.
		assertEquals(CGLGameLayer.STATUS_PREPARING, layer.getStatus());
		assertTrue(GameScene.<Boolean>get(GameScene.get(layer, "mGameStartSprite"), "mVisiable"));
		assertTrue(scene.runUntil(() -> layer.getStatus() == CGLGameLayer.STATUS_DRAWING, 5000));
		assertFalse(GameScene.<Boolean>get(GameScene.get(layer, "mGameStartSprite"), "mVisiable"));

		// a note comes on screen one fall (900 ms, 50 ms late) before its beat, on its own lane
		assertTrue(scene.runUntil(() -> !balls(0).isEmpty(), 3000));
		// This is the audio-clock time at the first frame where lane 1 has a ball.
		int spawned = scene.gameTime();
		assertEquals(1000, (int) GameScene.<Integer>get(balls(0).peek(), "mRythemPos"));
		// The lower bound catches a note that spawns too early. The upper bound leaves room for
		// frames that each take about 24 ms of real time.
		assertTrue("spawned at " + spawned, spawned >= 50 && spawned < 300);
		// The next beat is 1300, so at this point only lane 1 has a ball.
		assertTrue(balls(1).isEmpty() && balls(2).isEmpty() && balls(3).isEmpty());
		assertTrue(scene.runUntil(() -> !balls(1).isEmpty(), 1000));
		// The bound stays under the spawn time that the same rule gives for the beat at 1300.
		assertTrue(scene.gameTime() >= 350);
	}

	@Test
	public void tapOnANoteScoresByTheTimingTableAndRaisesTheCombo() {
		waitForBeat(990);
		// The ball is read before the tap so that its rating can still be checked after the press
		// and release.
		CGameBall note = balls(0).peek();
		tap(0, MotionEvent.ACTION_DOWN);
		tap(0, MotionEvent.ACTION_UP);

		int points = GameScene.get(note, "mScore");
		CGameScore score = layer.getScore();
		assertTrue(points > 0);
		// At multiplier 1 each point of rating is worth 150. A rating of 100 adds 15000.
		assertEquals(points * 150, score.mScoreNumber);
		// After a single hit, the best accuracy is that hit's rating.
		assertEquals(points, score.mMaxAccuracy);
		assertEquals(1, combo());
		assertEquals(1, score.mMaxCombo);
		// Flame 0 belongs to lane 1.
		assertTrue(GameScene.<Boolean>get(GameScene.<Object[]>get(layer, "mHitSpriteList")[0], "mVisiable"));

		// the combo digit zooms and fades out, then hides
		Object[] digits = GameScene.get(GameScene.get(GameScene.get(layer, "mComboAtlas"), "mAtlasInfo"), "mCharactorSprite");
		assertTrue(GameScene.<Boolean>get(digits[1], "mVisiable"));
		// 1500 ms of frames outlasts the zoom and fade.
		scene.run(1500);
		assertFalse(GameScene.<Boolean>get(digits[1], "mVisiable"));
	}

	@Test
	public void missedNoteResetsTheCombo() {
		waitForBeat(990);
		tap(0, MotionEvent.ACTION_DOWN);
		tap(0, MotionEvent.ACTION_UP);
		// The one hit gives a combo of 1, so the reset that follows can be seen.
		assertEquals(1, combo());

		// lane 2's note at 1300 passes untouched
		assertTrue(scene.runUntil(() -> layer.getScore().mMaxMissed == 1, 2000));
		// The miss clears the running combo, while the best combo keeps 1 and the multiplier stays
		// at 1.
		assertEquals(0, combo());
		assertEquals(1, layer.getScore().mMaxCombo);
		assertEquals(1, (int) GameScene.<Integer>get(layer, "mScoreMultiple"));
		// Missed sprite 1 belongs to lane 2.
		assertTrue(GameScene.<Boolean>get(GameScene.<Object[]>get(layer, "mMissedSpriteList")[1], "mVisiable"));
	}

	@Test
	public void heldNoteGivesItsBonus() {
		// This stops about 10 ms before lane 3's held beat at 1600.
		waitForBeat(1590);
		CGameBall note = balls(2).peek();
		tap(2, MotionEvent.ACTION_DOWN);
		// The hit's own points are taken before the release adds the hold bonus.
		int hit = GameScene.<Integer>get(note, "mScore") * 150;
		assertTrue(hit > 0);
		// Status 1 marks the ball as being held, as GameRulesTest shows for a ball with a tail.
		assertEquals(1, (int) GameScene.<Integer>get(note, "mStatus"));

		// let go before its 600 ms are over: each full tenth of a second held gives 30 x 100 points
		long pressed = GameScene.get(lane(2), "mLastPressTime");
		// 300 ms of frames makes sure at least three full tenths pass before the release.
		scene.run(300);
		long before = System.currentTimeMillis();
		tap(2, MotionEvent.ACTION_UP);
		long after = System.currentTimeMillis();
		int bonus = layer.getScore().mScoreNumber - hit;
		// The release time lies between before and after, so the tenths counted from either bound
		// are accepted. For example, pressed at 0 and released at 340 gives 3 tenths, which is
		// 9000.
		assertTrue("bonus " + bonus, bonus == (before - pressed) / 100 * 3000 || bonus == (after - pressed) / 100 * 3000);
		assertTrue(bonus >= 3 * 3000);
	}

	@Test
	public void pauseButtonPausesAndResumeGoesOnWhereTheMusicStopped() {
		waitForBeat(600);
		scene.touch(MotionEvent.ACTION_DOWN, 763, 40); // pausebtn at 790,40 of the 16:9 layout, less the side offset
		// The button only posts 10004, so the pause itself is done by calling layer.pause
		// directly.
		assertTrue(scene.messages.contains(10004));
		layer.pause();
		// The layer's play position is read right after pausing, to compare with where play
		// resumes.
		int pausedAt = GameScene.get(layer, "mPlayerTimePassed");
		assertEquals(CGLGameLayer.STATUS_PAUSE, layer.getStatus());
		// Running frames while paused must not restart the audio.
		scene.run(300);
		assertFalse(CBaseAudioEngine.instance().isPlaying());
		assertTrue(CBaseAudioEngine.instance().isStoped());

		// Resuming goes back through the intro, so the status is preparing again.
		layer.play(false);
		assertEquals(CGLGameLayer.STATUS_PREPARING, layer.getStatus());
		assertTrue(scene.runUntil(() -> layer.getStatus() == CGLGameLayer.STATUS_DRAWING, 5000));
		// The audio clock starts again only after the intro.
		assertTrue(scene.runUntil(() -> scene.gameTime() > 0, 1000));
		int resumedAt = scene.gameTime();
		// Play resumes near the paused position (about 600) instead of from 0.
		assertTrue("paused at " + pausedAt + ", resumed at " + resumedAt, Math.abs(resumedAt - pausedAt) < 300);

		// the music and the clock agree after the intro played again: the song ends after its last note (2800)
		assertTrue(scene.runUntil(() -> scene.gameTime() >= 2800 || scene.messages.contains(10001), 9000));
		// The song-end message must not arrive before the clock reaches the last note.
		assertFalse(scene.messages.contains(10001));
		assertTrue(scene.runUntil(() -> scene.messages.contains(10001), 9000));
	}

	@Test
	public void restartReplaysFromTheTopAndQuitStops() {
		waitForBeat(990);
		tap(0, MotionEvent.ACTION_DOWN);
		assertTrue(layer.getScore().mScoreNumber > 0);

		layer.stop(); // restart: stop, then play the song again
		assertFalse(CBaseAudioEngine.instance().isPlaying());
		// The same 7000 that GameScene.play passes.
		layer.prepareMusic(GameScene.song(130001), 7000);
		assertEquals(CGLGameLayer.STATUS_PREPARING, layer.getStatus());
		// A restart clears the score, moves lane 1's beat cursor back to its first beat and
		// empties its balls.
		assertEquals(0, layer.getScore().mScoreNumber);
		assertEquals(1000, GameScene.<com.dornetia.beatmastersns.gameEngine.CRythemTrack>get(lane(0), "mRythemList").getNextRythem().mTime);
		assertTrue(balls(0).isEmpty());

		layer.stop(); // quit
		layer.setVisible(false);
		assertEquals(CGLGameLayer.STATUS_STOPED, layer.getStatus());
		// Stopping to quit posts no song-end message.
		assertFalse(scene.messages.contains(10001));
	}

	@Test
	public void songEndSendsTheScoreToTheResults() {
		waitForBeat(990);
		CGameBall note = balls(0).peek();
		tap(0, MotionEvent.ACTION_DOWN);
		int points = GameScene.get(note, "mScore");

		// After one hit, every other note is left to pass untouched until the song ends.
		assertTrue(scene.runUntil(() -> scene.messages.contains(10001), 9000));
		CGameScore score = layer.getScore();
		// Six beats: lanes 1 to 4 once each, plus lanes 1 and 4 together at 2800.
		assertEquals(6, score.mRythemCount);
		assertEquals(points * 150, score.mScoreNumber);
		assertEquals(1, score.mMaxCombo);
		// Five misses, which are the six beats less the one hit.
		assertEquals(5, score.mMaxMissed);
		assertEquals(points, score.mMaxAccuracy);
		assertEquals(CGLGameLayer.STATUS_STOPED, layer.getStatus());
	}

	/** A layer added from the render thread (as the surface's creation adds the game layer) while a touch goes round. */
	@Test
	public void touchWaitsForALayerBeingAddedAndReachesEveryLayer() throws Exception {
		CGLBaseGroup group = scene.viewGroup.mGLLayer;
		CGLBaseLayer added = new Layer();
		// This thread plays the render thread: it adds a full-screen layer to the same group.
		Thread render = new Thread(() -> group.addLayer(added, 0, 0, 800, 480));
		group.addLayer(new Layer() {
			@Override
			public boolean onTouchEvent(MotionEvent e) {
				// The add starts while the group is still delivering this touch. The 200 ms join
				// limits how long the handler waits for it.
				render.start();
				try {
					render.join(200);
				} catch (InterruptedException ex) {
					throw new RuntimeException(ex);
				}
				return true;
			}
		}, 0, 0, 800, 480);
		scene.touch(MotionEvent.ACTION_MOVE, 1, 1);
		// The add may finish during or after the touch dispatch, so the check waits for it either
		// way.
		render.join();
		assertTrue(GameScene.<List<CGLBaseLayer>>get(group, "mLayerList").contains(added));
	}

	/**
	 * A do-nothing layer whose init and uninit report success.
	 */
	private static class Layer extends CGLBaseLayer {
		public boolean init(GL10 gl) {
			return true;
		}

		public boolean uninit(GL10 gl) {
			return true;
		}

		public void draw(GL10 gl) {
		}

		public void resume(GL10 gl) {
		}
	}

	@Test
	public void surfaceMadeAgainAfterSuspendReloadsTexturesAndKeepsOneGameLayer() {
		CGLBaseGroup group = scene.viewGroup.mGLLayer;
		// Suspending releases every cached texture once frames run.
		group.setStatus(CGLBaseGroup.GL_STATUS_SUPPEND);
		scene.run(100);
		assertEquals(0, GameScene.<List<?>>get(CGLTextureCacheService.instance(), "mTextureList").size());
		// Resuming recreates the surface: message 70006 is posted, textures are loaded again and
		// the group returns to drawing.
		group.onResume();
		scene.run(100);
		assertTrue(scene.messages.contains(70006));
		assertFalse(GameScene.<List<?>>get(CGLTextureCacheService.instance(), "mTextureList").isEmpty());
		int gameLayers = 0;
		// Counting by identity shows the game layer is not added a second time when the surface is
		// made again.
		for (CGLBaseLayer l : GameScene.<List<CGLBaseLayer>>get(group, "mLayerList")) {
			gameLayers += l == layer ? 1 : 0;
		}
		assertEquals(1, gameLayers);
		assertEquals(CGLBaseGroup.GL_STATUS_DRAWING, group.getStatus());
	}
}
