/*
 * Draws one textured sprite as a scene layer. The texture comes from the shared cache by name at
 * construction, or is loaded from a resource id in init. init must therefore run before draw, and
 * it also places the sprite at the layer's bounds.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class CGLImageLayer extends CGLBaseLayer{
	
	protected int mResID;
	protected CGameSprite mSprite;
	
	public CGLImageLayer(int _res_id)
	{
		mResID = _res_id;
	}
	
	public CGLImageLayer(String _path)
	{
		mSprite = new CGameSprite(CGLTextureCacheService.instance().getTexture(_path));
	}
	
	public boolean init(GL10 _gl)
	{
		mGLContext = _gl;
		if(mSprite==null)
		{
			int texture_id = CTextureLoader.loadTexture(mResID);
			CGLTextureInfo info = new CGLTextureInfo("", CGLBaseGroup.mDefaultTextureVertex,texture_id);
			mSprite = new CGameSprite(info);
		}
		mSprite.setPosition(mX, mY, mW, mH);
		return false;
	}
	
	public boolean uninit(GL10 _gl)
	{
		return false;
	}

	@Override
	public void resume(GL10 _gl) {
		mGLContext = _gl;
	}
	
	public void draw(GL10 _gl)
	{
		MatrixState.pushMatrix();
		// Moves to the layer's centre (right by half the width, down by half the height), then
		// scales the sprite by half the height and by half the width divided by mRatio.
		MatrixState.transtate(mX+mW/2, mY-mH/2, 0);
		MatrixState.scale(mW/(mRatio*2), mH/2, 1);
		mSprite.draw(_gl);
		MatrixState.popMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent _event) {
		return false;
	}
	
	public void ChangePicture(String _filename)
	{
		
	}

}
