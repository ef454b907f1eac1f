/*
 * Describes one frame of a texture atlas as normalized UV coordinates for the quad that Sprite
 * draws. Both constructors build a six-pair uvCoords array with the first and last corners
 * repeated. They copy only the four middle pairs into uvBuffer, in the top-left, bottom-left,
 * top-right, bottom-right order of Sprite's vertex buffer. retain and setInUse keep a reference
 * count.
 */
package com.dornetia.beatmastersns.screen.game;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import com.dornetia.beatmastersns.screen.glView.CGLBaseTexture;

public class TextureFrame extends CGLBaseTexture {
    protected int textureHandle;
    protected int width,height;
    protected String name; // id string of the sprite
    protected int offsetX,offsetY;
    protected boolean rotated;
    // original size
    protected int originalWidth;
    protected int originalHeight;
    protected float[] uvCoords;
    protected FloatBuffer uvBuffer;
    private Integer refCount = new Integer(0);
    protected boolean inUse;
    public TextureFrame(String name,int xOffset,int yOffset,int width, int height,int texture, int textureW,int textureH, boolean rotated) {
        offsetX = 0;
        offsetY = 0;
        inUse = false;
        this.name = new String(name);
        textureHandle = texture;
        this.width = width;
        this.height = height;
        this.rotated = rotated;
        this.originalWidth = this.width;
        this.originalHeight = this.height;
        // Without rotation, a 32x16 frame at (64, 0) in a 256x128 texture gives x 0.25, y 0, right
        // 0.375 and top 0.125.
        float x = ((float)xOffset)/ (float)textureW;
        float y = ((float)yOffset)/ (float)textureH;
        if (rotated)
        {
            // A rotated frame is stored turned in the atlas, so its width and height swap in the
            // UV extent and the corners are listed in a different order.
            float right = ((float)(xOffset+height))/ (float)textureW;
            float top = ((float)(yOffset+width))/ (float)textureH;
            uvCoords = new float[]{
                    right, y,
                    right, y,
                    x, y,
                    right, top,
                    x, top,
                    x, top
            };
        }
        else {
            float right = ((float)(xOffset+width))/ (float)textureW;
            float top = ((float)(yOffset+height))/ (float)textureH;
            uvCoords = new float[]{
                    x, y,
                    x, y,
                    x, top,
                    right, y,
                    right, top,
                    right, top

            };
        }
        // Twelve floats minus the four repeated ones leaves eight floats, or 32 bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(((uvCoords.length-4) * 4)); //sizeof(float) == 4
        bb.order(ByteOrder.nativeOrder());
        uvBuffer = bb.asFloatBuffer();
        uvBuffer.put(uvCoords,2,8);
        uvBuffer.position(0);
    }
    public TextureFrame(String name,FloatBuffer uvCoord,int texture) {
        this.name = new String(name);
        textureHandle = texture;
        // The incoming buffer must hold eight floats; the first and last pairs are repeated to
        // match the other constructor's layout, and sizes and offsets stay 0.
        uvCoords= new float[]{
                uvCoord.get(0), uvCoord.get(1),
                uvCoord.get(0), uvCoord.get(1),
                uvCoord.get(2), uvCoord.get(3),
                uvCoord.get(4), uvCoord.get(5),
                uvCoord.get(6), uvCoord.get(7),
                uvCoord.get(6), uvCoord.get(7),
        };
        ByteBuffer bb = ByteBuffer.allocateDirect(((uvCoords.length-4) * 4)); //sizeof(float) == 4
        bb.order(ByteOrder.nativeOrder());
        uvBuffer = bb.asFloatBuffer();
        uvBuffer.put(uvCoords,2,8);
        uvBuffer.position(0);
    }
    public void retain() {
        synchronized(this) {
            // Integer is immutable, so each increment stores a new object; the lock is held on
            // this frame.
            refCount = refCount + 1;
        }
    }
    /**
     * Only true retains; false clears the flag without changing the count.
     */
    public void setInUse(boolean inuse) {
        inUse = inuse;
        if (inUse) {
            retain();
        }
    }
}
