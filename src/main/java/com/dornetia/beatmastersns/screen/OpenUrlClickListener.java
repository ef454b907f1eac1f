/*
 * Dialog click listener that opens the stored URL through a VIEW intent, then finishes the host
 * activity and kills the current process.
 */
package com.dornetia.beatmastersns.screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

class OpenUrlClickListener implements android.content.DialogInterface.OnClickListener
{
	final GameStageScreen owner;

	private final String url;

	OpenUrlClickListener(GameStageScreen owner, String url)
	{
		super();
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		Uri uri = Uri.parse(url);
		// startActivity is called before finish and killProcess, so the view request is sent
		// before this app exits.
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		owner.host.startActivity(intent);
		owner.host.finish();
		Process.killProcess(Process.myPid());
	}
}
