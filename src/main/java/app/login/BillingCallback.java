package app.login;

/**
 * A billing result: the kit's dialogs report through onSuccess/onFailure/onCancel, the game listens to
 * onPaySuccess/onPayFailed/onPayCancel; the first set hands on to the second.
 */
public interface BillingCallback {
    default void onSuccess(String code) {
        onPaySuccess(code);
    }

    default void onFailure(String code) {
        onPayFailed(code);
    }

    default void onCancel(String code) {
        onPayCancel(code);
    }

    default void onPaySuccess(String code) {
    }

    default void onPayFailed(String code) {
    }

    default void onPayCancel(String code) {
    }
}
