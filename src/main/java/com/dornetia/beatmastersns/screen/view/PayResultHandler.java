/*
 * Receives the result of an unlock purchase for the dialog's song, or for all songs when
 * isAllUnlock is set, and reports it to the song list view, child 903 of the activity's
 * GameLayout, by message and toast.
 */
package com.dornetia.beatmastersns.screen.view;

import android.util.Log;
import android.os.Message;
import android.widget.Toast;

import com.tendcloud.tenddata.TCAgent;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.GameLayout;
import com.dornetia.games.beatmasterpad.R;

class PayResultHandler implements com.unicom.dcLoader.b_2 {
	final CDialogViewUnlockSong owner;

	PayResultHandler(CDialogViewUnlockSong dlg) {
		owner = dlg;
	}

	@Override
	public void a(String issueid, int resultcode, String message) {
		Log.v("", new StringBuilder().append(owner.productId).append(",")
				.append(issueid).append(",").append(resultcode).toString());
		PracticeAllView songs = (PracticeAllView) ((GameLayout) owner.mActivity.mViewGroup)
				.findChildById(903);
		// Only result code 9 counts as success: it sets mRemark to 2 (ThirdPartyPayCallback sets
		// 1), sends 12011 with the song id or -1 for an unlock of all songs, logs an analytics
		// event and shows the billing-ok toast.
		if (resultcode == 9) {
			BeatMasterSNSApp.mRemark = 2;
			// 消费成功
			Message msga = Message.obtain();
			msga.what = 12011;
			msga.arg1 = owner.mSongId;
			if (owner.isAllUnlock) {
				msga.arg1 = -1;
				TCAgent.onEvent(owner.mActivity, "E_UnlockSuccess_All");
			} else {
				msga.arg1 = owner.mSongId;
				TCAgent.onEvent(owner.mActivity, "E_UnlockSuccess", owner.songName);
			}
			songs.handle(msga);
			Toast.makeText(owner.mActivity,
					CDataManager.mResource.getString(R.string.gc_billing_ok), 1000)
					.show();
		} else if (resultcode == 2) {
			// 消费失败
			Message msgf = Message.obtain();
			// Codes 2, 3 and every other code all send 12014 with the song id and show the
			// billing-failure toast.
			msgf.what = 12014;
			msgf.arg1 = owner.mSongId;
			songs.handle(msgf);
			Toast.makeText(owner.mActivity,
					CDataManager.mResource.getString(R.string.gc_billing_fail), 1000)
					.show();
		} else if (resultcode == 3) {
			Message msgc = Message.obtain();
			msgc.what = 12014;
			msgc.arg1 = owner.mSongId;
			songs.handle(msgc);
			Toast.makeText(owner.mActivity,
					CDataManager.mResource.getString(R.string.gc_billing_fail), 1000)
					.show();
		} else {

			Message msga = Message.obtain();
			msga.what = 12014;
			msga.arg1 = owner.mSongId;
			songs.handle(msga);
			Toast.makeText(owner.mActivity,
					CDataManager.mResource.getString(R.string.gc_billing_fail), 1000)
					.show();

		}
	}
}
