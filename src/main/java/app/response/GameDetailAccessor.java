/*
 * Object accessor for the gamedetail entry. resolve reads the nested GameDetail from a
 * RecommendGameInfoResponse, and link assigns a child model to its field directly.
 */
package app.response;

import app.billing.data.GameDetail;
import app.data.field.ObjectField;
import app.xml.XmlModel;

class GameDetailAccessor extends ObjectField {
	GameDetailAccessor(Class valueType) {
		super(valueType);
	}
	public XmlModel resolve(XmlModel model) {
		return ((RecommendGameInfoResponse)model).getGameDetail();
	}
	public void link(XmlModel parent, XmlModel child) {
		((RecommendGameInfoResponse)parent).gameDetail = (GameDetail)child; 
	}
}
