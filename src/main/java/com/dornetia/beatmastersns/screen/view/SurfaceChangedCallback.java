/*
 * Marks the score view's surface ready on the surfaceChanged call, which releases PulseAnimThread
 * from its polling loop. Creation and destruction are ignored, so the flag is not reset here.
 */
package com.dornetia.beatmastersns.screen.view;

import android.view.SurfaceHolder;

class SurfaceChangedCallback implements SurfaceHolder.Callback {
	
	final CPulsatileScoreView view;
	
	SurfaceChangedCallback(CPulsatileScoreView view) {
		this.view = view;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		view.surfaceReady = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}
