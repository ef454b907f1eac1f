/*
 * Inflates the loading logo layout into this component view. Its constructor also starts a
 * DelayedMessageThread that is given this view.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.screen.CBaseViewGroup;
import com.dornetia.beatmastersns.screen.CComponentView;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.games.beatmasterpad.R;

/**
 * 启动画面：显示logo，稍后通知内容组开始加载（12013）
 */
public class popuCMainLogo extends CComponentView {

	public popuCMainLogo(Context _context, int _id, IMessageHandler _baseViewGroup, CBaseViewGroup _viewGroup) {
		super(_context, _id, _baseViewGroup, _viewGroup);
		inflate(mContext, R.layout.pop_main_loading, this);
		new DelayedMessageThread(this).start();
	}

	/**
	 * Nothing is stopped or released on exit, and onStatusChange ignores every mission update.
	 */
	@Override
	public void exit() {
	}

	@Override
	public void onStatusChange(CMissionInfo _missionInfo) {
	}
}
