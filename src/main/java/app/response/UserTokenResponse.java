package app.response;

import app.model.Response;
import app.xml.XmlDescriptor;

public class UserTokenResponse extends Response {
	String userToken;
	String tokenExpiredTime;
	public static XmlDescriptor descriptor() {
	    	final XmlDescriptor xd = new UserTokenResponseType(UserTokenResponse.class, "usertokenresponse");
	    		xd.getEntries().put("usertoken", new UserTokenAccessor());
	    		xd.getEntries().put("tokenexpiredtime", new TokenExpiredTimeAccessor());
	    	return xd;
	}
	
	public String getUserToken() {
		return userToken;
	}
}
