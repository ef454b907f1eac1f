package com.dornetia.beatmastersns.screen.view;

import android.view.View;

import billing.sdk.core.api.LoginManager;
import com.dornetia.beatmastersns.data.AppContext;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.util.FileMathUtil;
import com.dornetia.games.beatmasterpad.R;
import com.unicom.dcLoader.Utils;

class SecondPayClickListener implements View.OnClickListener {
    final PaymentDialog owner;

    SecondPayClickListener(PaymentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.secondPay = true;

        if (BeatMasterSNSApp.paymentType == 1 || BeatMasterSNSApp.paymentType == 3) {
            LoginManager.startPayment(owner.context, true, true, "001", new ThirdPartyPayCallback(owner));
        } else if (BeatMasterSNSApp.paymentType == 2) {
            owner.orderId = FileMathUtil.randomString();
            Utils.a().a(owner.context, false, true, "");
            Utils.a().a(owner.context, "YOUR_PAY_CODE_2",
                    AppContext.resources.getString(R.string.value_appid) + "002", owner.productDescription, "10", owner.orderId, new PayResultHandler(owner));

        } else if (BeatMasterSNSApp.marketChannel == 2) {
            owner.orderId = FileMathUtil.randomString();
            Utils.a().a(owner.context, false, true, "");
            Utils.a().a(owner.context, "YOUR_PAY_CODE_2",
                    AppContext.resources.getString(R.string.value_appid) + "002", owner.productDescription, "10", owner.orderId, new PayResultHandler(owner));
        } else {
            LoginManager.startPayment(owner.context, true, true, "001", new ThirdPartyPayCallback(owner));
        }

        owner.dismiss();

    }
}
