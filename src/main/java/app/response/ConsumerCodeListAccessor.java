package app.response;

import app.data.field.CollectionField;
import app.xml.XmlModel;

import java.util.List;

class ConsumerCodeListAccessor extends CollectionField {

	ConsumerCodeListAccessor(Class cls) {
		super(cls);
	}

	@Override
	public List readList(XmlModel mm) {
		ConsumerCodeList m = ((ConsumerCodeList)mm);
		return m.consumerCodeList;
	}

	@Override
	public void writeList(XmlModel mm, List list) {
		ConsumerCodeList m = ((ConsumerCodeList)mm);
		m.consumerCodeList = ((List)list);
	}

}
