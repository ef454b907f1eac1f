/*
 * Keeps one track's beats in the order they were added, with a read cursor that advance moves
 * forward. The cursor starts at the constructor's index; rewind and clear set it back to 0.
 */
package com.dornetia.beatmastersns.gameEngine;

import java.util.ArrayList;

public class BeatTrack {

    protected  ArrayList beats= new ArrayList();
    protected int cursor;

    public BeatTrack(int index)
    {
    	cursor = index;
    }
    
    public Beat getCurrent()
    {
    	// Returns null once the cursor passes the last beat, so advance needs no bounds check of
    	// its own.
    	return cursor>beats.size()-1?null:(Beat)beats.get(cursor);
    }
    
    public void addBeat(int time,int type)
    {
      Beat beat = new Beat(this);
      beat.time = time;
      beat.type = type;
      beats.add(beat);
    }
    
    public void advance()
    {
    	cursor++;
    }
    
    /**
     * 
     * rewind beat track for a new game session
     */
    public void rewind()
    {
    	cursor = 0;
    }
    
    public int size()
    {
    	return beats.size();
    }
    
    /**
     * clear all the data in the beattrack
     */
    public void clear()
    {
    	cursor = 0;
    	beats.clear();
    }
}
