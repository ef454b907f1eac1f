package app.login;

/** The game behind the exit page: exitGame() exits the game, returnToGame() returns to it. */
public interface ExitHost extends BillingHost {
    void exitGame();

    void returnToGame();

    /**
     * Dismissing the page exits the game; after dismissal, play returns to it.
     */
    default void onDismiss() {
        exitGame();
    }

    default void onDismissed() {
        returnToGame();
    }
}
