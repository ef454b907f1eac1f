/*
 * Holds a shared resolution string; getMargin returns null.
 */
package com.dornetia.beatmastersns.service;

import android.graphics.Point;

public class CScreenService {
	public static String currentResolution;


	public Point getMargin() {
		return null;
	}

}
