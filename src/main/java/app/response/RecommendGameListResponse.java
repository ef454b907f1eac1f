/*
 * List response for recommended games. descriptor() maps gamelist, with GameDetail elements, and
 * the integer total onto package-private fields through GameListAccessor and TotalAccessor.
 */
package app.response;

import app.billing.data.GameDetail;
import app.model.ListResponse;
import app.xml.XmlDescriptor;

import java.util.List;

public class RecommendGameListResponse extends ListResponse {
	List gameList;
	/**
	 * The total stays 0 unless TotalAccessor sets it.
	 */
	int total;
	
	public static XmlDescriptor descriptor() {
    		final XmlDescriptor descriptor = new RecommendGameListResponseType(RecommendGameListResponse.class, "recommendgamelistresponse");
    		descriptor.getEntries().put("gamelist", new GameListAccessor(GameDetail.class));
    		descriptor.getEntries().put("total", new TotalAccessor());
    		
    		return descriptor;
	}

	public List getGameList() {
		return gameList;
	}
}
