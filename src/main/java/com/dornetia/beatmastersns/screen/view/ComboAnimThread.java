/*
 * Runs off the UI thread and waits 100 ms once if the combo animation is still running, then posts
 * message 3 to the handler so it sets up the result buttons.
 */
package com.dornetia.beatmastersns.screen.view;

import android.graphics.drawable.AnimationDrawable;

class ComboAnimThread extends Thread {
	final ComboAnimHandler owner;
	private final AnimationDrawable drawable;
	
	ComboAnimThread(ComboAnimHandler comboAnimHandler, AnimationDrawable animationDrawable) {
		owner = comboAnimHandler;
		drawable = animationDrawable;
	}
	
	@Override
	public void run() {
		super.run();
		if (drawable.isRunning()) {
			try {
				sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		owner.sendEmptyMessage(3);
	}
}
