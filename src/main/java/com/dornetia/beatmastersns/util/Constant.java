/*
 * App-wide constants: a shared-preferences name, three int codes and one preference key.
 */
package com.dornetia.beatmastersns.util;

public class Constant {

  public final static String SharedPreferencesName ="BeatMasterSns";

  public static final int LR_REQUESTCODE = 1;
  public static final int REG_SUCCEFF_RESULTCODE = 2;
  public static final int LOGIN_SUCCEFF_RESULTCODE = 3;

  public static final String SP_AllowUseLocation = "AllowUseLocation";

}
