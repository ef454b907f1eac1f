package com.google.android.vending.expansion.downloader;

/** Stand-in for the Play expansion downloader library: the client that the download service tells its state. */
public interface IDownloaderClient {
	void onDownloadStateChanged(int state);
}
