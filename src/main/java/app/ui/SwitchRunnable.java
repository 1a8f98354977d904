/*
 * Runs the wrapped task directly on the calling thread. Every mode value, including unlisted ones,
 * takes the same call.
 */
package app.ui;

public final class SwitchRunnable implements Runnable {
    public final int mode;
    public final Runnable task;

    public SwitchRunnable(int mode, Runnable task) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.task.run();
                break;
            case 1:
                this.task.run();
                break;
            default:
                this.task.run();
                break;
        }
    }
}
