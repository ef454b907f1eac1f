package android.a;

import android.util.Log;

/** Obfuscated facade over android.util.Log (a = w, b = d, c = v, d = e, e = i). */
public final class a_2 {
    public static int a(String tag, String msg) { return Log.w(tag, msg); }
    public static int b(String tag, String msg) { return Log.d(tag, msg); }
    public static int c(String tag, String msg) { return Log.v(tag, msg); }
    public static int d(String tag, String msg) { return Log.e(tag, msg); }
    public static int e(String tag, String msg) { return Log.i(tag, msg); }
}
