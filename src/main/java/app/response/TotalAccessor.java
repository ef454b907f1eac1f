package app.response;

import app.data.field.IntField;
import app.xml.XmlModel;

class TotalAccessor extends IntField {
	public int getInt(XmlModel mm) {
		RecommendGameListResponse m = ((RecommendGameListResponse)mm);
		return m.total;
	}
	public void setInt(XmlModel mm, int val) {
		RecommendGameListResponse m = ((RecommendGameListResponse)mm);
		m.total = (val);
	}
}
