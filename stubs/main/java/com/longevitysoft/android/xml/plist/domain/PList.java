package com.longevitysoft.android.xml.plist.domain;

/** Stand-in for android-plist-parser's parsed plist (see PListXMLParser). */
public class PList {
	private final PListObject root;

	public PList(PListObject root) {
		this.root = root;
	}

	public PListObject getRootElement() {
		return root;
	}
}
