/*
 * Collection accessor that reads and replaces ConsumerCodeList's list field directly. The
 * constructor passes the element class on to CollectionField.
 */
package app.response;

import app.data.field.CollectionField;
import app.xml.XmlModel;

import java.util.List;

class ConsumerCodeListAccessor extends CollectionField {

	ConsumerCodeListAccessor(Class valueType) {
		super(valueType);
	}

	@Override
	public List readList(XmlModel model) {
		return ((ConsumerCodeList)model).consumerCodeList;
	}

	@Override
	public void writeList(XmlModel model, List list) {
		((ConsumerCodeList)model).consumerCodeList = list;
	}

}
