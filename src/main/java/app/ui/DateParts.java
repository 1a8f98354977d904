/*
 * Public holder for a year, month and day.
 */
package app.ui;

public final class DateParts {
  public int year;
  public int month;
  public int day;
}
