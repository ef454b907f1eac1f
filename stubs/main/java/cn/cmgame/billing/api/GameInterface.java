package cn.cmgame.billing.api;

import android.app.Activity;

/**
 * Stand-in for China Mobile's game billing SDK (a billing service we lack). It answers unpaid: every billing call
 * fails. Only a test's own call to {@link #setPaid(boolean)} makes it answer paid.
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

    public static void doBilling(Activity activity, boolean useSms, boolean repeated, String index,
            BillingCallback callback) {
        if (paid) {
            callback.onBillingSuccess(index);
        } else {
            callback.onBillingFail(index);
        }
    }

    public static void exit(Activity activity, GameExitCallback callback) {
        callback.onConfirmExit();
    }
}
