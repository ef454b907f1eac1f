/*
 * Collection accessor for the subscribepkglist entry, with PackageInfo elements, that reads and
 * replaces SubscribeAuthResponse's subscribePkgList field directly.
 */
package app.response;

import app.data.field.CollectionField;
import app.xml.XmlModel;

import java.util.List;

class SubscribePkgListAccessor extends CollectionField {
	SubscribePkgListAccessor(Class valueType) {
		super(valueType);
	}
	public List readList(XmlModel model) {
		return ((SubscribeAuthResponse) model).subscribePkgList;
	}
	public void writeList(XmlModel model, List list) {
		((SubscribeAuthResponse) model).subscribePkgList = list;
	}
}
