/*
 * Tracks connectivity and screen metrics for an Android activity. checkNetworkState asks
 * ConnectivityManager for the active network, resolveNetworkType reduces it to a label such as
 * WIFI or CMWAP, and the label sets the static network type and WAP proxy flag. After one
 * successful check the instance caches availability and returns true at once until
 * refreshNetworkState clears it. Context, handler, network type, proxy flag and density are static
 * and shared by every instance, while screen size and availability belong to each instance.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;

import app.model.Response;

/**
 * 网络状态管理器.
 */
public class NetworkStateManager
{
    /**
     * Set by the constructor; checkNetworkState returns false while it is null.
     */
    protected static Context appContext;
    protected static NetworkType networkType = NetworkType.NONE;
    protected static Handler handler;
    private int screenWidth;
    private int screenHeight;
    /**
     * True only after a check that found CMWAP; each uncached check resets it to false first.
     */
    protected static boolean wapProxy = false;
    protected static float screenDensity = 1f;
    /**
     * Set true when WIFI is detected; checkNetworkState never sets it back to false.
     */
    protected static boolean wifiConnected = false;
    public Activity activity;
    protected boolean networkAvailable = false;
    protected Response lastResponse;

    public static boolean getWapProxy()
    {
        return wapProxy;
    }

    public static NetworkType getNetworkType()
    {
        return networkType;
    }

    public static Context getAppContext()
    {
        return appContext;
    }

    public static Handler getHandler()
    {
        return handler;
    }

    public Response getLastResponse()
    {
        return lastResponse;
    }

    public static float getScreenDensity()
    {
        return screenDensity;
    }

    public int getScreenWidth()
    {
        return screenWidth;
    }

    public int getScreenHeight()
    {
        return screenHeight;
    }

    public static void setScreenDensity(float screenDensity)
    {
        NetworkStateManager.screenDensity = screenDensity;
    }

    public static void setNetworkType(NetworkType networkType)
    {
        NetworkStateManager.networkType = networkType;
    }

    public static void setHandler(Handler h)
    {
        handler = h;
    }

    /**
     * ConnectivityManager gives null when no network is active; resolveCurrentNetwork handles that
     * case.
     */
    public static NetworkInfo getActiveNetworkInfo(Context appContext)
    {
        ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connManager.getActiveNetworkInfo();
    }

    public static void setAppContext(Context context)
    {
        appContext = context;
    }

    /**
     * 测量屏幕.
     */
    public void measureScreen()
    {
        // Needs a non-null activity, since the display comes from its window manager.
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        CommonUtils.log("GameBillling", "Screen_Size=" + screenWidth + "_" + screenHeight);
        // Density is relative to 240 dpi: 320 dpi gives about 1.33 and trims 50 pixels from the
        // stored height, while 160 dpi gives about 0.67 and leaves the height alone.
        float density = dm.densityDpi / 240.0f;
        if (density > 1)
        {
            screenHeight = screenHeight - 50;
        }

        // A tablet at exactly 240 dpi has density 1.0, which becomes 0.7.
        if (CommonUtils.isTablet() && 240 == dm.densityDpi)
        {
            density = (float) (density * 0.7);
        }

        setScreenDensity(density);
    }

    public NetworkStateManager(Activity activity)
    {
        this.activity = activity;
        // The context is static, so the most recently built instance sets it for all.
        appContext = activity.getApplicationContext();
    }

    /**
     * Synchronized on the instance, so concurrent checks through one manager do not interleave
     * their updates.
     */
    public synchronized boolean checkNetworkState()
    {
        if (appContext == null)
        {
            return false;
        }
        // Cached success: the network is not queried again until refreshNetworkState or
        // setNetworkAvailable(false) clears the flag.
        if (getNetworkAvailable())
        {
            return true;
        }
        setNetworkType(NetworkType.NONE);
        NetworkType type = NetworkType.NONE;
        wapProxy = false;
        String apnType = getNetworkTypeName();
        // An empty name means no active network, since getNetworkTypeName maps null to "".
        if ("".equals(apnType))
        {
            setNetworkAvailable(false);
            return false;
        }
        if ("WIFI".equals(apnType))
        {
            type = NetworkType.WIFI;
            wifiConnected = true;
        }
        else if ("CMWAP".equals(apnType))
        {
            type = NetworkType.CMWAP;
            wapProxy = true;
        }
        else if ("CMNET".equals(apnType))
        {
            type = NetworkType.CMNET;
            wapProxy = false;
        }
        else if ("UNIWAP".equals(apnType))
        {
            type = NetworkType.UNIWAP;
            wapProxy = false;
        }
        else if ("UNINET".equals(apnType))
        {
            type = NetworkType.UNINET;
            wapProxy = false;
        }
        else if ("CTWAP".equals(apnType))
        {
            type = NetworkType.CTWAP;
            wapProxy = false;
        }
        else if ("CTNET".equals(apnType))
        {
            type = NetworkType.CTNET;
            wapProxy = false;
        }
        // Labels outside the list above, such as MOBILE, leave the type NONE yet still count as
        // available.
        setNetworkType(type);
        setNetworkAvailable(true);
        return true;
    }

    public String getNetworkTypeName()
    {
        String name = resolveCurrentNetwork(appContext);
        // Never returns null, so callers can compare with equals directly.
        return stringOr(name, "");
    }

    public boolean getNetworkAvailable()
    {
        return networkAvailable;
    }

    /**
     * Wi-Fi becomes WIFI. Otherwise the upper-cased extra info is searched in a fixed order, so
     * cmnet becomes CMNET and a name holding both CMNET and CMWAP resolves to CMNET. Unmatched
     * text is returned upper-cased, and with no extra info the type name is used instead, for
     * example MOBILE.
     */
    public String resolveNetworkType(NetworkInfo curNetInfo)
    {
        String apnType;
        if (curNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
        {
            apnType = "WIFI";
        }
        else
        {
            String extra = curNetInfo.getExtraInfo();
            if (extra == null)
            {
                apnType = curNetInfo.getTypeName().toUpperCase();
            }
            else
            {
                apnType = extra.toUpperCase();
                if (apnType.contains("CMNET"))
                {
                    apnType = "CMNET";
                }
                else if (apnType.contains("CMWAP"))
                {
                    apnType = "CMWAP";
                }
                else if (apnType.contains("UNINET"))
                {
                    apnType = "UNINET";
                }
                else if (apnType.contains("UNIWAP"))
                {
                    apnType = "UNIWAP";
                }
                else if (apnType.contains("CTNET"))
                {
                    apnType = "CTNET";
                }
                else if (apnType.contains("CTWAP"))
                {
                    apnType = "CTWAP";
                }
            }
        }
        return apnType;
    }

    /**
     * Return the string form of the value, or the default string if there is none.
     */
    public String stringOr(Object value, String defaultString)
    {
        // A null value or null toString result keeps the default, but an empty toString result
        // replaces it.
        if (value != null) {
            String text = value.toString();
            if (text != null) {
                defaultString = text;
            }
        }
        return defaultString;
    }

    /**
     * 解析当前网络类型.
     * @param context app context
     * @return 当前网络类型, 无网络时为null
     */
    public String resolveCurrentNetwork(Context context)
    {
        NetworkInfo curNetInfo = getActiveNetworkInfo(context);
        return (curNetInfo == null) ? null : resolveNetworkType(curNetInfo);
    }

    /**
     * 设置是否有网络.
     * @param networkAvailable 是否有网络
     */
    public void setNetworkAvailable(boolean networkAvailable)
    {
        this.networkAvailable = networkAvailable;
    }

    /**
     * 重新刷新网络状态.
     */
    public void refreshNetworkState()
    {
        // Clearing availability first forces the next checkNetworkState to query again;
        // measureScreen then recomputes size and the shared density.
        setNetworkAvailable(false);
        measureScreen();
    }
}
