/*
 * Click handler that starts the system Wi-Fi settings screen as a new activity on top of the
 * downloader activity.
 */
package com.dornetia.games.beatmasterpad;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {
	final CDownloaderActivity activity;
	
	WifiSettingsClickListener(CDownloaderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(
				Settings.ACTION_WIFI_SETTINGS));
	}
}
