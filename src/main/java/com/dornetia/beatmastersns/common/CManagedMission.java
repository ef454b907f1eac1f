/*
 * Groups missions and child groups into one job that reports once, when all of them are done. Each
 * finished mission is moved from the pending list to the finished list, and non-OK results are
 * counted as failures. When nothing is pending and no child group is outstanding, the group leaves
 * the service and sends MSG_COMMOM_ASYNC_FUNC with itself to every handler. A parent group that is
 * a handler of a child receives that message and adds the child's failures.
 */
package com.dornetia.beatmastersns.common;

import android.os.Message;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.asyncmission.EMissionStatus;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.beatmastersns.service.CDataService;
import com.dornetia.beatmastersns.util.Logger;

import java.util.LinkedList;

public class CManagedMission implements IMessageHandler {
	protected CDataService mService;
	protected LinkedList<IMessageHandler> mHandlerList;
	protected LinkedList<CMissionInfo> mMissionList;
	protected LinkedList<CMissionInfo> mFinishedMissionList;
	protected long mFailureCount = 0;
	protected int mSubMisisonCount;
	protected long mFuncID;

	public CManagedMission(long _func_id, CDataService _service) {
		mHandlerList = new LinkedList<IMessageHandler>();
		mMissionList = new LinkedList<CMissionInfo>();
		mFinishedMissionList = new LinkedList<CMissionInfo>();
		mFuncID = _func_id;
		mService = _service;
	}

	public void addHandler(IMessageHandler _handler) {
		// Registering a parent group as a handler makes the parent wait for this group; this must
		// happen before this group can finish.
		if (_handler instanceof CManagedMission) {
			CManagedMission mgmt = (CManagedMission) _handler;
			mgmt.addSubMission();
		}
		mHandlerList.add(_handler);
	}

	public void addMission(CMissionInfo _info) {
		mMissionList.add(_info);
	}

	public void removeMission(CMissionInfo _mission) {
		mMissionList.remove(_mission);
		mFinishedMissionList.add(_mission);

		// Any status but MISSION_OK counts, including MISSION_PROGRESS.
		if (_mission.getStatus() != EMissionStatus.MISSION_OK) {
			// count failed missions
			mFailureCount++;
		}

		// All missions must be added before any finishes; otherwise an early empty list dispatches
		// too soon.
		if (mMissionList.size() == 0 && mSubMisisonCount == 0) {
			dispatchMission();
		}
	}

	public void removeHandler(IMessageHandler _handler) {
		mHandlerList.remove(_handler);
	}

	public void dispatchMission() {
		mService.removeManagedMission(this);
		Logger.i("bitmap",".CManagedMission.....into.dispatchMission()="+mHandlerList.size());
		for (IMessageHandler handler : mHandlerList) {
			if (handler != null) {
				Message msg = Message.obtain();
				msg.what = CBaseContentGroup.MSG_COMMOM_ASYNC_FUNC;
				msg.obj = this;
				handler.sendMessage(msg);
				Logger.i("bitmap","更新.......dispatchMission()MSG_COMMOM_ASYNC_FUNC"+ handler.getClass().getName());
			}

		}
	}

	public void addSubMission() {
		mSubMisisonCount++;
	}

	/**
	 * Indexes follow completion order, not the order missions were added.
	 */
	public CMissionInfo getFinashedMission(int _index) {
		return mFinishedMissionList.get(_index);
	}

	@Override
	public void sendMessage(Message _msg) {
		switch (_msg.what) {
		case CBaseContentGroup.MSG_COMMOM_ASYNC_FUNC: {
			CManagedMission mgmt = (CManagedMission) _msg.obj;
			// Example: a child with 2 failures raises this count by 2, and one outstanding child
			// drops to 0, which dispatches.
			mFailureCount += mgmt.mFailureCount;
			mSubMisisonCount--;
			if (mSubMisisonCount == 0 && mMissionList.size() == 0) {
				dispatchMission();
			}
		}

			break;
		default:
			break;
		}
	}

	public long getMistake() {
		return mFailureCount;
	}

	public long getFuncID() {
		return mFuncID;
	}
}
