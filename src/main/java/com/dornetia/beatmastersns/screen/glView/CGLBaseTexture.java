/*
 * Base texture type carrying only a persistence flag, true by default.
 */
package com.dornetia.beatmastersns.screen.glView;

public class CGLBaseTexture 
{
	protected boolean               mPersistence  = true;

	protected CGLBaseTexture()
	{
		super();
	}
}
