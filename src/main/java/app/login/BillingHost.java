package app.login;

/** The game behind the exit page: onDismiss when the player exits, onDismissed when the page is closed. */
public interface BillingHost {
    void onDismiss();

    void onDismissed();
}
