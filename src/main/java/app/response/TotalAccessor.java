/*
 * Int accessor for the total entry, reading and writing RecommendGameListResponse's total field
 * directly.
 */
package app.response;

import app.data.field.IntField;
import app.xml.XmlModel;

class TotalAccessor extends IntField {
	public int getInt(XmlModel model) {
		return ((RecommendGameListResponse)model).total;
	}
	public void setInt(XmlModel model, int value) {
		((RecommendGameListResponse)model).total = value;
	}
}
