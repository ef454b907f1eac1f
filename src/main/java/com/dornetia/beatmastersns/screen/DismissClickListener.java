/*
 * Dialog click listener that holds a screen reference but does nothing when clicked, so the button
 * only closes the dialog.
 */
package com.dornetia.beatmastersns.screen;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener
{
	final GameStageScreen owner;

	DismissClickListener(GameStageScreen owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
	}
}
