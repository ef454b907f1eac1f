/*
 * File resource for a bitmap that adds image and frame dimensions and is built from a server URL.
 */
package com.dornetia.beatmastersns.common;

import com.dornetia.beatmastersns.model.ServerUrl;

public class CBitmapFileResource extends CFileResource {
	public int mWidth;
	public int mHeight;
	public int mFrameW;
	public int mFrameH;

	public CBitmapFileResource(ServerUrl _url) {
		super(_url);
	}

}
