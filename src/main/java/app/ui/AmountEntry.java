/*
 * Immutable pairing of a name with a double amount.
 */
package app.ui;

public final class AmountEntry {
    public final String name;
    public final double amount;

    public AmountEntry(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }
}
