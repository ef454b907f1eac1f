/*
 * Dialog click listener that ends the app: it finishes the screen's host activity and then kills
 * the current process, so nothing of it keeps running.
 */
package com.dornetia.beatmastersns.screen;

import android.content.DialogInterface;
import android.os.Process;

class FinishAppClickListener implements android.content.DialogInterface.OnClickListener
{
	final GameStageScreen owner;

	FinishAppClickListener(GameStageScreen owner)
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
