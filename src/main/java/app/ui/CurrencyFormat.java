package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.braleria.spbook.R;
import androidx.preference.PreferenceManager;

import app.db.LedgerDatabase;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import static app.util.AppUtils.concatTwo;
import static app.util.AppUtils.getLocaleAt;
import static app.util.AppUtils.trimmedLength;
import static app.ui.AppUtils.findRatio;
import static app.ui.AppUtils.isBlank;
import static app.ui.AppUtils.parseDoubleOrDefault;
import static app.ui.AppUtils.parseIntOrDefault;
import static app.ui.AppUtils.parseLongOr;
import static app.ui.AppUtils.splitToArray;

/**
 * Currency utilities: table lookups for symbols and decimal digits,
 * number formatting with locale-aware decimal separators,
 * cross-currency amount conversion with stored rates, and choosing
 * a default currency from the device's country.
 */
public final class CurrencyFormat {

    // Currency Code|Symbol|Decimal digits|Type (O/X)|Base amount|Country codes
    public static final String[] currencyTable = {
        "AED|AED|2|O|100.00|AE",   // United Arab Emirates (UAE) Dirham
         "AFN|Af|0|O|1000.00|AF",   // Afghanistan Afghani
         "ALL|L|0|O|10000.00|AL",   // Albania Lek
         "AMD|֏|0|X|10000.00|AM",   // Armenia Dram
         "AOA|Kz|2|O|10000.00|AO",  // Angola Kwanza
         "ARS|$|2|X|1000.00|AR",    // Argentina Peso
         "AUD|$|2|X|100.00|AU",     // Australia Dollar
         "AWG|ƒ|2|X|100.00|AW",     // Aruba Guilder
         "AZN|₼|2|X|100.00|AZ",     // Azerbaijan New Manat
         "BAM|KM|2|O|100.00|BA",    // Bosnia and Herzegovina Convertible Mark
         "BBD|$|2|X|100.00|BB",     // Barbados Dollar
         "BDT|৳|2|X|1000.00|BD",    // Bangladesh Taka
         "BGN|лв|2|X|100.00|BG",    // Bulgaria Lev
         "BHD|BD|3|O|100.00|BH",    // Bahrain Dinar
         "BIF|FBu|0|O|100000.00|BI",// Burundi Franc
         "BMD|$|2|X|100.00|BM",     // Bermuda Dollar
         "BND|$|2|X|100.00|BN",     // Brunei Darussalam Dollar
         "BOB|$b|2|O|1000.00|BO",   // Bolivia Boliviano
         "BRL|R$|2|X|100.00|BR",    // Brazil Real
         "BSD|B$|2|X|100.00|BS",    // Bahamas Dollar
         "BTN|Nu|2|O|1000.00|BT",   // Bhutan Ngultrum
         "BWP|P|2|O|1000.00|BW",    // Botswana Pula
         "BYN|Br|2|O|100.00|BY",    // Belarus Rouble
         "BZD|$|2|X|100.00|BZ",     // Belize Dollar
         "CAD|$|2|X|100.00|CA",     // Canada Dollar
         "CDF|FC|2|O|100000.00|CD", // Congo/Kinshasa Franc
         "CHF|CHF|2|O|100.00|CH",   // Switzerland Franc
         "CLP|$|0|X|10000.00|CL",   // (Chile) Peso
         "CNY|¥|2|X|1000.00|CN",    // (China) Yuan Renminbi
         "COP|$|0|X|100000.00|CO",  // (Colombia) Peso
         "CRC|₡|2|X|10000.00|CR",   // Costa Rica Colon
         "CZK|Kč|2|O|1000.00|CZ",   // (Czech Republic) Koruna
         "DKK|kr|2|O|1000.00|DK",   // (Denmark) Krone
         "DOP|$|2|X|1000.00|DO",    // Dominican Republic Peso
         "DZD|DA|2|O|10000.00|DZ",  // Algeria Dinar
         "EEK|kr|2|O|1000.00|EE",   // (Estonia) Kroon
         "EGP|E£|2|X|1000.00|EG",   // Egypt Pound
         "ETB|Br|2|O|1000.00|ET",   // Ethiopian Birr
         "EUR|€|2|X|100.00|DE-FR-IT-ES-BE-NL-LU-PT-AT-IE",   // (Eurozone) Euro
         "FJD|FJ$|2|X|100.00|FJ",   // Fiji Dollar
         "GBP|£|2|X|100.00|GB",     // United Kingdom Pound
         "GEL|₾|2|O|100.00|GE",     // Georgia Lari
         "GHS|GH₵|2|X|100.00|GH",   // Ghanian Cedi
         "GMD|D|2|O|1000.00|GM",    // Gambian Dalasi
         "GNF|FG|0|O|100000.00|GN", // Guinean Franc
         "GTQ|Q|2|O|1000.00|GT",    // Guatemala Quetzal
         "GYD|$|2|X|10000.00|GY",   // Guyana Dollar
         "HKD|$|2|X|1000.00|HK",    // (Hong-Kong) Dollar
         "HNL|L|2|X|1000.00|HN",    // Honduras Lempira
         "HRK|kn|2|O|1000.00|HR",   // (Croatia) Kuna
         "HTG|G|2|X|1000.00|HT",    // Haiti Gourde
         "HUF|Ft|0|O|10000.00|HU",  // (Hungary) Forint
         "IDR|Rp|0|O|100000.00|ID", // (Indonesia) Rupiah
         "ILS|₪|2|X|100.00|IL",     // (Israel) New Sheqel
         "INR|₹|2|X|1000.00|IN",    // (India) Rupee
         "IQD|IQD|0|O|100000.00|IQ",// (Iraq) Dinar
         "IRR|﷼|0|O|100000.00|IR",  // Iran Rial
         "ISK|kr|0|O|10000.00|IS",  // (Iceland) Krona
         "JMD|$|2|X|10000.00|JM",   // (Jamaica) Dollar
         "JOD|JOD|3|O|100.00|JO",   // (Jordan) Dinar
         "JPY|¥|0|X|10000.00|JP",   // (Japan) Yen
         "KES|KES|2|O|10000.00|KE", // Kenyan Shilling
         "KGS|Лв|2|X|1000.00|KG",   // (Kyrgyzstan) Som
         "KHR|៛|2|X|100000.00|KH",  // (Cambodia) Riel
         "KRW|₩|0|X|100000.00|KR",  // (South Korea) Won
         "KWD|KWD|3|O|100.00|KW",   // (Kuwait) Dinar
         "KZT|₸|2|X|10000.00|KZ",   // Kazakhstan Tenghe
         "LAK|₭|0|X|100000.00|LA",  // (Laos) Kip
         "LBP|£|0|X|100000.00|LB",  // (Lebanon) Pound
         "LKR|₨|2|O|10000.00|LK",   // (Sri Lanka) Rupee
         "LRD|$|2|X|10000.00|LR",   // (Liberia) Dollar
         "LTL|Lt|2|O|100.00|LT",    // (Lithuania) Litas
         "LVL|Ls|2|O|100.00|LV",    // (Latvia) Lats
         "LYD|LD|3|O|100.00|LY",    // (Libya) Dinar
         "MAD|MAD|2|O|1000.00|MA",  // (Morocco) Dirham
         "MDL|MDL|2|O|1000.00|MD",  // (Moldova) Leu
         "MGA|MGA|0|O|100000.00|MG",// (Madagascar) Ariary
         "MKD|ден|2|O|1000.00|MK",  // (Macedonia) Denar
         "MMK|K|0|X|100000.00|MM",  // (Myanmar) Kyat
         "MNT|₮|0|X|100000.00|MN",  // (Mongolia) Tugrik
         "MOP|MOP$|2|X|1000.00|MO", // (Macau) Pataca
         "MUR|₨|0|X|1000.00|MU",    // (Mauritius) Rupee
         "MVR|MVR|2|O|1000.00|MV",  // (Maldives) Rufiyaa
         "MWK|MK|2|O|10000.00|MW",  // Malawian Kwacha
         "MXN|$|2|X|1000.00|MX",    // (Mexico) Peso
         "MYR|RM|2|O|100.00|MY",    // (Malaysia) Ringgit
         "MZN|MT|2|O|1000.00|MZ",   // (Mozambique) Metical
         "NAD|N$|2|X|1000.00|NA",   // (Namibia) Dollar
         "NGN|₦|2|X|10000.00|NG",   // (Nigeria) Naira
         "NIO|C$|2|X|1000.00|NI",   // (Nicaragua) Cordoba Oro
         "NOK|kr|2|O|1000.00|NO",   // (Norway) Kroner
         "NPR|₨|2|O|10000.00|NP",   // (Nepal) Rupee
         "NZD|$|2|X|100.00|NZ",     // New Zealand Dollar
         "OMR|﷼|3|O|100.00|OM",     // (Oman) Rial
         "PAB|B/.|2|X|100.00|PA",   // (Panama) Balboa
         "PEN|S/.|2|X|100.00|PE",   // (Peru) Sol
         "PGK|K|2|X|100.00|PG",     // (Papua New Guinea) Kina
         "PHP|₱|2|X|1000.00|PH",    // Philippine Peso
         "PKR|₨|0|O|10000.00|PK",   // (Pakistan) Rupee
         "PLN|zł|2|X|100.00|PL",    // (Poland) Zloty
         "PYG|₲|0|X|100000.00|PY",  // (Paraguay) Guarani
         "QAR|﷼|2|O|100.00|QA",     // (Qatar) Rial
         "RON|lei|2|X|100.00|RO",   // (Romania) New Leu
         "RSD|Дин.|0|X|10000.00|RS-CS",// (Serbia) Dinar
         "RUB|₽|2|X|1000.00|RU",    // (Russian) Federation Rouble
         "RWF|R₣|0|X|10000.00|RW",  // (Rwanda) Franc
         "SAR|﷼|2|O|100.00|SA",     // (Saudi Arabia) Riyal
         "SCR|₨|2|O|1000.00|SC",    // (Seychelles) Rupee
         "SDG|SD|2|O|1000.00|SD",   // Sudanese Pound
         "SEK|kr|2|O|1000.00|SE",   // (Sweden) Krona
         "SGD|$|2|X|100.00|SG",     // (Singapore) Dollar
         "SLL|Le|0|O|100000.00|SL", // (Sierra Leone) Leone
         "SRD|$|2|X|1000.00|SR",    // (Suriname) Dollar
         "SYP|£|0|X|10000.00|SY",   // (Syria) Pound
         "THB|฿|2|X|1000.00|TH",    // (Thailand) Baht
         "TJS|TJS|2|O|100.00|TJ",   // (Tajikistan) Somoni
         "TMT|T|2|O|100.00|TM",     // (Turkmenistan) Manat
         "TND|TND|3|O|100.00|TN",   // (Tunisia) Dinar
         "TTD|$|2|X|100.00|TT",     // (Trinidad and Tobago) Dollar
         "TRY|₺|2|X|100.00|TR",     // (Turkey) New Lira
         "TWD|$|2|X|1000.00|TW",    // Taiwan New Dollar
         "TZS|TSh|0|O|100000.00|TZ",// (Tanzania) Shilling
         "UAH|₴|2|X|1000.00|UA",    // (Ukraine) Hryvnia
         "UGX|USh|0|O|100000.00|UG",// (Uganda) Shilling
         "USD|$|2|X|100.00|US",     // United States Dollar
         "UYU|$U|2|O|1000.00|UY",   // (Uruguay) Peso
         "UZS|лв|0|X|100000.00|UZ", // (Uzbekistan) Sum
         "VEF|Bs|2|O|1000.00|VE",   // (Venezuela) Bolivar
         "VND|₫|2|X|100000.00|VN",  // (Viet Nam) Dong
         "VUV|VT|0|O|10000.00|VU",  // (Vanuatu) Vatu
         "XAF|XAF|0|O|10000.00|GA-CF-TD-CM-CG",// Central Africa CFA Franc
         "XCD|$|2|X|100.00|LC",     // (Saint Lucia) Eastern Caribbean Dollar
         "XOF|CFA|0|O|10000.00|BJ-BF-NE-SN-TG",// West Africa CFA Franc
         "XPF|XPF|0|O|10000.00|NC", // Comptoirs Français du Pacifique (CFP) Franc
         "YER|﷼|0|O|10000.00|YE",   // (Yemen) Rial
         "ZAR|R|2|O|1000.00|ZA",    // (South Africa) Rand
         "ZMW|ZK|0|O|1000.00|ZM"    // (Zambia) Kwacha
    };

    /**
     * context is held for callers; the static methods never read it and take their own Context
     * where they need one.
     */
    public Context context;
    public String currencyCode;
    public boolean symbolFirst;
    public boolean spaced;
    /**
     * unit is the symbol passed to formatAmount; spaced and symbolFirst decide where it goes and
     * whether a space separates it from the number.
     */
    public String unit;
    public int colorScheme;
    public int colorSchemeAlt;

    // ------------------------------------------------------------------
    //  Currency Table Accessors
    // ------------------------------------------------------------------

    public static ArrayList getCurrencyCodes() {
        // Codes come back in table order, one per row, taken from the first '|' field.
        ArrayList list = new ArrayList();
        for (String cur : currencyTable)
            list.add(splitToArray(cur, '|', 6, false)[0]);
        return list;
    }

    /**
     * Returns the base amount column (fifth field), not an exchange rate; an unknown code or an
     * unparsable value gives 100.
     */
    public static double getRate(String currency) {
        // Rows are matched by prefix: the first row whose text starts with the given string is
        // used. Every lookup below follows the same rule.
        for (String cur : currencyTable)
            if (cur.startsWith(currency))
                return parseDoubleOrDefault(splitToArray(cur, '|', 6, false)[4], 100);
        return 100;
    }

    // True when the currency's type flag is 'O'
    public static boolean isOnlineRate(String currency) {
        // Unknown codes count as not online.
        for (String cur : currencyTable)
            if (cur.startsWith(currency))
                return splitToArray(cur, '|', 6, false)[3].equals("O");
        return false;
    }

    // Number of fractional digits for formatting (e.g. JPY=0, KRW=0, USD=2)
    public static int getDecimalDigits(String currency) {
        // An unknown code gives 0 decimal digits.
        int deci = 0;
        for (String cur : currencyTable)
            if (cur.startsWith(currency)) {
                String dec = splitToArray(cur, '|', 6, false)[2];
                return parseIntOrDefault(0, dec);
            }
        return deci;
    }

    // Upper bound for amounts, chosen by the currency's base amount.
    /** Amount shown in the currency format preview: 12.345 times the currency's base amount. */
    public static double getSampleValue(String currency) {
        return getRate(currency) * 12.345;
    }

    public static double getLargeNumberLimit(String currency) {
        // Unknown codes keep 100, which selects the smallest limit.
        int digits = 100;
        for (String cur : currencyTable) {
            String[] curVal = splitToArray(cur, '|', 6, false);
            if (cur.startsWith(currency)) {
                // The base amount is stored as text like "10000.00"; the cast drops the fraction
                // so it can match the switch cases.
                digits = (int) parseDoubleOrDefault(curVal[4].trim(), 100);
                break;
            }
        }

        double limit;
        // Example: KRW has base amount 100000.00, so its limit is 9,999,999,999.999; USD (100.00)
        // and INR (1000.00) both get 99,999,999.999. A base amount not listed also gets the
        // smallest limit.
        switch (digits) {
            case 100:
                limit = 99999999.999D;
                break;
            case 1000:
                limit = 99999999.999D;
                break;
            case 10000:
                limit = 999999999.999D;
                break;
            case 100000:
                limit = 9999999999.999D;
                break;
            default:
                limit = 99999999.999D;
        }
        return limit;
    }

    // ------------------------------------------------------------------
    //  Settings Load
    // ------------------------------------------------------------------
    // Stored modes outside 1..3 fall back to a default: 1 for the exponent
    // mode; for the increment mode 2 with Korean, Japanese or Chinese, else 3.

    public static int loadExpMode(SharedPreferences pref) {
        // A missing key reads as "0", which is out of range and so becomes 1.
        String val = pref.getString("SPOP_CUCO_EXP", "0");
        int expVal;
        try {
            expVal = Integer.parseInt(val);
        } catch (Exception ex) {
            expVal = 0;
        }
        return (expVal==1 || expVal==2 || expVal==3) ? expVal : 1;
    }

    public static int loadIncMode(Context ctx, SharedPreferences pref) {
        Locale locale;
        // With no context, or no locale at index 0, the device default locale decides the
        // fallback.
        if (ctx == null)
            locale = Locale.getDefault();
        else
            locale = getLocaleAt(ctx, 0);
        locale = locale==null ? Locale.getDefault() : locale;
        String language = locale.getLanguage();
        String val = pref.getString("SPOP_CUCO_INC", "0");
        int incVal;
        try {
            incVal = Integer.parseInt(val);
        } catch (Exception ex) {
            incVal = 0;
        }
        if (!(incVal==1 || incVal==2 || incVal==3))
            return (language.equals("ko") || language.equals("ja") || language.equals("zh")) ? 2 : 3;
        return incVal;
    }

    // ------------------------------------------------------------------
    //  Number Formatting
    // ------------------------------------------------------------------
    // Formats with the US locale and the currency's decimal digits first,
    // then re-formats the integer part with the default locale's grouping
    // and decimal separator. The symbol goes before the number when
    // symbolFirst is set, after it otherwise.

    public static String formatAmount(double amount, String code, String cusym, boolean spaced, boolean symbolFirst
            , boolean withUnit, boolean sign) {
        // Uses the default locale and only ever formats the integer part, so it supplies the
        // grouping separators; the fraction digits come from the DecimalFormat below.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(3);
        int digits = getDecimalDigits(code);
        String pattern = "0";
        // Digit counts outside 1..3, including the 0 used by yen and won, keep the pattern "0"
        // with no fraction.
        switch(digits) {
            case 3:
                pattern = "0.000";
                break;
            case 2:
                pattern = "0.00";
                break;
            case 1:
                pattern = "0.0";
                break;
        }
        // US symbols give '.' as the separator and no grouping, so the split below can rely on
        // '.'.
        DecimalFormat df = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
        String dbl = df.format(amount);

        String[] splits = splitToArray(dbl, '.', 2, false);
        String fmdbl = "";
        // Without the unit the symbol is blank, which also drops the space next to it.
        if (!withUnit) cusym = "";

        // Format integer part with locale separators (e.g., en_us: 1,000,000) and append fraction
        boolean isMinus = amount < 0;
        // The sign comes from the raw amount, not the rounded text, so -0.001 with two digits
        // still shows a minus before zero. The minus is U+2212 rather than a hyphen; "+" is added
        // only when sign is set and the amount is not negative, zero included.
        if (!dbl.equals("")) {
            // The hyphen is stripped so the integer part is formatted as a magnitude and the sign
            // is added separately.
            long intp = parseLongOr(0, splits[0].replace("-", ""));
            // Example: 1234567.891 as USD with symbol "$", spaced, under a German default locale:
            // "1234567.89" becomes "$ 1.234.567,89" with the symbol first and "1.234.567,89 $"
            // otherwise.
            if (symbolFirst) {
                fmdbl = (isMinus?"−":(sign?"+":"")) + cusym + (isBlank(cusym)||!spaced?"":" ") + nf.format(intp)
                        + (dbl.endsWith(".") ? new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator() : "")
                        + (splits[1].equals("") ? "" : new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator() + splits[1]);
            } else {
                fmdbl = (isMinus?"−":(sign?"+":"")) + nf.format(intp) + (dbl.endsWith(".") ?
                        new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator() : "")
                        + (splits[1].equals("") ? "" : new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator() + splits[1]) + (isBlank(cusym)||!spaced?"":" ") + cusym;
            }
        }

        return fmdbl;
    }

    // ------------------------------------------------------------------
    //  Exchange Rate Resolution
    // ------------------------------------------------------------------
    // Builds conversion factors from the selected currency to every listed
    // currency. Rates come from the preferences ("NowRate_" + code), with
    // findRatio() as the fallback for missing or non-positive values.
    // Each entry holds: selected currency rate / entry rate.

    public static ArrayList buildRateList(Context ctx, LedgerDatabase db) {
        // The selected currency always matches a table row by the same prefix rule, so the first
        // loop below always sets selrate.
        String orgccy = getSelectedCurrency(db);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());

        DecimalFormat df8 = new DecimalFormat("0.00000000", new DecimalFormatSymbols(Locale.US));
        ArrayList<AmountEntry> rateList = new ArrayList();
        double selrate = 1;
        // Reference currency rate
        for (String cur : currencyTable) {
            String[] currencySet = splitToArray(cur, '|', 6, false);
            if (cur.startsWith(orgccy)) {
                // A missing preference falls back to findRatio's value written with eight
                // decimals; an unparsable one falls back to findRatio directly.
                selrate = parseDoubleOrDefault(preferences.getString(concatTwo("NowRate_", orgccy)
                        , df8.format(findRatio(orgccy))), findRatio(orgccy));
                // Zero or negative stored rates are replaced as well, so a stored non-positive
                // rate never reaches the division.
                selrate = selrate<=0?findRatio(orgccy):selrate;
                break;
            }
        }

        // Store relative rates: selected value / reference value so conversion multiplies directly
        for (String cur : currencyTable) {
            String[] currencySet = splitToArray(cur, '|', 6, false);
            double rate = parseDoubleOrDefault(preferences.getString("NowRate_" + currencySet[0].trim()
                    , df8.format(findRatio(currencySet[0].trim()))), findRatio(currencySet[0].trim()));
            rate = rate<=0?findRatio(currencySet[0].trim()):rate;
            // Example: with stored rates USD 1 and KRW 1300 and KRW selected, the USD entry is
            // 1300/1 = 1300 and the KRW entry is 1; multiplying 10 USD by 1300 gives 13000 KRW.
            // Every table row gets an entry, and the selected currency's entry is always 1.
            rateList.add(new AmountEntry(currencySet[0].trim(), selrate/rate));
        }
        return rateList;
    }

    /**
     * Unknown codes get "$".
     */
    public static String getSymbol(String currency) {
        for (String cur : currencyTable)
            if (cur.startsWith(currency))
                return splitToArray(cur, '|', 6, false)[1];
        return "$";
    }

    public static String getSelectedCurrency(LedgerDatabase db) {
        // A null, blank or unknown stored code resolves to "USD".
        String ccy = db.getPreference("UsingCurrency", "USD");
            if((ccy==null||trimmedLength(ccy)==0))
            ccy = "USD";
        else {
            boolean validCodeFlag = false;
            for (String cur : currencyTable)
                if (cur.startsWith(ccy)) {
                    validCodeFlag = true;
                    break;  // Accept only codes defined in currencyTable
                }
            if (!validCodeFlag)
                ccy = "USD";
        }
        return ccy;
    }

    /**
     * Uses the same prefix match as the lookups, so any text that a row starts with counts as
     * known.
     */
    public static boolean isKnownCurrency(String code) {
        boolean b = false;
        for (String cur : currencyTable) {
            if (cur.startsWith(code)) {
                b = true;
                break;
            }
        }
        return b;
    }

    // ------------------------------------------------------------------
    //  Symbol Removal
    // ------------------------------------------------------------------
    // Removes from the text the symbols of all currencies whose type flag
    // is not 'O'.

    public static String stripNonOnlineSymbols(String text) {
        // Only rows whose flag is not 'O' are removed, each symbol at every occurrence, with rows
        // applied in table order. A symbol shared by several rows, such as "$", is removed by the
        // first of them.
        for (String cur : currencyTable) {
            String[] curVal = splitToArray(cur, '|', 6, false);
            if (!curVal[3].equals("O"))
                text = text.replace(curVal[1], "");
        }
        return text;
    }

    // ------------------------------------------------------------------
    //  Default Currency Detection
    // ------------------------------------------------------------------
    // When no known currency is stored, sets the currency from the device's
    // country code, or USD if no matching country is found.

    public static void detectDefaultCurrency(Context ctx, LedgerDatabase db) {
        // The default here is empty, unlike getSelectedCurrency's USD, so an unset preference is
        // seen as missing.
        String ccy = db.getPreference("UsingCurrency", "");
        boolean noccy = ccy == null || trimmedLength(ccy)==0;

        if(noccy || !isKnownCurrency(ccy)) {
            // Country lists hold several codes joined by '-', and contains() matches any of them;
            // the first matching row in table order wins.
            String detco = AppUtils.detectCountry(ctx);  // country code
            ccy = "USD";
            for (String cur : currencyTable) {
                String[] currencySet = splitToArray(cur, '|', 6, false);
                if (currencySet[5].contains(detco)) {
                    ccy = currencySet[0].trim();
                    break;
                }
            }
            // Saved even when the result is USD, so later calls find a known code and skip
            // detection.
            db.savePreference("UsingCurrency", ccy);
        }
    }

    // ------------------------------------------------------------------
    //  Cross-Currency Conversion
    // ------------------------------------------------------------------
    // Converts stat.price from its currency to destccy using the rate list.
    // If no rate matches, marks the record as invalid.

    public static void convertAmount(Context ctx, MessageDraft stat, String destccy, ArrayList rateList) {

        if (!stat.currency.equals(destccy)) {    // Currency mismatch → convert amount from original to destination currency
            // Destination digits set both the rounding and the floor: for USD destratio is 100 and
            // the minimum 0.01; for KRW both are 1.
            double destratio = Math.pow(10,getDecimalDigits(destccy));
            double dstminAmt = 1d/Math.pow(10,getDecimalDigits(destccy));
            // -1 marks that no entry was found. The factors convert into the currency that was
            // selected when buildRateList ran, so the result is in destccy only when destccy is
            // that currency.
            double d = -1;
            for(Object obj : rateList) {
                AmountEntry ch = (AmountEntry) obj;
                if(ch.name.equals(stat.currency)) {
                    d = ch.amount;
                    break;
                }
            }
            if(d==-1) {
                // The record keeps its amount and currency; only valid is cleared.
                stat.active = false;
                return;
            }

            // Example: 7.77 with factor 1.1 and two destination digits gives 8.547, stored as
            // 8.55.
            double newamt = Math.round(stat.price*destratio*d)/destratio;

            // Runs before amount and currency are overwritten, so the placeholders get the
            // original amount (number only, no symbol) and the original code.
            stat.label = ctx.getString(R.string.lan_nme).replace(
                    "[orp]", formatAmount(stat.price, stat.currency, "", false, true, false, false)
            ).replace(
                    "[orc]", stat.currency
            );
            // Anything under one smallest unit, including zero and negative results, is stored as
            // that unit.
            stat.price = newamt >= dstminAmt ? newamt : dstminAmt;
            // Setting the currency last makes a repeat call with the same destccy do nothing.
            stat.currency = destccy;
        }
    }

    // Instance helpers using the configured currency and display options
    public final int getTextColor(int type) {
        // Text colors use colorSchemeAlt: 2 is blue, 3 is green, anything else is red; type 2
        // takes the lighter shade.
        int color = 0;
        int schem = colorSchemeAlt;
        if (schem == 2) color = (type == 2) ? 0xFF7070FF : 0xFF008EC1;
        else if (schem == 3) color = (type == 2) ? 0xFF32D832 : 0xFF36A836;
        else color = (type == 2) ? 0xFFF06060 : 0xFFE51C23;
        return color;
    }

    public final int getBackgroundColor(int type) {
        // Background colors use colorScheme: 1 is red, 3 is green, anything else is blue; type 2
        // again takes the lighter shade.
        int color = 0;
        int schem = colorScheme;
        if (schem == 1) color = (type == 2) ? 0xFFF06060 : 0xFFE51C23;
        else if (schem == 3) color = (type == 2) ? 0xFF32D832 : 0xFF36A836;
        else color = (type == 2) ? 0xFF7070FF : 0xFF008EC1;
        return color;
    }

    /**
     * Always shows the unit and never a plus sign.
     */
    public final String formatValue(double val) {
        return formatAmount(val, getCurrencyCode(), unit, spaced, symbolFirst, true, false);
    }

    public final String formatValueWith(double val, boolean applySym, boolean showSign) {
        return formatAmount(val, getCurrencyCode(), unit, spaced, symbolFirst, applySym, showSign);
    }

    public final String getCurrencyCode() {
        String ccy = currencyCode;
        // A null or blank code becomes "KRW", not the "USD" used by the static lookups, and
        // settingsStale is flagged. The field is written, so later calls return KRW without
        // flagging again.
        if(ccy==null||trimmedLength(ccy)==0) {
            BudgetStore.getInstance().settingsStale = true;
            currencyCode = "KRW";
        }
        return currencyCode;
    }

}
