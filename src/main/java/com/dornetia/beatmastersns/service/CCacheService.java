/*
 * Keeps an in-memory list of cached objects keyed by mission ID, each stamped with its insertion
 * time in seconds and a lifetime. Adding replaces any entry with the same ID. Reading returns the
 * value, but removes it first when it has expired or when it has a zero lifetime and the network
 * status is not NONE.
 */
package com.dornetia.beatmastersns.service;

import android.util.Log;

import com.dornetia.beatmastersns.common.ENetworkStatus;
import com.dornetia.beatmastersns.model.CDataManager;

import java.util.ArrayList;

public class CCacheService {

	public static final String log = "CCacheService";
	private static ENetworkStatus mNetworkStatus = ENetworkStatus.NETWORK_STATUS_WIFI;
	/**
	 * Built when the class loads, and the constructor reads CDataManager.mFileService, so that
	 * must already be set before this class is first used.
	 */
	private static final CCacheService mCacheService = new CCacheService();

	private ArrayList<CCacheItem> mCacheList;
	private String mSerializePath;

	public CCacheService() {
		mCacheList = new ArrayList<CCacheItem>();
		mSerializePath = CDataManager.mFileService.getInternalStorageDir()
				+ "/cache/data.cache";
	}

	public static CCacheService instance() {
		return mCacheService;
	}

	public boolean init() {

		return true;
	}

	/**
	 * @param _mission_id
	 *            缓存ID
	 * @param _data
	 *            数据
	 * @param _exist_time
	 *            数据有效时间，以秒为单位，如果有效时间为0，则表示直接从cache中取出，不会再重新添加
	 * @return
	 */
	public boolean addContent(long _mission_id, Object _data, long _exist_time) {

		// 防止重复添加同一条信息
		removeCacheItem(_mission_id);

		CCacheItem item = new CCacheItem();
		item.mBufferTime = System.currentTimeMillis() / 1000;
		item.mData = _data;
		item.mMissionID = _mission_id;
		item.mExistTime = _exist_time;

		mCacheList.add(item);
		return true;
	}

	public Object getContent(long _mission_id) {
		for (CCacheItem item : mCacheList) {
			if (item.mMissionID == _mission_id) {
				if (CCacheService.this.getNetworkStatus() != ENetworkStatus.NETWORK_STATUS_NONE
						&& item.mExistTime == 0L) {// 有网络且无有效时间，取出后即从cache中清除
					// Removing and then returning at once keeps the for-each loop from stepping on
					// after the list has changed.
					removeCacheItem(item.mMissionID);
					return item.mData;
				} else {
					// 数据过期则清除
					if (item.mExistTime > 0L) {
						long cur_time = System.currentTimeMillis() / 1000;
						// Example: stored at 1000 s with lifetime 60, a read at 1060 gives 60 >=
						// 60, so the entry is removed and null is returned.
						if (cur_time - item.mBufferTime >= item.mExistTime) {
							removeCacheItem(item.mMissionID);
							Log.v(log, "getContent()");
							return null;
						}
					}
					Log.v(log, "getContent()");
					return item.mData;
				}
			}
		}
		return null;
	}

	public boolean removeCacheItem(long _mission_id) {
		for (CCacheItem item : mCacheList) {
			if (item.mMissionID == _mission_id) {
				mCacheList.remove(item);
				return true;
			}
		}
		return false;
	}

	public boolean Flush() {

		return true;
	}

	public ENetworkStatus getNetworkStatus() {
		return mNetworkStatus;
	}

}
