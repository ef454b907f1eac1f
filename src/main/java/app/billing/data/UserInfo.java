/*
 * User account model whose five string fields are filled from "userinfo" XML by the field classes
 * in this package. It also offers a static check of login input that shows the first problem found
 * as a toast and reports through its return value whether the input may be used.
 */
package app.billing.data;

import android.content.Context;
import android.text.TextUtils;
import app.util.CommonUtils;
import app.util.ResourceHelper;
import app.xml.XmlDescriptor;
import app.xml.XmlModel;

public class UserInfo extends XmlModel {

    String uid;
    String ub;
    String loginType;
    String name;
    String gamePlayer;

    /**
     * The checks run in order and stop at the first failure: an empty or null account or password,
     * then a space, newline or carriage return in the account, then the same in the password. For
     * example, account "a b" with password "" shows only the empty-input message and returns
     * false. It returns true only when all three pass.
     */
    public static boolean validateCredentials(Context context, String account, String password) {
        boolean valid = false;
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            CommonUtils.showToast(context, ResourceHelper.getStringId("gc_alipay_login_account_or_password_null"));
        } else if (account.indexOf(' ') > -1 || account.indexOf('\n') > -1 || account.indexOf('\r') > -1) {
            CommonUtils.showToast(context, ResourceHelper.getStringId("gc_alipay_login_need_avail_account"));
        } else if (password.indexOf(' ') > -1 || password.indexOf('\n') > -1 || password.indexOf('\r') > -1) {
            CommonUtils.showToast(context, ResourceHelper.getStringId("gc_alipay_login_need_avail_password"));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Five child tags map one to one onto the five fields.
     */
    public static XmlDescriptor descriptor() {

        final XmlDescriptor descriptor = new UserInfoDescriptor(
                UserInfo.class, "userinfo");

        descriptor.getEntries().put("uid", new UidField());
        descriptor.getEntries().put("ub", new UbField());
        descriptor.getEntries().put("logintype", new LoginTypeField());
        descriptor.getEntries().put("name", new NameField());
        descriptor.getEntries().put("gameplayer", new GamePlayerField());

        return descriptor;
    }

    public String getUb() {
        return ub;
    }

    public void setGamePlayer(String gamePlayer) {
        this.gamePlayer = gamePlayer;
    }

    public String getUid() {
        return uid;
    }

    public String getGamePlayer() {
        return gamePlayer;
    }
}
