/*
 * On any broadcast it receives, asks the expansion downloader library to start CDownloaderService
 * with the incoming intent; a NameNotFoundException from the package lookup is only printed.
 */
package com.dornetia.games.beatmasterpad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class CAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			DownloaderClientMarshaller.startDownloadService(context, intent, CDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
