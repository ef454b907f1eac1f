package com.google.android.vending.expansion.downloader;

/** Stand-in for the Play expansion downloader library's progress report: bytes downloaded of the total. */
public class DownloadProgressInfo {
	public long overallTotal;
	public long overallProgress;
}
