/*
 * Plain record pairing a file resource with a texture id, a persistence flag and a reference
 * count.
 */
package com.dornetia.beatmastersns.screen.glView;

import com.dornetia.beatmastersns.common.CFileResource;

public class CGLTextureResInfo {
	public CFileResource mRes;
	public int mTextureID;
	public boolean mPersistence;
	public int mReference;
}
