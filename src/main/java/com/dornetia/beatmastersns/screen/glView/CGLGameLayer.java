/*
 * Runs the in-game rhythm screen on the GL thread. It loads the scene and bakes two background
 * variants into framebuffer sprites. Each frame it draws the tracks, balls, hit and miss effects,
 * combo, score and a progress bar, and it turns touches into scores. The status field orders the
 * work: init leaves the layer idle, prepareGameBackground asks the next draw to load the
 * backgrounds, prepareMusic starts audio and shows the start animation, and CGLGameStartCallback
 * then calls beginPlay to turn on touch scoring. Combo thresholds raise a score multiplier, and at
 * four or more switchStage swaps the stage assets to the second set.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.gameEngine.CBaseAudioEngine;
import com.dornetia.beatmastersns.gameEngine.CGameScore;
import com.dornetia.beatmastersns.gameEngine.CRythemTrack;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.IMessageHandler;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class CGLGameLayer extends CGLBaseLayer
{
	/**
	 * Values held in mStatus. draw does nothing while idle, bakes the backgrounds once in the
	 * loading-music state, and renders the scene in every other state while the layer is visible.
	 * Touches score only in the drawing state.
	 */
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_LOADING_SCENE = 1;
	public static final int STATUS_LOADING_MUSIC = 2;
	public static final int STATUS_DRAWING = 3;
	public static final int STATUS_PAUSE = 4;
	public static final int STATUS_REQUEST_STOP = 5;
	public static final int STATUS_STOPED  = 6;
	public static final int STATUS_PREPARING = 7;
	
	protected static final int mBallScrollDuration = 900;
	private int mStatus = STATUS_IDLE;
	
	// Players profiles 
	protected CGLUserScore mSelfInfo;
	protected CGLUserScore mOpponenteInfo;
	
	/**
	 * Number of rating sprites in mMaxScoreSpriteList. A hit's score level indexes that array
	 * directly, so levels must stay between 0 and 10.
	 */
	protected static final int mTotalScoreCount  =  11;

	protected CRythemTrack[] mRythemList;
	protected CGameTrack[] mTrackList = new CGameTrack[4];
	
	protected CFileResource mMusicResource;
	public  static PopuCDataSong  song;

	protected IMessageHandler mMessageHandler;
	protected int mMusicDuration;
	
	protected CGLGameSceneLoader mResourceLoader = new CGLGameSceneLoader();
	
	protected CGameSprite[] mTrackSpriteList;
	protected CGLAnimateSprite[] mHitSpriteList = new CGLAnimateSprite[4];
	
	protected CGameSprite[] mInvalidTouchSprite = new CGameSprite[4];
	protected CGameSprite[] mMissSpite = new CGameSprite[4];
	protected CGLAnimateSprite mGameStartSprite;
	
	protected ArrayList<CGameSprite> mBackFixedAnimationList = new ArrayList<CGameSprite>();
	protected ArrayList<CGameSprite> mFixedAnimationList = new ArrayList<CGameSprite>();
	
	
	protected CGameSprite[] mBackGroundList = new CGameSprite[2];
	protected CGameSprite[] mMusicAlbumList = new CGameSprite[2];

	protected ArrayList<CGameSprite> mEightStageAnimation = new ArrayList<CGameSprite>();
	protected ArrayList<CGameSprite> mNormalStageAnimation  = new ArrayList<CGameSprite>();
	/**
	 * Points at either the normal or the eight list. switchStage reassigns it together with
	 * mBallList, mTailHeadList and mTailBodyList to match the current multiplier.
	 */
	protected ArrayList<CGameSprite> mStageAnimation;

	protected ArrayList<CGameSprite> mBackEightStageAnimation = new ArrayList<CGameSprite>();
	protected ArrayList<CGameSprite> mBackNormalStageAnimation = new ArrayList<CGameSprite>();

	protected CGameSprite[] mNormalBallList = new CGameSprite[4];
	protected CGameSprite[] mEightBallList = new CGameSprite[4];
	protected CGameSprite[] mBallList;

	protected CGameSprite[] mParticleSpriteList = new CGameSprite[2];
	
	/**
	 * Static counter that play sets back to zero at each start.
	 */
	public static int ballCount = 0;

	protected CGameSprite mMaxNumberSprite;
	protected CGLAtlasSprite mFPSSprite;
	protected CGLAtlasSprite mScoreSprite;

	protected CGameSprite mParticleSprite;
	protected CGameSprite mPauseSprite;
	protected CGameSprite mScoreBackGround;
	protected CGameSprite mMusicAlbum;
	protected CGameSprite mGameBackground;

	protected CGLFrameAnimationInfo[] mNormalHitAnimation  = new CGLFrameAnimationInfo[4];
	protected CGLFrameAnimationInfo[] mEightHitAnimation   = new CGLFrameAnimationInfo[4];
	
	protected CGameSprite[] mInvalidTouchSpriteList = new CGameSprite[2];
	protected CGameSprite[] mTrackSpriteAnimation = new CGameSprite[4];
	protected CGameSprite[] mNormalTailHead = new CGameSprite[4];
	protected CGameSprite[] mNormalTailBody = new CGameSprite[4];
	protected CGameSprite[] mEightTailHead = new CGameSprite[4];
	protected CGameSprite[] mEightTailBody = new CGameSprite[4];

	protected CGameSprite[] mMissedSpriteList = new CGameSprite[4];
	protected CGameSprite[] mMutipleAnimationList = new CGameSprite[4];
	protected CGameSprite   mComboLabel;
	protected CGLAtlasSprite mComboAtlas;
	/**
	 * Current run of consecutive hits. A miss or reset sets it to zero, and updateCombo uses its
	 * thresholds to set mScoreMultiple.
	 */
	protected Integer mComboCount = new Integer(0);
	
	protected CGameSprite mMultipleSprite;
	protected CGameSprite mMultipleAnimation;

	protected CGameSprite[] mMaxScoreSpriteList = new CGameSprite[mTotalScoreCount];
	protected CGameSprite   mMaxScoreSprite;
	protected int mPlayerTimePassed;
	protected CGLFBOSprite  mCurrentBackGround;
	
	protected CGameSprite[] mTailHeadList;
	protected CGameSprite[] mTailBodyList;
	protected boolean mAudioDetected = false;
	protected long mPlayerStartTime;

	protected long mLastUpdateTime;
	protected CBaseAudioEngine mAudioEngine = CBaseAudioEngine.instance();
	protected long mMusicDelayTime = 0;

	protected CGameSprite[] mProcessBarSprite = new CGameSprite[2];
	protected CGameScore mScore = new CGameScore();
	protected CGLFBOSprite[] mBackGroundSprite = new CGLFBOSprite[2];
	protected CGLBatchLayer mBackGroundBatchLayer = new CGLBatchLayer();
	protected int mFPS;
	/**
	 * Reused buffer for the combo digits; updateCombo also locks on it.
	 */
	protected StringBuffer  mCurrentComboScore = new StringBuffer(5);
	/**
	 * Factor applied to every addScore call: 1, 2, 3, 4 or 8, depending on combo length.
	 */
	protected int mScoreMultiple = 1;
	protected int mWrongTouchCount = 0;
	protected long mStage;
	
	/**
	 * Registers this layer with the shared audio engine and stays in the loading-scene state until
	 * init succeeds.
	 */
	public CGLGameLayer()
	{
		super();
		mID = CGLBaseGroup.GL_GAMEENGINE_LAYER_ID;
		mStage = 1L;
		
		mAudioEngine.setGameLayer(this);
		mStatus = STATUS_LOADING_SCENE;
	}

	@Override
	public boolean init(GL10 _gl)
	{
		mGLContext = _gl;
		
		mResourceLoader.loadScene("game_module/UI001/config.plist", this);
		
		mBackGroundSprite[0] = new CGLFBOSprite();
		mBackGroundSprite[1] = new CGLFBOSprite();
		
		// Only when both framebuffers initialize does the layer wire the pause button, notify the
		// handler and go idle. Otherwise the status stays at loading-scene.
		if(initFBO())
		{	
			
			Log.v("opengl", "initialize game layer");
			mPauseSprite.setTouchable(true);
			// Tapping pause only posts a message to the handler; it does not call pause directly.
			mPauseSprite.setCallBack(new IGLTouchCallBack(){
				
				@Override
				public boolean doCallBack(int _position, String _path)
				{
					Message msg = Message.obtain();
					msg.what  =  10004;
					mMessageHandler.sendMessage(msg);				
					Log.v("game", "pause is clicked");
					return false;
				}}
			);
			
			Message msg = Message.obtain();
			msg.what  = 10002;
			mMessageHandler.sendMessage(msg);
			
			mStatus = STATUS_IDLE;
			
			if(mScoreSprite != null)
			{
				// addScore(0) adds nothing but draws the current total into the score sprite.
				addScore(0);
			}
			
			// The layer stays hidden until prepareMusic calls setVisible(true), so draw renders
			// nothing in between.
			mVisible = false;
		}
	
		return false;
	}
	
	/**
	 * Creates both full-screen framebuffer sprites: index 0 for the normal stage and index 1 for
	 * the eight stage. It stops at the first failure and returns true only if both succeed.
	 */
	protected boolean initFBO()
	{
		boolean result = false;
		if(!mBackGroundSprite[0].init(0, 0, BeatMasterSNSApp.mScreenWidth, BeatMasterSNSApp.mScreenHeight))
		{
			Log.w("game", "init fbo  1 fail");
		}
		else if(!mBackGroundSprite[1].init(0, 0, BeatMasterSNSApp.mScreenWidth, BeatMasterSNSApp.mScreenHeight))
		{
			Log.w("game", "init fbo 2 fail");
		}
		else
		{
			result = true;
		}
		
		return result;
	}
	

	@Override
	public boolean uninit(GL10 _gl)
	{
		mAudioEngine.destroy();
		return false;
	}

	
	@Override
	public void draw(GL10 _gl)
	{
		switch(mStatus)
		{
		case STATUS_IDLE:
			break;
		case STATUS_LOADING_MUSIC:
		{
			// Texture creation needs the current GL context, so the images are loaded here on the
			// GL thread. The status then drops back to idle, so this runs once per request.
			loadGameBkg(_gl, true);
			mStatus = STATUS_IDLE;
			break;
		}
		default:
		{
			if(!mVisible)
			{
				break;
			}
			
			// mLastUpdateTime records when this frame's audio position was sampled; onTouchEvent
			// uses it to extrapolate touch times.
			long current = System.currentTimeMillis();
			long delta = current - mLastUpdateTime;
			mLastUpdateTime = current;
			mPlayerTimePassed = mAudioEngine.getPassedTime();
			
			// Draw order sets depth: the baked background goes first, then the blended layers from
			// back to front, so later sprites cover earlier ones.
			MatrixState.setInitStack();
			mCurrentBackGround.draw(_gl);
			
			GLES20.glEnable(GLES20.GL_BLEND);
			// Premultiplied-alpha blending: the source colour is added as is and the destination
			// is scaled by one minus the source alpha.
			GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			// The batch layer is emptied before the background sprites and balls are drawn, and it
			// is flushed after them.
			mBackGroundBatchLayer.clear();
			for(CGameSprite sprite : mBackFixedAnimationList)
			{
				sprite.draw(_gl);
			}

			for(CGameSprite sprite : mStageAnimation)
			{
				sprite.draw(_gl);
			}
			
			// Balls appear only after setStartTime marks audio as detected; reset clears the flag
			// again.
			if(mAudioDetected)
			{
				for(CGameTrack track : mTrackList)
				{
					track.drawBalls(_gl, mPlayerTimePassed);
				}
			}
			
			mBackGroundBatchLayer.draw(_gl);
			
			if(mFPSSprite != null)
			{
				mFPSSprite.draw(_gl);
			}	
			
			for(CGameSprite sprite : mFixedAnimationList)
			{
				sprite.draw(_gl);
			}			
			
			for(CGameSprite sprite : mHitSpriteList)
			{
				if(sprite.mVisiable)
				{
					sprite.draw(_gl);
				}
			}		
					
			for(CGameSprite sprite : mMissedSpriteList)
			{
				if(sprite.mVisiable)
				{
					sprite.draw(_gl);
				}
			}
			
			mComboLabel.draw(_gl);
			mComboAtlas.draw(_gl);
			
			if(mMaxScoreSprite != null)
			{
				mMaxScoreSprite.draw(_gl);
			}
			
			if(mMultipleAnimation != null)
			{
				mMultipleAnimation.draw(_gl);
			}
			
			mGameStartSprite.draw(_gl);
			mPauseSprite.draw(_gl);
			
			if(mScoreBackGround != null)
			{
				mScoreBackGround.draw(_gl);
			}	
			
			// The progress bar and score text are drawn with blending off.
			GLES20.glDisable(GLES20.GL_BLEND);
			mProcessBarSprite[0].draw(_gl);
			MatrixState.pushMatrix();
			// Slides the bar by the played fraction of the song across the full width, 2*mRatio.
			// For example, 60000 ms into a 120000 ms song the shift is exactly mRatio, half the
			// screen width.
			MatrixState.transtate(mPlayerTimePassed*2.0f*BeatMasterSNSApp.mRatio/mMusicDuration, 0, 0);
			mProcessBarSprite[1].draw(_gl);
			MatrixState.popMatrix();
			
			if(mScoreSprite != null)
			{
				mScoreSprite.draw(_gl);
			}
			
			break;
		}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		boolean touched = false;
			int action = e.getActionMasked();
			int pointer = e.getActionIndex();
			
			Log.v("game", "touch:" + action);
			long	current_time;
			float x, y;
			int count = e.getPointerCount();
			
			// Touches are ignored unless the game is drawing and visible, so taps during the start
			// animation or a pause are dropped.
			if(mStatus != STATUS_DRAWING || !mVisible)
			{
				return false;
			}
			
			// A single-finger press on the pause button is consumed before any track sees it.
			if(e.getActionMasked() == MotionEvent.ACTION_DOWN && count == 1)
			{
				x = convertToGLWorld((int)e.getX(), true);
				y = convertToGLWorld((int)e.getY(), false);
				if(mPauseSprite.isTouched(x, y))
				{
					mPauseSprite.onTouchEvent(x, y, MotionEvent.ACTION_DOWN);
					touched = true;
				}		
			}
				
			if(touched)
			{
					
				return true;
			}
				
			// Estimates song time at the touch by adding the ms since the last frame to that
			// frame's audio position. A position of 12000 at a frame and a touch 16 ms later give
			// 12016.
			current_time = mPlayerTimePassed + System.currentTimeMillis() - mLastUpdateTime;
			// Release events go to each track in turn, using the pointer that changed, until one
			// track claims them.
			if(action == MotionEvent.ACTION_UP || action ==  MotionEvent.ACTION_POINTER_UP)
			{
				for(CGameTrack track : mTrackList)
				{
					if(track.onTouchUp((int)e.getX(pointer), (int)e.getY(pointer)))
					{
						return true;
					}
				}
				
				return false;
			}
			
			if(action ==  MotionEvent.ACTION_DOWN || action ==  MotionEvent.ACTION_POINTER_DOWN)
			{
				// A result of -2 makes the loop try the next track. Any other result ends the
				// search, and only results of 0 or more count as a hit.
				int miss = -2;
				// track_num follows the loop, so it picks the hit and miss sprites of the same
				// track.
				int track_num = 0;
				int score_level;
				
				for(CGameTrack track : mTrackList)
				{
					if(track == null)
						break;
					if((score_level = track.checkTouch((int)e.getX(pointer), (int)e.getY(pointer), (int)current_time)) != miss)
					{
						if(score_level > -1)
						{
							// The score comes from column 1 of the level's row. Below level 10 it
							// adds to accuracy; level 10 adds one. addScore then multiplies it: a
							// table value of 5 times 150 at multiplier 2 adds 1500, shown as 15
							// more.
							int score = CGameTrack.mScoreList[score_level][1];
							if(score_level < 10)
							{
								mScore.mMaxAccuracy += score;
							}
							else
							{
								mScore.mMaxAccuracy ++;
							}
							
							mScore.mScoreCount ++;
							mHitSpriteList[track_num].setVisiable(true);
							mMissedSpriteList[track_num].setVisiable(false);
							// The rating sprite for this level replaces the previously shown one.
							mMaxScoreSprite  = mMaxScoreSpriteList[score_level];
							mMaxScoreSprite.setVisiable(true);		
							
							mComboLabel.setVisiable(true);
							mComboAtlas.setVisiable(true);
							addScore(score*150);
							updateCombo(false, track.mTrackNumber);
						}
						
						break;
					}
					
					++track_num;
				}
				
				// Any press that reaches the tracks is reported as handled, hit or not.
				return true;
			}
			
		return false;
	}
	
	/**
	 * Records the audio delay and the wall-clock start, and turns on ball drawing in draw.
	 */
	public void setStartTime(long _time)
	{
		mMusicDelayTime = _time;
		mPlayerStartTime = System.currentTimeMillis();
		mAudioDetected = true;
	}
	
	/**
	 * Chooses the asset set from the multiplier. Four or more selects index 1 and the eight lists;
	 * anything lower selects index 0 and the normal lists. Hit animations are swapped per track,
	 * and all four invalid-touch slots share one sprite.
	 */
	private void switchStage()
	{
		int i = 0;
		
		if(mScoreMultiple >=  4)
		{
			mGameBackground = mBackGroundList[1];
			mCurrentBackGround = mBackGroundSprite[1];
			mStageAnimation = mEightStageAnimation;
			mBallList = mEightBallList;
			mMusicAlbum = mMusicAlbumList[1];
			
			i = 0;
			for(CGLAnimateSprite sprite : mHitSpriteList)
			{
				sprite.updateAnimation(mEightHitAnimation[i++]);
			}
			
			for(i = 0; i < mInvalidTouchSprite.length; ++i)
			{
				mInvalidTouchSprite[i] = mInvalidTouchSpriteList[1];
			}

			mTailHeadList = mEightTailHead;
			mTailBodyList = mEightTailBody;
			
			return;
		}
			mGameBackground = mBackGroundList[0];
			mCurrentBackGround = mBackGroundSprite[0];
			mStageAnimation = mNormalStageAnimation;
			mBallList = mNormalBallList;
			mMusicAlbum = mMusicAlbumList[0];			
			
			i = 0;
			for(CGLAnimateSprite sprite : mHitSpriteList)
			{
				sprite.updateAnimation(mNormalHitAnimation[i++]);
			}
			
			for(i = 0; i < mInvalidTouchSprite.length; ++i)
			{
				mInvalidTouchSprite[i] = mInvalidTouchSpriteList[0];
			}	
			mTailHeadList = mNormalTailHead;
			mTailBodyList = mNormalTailBody;
	}
	
	/**
	 * Bakes each background variant into its framebuffer: bgx4.png with the first overlay into
	 * framebuffer 0, and bgx8.png with the second into framebuffer 1. Both are placed at full
	 * screen width 2*mRatio and height 2.
	 */
	protected void loadGameBkg(GL10 _gl,boolean _send_message)
	{
		String path = new String(mMusicResource.mPath);
		Rect rect = new Rect();
		CGameSprite background;
		int[] buf = new int[1];
		int texture_id;
		
		// The texture loader reads the path from the resource, so mPath is pointed at each image
		// in turn and restored at the end.
		mMusicResource.mPath = path + "/bgimage/Pic/bgx4.png";
		
		texture_id = CTextureLoader.loadTexture(mMusicResource, rect);
		
		// A texture id of 0 or less means the image did not load, and that framebuffer is left
		// unchanged.
		if(texture_id > 0)
		{
			buf[0] = texture_id;
			background = new CGameSprite(texture_id, rect);
			background.setPosition(-BeatMasterSNSApp.mRatio, 1.0f, BeatMasterSNSApp.mRatio*2, 2.0f);
			mBackGroundSprite[0].clean();
			mBackGroundSprite[0].addSprite(background);
			mBackGroundSprite[0].addSprite(mBackGroundList[0]);
			mBackGroundSprite[0].flush(_gl, true);
			// The source texture is deleted once flushed into the framebuffer; only the baked
			// result is drawn later.
			GLES20.glDeleteTextures(1, buf, 0);
			Log.v("game", "after load "+ mMusicResource.mPath);
		}		
		
		mMusicResource.mPath = path + "/bgimage/Pic/bgx8.png";
		
		texture_id = CTextureLoader.loadTexture(mMusicResource, rect);
		
		if(texture_id > 0)
		{
			buf[0] = texture_id;
			background = new CGameSprite(texture_id, rect);
			background.setPosition(-BeatMasterSNSApp.mRatio, 1.0f, BeatMasterSNSApp.mRatio*2, 2.0f);
			mBackGroundSprite[1].clean();
			mBackGroundSprite[1].addSprite(background);
			mBackGroundSprite[1].addSprite(mBackGroundList[1]);
			mBackGroundSprite[1].flush(_gl, true);
			Log.v("game", "after load "+ mMusicResource.mPath);
			GLES20.glDeleteTextures(1, buf, 0);
		}		
		
		mMusicResource.mPath = path;
		
		// resume passes false, so rebuilding after a context change sends no message.
		if(_send_message)
		{
			Message msg = Message.obtain();
			msg.what  = 10005;
			mMessageHandler.sendMessage(msg);
		}		
	}
	
	/**
	 * Resets the score and has the audio engine prepare the resource. It then hands the four
	 * rhythm tracks to the four game tracks and sums their note counts into mRythemCount before
	 * playback starts.
	 */
	protected boolean loadMusic( )
	{
		mScore.init();
		
		Log.v("game", "load music");
		
		String path = mMusicResource.mPath;
		
		// load sound file and rythems
		mAudioEngine.prepare(mMusicResource);
		CRythemTrack[] rythem_list = mAudioEngine.mTrackList.mRythemTrack;
		
		for(int i=0; i< 4; ++i)
		{
			mScore.mRythemCount += rythem_list[i].getCount();
			mTrackList[i].setRythemTrack(rythem_list[i]);
			mTrackList[i].setGameLayer(this);
		}	
		
		// Restores the base path, since loadGameBkg builds its image paths from it.
		mMusicResource.mPath = path;
		
		// start to play
		mAudioEngine.play();
		
		return true;
	}
	
	/**
	 * Runs under the buffer's lock. A miss counts a missed ball, zeroes the combo and shows that
	 * track's miss sprite. A hit increments the combo and redraws its digits. At 20 hits the
	 * multiplier becomes 2, at 30 it becomes 3, at 40 it becomes 4 with a switch to the eight
	 * stage, and at 80 it becomes 8. A miss drops it back to 1 and restores the normal stage if it
	 * was above 3.
	 */
	protected void updateCombo(boolean _missed, int _track_num)
	{
		synchronized (mCurrentComboScore) 
		{

			mCurrentComboScore.delete(0, mCurrentComboScore.length());

			if(_missed)
			{
				mScore.mMaxMissed++;
				mComboCount = 0;
				mMissedSpriteList[_track_num].setVisiable(true);
			}
			else
			{
				mComboCount++; 
				mCurrentComboScore.append(mComboCount);
				mComboAtlas.drawString(mCurrentComboScore.toString());
			}
	
			// The cases match exact counts, so each runs only on the hit that reaches it. A combo
			// of 41 keeps multiplier 4 without switching again.
			switch(mComboCount)
			{
				case 0:
				{
					if(mScoreMultiple > 3)
					{
						mScoreMultiple = 1;
						switchStage();
					}
					else
					{
						mScoreMultiple = 1;	
					}
					
					mMultipleAnimation = null;
					break;
				}
				case 20:
				{
					mScoreMultiple = 2;
					mMultipleAnimation  = mMutipleAnimationList[0];
					mMultipleAnimation.setVisiable(true);
					break;
				}
				case 30:
				{
					mScoreMultiple = 3;
					mMultipleAnimation = mMutipleAnimationList[1];
					mMultipleAnimation.setVisiable(true);
					break;
				}
				case 40:
				{
					mScoreMultiple = 4;
					mMultipleAnimation = mMutipleAnimationList[2];
					mMultipleAnimation.setVisiable(true);
					switchStage();
					break;
				}
				case 80:
				{
					mMultipleAnimation = mMutipleAnimationList[3];
					mMultipleAnimation.setVisiable(true);
					mScoreMultiple = 8;
					break;
				}
				default:
					break;
			}
	
			if(mComboCount > mScore.mMaxCombo)
			{
				mScore.mMaxCombo = mComboCount;
			}
		}
	}

	/**
	 * Returns tracks and effects to their start state, disables the pause button, clears combo and
	 * multiplier, and marks the layer stopped. The handler is notified only if play was in
	 * progress. Score totals are kept, so getScore still reports the finished run. The stage set
	 * is not switched back until prepareMusic calls switchStage.
	 */
	public boolean reset()
	{
		Log.v("game", "reset rythem tracks");
		
		for(CGameTrack track : mTrackList)
		{
			track.reset();
		}
		
		// hide touch fires
		for(CGameSprite sprite : mHitSpriteList)
		{
			sprite.setVisiable(false);
		}

		for(CGameSprite sprite : mMissedSpriteList)
		{
			sprite.setVisiable(false);
		}
		
		mComboLabel.setVisiable(false);
		mComboAtlas.setVisiable(false);
		
		if(mMaxScoreSprite != null)
		{
			mMaxScoreSprite.setVisiable(false);
		}
		
		mPauseSprite.setTouchable(false);
		
		if(mMultipleAnimation != null)
		{
			mMultipleAnimation = null;
		}
		
		mComboCount = 0;
		mMusicDelayTime = 0;
		mScoreMultiple = 1;
		mAudioDetected = false;
		mWrongTouchCount  = 0;
		
		if(mStatus == STATUS_DRAWING)
		{
			Message msg = Message.obtain();
			msg.what = 10001;
			mMessageHandler.sendMessage(msg);
		}
		
		mStatus = STATUS_STOPED;
		
		// Logs when more hits were scored than the song has balls.
		if(mScore. mRythemCount < mScore.mScoreCount)
		{
			Log.e("game", "ball is number is less then touch count:"+mScore.mRythemCount+":"+mScore.mScoreCount);
		}
		
		return true;
	}
	
	public void setHandler(IMessageHandler _handler)
	{
		mMessageHandler = _handler;
	}
	
	/**
	 * Moves to preparing and shows the start animation. Touch scoring stays off until beginPlay.
	 */
	public void play(boolean _new_player)
	{
		Log.v("game", "play");

			mStatus = STATUS_PREPARING;
			mGameStartSprite.setVisiable(true);
			ballCount = 0;
			mAudioEngine.play();
	}
	
	public boolean pause()
	{
		Log.v("game", "pause");
		
		mStatus = STATUS_PAUSE;
		
		// pause and beginPlay lock the same array, so pausing and unpausing the tracks cannot
		// interleave.
		synchronized (mTrackList)
		{
			for(CGameTrack track : mTrackList)
			{
				track.Pause(true);
			}
		}
		
		mAudioEngine.pause();
		mGameStartSprite.setVisiable(false);
		return true;
	}
	
	public void stop()
	{
		mStatus = STATUS_REQUEST_STOP;
		mAudioEngine.stop();
		mScore.init();
	}
	
	public CGameScore getScore()
	{
		return mScore;
	}
	
	/**
	 * The order matters. The stage and score display are set before the layer becomes visible, and
	 * loadMusic hands the rhythm tracks to the game tracks before audio starts. play then changes
	 * the status from drawing to preparing, so touches score only after beginPlay.
	 */
	public void prepareMusic(CFileResource _res, int _duration_in_ms)
	{
		Log.v("game", "prepare music");
		mMusicResource = _res;
		mMusicDuration = _duration_in_ms;
		switchStage();
		addScore(0);
		mStatus = STATUS_DRAWING;
		setVisible(true);
		loadMusic();	
		play(true);
		mPauseSprite.setTouchable(false);
	}
	
	/**
	 * Only stores the resource and flags the request; the next draw does the loading on the GL
	 * thread.
	 */
	public void prepareGameBackground(CFileResource _res)
	{
		Log.v("game", "prepare background");
		mMusicResource = _res;
		mStatus = STATUS_LOADING_MUSIC;
	}
	
	public int getStatus()
	{
		return mStatus;
	}
	
	/**
	 * Non-negative values are shown as is, and negative ones as a slash and their magnitude, so -3
	 * shows "/3".
	 */
	public void updatePointerNumber(int _num)
	{
		if(_num >= 0)
		{
			String text = String.format("%d",_num);
			mFPSSprite.drawString(text);
		}
		else
		{
			String text = String.format("/%d", Math.abs(_num));
			mFPSSprite.drawString(text);
		}
	}
	
	/**
	 * Applies the multiplier under the score lock and shows the total divided by 100, so 1500 raw
	 * points display as 15.
	 */
	public void addScore(int _score)
	{
		synchronized (mScore)
		{
			_score *= mScoreMultiple;
			mScore.mScoreNumber += _score;
			if(mScoreSprite != null)
			{
				mScoreSprite.drawString(String.format("%d",mScore.mScoreNumber/100));
			}
		}
	}
	
	/**
	 * Runs when the start animation ends. It resets that sprite, unpauses every track under the
	 * mTrackList lock, resumes audio, and enables the pause button and touch scoring.
	 */
	public void beginPlay()
	{
		Log.v("game", "beginPlay");
		mGameStartSprite.reset();

		synchronized (mTrackList)
		{
			for(CGameTrack track : mTrackList)
			{
				track.Pause(false);
			}
		}

		mAudioEngine.play();
		mPauseSprite.setTouchable(true);
		mStatus = STATUS_DRAWING;
	}

	/**
	 * After a new GL context, the framebuffers are rebuilt. If a song was chosen, both backgrounds
	 * are baked again without notifying the handler.
	 */
	@Override
	public void resume(GL10 _gl)
	{
		mGLContext = _gl;
		initFBO();
		if(mMusicResource != null)
		{
			loadGameBkg(_gl,false);
		}
		mBackGroundBatchLayer.clear();
	}
}
