/*
 * Renders a list of sprites offscreen into a texture, then draws that texture as one sprite.
 * init() creates a frame buffer with a w by h RGBA texture as its color attachment, and gives the
 * sprite that texture and the rect. render() binds the frame buffer, draws the added sprites with
 * blending, and then rebinds the default frame buffer and the screen viewport from CGLBaseGroup.
 * render() relies on init() having returned true.
 */
package com.dornetia.beatmastersns.screen.game;

import android.opengl.GLES20;

import com.dornetia.beatmastersns.screen.glView.CGLBaseGroup;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite drawn from an offscreen frame buffer (the copy's CGLFBOSprite): the added sprites are rendered into its
 * texture by render(), then it is drawn as one quad.
 */
public class Framebuffer extends Sprite {
	protected int[] frameBuffer = new int[1];
	protected int fboWidth;
	protected int fboHeight;
	protected ArrayList<Sprite> sprites = new ArrayList<Sprite>();

	public boolean init(int x, int y, int w, int h) {
		int[] tex = new int[1];
		GLES20.glGenFramebuffers(1, frameBuffer, 0);
		GLES20.glGenTextures(1, tex, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
		// Null data only allocates the w by h storage, which the sprites drawn in render() fill.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, tex[0], 0);
		int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		// The default frame buffer is bound again whether or not the check passes, so a failed
		// init does not leave drawing redirected.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			return false;
		}
		fboWidth = w;
		fboHeight = h;
		// the frame buffer's rows go bottom up: the default texture coords flip it
		texture = new TextureFrame("", CGLBaseGroup.mDefaultTextureVertex, tex[0]);
		setRect(x, y, w, h);
		return true;
	}

	public void add(Sprite sprite) {
		sprites.add(sprite);
	}

	public void clear() {
		sprites.clear();
	}

	public void render(GL10 gl, boolean clear) {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
		// The viewport must match the texture size, or the sprites would be mapped with the
		// screen's size into the smaller texture.
		GLES20.glViewport(0, 0, fboWidth, fboHeight);
		if (clear) {
			// With clear false, the earlier contents stay and the sprites are drawn over them.
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		}
		GLES20.glEnable(GLES20.GL_BLEND);
		for (Sprite sprite : sprites) {
			sprite.draw(gl);
		}
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		// The screen viewport is restored so later drawing to the screen is not clipped to the
		// texture's size.
		GLES20.glViewport(0, 0, CGLBaseGroup.mWidth, CGLBaseGroup.mHeight);
	}
}
