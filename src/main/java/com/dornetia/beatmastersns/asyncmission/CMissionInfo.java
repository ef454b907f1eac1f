/*
 * A mission record for the asynchronous pool: its type, status, data, URL, percent and a packed id
 * made of a function id and an extra id. When it finishes, dispatch tells the callback if one is
 * set, and otherwise posts a message to each registered Handler. The Handler list is a Vector, so
 * adding or removing clients from another thread does not corrupt it.
 */
package com.dornetia.beatmastersns.asyncmission;

import android.os.Handler;
import android.os.Message;

import com.dornetia.beatmastersns.model.IResourceStatusNotify;
import com.dornetia.beatmastersns.model.ServerUrl;

import java.util.Vector;

/**
 * The base mission of the asynchronous queue. The mission id packs an extra id above a 16-bit function id.
 * When the mission is finished it tells its callback, or else sends message 1003 to its Handler clients.
 */
public class CMissionInfo {
	public static final int MSG_MISSION_FINISHED = 1003;

	protected EMissionType mType;
	long mMissionID;
	private EMissionStatus mStatus = EMissionStatus.MISSION_PROGRESS;
	private Object mData;
	private IResourceStatusNotify mCallback;
	private ServerUrl mUrl;
	private Vector<Handler> mClients = new Vector<Handler>();
	private byte mPercent;

	public CMissionInfo() {
	}

	public CMissionInfo(long _mission_id) {
		mMissionID = _mission_id;
	}

	public EMissionType getType() {
		return mType;
	}

	public void setType(EMissionType _type) {
		mType = _type;
	}

	public EMissionStatus getStatus() {
		return mStatus;
	}

	public void setStatus(EMissionStatus _status) {
		mStatus = _status;
	}

	public Object getData() {
		return mData;
	}

	public void setData(Object _data) {
		mData = _data;
	}

	public long getMissionID() {
		return mMissionID;
	}

	public void setMissionID(int _func_id, long _extra_id) {
		// _func_id must lie in 0..65535. A larger or negative value overlaps the extra-id bits.
		// For example, func 5 with extra 3 gives (3<<16)|5 = 196613, which unpacks back to 5 and
		// 3.
		mMissionID = (_extra_id << 16) | _func_id;
	}

	public int getFuncID() {
		return (int) (mMissionID & 0xFFFF);
	}

	public long getExtraID() {
		// The unsigned shift keeps the upper 48 bits as a non-negative extra id.
		return mMissionID >>> 16;
	}

	public IResourceStatusNotify getCallback() {
		return mCallback;
	}

	public void setCallback(IResourceStatusNotify _callback) {
		mCallback = _callback;
	}

	public ServerUrl getmUrl() {
		return mUrl;
	}

	public void setmUrl(ServerUrl _url) {
		mUrl = _url;
	}

	public byte getPercent() {
		return mPercent;
	}

	public void setPercent(byte _percent) {
		mPercent = _percent;
	}

	public void dispatch() {
		// A callback takes the place of the Handler clients, so clients receive nothing while a
		// callback is set.
		if (mCallback != null) {
			mCallback.onStatusChange(this);
		} else {
			onChange();
		}
	}

	public void onChange() {
		for (Handler handler : mClients) {
			// Each client gets its own message, with the mission itself as obj.
			handler.sendMessage(Message.obtain(handler, MSG_MISSION_FINISHED, this));
		}
	}

	public void addClient(Handler _client) {
		mClients.add(_client);
	}

	public void removeClient(Object _client) {
		mClients.remove(_client);
	}

	/**
	 * Returns the live Vector, so changes through it affect who is notified.
	 */
	public Vector<Handler> getObserverList() {
		return mClients;
	}

	public int size() {
		return mClients.size();
	}
}
