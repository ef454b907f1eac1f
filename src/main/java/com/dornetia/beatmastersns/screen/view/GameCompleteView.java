/*
 * Result screen shown after a song ends: once attached with a ScoreRank set through setCGameScore,
 * it animates the score and compares score, max combo, misses and accuracy with the stored
 * CUserScore for the current song. It marks each new best, saves the updated record and pushes it
 * to the song list view. The pulsating score view reports completion to ScoreAnimationCallback,
 * whose thread drives scoreAlpha and comboAlpha and posts to animHandler. A receiver for the
 * activity's stop and resume broadcasts is registered on attach and removed on detach, and the ad
 * view is loaded or hidden depending on BeatMasterSNSApp.VISION_CODE.
 */
package com.dornetia.beatmastersns.screen.view;

import android.util.Log;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.mirerio.sdk.GHView;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.gameEngine.ScoreRank;
import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.common.CUserScore;
import com.dornetia.beatmastersns.screen.CComponentView;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.BusyLayout;
import com.dornetia.beatmastersns.screen.GameLayout;
import com.dornetia.beatmastersns.screen.MessageCallback;
import com.dornetia.beatmastersns.screen.StandAloneActivity;
import com.dornetia.beatmastersns.screen.game.GameScreen;
import com.dornetia.games.beatmasterpad.R;

public class GameCompleteView extends BusyLayout {
	Button shareButton;
	Button backButton1;
	Button backButton;
	private LinearLayout resultLayout;

	private TextView comboText;

	private TextView missedText;

	private TextView accuracyText;

	private RelativeLayout markLayout;

	private ImageView markImage;

	private ImageView newMarkImage;

	RelativeLayout scoreLayout;

	CPulsatileScoreView pulsatileScore;

	StaticScoreView staticScore;

	private ImageView scoreIsNewImage;

	/**
	 * Displayed score, the raw ScoreRank score divided by 100; ScoreAnimationCallback reads it for
	 * the static score view.
	 */
	int score;

	ImageView comboImage;

	/**
	 * Alpha values that ScoreAnimationThread raises in steps of 10, first scoreAlpha and then
	 * comboAlpha, each starting at 100.
	 */
	int scoreAlpha = 100;

	int comboAlpha = 100;
	/**
	 * Result to display; it must be set with setCGameScore before the view is attached, or
	 * onAttachedToWindow does nothing beyond the superclass call.
	 */
	ScoreRank gameScore;
	private GHView adView;

	public GameCompleteView(Context context, int id, MessageCallback handler,
			GameLayout listener) {
		super(context, id, handler, listener);
		inflate(this.context, R.layout.popularity_game_complete, this);
		initCallbacks();

		// All three buttons start hidden; the share button gets the click listener only when
		// VISION_CODE is 4.
		shareButton = (Button) findViewById(R.id.share);
		backButton1 = (Button) findViewById(R.id.back1);
		backButton = (Button) findViewById(R.id.back);
		backButton.setVisibility(GONE);
		backButton1.setVisibility(GONE);
		shareButton.setVisibility(GONE);
		resultLayout = (LinearLayout) findViewById(R.id.result);
		comboText = (TextView) findViewById(R.id.combo_tx);

		missedText = (TextView) findViewById(R.id.missed_tx);
		accuracyText = (TextView) findViewById(R.id.ll_game_pause_menu);
		markLayout = (RelativeLayout) findViewById(R.id.mark_layout);
		markImage = (ImageView) findViewById(R.id.mark);

		newMarkImage = (ImageView) findViewById(R.id.mark_isnew);

		scoreLayout = (RelativeLayout) findViewById(R.id.score_layout);
		pulsatileScore = (CPulsatileScoreView) findViewById(R.id.score);
		// scoreCallback is a field initializer, so it is already set here: Java runs field
		// initializers after super() and before the rest of the constructor body, and the same
		// holds for clickListener below.
		pulsatileScore.setCommpleteListener(scoreCallback);
		staticScore = (StaticScoreView) findViewById(R.id.static_score);
		scoreIsNewImage = (ImageView) findViewById(R.id.scoreis_new);

		backButton1.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		comboImage = (ImageView) findViewById(R.id.anim_combo);
		comboImage.setVisibility(GONE);

		// adView
		adView = (GHView) findViewById(R.id.mGHView);
		// Version 4 wires the share button, version 3 leaves the ad view as laid out, and every
		// other version hides the ad view.
		if(BeatMasterSNSApp.VISION_CODE == 4){
			shareButton.setOnClickListener(clickListener);
		}else if( BeatMasterSNSApp.VISION_CODE == 3){

		}else
			adView.setVisibility(View.GONE);
	}

	/**
	 * Invoked when the pulsating score finishes, to reveal the static score and start the fade
	 * thread.
	 */
	CPulsatileScoreView.CommpleteListener scoreCallback = new ScoreAnimationCallback(this);

	/**
	 * Created on the thread that builds the view, so the codes 0, 1 and 2 that
	 * ScoreAnimationThread sends from its own thread are handled here.
	 */
	Handler animHandler = new ComboAnimHandler(this);

	/**
	 * 初始化消息回调
	 */
	void initCallbacks() {

		// Runs from the constructor right after inflation, so the handler is in place before any
		// listener is wired.
		messageHandler = new NoOpHandler(this);

	}

	@Override
	public void prepare() {
		// do nothing at present
	}

	/**
	 * 无结果返回
	 */
	@Override
	public void onStatusChange(CMissionInfo mission) {
		// do nothing
	}

	OnClickListener clickListener = new ShareMenuClickListener(this);

	/**
	 * True only between the register in onAttachedToWindow and the matching unregister, so detach
	 * never unregisters a receiver that was not registered, which would throw
	 * IllegalArgumentException.
	 */
	boolean receiverRegistered = false;

	BroadcastReceiver statusReceiver = new PauseResumeReceiver(this);

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Every result step below depends on gameScore; without it, attaching shows the inflated
		// layout unchanged.
		if (gameScore != null) {
			IntentFilter filter = new IntentFilter();

			filter.addAction(StandAloneActivity.BROADCAST_ACTION_ONSTOP);
			filter.addAction(StandAloneActivity.BROADCAST_ACTION_RESUME);
			getContext().registerReceiver(statusReceiver, filter);
			receiverRegistered = true;

			// Stored best record for the song currently set in GameScreen.sharedSettings; the
			// fields below are compared against it and overwritten when beaten.
			CUserScore progress = CDataManager.mAdListManager
					.getScore(GameScreen.sharedSettings.getmSongId());

			if(BeatMasterSNSApp.VISION_CODE == 4 ||BeatMasterSNSApp.VISION_CODE == 3){
				
				adView.setAdUnitId("");

				adView.setKeywords("threekey");
				adView.startLoadAd();
			}else
				adView.setVisibility(View.GONE);

			// Example: a raw score of 123456 shows as 1234, and that same divided value is
			// compared with and stored as the best score.
			score = gameScore.score / 100;
			pulsatileScore.setValue(score);
			pulsatileScore.startShow();
			if (gameScore.score / 100 > progress.getmScore()) {
				progress.setmScore(gameScore.score / 100);
				scoreIsNewImage.setVisibility(View.VISIBLE);
			} else
				scoreIsNewImage.setVisibility(View.INVISIBLE);
			comboText.setText(new StringBuilder().append(gameScore.maxCombo)
					.toString());

			Drawable comboNewIcon = null;
			// A higher combo counts as a new best; the icon needs explicit bounds because
			// setCompoundDrawables draws a drawable at its own bounds, which a freshly loaded
			// drawable has empty.
			if (gameScore.maxCombo > progress.getmCombo()) {
				comboNewIcon = getResources().getDrawable(
						R.drawable.popularity_game_complete_isnew);
			}
			if (comboNewIcon != null) {
				comboNewIcon.setBounds(0, 0, 67, 25);
				progress.setmCombo(gameScore.maxCombo);
			}
			comboText.setCompoundDrawables(null, null, comboNewIcon, null);

			Drawable missNewIcon = null;
			// For misses fewer is better, so the record is replaced only when missCount is
			// strictly lower.
			if (gameScore.missCount < progress.getmMiss()) {
				missNewIcon = getResources().getDrawable(
						R.drawable.popularity_game_complete_isnew);
			}
			missedText.setText(new StringBuilder()
					.append(gameScore.missCount).toString());
			if (missNewIcon != null) {
				missNewIcon.setBounds(0, 0, 67, 25);
				progress.setmMiss(gameScore.missCount);
			}
			missedText.setCompoundDrawables(null, null, missNewIcon, null);

			// Accuracy as a percentage, e.g. accuracy 950 over 10 notes gives 950 * 10 / 10 * 0.1
			// = 95.0, displayed as "95.0%".
			float totalAccuracy = (float) (gameScore.accuracy * 10 / gameScore.noteCount * 0.1);

			Log.i("msg_accuracy", new StringBuilder()
					.append((float) gameScore.accuracy
							/ (float) gameScore.noteCount).toString());
			accuracyText.setText(new StringBuilder().append(totalAccuracy)
					.append("%").toString());
			Drawable accuracyNewIcon = null;
			// Accuracy is compared and stored as the displayed percentage, not as a fraction.
			if (totalAccuracy > progress.getmCorrect()) {
				accuracyNewIcon = getResources().getDrawable(
						R.drawable.popularity_game_complete_isnew);
			}
			if (accuracyNewIcon != null) {
				accuracyNewIcon.setBounds(0, 0, 67, 25);
				progress.setmCorrect(totalAccuracy);
			}
			accuracyText.setCompoundDrawables(null, null, accuracyNewIcon, null);
			// Truncates the percentage to one decimal and rescales it to a fraction: 95.37 becomes
			// (int) 953.7 = 953, times 0.001 = 0.953; the resulting index selects the rank icon
			// and name below.
			int rankLevel = ScoreRank.rankIndexOf((float) ((int) (totalAccuracy * 10) * 0.001));
			// Indices 0 to 2, 3 to 4 and 5 to 6 each log one analytics event with the song name;
			// any other index logs nothing.
			switch (rankLevel) {
			case 1:
			case 0:
			case 2:
				TCAgent.onEvent(context, "",
						GameScreen.sharedSettings.getmSongName());
				break;
			case 3:
			case 4:
				TCAgent.onEvent(context, "",
						GameScreen.sharedSettings.getmSongName());
				break;
			case 5:
			case 6:
				TCAgent.onEvent(context, "",
						GameScreen.sharedSettings.getmSongName());
				break;
			}

			markImage.setImageResource(ScoreRank.rankIcons[rankLevel]);
			// Stores the rank name in a static field of ShareScoreView.
			ShareScoreView.rankName = ScoreRank.rankNames[rankLevel];

			// A smaller rank index counts as better here: the new mark shows only when the index
			// is below the stored level, and the stored level keeps the smaller of the two.
			newMarkImage
					.setVisibility(rankLevel < progress.getmPlayLevel() ? View.VISIBLE
							: View.INVISIBLE);
			progress.setmPlayLevel(rankLevel < progress.getmPlayLevel() ? rankLevel
					: progress.getmPlayLevel());
			// Persists the merged record, then hands it to the song list view so that its shown
			// progress matches.
			CDataManager.mAdListManager.saveScore(progress);

			((PracticeAllView) listener.findChildById(CComponentView.VIEW_POPULARITY_SONGLIST))
					.updateProgress(progress);

			setFocusable(true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (receiverRegistered) {
			getContext().unregisterReceiver(statusReceiver);
			receiverRegistered = false;
		}
		// The ad view is destroyed only for the versions that load it on attach.
		if(BeatMasterSNSApp.VISION_CODE == 4 || BeatMasterSNSApp.VISION_CODE == 3){
			adView.destroy();
		}
		setFocusable(false);

	}

	/**
	 * Call this before the view is attached; gs must not be null, because its score is logged at
	 * once.
	 */
	public void setCGameScore(ScoreRank gs) {
		gameScore = gs;
		Log.i("msg", "gamescore:" + gameScore.score);
	}

}
