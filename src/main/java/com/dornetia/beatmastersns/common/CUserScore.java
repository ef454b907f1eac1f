/*
 * A mutable record of one play result: score id, user, song, play level, combo, misses, accuracy
 * and score. It also keeps a comma-separated text history of scores that grows through addScore.
 */
package com.dornetia.beatmastersns.common;

public class CUserScore {
	private int mScoreId;
	private String mUid;
	private int mSongId;
	private int mPlayLevel;
	private int mCombo;
	private int mMiss;
	private float mCorrect;
	private int mScore;

	/**
	 * The history starts as "0", so every appended score follows a comma.
	 */
	private String mRecords = "0";

	public int getmScoreId() {
		return mScoreId;
	}

	public void setmScoreId(int mScoreId) {
		this.mScoreId = mScoreId;
	}

	public String getmUid() {
		return mUid;
	}

	public void setmUid(String mUid) {
		this.mUid = mUid;
	}

	public int getmSongId() {
		return mSongId;
	}

	public void setmSongId(int mSongId) {
		this.mSongId = mSongId;
	}

	public int getmPlayLevel() {
		return mPlayLevel;
	}

	public void setmPlayLevel(int mPlayLevel) {
		this.mPlayLevel = mPlayLevel;
	}

	public int getmCombo() {
		return mCombo;
	}

	public void setmCombo(int mCombo) {
		this.mCombo = mCombo;
	}

	public int getmMiss() {
		return mMiss;
	}

	public void setmMiss(int mMiss) {
		this.mMiss = mMiss;
	}

	public float getmCorrect() {
		return mCorrect;
	}

	public void setmCorrect(float mCorrect) {
		this.mCorrect = mCorrect;
	}

	public int getmScore() {
		return mScore;
	}

	public void setmScore(int mScore) {
		this.mScore = mScore;
	}

	public String getmRecords() {
		return mRecords;
	}

	public void setmRecords(String mRecords) {
		this.mRecords = mRecords;
	}

	/**
	 * Example: from "0", addScore(120) and then addScore(95) give "0,120,95".
	 */
	public void addScore(int _score) {
		mRecords += "," + _score;
	}
}
