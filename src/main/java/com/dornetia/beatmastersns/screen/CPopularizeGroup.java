/*
 * Runs the song-practice screen group as a stage machine: each message passed to sendMessage is
 * handled at once by doHandleMessage and then handed to the base class, while the Handler built in
 * createHandler handles the game-layer, loading and preview messages that reach mHandle. Screens
 * change by calling leaveStage, which removes or hides the views of the current mCurStage, and
 * then enterStage, which builds or shows the views of the next stage. Startup leaves the loading
 * stage only when both the data load (mIsLoadOver) and the game-layer init (mIsInitOver) are done,
 * and whichever finishes last makes the move. Song picks queue background loads in
 * mBgLoadingBuffer so that only the newest pick is loaded next, and a play request made during a
 * load waits through mPlayed. Back-key presses map to a per-stage action in doReturn.
 */
package com.dornetia.beatmastersns.screen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.cmgame.billing.api.GameInterface;

import com.google.android.vending.expansion.downloader.Helpers;
import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.asyncmission.EMissionStatus;
import com.dornetia.beatmastersns.common.AdInfo;
import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.common.CManagedMission;
import com.dornetia.beatmastersns.common.CUpdateData;
import com.dornetia.beatmastersns.common.CUserInfo;
import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.model.CAdListManager;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.glView.CGLGameLayer;
import com.dornetia.beatmastersns.screen.view.CDialogViewUnlockSong;
import com.dornetia.beatmastersns.screen.view.CMainSurfaceView;
import com.dornetia.beatmastersns.screen.view.CPopuCViewPause;
import com.dornetia.beatmastersns.screen.view.CPopuLoginIn;
import com.dornetia.beatmastersns.screen.view.CPopuPracticeGameCompleteView;
import com.dornetia.beatmastersns.screen.view.CPopuRegister;
import com.dornetia.beatmastersns.screen.view.CPopularityTitle;
import com.dornetia.beatmastersns.screen.view.CShareScoreComponent;
import com.dornetia.beatmastersns.screen.view.PopuCSongDetail;
import com.dornetia.beatmastersns.screen.view.PopuCViewPraList;
import com.dornetia.beatmastersns.screen.view.PopularityMainView;
import com.dornetia.beatmastersns.screen.view.LoginSelectView;
import com.dornetia.beatmastersns.screen.view.popuCMainLogo;
import com.dornetia.beatmastersns.util.AccessTokenKeeper;
import com.dornetia.beatmastersns.util.Logger;
import com.dornetia.beatmastersns.util.Tools;
import com.dornetia.games.beatmasterpad.CDownloaderActivity;
import com.dornetia.games.beatmasterpad.R;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the game layer and the progress flags static, so other classes and later instances read
 * and write the same values; the current stage lives in the inherited mCurStage.
 */
public class CPopularizeGroup extends CBaseContentGroup
{
	/**
	 * 日志标签
	 */
	public final static String log = "CPopularizeGroup";
	/**
	 * 全屏
	 */
	public static final int CORD_FULL_SCREEN = 0;
	/**
	 * 左侧区域
	 */
	public static final int CORD_LEFT_SECOND = 1;
	/**
	 * 右侧区域
	 */
	public static final int CORD_RIGHT_SECOND = 2;
	/**
	 * 顶部区域
	 */
	public static final int CORD_TOP_SECOND = 3;
	/**
	 * 元素区域划分表
	 */
	public static int[][][] mResolution = new int[][][]
	{
		{
			//全屏
			{CORD_FULL_SCREEN, 0, 0, BeatMasterSNSApp.mScreenWidth, BeatMasterSNSApp.mScreenHeight},
			//左侧
			{CORD_LEFT_SECOND, 0 * BeatMasterSNSApp.mScreenWidth / 3, 0 * BeatMasterSNSApp.mScreenHeight / 3, BeatMasterSNSApp.mScreenWidth / 3, BeatMasterSNSApp.mScreenHeight},
			//右侧
			{CORD_RIGHT_SECOND, 1 * BeatMasterSNSApp.mScreenWidth / 3, 1 * BeatMasterSNSApp.mScreenHeight / 12, BeatMasterSNSApp.mScreenWidth * 2 / 3, BeatMasterSNSApp.mScreenHeight},
			//顶部
			{CORD_TOP_SECOND, 0, 0, BeatMasterSNSApp.mScreenWidth, BeatMasterSNSApp.mScreenHeight},
		}
	};
	/**
	 * 界面显示索引，标明玩家当前停留的界面
	 */
	public static final int STAGE_MAIN_LOADING = 0;
	/**
	 * Value 3 is not used; STAGE_SONG_PLAYING and STAGE_SONG_SHARE have no case in enterStage or
	 * leaveStage, so their views are managed by the message handlers instead.
	 */
	public static final int STAGE_MAIN_COVER = 1;	
	public static final int STAGE_SONG_LIST = 2;
	public static final int STAGE_SONG_PLAYING = 4;
	public static final int STAGE_SONG_PAUSE = 5;
	public static final int STAGE_SONG_SCORE = 6;
	public static final int STAGE_SONG_SHARE = 7;
	public static final int STAGE_SONG_REGISTER = 8;
	public static final int STAGE_SONG_SELECT = 9;
	public static final int STAGE_SONG_LOGIN = 10;
	/**
	 * Assets folder that createArrayList lists when the database returns no entries; each fallback
	 * entry path is this folder, a slash and the file name.
	 */
	public static final String mMusicPath = "temperary";
	/**
	 * 视图初始化判定
	 */
	public static boolean mIsInitOver = false;
	/**
	 * 数据初始化判定
	 */
	public static boolean mIsLoadOver = false;
	/**
	 * 数据加载优先级队列
	 */
	protected LinkedList<PopuCDataSong> mBgLoadingBuffer;
	/**
	 * Start time in milliseconds, assigned outside this class; loadList subtracts it from the
	 * current time only to log how long creation took.
	 */
	public static long pre;
	/**
	 * 加载背景状态
	 */
	protected boolean mIsLoadingBkg;
	/**
	 * Set when a play request arrives before the background load or the game-layer init has
	 * finished, so the matching completion message starts play; entering the song list clears it.
	 */
	public static boolean mPlayed;
	/**
	 * 解锁歌曲对话框
	 */
	protected CDialogViewUnlockSong mDialog;
	
	/**
	 * User read just before the cover stage is entered; its mUID goes to the cover view, or null
	 * is passed when no user is returned.
	 */
	protected CUserInfo mName;
	
	/**
	 * 主要游戏逻辑类型
	 */
	public static CGLGameLayer gameLayer;
	
	/**
	 * List shown on the cover; createArrayList replaces it each time it runs, on cover entry, on
	 * loading and on resume.
	 */
	public ArrayList<AdInfo> mArrayList;
	/**
	 * Song of the last play request that got past the background-load check; MSG_GAME_INIT_OVER
	 * plays it when the game-layer init finishes after the request.
	 */
	private PopuCDataSong mCurPlaySong;
	private boolean isComplete = true;
	
	/**
	 * The load queue must exist before createHandler runs, because handler cases synchronize on
	 * it.
	 */
	public CPopularizeGroup(CBaseActivity _mCMainActivity)
	{
		super(_mCMainActivity, mResolution);
		
		Log.i("msg_a", "gouzao");
		/**
		 * 数据加载优先级队列
		 */
		mBgLoadingBuffer = new LinkedList<PopuCDataSong>();
		/**
		 * 创建界面控制器
		 */
		createHandler();
	}
	/**
	 * 创建列表
	 */
	private void createArrayList() 
	{
		
		// Starts from the database list; only when that list is empty does it add one entry per
		// file in the assets folder, numbering ids and click types from 1 in listing order, e.g.
		// files a.mp3 and b.mp3 give ids 1 and 2 with paths temperary/a.mp3 and temperary/b.mp3.
		mArrayList = CDataManager.mAdListManager.getDBdata();
		int size = mArrayList.size();
		try {
			if(size <= 0)
			{
				String[] list = CDataManager.mResource.getAssets().list("temperary");
				int i = 0;
				for(String p : list)
				{
					AdInfo f = new AdInfo();
					f.mResourceId = i+1;
					f.mAddressType = CFileResource.ADDRESS_TYPE_ASSETS;
					f.mIsTemperary = true;
					f.mIsDownLoad = true;
					f.mPath = mMusicPath+"/"+p;
					f.click_type = (i+1);
					mArrayList.add(f);
					i++;
				}
			}
		} catch (IOException e) 
		{
			// A failed asset listing leaves mArrayList exactly as the database returned it.
			e.printStackTrace();
		}
	}
	/**
	 * 跳转到初始加载界面
	 */
	private void enterMainStage()
	{
		enterStage(STAGE_MAIN_LOADING);
	}
	
	private void createHandler()
	{
		// These cases run when a message reaches mHandle, including the delayed preview messages
		// posted with sendMessageDelayed, which never pass through doHandleMessage.
		mHandle = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				Log.v("Handler message ", msg.what+"");
			
				switch (msg.what)
				{
					case MSG_COMMOM_ASYNC_FUNC: 
					{
						CManagedMission mission = (CManagedMission) msg.obj;
						// Only the first finished mission is inspected; on success, function id 2
						// refreshes the song list when it exists and offers an update if the
						// result asks for one.
						CMissionInfo info = mission.getFinashedMission(0);
						Logger.i("bitmap", "回调 into--》info ok? ="+(info.getStatus() == EMissionStatus.MISSION_OK)+"，"
								+ "info id =1? = "+ info.getFuncID());
						if(info.getStatus() == EMissionStatus.MISSION_OK) 
						{
							switch (info.getFuncID()) 
							{
							case 2:
								
								PopuCViewPraList songlist = (PopuCViewPraList) mViewGroup.getViewByTag(CComponentView.VIEW_POPULARITY_SONGLIST);
								if(songlist != null)
									songlist.refresh();
								
								// The result data is cast to CUpdateData without a check, so a
								// successful function-2 mission has to carry that type.
								CUpdateData update = (CUpdateData) info.getData();
								if(update.ismIsUpdate())
									updateApk(update.getmUpdateLink());
								break;

							default:
								break;
							}
						}
						else if(info.getStatus() == EMissionStatus.MISSION_FAIL)
						{
							// On failure the mission data is the error text, which is only logged.
							String err = (String) info.getData();
							Log.w("MSG_COMMOM_ASYNC_FUNC", err);
						}
						break;
					}
					case MSG_GAME_FIGHT_OVER:
					{
						leaveStage();
						enterStage(STAGE_SONG_SCORE);
						break;
					}
					case MSG_GAME_PLAY2PAUSE:
					{
						CDataManager.mCSoundService.play("button_on.mp3", false);
						// The screen moves to the pause stage only when pause() reports success;
						// the new pause view is marked loaded at once, while the resume path waits
						// for MSG_OPENGL_RESUME_END.
						if(gameLayer.pause())
						{
							leaveStage();
							enterStage(STAGE_SONG_PAUSE);
							CPopuCViewPause view = (CPopuCViewPause) mViewGroup.getViewByTag(606);
							if(view != null)
								view.setLoadingOver();
							TCAgent.onEvent(mCMainActivity, "C_Play_Pause");
						}
						break;
					}
					case MSG_GAME_MUSIC_INIT_OVER:
					{
						Log.v("opengl", "init is over");
						// Completes one background load from the queue; the front of the queue is
						// always the newest pick, because song selection adds at the front.
						synchronized (mBgLoadingBuffer)
						{
							// One entry means the finished load was for the newest pick, so the
							// queue empties and loading stops; a deferred play then starts with
							// that song once the game layer is ready.
							if(mBgLoadingBuffer.size() == 1)
							{
								PopuCDataSong song = mBgLoadingBuffer.removeFirst();
								mBgLoadingBuffer.clear();
								
								mIsLoadingBkg = false;
								if(mPlayed)
								{
									// Returning here also skips the fall-through into
									// MSG_GAME_INIT_OVER below.
									if(!mIsInitOver)
										return;
									else
									{
										Log.v("MSG_GAME_MUSIC_INIT_OVER ", "paly^^^^^^^^");
										playBegin(song);
									}
								}
							}
							else
							{
								// Picks made while loading are collapsed to the newest one, which
								// is loaded next, e.g. picking A, then B, then C gives [C, B, A];
								// when A finishes only C is kept and loaded, and when C finishes
								// the size-1 branch ends the chain.
								PopuCDataSong song = mBgLoadingBuffer.removeFirst();
								mBgLoadingBuffer.clear();
								mBgLoadingBuffer.addFirst(song);
								
								CFileResource file = new CFileResource();
								file.mAddressType = BeatMasterSNSApp.mAddressType;
								file.mResourceId = song.getmSongId();
								file.mIsTemperary = false;
								file.mPath = song.getmUrl();
								file.mResourceType = CFileResource.FILE_STREAM;
								Log.v("CPopularizeGroup", "loading glView :"+file.mPath);
								gameLayer.prepareGameBackground(file);
							}
							Log.v("mBgLoadingBuffer", mBgLoadingBuffer.size()+"");
						}
						// 继续执行加载完成的处理
					}
					// Reached directly or by falling through from MSG_GAME_MUSIC_INIT_OVER, which
					// has no break; the mIsInitOver guard lets the block run once per loading
					// stage, since entering STAGE_MAIN_LOADING resets the flag.
					case MSG_GAME_INIT_OVER:
					{
						if(!mIsInitOver)
						{
							mIsInitOver = true;
							
							// Paired with the mIsInitOver check in the handler's
							// MSG_PUPOLARITY_LOADING case: whichever of data load and game init
							// finishes second moves loading to the cover, or starts a play that
							// was waiting.
							if(mIsLoadOver)
							{
								leaveStage();
								//跳转入口
								if(mCurStage == STAGE_MAIN_LOADING)
								{
									mName = CDataManager.mAdListManager.getUser();
									enterStage(STAGE_MAIN_COVER);
								}
								else if(mPlayed)
								{
									Log.v("MSG_GAME_INIT_OVER ", "paly^^^^^^^^");
									if(mIsInitOver)
										playBegin(mCurPlaySong);
								}
							}
							Log.v("CPopularizeGroup", "init over:----------");
						}
						break;
					}
					case MSG_GAME_PREBACK:
					{
						// Back during play pauses only while the layer is drawing; in any other
						// layer status the key does nothing here.
						if(gameLayer.getStatus() == CGLGameLayer.STATUS_DRAWING)
						{
							gameLayer.pause();
							leaveStage();
							enterStage(STAGE_SONG_PAUSE);
							CPopuCViewPause view = (CPopuCViewPause) mViewGroup.getViewByTag(606);
							if(view != null)
								view.setLoadingOver();
							TCAgent.onEvent(mCMainActivity, "C_Play_Pause");
						}
						break;
					}
					case MSG_PUPOLARITY_SINA_WEB:
					{
						// With a valid stored token the user is asked to unbind, and confirming
						// clears the token and flags the weibo icon for redraw; without one,
						// authorization starts instead.
						if(AccessTokenKeeper.readAccessToken(mCMainActivity).isSessionValid())
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(mCMainActivity);
							builder.setTitle("注意");
							builder.setMessage("是否要解除新浪微博的绑定?");
							
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									AccessTokenKeeper.clear(mCMainActivity);
									CMainSurfaceView.weiboIconDirty = true;
								}
							});
							
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
								}
							});
							
							builder.create().show();
							break;
						}
						CDataManager.mCWeiboManager.authorize();
						break;
					}
					case MSG_PUPOLARITY_SONG_LSIT:
					{
						if(mCurStage != STAGE_SONG_LIST)
						{
							leaveStage();
							enterStage(STAGE_SONG_LIST);
							// arg1 equal to 1 asks the list to preselect the entry given in arg2;
							// the list view must already exist, since it is used without a null
							// check.
							if(msg.arg1 == 1)
							{
								PopuCViewPraList sList = (PopuCViewPraList) mViewGroup.getViewByTag(CComponentView.VIEW_POPULARITY_SONGLIST);
								sList.initSelect(msg.arg2);
							}
							TCAgent.onEvent(mCMainActivity, "C_Home_MusicList");
						}
						break;
					}
					case MSG_PUPOLARITY_LOADING:
					{
						// Builds the GL layer and the hidden list views only when resources are
						// present, then goes to the cover if the game-layer init has already
						// finished.
						if(BeatMasterSNSApp.mResExist)
						{
							((StandAloneActivity) mCMainActivity).initGLLayer();
							createArrayList();
							loadList();
							if(mIsInitOver)
							{
								leaveStage();
								mName = CDataManager.mAdListManager.getUser();
								enterStage(STAGE_MAIN_COVER);
							}
						}
						break;
					}
					case MSG_PUPOLARITY_PLAYPREMUSIC:
					{
						//播放试听音乐
						PopuCDataSong song = (PopuCDataSong) msg.obj;
						song.getmSongId();
						CFileResource file = new CFileResource();
						file.mAddressType = BeatMasterSNSApp.mAddressType;
						// Asset paths stay relative and other storage gets a leading slash, e.g.
						// url songs/12 gives songs/12/premusic.mp3 or /songs/12/premusic.mp3; the
						// preview starts with true as its second argument.
						if(BeatMasterSNSApp.mAddressType == CFileResource.ADDRESS_TYPE_ASSETS)
							file.mPath = song.getmUrl()+"/premusic.mp3";
						else 
							file.mPath = "/"+song.getmUrl()+"/premusic.mp3";
						CDataManager.mCSoundService.playPreMusic(file, true);
						break;
					}
					case MSG_OPENGL_RESUME_END:
					{
						// Ends the pause view's loading state so that doReturn lets the back key
						// resume play.
						CPopuCViewPause view = (CPopuCViewPause) mViewGroup.getViewByTag(606);
						if(view != null)
							view.setLoadingOver();
						break;
					}
					default:
						break;
				}
			}
		};
	}
	/**
	 * Starts a song: clears the list's busy state, stops any preview, hands the song and its
	 * stream file to the game layer and switches to the playing stage.
	 */
	protected void playBegin(final PopuCDataSong song)
	{
		final PopuCViewPraList populist = (PopuCViewPraList) mViewGroup.findViewById(CComponentView.VIEW_POPULARITY_SONGLIST);
		if(populist != null)
			populist.setBusyStatus(false);
		
		// A one-shot Timer stops the sound service 500 ms later on the timer's own thread, which
		// cuts off the preview after the song has been handed over.
		Timer timer = new Timer();

		timer.schedule(new TimerTask()
		{
			
			@Override
			public void run()
			{
				CDataManager.mCSoundService.stop();
			}
			
		}, 500);
		
		// Stored statically so that exit, replay and result-return can send messages for the same
		// song later.
		CGLGameLayer.song = song;
		
		CFileResource file = new CFileResource();
		file.mAddressType = BeatMasterSNSApp.mAddressType;
		file.mResourceId = song.getmSongId();
		file.mIsTemperary = false;
		if(BeatMasterSNSApp.mAddressType == CFileResource.ADDRESS_TYPE_ASSETS)
			file.mPath = song.getmUrl();
		else 
			file.mPath = "/"+song.getmUrl();
		file.mResourceType = CFileResource.FILE_STREAM;
		Log.v("CPopularizeGroup", "loading gameLayer:"+song.getmSongId());
		
		
		TCAgent.onEvent(mCMainActivity, "C_Play", song.getmSongName());
		
		//获取AudioManager引用  
		AudioManager audioManager = (AudioManager) mCMainActivity.getSystemService(Context.AUDIO_SERVICE); 
		//获取当前音量  
		int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);   
		Log.v(getClass().getName(), "最大音量：" + maxVolume);
		// A muted music stream is raised to level 1 with no flags, so the song can be heard; any
		// higher volume is left alone.
		if(streamVolume < 1) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0); 
		}
		
		
		if(gameLayer != null)
		{
			// Length must be "minutes:seconds", e.g. "3:25" gives (3*60+25)*1000 = 205000 ms; a
			// value without a colon or with non-numeric parts throws here.
			String[] time = song.getmTime().split(":");
			int millisecond = (Integer.parseInt(time[0]) *60 + Integer.parseInt(time[1])) * 1000;
			gameLayer.prepareMusic(file, millisecond);
		}

		// Runs even when gameLayer is null, so the stage still changes to playing.
		leaveStage();
		enterStage(STAGE_SONG_PLAYING);
	}
	/**
	 * Runs synchronously inside sendMessage, before the base class receives the same message.
	 */
	private void doHandleMessage(Message msg)
	{
		switch (msg.what)
		{
			case MSG_COMMOM_ASYNC_FUNC:
			{
				CManagedMission mission = (CManagedMission) msg.obj;
				
				CMissionInfo info = mission.getFinashedMission(0);
				Logger.i("bitmap", "回调 into--》info ok? ="+(info.getStatus() == EMissionStatus.MISSION_OK)+"，"
						+ "info id =1? = "+ info.getFuncID());
				if(info.getStatus() == EMissionStatus.MISSION_OK) 
				{
					switch (info.getFuncID()) 
					{
					case 1:
						
						// Updates the database only when the mission reports zero mistakes.
						if(mission.getMistake() == 0)
						{
							CDataManager.mAdListManager.updateDB();
						}
						break;

					default:
						break;
					}
				}
				else if(info.getStatus() == EMissionStatus.MISSION_FAIL)
				{
					String err = (String) info.getData();
					Log.w("MSG_COMMOM_ASYNC_FUNC", err);
				}
				break;
			}
			case MSG_PRACTICE_GAME_COMPLETE_BACK:
			{
				CDataManager.mCSoundService.play("button_on.mp3", false);
				leaveStage();
				enterStage(STAGE_SONG_LIST);
				// The layer is stopped and hidden after the list is shown, and the song's preview
				// is queued for 300 ms later straight on mHandle.
				gameLayer.stop();
				gameLayer.setVisible(false);
				TCAgent.onEvent(mCMainActivity, "C_Result_Return");
				Message premsg = Message.obtain();
				premsg.what = MSG_PUPOLARITY_PLAYPREMUSIC;
				premsg.obj = CGLGameLayer.song;
				mHandle.sendMessageDelayed(premsg, 300);
				break;
			}
			case MSG_PRACTICE_GAME_SHARE:
			{
				// Share has no enterStage case, so the stage is set by hand and the score view is
				// only hidden, letting cancel or completion show it again.
				mCurStage = STAGE_SONG_SHARE;
				CDataManager.mCSoundService.play("button_on.mp3", false);
				CPopuPracticeGameCompleteView view = (CPopuPracticeGameCompleteView) mViewGroup.getViewByTag(CComponentView.VIEW_PRATICE_GAMECOMPLETE);
				view.setVisibility(View.INVISIBLE);
				
				CShareScoreComponent mCShareScoreComponent = new CShareScoreComponent(mCMainActivity, 
						CComponentView.VIEW_POPULARITY_SHARE,this,mViewGroup);
				mCShareScoreComponent.setSharePath((String) msg.obj);
				mViewGroup.addComponet(mCShareScoreComponent, false, CBaseContentGroup.mGlobalResolution[0]);
				TCAgent.onEvent(mCMainActivity, "C_Result_Share");
				break;
			}
			case MSG_PRACTICE_GAME_ENTER:
			{
				mName = CDataManager.mAdListManager.getUser();
				leaveStage();
				enterStage(STAGE_MAIN_COVER);
				break;
			}
			case MSG_PRACTICE_GAME_LOGIN:
			{
				leaveStage();
				enterStage(STAGE_SONG_LOGIN);
				break;
			}
			case MSG_PRACTICE_GAME_REGISTER:
			{
				leaveStage();
				enterStage(STAGE_SONG_REGISTER);
				break;
			}
			case MSG_PRACTICE_GAME_SELECT:
			{
				leaveStage();
				enterStage(STAGE_SONG_SELECT);
				break;
			}
			case MSG_PUPOLARITY_RETURN:
			{
				long nowMilli = System.currentTimeMillis();
				// The time since the title bar recorded its click is only logged.
				long timer = nowMilli - CPopularityTitle.mCurMilli;
				Log.v("CPopularizeGroup", "Message Recieve timer :" +timer);
				doReturn();
				break;
			}
			case MSG_PUPOLARITY_PLAY_BEGIN:
			{
				//当前正在加载
				if(mIsLoadingBkg)
				{
					// A background load is running, so play waits for its completion in
					// MSG_GAME_MUSIC_INIT_OVER, which plays the song it loaded; mCurPlaySong is
					// not updated on this path.
					mPlayed = true;
					break;
				}				
				
				mViewGroup.removeGLLayer(0);
				
				PopuCDataSong song = (PopuCDataSong) msg.obj;
				mCurPlaySong = song;
				// The game layer is not ready yet; MSG_GAME_INIT_OVER will play mCurPlaySong when
				// it arrives.
				if(!mIsInitOver)
				{
					mPlayed = true;
					break;
				}
				Log.v("MSG_PUPOLARITY_PLAY_BEGIN ", "paly^^^^^^^^");
				playBegin(song);
				
				
				break;
			}
			case MSG_PUPOLARITY_PLAY_EXIT:
			{
				CDataManager.mCSoundService.play("button_on.mp3", false);
				leaveStage();
				enterStage(STAGE_SONG_LIST);
				gameLayer.stop();
				gameLayer.setVisible(false);
				TCAgent.onEvent(mCMainActivity, "C_Pause_Quit");
				Message premsg = Message.obtain();
				premsg.what = MSG_PUPOLARITY_PLAYPREMUSIC;
				premsg.obj = CGLGameLayer.song;
				mHandle.sendMessageDelayed(premsg, 300);
				break;
			}
			case MSG_PUPOLARITY_PLAY_REPLAY:
			{
				CDataManager.mCSoundService.play("button_on.mp3", false);
				gameLayer.stop();
				Message _msg = Message.obtain();
				_msg.what = MSG_PUPOLARITY_PLAY_BEGIN;
				_msg.obj = CGLGameLayer.song;
				// The begin message is handled at once by doHandleMessage; if it started play, the
				// stage is already playing and the two calls below do nothing, and if it waited
				// for a load, they move the stage from pause to playing.
				sendMessage(_msg);
				leaveStage();
				enterStage(STAGE_SONG_PLAYING);		
				TCAgent.onEvent(mCMainActivity, "C_Pause_Restart");
				break;
			}
			case MSG_PUPOLARITY_PLAY_CONTINUE:
			{
				CDataManager.mCSoundService.play("button_on.mp3", false);
				leaveStage();
				enterStage(STAGE_SONG_PLAYING);
				// Resuming passes false to the layer's play call.
				gameLayer.play(false);
				TCAgent.onEvent(mCMainActivity, "C_Pause_Resume");
				break;
			}
			case MSG_PUPOLARITY_SONG_SELECTED:
			{
				PopuCDataSong song = (PopuCDataSong) msg.obj;
				
				
				CDataManager.mCSoundService.play("song_select.mp3", false);
				Message premsg = Message.obtain();
				premsg.what = MSG_PUPOLARITY_PLAYPREMUSIC;
				premsg.obj = song;
				mHandle.sendMessageDelayed(premsg, 300);
				
				CFileResource file = new CFileResource();
				file.mAddressType = BeatMasterSNSApp.mAddressType;
				file.mResourceId = song.getmSongId();
				file.mIsTemperary = false;
				if(BeatMasterSNSApp.mAddressType == CFileResource.ADDRESS_TYPE_ASSETS)
					file.mPath = song.getmUrl();
				else 
					file.mPath = "/"+song.getmUrl();
				file.mResourceType = CFileResource.FILE_STREAM;
				Log.v("CPopularizeGroup", "loading glView :"+file.mPath);

				// Every pick goes to the front of the queue, but only the first pick on an empty
				// queue starts a load; later picks wait for MSG_GAME_MUSIC_INIT_OVER to collapse
				// the queue.
				synchronized (mBgLoadingBuffer) 
				{
					mBgLoadingBuffer.addFirst(song);
					
					if(mBgLoadingBuffer.size() == 1)
					{
						mIsLoadingBkg = true;
						gameLayer.prepareGameBackground(file);
						Log.v("CPopularizeGroup", "game backgroud:"+song.getmSongId());
					}
					else
						Log.v("mBgLoadingBuffer", "mBGLoadingBuffer.size() = "+mBgLoadingBuffer.size());
				}
				Log.v("mBgLoadingBuffer", "clear_list:"+mBgLoadingBuffer.size());
				
				TCAgent.onEvent(mCMainActivity, "C_MusicList", song.getmSongName());
				break;
			}
			case MSG_PUPOLARITY_SONG_UNLOCK:
			{
				final PopuCDataSong song = (PopuCDataSong) msg.obj;

				TCAgent.onEvent(mCMainActivity, "C_Unlock", song.getmSongName());
				
				mDialog = new CDialogViewUnlockSong(mCMainActivity, R.style.dialog);
				mDialog.setType(0);
				// arg2 equal to 1 hides the unlock-all option; any other value shows it.
				if(msg.arg2 == 1)
					mDialog.setUnlockAllViewShow(false);
				else
					mDialog.setUnlockAllViewShow(true);
				
				mDialog.setCloseOnclick(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						mDialog.dismiss();
						
						Message premsg = Message.obtain();
						premsg.what = MSG_PUPOLARITY_PLAYPREMUSIC;
						premsg.obj = song;
						mHandle.sendMessageDelayed(premsg, 300);
					}
				});
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.setSongId(song.getmSongId());
				mDialog.setSongName(song.getmSongName());
				mDialog.show();

				PopuCViewPraList mSongList = (PopuCViewPraList) mViewGroup.getViewByTag(CComponentView.VIEW_POPULARITY_SONGLIST);
				// Clears the list's busy flag right away; the list must exist, since it is used
				// without a null check.
				mSongList.mBusy = false;
				Log.v("set busying", "not buzying---------------");
				break;
			}
			case MSG_PUPOLARITY_LOADING:
			{
				// Loads the data: refreshes the screen resolution, sets up the data manager, makes
				// sure resources exist, starts the managers and remote requests, and finally sets
				// mIsLoadOver.
				CDataManager mDataManager = CDataManager.instance();
				//检测手机分辨率,考虑横屏
				CBaseContentGroup.updateGlobalResultion();
				
				//初始化DataManamger
				mDataManager.init(mCMainActivity);
				
				if(!BeatMasterSNSApp.mResExist)
				{
					//资源是否存在
					File file = new File(mCMainActivity.getApplicationInfo().dataDir+"/.resources/musicres/");
					// An existing resource folder counts only when the intact flag is also set;
					// resources then load from internal storage.
					if(file.exists() && BeatMasterSNSApp.isIntact)
					{
						BeatMasterSNSApp.mResExist = true;
						BeatMasterSNSApp.mAddressType = CFileResource.ADDRESS_TYPE_INTERNAL;
					}
					else
					{	
						if(expansionFilesDelivered())
						{
							unzipfile();
						}
						else 
						{
							BeatMasterSNSApp.isIntact = false;
							// Records the missing resources as not intact in the database, then
							// replaces this activity with the downloader.
							String sql = "replace into refrence values('intact',0)";
							CDataManager.mDBService.openDB(0);
							CDataManager.mDBService.exec(sql);
							Intent intent = new Intent(mCMainActivity,CDownloaderActivity.class);
							mCMainActivity.startActivity(intent);
							mCMainActivity.overridePendingTransition(0, 0);
							mCMainActivity.finish();
							mCMainActivity.overridePendingTransition(0, 0);
							// Leaving here skips manager setup, so mIsLoadOver stays false and the
							// loading stage never completes in this activity.
							break;
						}
					}
				}
				CDataManager.instance().initManager(7, false);
				CDataManager.instance().initManager(6, false);
				CDataManager.instance().initManager(2, false);
				CDataManager.instance().initManager(10, false);
				
				// On a first copy all songs are locked before login, and after the upload the
				// default song is synced with argument 1.
				if(BeatMasterSNSApp.mFirstCopy)
					CDataManager.mAdListManager.lockAll();
				
				CDataManager.mAdListManager.loginUpdate(this);
				
				CDataManager.mAdListManager.uploadUnlockSongs();
				if(BeatMasterSNSApp.mFirstCopy)
				{
					
					CDataManager.mAdListManager.sysncSong(CAdListManager.dufaultMusicId, 1);
				}
				
				CDataManager.mCWeiboManager.init(mCMainActivity);
				CDataManager.mAdListManager.doRequestAds(this);
				
				// Must come last so that MSG_GAME_INIT_OVER only leaves the loading stage after
				// every step above has run.
				mIsLoadOver = true;
				break;
			}
			case MSG_SHARE_CANCEL:
			{
				CDataManager.mCSoundService.play("button_on.mp3", false);
				// Returns from share to the score stage by removing the share component and
				// showing the hidden score view again.
				mCurStage = STAGE_SONG_SCORE;
				mViewGroup.removeComponent(CComponentView.VIEW_POPULARITY_SHARE, false);
				CPopuPracticeGameCompleteView view = (CPopuPracticeGameCompleteView) mViewGroup.getViewByTag(CComponentView.VIEW_PRATICE_GAMECOMPLETE);
				view.setVisibility(View.VISIBLE);
				break;
			}
			case MSG_SHARE_COMPLETE:
			{
				// Same as cancel but without the button sound; the score view is used without a
				// null check.
				mCurStage = STAGE_SONG_SCORE;
				mViewGroup.removeComponent(CComponentView.VIEW_POPULARITY_SHARE, false);
				((CPopuPracticeGameCompleteView) mViewGroup.getViewByTag(CComponentView.VIEW_PRATICE_GAMECOMPLETE)).setVisibility(View.VISIBLE);
				break;
			}
			default:
			{
				break;
			}
		}
	}
	
	
	/**
	 * Marks the pause view as loading; while it is, doReturn ignores the back key until
	 * MSG_OPENGL_RESUME_END ends the loading state.
	 */
	public void setPauseLoading()
	{
		CPopuCViewPause view = (CPopuCViewPause) mViewGroup.getViewByTag(606);
		if(view != null)
			view.setLoading();
	}
	
	/**
	 * Offers only one button: it opens the link in a viewer, finishes the activity and kills the
	 * process, so the game cannot go on after the dialog.
	 */
	private void updateApk(final String _url) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mCMainActivity);
		builder.setMessage("游戏版本过低，需要更新游戏！");
		
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
		{
			
			public void onClick(DialogInterface dialog, int which) 
			{
				Uri uri = Uri.parse(_url);    
				Intent it = new Intent(Intent.ACTION_VIEW, uri);    
				mCMainActivity.startActivity(it);
				mCMainActivity.finish();
				android.os.Process.killProcess(android.os.Process.myPid()); 
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	public void loadBackGroud()
	{
		
	}
	/**
	 * Unpacks only the first expansion file into the resources folder under the data directory,
	 * then marks resources present, intact and internal, and stores intact as 1.
	 */
	public void unzipfile()
	{
		CDownloaderActivity.XAPKFile xf = CDownloaderActivity.xAPKS[0];
		String fileName = Helpers.getExpansionAPKFileName(mCMainActivity, xf.mIsMain, xf.mFileVersion);
		File fileForNewFile = new File(
                Helpers.generateSaveFileName(mCMainActivity, fileName));
		String location = CDataManager.mDataDir+"/.resources/";
		
		Tools.unzip(fileForNewFile, location);
		BeatMasterSNSApp.isIntact = true;
		BeatMasterSNSApp.mResExist = true;
		BeatMasterSNSApp.mAddressType = CFileResource.ADDRESS_TYPE_INTERNAL;
		String sql = "replace into refrence values('intact',1)";
		CDataManager.mDBService.openDB(0);
		CDataManager.mDBService.exec(sql);
	}
	/**
	 * Returns false at the first expansion file that is missing or of the wrong size; an empty
	 * list counts as delivered.
	 */
	boolean expansionFilesDelivered() {
        for (CDownloaderActivity.XAPKFile xf : CDownloaderActivity.xAPKS) {
            String fileName = Helpers.getExpansionAPKFileName(mCMainActivity, xf.mIsMain, xf.mFileVersion);
            if (!Helpers.doesFileExist(mCMainActivity, fileName, xf.mFileSize, false))
                return false;
        }
        return true;
    }
	/**
	 * Builds the title, song list and song detail views once and hides them, using layout rows 3,
	 * 2 and 1; STAGE_SONG_LIST only toggles their visibility, so this must run before the list is
	 * entered.
	 */
	public void loadList()
	{
		CPopularityTitle songTitle = new CPopularityTitle(mCMainActivity, CComponentView.VIEW_POPULARITY_SONGTITLE,this,mViewGroup);
		mViewGroup.addComponet(songTitle, false, mContentGroupResolution[3]);
		songTitle.setVisibility(View.INVISIBLE);
				
		PopuCViewPraList mSongList = new PopuCViewPraList(mCMainActivity, CComponentView.VIEW_POPULARITY_SONGLIST,this,mViewGroup);
		mViewGroup.addComponet(mSongList, false, mContentGroupResolution[2]);
		mSongList.initData();
		mSongList.setVisibility(View.INVISIBLE);
		
		PopuCSongDetail songDetail = new PopuCSongDetail(mCMainActivity, CComponentView.VIEW_POPULARITY_SONGDETAIL, this,mViewGroup);
		mViewGroup.addComponet(songDetail, false, mContentGroupResolution[1]);
		songDetail.setVisibility(View.INVISIBLE);
		
		long finishloding = System.currentTimeMillis();
		
		long cost = finishloding - pre;
		
		Log.v("create tatol time",cost+"");

	}
	
	/**
	 * 返回键引起的页面变更
	 */
	protected void doReturn()
	{
		// The reused message is sent only by the stages that need one; loading ignores the key,
		// and a stage with no case, such as playing with no case needed or an unknown value, falls
		// through without action.
		Log.v("CPopularizeGroup", "doreturn:"+mCurStage);
		Message msg = Message.obtain();
		switch (mCurStage)
		{
			//首页返回游戏关闭对话框
			case STAGE_MAIN_COVER:
			{
				ExitGame();
				break;
			}
			//歌曲列表返回首页
			case STAGE_SONG_LIST:
			{
				
				CDataManager.mCSoundService.stop();
				leaveStage();
				enterStage(STAGE_MAIN_COVER);
				
				break;
			}
			//播放界面暂停游戏
			case STAGE_SONG_PLAYING:
			{
				msg.what = MSG_GAME_PREBACK;
				sendMessage(msg);
				break;
			}
			//暂停界面继续游戏
			case STAGE_SONG_PAUSE:
			{
				CPopuCViewPause view = (CPopuCViewPause) mViewGroup.getViewByTag(606);
				if(view != null)
				{
					if(!view.isLoading())
					{
						msg.what = MSG_PUPOLARITY_PLAY_CONTINUE;
						sendMessage(msg);
					}
				}
				else
				{
					msg.what = MSG_PUPOLARITY_PLAY_CONTINUE;
					sendMessage(msg);
				}
				break;
			}
			//评分界面返回游戏列表
			case STAGE_SONG_SCORE:
			{
				msg.what = MSG_PRACTICE_GAME_COMPLETE_BACK;
				sendMessage(msg);
				break;
			}
			//分享界面返回评分界面
			case STAGE_SONG_SHARE:
			{
				msg.what = MSG_SHARE_CANCEL;
				sendMessage(msg);
				break;
			}
			
			case STAGE_SONG_REGISTER:
			{
				
				leaveStage();
				enterStage(STAGE_SONG_SELECT);
				break;
			}
			
			case STAGE_SONG_SELECT:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(mCMainActivity);
				builder.setTitle("退出游戏");
				builder.setMessage("是否退出游戏？");
				
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					
					public void onClick(DialogInterface dialog, int which) 
					{
						mCMainActivity.finish();
						android.os.Process.killProcess(android.os.Process.myPid()); 
					}
				});
				
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				});
				
				AlertDialog dialog = builder.create();
				dialog.show();
				break;
			}
			case STAGE_MAIN_LOADING:
			{
				break;
			}
			
			case STAGE_SONG_LOGIN:
			{
				leaveStage();
				enterStage(STAGE_SONG_SELECT);
				break;
			}
		}
	}
	
	/**
	 * Builds or shows the views for the new stage; call leaveStage first, because this overwrites
	 * mCurStage, which leaveStage reads.
	 */
	public void enterStage(int _curStage)
	{
		Log.v("CPopularizeGroup", "enterStage:"+_curStage);
		// Re-entering the current stage is ignored, except loading, which can always be entered
		// again.
		if(mCurStage == _curStage && mCurStage != STAGE_MAIN_LOADING)
			return;
		mCurStage = _curStage;
		
		switch (_curStage)
		{
			//初始加载
			case STAGE_MAIN_LOADING:
			{
				popuCMainLogo loading = new popuCMainLogo(mCMainActivity, CComponentView.VIEW_POPULARITY_LOGO, this, mViewGroup);
				mViewGroup.addComponet(loading, false, mContentGroupResolution[0]);
				
				// Reset here so the next MSG_GAME_INIT_OVER is handled again.
				mIsInitOver = false;
				break;
			}
			//主界面滚动
			case STAGE_MAIN_COVER:
			{
				PopularityMainView scroll = new PopularityMainView(mCMainActivity, CComponentView.VIEW_POPULARITY_SCROLL, this, mViewGroup);
				mViewGroup.addComponet(scroll, false, mContentGroupResolution[0]);
				
				// The list is rebuilt before the cover view receives it, so the view sees the
				// latest entries.
				createArrayList();
				
				Log.v("STAGE_MAIN_COVER:", "进入主界面……"+mArrayList.size());
				if(mName != null)
				{
					
					scroll.initData(mArrayList, mName.mUID);
				}
				else
				{
					
					scroll.initData(mArrayList, null);
				}
				
				break;
			}
			//歌曲列表
			case STAGE_SONG_LIST:
			{
				// Reuses the views made by loadList; if loadList has not run, these lookups return
				// nothing and the casts lead to a failure.
				CPopularityTitle songTitle = (CPopularityTitle) mViewGroup.getViewByTag(CComponentView.VIEW_POPULARITY_SONGTITLE);
				songTitle.setVisibility(View.VISIBLE);
				
				PopuCViewPraList mSongList = (PopuCViewPraList) mViewGroup.getViewByTag(CComponentView.VIEW_POPULARITY_SONGLIST);
				mSongList.setVisibility(View.VISIBLE);
				mSongList.mBusy = false; 
				mPlayed = false;
				
				PopuCSongDetail songDetail = (PopuCSongDetail) mViewGroup.getViewByTag(CComponentView.VIEW_POPULARITY_SONGDETAIL);
				songDetail.setVisibility(View.VISIBLE);
				
				break;
			}
			//暂停界面
			case STAGE_SONG_PAUSE:
			{
				// 606 is the tag the pause view is looked up and removed by everywhere in this
				// class.
				CPopuCViewPause mpause = new CPopuCViewPause(mCMainActivity, 606,this, mViewGroup);
				mViewGroup.addComponet(mpause, false, mGlobalResolution[0]);
				break;
			}
			//评分界面
			case STAGE_SONG_SCORE:
			{
				CPopuPracticeGameCompleteView mPopuPracticeGameCompleteView = new CPopuPracticeGameCompleteView(
						mCMainActivity, CComponentView.VIEW_PRATICE_GAMECOMPLETE,this,mViewGroup);
				// The score is read from the game layer when the result view is built, so the
				// layer must be set before a play ends.
				mPopuPracticeGameCompleteView.setCGameScore(gameLayer.getScore());
				mViewGroup.addComponet(mPopuPracticeGameCompleteView, false, CBaseContentGroup.mGlobalResolution[0]);
				
				break;
			}
			
			case STAGE_SONG_REGISTER:
			{
				CPopuRegister register = new CPopuRegister(mCMainActivity, CComponentView.VIEW_PRATICE_REGISTER, this, mViewGroup);
				mViewGroup.addComponet(register, false, CBaseContentGroup.mGlobalResolution[0]);
				break;
			}
			case STAGE_SONG_SELECT:
			{
				LoginSelectView select = new LoginSelectView(mCMainActivity, CComponentView.VIEW_PRATICE_SELECT, this, mViewGroup);
				mViewGroup.addComponet(select, false, CBaseContentGroup.mGlobalResolution[0]);
				
				break;
			}
			
			case STAGE_SONG_LOGIN:
			{
				CPopuLoginIn login = new CPopuLoginIn(mCMainActivity, CComponentView.VIEW_PRATICE_LOGIN, this, mViewGroup);
				mViewGroup.addComponet(login, false, CBaseContentGroup.mGlobalResolution[0]);
				break;
			}
		}
	}
	
	/**
	 * Removes views created for the current stage, but for the song list only hides them so they
	 * can be reused; stages without a case leave nothing to clean up.
	 */
	public void leaveStage()
	{
		Log.v("CPopularizeGroup", "leaveStage:"+mCurStage);
		switch(mCurStage)
		{
			//初始加载
			case STAGE_MAIN_LOADING:
			{
				mViewGroup.removeComponent(CComponentView.VIEW_POPULARITY_LOGO, false);
				break;
			}
			//主界面滚动
			case STAGE_MAIN_COVER:
			{
				mViewGroup.removeComponent(CComponentView.VIEW_POPULARITY_SCROLL, false);
				break;
			}
			//歌曲列表
			case STAGE_SONG_LIST:
			{
				CPopularityTitle songTitle = (CPopularityTitle) mViewGroup.getViewByTag(CComponentView.VIEW_POPULARITY_SONGTITLE);
				songTitle.setVisibility(View.INVISIBLE);
				
				PopuCViewPraList mSongList = (PopuCViewPraList) mViewGroup.getViewByTag(CComponentView.VIEW_POPULARITY_SONGLIST);
				mSongList.setVisibility(View.INVISIBLE);
				
				PopuCSongDetail songDetail = (PopuCSongDetail) mViewGroup.getViewByTag(CComponentView.VIEW_POPULARITY_SONGDETAIL);
				songDetail.setVisibility(View.INVISIBLE);
				break;
			}
			//暂停界面
			case STAGE_SONG_PAUSE:
			{
				mViewGroup.removeComponent(606, false);
				break;
			}
			//评分界面
			case STAGE_SONG_SCORE:
			{
				mViewGroup.removeComponent(CComponentView.VIEW_PRATICE_GAMECOMPLETE, false);
				break;
			}
			
			case STAGE_SONG_REGISTER:
			{
				mViewGroup.removeComponent(CComponentView.VIEW_PRATICE_REGISTER, false);
				break;
			}
			case STAGE_SONG_SELECT:
			{
				mViewGroup.removeComponent(CComponentView.VIEW_PRATICE_SELECT, false);
				break;
			}
			
			case STAGE_SONG_LOGIN:
			{
				mViewGroup.removeComponent(CComponentView.VIEW_PRATICE_LOGIN, false);
				break;
			}
		}

	}
	
	
	
	

	/**
	 * When VISION_CODE is 1, confirmation is handed to GameInterface.exit; otherwise a local
	 * dialog is shown, and either way confirming finishes the activity and kills the process.
	 */
	private void ExitGame(){
		if(BeatMasterSNSApp.VISION_CODE == 1)
		{
			GameInterface.exit(mCMainActivity, new GameInterface.GameExitCallback()
			{
				@Override
				public void onConfirmExit()
				{
					mCMainActivity.finish();
					android.os.Process.killProcess(android.os.Process.myPid()); 
				}
				@Override
				public void onCancelExit()
				{
				}
			});
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mCMainActivity);
			builder.setTitle("退出游戏");
			builder.setMessage("是否退出游戏？");
			
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				
				public void onClick(DialogInterface dialog, int which) 
				{
					mCMainActivity.finish();
		            android.os.Process.killProcess(android.os.Process.myPid()); 
				}
			});
			
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				
				public void onClick(DialogInterface dialog, int which) 
				{
				}
			});
			
			AlertDialog dialog = builder.create();
			dialog.show();
		}

		
	}
	/**
	 * Back is turned into a return message handled by doReturn; the method always returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Message msg = Message.obtain();
			msg.what = MSG_PUPOLARITY_RETURN;
			sendMessage(msg);
		}
		
		return false;
	}

	@Override
	public void onStart() 
	{
		// Each start re-enters the loading stage, which adds a new logo view and resets
		// mIsInitOver.
		super.onStart();
		enterMainStage();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// The list is rebuilt only after the data managers exist, and a game paused while away
		// gets its pause view back if it is missing.
		if(CDataManager.mAdListManager != null
				&& CDataManager.mResource != null
				&& CDataManager.mDBService != null)
			createArrayList();
		
		if(gameLayer != null && gameLayer.getStatus() == CGLGameLayer.STATUS_PAUSE && !mViewGroup.isViewExist(606))
		{
			leaveStage();
			enterStage(CPopularizeGroup.STAGE_SONG_PAUSE);
		}
		
		Log.v("bitmap", ".....onResume");
	}

	@Override
	public void onPause()
	{
		// Sound is stopped and a preparing or drawing game is paused, so play never continues in
		// the background.
		super.onPause();
		
		if(CDataManager.mCSoundService != null)
		{
			CDataManager.mCSoundService.stop();
		}
		
		if(gameLayer != null)
		{
			if(gameLayer.getStatus() == CGLGameLayer.STATUS_PREPARING)
			{
				CDataManager.mCSoundService.stop();
				gameLayer.pause();
				Log.i("pause", "pause");
			} 
			
			if(gameLayer.getStatus() == CGLGameLayer.STATUS_DRAWING)
			{
				gameLayer.pause();
			}
		}
		
		try
		{
			int num = 0;
			// A path counts as left only when deleting fails and the file still exists; the list
			// is cleared only when none are left, and any exception is swallowed.
			for (String _path : StandAloneActivity.deletePaths)
			{
				File file = new File(_path);
				if(!file.delete() && file.exists())
				{
					num ++;
				}
			}
			if(num == 0)
				StandAloneActivity.deletePaths.clear(); 
		} catch (Exception e) {
			
		}
		
		Log.v("bitmap", "....onPause");
	}
	
	@Override
	public void onRestart()
	{
		// Restores the pause view when the game layer is paused and that view is missing.
		super.onRestart();
		
		if(gameLayer == null)
			return;
		
		Log.v("game","game status:"+gameLayer.getStatus());
		
		if(gameLayer.getStatus() == CGLGameLayer.STATUS_PAUSE && !mViewGroup.isViewExist(606))
		{
			leaveStage();
			enterStage(CPopularizeGroup.STAGE_SONG_PAUSE);
		}
	}
	@Override
	public boolean isNetworkNecessary() 
	{
		return false;
	}
	/**
	 * doHandleMessage runs first on the caller's thread, then the base class gets the same
	 * message.
	 */
	@Override
	public void sendMessage(Message _msg)
	{
		Logger.i("bitmap", _msg.what+"senmsg in...");
		doHandleMessage(_msg);
		super.sendMessage(_msg);
		Logger.i("bitmap", _msg.what+"send msg end...");
	}
	/**
	 * Sets the shared static layer used by every instance and by the handler cases.
	 */
	public void setGameLayer(CGLGameLayer _layer)
	{
		gameLayer = _layer;
	}
}
