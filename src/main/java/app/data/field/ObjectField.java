package app.data.field;

import app.xml.XmlModel;

public abstract class ObjectField extends Field {
	private Class valueType;

	public ObjectField(Class class1) {
		valueType = class1;
	}

	public abstract XmlModel resolve(XmlModel xmlmodel);

	public Class getValueType() {
		return valueType;
	}

	public abstract void link(XmlModel xmlmodel, XmlModel xmlmodel1);
}
