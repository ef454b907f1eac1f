/*
 * One row of the practice song list. bindSongAt fills the row from a song, shows its lock state
 * and returns whether the song is unlocked. showPlayButton and hidePlayButton swap the level
 * images for the play button and text, and the expanded flag makes repeated calls do nothing.
 * ItemClickListener and PlayButtonListener read position, songData, dataSource and listener
 * directly, and getId is overridden to return the bound song id.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.CSyncImageView;
import com.dornetia.beatmastersns.screen.adapter.ItemListAdapter;
import com.dornetia.games.beatmasterpad.R;

public class SongListItemView extends RelativeLayout {

	/**
	 * handler becomes listener, the PracticeAllView that receives this row's messages and holds
	 * touchBlocked.
	 */
	public SongListItemView(Context context, PracticeAllView handler,
			ItemListAdapter dataSource) {
		super(context);
		this.dataSource = dataSource;
		inflate(context, R.layout.popu_i_song_list, this);
		listener = handler;
		iconImage = (CSyncImageView) findViewById(R.id.iv_popu_pra_song_icon);
		songNameText = (TextView) findViewById(R.id.tv_popu_pra_song_name);
		singerNameText = (TextView) findViewById(R.id.tv_popu_pra_singer_name);
		songTimeText = (TextView) findViewById(R.id.tv_popu_pra_song_time);
		levelNumberImage = (CSyncImageView) findViewById(R.id.iv_popu_pra_level_number);
		downloadIcon = (ImageView) findViewById(R.id.iv_popu_pra_song_download);
		levelBar = (ImageView) findViewById(R.id.iv_popu_pra_song_level_bar);
		playLevelImage = (CSyncImageView) findViewById(R.id.iv_popu_play_level);
		playButton = (ImageButton) findViewById(R.id.ib_popularity_play);
		playText = (TextView) findViewById(R.id.tv_popularity_play);
		playButton.setOnClickListener(new PlayButtonListener(this));
		OnClickListener item_listener = new ItemClickListener(this);
		setOnClickListener(item_listener);
	}

	private ImageButton playButton;
	private TextView playText;
	/**
	 * Last bound song; it is null until the first bindSongAt, which uses it to decide whether to
	 * load the level images.
	 */
	protected PopuCDataSong songData;
	protected int position;
	protected ItemListAdapter dataSource;
	protected PracticeAllView listener;
	private ImageView downloadIcon;
	private ImageView levelBar;
	private CSyncImageView playLevelImage;
	/**
	 * True while the play button is shown in place of the level images.
	 */
	private boolean expanded;
	private CSyncImageView iconImage;
	private TextView songNameText;
	private TextView singerNameText;
	private CSyncImageView levelNumberImage;
	private TextView songTimeText;
	private int songId;

	/**
	 * Levels outside 1 to 10 fall back to 10, e.g. level 0 or 12 gives p_list_lv_10.png.
	 */
	private String levelIconPath(int level) {
		if (level < 1 || level > 10) {
			level = 10;
		}
		return "game_ui/popularity/songlevel/p_list_lv_" + level + ".png";
	}

	public void showPlayButton() {
		if (!expanded) {
			expanded = true;
			playLevelImage.setVisibility(INVISIBLE);
			playButton.setVisibility(VISIBLE);
			playText.setVisibility(VISIBLE);
			levelNumberImage.setVisibility(INVISIBLE);
			levelBar.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Resets the row to its unlocked look and sends the song to the listener as
	 * MSG_PUPOLARITY_DETAIL_UNLOCK; position and songId are left unchanged.
	 */
	public void bindSong(final PopuCDataSong song) {
		iconImage.clearType(CSyncImageView.TYPE_LOCK);
		iconImage.clearType(CSyncImageView.TYPE_FADE);
		playButton.setImageResource(R.drawable.p_play);
		playText.setText("播放");
		levelBar.setImageResource(R.drawable.p_list_unlock_bg);
		// A best score of 0 selects play-level image 12; otherwise the image matches the best play
		// level.
		if (song.getmMaxScore().getmScore() != 0) {
			playLevelImage.setAsyncImage(
					song.getmSongId() + levelNumberImage.getId(),
					0,
					"game_ui/popularity/play_level/p_list_"
							+ song.getmMaxScore().getmPlayLevel() + ".png");
		} else {
			playLevelImage.setAsyncImage(
					song.getmSongId() + levelNumberImage.getId(),
					0,
					"game_ui/popularity/play_level/p_list_"
							+ 12 + ".png");
		}
		iconImage.setAlpha(255);
		downloadIcon.setVisibility(INVISIBLE);
		songData = song;
		Message msg = Message.obtain();
		msg.what = CBaseContentGroup.MSG_PUPOLARITY_DETAIL_UNLOCK;
		msg.obj = song;
		listener.handle(msg);
	}

	/**
	 * Text is updated on every bind, but the level and play-level images are reloaded only on the
	 * first bind or when the level differs from the previously bound song. Rebinding a song of the
	 * same level therefore keeps the old images.
	 */
	public boolean bindSongAt(PopuCDataSong song, final int pos) {
		boolean unlocked = false;
		position = pos;
		songNameText.setText(song.getmSongName());
		singerNameText.setText(song.getmSingerName());
		songTimeText.setText(song.getmTime());
		int level = song.getmLever();
		String iconPath = levelIconPath(level);
		if (songData != null && songData.getmLever() != level) {
			levelNumberImage.setAsyncImage(song.getmSongId() + levelNumberImage.getId(),
					0, iconPath);
			if (song.getmMaxScore().getmScore() != 0) {
				playLevelImage.setAsyncImage(
						song.getmSongId() + levelNumberImage.getId(),
						0,
						"game_ui/popularity/play_level/p_list_"
								+ song.getmMaxScore().getmPlayLevel() + ".png");
			} else {
				playLevelImage
						.setAsyncImage(song.getmSongId() + levelNumberImage.getId(), 0,
								"game_ui/popularity/play_level/p_list_" + 12
										+ ".png");
			}
		}
		if (songData == null) {
			levelNumberImage.setAsyncImage(song.getmSongId() + levelNumberImage.getId(),
					0, iconPath);
			if (song.getmMaxScore().getmScore() != 0) {
				playLevelImage.setAsyncImage(
						song.getmSongId() + levelNumberImage.getId(),
						0,
						"game_ui/popularity/play_level/p_list_"
								+ song.getmMaxScore().getmPlayLevel() + ".png");
			} else {
				playLevelImage.setAsyncImage(
						song.getmSongId() + levelNumberImage.getId(),
						0,
						"game_ui/popularity/play_level/p_list_"
								+ 12 + ".png");
			}
		}
		// The icon is reloaded on every bind and gets the fade type; the lock type is added or
		// cleared below.
		iconImage.setAsyncImage(song.getmSongId() + iconImage.getId(),
				BeatMasterSNSApp.mAddressType, song.getmMiniIcon());
		iconImage.addType(CSyncImageView.TYPE_FADE);
		// Lock state 0 shows the locked look with an unlock button, and any other value counts as
		// unlocked.
		if (CDataManager.mAdListManager.isLock(song) == 0) {
			downloadIcon.setVisibility(VISIBLE);
			levelBar.setImageResource(R.drawable.p_list_lock_bg);
			playButton.setImageResource(R.drawable.p_unlock);
			playText.setText("解锁");
			iconImage.addType(CSyncImageView.TYPE_LOCK);
		} else {
			downloadIcon.setVisibility(INVISIBLE);
			levelBar.setImageResource(R.drawable.p_list_unlock_bg);
			playButton.setImageResource(R.drawable.p_play);
			playText.setText("播放");
			iconImage.clearType(CSyncImageView.TYPE_LOCK);
			unlocked = true;
		}
		// songId backs the getId override, so the row reports the song id rather than a layout id.
		songId = song.getmSongId();
		songData = song;
		return unlocked;
	}

	public void hidePlayButton() {
		if (expanded) {
			expanded = false;
			playButton.setVisibility(INVISIBLE);
			playText.setVisibility(INVISIBLE);
			playLevelImage.setVisibility(VISIBLE);
			levelNumberImage.setVisibility(VISIBLE);
			levelBar.setVisibility(VISIBLE);
		}
	}

	/**
	 * Returns the last bound song id, or 0 before any bindSongAt.
	 */
	@Override
	public int getId() {
		return songId;
	}

	public PopuCDataSong getSongData() {
		return songData;
	}

	public int getmCurPosition() {
		return position;
	}

	public void setmCurPosition(int mCurPosition) {
		this.position = mCurPosition;
	}
}
