/*
 * Routes each submitted mission to one of five mission lists held by a single shared instance,
 * chosen by mission type and, for HTTP missions, by server URL.
 */
package com.dornetia.beatmastersns.asyncmission;

import android.util.Log;

import com.dornetia.beatmastersns.model.ServerUrl;

/**
 * 这个类使用单例模式，它包含一些任务队列，每个任务队列里面的任务由对应的处理器进行任务的处理
 *
 */
public class CAsyncMissionPool {
	/**
	 * Created eagerly when the class loads, so instance() needs no locking and every caller gets
	 * the same lists.
	 */
	private static CAsyncMissionPool mMissionPool = new CAsyncMissionPool();

	private CMissionList mSQLList;
	private CMissionList mFileList;

	private CMissionList mMusicList;
	private CMissionList mResourceList;
	private CMissionList mSessionList;
	
	private CAsyncMissionPool() {
		// Each list gets its own flag and count; SQLite and file missions go to the first two,
		// HTTP missions to the other three.
		mSQLList = new CMissionList(true, 1);
		mFileList = new CMissionList(true, 4);
		mMusicList = new CMissionList(false, 1);
		mResourceList = new CMissionList(false, 4);
		mSessionList = new CMissionList(false, 3);
	}

	public static CAsyncMissionPool instance() {
		return mMissionPool;
	}

	public void addMission(CMissionInfo _mission) {
		EMissionType type = _mission.getType();

		switch (type) {
		case MISSION_FILE:
			mFileList.addMission(_mission);
			break;
		case MISSION_SQLITE:
			mSQLList.addMission(_mission);
			break;
		case MISSION_HTTP: {
			CHttpMissionInfo httpMission = (CHttpMissionInfo) _mission;
			if (httpMission != null) {
				ServerUrl url = httpMission.getmUrl();
				if (url == ServerUrl.URL_GETMUSIC) {
					mMusicList.addMission(_mission);
				} else if (url.code < ServerUrl.URL_SESSION_BASE.code) {
					mResourceList.addMission(_mission);
				} else {
					mSessionList.addMission(_mission);
				}
			}
		}
			break;
		default:
			// Missions of any other type are only logged and never queued.
			Log.v("warn", "unkonw mission type");
			break;
		}
	}

}
