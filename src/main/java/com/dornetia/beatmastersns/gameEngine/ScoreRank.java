/*
 * Holds one session's score counters and static tables that map an accuracy ratio to a rank.
 * rangeTable, rankIcons and rankNames are parallel, so the single index from rankIndexOf picks the
 * range, the icon and the name.
 */
package com.dornetia.beatmastersns.gameEngine;

import com.dornetia.games.beatmasterpad.R;

public class ScoreRank {
	public int maxCombo;
	public int missCount;
	public int accuracy;
	public int score;
	public int noteCount;	
	public int touchCount;
	
	public void reset()
	{
		maxCombo = 0;
		missCount = 0;
		accuracy = 0;
		score = 0;
		noteCount = 0;
		touchCount = 0;
	}
	
	static public float rangeTable[][] = {{0.99f,1f},					//1
											 {0.95f,0.99f},		//2
											 {0.9f,0.95f},			//3
											 {0.85f,0.9f},		//4
											 {0.8f,0.85f},			//5
											 {0.75f,0.8f},		//6
											 {0.7f,0.75f},			//7
											 {0.65f,0.7f},	    //8
											 {0.6f,0.65f},			//9
											 {0.55f,0.6f},	    //10
											 {0.5f,0.55f},         //11
											 {0f,0.5f}				//12
											 };
	
	/**
	 * Returns the first row whose inclusive bounds contain the ratio, so a shared edge goes to the
	 * better rank: 0.95 gives index 1, A+. Ratios above 1 or below 0 fall through to the last
	 * index, F.
	 */
	static public int rankIndexOf(float ratio) {
		for(int index = 0; index < rangeTable.length; index++) {
			if((ratio >= rangeTable[index][0]) && (ratio <= rangeTable[index][1])) 
				return index;
		}
		
		return rangeTable.length-1;
	}
	
	static public int rankIcons[] = {	R.drawable.popularity_game_score_mark_0,
		 			 						R.drawable.popularity_game_score_mark_1,
		 			 						R.drawable.popularity_game_score_mark_2,
		 			 						R.drawable.popularity_game_score_mark_3,
		 			 						R.drawable.popularity_game_score_mark_4,
		 			 						R.drawable.popularity_game_score_mark_5,
		 			 						R.drawable.popularity_game_score_mark_6,
		 			 						R.drawable.popularity_game_score_mark_7,
		 			 						R.drawable.popularity_game_score_mark_8,
		 			 						R.drawable.popularity_game_score_mark_9,
		 			 						R.drawable.popularity_game_score_mark_10,
		 			 						R.drawable.popularity_game_score_mark_11
		 			 						};
	
	static public String rankNames[] = {"S","A+","A","B+","B","C+","C","D+","D","E+","E","F"};
}
