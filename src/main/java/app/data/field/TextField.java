/*
 * Contract for fields kept as element text. parse reads the value from an XmlPullParser, serialize
 * writes it to an XmlSerializer, and setFromString sets it from a plain string.
 */
package app.data.field;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import app.xml.XmlModel;

public abstract class TextField extends Field {
	public TextField() {}

	public abstract void parse(XmlModel model, XmlPullParser parser) throws IOException, XmlPullParserException;

	public abstract void serialize(XmlModel model, XmlSerializer serializer) throws IOException;

	public abstract void setFromString(XmlModel model, String value);
}
