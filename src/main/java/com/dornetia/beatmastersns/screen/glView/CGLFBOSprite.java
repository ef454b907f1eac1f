/*
 * Collects CGameSprites and, on flush(), draws them with blending into an offscreen RGBA texture.
 * init() attaches that texture to a new frame buffer. The sprite itself shows that texture on the
 * quad given to setPositionInt. flush() relies on init() having returned true. clean() only
 * empties the list and leaves the texture's contents as they are.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.opengl.GLES20;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite drawn from an offscreen frame buffer: the queued sprites are rendered into its texture by flush(),
 * then it is drawn as one quad.
 */
public class CGLFBOSprite extends CGameSprite
{
	protected int[] mFrameBuffer = new int[1];
	protected int mFBOWidth;
	protected int mFBOHeight;
	protected ArrayList<CGameSprite> mSpriteList = new ArrayList<CGameSprite>();

	public boolean init(int _x, int _y, int _w, int _h)
	{
		int[] texture = new int[1];
		GLES20.glGenFramebuffers(1, mFrameBuffer, 0);
		GLES20.glGenTextures(1, texture, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
		// Null data allocates _w by _h storage that stays undefined until flush() draws into it.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, _w, _h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);
		int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		// The default frame buffer is rebound before the status result is acted on, so failure
		// leaves normal drawing in place.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		if (status != GLES20.GL_FRAMEBUFFER_COMPLETE)
		{
			return false;
		}
		mFBOWidth = _w;
		mFBOHeight = _h;
		// the frame buffer's rows go bottom up: the default texture coords flip it
		mTexture = new CGLTextureInfo("", CGLBaseGroup.mDefaultTextureVertex, texture[0]);
		setPositionInt(_x, _y, _w, _h);
		return true;
	}

	public void addSprite(CGameSprite _sprite)
	{
		mSpriteList.add(_sprite);
	}

	public void clean()
	{
		mSpriteList.clear();
	}

	public void flush(GL10 _gl, boolean _clear)
	{
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
		// The viewport is set to the texture's size so the queued sprites map onto the whole
		// texture.
		GLES20.glViewport(0, 0, mFBOWidth, mFBOHeight);
		if (_clear)
		{
			// Without a clear, the sprites are drawn over whatever an earlier flush left.
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		}
		GLES20.glEnable(GLES20.GL_BLEND);
		for (CGameSprite sprite : mSpriteList)
		{
			sprite.draw(_gl);
		}
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		// Rendering to the screen needs the full screen viewport again.
		GLES20.glViewport(0, 0, CGLBaseGroup.mWidth, CGLBaseGroup.mHeight);
	}
}
