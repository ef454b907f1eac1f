package com.dornetia.games.beatmasterpad;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final CDownloaderActivity activity;
	
	RetryClickListener(CDownloaderActivity cDownloaderActivity) {
		activity = cDownloaderActivity;
	}
	
	@Override
	public void onClick(View v) {
		activity.n.a(1);
		activity.n.c();
		activity.cellMessage.setVisibility(View.GONE);
	}
}
