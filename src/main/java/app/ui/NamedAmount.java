/*
 * Pairs a name with a double amount in two final fields.
 */
package app.ui;

public final class NamedAmount {

    public final String name;

    public final double amount;

    public NamedAmount(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }

}
