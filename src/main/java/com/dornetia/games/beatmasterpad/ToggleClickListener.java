package com.dornetia.games.beatmasterpad;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final CDownloaderActivity activity;
	
	ToggleClickListener(CDownloaderActivity cDownloaderActivity) {
		activity = cDownloaderActivity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.paused) {
			activity.downloaderService.continueDownload();
		} else {
			activity.downloaderService.pauseDownload();
		}
		activity.setPausedState(!activity.paused);
	}
}
