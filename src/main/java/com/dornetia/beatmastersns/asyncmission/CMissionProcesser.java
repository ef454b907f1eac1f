/*
 * Base for mission processors. The factory picks an HTTP or file processor from the mission type
 * and returns null for any other type, such as SQLite.
 */
package com.dornetia.beatmastersns.asyncmission;

public abstract class CMissionProcesser {

	public static CMissionProcesser processerFactory(CMissionInfo _info) {
		CMissionProcesser processer = null;

		switch (_info.getType()) {
		case MISSION_HTTP:
			processer = new CHttpProcesser();
			break;
		case MISSION_FILE:
			processer = new CFileProcesser();
			break;

		default:
			break;
		}

		return processer;
	}

	public abstract boolean processMission(CMissionInfo mission);

	public abstract boolean cancleMission(long _mission_id);
}
