package app.response;

import app.data.field.CollectionField;
import app.xml.XmlModel;

import java.util.List;

class GameListAccessor extends CollectionField {
	GameListAccessor(Class cls) {
		super(cls);
	}

	public List readList(XmlModel mm) {
		RecommendGameListResponse m = ((RecommendGameListResponse)mm);
		return m.gameList;
	}

	public void writeList(XmlModel mm, List list) {
		RecommendGameListResponse m = ((RecommendGameListResponse)mm);
		m.gameList = (list);
	}
}
