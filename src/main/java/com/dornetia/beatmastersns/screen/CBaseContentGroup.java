/*
 * Base class for a screen's content group, holding shared constants and layout tables and
 * forwarding lifecycle, key and message calls. The constructor stores the owning activity, takes
 * that activity's view group, and picks this screen's layout rows for the current resolution
 * index. The lifecycle hooks move the view group's GL layer through its status values when that
 * layer exists. Messages go out through a Handler that subclasses must supply. The static layout
 * tables are shared by every instance: each new group overwrites mContentGroupResolution, and
 * updateGlobalResultion sets mGlobalResolution for the whole app.
 */
package com.dornetia.beatmastersns.screen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.dornetia.beatmastersns.screen.glView.CGLBaseGroup;

/**
 * Subclasses must supply isNetworkNecessary and set mHandle; every other hook has a default that
 * does nothing or returns false.
 */
public abstract class CBaseContentGroup implements IMessageHandler
{
	/**
	 * Target of sendMessage; it is never assigned here, so a subclass must set it before any
	 * message is sent.
	 */
	protected Handler mHandle;
	/**
	 * WRAP_CONTENT and MATCH_PARENT carry the same values, -2 and -1, as Android's
	 * ViewGroup.LayoutParams constants of those names.
	 */
	public static final byte WRAP_CONTENT = -2;
	public static final byte MATCH_PARENT = -1;
	/**
	 * LAY_OUT_CENTER shares the value -1 with MATCH_PARENT, so the two cannot be told apart by
	 * value alone.
	 */
	public static final byte LAY_OUT_CENTER = -1;

	public static final int CONTE_LEFT_SECOND = 0;
	public static final int CONTE_RIGHT_SECOND = 1;
	
	/**
	 * Each CORD_ value is a row id in the layout tables below, and each row's position equals its
	 * id. For example, CORD_RIGHT_THIRD (3) selects row {3, 720, 0, 80, 480} in the 800x480 table.
	 */
	public static final int CORD_LEFT_THIRD = 1;
	public static final int CORD_MIDDLE_THIRD = 2;
	public static final int CORD_RIGHT_THIRD = 3;
	public static final int CORD_LEFT_SECOND = 4;
	public static final int CORD_RIGHT_SECOND = 5;
	public static final int CORD_MIDDLE_SECOND = 6;
	/**
	 * GL_BACKGROUND (0) and GL_BACKGROUND_RYTHEM (7) are also row ids. In every filled table they
	 * cover the full screen, such as {7, 0, 0, 800, 480}.
	 */
	public static final int GL_BACKGROUND = 0;
	public static final int GL_BACKGROUND_RYTHEM = 7;
	public static final int CORD_RANK_LEFT = 8;
	public static final int GL_CHARSET_VIEW_LEFT = 9;
	public static final int CORD_PHOTO_GRAPH = 10;
	public static final int CORD_NICK_NAME = 11;
	
	
	// message from 1000-...
	public static final int MSG_COMMON_BASE = 1000;
	/**
	 * Each message id is its group's base plus a small offset. Group bases are 1000 apart, so a
	 * new id must stay below the next base or it will share a value with another group's message.
	 */
	public static final int MSG_LOGIN_IN = MSG_COMMON_BASE + 1;
	public static final int MSG_COMMOM_ASYNC_FUNC = MSG_COMMON_BASE + 2;
	public static final int MSG_MISSION_FINISHED = MSG_COMMON_BASE + 3;
	public static final int MSG_MISSION_LOADING = MSG_COMMON_BASE + 4;

	public static final int MSG_REGISTER_LOGIN_BASE = 2000;
	public static final int MSG_REGISTER_SELECT_REGISTER = MSG_REGISTER_LOGIN_BASE + 1;
	public static final int MSG_REGISTER_SELECT_LOGIN = MSG_REGISTER_LOGIN_BASE + 2;
	public static final int MSG_PHOTO_EDIT = MSG_REGISTER_LOGIN_BASE + 3;
	public static final int MSG_ENTER_SELECT_PHOTO = MSG_REGISTER_LOGIN_BASE + 4;
	public static final int MSG_REGISTER_RETURN = MSG_REGISTER_LOGIN_BASE + 5;
	public static final int MSG_REGISTER_NEXT = MSG_REGISTER_LOGIN_BASE + 6;
	public static final int MSG_REGISTER_NAME_OK = MSG_REGISTER_LOGIN_BASE + 7;
	public static final int MSG_REGISTER_ACCOUNT_OK = MSG_REGISTER_LOGIN_BASE + 8;
	public static final int MSG_REGISTER_SIGNATURE_OK = MSG_REGISTER_LOGIN_BASE + 9;

	public static final int MSG_CLUB_BASE = 3000;
	public static final int MSG_CLUB_TABBAR_CHANGE = MSG_CLUB_BASE + 1;
	public static final int MSG_CLUB_LOBBY_SELECT_GENDER = MSG_CLUB_BASE + 2;
	public static final int MSG_CLUB_TABBAR_BACK = MSG_CLUB_BASE + 3;
	public static final int MSG_MESSAGEVIEW_EXPAND = MSG_CLUB_BASE + 4;
	public static final int MSG_CLUB_PLAYERHOME = MSG_CLUB_BASE + 5;
	public static final int MSG_CLUB_PLAYERHOME_GIFTSTORE = MSG_CLUB_BASE + 6;

	public static final int MSG_SHOP_BASE = 4000;
	public static final int MSG_SHOP_GOIN_SHOPCART = MSG_SHOP_BASE + 1;
	public static final int MSG_SHOP_SHOPCART_CHANGER = MSG_SHOP_BASE + 2;
	public static final int MSG_SHOP_WING_MAKEWING = MSG_SHOP_BASE + 3;
	public static final int MSG_SHOP_WING_LIST = MSG_SHOP_BASE + 4;
 

	public static final int MSG_MAINMENU_BASE = 5000;
	public static final int MSG_MAINMENU_ACTIVITY = MSG_MAINMENU_BASE + 1;
	public static final int MSG_MAINMENU_SOUND = MSG_MAINMENU_BASE + 2;
	public static final int MSG_MAINMENU_RANK = MSG_MAINMENU_BASE + 3;
	public static final int MSG_MAINMENU_ACHIEVEMENT = MSG_MAINMENU_BASE + 4;
	public static final int MSG_MAINMENU_ARENA = MSG_MAINMENU_BASE + 5;
	public static final int MSG_MAINMENU_ACCOUNT = MSG_MAINMENU_BASE + 6;
	public static final int MSG_MAINMENU_CLUB = MSG_MAINMENU_BASE + 7;
	public static final int MSG_MAINMENU_PRICTICE = MSG_MAINMENU_BASE + 8;
	public static final int MSG_MAINMENU_SHOP = MSG_MAINMENU_BASE + 9;
	public static final int MSG_MAINMENU_PROFILE = MSG_MAINMENU_BASE + 10;
	public static final int MSG_MAINMENU_MSG = MSG_MAINMENU_BASE + 11;
	public static final int MSG_MAINMENU_RETURN = MSG_MAINMENU_BASE + 12;
	public static final int MSG_MAINMENU_CHANGE = MSG_MAINMENU_BASE + 13;


	/**
	 * The group bases are not declared in numeric order: 10000 comes before 6000, 7000, 9000,
	 * 8000, 12000, 11000 and 13000.
	 */
	public static final int MSG_GAME_BASE = 10000;
	public static final int MSG_GAME_FIGHT_OVER = MSG_GAME_BASE + 1;
	public static final int MSG_GAME_INIT_OVER = MSG_GAME_BASE + 2;
	public static final int MSG_GAME_PAUSE2PLAY = MSG_GAME_BASE + 3;
	public static final int MSG_GAME_PLAY2PAUSE = MSG_GAME_BASE + 4;
	public static final int MSG_GAME_MUSIC_INIT_OVER = MSG_GAME_BASE + 5;
	public static final int MSG_GAME_PREBACK = MSG_GAME_BASE + 6;
	public static final int MSG_GAME_PAUSE = MSG_GAME_BASE + 7;
	public static final int MSG_GAME_RESUME = MSG_GAME_BASE + 8;
	
	
	public static final int MSG_PROFILE_BASE= 6000;
	public static final int MSG_PROFILE_CHANGE_TYPE= MSG_PROFILE_BASE+1;
	public static final int MSG_PROFILE_GET_WEAR= MSG_PROFILE_BASE+2;
	public static final int MSG_PROFILE_SHOOT= MSG_PROFILE_BASE+3;
	public static final int MSG_PROFILE_REPAIR_NAME= MSG_PROFILE_BASE+4;
	public static final int MSG_PROFILE_REPAIR_SIGNATURE= MSG_PROFILE_BASE+5;
	public static final int MSG_PROFILE_REPAIR_EMAIL= MSG_PROFILE_BASE+6;

	
	public static final int MSG_OPENGL_BASE = 7000;
	public static final int MSG_OPENGL_INIT_SUCCESS = MSG_OPENGL_BASE+1;
	/**
	 * These ids are literal values in the 70000s, not offsets of MSG_OPENGL_BASE, so they fall
	 * outside the 7000 to 7999 range that the base suggests.
	 */
	public static final int MSG_VALIDATE_BITMAP = 70002;
	public static final int MSG_OPENGL_RESUME = 70003;
	public static final int MSG_OPENGL_RESET = 70004;
	public static final int MSG_OPENGL_RESUME_START = 70005;
	public static final int MSG_OPENGL_RESUME_END = 70006;
	
	public static final int MSG_RANK_BASE = 9000;
	public static final int MSG_RANK_CHANGE_ROLE = MSG_RANK_BASE +1;
	
	public static final int MSG_MSG_BASE = 8000;
	public static final int MSG_MSG_GET_DETAIL_FIGHT = MSG_MSG_BASE + 1;
	public static final int MSG_MSG_FIGHT_DETAIL = MSG_MSG_BASE + 2;
	public static final int MSG_MSG_FIGHT_RETURN = MSG_MSG_BASE + 3;
	public static final int MSG_MSG_BIGIN_FIGHT = MSG_MSG_BASE + 4;
	public static final int MSG_MSG_ADD_TAR = MSG_MSG_BASE + 5;
	public static final int MSG_MSG_FIGHT_OVER = MSG_MSG_BASE + 6;
	public static final int MSG_MSG_FIGHT_OVER_OK = MSG_MSG_BASE + 7;
	public static final int MSG_MSG_FIGHT_OVER_REPLAY = MSG_MSG_BASE + 8;
	public static final int MSG_MSG_FIGHT_CONTINUE = MSG_MSG_BASE + 9;
	public static final int MSG_MSG_FIGHT_GIVEUP = MSG_MSG_BASE + 10;
	
	public static final int MSG_PUPOLARITY_BASE= 12000;
	public static final int MSG_PUPOLARITY_SINA_WEB= MSG_PUPOLARITY_BASE +1;
	public static final int MSG_PUPOLARITY_SONG_LSIT = MSG_PUPOLARITY_BASE +2;
	public static final int MSG_PUPOLARITY_RETURN = MSG_PUPOLARITY_BASE +3;
	public static final int MSG_PUPOLARITY_PLAY_BEGIN = MSG_PUPOLARITY_BASE +4;
	public static final int MSG_PUPOLARITY_PLAY_EXIT = MSG_PUPOLARITY_BASE +5;
	public static final int MSG_PUPOLARITY_PLAY_REPLAY = MSG_PUPOLARITY_BASE +6;
	public static final int MSG_PUPOLARITY_PLAY_CONTINUE = MSG_PUPOLARITY_BASE +7;
	public static final int MSG_PUPOLARITY_PLAY_SHARE = MSG_PUPOLARITY_BASE +8;
	public static final int MSG_PUPOLARITY_SONG_SELECTED = MSG_PUPOLARITY_BASE +9;
	public static final int MSG_PUPOLARITY_SONG_UNLOCK = MSG_PUPOLARITY_BASE +10;
	public static final int MSG_PUPOLARITY_SEND_UNLOCK = MSG_PUPOLARITY_BASE +11;
	public static final int MSG_PUPOLARITY_DETAIL_UNLOCK = MSG_PUPOLARITY_BASE +12;
	public static final int MSG_PUPOLARITY_LOADING = MSG_PUPOLARITY_BASE +13;
	public static final int MSG_PUPOLARITY_PLAYPREMUSIC = MSG_PUPOLARITY_BASE +14;
	
	public static final int MSG_PRACTICE_BASE= 11000;
	public static final int MSG_PRACTICE_GAME_CONTINUE = MSG_PRACTICE_BASE +1;
	public static final int MSG_PRACTICE_GAME_REPLAY= MSG_PRACTICE_BASE +2;
	public static final int MSG_PRACTICE_GAME_EXIT= MSG_PRACTICE_BASE +3;
	public static final int MSG_PRACTICE_GAME_COMPLETE_SHARE = MSG_PRACTICE_BASE +4;
	public static final int MSG_PRACTICE_GAME_COMPLETE_BACK = MSG_PRACTICE_BASE +5;
	public static final int MSG_PRACTICE_GAME_SHARE = MSG_PRACTICE_BASE +6;
	public static final int MSG_PRACTICE_GAME_ENTER= MSG_PRACTICE_BASE +7;
	public static final int MSG_PRACTICE_GAME_LOGIN = MSG_PRACTICE_BASE +8;
	public static final int MSG_PRACTICE_GAME_REGISTER = MSG_PRACTICE_BASE +9;
	public static final int MSG_PRACTICE_GAME_SELECT = MSG_PRACTICE_BASE +10;

	public static final int MSG_SHARE_BASE= 13000;
	public static final int MSG_SHARE_CANCEL = MSG_SHARE_BASE + 1;
	public static final int MSG_SHARE_COMPLETE = MSG_SHARE_BASE + 2;
	
	/**
	 * Copied from the activity in the constructor. The lifecycle methods read its mGLLayer on each
	 * call and skip all GL work when that layer is null.
	 */
	protected CBaseViewGroup mViewGroup;
	protected boolean mBAfterRestart = false;
	
	public CBaseActivity mCMainActivity;

	public int mCurStage = 0;

	public boolean isFocus = false;
	
	
	/**
	 * The activity must be assigned before its mViewGroup is read, and the activity's view group
	 * must already exist. Because updateCurrentResolution runs inside this constructor, an
	 * override of it in a subclass runs before that subclass's own field initializers.
	 */
	public CBaseContentGroup(CBaseActivity _mCMainActivity,
			int[][][] _content_resolution_list)
	{
		mCMainActivity = _mCMainActivity;
		mViewGroup = mCMainActivity.mViewGroup;
		updateCurrentResolution(_content_resolution_list);
	}
	
	/**
	 * Each concrete screen reports through this whether it needs the network.
	 */
	public abstract boolean isNetworkNecessary();
	/**
	 * Sets the GL layer status to 1 and does nothing when no GL layer is attached.
	 */
	public void onStart()
	{
		if( mViewGroup.mGLLayer!= null)
		{
			mViewGroup.mGLLayer.setStatus(1);
		}
	}
	
	public void onRestart()
	{
		CGLBaseGroup mGLLayer = mViewGroup.mGLLayer;
	}
	
	/**
	 * The GL layer's onResume runs first, and only then is its status set to GL_STATUS_PRE_RESUME,
	 * so the status change follows the layer's own resume work.
	 */
	public void onResume()
	{
		CGLBaseGroup mGLLayer = mViewGroup.mGLLayer;
		if (mGLLayer != null)
		{
			mGLLayer.onResume();
			mGLLayer.setStatus(CGLBaseGroup.GL_STATUS_PRE_RESUME);
		}
	}

	/**
	 * Puts the GL layer into GL_STATUS_SUPPEND. The first log line is always written, while the
	 * second appears only when a layer existed.
	 */
	public void onPause()
	{
		Log.v("opengl", "before onPause");
		if (mViewGroup.mGLLayer != null)
		{
			mViewGroup.mGLLayer.setStatus(CGLBaseGroup.GL_STATUS_SUPPEND);
			Log.v("opengl", "after onPause");
		}

	}

	public void onStop()
	{
	}

	public void onDestory()
	{
	}

	/**
	 * Each key hook returns false, which in Android means the event is not consumed and default
	 * handling goes on. A subclass overrides a hook to claim its keys.
	 */
	public boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	public void showAnnouncement( Object _view)
	{
		
	}
	
	public CBaseViewGroup getViewGroup()
	{
		return mViewGroup;
	}
	
	/**
	 * Only a stack trace is printed when mHandle is null; the call that follows still uses
	 * mHandle, so the handler must be set before any message is sent.
	 */
	@Override
	public void sendMessage(Message _msg)
	{
		if( mHandle== null)
		{
			Exception e = new Exception("mHandle is null");
			e.printStackTrace();
		}
		mHandle.sendMessage(_msg);
	}
	
	/**
	 * Picks the row set for BeatMasterSNSApp.mResolutionIndex from the given table. A null table
	 * leaves the earlier static value in place. An index past the table's end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected void updateCurrentResolution(int[][][] _content_resolution)
	{
		int resolution_index = BeatMasterSNSApp.mResolutionIndex;
		if( _content_resolution!= null)
			mContentGroupResolution = _content_resolution[resolution_index];
	}
	
	
	/**
	 * Static, so it holds whatever layout rows the most recently built content group chose, for
	 * all instances.
	 */
	public static int[][] mContentGroupResolution;
	/**
	 * Rows in each table read {id, x, y, width, height}, while ids 10 and 11 have only {id, x, y},
	 * so code must check their length before reading width. Table 0 is computed from the screen
	 * size once, when the class is first initialized, and later changes to the screen size do not
	 * update it. With an 800 pixel width, integer division gives 800*3/10 = 240, 800*3/5 = 480,
	 * 800*9/10 = 720 and 800/10 = 80, which matches table 1. Tables 3, 4 and 6 are empty.
	 */
	public static int[][] mGlobalResolution;
	// each entry: {id, x, y, width, height}
	public static int[][][] global_resultion_list = new int[][][]{
		{
			{0, 0, 0, BeatMasterSNSApp.mScreenWidth, BeatMasterSNSApp.mScreenHeight}, // background
			{1, 0, 0, BeatMasterSNSApp.mScreenWidth*3/10, BeatMasterSNSApp.mScreenHeight },
			{2, BeatMasterSNSApp.mScreenWidth*3/10, 0, BeatMasterSNSApp.mScreenWidth*3/5, BeatMasterSNSApp.mScreenHeight },
			{3, BeatMasterSNSApp.mScreenWidth*9/10, 0, BeatMasterSNSApp.mScreenWidth/10 , BeatMasterSNSApp.mScreenHeight},
			{4, 0, 0, BeatMasterSNSApp.mScreenWidth*9/10, BeatMasterSNSApp.mScreenHeight},
			{5, BeatMasterSNSApp.mScreenWidth*9/10, 0, BeatMasterSNSApp.mScreenWidth/10 , BeatMasterSNSApp.mScreenHeight},
			{6, BeatMasterSNSApp.mScreenWidth*3/10, 0, BeatMasterSNSApp.mScreenWidth*3/5, BeatMasterSNSApp.mScreenHeight },
			{7, 0, 0, BeatMasterSNSApp.mScreenWidth, BeatMasterSNSApp.mScreenHeight },
			{8, BeatMasterSNSApp.mScreenWidth*3/5, 0, BeatMasterSNSApp.mScreenWidth*3/10, BeatMasterSNSApp.mScreenHeight },
			{9, 0, 0, BeatMasterSNSApp.mScreenWidth*3/10, BeatMasterSNSApp.mScreenHeight },
			
			{10, -1, -1 }, // photograph
			{11, -1, 66 } // nickname
			
		},
		{
			{0, 0, 0, 800, 480 }, // background
			{1, 0, 0, 240, 480 },
			{2, 240, 0, 480 , 480},
			{3, 720, 0, 80 , 480},
			{4, 0, 0, 720,  480},
			{5, 720, 0, 80 , 480},
			{6, 240, 0, 480 , 480},
			{7, 0, 0, 800,  480},
			{8, 480, 0, 240, 480 },
			{9, 0, 0, 240, 480 },
			{10, -1, -1 }, // photograph
			{11, -1, 66 } // nickname
		},

		{
			{0, 0, 0, 854, 480 }, // background
			{1, 0, 0, 256, 480 },
			{2, 256, 0, 512 , 480},
			{3, 768, 0, 84 , 480},
			{4, 0, 0, 768,  480},
			{5, 768, 0, 84 , 480},
			{6, 256, 0, 512 , 480},
			{7, 0, 0, 854,  480},
			{8, 480, 0, 256, 480 },
			{9, 0, 0, 256, 480 },
			{10, -1, -1 }, // photograph
			{11, -1, 66 } // nickname
		},
		{

		},
		{

		},
		{
			{0, 0, 0, 1280, 720 }, // background
			{1, 0, 0, 351, 720 },
			{2, 351, 0, 797 , 720},
			{3, 1148, 0, 132 , 720},
			{4, 0, 0, 1148,  720},
			{5, 1148, 0, 132 , 720},
			{6, 380, 0, 760 , 720},
			{7, 0, 0, 1280,  720},
			{8, 760, 0, 380, 720 },
			{9, 0, 0, 350, 525},
			{10, -1, -1 }, // photograph
			{11, -1, 100 } // nickname
		},
		{

		},
		{
			{0, 0, 0, 1280, 800 }, // background
			{1, 0, 0, 351, 800 },
			{2, 351, 0, 797 , 800},
			{3, 1148, 0, 132 , 800},
			{4, 0, 0, 1148,  800},
			{5, 1148, 0, 132 , 800},
			{6, 380, 0, 760 , 800},
			{7, 0, 0, 1280,  800},
			{8, 760, 0, 380, 800 },
			{9, 0, 0, 350, 525},
			{10, -1, -1 }, // photograph
			{11, -1, 100 } // nickname
		},
		{
			{0, 0, 0, 1920, 1080 }, // background
			{1, 0, 0, 526, 1080 },
			{2, 526, 0, 1196 , 1080},
			{3, 1722, 0, 198 , 1080},
			{4, 0, 0, 1722,  1080},
			{5, 1722, 0, 198 , 1080},
			{6, 570, 0, 1140 , 1080},
			{7, 0, 0, 1920,  1080},
			{8, 1140, 0, 570, 1080 },
			{9, 0, 0, 350, 525},
			{10, -1, -1 }, // photograph
			{11, -1, 100 } // nickname
		},
		{
			{0, 0, 0, 960, 540 }, // background
			{1, 0, 0, 320, 540 },
			{2, 320, 0, 480 , 540},
			{3, 1148, 0, 132 , 540},
			{4, 0, 0, 1148,  540},
			{5, 1148, 0, 132 , 540},
			{6, 380, 0, 760 , 540},
			{7, 0, 0, 1280,  540},
			{8, 760, 0, 380, 540 },
			{9, 0, 0, 350, 525},
			{10, -1, -1 }, // photograph
			{11, -1, 100 } // nickname
			
		},


		{
			{0, 0, 0, 1184, 800 }, // background
			{1, 0, 0, 320, 800 },
			{2, 320, 0, 480 , 800},
			{3, 1148, 0, 132 , 800},
			{4, 0, 0, 1148,  800},
			{5, 1148, 0, 132 , 800},
			{6, 380, 0, 760 , 800},
			{7, 0, 0, 1280,  800},
			{8, 760, 0, 380, 800 },
			{9, 0, 0, 350, 525},
			{10, -1, -1 }, // photograph
			{11, -1, 100 } // nickname
		},

		{
			{0, 0, 0, 1280, 736 }, // background
			{1, 0, 0, 320, 736 },
			{2, 320, 0, 480 , 736},
			{3, 1148, 0, 132 , 736},
			{4, 0, 0, 1148,  736},
			{5, 1148, 0, 132 , 736},
			{6, 380, 0, 760 , 736},
			{7, 0, 0, 1280,  736},
			{8, 760, 0, 380, 736 },
			{9, 0, 0, 350, 525},
			{10, -1, -1 }, // photograph
			{11, -1, 100 } // nickname
		},

	};
	
	/**
	 * Each row holds only {id, x}, with a y of 0, for ids 1 to 3. The class does not read this
	 * table itself.
	 */
	public static int[][] global_1080p = new int[][]{
		
	{1, 0, 0},
	{2, 200, 0},
	{3, 900, 0},
	};
	
	/**
	 * Sets the shared global rows from the app's resolution index. Index 3, 4 or 6 gives an empty
	 * array, so indexing into it afterward throws. This should be called after
	 * BeatMasterSNSApp.mResolutionIndex is set.
	 */
	public static void updateGlobalResultion()
	{
		mGlobalResolution = global_resultion_list[BeatMasterSNSApp.mResolutionIndex];
	}
}
