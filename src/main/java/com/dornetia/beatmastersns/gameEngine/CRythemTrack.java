/*
 * Stores one track's rhythm notes, each a hit time and a tail time in ms, and walks them with a
 * cursor. getNextRythem reads the note at the cursor without moving it, moveNext advances it, and
 * reset or clean returns it to 0.
 */
package com.dornetia.beatmastersns.gameEngine;

import java.util.ArrayList;

public class CRythemTrack{
	public class RythemInfo{
		public RythemInfo()
		{
			
		}
		public int mTime;
		public int mTailTime;
	}
	
	protected ArrayList<RythemInfo> mRythemList = new ArrayList<RythemInfo>();
	
	protected int mCurrentIndex;
	
	/**
	 * must with sorted add(sequence with the time)
	 */
	public CRythemTrack(int _track_index)
	{
		mCurrentIndex = _track_index;
	}
	public void addRythem(int _time_in_ms ,int _tail_time_in_ms)
	{
		RythemInfo info = new RythemInfo();
		info.mTime = _time_in_ms;
		info.mTailTime = _tail_time_in_ms;
		mRythemList.add(info);
	}
	
	/**
	 * 
	 * @return the current rythem, or null if there are no more
	 */
	public RythemInfo getNextRythem()
	{
		// Null once the cursor is past the last note, and for any cursor on an empty list.
		if(mCurrentIndex > mRythemList.size()-1)
		{
			return null;
		}else
		{
			return mRythemList.get(mCurrentIndex);
		}
	}
	
	public void moveNext()
	{
		mCurrentIndex++;
	}
	
	public void reset()
	{
		mCurrentIndex = 0;
	}
	
	public int getCount(){
		return mRythemList.size();
	}
	
	/**
	 * Unlike reset, it also drops every note.
	 */
	public void clean(){
		mCurrentIndex = 0;
		mRythemList.clear();
	}
}
