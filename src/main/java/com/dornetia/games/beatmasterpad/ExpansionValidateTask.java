/*
 * Checks the downloaded expansion files on a background thread and reports the outcome in the
 * downloader activity's status panel. onPreExecute shows a verifying message with a cancel button,
 * doInBackground runs validateFiles, and onPostExecute passes the result to showValidationResult.
 * That method either launches StandAloneActivity and finishes the activity, or shows a failure
 * message with a button that finishes it. Cancellation works through the activity's
 * cancelValidation flag, which CancelVerifyClickListener sets.
 */
package com.dornetia.games.beatmasterpad;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;
import com.dornetia.beatmastersns.screen.StandAloneActivity;

import java.io.IOException;

class ExpansionValidateTask extends AsyncTask {
	final CDownloaderActivity activity;
	
	ExpansionValidateTask(CDownloaderActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Checks that each expansion file exists with the expected size and can
	 * be opened as a zip file.
	 * 
	 * @return true if everything validated, false otherwise
	 */
	protected Boolean validateFiles(Object... params) {
		// Stays true unless a file fails to open as a zip; unlike a missing file, that failure
		// does not stop the loop, so later files are still checked.
		boolean valid = true;
		for (CDownloaderActivity.XAPKFile xapk : CDownloaderActivity.xAPKS) {
			String fileName = Helpers.getExpansionAPKFileName(this.activity, xapk.mIsMain, xapk.mFileVersion);
			Boolean fileFound = Helpers.doesFileExist(this.activity, fileName, xapk.mFileSize, false);
			// A missing or wrong-size file ends validation at once: with two files and the first
			// one missing, the second is never looked at.
			if (!fileFound)
				return false;
			String savePath = Helpers.generateSaveFileName(this.activity, fileName);
			try {
				com.a.a.a.a.ZipReader zipReader = new com.a.a.a.a.ZipReader(savePath);
				com.a.a.a.a.ZipReaderEntry[] entries = zipReader.getAllEntries();
				long totalCompressedLength = 0;

				for (com.a.a.a.a.ZipReaderEntry entry : entries) {
					// The cancel flag is checked once per entry, so a file with no entries is read
					// without checking it.
					if (activity.cancelValidation)
						return false;
					totalCompressedLength += entry.compressedLength;
				}
			} catch (IOException e) {
				e.printStackTrace();
				valid = false;
			}
		}
		return valid;
	}

	protected void showValidationResult(Boolean valid) {
		if (valid) {
			activity.statusPanel.setVisibility(View.VISIBLE);
			activity.cellMessage.setVisibility(View.GONE);
			activity.statusText.setText(R.string.text_validation_complete);
			activity.actionButton
					.setOnClickListener(new OkFinishClickListener(this));
			activity.actionButton.setText(android.R.string.ok);
			Intent intent = new Intent(activity,
					StandAloneActivity.class);
			activity.startActivity(intent);
			// Zero transitions on both the new activity's start and this one's finish swap the
			// screens without animation.
			activity.overridePendingTransition(0, 0);
			activity.finish();
			activity.overridePendingTransition(0, 0);
		} else {
			activity.statusPanel.setVisibility(View.VISIBLE);
			activity.cellMessage.setVisibility(View.GONE);
			activity.statusText.setText(R.string.text_validation_failed);
			activity.actionButton
					.setOnClickListener(new CancelFinishClickListener(
							this));
			activity.actionButton.setText(android.R.string.cancel);
		}
		
		super.onPostExecute(valid);
	}

	protected void updateProgress(DownloadProgressInfo... values) {
		activity.onDownloadProgress(values[0]);
		super.onProgressUpdate(values);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return validateFiles(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showValidationResult((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		activity.statusPanel.setVisibility(View.VISIBLE);
		activity.cellMessage.setVisibility(View.GONE);
		activity.statusText.setText(R.string.text_verifying_download);
		activity.actionButton
				.setOnClickListener(new CancelVerifyClickListener(this));
		activity.actionButton
				.setText(R.string.text_button_cancel_verify);
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((DownloadProgressInfo[]) values);
	}
}
