package com.dornetia.beatmastersns.asyncmission;

// mission status
public enum EMissionStatus {
	/**
	 * Only MISSION_OK HTTP results are cached; any other status counts as a failure.
	 */
	MISSION_PROGRESS, // mission is still in progress.
	MISSION_FAIL, // mission failed
	MISSION_OK
	// mission processed successfully
}
