/*
 * Descriptor subtype whose createModel returns a new, empty ConsumerCodeList for the
 * consumercodelist tag.
 */
package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class ConsumerCodeListType extends XmlDescriptor{
	ConsumerCodeListType(Class modelClass, String tag) {
		super(modelClass, tag);
	}

	public XmlModel createModel() {
		return new ConsumerCodeList();
	}
}
