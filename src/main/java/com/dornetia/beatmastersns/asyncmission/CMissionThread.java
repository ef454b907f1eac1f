/*
 * Worker thread that runs missions one at a time for a CMissionList provider. The current mission
 * sits at the head of its own list while it runs, and is removed afterwards before the provider is
 * told. The provider may then hand over the next mission or close the thread. While the list is
 * empty, the thread polls the provider every 100 ms.
 */
package com.dornetia.beatmastersns.asyncmission;

import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CMissionThread extends Thread {
	private CMissionProcesser mMissionProcesser;
	private Lock mLock = new ReentrantLock();
	private Vector<CMissionInfo> mMissionList;
	private CMissionList mProvider;
	/**
	 * Volatile so that close(), called by the provider, stops the loop at its next check.
	 */
	private volatile boolean mKeepRunning = true;

	public CMissionThread(CMissionList _provider) {
		mMissionList = new Vector<CMissionInfo>();
		mProvider = _provider;
	}

	public boolean addMission(CMissionInfo _mission) {
		mLock.lock();
		mMissionList.add(_mission);

		// Starts the thread only once; a mission handed over from inside this thread's own
		// callback finds it already alive.
		if (!isAlive()) {
			start();
		}
		mLock.unlock();
		return true;
	}

	@Override
	public void run() {
		while (mKeepRunning) {
			if (mMissionList.size() == 0) {
				// sleep and wait for a new mission
				try {
					sleep(100);
					mProvider.onThreadIdle(this);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}

			mLock.lock();
			// The head stays in the list while it is processed, so cancelMission can see that it
			// is running.
			CMissionInfo mission = mMissionList.firstElement();
			mLock.unlock();

			CMissionProcesser processer = CMissionProcesser.processerFactory(mission);

			// For types without a processor, such as SQLite, the status is left as it was.
			if (processer != null) {
				boolean ret = processer.processMission(mission);
				if (ret) {
					mission.setStatus(EMissionStatus.MISSION_OK);
				} else {
					mission.setStatus(EMissionStatus.MISSION_FAIL);
				}
			}

			// after processing the mission, clear the mission from the control
			// list
			mLock.lock();
			mMissionList.remove(mission);
			mLock.unlock();

			// notify its provider this mission is finished.
			mProvider.onMissionFinished(this, mission);
		}
	}

	public boolean cancelMission(long _mission_id) {
		mLock.lock();
		for (CMissionInfo mission : mMissionList) {
			if (mission.mMissionID == _mission_id) {
				// Only waiting missions are removed; the head is the one run() is processing.
				if (mission != mMissionList.firstElement()) {
					// the first mission int the list is being processed, can
					// not cancel it.
					mMissionList.remove(mission);
				}
				break;
			}
		}
		mLock.unlock();
		// Returns true whether or not the id was found or removed.
		return true;
	}

	public int getMissionCount() {
		return mMissionList.size();
	}

	public boolean getBusyStatus() {
		return isAlive();
	}

	public boolean close() {
		mKeepRunning = false;
		return true;
	}
}
