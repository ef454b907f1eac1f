package app.data.field;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import app.xml.XmlModel;

public abstract class LongField extends TextField {
	public LongField() {}

	public abstract long getLong(XmlModel xmlmodel);

	public abstract void setLong(XmlModel xmlmodel, long l);

	@Override
	public void parse(XmlModel xmlmodel, XmlPullParser xmlpullparser) throws IOException, XmlPullParserException {
		setLong(xmlmodel, Long.parseLong(xmlpullparser.nextText()));
	}

	@Override
	public void serialize(XmlModel xmlmodel, XmlSerializer xmlserializer) throws IOException {
		xmlserializer.text(String.valueOf(getLong(xmlmodel)));
	}

	@Override
	public void setFromString(XmlModel xmlmodel, String s) {
		setLong(xmlmodel, Long.parseLong(s));
	}
}
