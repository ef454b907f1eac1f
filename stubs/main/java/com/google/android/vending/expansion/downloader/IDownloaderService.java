package com.google.android.vending.expansion.downloader;

/** Stand-in for the Play expansion downloader library: what a client may ask of the download service. */
public interface IDownloaderService {
	/** Allows downloading over a mobile network. */
	int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

	/** Sets the download flags. */
	void setDownloadFlags(int flags);

	/** Pauses the download. */
	void pauseDownload();

	/** Continues the download. */
	void continueDownload();
}
