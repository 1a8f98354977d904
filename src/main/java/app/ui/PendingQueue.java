/*
 * Starts a PendingQueueWorker thread only when the shared pending list has items and running is
 * false. An empty list resets running.
 */
package app.ui;

import java.util.ArrayList;

public abstract class PendingQueue {

	public static boolean running = false;
	public final static ArrayList pending = new ArrayList<>();

	public static void startWorkerIfNeeded() {
		if (pending.size() < 1) {
			running = false;
			return;
		}

		if (running) {
			return;
		}

		running = true;

		Thread worker = new Thread(new com.amazon.device.ads.PendingQueueWorker(1));
		worker.start();
	}

}
