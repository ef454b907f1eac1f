/*
 * Shared date formats plus public, non-final static connection settings that start empty and can
 * be reassigned by any code.
 */
package app.util;

import java.text.DateFormat;

public class AppConstants
{
	public static final DateFormat DATE_ONLY_FORMAT = CommonUtils.newDateFormat("yyyy-MM-dd");
	public static final DateFormat CHINESE_SHORT_DATETIME_FORMAT = CommonUtils.newDateFormat("yy年M月d日HH:mm");
	public static final DateFormat DATETIME_FORMAT = CommonUtils.newDateFormat("yyyy-MM-dd HH:mm:ss");


    public static String baseUrl = "";
    public static String account = "";
    public static String password = "";
}
