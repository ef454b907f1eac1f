package com.dornetia.beatmastersns.asyncmission;

import com.dornetia.beatmastersns.model.ServerUrl;
import com.dornetia.beatmastersns.service.CCacheService;

import java.util.ArrayDeque;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/*
 * m mission can only add to this class, here manages the multi-threading
 * mission. if multi-thread manager the mission, this class decides which mission
 * is executed first
 */

public class CMissionList {
	/**
	 * Guards onMissionFinished so only one finished mission at a time is cached, dispatched and
	 * followed by the next pick.
	 */
	private Lock mLock = new ReentrantLock();
	private boolean mKeepAlive = false;
	private ArrayDeque<CMissionInfo> mMissionList;
	private Vector<CMissionThread> mThreadList;
	private int mMaxThread = 1;
	public boolean mIsBlock;

	public CMissionList(boolean _keep_alive, int _max_threads) {
		mMaxThread = _max_threads;
		mMissionList = new ArrayDeque<CMissionInfo>();
		mThreadList = new Vector<CMissionThread>();
	}

	/**
	 * Returns null when the queue is empty or blocked. Popping a captcha mission blocks the queue
	 * until that mission finishes.
	 */
	public CMissionInfo getNextMission() {
		CMissionInfo mission = null;

		if (mMissionList.size() > 0) {
			synchronized (mMissionList) {
				if (!mIsBlock) {
					try {
						// Popping an empty deque throws. The exception is caught and null is
						// returned.
						mission = mMissionList.pop();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if ((mission != null)
							&& (mission.getmUrl() == ServerUrl.URL_GENERATE_CAPTCHA))
						mIsBlock = true;
				}
			}
		}

		return mission;
	}

	public boolean addMission(CMissionInfo _info) {
		// a worker that finds the queue empty closes under the same lock, so either it takes
		// this mission or it has left the thread count and a new thread starts
		synchronized (mMissionList) {
			mMissionList.add(_info);
			if (!mKeepAlive) {
				// With keep-alive off, every listed thread counts, so at most mMaxThread workers
				// exist at once.
				int thread_cnt = getCurrentRunningThreadsCount();
				if (thread_cnt < mMaxThread) {
					CMissionThread thread = new CMissionThread(this);
					mThreadList.add(thread);
					thread.start();
				}
			}
		}
		return true;
	}

	/**
	 * In keep-alive mode only RUNNABLE threads count. Otherwise the size of the thread list is
	 * used.
	 */
	private int getCurrentRunningThreadsCount() {
		int cnt = 0;
		if (mKeepAlive) {
			for (CMissionThread thread : mThreadList) {
				if (thread.getState() == Thread.State.RUNNABLE) {
					cnt++;
				}
			}
		} else {
			cnt = mThreadList.size();
		}
		return cnt;
	}

	public void onMissionFinished(CMissionThread _thread, CMissionInfo _mission) {
		mLock.lock();
		if (_mission.getStatus() == EMissionStatus.MISSION_OK
				&& _mission.getType() == EMissionType.MISSION_HTTP) {
			// The cast relies on MISSION_HTTP missions being CHttpMissionInfo.
			CHttpMissionInfo http_mission = (CHttpMissionInfo) _mission;
			if(http_mission.getmUrl().timeout>0){
				CCacheService.instance().addContent(http_mission.getMissionID(), http_mission.getData(),http_mission.getmUrl().timeout);				
			}			
		}
		// The result is dispatched before the captcha block is released, so no queued mission
		// starts ahead of it.
		_mission.dispatch();
		// a finished captcha mission releases the block on the queue
		if(_mission.getmUrl()==ServerUrl.URL_GENERATE_CAPTCHA)
			mIsBlock = false;
		synchronized (mMissionList) {
			// The same thread takes the next mission. If none is left, it stops and leaves the
			// list, so addMission starts a new one.
			CMissionInfo mission = getNextMission();
			if (mission != null) {
				_thread.addMission(mission);
			} else if (!mKeepAlive) {
				_thread.close();
				mThreadList.remove(_thread);
			}
		}
		mLock.unlock();
	}

	public void onThreadIdle(CMissionThread _thread) {
		synchronized (mMissionList) {
			CMissionInfo mission = getNextMission();
			if (mission != null) {
				_thread.addMission(mission);
			} else if (!mKeepAlive) {
				_thread.close();
				mThreadList.remove(_thread);
			}
		}
	}
}
