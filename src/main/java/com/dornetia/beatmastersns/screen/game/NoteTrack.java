/*
 * Runs one lane of notes. draw() runs every frame. It spawns a NoteRenderer once the next beat is
 * within travelTime + 50 ms, draws the notes still on the lane, and drops those in phase 0,
 * reporting those that scored 0 as misses. onPress rates the nearest note in phase 2 by its time
 * difference using noteInfo. A held note stays in phase 1 until onRelease scores the time it was
 * held. setMainLine sets travelTime, which setTouchZone needs for the acceleration, so it must be
 * called first.
 */
package com.dornetia.beatmastersns.screen.game;

import android.util.Log;
import android.graphics.Rect;

import com.dornetia.beatmastersns.gameEngine.CRythemTrack;
import com.dornetia.beatmastersns.screen.glView.CGLBaseLayer;

import java.util.ArrayDeque;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

/**
 * One lane of falling notes (the copy's CGameTrack): spawns a NoteRenderer for each beat of its track, rates the
 * touches on its touch zone and reports misses to the game.
 */
public class NoteTrack {

	protected ArrayDeque<NoteRenderer> notes = new ArrayDeque<NoteRenderer>();
	protected NoteRenderer holdNote;
	protected Rect touchZone;
	protected CRythemTrack beats;
	protected GameScreen game;
	protected TrackLine line;
	// from the bottom to the top
	protected int trackLength;
	protected float bottomY;
	// the note's fall: it starts at velocity and accelerates to reach the touch zone in travelTime ms
	protected float travelTime;
	protected long lastPressTime;
	protected float velocity = 0.2f;
	protected float acceleration;
	private LinkedList<NoteRenderer> leaving = new LinkedList<NoteRenderer>();
	protected int lane;
	protected TrackLine leftLine;
	protected TrackLine rightLine;
	private boolean paused = false;

	// {time difference in ms up to which, points}
	static protected int[][] noteInfo = {
		{50, 100},
		{80, 90},
		{110, 80},
		{135, 70},
		{160, 60},
		{185, 50},
		{210, 40},
		{235, 30},
		{260, 20},
		{285, 10},
		{310, 1},
		{350, 0},
	};

	/**
	 * Chains lanes: this lane's left line is the previous lane's right line, and its number is one
	 * higher. With null, lane stays 0.
	 */
	public NoteTrack(NoteTrack previous) {
		if (previous != null) {
			leftLine = previous.rightLine;
			lane = previous.lane + 1;
		}
	}

	public NoteTrack(int lane) {
		this.lane = lane;
	}

	public void setGame(GameScreen game) {
		this.game = game;
	}

	public void setMainLine(TrackLine line) {
		this.line = line;
		travelTime = 900;
	}

	public void setLeftLine(TrackLine line) {
		leftLine = line;
	}

	public void setRightLine(TrackLine line) {
		rightLine = line;
	}

	public void setNotes(CRythemTrack track) {
		beats = track;
	}

	public void setTouchZone(Rect zone) {
		touchZone = zone;
		trackLength = zone.centerY();
		Log.i("TouchRect:", "left:" + zone.left + "," + "top:" + zone.top + "," + "right:" + zone.right + ","
				+ "bottom:" + zone.bottom + ",");
		bottomY = CGLBaseLayer.convertToGLWorld(trackLength, false);
		// From s = v t + a t² / 2 with s as trackLength. Example: trackLength 720, velocity 0.2
		// and travelTime 900 give a = 2 (720 - 180) / 810000, about 0.00133 px/ms².
		acceleration = 2 * (trackLength - velocity * travelTime) / (travelTime * travelTime);
		Log.v("game", "vt:" + acceleration * travelTime);
	}

	// -2 not on this lane, -1 no note hit, else the index in noteInfo
	public int onPress(int x, int y, int time) {
		if (!touchZone.contains(x, y)) {
			return -2;
		}
		NoteRenderer note = getClosest(time);
		if (note == null) {
			Log.w("game", "no ball found");
			return -1;
		}
		int diff = Math.abs(time - note.targetTime);
		// The bands are checked from the tightest up. For example, diff 90 fails 50 and 80, then
		// matches 110, scoring 80 and returning index 2. A diff above 350 returns -1 and leaves
		// the score unchanged.
		for (int i = 0; i < noteInfo.length; i++) {
			if (diff > noteInfo[i][0]) {
				continue;
			}
			if (note.score != 0) {
				Log.e("game", "how could this happeded:" + note.score);
			}
			note.score = noteInfo[i][1];
			// The 310 to 350 ms band counts as a miss: phase 0 makes draw() drop the note and
			// report it to onTapResult.
			if (note.score == 0) {
				// not hit: cleared soon
				note.phase = 0;
				return -1;
			}
			if (note.holdLength > 0) {
				// a held note: its tail is scored on release
				holdNote = note;
				note.phase = 1;
				note.lastY = CGLBaseLayer.convertToGLWorld(trackLength, false);
				// X is taken from the lane line y = slope x + intercept at the touch zone's
				// height.
				note.lastX = (note.lastY - line.intercept) / line.slope;
				note.lastPercent = 1;
				lastPressTime = System.currentTimeMillis();
				game.hitSprites[lane].setSubLoop(true);
			} else {
				note.phase = 0;
			}
			return i;
		}
		return -1;
	}

	public void draw(GL10 gl, int time) {
		synchronized (notes) {
			CRythemTrack.RythemInfo beat = null;
			if (!paused) {
				beat = beats.getNextRythem();
			}
			if (beat != null) {
				// At most one note spawns per draw call, for the next beat only.
				if (beat.mTime - time <= travelTime + 50) {
					NoteRenderer note = new NoteRenderer(this);
					note.setOffsets(beat.mTime, beat.mTailTime);
					note.setStart(time, game.lastFrameTime);
					notes.add(note);
					GameScreen.playCount++;
					beats.moveNext();
				}
			}
			for (NoteRenderer note : notes) {
				if (note.phase == 0) {
					if (note.score == 0) {
						game.onTapResult(true, lane);
					}
					// Removal is deferred to after the loop, because removing from the deque while
					// iterating it would throw ConcurrentModificationException.
					leaving.add(note);
				} else {
					note.draw(gl, game.lastFrameTime);
				}
			}
			for (NoteRenderer note : leaving) {
				notes.remove(note);
			}
			leaving.clear();
		}
	}

	private NoteRenderer getClosest(int time) {
		synchronized (notes) {
			int distance = 0;
			NoteRenderer closest = null;
			for (NoteRenderer note : notes) {
				if (note.phase != 2) {
					continue;
				}
				int d = Math.abs(note.targetTime - time);
				if (closest == null) {
					closest = note;
					distance = d;
					continue;
				}
				// The scan stops at the first phase-2 note no closer than the best so far. This
				// finds the nearest note only while the deque is ordered by targetTime.
				if (d >= distance) {
					break;
				}
				closest = note;
				distance = d;
			}
			return closest;
		}
	}

	public boolean onRelease(int x, int y) {
		if (touchZone.contains(x, y)) {
			if (holdNote != null) {
				int held = (int) (System.currentTimeMillis() - lastPressTime);
				if (held > holdNote.holdLength) {
					held = holdNote.holdLength;
				}
				// Whole 100 ms steps only: 350 ms held gives 3 × 30 = 90 points, which is added to
				// the score as 9000. The hold time is capped at holdLength.
				int points = held / 100 * 30;
				holdNote.phase = 0;
				holdNote = null;
				game.hitSprites[lane].setSubLoop(false);
				game.addScore(points * 100);
			}
			// Any release inside the zone returns true, even when no note is held.
			return true;
		}
		return false;
	}

	public void reset() {
		synchronized (notes) {
			notes.clear();
			beats.reset();
		}
	}

	public void setPaused(boolean paused) {
		synchronized (notes) {
			this.paused = paused;
			// One timestamp is passed to every note, so all of them pause or resume at the same
			// moment.
			long now = System.currentTimeMillis();
			for (NoteRenderer note : notes) {
				note.setPaused(paused, now);
			}
		}
	}
}
