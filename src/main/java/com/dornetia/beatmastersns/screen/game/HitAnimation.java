package com.dornetia.beatmastersns.screen.game;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import com.dornetia.beatmastersns.screen.glView.CGLAnimationInfo;

/**
 * A frame animation (the copy's CGLFrameAnimationInfo): its frames, the order they are shown in (frame numbers
 * from 1, comma separated), the sub-loop kept while a note is held, and a quad per frame for its sprite.
 */
public class HitAnimation extends AnimationInfo {
	protected ArrayList<TextureFrame> textures = new ArrayList<TextureFrame>();
	protected ArrayList<Integer> frameOrder = new ArrayList<Integer>();
	protected ArrayList<FloatBuffer> vertices = new ArrayList<FloatBuffer>();
	protected int loopStart;
	protected int loopEnd;
	protected int defaultIndex = 0;
	protected int rows = 1;
	protected int cols = 1;

	public HitAnimation() {
		type = CGLAnimationInfo.SPRITE_ANIMATION_FRAME;
	}

	public void addFrame(TextureFrame frame) {
		textures.add(frame);
	}

	/** Cuts a sheet frame into rows x cols frames, row by row. */
	public void addFrame(TextureFrame sheet, int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		FloatBuffer t = sheet.uvBuffer; // top left, bottom left, top right, bottom right
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				float[] coords = new float[8];
				for (int corner = 0; corner < 4; corner++) {
					// corner / 2 gives column steps 0,0,1,1 and corner % 2 gives row steps
					// 0,1,0,1, which matches the corner order of the sheet's coordinates. Example:
					// 2 x 2 with r 0, c 1, corner 0 gives s 0.5, v 0.
					float s = (float) (c + corner / 2) / cols;
					float v = (float) (r + corner % 2) / rows;
					coords[corner * 2] = t.get(0) + (t.get(4) - t.get(0)) * s + (t.get(2) - t.get(0)) * v;
					coords[corner * 2 + 1] = t.get(1) + (t.get(5) - t.get(1)) * s + (t.get(3) - t.get(1)) * v;
				}
				// Eight floats of 4 bytes each, in a direct buffer in native order as GL reads it.
				// The cut frames are appended after any frames already added.
				FloatBuffer buf = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
				buf.put(coords).position(0);
				textures.add(new TextureFrame(sheet.name, buf, sheet.textureHandle));
			}
		}
		width = sheet.originalWidth / cols;
		height = sheet.originalHeight / rows;
	}

	/** A null order shows the frames one after the other. */
	public void setOrder(String order) {
		frameOrder.clear();
		if (order == null) {
			for (int i = 0; i < textures.size(); i++) {
				frameOrder.add(i);
			}
			return;
		}
		// Frame numbers start at 1 and are stored from 0: "1,2,2,3" gives 0,1,1,2. Text that is
		// not a number throws NumberFormatException.
		for (String frame : order.split(",")) {
			frameOrder.add(Integer.parseInt(frame.trim()) - 1);
		}
	}

	public void setSubRange(int start, int end) {
		loopStart = start;
		loopEnd = end;
	}

	/** Every frame is shown on the sprite's own quad. */
	public void attachSprite(Sprite sprite) {
		// One entry per frame. Runners look these up by frame order value, so this must be called
		// after the frames are added.
		vertices.clear();
		for (int i = 0; i < textures.size(); i++) {
			vertices.add(sprite.positionBuffer);
		}
	}
}
