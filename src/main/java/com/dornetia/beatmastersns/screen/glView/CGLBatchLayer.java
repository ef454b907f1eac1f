/*
 * A sprite batch that uses the shared shader handles in CGLBaseGroup. addSprite appends a sprite's
 * 12 vertex floats and 12 texture floats and records its texture. draw uploads them to direct
 * buffers, sets the uniforms and attributes, and draws one strip. clear must run between frames,
 * and all sprites in a batch must use one texture because only the last one is bound.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite batch: the sprites of one texture sheet added in a frame are drawn by one triangle strip, each quad
 * given by the sprite's mBatchRect and its texture's mRect (6 vertices, the first and last repeated).
 */
public class CGLBatchLayer
{
	protected float mAlpha = 1.0f;
	protected float[] mVertices = new float[12 * 16];
	protected float[] mTexCoords = new float[12 * 16];
	protected int mCount;
	protected int mTextureID;
	protected FloatBuffer mVertexBuffer;
	protected FloatBuffer mTexCoordBuffer;

	public void addSprite(CGameSprite _sprite)
	{
		// The arrays double once the next 12 floats will not fit. Only the used part is copied, so
		// the starting size of 16 sprites is just a first capacity.
		if ((mCount + 1) * 12 > mVertices.length)
		{
			float[] vertices = new float[mVertices.length * 2];
			float[] tex_coords = new float[mTexCoords.length * 2];
			System.arraycopy(mVertices, 0, vertices, 0, mCount * 12);
			System.arraycopy(mTexCoords, 0, tex_coords, 0, mCount * 12);
			mVertices = vertices;
			mTexCoords = tex_coords;
		}
		System.arraycopy(_sprite.mBatchRect, 0, mVertices, mCount * 12, 12);
		System.arraycopy(_sprite.mTexture.mRect, 0, mTexCoords, mCount * 12, 12);
		// The texture is overwritten on every add, so only the last sprite's texture is bound at
		// draw time.
		mTextureID = _sprite.mTexture.mTextureID;
		mCount++;
	}

	public void clear()
	{
		mCount = 0;
	}

	public void draw(GL10 _gl)
	{
		if (mCount == 0)
		{
			return;
		}
		// The buffers are reallocated only after the arrays have grown, and are reused otherwise.
		if (mVertexBuffer == null || mVertexBuffer.capacity() < mVertices.length)
		{
			mVertexBuffer = ByteBuffer.allocateDirect(mVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			mTexCoordBuffer = ByteBuffer.allocateDirect(mTexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		mVertexBuffer.clear();
		mVertexBuffer.put(mVertices, 0, mCount * 12).position(0);
		mTexCoordBuffer.clear();
		mTexCoordBuffer.put(mTexCoords, 0, mCount * 12).position(0);

		// The matrix is computed at draw time, so the model matrix in MatrixState at this moment
		// applies to every quad in the batch.
		GLES20.glUniformMatrix4fv(CGLBaseGroup.muMVPMatrixHandle, 1, false, MatrixState.getFinalMatrix(), 0);
		GLES20.glUniform1f(CGLBaseGroup.mTexAlphaHandle, mAlpha);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
		GLES20.glVertexAttribPointer(CGLBaseGroup.maPositionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mVertexBuffer);
		GLES20.glVertexAttribPointer(CGLBaseGroup.maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mTexCoordBuffer);
		GLES20.glEnableVertexAttribArray(CGLBaseGroup.maPositionHandle);
		GLES20.glEnableVertexAttribArray(CGLBaseGroup.maTexCoorHandle);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mCount * 6);
		// Errors from any of the calls above are reported under the "batch draw" label.
		CGLBaseLayer.checkGlError("batch draw");
	}
}
