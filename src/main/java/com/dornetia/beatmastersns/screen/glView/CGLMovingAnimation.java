/*
 * Moves a sprite in a straight line from a start point to a destination point over a fixed
 * duration. setSprite must come first: it keeps the sprite's own vertex buffer as a backup and
 * builds a centred quad of the sprite's size. Each frame, draw_pre swaps in the centred quad and
 * pushes a translation while the animation plays, or restores the backup once the duration has
 * passed. draw_after pops the matrix only in the playing state, so the two calls must bracket the
 * sprite draw.
 */
package com.dornetia.beatmastersns.screen.glView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class CGLMovingAnimation extends CGLAnimationPlayer{
	
	private CGLMovingAnimationInfo mAnimation;
	protected FloatBuffer mNewVertex;
	protected FloatBuffer mBackupVertex;
	protected float mLeft;
	protected float mTop;

	protected CGLMovingAnimation(CGLAnimationInfo _info) {
		mAnimation = (CGLMovingAnimationInfo) _info;
	}

	@Override
	public void draw_pre(long _now) {
		int time_passed = (int)(_now-mStartTime);
		if(time_passed<mAnimation.mDuration)
		{
			mStatus = GL_ANIMATION_PLAYING;
			mSprite.mVertex = mNewVertex;
		}
		else
		{
			mStatus = GL_ANIMATION_OVER;
			mSprite.mVertex = mBackupVertex;
		}
		
		switch (mStatus) {
			case GL_ANIMATION_PLAYING: {
				// This is linear interpolation: with a 1000 ms duration and 250 ms passed, percent
				// is 0.25, so x lies a quarter of the way from mStartX to mDstX.
				float _percent = (float)time_passed/mAnimation.mDuration;
				float x = mAnimation.mStartX + (mAnimation.mDstX-mAnimation.mStartX)*_percent;
				float y = mAnimation.mStartY + (mAnimation.mDstY-mAnimation.mStartY)*_percent;
				MatrixState.pushMatrix();
				MatrixState.transtate(mLeft + x, y-mTop, 1);
			}break;
		}
		
	}

	@Override
	public void draw_after(long _now) {
		switch (mStatus) {
			case GL_ANIMATION_PLAYING: {
				MatrixState.popMatrix();
			}break;
		}
	}

	@Override
	public void reset() {
		mStartTime = System.currentTimeMillis();
		if(mSprite!=null&&mBackupVertex!=null)
		{
			mSprite.mVertex = mBackupVertex;
		}
	}

	@Override
	public void updateTexture(CGLTextureInfo _texture) {}
	
	public void setSprite(CGameSprite _sprite)
	{
		super.setSprite(_sprite);
		mLeft = CGLBaseLayer.convertToGLWorldLength(_sprite.mTexture.mLeft*CGLGameSceneLoader.mAssetScale/2, true);
		mTop = CGLBaseLayer.convertToGLWorldLength(_sprite.mTexture.mTop*CGLGameSceneLoader.mAssetScale/2, false);
		mBackupVertex = _sprite.mVertex;
		float _w = _sprite.mWidth/2;
		float _h =_sprite.mHeight/2;
		float _vertex[] = {
				-_w, _h,  
				-_w, -_h, 
				 _w,  _h,  
				 _w, -_h, 
		};

		ByteBuffer vbb = ByteBuffer.allocateDirect(
		// (# of coordinate values * 4 bytes per float)
				_vertex.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		mNewVertex = vbb.asFloatBuffer();
		mNewVertex.put(_vertex);
		mNewVertex.position(0);
	}

	@Override
	public CGLAnimationInfo getAnimationInfo() {
		return mAnimation;
	}

}
