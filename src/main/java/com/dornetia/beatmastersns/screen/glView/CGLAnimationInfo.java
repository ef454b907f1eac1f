/*
 * Builds animation descriptions from a plist Dict, picking the subclass by the "type" string:
 * "frame" for texture-frame sequences, "fade" for alpha fades and "moving" for position moves. It
 * returns null for a null dict, a missing type, a frame entry without format or order, any frame
 * texture the cache can't supply, or any other type. The class also holds the duration, size and
 * type fields its subclasses share, plus the type constants that CGLAnimationPlayer.createPlayer
 * switches on.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.util.Log;

import com.longevitysoft.android.xml.plist.domain.Dict;

public class CGLAnimationInfo extends CGLBaseTexture
{
	public static final int SPRITE_ANIMATION_FRAME = 1;
	public static final int SPRITE_ANIMATION_MOVE  = 2;
	public static final int SPRITE_ANIMATION_FADE  = 3;
	public static final int SPRITE_ANIMATION_ZOOM  = 4;
	
	protected int mDuration;
	protected int mHeight;
	protected int mWidth;
	
	protected int mAnimationType;
	

	public CGLAnimationInfo()
	{
		
	}

	public static CGLAnimationInfo loadAnimation(String _key, Dict _dict, boolean _persistence)
	{
		if( _dict == null)
		{
			return null;
		}
		CGLAnimationInfo result = null;
		String type = _dict.getConfiguration("type").getValue();
		
		if(type == null)
		{
			return null;
		}
		
		if( type.compareTo("frame")== 0)
		{
			
			CGLTextureCacheService service = CGLTextureCacheService.instance();

			String sFormat = _dict.getConfiguration("format").getValue();
			int count = _dict.getConfigurationInteger("count").getValue();
			String sOrder = _dict.getConfiguration("order").getValue();
			
			if(sFormat == null || sOrder == null )
			{
				return  null;
			}
	
			CGLFrameAnimationInfo sub_result = new CGLFrameAnimationInfo();
			result = sub_result;
			
			sub_result.mWidth = _dict.getConfigurationInteger("width").getValue();
			sub_result.mHeight = _dict.getConfigurationInteger("height").getValue();
			sub_result.mDuration = _dict.getConfigurationInteger("duration").getValue();
			
			// Frames are numbered from 1 through count inclusive, each file name made with
			// String.format; a format such as "fx%d.png" with count 3 asks the cache for fx1.png,
			// fx2.png and fx3.png.
			for(int i =1 ; i<= count; i++)
			{
				String filename = String.format(sFormat, i);
				CGLTextureInfo texture = service.getTexture(filename);
				
			
				// One missing texture drops the whole animation, discarding frames already added.
				if(texture == null)
				{
					return null;
				}
				
				
				sub_result.addFame(texture);
			}
			
			sub_result.setOrder(sOrder);
			// The sub-loop keys are optional: if reading them throws, the trace is printed and the
			// frame animation is still returned, only without a sub order.
			try{
			int start_order = _dict.getConfigurationInteger("sub_start_order").getValue();
			int end_order = _dict.getConfigurationInteger("sub_end_order").getValue();
			
			sub_result.setSubOrder(start_order, end_order);
			
			
			} catch (Exception e)
			{
				e.printStackTrace();
			}
	
		}
		else if(type.compareTo("fade") == 0)
		{
			CGLFadingAnimationInfo sub_result = new CGLFadingAnimationInfo();
			result = sub_result;
			
			int duration = _dict.getConfigurationInteger("duration").getValue();
			// Alpha values are parsed as floats; a malformed value throws NumberFormatException
			// out of this method.
			float start =  Float.parseFloat(_dict.getConfiguration("start").getValue());
			float end =  Float.parseFloat(_dict.getConfiguration("end").getValue());
			
			sub_result.setDuration(duration);
			sub_result.setSrcAlpha(start);
			sub_result.setDstAlpha(end);
		}
		else if(type.compareTo("moving")==0)
		{
			
			CGLMovingAnimationInfo sub_result = new CGLMovingAnimationInfo();
			result = sub_result;
			
			// Start and end are "x,y" strings in asset units.
			String[] sStart= _dict.getConfiguration("start").getValue().split(",");
			String[] sEnd = _dict.getConfiguration("end").getValue().split(",");
			
			int duration = _dict.getConfigurationInteger("duration").getValue();
			
			float s_x = Float.parseFloat(sStart[0]);
			float s_y = Float.parseFloat(sStart[1]);
			
			float d_x = Float.parseFloat(sEnd[0]);
			float d_y = Float.parseFloat(sEnd[1]);
			
			
			// x is scaled and then shifted by the scene offset, while y is only scaled; with
			// mAssetScale 2 and mOffset 10, an x of 100 becomes 190 before conversion to GL world
			// space.
			s_x = CGLBaseLayer.convertToGLWorld(CGLGameSceneLoader.mAssetScale * s_x - CGLGameSceneLoader.mOffset, true);
			d_x = CGLBaseLayer.convertToGLWorld(CGLGameSceneLoader.mAssetScale * d_x - CGLGameSceneLoader.mOffset, true);
			s_y = CGLBaseLayer.convertToGLWorld(CGLGameSceneLoader.mAssetScale * s_y, false);
			d_y = CGLBaseLayer.convertToGLWorld(CGLGameSceneLoader.mAssetScale * d_y, false);
			
			
			sub_result.setStartPoistion(s_x, s_y);
			sub_result.setDstPosition(d_x, d_y);
			sub_result.setDuration(duration);
			
		}
		else
		{
			Log.w("scene", "only frame animation support this time");
			return null;
		}
		return result;
	}
			
	public void setDuration(int _duration)
	{
		mDuration = _duration;
	}
}
