package app.response;

import app.data.field.IntField;
import app.xml.XmlModel;

class UpdateFlagAccessor extends IntField {
	public int getInt(XmlModel mm) {
		UpdateVersionResponse m = ((UpdateVersionResponse)mm);
		return m.updateFlag;
	}
	public void setInt(XmlModel mm, int val) {
		UpdateVersionResponse m = ((UpdateVersionResponse)mm);
		m.updateFlag = (val);
	}
}
