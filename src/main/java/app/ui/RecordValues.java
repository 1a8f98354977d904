/*
 * Mutable holder for one dated amount, its balance and two flags.
 */
package app.ui;

public final class RecordValues {
   public int year;
   public int month;
   public int day;
   public double amount;
   public double balance;
   public boolean paid;
   public boolean checked;
}
