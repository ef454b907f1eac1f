/*
 * Two process-wide static strings, each empty until assigned, besides the members inherited from
 * AppConstants.
 */
package app.game.gallery;

import app.util.AppConstants;

public class GameInfo extends AppConstants {
	public static String name = "";
	public static String encryptedImsi = "";
}
