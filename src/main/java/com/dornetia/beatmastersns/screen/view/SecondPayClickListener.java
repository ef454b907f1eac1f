/*
 * Click handler for the second purchase option of the unlock-song dialog. It sets isAllUnlock to
 * true, picks a billing path from BeatMasterSNSApp.VISION_CODE and mSim, starts it with a callback
 * that holds the dialog, and closes the dialog. Version codes 1 and 3, and the fallback, use
 * GameInterface.doBilling with code "001". Version code 2, or SIM type 2, uses the Utils.a() calls
 * with a fresh random order id, mCharge2 and the appid suffix "002".
 */
package com.dornetia.beatmastersns.screen.view;

import android.view.View;

import cn.cmgame.billing.api.GameInterface;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.util.Tools;
import com.dornetia.games.beatmasterpad.R;
import com.unicom.dcLoader.Utils;

class SecondPayClickListener implements View.OnClickListener {
    final CDialogViewUnlockSong owner;

    SecondPayClickListener(CDialogViewUnlockSong owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Set before billing so it is already on the owner when the callbacks built below receive
        // it.
        owner.isAllUnlock = true;

        if (BeatMasterSNSApp.VISION_CODE == 1 || BeatMasterSNSApp.VISION_CODE == 3) {
            GameInterface.doBilling(owner.mActivity, true, true, "001", new ThirdPartyPayCallback(owner));
        } else if (BeatMasterSNSApp.VISION_CODE == 2) {
            // The order id is kept on the owner, and the same value goes into the request.
            owner.orderId = Tools.randomString();
            Utils.a().a(owner.mActivity, false, true, "");
            Utils.a().a(owner.mActivity, "YOUR_PAY_CODE_2",
                    CDataManager.mResource.getString(R.string.value_appid) + "002", owner.mCharge2, "10", owner.orderId, new PayResultHandler(owner));

        } else if (BeatMasterSNSApp.mSim == 2) {
            owner.orderId = Tools.randomString();
            Utils.a().a(owner.mActivity, false, true, "");
            Utils.a().a(owner.mActivity, "YOUR_PAY_CODE_2",
                    CDataManager.mResource.getString(R.string.value_appid) + "002", owner.mCharge2, "10", owner.orderId, new PayResultHandler(owner));
        } else {
            GameInterface.doBilling(owner.mActivity, true, true, "001", new ThirdPartyPayCallback(owner));
        }

        // Closed right after billing starts; the result arrives later through the callback.
        owner.dismiss();

    }
}
