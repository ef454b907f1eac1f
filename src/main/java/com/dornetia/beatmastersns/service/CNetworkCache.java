/*
 * Deduplicates HTTP missions by mission id. The second httpRequest overload lists each new mission
 * in mClientList and queues it on CDataManager.mMissionPool. A later request for a listed id only
 * adds its observer to the running mission. The cache is the mission's callback, so onStatusChange
 * unlists the finished mission before the mission notifies its clients. The cancel methods drop a
 * mission once it has no clients left. mLock guards mClientList on the request, cancel and
 * completion paths.
 */
package com.dornetia.beatmastersns.service;

import android.os.Handler;

import com.dornetia.beatmastersns.asyncmission.CHttpMissionInfo;
import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.asyncmission.EMissionStatus;
import com.dornetia.beatmastersns.asyncmission.EMissionType;
import com.dornetia.beatmastersns.model.ServerUrl;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.model.IResourceStatusNotify;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CNetworkCache extends CDataService implements
		IResourceStatusNotify {
	public static int mNetWorkType;
	public final static byte CONNECTION_TYPE = 0;
	public final static byte CONNECTION_CDN = 1;

	private static final CNetworkCache mNetworkService = new CNetworkCache();
	/**
	 * Pending missions by id. An entry lives from its first request until onStatusChange runs or
	 * its last client cancels.
	 */
	private Hashtable<Long, CHttpMissionInfo> mClientList = new Hashtable<Long, CHttpMissionInfo>();
	private final Lock mLock = new ReentrantLock();

	public static CNetworkCache instance() {
		return mNetworkService;
	}

	private CNetworkCache() {
		mClientList = new Hashtable<Long, CHttpMissionInfo>();
		mNetWorkType = CNetworkCache.CONNECTION_CDN;
	}

	/**
	 * Merges the observers of _info into a listed mission with the same id, or else queues _info
	 * as it is. This overload neither takes mLock nor lists _info.
	 */
	public void httpRequest(CHttpMissionInfo _info) {
		Long mission_id = _info.getMissionID();
		if (mClientList.containsKey(mission_id)) {
			CHttpMissionInfo running = mClientList.get(mission_id);
			_info.setStatus(EMissionStatus.MISSION_PROGRESS);
			Iterator<Handler> it = _info.getObserverList().iterator();
			while (it.hasNext()) {
				Handler handler = it.next();
				running.addClient(handler);
			}
		} else {
			CDataManager.mMissionPool.addMission(_info);
		}
		return;
	}

	public void httpRequest(ServerUrl _url, long id, Properties _property,
			Handler _observer) {

		// the mission id packs the resource id above the URL id
		Long mission_id = id << 16 | _url.code;
		// Example: id 5 with url code 3 gives 5 << 16 | 3 = 327683. The lock spans both the lookup
		// and the put, so two calls for one id cannot both queue a mission.
		mLock.lock();
		if (mClientList.containsKey(mission_id)) {
			CHttpMissionInfo running = mClientList.get(mission_id);
			running.setStatus(EMissionStatus.MISSION_PROGRESS);
			running.addClient(_observer);
		} else {
			CHttpMissionInfo _mission = null;
			_mission = new CHttpMissionInfo(mission_id);
			_mission.setStatus(EMissionStatus.MISSION_FAIL);
			// Routes this mission's completion to onStatusChange below.
			_mission.setCallback(this);
			_mission.setType(EMissionType.MISSION_HTTP);
			_mission.setmUrl(_url);
			_mission.setParam(_property);
			_mission.setStatus(EMissionStatus.MISSION_PROGRESS);
			_mission.addClient(_observer);
			// listed until it finishes (onStatusChange), so a request for the same resource joins it
			mClientList.put(mission_id, _mission);
			CDataManager.mMissionPool.addMission(_mission);
		}
		mLock.unlock();
	}

	@Override
	public boolean update() {
		return false;
	}

	@Override
	public boolean sync() {
		return false;
	}

	/**
	 * Removes _observer from every listed mission. iter.remove drops emptied missions without a
	 * ConcurrentModificationException. Returns 0.
	 */
	public int cancelHttpRequestByObserver(IResourceStatusNotify _observer) {
		int ret = 0;
		mLock.lock();

		Map.Entry<Long, CHttpMissionInfo> entry;
		Iterator<Map.Entry<Long, CHttpMissionInfo>> iter = mClientList
				.entrySet().iterator();
		while (iter.hasNext()) {
			entry = iter.next();
			if (entry != null) {
				CHttpMissionInfo mission = entry.getValue();
				mission.removeClient(_observer);
				if (mission.size() == 0) {
					iter.remove();
				}
			}
		}
		mLock.unlock();
		return ret;
	}

	/**
	 * Same as above for a single id. An unlisted id changes nothing.
	 */
	public int cancelHttpRequestByMissionID(Long _mission_id,
			IResourceStatusNotify _observer) {
		int ret = 0;
		mLock.lock();
		if (mClientList.containsKey(_mission_id)) {
			CHttpMissionInfo mission = mClientList.get(_mission_id);
			mission.removeClient(_observer);
			if (mission.size() == 0) {
				mClientList.remove(_mission_id);
			}
		}
		mLock.unlock();
		return ret;
	}

	/**
	 * Queues a file download with _observer as its direct callback. It skips mClientList, so no
	 * joining happens. Returns -1.
	 */
	public int HttpGetResource(ServerUrl _url, long _id, String _path,
			IResourceStatusNotify _observer) {
		CHttpMissionInfo _mission = null;
		long mission_id = _id << 16 | _url.code;
		_mission = new CHttpMissionInfo(mission_id);
		_mission.setmUrl(_url);
		_mission.setFileName(_path);
		_mission.setCallback(_observer);
		CDataManager.mMissionPool.addMission(_mission);
		return -1;
	}

	public byte getDownloadStatus(long mission_id) {
		return 0;
	}

	public byte getMissionPercent(long _mission_id) {
		// An id that is not listed, whether finished, cancelled or never requested here, reads as
		// 0 percent.
		CHttpMissionInfo _mission = mClientList.get(_mission_id);
		if (_mission != null) {
			return _mission.getPercent();
		}
		return 0;
	}

	@Override
	public void onStatusChange(CMissionInfo _info) {
		CHttpMissionInfo info = (CHttpMissionInfo) _info;
		if (info != null) {
			mLock.lock();
			// Unlisting before onChange means a new request starts a fresh mission instead of
			// joining a finished one. onChange runs outside the lock.
			mClientList.remove(info.getMissionID());
			mLock.unlock();
			info.onChange();
		}
		return;
	}

}
