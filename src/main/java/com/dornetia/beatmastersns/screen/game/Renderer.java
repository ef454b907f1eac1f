/*
 * A sprite batch. drawSprite copies each sprite's quad and texture coordinates into growing arrays
 * and remembers the texture and shader locations of the last sprite. draw uploads the collected
 * floats into direct buffers and issues a single strip draw. clear resets the count for the next
 * frame. Because only the last sprite's texture is bound, every sprite in one batch must share a
 * texture sheet.
 */
package com.dornetia.beatmastersns.screen.game;

import android.opengl.GLES20;

import com.dornetia.beatmastersns.screen.glView.MatrixState;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite batch (the copy's CGLBatchLayer): the sprites of one texture sheet handed in a frame are drawn by one
 * triangle strip, each quad given by the sprite's boundsPoints and its texture's uvCoords (6 vertices, the first
 * and last repeated). The shader handles are the ones the sprites took from CGLBaseGroup.
 */
public class Renderer {
	protected float alpha = 1.0f;
	/**
	 * Room for 16 sprites at 12 floats each (6 vertices of x,y). The arrays double when full.
	 */
	protected float[] vertices = new float[12 * 16];
	protected float[] texCoords = new float[12 * 16];
	protected int count;
	protected int textureHandle;
	protected int matrixLocation;
	protected int alphaLocation;
	protected int positionLocation;
	protected int texCoordLocation;
	protected FloatBuffer vertexBuffer;
	protected FloatBuffer texCoordBuffer;

	public void drawSprite(Sprite sprite) {
		// For example, with 16 sprites held, the 17th needs 204 floats, more than 192, so both
		// arrays grow to 384 and the 192 used floats are copied over.
		if ((count + 1) * 12 > vertices.length) {
			float[] v = new float[vertices.length * 2];
			float[] t = new float[texCoords.length * 2];
			System.arraycopy(vertices, 0, v, 0, count * 12);
			System.arraycopy(texCoords, 0, t, 0, count * 12);
			vertices = v;
			texCoords = t;
		}
		System.arraycopy(sprite.boundsPoints, 0, vertices, count * 12, 12);
		System.arraycopy(sprite.texture.uvCoords, 0, texCoords, count * 12, 12);
		// Each call overwrites these, so the batch draws with the state of the last sprite added.
		textureHandle = sprite.texture.textureHandle;
		matrixLocation = sprite.matrixLocation;
		alphaLocation = sprite.alphaLocation;
		positionLocation = sprite.positionLocation;
		texCoordLocation = sprite.texCoordLocation;
		count++;
	}

	/**
	 * draw does not reset the count, so this must be called before refilling the batch, or old
	 * quads are drawn again.
	 */
	public void clear() {
		count = 0;
	}

	public void draw(GL10 gl) {
		if (count == 0) {
			return;
		}
		// The direct buffers are remade only when the arrays have grown past their capacity.
		// Otherwise they are reused from frame to frame.
		if (vertexBuffer == null || vertexBuffer.capacity() < vertices.length) {
			vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		vertexBuffer.clear();
		vertexBuffer.put(vertices, 0, count * 12).position(0);
		texCoordBuffer.clear();
		texCoordBuffer.put(texCoords, 0, count * 12).position(0);

		GLES20.glUniformMatrix4fv(matrixLocation, 1, false, MatrixState.getFinalMatrix(), 0);
		GLES20.glUniform1f(alphaLocation, alpha);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
		GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);
		GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);
		GLES20.glEnableVertexAttribArray(positionLocation);
		GLES20.glEnableVertexAttribArray(texCoordLocation);
		// Six vertices per quad. The repeated first and last vertices make zero-area joining
		// triangles, so separate quads can share one strip.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, count * 6);
	}
}
