package app.response;

import app.billing.data.GameDetail;
import app.model.ListResponse;
import app.xml.XmlDescriptor;

import java.util.List;

public class RecommendGameListResponse extends ListResponse {
	List gameList;
	int total;
	
	public static XmlDescriptor descriptor() {
    		final XmlDescriptor xd = new RecommendGameListResponseType(RecommendGameListResponse.class, "recommendgamelistresponse");
    		xd.getEntries().put("gamelist", new GameListAccessor(GameDetail.class));
    		xd.getEntries().put("total", new TotalAccessor());
    		
    		return xd;
	}

	public List getGameList() {
		return gameList;
	}
}
