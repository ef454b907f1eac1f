/*
 * Splits one cached texture into equal-width character cells and builds one sprite per character
 * of the given string, in string order. The base texture must already be in the texture cache,
 * because its coordinates, rotation flag and original size drive every cell.
 */
package com.dornetia.beatmastersns.screen.glView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class CGLTextureAtlasInfo extends CGLBaseTexture{
	protected ArrayList<CGameSprite> mSpriteList = new ArrayList<CGameSprite>();
	protected CGLTextureInfo mBaseTextureInfo;
	protected CGameSprite mCharactorSprite[];
	protected String mCharactors;
	protected float mCharWidth;
	protected float mCharHeight;
	
	public CGLTextureAtlasInfo(String _texture_name,String _charactors)
	{
		mCharactors = _charactors;
		int char_count = _charactors.length();
		mCharactorSprite = new CGameSprite[char_count];
		mBaseTextureInfo = CGLTextureCacheService.instance().getTexture(_texture_name);
		float width;
		float base_off;
		// A rotated frame lies turned in the sheet, so its strip runs along the second component
		// of each coordinate pair; an unrotated frame runs along the first.
		if(mBaseTextureInfo.mRotated)
		{
			width = mBaseTextureInfo.mTexCord.get(5)-mBaseTextureInfo.mTexCord.get(1);
			base_off = mBaseTextureInfo.mTexCord.get(1);
		}
		else
		{
			width = mBaseTextureInfo.mTexCord.get(4)-mBaseTextureInfo.mTexCord.get(0);
			base_off = mBaseTextureInfo.mTexCord.get(0);
		}
		// Example: a strip from 0.2 to 0.6 with a 10-character string gives cells 0.04 wide, so
		// character 3 covers 0.32 to 0.36.
		float char_width = width/char_count;
		mCharWidth = CGLBaseLayer.convertToGLWorldLength(mBaseTextureInfo.mOriWidth/char_count*CGLGameSceneLoader.mAssetScale, true);
		mCharHeight = CGLBaseLayer.convertToGLWorldLength(mBaseTextureInfo.mOriHeight*CGLGameSceneLoader.mAssetScale, false);
		for(int i = 0 ; i < char_count ;i++)
		{
			ByteBuffer cbb = ByteBuffer
					.allocateDirect(12* 4);
			cbb.order(ByteOrder.nativeOrder());
			FloatBuffer buf = cbb.asFloatBuffer();
			if(mBaseTextureInfo.mRotated)
			{
				buf.put(mBaseTextureInfo.mTexCord.get(0));
				buf.put(i*char_width+base_off);
				buf.put(mBaseTextureInfo.mTexCord.get(2));
				buf.put(i*char_width+base_off);
				buf.put(mBaseTextureInfo.mTexCord.get(4));
				buf.put((i+1)*char_width+base_off);
				buf.put(mBaseTextureInfo.mTexCord.get(6));
				buf.put((i+1)*char_width+base_off);
			}
			else
			{
				buf.put(i*char_width+base_off);
				buf.put(mBaseTextureInfo.mTexCord.get(1));
				buf.put(i*char_width+base_off);
				buf.put(mBaseTextureInfo.mTexCord.get(3));
				buf.put((i+1)*char_width+base_off);
				buf.put(mBaseTextureInfo.mTexCord.get(5));
				buf.put((i+1)*char_width+base_off);
				buf.put(mBaseTextureInfo.mTexCord.get(7));
				
			}
			buf.position(0);
			CGLTextureInfo info = new CGLTextureInfo(_texture_name,buf,mBaseTextureInfo.mTextureID);
			mCharactorSprite[i] = new CGameSprite(info);
			// Each character sprite is centred on the origin and sized to one cell in world units.
			mCharactorSprite[i].setPosition(-mCharWidth/2, mCharHeight/2, mCharWidth, mCharHeight);
		}
	}
}
