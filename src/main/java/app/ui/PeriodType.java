/*
 * Two-value period choice, monthly or yearly, exposing Kotlin EnumEntries built once from
 * values().
 */
package app.ui;

public enum PeriodType {
    MONTHLY,
    YEARLY;

    private static final kotlin.enums.EnumEntries<PeriodType> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<PeriodType> getEntries() {
        return entries;
    }
}
