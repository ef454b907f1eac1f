package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class ConsumerCodeListType extends XmlDescriptor{
	ConsumerCodeListType(Class cls, String tag) {
		super(cls, tag);
	}

	public XmlModel createModel() {
		return new ConsumerCodeList();
	}
}
