/*
 * Describes one texture frame: its GL id, size, offsets, a reference count, and a direct buffer of
 * four texture coordinate pairs ready for drawing. The first constructor derives normalised
 * coordinates from a pixel frame inside a sheet. The second copies four pairs from an existing
 * buffer.
 */
package com.dornetia.beatmastersns.screen.glView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class CGLTextureInfo extends CGLBaseTexture{
	protected String mName;
	protected int mWidth;
	protected int mHeight;
	protected int mTextureID;
	protected float mRect[];
	protected FloatBuffer mTexCord;
	protected boolean mRotated;
	protected int mOriWidth;
	protected int mOriHeight;
	protected int mLeft = 0;
	protected int mTop = 0;
	private Integer mReferences = new Integer(0);
	protected boolean mDynamicLoad = false;
	protected long mLastUseTime;
	
	public CGLTextureInfo(String _name, int _f_x, int _f_y, int _f_w, int _f_h, int _tex_id,int _width,int _height,boolean _rotated)
	{
		mName =  new String(_name);
		mTextureID = _tex_id;
		mWidth = _f_w;
		mHeight = _f_h;
		mRotated = _rotated;
		mOriWidth = mWidth;
		mOriHeight = mHeight;
		// Coordinates are normalised by sheet size: a frame at x 256 in a 1024-wide sheet starts
		// at 0.25.
		float _x = (float)_f_x/_width;
		float _y = (float)_f_y/_height;
		
		if(_rotated)
		{
			float _x_r = (float)(_f_x+_f_h)/_width;
			float _y_b = (float)(_f_y+_f_w)/_height;
			mRect = new float[] {
					_x_r, _y, 
					_x_r, _y,
					_x, _y,  
					_x_r,  _y_b, 
					_x, _y_b, 
					_x, _y_b};
		}
		else
		{
			float _x_r = (float)(_f_x+_f_w)/_width;
			float _y_b = (float)(_f_y+_f_h)/_height;
			mRect =  new float[] {
					_x, _y, 
					_x, _y,
					_x, _y_b,  
					_x_r,  _y, 
					_x_r,  _y_b, 
					_x_r,  _y_b, };
		}
		ByteBuffer cbb = ByteBuffer
				.allocateDirect((mRect.length-4)* 4);
		cbb.order(ByteOrder.nativeOrder());
		mTexCord = cbb.asFloatBuffer();
		// mRect holds the four corners with the first and last repeated; copying 8 floats from
		// index 2 drops those duplicates.
		mTexCord.put(mRect,2,mRect.length-4);
		mTexCord.position(0);
	}
	
	public CGLTextureInfo(String _name, FloatBuffer _buf, int _texture_id) {
		mName =  new String(_name);
		mTextureID = _texture_id;
		mRect = new float [12];
		mRect[0] = _buf.get(0);
		mRect[1] = _buf.get(1);
		mRect[2] = _buf.get(0);
		mRect[3] = _buf.get(1);
		mRect[4] = _buf.get(2);
		mRect[5] = _buf.get(3);
		mRect[6] = _buf.get(4);
		mRect[7] = _buf.get(5);
		mRect[8] = _buf.get(6);
		mRect[9] = _buf.get(7);
		mRect[10] = _buf.get(6);
		mRect[11] = _buf.get(7);
		
		ByteBuffer cbb = ByteBuffer
				.allocateDirect((mRect.length-4)* 4);
		cbb.order(ByteOrder.nativeOrder());
		mTexCord = cbb.asFloatBuffer();
		mTexCord.put(mRect,2,mRect.length-4);
		mTexCord.position(0);
	}
	
	public void setDyamaicLoad(boolean _bool)
	{
		mDynamicLoad = _bool;
		if(_bool)
		{
			retain();
		}
	}
	
	public void retain()
	{
		synchronized (this) {
			mReferences++;
			return;
		}
		
	}
	
	public void release()
	{
		synchronized (this) {
			mReferences--;
			return;
		}
		
	}
	
	public int getReference()
	{
		return mReferences;
	}
	
}
