/*
 * Starts actual play: when the start animation ends, it calls beginPlay on the stored game layer,
 * if one was given.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.util.Log;

public class CGLGameStartCallback implements IGLAnimationCallback
{
	protected CGLGameLayer mGameLayer;
	
	public CGLGameStartCallback(CGLGameLayer _layer)
	{
		mGameLayer = _layer;
	}

	@Override
	public void anmiationIsOver(IGLAnimationInterface _sprite)
	{
		if(mGameLayer != null)
		{
			Log.i("gamelayer", "waitAnimIsOver");
			mGameLayer.beginPlay();
		}
	}

}
