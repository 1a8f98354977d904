package app.ui;

/**
 * The pattern tab that a group change came from (FragmentHolder); RunnableDispatcher 11 refreshes
 * that tab. It has no members of its own.
 */
public interface SpendingCallback {}
