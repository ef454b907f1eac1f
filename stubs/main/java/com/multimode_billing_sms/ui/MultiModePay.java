package com.multimode_billing_sms.ui;

import android.app.Activity;

/**
 * Stand-in for the SMS billing kit (sending an SMS is a device and a billing service we lack). It answers unpaid:
 * {@code SmsResult(2, ...)}. Only a test's own call to {@link #setPaid(boolean)} makes it answer paid (1).
 */
public final class MultiModePay {
    private static final MultiModePay INSTANCE = new MultiModePay();
    private static boolean paid;

    public interface SMSCallBack {
        void ButtonCLick(int flag);

        void SmsResult(int result, String desc);
    }

    private MultiModePay() {
    }

    public static MultiModePay getInstance() {
        return INSTANCE;
    }

    /** For tests only: make the next SMS payments answer paid (true) or unpaid (false). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void setEnableSend(boolean enable) {
    }

    public void sms(Activity activity, String company, String phone, String appName, String chargeName,
            String price, String code, SMSCallBack callback) {
        if (paid) {
            callback.SmsResult(1, "paid");
        } else {
            callback.SmsResult(2, "no SMS on this device");
        }
    }

    public void DismissProgressDialog() {
    }
}
