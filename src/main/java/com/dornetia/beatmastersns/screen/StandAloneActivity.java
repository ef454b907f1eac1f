package com.dornetia.beatmastersns.screen;

import android.os.Message;

import java.util.ArrayList;

/** The launcher activity: hosts the CBaseViewGroup and the CPopularizeGroup content. */
public class StandAloneActivity extends CBaseActivity {
	/** Temporary files (snapshots, downloads) deleted when the activity pauses. */
	public static ArrayList<String> deletePaths = new ArrayList<String>();
	/** Broadcast when the activity stops / resumes. */
	public static final String BROADCAST_ACTION_ONSTOP = "com.dornetia.beatmastersns.ACTION_ONSTOP";
	public static final String BROADCAST_ACTION_RESUME = "com.dornetia.beatmastersns.ACTION_RESUME";

	@Override
	public void sendMessage(Message _msg) {
	}
}
