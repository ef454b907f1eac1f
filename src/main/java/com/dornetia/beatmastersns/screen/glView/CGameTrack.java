/*
 * One lane of the rhythm game. drawBalls spawns each ball from the rhythm track shortly before its
 * time and draws live balls. checkTouch scores a tap by its timing error against the nearest
 * waiting ball, and onTouchUp finishes a held tail ball. setTrack must come before setTouchRect,
 * because setTouchRect reads mBallDuration and mTrack. Ball list access in drawBalls,
 * getClosestBall, reset and Pause takes the list's lock.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.graphics.Rect;
import android.util.Log;

import com.dornetia.beatmastersns.gameEngine.CRythemTrack;

import java.util.ArrayDeque;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public class CGameTrack {

	protected ArrayDeque<CGameBall> mBallList = new ArrayDeque<CGameBall>();
	protected CGameBall mBallWithTail;
	protected Rect mTouchRect;
	protected int mStatus = 1;
	protected long mLastFrozenTime = 0;
	protected float mTrackTouchZonePositionX;
	protected CRythemTrack mRythemList;
	
	protected CGLGameLayer mGameLayer;
	
	protected CGLGameSceneLoader.CTrackInfo mTrack;
	
	// from button to top
	protected int mTrackHeight;
	protected CGameSprite mTrackAnimation;
	protected float mTrackTouchZonePositionY;

	//////////////////////////////////////////
	//// movement related with calculate ////
	//////////////////////////////////////////
	protected float mBallDuration;
	protected long mLastPressTime;
	protected float mV0 = 0.2f; // the speed with ball starting falling
	protected float mSpeed;
	protected float mAcculate;
	private LinkedList<CGameBall> leaveScreenBalls = new LinkedList<CGameBall>();
	
	///////////////////////////////////////////////
	//// movement related with ball with tail ////
	///////////////////////////////////////////////
	protected float mBallTailDuration;
	protected float mBallTailHeight;
	protected int mTrackNumber;
	protected CGLGameSceneLoader.CTrackInfo mLeftTrack;
	protected CGLGameSceneLoader.CTrackInfo mRightTrack;
	private boolean isPause = false;
	
///////////////////////////////////////////////////////////////////////////////////

	static protected int [][] mScoreList = {
		{50, 100},
		{80, 90},
		{110, 80},
		{135, 70},
		{160, 60},
		{185, 50},
		{210, 40},
		{235, 30},
		{260, 20},
		{285, 10},
		{310, 1},
		{350, 0},
	};
	
	/**
	 * Numbers this lane one after the previous lane and takes that lane's right neighbour as its
	 * left; with null the number stays 0.
	 */
	public CGameTrack(CGameTrack _pre_track) {
		if (_pre_track != null) {
			mLeftTrack = _pre_track.mRightTrack;
			mTrackNumber = _pre_track.mTrackNumber + 1;
		}
	}
	
	public CGameTrack(int _track_num) {
		mTrackNumber = _track_num;
	}

	public void setGameLayer(CGLGameLayer _layer) {
		mGameLayer = _layer;
	}
	
	public void setTrack(CGLGameSceneLoader.CTrackInfo _info) {
		mTrack = _info;
		// Every ball takes 900 ms to travel down the lane.
		mBallDuration = 900;
	}
	
	public void setLeftTrack(CGLGameSceneLoader.CTrackInfo _info) {
		mLeftTrack = _info;
	}

	public void setRightTrack(CGLGameSceneLoader.CTrackInfo _info) {
		mRightTrack = _info;
	}
	
	public void setRythemTrack(CRythemTrack _track) {
		mRythemList = _track;
	}
	
	public void setTouchRect(Rect _rect) {
		mTouchRect = _rect;
		mTrackHeight = _rect.centerY();

    	String eft="left:"+_rect.left+","; 
    	String etp="top:"+_rect.top+","; 
    	String ert="right:"+_rect.right+","; 
    	String ebm="bottom:"+_rect.bottom+","; 
    	{Log.i("TouchRect:",eft+etp+ert+ebm);}
		
		// to ball with tail
		mBallTailDuration = mBallDuration;
		// The world-unit lane height divided by mTrack.sinValue; mTrack must already be set.
		mBallTailHeight = CGLBaseLayer.convertToGLWorldLength(mTrackHeight, false) / mTrack.sinValue;
		
		mTrackTouchZonePositionY = CGLBaseLayer.convertToGLWorld(mTrackHeight, false);
		mTrackTouchZonePositionX = CGLBaseLayer.convertToGLWorld(mTouchRect.centerX(), true);
		
		// Solves s = v0*t + a*t*t/2 for a. For example, height 800 px, v0 0.2 and t 900 give a =
		// 2*(800-180)/810000 ≈ 0.00153.
		mAcculate = 2 * (mTrackHeight - mV0 * mBallDuration) / (mBallDuration * mBallDuration);

		// Final speed a*t, about 1.378 in the example above; it is only logged.
		float vt = mAcculate * mBallDuration;
		
		Log.v("game", "vt:" + vt);
		///////////////////////////////////

	}
	
	public void onBallTouched() {
		
	}
	
	public void addBall(CGameBall _ball) {
		mBallList.add(_ball);
	}
	
	public void removeBall(CGameBall _ball) {
		mBallList.remove(_ball);
	}
	
	// -2 out of range
	// -1 not hit
	// 0 - mScoreList.length - 1, index of mScoreList
	public int checkTouch(int _x, int _y, int _time_passed) {
		if (!mTouchRect.contains(_x, _y)) {
			return -2;
		}

		CGameBall _ball = getClosestBall(_time_passed);
		if (_ball == null) {
			Log.w("game", "no ball found");
			return -1;
		}
		
		int _diff = Math.abs(_time_passed - _ball.mRythemPos);
		
		int i = 0;
		// Rows are {maximum millisecond error, score}, and the first row whose limit is at least
		// the error wins. For example, an error of 95 picks row 2, {110, 80}. Errors above 350
		// match no row and give -1.
		for (; i< mScoreList.length; i++) {
			if (_diff > mScoreList[i][0]) {
				continue;
			}
			
			if (_ball.mScore != 0) {
				Log.e("game", "how could this happeded:" + _ball.mScore);
			}
			_ball.mScore = mScoreList[i][1];
			
			// The last row scores 0, so an error of 311 to 350 ms counts as a miss. drawBalls then
			// removes the ball and reports it through updateCombo.
			if (_ball.mScore == 0) { 
				// not hit
				_ball.mStatus = 0; // will be cleared soon
				return -1;
			}
			
			if (_ball.mRythemDelay > 0) { //ballWithTail touch down to start calculation
				mBallWithTail = _ball;
				_ball.mStatus = 1;
				// The hold starts at the touch zone; x comes from inverting the lane line y = k*x
				// + offset.
				_ball.ballLastY = CGLBaseLayer.convertToGLWorld(mTrackHeight, false);
				_ball.ballLastX = (_ball.ballLastY - mTrack.offset) / mTrack.k; 
				_ball.ballLastPercent = 1;
				
				// Marks the start of the hold for onTouchUp's duration score.
				mLastPressTime = System.currentTimeMillis();
				mGameLayer.mHitSpriteList[mTrackNumber].enterSubMode(true);
				
			}
			else { 
				_ball.mStatus = 0;
			}
			// The hit returns its row index in mScoreList.
			return i;
		}
		return -1;
	}
	
	public void drawBalls(GL10 _gl, int _time_passed) {
		
		synchronized (mBallList) {
			CRythemTrack.RythemInfo _rythem_info = null; 
			if (!isPause) {
				_rythem_info = mRythemList.getNextRythem();
			}

			// At most one ball spawns per call, once its time is within the travel time plus 50
			// ms. With 900 ms, a note at 5000 spawns once the time passed reaches 4050.
			if (_rythem_info != null) { // clock more ball to screen
				if (_rythem_info.mTime - _time_passed <= mBallDuration + 50) {
					CGameBall _ball = new CGameBall(this);
					_ball.setRythemPos(_rythem_info.mTime,
							_rythem_info.mTailTime);
					_ball.setPlayerTime(_time_passed, mGameLayer.mLastUpdateTime);
					mBallList.add(_ball);
					CGLGameLayer.ballCount++;

					mRythemList.moveNext();
				}
			}

			for (CGameBall _ball : mBallList) {
				
				// Finished balls (status 0) are collected and removed after the loop, because
				// removing inside a for-each over the deque would throw
				// ConcurrentModificationException.
				if (_ball.mStatus == 0) {
					if (_ball.mScore == 0) {
						mGameLayer.updateCombo(true, mTrackNumber);
					}
					leaveScreenBalls.add(_ball);
				}
				else {
					_ball.draw(_gl, mGameLayer.mLastUpdateTime);
				}
			}
			
			for (CGameBall _ball : leaveScreenBalls) {
				mBallList.remove(_ball);
			}
			leaveScreenBalls.clear();
		}
	}
	
	public CGameBall getClosestBall(int _time_passed) {
		synchronized (mBallList) {
			int _distance = 0;
			CGameBall _ret_ball = null;
			for (CGameBall _ball : mBallList) {
				// Only balls with status 2 are candidates. The scan stops at the first ball that
				// is not closer, which relies on balls being appended in rhythm order. For
				// example, balls at 1000, 1500 and 2000 checked at 1400 give errors 400, 100 and
				// 600, so 1500 is chosen.
				if (_ball.mStatus != 2) {
					continue;
				}
				
				int _ball_time = _ball.mRythemPos;
				int _time_diff = Math.abs(_ball_time - _time_passed);
				
				if (_ret_ball == null) {
					_ret_ball = _ball;
					_distance = _time_diff;
					continue;
				}
				
				if (_time_diff >= _distance) {
					break;
				}
				_ret_ball = _ball;
				_distance = _time_diff;
			}
			
			return _ret_ball;
		}
	}

	public boolean onTouchUp(int _x, int _y) {
		if (mTouchRect.contains(_x, _y)) {
			if (mBallWithTail != null) {
				// The hold time is capped at the ball's tail length. Integer division scores whole
				// 100 ms steps: 250 ms gives 2*30 = 60, which is added as 6000.
				int _time_passed = (int)(System.currentTimeMillis() - mLastPressTime);
				if (_time_passed > mBallWithTail.mRythemDelay) {
					_time_passed = mBallWithTail.mRythemDelay;
				}
				int _score = _time_passed / 100 * 30;
				
				mBallWithTail.mStatus = 0;
				mBallWithTail = null;
				
				mGameLayer.mHitSpriteList[mTrackNumber].enterSubMode(false);
				mGameLayer.addScore(_score * 100);
				
			}
			// Returns true for any release inside the rect, whether or not a hold was active.
			return true;
		}
		
		return false;
	}

	public void reset() {
		synchronized (mBallList) {
			mBallList.clear();
			// Clears the balls and rewinds the rhythm track; mBallWithTail is left as it is.
			mRythemList.reset();
		}
	}

	public void Pause(boolean _bool) {
		synchronized (mBallList) {
			// While paused, drawBalls spawns nothing, and every ball gets the same timestamp.
			isPause = _bool;
			long now = System.currentTimeMillis();
			for (CGameBall ball : mBallList) {
				ball.pause(_bool, now);
			};
			
		}
	}

}
