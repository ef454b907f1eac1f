package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Stand-in for the Play expansion downloader service, which fetches the expansion file from the store: the store
 * is a host we lack, so no download is available. A client connects in process and is told the state, as the
 * library does, later on the main thread: on a mobile network, until the client allows it, the download waits for
 * Wi-Fi; otherwise no download is available. Pause and continue change that state.
 */
public class DownloaderService extends Service implements IDownloaderService {
	public static final int STATE_PAUSED_BY_REQUEST = 1;
	public static final int STATE_PAUSED_NEED_CELLULAR_PERMISSION = 2;
	public static final int STATE_NO_DOWNLOAD = 3;

	private int flags;
	private IDownloaderClient client;

	/** Connects a client: tells it the state, and returns the service it controls. */
	public IDownloaderService connect(Context context, IDownloaderClient client) {
		attachBaseContext(context);
		this.client = client;
		continueDownload();
		return this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void setDownloadFlags(int flags) {
		this.flags = flags;
	}

	public void pauseDownload() {
		report(STATE_PAUSED_BY_REQUEST);
	}

	public void continueDownload() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean cellular = info != null && info.getType() != ConnectivityManager.TYPE_WIFI;
		report(cellular && (flags & FLAGS_DOWNLOAD_OVER_CELLULAR) == 0 ? STATE_PAUSED_NEED_CELLULAR_PERMISSION
				: STATE_NO_DOWNLOAD);
	}

	private void report(final int state) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				client.onDownloadStateChanged(state);
			}
		});
	}
}
