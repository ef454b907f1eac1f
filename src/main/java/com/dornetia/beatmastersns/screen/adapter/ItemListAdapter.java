package com.dornetia.beatmastersns.screen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dornetia.beatmastersns.data.GameData;
import com.dornetia.beatmastersns.model.MusicTrack;
import com.dornetia.beatmastersns.model.ProgressInfo;
import com.dornetia.beatmastersns.screen.view.PracticeAllView;
import com.dornetia.beatmastersns.screen.view.SongListItemView;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {
    private Context context;
    private PracticeAllView listener;
    private ArrayList items;
    private int itemCount;
    private int selectedPosition = -1;
    private int previousPosition=-1;
    private int activeCount = 0;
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
	
    public MusicTrack getSong(int position) {
        if (position < 0) return null;
        return (MusicTrack)items.get(position);
    }

    public int getCount() {
        return itemCount;
    }

    public Object getItem(int position) {
        return getSong(position);
    }

    public long getItemId(int position) {
        return (position == -1) ? -1 : getSong(position).getId();
    }

    public void updateItem(ProgressInfo p){
    	for(int i=0;i<itemCount;i++){
    		MusicTrack s = (MusicTrack)items.get(i); 
    		if ( s.getId() == p.getTotal() ) {
    			s.setMission(p);
    			((SongListItemView)this.rowViews.get(i)).bindSong(s);
    			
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
        SongListItemView catrow;
        MusicTrack inSong = (MusicTrack)items.get(position);
        if (convertView == null) {
            catrow = new SongListItemView(context, listener, this);
            
        } else {
        	catrow = (SongListItemView) convertView;
        }
        if ( selectedPosition == position ) {
        	
        	catrow.showLockedState();
        } else {
        	
        	catrow.showUnlockedState();
        }
        /// 避免多次绑定
        if ( catrow.getId() != inSong.getId() ) {
        	if ( catrow.bindSongAt(inSong,position ) ) {
        		this.activeCount++;
        	}
        	
        	
        	
        	this.rowViews.add(position, catrow); 
        }
        
        return catrow; 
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
    	if( position == -1){
    		for(int i=0;i<this.itemCount;i++){
    			MusicTrack inSong = (MusicTrack)items.get(i);
    			String prefLyrics = GameData.cache.getLyrics(inSong);
        		GameData.cache.updateState(inSong, 1);
    			inSong.setLyrics(prefLyrics);
    			((SongListItemView) rowViews.get(i)).bindSong(inSong);
    			activeCount++;
    		}
    	}
    	else
    	{
    		for(int i=0;i<this.itemCount;i++){
    			MusicTrack inSong = (MusicTrack)items.get(i);
    			if(inSong.getId()==position){
    				activeCount++;
    				String prefLyrics = GameData.cache.getLyrics(inSong);
    	    		GameData.cache.updateState(inSong, 2);
    				inSong.setLyrics(prefLyrics);
        			((SongListItemView) rowViews.get(i)).bindSong(inSong);
    				break;
    			}
    		}
    	}

    }
    
    public void refreshRows() {
    	for (SongListItemView v : (ArrayList<SongListItemView>) rowViews) {
            int curPosition = v.getmCurPosition(); 
            
            v.bindSongAt((MusicTrack) items.get(curPosition), curPosition);
            
        }
    }
    
    public void setSelectedPosition(int position) {
    	previousPosition = selectedPosition; 
        selectedPosition = position;
       
        
    }

    public void resetRows() {
        for (SongListItemView v : (ArrayList<SongListItemView>) rowViews) {
            v.showUnlockedState();
        }
    }
}
