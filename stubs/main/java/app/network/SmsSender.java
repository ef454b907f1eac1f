package app.network;

import android.content.Context;

/**
 * Stand-in for sending an SMS (a device this machine lacks): no message leaves, every send reports failure.
 */
public final class SmsSender {
    private SmsSender() {
    }

    public static void sendSms(Context context, String to, String body, TwoStepCallback callback, int timeoutMs) {
        callback.onFailure(to, body);
    }
}
