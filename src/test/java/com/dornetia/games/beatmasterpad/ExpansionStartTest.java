/*
 * Robolectric tests of the game's start, run in a landscape 800×480 configuration. Each test
 * drives StandAloneActivity until CPopularizeGroup reports its load is over or the activity
 * finishes. Static fields of BeatMasterSNSApp can keep their values from one test to the next in
 * the same sandbox, so setUp clears them and works out the path where Expansion.install puts the
 * built .obb file. The tests check three cases: unpacking into the app's data folder, a later
 * start that no longer needs the .obb, and falling back to CDownloaderActivity.
 */
package com.dornetia.games.beatmasterpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.CPopularizeGroup;
import com.dornetia.beatmastersns.screen.StandAloneActivity;
import com.google.android.vending.expansion.downloader.Helpers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The start's expansion file step (CPopularizeGroup, message 12013): unpack, skip, or open the download screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ExpansionStartTest {
	/**
	 * The expansion file's path; laterStartSkipsTheUnpacking deletes it between its two starts.
	 */
	private File obb;

	@Before
	public void setUp() {
		BeatMasterSNSApp.mResExist = false;
		BeatMasterSNSApp.isIntact = false;
		BeatMasterSNSApp.mAddressType = 0;
		// Gives the app the same fixed ANDROID_ID in every test.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"5f2b7c81a94e03d6");
		CDownloaderActivity.XAPKFile xf = CDownloaderActivity.xAPKS[0];
		String name = Helpers.getExpansionAPKFileName(RuntimeEnvironment.getApplication(), xf.mIsMain, xf.mFileVersion);
		obb = new File(Helpers.generateSaveFileName(RuntimeEnvironment.getApplication(), name));
	}

	/** Starts the game and waits for the logo's start-up message to end (or to open the download screen). */
	private Activity start() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(StandAloneActivity.class).setup().get();
		CPopularizeGroup.mIsLoadOver = false; // (a new process; the logo sends 12013 half a second later)
		// Waits at most 500 × 10 ms, and also stops when the activity is finishing, which is the
		// download-screen case.
		for (int i = 0; i < 500 && !CPopularizeGroup.mIsLoadOver && !activity.isFinishing(); i++)
			Thread.sleep(10);
		return activity;
	}

	@Test
	public void firstStartUnpacksTheExpansionFile() throws Exception {
		Expansion.install(RuntimeEnvironment.getApplication());
		Activity activity = start();

		// Unpacking writes the music into dataDir/.resources, where the test looks for one known
		// file.
		assertTrue(new File(activity.getApplicationInfo().dataDir, ".resources/musicres/130001/premusic.mp3").exists());
		assertTrue(BeatMasterSNSApp.mResExist);
		assertEquals(1, BeatMasterSNSApp.mAddressType);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void laterStartSkipsTheUnpacking() throws Exception {
		Expansion.install(RuntimeEnvironment.getApplication());
		start();
		// The files unpacked by the first start stay in dataDir. Deleting the .obb and clearing
		// the flags shows that the second start finds its resources there without the .obb.
		obb.delete();
		setUp();
		Activity activity = start();

		assertTrue(BeatMasterSNSApp.mResExist);
		assertEquals(1, BeatMasterSNSApp.mAddressType);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void startWithoutExpansionFileOpensTheDownloadScreen() throws Exception {
		// With no .obb installed, the game finishes itself and starts CDownloaderActivity instead.
		Activity activity = start();

		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CDownloaderActivity.class.getName(), next.getComponent().getClassName());
	}
}
