/*
 * Turns a pause tap into a UI message: each callback obtains a Message with what 10004, passes it
 * to the game screen's uiHandler and logs it.
 */
package com.dornetia.beatmastersns.screen.game;

import android.util.Log;
import android.os.Message;

import com.dornetia.beatmastersns.screen.glView.IGLTouchCallBack;

class PauseClickListener implements IGLTouchCallBack {
	
	PauseClickListener(GameScreen screen) {
		this.game = screen;
	}
	


	final GameScreen game;

	/*
	 * 点击暂停时向界面发送暂停消息
	 */
	@Override
	public boolean doCallBack(int id, String source) {

		Message m = Message.obtain();
		m.what = 10004;
		game.uiHandler.handle(m);
		Log.v("game", "pause is clicked");

		return false;
	}

}
