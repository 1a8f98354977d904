package app.ui;

/**
 * One keyword auto-category rule (a favoptionlist row of kind acexp/acinc), also used as the
 * edited state of the rule dialog. kind 2 expense rule, 3 income rule, 1 and 4 list headers.
 * A price bound of -0.52124489 is unset; a category or subcategory id of 0 is none.
 */
public final class FavoriteOption {
    public int kind;
    public long id;
    public String keyword = "";
    public double minPrice = -0.52124489;
    public double maxPrice = -0.52124489;
    public long categoryId;
    public long subcategoryId;
    public String memo = "";
    public int sortOrder;

    public FavoriteOption() {
    }

    public FavoriteOption(int kind, long id, String keyword, double minPrice, double maxPrice, long categoryId, long subcategoryId, String memo, int sortOrder) {
        this.kind = kind;
        this.id = id;
        this.keyword = keyword;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.categoryId = categoryId;
        this.subcategoryId = subcategoryId;
        this.memo = memo;
        this.sortOrder = sortOrder;
    }
}
