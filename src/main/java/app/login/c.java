package app.login;

/** The exit host under the game's names: a() exits the game, b() returns to it. */
public interface c extends BillingHost {
    void a();

    void b();

    default void onDismiss() {
        a();
    }

    default void onDismissed() {
        b();
    }
}
