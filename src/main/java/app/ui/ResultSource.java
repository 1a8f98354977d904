/*
 * Supplies an ExpenseRecorder on demand through its single provide method.
 */
package app.ui;

public interface ResultSource {
    ExpenseRecorder provide();
}
