package com.dornetia.beatmastersns.common;

public class CBitmapFileResource extends CFileResource {
	public int mWidth;
	public int mHeight;
	public int mFrameW;
	public int mFrameH;

	public CBitmapFileResource(EURL _url) {
		super(_url);
	}

}
