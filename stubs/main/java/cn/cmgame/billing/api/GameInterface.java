package cn.cmgame.billing.api;

import android.app.Activity;

import app.billing.dialog.GameBillingDialog;
import app.billing.dialog.NoNetworkDialog;
import app.login.AppUtils;
import app.login.ExitHost;
import app.util.CommonUtils;
import app.util.ResourceHelper;

/**
 * Stand-in for China Mobile's game billing SDK (a billing service we lack): it opens the in-game billing kit (app.*),
 * whose flow ends unpaid. Only a test's own call to {@link #setPaid(boolean)} makes doBilling answer paid.
 */
public final class GameInterface {
    private static boolean paid;

    public interface BillingCallback {
        void onBillingSuccess(String index);

        void onBillingFail(String index);

        void onUserOperCancel(String index);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    private GameInterface() {
    }

    /** For tests only: make the next billing calls answer paid (true) or unpaid (false). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** The payment dialog for the item whose consumer code ends in index (the no-network dialog without a network). */
    public static void doBilling(Activity activity, boolean useSms, boolean repeated, String index,
            BillingCallback callback) {
        if (paid) {
            callback.onBillingSuccess(index);
            return;
        }
        AppUtils.init(activity, new app.login.BillingCallback() {
            @Override
            public void onPaySuccess(String code) {
                callback.onBillingSuccess(code);
            }

            @Override
            public void onPayFailed(String code) {
                callback.onBillingFail(code);
            }

            @Override
            public void onPayCancel(String code) {
                callback.onUserOperCancel(code);
            }
        });
        int theme = ResourceHelper.getStyleId("Theme_billing_dialog");
        if (!CommonUtils.isNetworkAvailable(activity)) {
            NoNetworkDialog dialog = new NoNetworkDialog(activity, theme);
            dialog.setTag(index);
            dialog.setupContent();
            dialog.show();
            return;
        }
        GameBillingDialog dialog = new GameBillingDialog(activity, theme);
        dialog.show();
        dialog.showBilling(activity, useSms ? 0 : 1, repeated, index);
    }

    /** The exit page: its exit button confirms, its close button cancels. */
    public static void exit(Activity activity, GameExitCallback callback) {
        AppUtils.init(activity, null);
        GameBillingDialog dialog = new GameBillingDialog(activity, ResourceHelper.getStyleId("Theme_billing_dialog"));
        dialog.show();
        dialog.showWithHost(activity, new ExitHost() {
            @Override
            public void exitGame() {
                callback.onConfirmExit();
            }

            @Override
            public void returnToGame() {
                callback.onCancelExit();
            }
        });
    }
}
