package com.dornetia.beatmastersns.model;

import android.app.Activity;
import android.content.res.Resources;

import com.dornetia.beatmastersns.asyncmission.CAsyncMissionPool;
import com.dornetia.beatmastersns.service.CDBService;
import com.dornetia.beatmastersns.service.CFileService;
import com.dornetia.beatmastersns.service.CSoundService;

/**
 * The registry of the game's data services. init() must come first: the services read the resources, the data
 * directory and the file service when they are created.
 */
public class CDataManager {
	private static final CDataManager mDataManager = new CDataManager();

	public static Resources mResource;
	public static String mDataDir;
	public static CFileService mFileService;
	public static CDBService mDBService;
	public static CAsyncMissionPool mMissionPool;
	public static CAdListManager mAdListManager;
	public static CSoundService mCSoundService;
	public static CWeiboManager mCWeiboManager;

	private Activity mActivity;

	private CDataManager() {
	}

	public static CDataManager instance() {
		return mDataManager;
	}

	public void init(Activity _activity) {
		mActivity = _activity;
		mResource = _activity.getResources();
		mDataDir = _activity.getApplicationInfo().dataDir;
		mFileService = CFileService.instance();
		mDBService = CDBService.instance();
		mDBService.init();
		mMissionPool = CAsyncMissionPool.instance();
	}

	/** Sets up the managers on first use (the ads/songs/users manager, the sounds, the Weibo manager). */
	public void initManager(int _id, boolean _reload) {
		if (mAdListManager == null) {
			mAdListManager = CAdListManager.instance();
		}
		if (mCSoundService == null) {
			mCSoundService = CSoundService.instance(mActivity);
		}
		if (mCWeiboManager == null) {
			mCWeiboManager = new CWeiboManager();
		}
	}
}
