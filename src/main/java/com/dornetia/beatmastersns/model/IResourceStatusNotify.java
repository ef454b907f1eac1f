package com.dornetia.beatmastersns.model;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;

/** Told when an asynchronous mission changes its status (finished, failed). */
public interface IResourceStatusNotify {
	public void onStatusChange(CMissionInfo _info);
}
