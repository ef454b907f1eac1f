package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.NetworkStateManager;

public class NetworkUtil {
    /** Whether the active network is the mobile one (so that an SMS can be sent). */
    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = NetworkStateManager.getActiveNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
