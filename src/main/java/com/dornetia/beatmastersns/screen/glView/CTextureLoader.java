/*
 * Turns bitmaps into GL textures. A bitmap is decoded either from an Android resource id, which
 * needs mContext set, or from a file resource stream. It is then uploaded with linear filtering
 * and edge clamping, and the bitmap is recycled. Each loader returns the new texture name, or 0
 * when decoding fails. Calls must run on the thread that owns the current GL context.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.model.CDataManager;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class CTextureLoader {
	public static GL10 mGLContext;
	public static Context mContext;
	
	public static int loadTexture( int res_id ) {
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), res_id);	
		// A failed decode returns 0, which glGenTextures never hands out as a texture name.
		if (bitmap != null) {
			return loadTextureInternal( bitmap );
		}
		return 0;
	}

	public static int loadTexture( CFileResource _file, Rect _rect) {
		Log.v("opengl", "load texture:" + _file.mPath);
		// The stream is closed after decoding; a close failure is only printed.
		InputStream inputStream = CDataManager.mFileService.getInputStreamFromPath(_file);
		Bitmap bitmap = null;
		if (inputStream != null) {
			bitmap = BitmapFactory.decodeStream(inputStream);
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (bitmap != null) {
			// The optional rect receives the bitmap size in right and bottom; left and top are not
			// touched.
			if (_rect != null) {
				_rect.right = bitmap.getWidth();
				_rect.bottom = bitmap.getHeight();
			}
			return loadTextureInternal( bitmap );
		}
		return 0;
	}
	
	private static int loadTextureInternal( Bitmap _in ) {
		//生成纹理ID  
        int[] textures = new int[1];  

		GLES20.glGenTextures
        (
        		1,          //产生的纹理id的数量  
        		textures,   //纹理id的数组  
        		0           //偏移量  
        );   
        // Leaves the new texture bound, so the parameter and upload calls below apply to it.
        CGLBaseLayer.checkGlError("load textures");
    	
    	//绑定纹理ID  
    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);  
       
        //设置缩小过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色  
    	GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);  
        //设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色  
    	GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);   
        //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合  
    	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合  
    	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        //根据以上指定的参数，生成一个2D纹理  
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, _in, 0);
        CGLBaseLayer.checkGlError("load textures");
        
        //最后没用了就回收
        while (!_in.isRecycled()) {
        	// texImage2D has copied the pixels, so the bitmap is recycled; it cannot be used after
        	// this method.
        	_in.recycle();  
        }
        
        return textures[0];
	}
}
