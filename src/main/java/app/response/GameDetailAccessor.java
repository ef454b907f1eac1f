package app.response;

import app.billing.data.GameDetail;
import app.data.field.ObjectField;
import app.xml.XmlModel;

class GameDetailAccessor extends ObjectField {
	GameDetailAccessor(Class cls) {
		super(cls);
	}
	public XmlModel resolve(XmlModel mm) {
		RecommendGameInfoResponse m = ((RecommendGameInfoResponse)mm);
		return m.getGameDetail();
	}
	public void link(XmlModel parent, XmlModel child) {
		RecommendGameInfoResponse p = ((RecommendGameInfoResponse)parent);
		p.gameDetail = ((GameDetail)child); 
	}
}
