/*
 * Adapts an ArrayList of PopuCDataSong objects to SongListItemView rows. getView reuses or creates
 * a row, shows the play button only at the selected position, binds the song, and records the row
 * in rowViews by its position. updateItem and setPlayState change songs in place and rebind a
 * cached row only if that row still reports the same position, because rows are recycled.
 */
package com.dornetia.beatmastersns.screen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.common.CUserScore;
import com.dornetia.beatmastersns.screen.view.PracticeAllView;
import com.dornetia.beatmastersns.screen.view.SongListItemView;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {
    private Context context;
    private PracticeAllView listener;
    private ArrayList items;
    /**
     * Set only by setItems, so changes made to the list elsewhere don't alter getCount.
     */
    private int itemCount;
    private int selectedPosition = -1;
    private int previousPosition=-1;
    private int activeCount = 0;
    /**
     * Rows indexed by the list position they were last bound to in getView.
     */
    private ArrayList rowViews;

	public ItemListAdapter(Context context, PracticeAllView listener
    		) {
        this.context = context;
        this.listener = listener;
        this.rowViews = new ArrayList(); 
    }
	
   
	public int getPreviousPosition() {
		return this.previousPosition;
	}


	public static int instances = 0;
	
    public PopuCDataSong getSong(int position) {
        // Negative positions give null, while positions at or past the list size throw from
        // ArrayList.get.
        if (position < 0) return null;
        return (PopuCDataSong)items.get(position);
    }

    public int getCount() {
        return itemCount;
    }

    public Object getItem(int position) {
        return getSong(position);
    }

    public long getItemId(int position) {
        return (position == -1) ? -1 : getSong(position).getmSongId();
    }

    public void updateItem(CUserScore p){
    	for(int i=0;i<itemCount;i++){
    		PopuCDataSong s = (PopuCDataSong)items.get(i); 
    		if ( s.getmSongId() == p.getmSongId() ) {
    			s.setmMaxScore(p);
    			// Only the first song with a matching id is updated.
    			if ( i < this.rowViews.size() && getRow(i).getmCurPosition() == i ) {
    				((SongListItemView)this.rowViews.get(i)).bindSong(s);
    			}
    			
    			break;	
    		}
    	}
    }
    
    public void setItems(ArrayList a){
    	items = a;
    	if ( items!= null ) {
    		itemCount = items.size();
    	}
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        SongListItemView row;
        PopuCDataSong inSong = (PopuCDataSong)items.get(position);
        if (convertView == null) {
            row = new SongListItemView(context, listener, this);
            
        } else {
        	row = (SongListItemView) convertView;
        }
        if ( selectedPosition == position ) {
        	
        	row.showPlayButton();
        } else {
        	
        	row.hidePlayButton();
        }
        /// 避免多次绑定
        if ( row.getId() != inSong.getmSongId() ) {
        	if ( row.bindSongAt(inSong,position ) ) {
        		this.activeCount++;
        	}
        	
        	
        	
        	if ( position < this.rowViews.size() ) {
        		this.rowViews.set(position, row);
        	} else {
        		this.rowViews.add(position, row);
        	}
        }
        
        return row; 
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public SongListItemView getRow(int position) {
        
		return (SongListItemView) rowViews.get(position);
    }
    public int getActiveCount() {
    	return this.activeCount; 
    }

    public void setPlayState(int position){
    	// An argument of -1 unlocks every song with mode 1 and raises activeCount once per song,
    	// so five songs add five.
    	if( position == -1){
    		for(int i=0;i<this.itemCount;i++){
    			PopuCDataSong inSong = (PopuCDataSong)items.get(i);
    			String prefLyrics = CDataManager.mAdListManager.unLock(inSong);
        		CDataManager.mAdListManager.unLockSong(inSong, 1);
    			inSong.setmLock(prefLyrics);
    			if (i < rowViews.size() && getRow(i).getmCurPosition() == i) {
    				((SongListItemView) rowViews.get(i)).bindSong(inSong);
    			}
    			activeCount++;
    		}
    	}
    	else
    	{
    		// Otherwise the argument is compared to song ids, not positions, and the first
    		// matching song is unlocked with mode 2 before the loop stops.
    		for(int i=0;i<this.itemCount;i++){
    			PopuCDataSong inSong = (PopuCDataSong)items.get(i);
    			if(inSong.getmSongId()==position){
    				activeCount++;
    				String prefLyrics = CDataManager.mAdListManager.unLock(inSong);
    	    		CDataManager.mAdListManager.unLockSong(inSong, 2);
    				inSong.setmLock(prefLyrics);
    				if (i < rowViews.size() && getRow(i).getmCurPosition() == i) {
    					((SongListItemView) rowViews.get(i)).bindSong(inSong);
    				}
    				break;
    			}
    		}
    	}

    }
    
    public void refreshRows() {
    	// Rebinds each cached row to the song at its current position, so items must still hold
    	// that index.
    	for (SongListItemView v : (ArrayList<SongListItemView>) rowViews) {
            int curPosition = v.getmCurPosition(); 
            
            v.bindSongAt((PopuCDataSong) items.get(curPosition), curPosition);
            
        }
    }
    
    public void setSelectedPosition(int position) {
    	// Selecting 3 and then 5 leaves previousPosition at 3 and selectedPosition at 5, and no
    	// row is redrawn here.
    	previousPosition = selectedPosition; 
        selectedPosition = position;
       
        
    }

    public void resetRows() {
        // Only cached rows are touched and selectedPosition is kept, so the next getView shows the
        // button again at that position.
        for (SongListItemView v : (ArrayList<SongListItemView>) rowViews) {
            v.hidePlayButton();
        }
    }
}
