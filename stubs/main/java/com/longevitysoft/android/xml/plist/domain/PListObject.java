package com.longevitysoft.android.xml.plist.domain;

/** Stand-in for android-plist-parser's plist element (see PListXMLParser). */
public class PListObject {
	private final PListObjectType type;

	public PListObject(PListObjectType type) {
		this.type = type;
	}

	public PListObjectType getType() {
		return type;
	}
}
