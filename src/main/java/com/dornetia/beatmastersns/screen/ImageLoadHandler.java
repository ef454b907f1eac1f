/*
 * Passes a finished file-load mission to a CSyncImageView: on MSG_MISSION_FINISHED with type
 * MISSION_FILE, the mission data is cast to a Bitmap and given to synSetImageBitmap, and other
 * messages and mission types are ignored.
 */
package com.dornetia.beatmastersns.screen;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;

class ImageLoadHandler extends Handler {
	final CSyncImageView imageView;

	ImageLoadHandler(CSyncImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
			case CMissionInfo.MSG_MISSION_FINISHED:
				CMissionInfo image = (CMissionInfo) msg.obj;
				switch (image.getType()) {
				case MISSION_FILE:
					Bitmap bitmap = (Bitmap) image.getData();
					imageView.synSetImageBitmap(bitmap);
					return;
				default:
					return;
				}
			default:
				break;
		}
	}
}
