/*
 * Builds one billing session per application and gives access to it through static helpers and
 * instance getters. The constructor registers every XML descriptor before it parses the four
 * settings resources, because parsing looks models up by their root tag. It also installs the
 * main-thread handler that HttpRequest posts its results to, then starts fetching the recommended
 * games, whose ids and icons it stores. The preference helpers only touch the private preference
 * file, while the other static helpers dereference the static session, so init must have run and
 * resetBilling must not have run since. login sends a request through HttpRequest and records the
 * signed-in user and account when the reply succeeds.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.StringReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.billing.data.BuyInfo;
import app.billing.data.ConfigExtend;
import app.billing.data.ConsumerCodeInfo;
import app.billing.data.DiscountInfo;
import app.billing.data.GameDetail;
import app.billing.data.GameInfo;
import app.billing.data.ImageInfo;
import app.billing.data.MessageInfo;
import app.billing.data.PackageInfo;
import app.billing.data.PromotionInfo;
import app.billing.data.RecommendListCallback;
import app.billing.data.UserInfo;
import app.billing.data.UserToken;
import app.callback.Callback;
import app.game.gallery.BitmapCache;
import app.game.gallery.PromotionType;
import app.net.HttpRequest;
import app.net.RequestParams;
import app.response.ChargeCodeResponse;
import app.response.ConsumerCodeList;
import app.response.DiscountCallback;
import app.response.GameDownloadResponse;
import app.response.LoginResponse;
import app.response.LowestDiscountResponse;
import app.response.PushMessageResponse;
import app.response.RecommendGameInfoResponse;
import app.response.RecommendGameListResponse;
import app.response.SubscribeAuthResponse;
import app.response.SubscribeGamePlayerResponse;
import app.response.SubscribeResponse;
import app.response.UpdateVersionResponse;
import app.response.UserTokenResponse;
import app.util.CommonUtils;
import app.util.NetworkStateManager;
import app.util.ResourceHelper;
import app.xml.ExceptionModel;
import app.xml.XmlDescriptor;
import app.xml.XmlModel;

/**
 * The kit's session, set up by the first billing call of an application: screen and network state, the game's
 * billing settings (string resources gc_config_*, in the XML of the models they name), the game's callback, and the
 * order, discount, member and login state. Orders, settings and the saved account are kept in the preferences
 * "gc_billing"; the recommended games (fetched here) and their icons in BitmapCache.
 */
public class AppUtils extends NetworkStateManager {
    /**
     * The single session: it is replaced by init when the activity belongs to another application
     * context, and cleared by resetBilling.
     */
    private static AppUtils instance;
    /**
     * The game's listener; it is replaced on every init call, even when the existing session is
     * kept.
     */
    private static BillingCallback callback;
    private final BuyInfo charge;
    private final GameInfo gameInfo;
    private final PackageInfo packageInfo;
    private final DiscountInfo discountInfo;
    private final BitmapCache iconLoader;
    /**
     * Keys of requests under way: isRequesting adds a key and recordOrderId removes it.
     */
    private final Set<String> requesting = new HashSet<>();
    /**
     * Stays null until a login succeeds; isLoggedIn and queryDiscount test it.
     */
    private UserInfo userInfo;
    /**
     * Only the value 1 is given a meaning here, by isMember.
     */
    private int state;
    private String payStatus = "0";
    private String billingCode;
    private PromotionType promotionType = PromotionType.NONE;
    private LowestDiscountResponse lowestDiscount;

    private AppUtils(Activity activity) {
        super(activity);
        // Must come before config below, which reads its settings from string resources through
        // ResourceHelper.
        ResourceHelper.init(activity);
        // HttpRequest posts its results through the handler set here, so it has to be set before
        // any request is started.
        setHandler(new Handler(Looper.getMainLooper()));
        // Each model and response type is registered by its root tag before any XML is read;
        // config and HttpRequest.parse pick the descriptor by that tag, so a type left out of this
        // list cannot be parsed.
        for (XmlDescriptor descriptor : new XmlDescriptor[] { ExceptionModel.createDescriptor(), BuyInfo.createMapping(),
                ConfigExtend.descriptor(), ConsumerCodeInfo.descriptor(), DiscountInfo.descriptor(), GameDetail.createMapping(),
                GameInfo.createMapping(), ImageInfo.descriptor(), MessageInfo.createMapping(), PackageInfo.createMapping(),
                PromotionInfo.descriptor(), UserInfo.descriptor(), UserToken.descriptor(), ChargeCodeResponse.descriptor(),
                ConsumerCodeList.descriptor(), GameDownloadResponse.descriptor(), LoginResponse.descriptor(),
                LowestDiscountResponse.descriptor(), PushMessageResponse.descriptor(), RecommendGameInfoResponse.descriptor(),
                RecommendGameListResponse.descriptor(), SubscribeAuthResponse.descriptor(), SubscribeGamePlayerResponse.descriptor(),
                SubscribeResponse.descriptor(), UpdateVersionResponse.descriptor(), UserTokenResponse.descriptor() }) {
            XmlModel.register(descriptor);
        }
        measureScreen();
        checkNetworkState();
        // Each setting is an XML string resource; one that fails to parse aborts construction with
        // an IllegalStateException naming the resource.
        charge = (BuyInfo) config("gc_config_charge");
        gameInfo = (GameInfo) config("gc_config_game");
        packageInfo = (PackageInfo) config("gc_config_package");
        discountInfo = (DiscountInfo) config("gc_config_discount");
        iconLoader = new BitmapCache(activity);
        // The fetch runs after the session is built; a failure is ignored and leaves the stored
        // game_ids unchanged.
        GameDetail.fetchRecommendGames(new RecommendListCallback() {
            @Override
            public void onGameList(List games) {
                StringBuilder ids = new StringBuilder();
                for (Object item : games) {
                    GameDetail game = (GameDetail) item;
                    // The ids are joined with underscores and no leading separator: games 12 and
                    // 40 give "12_40".
                    ids.append(ids.length() == 0 ? "" : "_").append(game.getGameId());
                    // Each logo is cached under its game id; a failed download is ignored.
                    GameDetail.downloadImage(game.getLogo(), new Callback() {
                        @Override
                        public void accept(Object bitmap) {
                            iconLoader.save((Bitmap) bitmap, game.getGameId());
                        }

                        @Override
                        public void accept(String error) {
                        }
                    });
                }
                // This is saved once every download has been started, not finished; an empty list
                // stores an empty string.
                saveString("game_ids", ids.toString());
            }

            @Override
            public void accept(String error) {
            }
        });
    }

    /** The session for the activity's application (a new one the first time), with the game's callback. */
    public static AppUtils init(Activity activity, BillingCallback gameCallback) {
        // A new session is built the first time, and whenever the activity's application context
        // differs from the stored one; otherwise the existing session is reused.
        if (instance == null || getAppContext() != activity.getApplicationContext()) {
            instance = new AppUtils(activity);
        }
        callback = gameCallback;
        return instance;
    }

    private static XmlModel config(String name) {
        try {
            // The resource string goes through the same XML reader as server replies, so its root
            // tag decides the model type, which the caller casts.
            return HttpRequest.parse(new StringReader(ResourceHelper.getString(name)));
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
    }

    private static SharedPreferences prefs() {
        // Every value this class persists uses this one private preference file.
        return getAppContext().getSharedPreferences("gc_billing", Context.MODE_PRIVATE);
    }

    public static AppUtils getInstance() {
        return instance;
    }

    public static AppUtils getSession() {
        return instance;
    }

    public static BillingCallback getCallback() {
        return callback;
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static float getDensity() {
        return getScreenDensity();
    }

    public static float getScale() {
        return getScreenDensity();
    }

    public static boolean isCmwap() {
        return getWapProxy();
    }

    public static String getDeviceId(boolean encrypted) {
        return Settings.Secure.getString(getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getConfig(String key) {
        // A missing key reads as an empty string, never null.
        return prefs().getString(key, "");
    }

    public static void saveString(String key, String value) {
        // apply writes to disk in the background, but later reads see the new value at once.
        prefs().edit().putString(key, value).apply();
    }

    public static String getChannelInfo(boolean withCode) {
        // Reads the static session, so init must have run first.
        return instance.charge.getChannelId();
    }

    /** The charging code the server gave for the consumer code (see BuyInfo.requestPurchase). */
    public static String getPromotionCode(String consumerCode) {
        // A null consumer code is looked up as an empty one; with nothing stored, the result is an
        // empty string.
        return getConfig(instance.charge.buildCacheKey(consumerCode == null ? "" : consumerCode));
    }

    // the full kit: recommended games, more games and the game hall are shown
    public static boolean isSimpleMode() {
        return false;
    }

    public static boolean isGameHallHidden() {
        return false;
    }

    public static boolean isLoggedIn() {
        return instance.userInfo != null;
    }

    /** Whether a request under this key is under way; if not, it is from now on, until recordOrderId(key). */
    public static boolean isRequesting(String key) {
        // Set.add returns false when the key is already present, so its result is inverted: the
        // first call with "A" returns false and marks it, and later calls return true until
        // recordOrderId("A").
        return !instance.requesting.add(key);
    }

    public static void recordOrderId(String key) {
        instance.requesting.remove(key);
    }

    public static boolean hasPaidOrder(String index) {
        // An index that was never marked counts as unpaid.
        return prefs().getBoolean("paid_" + index, false);
    }

    public static void markPurchased(String index, boolean paid) {
        prefs().edit().putBoolean("paid_" + index, paid).apply();
    }

    public static void updateOrderStatus(String index, String status) {
        // Stored under "order_" plus the index; clearOrder removes the same key.
        saveString("order_" + index, status);
    }

    public static void clearOrder(String index) {
        prefs().edit().remove("order_" + index).apply();
    }

    public static void recordOrder(String order) {
        saveString("last_order", order);
    }

    public static void resetBilling() {
        // Static calls that read the session need a new init after this.
        instance = null;
        callback = null;
    }

    /** Records the packages the user has ordered. */
    public static void submitOrder(String uid, List<String> packageIds) {
        // Ids are joined by underscores: uid "u1" with ["p1", "p2"] stores "p1_p2" under
        // "packages_u1", and an empty list stores an empty string.
        saveString("packages_" + uid, TextUtils.join("_", packageIds));
    }

    public static void syncPurchase(String uid, List<String> packageIds) {
        submitOrder(uid, packageIds);
    }

    public static void openGameHall(Context context) {
        // The launch intent is null when that application is not installed, and the web page opens
        // instead.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("cn.emagsoftware.gamehall");
        if (intent != null) {
            context.startActivity(intent);
        } else {
            openMoreGames(context);
        }
    }

    public static void openMoreGames(Context context) {
        CommonUtils.openUrl(context, "http://g.10086.cn/");
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public DiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    public List getConsumerCodes() {
        return gameInfo.getConsumerCodes();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isMember() {
        return state == 1;
    }

    public void setState(int state) {
        this.state = state;
    }

    public BitmapCache getIconLoader() {
        return iconLoader;
    }

    public void queryDiscount(String consumerCode, DiscountCallback discountCallback) {
        // Without a signed-in user, the query is sent with an empty uid and ub.
        String uid = userInfo != null ? userInfo.getUid() : "";
        String ub = userInfo != null ? userInfo.getUb() : "";
        LowestDiscountResponse.queryLowestDiscount(uid, ub, charge.getCpId(), charge.getContentId(), charge.getChannelId(),
                consumerCode, discountCallback);
    }

    public LowestDiscountResponse getLowestDiscount() {
        return lowestDiscount;
    }

    public void setLowestDiscount(LowestDiscountResponse lowestDiscount) {
        this.lowestDiscount = lowestDiscount;
    }

    public PromotionType getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(PromotionType promotionType) {
        this.promotionType = promotionType;
    }

    // the game (getGame), its partner (getPartner) and tips (getTips), the pay, login and login-service state are this session
    public AppUtils getGame() {
        return this;
    }

    /** The number the order SMS goes to. */
    public String getAppId() {
        return charge.getSmsCheckString();
    }

    public String getGameKey() {
        return charge.getSmsCode();
    }

    public String getServerUrl() {
        return charge.getBuyUrl();
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public AppUtils getPartner() {
        return this;
    }

    public String getName() {
        return gameInfo.getGameCpName();
    }

    public AppUtils getTips() {
        return this;
    }

    public String getTip2() {
        return gameInfo.getGameCpName();
    }

    public String getTip3() {
        return gameInfo.getCustomerServiceTel();
    }

    public String getTip4() {
        return gameInfo.getGameName();
    }

    public AppUtils getPayInfo() {
        return this;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public AppUtils getLoginInfo() {
        return this;
    }

    public String isRemember() {
        // An empty string means the choice was never saved.
        return getConfig("is_remember_account");
    }

    public String getAccount() {
        return getConfig("last_logged_in_account");
    }

    public AppUtils getLoginService() {
        return this;
    }

    public void setAgreement(String remember) {
        saveString("is_remember_account", remember);
    }

    public void clearSavedLogin() {
        // Stores an empty string instead of removing the key, so getAccount then returns "".
        saveString("last_logged_in_account", "");
    }

    /** Signs in at the kit's server; the callback gets the reply, or the error. */
    public void login(String account, String password, Callback loginCallback) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("password", password);
        new HttpRequest(params) {
            @Override
            public void onSuccess(Object result) {
                // HttpRequest calls onSuccess only for replies it does not treat as failures, so
                // userInfo is set, and isLoggedIn turns true, only after an accepted login.
                userInfo = ((LoginResponse) result).getUserInfo();
                // The account is saved whatever the remember setting is.
                saveString("last_logged_in_account", account);
                // The reply, typed Object, selects accept(Object), while the error text below
                // selects accept(String); this is how the caller tells the two apart.
                loginCallback.accept(result);
            }

            @Override
            public void onError(String message) {
                // Also reached for a reply with a nonzero status, carrying the server's message.
                loginCallback.accept(message);
            }

            @Override
            public String getUrl() {
                // HttpRequest.connect replaces the .example host with the server_url setting.
                return "http://billing.example/egsb/authentication/login";
            }
        }.execute();
    }
}
