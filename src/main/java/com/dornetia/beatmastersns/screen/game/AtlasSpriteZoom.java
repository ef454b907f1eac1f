/*
 * Zooms a sprite by swapping its vertex buffer for one centred on the origin, then translating to
 * the sprite's centre and scaling by a factor interpolated from the ScaleAnimation. onUpdate runs
 * before the sprite draws and pushes the matrix and applies the transform; onEnd runs after the
 * draw and pops it, so the two must come in pairs within one draw. Labels skip the buffer swap and
 * the translation.
 */
package com.dornetia.beatmastersns.screen.game;

import android.util.Log;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import com.dornetia.beatmastersns.screen.glView.MatrixState;
import com.dornetia.beatmastersns.screen.glView.CGLAnimationPlayer;

public class AtlasSpriteZoom extends ActionRunner {
    private ScaleAnimation scale;

    private boolean isLabel = false;

    /**
     * Sprite centre in GL world coordinates, captured once in bindSprite; later moves of the
     * sprite are not followed.
     */
    private float centerX;
    private float centerY;
    private FloatBuffer zoomBuffer;
    private FloatBuffer restBuffer;

    private boolean zooming = false;

    protected AtlasSpriteZoom(AnimationInfo animation) {
        scale = (ScaleAnimation)animation;
    }
    @Override
    public void bindSprite(Sprite s) {
        super.bindSprite(s);
        if (s instanceof AtlasLabel) {
            isLabel = true;
            return;
        } else {
            isLabel = false;
            restBuffer = s.positionBuffer;
            // The sprite quad hangs down from its top-left corner, so the centre lies below
            // positionY; a sprite at (0.2, 0.5) with width 0.4 and height 0.2 has its centre at
            // (0.4, 0.4).
            float dx = s.width/2.0f, dy = s.height /2.0f;
            centerX = s.positionX + dx;
            centerY = s.positionY - dy;
            // Same corner order as Sprite.setPositionSize, but placed around the origin so scaling
            // happens about the centre.
            float mappingRect[] = {
                    -dx,dy,
                    -dx,-dy,
                    dx,dy,
                    dx,-dy
            };
            ByteBuffer bb = ByteBuffer.allocateDirect(mappingRect.length * 4); //sizeof(float) == 4
            bb.order(ByteOrder.nativeOrder());
            zoomBuffer = bb.asFloatBuffer();
            zoomBuffer.put(mappingRect);
            zoomBuffer.position(0);
        }
    }
    @Override
    public synchronized void begin() {
        startTime = System.currentTimeMillis();
        // Restores the sprite's own quad in case a restart cuts a zoom short.
        if (sprite!=null && restBuffer!=null) {
            sprite.positionBuffer= restBuffer;
        }
    }
    @Override
    public synchronized void onUpdate(long time) {
        int elapsed = (int)(time - startTime);
        // 1: zooming, 2: finished
        if (elapsed<scale.duration) {
            state = CGLAnimationPlayer.GL_ANIMATION_PLAYING;
            sprite.positionBuffer = zoomBuffer;
            if (debug) {
                Log.v("game", "atlassprite zooming");
            }
        } else {
            state = CGLAnimationPlayer.GL_ANIMATION_OVER;
            sprite.positionBuffer = restBuffer;
            if (debug) {
                Log.v("game", "atlassprite zooming over");
            }
        }
        switch (state) {
            case CGLAnimationPlayer.GL_ANIMATION_PLAYING: {

                // Only reached while elapsed is below duration, so percent stays below 1; with
                // scales 1.0 to 2.0 over 200 ms, elapsed 50 gives a factor of 1.25.
                float percent = (float)(elapsed)/scale.duration;

                float factor = scale.startScale;
                if (percent>1.0f) {
                    factor = scale.endScale;
                } else {
                    factor = scale.startScale + percent * (scale.endScale - scale.startScale);
                }
                // This push is undone in onEnd; zooming marks a push that is still waiting for its
                // pop.
                MatrixState.pushMatrix();
                if (zooming) {
                    Log.v("game", "how could this happend");
                }
                zooming = true;
                if (!isLabel) {
                    MatrixState.transtate(centerX, centerY, 1.0f);
                }
                MatrixState.scale(factor,factor,1.0f);
            } break;
            default:
                break;
        }
    }
    @Override
    public synchronized void onEnd(long time) {
        switch(state) {
            // Pops only in the PLAYING state, which is the same state in which onUpdate pushes.
            case CGLAnimationPlayer.GL_ANIMATION_PLAYING: {
                if (!zooming) {
                    Log.w("game", "how could this happend");
                }
                MatrixState.popMatrix();
                zooming = false;
                break;
            }
            default:
                break;
        }

    }
    @Override
    public AnimationInfo getAnimation() {
        return scale;
    }
    @Override
    public void applyTexture(TextureFrame frame) {
        //nothing

    }
}
