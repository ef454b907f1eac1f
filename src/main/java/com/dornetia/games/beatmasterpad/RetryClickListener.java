/*
 * Lets the download go on over a cellular network: it sets the cellular flag before resuming, so
 * the resumed download may use that network, then hides the cellular prompt.
 */
package com.dornetia.games.beatmasterpad;

import android.view.View;

import com.google.android.vending.expansion.downloader.IDownloaderService;

class RetryClickListener implements View.OnClickListener {
	final CDownloaderActivity activity;
	
	RetryClickListener(CDownloaderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.downloaderService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
		activity.downloaderService.continueDownload();
		activity.cellMessage.setVisibility(View.GONE);
	}
}
