package com.longevitysoft.android.xml.plist.domain;

/** Stand-in for android-plist-parser's string element (see PListXMLParser). */
public class String extends PListObject {
	private final java.lang.String value;

	public String(java.lang.String value) {
		super(PListObjectType.STRING);
		this.value = value;
	}

	public java.lang.String getValue() {
		return value;
	}
}
