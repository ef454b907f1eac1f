package app.response;

import app.data.field.CollectionField;
import app.xml.XmlModel;

import java.util.List;

class SubscribePkgListAccessor extends CollectionField {
	SubscribePkgListAccessor(Class cls) {
		super(cls);
	}
	public List readList(XmlModel mm) {
		SubscribeAuthResponse m = ((SubscribeAuthResponse) mm);
		return m.subscribePkgList;
	}
	public void writeList(XmlModel mm, List list) {
		SubscribeAuthResponse m = ((SubscribeAuthResponse) mm);
		m.subscribePkgList = (list);
	}
}
