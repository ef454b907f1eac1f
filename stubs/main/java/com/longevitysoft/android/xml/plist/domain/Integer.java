package com.longevitysoft.android.xml.plist.domain;

/** Stand-in for android-plist-parser's integer element (see PListXMLParser). */
public class Integer extends PListObject {
	private final java.lang.Integer value;

	public Integer(java.lang.Integer value) {
		super(PListObjectType.INTEGER);
		this.value = value;
	}

	public java.lang.Integer getValue() {
		return value;
	}
}
