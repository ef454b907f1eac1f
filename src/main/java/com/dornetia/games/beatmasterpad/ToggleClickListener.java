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
			activity.n.c();
		} else {
			activity.n.b();
		}
		activity.setPausedState(!activity.paused);
	}
}
