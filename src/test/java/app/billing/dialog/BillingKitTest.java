/*
 * Drives the billing dialogs under Robolectric through the same two calls a game uses,
 * GameInterface.doBilling and GameInterface.exit, with StubServer answering the network side. Each
 * test sets the active network, opens a dialog, finds views by the resolved text of a string
 * resource, clicks them and idles the main looper so posted work runs. It then checks the
 * callbacks the game would receive, recorded as strings in the list game, together with toasts and
 * dialog state. A few tests go past the dialogs to check the settings XML round trip and the icon
 * cache's open files.
 */
package app.billing.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.billing.data.ConsumerCodeInfo;
import app.billing.data.GameInfo;
import app.data.field.TextField;
import app.game.gallery.BitmapCache;
import app.login.AppUtils;
import app.net.HttpRequest;
import app.util.ResourceHelper;
import app.xml.XmlModel;
import cn.cmgame.billing.api.GameInterface;
import stubserver.StubServer;

/** The billing kit's jobs, entered as the game enters them: GameInterface.doBilling and GameInterface.exit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingKitTest {
    /**
     * Records each billing callback as "paid", "failed" or "cancelled" plus the index, in arrival
     * order, so a test can assert both what the game was told and that it was told only once.
     */
    private final List<String> game = new ArrayList<>();
    private final GameInterface.BillingCallback billingCallback = new GameInterface.BillingCallback() {
        @Override
        public void onBillingSuccess(String index) {
            game.add("paid " + index);
        }

        @Override
        public void onBillingFail(String index) {
            game.add("failed " + index);
        }

        @Override
        public void onUserOperCancel(String index) {
            game.add("cancelled " + index);
        }
    };
    /**
     * A fresh StubServer and activity are made for each test, and the server is stopped after
     * each, so no test sees another's server.
     */
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A negative type leaves no active network at all, which is how the no-network tests reach
     * NoNetworkDialog. Otherwise the network is connected and apn becomes its extra info, such as
     * "cmnet" for the mobile test.
     */
    private void network(int type, String apn) {
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        if (info != null) {
            shadowOf(info).setExtraInfo(apn);
        }
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /**
     * Opens billing for index and returns the latest dialog, which the cast requires to be a
     * GameBillingDialog. Only index "000" passes true as the third argument; every other index
     * passes false.
     */
    private GameBillingDialog billing(String index) {
        GameInterface.doBilling(activity, true, "000".equals(index), index, billingCallback);
        // The dialog is shown through the main looper, so without idling getLatestDialog would not
        // yet return it.
        shadowOf(getMainLooper()).idle();
        return (GameBillingDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first, pre-order search returning the first view that matches, or null; a view that is
     * not a ViewGroup ends its branch.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of the dialog showing the string resource (null if none). */
    private static View find(Dialog dialog, String name) {
        String text = ResourceHelper.getString(name);
        // The match is on exact text, so a view whose text only contains the resource string is
        // not found.
        return find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private static void click(Dialog dialog, String name) {
        // Throws NullPointerException when no view shows that text, which fails the test at the
        // click rather than later.
        find(dialog, name).performClick();
        // Clicks usually post their follow-up work, so the looper is idled before the test looks
        // at the result.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Writes into the first EditText in the tree; each page these tests type on shows one field.
     */
    private static void type(Dialog dialog, String text) {
        ((EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText(text);
    }

    /**
     * Polls for up to 250 × 20 ms = 5 s, idling the looper each round so results that background
     * threads post to the main thread get delivered, then asserts the condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Checks only the latest toast, so the assertion must come right after the step that shows it.
     */
    private static void assertToast(String name) {
        assertEquals(ResourceHelper.getString(name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onMobileNetworkTheSmsPurchaseFailsOverToThePhonePage() {
        // With a mobile network and APN "cmnet", index "000" opens on the SMS page. Purchasing
        // from it moves on to the phone number page without reporting anything to the game.
        network(ConnectivityManager.TYPE_MOBILE, "cmnet");
        GameBillingDialog dialog = billing("000");
        assertNotNull(find(dialog, "gc_billing_info_sms_8"));
        click(dialog, "gc_billing_purchase");
        assertNotNull(find(dialog, "gc_billing_get_vericode"));
        assertTrue(game.isEmpty());
    }

    /**
     * Each refusal leaves the dialog on the phone page: an empty field gives one toast, and a
     * number starting 130 gives another.
     */
    @Test
    public void phonePageRefusesAnEmptyFieldAndANumberNotOfChinaMobile() {
        network(ConnectivityManager.TYPE_WIFI, null);
        GameBillingDialog dialog = billing("000");
        click(dialog, "gc_billing_get_vericode");
        assertToast("gc_billing_no_phone_number");
        type(dialog, "13012345678");
        click(dialog, "gc_billing_get_vericode");
        assertToast("gc_billing_invalid_china_mobile_card");
        assertNotNull(find(dialog, "gc_billing_get_vericode"));
    }

    @Test
    public void verifyPageRefusesAnEmptyCodeAndTheOrderEndsUnpaid() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, null);
        GameBillingDialog dialog = billing("000");
        type(dialog, "13812345678");
        click(dialog, "gc_billing_get_vericode");
        // A number starting 138 is accepted. The verify-code page appears only after a network
        // round trip, hence the wait.
        waitFor(() -> find(dialog, "gc_billing_net_verifycode") != null);
        click(dialog, "gc_billing_purchase");
        assertToast("gc_billing_no_vericode");
        type(dialog, "123456");
        click(dialog, "gc_billing_purchase");
        // Code 123456 sends the order. The single result is a failure, followed by the fail toast
        // and a closed dialog.
        waitFor(() -> !game.isEmpty());
        assertEquals(List.of("failed 000"), game);
        assertToast("gc_billing_fail");
        assertFalse(dialog.isShowing());
    }

    /**
     * Closing does not end the order straight away: it opens the leave page, and only that page's
     * cancel reports "cancelled 000" and dismisses.
     */
    @Test
    public void closeLeadsToTheLeavePageWhoseCancelReportsCancel() {
        network(ConnectivityManager.TYPE_WIFI, null);
        GameBillingDialog dialog = billing("000");
        dialog.cancelView.performClick();
        assertNotNull(find(dialog, "gc_billing_require"));
        click(dialog, "gc_billing_dialog_cancel");
        assertEquals(List.of("cancelled 000"), game);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void packageTabRefusesThePurchaseWhenNotLoggedIn() {
        network(ConnectivityManager.TYPE_WIFI, null);
        GameBillingDialog dialog = billing("001");
        // "001" opens on a page with the package tab, whose purchase needs a logged-in user; none
        // exists here, so only the toast follows.
        click(dialog, "gc_billing_monthly_orger");
        click(dialog, "gc_billing_package_enter");
        assertToast("gc_package_no_login");
        assertTrue(game.isEmpty());
    }

    @Test
    public void thePlayerDiscountShowsEightyPercentOfAPriceOf199Fen() {
        network(ConnectivityManager.TYPE_WIFI, null);
        GameBillingDialog dialog = billing("000");
        // Sets the first consumer code's price to 199 fen through the XmlModel text field. The
        // result view built afterwards reads the new price; 199 × 0.8 = 159.2 fen, shown as 1.592
        // yuan.
        ConsumerCodeInfo item = (ConsumerCodeInfo) AppUtils.getSession().getConsumerCodes().get(0);
        ((TextField) XmlModel.getDescriptor(ConsumerCodeInfo.class).getEntries().get("price")).setFromString(item, "199");
        // Result code 1 builds the result view directly, with no purchase made; its "again" button
        // shows the discounted offer in the dialog.
        View result = dialog.paymentDialog.createResultView(1, null);
        String again = ResourceHelper.getString("gc_billing_game_again");
        find(result, v -> v instanceof TextView && again.equals(((TextView) v).getText().toString())).performClick();
        assertNotNull(find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains("8折，仅需1.592元")));
    }

    @Test
    public void aRecommendedGameOpensItsDetail() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, null);
        GameBillingDialog dialog = billing("000");
        // The recommended games come from the server and are cached as files; the grid is used
        // only once game_cache holds two entries.
        waitFor(() -> activity.getFileStreamPath("game_cache").list() != null && activity.getFileStreamPath("game_cache").list().length == 2);
        // Closing shows the leave page, which holds the grid of recommended games.
        dialog.cancelView.performClick();
        GridView grid = (GridView) find(dialog.getWindow().getDecorView(), v -> v instanceof GridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameDetailDialog);
        GameDetailDialog detail = (GameDetailDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(detail.getWindow().getDecorView(), v -> v instanceof TextView && "节拍跑酷".equals(((TextView) v).getText().toString())));
        // The screenshots download after the detail dialog opens, so their count is awaited
        // separately.
        waitFor(() -> detail.screenshots.size() == 1);
    }

    @Test
    public void exitPageExitsOrReturnsToTheGame() {
        network(ConnectivityManager.TYPE_WIFI, null);
        List<String> exits = new ArrayList<>();
        GameInterface.GameExitCallback exitCallback = new GameInterface.GameExitCallback() {
            @Override
            public void onConfirmExit() {
                exits.add("exit");
            }

            @Override
            public void onCancelExit() {
                exits.add("back");
            }
        };
        // Two exit dialogs in turn: the close view of the first reports a return to the game, and
        // the exit button of the second reports an exit, in that order.
        GameInterface.exit(activity, exitCallback);
        GameBillingDialog dialog = (GameBillingDialog) ShadowDialog.getLatestDialog();
        dialog.cancelView.performClick();
        GameInterface.exit(activity, exitCallback);
        click(ShadowDialog.getLatestDialog(), "gc_billing_dialog_exit");
        assertEquals(List.of("back", "exit"), exits);
    }

    @Test
    public void withoutNetworkTheNoNetworkDialogShows() {
        network(-1, null);
        // Called directly rather than through billing(): the NoNetworkDialog is available without
        // idling, and the cast to GameBillingDialog would fail on it.
        GameInterface.doBilling(activity, true, true, "000", billingCallback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoNetworkDialog);
        assertNotNull(find(dialog, "gc_billing_no_network_tip"));
        click(dialog, "gc_no");
        assertEquals(List.of("cancelled 000"), game);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theNoNetworkDialogsYesOpensTheSettingsAndReportsCancel() {
        network(-1, null);
        GameInterface.doBilling(activity, true, true, "000", billingCallback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, "gc_yes");
        assertEquals(List.of("cancelled 000"), game);
        // Yes both reports the order cancelled and starts the system settings screen.
        assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGamesBillingSettingsWriteBackAsTheyWereRead() throws Exception {
        // Initialised by hand because no dialog has been opened; both mappings are registered
        // before any parse.
        ResourceHelper.init(activity);
        XmlModel.register(ConsumerCodeInfo.descriptor());
        XmlModel.register(GameInfo.createMapping());
        // Parses the game's settings from the string resource, writes them back as XML and parses
        // that again. The copy must carry the same name and both consumer codes.
        XmlModel settings = HttpRequest.parse(new StringReader(ResourceHelper.getString("gc_config_game")));
        GameInfo copy = (GameInfo) HttpRequest.parse(new StringReader(settings.toXmlString()));
        assertEquals("Beat Master", copy.getGameName());
        assertEquals(2, copy.getConsumerCodes().size());
        assertEquals("006091001001", ((ConsumerCodeInfo) copy.getConsumerCodes().get(1)).getConsumerCode());
    }

    @Test
    public void loadingTheCachedIconsClosesEveryFile() {
        BitmapCache cache = new BitmapCache(activity);
        for (int i = 0; i < 20; i++) {
            cache.save(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "game" + i);
        }
        // A first load runs before the count, so any descriptor opened once and kept is in the
        // baseline; only what a repeated load leaves open is measured.
        cache.loadGameIcons();
        // Counts the process's open file descriptors through /proc/self/fd, a Linux path.
        int open = new File("/proc/self/fd").list().length;
        assertEquals(20, cache.loadGameIcons().size());
        assertTrue(new File("/proc/self/fd").list().length <= open);
    }
}
