/*
 * Ad image kept as a non-temporary internal bitmap, plus its click type and click target URL.
 */
package com.dornetia.beatmastersns.common;

import com.dornetia.beatmastersns.model.ServerUrl;

public class AdInfo extends CFileResource{
	public int click_type;
	public String click_url = "";
	
	public AdInfo(){
		mAddressType = CFileResource.ADDRESS_TYPE_INTERNAL;
		mIsTemperary = false;
		mResourceType=FILE_BITMAP;
		mURL = ServerUrl.URL_AD_IMAGE;
	}

}
