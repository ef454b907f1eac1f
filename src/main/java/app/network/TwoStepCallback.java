package app.network;

/** The result of sending a message: onStart when it is handed over, then onSuccess or onFailure. */
public abstract class TwoStepCallback {
    public abstract void onStart();

    /**
     * Both outcomes carry the result code and the order id.
     */
    public abstract void onSuccess(String code, String orderId);

    public abstract void onFailure(String code, String orderId);
}
