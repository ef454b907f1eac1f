/*
 * Pause overlay for a running song with a progress bar, a menu of continue, replay and exit
 * buttons, and an ad view. The running flag tracks which of the two is shown: showMenu and
 * showProgress each switch state only when it differs, so repeated calls do nothing. Button taps
 * go through PauseClickListener, which turns them into messages. Ads load on attach and are
 * destroyed on detach only when VISION_CODE is 4 or 3, and are hidden in the constructor
 * otherwise.
 */
package com.dornetia.beatmastersns.screen.view;

import android.util.Log;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mirerio.sdk.GHView;
import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.BusyLayout;
import com.dornetia.beatmastersns.screen.GameLayout;
import com.dornetia.beatmastersns.screen.MessageCallback;
import com.dornetia.games.beatmasterpad.R;

/**
 * 游戏暂停界面控件
 */
public class GamePauseView extends BusyLayout {

	/**
	 * Starts true, so showProgress is a no-op until showMenu has run once.
	 */
	private boolean running = true;;

	private ProgressBar pauseProgress;

	private LinearLayout menuLayout;

	private Button continueButton;
	private Button replayButton;
	private Button exitButton;
	private GHView adView;

	public GamePauseView(Context context, int _id, MessageCallback handler,
			GameLayout listener) {
		super(context, _id, handler, listener);


		inflate(this.context, R.layout.practice_game_pause, this);
		continueButton = (Button) findViewById(R.id.continues);
		pauseProgress = (ProgressBar) findViewById(R.id.pb_game_pause);
		menuLayout = (LinearLayout) findViewById(R.id.ll_game_pause_menu);

		continueButton.setOnClickListener(clickListener);

		replayButton = (Button) findViewById(R.id.replay);
		replayButton.setOnClickListener(clickListener);
		exitButton = (Button) findViewById(R.id.exit);
		exitButton.setOnClickListener(clickListener);

		// adView
		adView = (GHView) findViewById(R.id.mGHView);
		
		// For versions 4 and 3 the ad view keeps its layout visibility; every other version hides
		// it here.
		if(BeatMasterSNSApp.VISION_CODE == 4 || BeatMasterSNSApp.VISION_CODE == 3 ){
				
		}else
			adView.setVisibility(View.GONE);

	}

	@Override
	public void prepare() {
		// do nothing
	}

	/**
	 * 无结果返回
	 */
	@Override
	public void onStatusChange(CMissionInfo mission) {
		// do nothing

	}

	/**
	 * Shows the progress bar and hides the menu.
	 */
	public void showProgress() {
		if (!running) {
			running = true;
			Log.v(getClass().getName(), "");

			adView.setVisibility(View.VISIBLE);
			pauseProgress.setVisibility(View.VISIBLE);
			menuLayout.setVisibility(View.GONE);
			// postInvalidate rather than invalidate, so the redraw request also works when this is
			// called off the UI thread.
			postInvalidate();
		}
	}

	/**
	 * Shows the menu and hides the progress bar.
	 */
	public void showMenu() {
		if (running) {
			running = false;

			adView.setVisibility(View.VISIBLE);
			pauseProgress.setVisibility(View.INVISIBLE);
			menuLayout.setVisibility(View.VISIBLE);
			postInvalidate();
		}

	}

	/** 选择事件监听 */
	OnClickListener clickListener = new PauseClickListener(this);

	/**
	 * 是否在运行
	 */
	public boolean isRunning() {
		// True while the progress bar is shown, false while the menu is.
		return running;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if(BeatMasterSNSApp.VISION_CODE == 4 || BeatMasterSNSApp.VISION_CODE == 3 ){
			
			adView.setAdUnitId("");

			adView.setKeywords("threekey");
			adView.startLoadAd();
		}


	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if(BeatMasterSNSApp.VISION_CODE == 4 ||BeatMasterSNSApp.VISION_CODE == 3 ){
			adView.destroy();
		}

	}


}
