/*
 * Serves as the base for data services. It groups running asynchronous missions into
 * CManagedMission entries keyed by a mission ID, and tells the registered IMessageHandler
 * observers about them. A request first calls isFunctionRunning, which either attaches the handler
 * to a matching running entry or remembers the ID and handler. saveMissionToMGR then files the
 * mission under that remembered ID, so the two calls must come in that order. Each service also
 * owns a private CCacheService for timed cached results.
 */
package com.dornetia.beatmastersns.service;

import android.util.Log;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.common.CManagedMission;
import com.dornetia.beatmastersns.model.IResourceStatusNotify;
import com.dornetia.beatmastersns.screen.IMessageHandler;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public abstract class CDataService implements IResourceStatusNotify {

	public static final int ERR_RESOURCE_DOWNLOADING = 1000; // 资源下载中
	public static final int ERR_MISSION_RUNNING = 1001; // 当前任务正在运行

	public static final byte ACCOUNT_WHOLE_WEAR = 13;
	public static final byte ACCOUNT_REGISTER = 14;
	public static final byte ACCOUNT_LOGININ = 15;
	public static final byte ACCOUNT_WEAR_LIST = 16;

	
	
	protected boolean mAutoUpdate = false; // 如资源是否自动更新，默认 为否
	public int mErrorInfo = 0;

	/**
	 * Each data service creates its own cache, separate from CCacheService.instance().
	 */
	protected CCacheService mCahceServer;

	/**
	 * Set by isFunctionRunning and read by saveMissionToMGR.
	 */
	protected long mCurrentFuncID = 0;
	protected IMessageHandler mHandler = null;
	protected Hashtable<Long, CManagedMission> mAdaptorList = null;


	public CDataService() {
		mHandler = null;
		mAdaptorList = new Hashtable<Long, CManagedMission>();
		mCahceServer = new CCacheService();
	}

	public abstract boolean update();

	public abstract boolean sync();

	public boolean addAnnounceAdaptor(IMessageHandler _observer, int _type) {
		synchronized (mAdaptorList) {

			// The type is used directly as the key, which matches only IDs built with an extra ID
			// of 0. An unknown type is logged, and the method still returns true.
			CManagedMission mission_mgr = mAdaptorList.get((long) _type);
			if (mission_mgr != null) {
				mission_mgr.addHandler(_observer);
			} else {
				Log.w("mission", "unkown mission type:" + _type);
			}

			return true;
		}

	}

	/**
	 * Detaches the observer from every managed mission entry.
	 */
	public boolean removeAnnounceAdaptor(IMessageHandler _observer) {

		synchronized (mAdaptorList) {
			CManagedMission mission_mgr;

			Iterator<Map.Entry<Long, CManagedMission>> iter = mAdaptorList
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Long, CManagedMission> entry = iter.next();
				mission_mgr = entry.getValue();
				mission_mgr.removeHandler(_observer);
			}

			return true;
		}
	}

	/**
	 * 把数据加到缓存服务
	 * 
	 * @param _mission_id
	 *            缓存ID
	 * @param _obj
	 *            数据
	 * @param _exist_time
	 *            数据有效时间，以秒为单位，如果有效时间为0，则不会过期，但有网络时取出一次后即被清除
	 */
	public void addCache(long _mission_id, Object _obj, long _exist_time) {
		mCahceServer.addContent(_mission_id, _obj, _exist_time);
	}

	/**
	 * 清除主动缓存数据
	 * 
	 * @param _mission_id
	 */
	public void clearCache(long _mission_id) {
		mCahceServer.removeCacheItem(_mission_id);
	}

	/**
	 * 从缓存服务取出数据
	 * 
	 * @param _func_id
	 * @return
	 */
	public Object getCache(long _func_id) {
		return mCahceServer.getContent(_func_id);
	}

	public int getError() {
		return mErrorInfo;
	}

	public String getErrorString(int _error) {
		return null;
	}

	protected void setError(int _error) {
		mErrorInfo = _error;
	}

	protected boolean isFunctionRunning(int _func_id, int _extra_id,
			IMessageHandler _handler) {
		boolean isRunning = false;
		CManagedMission mission_mgr;

		// The extra ID fills the upper bits: func 5 with extra 2 gives (2 << 16) | 5 = 131077.
		long mission_id = ((long) _extra_id << 16) | _func_id;
		
		if (mAdaptorList.containsKey(mission_id)) {
			// A repeat request joins the running entry: the error is set, and the new handler will
			// also be notified.
			setError(ERR_MISSION_RUNNING);
			mission_mgr = mAdaptorList.get(mission_id);
			if(_handler != null)
				mission_mgr.addHandler(_handler);
			isRunning = true;
		} else {
			mCurrentFuncID = mission_id;
			mHandler = _handler;
		}

		return isRunning;
	}

	protected boolean saveMissionToMGR(CMissionInfo _info) {
		CManagedMission mission_mgr;
		// Reuses the entry for the same ID, or creates one that is registered with the handler
		// saved by isFunctionRunning.
		if (mAdaptorList.containsKey(mCurrentFuncID)) {
			mission_mgr = mAdaptorList.get(mCurrentFuncID);
			mission_mgr.addMission(_info);
		} else {
			mission_mgr = new CManagedMission(mCurrentFuncID, this);
			mission_mgr.addMission(_info);
			mission_mgr.addHandler(mHandler);

			mAdaptorList.put(mCurrentFuncID, mission_mgr);
		}

		return true;
	}

	/**
	 * Removes the finished mission from its entry but leaves the entry in the map; the method
	 * always returns false.
	 */
	protected boolean onMissionFinished(CMissionInfo _info) {
		CManagedMission mission_mgr;

		synchronized (mAdaptorList) {
			mission_mgr = mAdaptorList.get(_info.getMissionID());
			if (mission_mgr != null)
				mission_mgr.removeMission(_info);
		}

		return false;
	}

	public CManagedMission getParentMissionByMissionID(long _mission_id) {
		return mAdaptorList.get(_mission_id);
	}

	/**
	 * Drops the whole entry by its function ID, so a later isFunctionRunning call with that ID no
	 * longer reports it as running.
	 */
	public void removeManagedMission(CManagedMission _mission_mgr) {
		mAdaptorList.remove(_mission_mgr.getFuncID());
	}

	public void setAutoUpdate(boolean _update) {
		mAutoUpdate = _update;
	}

}
