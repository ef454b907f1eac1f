/*
 * The launcher activity. It records the screen and device data in BeatMasterSNSApp, installs the
 * view group and pushes the first content onto a ContentStack. Lifecycle calls, key presses and
 * messages are forwarded to whichever content is on top of the stack. A receiver for screen-off
 * and user-present broadcasts lives from onCreate to onDestroy, and the resume and stop broadcasts
 * are sent after the content has handled those events.
 */
package com.dornetia.beatmastersns.screen;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.dornetia.beatmastersns.screen.glView.CGLGameLayer;
import com.dornetia.beatmastersns.util.ContentStack;

import java.util.ArrayList;

/** The launcher activity: hosts the CBaseViewGroup and the CPopularizeGroup content. */
public class StandAloneActivity extends CBaseActivity {
	/** Temporary files (snapshots, downloads) deleted when the activity pauses. */
	public static ArrayList<String> deletePaths = new ArrayList<String>();
	/** Broadcast when the activity stops / resumes. */
	public static final String BROADCAST_ACTION_ONSTOP = "com.dornetia.beatmastersns.ACTION_ONSTOP";
	public static final String BROADCAST_ACTION_RESUME = "com.dornetia.beatmastersns.ACTION_RESUME";

	ContentStack mContentStack = new ContentStack();
	private ScreenStateReceiver mScreenStateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the content groups compute their layouts from the screen size when their classes load: set it first
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Taking the larger side as the width stores landscape values whatever the current
		// orientation. For example, 720x1280 gives width 1280, height 720 and ratio about 1.78.
		BeatMasterSNSApp.mScreenWidth = Math.max(dm.widthPixels, dm.heightPixels);
		BeatMasterSNSApp.mScreenHeight = Math.min(dm.widthPixels, dm.heightPixels);
		BeatMasterSNSApp.mDensity = dm.density;
		BeatMasterSNSApp.mRatio = (float) BeatMasterSNSApp.mScreenWidth / BeatMasterSNSApp.mScreenHeight;
		BeatMasterSNSApp.mResolutionIndex = 0;
		BeatMasterSNSApp.Unique_Id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		BeatMasterSNSApp.mDeviceData = Build.MODEL;
		try {
			// If the package lookup fails, the version code stays at its earlier value, which is 0
			// at start.
			BeatMasterSNSApp.mCurVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		mViewGroup = new CBaseViewGroup(this);
		setContentView(mViewGroup);
		mContentStack.push(new CPopularizeGroup(this));

		// These actions are delivered only to a receiver registered at run time. The receiver is
		// unregistered in onDestroy before the content is popped.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mScreenStateReceiver = new ScreenStateReceiver(this);
		registerReceiver(mScreenStateReceiver, filter);
	}

	/** Creates the game layer, hands it the content as its handler and starts the GL view. */
	public void initGLLayer() {
		// The cast requires the content on top of the stack to be a CPopularizeGroup. The layer
		// and the content get references to each other before the GL view starts.
		CPopularizeGroup content = (CPopularizeGroup) mContentStack.getCurrentContent();
		CGLGameLayer layer = new CGLGameLayer();
		layer.setHandler(content);
		content.setGameLayer(layer);
		mViewGroup.startGLLayer();
	}

	boolean isLocked() {
		return mViewGroup.isSleep;
	}

	void onScreenOff() {
		mViewGroup.isSleep = true;
		mContentStack.getCurrentContent().onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mContentStack.getCurrentContent().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mContentStack.getCurrentContent().onResume();
		sendBroadcast(new Intent(BROADCAST_ACTION_RESUME));
	}

	@Override
	protected void onPause() {
		super.onPause();
		mContentStack.getCurrentContent().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mContentStack.getCurrentContent().onStop();
		sendBroadcast(new Intent(BROADCAST_ACTION_ONSTOP));
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops the receiver from calling into content that
		// is being torn down.
		unregisterReceiver(mScreenStateReceiver);
		mContentStack.pop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		mContentStack.getCurrentContent().onKeyDown(keyCode, event);
		// The content sees every key first. Back is then reported as handled, so the default back
		// action does not run, while other keys still reach the activity.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void sendMessage(Message _msg) {
		mContentStack.getCurrentContent().sendMessage(_msg);
	}
}
