package com.dornetia.beatmastersns.screen.glView;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL surface of the game screens: a GLSurfaceView whose buffer keeps the fixed size CGLBaseGroup gives it.
 */
public class CGLFixedSurfaceView extends GLSurfaceView
{
	public CGLFixedSurfaceView(Context _context)
	{
		super(_context);
	}
}
