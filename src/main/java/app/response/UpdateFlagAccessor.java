/*
 * Int accessor for the updateflag entry, reading and writing UpdateVersionResponse's updateFlag
 * field directly.
 */
package app.response;

import app.data.field.IntField;
import app.xml.XmlModel;

class UpdateFlagAccessor extends IntField {
	public int getInt(XmlModel model) {
		return ((UpdateVersionResponse)model).updateFlag;
	}
	public void setInt(XmlModel model, int value) {
		((UpdateVersionResponse)model).updateFlag = value;
	}
}
