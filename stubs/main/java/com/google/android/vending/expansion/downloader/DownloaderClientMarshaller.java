package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/** Stand-in for the Play expansion downloader library's client marshaller. */
public class DownloaderClientMarshaller {
	/** Starts the download service (the alarm receiver restarts it this way). */
	public static void startDownloadService(Context context, Intent intent, Class<?> serviceClass)
			throws PackageManager.NameNotFoundException {
		context.startService(new Intent(context, serviceClass));
	}
}
