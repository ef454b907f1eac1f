package com.longevitysoft.android.xml.plist;

import com.longevitysoft.android.xml.plist.domain.PList;

/** Stand-in for android-plist-parser's handler: holds the plist the parser built. */
public class PListXMLHandler {
	PList plist;

	public PList getPlist() {
		return plist;
	}
}
