/*
 * Collection accessor for the gamelist entry, with GameDetail elements, that reads and replaces
 * RecommendGameListResponse's gameList field directly.
 */
package app.response;

import app.data.field.CollectionField;
import app.xml.XmlModel;

import java.util.List;

class GameListAccessor extends CollectionField {
	GameListAccessor(Class valueType) {
		super(valueType);
	}

	public List readList(XmlModel model) {
		return ((RecommendGameListResponse)model).gameList;
	}

	public void writeList(XmlModel model, List list) {
		((RecommendGameListResponse)model).gameList = list;
	}
}
