package com.unicom.dcLoader;

/** Stand-in for the Unicom pay SDK's result listener (obfuscated name): payment code, result code, message. */
public interface b_2 {
    void a(String code, int result, String message);
}
