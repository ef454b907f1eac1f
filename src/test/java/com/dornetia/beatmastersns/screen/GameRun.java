package com.dornetia.beatmastersns.screen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dornetia.beatmastersns.asyncmission.IdlePool;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.glView.CGLGameLayer;
import com.dornetia.beatmastersns.screen.glView.CGLTextureCacheService;
import com.dornetia.games.beatmasterpad.Expansion;
import com.dornetia.games.beatmasterpad.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The game started as the launcher starts it (a device with an id on Wi-Fi, the expansion file delivered), run on the
 * main looper.
 */
class GameRun {
	final ActivityController<StandAloneActivity> controller;
	final StandAloneActivity activity;
	final CPopularizeGroup content;

	GameRun() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // every sound lasts 1 s
		// A fixed device id, so each run sees the same one.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b7c81a94e03d6");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
		Expansion.install(context);
		// the static state of a new process (each test has a new data directory), once an earlier one's missions end
		IdlePool.await();
		// After the pool is idle, so no earlier test's mission writes into the state reset here.
		BeatMasterSNSApp.mResExist = false;
		if (CDataManager.mDBService != null)
			ReflectionHelpers.setField(CDataManager.mDBService, "mDBHandle", null);
		CDataManager.mAdListManager = null;
		CGLTextureCacheService.instance().clean();
		// Only created: show() does the rest, so a test can look at the screen before start, as
		// StartTest does with view 907.
		controller = Robolectric.buildActivity(StandAloneActivity.class).create();
		activity = controller.get();
		content = (CPopularizeGroup) activity.mContentStack.getCurrentContent();
		CPopularizeGroup.mPlayed = false; // (the content's statics, once its class is loaded with the screen size)
		CPopularizeGroup.gameLayer = null;
	}

	GameRun show() {
		// The lifecycle steps in the order the platform calls them.
		controller.start().postCreate(null).resume().visible();
		return this;
	}

	/** Started with the expansion file, up to the cover. */
	static GameRun cover() throws Exception {
		GameRun run = new GameRun().show();
		run.until(() -> run.view(901) != null);
		return run;
	}

	/** Runs the main looper frame by frame (16 ms of its clock, 8 ms of real time for the game's threads) until done. */
	void until(BooleanSupplier done) {
		// At most 20 s of real time. The condition is checked once more after the loop, so a
		// timeout fails the test instead of returning.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			try {
				Thread.sleep(8);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	void idle(int ms) {
		long end = System.currentTimeMillis() + ms;
		// At least ms of real time passes, in whole frames of at least 8 ms each, so idle(20) runs
		// about two or three frames.
		until(() -> System.currentTimeMillis() >= end);
	}

	@SuppressWarnings("unchecked")
	<T extends View> T view(int id) {
		return (T) activity.mViewGroup.getViewByTag(id);
	}

	/** The cover opens the list (as its book does), the first song is selected, then its play button is pressed. */
	void playFirstSong() {
		send(12002, 1, 0, null);
		click(R.id.ib_popularity_play);
		until(() -> CPopularizeGroup.gameLayer.getStatus() == CGLGameLayer.STATUS_DRAWING);
	}

	/** The first view of the screen with that resource id. */
	@SuppressWarnings("unchecked")
	<T extends View> T find(int resId) {
		return (T) activity.mViewGroup.findViewById(resId);
	}

	/** The first view of the tree (its root included) that is wanted, or null. */
	static View find(View view, Predicate<View> wanted) {
		// Depth first with the root tested before its children; the first match in that order
		// wins.
		if (wanted.test(view))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), wanted);
			if (found != null)
				return found;
		}
		return null;
	}

	void click(int resId) {
		find(resId).performClick();
		// Draining the looper after each action means posted work is done before the next step
		// reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap at (x, y) on the view. */
	static void tap(View view, float x, float y) {
		// A down then an up at the same point, both at time 0.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the display does for a surface view when it is shown (Robolectric makes no surface). */
	static void surfaceCreated(SurfaceView view) {
		SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Every registered callback gets created and then changed, with the view's current size.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.TRANSLUCENT, view.getWidth(), view.getHeight());
		}
	}

	void send(int what, int arg1, int arg2, Object obj) {
		// The message has no target handler; it goes straight to the content's sendMessage, and
		// the looper is drained after it.
		content.sendMessage(Message.obtain(null, what, arg1, arg2, obj));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
