/*
 * Touch callback taking a view id and control name, returning handled.
 */
package com.dornetia.beatmastersns.screen.glView;

public interface IGLTouchCallBack {
	public boolean doCallBack( int _viewID, String _controlName);
}
