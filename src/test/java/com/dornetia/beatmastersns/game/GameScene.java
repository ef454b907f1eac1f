/*
 * Builds the game screen under Robolectric and steps it for the tests. installSongs sets the
 * screen size and address type on the static app fields and copies expansion/musicres into the
 * data directory. The constructor then builds an activity, the view group with its GL layer, and a
 * game layer that reports to this object, and waits for message 10002. sendMessage records each
 * message id, and tests poll that list. frame, run and runUntil advance the main looper while real
 * time passes for the audio, and get reads private fields by reflection.
 */
package com.dornetia.beatmastersns.game;

import android.app.Activity;
import android.os.Message;
import android.view.MotionEvent;

import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.gameEngine.CBaseAudioEngine;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.CBaseViewGroup;
import com.dornetia.beatmastersns.screen.CPopularizeGroup;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.beatmastersns.screen.glView.CGLGameLayer;
import com.dornetia.beatmastersns.screen.glView.CGLTextureCacheService;
import com.dornetia.beatmastersns.service.CFileService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game screen as StandAloneActivity.initGLLayer builds it (GL view in the view group, a CGLGameLayer that reports
 * to a handler) and as CPopularizeGroup drives it, on the default songs of expansion/musicres unpacked into the data
 * directory. The GL frames run on the main looper; the audio runs in real time.
 */
class GameScene implements IMessageHandler {
	/**
	 * A copy-on-write list lets the tests poll contains while sendMessage adds to it.
	 */
	final List<Integer> messages = new CopyOnWriteArrayList<Integer>();
	CBaseViewGroup viewGroup;
	CGLGameLayer layer;

	/** The data directory with the songs, as the start leaves it; the files are read from there (address type 1). */
	static void installSongs(File dataDir) throws IOException {
		BeatMasterSNSApp.mScreenWidth = 800;
		BeatMasterSNSApp.mScreenHeight = 480;
		BeatMasterSNSApp.mRatio = 800f / 480;
		BeatMasterSNSApp.mDensity = 1;
		BeatMasterSNSApp.mAddressType = 1;
		CDataManager.mFileService = CFileService.instance();
		CDataManager.mDataDir = dataDir.getPath();
		Path from = Paths.get("expansion/musicres");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// Each walked path is mapped under .resources/musicres, keeping its relative
				// layout. REPLACE_EXISTING lets the copy run again over the same directory.
				Path to = dataDir.toPath().resolve(".resources/musicres").resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	GameScene(File dataDir) throws IOException {
		installSongs(dataDir);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CDataManager.mResource = activity.getResources();
		// The cache is a singleton that outlives each scene, so it is emptied before this scene
		// loads.
		CGLTextureCacheService.instance().clean();
		// A single 800x480 resolution entry, matching the screen size set in installSongs.
		CBaseContentGroup.mGlobalResolution = new int[][] {{0, 0, 0, 800, 480}};
		viewGroup = new CBaseViewGroup(activity);
		activity.setContentView(viewGroup);
		viewGroup.startGLLayer();
		layer = new CGLGameLayer();
		layer.setHandler(this);
		CPopularizeGroup.gameLayer = layer;
		// Waits up to 5 s for 10002. The result is not checked here.
		runUntil(() -> messages.contains(10002), 5000);
	}

	@Override
	public void sendMessage(Message msg) {
		messages.add(msg.what);
	}

	static CFileResource song(int id) {
		CFileResource file = new CFileResource();
		file.mAddressType = BeatMasterSNSApp.mAddressType;
		file.mResourceId = id;
		// The path is under the musicres copy, read through the address type that installSongs
		// set.
		file.mPath = "/musicres/" + id;
		file.mResourceType = 2;
		return file;
	}

	/** A song chosen in the list: its background loads (10005), then play begins. */
	void play(int id) {
		layer.prepareGameBackground(song(id));
		// Waits up to 3 s for the background's 10005 before the music is prepared.
		runUntil(() -> messages.contains(10005), 3000);
		layer.prepareMusic(song(id), 7000);
	}

	void close() {
		layer.pause();
		layer.stop();
	}

	void frame() {
		// One frame runs 16 ms of main-looper work, then sleeps 8 ms of real time so the audio
		// clock moves on.
		ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		try {
			Thread.sleep(8);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Steps frames until ms of wall-clock time have passed, whatever the game does meanwhile.
	 */
	void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			frame();
		}
	}

	boolean runUntil(BooleanSupplier done, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		// The condition is checked before each frame, so a condition already true returns at once
		// without a frame. The method returns false only once the timeout has passed.
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			frame();
		}
		return true;
	}

	int gameTime() {
		// Game time is the audio engine's elapsed play time in ms.
		return CBaseAudioEngine.instance().getPassedTime();
	}

	void touch(int action, float x, float y) {
		// The event goes straight to the GL layer's onTouchEvent, with down and event times 0.
		viewGroup.mGLLayer.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String field) {
		// The cast is unchecked, so a wrong T only fails where the caller uses the value.
		return (T) ReflectionHelpers.getField(o, field);
	}
}
