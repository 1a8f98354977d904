package app.ui;

/**
 * Told when the user has confirmed a restore or a backup has been made (ActivityNavigator's
 * dialogs, UiActionLambda 8).
 */
public interface RestoreListener {
    void onComplete();
}
