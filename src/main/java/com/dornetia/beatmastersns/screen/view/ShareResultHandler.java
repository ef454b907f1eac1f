/*
 * Receives the outcome of a share post and always clears the dialog's busy state first. For code
 * 236 it shows a success toast and forwards share-complete to the parent. For codes 235 and 234 it
 * shows the message of the WeiboException or IOException carried in obj.
 */
package com.dornetia.beatmastersns.screen.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.IOException;

import com.weibo.sdk.android.WeiboException;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;

class ShareResultHandler extends Handler {
	final ShareScoreView owner;

	ShareResultHandler(ShareScoreView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.setBusyStatus(false);
		switch (msg.what) {
		case 236:
			// show a notification message
			Toast.makeText(owner.context, "分享成功", Toast.LENGTH_SHORT).show();
			Message message = Message.obtain();
			message.what = CBaseContentGroup.MSG_SHARE_COMPLETE;
			owner.forwardMessage(message);
			break;
		case 235:
			WeiboException ce = (WeiboException) msg.obj;
			Toast.makeText(owner.context, ce.getMessage(), Toast.LENGTH_SHORT)
					.show();
			break;
		case 234:
			IOException io = (IOException) msg.obj;
			Toast.makeText(owner.context, io.getMessage(), Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
	}

}
