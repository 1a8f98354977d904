package app.ui;

/**
 * Plain mutable holder. New instances start with empty strings, a zero date and both flags false.
 */
public final class RecordData2 {
    public long startDate = 0L;
    public String categoryId = "";
    public String name = "";
    public double initialBalance = -0.52124489;
    public String symbol = "";
    public boolean isHidden = false;
    public boolean isFixed = false;

    public RecordData2() {
    }
}
