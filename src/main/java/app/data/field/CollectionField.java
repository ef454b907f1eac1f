/*
 * Base for model fields that hold a list. The element class is fixed at construction, and readList
 * and writeList exchange the whole list at once.
 */
package app.data.field;

import app.xml.XmlModel;

import java.util.List;

public abstract class CollectionField extends Field {
	private Class valueType;

	public CollectionField(Class valueType) {
		this.valueType = valueType;
	}

	public Class getValueType() {
		return valueType;
	}

	public abstract List readList(XmlModel model);

	public abstract void writeList(XmlModel model, List list);
}
