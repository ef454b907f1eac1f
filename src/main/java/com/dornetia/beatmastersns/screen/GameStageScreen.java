/*
 * Drives the game's screen flow as a state machine over the STAGE_ codes: enterStage builds or
 * reveals a stage's views and leaveStage removes, disables or hides them, so each transition calls
 * leaveStage first while status still holds the old stage. Messages from child views, the back key
 * and async missions all enter through handle, which runs dispatchMessage before the superclass
 * handler. The intro-complete message sets up the data managers, checks or installs the music
 * resources, and only then sets dataLoaded. Song selection queues background loading in
 * bgLoadingBuffer, and play requests wait on loadingBackground and playReady before startSong
 * hands the music to the shared static gameController.
 */
package com.dornetia.beatmastersns.screen;

import android.util.Log;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import cn.cmgame.billing.api.GameInterface;

import com.tendcloud.tenddata.TCAgent;
import com.google.android.vending.expansion.downloader.Helpers;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.model.CAdListManager;
import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.asyncmission.EMissionStatus;
import com.dornetia.beatmastersns.common.CUserInfo;
import com.dornetia.beatmastersns.common.CManagedMission;
import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.common.AdInfo;
import com.dornetia.beatmastersns.screen.game.GameScreen;
import com.dornetia.beatmastersns.screen.glView.CGLGameLayer;
import com.dornetia.beatmastersns.screen.view.CDialogViewUnlockSong;
import com.dornetia.beatmastersns.screen.view.PopularityMainView;
import com.dornetia.beatmastersns.screen.view.PopularitySongDetailView;
import com.dornetia.beatmastersns.screen.view.PracticeAllView;
import com.dornetia.beatmastersns.screen.view.LoadingView;
import com.dornetia.beatmastersns.screen.view.ShareScoreView;
import com.dornetia.beatmastersns.screen.view.GamePauseView;
import com.dornetia.beatmastersns.screen.view.GameCompleteView;
import com.dornetia.beatmastersns.screen.view.LoginSelectView;
import com.dornetia.beatmastersns.screen.view.LoginView;
import com.dornetia.beatmastersns.screen.view.CPopuRegister;
import com.dornetia.beatmastersns.screen.view.CPopularityTitle;
import com.dornetia.beatmastersns.screen.view.popuCMainLogo;
import com.dornetia.beatmastersns.util.Tools;
import com.dornetia.beatmastersns.util.Logger;
import com.dornetia.games.beatmasterpad.CDownloaderActivity;
import com.dornetia.games.beatmasterpad.CDownloaderActivity.XAPKFile;
import com.dornetia.games.beatmasterpad.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;

/**
 * Child views post back through sendMessage, which runs the same synchronous handle path as the
 * screen's own messages.
 */
public class GameStageScreen extends AbstractScreen implements IMessageHandler {

	/**
	 * Read by the play request: while false a request only sets playPending. The shown code only
	 * ever clears it, when the intro stage is entered.
	 */
	public static boolean playReady;


	/**
	 * Sent by handleBack during gameplay. dispatchMessage has no case for it, so only super.handle
	 * acts on it.
	 */
	private static final int MSG_RETURN = 10006;

	/**
	 * Message codes must stay distinct from each other and from
	 * CBaseContentGroup.MSG_COMMOM_ASYNC_FUNC, because dispatchMessage switches on msg.what alone.
	 */
	private final static int MSG_ENTER_COMPLETE = 11005;
	private final static int MSG_COMPLETE_SHARE = 11006;
	private final static int MSG_COMPLETE_RETURN = 11007;
	private final static int MSG_ENTER_LOGIN_MODE = 11008;
	private final static int MSG_ENTER_REGISTER = 11009;
	private final static int MSG_ENTER_LOGIN = 11010;
	private final static int MSG_GAME_BACK = 12003;
	private final static int MSG_PLAY_POPULARITY_SONG = 12004;
	private final static int MSG_PAUSE_EXIT = 12005;
	private final static int MSG_PAUSE_RESTART = 12006;
	private final static int MSG_PAUSE_RESUME = 12007;
	private final static int MSG_INTRO_COMPLETE = 12013;
	private final static int MSG_GAME_COMPLETE = 13001;
	private final static int MSG_GAME_OVER = 13002;

	/**
	 * obj carries the locked PopuCDataSong; arg2 == 1 hides the dialog's unlock-all view.
	 */
	private final static int MSG_GAME_SHOW_UNLOCK_DIALOG = 12010;

	private final static int MSG_SONG_SELECTED = 12009;

	/**
	 * Posted 300 ms late with a song in obj. dispatchMessage has no case for it, so super.handle
	 * does the work.
	 */
	private final static int MSG_PLAY_PRE_MUSIC = 12014;

	/**
	 * Captured on MSG_COMPLETE_RETURN and handed to the main cover as its user id; while null the
	 * cover gets a null id.
	 */
	protected CUserInfo lastSession;

	/**
	 * Replaced by a new dialog each time MSG_GAME_SHOW_UNLOCK_DIALOG arrives.
	 */
	protected CDialogViewUnlockSong unlockDialog;

	/**
	 * Set by a play request that gets past the background check; passed to startSong once
	 * playReady is true.
	 */
	PopuCDataSong pendingSong;

	/**
	 * Reassigned from the database on each loadSongList call, with the bundled files appended when
	 * that result is empty.
	 */
	public ArrayList songList;

	// one layout group: {index, x, y, width, height} per view slot
	public static int[][][] stageLayouts = {
			{
					{ 0, 0, 0, BeatMasterSNSApp.mScreenWidth,
							BeatMasterSNSApp.mScreenHeight },
					{ 1, 0, 0, BeatMasterSNSApp.mScreenWidth / 3,
							BeatMasterSNSApp.mScreenHeight },
					{ 2, BeatMasterSNSApp.mScreenWidth / 3,
							BeatMasterSNSApp.mScreenHeight / 12,
							BeatMasterSNSApp.mScreenWidth * 2 / 3, BeatMasterSNSApp.mScreenHeight },
					{ 3, 0, 0, BeatMasterSNSApp.mScreenWidth,
							BeatMasterSNSApp.mScreenHeight }
			} };

	/**
	 * Set when a play request cannot start yet; cleared each time the popular stage is entered.
	 */
	public static boolean playPending;
	/**
	 * Static and set through setGameController; onHide, onPause and startSong check it for null,
	 * while the other uses expect it to be set already.
	 */
	public static GameScreen gameController;
	/**
	 * Used here only as the start point for the elapsed time logged at the end of
	 * createStageViews.
	 */
	public static long startTime;

	/**
	 * Set only after the whole intro-complete path succeeds; the downloader branch breaks out
	 * before reaching it.
	 */
	public static boolean dataLoaded;

	/**
	 * Set when a background load starts. While true, play requests only mark playPending and
	 * return. The shown code never clears it.
	 */
	protected boolean loadingBackground;

	/**
	 * Selected songs are pushed to the front. Only a push that leaves exactly one entry starts
	 * prepareBackground, and access is synchronized on the list itself.
	 */
	protected LinkedList<PopuCDataSong> bgLoadingBuffer;

	/**
	 * The buffer and message handler are both created here, so the screen can dispatch messages as
	 * soon as it is constructed.
	 */
	public GameStageScreen(StandAloneActivity host) {
		super(host, stageLayouts);
		Log.i("msg_a", "gouzao");
		bgLoadingBuffer = new LinkedList();
		initCallback();
	}

	/**
	 * Shows a single-button dialog whose OpenUrlClickListener receives the given url.
	 */
	void showUpdateDialog(String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(host);
		builder.setMessage("游戏版本过低，需要更新游戏！");
		builder.setNegativeButton("确定", new OpenUrlClickListener(this, url));

		builder.create().show();
	}

	/**
	 * Called by handle before super.handle, so every message reaches both this switch and the
	 * superclass.
	 */
	private void dispatchMessage(Message msg) {
		switch (msg.what) {
			case CBaseContentGroup.MSG_COMMOM_ASYNC_FUNC:
				CManagedMission media = (CManagedMission) msg.obj;
				// Only the first finished mission of the managed batch is inspected.
				CMissionInfo mInfo = media.getFinashedMission(0);
				Logger.i("bitmap", "回调 into--》info ok? =" + (mInfo.getStatus() == EMissionStatus.MISSION_OK)
						+ "，" + "info id =1? = " + mInfo.getFuncID());
				// Only function id 1 with zero mistakes refreshes the ad list database; other ids
				// do nothing. A failed mission logs its data, which must be a String for the cast.
				if (mInfo.getStatus() == EMissionStatus.MISSION_OK) {
					switch (mInfo.getFuncID()) {
						default:
							break;
						case 1:
							if (media.getMistake() == 0) {
								CDataManager.mAdListManager.updateDB();
							}
					}

				} else if (mInfo.getStatus() == EMissionStatus.MISSION_FAIL) {
					Log.w("MSG_COMMOM_ASYNC_FUNC",
							(String) mInfo.getData());
				}

				break;
			// Also reached from the share stage's back key. status is set directly, without
			// leaveStage or enterStage, so the existing result view is re-shown rather than
			// rebuilt. findChildById must return the view enterStage(STAGE_COMPLETE) created,
			// since the result is used without a check.
			case MSG_GAME_COMPLETE:
				CDataManager.mCSoundService.play("button_on.mp3", false);
				status = STAGE_COMPLETE;
				layer.disableView(VIEW_ID_STAGE_SHARE, false);
				GameCompleteView resultView = (GameCompleteView) layer.findChildById(VIEW_ID_STAGE_COMPLETE);
				resultView.setVisibility(View.VISIBLE);

				break;
			// Same as MSG_GAME_COMPLETE but without the click sound.
			case MSG_GAME_OVER:
				status = STAGE_COMPLETE;
				layer.disableView(VIEW_ID_STAGE_SHARE, false);
				GameCompleteView gameOverView = (GameCompleteView) layer.findChildById(VIEW_ID_STAGE_COMPLETE);
				gameOverView.setVisibility(View.VISIBLE);

				break;
			// leaveStage runs while status is still STAGE_COMPLETE, so it disables the result
			// view. The popular views are shown again, the game is ended and hidden, and the last
			// played song is queued for preview 300 ms later.
			case MSG_ENTER_COMPLETE:
				CDataManager.mCSoundService.play("button_on.mp3", false);
				leaveStage();
				enterStage(STAGE_POPULAR);
				gameController.endGame();
				gameController.setVisible(false);
				TCAgent.onEvent(host, "C_Result_Return");

				Message returnPreview = Message.obtain();
				returnPreview.what = MSG_PLAY_PRE_MUSIC;
				returnPreview.obj = GameScreen.sharedSettings;
				handler.sendMessageDelayed(returnPreview, 300);
				break;
			// status changes directly to STAGE_SHARE. The result view is hidden rather than
			// removed, so MSG_GAME_COMPLETE can show it again when the user backs out of sharing.
			// msg.obj must hold the share path String.
			case MSG_COMPLETE_SHARE:
				status = STAGE_SHARE;
				CDataManager.mCSoundService.play("button_on.mp3", false);
				GameCompleteView completeView = (GameCompleteView) layer.findChildById(VIEW_ID_STAGE_COMPLETE);
				completeView.setVisibility(View.INVISIBLE);
				ShareScoreView shareView = new ShareScoreView(host, VIEW_ID_STAGE_SHARE, this, layer);
				shareView.setSharePath((String) msg.obj);
				layer.addLayoutView(shareView, false, currentViewLayouts[0]);
				TCAgent.onEvent(host, "C_Result_Share");
				break;
			// The next three messages switch between login-related stages through the usual
			// leave-then-enter pair.
			case MSG_ENTER_LOGIN_MODE:
				leaveStage();
				enterStage(STAGE_LOGIN_SELECT);
				break;
			case MSG_ENTER_REGISTER:
				leaveStage();
				enterStage(STAGE_REGISTER);
				break;
			case MSG_ENTER_LOGIN:
				leaveStage();
				enterStage(STAGE_LOGIN);
				break;
			// The user is read before the stage change so that the main cover built by enterStage
			// gets this session's id.
			case MSG_COMPLETE_RETURN:
				lastSession = CDataManager.mAdListManager.getUser();
				leaveStage();
				enterStage(STAGE_MAIN_COVER);
				break;
			// msg.obj must be a PopuCDataSong. The preview plays 300 ms later, and a stream
			// resource for the song's background is built from the same id and url.
			case MSG_SONG_SELECTED:
				PopuCDataSong song = (PopuCDataSong) msg.obj;
				CDataManager.mCSoundService.play("song_select.mp3", false);

				Message selectPreview = Message.obtain();
				selectPreview.what = MSG_PLAY_PRE_MUSIC;
				selectPreview.obj = song;

				handler.sendMessageDelayed(selectPreview, 300);

				CFileResource background = new CFileResource();
				background.mAddressType = BeatMasterSNSApp.mAddressType;
				background.mResourceId = song.getmSongId();
				background.mIsTemperary = false;
				// Asset paths use the url as is; every other address type gets a leading slash, so
				// url "a/b" becomes "/a/b".
				if (BeatMasterSNSApp.mAddressType == CFileResource.ADDRESS_TYPE_ASSETS)
					background.mPath = song.getmUrl();
				else
					background.mPath = "/" + song.getmUrl();
				background.mResourceType = CFileResource.FILE_STREAM;
				Log.v(TAG, "loading glView :" + background.mPath);
				// Any other code that touches bgLoadingBuffer must lock on the same list.
				synchronized (bgLoadingBuffer) {
					bgLoadingBuffer.addFirst(song);
					// only the first queued song starts loading its background
					if (bgLoadingBuffer.size() == 1) {
						loadingBackground = true;
						gameController.prepareBackground(background);
						Log.v(TAG, "game backgroud:" + song.getmSongId());
					} else {
						Log.v("mBgLoadingBuffer", "mBGLoadingBuffer.size() = "
								+ bgLoadingBuffer.size());
					}
				}
				Log.v("mBgLoadingBuffer",
						"clear_list:" + bgLoadingBuffer.size());
				TCAgent.onEvent(host, "C_MusicList", song.getmSongName());
				break;
			// Logs the time since CPopularityTitle.mCurMilli, then routes by the current stage.
			case MSG_GAME_BACK:
				Log.v(TAG, "Message Recieve timer :"
						+ (System.currentTimeMillis() - CPopularityTitle.mCurMilli));
				handleBack();
				break;
			// The play request runs synchronously through handle. If it starts the song, status is
			// already STAGE_GAME, so the leaveStage below has no case for it and enterStage
			// returns early. If it is deferred, status is still STAGE_PAUSE, so the pause view is
			// disabled and status becomes STAGE_GAME.
			case MSG_PAUSE_RESTART:
				CDataManager.mCSoundService.play("button_on.mp3", false);
				gameController.endGame();
				Message restartMsg = Message.obtain();
				restartMsg.what = MSG_PLAY_POPULARITY_SONG;
				restartMsg.obj = GameScreen.sharedSettings;
				handle(restartMsg);

				leaveStage();
				enterStage(STAGE_GAME);
				TCAgent.onEvent(host, "C_Pause_Restart");
				break;
			// The stage changes before playback resumes; STAGE_GAME has no enterStage case, so
			// only status and the removed pause view change.
			case MSG_PAUSE_RESUME:
				CDataManager.mCSoundService.play("button_on.mp3", false);
				leaveStage();
				enterStage(STAGE_GAME);
				gameController.startPlaying(false);
				TCAgent.onEvent(host, "C_Pause_Resume");
				break;
			// Mirrors MSG_ENTER_COMPLETE, but leaveStage disables the pause view instead of the
			// result view.
			case MSG_PAUSE_EXIT:
				CDataManager.mCSoundService.play("button_on.mp3", false);
				leaveStage();
				enterStage(STAGE_POPULAR);
				gameController.endGame();
				gameController.setVisible(false);
				TCAgent.onEvent(host, "C_Pause_Quit");

				Message exitPreview = Message.obtain();
				exitPreview.what = MSG_PLAY_PRE_MUSIC;
				exitPreview.obj = GameScreen.sharedSettings;
				handler.sendMessageDelayed(exitPreview, 300);
				break;
			// A loading view is laid over the screen before the dialog opens. The dialog cannot be
			// dismissed by an outside touch, and its close action is a StartSongClickListener for
			// the locked song. The song list's touch block is lifted afterwards.
			case MSG_GAME_SHOW_UNLOCK_DIALOG:
				PopuCDataSong lockedSong = (PopuCDataSong) msg.obj;

				LoadingView loadingView = new LoadingView(host, VIEW_ID_STAGE_GAME_LOADING,
						this, layer);
				layer.addLayoutView(loadingView, false, currentViewLayouts[0]);

				TCAgent.onEvent(host, "C_Unlock", lockedSong.getmSongName());

				unlockDialog = new CDialogViewUnlockSong(host, R.style.dialog);
				unlockDialog.setType(0);
				if (msg.arg2 == 1) {
					unlockDialog.setUnlockAllViewShow(false);
				} else {
					unlockDialog.setUnlockAllViewShow(true);
				}
				unlockDialog.setCloseOnclick(new StartSongClickListener(this, lockedSong));

				unlockDialog.setCanceledOnTouchOutside(false);

				unlockDialog.setSongId(lockedSong.getmSongId());
				unlockDialog.setSongName(lockedSong.getmSongName());
				unlockDialog.show();
				PracticeAllView practiceAll = (PracticeAllView) layer.findChildById(VIEW_ID_RANK_SELECT);
				practiceAll.touchBlocked = false;
				Log.v("set busying", "not buzying---------------");
				break;
			// The return leaves only dispatchMessage; handle still calls super.handle. In that
			// case pendingSong is not updated.
			case MSG_PLAY_POPULARITY_SONG:
				if (loadingBackground) {
					playPending = true;
					return;
				}
				layer.handleGLEvent(0);
				pendingSong = (PopuCDataSong) msg.obj;
				// A request made before playReady is only recorded. startSong is not called from
				// here later.
				if (!playReady) {
					playPending = true;
				} else {
					Log.v("MSG_PUPOLARITY_PLAY_BEGIN ", "paly^^^^^^^^");
					startSong(pendingSong);
				}

				break;

			// loadLayouts and ctx.init must run first because the resource check below uses
			// mDBService. With no resources yet, an existing internal music directory plus
			// isIntact selects internal addressing. Otherwise missing expansion files record
			// intact as 0 and hand over to the downloader activity, and present ones are unpacked.
			case MSG_INTRO_COMPLETE:
				CDataManager ctx = CDataManager.instance();

				loadLayouts();
				ctx.init(host);

				if (!BeatMasterSNSApp.mResExist) {
					File file = new File(host.getApplicationInfo().dataDir
							+ "/.resources/musicres/");
					if (file.exists()
							&& BeatMasterSNSApp.isIntact) {
						BeatMasterSNSApp.mResExist = true;
						BeatMasterSNSApp.mAddressType = CFileResource.ADDRESS_TYPE_INTERNAL;
					} else {

						if (!areExpansionFilesReady()) {
							BeatMasterSNSApp.isIntact = false;
							CDataManager.mDBService
									.openDB(0);
							CDataManager.mDBService
									.exec("replace into refrence values('intact',0)");
							Intent intent = new Intent(host,
									CDownloaderActivity.class);
							host.startActivity(intent);
							host.overridePendingTransition(0, 0);
							host.finish();
							host.overridePendingTransition(0, 0);
							// Breaks before manager setup, so dataLoaded stays false while the
							// activity finishes.
							break;
						} else {
							installExpansion();
						}


					}
				}
				// The managers are initialized in this fixed order before mAdListManager is used
				// below.
				CDataManager.instance().initManager(7, false);
				CDataManager.instance().initManager(6, false);
				CDataManager.instance().initManager(2, false);
				CDataManager.instance().initManager(10, false);
				// On a first copy every song is locked before the login update and the unlock
				// upload run.
				if (BeatMasterSNSApp.mFirstCopy) {
					CDataManager.mAdListManager.lockAll();
				}
				CDataManager.mAdListManager.loginUpdate(this);
				CDataManager.mAdListManager.uploadUnlockSongs();

				// A first copy also syncs the default music id.
				if (BeatMasterSNSApp.mFirstCopy) {
					CDataManager.mAdListManager.sysncSong(
							CAdListManager.dufaultMusicId, 1);
				}


				CDataManager.mCWeiboManager.init(host);

				CDataManager.mAdListManager.doRequestAds(this);
				dataLoaded = true;
				break;
			default:
				break;
		}
	}

	/**
	 * Replaces songList with the database rows. When there are none, each file in the "temperary"
	 * assets folder becomes an AdInfo numbered from 1, so two files give ids and click types 1 and
	 * 2. On IOException the stack trace is printed and the list is left as the database returned
	 * it.
	 */
	final void loadSongList() {
		songList = CDataManager.mAdListManager.getDBdata();
		if (songList.size() <= 0) {
			// fall back to the bundled items when nothing was loaded
			try {
				String[] names = CDataManager.mResource.getAssets().list("temperary");
				int index = 0;
				for (String name : names) {
					AdInfo item = new AdInfo();
					index++;
					item.mResourceId = index;
					item.mAddressType = CFileResource.ADDRESS_TYPE_ASSETS;
					item.mIsTemperary = true;
					item.mIsDownLoad = true;
					item.mPath = "temperary/" + name;
					item.click_type = index;
					songList.add(item);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * status holds one of these codes. STAGE_GAME has no case in enterStage or leaveStage, so
	 * entering it only updates status.
	 */
	private final static int STAGE_INTRO = 0;
	private final static int STAGE_MAIN_COVER = 1;
	private final static int STAGE_POPULAR = 2;
	private final static int STAGE_GAME = 4;
	private final static int STAGE_PAUSE = 5;
	private final static int STAGE_COMPLETE = 6;
	private final static int STAGE_SHARE = 7;
	private final static int STAGE_REGISTER = 8;
	private final static int STAGE_LOGIN = 9;
	private final static int STAGE_LOGIN_SELECT = 10;

	/**
	 * Ids used to find, remove or disable views in the layer; each has to be unique within it.
	 */
	private final static int VIEW_ID_RANK_TOP = 904;
	private final static int VIEW_ID_RANK_SELECT = 903;
	private final static int VIEW_ID_RANK_DETAIL = 902;
	private final static int VIEW_ID_STAGE_COMPLETE = 804;
	private final static int VIEW_ID_STAGE_SHARE = 905;
	private final static int VIEW_ID_STAGE_GAME_LOADING = 510;
	private final static int VIEW_ID_STAGE_GAME_PAUSE = 606;
	private final static int VIEW_ID_STAGE_WELLCOME = 901;
	private final static int VIEW_ID_STAGE_INTRO = 907;
	private final static int VIEW_ID_REGISTER = 805;
	private final static int VIEW_ID_LOGIN = 806;
	private final static int VIEW_ID_LOGIN_SELECT = 807;

	private boolean active2 = true;

	private final static String TAG = "CPopularizeGroup";

	private void enterIntroStage() {
		enterStage(STAGE_INTRO);
	}

	private void initCallback() {
		handler = new GameMessageHandler(this);
	}

	/**
	 * When VISION_CODE is 1, the exit flow goes to GameInterface.exit with an ExitCallback;
	 * otherwise a two-button confirm dialog is shown.
	 */
	private void confirmExit() {
		if (BeatMasterSNSApp.VISION_CODE == 1) {
			GameInterface.exit(host, new ExitCallback(this));
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(host);
			builder.setTitle("退出游戏");
			builder.setMessage("是否退出游戏？");
			builder.setPositiveButton("确定", new QuitAppClickListener(this));
			builder.setNegativeButton("取消", new NoopClickListener(this));
			builder.create().show();
		}
	}

	/**
	 * Every activation restarts the flow at the intro stage.
	 */
	@Override
	public void activateLayer() {
		super.activateLayer();
		enterIntroStage();
	}

	/**
	 * status is set before any view is built, so callers must call leaveStage first or the old
	 * stage's views stay. A repeat of the current stage is ignored, except the intro, which is
	 * rebuilt each time. STAGE_POPULAR only reveals the views createStageViews made, so that
	 * method must have run first.
	 */
	public void enterStage(int state) {
		Log.v(TAG, "enterStage:" + state);
		if (status == state && status != STAGE_INTRO)
			return;
		status = state;
		switch (state) {
			case STAGE_INTRO:
				popuCMainLogo intro = new popuCMainLogo(host, VIEW_ID_STAGE_INTRO, this,
						layer);
				layer.addComponet(intro, false, layoutSettings[0]);
				playReady = false;
				break;
			case STAGE_MAIN_COVER:
				PopularityMainView welcome = new PopularityMainView(host, VIEW_ID_STAGE_WELLCOME,
						this, layer);
				layer.addComponet(welcome, false, layoutSettings[0]);
				// The song list is reloaded each time the main cover is entered, before the view
				// receives it.
				loadSongList();
				Log.v("STAGE_MAIN_COVER:",
						"进入主界面……" + songList.size());
				if (lastSession != null)
					welcome.initData(songList, lastSession.mUID);
				else
					welcome.initData(songList, null);
				break;
			case STAGE_POPULAR:
				CPopularityTitle top = (CPopularityTitle) layer
						.getViewByTag(VIEW_ID_RANK_TOP);
				top.setVisibility(View.VISIBLE);
				PracticeAllView practiceAll = (PracticeAllView) layer
						.findChildById(VIEW_ID_RANK_SELECT);

				practiceAll.setVisibility(View.VISIBLE);
				practiceAll.touchBlocked = false;
				playPending = false;
				PopularitySongDetailView practiceOverview = (PopularitySongDetailView) layer
						.findChildById(VIEW_ID_RANK_DETAIL);
				practiceOverview.setVisibility(View.VISIBLE);

				break;
			case STAGE_PAUSE:
				GamePauseView pauseView = new GamePauseView(
						host,
						VIEW_ID_STAGE_GAME_PAUSE,
						this,
						layer);
				layer.addLayoutView(pauseView, false,
						currentViewLayouts[0]);
				break;
			// The score is read from gameController, so it must already be set.
			case STAGE_COMPLETE:
				GameCompleteView complete2 = new GameCompleteView(host,
						VIEW_ID_STAGE_COMPLETE,
						this,
						layer);
				complete2.setCGameScore(gameController.getScoreData());
				layer.addLayoutView(complete2, false, currentViewLayouts[0]);
				break;
			case STAGE_REGISTER:
				CPopuRegister register = new CPopuRegister(
						host,
						VIEW_ID_REGISTER, this,
						layer);
				layer.addComponet(register, false, currentViewLayouts[0]);
				break;
			case STAGE_LOGIN:
				LoginView login = new LoginView(host, VIEW_ID_LOGIN, this,
						layer);
				layer.addLayoutView(login, false, currentViewLayouts[0]);
				break;
			case STAGE_LOGIN_SELECT:
				LoginSelectView selView = new LoginSelectView(host,
						VIEW_ID_LOGIN_SELECT, this, layer);
				layer.addComponet(selView, false, currentViewLayouts[0]);
				break;
			default:
				break;
		}

	}

	/**
	 * Each message reaches dispatchMessage first and super.handle after it, including codes this
	 * switch ignores.
	 */
	@Override
	public void handle(Message msg) {
		Logger.i("bitmap", msg.what + "senmsg in...");
		dispatchMessage(msg);
		super.handle(msg);
		Logger.i("bitmap", msg.what + "send msg end...");
	}

	/**
	 * Runs synchronously on the caller's thread; nothing is queued.
	 */
	@Override
	public void sendMessage(Message msg) {
		handle(msg);
	}

	/**
	 * Unblocks the song list, schedules PeriodicCheckTask once after 500 ms on a new Timer,
	 * records the song as GameScreen.sharedSettings, builds the music resource with the same path
	 * rule as the background, raises a muted stream to volume 1, and switches to the game stage.
	 */
	protected void startSong(PopuCDataSong song) {

		final PracticeAllView p = (PracticeAllView) layer
				.findViewById(VIEW_ID_RANK_SELECT);
		if (p != null) {
			p.setBusyStatus(false);
		}
		Timer check = new Timer();
		check.schedule(new PeriodicCheckTask(this), 500);
		// Later restart, exit and result messages reuse this value as the song to replay or
		// preview.
		GameScreen.sharedSettings = song;
		CFileResource config = new CFileResource();
		config.mAddressType = BeatMasterSNSApp.mAddressType;
		config.mResourceId = song.getmSongId();
		config.mIsTemperary = false;
		if (BeatMasterSNSApp.mAddressType == CFileResource.ADDRESS_TYPE_ASSETS)
			config.mPath = song.getmUrl();
		else
			config.mPath = "/" + song.getmUrl();

		config.mResourceType = CFileResource.FILE_STREAM;
		Log.v(TAG, "loading gameLayer:" + song.getmSongId());

		TCAgent.onEvent(host, "C_Play", song.getmSongName());
		AudioManager am = (AudioManager) host
				.getSystemService(android.content.Context.AUDIO_SERVICE);
		int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		Log.v(getClass().getName(), "最大音量：" + max);
		// keep the music audible
		if (currentVolume < 1)
			am.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		if (gameController != null) {
			// song length given as "minutes:seconds"
			String[] trip = song.getmTime().split(":");
			int seconds = Integer.parseInt(trip[0]) * 60;
			seconds += Integer.parseInt(trip[1]);
			int milis = seconds * 1000;
			gameController.prepareMusic(config, milis);
		}
		// status is leaving whatever stage started the song, such as the popular list or pause.
		this.leaveStage();
		this.enterStage(STAGE_GAME);

	}

	public void setGameController(GameScreen controller) {
		gameController = controller;
	}

	/**
	 * If the game is paused but no pause view exists, the pause stage is entered so the user can
	 * resume. gameController must already be set here.
	 */
	@Override
	public void onShow() {
		super.onShow();
		Log.v("game", "game status:" + gameController.getGameState());
		if (gameController.getGameState() == CGLGameLayer.STATUS_PAUSE
				&& !layer.hasChildById(VIEW_ID_STAGE_GAME_PAUSE)) {
			leaveStage();
			enterStage(STAGE_PAUSE);
		}
	}

	/**
	 * Back is handled through the message path; false is returned for every key.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Message info = Message.obtain();
			info.what = MSG_GAME_BACK;
			handle(info);

		}
		return false;
	}

	/**
	 * Reloads songs only when all three data services exist, then applies the same pause-view
	 * recovery as onShow.
	 */
	@Override
	public void onHide() {
		super.onHide();
		if (CDataManager.mAdListManager != null && CDataManager.mResource != null
				&& CDataManager.mDBService != null)
			loadSongList();
		if (gameController != null
				&& gameController.getGameState() == CGLGameLayer.STATUS_PAUSE
				&& !layer.hasChildById(VIEW_ID_STAGE_GAME_PAUSE)) {
			leaveStage();
			enterStage(STAGE_PAUSE);
		}
		Log.v("bitmap", ".....onResume");
	}

	/**
	 * Stops sound, pauses playback in the preparing or drawing state, then deletes queued files.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (CDataManager.mCSoundService != null)
			CDataManager.mCSoundService.stop();
		if (gameController != null) {
			if (gameController.getGameState() == CGLGameLayer.STATUS_PREPARING) {
				CDataManager.mCSoundService.stop();
				gameController.pausePlayback();
				Log.i("pause", "pause");
			}
			if (gameController.getGameState() == CGLGameLayer.STATUS_DRAWING) {
				gameController.pausePlayback();
			}
		}
		// i counts files that failed to delete and still exist; files already gone do not count.
		// With three paths and one failure i is 1, the list is kept, and every path is tried again
		// on the next onPause. Exceptions are swallowed.
		try {
			Iterator iterator = StandAloneActivity.deletePaths.iterator();
			int i = 0;
			while (iterator.hasNext()) {
				String path = (String) iterator.next();
				File file = new File(path);
				if (!file.delete() && file.exists()) {
					i++;
				}
			}
			// the list is only cleared when every file is gone
			if (i == 0) {
				StandAloneActivity.deletePaths.clear();
			}
		} catch (Exception x) {
		}

		Log.v("bitmap", "....onPause");
	}

	/**
	 * Does nothing unless the pause view is present.
	 */
	public void refreshScoreView() {

		GamePauseView pauseView = (GamePauseView) layer.findChildById(VIEW_ID_STAGE_GAME_PAUSE);
		if (pauseView != null)
			pauseView.showProgress();

	}

	/**
	 * Unpacks only the first expansion entry into the data directory's .resources folder, switches
	 * to internal addressing, and records intact as 1. It expects areExpansionFilesReady to have
	 * returned true.
	 */
	public void installExpansion() {
		XAPKFile f = CDownloaderActivity.xAPKS[0];

		String expPath = Helpers.getExpansionAPKFileName(host, f.mIsMain, f.mFileVersion);
		File zipFile = new File(Helpers.generateSaveFileName(host, expPath));
		Tools.unzip(zipFile, CDataManager.mDataDir
				+ "/.resources/");
		BeatMasterSNSApp.isIntact = true;
		BeatMasterSNSApp.mResExist = true;
		BeatMasterSNSApp.mAddressType = CFileResource.ADDRESS_TYPE_INTERNAL;
		CDataManager.mDBService
				.openDB(0);
		CDataManager.mDBService
				.exec("replace into refrence values('intact',1)");
	}

	/**
	 * Checks each expansion file for existence and expected size without deleting a mismatch. It
	 * stops at the first missing one, and an empty list counts as ready.
	 */
	boolean areExpansionFilesReady() {
		boolean result = true;
		for (XAPKFile infos : CDownloaderActivity.xAPKS) {
			String fileName = Helpers.getExpansionAPKFileName(host, infos.mIsMain, infos.mFileVersion);
			if (!Helpers.doesFileExist(host, fileName,
					infos.mFileSize, false)) {
				result = false;
				break;
			}

		}
		return result;
	}

	/**
	 * Builds the three popular-stage views once and leaves them invisible. enterStage and
	 * leaveStage then only toggle their visibility, so this must run before either one touches
	 * STAGE_POPULAR.
	 */
	public void createStageViews() {
		CPopularityTitle popularityTop = new CPopularityTitle(host,
				VIEW_ID_RANK_TOP,
				this,
				layer);
		layer.addComponet(popularityTop, false, layoutSettings[3]);
		popularityTop.setVisibility(View.INVISIBLE);
		PracticeAllView practiceAll = new PracticeAllView(
				host, VIEW_ID_RANK_SELECT,
				this, layer);
		layer.addLayoutView(practiceAll, false, layoutSettings[2]);
		practiceAll.buildSongList();
		practiceAll.setVisibility(View.INVISIBLE);
		PopularitySongDetailView overview = new PopularitySongDetailView(
				host, VIEW_ID_RANK_DETAIL,
				this, layer);
		layer.addLayoutView(overview, false, layoutSettings[1]);
		overview.setVisibility(View.INVISIBLE);
		Log.v("create tatol time", "" + (System.currentTimeMillis() - startTime));

	}


	/**
	 * Maps back to the current stage: the main cover asks to exit, gameplay sends MSG_RETURN,
	 * pause resumes unless its view reports running, results return to the list, share goes back
	 * to results, and register or login-select fall back to login.
	 */
	protected void handleBack() {
		Log.v(TAG, "doreturn:" + status);
		Message msg = Message.obtain();
		switch (status) {
			case STAGE_MAIN_COVER: {
				confirmExit();
				break;
			}

			case STAGE_POPULAR: {
				CDataManager.mCSoundService.stop();
				leaveStage();
				enterStage(STAGE_MAIN_COVER);
				break;
			}

			// The obtained Message is only sent in the branches that set msg.what.
			case STAGE_GAME: {
				msg.what = MSG_RETURN;
				handle(msg);
				break;
			}

			case STAGE_PAUSE: {

				GamePauseView pauseFlag = (GamePauseView) layer.findChildById(VIEW_ID_STAGE_GAME_PAUSE);

				if (pauseFlag != null) {
					if (!pauseFlag.isRunning()) {
						msg.what = MSG_PAUSE_RESUME;
						handle(msg);
					}
				} else {
					msg.what = MSG_PAUSE_RESUME;
					handle(msg);
				}

				break;
			}

			case STAGE_COMPLETE: {
				msg.what = MSG_ENTER_COMPLETE;
				handle(msg);
				break;
			}

			case STAGE_SHARE: {
				msg.what = MSG_GAME_COMPLETE;
				handle(msg);
				break;
			}

			case STAGE_REGISTER: {
				leaveStage();
				enterStage(STAGE_LOGIN);
				break;
			}

			case STAGE_LOGIN: {
				AlertDialog.Builder builder = new AlertDialog.Builder(host);
				builder.setTitle("退出游戏");
				builder.setMessage("是否退出游戏？");
				builder.setPositiveButton("确定", new FinishAppClickListener(this));
				builder.setNegativeButton("取消", new DismissClickListener(this));
				builder.create().show();
				break;
			}

			case STAGE_LOGIN_SELECT: {
				leaveStage();
				enterStage(STAGE_LOGIN);
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Tears down the current stage's views without changing status; enterStage sets it next.
	 * Intro, cover, register and login-select views are removed, pause, result and login views are
	 * disabled, and the popular views are only hidden. STAGE_GAME and STAGE_SHARE have no case
	 * here.
	 */
	public void leaveStage() {
		Log.v(TAG, "leaveStage:" + status);
		switch (status) {
			case STAGE_INTRO:
				layer.removeComponent(VIEW_ID_STAGE_INTRO, false);
				break;
			case STAGE_MAIN_COVER:
				layer.removeComponent(VIEW_ID_STAGE_WELLCOME, false);
				break;
			case STAGE_POPULAR:
				CPopularityTitle top = (CPopularityTitle) layer
						.getViewByTag(VIEW_ID_RANK_TOP);
				top.setVisibility(View.INVISIBLE);
				PracticeAllView practiceAll = (PracticeAllView) layer
						.findChildById(VIEW_ID_RANK_SELECT);
				practiceAll.setVisibility(View.INVISIBLE);

				PopularitySongDetailView practiceOverview = (PopularitySongDetailView) layer
						.findChildById(VIEW_ID_RANK_DETAIL);
				practiceOverview.setVisibility(View.INVISIBLE);
				break;
			case STAGE_PAUSE:
				layer.disableView(VIEW_ID_STAGE_GAME_PAUSE, false);
				break;
			case STAGE_COMPLETE:
				layer.disableView(VIEW_ID_STAGE_COMPLETE, false);
				break;
			case STAGE_REGISTER:
				layer.removeComponent(VIEW_ID_REGISTER, false);
				break;
			case STAGE_LOGIN:
				layer.disableView(VIEW_ID_LOGIN, false);
				break;
			case STAGE_LOGIN_SELECT:
				layer.removeComponent(VIEW_ID_LOGIN_SELECT, false);
				break;
			default:
				break;
		}

	}

}
