/*
 * Binds a list of song data to list-row views, tracks which row is selected for playing, and
 * remembers the row view last bound at each position. getView reuses or creates a row view, shows
 * the play state for the selected position, and rebinds a row only when the view's id differs from
 * the song's id. The update methods change song data in place, either the lock state through
 * CDataManager's ad list manager or the best score. They push the change only to a remembered view
 * that still reports the same position. setData must come first, since getView reads mDataSong and
 * getCount is zero until then.
 */
package com.dornetia.beatmastersns.screen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dornetia.beatmastersns.common.CUserScore;
import com.dornetia.beatmastersns.common.PopuCDataSong;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.view.PopuCItemSong;
import com.dornetia.beatmastersns.screen.view.PopuCViewPraList;

import java.util.ArrayList;

public class PopuCAdapterSongList extends BaseAdapter
{
    public static final String log = "PopuCAdapterSongList";
    public static int i =0;

    /**
     * Position of the selected row; -1 means none. setSelect moves the old value into mPreSelect.
     */
    private int mCurSelect = -1;
	private int mPreSelect = -1;
	private int mLength;
	/**
	 * Counts successful row binds plus unlock operations; getUnLockCount exposes it.
	 */
	private int mCount = 0;
    private Context mContext;
    private PopuCViewPraList mMessage;
    private ArrayList<PopuCDataSong> mDataSong;
    /**
     * Row views indexed by the list position they were last bound to.
     */
    private ArrayList<PopuCItemSong> mViewList;

    public PopuCAdapterSongList(Context _context,PopuCViewPraList _handlerMessage)
    {
        mContext = _context;
        mMessage = _handlerMessage;
        mViewList = new ArrayList<PopuCItemSong>();
    }
    @Override
    public int getCount()
    {
        return mLength;
    }
    @Override
    public PopuCDataSong getItem(int _position)
    {
    	// A negative position yields null instead of indexing the list.
    	return _position < 0 ? null : mDataSong.get(_position);
    }
    @Override
    public long getItemId(int position)
    {
        return position == -1 ? -1 : getItem(position).getmSongId();
    }
    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent)
    {
        PopuCDataSong song = mDataSong.get(_position);
        PopuCItemSong view;
        if (_convertView == null)
        {
            view = new PopuCItemSong(mContext, mMessage, this);
        } else
        {
            view = (PopuCItemSong) _convertView;
        }
        // Play state is set or cleared on every call because a recycled view may still show it
        // from another row.
        if (mCurSelect == _position)
        {
        	view.setPlay();
        } else
        {
            view.clearPlay();
        }
        if (view.getId() != song.getmSongId())
        {
        	// Rebinds only when the view shows a different song id; mCount rises only when setData
        	// reports true.
        	if (view.setData(song, _position))
            {
                mCount ++;
            }
            if (_position < mViewList.size())
                mViewList.set(_position, view);
            else
                mViewList.add(_position, view);
        }
        return view;
    }
    
    public PopuCItemSong getItemSong(int _position)
    {
    	return mViewList.get(_position);
    }
    
    public void setData(ArrayList<PopuCDataSong> _songList)
    {
        mDataSong = _songList;
        if (_songList != null)
        {
            mLength = _songList.size();
        }
    }
    
    public void update(int _songId)
    {
        // -1 unlocks every song (mode 1) and adds one to mCount per song; any other id unlocks
        // only the first song with that id (mode 2).
        if(_songId == -1)
        {
            for (int i = 0 ; i < mLength ; i++)
            {
                PopuCDataSong song = mDataSong.get(i);
                String lock = CDataManager.mAdListManager.unLock(song);
                CDataManager.mAdListManager.unLockSong(song, 1);
                song.setmLock(lock);     
                // A remembered view may since have been recycled to another row, so it is updated
                // only if it still shows position i.
                if (i < mViewList.size() && mViewList.get(i).getmCurPosition() == i)
                    mViewList.get(i).update(song);
                mCount ++;
            }
        } else
        {
            for (int i = 0 ; i < mLength ; i++) 
            {
                PopuCDataSong song = mDataSong.get(i);
                if (song.getmSongId()== _songId)
                {
                    mCount ++;
                    String lock = CDataManager.mAdListManager.unLock(song);
                    CDataManager.mAdListManager.unLockSong(song, 2);
                    song.setmLock(lock);
                    if (i < mViewList.size() && mViewList.get(i).getmCurPosition() == i)
                        mViewList.get(i).update(song);
                    break;
                }
            }
        }
    }
    
    public void update(CUserScore _score)
    {
    	for (int i = 0 ; i < mLength ; i++)
        {
            PopuCDataSong song = mDataSong.get(i);
            if (song.getmSongId() == _score.getmSongId())
            {
                song.setmMaxScore(_score);
                if (i < mViewList.size() && mViewList.get(i).getmCurPosition() == i)
                    mViewList.get(i).update(song);
                break;
            }
        }
    }
    public void setSelect(int _id)//选中某一个歌的操作
    {
    	mPreSelect = mCurSelect;
    	mCurSelect = _id;
    }
    public int getPreSelect()
    {
    	return mPreSelect;
    }
    public int getCurSelect()
    {
    	return mCurSelect;
    }
    public int getUnLockCount()
    {
        return mCount;
    }
    public void refresh()
    {
    	// Rebinds each remembered view to the song at the position it currently shows.
    	for (PopuCItemSong iter : mViewList)
        {
            int posi = iter.getmCurPosition();
            iter.setData(mDataSong.get(posi), posi);
        }
    }
    public void clearPlay()
    {
    	for (PopuCItemSong iter : mViewList)
    	{
    		iter.clearPlay();
    	}
    }
}
