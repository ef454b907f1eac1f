/*
 * Draws one textured quad with OpenGL ES 2.0. It either draws the quad itself with the shared
 * shader program or hands its transformed rectangle to a batch layer. setPosition must run before
 * draw, because draw reads the vertex buffers it fills. A texture given only as a file resource is
 * fetched from CGLTextureCacheService on the first draw that succeeds. Attached animations wrap
 * every draw through draw_pre and draw_after and may swap mTexture or mVertex. Touch tests use mX,
 * mY, mW and mH, which draw refreshes only while the sprite is touchable, so a touch can only
 * match after a draw.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.dornetia.beatmastersns.common.CFileResource;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class CGameSprite {
	protected CGLTextureInfo mTexture;
	protected int mDefaultTextureHandle;
	protected int mBackGroundTextureHandle;
	protected int mUseBackgroundHandle;
	
	protected CFileResource mFileResource;
	
	protected int mProgram;
	protected int muMVPMatrixHandle;
	protected int maPositionHandle;
	public int mBackGroundTextureCordHandle;
	protected int maTexCoorHandle;
	protected int mTexAlphaHandle;

	protected float mWidth;
	protected float mHeight;
	protected float mLeft; // original left
	protected float mTop;
	protected float mX; // after matrix
	protected float mY;
	protected float mW;
	protected float mH;
	
	protected ArrayList<CGameAnimation> mAnimationList = new ArrayList<CGameAnimation>();
	public static Context mContext;
	
	protected FloatBuffer mTextureVertex;
	protected FloatBuffer mVertex;
	protected FloatBuffer mRelativeVertex;
	
	protected boolean mCanTouch;
	protected IGLTouchCallBack mGLCallBack;
	protected boolean mVisiable = true;
	protected float mAlpha = 1.0f;
	
	protected boolean mUseBatchMode = false;
	/**
	 * Six x,y pairs of the quad in world coordinates, filled by draw in batch mode and read
	 * through the sprite reference passed to mBatchLayer.
	 */
	protected float[] mBatchRect = new float[12];
	protected CGLBatchLayer mBatchLayer;
	
	protected boolean mUseRelativePostion = false;

	public CGameSprite( CFileResource _file) {
		mFileResource = _file;
		checkShader();
	}

	public CGameSprite(CGLTextureInfo _info) {
		mTexture = _info;
		checkShader();
	}
	
	public CGameSprite(int _texture_id, Rect _rect) {
		mTexture = new CGLTextureInfo("", 0, 0, _rect.right, _rect.bottom,
				_texture_id, _rect.right, _rect.bottom, false);
		checkShader();
	}
	
	public CGameSprite() {
		checkShader();
	}
	/**
	 * Copies the shared program and attribute handles from CGLBaseGroup statics; draw calls it
	 * again after a lazy texture load so the handles match the values set by then.
	 */
	private void checkShader() {
		mProgram = CGLBaseGroup.mProgram;
		muMVPMatrixHandle = CGLBaseGroup.muMVPMatrixHandle;
		maPositionHandle = CGLBaseGroup.maPositionHandle;
		maTexCoorHandle = CGLBaseGroup.maTexCoorHandle;
		mTexAlphaHandle = CGLBaseGroup.mTexAlphaHandle;
	}

	public void setPositionInt(int _x, int _y, int _w, int _h) {
		Log.v("opengl", "texture with position:" + _x + "," + _y + "," + _w + ","
				+ _h);
		
		// Converts screen pixels to GL world values; the y position and the height use the
		// vertical axis (flag false).
		float x = CGLBaseLayer.convertToGLWorld(_x, true);
		float y = CGLBaseLayer.convertToGLWorld(_y, false);
		float w = CGLBaseLayer.convertToGLWorldLength(_w, true);
		float h = CGLBaseLayer.convertToGLWorldLength(_h, false);
		
		setPosition(x, y, w, h);
	}

	public void setPosition(float _x, float _y, float _w, float _h) {
		Log.v("opengl", "texture with position:" + _x + "," + _y + "," + _w + ","
				+ _h);
		mWidth = _w;
		mHeight = _h;
		mLeft = _x;
		mTop = _y;

		float left = _x;
		float top = _y;
		float right = _x + _w;
		// World y grows upward, so the bottom edge is top minus height; for example, top 0.5 and
		// height 0.2 give bottom 0.3.
		float bottom = _y - _h;
		// The same four corners centred on the origin, in the same order: top-left, bottom-left,
		// top-right, bottom-right, which is the order GL_TRIANGLE_STRIP needs.
		float[] relative_vertices = { -_w / 2, _h / 2, -_w / 2, -_h / 2, _w / 2, _h / 2,
				_w / 2, -_h / 2 };
		
		float[] vertices = { left, top, left, bottom, right, top, right,
				bottom };

		// Both buffers are allocated once at 8 floats times 4 bytes, direct and in native order so
		// GL can read them. Later calls clear them and overwrite the contents in place.
		if (mVertex == null) {
			// 顶点坐标数据的初始化================begin============================
			ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
			vbb.order(ByteOrder.nativeOrder());// 设置字节顺序
			mVertex = vbb.asFloatBuffer();// 转换为Float型缓冲
			
			ByteBuffer rvbb = ByteBuffer.allocateDirect(vertices.length * 4);
			rvbb.order(ByteOrder.nativeOrder());// 设置字节顺序
			mRelativeVertex = rvbb.asFloatBuffer();// 转换为Float型缓冲
		} else {
			((Buffer) mVertex).clear();
			((Buffer) mRelativeVertex).clear();
		}
		
		// put moves the position to 8, so the position is reset to 0 or GL would read past the
		// data.
		mVertex.put(vertices);// 向缓冲区中放入顶点坐标数据
		((Buffer) mVertex).position(0);// 设置缓冲区起始位置
		
		mRelativeVertex.put(relative_vertices);// 向缓冲区中放入顶点坐标数据
		((Buffer) mRelativeVertex).position(0);// 设置缓冲区起始位置

		// 顶点坐标数据的初始化================end============================
	}
	
	public void draw(GL10 _gl) {
		if (!mVisiable) {
			return;
		}

		// draw_pre runs before the texture check so an animation can set this frame's texture or
		// vertices.
		for (CGameAnimation _animation : mAnimationList) {
			_animation.draw_pre();
		}
		
		// If the cache has no texture yet, the method returns before draw_after, and the next draw
		// tries again.
		if (mTexture == null && mFileResource != null) {
			mTexture = CGLTextureCacheService.instance().getTexture(mFileResource, true);
			if (mTexture == null) {
				return;
			}

			checkShader();
			
			for (CGameAnimation _animation : mAnimationList) {
				_animation.setTexture(mTexture);
			}
		}
		
		if (mTexture == null) {
			return;
		}

		if (!mUseBatchMode){
			// 将最终变换矩阵传入渲染管线
			float[] matrix = MatrixState.getFinalMatrix();
			if (mCanTouch) {
				// The touch rectangle is recomputed from the model matrix only for touchable
				// sprites.
				getXYWH(MatrixState.getMMatrix());
			}
			
			GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, matrix, 0);
			CGLBaseLayer.checkGlError("glVertexAttribPointer matrix");
			GLES20.glUniform1f(mTexAlphaHandle, mAlpha);
			CGLBaseLayer.checkGlError("glVertexAttribPointer alpha");
			
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			CGLBaseLayer.checkGlError("glVertexAttribPointer active texture");
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture.mTextureID);
			CGLBaseLayer.checkGlError("glVertexAttribPointer bind texture");
			
			// With relative positioning the quad is centred on the model matrix origin instead of
			// placed at mLeft and mTop.
			GLES20.glVertexAttribPointer(maPositionHandle, 2, GLES20.GL_FLOAT,
					false, 2*4, mUseRelativePostion? mRelativeVertex : mVertex);
			CGLBaseLayer.checkGlError("glVertexAttribPointer vertex");
			
			GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT,
					false, 2*4, mTexture.mTexCord);
			
			GLES20.glEnableVertexAttribArray(maPositionHandle);
			GLES20.glEnableVertexAttribArray(maTexCoorHandle);
	
			// Four strip vertices form two triangles that cover the quad.
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
			CGLBaseLayer.checkGlError("glVertexAttribPointer vertex");
		}
		else {
			float[] _matrix = MatrixState.getMMatrix();
			// Only the scale terms [0] and [5] and the translation terms [12] and [13] are
			// applied. For example, mLeft -0.5 with scale 2 and translation 0.1 gives mX = -0.9.
			mX = mLeft * _matrix[0] + _matrix[12];
			mY = mTop * _matrix[5] + _matrix[13];
			mW = mWidth * _matrix[0];
			mH = mHeight * _matrix[5];
			mBatchRect[0] = mX;
			mBatchRect[1] = mY;
			mBatchRect[2] = mX;
			mBatchRect[3] = mY;
			mBatchRect[4] = mX;
			// The strip order is top-left twice, bottom-left, top-right, then bottom-right twice.
			mBatchRect[5] = mY - mH;
			mBatchRect[6] = mX + mW;
			mBatchRect[7] = mY;
			mBatchRect[8] = mX + mW;
			mBatchRect[9] = mY - mH;
			mBatchRect[10] = mX + mW;
			mBatchRect[11] = mY - mH;

			mBatchLayer.addSprite(this);
			
		}

		for (CGameAnimation _animation : mAnimationList) {
			_animation.draw_after();
		}
	}

	/**
	 * Binds and resets the animation before adding it. Nothing checks for duplicates, so the same
	 * animation added twice runs twice per draw.
	 */
	public boolean animation(CGameAnimation _animation) {
		_animation.setSprite(this);
		_animation.reset();
		mAnimationList.add(_animation);
		return true;
	} 
	public boolean setVisiable( boolean _visiable){
		// Showing the sprite restarts every animation and restores full opacity; hiding it leaves
		// both as they are.
		if (_visiable) {
			for (CGameAnimation _animation : mAnimationList) {
				_animation.reset();
			}
			mAlpha = 1f;
		}
		
		mVisiable = _visiable;
		return true;
	}
	
	/**
	 * Releases only the texture; the vertex buffers stay allocated.
	 */
	public boolean release() {
		if (mTexture != null) {
			mTexture.release();
		}
		return true;
	}
	
	public void setCallBack( IGLTouchCallBack _touchCallBack){
		mGLCallBack = _touchCallBack;
	}
	
	public void getXYWH( float[] _matrix){
		mX = mLeft * _matrix[0] + _matrix[12];
		mY = mTop * _matrix[5] + _matrix[13];
		mW = mWidth * _matrix[0];
		mH = mHeight * _matrix[5];
	}
	public boolean isTouched( float _x, float _y){
		if (!mCanTouch) {
			return false;
		}
		// Bounds are strict and y decreases downward. With mX 0, mW 1, mY 1 and mH 1, the point
		// (0.5, 0.5) hits but (0, 0.5) on the edge does not.
		if (_x > mX && _x < mX + mW && _y < mY && _y > mY - mH){
			return true;
		}
		
		return false;
	}

	public void setTouchable(boolean _touch_able) {
		mCanTouch = _touch_able;
	}

	public boolean onTouchEvent(float _x, float _y, int _position) {
		if (isTouched(_x, _y) && mGLCallBack != null) {
			// The texture name is passed as the control name, so mTexture must be set once the
			// sprite is touched.
			return mGLCallBack.doCallBack(_position, mTexture.mName);
		}
		return false;
	}
	
	public void setAlpha(float _alpha){
		mAlpha = _alpha;
	}

	public void useBatchMode(CGLBatchLayer _layer) {
		
		if (_layer != null) {
			mUseBatchMode = true;
			mBatchLayer = _layer;
		}
		else {
			// Passing null turns batching off but keeps the previous mBatchLayer reference.
			mUseBatchMode = false;
		}
	}
	
	protected void useRelativePosition(boolean _relative) {
		if (mUseRelativePostion != _relative) {
			mUseRelativePostion = _relative;
		}
	}
	
}
