/*
 * Static helpers with no shared state, apart from the application context that isTablet reads
 * through NetworkStateManager. They cover template filling, price text, a mobile-number pattern
 * test, network state from the active NetworkInfo, the contact list, logging, date formats,
 * opening links and toasts.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The kit's helpers: text, price and phone number checks, network state, contacts, messages, log. */
public class CommonUtils {
    /** Replaces {0}, {1}, ... in the template by the arguments. */
    public static String format(String template, String[] args) {
        // Each index is replaced in turn over the whole string, so an argument that itself
        // contains "{1}" is replaced again on the next pass. For example, "{0} of {1}" with
        // ["3","5"] gives "3 of 5", and a null argument becomes "null".
        for (int i = 0; i < args.length; i++) {
            template = template.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return template;
    }

    public static String formatString(String template, String[] args) {
        return format(template, args);
    }

    /** A price in fen, in yuan. */
    public static String formatPrice(int fen) {
        // Locale.US fixes the decimal point. For example, 1999 fen gives "19.99" and 5 gives
        // "0.05".
        return String.format(Locale.US, "%.2f", fen / 100.0);
    }

    /** Whether the number is a China Mobile one. */
    public static boolean isChinaMobile(String phone) {
        // The pattern takes an optional 86 or +86, then 1, a two-digit prefix from the listed
        // ranges, and eight more digits. For example, 13812345678 matches through 3[4-9]. A null
        // phone throws.
        return phone.matches("(\\+?86)?1(3[4-9]|4[78]|5[0-27-9]|7[28]|8[2-478]|9[578])\\d{8}");
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = NetworkStateManager.getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /** Whether the active network goes through a WAP gateway (cmwap, uniwap, ctwap). */
    public static boolean isWapNetwork(Context context) {
        NetworkInfo info = NetworkStateManager.getActiveNetworkInfo(context);
        // Only the extra info (the access point name) is checked, case-insensitively, for "wap".
        // No extra info counts as not WAP.
        return info != null && info.getExtraInfo() != null && info.getExtraInfo().toLowerCase(Locale.US).contains("wap");
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isTablet() {
        // LARGE and XLARGE layouts both count as a tablet, because the masked size classes
        // increase with screen size.
        return (NetworkStateManager.getAppContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The phone contacts, as "name-number". */
    public static List<String> loadContacts(Context context) {
        List<String> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
                null, null, null);
        // A null cursor gives an empty list. The cursor is closed after the last row is read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contacts.add(cursor.getString(0) + "-" + cursor.getString(1));
            }
            cursor.close();
        }
        return contacts;
    }

    public static String[] toStringArray(List list) {
        // The elements must all be Strings, or toArray throws ArrayStoreException.
        return (String[]) list.toArray(new String[0]);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * The flag is not used, so this logs exactly like the two-argument form.
     */
    public static void logError(String tag, String message, boolean error) {
        logError(tag, message);
    }

    public static DateFormat newDateFormat(String pattern) {
        // A new SimpleDateFormat is made on each call, so callers do not share one instance across
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showErrorMessage(Context context, String message) {
        showMessage(context, message);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
