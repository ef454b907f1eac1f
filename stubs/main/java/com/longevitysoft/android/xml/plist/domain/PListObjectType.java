package com.longevitysoft.android.xml.plist.domain;

/** Stand-in for android-plist-parser's element types (see PListXMLParser). */
public enum PListObjectType {
	ARRAY, DATA, DATE, DICT, REAL, INTEGER, STRING, TRUE, FALSE
}
