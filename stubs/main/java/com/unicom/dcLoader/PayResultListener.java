package com.unicom.dcLoader;

/** Stand-in for the Unicom pay SDK's result listener: payment code, result code, message. */
public interface PayResultListener {
    void onPayResult(String code, int result, String message);
}
