package com.weibo.sdk.android;

/** Stand-in for the Sina Weibo SDK's error (a sign-in and sharing service we lack): a refusal with its reason. */
public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
