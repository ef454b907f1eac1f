/*
 * Holds a player's score counters and maps an accuracy fraction to one of twelve grades, each with
 * a mark drawable and a letter.
 */
package com.dornetia.beatmastersns.gameEngine;

import com.dornetia.games.beatmasterpad.R;

public class CGameScore {

	// for S
		public static float[][] ACCURACY = new float[][] {
			{0.99f, 1f},
			{0.95f, 0.99f},
			{0.90f, 0.95f},
			{0.85f, 0.90f},
			
			{0.8f, 0.85f},
			{0.75f, 0.8f},
			{0.7f, 0.75f},
			{0.65f, 0.7f},
			
			{0.6f, 0.65f},
			{0.55f, 0.6f},
			{0.5f, 0.55f},
			{0.0f, 0.5f}
		};
		public int mMaxMissed;
		public int mMaxAccuracy;
		public int mMaxCombo;
		public int mScoreNumber;
		public int mRythemCount;
		public int mScoreCount;
		public void init()
		{
			mMaxCombo = 0;
			mMaxMissed = 0;
			mMaxAccuracy = 0;
			mScoreNumber = 0;
			mRythemCount = 0;
			mScoreCount = 0;
		}
		
		/**
		 * Returns the index of the first ACCURACY row whose inclusive range holds the value, so
		 * shared edges take the better grade: 0.95f gives 1 (A+). Values matching no row, such as
		 * above 1 or negative, give the last index, 11.
		 */
		public static int getLevel(float _accuracy)
		{
			int i = 0;
			for(i = 0; i < ACCURACY.length ;i++)
			{
				if(_accuracy >= ACCURACY[i][0] &&
						_accuracy <= ACCURACY[i][1])
					break;
			}
			if(i >=ACCURACY.length)
				i = ACCURACY.length - 1;
			return i;
		}
		
		
		/**
		 * Indexed by the result of getLevel; the entry order matches resids_str and ACCURACY.
		 */
		public static int[] resids = new int[]{
			R.drawable.popularity_game_score_mark_0,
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
			R.drawable.popularity_game_score_mark_11,
		};
		
		/**
		 * Letter for each getLevel result, from S at 0 down to F at 11.
		 */
		public static String[] resids_str = new String[]{
			"S",
			"A+",
			"A",
			"B+",
			"B",
			"C+",
			"C",
			"D+",
			"D",
			"E+",
			"E",
			"F",
		};
}
