/*
 * Links a String property of an XmlModel to XML text. Subclasses supply getString and setString,
 * and the element text is stored and written unchanged.
 */
package app.data.field;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import app.xml.XmlModel;

public abstract class StringField extends TextField {
	public StringField() {
	}

	public abstract String getString(XmlModel model);

	public abstract void setString(XmlModel model, String value);

	@Override
	public void parse(XmlModel model, XmlPullParser parser) throws IOException, XmlPullParserException {
		setString(model, parser.nextText());
	}

	@Override
	public void serialize(XmlModel model, XmlSerializer serializer) throws IOException {
		String value = getString(model);
		// A null value writes no text, so the element is empty, and parsing it back stores ""
		// rather than null.
		if (value != null)
			serializer.text(value);
	}

	@Override
	public void setFromString(XmlModel model, String value) {
		// Only the exact text "null" is turned into an empty string. Any other value, including a
		// null reference, passes through unchanged.
		setString(model, "null".equals(value) ? "" : value);
	}
}
