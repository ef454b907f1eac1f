/*
 * Detail panel for one popularity song: a big song icon, a level badge and the best score with
 * combo, miss and accuracy figures, or a lock. setData loads the icon asynchronously, sets the
 * level badge, hides the full-combo image and then fills the score area. updateSongState redraws
 * only the score area, and updateProgress only rewrites the figures and play-level mark. Badge ids
 * are found by name through reflection on DrawableIds, and the score area has three states: a
 * saved score, locked (isLock 0) or unlocked without a score (isLock 1).
 */
package com.dornetia.beatmastersns.screen.view;

import android.util.Log;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.common.CUserScore;
import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.BusyLayout;
import com.dornetia.beatmastersns.screen.CSyncImageView;
import com.dornetia.beatmastersns.screen.GameLayout;
import com.dornetia.beatmastersns.screen.MessageCallback;
import com.dornetia.games.beatmasterpad.DrawableIds;
import com.dornetia.games.beatmasterpad.R;

import java.lang.reflect.Field;

public class PopularitySongDetailView extends BusyLayout {  
	
	/**
	 * Score-area header image, shown with any score state and hidden when the song is locked.
	 */
	private ImageView scoreImage;
	
	/**
	 * Song icon that loads its bitmap from a CFileResource set in setData.
	 */
	private CSyncImageView songImage;
	
	private ImageView levelImage;
	
	/**
	 * Play-level mark, 0 to 11 for a rank, 12 for no score yet and 13 for locked.
	 */
	private ImageView playLevelImage;
	
	/**
	 * Full-combo image, shown only for a saved score with zero misses.
	 */
	private ImageView comboImage;
	
	private TextView maxScoreText;
	
	private TextView comboNumText;
	
	private TextView lostText;
	
	private TextView correctPercentText;
	
	/**
	 * Lock image, shown only in the locked state and then in place of the score figures.
	 */
	private ImageView lockImage;
	

	public PopularitySongDetailView(Context context, 
									int id,
									MessageCallback callback,
									GameLayout listener) {
		super(context, id, callback,listener);
		
		// The layout must be inflated before the findViewById calls below, or every lookup returns
		// null.
		inflate(context, R.layout.popularity_song_detail, this);
		
		scoreImage = (ImageView)findViewById(R.id.popularity_song_score);
		
		songImage = (CSyncImageView)findViewById(R.id.iv_popularity_song_image);
		
		levelImage = (ImageView)findViewById(R.id.popularity_song_lv_image);
		
		playLevelImage = (ImageView)findViewById(R.id.iv_play_level);
		
		comboImage = (ImageView)findViewById(R.id.iv_all_combo);
		
		maxScoreText = (TextView)findViewById(R.id.tv_play_max_score);
		
		comboNumText = (TextView)findViewById(R.id.tv_play_commob_num);
		
		lostText = (TextView)findViewById(R.id.tv_play_lost);
		
		correctPercentText = (TextView)findViewById(R.id.tv_play_correct_persent);
		
		lockImage = (ImageView)findViewById(R.id.iv_describle_lock);
		
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void prepare() {
        
    }
    
    /**
     * Maps a level to a level-badge drawable id, e.g. level 3 looks up p_popularity_song_lv_3. Any
     * level outside 1 to 10 uses the lv_10 badge, and a failed lookup returns 0.
     */
    private int getSongLevelResId(int level) {
    	String drawableName = "";
    	
    	if (level <= 0 || level > 10) {
    		drawableName = "p_popularity_song_lv_10";
    	}
    	else {
    		drawableName = "p_popularity_song_lv_" + level;
    	}
    	
    	// resolve the drawable id by its field name
    	Class<?> idsClass = DrawableIds.class;
    	
    	try
    	{
    		// getField finds only public fields, and the resource id is read from that static
    		// field; getInt ignores its argument for static fields.
    		Field f = idsClass.getField(drawableName);		
    		return f.getInt(drawableName);
    	} 
    	catch (NoSuchFieldException e) 
    	{
    		e.printStackTrace();
    	} 
    	catch (IllegalArgumentException e) 
    	{
    		e.printStackTrace();
    	} 
    	catch (IllegalAccessException e) 
    	{
    		e.printStackTrace();
    	}
    	
    	// Reached only when the lookup throws; each failure is printed and 0 is returned as the
    	// id.
    	return 0;
    }
    
    /**
     * Maps a play-level rank to a score-mark drawable id, e.g. 5 gives
     * popularity_game_score_mark_5. Any value outside 0 to 11 uses mark 12, the same mark shown
     * for a song with no score, and a failed lookup returns 0.
     */
    private int getScoreMarkResId(int scoreMark) {
    	String drawableName = "";
    	
    	if (scoreMark < 0 || scoreMark > 11) {
    		drawableName = "popularity_game_score_mark_" + 12;
    	}
    	else {
    		drawableName = "popularity_game_score_mark_" + scoreMark;
    	}
    	
    	// resolve the drawable id by its field name
    	Class<?> idsClass = DrawableIds.class;
    	
    	try
    	{
    		Field f = idsClass.getField(drawableName);		
    		return f.getInt(drawableName);
    	} 
    	catch (NoSuchFieldException e) 
    	{
    		e.printStackTrace();
    	} 
    	catch (IllegalArgumentException e) 
    	{
    		e.printStackTrace();
    	} 
    	catch (IllegalAccessException e) 
    	{
    		e.printStackTrace();
    	}
    	
    	return 0;
    }

    @Override
    public void onStatusChange(CMissionInfo mission) {
        
    }
    
    /**
     * This rewrites only the mark and the four figures; it changes no visibility. Accuracy gets a
     * percent sign, e.g. 87 shows as "87%".
     */
    public void updateProgress(CUserScore score) {
    	int scoreImageId = getScoreMarkResId(score.getmPlayLevel());
		playLevelImage.setImageResource(scoreImageId);
		
		maxScoreText.setText(String.valueOf(score.getmScore()));
		comboNumText.setText(String.valueOf(score.getmCombo()));
		lostText.setText(String.valueOf(score.getmMiss()));
		correctPercentText.setText(String.valueOf(score.getmCorrect()) + "%");
    }
    
    /**
     * A score id of 0 means no saved score, and the lock state then decides between the lock and
     * "--" placeholders. isLock values other than 0 and 1 leave every view as it was.
     */
    public void updateSongState(PopuCDataSong item) {
    	CUserScore score = item.getmMaxScore();
    	
    	if (score.getmScoreId() != 0) {

			Log.v("View", String.valueOf(score.getmScoreId()));
			
    		updateProgress(score);
    		
    		//show the score info
    		maxScoreText.setVisibility(View.VISIBLE);
    		comboNumText.setVisibility(View.VISIBLE);
    		lostText.setVisibility(View.VISIBLE);
			correctPercentText.setVisibility(View.VISIBLE);
			
			lockImage.setVisibility(View.INVISIBLE);
			
			scoreImage.setVisibility(View.VISIBLE);
			
			// The full-combo image is only made visible in this branch, never hidden; it shows its
			// state correctly after setData, which hides it first.
			if (score.getmMiss() == 0) {
				comboImage.setVisibility(View.VISIBLE);
			}	

    	}
		else {
			if (CDataManager.mAdListManager.isLock(item) == 0) { // locked: show the lock instead of the score info
				playLevelImage.setImageResource(R.drawable.popularity_game_score_mark_13);
				maxScoreText.setVisibility(View.INVISIBLE);
				comboNumText.setVisibility(View.INVISIBLE);
				lostText.setVisibility(View.INVISIBLE);
				comboImage.setVisibility(View.INVISIBLE);
				correctPercentText.setVisibility(View.INVISIBLE);
				
				lockImage.setVisibility(View.VISIBLE);
				
				scoreImage.setVisibility(View.INVISIBLE);
			}
			else if (CDataManager.mAdListManager.isLock(item) == 1) { // no score yet
				playLevelImage.setImageResource(R.drawable.popularity_game_score_mark_12);
				
				maxScoreText.setText("--");
				comboNumText.setText("--");
				lostText.setText("--");
				correctPercentText.setText("--");
				
				comboImage.setVisibility(View.INVISIBLE);
				
				//show the score info
	    		maxScoreText.setVisibility(View.VISIBLE);
	    		comboNumText.setVisibility(View.VISIBLE);
	    		lostText.setVisibility(View.VISIBLE);
				correctPercentText.setVisibility(View.VISIBLE);
				
				lockImage.setVisibility(View.INVISIBLE);
				
				scoreImage.setVisibility(View.VISIBLE);
			}
		}
    }
	
	/**
	 * This sets the full panel for a song. The score part repeats updateSongState's branches, with
	 * the full-combo image hidden beforehand, so the locked branch here need not hide it again.
	 */
	public void setData(PopuCDataSong item)
	{
		CFileResource config = new CFileResource();
		config.mAddressType = BeatMasterSNSApp.mAddressType;
		config.mIsTemperary = false;
		config.mResourceType = CFileResource.FILE_BITMAP;
		// The song id fills the upper 16 bits and 3 the lower ones, e.g. song 5 gives 5 << 16 | 3
		// = 327683.
		config.mResourceId = (item.getmSongId() << 16) | 3;
		
		// Asset paths are used as relative paths, while any other address type gets a leading
		// slash before the song's url.
		if (BeatMasterSNSApp.mAddressType == CFileResource.ADDRESS_TYPE_ASSETS) {
			config.mPath = item.getmUrl() + "/bgimage/Pic/bigicon.png";
		} else {
			config.mPath = "/" + item.getmUrl() + "/bgimage/Pic/bigicon.png";
		}

		songImage.setAsyncImage(config);
		// The fade type is added after the image request, which is already in place.
		songImage.addType(CSyncImageView.TYPE_FADE);
		
		int songLevelResId = getSongLevelResId(item.getmLever());
		levelImage.setImageResource(songLevelResId);
		
		// The image is hidden before each new song, so a full combo from the previous song never
		// carries over.
		comboImage.setVisibility(View.INVISIBLE);
		
		CUserScore score = item.getmMaxScore();
		if (score.getmScoreId() != 0)
		{
			Log.v("View", String.valueOf(score.getmPlayLevel()));
			
			int scoreImageId = getScoreMarkResId(score.getmPlayLevel());
			playLevelImage.setImageResource(scoreImageId);
			
			maxScoreText.setText(String.valueOf(score.getmScore()));
			comboNumText.setText(String.valueOf(score.getmCombo()));
			lostText.setText(String.valueOf(score.getmMiss()));
			correctPercentText.setText(String.valueOf(score.getmCorrect()) + "%");
			
			//show the score info
    		maxScoreText.setVisibility(View.VISIBLE);
    		comboNumText.setVisibility(View.VISIBLE);
    		lostText.setVisibility(View.VISIBLE);
			correctPercentText.setVisibility(View.VISIBLE);
			
			lockImage.setVisibility(View.INVISIBLE);
			
			scoreImage.setVisibility(View.VISIBLE);
			
			if (score.getmMiss() == 0) {
				comboImage.setVisibility(View.VISIBLE);
			}
		}
		else 
		{
			if (CDataManager.mAdListManager.isLock(item) == 0) { // locked: show the lock instead of the score info
				playLevelImage.setImageResource(R.drawable.popularity_game_score_mark_13);
				maxScoreText.setVisibility(View.INVISIBLE);
				comboNumText.setVisibility(View.INVISIBLE);
				lostText.setVisibility(View.INVISIBLE);
				correctPercentText.setVisibility(View.INVISIBLE);
				
				lockImage.setVisibility(View.VISIBLE);
				
				scoreImage.setVisibility(View.INVISIBLE);
			}
			else if (CDataManager.mAdListManager.isLock(item) == 1) { // no score yet
				playLevelImage.setImageResource(R.drawable.popularity_game_score_mark_12);
				
				maxScoreText.setText("--");
				comboNumText.setText("--");
				lostText.setText("--");
				correctPercentText.setText("--");
				
				//show the score info
	    		maxScoreText.setVisibility(View.VISIBLE);
	    		comboNumText.setVisibility(View.VISIBLE);
	    		lostText.setVisibility(View.VISIBLE);
				correctPercentText.setVisibility(View.VISIBLE);
				
				lockImage.setVisibility(View.INVISIBLE);
				
				scoreImage.setVisibility(View.VISIBLE);
			}
		}
	}
}
