/*
 * Mutable value holder passed between this package's screens and tasks. setDate fills the start
 * fields and setPeriod the end fields, storing year, month and day exactly as given.
 */
package app.ui;

// 날짜, 계정, 메모, 금액 등의 값을 담는 레코드
public final class StatsRecord2 {
    public StatsRecord2() {
    }

    public void setDate(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setPeriod(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public int startYear = 0;
    public int startMonth = 1;
    public int startDay = 1;
    public int typeKind = 0;
    public int subtype = 0;
    public int endYear = 0;
    public int endMonth = 1;
    public int endDay = 1;
    public long firstId = 0;
    public long lastId = 0;
    public long recordId = 0;
    public long accountId = 1;
    public String category = "";
    public String note = "";
    /**
     * Both amounts start at -0.52124489, and code reading them compares against this value.
     * AmountRangeUpdater shows a dash, and BalanceExportTask skips its spending entry, while the
     * value is still present.
     */
    public double amount = -0.52124489;
    public double amountMax = -0.52124489;
    public int sortOrder = 0;
    public int flags = 0;
    public String tag = "";
    public String description = "";
    public String comment = "";
    public boolean checked = false;
    public boolean selected = false;
}
