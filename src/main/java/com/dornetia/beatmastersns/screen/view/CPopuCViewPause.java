/*
 * Pause popup that shows either a loading spinner or the continue/replay/exit menu, and turns each
 * button press into a message for its owner. The constructor inflates the layout and wires all
 * three buttons to one shared listener. setLoading and setLoadingOver swap the spinner and the
 * menu, and mIsLoading guards both so repeated calls change nothing. The GHView starts loading on
 * attach and is destroyed on detach only when VISION_CODE is 3 or 4; the constructor hides it for
 * other codes, though both loading methods set it visible.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mirerio.sdk.GHView;
import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.CBaseViewGroup;
import com.dornetia.beatmastersns.screen.CComponentView;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.games.beatmasterpad.R;

public class CPopuCViewPause extends CComponentView {
	private Button continues;
	private Button replay;
	private Button exit;
	private ProgressBar mPauseLoading;
	private LinearLayout mGamePause;
	private GHView mGHView;
	/**
	 * Starts true, so setLoading does nothing until setLoadingOver has run once; this flag is the
	 * only record of which state is on screen.
	 */
	private boolean mIsLoading=true;
	public CPopuCViewPause(Context _context, int _id, IMessageHandler _baseViewGroup, CBaseViewGroup _viewGroup) {
		super(_context, _id, _baseViewGroup, _viewGroup);
		this.inflate(mContext, R.layout.practice_game_pause, this);
		continues = (Button) findViewById(R.id.continues);
		mPauseLoading = (ProgressBar) findViewById(R.id.pb_game_pause);
		mGamePause = (LinearLayout) findViewById(R.id.ll_game_pause_menu);
		continues.setOnClickListener(listener);
		replay = (Button) findViewById(R.id.replay);
		replay.setOnClickListener(listener);
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(listener);

		mGHView = (GHView) findViewById(R.id.mGHView);
		// Any VISION_CODE other than 3 or 4 hides the GHView here, and the attach and detach
		// callbacks test the same two values before touching it.
		if (BeatMasterSNSApp.VISION_CODE == 4 || BeatMasterSNSApp.VISION_CODE == 3)
		{

		} 
		else {
			mGHView.setVisibility(View.GONE);
		}
		
	}

	
	public void setLoading()
	{
		if (!mIsLoading) {
			mIsLoading=true;
		    Log.v(getClass().getName(), "设置可见");
			
			this.mGHView.setVisibility(View.VISIBLE);
			this.mPauseLoading.setVisibility(View.VISIBLE);
			this.mGamePause.setVisibility(View.GONE);
			// postInvalidate may be called from a non-UI thread, so the loading state can be
			// switched from a worker.
			this.postInvalidate();
		}
	}
	
	public  void setLoadingOver()
	{
		if (mIsLoading) {
			mIsLoading=false;
			this.mGHView.setVisibility(View.VISIBLE);
			// INVISIBLE, unlike GONE, keeps the spinner's space in the layout while the menu is
			// shown.
			this.mPauseLoading.setVisibility(View.INVISIBLE);
			this.mGamePause.setVisibility(View.VISIBLE);	
			this.postInvalidate();
		}
	}
	
	public boolean isLoading()
	{
		return mIsLoading;
	}
	
	/*
	 * 按钮事件
	 */
	View.OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Message msg = Message.obtain();

			// Only the three buttons get this listener, so one of the cases always sets what
			// before the message is sent.
			switch (v.getId()) {
			
			case R.id.continues:
				msg.what = CBaseContentGroup.MSG_PUPOLARITY_PLAY_CONTINUE;
				break;
			case R.id.replay:
				msg.what = CBaseContentGroup.MSG_PUPOLARITY_PLAY_REPLAY;
				break;
			case R.id.exit:
				msg.what =  CBaseContentGroup.MSG_PUPOLARITY_PLAY_EXIT;
				break;
			}

			sendViewMessage(msg);

		}
	};

	@Override
	public void exit() {

	}

	@Override
	public void onStatusChange(CMissionInfo _missionInfo) {

	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Ad loading starts only once the view is in a window, under the same VISION_CODE check
		// that guards destroy on detach, so the two calls stay paired.
		if (BeatMasterSNSApp.VISION_CODE == 4 || BeatMasterSNSApp.VISION_CODE == 3)
		{
			mGHView.setAdUnitId("YOUR_AD_UNIT_ID");
			mGHView.setKeywords("threekey");
			mGHView.startLoadAd();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (BeatMasterSNSApp.VISION_CODE == 4 || BeatMasterSNSApp.VISION_CODE == 3)
		{
			mGHView.destroy();
		}
	}
}
