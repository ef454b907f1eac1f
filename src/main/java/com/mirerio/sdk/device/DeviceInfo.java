/*
 * Static helpers that report device and app facts: network type, hashed device identifiers, model,
 * OS and app version, locale, time zone, declared permissions, non-system apps and GSM cell id.
 * init must run before any method that reads the static context. It also hashes telephony IDs plus
 * the serial number into deviceIdHash, which loadAndroidIdHash later overwrites with a hash of
 * ANDROID_ID. Failures mostly fall back to values such as "other", "Unknown", -1 or null.
 */
package com.mirerio.sdk.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.mirerio.sdk.common.Logger;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
	private static Context context = null;
	private static String deviceIdHash = "00000000000000000000000000000000";
	private static String deviceModel = "Unknow Device";

	/**
	 * Returns "Unknown" without the network-state permission or the connectivity service, and
	 * "wifi" on Wi-Fi. Otherwise it matches the lower-cased extra info against two fixed name
	 * lists. Anything else, including no active network (the null dereference is caught), yields
	 * "other".
	 */
	public static String getNetworkAccessMode() {
		// check permission
		try {

			if (context.getPackageManager().checkPermission(
					"android.permission.ACCESS_NETWORK_STATE",
					context.getPackageName()) != PackageManager.PERMISSION_GRANTED)
				return "Unknown";
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager == null)
				return "Unknown";

			String extraInfo = null;
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();

			String typeName = info.getTypeName().toLowerCase();
			if (typeName.equals("wifi")) {
				return "wifi";
			} else {
				extraInfo = info.getExtraInfo().toLowerCase();
			}
			if (extraInfo.equals("") || extraInfo.equals("") || extraInfo.equals("cmnet")
					|| extraInfo.equals("ctnet")) {
				return "";
			} else if (extraInfo.equals("") || extraInfo.equals("ctwap")
					|| extraInfo.equals("uniwap") || extraInfo.equals("uninet")) {
				return "";
			} else
				return "other";
		} catch (Exception e) {
			Logger.warn("getNetworkAccessMode Error");
		}
		return "other";
	}

	/**
	 * Lower-case hex SHA-1 over the default-charset bytes; null comes back unchanged, and any
	 * failure gives an empty string.
	 */
	public static String sha1(String value) {
		try {
			if (value != null) {
				MessageDigest digest = java.security.MessageDigest
						.getInstance("SHA-1");
				digest.update(value.getBytes());
				value = toHex(digest.digest());
			}
		} catch (Exception e) {
			value = "";
		}
		return value;
	}

	/**
	 * Produces two lower-case hex digits per byte, high nibble first. Example: byte 0xA3 (-93)
	 * gives j = 10, appended as 'a' via 97 + 0, then j = 3, appended as '3' via 48 + 3. The
	 * unsigned shift plus mask yields the right nibble even for negative bytes.
	 */
	private static String toHex(byte[] bytes) {
		StringBuffer retval = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// high nibble first, then low nibble
			int j = (bytes[i] >>> 4) & 0x0F;
			for (int half = 0; half < 2; half++) {
				if ((j >= 0) && (j <= 9))
					retval.append((char) (j + 48));
				else
					retval.append((char) (97 + (j - 10)));
				j = bytes[i] & 0x0F;
			}
		}
		return retval.toString();
	}

	public static void init(Context context) {
		DeviceInfo.context = context;
		 
		 try {
		 	deviceIdHash = toHex(MessageDigest.getInstance("").digest(buildDeviceKey().getBytes()));
		 } catch (NoSuchAlgorithmException e) {
		 	e.printStackTrace();
		 }
		deviceModel = Build.MODEL;
	}

	/**
	 * Hashes ANDROID_ID plus a fixed suffix into deviceIdHash, replacing what init computed; if
	 * the ID cannot be read, only the suffix is hashed.
	 */
	public static String loadAndroidIdHash() {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		StringBuffer sb = new StringBuffer();

		String androidId = "";
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sb.append(androidId);
		sb.append("");

		deviceIdHash = toHex(digest.digest(sb.toString().getBytes()));
		return deviceIdHash;
	}

	public static String formatCurrentDate(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date curDate = new Date(System.currentTimeMillis());
		return sdf.format(curDate);
	}

	/**
	 * Uses the passed Context, not the static one, so it works before init. Each element is a
	 * String array of label and process name, kept only for packages without FLAG_SYSTEM.
	 */
	public static List getUserApps(Context context) {
		List appslist = new ArrayList();
		List packages = context.getPackageManager().getInstalledPackages(0);
		PackageManager pm = context.getPackageManager();
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = (PackageInfo) packages.get(i);
			String[] appInfo = { "", "" };
			ApplicationInfo info = packageInfo.applicationInfo;
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				appInfo[0] = info.loadLabel(pm).toString();
				appInfo[1] = info.processName;
				appslist.add(appInfo);
			}
		}
		return appslist;
	}

	public static String getLocale() {
		return Locale.getDefault().toString();
	}

	public static String getDeviceModel() {
		deviceModel = Build.MODEL;
		return deviceModel;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * These getters dereference getPackageInfo() directly, so they throw when the lookup returned
	 * null.
	 */
	public static String getAppVersion() {
		return getPackageInfo().versionName;
	}

	public static String getAppName() {
		CharSequence name = getPackageInfo().applicationInfo
				.loadLabel(context.getPackageManager());
		return name.toString();
	}

	public static String getPackageName() {
		return getPackageInfo().packageName;
	}

	/**
	 * Lists the permissions the app itself declares (PackageInfo.permissions, not the requested
	 * ones). Each entry is a fixed prefix, a 1-based index, '=' and the name; the result is empty
	 * when there are none or the lookup fails.
	 */
	public static String getPermissions() {
		StringBuffer permissions = new StringBuffer();
		try {
			if (getPackageInfo() != null) {
				PermissionInfo[] perms = getPackageInfo().permissions;
				if (perms != null) {
					for (int i = 0; i < perms.length; i++) {
						permissions.append("").append(i + 1).append("=")
								.append(perms[i].name);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return permissions.toString();
	}

	public static String getTimeZoneId() {
		return TimeZone.getDefault().getID();
	}

	/**
	 * Returns -1 when there is no cell location, and also when the cast to GsmCellLocation or the
	 * telephony call throws, since the exception is swallowed.
	 */
	public static int getCellId() {
		int cellid = -1;
		try {
			TelephonyManager t = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			GsmCellLocation loc = (GsmCellLocation) t.getCellLocation();
			cellid = loc == null ? -1 : loc.getCid();
		} catch (Exception e) {
		}
		return cellid;
	}

	/**
	 * Concatenates device ID, subscriber ID and serial number, skipping null or empty values, then
	 * appends a fixed suffix; telephony exceptions reach the caller.
	 */
	private static String buildDeviceKey() {
		StringBuffer buf = new StringBuffer();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String deviceId = tm.getDeviceId();
		if (deviceId != null && deviceId.length() > 0) {
			buf.append(deviceId);
		}

		String subscriberId = tm.getSubscriberId();
		if (subscriberId != null && subscriberId.length() > 0) {
			buf.append(subscriberId);
		}

		String serialNo = getSerialNumber();
		if (serialNo != null && serialNo.length() > 0) {
			buf.append(serialNo);
		}

		buf.append("");
		return buf.toString();
	}

	/**
	 * Calls the hidden SystemProperties.get(key, default) by reflection; both the "unknown"
	 * default and any reflection failure map to null.
	 */
	private static String getSerialNumber() {
		String serialNo = null;
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method method = systemProperties.getMethod("get",
					new Class[] { String.class, String.class });
			serialNo = (String) method.invoke(systemProperties, new Object[] {
					"ro.serialno", "unknown" });
			if (serialNo.equals("unknown"))
				serialNo = null;
		} catch (Exception e) {
			serialNo = null;
		}
		return serialNo;
	}

	/**
	 * Requests GET_PERMISSIONS so getPermissions can read the permissions array.
	 */
	private static PackageInfo getPackageInfo() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_PERMISSIONS);
		} catch (Exception e) {
			Logger.debug("get packageInfo error, package name not found");
		}
		return packageInfo;
	}
}
