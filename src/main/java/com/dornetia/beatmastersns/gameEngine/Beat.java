/*
 * Plain record of one beat: its time, type and owning track.
 */
package com.dornetia.beatmastersns.gameEngine;

public class Beat {
       public int time;
       public int type;
       final BeatTrack owner;
       public Beat(BeatTrack owner)
       {
    	   this.owner = owner;
       }
}
