/*
 * Billing callback for unlocking the dialog's song, or all songs when isAllUnlock is set. Success,
 * failure and user cancel each notify the song list view, child 903 of the activity's GameLayout,
 * by message and show a toast.
 */
package com.dornetia.beatmastersns.screen.view;

import android.util.Log;
import android.os.Message;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface.BillingCallback;
import com.tendcloud.tenddata.TCAgent;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.GameLayout;
import com.dornetia.games.beatmasterpad.R;

class ThirdPartyPayCallback implements BillingCallback {
	final CDialogViewUnlockSong owner;

	ThirdPartyPayCallback(CDialogViewUnlockSong dlg) {
		owner = dlg;
	}

	@Override
	public void onBillingSuccess(String id) {
		Log.v("", "" + id);
		PracticeAllView songs = (PracticeAllView) ((GameLayout) owner.mActivity.mViewGroup)
				.findChildById(903);
		// Success sets mRemark to 1 and sends 12011 with the song id, or -1 when all songs were
		// unlocked, the same code PayResultHandler sends on success.
		BeatMasterSNSApp.mRemark = 1;
		Message msga = Message.obtain();
		msga.what = 12011;
		msga.arg1 = owner.mSongId;
		if (owner.isAllUnlock) {
			msga.arg1 = -1;
			TCAgent.onEvent(owner.mActivity, "");
		} else {
			msga.arg1 = owner.mSongId;
			TCAgent.onEvent(owner.mActivity, "", owner.songName);
		}
		songs.handle(msga);
		Toast.makeText(owner.mActivity,
				CDataManager.mResource.getString(R.string.gc_billing_ok), 1000)
				.show();
	}

	@Override
	public void onBillingFail(String id) {
		Log.v("", "" + id);
		PracticeAllView songs = (PracticeAllView) ((GameLayout) owner.mActivity.mViewGroup)
				.findChildById(903);
		// 消费失败
		Message msgf = Message.obtain();
		// Failure and cancel both send 12014 with the song id and differ only in the toast text.
		msgf.what = 12014;
		msgf.arg1 = owner.mSongId;
		songs.handle(msgf);
		Toast.makeText(owner.mActivity,
				CDataManager.mResource.getString(R.string.gc_billing_fail), 1000)
				.show();

	}

	@Override
	public void onUserOperCancel(String id) {
		Log.v("", "" + id);
		PracticeAllView songs = (PracticeAllView) ((GameLayout) owner.mActivity.mViewGroup)
				.findChildById(903);
		// 取消消费
		Message msgc = Message.obtain();
		msgc.what = 12014;
		msgc.arg1 = owner.mSongId;
		songs.handle(msgc);
		Toast.makeText(owner.mActivity,
				CDataManager.mResource.getString(R.string.pay_cancel), 1000)
				.show();

	}

}
