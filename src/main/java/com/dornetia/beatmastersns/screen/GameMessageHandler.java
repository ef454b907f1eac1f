/*
 * Handler that dispatches screen events: depending on its message code from CBaseContentGroup, it
 * switches stages through the owner's leaveStage then enterStage pair, plays sounds, opens dialogs
 * or feeds background-music loading. It reads and writes static flags on GameStageScreen
 * (playReady, dataLoaded, playPending) and the owner's bgLoadingBuffer, which it guards with a
 * lock. The init-over and music-init-over cases leave the switch with break and reach a shared
 * tail that marks play as ready once and, when data is loaded, enters the first stage or starts a
 * pending song; every other case returns.
 */
package com.dornetia.beatmastersns.screen;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import android.util.Log;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.screen.glView.CGLGameLayer;
import com.dornetia.beatmastersns.asyncmission.EMissionStatus;
import com.dornetia.beatmastersns.common.CManagedMission;
import com.dornetia.beatmastersns.common.CUpdateData;
import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.screen.view.PracticeAllView;
import com.dornetia.beatmastersns.screen.view.GamePauseView;
import com.dornetia.beatmastersns.util.Logger;
import com.dornetia.beatmastersns.util.AccessTokenKeeper;

class GameMessageHandler extends Handler
{
	final GameStageScreen owner;

	GameMessageHandler(GameStageScreen owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		Log.v("Handler message ", new StringBuilder().append(msg.what).toString());
		
		switch(msg.what)
		{
		case CBaseContentGroup.MSG_COMMOM_ASYNC_FUNC:
		{
			// Only the first finished mission, at index 0, is read here.
			CMissionInfo info=((CManagedMission)msg.obj).getFinashedMission(0);
			Logger.i("bitmap","回调 into--"+"》info ok? ="+(info.getStatus()==EMissionStatus.MISSION_OK)+"，"+"info id =1? = "+info.getFuncID());
			
			if(info.getStatus()==EMissionStatus.MISSION_OK)
			{
				switch(info.getFuncID())
				{
				// Function 2 refreshes the popular song list if that view exists, then shows an
				// update dialog with the link when the update data's flag is set.
				case 2:
					PracticeAllView songview=(PracticeAllView)owner.layer.findChildById(CComponentView.VIEW_POPULARITY_SONGLIST);
					if(songview!=null)
					{
						songview.refreshSongs();
					}
					CUpdateData update=(CUpdateData)info.getData();
					if(update.ismIsUpdate())
					{
						owner.showUpdateDialog(update.getmUpdateLink());
					}
					return;

				default:
					return;
				}
			}
			// A failed mission carries its error text as data, and that text is only logged.
			if(info.getStatus()==EMissionStatus.MISSION_FAIL)
			{
				String message=(String)info.getData();
				Log.w("MSG_COMMOM_ASYNC_FUNC", message);
			}
			return;
		}
		case CBaseContentGroup.MSG_GAME_FIGHT_OVER:
			// Every stage switch here leaves the current stage before entering the next one.
			owner.leaveStage();
			owner.enterStage(6);
			return;
		case CBaseContentGroup.MSG_GAME_INIT_OVER:
			break;
		case CBaseContentGroup.MSG_GAME_PLAY2PAUSE:
		{
			CDataManager.mCSoundService.play("button_on.mp3", false);
			// The switch to stage 5 happens only when pausePlayback returns true; the pause view,
			// id 606, then shows its menu if it is present.
			if (GameStageScreen.gameController.pausePlayback()) {
				owner.leaveStage();
				owner.enterStage(5);
				GamePauseView pauseview = (GamePauseView) owner.layer.findChildById(606);
				if (pauseview != null) {
					pauseview.showMenu();
				}
				com.tendcloud.tenddata.TCAgent.onEvent(owner.host, "C_Play_Pause");
			}
			return;
		}
		case CBaseContentGroup.MSG_GAME_MUSIC_INIT_OVER:
			Log.v("opengl", "init is over");

			// The lock makes the size check, removal and refill one step for any other code that
			// synchronizes on the same buffer.
			synchronized (owner.bgLoadingBuffer) {

				// A single entry means only this track was waiting: loading ends, and the track
				// starts if play is both pending and ready.
				if (owner.bgLoadingBuffer.size() == 1) {
					PopuCDataSong track = owner.bgLoadingBuffer.removeFirst();
					owner.bgLoadingBuffer.clear();
					owner.loadingBackground = false;
					if (GameStageScreen.playPending) {
						if (!GameStageScreen.playReady) {
							// Returning here also skips the shared tail, so playReady stays false.
							return;
						}
						Log.v("MSG_GAME_MUSIC_INIT_OVER ", "paly^^^^^^^^");
						owner.startSong(track);
					}

				} else {
					// With several entries only the head is kept and handed to prepareBackground
					// as a non-temporary stream; for example, [A, B, C] becomes [A] and A is
					// loaded, which leaves one entry for the next pass of this case.
					PopuCDataSong track = owner.bgLoadingBuffer.removeFirst();
					owner.bgLoadingBuffer.clear();
					owner.bgLoadingBuffer.addFirst(track);
					CFileResource config = new CFileResource();
					config.mAddressType = BeatMasterSNSApp.mAddressType;
					config.mResourceId = track.getmSongId();
					config.mIsTemperary = false;
					config.mPath = track.getmUrl();
					config.mResourceType = CFileResource.FILE_STREAM;
					Log.v("CPopularizeGroup",
							"loading glView :" + config.mPath);
					GameStageScreen.gameController.prepareBackground(config);
				}
				Log.v("mBgLoadingBuffer", owner.bgLoadingBuffer.size() + "");
			}

			// Falls through to the tail below, the same way MSG_GAME_INIT_OVER does.
			break;
		case CBaseContentGroup.MSG_GAME_PREBACK:
		{
			// Back press pauses only while the game layer is drawing; unlike the pause-button
			// case, the stage changes whatever pausePlayback returns.
			if (GameStageScreen.gameController.getGameState() == CGLGameLayer.STATUS_DRAWING) {
				GameStageScreen.gameController.pausePlayback();
				owner.leaveStage();
				owner.enterStage(5);
				GamePauseView pauseview = (GamePauseView) owner.layer.findChildById(606);
				if (pauseview != null) {
					pauseview.showMenu();
				}
				com.tendcloud.tenddata.TCAgent.onEvent(owner.host, "C_Play_Pause");
			}
			return;
		}
		case CBaseContentGroup.MSG_PUPOLARITY_SINA_WEB:
			// A valid saved token means Weibo is bound, so the user is asked whether to unbind;
			// otherwise authorization starts.
			if(AccessTokenKeeper.readAccessToken(owner.host).isSessionValid())
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(owner.host);
				dialog.setTitle("注意");
				dialog.setMessage("是否要解除新浪微博的绑定?");
				
				dialog.setPositiveButton("确定",new  UnbindConfirmListener(this));
				
				dialog.setNegativeButton("取消",new  CancelClickListener(this));
				dialog.create().show();
				return;
			}
			CDataManager.mCWeiboManager.authorize();
			return;
		case CBaseContentGroup.MSG_PUPOLARITY_SONG_LSIT:
			// Skipped when status is already 2; when arg1 is 1 the song list also selects song
			// arg2.
			if (owner.status != 2) {
				owner.leaveStage();
				owner.enterStage(2);
				if (msg.arg1 == 1) {
					((PracticeAllView)owner.layer.findChildById(CComponentView.VIEW_POPULARITY_SONGLIST)).selectSong(msg.arg2);
				}
				com.tendcloud.tenddata.TCAgent.onEvent(owner.host, "C_Home_MusicList");
			}
			return;
		case CBaseContentGroup.MSG_PUPOLARITY_LOADING:
			// Only when resources exist, the GL layer, song list and stage views are built in that
			// order, and stage 1 is entered at once if play is already ready.
			if (BeatMasterSNSApp.mResExist) {
				((StandAloneActivity) owner.host).initGLLayer();
				owner.loadSongList();
				owner.createStageViews();
				if (GameStageScreen.playReady) {
					owner.leaveStage();
					owner.lastSession = CDataManager.mAdListManager.getUser();
					owner.enterStage(1);
					return;
				}
			}
			return;
		case CBaseContentGroup.MSG_PUPOLARITY_PLAYPREMUSIC:
		{
			PopuCDataSong song = (PopuCDataSong) msg.obj;
			song.getmSongId();
			CFileResource config = new CFileResource();
			config.mAddressType = BeatMasterSNSApp.mAddressType;
			// Asset paths stay relative while other address types get a leading slash; for
			// example, url songs/a gives songs/a/premusic.mp3 or /songs/a/premusic.mp3.
			if (BeatMasterSNSApp.mAddressType == CFileResource.ADDRESS_TYPE_ASSETS) {
				config.mPath = song.getmUrl() + "/premusic.mp3";
			} else {
				config.mPath = "/" + song.getmUrl() + "/premusic.mp3";
			}
			CDataManager.mCSoundService.playPreMusic(config, true);
			return;
		}
		case CBaseContentGroup.MSG_OPENGL_RESUME_END:
		{
			// After the GL view resumes, the pause menu is shown again if the pause view exists.
			GamePauseView pauseview = (GamePauseView) owner.layer.findChildById(606);
			if (pauseview != null) {
				pauseview.showMenu();
			}
			return;
		}
		default:
			return;
		}

		// game init finished (10002); also reached after background music loading (10005)
		if (!GameStageScreen.playReady) {
			// Runs once: later init messages find playReady already true and skip this block.
			GameStageScreen.playReady = true;
			// With data loaded, status 0 records the current user session and enters stage 1;
			// otherwise a pending play starts the owner's pendingSong.
			if (GameStageScreen.dataLoaded) {
				owner.leaveStage();
				if(owner.status==0)
				{
					owner.lastSession = CDataManager.mAdListManager.getUser();
					owner.enterStage(1);
				}else if(GameStageScreen.playPending)
				{
					Log.v("MSG_GAME_INIT_OVER ", "paly^^^^^^^^");
					if (GameStageScreen.playReady)
						owner.startSong(owner.pendingSong);
				}
			}
			Log.v("CPopularizeGroup", "init over:----------");
		}
	}
}
