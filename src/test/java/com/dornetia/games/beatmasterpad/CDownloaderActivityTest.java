/*
 * Robolectric tests for the download screen. Each test first sets up (or leaves out) the file at
 * the path the expansion helpers give for the first entry of xAPKS, then builds the activity and
 * reads its views. A valid zip passes validation and hands over to StandAloneActivity. A file that
 * is not a zip fails validation, and the button then cancels. With no file, the stub download
 * service's states drive the cellular message and the pause and resume button.
 */
package com.dornetia.games.beatmasterpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dornetia.beatmastersns.screen.StandAloneActivity;
import com.google.android.vending.expansion.downloader.Helpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CDownloaderActivityTest {
	/**
	 * Makes the parent folders so a FileOutputStream can open the path, but does not create the
	 * file itself.
	 */
	private static File expansionFile() {
		CDownloaderActivity.XAPKFile xf = CDownloaderActivity.xAPKS[0];
		String name = Helpers.getExpansionAPKFileName(RuntimeEnvironment.getApplication(), xf.mIsMain, xf.mFileVersion);
		File file = new File(Helpers.generateSaveFileName(RuntimeEnvironment.getApplication(), name));
		file.getParentFile().mkdirs();
		return file;
	}

	/** Runs the main thread until the validation task has shown its result. */
	private static void awaitValidation(CDownloaderActivity activity) throws InterruptedException {
		String verifying = activity.getString(R.string.text_verifying_download);
		// Polls for at most 500 × 10 ms, about five seconds, and stops once the status text
		// differs from the verifying text. If the text is something else at the start, it returns
		// at once; on a timeout it returns quietly and the caller's assertions fail.
		for (int i = 0; i < 500 && verifying.equals(activity.statusText.getText().toString()); i++) {
			Thread.sleep(10);
			// idle() runs the main-thread messages that are due, so a result posted there from
			// another thread gets handled.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String text(CDownloaderActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void validExpansionFileStartsTheGame() throws Exception {
		// A real zip with one three-byte entry, which java.util.zip can open.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(expansionFile()));
		zip.putNextEntry(new ZipEntry("musicres/1/premusic.mp3"));
		zip.write(new byte[] { 1, 2, 3 });
		zip.close();
		// setup() runs create, start and resume, during which the activity finds the file and
		// starts validation.
		CDownloaderActivity activity = Robolectric.buildActivity(CDownloaderActivity.class).setup().get();
		awaitValidation(activity);

		assertEquals(activity.getString(R.string.text_validation_complete), text(activity, R.id.statusText));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StandAloneActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void damagedExpansionFileFailsValidation() throws Exception {
		FileOutputStream out = new FileOutputStream(expansionFile());
		// Plain bytes with no zip structure, so opening the file as a ZipFile throws IOException.
		out.write("not a zip file".getBytes());
		out.close();
		CDownloaderActivity activity = Robolectric.buildActivity(CDownloaderActivity.class).setup().get();
		awaitValidation(activity);

		assertEquals(activity.getString(R.string.text_validation_failed), text(activity, R.id.statusText));
		assertEquals(activity.getString(android.R.string.cancel), text(activity, R.id.actionButton));
		// After a failure, the button finishes the activity without starting another one.
		activity.findViewById(R.id.actionButton).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withoutExpansionFileTheDownloadButtonsAct() {
		CDownloaderActivity activity = Robolectric.buildActivity(CDownloaderActivity.class).setup().get();
		// The stub service posts each state to the main looper, so nothing shows until idle() runs
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric's network is a mobile one: the download waits for Wi-Fi or the user's leave.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cellMessage).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.statusPanel).getVisibility());

		activity.findViewById(R.id.wifiSettingsButton).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// With the cellular flag set, the stub's continueDownload reports STATE_NO_DOWNLOAD.
		activity.findViewById(R.id.resumeOverCellular).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.cellMessage).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.statusPanel).getVisibility());
		assertEquals(activity.getString(R.string.text_no_download), text(activity, R.id.statusText));

		// The stub's pauseDownload reports STATE_PAUSED_BY_REQUEST, and the button's label turns
		// to resume.
		activity.findViewById(R.id.actionButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.text_download_paused), text(activity, R.id.statusText));
		assertEquals(activity.getString(R.string.text_button_resume), text(activity, R.id.actionButton));

		// A second click continues the download, so the button toggles back to pause with the
		// no-download text.
		activity.findViewById(R.id.actionButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.text_no_download), text(activity, R.id.statusText));
		assertEquals(activity.getString(R.string.text_button_pause), text(activity, R.id.actionButton));
	}
}
