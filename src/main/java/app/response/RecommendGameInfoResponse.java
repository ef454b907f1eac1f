/*
 * Response wrapping one nested GameDetail. descriptor() maps the gamedetail entry onto the
 * package-private field, which GameDetailAccessor sets directly and reads through getGameDetail.
 */
package app.response;

import app.billing.data.GameDetail;
import app.model.Response;
import app.xml.XmlDescriptor;

public class RecommendGameInfoResponse extends Response {
	GameDetail gameDetail;
	
	public static XmlDescriptor descriptor() {
    	final XmlDescriptor descriptor = new RecommendGameInfoResponseType(RecommendGameInfoResponse.class, "recommendgameinforesponse");
    	descriptor.getEntries().put("gamedetail", new GameDetailAccessor(GameDetail.class));
    	return descriptor;
	}

	public GameDetail getGameDetail() {
		return gameDetail;
	}
}
