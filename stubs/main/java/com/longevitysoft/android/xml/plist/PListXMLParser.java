package com.longevitysoft.android.xml.plist;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.XMLPropertyListParser;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.longevitysoft.android.xml.plist.domain.PListObjectType;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the android-plist-parser library (not served by Maven Central): parses an XML plist through the
 * served dd-plist and hands the tree to the handler, with only the members the game calls.
 */
public class PListXMLParser {
	private PListXMLHandler handler;

	public void setHandler(PListXMLHandler handler) {
		this.handler = handler;
	}

	public PListXMLHandler getHandler() {
		return handler;
	}

	public void parse(InputStream is) throws IllegalStateException, IOException {
		try {
			handler.plist = new PList(convert(XMLPropertyListParser.parse(is)));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static PListObject convert(NSObject obj) {
		if (obj instanceof NSDictionary) {
			Dict dict = new Dict();
			for (java.util.Map.Entry<String, NSObject> e : ((NSDictionary) obj).entrySet()) {
				dict.getConfigMap().put(e.getKey(), convert(e.getValue()));
			}
			return dict;
		}
		if (obj instanceof NSString) {
			return new com.longevitysoft.android.xml.plist.domain.String(((NSString) obj).getContent());
		}
		if (obj instanceof NSNumber && ((NSNumber) obj).isInteger()) {
			return new com.longevitysoft.android.xml.plist.domain.Integer(((NSNumber) obj).intValue());
		}
		if (obj instanceof NSNumber && ((NSNumber) obj).isBoolean()) {
			return new PListObject(((NSNumber) obj).boolValue() ? PListObjectType.TRUE : PListObjectType.FALSE);
		}
		// Arrays, reals and any other type, such as dates, become bare typed objects here, with no
		// elements or value. The library's parser fills arrays with their items and keeps the
		// values of numbers and dates.
		return new PListObject(obj instanceof NSArray ? PListObjectType.ARRAY
				: obj instanceof NSNumber ? PListObjectType.REAL : PListObjectType.DATA);
	}
}
