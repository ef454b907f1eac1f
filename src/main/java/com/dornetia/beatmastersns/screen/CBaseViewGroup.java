/*
 * Lays out CComponentView children, found by their getID value, over an optional OpenGL group kept
 * in mGLLayer. startGLLayer must run before the add, remove, clean and resume calls, because they
 * all use mGLLayer; closeGLLayer tears the group down and sets it back to null. Components are
 * placed from margin arrays, looked up by linear scans of the child list, and told to exit before
 * removal. Messages passed to sendMessage are queued on mHandle, whose handler resumes or pauses
 * the GL group.
 */
package com.dornetia.beatmastersns.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornetia.beatmastersns.screen.glView.CGLBaseGroup;
import com.dornetia.beatmastersns.screen.glView.CGLBaseLayer;
import com.dornetia.beatmastersns.screen.glView.CGLFixedSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseViewGroup, a view collection.
 */
public class CBaseViewGroup extends RelativeLayout implements IMessageHandler
{
	
	public CGLBaseGroup mGLLayer;
	
	protected boolean mFPSEnable = true;
	protected TextView mFpsLabel;
	
	public boolean isSleep = false;
	
	public CBaseViewGroup( Context context )
	{
		super( context );
	}
	
	
	
	public boolean startGLLayer()
	{
		Log.v( "game", "start gl layer" );
		
		// Screen-sized and inserted at child index 0 so it draws beneath every component added
		// later.
		mGLLayer = new CGLBaseGroup( getContext(), this );
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( BeatMasterSNSApp.mScreenWidth, BeatMasterSNSApp.mScreenHeight );
		mGLLayer.setLayoutParams( params );
		addView( mGLLayer, 0 );
		return true;
	}
	
	public boolean addGLLayer( CGLBaseLayer _layer, int[] _layout )
	{
		boolean result = false;
		// Index 0 is ignored, so {0, 10, 20, 300, 200} calls addLayer(_layer, 10, 20, 300, 200);
		// any other length adds nothing and returns false.
		if ( _layout.length == 5 )
		{
			mGLLayer.addLayer( _layer, _layout[ 1 ], _layout[ 2 ], _layout[ 3 ], _layout[ 4 ] );
			result = true;
		}
		return result;
	}
	
	public boolean removeGLLayer( int _layerID )
	{
		return mGLLayer.removeLayer( _layerID );
	}
	
	public boolean cleanGLLayer( int _layerID )
	{
		boolean result = false;
		// Loops until no layer with this ID remains, so duplicates are all removed; returns false
		// when none existed.
		while ( mGLLayer.containsLayer( _layerID ) )
		{
			result = mGLLayer.removeLayer( _layerID );
		}
		return result;
	}
	
	public boolean closeGLLayer()
	{
		removeView( mGLLayer );
		mGLLayer.destroy();
		mGLLayer = null;
		return true;
	}
	
	public boolean GLLayer_isRuning()
	{
		return mGLLayer == null ? false : mGLLayer.isGLInitialized();
	}

	public void setWH( int w, int h )
	{
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( w, h );
		setLayoutParams( params );
	}
	
	public void setBusyStatus( boolean _status )
	{
		
	}
	
	public void ResetComponents( ArrayList<CComponentView> _out_view_list, ArrayList<CComponentView> _in_view_list, boolean _use_animation )
	{
		
	};
	
	/**
	 * 
	 * @param _view 要加入的view
	 * @param _use_animation 是否有动画
	 * @param _margin 位置与大小，-1 表示居中
	 */
	public void addComponet( CComponentView _view, boolean _use_animation, int[] _margin )
	{
		// The view is attached first so that getLayoutParams holds the parameters the layout
		// assigned, which are then copied and adjusted.
		addView( _view );
		// _margin needs at least three entries: 1 is left, 2 is top, and -1 centres on that axis
		// instead; 3 and 4 set width and height only when the length is exactly 5. For {0, -1, 40}
		// the view is centred horizontally with a top margin of 40 and keeps its size.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( _view.getLayoutParams() );
		if ( _margin[ 1 ] == -1 )
		{
			params.addRule( RelativeLayout.CENTER_HORIZONTAL );
		}
		else
		{
			params.leftMargin = _margin[ 1 ];
		}
		
		if ( _margin[ 2 ] == -1 )
		{
			params.addRule( RelativeLayout.CENTER_VERTICAL );
		}
		else
		{
			params.topMargin = _margin[ 2 ];
		}
		
		if ( _margin.length == 5 )
		{
			params.width = _margin[ 3 ];
			params.height = _margin[ 4 ];
		}
		
		_view.setLayoutParams( params );
		if ( _use_animation )
		{
			flyIn( _view );
		}
	}
	
	public void removeComponent( int _id, boolean _use_animation )
	{
		// With duplicate IDs only the first matching child is removed per call.
		CComponentView view = ( CComponentView ) getViewByTag( _id );
		if ( view == null )
		{
			Log.v( "msg", "The view is not found!" );
		}
		else
		{
			view.exit();
			view.setDisable( true );
			
			if ( _use_animation )
			{
				flyOut( view );
			}
			removeView( view );
		}
	}
	
	public void removeComponent( CComponentView _view, boolean _use_animation )
	{
		removeView( _view );
	}
	
	private void flyOut( View _view )
	{
		
	}
	
	private void flyIn( View _view )
	{
		
	}
	public void removeAllComponent()
	{
		// Children are collected first because removing inside the index loop would shift later
		// children and skip some; CGLFixedSurfaceView children stay.
		List<View> toRemove = new ArrayList<View>();
		for ( int i = 0, count = getChildCount(); i < count; i++ )
		{
			View view = getChildAt( i );
			if ( !( view instanceof CGLFixedSurfaceView ) )
			{
				toRemove.add( view );
			}
		}
		
		for ( View view : toRemove )
		{
			if ( view instanceof CComponentView )
			{
				( ( CComponentView ) view ).exit();
			}
			removeView( view );
		}
	}

	
	/**
	 * 根据控件的tag来获得相对应的控件
	 * @param _tag 控件的tag
	 * @return View 对应的控件
	 */
	public View getViewByTag( int _tag )
	{
		// The first CComponentView in child order with a matching ID wins, and null means no
		// match.
		for ( int i = 0, count = getChildCount(); i < count; i++ )
		{
			View view = getChildAt( i );
			
			if ( view instanceof CComponentView )
			{
				CComponentView _component = ( CComponentView )view;
				if ( _component != null && _component.getID() ==  _tag )	
				{
					return view;
				}				
			}
		}
		return null;
	}
	
	public boolean isViewExist( int tag )
	{
		for ( int i = 0, count = getChildCount(); i < count; i++ )
		{
			View view = getChildAt( i );
			
			if ( view instanceof CComponentView )
			{
				CComponentView _component = ( CComponentView )view;
				if ( _component != null )	
				{
					if ( _component.getID() ==  tag )
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	
	public CComponentView getViewByIndex( int _index )
	{
		// _index counts every child, not only components; null comes back if that position holds
		// another view type or lies out of range.
		for ( int i = 0, count = getChildCount(); i < count; i++ )
		{
			View view = getChildAt( i );
			if ( view instanceof CComponentView )
			{
				if ( i == _index )
				{
					return ( CComponentView ) view;
				}
			}
		}
		return null;
	}
	
	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
	}
	
	private void loadPersistenceTexture()
	{
	}
	
	// --------------------------------------------------- IMessageHandler
	@Override
	public void sendMessage( Message _msg )
	{
		if ( mHandle == null )
		{
			
			Exception e = new Exception( "mHandle is null" );
			e.printStackTrace();
		}
		mHandle.sendMessage( _msg );
	}

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that builds this
	 * view group.
	 */
	protected Handler mHandle = new Handler() 
	{
		@Override
		public void handleMessage( Message msg )
		{
			super.handleMessage( msg );
			switch ( msg.what )
			{
			// Both cases use mGLLayer, so these messages must only arrive while the GL group
			// exists; resume adds 4 to the static CGLBaseGroup.mWidth before re-applying the fixed
			// size and setting status 1.
			case CBaseContentGroup.MSG_GAME_RESUME:
				CGLBaseGroup.mWidth += 4;
				mGLLayer.setFixedSize();
				mGLLayer.setStatus( 1 );
				break;
			case CBaseContentGroup.MSG_GAME_PAUSE:
				mGLLayer.onPause();
			default:
				break;
				
			}
		}
	};

	
}
