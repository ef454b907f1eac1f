/*
 * Negative-button listener for the Weibo unbind prompt; its click does nothing, so the button just
 * closes the dialog.
 */
package com.dornetia.beatmastersns.screen;

import android.content.DialogInterface;

class CancelClickListener  implements DialogInterface.OnClickListener {	
	final GameMessageHandler owner;	

	CancelClickListener(GameMessageHandler owner)	{	
		this.owner = owner;	
	}	

	@Override
	public void onClick(DialogInterface dialog, int which)	{	
		
	}

	
}
