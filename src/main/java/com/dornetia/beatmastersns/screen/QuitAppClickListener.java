/*
 * Dialog click listener that quits: it finishes the screen's host activity and then kills the
 * current process, so the app exits fully.
 */
package com.dornetia.beatmastersns.screen;

import android.content.DialogInterface;
import android.os.Process;

class QuitAppClickListener implements android.content.DialogInterface.OnClickListener
{
	final GameStageScreen owner;

	QuitAppClickListener(GameStageScreen owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		owner.host.finish();
		Process.killProcess(Process.myPid());
	}
}
