/*
 * Draws one textured quad with the shared GLES20 program and drives the AnimationPlayers attached
 * to it. draw runs each player's beforeDraw, loads the texture from textureFile on first use, and
 * then either issues its own draw call or hands itself to a batch Renderer. It finishes by running
 * each player's afterDraw. Screen bounds are refreshed during draw from the model matrix, and
 * contains and onTouch test touches against them.
 */
package com.dornetia.beatmastersns.screen.game;

import android.util.Log;
import android.graphics.Rect;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.screen.glView.CGLBaseGroup;
import com.dornetia.beatmastersns.screen.glView.CGLBaseLayer;
import com.dornetia.beatmastersns.screen.glView.IGLTouchCallBack;
import com.dornetia.beatmastersns.screen.glView.MatrixState;

public class Sprite {

    protected TextureFrame texture;

    /**
     * Quad corners in GL world coordinates, in triangle strip order: top-left, bottom-left,
     * top-right, bottom-right; AtlasSpriteZoom swaps this buffer out while zooming.
     */
    protected FloatBuffer positionBuffer;
    /**
     * The same quad centred on the origin, used instead when useOffsetBuffer is set.
     */
    protected FloatBuffer offsetBuffer;
    protected int program;
    protected int matrixLocation;
    protected int positionLocation;
    protected int alphaLocation;
    protected int texCoordLocation;
    protected float width;
    protected float height;
    protected float positionX;
    protected float positionY;
    protected ArrayList<AnimationPlayer> animations;
    protected boolean visible;
    protected CFileResource textureFile;
    protected boolean touchable;
    protected IGLTouchCallBack touchListener;
    protected float screenX;
    protected float screenY;
    protected float screenWidth;
    protected float screenHeight;
    protected Renderer batchRenderer;
    protected boolean customDraw;
    protected float alpha;
    /**
     * Six corner pairs written on the batch path, with the first and last corners repeated like
     * TextureFrame.uvCoords.
     */
    protected float[] boundsPoints;
    public Sprite() {
        super();
        animations = new ArrayList();
        visible = true;
        touchable = false;
        alpha = 1.0f;
        customDraw = false;
        boundsPoints = new float[12];
        useOffsetBuffer = false;
        loadLocations();
    }
    /**
     * Copies the program and attribute handles from CGLBaseGroup statics, so a sprite holds
     * whatever values were current when it was built or when its texture was loaded.
     */
    private void loadLocations() {
        program = CGLBaseGroup.mProgram;
        matrixLocation = CGLBaseGroup.muMVPMatrixHandle;
        positionLocation = CGLBaseGroup.maPositionHandle;
        texCoordLocation = CGLBaseGroup.maTexCoorHandle;
        alphaLocation = CGLBaseGroup.mTexAlphaHandle;
    }
    /**
     * The frame size and the texture size are both right and bottom, so the frame covers the whole
     * texture with UVs from 0 to 1.
     */
    public Sprite(int texture, Rect dimensions) {
        super();
        this.texture = new TextureFrame("",0,0,dimensions.right,
                dimensions.bottom,texture, dimensions.right,
                dimensions.bottom, false);
        animations = new ArrayList();
        visible = true;
        touchable = false;
        alpha = 1.0f;
        customDraw = false;
        boundsPoints = new float[12];
        useOffsetBuffer = false;
        loadLocations();
    }
    public Sprite(TextureFrame frame) {
        super();
        this.texture = frame;

        animations = new ArrayList();
        visible = true;
        touchable = false;
        alpha = 1.0f;
        customDraw = false;
        boundsPoints = new float[12];
        useOffsetBuffer = false;
        loadLocations();
    }
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
    public void setPositionSize(float x, float y, float w, float h){
        Log.v("opengl", "texture with position:"+x+","+y+","+w+","+h);
        width = w;
        height = h;
        positionX = x;
        positionY = y;
        // The quad hangs down from (x, y) because GL y grows upward; x=-0.5, y=0.5, w=1, h=0.5
        // gives corners (-0.5,0.5), (-0.5,0), (0.5,0.5) and (0.5,0).
        float mappingRect[] = {
                x,y,
                x,y-h,
                x+w,y,
                x+w,y-h
        };
        float offset[] = {
                -w/2,h/2,
                -w/2,-h/2,
                w/2,h/2,
                w/2,-h/2
        };
        // Buffers are allocated once and refilled on later calls; clear resets the position so put
        // writes from the start.
        if (positionBuffer == null) {
            ByteBuffer bb = ByteBuffer.allocateDirect(mappingRect.length * 4); //sizeof(float) == 4
            bb.order(ByteOrder.nativeOrder());
            positionBuffer = bb.asFloatBuffer();
            bb = ByteBuffer.allocateDirect(mappingRect.length * 4); //sizeof(float) == 4
            bb.order(ByteOrder.nativeOrder());
            offsetBuffer = bb.asFloatBuffer();
        } else {
            positionBuffer.clear();
            offsetBuffer.clear();
        }
        positionBuffer.put(mappingRect);
        positionBuffer.position(0);
        offsetBuffer.put(offset);
        offsetBuffer.position(0);

    }
    public void setRect(int x,int y,int w,int h)  {
        Log.v("opengl", "texture with position:"+x+","+y+","+w+","+h);
        // Pixel values go through convertToGLWorld for the position and convertToGLWorldLength for
        // the size.
        setPositionSize(CGLBaseLayer.convertToGLWorld(x,true),
                CGLBaseLayer.convertToGLWorld(y,false),
                CGLBaseLayer.convertToGLWorldLength(w,true),
                CGLBaseLayer.convertToGLWorldLength(h,false));
    }
    public void setTouchListener(IGLTouchCallBack listener) {
        touchListener = listener;
    }
    public void setBatchRenderer(Renderer renderer) {
        // Passing null returns the sprite to its own draw call.
        if (renderer!=null) {
            customDraw = true;
            batchRenderer = renderer;
        } else {
            customDraw = false;
        }
    }

    public void draw(GL10 gl) {
        // Hidden sprites return before their animations are stepped, so animations pause while the
        // sprite is invisible.
        if (!visible) {
            return ;
        }

        Iterator i = animations.iterator();
        while(i.hasNext())
        {
            AnimationPlayer a = (AnimationPlayer)i.next();
            a.beforeDraw();
        }
        // On the first draw with a file, the texture is loaded, the shader handles are read again
        // and the new frame is given to every animation.
        if (texture==null) {
            if (textureFile!=null) {
                texture = TextureCache.getInstance().loadTexture(textureFile, true);
                if (texture==null) {
                    return ;
                }
                loadLocations();
                i = animations.iterator();
                while(i.hasNext()) {
                    AnimationPlayer a = (AnimationPlayer)i.next();
                    a.applyTexture(texture);
                }
            }
        }
        if (texture==null) {
            return ;
        }

        if (!customDraw) {

            float[] mvp = MatrixState.getFinalMatrix();

            // 用来确定是否点击了对象
            if (touchable) {
                // Bounds come from the model matrix, not from the MVP used for drawing.
                updateBounds(MatrixState.getMMatrix());
            }
            GLES20.glUniformMatrix4fv(matrixLocation, 1, false,mvp , 0);
            CGLBaseLayer.checkGlError("glVertexAttribPointer matrix");
            GLES20.glUniform1f(alphaLocation, alpha);
            CGLBaseLayer.checkGlError("glVertexAttribPointer alpha");
            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            CGLBaseLayer.checkGlError("glVertexAttribPointer active texture");


            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureHandle);
            CGLBaseLayer.checkGlError("glVertexAttribPointer bind texture");

            // Prepare the vertex and texture coordinates
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false,  8, useOffsetBuffer?offsetBuffer:positionBuffer);
            CGLBaseLayer.checkGlError("glVertexAttribPointer vertex");
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false,  8, texture.uvBuffer);
            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            CGLBaseLayer.checkGlError("glVertexAttribPointer vertex");
        } else {
            //split point Buffer
            float[] mvp = MatrixState.getMMatrix();
            // Only the x and y scale entries and the translation of the model matrix are used, so
            // rotation is ignored, as in updateBounds.
            screenX = positionX * mvp[0] + mvp[12];
            screenY = positionY * mvp[5] + mvp[13];
            screenWidth = width * mvp[0];
            screenHeight = height * mvp[5];
            float[] points = boundsPoints;
            points[0] = screenX;points[1] = screenY;
            points[2] = screenX;points[3] = screenY;
            points[4] = screenX;points[5] = screenY - screenHeight;
            points[6] = screenX + screenWidth;points[7] = screenY;
            points[8] = screenX + screenWidth;points[9] = screenY - screenHeight;
            points[10] = screenX + screenWidth;points[11] = screenY - screenHeight;

            batchRenderer.drawSprite(this);

        }

        i = animations.iterator();
        while (i.hasNext())
        {
            AnimationPlayer a = (AnimationPlayer)i.next();
            a.afterDraw();
        }
    }

    /**
     * With positionX 0.2, mvp[0] 2 and mvp[12] 0.1, screenX is 0.5; rotation and skew entries are
     * ignored.
     */
    public void updateBounds(float[] mvp) {
        screenX = positionX * mvp[0] + mvp[12];
        screenY = positionY * mvp[5] + mvp[13];
        screenWidth = width * mvp[0];
        screenHeight = height * mvp[5];
    }
    /**
     * The top edge is screenY and the rectangle extends downward; edges are excluded, and
     * untouchable sprites never match.
     */
    public boolean contains(float x, float y) {
        return
                touchable &&
                (( x > screenX && x < screenX + screenWidth
                        && y <screenY && y > screenY - screenHeight));
    }
    /**
     * The texture name identifies the sprite to the listener; without a hit or a listener the
     * touch is not consumed.
     */
    public boolean onTouch(float x , float y, int motionEvent) {
        if (contains(x, y)) {
            if (touchListener!=null) {
                return touchListener.doCallBack(motionEvent,texture.name);
            }
        }
        return false;
    }
    protected boolean useOffsetBuffer;
    protected void setUseOffsetBuffer(boolean use) {
        if (useOffsetBuffer!=use) {
            useOffsetBuffer = use;
        }
    }
    /**
     * Binding resets the player to idle and restart clears its timing, so its delay starts from
     * this sprite's next draw.
     */
    public boolean addAnimation(AnimationPlayer a) {
        a.bindSprite(this);
        a.restart();
        animations.add(a);
        return true;
    }
    /**
     * Showing restarts every animation and resets alpha to 1 even if the sprite is already
     * visible; hiding only clears the flag.
     */
    public boolean setVisible(boolean visible ) {
        if (visible) {
            Iterator i = animations.iterator();
            while(i.hasNext()) {
                AnimationPlayer a = (AnimationPlayer)i.next();
                a.restart();
            }
            alpha = 1;
        }
        this.visible = visible;
        return true;
    }
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
