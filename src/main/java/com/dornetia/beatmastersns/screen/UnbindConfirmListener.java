/*
 * Positive-button listener for the Weibo unbind prompt: it clears the stored access token through
 * the handler's host activity and marks the main surface view's Weibo icon dirty.
 */
package com.dornetia.beatmastersns.screen;

import android.content.DialogInterface;

import com.dornetia.beatmastersns.screen.view.CMainSurfaceView;
import com.dornetia.beatmastersns.util.AccessTokenKeeper;

class UnbindConfirmListener implements DialogInterface.OnClickListener {	
final GameMessageHandler owner;	

UnbindConfirmListener(GameMessageHandler owner)	{	
	this.owner = owner;	
}	

@Override	
public void onClick(DialogInterface dialog, int which)	{	
	AccessTokenKeeper.clear(owner.owner.host);	
	CMainSurfaceView.weiboIconDirty=true;	
}

}
