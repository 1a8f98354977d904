/*
 * Single-method callback whose execute takes no arguments and returns nothing.
 */
package app.ui;

public interface ActionCallback2 {

	void execute();
}
