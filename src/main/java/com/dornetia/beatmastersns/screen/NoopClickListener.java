/*
 * Dialog click listener whose click does nothing, so its button simply lets the dialog close.
 */
package com.dornetia.beatmastersns.screen;

import android.content.DialogInterface;

class NoopClickListener implements android.content.DialogInterface.OnClickListener
{
	final GameStageScreen owner;

	NoopClickListener(GameStageScreen owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
	}
}
