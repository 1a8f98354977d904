/*
 * Holds a timestamp and a list of entries. Every mode starts with an empty list, and any mode
 * other than 1 also sets the timestamp to 0 explicitly.
 */
package app.ui;

import java.util.ArrayList;

public final class HistoryBuffer {
	public long timestamp;
	public final ArrayList entries;

	public HistoryBuffer(int mode) {
		if (mode != 1) {
			this.timestamp = 0L;
			entries = new ArrayList<>();
			entries.clear();
			return;
		}
		entries = new ArrayList<>();
	}
}
