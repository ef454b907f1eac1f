package com.dornetia.beatmastersns.model;

import android.app.Activity;
import android.os.Message;

import com.dornetia.beatmastersns.screen.view.CMainSurfaceView;
import com.dornetia.beatmastersns.screen.view.CShareScoreComponent;
import com.dornetia.beatmastersns.screen.view.ShareScoreView;
import com.dornetia.beatmastersns.util.AccessTokenKeeper;
import com.weibo.sdk.android.WeiboException;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the Sina Weibo manager (a sign-in and sharing service we lack). authorize() binds at once with a
 * token kept locally (AccessTokenKeeper); updateWeibo() answers the sharing view's handler: 236 shared, 235 refused
 * (WeiboException: not bound), 234 the image can't be read (IOException).
 */
public class CWeiboManager {
	private static final long TOKEN_LIFETIME = 24 * 3600 * 1000L;

	private Activity mActivity;

	public void init(Activity _activity) {
		mActivity = _activity;
	}

	public void authorize() {
		AccessTokenKeeper.keepAccessToken(mActivity, new AccessTokenKeeper.Token(UUID.randomUUID().toString(),
				System.currentTimeMillis() + TOKEN_LIFETIME));
		CMainSurfaceView.weiboIconDirty = true;
	}

	public void updateWeibo(CShareScoreComponent _view, String _text, String _imagePath) {
		_view.sendMessage(answer(_imagePath));
	}

	/** The renamed copy's sharing view is answered the same way. */
	public void updateWeibo(ShareScoreView _view, String _text, String _imagePath) {
		_view.handle(answer(_imagePath));
	}

	private Message answer(String _imagePath) {
		Message msg = Message.obtain();
		if (!AccessTokenKeeper.readAccessToken(mActivity).isSessionValid()) {
			msg.what = 235;
			msg.obj = new WeiboException("请先绑定新浪微博");
		} else if (_imagePath == null || !new File(_imagePath).canRead()) {
			msg.what = 234;
			msg.obj = new IOException("无法读取图片: " + _imagePath);
		} else {
			msg.what = 236;
		}
		return msg;
	}
}
