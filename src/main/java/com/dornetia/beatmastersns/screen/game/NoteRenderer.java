/*
 * Draws one note moving along a track lane. Elapsed time becomes a travel distance through
 * velocity and acceleration, the distance becomes a GL y position, and x follows from the track's
 * line. The note's head is drawn scaled by how far it has travelled, and a hold note also gets a
 * stretched tail body between head and tail. phase is set by setOffsets and cleared on a miss, an
 * exit or a release, and it decides what is drawn; setStart and setPaused keep the clock that draw
 * reads.
 */
package com.dornetia.beatmastersns.screen.game;

import android.util.Log;
import com.dornetia.beatmastersns.screen.glView.CGLBaseLayer;
import com.dornetia.beatmastersns.screen.glView.MatrixState;

import javax.microedition.khronos.opengles.GL10;

public class NoteRenderer {
    protected NoteTrack track;
    protected int targetTime;
    protected int holdLength;
    /**
     * 2 draws the head; 1 keeps a hold's head at lastX/lastY while its tail is drawn; 0 draws
     * nothing.
     */
    protected int phase;
    protected int score;
    //time transform
    protected int startOffset;
    protected long startTime;
    protected int hitTime;

    protected float lastPercent;
    protected float lastX;
    protected float lastY;

    protected boolean paused = false;
    protected long pausedElapsed;
    public NoteRenderer(NoteTrack track) {
        this.track = track;
    }

	public void setOffsets(int time, int delta) {
        targetTime = time;
        holdLength = delta;
        phase = 2;
    }

    public void setStart(int hitTime, long currentTime) {
        this.startOffset = hitTime;
        this.startTime = currentTime;
    }

	long releaseStart;

    float fadeLevel =-1;
    byte fadeStep=0;

    float  acceleration=-1;

    public void draw(GL10 gl, long time) {
        int hit = (int) (time - startTime);
        if (!paused) {
            // While paused, hitTime is frozen, so the note stays put; after the arrival hold, 100
            // ms are subtracted so movement resumes where it stopped.
            hitTime = startOffset + hit - (fadeStep ==2?100:0);
        }

        // ticks is the time the note has been travelling: with travelTime 1000, targetTime 5000
        // and hitTime 4200 it is 1000 - 750 = 250.
        float ticks = track.travelTime -(targetTime - hitTime-50);
        float tempFade = 1.0f  - (targetTime - hitTime-50)/ track.travelTime;

        if (fadeLevel != -1.0f) {
            tempFade = fadeLevel;
        }

        // Once the note is within 50 ms of its target, it is pinned at full track length for 100
        // ms (fadeStep 1) and then released to move on (fadeStep 2).
        if (fadeStep==0) {
            releaseStart = (targetTime - hitTime) >= 50 ? 0 : time;
            if (releaseStart != 0) {
                tempFade = 1.0f;
                hitTime = targetTime;
                fadeLevel=1.0f;
                fadeStep=1;
            }
        } else if (fadeStep==1) {
            if (time>=releaseStart + 100) {
                fadeLevel=-1.0f;
                fadeStep = 2;
            }
        }

        float currentWidth = 0;
        if (fadeStep!=1) {
            // Distance along the track is s = v*t + a*t*t/2.
            currentWidth = track.velocity * ticks + track.acceleration * ticks * ticks/2;
        } else {
            currentWidth = tempFade * (track.trackLength);
        }

        float percent = currentWidth/ track.trackLength;
        if (percent>1.0f) {
            percent = 1.0f;
        }

        float image_y = CGLBaseLayer.convertToGLWorld(currentWidth,false);
        // x comes from the track line y = slope*x + intercept.
        float image_x = (image_y - track.line.intercept)/
                track.line.slope;

        //did this note running into out of bounds
        if ( (phase==2) && (image_y<- track.game.activeBlocks[track.lane].height / 2 -1))
        {
            phase = 0;
        }
        // A note more than 310 ms past its target that was not scored counts as missed, and its
        // hold is dropped too.
        if ( ((hitTime- targetTime) > 310) && (score==0))
        {
            phase =0;
            holdLength = 0;
        }
        if (phase!=0) {
            if (holdLength>0) {
                // Tail time trails the head by holdLength and is clamped at 0, so the tail waits
                // at the start until the whole hold has entered.
                float ticks_hold = track.travelTime- (targetTime-startOffset - hit-50);
                if (paused) {
                    ticks_hold = ticks - holdLength;
                } else {
                    ticks_hold =  ticks_hold - holdLength;
                }
                if (ticks_hold<0) {
                    ticks_hold=0;
                }
                float tailLength = track.velocity * ticks_hold +
                        ticks_hold * (track.acceleration * ticks_hold) / 2;
                if (phase==1) {
                    image_y = lastY;
                }

                float last_image_y = CGLBaseLayer.convertToGLWorld(tailLength,false) ;
                float middle_y = (image_y + last_image_y)/2;

                // Dividing the vertical span by the line's sine gives the length along the slanted
                // track, and that length scales the tail body in units of its texture height.
                float length = Math.abs(image_y - last_image_y)/track.line.sine;
                float xLength = 1.0f;
                MatrixState.pushMatrix();
                MatrixState.transtate((middle_y - track.line.intercept)/track.line.slope,middle_y,1);

                MatrixState.rotate(track.line.angle-90, 0.0f, 0.0f, 1.0f);
                MatrixState.scale(xLength, length/ (track.game.tailBodies[track.lane].height) , 1.0f);
                track.game.tailBodies[track.lane].draw(gl);

                MatrixState.popMatrix();

                // When the tail passes bottomY the note is done, and a scored hold triggers a
                // release at the touch zone centre.
                if (last_image_y<=track.bottomY) {
                    phase = 0;
                    if (score!=0)
                        track.onRelease(track.touchZone.centerX(),track.touchZone.centerY());
                }

                if (phase==1) {
                    MatrixState.pushMatrix();
                    MatrixState.transtate(lastX,lastY,0);
                    Log.v("game","ballLastPercent:"+lastPercent);
                    MatrixState.scale(lastPercent,lastPercent,1);
                    track.game.activeBlocks[track.lane].draw(gl);
                    MatrixState.popMatrix();
                }
            }
            if (phase==2)
            {
                MatrixState.pushMatrix();
                MatrixState.transtate(image_x,image_y, 0.0f);
                MatrixState.scale(percent,percent,1.0f);

                track.game.activeBlocks[track.lane].draw(gl);
                MatrixState.popMatrix();
            }

        }

    }

    /**
     * Keeps elapsed time across a pause: startTime 1000 paused at 1500 stores 500, and resuming at
     * 3000 sets startTime to 2500, so time - startTime is 500 again.
     */
    public void setPaused(boolean paused, long now) {
        this.paused = paused;
        if (paused) {
            pausedElapsed = now - startTime;
        } else {
            startTime = now - pausedElapsed;
        }
    }
}
