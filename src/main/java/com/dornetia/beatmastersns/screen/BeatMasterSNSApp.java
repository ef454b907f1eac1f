package com.dornetia.beatmastersns.screen;

import android.app.Application;

import com.dornetia.games.beatmasterpad.R;

/**
 * The application: holds the game's global state. The screen size, device data and resource state are filled by
 * StandAloneActivity and by the start-up work; the channel comes from the setting R.integer.vision_code.
 */
public class BeatMasterSNSApp extends Application {
	// screen, in landscape pixels
	public static int mScreenWidth;
	public static int mScreenHeight;
	public static float mDensity = 1;
	public static float mRatio = 1;
	public static int mResolutionIndex = 0;

	// resources: mAddressType 0 = assets, 1 = internal storage (CFileResource.ADDRESS_TYPE_*)
	public static boolean mResExist = false;
	public static int mAddressType = 0;
	public static boolean isIntact = false;
	public static boolean mFirstCopy = false;

	// channel: 1/3 China Mobile billing and exit, 2 SMS, 4 Weibo share; mSim 2 = dual-mode SIM; mRemark = pay result
	public static int VISION_CODE = 1;
	public static int mSim = 0;
	public static int mRemark = 0;

	// device
	public static String Unique_Id = "";
	public static String mPhoneNumber = "";
	public static String mDeviceData = "";
	public static String mChanelId = "";
	public static int mCurVersionCode = 0;
	public static String mMacAddress = "";

	@Override
	public void onCreate() {
		super.onCreate();
		VISION_CODE = getResources().getInteger(R.integer.vision_code);
	}
}
