/*
 * OK-button handler for the exit dialog: it finishes the activity behind the login-select view,
 * then kills the app's own process.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.DialogInterface;

import com.dornetia.beatmastersns.screen.CBaseActivity;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final ExitClickListener owner;

	ExitConfirmListener(ExitClickListener listener) {
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((CBaseActivity) owner.owner.getContext()).finish();
		// Runs after finish() so the activity is asked to close before the whole process ends.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
