package app.ui;

/** One exchange-rate row of the currency settings: currency name, code and rate to the base currency. */
public final class CurrencyRateItem {
    public final String name;
    public final String code;
    public double rate;

    public CurrencyRateItem(String name, String code, double rate) {
        this.name = name;
        this.code = code;
        this.rate = rate;
    }
}
