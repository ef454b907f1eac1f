/*
 * Shows one song as a list row and turns taps on it into Messages for the owning PopuCViewPraList,
 * whose shared mBusy flag makes these handlers ignore further taps while it is set. The adapter
 * holds which row is selected. A row tap moves the selection and swaps the play controls from the
 * previously selected row to the new one. A tap on the play button asks either to unlock the song
 * or to start it, depending on the lock manager's answer. setData binds a song and picks the
 * locked or unlocked look, and update switches an already bound row to the unlocked look after an
 * unlock.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.CSyncImageView;
import com.dornetia.beatmastersns.screen.adapter.PopuCAdapterSongList;
import com.dornetia.games.beatmasterpad.R;

public class PopuCItemSong extends RelativeLayout {

	protected int mCurPosition;
	private int mId;
	private boolean mIsSelect;
	protected PopuCViewPraList mHandlerMessage;
	protected PopuCDataSong mSong;
	private CSyncImageView mSongIcon;
	private TextView mSongName, mSingerName, mSongTime;
	private CSyncImageView mSongLevel;
	private ImageView mDownLoad,mSongBg,mSongLevelBg;
	private CSyncImageView mPlayLevel;
	private ImageButton mPlay;
	private TextView mPlayText;
	private static Bitmap[] BitmapBuffer;
	
	protected PopuCAdapterSongList mAdapter;
	
	public PopuCItemSong(Context _context, PopuCViewPraList _baseViewGroup, PopuCAdapterSongList popuCAdapterSongList) {
		super(_context);
		mAdapter = popuCAdapterSongList;
		inflate(_context, R.layout.popu_i_song_list, this);
		mHandlerMessage = _baseViewGroup;
		mSongIcon = (CSyncImageView) findViewById(R.id.iv_popu_pra_song_icon);
		mSongName = (TextView) findViewById(R.id.tv_popu_pra_song_name);
		mSingerName = (TextView) findViewById(R.id.tv_popu_pra_singer_name);
		mSongTime = (TextView) findViewById(R.id.tv_popu_pra_song_time);
		mSongLevel = (CSyncImageView) findViewById(R.id.iv_popu_pra_level_number);
		mDownLoad = (ImageView) findViewById(R.id.iv_popu_pra_song_download);
		mSongLevelBg = (ImageView) findViewById(R.id.iv_popu_pra_song_level_bar);
		mPlayLevel = (CSyncImageView) findViewById(R.id.iv_popu_play_level);
		mPlay = (ImageButton) findViewById(R.id.ib_popularity_play);
		mPlayText = (TextView) findViewById(R.id.tv_popularity_play);
		
		mPlay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps are ignored while the handler's mBusy is true; each branch below sets it to
				// true before sending its message.
				if (!mHandlerMessage.mBusy) {
						// isLock returning 0 means locked and 1 means unlocked; any other value
						// sends no message, though the selection sound below still plays.
						if (CDataManager.mAdListManager.isLock(mSong)==0) {
							
							mHandlerMessage.mBusy = true;
							Log.v("set busying", "buzying---------------");

							// locked song: show the unlock list
							Message unlockmsg = Message.obtain();
							unlockmsg.what = CBaseContentGroup.MSG_PUPOLARITY_SONG_UNLOCK;
							unlockmsg.obj = mSong;
							
							Log.v("View",mAdapter.getUnLockCount()+"");
							// arg2 starts at 0 from Message.obtain and becomes 1 only when more
							// than eight songs are unlocked: a count of 9 sets it, a count of 8
							// does not.
							if (mAdapter.getUnLockCount()>8) {
								unlockmsg.arg2 = 1;
							}
							mHandlerMessage.sendMessage(unlockmsg);
						}else if (CDataManager.mAdListManager.isLock(mSong)==1) {
							mHandlerMessage.mBusy = true;
							Log.v("set busying", "buzying---------------");

							// unlocked song: show the difficulty choice
							Message msg = Message.obtain();
							msg.what = CBaseContentGroup.MSG_PUPOLARITY_PLAY_BEGIN;
							msg.obj = mSong;
							mHandlerMessage.sendMessage(msg);
						}
						CDataManager.mCSoundService.play("song_select.mp3", false);
				}
			}
		});
		
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!mHandlerMessage.mBusy) {
					// Tapping the row that is already selected does nothing.
					if (mAdapter.getCurSelect()!=mCurPosition) {
						
						mHandlerMessage.mBusy = true;
						Log.v("set busying", "buzying---------------");
						// The adapter has to record the new selection before getPreSelect and
						// getCurSelect are read, because those give the old and new positions used
						// to move the play controls.
						mAdapter.setSelect(mCurPosition);
						int i = mAdapter.getPreSelect();
						int j = mAdapter.getCurSelect();
						PopuCItemSong itemSong = mAdapter.getItemSong(i);
						itemSong.clearPlay();
						itemSong = mAdapter.getItemSong(j);
						itemSong.setPlay();

						// song selected
						Message msg = Message.obtain();
						msg.what = CBaseContentGroup.MSG_PUPOLARITY_SONG_SELECTED;
						// arg1 carries the list position of the tapped row.
						msg.arg1 = mCurPosition;
						mHandlerMessage.sendMessage(msg);
					}
				}
			}
		});
	}

	public void setPlay() {
		// The mIsSelect guard makes repeated calls harmless; setPlay shows the play button and its
		// label in place of the level images, and clearPlay below restores them.
		if (!mIsSelect) {
			mIsSelect = true;
			mPlayLevel.setVisibility(INVISIBLE);
				mPlay.setVisibility(VISIBLE);
				mPlayText.setVisibility(VISIBLE);
				mSongLevel.setVisibility(INVISIBLE);
				mSongLevelBg.setVisibility(INVISIBLE);
		}
	}

	public void clearPlay() {
		if (mIsSelect) {
			mIsSelect = false;
			mPlay.setVisibility(INVISIBLE);
			mPlayText.setVisibility(INVISIBLE);
			mPlayLevel.setVisibility(VISIBLE);
			mSongLevel.setVisibility(VISIBLE);
			mSongLevelBg.setVisibility(VISIBLE);
		}
	}

	/**
	 * 
	 * @param _song
	 * @param _position
	 * @return whether the song is unlocked
	 */
	public boolean setData(PopuCDataSong _song, int _position) {
		
		// mSong still holds the previously bound song at this point, since it is replaced only at
		// the end, and the level comparison below relies on that.
		mCurPosition = _position;
		mSongName.setText(_song.getmSongName());
		mSingerName.setText(_song.getmSingerName());
		mSongTime.setText(_song.getmTime());
			int _level = _song.getmLever();
			String id = doGetField(_level);
			// Level images load only on the first bind or when the new song's level differs from
			// the previous one.
			if (mSong!=null) {
				if (mSong.getmLever()!=_level) {
					// The image key is the song id plus this view's id, summed as ints.
					mSongLevel.setAsyncImage(_song.getmSongId()+mSongLevel.getId(), 0, id);
					// A score id of 0 means no best score yet and shows p_list_12.png; otherwise
					// the play level picks the file, so play level 3 gives p_list_3.png.
					if (_song.getmMaxScore().getmScoreId() != 0) {
						mPlayLevel.setAsyncImage(_song.getmSongId()+mSongLevel.getId(), 0,
								"game_ui/popularity/play_level/p_list_"
										+ _song.getmMaxScore().getmPlayLevel() + ".png");
					}else {
						mPlayLevel.setAsyncImage(_song.getmSongId()+mSongLevel.getId(), 0, "game_ui/popularity/play_level/p_list_12.png");
					}					
				}
			}else {
				mSongLevel.setAsyncImage(_song.getmSongId()+mSongLevel.getId(), 0, id);
				if (_song.getmMaxScore().getmScoreId() != 0) {
					mPlayLevel.setAsyncImage(_song.getmSongId()+mSongLevel.getId(), 0,
							"game_ui/popularity/play_level/p_list_"
									+ _song.getmMaxScore().getmPlayLevel() + ".png");
				}else {
					mPlayLevel.setAsyncImage(_song.getmSongId()+mSongLevel.getId(), 0, "game_ui/popularity/play_level/p_list_12.png");
				}
			}
		mSongIcon.setAsyncImage(_song.getmSongId()+mSongIcon.getId(),BeatMasterSNSApp.mAddressType,_song.getmMiniIcon());
		// TYPE_FADE is added on every bind, and update removes it again.
		mSongIcon.addType(CSyncImageView.TYPE_FADE);
		boolean _is_unlock = false;
		// Locked songs get the download marker, the lock background, the unlock button labelled 解锁
		// and the lock overlay on the icon; other songs get the play button labelled 播放 and lose
		// the overlay.
		if (CDataManager.mAdListManager.isLock(_song)==0) {
			mDownLoad.setVisibility(View.VISIBLE);
			mSongLevelBg.setImageResource(R.drawable.p_list_lock_bg);
			mPlay.setImageResource(R.drawable.p_unlock);
			mPlayText.setText("解锁");
			mSongIcon.addType(CSyncImageView.TYPE_LOCK);
			_is_unlock = false;
		}else {
			mDownLoad.setVisibility(View.INVISIBLE);
			mSongLevelBg.setImageResource(R.drawable.p_list_unlock_bg);
			mPlay.setImageResource(R.drawable.p_play);
			mPlayText.setText("播放");
			mSongIcon.clearType(CSyncImageView.TYPE_LOCK);
			_is_unlock = true;
		}
		// mId is what getId returns, so the row reports its song id rather than a layout id.
		mId = _song.getmSongId();
		mSong = _song;
		return _is_unlock;
	}

	public int getmCurPosition() {
		return mCurPosition;
	}

	public void setmCurPosition(int mCurPosition) {
		this.mCurPosition = mCurPosition;
	}

	public void update(PopuCDataSong _song) {
		// Switches the row to its unlocked look without rebinding: position and mId are kept, and
		// the icon drops its lock and fade types and is made fully opaque.
		mSongIcon.clearType(CSyncImageView.TYPE_LOCK);
		mSongIcon.clearType(CSyncImageView.TYPE_FADE);
		mPlay.setImageResource(R.drawable.p_play);
		mPlayText.setText("播放");
		mSongLevelBg.setImageResource(R.drawable.p_list_unlock_bg);
		if (_song.getmMaxScore().getmScoreId() != 0) {
			mPlayLevel.setAsyncImage(_song.getmSongId()+mSongLevel.getId(), 0,
					"game_ui/popularity/play_level/p_list_"
							+ _song.getmMaxScore().getmPlayLevel() + ".png");
		}else {
			mPlayLevel.setAsyncImage(_song.getmSongId()+mSongLevel.getId(), 0, "game_ui/popularity/play_level/p_list_12.png");
		}
		mSongIcon.setAlpha(255);
		mDownLoad.setVisibility(View.INVISIBLE);
		mSong = _song;
		Message msg = Message.obtain();
		msg.what = CBaseContentGroup.MSG_PUPOLARITY_DETAIL_UNLOCK;
		msg.obj = _song;
		// Sent only after the row already shows the unlocked look; mBusy is left as it is.
		mHandlerMessage.sendMessage(msg);
	}

	private String doGetField(int _level) {
		String Id = null;
			// Levels 1 to 10 map to their own file, so 7 gives p_list_lv_7.png; 0, negatives and
			// anything above 10 fall back to p_list_lv_10.png.
			if (_level >= 1 && _level <= 10) {
				Id = "game_ui/popularity/songlevel/p_list_lv_" + _level + ".png";

			} else {
				Id = "game_ui/popularity/songlevel/p_list_lv_10.png";
				return Id;
			}
			return Id;
	}

	public PopuCDataSong getSongData() {
		return mSong;
	}

	@Override
	public int getId() {
		return mId;
	}
}
