/*
 * Keeps one shared instance holding the system DownloadManager, and builds a download request for
 * a file resource's path that may use mobile or Wi-Fi networks but not roaming.
 */
package com.dornetia.beatmastersns.service;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.dornetia.beatmastersns.common.CFileResource;

public class APKInstallService {

	private DownloadManager mDownloadManager;

	private static Context context;
	private static APKInstallService mApkInstallService;

	private APKInstallService() {
		mDownloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/**
	 * The context is stored only on the first call, and the constructor reads it, so later calls
	 * ignore ctx and return the same instance.
	 */
	public static APKInstallService instance(Context ctx) {
		if (mApkInstallService == null) {
			context = ctx;
			mApkInstallService = new APKInstallService();
		}

		return mApkInstallService;
	}

	public void startMission(CFileResource _file) {

		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(_file.mPath));
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		request.setTitle("");
		request.setDescription("");
	}

}
