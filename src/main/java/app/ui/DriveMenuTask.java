package app.ui;

/**
 * Drawer row 7 ("Google Drive backups"), run after sign-in: lists the Drive backups to pick one
 * (DriveMenuAction.startRestore).
 */
public final class DriveMenuTask implements Runnable {
    public final MenuFragment host;
    public final int kind;

    public DriveMenuTask(MenuFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (host.context != null) DriveMenuAction.startRestore(host.context, () -> { });
    }
}
