package com.dornetia.games.beatmasterpad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderService;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;

/**
 * The expansion file screen, opened by the start when the file is missing: when the file is there it validates
 * it and goes back to the start, else it shows the download service's state, with pause/resume, and on a mobile
 * network the Wi-Fi settings and resume-over-cellular buttons.
 */
public class CDownloaderActivity extends Activity implements IDownloaderClient {
	/**
	 * One expansion file: whether it is the main file, its version and its size in bytes.
	 */
	public static class XAPKFile {
		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;

		XAPKFile(boolean isMain, int fileVersion, long fileSize) {
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}

	/** The main file of the manifest's versionCode; its size (0) is not known before the build packs it. */
	public static final XAPKFile[] xAPKS = { new XAPKFile(true, 1, 0L) };

	View statusPanel;
	View cellMessage;
	TextView statusText;
	Button actionButton;
	ProgressBar progressBar;
	boolean paused;
	boolean cancelValidation;
	IDownloaderService downloaderService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloader_main);
		statusPanel = findViewById(R.id.statusPanel);
		cellMessage = findViewById(R.id.cellMessage);
		statusText = (TextView) findViewById(R.id.statusText);
		actionButton = (Button) findViewById(R.id.actionButton);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		actionButton.setOnClickListener(new ToggleClickListener(this));
		findViewById(R.id.wifiSettingsButton).setOnClickListener(new WifiSettingsClickListener(this));
		findViewById(R.id.resumeOverCellular).setOnClickListener(new RetryClickListener(this));
		// A file already on the device is only validated; only a missing file connects to the
		// download service.
		if (expansionFilesDelivered()) {
			new ExpansionValidateTask(this).execute();
		} else {
			downloaderService = new CDownloaderService().connect(this, this);
		}
	}

	boolean expansionFilesDelivered() {
		for (XAPKFile xapk : xAPKS) {
			String fileName = Helpers.getExpansionAPKFileName(this, xapk.mIsMain, xapk.mFileVersion);
			// false: a file whose size does not match is left in place.
			if (!Helpers.doesFileExist(this, fileName, xapk.mFileSize, false))
				return false;
		}
		return true;
	}

	void setPausedState(boolean paused) {
		this.paused = paused;
		// The button always offers the opposite of the current state.
		actionButton.setText(paused ? R.string.text_button_resume : R.string.text_button_pause);
	}

	/** The download service's state. */
	public void onDownloadStateChanged(int state) {
		// Only the cellular-permission pause swaps the status panel for the cellular message;
		// every other state shows the panel.
		boolean needCellular = state == DownloaderService.STATE_PAUSED_NEED_CELLULAR_PERMISSION;
		statusPanel.setVisibility(needCellular ? View.GONE : View.VISIBLE);
		cellMessage.setVisibility(needCellular ? View.VISIBLE : View.GONE);
		// Only a pause the user asked for reads as paused; every other state shows the no-download
		// text.
		statusText.setText(state == DownloaderService.STATE_PAUSED_BY_REQUEST ? R.string.text_download_paused
				: R.string.text_no_download);
	}

	/** The download's progress. */
	void onDownloadProgress(DownloadProgressInfo progress) {
		// Shifting both values by 8 divides them by 256, so byte counts fit the bar's int. For
		// example, 300,000,000 bytes becomes 1,171,875. Their ratio is unchanged.
		progressBar.setMax((int) (progress.overallTotal >> 8));
		progressBar.setProgress((int) (progress.overallProgress >> 8));
	}
}
