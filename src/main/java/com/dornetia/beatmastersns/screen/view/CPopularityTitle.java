/*
 * Title bar for the popularity list: it inflates its layout over the list background and wires a
 * return button. On click the button sends MSG_PUPOLARITY_RETURN to the view group, records the
 * click time in the shared static mCurMilli and plays the button sound.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.CBaseViewGroup;
import com.dornetia.beatmastersns.screen.CComponentView;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.games.beatmasterpad.R;

public class CPopularityTitle extends CComponentView {

	public Button mReturn;
	/**
	 * Because it is static, one epoch-millisecond timestamp is shared by all instances and can be
	 * read without one; it holds the time of the last return click.
	 */
	public static long mCurMilli;

	public CPopularityTitle(Context _context, int _id,
			IMessageHandler _baseViewGroup, CBaseViewGroup _viewGroup) {
		super(_context, _id, _baseViewGroup, _viewGroup);
		inflate(this.mContext, R.layout.popularity_top_value, this);

		setBackgroundResource(R.drawable.p_list_bg);
		mReturn = (Button) findViewById(R.id.bt_exit);
		mReturn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = CBaseContentGroup.MSG_PUPOLARITY_RETURN;
				sendViewMessage(msg);

				CPopularityTitle.mCurMilli = System.currentTimeMillis();
				CDataManager.mCSoundService.play("button_on.mp3", false);
			}
		});
	}

	@Override
	public void onStatusChange(CMissionInfo info) {
	}

	@Override
	public void exit() {
	}
}
