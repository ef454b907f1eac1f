package com.dornetia.beatmastersns.screen;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import android.a.a_2;

import com.dornetia.beatmastersns.data.AppContext;
import com.dornetia.beatmastersns.mission.Mission;
import com.dornetia.beatmastersns.mission.MissionState;
import com.dornetia.beatmastersns.model.MissionGroup;
import com.dornetia.beatmastersns.model.MissionStatus;
import com.dornetia.beatmastersns.model.MusicTrack;
import com.dornetia.beatmastersns.model.ResourceConfig;
import com.dornetia.beatmastersns.screen.view.CSelectSongView;
import com.dornetia.beatmastersns.screen.view.GamePauseView;
import com.dornetia.beatmastersns.util.LogHelper;
import com.dornetia.beatmastersns.util.WeiboTokenStore;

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
		a_2.c("Handler message ", new StringBuilder().append(msg.what).toString());
		
		switch(msg.what)
		{
		case 1002:
		{
			Mission imageinfo=((MissionGroup)msg.obj).getMission(0);
			LogHelper.logError("bitmap","回调 into--"+"》info ok? ="+(imageinfo.getStatus()==MissionState.MISSION_OK)+"，"+"info id =1? = "+imageinfo.getAttempts());
			
			if(imageinfo.getStatus()==MissionState.MISSION_OK)
			{
				switch(imageinfo.getAttempts())
				{
				case 2:
					CSelectSongView songview=(CSelectSongView)owner.layer.findView(903);
					if(songview!=null)
					{
						songview.refreshSongs();
					}
					MissionStatus imageloadinfo2=(MissionStatus)imageinfo.getResult();
					if(imageloadinfo2.isSuccess())
					{
						owner.updateSongList(imageloadinfo2.getData());
					}
					return;

				default:
					return;
				}
			}
			if(imageinfo.getStatus()==MissionState.MISSION_FAIL)
			{
				String message=(String)imageinfo.getResult();
				a_2.a("MSG_COMMOM_ASYNC_FUNC", message);
			}
			return;
		}
		case 10001:
			owner.leaveStage();
			owner.enterStage(6);
			return;
		case 10002:
			break;
		case 10004:
		{
			AppContext.preferences.playSound("button_on.mp3", false);
			if (GameStageScreen.gameController.isPlaying()) {
				owner.leaveStage();
				owner.enterStage(5);
				GamePauseView pauseview = (GamePauseView) owner.layer.findView(606);
				if (pauseview != null) {
					pauseview.showMenu();
				}
				com.c.a.a_2.a(owner.host, "C_Play_Pause");
			}
			return;
		}
		case 10005:
			a_2.c("opengl", "init is over");

			synchronized (owner.bgLoadingBuffer) {

				if (owner.bgLoadingBuffer.size() == 1) {
					MusicTrack track = owner.bgLoadingBuffer.removeFirst();
					owner.bgLoadingBuffer.clear();
					owner.loadingBackground = false;
					if (GameStageScreen.playPending) {
						if (!GameStageScreen.playReady) {
							return;
						}
						a_2.c("MSG_GAME_MUSIC_INIT_OVER ", "paly^^^^^^^^");
						owner.startSong(track);
					}

				} else {
					MusicTrack track = owner.bgLoadingBuffer.removeFirst();
					owner.bgLoadingBuffer.clear();
					owner.bgLoadingBuffer.addFirst(track);
					ResourceConfig config = new ResourceConfig();
					config.location = BeatMasterSNSApp.storageLocation;
					config.size = track.getId();
					config.temporary = false;
					config.fileName = track.getAuthor();
					config.kind = 2;
					a_2.c("CPopularizeGroup",
							"loading glView :" + config.fileName);
					GameStageScreen.gameController.load(config);
				}
				a_2.c("mBgLoadingBuffer", owner.bgLoadingBuffer.size() + "");
			}

			break;
		case 10006:
		{
			if (GameStageScreen.gameController.getState() == 3) {
				GameStageScreen.gameController.isPlaying();
				owner.leaveStage();
				owner.enterStage(5);
				GamePauseView pauseview = (GamePauseView) owner.layer.findView(606);
				if (pauseview != null) {
					pauseview.showMenu();
				}
				com.c.a.a_2.a(owner.host, "C_Play_Pause");
			}
			return;
		}
		case 12001:
			if(WeiboTokenStore.loadToken(owner.host).isValid())
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(owner.host);
				dialog.setTitle("注意");
				dialog.setMessage("是否要解除新浪微博的绑定?");
				
				dialog.setPositiveButton("确定",new  UnbindConfirmListener(this));
				
				dialog.setNegativeButton("取消",new  CancelClickListener(this));
				dialog.create().show();
				return;
			}
			AppContext.weiboManager.unbind();
			return;
		case 12002:
			if (owner.status != 2) {
				owner.leaveStage();
				owner.enterStage(2);
				if (msg.arg1 == 1) {
					((CSelectSongView)owner.layer.findView(903)).selectSong(msg.arg2);
				}
				com.c.a.a_2.a(owner.host, "C_Home_MusicList");
			}
			return;
		case 12013:
			if (BeatMasterSNSApp.reloadRequired) {
				((StandAloneActivity) owner.host).releaseResources();
				owner.loadSongList();
				owner.createStageViews();
				if (GameStageScreen.playReady) {
					owner.leaveStage();
					owner.lastSession = AppContext.cache.getLastSession();
					owner.enterStage(1);
					return;
				}
			}
			return;
		case 12014:
		{
			MusicTrack song = (MusicTrack) msg.obj;
			song.getId();
			ResourceConfig config = new ResourceConfig();
			config.location = BeatMasterSNSApp.storageLocation;
			if (BeatMasterSNSApp.storageLocation == 0) {
				config.fileName = song.getAuthor() + "/premusic.mp3";
			} else {
				config.fileName = "/" + song.getAuthor() + "/premusic.mp3";
			}
			AppContext.preferences.playMusic(config, true);
			return;
		}
		case 70006:
		{
			GamePauseView pauseview = (GamePauseView) owner.layer.findView(606);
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
			GameStageScreen.playReady = true;
			if (GameStageScreen.initialized2) {
				owner.leaveStage();
				if(owner.status==0)
				{
					owner.lastSession = AppContext.cache.getLastSession();
					owner.enterStage(1);
				}else if(GameStageScreen.playPending)
				{
					a_2.c("MSG_GAME_INIT_OVER ", "paly^^^^^^^^");
					if (GameStageScreen.playReady)
						owner.startSong(owner.pendingSong);
				}
			}
			a_2.c("CPopularizeGroup", "init over:----------");
		}
	}
}
