/*
 * Draws a string as a row of character sprites shared from an atlas, batched through its own
 * renderer. setText maps bytes to sprites and draw lays them out; both lock playList, so a list
 * being rebuilt is never drawn.
 */
package com.dornetia.beatmastersns.screen.game;

import com.dornetia.beatmastersns.screen.glView.MatrixState;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A text drawn with the character sprites of a TextureAtlas, centred on its position (the copy's CGLAtlasSprite).
 */
public class AtlasLabel extends Sprite {
	protected TextureAtlas atlas;
	protected ArrayList<Sprite> playList;
	protected String content;
	protected float textWidth, textHeight;
	protected Renderer renderer;

	public AtlasLabel(TextureAtlas atlas) {
		renderer = new Renderer();
		playList = new ArrayList<Sprite>();
		this.atlas = atlas;
		textWidth = atlas.charWidth;
		textHeight = atlas.charHeight;
	}

	@Override
	public void setPositionSize(float x, float y, float w, float h) {
		positionX = x;
		// Shifted down by half a character height, so the text is centred vertically on y.
		positionY = y - textHeight / 2;
		width = w;
		height = h;
	}

	public void setText(String text) {
		// Unchanged text keeps the list and does not restart the animations.
		if (content != null && content.compareTo(text) == 0) {
			return;
		}
		synchronized (playList) {
			playList.clear();
			content = text;
			for (byte b : content.getBytes()) {
				// A byte's index is its distance from the first atlas character, and bytes outside
				// the atlas are dropped. The same sprite is added once for each occurrence, so
				// "11" draws one sprite twice.
				int index = b - atlas.chars.charAt(0);
				if (index >= 0 && index < atlas.charSprites.length) {
					for (AnimationPlayer player : atlas.charSprites[index].animations) {
						player.restart();
					}
					atlas.charSprites[index].setBatchRenderer(renderer);
					playList.add(atlas.charSprites[index]);
					atlas.charSprites[index].setVisible(true);
				}
			}
		}
	}

	@Override
	public void draw(GL10 gl) {
		if (visible) {
			renderer.clear();
			MatrixState.pushMatrix();
			// The row starts half its width left of the centre: 3 characters 10 wide at x 100
			// start at 90. The translations add up, so the next characters go to 100 and 110 when
			// each sprite is 10 wide.
			MatrixState.transtate(positionX - playList.size() * textWidth / 2 + textWidth / 2, positionY, 0);
			float offset = 0;
			synchronized (playList) {
				for (Sprite sprite : playList) {
					MatrixState.transtate(offset, 0, 0);
					sprite.draw(gl);
					// The batch is drawn with the alpha of the last character.
					renderer.alpha = sprite.alpha;
					offset = sprite.width;
				}
			}
			MatrixState.popMatrix();
			renderer.draw(gl);
		}
	}

	@Override
	public boolean addAnimation(AnimationPlayer a) {
		for (int i = 0; i < atlas.charSprites.length; i++) {
			// Each character sprite gets its own copy of the player, instead of the label itself.
			atlas.charSprites[i].addAnimation(new AnimationPlayer(a));
		}
		return true;
	}

	@Override
	public boolean setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding the label leaves the character sprites visible; only showing is passed on to
		// them.
		if (visible) {
			for (int i = 0; i < atlas.charSprites.length; i++) {
				atlas.charSprites[i].setVisible(visible);
			}
		}
		return true;
	}
}
