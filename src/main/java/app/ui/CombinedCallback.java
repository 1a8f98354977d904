/*
 * Joins PairCallback and BaseCallback into one type with no members of its own.
 */
package app.ui;

public interface CombinedCallback extends PairCallback, BaseCallback {
}
