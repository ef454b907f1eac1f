/*
 * Both methods return their argument unchanged.
 */
package com.dornetia.beatmastersns.util;

public class HttpFormat {
    public static String encode(String _param) {
        return _param;
    }

    public static String decode(String _param) {
        return _param;
    }
}
