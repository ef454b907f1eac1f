package app.data.field;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import app.xml.XmlModel;

public abstract class StringField extends TextField {
	public StringField() {
	}

	public abstract String getString(XmlModel xmlmodel);

	public abstract void setString(XmlModel xmlmodel, String s);

	@Override
	public void parse(XmlModel xmlmodel, XmlPullParser xmlpullparser) throws IOException, XmlPullParserException {
		setString(xmlmodel, xmlpullparser.nextText());
	}

	@Override
	public void serialize(XmlModel xmlmodel, XmlSerializer xmlserializer) throws IOException {
		String s = getString(xmlmodel);
		if (s != null)
			xmlserializer.text(s);
	}

	@Override
	public void setFromString(XmlModel xmlmodel, String s) {
		setString(xmlmodel, "null".equals(s) ? "" : s);
	}
}
