/*
 * Splits one texture frame into a row of equal slices, one per character of chars. Each slice gets
 * its own Sprite that shares the frame's texture handle. Slice texture coordinates are
 * interpolated along u for a normal frame, or along v for a frame stored rotated in the sheet. The
 * character size in GL units comes from the frame's original size, scaled by
 * SceneLoader.baseScale.
 */
package com.dornetia.beatmastersns.screen.game;

import com.dornetia.beatmastersns.screen.glView.CGLBaseLayer;
import com.dornetia.beatmastersns.screen.glView.CGLBaseTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A row of equally wide characters cut from one frame (the copy's CGLTextureAtlasInfo), one sprite per character.
 */
public class TextureAtlas extends CGLBaseTexture {
	protected TextureFrame baseFrame;
	protected Sprite[] charSprites;
	protected String chars;
	protected float charWidth;
	protected float charHeight;

	public TextureAtlas(String textureName, String chars) {
		this.chars = chars;
		int count = chars.length();
		charSprites = new Sprite[count];
		baseFrame = TextureCache.getInstance().getFrame(textureName);
		FloatBuffer uv = baseFrame.uvBuffer;
		float width;
		float offset;
		// In a rotated frame the characters run along v, so the span is read from the y values of
		// the corner coordinates rather than the x values.
		if (baseFrame.rotated) {
			width = uv.get(5) - uv.get(1);
			offset = uv.get(1);
		} else {
			width = uv.get(4) - uv.get(0);
			offset = uv.get(0);
		}
		// For example, a span of 0.5 with 10 characters gives w = 0.05, so character 3 covers
		// offset+0.15 to offset+0.2.
		float w = width / count;
		charWidth = CGLBaseLayer.convertToGLWorldLength(baseFrame.originalWidth / count * SceneLoader.baseScale, true);
		charHeight = CGLBaseLayer.convertToGLWorldLength(baseFrame.originalHeight * SceneLoader.baseScale, false);
		for (int i = 0; i < count; i++) {
			FloatBuffer buf = ByteBuffer.allocateDirect(12 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			if (baseFrame.rotated) {
				buf.put(uv.get(0)).put(i * w + offset);
				buf.put(uv.get(2)).put(i * w + offset);
				buf.put(uv.get(4)).put((i + 1) * w + offset);
				buf.put(uv.get(6)).put((i + 1) * w + offset);
			} else {
				buf.put(i * w + offset).put(uv.get(1));
				buf.put(i * w + offset).put(uv.get(3));
				buf.put((i + 1) * w + offset).put(uv.get(5));
				buf.put((i + 1) * w + offset).put(uv.get(7));
			}
			// The buffer is rewound so the sprite reads the four corners from the start.
			buf.position(0);
			charSprites[i] = new Sprite(new TextureFrame(textureName, buf, baseFrame.textureHandle));
			// Each sprite is sized to one character and offset by half its width and half its
			// height.
			charSprites[i].setPositionSize(-charWidth / 2, charHeight / 2, charWidth, charHeight);
		}
	}
}
