package com.dornetia.beatmastersns.screen.view;

import android.os.Message;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface.BillingCallback;
import com.tendcloud.tenddata.TCAgent;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.GameLayout;
import com.dornetia.games.beatmasterpad.R;

class ThirdPartyPayCallback implements BillingCallback {
	final PaymentDialog owner;

	ThirdPartyPayCallback(PaymentDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onBillingSuccess(String id) {
		android.a.a_2.c("", "" + id);
		PracticeAllView songs = (PracticeAllView) ((GameLayout) owner.host.mViewGroup)
				.findChildById(903);
		BeatMasterSNSApp.mRemark = 1;
		Message msga = Message.obtain();
		msga.what = 12011;
		msga.arg1 = owner.itemIndex;
		if (owner.unlockAll) {
			msga.arg1 = -1;
			TCAgent.onEvent(owner.host, "");
		} else {
			msga.arg1 = owner.itemIndex;
			TCAgent.onEvent(owner.host, "", owner.itemKey);
		}
		songs.handle(msga);
		Toast.makeText(owner.host,
				CDataManager.mResource.getString(R.string.gc_billing_ok), 1000)
				.show();
	}

	@Override
	public void onBillingFail(String id) {
		android.a.a_2.c("", "" + id);
		PracticeAllView songs = (PracticeAllView) ((GameLayout) owner.host.mViewGroup)
				.findChildById(903);
		// 消费失败
		Message msgf = Message.obtain();
		msgf.what = 12014;
		msgf.arg1 = owner.itemIndex;
		songs.handle(msgf);
		Toast.makeText(owner.host,
				CDataManager.mResource.getString(R.string.gc_billing_fail), 1000)
				.show();

	}

	@Override
	public void onUserOperCancel(String id) {
		android.a.a_2.c("", "" + id);
		PracticeAllView songs = (PracticeAllView) ((GameLayout) owner.host.mViewGroup)
				.findChildById(903);
		// 取消消费
		Message msgc = Message.obtain();
		msgc.what = 12014;
		msgc.arg1 = owner.itemIndex;
		songs.handle(msgc);
		Toast.makeText(owner.host,
				CDataManager.mResource.getString(R.string.pay_cancel), 1000)
				.show();

	}

}
