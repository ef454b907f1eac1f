/*
 * Base for fields whose value is another XmlModel. The target class is fixed at construction, and
 * subclasses implement resolve and link for a given model.
 */
package app.data.field;

import app.xml.XmlModel;

public abstract class ObjectField extends Field {
	private Class valueType;

	public ObjectField(Class valueType) {
		this.valueType = valueType;
	}

	public abstract XmlModel resolve(XmlModel model);

	public Class getValueType() {
		return valueType;
	}

	public abstract void link(XmlModel model, XmlModel value);
}
