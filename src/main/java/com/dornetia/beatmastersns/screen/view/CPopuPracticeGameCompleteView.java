/*
 * Result popup shown after a practice game. On attach it compares the CGameScore passed to
 * setCGameScore with the stored best for the current song, marks new records, saves the updated
 * best and pushes it to the song list view. The score counts up in CPulsatileScoreView, whose
 * completion callback starts a thread that steps two alpha counters and then posts message 2 to
 * handler, which shows the buttons, after a one-shot animation when nothing was missed. A receiver
 * registered on attach tracks activity stop and resume so the sound is skipped while stopped.
 * setCGameScore must come before attach, or onAttachedToWindow returns early.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirerio.sdk.GHView;
import com.dornetia.games.beatmasterpad.R;
import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.common.CUserScore;
import com.dornetia.beatmastersns.gameEngine.CGameScore;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.CBaseViewGroup;
import com.dornetia.beatmastersns.screen.CComponentView;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.beatmastersns.screen.StandAloneActivity;
import com.dornetia.beatmastersns.screen.glView.CGLGameLayer;
import com.tendcloud.tenddata.TCAgent;

public class CPopuPracticeGameCompleteView extends CComponentView {
	private Button share;
	private Button back1;
	private Button back;
	private LinearLayout result;
	private TextView carom_max;
	private TextView missed;
	private TextView accuracy;
	private RelativeLayout mark_layout;
	private ImageView mark;
	private ImageView mark_isnew;
	private RelativeLayout score_layout;
	private CPulsatileScoreView mPulsatileScoreView;
	private StaticScoreView mStaticScoreView;
	private ImageView scoreis_new;
	private ImageView anim_combo;
	private GHView mGHView;

	private CGameScore mCGameScore;

	public CPopuPracticeGameCompleteView(Context _context, int _id, IMessageHandler _baseViewGroup,
			CBaseViewGroup _viewGroup) {
		super(_context, _id, _baseViewGroup, _viewGroup);
		inflate(mContext, R.layout.popularity_game_complete, this);
		createHandler();
		share = (Button) findViewById(R.id.share);
		back1 = (Button) findViewById(R.id.back1);
		back = (Button) findViewById(R.id.back);
		// All three buttons start hidden; handler messages 2 and 3 reveal them once the score
		// animation ends.
		back.setVisibility(View.GONE);
		back1.setVisibility(View.GONE);
		share.setVisibility(View.GONE);
		result = (LinearLayout) findViewById(R.id.result);
		carom_max = (TextView) findViewById(R.id.combo_tx);
		missed = (TextView) findViewById(R.id.missed_tx);
		accuracy = (TextView) findViewById(R.id.ll_game_pause_menu);
		mark_layout = (RelativeLayout) findViewById(R.id.mark_layout);
		mark = (ImageView) findViewById(R.id.mark);
		mark_isnew = (ImageView) findViewById(R.id.mark_isnew);
		score_layout = (RelativeLayout) findViewById(R.id.score_layout);
		mPulsatileScoreView = (CPulsatileScoreView) findViewById(R.id.score);

		mPulsatileScoreView.setCommpleteListener(mCommpleteListener);
		mStaticScoreView = (StaticScoreView) findViewById(R.id.static_score);
		scoreis_new = (ImageView) findViewById(R.id.scoreis_new);
		back1.setOnClickListener(listener);
		back.setOnClickListener(listener);
		anim_combo = (ImageView) findViewById(R.id.anim_combo);
		anim_combo.setVisibility(View.GONE);
		mGHView = (GHView) findViewById(R.id.mGHView);
		// With code 4 share is wired; with 3 GHView stays visible but share gets no listener; any
		// other code hides GHView.
		if (BeatMasterSNSApp.VISION_CODE == 4) {
			share.setOnClickListener(listener);
		} else if (BeatMasterSNSApp.VISION_CODE != 3) {
			mGHView.setVisibility(View.GONE);
		}
	}

	void createHandler() {
		// Replaces the inherited mHandle with a handler that adds nothing to the default handling.
		mHandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}

	/*
	 * 按钮事件
	 */
	View.OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Message msg = Message.obtain();

			switch (v.getId()) {

			case R.id.back1:
				msg.what = CBaseContentGroup.MSG_PRACTICE_GAME_COMPLETE_BACK;
				break;
			case R.id.back:
				msg.what = CBaseContentGroup.MSG_PRACTICE_GAME_COMPLETE_BACK;
				break;
			case R.id.share:
				// share only gets this listener when VISION_CODE is 4, so this check always passes
				// and the path returned by snapshot of score_layout goes out as obj.
				if (BeatMasterSNSApp.VISION_CODE == 4) {
					String file = CDataManager.mFileService.snapshot(score_layout);
					msg.what = CBaseContentGroup.MSG_PRACTICE_GAME_SHARE;
					msg.obj = file;
				}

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

	/**
	 * Both counters start at 100 and gain 10 per step until they pass 255: 110, 120 … 260, which
	 * is 16 steps each, about 160 ms for score and 800 ms for combo.
	 */
	int scoreAlpha = 100;
	int comboAlpha = 100;
	/**
	 * Score divided by 100, set on attach and reused when the static view replaces the pulsatile
	 * one.
	 */
	private int value_score;

	CPulsatileScoreView.CommpleteListener mCommpleteListener = new CPulsatileScoreView.CommpleteListener() {

		@Override
		public void onCommplete(int baseLeft) {
			mStaticScoreView.setVisibility(View.VISIBLE);
			mStaticScoreView.setValue(value_score, baseLeft);
			new Thread() {
				public void run() {
					super.run();
					while (scoreAlpha <= 255) {
						scoreAlpha += 10;
						// handler has no case for 0 or 1, so these steps only pace the thread;
						// message 2 is the one that changes the view.
						handler.sendEmptyMessage(0);
						try {
							sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					while (comboAlpha <= 255) {
						comboAlpha += 10;
						handler.sendEmptyMessage(1);
						try {
							sleep(50);
						} catch (Exception e) {
						}
					}
					// Runs on this worker thread before message 2 moves the remaining work to the
					// UI thread.
					mPulsatileScoreView.clearSurface();
					handler.sendEmptyMessage(2);
				};
			}.start();
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 2:
				// With no misses, the one-shot animation starts, and a thread posts message 3 to
				// show the buttons.
				if (mCGameScore.mMaxMissed == 0) {
					anim_combo.setVisibility(View.VISIBLE);
					anim_combo.setBackgroundResource(com.multimode_billing_sms.ui.R.drawable.ic_action_search);
					AnimationDrawable mAnimationDrawable = (AnimationDrawable) anim_combo.getBackground();
					mAnimationDrawable.setOneShot(true);
					mAnimationDrawable.start();
					new Thread() {
						public void run() {
							super.run();

							// isRunning is checked once, so message 3 follows after at most 100
							// ms, not after the whole animation.
							if (mAnimationDrawable.isRunning()) {
								try {
									sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}
							sendEmptyMessage(3);
						};
					}.start();
					// isStop is set by receiver on the activity's stop broadcast, so the sound is
					// skipped while stopped.
					if(!isStop){
						CDataManager.mCSoundService.play("allcombo.mp3", false);
					}
					// falls through to show the buttons
				} else {
					// Any miss skips the animation and shows the buttons at once: share and back1
					// for code 4, back alone otherwise.
					if (BeatMasterSNSApp.VISION_CODE == 4) {
						share.setVisibility(View.VISIBLE);
						back1.setVisibility(View.VISIBLE);
						back.setVisibility(View.GONE);
					} else {
						back1.setVisibility(View.GONE);
						share.setVisibility(View.GONE);
						back.setVisibility(View.VISIBLE);
					}
					break;
				}
			// Case 2 with no misses has no break, so it runs into this case and shows the buttons
			// right away; message 3 later sets the same visibility again.
			case 3:
				if (BeatMasterSNSApp.VISION_CODE == 4) {
					share.setVisibility(View.VISIBLE);

					back1.setVisibility(View.VISIBLE);
					back.setVisibility(View.GONE);

				} else {
					back1.setVisibility(View.GONE);
					share.setVisibility(View.GONE);
					back.setVisibility(View.VISIBLE);
				}
				break;
			}

		};
	};

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter registers only these two actions, so one of the branches matches each
			// broadcast.
			if (action.equals(StandAloneActivity.BROADCAST_ACTION_ONSTOP)) {
				isStop = true;
				Log.i("receive", "stop");
			} else if (action.equals(StandAloneActivity.BROADCAST_ACTION_RESUME)) {
				isStop = false;
				Log.i("receive", "resume");
			}
		}
	};
	boolean isStop = false;
	/**
	 * Lets detach unregister only when attach actually registered, which it skips when mCGameScore
	 * is null.
	 */
	boolean receiverRegistered = false;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mCGameScore == null) {
			return;
		}

		// Register the stop/resume receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction(StandAloneActivity.BROADCAST_ACTION_ONSTOP);
		filter.addAction(StandAloneActivity.BROADCAST_ACTION_RESUME);
		getContext().registerReceiver(receiver, filter);
		receiverRegistered = true;

		// Stored best for the current song, keyed by the id of CGLGameLayer.song; the code below
		// uses it without a null check.
		CUserScore mCUserScore = CDataManager.mAdListManager.getScore(CGLGameLayer.song.getmSongId());

		if (BeatMasterSNSApp.VISION_CODE == 4 || BeatMasterSNSApp.VISION_CODE == 3) {
			mGHView.setAdUnitId("YOUR_AD_UNIT_ID");
			mGHView.setKeywords("threekey");
			mGHView.startLoadAd();
		} else {
			mGHView.setVisibility(View.GONE);
		}

		// Integer division truncates, e.g. 123456 shows as 1234; the same value is compared with
		// the stored best.
		value_score = mCGameScore.mScoreNumber / 100;
		mPulsatileScoreView.setValue(value_score);

		mPulsatileScoreView.startShow();
		// Only a strictly higher score replaces the best, so a tie shows no new mark.
		if (mCGameScore.mScoreNumber / 100 > mCUserScore.getmScore()) {
			mCUserScore.setmScore(mCGameScore.mScoreNumber / 100);
			scoreis_new.setVisibility(View.VISIBLE);
		} else {
			scoreis_new.setVisibility(View.INVISIBLE);
		}
		carom_max.setText(mCGameScore.mMaxCombo + "");
		Drawable carom_max_d;
		if (mCGameScore.mMaxCombo > mCUserScore.getmCombo()) {
			carom_max_d = getResources().getDrawable(R.drawable.popularity_game_complete_isnew);
		} else {
			carom_max_d = null;
		}
		if (carom_max_d != null) {
			// setCompoundDrawables draws a drawable only within its bounds, so each badge gets an
			// explicit 67×25 box.
			carom_max_d.setBounds(0, 0, 67, 25);
			mCUserScore.setmCombo(mCGameScore.mMaxCombo);
		}
		carom_max.setCompoundDrawables(null, null, carom_max_d, null);
		Drawable missed_d;
		// For misses a record is a lower count than the stored one.
		if (mCGameScore.mMaxMissed < mCUserScore.getmMiss()) {
			missed_d = getResources().getDrawable(R.drawable.popularity_game_complete_isnew);
		} else {
			missed_d = null;
		}
		missed.setText(mCGameScore.mMaxMissed + "");
		if (missed_d != null) {
			missed_d.setBounds(0, 0, 67, 25);
			mCUserScore.setmMiss(mCGameScore.mMaxMissed);
		}
		missed.setCompoundDrawables(null, null, missed_d, null);
		// Percent with one decimal, e.g. mMaxAccuracy 850 and mRythemCount 10 give 850*10/10*0.1 =
		// 85.0.
		float mAccuracy = (float) (mCGameScore.mMaxAccuracy * 10 / mCGameScore.mRythemCount * 0.1);
		Log.i("msg_accuracy", "" + (float) mCGameScore.mMaxAccuracy / mCGameScore.mRythemCount);
		accuracy.setText(mAccuracy + "%");
		Drawable accuracy_d;
		if (mAccuracy > mCUserScore.getmCorrect()) {
			accuracy_d = getResources().getDrawable(R.drawable.popularity_game_complete_isnew);
		} else {
			accuracy_d = null;

		}
		if (accuracy_d != null) {
			accuracy_d.setBounds(0, 0, 67, 25);
			mCUserScore.setmCorrect(mAccuracy);
		}
		accuracy.setCompoundDrawables(null, null, accuracy_d, null);
		// Accuracy truncated to tenths and scaled by 0.001: 85.0 becomes (int)850, then 0.85.
		int playlevel = CGameScore.getLevel((float) ((int) (10 * mAccuracy) * 0.001));

		// Levels 0–2 log E_A, 3–4 log E_B and 5–6 log E_C with the song name; any other level logs
		// nothing.
		switch (playlevel) {
		case 0:
		case 1:
		case 2:
			TCAgent.onEvent(mContext, "E_A", CGLGameLayer.song.getmSongName());
			break;
		case 3:
		case 4:
			TCAgent.onEvent(mContext, "E_B", CGLGameLayer.song.getmSongName());
			break;
		case 5:
		case 6:
			TCAgent.onEvent(mContext, "E_C", CGLGameLayer.song.getmSongName());
			break;
		}
		mark.setImageResource(CGameScore.resids[playlevel]);
		CShareScoreComponent.mark = CGameScore.resids_str[playlevel];
		// A lower level number counts as better: the mark shows only when playlevel is below the
		// stored level, and the stored level keeps the smaller of the two.
		mark_isnew.setVisibility(playlevel < mCUserScore.getmPlayLevel() ? View.VISIBLE : View.INVISIBLE);
		mCUserScore.setmPlayLevel(playlevel < mCUserScore.getmPlayLevel() ? playlevel : mCUserScore.getmPlayLevel());
		// Saved after every field is updated; the song list view found by VIEW_POPULARITY_SONGLIST
		// then gets the same object.
		CDataManager.mAdListManager.saveScore(mCUserScore);
		PopuCViewPraList populist = (PopuCViewPraList) mViewGroup.getViewByTag(VIEW_POPULARITY_SONGLIST);
		populist.updateScore(mCUserScore);
		setFocusable(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (receiverRegistered) {
			getContext().unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		if (BeatMasterSNSApp.VISION_CODE == 4 || BeatMasterSNSApp.VISION_CODE == 3) {
			mGHView.destroy();
		}
		setFocusable(false);
		
		  
	}

	/**
	 * Must be called before the view is attached; a null argument throws at the log line, which
	 * reads mScoreNumber.
	 */
	public void setCGameScore(CGameScore _mCGameScore) {
		mCGameScore = _mCGameScore;
		Log.i("msg", "gamescore:" + mCGameScore.mScoreNumber);
	}

}
