package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for the Unicom pay SDK (a payment service we lack): initialising does nothing, and
 * every payment answers unpaid (result 2) to its listener.
 */
public class Utils {
    private static final Utils INSTANCE = new Utils();

    public static Utils getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean first, boolean second, String text) {
    }

    public void pay(Context context, String payCode, String appPayCode, String productName, String price,
            String orderId, PayResultListener listener) {
        listener.onPayResult(payCode, 2, "no Unicom payment on this device");
    }
}
