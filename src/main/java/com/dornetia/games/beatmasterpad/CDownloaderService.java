package com.dornetia.games.beatmasterpad;

import com.google.android.vending.expansion.downloader.DownloaderService;

/** The service that downloads the expansion file (CAlarmReceiver restarts it); the work is the library's. */
public class CDownloaderService extends DownloaderService {
}
