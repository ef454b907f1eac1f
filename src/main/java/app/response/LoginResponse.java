package app.response;

import app.billing.data.UserInfo;
import app.model.Response;
import app.xml.XmlDescriptor;

public class LoginResponse extends Response {
	UserInfo userInfo;
	String gameId;
	
	public static XmlDescriptor descriptor() {
    	final XmlDescriptor xd = new LoginResponseType(LoginResponse.class, "loginresponse");
    	xd.getEntries().put("gameid", new LoginGameIdAccessor());
    	xd.getEntries().put("userinfo", new LoginUserInfoAccessor(UserInfo.class));
    	return xd;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
}
