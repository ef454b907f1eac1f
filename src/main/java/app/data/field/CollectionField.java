package app.data.field;

import app.xml.XmlModel;

import java.util.List;

public abstract class CollectionField extends Field {
	private Class valueType;

	public CollectionField(Class class1) {
		valueType = class1;
	}

	public Class getValueType() {
		return valueType;
	}

	public abstract List readList(XmlModel xmlmodel);

	public abstract void writeList(XmlModel xmlmodel, List list);
}
