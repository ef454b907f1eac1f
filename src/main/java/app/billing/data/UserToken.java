/*
 * Holds a user token read from "usertoken" XML and starts the request that fetches one. Only the
 * token tag is mapped, so userId is set only through setUserId.
 */
package app.billing.data;

import app.game.gallery.GameInfo;
import app.net.RequestParams;
import app.xml.XmlDescriptor;
import app.xml.XmlModel;

public class UserToken extends XmlModel {
    private String userId;
    private String token;

    public static XmlDescriptor descriptor() {

        final XmlDescriptor descriptor = new UserTokenDescriptor(
                UserToken.class, "usertoken");

        descriptor.getEntries().put("token", new TokenField());

        return descriptor;
    }

    /**
     * Sends the game name and the encrypted IMSI as request parameters; the result reaches the
     * callback through UserTokenRequest, not as a return value.
     */
    public static void requestUserToken(UserTokenCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("Random-Code", GameInfo.name);
        requestParams.add("Encrypt-IMSI", GameInfo.encryptedImsi);
        new UserTokenRequest(requestParams, callback).execute();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
