/*
 * Links a long property of an XmlModel to XML text. Subclasses supply getLong and setLong, and
 * parsing and serializing convert through them in decimal.
 */
package app.data.field;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import app.xml.XmlModel;

public abstract class LongField extends TextField {
	public LongField() {}

	public abstract long getLong(XmlModel model);

	public abstract void setLong(XmlModel model, long value);

	@Override
	public void parse(XmlModel model, XmlPullParser parser) throws IOException, XmlPullParserException {
		// Long.parseLong throws NumberFormatException, which escapes parse, on empty or
		// non-numeric text; a suffix also fails, so "12L" throws.
		setLong(model, Long.parseLong(parser.nextText()));
	}

	@Override
	public void serialize(XmlModel model, XmlSerializer serializer) throws IOException {
		serializer.text(String.valueOf(getLong(model)));
	}

	@Override
	public void setFromString(XmlModel model, String value) {
		setLong(model, Long.parseLong(value));
	}
}
