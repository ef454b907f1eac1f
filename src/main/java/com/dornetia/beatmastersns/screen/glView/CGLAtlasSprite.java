/*
 * Draws a text string with per-character sprites from a texture atlas, centred horizontally on
 * mLeft. drawString maps each byte of the string to a character sprite by its offset from the
 * atlas's first character, skipping bytes out of range. It queues those sprites in mPlayList under
 * the same lock that draw holds while iterating. draw translates to the first character, draws
 * each queued sprite with the batch layer, then draws the batch layer once.
 */
package com.dornetia.beatmastersns.screen.glView;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class CGLAtlasSprite extends CGameSprite
{
	protected CGLTextureAtlasInfo mAtlasInfo;
	
	protected ArrayList<CGameSprite> mPlayList;
	protected String mContent;	
	protected float mCharWidth, mCharHeight;

	protected CGLBatchLayer mBatchLayer;
	
	public CGLAtlasSprite(CGLTextureAtlasInfo _info)
	{
		mBatchLayer = new CGLBatchLayer();
		mPlayList = new ArrayList<CGameSprite>();
		mAtlasInfo = _info;
		
		mCharWidth = mAtlasInfo.mCharWidth;
		mCharHeight = mAtlasInfo.mCharHeight;
	}
		
	public void setPosition( float _x, float _y, float _w, float _h)
	{
		mLeft = _x;
		mTop = _y - mCharHeight/2;
		
		mWidth = _w;
		mHeight = _h;
	}
	
	public void drawString(String _string)
	{
		// An unchanged string returns early, so character animations keep running instead of being
		// reset.
		if(mContent != null && mContent.compareTo(_string) == 0)
		{
			return;
		}
	
		synchronized (mPlayList) 
		{
			mPlayList.clear();
		
			mContent = _string;
		
			byte[] bytes = mContent.getBytes();
		
			for(byte a : bytes)
			{
			
				// If the atlas characters start at '0', the byte for '7' gives index 7.
				int index = a - mAtlasInfo.mCharactors.charAt(0);
				if( index >= 0 && index < mAtlasInfo.mCharactorSprite.length)
				{
					ArrayList<CGameAnimation> animation_list = mAtlasInfo.mCharactorSprite[index].mAnimationList;
				
					for (CGameAnimation ani : animation_list)
					{
						ani.reset();
					}
				
					mAtlasInfo.mCharactorSprite[index].useBatchMode(mBatchLayer);
					// Entries are the atlas's shared sprites, so a repeated character adds the
					// same object more than once.
					mPlayList.add(mAtlasInfo.mCharactorSprite[index]);
				
					mAtlasInfo.mCharactorSprite[index].setVisiable(true);
				}
			}
		}
	}
	
	public void draw(GL10 _gl)
	{
		if( mVisiable)
		{
			mBatchLayer.clear();//for each exist sprite
			
			MatrixState.pushMatrix();
			
			// The start is shifted left by half the string width, then right by half a character;
			// 3 characters of width 10 with mLeft 50 start at 40, giving centres 40, 50 and 60.
			MatrixState.transtate( mLeft - mPlayList.size() * mCharWidth/2 + mCharWidth/2, mTop, 0 );
			
			float x_offset = 0;
			
			synchronized (mPlayList) {	
				for (CGameSprite sprite : mPlayList) 
				{
					// Translations accumulate, so each character sits one sprite width after the
					// previous one.
					MatrixState.transtate( x_offset, 0, 0 );
				
					sprite.draw(_gl);
				
					// The batch layer ends up with the alpha of the last sprite drawn.
					mBatchLayer.mAlpha = sprite.mAlpha;
					x_offset = sprite.mWidth;
				}
			}
			
			MatrixState.popMatrix();
			mBatchLayer.draw(_gl);
		}
	}
	
	public boolean animation(CGameAnimation 	_animation)
	{
		for(int index = 0; index < mAtlasInfo.mCharactorSprite.length; index++)
		{
			// Each character sprite gets its own copy of the animation.
			mAtlasInfo.mCharactorSprite[index].animation( new CGameAnimation(_animation));
		}
		
		return true;
	}
	
	public boolean setVisiable(boolean _visiable)
	{
		super.setVisiable(_visiable);
		// Hiding affects only this sprite and leaves the character sprites' visibility unchanged;
		// both branches return true.
		if( _visiable)
		{
			for(int index = 0; index < mAtlasInfo.mCharactorSprite.length; index++)
			{
				mAtlasInfo.mCharactorSprite[index].setVisiable(_visiable);
			}
			
			return true;
		}
		
		else
		{
			
			return true;
		}
	}
}
