/*
 * Plays one zoom animation on one sprite, interpolating linearly from the info's source zoom to
 * its destination zoom over its duration. setSprite must run before drawing: for a non-atlas
 * sprite it keeps the sprite's own vertex buffer and builds a copy centred on the origin. draw_pre
 * swaps that copy in while the duration lasts and restores the saved buffer once it has passed.
 * draw_pre pushes a matrix and translates and scales it, and draw_after pops it only while the
 * status is playing, so the two must be called in pairs with no status change between them.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 这个类是CGLZoomAnimationInfo对应的player. 用于播放一段缩放动画.
 * 对于非图集精灵，动画期间换用以精灵中心为原点的顶点Buffer，并平移到精灵中心后缩放；
 * 动画结束或重置时还原精灵原来的顶点Buffer。
 */
public class CGLZoomAnimation extends CGLAnimationPlayer
{
	private CGLZoomAnimationInfo mAnimation;
	private FloatBuffer mNewVertex;
	private FloatBuffer mBackupVertex;
	private float mX;
	private float mY;
	private boolean mAtlasMode = false;

	private boolean mIsPushed = false;

	protected CGLZoomAnimation(CGLAnimationInfo _info)
	{
		mAnimation = (CGLZoomAnimationInfo) _info;
	}

	@Override
	public synchronized void draw_pre(long _now)
	{
		// Elapsed time since the last reset; e.g. duration 400 and 100 ms passed gives percent
		// 0.25, so zooming from 1 to 2 gives 1.25.
		int time_passed = (int) (_now - mStartTime);
		if (time_passed < mAnimation.mDuration)
		{
			mStatus = GL_ANIMATION_PLAYING;
			mSprite.mVertex = mNewVertex;
			if (mDebug)
				Log.v("game", "atlassprite zooming");
		} else
		{
			mStatus = GL_ANIMATION_OVER;
			mSprite.mVertex = mBackupVertex;
			if (mDebug)
				Log.v("game", "atlassprite zooming over");
		}

		switch (mStatus)
		{
			case GL_ANIMATION_PLAYING:
				float zoom;
				float percent = time_passed / (float) mAnimation.mDuration;
				float delta = mAnimation.mDstZoom - mAnimation.mSrcZoom;
				if (percent > 1.0f)
					zoom = mAnimation.mDstZoom;
				else
					zoom = mAnimation.mSrcZoom + delta * percent;

				MatrixState.pushMatrix();
				
				if (mIsPushed) {
					Log.v("game", "how could this happend");
				}
				// Marks that a matrix is on the stack, so draw_after can log a pop that has no
				// matching push.
				mIsPushed = true;
				
				// The swapped-in vertices are centred on the origin, so translating to the sprite
				// centre first makes the scale grow around that centre; atlas sprites skip both
				// the translation and the vertex swap.
				if (!mAtlasMode)
					MatrixState.transtate(mX, mY, 1);
				MatrixState.scale(zoom, zoom, 1);
					
				break;
			default:
				break;
		}
	}

	@Override
	public synchronized void draw_after(long _now)
	{
		switch (mStatus)
		{
			case GL_ANIMATION_PLAYING:
				if (!mIsPushed) {
					Log.w("game", "how could this happend");
				}
				MatrixState.popMatrix();
				mIsPushed = false;
				break;
			default:
				break;
		}
	}

	public synchronized void reset()
	{
		// Restarts the clock and puts the sprite's original vertices back in case the previous run
		// was cut short while playing.
		mStartTime = System.currentTimeMillis();
		if (mSprite != null && mBackupVertex != null)
			mSprite.mVertex = mBackupVertex;
	}

	public void updateTexture(CGLTextureInfo _texture)
	{
		// texture在这里没有用
	}

	public void setSprite(CGameSprite _sprite)
	{
		super.setSprite(_sprite);
		if (_sprite instanceof CGLAtlasSprite)
		{
			mAtlasMode = true;
		} else
		{
			mAtlasMode = false;
			mBackupVertex = _sprite.mVertex;
			// Centre of the sprite with y decreasing downwards; e.g. left 10, top 50, width 20,
			// height 40 gives centre (20, 30).
			float half_width = _sprite.mWidth / 2;
			float half_height = _sprite.mHeight / 2;
			mX = _sprite.mLeft + half_width;
			mY = _sprite.mTop - half_height;
			float vertice[] =
				{ -half_width, half_height, // top left
				-half_width, -half_height, // bottom left
				half_width, half_height, // top right
				half_width, -half_height, // bottom right
			};
			// Four bytes per float in a direct buffer with native byte order; the position is
			// rewound to 0 so drawing reads all eight values from the start.
			ByteBuffer vbb = ByteBuffer.allocateDirect(vertice.length * 4);
			vbb.order(ByteOrder.nativeOrder());// 设置字节顺序
			mNewVertex = vbb.asFloatBuffer();
			mNewVertex.put(vertice);
			mNewVertex.position(0);
		}
	}

	@Override
	public CGLAnimationInfo getAnimationInfo()
	{
		return this.mAnimation;
	}

}
