/*
 * Abstract base for layers rendered by CGLBaseGroup. The group sets the parent and the GL-world
 * rectangle, and its renderer calls init, draw, resume and uninit on the GL thread. Static helpers
 * convert screen pixels into the orthographic world the group uses, whose origin is the screen
 * centre.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public abstract class CGLBaseLayer
{
	protected boolean				mVisible = true;
	protected GL10					mGLContext;
	protected CGLBaseGroup 			mGroup;
	protected int					mID; 
	protected HashMap<CGameSprite, IGLTouchCallBack> mTouchCallbackList = new HashMap<CGameSprite, IGLTouchCallBack>();
	public float					mX  = 0;
	public float					mY  = 0;
	protected float					mW = 1;
	protected float					mH = 1;
	protected float        			mRatio;
	public ViewGroup.MarginLayoutParams		mLayout;
	protected static int muMMatrixHandle;
	protected static int maCameraHandle;
	protected static int maNormalHandle;
	
	protected int					mZorder;
	public boolean setParentGroup( CGLBaseGroup _group )
	{
		mGroup = _group;
		
		return true;
	}
	public void setLayout( float _x,float _y,float _w, float _h, float _ratio )
	{
		mX = _x;
		mY = _y;
		mW = _w;
		mH = _h;
		mRatio = _ratio;
		Log.v("msg","mRatio:"+mRatio);
	}
	public int getID()
	{
		return mID;
	}
	public void setID( int _id )
	{
		mID = _id;
	}
	/**
	 * Throws on the first pending error, so the loop runs at most once.
	 */
	public static void checkGlError(String op) 
	{
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) 
		{
			Log.e("msg", op + ": glError " + error);
			throw new RuntimeException(op + ": glError " + error);
		}
	}
	public abstract boolean init( GL10 _context );
	public abstract boolean uninit( GL10 _context);
	public abstract void draw( GL10 _context );
	public abstract void resume( GL10 _context );
	/**
	 * Ends with width _params[3] and height _params[4]; the constructor values [1] and [2] are
	 * overwritten, and [0] is not read.
	 */
	public boolean setLayout( int[] _params )
	{
		mLayout = new ViewGroup.MarginLayoutParams( _params[1],_params[2]);
		mLayout.width = _params[3];
		mLayout.height = _params[4];
		return true;
	}
	/**
	 * OpenGl坐标系，屏幕中心为原点
	 * X轴方向，屏幕右侧为正方向；Y轴方向，屏幕上方为正方向
	 */
	public static float convertToGLWorld( float _pos, boolean _is_x )
	{
		float result = 0;
		// x maps 0..screen width onto -ratio..ratio, and y maps 0..screen height onto 1..-1. For
		// example, half the width gives x 0, and y 0 gives 1.
		if(_is_x)
			result = _pos*2*BeatMasterSNSApp.mRatio/BeatMasterSNSApp.mScreenWidth - BeatMasterSNSApp.mRatio;
		else
			result = 1.0f-2*_pos/BeatMasterSNSApp.mScreenHeight ;
		return result;
	}
	/**
	 * OpenGl坐标系，屏幕中心为原点
	 * X轴方向，屏幕右侧为正方向；Y轴方向，屏幕上方为正方向
	 */
	public static float convertToGLWorldLength( float dpPos, boolean _is_x )
	{
		float deltPos = 0.f;
		// Shifting by half the screen cancels the offset in convertToGLWorld, leaving
		// len*2*ratio/width for x and 2*len/height for y. For example, 480 px on a 1920 px height
		// gives 0.5.
		if(_is_x)
			deltPos = dpPos +BeatMasterSNSApp.mScreenWidth/2;
		else
			deltPos = BeatMasterSNSApp.mScreenHeight/2  - dpPos;
		return CGLBaseLayer.convertToGLWorld(deltPos, _is_x);
	}
	/**
	 * One callback per sprite; registering the same sprite again replaces the earlier callback.
	 */
	public void registerTouchCallback( CGameSprite _sprite, IGLTouchCallBack _callback )
	{
		mTouchCallbackList.put( _sprite, _callback );
	}
	/**
	 * By default touches are ignored; CGLBaseGroup passes every event here without checking the
	 * result.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		return false;
	}
	public void setVisible( boolean _visible )
	{
		mVisible = _visible;
	}
}
