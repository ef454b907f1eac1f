/*
 * Base for game screens that share a GameLayout taken from the host activity. Placement rows come
 * from per-resolution tables indexed by BeatMasterSNSApp.mResolutionIndex: loadLayouts picks a row
 * set from layoutTable, and each constructor stores the row set its subclass passes in. Both
 * results are held in static fields, so the last loadLayouts call or the last screen built decides
 * what every screen sees. Key, result and lifecycle hooks are empty or minimal defaults for
 * subclasses to override. Messages are forwarded to a Handler that a subclass provides.
 */
package com.dornetia.beatmastersns.screen;

import android.util.Log;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import com.dornetia.beatmastersns.screen.glView.CGLBaseGroup;

public abstract class AbstractScreen implements MessageCallback {

	// One layout table per resolution; each row is {id, left, top, width, height}
	// or {id, left, top} where -1 means centered.
	public static int [][][] layoutTable = {
		{
			{0, 0, 0, BeatMasterSNSApp.mScreenWidth, BeatMasterSNSApp.mScreenHeight},
			{1, 0, 0, BeatMasterSNSApp.mScreenWidth * 3 / 10, BeatMasterSNSApp.mScreenHeight},
			{2, BeatMasterSNSApp.mScreenWidth * 3 / 10, 0, BeatMasterSNSApp.mScreenWidth * 3 / 5, BeatMasterSNSApp.mScreenHeight},
			{3, BeatMasterSNSApp.mScreenWidth * 9 / 10, 0, BeatMasterSNSApp.mScreenWidth / 10, BeatMasterSNSApp.mScreenHeight},
			{4, 0, 0, BeatMasterSNSApp.mScreenWidth * 9 / 10, BeatMasterSNSApp.mScreenHeight},
			{5, BeatMasterSNSApp.mScreenWidth * 9 / 10, 0, BeatMasterSNSApp.mScreenWidth / 10, BeatMasterSNSApp.mScreenHeight},
			{6, BeatMasterSNSApp.mScreenWidth * 3 / 10, 0, BeatMasterSNSApp.mScreenWidth * 3 / 5, BeatMasterSNSApp.mScreenHeight},
			{7, 0, 0, BeatMasterSNSApp.mScreenWidth, BeatMasterSNSApp.mScreenHeight},
			{8, BeatMasterSNSApp.mScreenWidth * 3 / 5, 0, BeatMasterSNSApp.mScreenWidth * 3 / 10, BeatMasterSNSApp.mScreenHeight},
			{9, 0, 0, BeatMasterSNSApp.mScreenWidth * 3 / 10, BeatMasterSNSApp.mScreenHeight},
			{10, -1, -1},
			{11, -1, 66},
		},
		{
			{0, 0, 0, 800, 480},
			{1, 0, 0, 240, 480},
			{2, 240, 0, 480, 480},
			{3, 720, 0, 80, 480},
			{4, 0, 0, 720, 480},
			{5, 720, 0, 80, 480},
			{6, 240, 0, 480, 480},
			{7, 0, 0, 800, 480},
			{8, 480, 0, 240, 480},
			{9, 0, 0, 240, 480},
			{10, -1, -1},
			{11, -1, 66},
		},
		{
			{0, 0, 0, 854, 480},
			{1, 0, 0, 256, 480},
			{2, 256, 0, 512, 480},
			{3, 768, 0, 84, 480},
			{4, 0, 0, 768, 480},
			{5, 768, 0, 84, 480},
			{6, 256, 0, 512, 480},
			{7, 0, 0, 854, 480},
			{8, 480, 0, 256, 480},
			{9, 0, 0, 256, 480},
			{10, -1, -1},
			{11, -1, 66},
		},
		{},
		{},
		{
			{0, 0, 0, 1280, 720},
			{1, 0, 0, 351, 720},
			{2, 351, 0, 797, 720},
			{3, 1148, 0, 132, 720},
			{4, 0, 0, 1148, 720},
			{5, 1148, 0, 132, 720},
			{6, 380, 0, 760, 720},
			{7, 0, 0, 1280, 720},
			{8, 760, 0, 380, 720},
			{9, 0, 0, 350, 525},
			{10, -1, -1},
			{11, -1, 100},
		},
		{},
		{
			{0, 0, 0, 1280, 800},
			{1, 0, 0, 351, 800},
			{2, 351, 0, 797, 800},
			{3, 1148, 0, 132, 800},
			{4, 0, 0, 1148, 800},
			{5, 1148, 0, 132, 800},
			{6, 380, 0, 760, 800},
			{7, 0, 0, 1280, 800},
			{8, 760, 0, 380, 800},
			{9, 0, 0, 350, 525},
			{10, -1, -1},
			{11, -1, 100},
		},
		{
			{0, 0, 0, 1920, 1080},
			{1, 0, 0, 526, 1080},
			{2, 526, 0, 1196, 1080},
			{3, 1722, 0, 198, 1080},
			{4, 0, 0, 1722, 1080},
			{5, 1722, 0, 198, 1080},
			{6, 570, 0, 1140, 1080},
			{7, 0, 0, 1920, 1080},
			{8, 1140, 0, 570, 1080},
			{9, 0, 0, 350, 525},
			{10, -1, -1},
			{11, -1, 100},
		},
		{
			{0, 0, 0, 960, 540},
			{1, 0, 0, 320, 540},
			{2, 320, 0, 480, 540},
			{3, 1148, 0, 132, 540},
			{4, 0, 0, 1148, 540},
			{5, 1148, 0, 132, 540},
			{6, 380, 0, 760, 540},
			{7, 0, 0, 1280, 540},
			{8, 760, 0, 380, 540},
			{9, 0, 0, 350, 525},
			{10, -1, -1},
			{11, -1, 100},
		},
		{
			{0, 0, 0, 1184, 800},
			{1, 0, 0, 320, 800},
			{2, 320, 0, 480, 800},
			{3, 1148, 0, 132, 800},
			{4, 0, 0, 1148, 800},
			{5, 1148, 0, 132, 800},
			{6, 380, 0, 760, 800},
			{7, 0, 0, 1280, 800},
			{8, 760, 0, 380, 800},
			{9, 0, 0, 350, 525},
			{10, -1, -1},
			{11, -1, 100},
		},
		{
			{0, 0, 0, 1280, 736},
			{1, 0, 0, 320, 736},
			{2, 320, 0, 480, 736},
			{3, 1148, 0, 132, 736},
			{4, 0, 0, 1148, 736},
			{5, 1148, 0, 132, 736},
			{6, 380, 0, 760, 736},
			{7, 0, 0, 1280, 736},
			{8, 760, 0, 380, 736},
			{9, 0, 0, 350, 525},
			{10, -1, -1},
			{11, -1, 100},
		},
	};

	public static int [][] stepTable = {
		{1, 0, 0},
		{2, 200, 0},
		{3, 900, 0},
	};


	/**
	 * layoutSettings holds the row set chosen by setLayouts and currentViewLayouts the one chosen
	 * by loadLayouts; being static, each is shared by all screens.
	 */
	public static int[][] layoutSettings, currentViewLayouts;
	public StandAloneActivity host;
	protected Handler handler;
	
	/**
	 * Taken from the host's view group in the constructor, which casts it, so that group must
	 * already exist and be a GameLayout or a ClassCastException is thrown.
	 */
	protected GameLayout layer;

	public int status = 0;
	public boolean active = false;

    protected boolean initialized = false;
	
	public AbstractScreen(StandAloneActivity host, int[][][] layouts)
	{	
		this.host = host;
		layer = (GameLayout) this.host.mViewGroup;
		
		setLayouts(layouts);
	}

	/**
	 * Row set 0 is computed from the screen size when this class is first initialized, so that
	 * size must be set by then; a width of 800 gives 240, 480, 720 and 80, the same as set 1.
	 * Indices 3, 4 and 6 hold empty sets.
	 */
	public static void loadLayouts()
	{
		currentViewLayouts = layoutTable[BeatMasterSNSApp.mResolutionIndex];
	}
	
	/**
	 * Does nothing until startGLLayer has created the GL group; the resume path in LayoutHandler
	 * also sets status 1, after resizing.
	 */
	public void activateLayer()
	{
		if (layer.glLayer != null)
		{
			layer.glLayer.setStatus(1);
		}
	}
	
	/**
	 * Returning false leaves the key unconsumed; subclasses override this to handle keys.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	}
	
	/**
	 * A null argument keeps the previous static layoutSettings. Otherwise the set for the current
	 * resolution replaces it for all screens, and a resolution index past the end of layouts
	 * throws.
	 */
	protected void setLayouts(int [][][] layouts)
	{
		int resolution = BeatMasterSNSApp.mResolutionIndex;
		
		if (layouts != null)
		{
			layoutSettings = layouts[resolution];
		}
	}

	public void onShow()
	{
		CGLBaseGroup glLayer = layer.glLayer;
	}

	public void onHide()
	{
		CGLBaseGroup glLayer = layer.glLayer;
	}

	/**
	 * The second log line is written only when the GL group exists.
	 */
	public void onPause()
	{
		Log.v("opengl", "before onPause");
		
		if (layer.glLayer != null)
		{
			Log.v("opengl", "after onPause");
		}
	}

	public void onDispose()
	{
	}

	/**
	 * This class never assigns handler, so a subclass must set it; when it is null a stack trace
	 * is printed first.
	 */
	@Override
	public void handle(Message msg) {
		if (handler == null)
		{
			(new Exception("mHandle is null")).printStackTrace();
		}
		handler.sendMessage(msg);
	}

}
