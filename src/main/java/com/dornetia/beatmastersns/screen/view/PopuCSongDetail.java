/*
 * Shows the details of one song: the constructor inflates the layout and caches its child views,
 * and setData loads the song's large icon asynchronously, sets its level badge and fills the score
 * panel. The panel has three states. A stored best score (score id not 0) shows the real stats.
 * With no score, isLock returning 0 shows the lock description and hides the stats, and isLock
 * returning 1 shows "--" placeholders. update applies the same states without reloading the image
 * or level badge. Badge drawables are found by reflection from names built out of numeric levels.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.common.CUserScore;
import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.CBaseViewGroup;
import com.dornetia.beatmastersns.screen.CComponentView;
import com.dornetia.beatmastersns.screen.CSyncImageView;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.games.beatmasterpad.R;

import java.lang.reflect.Field;

public class PopuCSongDetail extends CComponentView {

	/**
	 * Goes into the low 16 bits of the image resource id built in setData.
	 */
	private static final int EXTAR_ID = 3;

	private ImageView mPopuSongScore;
	private CSyncImageView mSongImage;
	private ImageView mSongLevel;
	
	private ImageView mPlayLevel;
	private ImageView mAllCombo;
	private TextView mPlayMaxScore;
	private TextView mPlayMaxCombo;
	private TextView mPlayLost;
	private TextView mPlayCorrect;

	private ImageView mDescribleLock;
	
	
	public PopuCSongDetail(Context _context, int _id,
			IMessageHandler _baseViewGroup, CBaseViewGroup _viewGroup) {
		super(_context, _id, _baseViewGroup, _viewGroup);
		
		inflate(_context, R.layout.popularity_song_detail, this);
		
		mPopuSongScore = (ImageView) findViewById(R.id.popularity_song_score);
		mSongImage = (CSyncImageView) findViewById(R.id.iv_popularity_song_image);
		
		mSongLevel = (ImageView) findViewById(R.id.popularity_song_lv_image);
		
		mPlayLevel = (ImageView) findViewById(R.id.iv_play_level);
		mAllCombo = (ImageView) findViewById(R.id.iv_all_combo);
		mPlayMaxScore = (TextView) findViewById(R.id.tv_play_max_score);
		mPlayMaxCombo = (TextView) findViewById(R.id.tv_play_commob_num);
		mPlayLost = (TextView) findViewById(R.id.tv_play_lost);
		mPlayCorrect = (TextView) findViewById(R.id.tv_play_correct_persent);
		mDescribleLock = (ImageView) findViewById(R.id.iv_describle_lock);
		
		
	}
	

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onStatusChange(CMissionInfo info) {

	}

	@Override
	public void exit() {

	}

	
	public void setData(PopuCDataSong _song){
		
		CFileResource file = new CFileResource();
    	file.mAddressType = BeatMasterSNSApp.mAddressType;
    	file.mIsTemperary = false;
    	file.mResourceType = CFileResource.FILE_BITMAP;
    	// Song id goes in the upper bits and EXTAR_ID in the lower 16, e.g. song id 5 gives (5 <<
    	// 16) | 3 = 327683.
    	file.mResourceId = (_song.getmSongId() << 16) | EXTAR_ID;
    	// address type 0 takes the song url as is, others get a leading slash
    	if (BeatMasterSNSApp.mAddressType == CFileResource.ADDRESS_TYPE_ASSETS)
    		file.mPath = _song.getmUrl()+"/bgimage/Pic/bigicon.png";
    	else
    		file.mPath = "/"+_song.getmUrl()+"/bgimage/Pic/bigicon.png";
    	mSongImage.setAsyncImage(file);
    	mSongImage.addType(CSyncImageView.TYPE_FADE);
		
		// Out-of-range levels are clamped to the level 10 badge by getSongId.
		int id = getSongId(_song.getmLever());
		mSongLevel.setImageResource(id);
		
		// Hidden up front so that only a stored record with zero misses shows it; the unscored
		// branches below leave it hidden.
		mAllCombo.setVisibility(View.INVISIBLE);
		
		CUserScore score = _song.getmMaxScore();
		
		// A score id of 0 means there is no stored best score for this song.
		if(score.getmScoreId() != 0){
			Log.v("View", score.getmPlayLevel()+"");
			
			int play = getLevelId(score.getmPlayLevel());
			
			mPlayLevel.setImageResource(play);
			mPlayMaxScore.setText(score.getmScore()+"");
			mPlayMaxCombo.setText(score.getmCombo()+"");
			mPlayLost.setText(score.getmMiss()+"");
			// The correct value gets a percent sign, e.g. 87 becomes "87%".
			mPlayCorrect.setText(score.getmCorrect()+"%");
	
			mPlayMaxScore.setVisibility(View.VISIBLE);
			mPlayMaxCombo.setVisibility(View.VISIBLE);
			mPlayLost.setVisibility(View.VISIBLE);
			mPlayCorrect.setVisibility(View.VISIBLE);
			mDescribleLock.setVisibility(View.INVISIBLE);
			mPopuSongScore.setVisibility(View.VISIBLE);
			
			if(score.getmMiss() == 0){
				mAllCombo.setVisibility(View.VISIBLE);
			}
		}else{
			// isLock may be called twice here; if it returns neither 0 nor 1, the score panel
			// keeps whatever it showed before.
			if(CDataManager.mAdListManager.isLock(_song) == 0){
				// mark_13 is set directly, because getLevelId never produces it (its range ends at
				// 12).
				mPlayLevel.setImageResource(R.drawable.popularity_game_score_mark_13);
				
				mPlayMaxScore.setVisibility(View.INVISIBLE);
				mPlayMaxCombo.setVisibility(View.INVISIBLE);
				mPlayLost.setVisibility(View.INVISIBLE);
				mPlayCorrect.setVisibility(View.INVISIBLE);
				mDescribleLock.setVisibility(View.VISIBLE);
				mPopuSongScore.setVisibility(View.INVISIBLE);
			}else if(CDataManager.mAdListManager.isLock(_song) == 1){
				// mark_12 is also what getLevelId returns for an out-of-range grade.
				mPlayLevel.setImageResource(R.drawable.popularity_game_score_mark_12);
				mPlayMaxScore.setText("--");
				mPlayMaxCombo.setText("--");
				mPlayLost.setText("--");
				mPlayCorrect.setText("--");
				
				mPlayMaxScore.setVisibility(View.VISIBLE);
				mPlayMaxCombo.setVisibility(View.VISIBLE);
				mPlayLost.setVisibility(View.VISIBLE);
				mPlayCorrect.setVisibility(View.VISIBLE);
				mDescribleLock.setVisibility(View.INVISIBLE);
				mPopuSongScore.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Refreshes only the score panel, not the image or level badge. The scored branch only ever
	 * turns the all-combo mark on, while the two unscored branches turn it off themselves.
	 */
	public void update(PopuCDataSong _song){
		CUserScore score = _song.getmMaxScore();
		
		if(score.getmScoreId() != 0){
			Log.v("View", score.getmScoreId()+"");
			
			// Fills the grade badge and the stat texts; the visibility is set just below.
			updateScore(score);
			mPlayMaxScore.setVisibility(View.VISIBLE);
			mPlayMaxCombo.setVisibility(View.VISIBLE);
			mPlayLost.setVisibility(View.VISIBLE);
			mPlayCorrect.setVisibility(View.VISIBLE);
			mDescribleLock.setVisibility(View.INVISIBLE);
			mPopuSongScore.setVisibility(View.VISIBLE);
			
			if(score.getmMiss() == 0){
				mAllCombo.setVisibility(View.VISIBLE);
			}
		}else{
			if(CDataManager.mAdListManager.isLock(_song) == 0){
				mPlayLevel.setImageResource(R.drawable.popularity_game_score_mark_13);
				
				mPlayMaxScore.setVisibility(View.INVISIBLE);
				mPlayMaxCombo.setVisibility(View.INVISIBLE);
				mPlayLost.setVisibility(View.INVISIBLE);
				mAllCombo.setVisibility(View.INVISIBLE);
				
				mPlayCorrect.setVisibility(View.INVISIBLE);
				mDescribleLock.setVisibility(View.VISIBLE);
				mPopuSongScore.setVisibility(View.INVISIBLE);
			}else if(CDataManager.mAdListManager.isLock(_song) == 1){
				mPlayLevel.setImageResource(R.drawable.popularity_game_score_mark_12);
				mPlayMaxScore.setText("--");
				mPlayMaxCombo.setText("--");
				mPlayLost.setText("--");
				mPlayCorrect.setText("--");
				// setData clears this mark before branching, but update does not, so each unscored
				// branch hides it here.
				mAllCombo.setVisibility(View.INVISIBLE);
				
				mPlayMaxScore.setVisibility(View.VISIBLE);
				mPlayMaxCombo.setVisibility(View.VISIBLE);
				mPlayLost.setVisibility(View.VISIBLE);
				mPlayCorrect.setVisibility(View.VISIBLE);
				mDescribleLock.setVisibility(View.INVISIBLE);
				mPopuSongScore.setVisibility(View.VISIBLE);
				
			}
		}
		
	}
	
	
	/**
	 * Sets the grade badge and the text values only, never visibility, so a hidden stat stays
	 * hidden until a caller shows it. update and the song list's updateScore both rely on it.
	 */
	public void updateScore(CUserScore _score){
		int play = getLevelId(_score.getmPlayLevel());
		mPlayLevel.setImageResource(play);
		mPlayMaxScore.setText(_score.getmScore()+"");
		mPlayMaxCombo.setText(_score.getmCombo()+"");
		mPlayLost.setText(_score.getmMiss()+"");
		mPlayCorrect.setText(_score.getmCorrect()+"%");
	}
	
	// looks up the drawable for the song level by name
	private int getSongId(int _level){
		String str = "";
		if(_level > 0 && _level <= 10){
			str = "p_popularity_song_lv_"+ _level;
		}else{
			str = "p_popularity_song_lv_"+10;
		}
		
		Field field = null;
		int id = 0;
		try {
			// The name is resolved only at run time, so a renamed drawable surfaces here as
			// NoSuchFieldException, not as a build error.
			field = R.drawable.class.getField(str);
			id = field.getInt(str);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	// looks up the drawable for the play grade by name
	private int getLevelId(int _level){
		String str = "";
		if(_level >= 0 && _level <= 11){
			str = "popularity_game_score_mark_"+ _level;
		}else{
			str = "popularity_game_score_mark_"+12;
		}
		
		Field field = null;
		int id = 0;
		try {
			field = R.drawable.class.getField(str);
			id = field.getInt(str);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return id;
	}
}
