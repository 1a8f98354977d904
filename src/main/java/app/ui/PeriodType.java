package app.ui;

public enum PeriodType {
    MONTHLY,
    YEARLY;

    /**
     * Built once from values() when the enum loads; getEntries returns this same object on every
     * call.
     */
    private static final t6.a entries = new t6.b_2(values());

    public static t6.a getEntries() {
        return entries;
    }
}
