package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for the Unicom pay SDK (obfuscated names; a payment service we lack): initialising does nothing, and
 * every payment answers unpaid (result 2) to its listener.
 */
public class Utils {
    private static final Utils INSTANCE = new Utils();

    public static Utils a() {
        return INSTANCE;
    }

    public void a(Context context, boolean first, boolean second, String text) {
    }

    public void a(Context context, String payCode, String appPayCode, String productName, String price,
            String orderId, b_2 listener) {
        listener.a(payCode, 2, "no Unicom payment on this device");
    }
}
