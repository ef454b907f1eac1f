package app.data.field;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import app.xml.XmlModel;

public abstract class IntField extends TextField {
	public IntField() {}

	public abstract int getInt(XmlModel xmlmodel);

	public abstract void setInt(XmlModel xmlmodel, int i);

	@Override
	public void parse(XmlModel xmlmodel, XmlPullParser xmlpullparser) throws IOException, XmlPullParserException {
		setInt(xmlmodel, Integer.parseInt(xmlpullparser.nextText()));
	}

	@Override
	public void serialize(XmlModel xmlmodel, XmlSerializer xmlserializer) throws IOException {
		xmlserializer.text(String.valueOf(getInt(xmlmodel)));
	}

	@Override
	public void setFromString(XmlModel xmlmodel, String s) {
		setInt(xmlmodel, Integer.parseInt(s));
	}
}
