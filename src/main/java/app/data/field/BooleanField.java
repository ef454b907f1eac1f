/*
 * Connects a boolean property of an XmlModel to XML text. Subclasses supply getBoolean and
 * setBoolean, and parse, serialize and setFromString convert through that pair.
 */
package app.data.field;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import app.xml.XmlModel;

public abstract class BooleanField extends TextField {
	public BooleanField() {}

	@Override
	public void parse(XmlModel model, XmlPullParser parser) throws IOException, XmlPullParserException {
		// Boolean.parseBoolean gives true only for "true" in any letter case, so any other text,
		// including empty text, stores false instead of throwing.
		setBoolean(model, Boolean.parseBoolean(parser.nextText()));
	}

	@Override
	public void serialize(XmlModel model, XmlSerializer serializer) throws IOException {
		serializer.text(String.valueOf(getBoolean(model)));
	}

	public abstract void setBoolean(XmlModel model, boolean value);

	public abstract boolean getBoolean(XmlModel model);

	@Override
	public void setFromString(XmlModel model, String value) {
		setBoolean(model, Boolean.parseBoolean(value));
	}
}
