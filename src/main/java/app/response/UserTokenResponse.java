/*
 * Token response holding a user token and its expiry time as strings. descriptor() maps usertoken
 * and tokenexpiredtime to the package-private fields, and only the token has a public getter.
 */
package app.response;

import app.model.Response;
import app.xml.XmlDescriptor;

public class UserTokenResponse extends Response {
	String userToken;
	String tokenExpiredTime;
	public static XmlDescriptor descriptor() {
	    	final XmlDescriptor descriptor = new UserTokenResponseType(UserTokenResponse.class, "usertokenresponse");
	    		descriptor.getEntries().put("usertoken", new UserTokenAccessor());
	    		descriptor.getEntries().put("tokenexpiredtime", new TokenExpiredTimeAccessor());
	    	return descriptor;
	}
	
	public String getUserToken() {
		return userToken;
	}
}
