package app.data.field;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import app.xml.XmlModel;

public abstract class BooleanField extends TextField {
	public BooleanField() {}

	@Override
	public void parse(XmlModel xmlmodel, XmlPullParser xmlpullparser) throws IOException, XmlPullParserException {
		setBoolean(xmlmodel, Boolean.parseBoolean(xmlpullparser.nextText()));
	}

	@Override
	public void serialize(XmlModel xmlmodel, XmlSerializer xmlserializer) throws IOException {
		xmlserializer.text(String.valueOf(getBoolean(xmlmodel)));
	}

	public abstract void setBoolean(XmlModel xmlmodel, boolean flag);

	public abstract boolean getBoolean(XmlModel xmlmodel);

	@Override
	public void setFromString(XmlModel xmlmodel, String s) {
		setBoolean(xmlmodel, Boolean.parseBoolean(s));
	}
}
