/*
 * Links an int property of an XmlModel to XML text. Subclasses supply getInt and setInt, and
 * parsing and serializing convert through them in decimal.
 */
package app.data.field;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import app.xml.XmlModel;

public abstract class IntField extends TextField {
	public IntField() {}

	public abstract int getInt(XmlModel model);

	public abstract void setInt(XmlModel model, int value);

	@Override
	public void parse(XmlModel model, XmlPullParser parser) throws IOException, XmlPullParserException {
		// Integer.parseInt throws NumberFormatException, which escapes parse, on empty,
		// non-numeric or out-of-range text such as "2147483648".
		setInt(model, Integer.parseInt(parser.nextText()));
	}

	@Override
	public void serialize(XmlModel model, XmlSerializer serializer) throws IOException {
		serializer.text(String.valueOf(getInt(model)));
	}

	@Override
	public void setFromString(XmlModel model, String value) {
		setInt(model, Integer.parseInt(value));
	}
}
