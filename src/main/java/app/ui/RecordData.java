/*
 * Mutable holder for one listed record, filled by either of two positional constructors or set
 * field by field after the empty one.
 */
package app.ui;

public final class RecordData {
    /** 类型 */
    public int type;
    /** 开始日期 */
    public long startTime;
    /** 结束日期 */
    public long endTime;
    /** 标题 */
    public String title;
    /** 副标题 */
    public String subtitle;
    /** 价格 */
    public double price;
    /** 占比 */
    public double ratio;
    /** 是否选中 */
    public boolean checked;
    /** 日期显示文本 */
    public String date;
    /** 备注显示文本 */
    public String note;

    /**
     * Delegates with an empty subtitle, then overwrites ratio, which the delegated constructor has
     * set to 0.
     */
    public RecordData(int type, long startDate, long reserved, long endDate, String title, double amount, double extraAmount, String percentileStr, String remarkStr) {
        this(type, startDate, reserved, endDate, title, "", amount, percentileStr, remarkStr);
        this.ratio = extraAmount;
    }

    /** 第三个参数未使用 */
    public RecordData(int type, long startDate, long reserved, long endDate, String title, String categoryId, double amount, String percentileStr, String remarkStr) {
        // Sets ratio to 0 and checked to false explicitly; date and note take the two string
        // arguments as given.
        super();
        this.type = type;
        this.startTime = startDate;
        this.endTime = endDate;
        this.title = title;
        this.subtitle = categoryId;
        this.price = amount;
        this.ratio = 0.0d;
        this.date = percentileStr;
        this.note = remarkStr;
        this.checked = false;
    }

    /** 记录数据 */
    public RecordData() {
        // Leaves every field at its Java default: 0, false, or null for the strings.
        super();
    }
}
