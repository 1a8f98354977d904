/*
 * Declares a callback that passes one EntryItem to onValue.
 */
package app.ui;

public interface ValueListener {

	public void onValue(EntryItem entryItem);

}
