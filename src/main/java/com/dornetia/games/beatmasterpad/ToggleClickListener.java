/*
 * Switches the download between paused and running: if paused it continues, otherwise it pauses,
 * and then it stores the flipped paused state.
 */
package com.dornetia.games.beatmasterpad;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final CDownloaderActivity activity;
	
	ToggleClickListener(CDownloaderActivity activity) {
		this.activity = activity;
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
