/*
 * Practice song list that builds one row per song from CDataManager's song list in a vertical
 * LinearLayout inside a ScrollView, using ItemListAdapter for the rows. selectSong marks a row,
 * shows its play button, fills the song-detail view, forwards the selection and scrolls to the
 * row. Messages from the rows are handled by PracticeMessageHandler, which shares selectedSongId
 * and touchBlocked with this view. buildSongList must run before selectSong, updateProgress or
 * refreshSongs, because it creates the adapter, layout and scroll view they use.
 */
package com.dornetia.beatmastersns.screen.view;

import android.util.Log;
import android.content.Context;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.common.CUserScore;
import com.dornetia.beatmastersns.screen.CComponentView;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.BusyLayout;
import com.dornetia.beatmastersns.screen.GameLayout;
import com.dornetia.beatmastersns.screen.MessageCallback;
import com.dornetia.beatmastersns.screen.adapter.ItemListAdapter;
import com.dornetia.games.beatmasterpad.R;

import java.util.ArrayList;

public class PracticeAllView extends BusyLayout{	
	/**
	 * Holds the row views in the same order as songs, so a position indexes both.
	 */
	protected LinearLayout songListLayout;
	public ItemListAdapter songAdapter;
	ScrollView scrollView;	
	
	private ArrayList songs;
	/**
	 * -1 until a song is selected by selectSong or by the handler.
	 */
	int selectedSongId = -1;
	
	/**
	 * While true, both touch methods consume every event, so no row receives a touch. The handler
	 * sets it back to false.
	 */
	public boolean touchBlocked;
	
	public PracticeAllView(Context context,
                           int id,
                           MessageCallback callback,
                           GameLayout viewCollection) {
        super(context, id, callback,viewCollection);
        
        // The layout is inflated first; the song list itself is built later by buildSongList.
        initLayout();
        createHandler();
	}

    private void createHandler() {
        // Stored in the inherited messageHandler field, so messages for this view go to
        // PracticeMessageHandler.
        messageHandler = new PracticeMessageHandler(this);
    }

    @Override
	public void prepare() {
	}

	@Override
	public void onStatusChange(CMissionInfo mission) {
		
	}
	
	/**
	 * The adapter's rows are reset before the new position is marked, so only one row stays
	 * selected.
	 */
	public void selectSong(int position) {
		songAdapter.resetRows();
		songAdapter.setSelectedPosition(position);
		selectedSongId = ((PopuCDataSong)songs.get(position)).getmSongId();
		
		PopularitySongDetailView songDetail = ((PopularitySongDetailView)listener.findChildById(CComponentView.VIEW_POPULARITY_SONGDETAIL));
		songDetail.setData((PopuCDataSong)songs.get(position));
		
		SongListItemView item = (SongListItemView)songListLayout.getChildAt(position);
		item.showPlayButton();
		
		Message msg = Message.obtain();
		msg.what = CBaseContentGroup.MSG_PUPOLARITY_SONG_SELECTED;
		msg.obj = songs.get(position);
		this.forwardMessage(msg);
		
		// Every row is taken to have the same height, e.g. 120-pixel rows and position 4 scroll to
		// y 480. Before layout, the measured height is 0 and the scroll goes to the top.
		int height = item.getMeasuredHeight();
		int top = height * position;
		
		scrollView.scrollTo(0, top);
		
		Log.v("game", "initSelect:" + position);
	}
	
	/**
	 * The same score updates both the matching list row and the song-detail panel.
	 */
	public void updateProgress(CUserScore score) {
		songAdapter.updateItem(score);
		
		((PopularitySongDetailView)listener.findChildById(CComponentView.VIEW_POPULARITY_SONGDETAIL))
			.updateProgress(score);
	}

    public void initLayout() {
		inflate(context, R.layout.practice_all_layout, this);
	}
    
	/**
	 * Rows are built once for the whole list, each with a null convertView, and each call adds a
	 * new scroll view to this layout.
	 */
	public void buildSongList()
	{	
		songs = CDataManager.mAdListManager.getSongList();
		
		scrollView = new ScrollView(context);
		
		songListLayout = new LinearLayout(context);
		songListLayout.setOrientation(LinearLayout.VERTICAL);
		
		scrollView.addView(songListLayout);
		
		songAdapter = new ItemListAdapter(context,this);
		songAdapter.setItems(songs);
		
		int size = songs.size(); 
		
		for (int i = 0; i < size; i++) {
			View dataView = songAdapter.getView(i, null, this);
			songListLayout.addView(dataView, i);
		}
		
		this.addView(scrollView);
	}

    /**
     * The existing row views are refreshed in place; no rows are added or removed, so the song
     * count must not change.
     */
    public void refreshSongs() {
        songs = CDataManager.mAdListManager.getSongList();
        songAdapter.setItems(songs);
        songAdapter.refreshRows();
    }

    public int getSelectedSongId() {
        return selectedSongId;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = true;

        // Returning true intercepts the gesture, so it never reaches the rows.
        if (touchBlocked) {
            Log.v("set busying", "press buzying---------------");
            ret = true;
        } else {
            Log.v("set busying", "press not buzying---------------");
            ret = super.onInterceptTouchEvent(ev);
        }

        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;

        if (touchBlocked) {
            Log.v("set busying", "press buzying---------------");
            ret = true;
        } else {
            Log.v("set busying", "press not buzying---------------");
            ret = super.onTouchEvent(event);
        }

        return ret;
    }
}
