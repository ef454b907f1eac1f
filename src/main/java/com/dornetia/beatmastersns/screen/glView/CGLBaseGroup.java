/*
 * Hosts an OpenGL ES 2.0 surface that renders a stack of CGLBaseLayer objects into a reduced,
 * fixed-size buffer stretched over the full screen. Calls on the UI side, such as addLayer,
 * removeLayer and setStatus, only change the layer lists and the mStatus code. On every frame,
 * MyRenderer.onDrawFrame reads mStatus on the GL thread and does the matching GL work:
 * initialising, drawing or uninitialising layers, pausing or reloading the texture cache, and
 * posting messages to the view group. onSurfaceCreated compiles the shared shader into static
 * handles and re-attaches the game layer after a context is recreated.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.CBaseViewGroup;
import com.dornetia.beatmastersns.screen.CPopularizeGroup;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CGLBaseGroup extends CGLFixedSurfaceView
{
	/**
	 * Command code for the render thread. INIT, UNINIT, SUPPEND, PRE_RESUME and RESUME each move
	 * to another status after one frame; the other codes persist until something sets a new one.
	 */
	protected int                   mStatus;
	public static final int         GL_STATUS_NONE       = 0;
	public static final int         GL_STATUS_DRAWING    = 1;
	public static final int         GL_STATUS_INIT       = 2;
	public static final int         GL_STATUS_UNINIT     = 3;
	public static final int         GL_STATUS_SUPPEND    = 4;
	public static final int         GL_STATUS_RESUME     = 5;
	public static final int         GL_STATUS_CLEAN      = 6;
	public static final int         GL_STATUS_PAUSE      = 9;
	public static final int         GL_STATUS_AFTER_RESUME      = 7;
	public static final int         GL_STATUS_PRE_RESUME      = 8;
	/**
	 * From here on the constants are compared against CGLBaseLayer.getID() rather than mStatus;
	 * backupLayer, for example, looks for the background and rhythm background IDs.
	 */
	public static final int         GL_BACKGROUND_ID       = 0;
	public static final int         GL_NAVIGATOR_ID        = 1;
	public static final int         GL_SINGLE_CHARSET      = 2;
	public static final int         GL_ADD_LAYER           = 1;
	public static final int         GL_REMOVE_LAYER        = 2;
	public static final int         GL_LOBBY_PLAYER        = 3;
	public static final int         GL_BACKGROUND_RYTHEM_ID= 4;
	public static final int         GL_CHARSET_LAYER_ID= 5;
	public static final int         GL_GAMEENGINE_LAYER_ID = 6;
	
	/**
	 * Last GL10 handed to a renderer callback. destroy passes it to uninit, and isGLInitialized
	 * treats a non-null value as ready.
	 */
	private GL10                    mGLContext;
	/**
	 * Divisor from screen pixels to surface buffer pixels. Because it is static, the most recently
	 * constructed group sets it for all instances.
	 */
	public static float             mScale;
	private MyRenderer              mRenderer;
	/**
	 * Layers in draw order, drawn first to last with depth testing off.
	 */
	private Vector<CGLBaseLayer>    mLayerList    = new Vector<CGLBaseLayer>();
	/**
	 * Layers queued for a GL_STATUS_INIT frame, which initialises them on the GL thread and moves
	 * them into mLayerList.
	 */
	private Vector<CGLBaseLayer>    mNewLayerList = new Vector<CGLBaseLayer>();
	/**
	 * Holds the layers taken out by backupLayer until restoreLayer puts them back.
	 */
	private Vector<CGLBaseLayer>	mBackupList = new Vector<CGLBaseLayer>();
	protected ArrayList<CFileResource>  mResourceList = new ArrayList<CFileResource>();
	/**
	 * Layers taken out by removeLayer; the next GL_STATUS_UNINIT frame releases them, so uninit
	 * runs on the GL thread.
	 */
	protected Vector<CGLBaseLayer>  mDeletedLayerList = new Vector<CGLBaseLayer>();
	protected boolean				mResourceReloaded = false;
	protected boolean				mBNeedResume = false;
	protected boolean               mTouchAble = true;
	int								count = 0;
	
	/**
	 * Surface buffer size in pixels: the screen size divided by mScale, with the width rounded up
	 * to a multiple of 4.
	 */
	public static int				mWidth;
	public static int				mHeight;
	/**
	 * Width over height of the buffer. The orthographic projection spans -mRatio..mRatio
	 * horizontally and -1..1 vertically.
	 */
	private float					mRatio;
	
	protected CBaseViewGroup        mViewGroup;
	
	/**
	 * Passes texture coordinates through and forwards the vAlpha uniform to the fragment stage as
	 * tAlpha.
	 */
	private static final String mVertexShader = "uniform mat4 uMVPMatrix;\n" 
			+ "attribute vec4 aPosition;\n" 
			+ "attribute vec2 aTextureCoord;\n" 
			+ "uniform float vAlpha;\n"
			+ "varying float tAlpha;\n"
			+ "varying vec2 vTextureCoord;\n" 
			+ "void main() {\n" + "  gl_Position = uMVPMatrix * aPosition;\n"
			+ "  vTextureCoord = aTextureCoord;\n" + " tAlpha = vAlpha;\n" 
			+ "}\n";
	/**
	 * Multiplies every channel of the texel, alpha included, by tAlpha. This gives premultiplied
	 * output, which suits the GL_ONE, GL_ONE_MINUS_SRC_ALPHA blend function set in
	 * onSurfaceCreated.
	 */
	private static final String mFragmentShader = "precision mediump float;\n" 
			+ "varying vec2 vTextureCoord;\n"
			+ "varying float tAlpha;\n"
			+ "uniform sampler2D sTexture;\n" 
			+ "void main()\n" + "{\n" 
			+ "  gl_FragColor = texture2D(sTexture, vTextureCoord)*tAlpha;\n" 
			+ "}\n";
    /**
     * Program and attribute/uniform locations filled by loadShader on the GL thread. They are
     * static so layers can bind them directly, and they are valid only for the current context.
     */
    public static int            mProgram;
    public static int            mTexAlphaHandle;
    public static int            maPositionHandle;
    public static int            muMVPMatrixHandle;
    public static int            maTexCoorHandle;
    public static FloatBuffer       mDefaultTextureVertex;
    protected static int            mDefaultTextureHandle;
    protected static int			mBackGroundTextureHandle;
    protected static int			mBackGroundTextureCordHandle;
    protected static int 			mUseBackgroundHandle;
	private TextView mFPSLabel;
	protected int mFPS;
	protected int mTotalCPUTime;
    public CGLBaseGroup(Context _context, CBaseViewGroup _view_group)
    {
        super(_context);
        mViewGroup = _view_group;
        CTextureLoader.mContext = _context;
		mLayerList = new Vector<CGLBaseLayer>();
        // GLSurfaceView requires the client version to be set before setRenderer.
        this.setEGLContextClientVersion(2);
        mRenderer = new MyRenderer();
        this.setRenderer(mRenderer);
        this.setRenderMode(RENDERMODE_CONTINUOUSLY);
        
        // A screen height of at most 320 px gives scale 1. Otherwise, a density up to 1.5 gives
        // 1.5, and any higher density is used as the scale itself.
        if( BeatMasterSNSApp.mScreenHeight <= 320 )
        	mScale =  1.0f;
        else
			if ( BeatMasterSNSApp.mDensity <= 1.5 )
				mScale = 1.5f;
			else
				mScale = BeatMasterSNSApp.mDensity;
        // Example: an 800x480 screen at density 1.5 gets scale 1.5, giving 533x320. Since 533 % 4
        // = 1, the width grows by 3 to 536, and mRatio becomes 536/320 = 1.675.
        mWidth = (int)(BeatMasterSNSApp.mScreenWidth/mScale);
        mHeight = (int)(BeatMasterSNSApp.mScreenHeight/mScale);
        if( (mWidth%4) > 0 )
        	mWidth += 4- mWidth%4;
		mRatio = (float)mWidth/mHeight;
		setFixedSize();
		Log.v("opengl","init with size:"+mWidth+"x" +mHeight);
		setLongClickable(true);
    }
    
	/**
	 * Compiles and links the shared program and throws a RuntimeException if any of the four named
	 * inputs is missing. It then builds the default texture coordinate buffer. It needs a current
	 * context on the GL thread, which is why onSurfaceCreated calls it.
	 */
	protected static boolean loadShader() 
	{
		mProgram = com.dornetia.beatmastersns.screen.glView.ShaderUtil.createProgram(mVertexShader,
				mFragmentShader);
		CGLBaseLayer.checkGlError("error compile glUseProgram");

		maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
		CGLBaseLayer.checkGlError("glGetAttribLocation aPosition");
		if (maPositionHandle == -1) 
		{
			throw new RuntimeException(
					"Could not get attrib location for aPosition");
		}
		maTexCoorHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
		CGLBaseLayer.checkGlError("glGetAttribLocation aTextureCoord");
		if (maTexCoorHandle == -1) 
		{
			throw new RuntimeException(
					"Could not get attrib location for aTextureCoord");
		}
	    mTexAlphaHandle = GLES20.glGetUniformLocation(mProgram, "vAlpha");
		CGLBaseLayer.checkGlError("glGetUniformLocation alpha");
		if (mTexAlphaHandle == -1)
		{
			throw new RuntimeException(
					"Could not get attrib location for alpha");
		}
	    
		muMVPMatrixHandle = GLES20
				.glGetUniformLocation(mProgram, "uMVPMatrix");
		CGLBaseLayer.checkGlError("glGetUniformLocation uMVPMatrix");
		if (muMVPMatrixHandle == -1) 
		{
			throw new RuntimeException(
					"Could not get attrib location for uMVPMatrix");
		}

		// Four u,v pairs: 8 floats, filling the 32-byte buffer below.
		float[] textures = { // Default texture coords
		0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, };
		// GL reads vertex data from native memory, hence a direct buffer in native byte order.
		ByteBuffer cbb = ByteBuffer.allocateDirect(textures.length * 4);
		cbb.order(ByteOrder.nativeOrder());
		mDefaultTextureVertex = cbb.asFloatBuffer();
		mDefaultTextureVertex.put(textures);
		// Rewinds so GL reads from the first coordinate.
		mDefaultTextureVertex.position(0);
        
		return true;
	}
	/**
	 * The view covers the whole screen while the surface buffer stays at mWidth x mHeight, so the
	 * system scales the rendered image up.
	 */
	public void setFixedSize()
	{
		Log.v("opengl","set fixed size:"+mWidth+"x" +mHeight);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( BeatMasterSNSApp.mScreenWidth,  BeatMasterSNSApp.mScreenHeight);
		this.setLayoutParams(params);
		this.getHolder().setFixedSize(mWidth, mHeight);
	}
	public boolean destroy()
	{
		for( CGLBaseLayer layer: mLayerList )
		{
			layer.uninit(mGLContext);
		}
		mLayerList.clear();
		return true;
	}
	
	/**
	 * Converts the pixel rectangle to GL world units: position via convertToGLWorld, size via
	 * convertToGLWorldLength. It then appends the layer on top of the draw order and switches to
	 * drawing. The layer itself is initialised later by onDrawFrame, which calls init instead of
	 * draw while its mGLContext is null.
	 */
	public boolean addLayer( CGLBaseLayer _layer, int _x, int _y, int _w, int _h )
	{
		_layer.setParentGroup(this);
		float x = CGLBaseLayer.convertToGLWorld(_x, true);
		float y = CGLBaseLayer.convertToGLWorld(_y, false);
		float w = CGLBaseLayer.convertToGLWorldLength(_w, true);
		float h = CGLBaseLayer.convertToGLWorldLength(_h, false);
		
		_layer.setLayout(x,y,w,h, mRatio);
		synchronized(mLayerList)
		{
			mLayerList.add(_layer);
		}
		this.mStatus = GL_STATUS_DRAWING;
		return true;
	}
	/**
	 * Polls up to nine times, 10 ms apart, releasing the lock while sleeping. Returns null after
	 * about 90 ms without a match.
	 */
	public CGLBaseLayer getLayerByID( int _id )
	{
		for( int i = 10; --i > 0; )
		{
			synchronized (mLayerList)
			{
				for(CGLBaseLayer layer: mLayerList)
				{
					if( layer.getID() == _id )
						return layer;
				}
			}
			try
			{
				Thread.sleep(10);
			} catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Expects both background layers to be present and mBackupList to be empty on entry, because
	 * indexes 0 and 1 are removed; if one is missing, get(1) throws.
	 */
	public void backupLayer()
	{
		synchronized (mLayerList)
		{
			for(CGLBaseLayer layer: mLayerList)
			{
				if( layer.getID() == CGLBaseGroup.GL_BACKGROUND_ID 
						||layer.getID() == CGLBaseGroup.GL_BACKGROUND_RYTHEM_ID )
					mBackupList.add(layer);
			}
			mLayerList.remove(mBackupList.get(0));
			mLayerList.remove(mBackupList.get(1));
		}
	}
	/**
	 * Appends the saved layers to the end of mLayerList, so after a restore they come after every
	 * other layer in draw order.
	 */
	public void restoreLayer()
	{
		synchronized (mLayerList)
		{
			for(CGLBaseLayer layer: mBackupList)
			{
					mLayerList.add(layer);
			}
			mBackupList.clear();
		}
	}
	/**
	 * Moves the first layer with this ID to mDeletedLayerList and requests GL_STATUS_UNINIT. If no
	 * layer matches, nothing changes and the result is false.
	 */
	public boolean removeLayer( int layer_id )
	{
		boolean result = false;
		CGLBaseLayer target_layer = null;
		synchronized (mLayerList)
		{
			for(CGLBaseLayer layer: mLayerList)
			{
				if( layer.getID() == layer_id )
				{
					target_layer = layer;
					break;
				}
			}
			if( target_layer != null )
			{
				mLayerList.remove(target_layer);
				mDeletedLayerList.add(target_layer);
				setStatus(GL_STATUS_UNINIT);
				result = true;
			}
		}
		return result;
	}
	public boolean containsLayer( int id)
	{
		boolean result = false;
		synchronized (mLayerList)
		{
			for ( CGLBaseLayer layer: mLayerList)
			{
				if( layer.getID() == id )
					return true;
			}
		}
		return result;
	}
	/**
	 * Runs on the GL thread and carries out the work that mStatus requests.
	 */
	public class MyRenderer implements GLSurfaceView.Renderer
	{
		private long mLastCalcTime = 0;
		private int mFramesCount = 0;
		public void onDrawFrame(GL10 gl)
		{
			// Kept current so destroy and isGLInitialized see the live context.
			mGLContext =gl;
			long t = System.currentTimeMillis();
			
			switch ( mStatus )
			{
				case GL_STATUS_DRAWING:
					MatrixState.setInitStack();
					GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT );
					
					synchronized( mLayerList )
					{
						for( CGLBaseLayer layer: mLayerList )
						{
							// A layer without a context is initialised instead of drawn until its
							// mGLContext is set.
							if( layer.mGLContext == null )
								layer.init(gl);
							else
							layer.draw(gl);
						}
						long drawing_time = System.currentTimeMillis()-t;
						// Accumulates draw time; it is reset whenever the FPS figure is
						// recomputed.
						mTotalCPUTime +=drawing_time;
					}
					
					break;
				// Initialises queued layers on this thread and appends them after the existing
				// ones.
				case GL_STATUS_INIT:
					
					synchronized( mNewLayerList )
					{
						for( CGLBaseLayer layer: mNewLayerList )
						{
							layer.init(gl);
							mLayerList.add(layer);
						}
						mNewLayerList.clear();
					}
					mStatus = GL_STATUS_DRAWING;
					break;
				case GL_STATUS_UNINIT:
					
					synchronized (mDeletedLayerList)
					{
						for( CGLBaseLayer layer: mDeletedLayerList )
						{
							layer.uninit(gl);
						}
						mDeletedLayerList.clear();
					}
					mStatus = GL_STATUS_DRAWING;
					break;
				// Releases the texture cache while the context still exists, notifies the view
				// group with message 10007, and parks in GL_STATUS_NONE. Nothing is drawn until a
				// new status is set.
				case GL_STATUS_SUPPEND:
				{
					CGLTextureCacheService service = CGLTextureCacheService.instance();
					synchronized (mResourceList)
					{
						service.onPause();
					}
					Message msg = Message.obtain();
					msg.what = 10007;
					mViewGroup.sendMessage( msg );
					mStatus = GL_STATUS_NONE;
				}
					break;
				// Spends one frame only clearing the screen before the RESUME frame reloads
				// textures.
				case GL_STATUS_PRE_RESUME:
				{
					GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT);
					mStatus=GL_STATUS_RESUME;
				}
				break;
				// Reloads the cached texture files if any are listed, then lets each layer resume
				// with the current context before normal drawing.
				case GL_STATUS_RESUME:
				{
					GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT);
					CGLTextureCacheService service = CGLTextureCacheService.instance();
					if( service.mTextureFileList.size()>0 )
					{
						service.onResume();
					}
					GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT);
					mStatus = GL_STATUS_DRAWING;
					synchronized( mLayerList )
					{
						for( CGLBaseLayer layer: mLayerList )
						{
								layer.resume(gl);
						}
					}
				}
					break;
					
				// The status is not changed here, so the cache is cleaned on every frame until
				// another status is set.
				case GL_STATUS_CLEAN:
					CGLTextureCacheService service = CGLTextureCacheService.instance();
					service.clean();
					break;
				// Sends message 10008 on every frame while this status remains, then falls through
				// into default, which does nothing.
				case GL_STATUS_AFTER_RESUME:
					Message msg = Message.obtain();
					msg.what = 10008;
					mViewGroup.sendMessage( msg );
				default:
					break;
			}
			// FPS is measured over windows longer than a second. For example, 58 frames in 1160 ms
			// gives 1000*58/1160 = 50.
			mFramesCount++;
			float time_delay = (t-mLastCalcTime);
			if( time_delay >1000 && mFramesCount > 0 )
			{
				mFPS = (int) (1000.f*mFramesCount/time_delay);
				Log.v("fps", "fps:"+mFPS );
				mTotalCPUTime = 0;
				mFramesCount = 0;
				mLastCalcTime = System.currentTimeMillis();
			}
		}

		/**
		 * Accepts only the fixed buffer size from setFixedSize. Any other size is logged, and the
		 * viewport and FPS window start stay unchanged.
		 */
		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
			if( width != mWidth || height != mHeight )
				Log.e("error","wrong opengl layout params:"+width+"x"+height);
			else
			{
				Log.v("opengl","windows:"+width +"x"+height);
				GLES20.glViewport(0, 0, mWidth, mHeight);
				mGLContext = gl;
				mLastCalcTime = System.currentTimeMillis();
			}
		}
		
		/**
		 * Called for each new GL context, including after an earlier one was lost, so shaders,
		 * global state and cached textures are rebuilt here.
		 */
		public void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
			mGLContext=gl;
			loadShader();
			Log.v("opengl","opengl surface created");
			GLES20.glClearColor(0.0f,0.0f,0.0f,1.0f);//设置屏幕背景色RGBA
			MatrixState.setInitStack();
			MatrixState.setProjectOrtho(-mRatio, mRatio, -1, 1, 0,100);
			MatrixState.setCamera(0,0,7.2f,0f,0f,0f,0f,1.0f,0.0f);
			
			GLES20.glDisable(GLES20.GL_DEPTH_TEST); 
			GLES20.glDisable(GLES20.GL_STENCIL_TEST); 
			// Blending stays off here; the function is set so that layers enabling blending
			// combine premultiplied colour.
			GLES20.glDisable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA); 
			GLES20.glDepthMask(false);
			GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT);
			GLES20.glDisable  (GLES20.GL_DITHER); //关闭抗彩色抖动
			GLES20.glUseProgram(mProgram);

			// An empty texture list is taken to mean the previous context's textures are gone, so
			// the listed files are reloaded and the game layer is attached again.
			if( CGLTextureCacheService.instance().mTextureList.size() == 0 )
			{
				if( CGLTextureCacheService.instance().mTextureFileList.size()>0 )
				{
					GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT);
					CGLTextureCacheService service = CGLTextureCacheService.instance();
					if( service.mTextureFileList.size()>0 )
					{
						service.onResume();
					}
				}
				mStatus = GL_STATUS_DRAWING;
				if( CPopularizeGroup.gameLayer != null )
				{
					// A game layer that was initialised before gets the new context, resumes, and
					// receives message 70006 through its own handler. One never initialised is
					// left for init on a later draw frame.
					if( CPopularizeGroup.gameLayer.mGLContext != null )
					{
						CPopularizeGroup.gameLayer.mGLContext = gl;
						CPopularizeGroup.gameLayer.resume(gl);
						Message msg2 = Message.obtain();
						msg2.what = 70006;
						CPopularizeGroup.gameLayer.mMessageHandler.sendMessage(msg2);
					}
					else
						Log.w("game","need to init game layer");
					
					// Added at most once, using the first global resolution entry.
					if( !containsLayer(GL_GAMEENGINE_LAYER_ID) )
						mViewGroup.addGLLayer(CPopularizeGroup.gameLayer, CBaseContentGroup.mGlobalResolution[0]);
					CPopularizeGroup.gameLayer.setVisible(true);
				}
				else
					Log.e("game","game layer is null");
				
			}
		}
	}
	
	public boolean isGLInitialized()
	{
		return mGLContext!= null;
	}
	/**
	 * Every layer sees every event whatever its handler returns, and the event is always reported
	 * as consumed.
	 */
	public boolean onTouchEvent(MotionEvent e) 
	{
		synchronized (mLayerList)
		{
			for( CGLBaseLayer layer: mLayerList )
			{
				layer.onTouchEvent(e);
			}
		}
		return true;
	}
    public boolean setFPSCallback( TextView _view )
    {
    	return true;
    }
    public void setStatus( int _status )
    {
    	mStatus = _status;
    }
    public int  getStatus()
    {
    	return mStatus;
    }
    /**
     * Throws on the first pending GL error, so the loop body runs at most once.
     */
    public void checkGlError(String op) 
    {
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) 
		{
			Log.e("msg", op + ": glError " + error);
			throw new RuntimeException(op + ": glError " + error);
		}
	}
}
