/*
 * Login response model holding a game id and a nested UserInfo. descriptor() maps the gameid and
 * userinfo entries onto these package-private fields through two accessors.
 */
package app.response;

import app.billing.data.UserInfo;
import app.model.Response;
import app.xml.XmlDescriptor;

public class LoginResponse extends Response {
	UserInfo userInfo;
	String gameId;
	
	public static XmlDescriptor descriptor() {
    	final XmlDescriptor descriptor = new LoginResponseType(LoginResponse.class, "loginresponse");
    	descriptor.getEntries().put("gameid", new LoginGameIdAccessor());
    	descriptor.getEntries().put("userinfo", new LoginUserInfoAccessor(UserInfo.class));
    	return descriptor;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
}
