package com.dornetia.beatmastersns.screen.view;

import android.os.Message;
import android.widget.Toast;

import app.login.BillingCallback;
import com.analytics.tracking.EventTracker;
import com.dornetia.beatmastersns.data.AppContext;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.games.beatmasterpad.R;

class ThirdPartyPayCallback implements BillingCallback {
	final PaymentDialog owner;

	ThirdPartyPayCallback(PaymentDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onPaySuccess(String id) {
		android.a.a_2.c("", "" + id);
		PracticeAllView songs = (PracticeAllView) owner.host.gameLayout
				.findChildById(903);
		BeatMasterSNSApp.payStatus = 1;
		Message msga = Message.obtain();
		msga.what = 12011;
		msga.arg1 = owner.itemIndex;
		if (owner.unlockAll) {
			msga.arg1 = -1;
			EventTracker.trackEvent(owner.host, "");
		} else {
			msga.arg1 = owner.itemIndex;
			EventTracker.trackLabeledEvent(owner.host, "", owner.itemKey);
		}
		songs.handle(msga);
		Toast.makeText(owner.host,
				AppContext.resources.getString(R.string.pay_success), 1000)
				.show();
	}

	@Override
	public void onPayFailed(String id) {
		android.a.a_2.c("", "" + id);
		PracticeAllView songs = (PracticeAllView) owner.host.gameLayout
				.findChildById(903);
		// 消费失败
		Message msgf = Message.obtain();
		msgf.what = 12014;
		msgf.arg1 = owner.itemIndex;
		songs.handle(msgf);
		Toast.makeText(owner.host,
				AppContext.resources.getString(R.string.pay_failed), 1000)
				.show();

	}

	@Override
	public void onPayCancel(String id) {
		android.a.a_2.c("", "" + id);
		PracticeAllView songs = (PracticeAllView) owner.host.gameLayout
				.findChildById(903);
		// 取消消费
		Message msgc = Message.obtain();
		msgc.what = 12014;
		msgc.arg1 = owner.itemIndex;
		songs.handle(msgc);
		Toast.makeText(owner.host,
				AppContext.resources.getString(R.string.pay_cancel), 1000)
				.show();

	}

}
