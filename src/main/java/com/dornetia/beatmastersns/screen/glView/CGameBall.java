/*
 * Draws one falling note on a track, optionally with a tail, from the player's playback time.
 * setPlayerTime ties a playback time to a clock instant and pause freezes or resumes that tie.
 * draw derives the current playback time, finds the ball's height from the track's initial speed
 * and acceleration, converts it to GL coordinates and takes x from the track's line. mStatus 2
 * draws the moving ball, 1 draws the tail with the ball at the stored ballLast position, and 0
 * draws nothing. Near mRythemPos the ball holds at full height for mWaitTime ms before moving on.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class CGameBall {
	protected int mScore;
	protected long mStartTime;
	protected long mPlayTimeLeft;
	protected int mStartPlayerTime;
	protected int mPlayerTime;
	protected boolean mPaused;
	protected int mRythemPos;
	protected int mRythemDelay;
	protected int mStatus;
	protected float ballLastX;
	protected float ballLastY;
	protected float ballLastPercent;
	protected CGameSprite mTailHead;
	protected CGameSprite mTailBody;
	protected CGameSprite mBall;
	protected CGameTrack mGameTrack;
	protected static final int mDelayOut = 50;
	
	long beginWaitTime;		//开始等待的时间点
	protected static final int mWaitTime = 100;	//等待时间，100毫秒
	
	public CGameBall(CGameTrack _track) {
		mPaused = false;
		mGameTrack = _track;
	}
	
	public void setRythemPos(int _pos, int _tail_time) {
		mRythemPos = _pos;
		mRythemDelay = _tail_time;
		mStatus = 2;
	}
	
	float waitPercent = -1f;	//等待期间固定的移动百分比
	byte waitStatus = 0;		//0:can drop;1:should wait; 2:end wait. 
	
	float last_delay_length = -1f;
	public void draw(GL10 _gl,long _now) {
		float percent;
		float scale_plus;
		float x;
		float y;
		
		// Once the hold has ended, mWaitTime is taken off so the ball carries on as if the clock
		// had stopped; e.g. start time 1000 and 500 ms passed gives 1400.
		int time_passed = (int) (_now - mStartTime);		//从开始到现在过去的时间
		if (!mPaused)	//如果没有暂停	
			mPlayerTime = mStartPlayerTime + time_passed - ((waitStatus == 2) ? mWaitTime : 0);	//减去时间
		
		//算出音符当前已经行进的时间
		float time = mGameTrack.mBallDuration - (mRythemPos - mPlayerTime - mDelayOut);
		
		if(waitPercent == -1f){		//如果没有等待，则直接获取ptercent
			percent = 1 - ((mRythemPos - mPlayerTime - mDelayOut) / mGameTrack.mBallDuration);
		}else{//否则，从waittPercent里面获取
			percent = waitPercent;
		}
		
		if(waitStatus==0){	// ready to wait
			// The hold starts once fewer than mDelayOut ms remain; percent is pinned to 1, the
			// playback time is snapped to mRythemPos, and a beginWaitTime of 0 means no hold has
			// started.
			beginWaitTime = (mRythemPos - mPlayerTime) >= mDelayOut ? 0: _now;
			if(beginWaitTime!=0){
				
				//检查是否正常，beginWaitTime看情况选择要不要减去mDelayOut
				percent = 1f;
				mPlayerTime = mRythemPos;
				waitPercent = percent;
				waitStatus = 1;
			}
		}else if(waitStatus==1){
			// After mWaitTime ms the pinned percent is released; waitStatus never returns to 0 in
			// this class, so the hold happens at most once per instance.
			if(_now >= (beginWaitTime + mWaitTime))	//time is over,drop it!
			{	
				waitPercent = -1f;
				waitStatus = 2;
			}
		}
		if(waitStatus!=1){
			// Height from y = v0·t + a·t²/2 while moving, and the full track height while held.
			y = mGameTrack.mV0 * time + mGameTrack.mAcculate * time * time / 2;
		}else{
			y = mGameTrack.mTrackHeight * percent;
		}
		
		// The ball grows with its height, capped at full size.
		scale_plus = y / (mGameTrack.mTrackHeight);
		if(scale_plus > 1){
			scale_plus = 1;
		}
		
		y = CGLBaseLayer.convertToGLWorld(y,false); //从像素矩阵转换到GL 世界的计算矩阵
		
		// x is solved from the track line y = k·x + offset.
		x = (y - mGameTrack.mTrack.offset)/mGameTrack.mTrack.k;
		
		
		if((mStatus == 2)&&
				(y < (-1 - (mGameTrack.mGameLayer.mBallList[mGameTrack.mTrackNumber].mHeight)/2 ))){
	        mStatus = 0;
        }
        
		//如果时间差距已经太大了，不显示也不进行后续处理
		if((mPlayerTime - mRythemPos > 310)&&(mScore == 0))
	    {
	        mStatus = 0;
	        mRythemDelay = 0;
	    }

		if(mStatus != 0){
			
			if(mRythemDelay>0)
            {
                // The tail end uses the playback time without the hold correction, or the ball's
                // frozen time when paused, and trails the ball by mRythemDelay ms along the same
                // curve, never going below time 0.
                int player_time = mStartPlayerTime + time_passed;
                float passed_time = mGameTrack.mBallDuration - (mRythemPos - player_time - mDelayOut);

                float new_time;
                
                if(mPaused){
                	new_time = time - mRythemDelay;
                }
                else{
                	new_time = passed_time - mRythemDelay;
                }
                
                if (new_time < 0) new_time = 0;

                float tail_y = (mGameTrack.mV0*new_time + mGameTrack.mAcculate*new_time*new_time/2);
                
                if(mStatus==1){
            	    y = ballLastY;
                }
                
                tail_y = CGLBaseLayer.convertToGLWorld(tail_y,false);

                float middle_y = (y + tail_y)/2;
                float middle_x = (middle_y - mGameTrack.mTrack.offset)/mGameTrack.mTrack.k;
                
                MatrixState.pushMatrix();
                
				//图片中音符的位置
				MatrixState.transtate(middle_x, middle_y, 1);
				
				MatrixState.rotate(mGameTrack.mTrack.angle - 90, 0, 0, 1);
				
				// Dividing the vertical span by the track's sine gives the length along the track;
				// e.g. span 0.5 and sine 0.8 give 0.625, and a body sprite 0.25 high gets yScale
				// 2.5.
				float tail_length = Math.abs(y - tail_y) / mGameTrack.mTrack.sinValue;
				
				float yScale = tail_length / mGameTrack.mGameLayer.mTailBodyList[mGameTrack.mTrackNumber].mHeight;
  
				//放大的倍数，X还用默认的1，Y方向按照百分比进行放大	
				MatrixState.scale(1,yScale,1);
				
				mGameTrack.mGameLayer.mTailBodyList[mGameTrack.mTrackNumber].draw(_gl);

				MatrixState.popMatrix();
                
                // Once the tail end reaches the touch zone the note ends, and a scored note raises
                // a touch-up at the centre of the touch rectangle.
                if( tail_y <= mGameTrack.mTrackTouchZonePositionY ) //前一次发球的尾巴断了
                {
                	mStatus = 0;
                	
                	if( mScore != 0 )
                	{
                		mGameTrack.onTouchUp(mGameTrack.mTouchRect.centerX(),mGameTrack.mTouchRect.centerY());
                	}
                }
                
                if(mStatus == 1){
                	MatrixState.pushMatrix();
					MatrixState.transtate(ballLastX, ballLastY, 0);
					Log.v("game", "ballLastPercent:" + ballLastPercent);
					MatrixState.scale(ballLastPercent,ballLastPercent,1);
					
					mGameTrack.mGameLayer.mBallList[mGameTrack.mTrackNumber].draw(_gl);
					
					MatrixState.popMatrix();
                }
                
            }
			
			if(mStatus ==2){
				
				MatrixState.pushMatrix();
				
                MatrixState.transtate(x,y, 0);

				MatrixState.scale(scale_plus,scale_plus,1);
				
				mGameTrack.mGameLayer.mBallList[mGameTrack.mTrackNumber].draw(_gl);
				
				MatrixState.popMatrix();
			}
		}
		
	}
	
	public void setPlayerTime(int _player_time,long _now)
	{
		mStartPlayerTime = _player_time;
		mStartTime = _now;
	}
	
	public void pause(boolean _bool,long _now)
	{
		// Pausing stores the elapsed time and resuming shifts mStartTime back by it; e.g. start
		// 1000, pause at 1600 and resume at 5000 set the start to 4400, so elapsed time carries on
		// from 600.
		mPaused = _bool;
		if(mPaused)
			mPlayTimeLeft =  _now - mStartTime;
		else
			mStartTime =  _now - mPlayTimeLeft;
	}
	
}
