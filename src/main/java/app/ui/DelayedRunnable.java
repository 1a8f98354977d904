package app.ui;

/**
 * Posted with a delay on the main looper; kind 1 runs the wrapped task.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Runnable task;

    public DelayedRunnable(int kind, Runnable task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
