package app.ui;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;
import kotlin.text.StringsKt;

/**
 * Turns one SMS into the public fields below. All the work happens in the constructor, and each
 * parser signals success by setting parsed, which stays false if no parser matched.
 */
public final class BankSmsParser {

    public static final String[] currencySymbols = {"￦", "₩", "KRW", "$", "USD", "EUR", "JPY", "CNY", "SGD", "GBP", "CAD", "AUD"};
    public static final String[] balanceMarkers = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] availableMarkers = {"가능액", "적립예정"};
    public static final String[] usageMarkers = {"사용"};
    public String currency;
    public double amount;
    public long lastTime;
    public boolean parsed;
    public boolean enabled;
    public boolean ready;
    public int cancelled;
    public int valid;
    public int balanceIndex;
    public int index;
    public int direction;
    public int count;
    public int alertType;
    public int baseMonth;
    public int offset;
    public int amountIndex;
    public String[] fields;
    public String[] dateParts;
    public String[] timeParts;
    public String[] amountParts;
    public String[] tokens;
    public String[] parts;
    public String accountNo;
    public String bankCode;
    public String memo;
    public String cardLabel;
    public String sender;
    public String body;
    public String message;
    public Calendar calendar;
    public String[] subFields;
    public boolean active;
    public int mode;
    public int position;
    public int dateShift;
    public String[] lineParts;
    public String[] valueParts;
    public String[] auxParts;
    public String[] spareParts;
  public int tokenOffset;
  /**
   * This is 1 when the time token is absent, and it shifts the later token indexes back by one.
   */
  public int missingTime;
  public String[] headParts;
  public String[] subParts;
    public String[] segments;
    public String[] pieces;
    public String[] items;
    public String[] subTokens;
    public String[] extraParts;
    public int day;
    public boolean checked;
    public int kind;
  public int memoTokenOffset;
  public String[] fieldParts;
    public String[] hourMinuteParts;
    public boolean flagged;
    public int category;
  public boolean linked;
    public boolean atm;
    public String[] data;
    public String[] splt;
    public String[] parsedDate;
    public String[] parsedTime;
    public String[] parsedData;

    /**
     * received supplies only the timestamp; sender selects a dedicated parser, and text is what
     * gets parsed.
     */
    public BankSmsParser(Calendar received, String sender, String text) {
        resetState(true);
        // A null sender or a null or empty text leaves the object as resetState(true) left it,
        // with no parser run and calendar unset.
        if (sender == null || text == null || text.equals("")) {
            return;
        }
        // "+82" has to go before "+". In the other order "+8215881000" would become "8215881000"
        // and match no case below. Either replace works anywhere in the string, not only at the
        // start.
        this.sender = sender.replace("+82", "").replace("+", "");
        // Carriage returns are removed before the marker lines below are matched, so "FW\r\n" is
        // reduced to "FW\n" and gets caught too.
        body = text.replace('\u00A0', ' ').replace('\u3000', ' ').replace("\r", "").replace("\t", " ");
        body = body.replace("FW\n", "");
        body = body.replace("FW>\n", "");
        body = body.replace("\uB4C0>\n", "");
        body = body.replace("[FW]", "");
        body = body.replace("[N+]", "");
        body = body.replace("(재전송)\n", "");
        body = body.replace("[WEB발신]", "");
        body = body.replace("[Web 발신]", "");
        body = body.replace("[Web발신]", "");
        body = body.replace("[회신변경]", "");
        body = body.replace("[재발송]", "");
        body = body.replace("[투]", "");
        body = body.replace("re)", "");
        body = body.replace("Re:", "");
        body = body.replace("RE:", "");
        // body keeps its line breaks. message is the same text on one line, for parsers that
        // search across lines.
        body = body.trim();
        message = body.replace("\n", " ").trim();
        // Only year, month, day, hour and minute are copied from received. Seconds and
        // milliseconds keep the values read from the clock at the time of parsing, and the time
        // zone is the default one rather than that of received.
        calendar = Calendar.getInstance();
        calendar.set(received.get(Calendar.YEAR), received.get(Calendar.MONTH), received.get(Calendar.DAY_OF_MONTH), received.get(Calendar.HOUR_OF_DAY), received.get(Calendar.MINUTE));
        // Known sender numbers go straight to their dedicated parser
        switch (this.sender) {
            case "0221011500":
                parseFrom0221011500();
                break;
            case "0323258245":
            case "0312068245":
            case "024498245":
            case "0237738245":
            case "0432688245":
            case "025158245":
            case "16708245":
                parseFrom0323258245();
                break;
            case "0323298833":
            case "0632880300":
                parseFrom0323298833();
                break;
            case "0234494373":
            case "0557911060":
            case "0312297031":
            case "0415599021":
            case "024107777":
            case "0424805071":
            case "16611111":
                parseFrom0234494373();
                break;
            case "0263549110":
                parseFrom0263549110();
                break;
            case "0234730501":
                parseFrom0234730501();
                break;
            case "0808518282":
            case "15448282":
                parseFrom0808518282();
                break;
            case "0316012100":
            case "0318977117":
            case "0522016111":
            case "0522667111":
                parseFrom0316012100();
                break;
            case "0324619206":
            case "15882240":
            case "0547330100":
                parseFrom0324619206();
                break;
            case "18001111":
                parseFrom18001111();
                break;
            case "18003388":
                parseFrom18003388();
                break;
            case "0269152626":
            case "0424777500":
                parseFrom0269152626();
                break;
            case "18990030":
            case "15223869":
            case "15776000":
            case "15776200":
                parseFrom18990030();
                break;
            case "18990900":
                parseFrom18990900();
                break;
            case "18991122":
                parseFrom18991122();
                break;
            case "18996946":
                parseFrom18996946();
                break;
            case "18997979":
            case "15990038":
            case "16700077":
                parseFrom18997979();
                break;
            case "18997997":
                parseFrom18997997();
                break;
            case "0647200200":
            case "0647639400":
            case "0647942463":
                parseFrom0647200200();
                break;
            case "0622395000":
            case "15773650":
                parseFrom0622395000();
                break;
            case "15220039":
                parseFrom15220039();
                break;
            case "15220080":
                parseFrom15220080();
                break;
            case "15221000":
                parseFrom15221000();
                break;
            case "15221155":
                parseFrom15221155();
                break;
            case "15223311":
                parseFrom15223311();
                break;
            case "15440000":
                parseFrom15440000();
                break;
            case "15440900":
            case "15662224":
                parseFrom15440900();
                break;
            case "15442100":
            case "15882100":
                parseFrom15442100();
                break;
            case "15443000":
                parseFrom15443000();
                break;
            case "15445000":
                parseFrom15445000();
                break;
            case "15446200":
            case "15886200":
                parseFrom15446200();
                break;
            case "15447000":
            case "15447200":
                parseFrom15447000();
                break;
            case "15449000":
                parseFrom15449000();
                break;
            case "15660400":
            case "15882600":
                parseFrom15660400();
                break;
            case "15661000":
            case "0220041004":
                parseFrom15661000();
                break;
            case "15661717":
                parseFrom15661717();
                break;
            case "15662210":
            case "16445277":
                parseFrom15662210();
                break;
            case "15662566":
                parseFrom15662566();
                break;
            case "15663100":
                parseFrom15663100();
                break;
            case "15665050":
                parseFrom15665050();
                break;
            case "15666000":
            case "15667300":
                parseFrom15666000();
                break;
            case "15666202":
                parseFrom15666202();
                break;
            case "15668444":
            case "15886300":
                parseFrom15668444();
                break;
            case "15778000":
                parseFrom15778000();
                break;
            case "15880365":
                parseFrom15880365();
                break;
            case "15881000":
                parseFrom15881000();
                break;
            case "15881500":
                parseFrom15881500();
                break;
            case "15881515":
                parseFrom15881515();
                break;
            case "15881599":
                parseFrom15881599();
                break;
            case "15881600":
            case "16444000":
                parseFrom15881600();
                break;
            case "15881688":
            case "15881788":
                parseFrom15881688();
                break;
            case "15881900":
                parseFrom15881900();
                break;
            case "15882323":
                parseFrom15882323();
                break;
            case "15882588":
                parseFrom15882588();
                break;
            case "15883111":
                parseFrom15883111();
                break;
            case "15883322":
                parseFrom15883322();
                break;
            case "15883400":
                parseFrom15883400();
                break;
            case "15883819":
                parseFrom15883819();
                break;
            case "15884000":
            case "15884500":
                parseFrom15884000();
                break;
            case "15884200":
                parseFrom15884200();
                break;
            case "15884477":
                parseFrom15884477();
                break;
            case "15884488":
                parseFrom15884488();
                break;
            case "15884560":
                parseFrom15884560();
                break;
            case "15885000":
            case "15995000":
                parseFrom15885000();
                break;
            case "15885182":
                parseFrom15885182();
                break;
            case "15885191":
                parseFrom15885191();
                break;
            case "15886161":
                parseFrom15886161();
                break;
            case "15886611":
                parseFrom15886611();
                break;
            case "15886622":
                parseFrom15886622();
                break;
            case "15886655":
                parseFrom15886655();
                break;
            case "15886800":
            case "15889200":
                parseFrom15886800();
                break;
            case "15887000":
                parseFrom15887000();
                break;
            case "15888100":
            case "15998800":
                parseFrom15888100();
                break;
            case "15888585":
            case "16008585":
                parseFrom15888585();
                break;
            case "15888700":
            case "15888900":
                parseFrom15888700();
                break;
            case "15888710":
                parseFrom15888710();
                break;
            case "15889955":
                parseFrom15889955();
                break;
            case "15889999":
                parseFrom15889999();
                break;
            case "15991111":
                parseFrom15991111();
                break;
            case "15993333":
                parseFrom15993333();
                break;
            case "15994905":
            case "16617654":
                parseFrom15994905();
                break;
            case "15999000":
                parseFrom15999000();
                break;
            case "025147000":
            case "025670400":
                parseFrom025147000();
                break;
            case "16440739":
                parseFrom16440739();
                break;
            case "16449999":
                parseFrom16449999();
                break;
            case "16610001":
            case "16619400":
                parseFrom16610001();
                break;
            // An unlisted sender, or one with a country code other than +82 still attached,
            // reaches the keyword check and the shared parser chain below.
            default:
                break;
        }
        // This also runs when a dedicated parser above did not set parsed. That parser then gets a
        // second attempt in the chain, this time on the shortened message.
        if (!parsed) {
            // From here on, parsers see only the first 200 characters of message. body is not cut,
            // so a parser that reads body still gets the full text.
            if (message.length() > 200) {
                message = message.substring(0, 200);
            }
            boolean looksFinancial;
            // A message counts as a money notice if it contains any Korean payment keyword or "$".
            // A date and time alone also count, through the "/" together with ":" test, as in
            // "09/15 14:30".
            if (!message.contains("원") && !message.contains("카드") && !message.contains("체크") && !message.contains("승인") && !message.contains("취소") && !message.contains("일시불") && !message.contains("할부") && !message.contains("결제") && !message.contains("은행") && !message.contains("출금") && !message.contains("입금") && !message.contains("잔액") && !message.contains("페이") && !message.contains("$") && (!message.contains("/") || !message.contains(":"))) {
                looksFinancial = false;
            } else {
                looksFinancial = true;
            }
            if (!looksFinancial) {
                // English keywords are matched on an upper-cased copy, so "Card", "card" and
                // "CARD" are treated the same.
                String upper = message.toUpperCase();
                if (upper.contains("CARD") || upper.contains("ALERT") || upper.contains("BANK") || upper.contains("DEBIT") || upper.contains("TRANS") || upper.contains("CHARGE") || upper.contains("DEPOSIT") || upper.contains("PURCHASE") || upper.contains("PAYMENT") || upper.contains("INFOR") || upper.contains("ATM") || upper.contains("USD") || upper.contains("KRW") || upper.contains("JPY") || upper.contains("EUR") || upper.contains("GBP") || upper.contains("CNY") || upper.contains("CAD") || upper.contains("RUB") || upper.contains("SGD")) {
                    looksFinancial = true;
                }
            }
            // A text that passes neither test returns with parsed still false, and no parser runs
            // on it.
            if (!looksFinancial) {
                return;
            }
            // Otherwise try every parser in turn until one of them succeeds
            if (!parsed) {
                // The order of this chain decides which format claims a message that several
                // parsers could read, because the first one to set parsed wins. Moving a parser
                // earlier changes results for everything after it.
                parseFrom15447000();
            }
            if (!parsed) {
                parseFrom15661000();
            }
            if (!parsed) {
                parseFrom18990030();
            }
            if (!parsed) {
                parseFrom15881688();
            }
            if (!parsed) {
                parseFrom15884477();
            }
            if (!parsed) {
                parseFrom15665050();
            }
            if (!parsed) {
                parseFrom15221000();
            }
            if (!parsed) {
                parseFrom15221155();
            }
            if (!parsed) {
                parseFrom15881500();
            }
            if (!parsed) {
                parseFrom15884000();
            }
            if (!parsed) {
                parseFrom15881600();
            }
            if (!parsed) {
                parseFrom15666202();
            }
            if (!parsed) {
                parseFrom15888700();
            }
            if (!parsed) {
                parseFrom15888100();
            }
            if (!parsed) {
                parseFrom15994905();
            }
            if (!parsed) {
                parseFrom15223311();
            }
            if (!parsed) {
                parseFrom15220080();
            }
            if (!parsed) {
                parseFrom15662566();
            }
            if (!parsed) {
                parseFrom0622395000();
            }
            if (!parsed) {
                parseFrom18001111();
            }
            if (!parsed) {
                parseFrom15885000();
            }
            if (!parsed) {
                parseFrom15660400();
            }
            if (!parsed) {
                parseFrom15778000();
            }
            if (!parsed) {
                parseFrom15442100();
            }
            if (!parsed) {
                parseFrom15886622();
            }
            if (!parsed) {
                parseFrom15662210();
            }
            if (!parsed) {
                parseFrom15886161();
            }
            if (!parsed) {
                parseFrom15884560();
            }
            if (!parsed) {
                parseFrom15881900();
            }
            if (!parsed) {
                parseFrom15991111();
            }
            if (!parsed) {
                parseFrom15889955();
            }
            if (!parsed) {
                parseFrom15443000();
            }
            if (!parsed) {
                parseFrom16449999();
            }
            if (!parsed) {
                parseFrom15889999();
            }
            if (!parsed) {
                parseFrom0647200200();
            }
            if (!parsed) {
                parseFrom15882588();
            }
            if (!parsed) {
                parseFrom15666000();
            }
            if (!parsed) {
                parseFrom15887000();
            }
            if (!parsed) {
                parseFrom15881599();
            }
            if (!parsed) {
                parseFrom15446200();
            }
            if (!parsed) {
                parseFrom15883111();
            }
            if (!parsed) {
                parseFrom15999000();
            }
            if (!parsed) {
                parseFrom15888585();
            }
            if (!parsed) {
                parseFrom15993333();
            }
            if (!parsed) {
                parseFrom15220039();
            }
            if (!parsed) {
                parseFrom15888710();
            }
            if (!parsed) {
                parseFrom15882323();
            }
            if (!parsed) {
                parseFrom0323258245();
            }
            if (!parsed) {
                parseFrom0234494373();
            }
            if (!parsed) {
                parseFrom15881515();
            }
            if (!parsed) {
                parseFrom15663100();
            }
            if (!parsed) {
                parseFrom15661717();
            }
            if (!parsed) {
                parseFrom15440000();
            }
            if (!parsed) {
                parseFrom15880365();
            }
            if (!parsed) {
                parseFrom15883322();
            }
            if (!parsed) {
                parseFrom15886800();
            }
            if (!parsed) {
                parseFrom15885182();
            }
            if (!parsed) {
                parseFrom0808518282();
            }
            if (!parsed) {
                parseFrom15449000();
            }
            if (!parsed) {
                parseFrom15886611();
            }
            if (!parsed) {
                parseFrom18990900();
            }
            if (!parsed) {
                parseFrom18991122();
            }
            if (!parsed) {
                parseFrom0316012100();
            }
            if (!parsed) {
                parseFrom15881000();
            }
            if (!parsed) {
                parseFrom15445000();
            }
            if (!parsed) {
                parseFrom15884488();
            }
            if (!parsed) {
                parseFrom0269152626();
            }
            if (!parsed) {
                parseFrom15883400();
            }
            if (!parsed) {
                parseFrom15668444();
            }
            if (!parsed) {
                parseFrom16610001();
            }
            if (!parsed) {
                parseFrom18997979();
            }
            if (!parsed) {
                parseFrom0221011500();
            }
            if (!parsed) {
                parseFrom15884200();
            }
            if (!parsed) {
                parseFrom15886655();
            }
            if (!parsed) {
                parseFrom025147000();
            }
            if (!parsed) {
                parseFrom0324619206();
            }
            if (!parsed) {
                parseFrom0234730501();
            }
            if (!parsed) {
                parseFrom0323298833();
            }
            if (!parsed) {
                parseFrom15440900();
            }
            if (!parsed) {
                parseFrom0263549110();
            }
            if (!parsed) {
                parseFrom18996946();
            }
            if (!parsed) {
                parseFrom18997997();
            }
            if (!parsed) {
                parseFrom16440739();
            }
            if (!parsed) {
                parseFrom18003388();
            }
            if (!parsed) {
                parseFrom15883819();
            }
            if (!parsed) {
                parseFrom15885191();
            }
            if (!parsed) {
                // The two general fallbacks run last, so any sender-specific format gets its
                // chance first.
                parseFallback();
            }
            if (!parsed) {
                parseLastFallback();
            }
        }
    }

    /**
     * The result is true if any of these words appears anywhere in text, so a cancellation ("취소")
     * also counts as an approval notice. A null text throws.
     */
    public static boolean isApprovalNotice(String text) {
        if (text.contains("일시불") || text.contains("체크") || text.contains("할부")) {
            return true;
        }
        if (text.contains("취소") || text.contains("개월")) {
            return true;
        }
        return text.contains("승인");
    }

    /**
     * A space is inserted after every occurrence of each currency symbol, e.g. "USD12.50" becomes
     * "USD 12.50". A symbol already followed by a space ends up with two. The trim drops the extra
     * space when text ends with a symbol.
     */
    public static String spaceAfterCurrency(String text) {
        String s = text;
        for (String str : currencySymbols) {
            s = s.replace(str, str + " ");
        }
        return s.trim();
    }

    /**
     * Keeps the leading tokens up to the first token that starts with "(", and drops that token
     * and everything after it. For example, "스타벅스 4,500 (적립)" becomes "스타벅스 4,500".
     */
    public static String stripTrailingNote(String text) {
        ArrayList<String> tokens = AppUtils.splitString(' ', text, true);
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < tokens.size()) {
            boolean isNote = tokens.get(i).startsWith("(");
            // A leading "(" token is kept because it would otherwise leave nothing. The loop still
            // stops there, so "(주)ABC 마트" returns "(주)ABC".
            if (i == 0 || !isNote) {
                result.append(tokens.get(i));
                result.append(' ');
            }
            if (isNote) {
                break;
            }
            i++;
        }
        return result.toString().trim();
    }

    public static String padTimeSeparators(String text) {
        String s = text;
        // Each ":00" to ":59" gets a space after it, which separates a time from an amount written
        // right after it. For example, "14:3012,000원" becomes "14:30 12,000원", and "12:34:56"
        // becomes "12:34 :56 ".
        for (int i = 0; i < 60; i++) {
            // "%02d" with Locale.US always yields two ASCII digits, so a single-digit minute like
            // ":3" is never matched.
            s = s.replace(":" + String.format(Locale.US, "%0" + 2 + "d", i), ":" + String.format(Locale.US, "%0" + 2 + "d", i) + " ");
        }
        return s;
    }

    /**
     * Only a 원 directly after an ASCII digit is replaced. A 원 that follows anything else stays as
     * it is.
     */
    public static String replaceWonWithBar(String text) {
        String s = text;
        s = s.replace("0원", "|");
        s = s.replace("1원", "|");
        s = s.replace("2원", "|");
        s = s.replace("3원", "|");
        s = s.replace("4원", "|");
        s = s.replace("5원", "|");
        s = s.replace("6원", "|");
        s = s.replace("7원", "|");
        s = s.replace("8원", "|");
        s = s.replace("9원", "|");
        return s;
    }

    /**
     * The digit is kept and 원 becomes a space, which separates the amount from the word after it.
     * For example, "12,000원입니다" becomes "12,000 입니다". A 원 that is not right after a digit is left
     * alone.
     */
    public static String replaceWonWithSpace(String text) {
        String s = text;
        s = s.replace("0원", "0 ");
        s = s.replace("1원", "1 ");
        s = s.replace("2원", "2 ");
        s = s.replace("3원", "3 ");
        s = s.replace("4원", "4 ");
        s = s.replace("5원", "5 ");
        s = s.replace("6원", "6 ");
        s = s.replace("7원", "7 ");
        s = s.replace("8원", "8 ");
        s = s.replace("9원", "9 ");
        return s;
    }

    /**
     * Splits the text into a leading part of digit groups (at most maxDigits digits between commas)
     * and the rest, which starts at the first character that does not fit.
     */
    public static String[] splitAtDigitGroup(int maxDigits, String text) {
        String[] result = {"", ""};
        boolean split = false;
        int digits = 0;
        // Characters '0' to '9' are added to the leading part until maxDigits follow in a row; a
        // comma resets the count. The first character that fits neither case, and everything after
        // it, goes to the rest. Example: splitDigits(3, "1,234567") gives {"1,234", "567"}. Empty
        // text gives {"", ""}.
        for (int index = 0; index < text.length(); index++) {
            if (split) {
                result[1] = result[1] + text.charAt(index);
            } else {
                char charAt = text.charAt(index);
                if ('0' <= charAt && charAt < ':') {
                    if (digits != maxDigits) {
                        result[0] = result[0] + charAt;
                        digits++;
                        continue;
                    }
                    result[1] = "" + charAt;
                } else {
                    if (charAt == ',') {
                        result[0] = result[0] + charAt;
                        digits = 0;
                        continue;
                    }
                    result[1] = "" + charAt;
                }
                split = true;
            }
        }
        return result;
    }

    /**
     * Returns the word that follows "R$", or an empty string.
     */
    public static String tokenAfterReal(String text) {
        ArrayList words = AppUtils.splitToList(' ', text, false);
        for (int index = 0; index < words.size(); index++) {
            if (((String) words.get(index)).equals("R$")) {
                // "R$" as the last word yields "" rather than an index error.
                return index + 1 < words.size() ? (String) words.get(index + 1) : "";
            }
        }
        return "";
    }

    public static double parseWon(String amount) {
        String value = amount.replace("원", "").replace(",", "").replace(" ", "");
        // -1.0 is the failure value that callers compare against, so a text that reads as exactly
        // -1 cannot be told apart from unparsable input. Example: "1,234 원" gives 1234.0.
        double amt = -1.0;
        try {
            amt = Double.parseDouble(value);
        } catch (Exception ex) {
        }
        return amt;
    }

    public static String replaceIn(String text, String start, String end) {
        return AppUtils.substringBetween(text, start, end);
    }

    public static boolean isBlank(CharSequence sequence) {
        // Null and whitespace-only text both count as blank.
        return sequence == null || StringsKt.trim(sequence.toString()).toString().length() == 0;
    }

    public static String[] splitLimit(String text, char separator, int limit) {
        return AppUtils.splitString(text, separator, limit, false);
    }

    /**
     * parse Korea Investment & Securities messages
     */
    public final void parseFrom15445000() {
        if (message.startsWith("[한국투자]")) {
            // The added space after the bracket lets the first line split into the bracket and the
            // "HH:MM" time.
            tokens = splitLimit(body.replace("[한국투자]", "[한국투자] "), '\n', 6);
            parts = splitLimit(tokens[0], ' ', 2);
            fields = splitLimit(parts[1], ':', 2);

            // the deposit/withdrawal line comes either before or after the amount line
            if (tokens[3].matches(".*출금.*") || tokens[3].matches(".*입금.*")) {
                // offset is assigned only when one of these two lines mentions 출금 or 입금; otherwise
                // it keeps its earlier value, and tokens[offset + 2] below reads whichever line
                // that value points to.
                offset = 1;
                setAmount(tokens[2]);
            } else if (tokens[2].matches(".*출금.*") || tokens[2].matches(".*입금.*")) {
                offset = 0;
                setAmount(tokens[3]);
            }
            bankCode = "KR/B/KIM";
            setDateTime(null, null, null, fields[0], fields[1]);
            // A balance line at tokens[4] pushes the description down to tokens[5].
            if (tokens[4].startsWith("(잔액")) setDescription(tokens[5]);
            else setDescription(tokens[4]);

            if (tokens[offset + 2].matches(".*출금.*")) {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            } else if (tokens[offset + 2].matches(".*입금.*")) {
                direction = 1;
                valid = 1;
                checkCashDeposit();
            }
            finish(115900L);
        }
        // This second layout is tried only while parsed is still false after the first one.
        if (!parsed && message.startsWith("[한국투자]")) {
            tokens = splitLimit(body, '\n', 7);
            parts = splitLimit(tokens[0], ' ', 2);
            fields = splitLimit(parts[1], ':', 2);
            bankCode = "KR/B/KIM";
            setDateTime(null, null, null, fields[0], fields[1]);
            setDescription(tokens[6]);
            setAmount(tokens[4]);
            if (tokens[5].matches(".*출금.*")) {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            } else if (tokens[5].matches(".*입금.*")) {
                direction = 1;
                valid = 1;
                checkCashDeposit();
            }
            finish(115901L);
        }
    }

    /**
     * parse Shinhyup bank and card messages
     */
    public final void parseFrom15666000() {
        if (message.startsWith("신협")) {
            tokens = splitLimit(message, ' ', 9);
            // A "/" in tokens[2] with a ":" in tokens[3] means one extra word precedes the date,
            // so every later index moves one to the right.
            if (tokens[2].contains("/") && tokens[3].contains(":")) offset = 1;
            subFields = splitLimit(tokens[1 + offset], '/', 2);
            timeParts = splitLimit(tokens[2 + offset], ':', 3);
            bankCode = "KR/B/IHB";
            valid = 1;
            setDateTime(null, subFields[0], subFields[1], timeParts[0], timeParts[1]);
            joinTokensExcluding(tokens, 5 + offset, 3, "잔액");
            setAmount(tokens[4 + offset]);
            if (tokens[3 + offset].equals("출금")) {
                direction = 0;
                checkCashWithdrawal();
            } else if (tokens[3 + offset].equals("입금")) {
                direction = 1;
                checkCashDeposit();
            }
            finish(107400L);
        }
        if (!parsed && message.startsWith("신협)")) {
            // Splitting 원 from 출금/입금 makes the amount and the direction separate words. The
            // direction can be at tokens[3] or tokens[4], and the amount is at the other one.
            tokens = splitLimit(message.replace("원출금 ", "원 출금 ").replace("원입금 ", "원 입금 "), ' ', 7);
            subFields = splitLimit(tokens[1].replace("/", "."), '.', 2);
            timeParts = splitLimit(tokens[2], ':', 2);
            if (tokens[3].equals("출금") || tokens[4].equals("출금")) {
                bankCode = "KR/B/IHB";
                valid = 1;
                setDateTime(null, subFields[0], subFields[1], timeParts[0], timeParts[1]);
                setDescription(tokens[5]);
                setAmount(tokens[tokens[3].equals("출금") ? 4 : 3]);
                checkCashWithdrawal();
            } else if (tokens[3].equals("입금") || tokens[4].equals("입금")) {
                bankCode = "KR/B/IHB";
                direction = 1;
                valid = 1;
                setDateTime(null, subFields[0], subFields[1], timeParts[0], timeParts[1]);
                setDescription(tokens[5]);
                setAmount(tokens[tokens[3].equals("입금") ? 4 : 3]);
                checkCashDeposit();
            }
            finish(107401L);
        }
        if (!parsed && message.contains("신협") && message.contains("이체완료")) {
            // The first two replaces join 계좌에서/계좌로 to the word before them, and the third puts a
            // space after 계좌로, so the recipient stays one token at tokens[3].
            tokens = splitLimit(message.replace(" 계좌에서", "계좌에서").replace(" 계좌로", "계좌로")
                    .replace("계좌로", "계좌로 "), ' ', 6);
            subFields = splitLimit(tokens[0], '/', 2);
            bankCode = "KR/B/IHB";
            setDateTime(null, subFields[0], subFields[1], null, null);
            setDescription(tokens[3].replace("님에게", "").replace("님계좌로", ""));
            setAmount(tokens[4]);
            if (tokens[5].equals("이체완료")) {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            }
            finish(107402L);
        }
        if (!parsed && message.startsWith("신협카드")) {
            // Joining 잔액 to its number and splitting 승인 from the word before it keeps the amount
            // position countable. Collapsing "( *" keeps a masked number in one token.
            tokens = splitLimit(message.replace("잔액 ", "잔액").replace("승인", " 승인").replace("( *", "(*"), ' ', 12);
            if (tokens[3].contains("/") && tokens[4].contains(":")) offset = 1;
            fields = splitLimit(tokens[2 + offset], '/', 2);
            subFields = splitLimit(tokens[3 + offset], ':', 2);

            // When 해외 appears in the first two words, only finish runs and no field is filled.
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                // 체크 in the first word selects the debit code; every other card gets the credit
                // code.
                bankCode = tokens[0].contains("체크") ? "KR/C/IHD" : "KR/C/IHC";
                setDateTime(null, fields[0], fields[1], subFields[0], subFields[1]);
                // the amount may follow a description of one to three words
                if (tokens[6 + offset].endsWith("원") && parseWon(tokens[6 + offset]) != -1.0) {
                    setAmount(tokens[6 + offset]);
                    setDescription(tokens[5 + offset]);
                    if (tokens[1 + offset].equals("승인")) {
                        cancelled = 0;
                        valid = 1;
                    } else if (tokens[1 + offset].equals("취소")) {
                        cancelled = 1;
                        // A cancellation is recorded with valid set to 0.
                        valid = 0;
                    }
                } else if (tokens[7 + offset].endsWith("원") && parseWon(tokens[7 + offset]) != -1.0) {
                    setAmount(tokens[7 + offset]);
                    setDescription(tokens[5 + offset], tokens[6 + offset]);
                    if (tokens[1 + offset].equals("승인")) {
                        cancelled = 0;
                        valid = 1;
                    } else if (tokens[1 + offset].equals("취소")) {
                        cancelled = 1;
                        valid = 0;
                    }
                } else if (tokens[8 + offset].endsWith("원") && parseWon(tokens[8 + offset]) != -1.0) {
                    setAmount(tokens[8 + offset]);
                    setDescription(tokens[5 + offset], tokens[6 + offset], tokens[7 + offset]);
                    if (tokens[1 + offset].equals("승인")) {
                        cancelled = 0;
                        valid = 1;
                    } else if (tokens[1 + offset].equals("취소")) {
                        cancelled = 1;
                        valid = 0;
                    }
                }
            }
            finish(107403L);
        }
        if (!parsed && message.startsWith("신협")) {
            tokens = splitLimit(message.replace("잔액 ", "잔액").replace("승인", " 승인"), ' ', 12);
            if (tokens[2].contains("/") && tokens[3].contains(":")) offset = 1;
            fields = splitLimit(tokens[1 + offset], '/', 2);
            subFields = splitLimit(tokens[2 + offset], ':', 2);
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = tokens[0].contains("체크") ? "KR/C/IHD" : "KR/C/IHC";
                setDateTime(null, fields[0], fields[1], subFields[0], subFields[1]);
                // Here the amount is recognised by 승인 or 취소 directly after it rather than by
                // parsing.
                if (tokens[5 + offset].endsWith("원") && (tokens[6 + offset].equals("승인") || tokens[6 + offset].equals("취소"))) {
                    setAmount(tokens[5 + offset]);
                    setDescription(tokens[4 + offset]);
                    if (tokens[6 + offset].equals("승인")) {
                        cancelled = 0;
                        valid = 1;
                    } else if (tokens[6 + offset].equals("취소")) {
                        cancelled = 1;
                        valid = 0;
                    }
                } else if (tokens[6 + offset].endsWith("원") && (tokens[7 + offset].equals("승인") || tokens[7 + offset].equals("취소"))) {
                    setAmount(tokens[6 + offset]);
                    setDescription(tokens[4 + offset], tokens[5 + offset]);
                    if (tokens[7 + offset].equals("승인")) {
                        cancelled = 0;
                        valid = 1;
                    } else if (tokens[7 + offset].equals("취소")) {
                        cancelled = 1;
                        valid = 0;
                    }
                }
            }
            finish(107404L);
        }
        if (!parsed && message.startsWith("신협")) {
            // Joining 통장잔액 to its number keeps the balance from shifting the indexes. The date can
            // start at tokens[3], [4] or [5], which gives offset 0, 1 or 2.
            tokens = splitLimit(message.replace("통장잔액 ", "통장잔액"), ' ', 10);
            if (tokens[4].contains("/") && tokens[5].contains(":")) offset = 1;
            else if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 2;

            fields = splitLimit(tokens[3 + offset], '/', 2);
            subFields = splitLimit(tokens[4 + offset], ':', 2);

            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = tokens[0].contains("체크") ? "KR/C/IHD" : "KR/C/IHC";
                // When the word at 2 + offset is an 일시불/개월 instalment marker, the amount is the
                // word before it.
                setAmount(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[1 + offset] : tokens[2 + offset]);
                setDateTime(null, fields[0], fields[1], subFields[0], subFields[1]);
                // The start index rises with offset while the count falls, so the description
                // never reads past the split limit of 10 tokens.
                collectTokens(tokens, 5 + offset, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1;
                    valid = 0;
                } else {
                    cancelled = 0;
                    // Without an instalment marker the status is parsed as 일시불.
                    parseStatus(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[2 + offset] : "일시불");
                }
            }
            finish(107405L);
        }

        if (!parsed && message.startsWith("[신협카드")) {
            tokens = splitLimit(message, ' ', 8);
            parts = splitLimit(tokens[0], ']', 2);
            subFields = splitLimit(parts[1], '/', 2);
            timeParts = splitLimit(tokens[1], ':', 2);
            if (tokens[5].contains("승인")) {
                bankCode = "KR/C/IHC";
                valid = 1;
                setDateTime(null, subFields[0], subFields[1], timeParts[0], timeParts[1]);
                setDescription(tokens[4]);
                setAmount(tokens[3]);
            }
            finish(107406L);
        }
        if (!parsed && message.startsWith("신협카드]")) {
            tokens = splitLimit(body, '\n', 5);
            parts = splitLimit(tokens[0], ']', 2);
            fields = splitLimit(parts[1], ' ', 2);
            subFields = splitLimit(fields[0], '/', 2);
            timeParts = splitLimit(fields[1], ':', 2);
            // Turning 원 into '|' splits "amount원승인" into the amount and the status word.
            amountParts = splitLimit(tokens[3].replace("원", "|"), '|', 2);
            if (amountParts[1].equals("승인")) {
                bankCode = "KR/C/IHC";
                valid = 1;
                setDateTime(null, subFields[0], subFields[1], timeParts[0], timeParts[1]);
                setDescription(tokens[2]);
                setAmount(amountParts[0]);
            }
            finish(107407L);
        }
        // This layout is matched by the sender number as well as the 신협] marker.
        if (!parsed && sender.equals("15666000") && message.contains("신협]")) {
            tokens = splitLimit(message.replace("잔액 ", "잔액"), ' ', 9);
            if (tokens[3].contains("/") && tokens[4].contains(":")) offset = 1;
            subFields = splitLimit(tokens[2 + offset], '/', 2);
            timeParts = splitLimit(tokens[3 + offset], ':', 2);
            bankCode = "KR/B/IHB";
            valid = 1;
            setDateTime(null, subFields[0], subFields[1], timeParts[0], timeParts[1]);
            setAmount(tokens[4 + offset]);
            joinTokensExcluding(tokens, 5 + offset, 3, "잔액");
            if (tokens[5 + offset].contains("출금")) {
                direction = 0;
                checkCashWithdrawal();
            } else if (tokens[5 + offset].contains("입금")) {
                direction = 1;
                checkCashDeposit();
            }
            finish(107408L);
        }
    }

    /**
     * parse Hanhwa Investment messages
     */
    public final void parseFrom0808518282() {
        if (message.startsWith("[한화투자]")) {
            tokens = splitLimit(this.message, ' ', 5);
            // A first word ending in 원 means the account number and amount are joined to the
            // bracketed name with no space between them.
            if (tokens[0].endsWith("원")) {
                // cut out the account number that follows the bracketed name
                String seq = "";
                String msg = this.message;
                int count = 0;
                // Scans tokens[0] after the first ']' and collects digits, '*' and '-' up to 11
                // counted characters; hyphens are kept but not counted, and '*' is collected even
                // before the ']'. Example: "]12-34**56" gives seq "12-34**56" with count 8.
                for (int i = 0, state = 0; i < tokens[0].length(); i++) {
                    if (tokens[0].charAt(i) == ']') state = 1;
                    else if ((state == 1) && '0' <= tokens[0].charAt(i) && tokens[0].charAt(i) < ':') {
                        seq += tokens[0].charAt(i);
                        count++;
                    } else if (tokens[0].charAt(i) == '*') {
                        seq += tokens[0].charAt(i);
                        count++;
                    } else if ((state == 1) && tokens[0].charAt(i) == '-') {
                        seq += tokens[0].charAt(i);
                    } else if (state == 1) {
                        break;
                    }
                    if (count >= 11) break;
                }
                // Replacing the collected run with a space separates the name from the amount, so
                // the re-split puts the amount back at tokens[1].
                msg = msg.replace(seq, " ");
                tokens = splitLimit(msg, ' ', 5);
            }
            // A 수수료 word at tokens[2] moves the description and direction word one place right.
            if (tokens[2].equals("수수료")) {
                offset = 1;
            }
            bankCode = "KR/B/HWM";
            setDateTime(null, null, null, null, null);
            setAmount(tokens[1].replace("금액", ""));
            setDescription(tokens[3 + offset].replace("출금", "").replace("입금", "").replace("(", "").replace(")", ""));

            if (tokens[3 + offset].startsWith("출금")) {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            } else if (tokens[3 + offset].startsWith("입금")) {
                direction = 1;
                valid = 1;
                checkCashDeposit();
            }
            finish(116700L);
        }
        if (!parsed && message.startsWith("<한화투자증권>")) {
            tokens = splitLimit(message, ' ', 4);
            bankCode = "KR/B/HWM";
            setDateTime(null, null, null, null, null);
            // A 납부, 출금 or 입금 word at tokens[3] means a description word precedes the amount.
            // Otherwise the description is empty and the amount is at tokens[1].
            if (tokens[3].contains("납부") || tokens[3].contains("출금") || tokens[3].contains("입금")) {
                offset = 1;
            }
            setDescription(offset != 0 ? tokens[1] : "");
            setAmount(tokens[1 + offset]);

            if ((tokens[2 + offset].contains("납부")) || (tokens[2 + offset].contains("출금"))) {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            } else if (tokens[2 + offset].contains("입금")) {
                direction = 1;
                valid = 1;
                checkCashDeposit();
            }
            finish(116701L);
        }
        if (!parsed && message.startsWith("[한화투자]체크승인")) {
            tokens = splitLimit(message, ' ', 6);
            fields = splitLimit(tokens[1], '/', 2);
            subFields = splitLimit(tokens[2], ':', 2);
            bankCode = "KR/B/HWM";
            valid = 1;
            setDateTime(null, fields[0], fields[1], subFields[0], subFields[1]);
            setDescription(tokens[4]);
            setAmount(tokens[3]);
            finish(116702L);
        }
    }

    /**
     * parse Shinyoung Securities messages
     */
    public final void parseFrom0221011500() {
        if (message.startsWith("[신영증권]")) {
            // Dropping (세후) leaves the amount as a plain "N원" token.
            tokens = splitLimit(message.replace("원(세후)", "원"), ' ', 8);
            bankCode = "KR/B/SYM";
            setDateTime(null, null, null, null, null);
            setAmount(tokens[2]);
            // the description runs up to the masked account number
            if (tokens[7].contains("-") && tokens[7].contains("*")) {
                setDescription(tokens[3], tokens[4], tokens[5], tokens[6]);
            } else if (tokens[6].contains("-") && tokens[6].contains("*")) {
                setDescription(tokens[3], tokens[4], tokens[5]);
            } else if (tokens[5].contains("-") && tokens[5].contains("*")) {
                setDescription(tokens[3], tokens[4]);
            } else if (tokens[4].contains("-") && tokens[4].contains("*")) {
                setDescription(tokens[3]);
            } else if (tokens[3].contains("-") && tokens[3].contains("*")) {
                setDescription(tokens[1]);
            }
            if (tokens[1].contains("입금")) {
                direction = 1;
                valid = 1;
                checkCashDeposit();
            } else {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            }
            finish(117200L);
        }
    }

    // 하이투자증권
    public final void parseFrom0263549110() {
        if (!message.contains("하이투자증권")) return;
        // The replacements put every 출금/입금 into its own space-separated token, and strip
        // parentheses and hyphens so they don't stick to neighbouring fields.
        tokens = splitLimit(message.replace("하이투자증권", "")
                .replace("계좌에서", "")
                .replace("계좌로", "")
                .replace("이체출금", " 출금")
                .replace("이체입금", " 입금")
                .replace("급여입금", " 입금")
                .replace("출금", " 출금")
                .replace("입금", " 입금")
                .replace("(", " ")
                .replace(")", " ")
                .replace("-", "").trim(), ' ', 7);
        bankCode = "KR/B/HIM";

        setDateTime(null, null, null, null, null);
        setAmount(tokens[1]);

        // Position of the deposit/withdrawal token decides the offset of the remaining fields
        if (tokens[2].contains("출금") || tokens[2].contains("입금")) {
            offset = 0;
        } else if (tokens[3].contains("출금") || tokens[3].contains("입금")) {
            offset = 1;
        } else if (tokens[4].contains("출금") || tokens[4].contains("입금")) {
            offset = 2;
        } else if (tokens[5].contains("출금") || tokens[5].contains("입금")) {
            offset = 3;
        } else
            offset = -1;
        // With offset -1, valid and direction are left untouched and finish still runs.
        if (offset != -1) {
            joinTokensExcluding(tokens, offset != 0 ? 2 : 3, offset != 0 ? offset : 4, offset == 0 ? "잔고" : "");

            if (tokens[offset + 2].contains("입금")) {
                valid = 1;
                direction = 1;
                checkCashDeposit();
            } else if (tokens[offset + 2].contains("출금")) {
                valid = 1;
                direction = 0;
                checkCashWithdrawal();
            }
        }
        finish(116900L);
    }

    // 스마일카드
    public final void parseFrom0234730501() {
        if (!message.startsWith("스마일카드") && !message.startsWith("SmileCard")) return;
        tokens = splitLimit(message.replace(" 잔여", " 누적")
                .replace(" 취소", "취소")
                .replace(" 할인", "적립예정")
                .replace(" 적립", "적립예정"), ' ', 10);

        // The date token holds '/' and the next holds ':'. If neither pattern matches, offset
        // keeps its earlier value.
        if (tokens[5].contains("/") && tokens[6].contains(":"))
            offset = 1;
        else if (tokens[6].contains("/") && tokens[7].contains(":"))
            offset = 2;

        timeParts = splitLimit(tokens[offset + 4], '/', 2);
        amountParts = splitLimit(tokens[offset + 5], ':', 2);
        bankCode = "KR/C/SMC";
        if (tokens[0].contains("취소")) {
            // Cancelled messages skip parseStatus and are marked not valid.
            cancelled = 1;
            valid = 0;
        } else {
            cancelled = 0;
            parseStatus(tokens[offset + 3]);
        }

        setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
        collectTokens(tokens, offset + 6, 4 - offset, balanceMarkers, availableMarkers, usageMarkers, true);
        setAmount(tokens[offset + 2]);
        finish(104400L);
    }

    // Moved with the members of BankSmsParser.4:
    /**
     * Parses card-approval SMS text into the public fields. parse() tries each layout block in order.
     * Every block after the first runs only while parsed is still false, so an earlier, more specific
     * layout wins.
     */
    /**
     * Keywords that collectTokens treats as a total balance. The " 잔여" to " 누적" rewrites elsewhere
     * make balance labels start with an entry here.
     */
    /**
     * Keywords for an available or pending amount. " 할인" and " 적립" are rewritten to "적립예정" so they
     * match this list.
     */
    public final void parseFrom18990030() {
        // 현대카드
        if (message.startsWith("현대")
                || message.startsWith("코스트코현대")
                || message.startsWith("SSG.COM") && message.contains("현대카드")
                || message.startsWith("energy plus") && message.contains("현대카드")
                || message.startsWith("대한항공카드")
                || message.startsWith("스타벅스") && message.contains("현대카드")
                || message.startsWith("배민현대카드")
                || message.startsWith("쏘카카드")
                || message.startsWith("the ")
                || message.startsWith("현대모빌리티")
                || message.startsWith("현대 모빌리티카드")
                || message.startsWith("네이버 현대")
                || message.startsWith("무신사 현대")
                || message.startsWith("에너지플러스카드")
                || message.startsWith("GENESIS CARD")
                || message.contains("Mobility")
                || message.startsWith("재발송")) {

            // Rewrites put every co-brand prefix into the "현대카드 <name>" form. The inserted "D"
            // pads plain approve/cancel messages to the same token count as messages that name a
            // card kind. This keeps the fixed indexes below aligned. Order matters: the "the
            // Red"/"the Pink"/"the Green" rewrites must run before "the " becomes "the", and
            // "재발송현대" is handled after the longer prefixes.
            tokens = splitLimit(message
                    .replace("코스트코현대", "현대카드 코스트코")

                    .replace("현대ZERO승인", "현대카드 ZERO 승인")
                    .replace("현대카드 승인", "현대카드 D 승인")
                    .replace("현대카드 신용승인", "현대카드 D 승인")
                    .replace("현대카드 취소", "현대카드 D 취소")

                    .replace("현대체크 승인", "현대체크 D 승인")
                    .replace("현대체크 취소", "현대체크 D 취소")

                    .replace("현대카드 체크", "현대카드 체크 ")
                    .replace("SSG.COM 현대카드", "현대카드 SSG")
                    .replace("energy plus 현대카드", "현대카드 energy")
                    .replace("대한항공카드", "현대카드 대한")
                    .replace("스타벅스현대카드", "현대카드 스타벅스")
                    .replace("스타벅스 현대카드", "현대카드 스타벅스")
                    .replace("배민현대카드", "현대카드 배민")
                    .replace("쏘카카드", "현대카드 쏘카")

                    .replace("the Red", "현대카드 더레드")
                    .replace("the Pink", "현대카드 더핑크")
                    .replace("the Green", "현대카드 더그린")

                    .replace("현대모빌리티", "현대카드 모빌리티")
                    .replace("현대 모빌리티카드", "현대카드 모빌리티")
                    .replace("네이버 현대카드", "현대카드 네이버")
                    .replace("무신사 현대카드", "현대카드 무신사")
                    .replace("에너지플러스카드", "현대카드 에너지플러스")
                    .replace("GENESIS CARD", "현대카드 GENESIS")
                    .replace("Mobility(CAPSER)", "현대카드 모빌리티")
                    .replace("Mobility(CASPER)", "현대카드 모빌리티")
                    .replace("Hyundai Mobility카드", "현대카드 모빌리티")

                    .replace("재발송현대", "현대")

                    .replace("the ", "the")

                    .replace(" 잔여", " 누적")
                    .replace(" 할인", "적립예정")
                    .replace(" 적립", "적립예정")
                    , ' ', 12);

            // Finds the date token (with "/") followed by the time token (with ":"). For example,
            // offset 1 means the date is tokens[7] and the time is tokens[8], so every later index
            // shifts by the same amount.
            if (tokens[7].contains("/") && tokens[8].contains(":")) {
                offset = 1;
            } else if (tokens[8].contains("/") && tokens[9].contains(":")) {
                offset = 2;
            }

            // timeParts gets the two "/" pieces of the date token. amountParts gets the two ":"
            // pieces of the time token. That is the order setDateTime receives them in below.
            timeParts = splitLimit(tokens[6 + offset], '/', 2);
            amountParts = splitLimit(tokens[7 + offset], ':', 2);

            // The check-card test comes first, so a check card with a co-brand name is still coded
            // KR/C/HDD.
            if (tokens[1].startsWith("C") || tokens[0].contains("체크") || tokens[1].contains("체크")) {
                setBankCode("KR/C/HDD");
            } else if (tokens[1].contains("이마트")) {
                setBankCode("KR/C/HDE");
            } else if (tokens[1].contains("현대복지")) {
                setBankCode("KR/C/HDW");
            } else {
                setBankCode("KR/C/HDC");
            }

            // A cancellation skips parseStatus and sets the installment to 0. Only approvals read
            // the installment token.
            if (tokens[2].contains("취소") || tokens[3].contains("취소")) {
                cancelled = 1;
                setValid(0);
            } else {
                cancelled = 0;
                parseStatus(tokens[5 + offset]);
            }

            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

            // Balance-like tokens start right after the time token. The count 4 - offset shrinks
            // as the header grows, so it stays inside the same token window.
            collectTokens(tokens, 8 + offset, 4 - offset, balanceMarkers, availableMarkers, usageMarkers, true);
            setAmount(tokens[4 + offset]);

            finish(100800L);
        }

        // This layout is recognised by sender number, not by prefix. It is limited to
        // approve/cancel texts.
        if (!parsed && sender.equals("15776200") && (message.contains("승인") || message.contains("취소"))) {
            // "누적 " is glued to its value so the label and the amount stay one token and the
            // indexes below do not shift.
            tokens = splitLimit(message.replace("누적 ", "누적"), ' ', 14);

            if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 1;
            } else if (tokens[7].contains("/") && tokens[8].contains(":")) {
                offset = 2;
            }

            // This layout has the date one token earlier than the first block: the date is at 5 +
            // offset and the time at 6 + offset.
            dateParts = splitLimit(tokens[5 + offset], '/', 2);
            timeParts = splitLimit(tokens[6 + offset], ':', 2);

            if (tokens[0].contains("체크") || tokens[1].contains("체크")) {
                setBankCode("KR/C/HDD");
            } else if (tokens[1].contains("이마트")) {
                setBankCode("KR/C/HDE");
            } else if (tokens[0].contains("현대복지") || tokens[1].contains("현대복지")) {
                setBankCode("KR/C/HDW");
            } else {
                setBankCode("KR/C/HDC");
            }

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[3 + offset]);
            joinTokensExcluding(tokens, 7 + offset, 5 - offset, "누적");

            // The status word may be the token at offset or the one after it. Cancel is tested
            // first. If neither word appears, cancelled and the installment are left as they are.
            if (tokens[offset].contains("취소") || tokens[offset + 1].contains("취소")) {
                cancelled = 1;
                setValid(0);
            } else if (tokens[offset].contains("승인") || tokens[offset + 1].contains("승인")) {
                cancelled = 0;
                parseStatus(tokens[4 + offset]);
            }

            finish(100801L);
        }

        // 현대카드
        if (!parsed
                && (message.startsWith("[현대카드")
                        || message.startsWith("[현대체크")
                        || message.startsWith("[이마트")
                        || message.startsWith("[현대복지")
                        || message.startsWith("[MY COMPANY")
                        || message.startsWith("[기아레드멤버스카드")
                        || message.startsWith("[현대블루멤버스카드"))) {
            tokens = splitLimit(message
                    .replace("[현대카드 ", "[현대카드")
                    .replace("the ", "the")
                    .replace("[이마트 e", "[이마트e")
                    .replace("[MY COMPANY", "[MYCOMPANY")

                    .replace(" 잔여", " 누적")
                    , ' ', 10);

            if (tokens[5].matches(".*/.*") && tokens[6].matches(".*:.*")) {
                offset = 1;
            } else if (tokens[6].matches(".*/.*") && tokens[7].matches(".*:.*")) {
                offset = 2;
            } else if (tokens[7].matches(".*/.*") && tokens[8].matches(".*:.*")) {
                offset = 3;
            } else if (tokens[8].matches(".*/.*") && tokens[9].matches(".*:.*")) {
                offset = 4;
            }

            timeParts = splitLimit(tokens[4 + offset], '/', 2);
            amountParts = splitLimit(tokens[5 + offset], ':', 2);

            // If the token after the time is already a 누적 balance and tokens[offset] parses as
            // won, the amount sits one position earlier, so offset steps back by one. A parseWon
            // result of -1 means the token is not an amount.
            if (tokens[3 + offset].startsWith("누적") && parseWon(tokens[0 + offset]) != -1) {
                --offset;
            }

            if (tokens[0].contains("현대카드C") || tokens[0].contains("체크") || tokens[2 + offset].contains("체크")) {
                setBankCode("KR/C/HDD");
            } else if (tokens[0].matches(".*이마트.*")) {
                setBankCode("KR/C/HDE");
            } else if (tokens[0].matches(".*MYCOMPA.*")) {
                setBankCode("KR/C/HDL");
            } else if (tokens[0].matches(".*현대복지.*")) {
                setBankCode("KR/C/HDW");
            } else {
                setBankCode("KR/C/HDC");
            }

            if (tokens[2 + offset].contains("취소")) {
                cancelled = 1;
                setValid(0);
            } else {
                cancelled = 0;
                parseStatus(tokens[2 + offset]);
            }

            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

            setDescription(tokens[3 + offset]);
            setAmount(tokens[1 + offset]);

            finish(100802L);
        }

        // 현대카드
        if (!parsed
                && (message.startsWith("[현대카드")
                        || message.startsWith("[이마트")
                        || message.startsWith("[현대복지")
                        || message.startsWith("[MY COMPANY")
                        || message.startsWith("[기아레드멤버스카드")
                        || message.startsWith("[현대블루멤버스카드"))) {

            tokens = splitLimit(message
                    .replace("[현대카드 ", "[현대카드")
                    .replace("the ", "the")
                    .replace("[이마트 e", "[이마트e")
                    .replace("[MY COMPANY", "[MYCOMPANY")

                    .replace("잔여", "누적")
                    , ' ', 11);

            // Finds the "<name>님" token followed by the amount ending in "원". offset 0 means the
            // name is at tokens[2] and the amount at tokens[3].
            if (tokens[2].endsWith("님") && tokens[3].endsWith("원")) {
                offset = 0;
            } else if (tokens[3].endsWith("님") && tokens[4].endsWith("원")) {
                offset = 1;
            } else if (tokens[4].endsWith("님") && tokens[5].endsWith("원")) {
                offset = 2;
            }

            if (tokens[0].contains("현대카드C") || tokens[0].contains("체크") || tokens[1].contains("체크")) {
                setBankCode("KR/C/HDD");
            } else if (tokens[0].contains("이마트")) {
                setBankCode("KR/C/HDE");
            } else if (tokens[0].contains("MYCOMPA")) {
                setBankCode("KR/C/HDL");
            } else if (tokens[0].contains("현대복지")) {
                setBankCode("KR/C/HDW");
            } else {
                setBankCode("KR/C/HDC");
            }

            if (tokens[1].contains("승인")) {
                cancelled = 0;
                parseStatus(tokens[4 + offset]);
            } else if (tokens[1].contains("취소")) {
                cancelled = 1;
                setValid(0);
            }

            setDateTime(null, null, null, null, null);
            joinDescription(tokens, 5 + offset, 4);
            setAmount(tokens[3 + offset]);

            finish(100803L);
        }

        // 현대카드
        if (!parsed
                && (message.startsWith("[현대카드")
                        || message.startsWith("[현대체크")
                        || message.startsWith("[이마트")
                        || message.startsWith("[현대블루멤버")
                        || message.startsWith("[현대복지")
                        || message.startsWith("[MY COMPANY")
                        || message.startsWith("[기아레드멤버스카드"))) {

            tokens = splitLimit(message
                    .replace("[현대카드 ", "[현대카드")
                    .replace("the ", "the")
                    .replace("[이마트 e", "[이마트e")
                    .replace("[MY COMPANY", "[MYCOMPANY")

                    .replace("Gift카드 사용", "체크승인 Gift")

                    .replace(" 잔여", " 누적")
                    .replace(" 잔액", " 누적")
                    , ' ', 12);

            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }

            timeParts = splitLimit(tokens[3 + offset], '/', 2);
            amountParts = splitLimit(tokens[4 + offset], ':', 2);

            if (tokens[0].contains("현대카드C") || tokens[0].contains("체크") || tokens[1].contains("체크")) {
                setBankCode("KR/C/HDD");
            } else if (tokens[0].contains("이마트")) {
                setBankCode("KR/C/HDE");
            } else if (tokens[0].contains("MYCOMPA")) {
                setBankCode("KR/C/HDL");
            } else if (tokens[0].contains("현대복지")) {
                setBankCode("KR/C/HDW");
            } else {
                setBankCode("KR/C/HDC");
            }

            if (tokens[1].contains("승인")) {
                cancelled = 0;
                parseStatus(tokens[6 + offset]);
            } else if (tokens[1].contains("취소")) {
                cancelled = 1;
                setValid(0);
            }

            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

            // When the token after the amount is an installment marker (일시불, 개월, 할부), the
            // description starts one token later.
            int pos = tokens[6 + offset].contains("일시불") || tokens[6 + offset].contains("개월") || tokens[6 + offset].contains("할부")
                    ? 7 : 6;

            joinDescription(tokens, offset + pos, 3);
            setAmount(tokens[5 + offset]);

            finish(100804L);
        }

        // 현대카드
        if (!parsed
                && (message.startsWith("[현대카드")
                        || message.startsWith("[현대체크")
                        || message.startsWith("[이마트")
                        || message.startsWith("[현대블루멤")
                        || message.startsWith("[현대복지")
                        || message.startsWith("[MY COMPANY")
                        || message.startsWith("[기아레드멤버스카드"))) {

            tokens = splitLimit(message
                    .replace("[현대카드 ", "[현대카드")
                    .replace("the ", "the")
                    .replace("[이마트 e", "[이마트e")
                    .replace("[MY COMPANY", "[MYCOMPANY")
                    .replace("Gift카드 사용", "체크승인 Gift")
                    , ' ', 12);

            if (!tokens[0].contains("현대카드C") && !tokens[0].contains("체크") && !tokens[1].contains("체크")) {
                if (tokens[0].contains("이마트")) {
                    setBankCode("KR/C/HDE");
                } else if (tokens[0].contains("MYCOMPA")) {
                    setBankCode("KR/C/HDL");
                } else if (tokens[0].contains("현대복지")) {
                    setBankCode("KR/C/HDW");
                } else {
                    setBankCode("KR/C/HDC");
                }
            } else {
                setBankCode("KR/C/HDD");
            }

            direction = 0;
            cancelled = 0;
            setDateTime(null, null, null, null, null);

            // The merchant name takes 1 to 3 tokens before "사용금액", and the amount follows it. If
            // none of the three shapes fit, only the code and the date reset are applied.
            if (tokens[3].equals("사용금액") && tokens[4].endsWith("원")) {
                setValid(1);
                setDescription(tokens[2]);
                setAmount(tokens[4]);
            } else if (tokens[4].equals("사용금액") && tokens[5].endsWith("원")) {
                setValid(1);
                setDescription(tokens[2], tokens[3]);
                setAmount(tokens[5]);
            } else if (tokens[5].equals("사용금액") && tokens[6].endsWith("원")) {
                setValid(1);
                setDescription(tokens[2], tokens[3], tokens[4]);
                setAmount(tokens[6]);
            }

            finish(100805L);
        }

        // 현대카드 이용금액
        if (!parsed
                && (message.startsWith("[현대카드")
                        || message.startsWith("[현대체크")
                        || message.startsWith("[이마트")
                        || message.startsWith("[현대블루멤")
                        || message.startsWith("[현대복지")
                        || message.startsWith("[MY COMPANY")
                        || message.startsWith("[기아레드멤버스카드"))
                && message.contains("이용금액")) {

            tokens = splitLimit(message
                    .replace("[현대카드 ", "[현대카드")
                    .replace("the ", "the")
                    .replace("[이마트 e", "[이마트e")
                    .replace("[MY COMPANY", "[MYCOMPANY")
                    .replace("Gift카드 사용", "체크승인 Gift")

                    .replace(" 잔여", " 누적")
                    .replace(" 잔액", " 누적")
                    , ' ', 12);

            if (!tokens[0].contains("현대카드C") && !tokens[0].contains("체크") && !tokens[1].contains("체크")) {
                if (tokens[0].contains("이마트")) {
                    setBankCode("KR/C/HDE");
                } else if (tokens[0].contains("MYCOMPA")) {
                    setBankCode("KR/C/HDL");
                } else if (tokens[0].contains("현대복지")) {
                    setBankCode("KR/C/HDW");
                } else {
                    setBankCode("KR/C/HDC");
                }
            } else {
                setBankCode("KR/C/HDD");
            }

            setDateTime(null, null, null, null, null);

            // Only the transit "버스+지하철" form is read. "입니다" is stripped off the end of the amount
            // token. For other 이용금액 texts only the code is set.
            if (tokens[3].equals("버스+지하철")) {
                setDescription(tokens[2], tokens[3]);
                setAmount(tokens[6].replace("입니다", ""));
                cancelled = 0;
                setValid(1);
            }

            finish(100806L);
        }

        // [현대카드]
        if (!parsed
                && (message.startsWith("[현대카드")
                        || message.startsWith("[이마트")
                        || message.startsWith("[현대복지")
                        || message.startsWith("[MY COMPANY")
                        || message.startsWith("[기아레드멤버스카드"))) {
            tokens = splitLimit(message
                    .replace("[현대카드 ", "[현대카드")
                    .replace("the ", "the")
                    .replace("[이마트 e", "[이마트e")
                    .replace("[MY COMPANY", "[MYCOMPANY")
                    , ' ', 10);

            // "자동납부 승인" may start at tokens[2] or tokens[3]. This sets how far the amount search
            // below shifts.
            if (tokens[3].contains("자동납부") && tokens[4].contains("승인")) {
                offset = 2;
            } else if (tokens[2].contains("자동납부") && tokens[3].contains("승인")) {
                offset = 1;
            }

            if (tokens[0].contains("현대카드C") || tokens[0].contains("체크") || tokens[1].contains("체크")) {
                setBankCode("KR/C/HDD");
            } else if (tokens[0].contains("이마트")) {
                setBankCode("KR/C/HDE");
            } else if (tokens[0].contains("MYCOMPA")) {
                setBankCode("KR/C/HDL");
            } else if (tokens[0].contains("현대복지")) {
                setBankCode("KR/C/HDW");
            } else {
                setBankCode("KR/C/HDC");
            }

            if (tokens[1 + offset].contains("자동납부") && tokens[2 + offset].contains("승인")) {
                cancelled = 0;
                setValid(1);
            }

            setDateTime(null, null, null, null, null);
            setDescription(replaceIn(message, "님 ", " "));
            // The amount is the first of tokens 7, 6, 5 (plus offset) that ends in "원". Position 5
            // is used as is, with no check.
            setAmount(tokens[7 + offset].endsWith("원") ? tokens[7 + offset] :
                    tokens[6 + offset].endsWith("원") ? tokens[6 + offset] : tokens[5 + offset]);

            finish(100807L);
        }

        // [현대카드]
        if (!parsed
                && (message.startsWith("[현대카드")
                        || message.startsWith("[이마트")
                        || message.startsWith("[기아레드멤버스카드"))) {

            // A line break is inserted after "(일시불)" or "(N개월)" so the merchant name after the
            // installment marker becomes its own line.
            tokens = splitLimit(body.replace("불)", "불)\n").replace("월)", "월)\n"), '\n', 5);

            dateParts = splitLimit(tokens[2], ' ', 2);
            timeParts = splitLimit(dateParts[0], '/', 2);
            amountParts = splitLimit(dateParts[1], ':', 2);

            if ((tokens[2].matches(".*일시불.*") || tokens[2].matches(".*개월.*")) && (tokens[2].matches(".*원.*") || tokens[2].endsWith(")"))) {
                setDateTime(null, null, null, null, null);
                // Splitting at "(" gives the amount and the installment text, e.g. "12,000원(일시불)"
                // becomes "12,000원" and "일시불)".
                fields = splitLimit(tokens[2], '(', 2);
                setDescription(tokens[3]);
            } else if ((tokens[1].matches(".*일시불.*") || tokens[1].matches(".*개월.*")) && (tokens[1].matches(".*원.*") || tokens[1].endsWith(")"))) {
                setDateTime(null, null, null, null, null);
                fields = splitLimit(tokens[1], '(', 2);
                setDescription(tokens[2]);
            } else {
                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
                fields = splitLimit(tokens[3], '(', 2);
                setDescription(tokens[4]);
            }

            setAmount(fields[0]);

            if (tokens[0].matches(".*현대카드C.*") || tokens[0].matches(".*체크.*")) {
                setBankCode("KR/C/HDD");
            } else if (tokens[0].matches(".*이마트.*")) {
                setBankCode("KR/C/HDE");
            } else {
                setBankCode("KR/C/HDC");
            }

            if (tokens[0].matches(".*승인.*")) {
                cancelled = 0;
                parseStatus(fields[1]);
            } else if (tokens[0].matches(".*취소.*")) {
                cancelled = 1;
                parseStatus(fields[1]);
            }

            finish(100808L);
        }

        // MYCOMPANY
        if (!parsed
                && (message.startsWith("[MY COMPANY")
                        || message.startsWith("[현대복지"))) {

            tokens = splitLimit(body, '\n', 6);

            if (tokens[3].contains("/") && tokens[3].contains(":")) {
                dateParts = splitLimit(tokens[3], ' ', 2);
                timeParts = splitLimit(dateParts[0], '/', 2);
                amountParts = splitLimit(dateParts[1], ':', 2);

                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

                // " 승인" is rewritten to "(일시불)" so a plain approval line splits like a lump-sum
                // "amount(installment)" line.
                fields = splitLimit(tokens[4].replace(" 승인", "(일시불)"), '(', 2);

                setDescription(tokens[5]);
            } else if (tokens[2].contains("/") && tokens[2].contains(":")) {
                dateParts = splitLimit(tokens[2], ' ', 2);
                timeParts = splitLimit(dateParts[0], '/', 2);
                amountParts = splitLimit(dateParts[1], ':', 2);

                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
                fields = splitLimit(tokens[3].replace(" 승인", "(일시불)"), '(', 2);
                setDescription(tokens[4]);
            } else if (tokens[2].endsWith("원")) {
                setDateTime(null, null, null, null, null);
                fields = splitLimit(tokens[2].replace(" 승인", "(일시불)"), '(', 2);
                setDescription(tokens[3]);
            } else if (tokens[3].endsWith("원")) {
                setDateTime(null, null, null, null, null);
                fields = splitLimit(tokens[3].replace(" 승인", "(일시불)"), '(', 2);
                setDescription(tokens[4]);
            }

            if (tokens[0].contains("복지")) {
                setBankCode("KR/C/HDW");
            } else {
                setBankCode("KR/C/HDL");
            }

            // fields is only set when one of the four line shapes matched. Without it, the status
            // and amount are left unset.
            if (fields != null && fields.length >= 2 && fields[0] != null && fields[1] != null) {
                if (tokens[0].contains("승인")) {
                    cancelled = 0;
                    parseStatus(fields[1]);
                    setAmount(fields[0]);
                } else if (tokens[0].contains("취소")) {
                    cancelled = 1;
                    parseStatus(fields[1]);
                    setAmount(fields[0]);
                }
            }

            // When memo begins with "잔액:", the text after its first space becomes the description.
            // spaceBeforeWon runs first.
            if (memo.startsWith("잔액:")) {
                parts = splitLimit(replaceWonWithSpace(memo), ' ', 2);
                setDescription(parts[1]);
            }

            finish(100809L);
        }

        if (!parsed
                && (message.startsWith("현대카드)") || message.startsWith("[현대카드"))) {

            // These rewrites normalise the status wording so it always sits two tokens after the
            // amount, with "이" between them (e.g. amount at tokens[3], status at tokens[5]).
            tokens = splitLimit(message
                    .replace("[현대카드] ", "[현대카드]")
                    .replace(" 사용 ", " ")
                    .replace("원 취소", "원 이 취소")
                    .replace("에서 사용하신", "")
                    .replace("원 이용건", "원")
                    .replace("원이 ", "원 이 ")
                    , ' ', 8);

            timeParts = splitLimit(tokens[1], '/', 2);
            setBankCode("KR/C/HDC");
            setDateTime(null, timeParts[0], timeParts[1], null, null);

            // When there is a "MM/DD" date, the merchant name takes 1 to 3 tokens, and the amount
            // is the first of tokens 3..5 that parseWon accepts.
            if (tokens[1].contains("/")) {
                if (parseWon(tokens[3]) != -1) {
                    setDescription(tokens[2]);
                    setAmount(tokens[3]);

                    if (tokens[5].contains("승인")) {
                        setValid(1);
                    } else if (tokens[5].contains("취소")) {
                        cancelled = 1;
                        setValid(1);
                    }
                } else if (parseWon(tokens[4]) != -1) {
                    setDescription(tokens[2], tokens[3]);
                    setAmount(tokens[4]);

                    if (tokens[6].contains("승인")) {
                        setValid(1);
                    } else if (tokens[6].contains("취소")) {
                        cancelled = 1;
                        setValid(1);
                    }
                } else if (parseWon(tokens[5]) != -1) {
                    setDescription(tokens[2], tokens[3], tokens[4]);
                    setAmount(tokens[5]);

                    if (tokens[7].contains("승인")) {
                        setValid(1);
                    } else if (tokens[7].contains("취소")) {
                        cancelled = 1;
                        setValid(1);
                    }
                }
            } else {
                setDateTime(null, null, null, null, null);

                // When there is no date, the amount comes right before "이용", and the merchant
                // tokens start at tokens[1].
                if (tokens[3].equals("이용")) {
                    setValid(1);
                    setAmount(tokens[2]);
                    setDescription(tokens[1]);
                } else if (tokens[4].equals("이용")) {
                    setValid(1);
                    setAmount(tokens[3]);
                    setDescription(tokens[1], tokens[2]);
                } else if (tokens[5].equals("이용")) {
                    setValid(1);
                    setAmount(tokens[4]);
                    setDescription(tokens[1], tokens[2], tokens[3]);
                }
            }

            // For a cancellation the date taken from the text is replaced by the reset call.
            if (cancelled == 1) {
                setDateTime(null, null, null, null, null);
            }

            finish(100810L);
        }

        // (현대카드)
        if (!parsed && message.startsWith("(현대카드)")) {

            // Order matters. "초," becomes a space first, so a time like "14시05분30초," turns into
            // "14:05:30" after the 시 and 분 rewrites.
            tokens = splitLimit(message
                    .replace("(현대카드)", "")
                    .replace("초,", " ")
                    .replace(", ", " ")
                    .replace("원 승인,", " 승인 ")
                    , ' ', 5);

            // Only the hour and minute pieces are used. The day is not set from this layout.
            timeParts = splitLimit(tokens[0].replace("시", ":").replace("분", ":"), ':', 3);

            setBankCode("KR/C/HDC");
            setDateTime(null, null, null, timeParts[0], timeParts[1]);
            setDescription(tokens[1]);
            setAmount(tokens[2]);

            if (tokens[3].equals("승인")) {
                setValid(1);
            }

            finish(100811L);
        }

        // 현대카드 2
        if (!parsed
                && (message.startsWith("[현대카드")
                        || message.startsWith("[이마트")
                        || message.startsWith("[기아레드멤버스카드"))) {

            tokens = splitLimit(message.replace("[이마트 e카드]", "[이마트e카드]"), ' ', 6);

            fields = splitLimit(tokens[2], '(', 2);

            if (tokens[0].contains("이마트")) {
                setBankCode("KR/C/HDE");
            } else {
                setBankCode("KR/C/HDC");
            }

            setDateTime(null, null, null, null, null);
            joinDescription(tokens, 3, 3);
            setAmount(fields[0]);

            // The status is read only when the amount piece ends in "원". Otherwise the amount is
            // still set but cancelled is left unchanged.
            if (fields[0].endsWith("원") && tokens[0].contains("승인")) {
                cancelled = 0;
                parseStatus(fields[1]);
            } else if (fields[0].endsWith("원") && tokens[0].contains("취소")) {
                cancelled = 1;
                parseStatus(fields[1]);
            }

            finish(100812L);
        }


        // Fallback for texts that start with a digit (':' is the character after '9') and carry
        // "님, ", a date and a time.
        if (!parsed) {
            if (message != null && message.length() > 2) {
                char ch = message.charAt(0);

                if ('0' <= ch && ch < ':') {
                    if (message.contains("님, ") && message.contains("/") && message.contains(":") && (message.contains("현대카드") || message.contains("스마일카드") || message.contains("대한항공카드"))) {

                        tokens = splitLimit(message
                                .replace("현대ZERO승인", "현대카드 ZERO 승인")
                                .replace("현대카드 승인", "현대카드 D 승인")
                                .replace("현대카드 신용승인", "현대카드 D 승인")
                                .replace("현대카드 취소", "현대카드 D 취소")

                                .replace("현대체크 승인", "현대체크 D 승인")
                                .replace("현대체크 취소", "현대체크 D 취소")

                                .replace("현대카드 체크", "현대카드 체크 ")

                                .replace("the ", "the")
                                .replace(" 잔여", " 누적")
                                .replace(" 할인", "적립예정")
                                .replace(" 적립", "적립예정")
                                
                                .replace("스마일카드승인", "현대카드 스마일카드 승인")
                                .replace("스마일카드 승인", "현대카드 스마일카드 승인")
                                .replace("스마일카드체크승인", "현대카드 스마일체크 승인")
                                .replace("스마일카드 체크승인", "현대카드 스마일체크 승인")
                                .replace("대한항공카드 승인", "현대카드 대한항공카드 승인")
                                , ' ', 15);

                        if (tokens[7].contains("/") && tokens[8].contains(":")) {
                            offset = 1;
                        } else if (tokens[8].contains("/") && tokens[9].contains(":")) {
                            offset = 2;
                        }

                        // Here the date is split into up to 3 pieces, but only the first two are
                        // passed on.
                        dateParts = splitLimit(tokens[6 + offset], '/', 3);
                        timeParts = splitLimit(tokens[7 + offset], ':', 2);

                        if (tokens[3 + offset].startsWith("C") || tokens[2 + offset].contains("체크") || tokens[3 + offset].contains("체크")) {
                            setBankCode("KR/C/HDD");
                        } else if (tokens[3 + offset].contains("이마트")) {
                            setBankCode("KR/C/HDE");
                        } else if (tokens[3 + offset].contains("스마일")) {
                            setBankCode("KR/C/SMC");
                        } else if (tokens[3 + offset].contains("현대복지")) {
                            setBankCode("KR/C/HDW");
                        } else {
                            setBankCode("KR/C/HDC");
                        }

                        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

                        // In this layout the amount is the leading token.
                        setAmount(tokens[0]);
                        direction = 0;
                        // The balance window starts after the time token, with 5 - offset tokens.
                        collectTokens(tokens, 8 + offset, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, true);

                        if (tokens[4 + offset].contains("취소")) {
                            cancelled = 1;
                            setValid(0);
                        } else {
                            cancelled = 0;
                            parseStatus(tokens[5 + offset]);
                        }

                        finish(100813L);
                    }
                }
            }
        }
    }

    // Moved with the members of BankSmsParser.5:
    // Parsers for Korean bank, card and payment SMS messages, which fill in the parsed fields.
    public final void parseFrom0269152626() {
        if (message.startsWith("[스마일페이")) {
            // ▶ and " :" both become ":" so the "상점:" and "결제금액:" labels match either form. The
            // normalized text is also kept in accountNo.
            String s = accountNo = message.replace("▶", ":").replace(" :", ":");
            bankCode = "KR/P/SMP";
            direction = 0;
            if (s.contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else {
                cancelled = 0;
                valid = 1;
            }
            setDateTime(null, null, null, null, null);
            setDescription(AppUtils.substringBetween(accountNo, "상점:", ":"));
            amount = parseWon(AppUtils.substringBetween(accountNo, "결제금액:", "원"));
            finish(111300L);
        }
    }

    public final void parseFrom0324619206() {
        if (message.startsWith("[현대백화점")) {
            String s1 = message.replace("[현대백화점 ", "[현대백화점").replace("카드]", " ").replace("머니]", " ").replace("사용,", "사용 ");
            tokens = splitLimit(s1, ' ', 10);
            // The date token sits at index 2 or 3, and offset 1 or 2 makes offset + 1 point at it,
            // shifting every later index alike. If neither test holds, offset keeps the value the
            // field already had.
            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = 1;
            } else if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[offset + 1], '/', 2);
            timeParts = splitLimit(tokens[offset + 2].replace("(", ":"), ':', 2);
            bankCode = "KR/C/HPC";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // 취소 is tested before 승인 since a status such as 승인취소 contains both.
            if (tokens[offset + 7].contains("취소")) {
                setDescription(tokens[offset + 4]);
                setAmount(tokens[offset + 5]);
                cancelled = 1;
                valid = 0;
            } else if (tokens[offset + 7].contains("승인")) {
                setDescription(tokens[offset + 4]);
                setAmount(tokens[offset + 5]);
                cancelled = 0;
                parseStatus(tokens[offset + 6]);
            }

            finish(101801L);
        }

        // Tried only when the first layout left parsed unset.
        if (!parsed && message.startsWith("[현대백화점")) {
            String s = message.replace("[현대백화점 ", "[현대백화점").replace("카드]", " ").replace("머니]", " ").replace("사용,", "사용 ");
            // 현대아울렛 is closed up so the outlet name stays one token.
            s = s.replace("현대아울렛 ", "현대아울렛");
            tokens = splitLimit(s, ' ', 6);
            // tokens[1] carries comma-separated date and time. timeParts gets month/day and
            // amountParts hour/minute, filling setDateTime's month, day, hour and minute slots.
            parts = splitLimit(tokens[1], ',', 5);
            timeParts = splitLimit(parts[0], '/', 2);
            amountParts = splitLimit(parts[1], ':', 2);
            bankCode = "KR/C/HPC";
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            // equals keeps 승인취소 out of the 승인 branches. The form with 승인 at tokens[5] has one more
            // word, so tokens[2] joins the description and account info moves to tokens[3].
            if (tokens[4].equals("승인")) {
                // Falls back to parts[3] when parts[4] is blank.
                setDescription(isBlank(parts[4]) ? parts[3] : parts[4]);
                setAmount(tokens[2]);
                cancelled = 0;
                parseStatus(tokens[3]);
            } else if (tokens[5].equals("승인")) {
                setDescription(parts[4], tokens[2]);
                setAmount(tokens[3]);
                cancelled = 0;
                parseStatus(tokens[4]);
            } else if (tokens[3].equals("승인취소")) {
                setDescription(isBlank(parts[4]) ? parts[3] : parts[4]);
                setAmount(tokens[2]);
                cancelled = 1;
                valid = 0;
            } else if (tokens[4].equals("승인취소")) {
                setDescription(parts[4], tokens[2]);
                setAmount(tokens[3]);
                cancelled = 1;
                valid = 0;
            } else if (tokens[3].equals("사용")) {
                setDescription(isBlank(parts[4]) ? parts[3] : parts[4]);
                setAmount(tokens[2]);
                cancelled = 0;
                valid = 1;
            }

            finish(101800L);
        }
    }

    public final void parseFrom15881515() {
        if (message.startsWith("수협")) {
            tokens = splitLimit(message, ' ', 8);
            // A slash in tokens[3] means the date sits one token further right.
            if (tokens[3].contains("/")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[offset + 2], '/', 2);
            if (tokens[0].contains("수협카드")) {
                bankCode = "KR/C/UHC";
                // 일시불 or 할부 means an approval. A cancel is flagged by either the first token or
                // the status token.
                if (tokens[offset + 5].startsWith("일시불") || tokens[offset + 5].startsWith("할부")) {
                    cancelled = 0;
                    parseStatus(tokens[offset + 5]);
                } else if (tokens[0].contains("취소") || tokens[offset + 5].contains("취소")) {
                    cancelled = 1;
                    valid = 0;
                }
            } else if (tokens[0].contains("수협체크")) {
                bankCode = "KR/C/UHD";
                // Check-card cancels are detected from the first token only.
                if (tokens[0].contains("취소")) {
                    cancelled = 1;
                    valid = 0;
                } else {
                    cancelled = 0;
                    valid = 1;
                }
            }

            setDateTime(null, dateParts[0], dateParts[1], null, null);
            setDescription(tokens[offset + 3]);
            setAmount(tokens[offset + 4]);
            finish(107105L);
        }

        if (!parsed && message.startsWith("수협")) {
            // Spaces after 수협, 출금 and 입금 split the bank name and direction word into their own
            // tokens. "잔액 " is closed up so the balance label and value stay one token.
            String s = message.replace("수협", "수협 ").replace("출금", "출금 ").replace("입금", "입금 ").replace("잔액 ", "잔액");
            tokens = splitLimit(s, ' ', 10);
            if (tokens[2].contains("/") && tokens[2].contains(":")) {
                offset = 1;
            }

            parts = splitLimit(tokens[offset + 1], ',', 2);
            dateParts = splitLimit(parts[0], '/', 2);
            timeParts = splitLimit(parts[1], ':', 2);
            bankCode = "KR/B/UHB";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 4]);
            // i1 + i2 always equals 10, the split limit above. Offset 0 gives 5 and 5; offset 1
            // gives 6 and 4.
            int i1 = offset + 5;
            int i2 = 5 - offset;
            String[] s1 = balanceMarkers;
            String[] s2 = availableMarkers;
            String[] s3 = usageMarkers;
            boolean b1 = false;
            collectTokens(tokens, i1, i2, s1, s2, s3, b1);
            if (tokens[offset + 3].equals("출금")) {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            } else if (tokens[offset + 3].equals("입금")) {
                direction = 1;
                valid = 1;
                checkCashDeposit();
            }

            finish(107106L);
        }

        if (!parsed && message.startsWith("수협카드")) {
            tokens = splitLimit(message, ' ', 8);
            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[offset + 1], '/', 2);
            timeParts = splitLimit(tokens[offset + 2], ':', 2);
            if (tokens[offset + 5].startsWith("사용") || tokens[offset + 5].startsWith("일시불") || tokens[offset + 5].startsWith("할부")) {
                bankCode = "KR/C/UHC";
                parseStatus(tokens[offset + 5]);
            } else if (tokens[offset + 5].contains("취소")) {
                bankCode = "KR/C/UHC";
                cancelled = 1;
                valid = 0;
            }

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setDescription(tokens[offset + 3].replace("에서", ""));
            setAmount(tokens[offset + 4]);
            finish(107100L);
        }

        if (!parsed && (message.startsWith("[수협카드") || message.startsWith("수협카드"))) {
            // "/K" is closed up to "K" before the remaining slashes become spaces. ",할부" is split
            // so the installment word is its own token.
            String s = message.replace("/K", "K").replace("/", " ").replace(",할부", " 할부");
            tokens = splitLimit(s, ' ', 7);
            // A status word at index 6 sets offset 1, and the description then joins tokens 3 and
            // 4.
            if (tokens[6].startsWith("사용") || tokens[6].startsWith("일시불") || tokens[6].startsWith("할부") || tokens[6].startsWith("취소")) {
                offset = 1;
            }

            if (tokens[offset + 5].startsWith("사용") || tokens[offset + 5].startsWith("일시불") || tokens[offset + 5].startsWith("할부")) {
                bankCode = "KR/C/UHC";
                parseStatus(tokens[offset + 5]);
            } else if (tokens[offset + 5].startsWith("취소")) {
                bankCode = "KR/C/UHC";
                cancelled = 1;
                parseStatus(tokens[offset + 5]);
            }

            setDateTime(null, tokens[1], tokens[2], null, null);
            if (offset == 1) {
                setDescription(tokens[3], tokens[4]);
            } else {
                setDescription(tokens[3]);
            }

            setAmount(tokens[offset + 4]);
            finish(107101L);
        }

        if (!parsed && message.startsWith("[수협카드")) {
            tokens = splitLimit(message, ' ', 5);
            // 월 becomes / and 일 a space, so tokens[1] yields a month/day part and an hour:minute
            // part.
            parts = splitLimit(tokens[1].replace("월", "/").replace("일", " "), ' ', 2);
            timeParts = splitLimit(parts[0], '/', 2);
            amountParts = splitLimit(parts[1], ':', 2);
            // tokens[3] splits on ':' into account info (with 할부 removed) and the status passed to
            // parseStatus.
            fields = splitLimit(tokens[3], ':', 2);
            // tokens[4] equal to 사용 selects the KR/C/UHC form; otherwise a 사용 inside tokens[3]
            // selects KR/C/UHD.
            if (tokens[4].equals("사용")) {
                bankCode = "KR/C/UHC";
                parseStatus(fields[1]);
                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
                setDescription(tokens[2].replace("에서", ""));
                setAmount(fields[0].replace("할부", ""));
            } else if (tokens[3].matches(".*사용.*")) {
                bankCode = "KR/C/UHD";
                valid = 1;
                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
                setDescription(tokens[2]);
                setAmount(tokens[3].replace("사용", ""));
            }

            finish(107102L);
        }

        if (!parsed && message.startsWith("수협체크")) {
            String s = message.replace("/K", "K").replace("/", " ");
            tokens = splitLimit(s, ' ', 7);
            amountParts = splitLimit(tokens[3], ':', 2);
            bankCode = "KR/C/UHD";
            valid = 1;
            setDateTime(null, tokens[1], tokens[2], amountParts[0], amountParts[1]);
            setDescription(tokens[4]);
            setAmount(tokens[5]);
            finish(107103L);
        }

        if (!parsed && message.startsWith("[수협알림")) {
            tokens = splitLimit(body, '\n', 7);
            if (tokens[3].endsWith("출금")) {
                bankCode = "KR/B/UHB";
                valid = 1;
                setDateTime(null, null, null, null, null);
                setDescription(tokens[3].replace("출금", ""));
                setAmount(tokens[4]);
                checkCashWithdrawal();
            } else if (tokens[3].endsWith("입금")) {
                bankCode = "KR/B/UHB";
                direction = 1;
                valid = 1;
                setDateTime(null, null, null, null, null);
                setDescription(tokens[3].replace("입금", ""));
                setAmount(tokens[4]);
                checkCashDeposit();
            }

            finish(107104L);
        }
    }

    public final void parseFrom15662566() {
        String res = null;
        // && binds tighter than ||, so this matches any message containing 기업, or one from
        // 15662566 that holds both / and :.
        if (message.contains("기업") || sender.equals("15662566") && message.contains("/") && message.contains(":")) {
            // The text is made to end with 기업 so the 기업 checks on tokens[4] or tokens[5] can
            // match. A trailing 기 gets 업, a ? right before the appended 기업 is dropped, and
            // otherwise 기업 goes on a new line.
            if (body.endsWith("기업")) {
                res = body;
            } else if (body.endsWith("기")) {
                res = body + "업";
            } else if (body.endsWith("?")) {
                res = (body + "기업").replace("?기업", "기업");
            } else {
                res = body + "\n기업";
            }

            tokens = splitLimit(res, '\n', 6);
            parts = splitLimit(tokens[0], ' ', 2);
            dateParts = splitLimit(parts[0], '/', 3);
            timeParts = splitLimit(parts[1], ':', 2);
            amountParts = splitLimit(tokens[1], ' ', 2);
            int year = -1;

            // If the date has no usable third piece, year stays -1 and only month/day are used.
            // Otherwise the three pieces go in as year, month, day.
            try {
                year = Integer.parseInt(dateParts[2]);
            } catch (Exception ignored) {
                // the date has no year part
            }

            if (year == -1) {
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            } else {
                setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
            }

            // 출금취소 is tested before 출금 because contains("출금") is also true for it.
            if (tokens[1].contains("출금취소") && (tokens[4].startsWith("기업") || tokens[5].startsWith("기업"))) {
                bankCode = "KR/B/IBK";
                cancelled = 1;
                valid = 0;
                setDescription(tokens[tokens[2].startsWith("잔액") ? 3 : 2]);
                setAmount(amountParts[1]);
            } else if (tokens[1].contains("출금") && (tokens[4].startsWith("기업") || tokens[5].startsWith("기업"))) {
                bankCode = "KR/B/IBK";
                valid = 1;
                setDescription(tokens[tokens[2].startsWith("잔액") ? 3 : 2]);
                setAmount(amountParts[1]);
                checkCashWithdrawal();
            } else if (tokens[1].contains("입금") && (tokens[4].startsWith("기업") || tokens[5].startsWith("기업"))) {
                bankCode = "KR/B/IBK";
                direction = 1;
                valid = 1;
                setDescription(tokens[tokens[2].startsWith("잔액") ? 3 : 2]);
                setAmount(amountParts[1]);
                checkCashDeposit();
            }

            finish(109400L);
        }

        if (!parsed && message.contains("요일") && (message.contains("입금") || message.contains("출금"))) {
            tokens = splitLimit(body, '\n', 4);
            parts = splitLimit(tokens[0], '.', 4);
            dateParts = splitLimit(tokens[1], ':', 3);
            // An empty fourth line means the direction line is tokens[2] and there is no
            // description. Otherwise the direction line is tokens[3] and tokens[2] is the
            // description.
            timeParts = splitLimit(tokens[tokens[3].equals("") ? 2 : 3], ' ', 2);
            if (timeParts[0].equals("출금")) {
                bankCode = "KR/B/IBK";
                valid = 1;
                setDateTime(parts[0], parts[1], parts[2], dateParts[0], dateParts[1]);
                if (tokens[3].equals("")) {
                    setDescription("");
                } else {
                    setDescription(tokens[2]);
                }

                setAmount(timeParts[1]);
                checkCashWithdrawal();
            } else if (timeParts[0].equals("입금")) {
                bankCode = "KR/B/IBK";
                direction = 1;
                valid = 1;
                setDateTime(parts[0], parts[1], parts[2], dateParts[0], dateParts[1]);
                if (tokens[3].equals("")) {
                    setDescription("");
                } else {
                    setDescription(tokens[2]);
                }

                setAmount(timeParts[1]);
                checkCashDeposit();
            }

            finish(109401L);
        }

        if (!parsed && message.startsWith("[IBK")) {
            tokens = splitLimit(message, ' ', 10);
            if (tokens[2].contains(".") && tokens[3].contains(":")) {
                offset = 1;
            }

            timeParts = splitLimit(tokens[offset + 1], '.', 3);
            amountParts = splitLimit(tokens[offset + 2], ':', 2);
            bankCode = "KR/B/IBK";
            valid = 1;
            setDateTime(timeParts[0], timeParts[1], timeParts[2], amountParts[0], amountParts[1]);
            // Memo words run from offset + 4 up to index 7, and end stays 8 when no token there
            // starts with 출금 or 입금. Example: with offset 0 and tokens[6] = "출금", the memo is
            // tokens[4] and tokens[5], and account info comes from tokens[7].
            int start = offset + 4;
            String[] s1 = new String[]{"출금", "입금"};
            StringBuilder builder = new StringBuilder();
            int end = 8;
            // Words before the first 출금/입금 token form the memo
            for (int i2 = start; i2 < 8; ++i2) {
                boolean found = false;
                for (String label : s1) {
                    if (tokens[i2].startsWith(label)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    end = i2;
                    break;
                }
                builder.append(tokens[i2]).append(" ");
            }
            memo = builder.toString().trim();
            // From here offset is the index of the direction token, not the layout shift. A token
            // that only starts with 출금/입금 ends the memo but fails both equals tests below, so no
            // direction is set.
            offset = end;
            setAmount(tokens[offset + 1]);
            if (tokens[offset].equals("출금")) {
                direction = 0;
                checkCashWithdrawal();
            } else if (tokens[offset].equals("입금")) {
                direction = 1;
                checkCashDeposit();
            }

            finish(109402L);
        }

        if (!parsed && message.startsWith("수시로 대출이자")) {
            tokens = splitLimit(body, '\n', 6);
            amountParts = splitLimit(tokens[1], ' ', 2);
            if (amountParts[0].equals("출금") && (tokens[3].contains("기업") || tokens[4].contains("기업"))) {
                bankCode = "KR/B/IBK";
                valid = 1;
                setDateTime(null, null, null, null, null);
                setDescription(tokens[0]);
                setAmount(amountParts[1]);
            }

            // finish runs even when no branch above matched.
            finish(109403L);
        }

        if (!parsed && message.startsWith("SMS통지수수료")) {
            tokens = splitLimit(body, '\n', 4);
            amountParts = splitLimit(tokens[0], ' ', 3);
            if (amountParts[2].equals("출금") && (tokens[3].startsWith("기업") || tokens[4].startsWith("기업"))) {
                bankCode = "KR/B/IBK";
                valid = 1;
                setDateTime(null, null, null, null, null);
                setDescription(amountParts[0]);
                setAmount(amountParts[1]);
            }

            finish(109404L);
        }
    }

    // Moved with the members of BankSmsParser.6:
    // This file holds one section of a larger class that parses bank and card SMS messages. This section
    // covers parsing for several Korean banks, card issuers and securities firms. The other sections define the
    // helpers it calls, listed here by signature:
    //   public static String replaceWonWithBar(String s)
    //   public static double parseWon(String s)
    //   public static boolean isBlank(CharSequence sequence)
    //   public static String[] splitLimit(String s, char c, int i)
    //   public final void parseStatus(String s)
    //   public final void setStatusText(String s)
    //   public final void setDeposit()
    //   public final void setWithdrawal()
    //   public final void setSubject(String s)
    //   public final void setDateTime(String s, String s1, String s2, String s3, String s4)
    //   public final void setDescription(String... ss)
    //   public final void collectTokens(String[] ss, int i, int i1, String[] ss1, String[] ss2, String[] ss3, boolean z)
    //   public final void joinTokensExcluding(String[] ss, int i, int i1, String s)
    //   public final void finish(long l)
    /**
     * 1 = deposit. Every cancelled block here sets valid to 0 and cancelled to 1.
     */
    // 0 = withdrawal, 1 = deposit
    public final void parseFrom15994905() {
        if (message.contains("토스머니")) { // 101600 (토스머니)
            tokens = AppUtils.splitToArray(message, '|', 8, false);
            parts  = AppUtils.splitToArray(tokens[0], ' ', 7, false);

            bankCode = "KR/C/TSD";
            direction = 0;

            if (tokens[0].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else {
                cancelled = 0;
                valid = 1;
            }

            setDateTime(null, null, null, null, null);

            setAmount(parts[0]);
            collectTokens(parts, 1, 6, null, null, new String[] { "결제", "완료", "취소" }, true);

            finish(101600);
        }

        // Requires both "토스" and a named issuer, so plain Toss Bank or Toss Money messages fall
        // through to the later blocks.
        if (!parsed && message.contains("토스") && (message.contains("토스신용카드") || message.contains("BC카드") || message.contains("BC체크") || message.contains("하나카드") || message.contains("롯데카드") || message.contains("KB국민"))) { // 101601 (토스 카드)
            // Turns "토스 " into the balance label so collectTokens matches it against
            // balanceLabels. Bars are turned into spaces so the whole message splits on spaces.
            tokens = AppUtils.splitToArray(message.replace("|", " ").replace("토스 ", "잔액 "), ' ', 8, false);

            bankCode = AppUtils.getCardCode(tokens[0]);
            direction = 0;

            if (tokens[1].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else {
                cancelled = 0;
                parseStatus(tokens[3]);
            }

            setDateTime(null, null, null, null, null);
            setAmount(tokens[2]);
            collectTokens(tokens, 4, 4, balanceMarkers, availableMarkers, usageMarkers, true);

            finish(101601);
        }

        // Each later block in this method runs only while parsed is still false, so block order
        // decides which format wins. This block also accepts a prefix without the bracket, unlike
        // the deposit and withdrawal block below.
        if (!parsed && (message.startsWith("[토스뱅크") || message.startsWith("토스뱅크"))) { // 101602 (토스뱅크)
            // Gluing "잔액 " to its value keeps the balance as one token, so it does not shift the
            // positions the offset search below relies on.
            tokens = AppUtils.splitToArray(message.replace("|", " ").replace("잔액 ", "잔액"), ' ', 9, false);

            // Finds where the amount sits by looking for a token ending in 원 followed by one
            // containing 결제. Example: tokens[2] "5,000원" and tokens[3] "결제" give offset -1, so the
            // subject is tokens[2] and the status is tokens[3].
            if (tokens[1].endsWith("원") && tokens[2].contains("결제")) {
                offset = -2;
            } else if (tokens[2].endsWith("원") && tokens[3].contains("결제")) {
                offset = -1;
            } else if (tokens[4].endsWith("원") && tokens[5].contains("결제")) {
                offset = 1;
            } else if (tokens[5].endsWith("원") && tokens[6].contains("결제")) {
                offset = 2;
            }

            bankCode = "KR/C/TSD";
            direction = 0;

            if (tokens[4 + offset].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else {
                cancelled = 0;
                valid = 1;
            }

            setDateTime(null, null, null, null, null);

            setAmount(tokens[3 + offset]);

            // The two negative offsets pass fixed start and count values, and the other offsets
            // derive them from offset. Changing this needs the same token layouts checked again.
            if (offset == -2) {
                joinTokensExcluding(tokens, 3, 5, "잔액");
            } else if (offset == -1) {
                joinTokensExcluding(tokens, 4, 5, "잔액");
            } else {
                joinTokensExcluding(tokens, 2, offset + 1, "잔액");
            }

            finish(101602);
        }

        // Only reached for "[토스뱅크" messages the card-payment block above did not mark as parsed.
        // The amount is read between "님," and "원이" instead of by token position.
        if (!parsed && message.startsWith("[토스뱅크")) { // 101603 (토스뱅크 입출금)
            tokens = AppUtils.splitToArray(message, ' ', 9, false);

            bankCode = "KR/B/TSP";

            setDateTime(null, null, null, null, null);

            amount = parseWon(AppUtils.substringBetween(message, "님,", "원이"));

            if (message.contains("입금됐")) {
                direction = 1;
                cancelled = 0;
                valid = 1;

                setDescription("토스뱅크 입금");
            } else if (message.contains("출금됐")) {
                direction = 0;
                cancelled = 0;
                valid = 1;

                setDescription("토스뱅크 출금");
            }

            finish(101603);
        }

        if (!parsed && sender.equals("15994905")) { // 101604 (토스 카드)

            // Both installment spellings become "N개월", and "토스 " and "토스에서 " become the balance
            // label. Then "잔액 " is glued, so the label and its value form one token, as in "잔액
            // 10,000원" becoming "잔액10,000원".
            tokens = AppUtils.splitToArray(message
                    .replace("|", " ")
                    .replace("토스 " , "잔액 ")
                    .replace("토스에서 " , "잔액 ")
                    .replace("개월 할부", "개월")
                    .replace("개월할부", "개월")
                    .replace("잔액 ", "잔액")
                    , ' ', 8, false);

            bankCode = AppUtils.getCardCode(tokens[2]);

            direction = 0;

            setDateTime(null, null, null, null, null);

            setAmount(tokens[0]);
            collectTokens(tokens, 3, 4, balanceMarkers, availableMarkers, usageMarkers, true);

            // This default also keeps memo non-null for the endsWith calls below. Without it a
            // message with no memo text would throw there.
            if (isBlank(memo)) {
                memo = "토스";
            }

            if (tokens[1].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else {
                cancelled = 0;
                // A lump-sum purchase keeps its memo, minus the "(일시불)" suffix. A memo with
                // neither suffix also counts as valid.
                if (memo.endsWith("(일시불)")) {
                    memo = memo.replace("(일시불)", "");
                    valid = 1;
                } else {
                    // The installment memo is split at its parentheses. Whichever piece contains
                    // 개월 goes to parseStatus, and the pieces before it become the description.
                    if (memo.endsWith("개월)")) {
                        dateParts = AppUtils.splitToArray(memo.replace("(", " ").replace(")", " "), ' ', 4, false);

                        if (dateParts[3].contains("개월")) {
                            setDescription(dateParts[0], dateParts[1], dateParts[2]);
                            parseStatus(dateParts[3]);
                        } else if (dateParts[2].contains("개월")) {
                            setDescription(dateParts[0], dateParts[1]);
                            parseStatus(dateParts[2]);
                        } else {
                            setDescription(dateParts[0]);
                            parseStatus(dateParts[1]);
                        }
                    } else {
                        valid = 1;
                    }
                }
            }

            finish(101604);
        }

        if (!parsed && message.startsWith("[토스") && message.contains("자동이체")) { // 101605 (자동이체)
            // Removing "님에게" joins the recipient to the next word, so the token count stays fixed.
            tokens = AppUtils.splitToArray(message.replace("님에게", ""), ' ', 6, false);

            // A "자동이체" word at index 4 instead of 3 means one extra leading word. Every later
            // index then shifts by one.
            if (tokens[4].contains("자동이체")) {
                offset = 1;
            }

            bankCode = "KR/B/TSP";

            setDateTime(null, null, null, null, null);

            setAmount(tokens[2 + offset].replace("원이", ""));
            collectTokens(tokens, 1, 1 + offset, balanceMarkers, availableMarkers, usageMarkers, true);

            if (tokens[3 + offset].contains("자동이체")) {
                direction = 0;
                cancelled = 0;
                valid = 1;
            }

            finish(101605);
        }
    }

    public final void parseFrom15220039() {
        if (message.startsWith("[IBK투자증권]")) { // 116200 (IBK 투자증권 출금)
            tokens = splitLimit(message, ' ', 6);

            bankCode = "KR/B/IBM";

            setDateTime(null, null, null, null, null);
            joinTokensExcluding(tokens, 2, 3, "");
            setAmount(tokens[1]);

            // This regex matches when the text appears anywhere in tokens[0].
            if (tokens[0].matches(".*체크카드출금승인.*")) {
                direction = 0;
                valid   = 1;

                checkCashWithdrawal();
            }

            finish(116200);
        }
    }

    public final void parseFrom15220080() {
        if (message.startsWith("[웰컴저축은행]")) { // 110800 (웰컴저축은행 이체)
            tokens = splitLimit(message, ' ', 8);

            // An 출금 or 입금 word at index 3 means one extra word before it, so every index below
            // shifts by one.
            if (tokens[3].contains("출금") || tokens[3].contains("입금")) {
                offset = 1;
            }

            bankCode = "KR/B/WCB";

            setDateTime(null, null, null, null, null);
            joinTokensExcluding(tokens, 4 + offset, 3, "잔액");
            setAmount(tokens[3 + offset]);

            if (tokens[2 + offset].equals("출금")) {
                valid = 1;
                direction = 0;

                if (isBlank(memo)) {
                    setDescription("웰컴저축출금");
                }

                checkCashWithdrawal();
            } else if (tokens[2 + offset].equals("입금")) {
                valid = 1;
                direction = 1;

                if (isBlank(memo)) {
                    setDescription("웰컴저축입금");
                }

                checkCashDeposit();
            }

            finish(110800);
        }

        if (!parsed && message.startsWith("[웰컴저축은행]")) { // 110801 (웰컴저축은행 이체)
            // The bracketed kinds become standalone words, so tokens[1] is exactly 출금 or 입금 for
            // the equals checks below.
            tokens = splitLimit(message
                            .replace("[출금]", " 출금 ")
                            .replace("[입금]", " 입금 ")
                    , ' ', 9);

            // The date token ("MM/DD") is followed by the time token ("HH:MM"). Offset -1 puts the
            // date at tokens[4], and the default 0 puts it at tokens[5].
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = -1;
            } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 1;
            } else if (tokens[7].contains("/") && tokens[8].contains(":")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[5 + offset], '/', 2);
            timeParts = splitLimit(tokens[6 + offset], ':', 3);

            bankCode = "KR/B/WCB";

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

            setAmount(tokens[2]);

            // With offset -1 the date comes early and no memo tokens are joined, so memo may stay
            // blank and get the default description.
            if (offset >= 0) {
                joinTokensExcluding(tokens, 4, offset + 1, "잔액");
            }

            if (tokens[1].equals("출금")) {
                valid = 1;
                direction = 0;

                if (isBlank(memo)) {
                    setDescription("웰컴저축출금");
                }

                checkCashWithdrawal();
            } else if (tokens[1].equals("입금")) {
                valid = 1;
                direction = 1;

                if (isBlank(memo)) {
                    setDescription("웰컴저축입금");
                }

                checkCashDeposit();
            }

            finish(110801);
        }
    }

    public final void parseFrom15884477() {
        if (message.startsWith("JB") || message.startsWith("[JB")) { // 107200 (전북은행 카드 사용 알림서비스)
            // Gluing "누계 " to its value keeps the running total as one token for
            // joinTokensExcluding.
            tokens = splitLimit(message.replace("누계 ", "누계")
                            .replace("미거래시확인바랍니다", "")
                    , ' ', 9);

            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = -1;
            }

            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            timeParts = splitLimit(tokens[offset + 4], ':', 2);

            // The status token tells a check card from a credit card, which gives different bank
            // codes.
            bankCode = (tokens[offset + 2].contains("체크") ? "KR/C/JBD" : "KR/C/JBC");
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

            joinTokensExcluding(tokens, 5 + offset, 3, "누계");
            // Java reads this as (1 + offset == 0) ? 1 : 1 + offset. With offset -1 the subject
            // index is 1, not 0, and otherwise it is 1 + offset.
            setAmount(tokens[1 + offset == 0 ? 1 : 1 + offset]);

            if (tokens[offset + 2].contains("취소")) {
                cancelled = 1;
                parseStatus(tokens[offset + 2]);
            } else {
                parseStatus(tokens[offset + 2]);
            }

            finish(107200);
        }

        if (!parsed && message.startsWith("[전북")) { // 107201 (전북은행 입출금)
            tokens = splitLimit(message.replace("[전북]", "[전북] ").replace("잔액 ", "잔액"), ' ', 11);

            if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 1;
            }

            // Here timeParts holds the date split on '/', and amountParts holds the time split on
            // ':'.
            timeParts = splitLimit(tokens[offset + 4], '/', 2);
            amountParts = splitLimit(tokens[offset + 5], ':', 2);

            bankCode = "KR/B/JBB";

            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

            setAmount(tokens[3]);

            joinTokensExcluding(tokens, 6 + offset, 5 - offset, "");

            if (tokens[1].contains("출금")) {
                valid = 1;
                direction = 0;

                checkCashWithdrawal();
            } else if (tokens[1].contains("입금")) {
                valid = 1;
                direction = 1;

                checkCashDeposit();
            }

            finish(107201);
        }

        if (!parsed && message.startsWith("[전북")) { // 107202 (전북은행 입출금, 여러 줄)
            tokens = splitLimit(body, '\n', 5);

            if (tokens[2].startsWith("잔액")) {
                parts = splitLimit(tokens[3], ' ', 2);
                setDescription(tokens[4]);
            } else {
                parts = splitLimit(tokens[2], ' ', 2);
                setDescription(tokens[3]);
            }

            dateParts = splitLimit(parts[0], '/', 2);
            timeParts = splitLimit(parts[1], ':', 2);

            if (tokens[1].startsWith("출금")) {
                bankCode = "KR/B/JBB";
                valid    = 1;

                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                setAmount(tokens[1].replace("출금", ""));
                checkCashWithdrawal();
            } else if (tokens[1].startsWith("입금")) {
                bankCode = "KR/B/JBB";
                valid    = 1;
                direction = 1;

                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                setAmount(tokens[1].replace("입금", ""));
                checkCashDeposit();
            }

            finish(107202);
        }

        if (!parsed && message.startsWith("[전북은행]")) { // 107203 (전북은행 입출금 및 출금취소)
            tokens = splitLimit(body.replace("[전북은행]", "[전북은행]\n"), '\n', 5);
            dateParts = splitLimit((parts = splitLimit(tokens[3], ' ', 2))[0], '/', 2);
            timeParts = splitLimit(parts[1], ':', 2);

            amountParts = splitLimit(tokens[2], ' ', 2);
            // The exact "출금취소" test must come before startsWith("출금"). In the other order a
            // cancellation would be recorded as a withdrawal.
            if (amountParts[1].equals("출금취소")) {
                bankCode = "KR/B/JBB";
                direction = 0;
                cancelled = 1;
                valid = 0;

                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

                setAmount(amountParts[0]);
                setDescription(tokens[4]);
            } else if (amountParts[1].startsWith("출금")) {
                bankCode = "KR/B/JBB";
                direction = 0;
                valid    = 1;

                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

                setAmount(amountParts[0]);
                setDescription(tokens[4]);
                checkCashWithdrawal();
            } else if (amountParts[1].startsWith("입금")) {
                bankCode = "KR/B/JBB";
                direction = 1;
                valid    = 1;

                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

                setAmount(amountParts[0]);
                setDescription(tokens[4]);
                checkCashDeposit();
            }

            finish(107203);
        }
    }

    public final void parseFrom15881900() {
        if (message.startsWith("우체국")) { // 107500 (우체국 카드 승인)
            tokens = splitLimit(message.replace("잔액 ", "잔액"), ' ', 10);

            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[3 + offset], '/', 2);
            timeParts = splitLimit(tokens[4 + offset], ':', 2);

            // Overseas approvals set no fields, but finish is still called.
            if (tokens[0].contains("해외") || tokens[1].contains("해외")) {
                // overseas approvals are not parsed here
            } else {
                bankCode = "KR/C/PSD";
                // When the token after the amount is an installment word, the subject is the token
                // before it. Without an installment word, the status falls back to "일시불".
                setAmount(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[1 + offset] : tokens[2 + offset]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

                collectTokens(tokens, 5 + offset, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);

                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1;
                    valid     = 0;
                } else {
                    cancelled = 0;
                    parseStatus(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[2 + offset] : "일시불");
                }
            }

            finish(107500);
        }

        if (!parsed && message.startsWith("[승인취소") && message.contains("우체국")) { // 107501 (우체국 카드 승인 취소)
            // Dots become spaces so the parts they separate split into separate tokens.
            tokens = splitLimit(message.replace("[승인취소]", "[승인취소] ").replace(".", " "), ' ', 9);

            if (tokens[5].contains("취소")) {
                bankCode = "KR/C/PSD";
                cancelled = 1;
                valid     = 0;

                setDateTime(null, null, null, null, null);
                joinTokensExcluding(tokens, 6, 3, "잔액");

                setAmount(tokens[3]);
            }

            finish(107501);
        }

        if (!parsed && message.startsWith("우체국")) { // 107502 (우체국 카드)
            tokens = splitLimit(message.replace(".", " "), ' ', 9);

            timeParts = splitLimit(tokens[4], '/', 2);
            amountParts = splitLimit(tokens[5], ':', 3);
            // Only the part after the first bar, index 1, is used in the description.
            dateParts = splitLimit(replaceWonWithBar(tokens[6]), '|', 2);

            if (tokens[3].equals("승인")) {
                bankCode  = "KR/C/PSD";
                valid     = 1;

                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

                setDescription(dateParts[1], tokens[7], tokens[8]);
                setAmount(tokens[2]);
            }

            finish(107502);
        }

        if (!parsed && message.startsWith("우체국")) { // 107503 (우체국 카드 승인, 여러 줄)
            tokens = splitLimit(body, '\n', 7);

            // Only a line holding both '/' and ':' counts as the date line, and it moves the
            // approval line and the description down by one.
            if (tokens[4].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            }

            parts = splitLimit(tokens[3 + offset], ' ', 2);
            timeParts = splitLimit(parts[0], '/', 2);
            amountParts = splitLimit(parts[1], ':', 2);

            if (tokens[1 + offset].contains("승인")) {
                bankCode = "KR/C/PSD";
                valid    = 1;

                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

                setDescription(tokens[5 + offset]);
                setAmount(tokens[1 + offset].replace("원승인", ""));
            }

            finish(107503);
        }

        if (!parsed && message.contains("복지적용")) { // 107504 (우체국 복지카드 승인 금액 안내)
            // Splits sentences on '.'. The first sentence holds date, time and the approval
            // amount, and the third is used as the description.
            tokens = splitLimit(message, '.', 3);
            parts = splitLimit(tokens[0], ' ', 3);

            timeParts = splitLimit(parts[0], '/', 2);
            amountParts = splitLimit(parts[1], ':', 3);

            if (parts[2].startsWith("승인")) {
                bankCode  = "KR/C/PSD";
                valid     = 1;

                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
                setDescription(tokens[2]);
                setAmount(parts[2].replace("승인", ""));
            }

            finish(107504);
        }

        if (!parsed && message.startsWith("우체국")) { // 107505 (우체국 계좌 입출금 알림)
            // "우체국," loses its comma so the bank name is a token of its own. "잔액 " is glued to
            // keep the balance as one token.
            tokens = splitLimit(message.replace("우체국,", "우체국 ").replace("잔액 ", "잔액"), ' ', 11);

            timeParts = splitLimit(tokens[1], '/', 2);
            amountParts = splitLimit(tokens[2], ':', 3);

            bankCode = "KR/B/PSO";
            valid    = 1;

            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

            setAmount(tokens[5]);

            collectTokens(tokens, 6, 5, balanceMarkers, availableMarkers, usageMarkers, false);

            if (tokens[4].contains("출금")) {
                direction = 0;
                checkCashWithdrawal();
            } else if (tokens[4].contains("입금")) {
                direction = 1;
                checkCashDeposit();
            }

            finish(107505);
        }

        if (!parsed && message.startsWith("우체국")) { // 107506 (우체국 계좌 입출금 알림, 여러 줄)
            tokens = splitLimit(body, '\n', 5);
            parts = splitLimit(tokens[0], ',', 3);

            // Trimmed because the comma split leaves a leading space before the time. Only the
            // time is passed to setDateTime here.
            amountParts = splitLimit(parts[1].trim(), ':', 2);

            if (tokens[2].contains("출금")) {
                bankCode = "KR/B/PSO";
                direction = 0;
                valid    = 1;

                setDateTime(null, null, null, amountParts[0], amountParts[1]);

                setDescription((tokens[3].startsWith("잔액") ? tokens[4] : tokens[3]));
                setAmount(tokens[2].replace("출금", ""));
                checkCashWithdrawal();
            } else if (tokens[2].contains("입금")) {
                bankCode = "KR/B/PSO";
                direction = 1;
                valid     = 1;

                setDateTime(null, null, null, amountParts[0], amountParts[1]);

                setDescription((tokens[3].startsWith("잔액") ? tokens[4] : tokens[3]));
                setAmount(tokens[2].replace("입금", ""));
                checkCashDeposit();
            }

            finish(107506);
        }
    }

    // Moved with the members of BankSmsParser.7:
    /**
     * Each parse method fills the public fields from message or body. Every block after the first runs
     * only while parsed is still false.
     */
    public final void parseFrom0323298833() {
        if(message.startsWith("전주사랑상")) {
            // 날짜/시간 토큰 위치에 따라 보정값 결정
            if((tokens = splitLimit(message, ' ', 13))[4].contains("/") && tokens[5].contains(":")) {
                // A date at tokens[4] means offset 1, so the date is read from tokenOffset + 3 = 4
                // and the time from 5.
                offset = 1;
            } else if(tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }
            
            valueParts = splitLimit(tokens[offset + 3], '/', 2);
            String[] array2 = splitLimit(tokens[offset + 4], ':', 2);
            auxParts = array2;
            bankCode = "KR/B/JJR";
            
            setDateTime(null, valueParts[0], valueParts[1], array2[0], array2[1]);
            
            // A result of -1.0 from parseWon marks a token that is not an amount. When the amount
            // is not at +6, the description takes two tokens and the amount moves to +7.
            if(parseWon(tokens[offset + 6]) != -1.0) { setDescription(tokens[offset + 5]); setAmount(tokens[offset + 6]); }
            else if(parseWon(tokens[offset + 7]) != -1.0) { setDescription(tokens[offset + 5], tokens[offset + 6]); setAmount(tokens[offset + 7]); }
            
            if(tokens[1].contains("취소")) {
                cancelled = 1; valid = 0;
            } else if(tokens[1].contains("승인")) {
                cancelled = 0; valid = 1;
            }

            finish(104500L);
        }
    }

    /**
     * 우리은행
     */
    public final void parseFrom15885000() {
        if(message.startsWith("우리")) {
            // Joining the label to its number keeps the balance in a single token, so the fixed
            // indexes up to the limit of 9 stay in place.
            dateParts = splitLimit((tokens = splitLimit(message.replace("잔액 ", "잔액"), ' ', 9))[1], '/', 2);
            valueParts = splitLimit(tokens[2], ':', 2);
            bankCode = "KR/B/WRB";
            
            setDateTime(null, dateParts[0], dateParts[1], valueParts[0], valueParts[1]);
            setAmount(tokens[5]);
            collectTokens(tokens, 6, 3, balanceMarkers, availableMarkers, usageMarkers, false);
            
            if(tokens[4].equals("출금")) {
                direction = 0; cancelled = 0; valid = 1;
                
                // 숫자만 있거나 #으로 시작하는 메모는 비움
                if(Pattern.matches("^[0-9]+$", memo) || memo.startsWith("#")) setDescription("");
                checkCashWithdrawal();
            } else if(tokens[4].equals("입금")) {
                direction = 1; cancelled = 0; valid = 1;
                
                if(Pattern.matches("^[0-9]+$", memo) || memo.startsWith("#")) setDescription("");
                checkCashDeposit();
            }
            finish(109100L); 
        }
        // Every later block checks parsed first, so the first format that succeeds wins. A
        // narrower prefix must therefore come before a wider one that also matches it.
        if(!parsed && message.startsWith("우리")) {
            dateParts = splitLimit((lineParts = splitLimit((tokens = splitLimit(body, '\n', 5))[0], ' ', 3))[1], '/', 2);
            auxParts = splitLimit(lineParts[2], ':', 2);
            
            if((valueParts = splitLimit(tokens[2], ' ', 3))[0].contains("취소")) {
                bankCode = "KR/B/WRB";
                cancelled = 1; valid = 0;
                setDateTime(null, dateParts[0], dateParts[1], auxParts[0], auxParts[1]);
                setDescription(tokens[3].startsWith("잔액") ? "우리은행 취소" : tokens[3]);
                setAmount(valueParts[1]);
            } else if(valueParts[0].equals("지급") || valueParts[0].equals("출금")) {
                bankCode = "KR/B/WRB";
                valid = 1;
                setDateTime(null, dateParts[0], dateParts[1], auxParts[0], auxParts[1]);
                setDescription(tokens[3].startsWith("잔액") ? "우리은행 출금" : tokens[3]);
                setAmount(valueParts[1]);
                if(Pattern.matches("^[0-9]+$", memo) || memo.startsWith("#")) setDescription("");
                checkCashWithdrawal();
            } else if(valueParts[0].equals("입금")) {
                bankCode = "KR/B/WRB";
                direction = 1; valid = 1;
                setDateTime(null, dateParts[0], dateParts[1], auxParts[0], auxParts[1]);
                setDescription(tokens[3].startsWith("잔액") ? "우리은행 입금" : tokens[3]);
                setAmount(valueParts[1]);
                if(Pattern.matches("^[0-9]+$", memo) || memo.startsWith("#")) setDescription("");
                checkCashDeposit();
            }
            finish(109101L); 
        }
        if(!parsed && message.startsWith("우리은행")) {
            dateParts = splitLimit((lineParts = splitLimit((tokens = splitLimit(body, '\n', 3))[0], ' ', 3))[1], '/', 2);
            auxParts = splitLimit(lineParts[2], ':', 2);
            
            if((valueParts = splitLimit(tokens[1], ' ', 3))[0].equals("인터넷뱅킹") && valueParts[1].equals("출금")) {
                bankCode = "KR/B/WRB";
                valid = 1;
                setDateTime(null, dateParts[0], dateParts[1], auxParts[0], auxParts[1]);
                setDescription(tokens[2]);
                setAmount(valueParts[2]);
                checkCashWithdrawal();
            } else if(valueParts[0].equals("인터넷뱅킹") && valueParts[1].equals("입금")) {
                bankCode = "KR/B/WRB";
                direction = 1; valid = 1;
                setDateTime(null, dateParts[0], dateParts[1], auxParts[0], auxParts[1]);
                setDescription(tokens[2]);
                setAmount(valueParts[2]);
                checkCashDeposit();
            }
            finish(109102L); 
        }
        // This prefix also matches the "[우리은행" test below, so this block has to run first.
        if(!parsed && message.startsWith("[우리은행 원터치알림]")) {
            if((lineParts = splitLimit((tokens = splitLimit(body, '\n', 4))[3].replace("원", ""), ' ', 2))[1].contains("지급")) {
                bankCode = "KR/B/WRB";
                valid = 1;
                setDateTime(null, null, null, null, null);
                setDescription(tokens[2]);
                setAmount(lineParts[0]);
                checkCashWithdrawal();
            } else if(lineParts[1].contains("입금")) {
                bankCode = "KR/B/WRB";
                direction = 1; valid = 1;
                setDateTime(null, null, null, null, null);
                setDescription(tokens[2]);
                setAmount(lineParts[0]);
                checkCashWithdrawal();
            }
            finish(109103L); 
        }
        if(!parsed && message.startsWith("[우리은행")) {
            dateParts = splitLimit((tokens = splitLimit(message, ' ', 10))[2], '/', 2);
            valueParts = splitLimit(tokens[3], ':', 2);
            bankCode = "KR/B/WRB";
            
            setDateTime(null, dateParts[0], dateParts[1], valueParts[0], valueParts[1]);
            setAmount(tokens[6]);
            collectTokens(tokens, 7, 3, balanceMarkers, availableMarkers, usageMarkers, false);
            
            if(tokens[5].equals("출금")) {
                direction = 0; cancelled = 0; valid = 1;
                checkCashWithdrawal();
            } else if(tokens[5].equals("입금")) {
                direction = 1; cancelled = 0; valid = 1;
                checkCashDeposit();
            }
            finish(109104L);
        }
    }
    
    /**
     * KB국민카드
     */
    public final void parseFrom15881688() {
        if(message.startsWith("KB")) {
            if((tokens = splitLimit(message.replace("잔여 ", "잔여").replace("누적 ", "누적").replace("원(", " "), ' ', 10))[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if(tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }
            
            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            valueParts = splitLimit(tokens[offset + 4], ':', 2);
            // The 해외 check skips overseas messages. 비씨 selects the BBC/BBD codes, and 체크 in either
            // of the first two tokens selects the D variant.
            if(!tokens[1].contains("해외")) { bankCode = tokens[0].contains("비씨") ? (!tokens[0].contains("체크") && !tokens[1].contains("체크") ? "KR/C/BBC" : "KR/C/BBD") : (!tokens[0].contains("체크") && !tokens[1].contains("체크") ? "KR/C/KBC" : "KR/C/KBD");
                // When the token at offset + 2 is an installment label, the amount is the token
                // just before it.
                setAmount(tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월") || tokens[offset + 2].contains("포인트사용") ? tokens[offset + 1] : tokens[offset + 2]);
                setDateTime(null, dateParts[0], dateParts[1], valueParts[0], valueParts[1]);
                // The start index plus the count always reaches 10, the split limit: offset 1
                // gives 6 + 4, offset 2 gives 7 + 3.
                collectTokens(tokens, offset + 5, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
                
                if(tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1; valid = 0;
                } else {
                    cancelled = 0; parseStatus(tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월") ? tokens[offset + 2] : "일시불");
                }
            }
            finish(100600L); 
        }
        if(!parsed && message.startsWith("KB")) {
            if((tokens = splitLimit(message.replace("잔여 ", "잔여").replace("누적 ", "누적").replace("원(", " "), ' ', 8))[4].contains("원") && tokens[5].contains("/")) {
                offset = 1;
            }
            dateParts = splitLimit(tokens[offset + 4], '/', 2);
            if(!tokens[1].contains("해외")) { bankCode = tokens[0].contains("비씨") ? (!tokens[0].contains("체크") && !tokens[1].contains("체크") ? "KR/C/BBC" : "KR/C/BBD") : (!tokens[0].contains("체크") && !tokens[1].contains("체크") ? "KR/C/KBC" : "KR/C/KBD");
                setAmount(tokens[offset + 3].contains("일시불") || tokens[offset + 3].contains("개월") || tokens[offset + 3].contains("포인트사용") ? tokens[offset + 2] : tokens[offset + 3]);
                setDateTime(null, dateParts[0], dateParts[1], null, null);
                // The start index plus the count stays at 8, the split limit: offset 0 gives 5 +
                // 3, offset 1 gives 6 + 2.
                collectTokens(tokens, offset + 5, 3 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
                
                if(tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1; valid = 0;
                } else if(tokens[0].contains("승인") || tokens[1].contains("승인")) {
                    cancelled = 0; valid = 1;
                }
            }
            finish(100601L); 
        }
        // This block is reached only when the broader KB formats above did not parse the message.
        if(!parsed && message.startsWith("KB") && message.contains("복지")) {
            if((tokens = splitLimit(message, ' ', 9))[2].contains("/") && tokens[3].contains(":")) {
                offset = 1;
            }
            
            dateParts = splitLimit(tokens[offset + 1], '/', 2);
            valueParts = splitLimit(tokens[offset + 2], ':', 2);
            if(!tokens[1].contains("해외")) { bankCode = tokens[0].contains("비씨") ? (!tokens[0].contains("체크") && !tokens[1].contains("체크") ? "KR/C/BBC" : "KR/C/BBD") : (!tokens[0].contains("체크") && !tokens[1].contains("체크") ? "KR/C/KBC" : "KR/C/KBD");
                if(tokens[offset + 3].contains("취소")) {
                    cancelled = 1; valid = 0;
                    setAmount(tokens[offset + 3].replace("취소", ""));
                } else if(tokens[offset + 3].contains("승인")) {
                    cancelled = 0; valid = 1;
                    setAmount(tokens[offset + 3].replace("승인", ""));
                }
                setDateTime(null, dateParts[0], dateParts[1], valueParts[0], valueParts[1]);
                collectTokens(tokens, offset + 6, 3 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
            }
            finish(100602L); 
        }
        if(!parsed && (message.startsWith("KB") || message.startsWith("[KB"))) {
            // The date token normally sits at tokens[3]; tokenOffset -1 covers a date already at
            // tokens[1], since tokenOffset + 2 then gives 1.
            if((tokens = splitLimit(message.replace("KB CMA", "KBCMA").replace("사용)승인", "사용) 승인").replace("신용카드결제", "").replace("세이브결제", "사용").replace("할부: ", "할부:"), ' ', 12))[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            } else if(tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 2;
            } else if(tokens[1].contains("/") && tokens[2].contains(":")) {
                offset = -1;
            }
            
            dateParts = splitLimit(tokens[offset + 2], '/', 2);
            auxParts = splitLimit(tokens[offset + 3], ':', 2);
            // Rewriting "원/" as "원 (" lets a two-way split separate the amount from the
            // installment text.
            lineParts = splitLimit(tokens[offset + 4].replace("원(", "원 (").replace("원/", "원 ("), ' ', 2);
            
            if(tokens[0].contains("체크")) {
                bankCode = "KR/C/KBD";
            } else if(tokens[0].contains("비씨")) {
                bankCode = "KR/C/BBC";
            } else {
                bankCode = "KR/C/KBC";
            }
            
            setDateTime(null, dateParts[0], dateParts[1], auxParts[0], auxParts[1]);
            setAmount(lineParts[0]);
            // The loop stops at 12, the split limit. It also stops at the first label word. A
            // cancel word sets the cancelled state and ends the scan.
            for(int i = offset + 5; i < 12; ++i) {
                if(isBlank(tokens[i]) || tokens[i].equals("사용") || tokens[i].equals("승인") || tokens[i].startsWith("누적") || tokens[i].startsWith("잔여")) break;
                
                if(tokens[i].equals("승인취소") || tokens[i].equals("취소")) { cancelled = 1; valid = 0; break; }
                
                if(tokens[i].startsWith("할부:")) {
                    // An explicit 할부: token overrides the installment count taken from the amount
                    // token.
                    lineParts[1] = tokens[i].replace("할부", "").replace(":", "").replace("개월", "");
                } else {
                    setDescription(memo, tokens[i]);
                }
            }
            
            // parseStatus runs only when no cancel word was found in the loop.
            if(cancelled == 0) {
                parseStatus(lineParts[1].replace("개월", "").replace("월", ""));
            }
            finish(100603L); 
        }
        if(!parsed && (message.startsWith("[KB국민카드") || message.startsWith("[KB국민체크"))) {
            if((tokens = splitLimit(message, ' ', 7))[1].endsWith("카드")) {
                offset = 1;
            }
            if(tokens[0].contains("KB국민카드")) {
                bankCode = "KR/C/KBC";
            } else if(tokens[0].contains("KB국민체크")) {
                bankCode = "KR/C/KBD";
            } else {
                bankCode = "KR/C/KBC";
            }
            setDateTime(null, null, null, null, null);
            if(tokens[offset + 4].equals("사용")) {
                valid = 1;
                setDescription(tokens[offset + 2]);
                setAmount(tokens[offset + 3]);
            } else if(tokens[offset + 5].equals("사용")) {
                valid = 1;
                setDescription(tokens[offset + 2], tokens[offset + 3]);
                setAmount(tokens[offset + 4]);
            }
            finish(100604L); 
        }
        // 출금예정 알림
        if(!parsed && (message.startsWith("[KB") || message.startsWith("KB"))) {
            // Removing "일 " strips the day suffix, so that the month/day token can be split on
            // '/'.
            if((tokens = splitLimit(message.replace("KB CMA", "KBCMA").replace("체크결제계좌에서", "").replace("일 ", " "), ' ', 7))[4].contains("/") && (tokens[5].contains("예정") || tokens[6].contains("예정"))) {
                offset = 1;
            }
            
            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            
            if(tokens[0].contains("체크")) {
                bankCode = "KR/C/KBD";
            } else {
                bankCode = "KR/C/KBC";
            }
            setDateTime(null, dateParts[0], dateParts[1], null, null);
            joinTokensExcluding(tokens, 1, offset + 1, "");
            setAmount(tokens[offset + 2]);
            if(tokens[offset + 4].startsWith("출금예정") || tokens[offset + 5].startsWith("출금예정")) {
                valid = 1;
            }
            finish(100605L); 
        }
        // 취소완료 알림
        if(!parsed && message.startsWith("[KB")) {
            // The position of 취소완료 sets the offset: index 5 gives 1, so the amount is read from
            // tokenOffset + 4 = 5.
            if((tokens = splitLimit(message.replace("KB CMA", "KBCMA").replace("[KB국민카드] ", "[KB국민카드]"), ' ', 8))[5].contains("취소완료")) {
                offset = 1;
            } else if(tokens[6].contains("취소완료")) {
                offset = 2;
            } else if(tokens[7].contains("취소완료")) {
                offset = 3;
            }
            // When the token holds both 월 and 일, the description starts one token earlier.
            if(tokens[offset + 1].contains("월") && tokens[offset + 1].contains("일")) {
                dateShift = 1;
            }
            
            if(tokens[0].startsWith("[KB국민체크")) {
                bankCode = "KR/C/KBD";
            } else {
                bankCode = "KR/C/KBC";
            }
            setDateTime(null, null, null, null, null);
            joinTokensExcluding(tokens, offset + 1 - dateShift, 1, "");
            // Stripping 취소완료, the brackets and the minus sign leaves only the digits of the
            // cancelled amount.
            setAmount(tokens[offset + 4].replace("취소완료", "").replace("(", "").replace(")", "").replace("-", ""));
            if(tokens[offset + 4].startsWith("취소완료")) {
                cancelled = 1; valid = 0;
            } 
            finish(100606L); 
        }
        if(!parsed && message.startsWith("KB국민카드")) {
            lineParts = splitLimit((tokens = splitLimit(body, '\n', 7))[5], ' ', 2);
            dateParts = splitLimit(tokens[2], '/', 2);
            bankCode = "KR/C/KBC";
            setDateTime(null, dateParts[0], dateParts[1], null, null);
            setDescription(tokens[4]);
            // 결제 금액에서 할인 금액을 뺌
            amount = parseWon(tokens[3]) - parseWon(lineParts[0]);
            if(lineParts[1].equals("할인")) {
                valid = 1;
            }
            finish(100607L); 
        }
    }

    public final void parseFrom15889955() {
        resetState(false);
        if(!parsed && message.startsWith("[") && (message.contains(".승인") || message.contains(".취소"))) {
            // Brackets and slashes become spaces, so the leading token keeps its "type.승인" form
            // for the '.' split that follows.
            if((tokens = splitLimit(message.replace("[", " ").replace("]", " ").replace("/", " "), ' ', 10))[2].contains(".") && tokens[3].contains(":")) {
                offset = 1;
            } else if(tokens[3].contains(".") && tokens[4].contains(":")) {
                offset = 2;
            }
            dateParts = splitLimit(tokens[offset + 1], '.', 2);
            valueParts = splitLimit(tokens[offset + 2], ':', 2);
            auxParts = splitLimit(tokens[0], '.', 2);
            bankCode = "KR/C/WRC";
            setDateTime(null, dateParts[0], dateParts[1], valueParts[0], valueParts[1]);
            setAmount(tokens[offset + 3]);
            // The start index plus the count stays at 10, the split limit: offset 1 gives 5 + 5,
            // offset 2 gives 6 + 4.
            collectTokens(tokens, offset + 4, 6 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
            if(auxParts[1].contains("취소")) {
                cancelled = 1; valid = 0;
            } else if(auxParts[1].contains("승인")) {
                cancelled = 0;
                parseStatus(auxParts[0]);
            }
            finish(100500L);
        }
        if(!parsed && message.contains("총한도") && message.contains("잔여한도")) {
            // Spaces are removed before the comma split, so every field is compact. The time
            // "14시30분" becomes "14:30".
            valueParts = splitLimit((tokens = splitLimit(message.replace(" ", ""), ',', 6))[2], '/', 2);
            auxParts = splitLimit(tokens[3].replace("시", ":").replace("분", ""), ':', 2);
            // Only a 승인내역 message sets bankCode and direction here. Other messages keep their
            // previous values.
            if(tokens[0].contains("승인내역")) {
                bankCode = "KR/C/WRC";
                valid = 1;
            }
            setDateTime(null, valueParts[0], valueParts[1], auxParts[0], auxParts[1]);
            setDescription(tokens[0]);
            setAmount(tokens[1]);
            finish(100501L); 
        }
    }

    // Moved with the members of BankSmsParser.8:
    /**
     * 은행·카드·증권사 알림 문자 파서.
     */
    // 잔액 계열 키워드
    // 가능액·적립예정 계열 키워드
    // 사용 계열 키워드
    /**
     * 0 routes to applyExpense and 1 to applyIncome; the parsers set no other values.
     */
    /**
     * This is 1 when the time token is absent, and it shifts the later token indexes back by one.
     */
  public final void parseFrom15889999() {
    if (!message.startsWith("[KB]") && !message.startsWith("KB")) {
      return;
    }

    // This rewrites only the line before "FBS출금". The number of lines stays the same, so token
    // indexes do not move.
    String normalizedBody = body.replace(
        "현대백화점\nFBS출금",
        "현대백화점카드대금\nFBS출금"
    );
    tokens = splitLimit(normalizedBody, '\n', 6);
    // Every "KB" gets a ']' after it, so a header without a leading bracket still has a ']' to
    // split on.
    headParts = splitLimit(tokens[0].replace("KB", "KB]"), ']', 2);
    subParts = splitLimit(headParts[1], ' ', 2);
    parts = splitLimit(subParts[0], '/', 2);
    timeParts = splitLimit(subParts[1], ':', 2);

    setDateTime(null, parts[0], parts[1], timeParts[0], timeParts[1]);
    setDescription(tokens[2]);

    // Branch order decides the result, because contains() also matches longer words. "ATM입금" must
    // come before plain "입금", "ATM출금" and the numeric-memo "타행출금" before plain "출금", and all
    // tokens[3] checks before the tokens[2] fallbacks.
    if (tokens[3].contains("체크카드출금") || tokens[3].contains("직불출금")) {
      bankCode = "KR/C/KBD";
      valid = 1;
      setAmount(tokens[4]);
    } else if (tokens[3].contains("현금IC")) {
      bankCode = "KR/C/KBD";
      direction = 1;
      valid = 1;
      // For 현금IC, the amount is read from the description line after removing '*', parentheses and
      // "캐쉬백".
      setAmount(tokens[2].replace("*", "").replace("(", "").replace(")", "")
          .replace("캐쉬백", ""));
    } else if (tokens[2].contains("출금취소")) {
      bankCode = "KR/B/KBB";
      valid = 1;
      setAmount(tokens[3]);
      cancelled = 1;
      setDescription("출금취소");
    } else if (tokens[3].contains("ATM입금") || tokens[3].contains("현금입금")
            || tokens[3].contains("자기앞입금")) {
      bankCode = "KR/B/KBB";
      direction = 1;
      valid = 1;
      setAmount(tokens[4]);
      setDescription("");
    } else if (tokens[3].contains("입금") || tokens[3].contains("전자어음")
            || tokens[3].contains("제휴CD이체")) {
      bankCode = "KR/B/KBB";
      direction = 1;
      valid = 1;
      setAmount(tokens[4]);
    } else if (tokens[3].contains("ATM출금") || tokens[3].contains("현금출금")) {
      bankCode = "KR/B/KBB";
      valid = 1;
      setAmount(tokens[4]);
      setDescription("");
    } else if (tokens[3].contains("타행출금") && Pattern.matches("^[0-9]+$", memo)) {
      bankCode = "KR/B/KBB";
      valid = 1;
      setAmount(tokens[4]);
      setDescription("ATM 출금");
    } else if (tokens[3].contains("출금") || tokens[3].contains("지급")
            || tokens[3].contains("이체") || tokens[3].contains("공동CMS출")
            || tokens[3].contains("통지수수료출") || tokens[3].contains("창구결제")
            || tokens[3].contains("배서수수료") || tokens[3].contains("MCI상환")
            || tokens[3].contains("퇴직연금") || tokens[3].contains("KB페이")) {
      bankCode = "KR/B/KBB";
      valid = 1;
      setAmount(tokens[4]);
    } else if (tokens[3].contains("리브머니")) {
      bankCode = "KR/B/KBB";
      valid = 1;
      setAmount(tokens[4]);
    } else if (tokens[2].contains("ATM입금") || tokens[2].contains("현금입금")
            || tokens[2].contains("자기앞입금")) {
      bankCode = "KR/B/KBB";
      direction = 1;
      valid = 1;
      setAmount(tokens[3]);
      setDescription("");
    } else if (tokens[2].contains("입금")) {
      bankCode = "KR/B/KBB";
      direction = 1;
      valid = 1;
      setAmount(tokens[3]);
    } else if (tokens[2].contains("ATM출금") || tokens[2].contains("현금출금")
            || tokens[2].contains("제휴CD카드")) {
      bankCode = "KR/B/KBB";
      valid = 1;
      setAmount(tokens[3]);
      setDescription("");
    } else if (tokens[2].contains("출금") || tokens[2].contains("지급")
            || tokens[2].contains("대출이자")) {
      bankCode = "KR/B/KBB";
      valid = 1;
      setAmount(tokens[3]);
    }

    // direction stays 0 unless a branch sets it to 1, so a message that matches no branch still
    // goes through applyExpense with valid unchanged.
    if (this.direction == 0) {
      checkCashWithdrawal();
    } else if (this.direction == 1) {
      checkCashDeposit();
    }
    finish(105300L);
  }

  public final void parseFrom15221155() {
    if (!message.startsWith("[우리종금]")) {
      return;
    }

    // Order matters: "으로 " is replaced before "로 ", because "로 " is its tail and would leave a
    // stray "으"; likewise "자동이체완료" and "예약이체완료" go before "이체완료", which is a substring of both.
    String normalizedBody = message.replace("으로 ", " ")
        .replace("로 ", " ")
        .replace("자동이체완료", " 출금")
        .replace("예약이체완료", " 출금")
        .replace("이체완료", " 출금")
        .trim();
    tokens = splitLimit(normalizedBody, ' ', 5);
    // A token like "01월02일10:30" becomes "01/02/10/30" and splits into month, day, hour and
    // minute.
    parts = splitLimit(tokens[2]
        .replace("월", "/")
        .replace("일", "/")
        .replace(":", "/"), '/', 4);

    bankCode = "KR/B/WRM";
    setDateTime(null, parts[0], parts[1], parts[2], parts[3]);
    setDescription(tokens[3]);
    setAmount(tokens[1].replace("원이", ""));

    // When tokens[4] is not the 출금 marker but tokens[3] is, the message has no counterpart name,
    // so the description is cleared.
    if (tokens[4].startsWith("출금")) {
      this.valid = 1;
      checkCashWithdrawal();
    } else if (tokens[3].startsWith("출금")) {
      this.valid = 1;
      setDescription("");
      checkCashWithdrawal();
    }
    finish(115700L);
  }

  public final void parseFrom16449999() {
    if (!(message.startsWith("[KB모바일") || message.startsWith("[KB인터넷")
        || message.startsWith("[KB국민은행"))) {
      return;
    }

    tokens = splitLimit(message, ' ', 7);
    bankCode = "KR/B/KBB";
    this.valid = 1;
    setDateTime(null, null, null, null, null);
    setDescription("KB스마트뱅킹");

    // The amount follows the first standalone "출금" at index 3, 4 or 5. Otherwise amount is -1
    // while valid is already 1.
    if (tokens[3].equals("출금")) {
      setAmount(tokens[4]);
    } else if (tokens[4].equals("출금")) {
      setAmount(tokens[5]);
    } else if (tokens[5].equals("출금")) {
      setAmount(tokens[6]);
    } else {
      this.amount = -1;
    }
    finish(105301L);
  }

  public final void parseFrom15223311() {
    if (!message.startsWith("[옐로페이")) {
      return;
    }

    tokens = splitLimit(this.body, '\n', 4);
    parts = splitLimit(tokens[1], ' ', 2);
    subParts = splitLimit(parts[0], '/', 2);
    timeParts = splitLimit(parts[1], ':', 3);
    amountParts = splitLimit(tokens[2], ' ', 3);

    bankCode = "KR/C/YLP";
    setDateTime(null, subParts[0], subParts[1], timeParts[0], timeParts[1]);
    setAmount(amountParts[0]);
    setDescription(tokens[3]);

    if (amountParts[1].contains("결제")) {
      this.valid = 1;
    }
    finish(104300L);
  }

  public final void parseFrom15886611() {
    if (message.startsWith("[KB증권")) {
      // A space is added after 입금 and 출금 so the type word separates from whatever follows it.
      tokens = splitLimit(
          message.replace("입금", "입금 ").replace("출금", "출금 "),
          ' ',
          9
      );

      // This finds where the standalone 출금/입금 token sits (index 2, 3 or 4). If none matches,
      // tokenOffset keeps the value it already holds.
      if (tokens[2].equals("출금") || tokens[2].equals("입금")) {
        tokenOffset = 0;
      } else if (tokens[3].equals("출금") || tokens[3].equals("입금")) {
        tokenOffset = 1;
      } else if (tokens[4].equals("출금") || tokens[4].equals("입금")) {
        tokenOffset = 2;
      }

      bankCode = "KR/B/HRM";
      setDateTime(null, null, null, null, null);
      setDescription(tokens[tokenOffset + 1]);
      setAmount(tokens[tokenOffset + 3]);

      if (tokens[tokenOffset + 2].equals("출금")) {
        this.direction = 0;
        this.valid = 1;
        checkCashWithdrawal();
      } else if (tokens[tokenOffset + 2].equals("입금")) {
        this.direction = 1;
        this.valid = 1;
        checkCashDeposit();
      }
      finish(115500L);
    }

    // Each later layout is tried only while parsed is still false.
    if (!this.parsed && message.startsWith("[KB증권")) {
      tokens = splitLimit(
          message.replace("◎", "")
              .replace(" :", ":")
              .replace(" [", "["),
          ' ',
          10
      );

      bankCode = "KR/B/HRM";
      setAmount(tokens[5]);
      setDateTime(null, null, null, null, null);
      this.direction = tokens[1].contains("입금") ? 1 : 0;
      this.cancelled = 0;
      this.valid = 1;
      setDescription(tokens[7]);
      finish(115501L);
    }

    if (!this.parsed
        && (message.startsWith("[현대증권]") || message.startsWith("[KB증권"))) {
      tokens = splitLimit(
          message.replace("계좌에", " 계좌에").trim(),
          ' ',
          6
      );
      bankCode = "KR/B/HRM";
      setDateTime(null, null, null, null, null);

      // tokenOffset is set to 1 here but never reset to 0, so a value left by an earlier block
      // carries over.
      if (tokens[4].contains("출금") || tokens[4].contains("입금")) {
        tokenOffset = 1;
      }

      if (tokens[tokenOffset + 3].contains("출금")) {
        this.direction = 0;
        this.valid = 1;
        setAmount(tokens[tokenOffset + 2].replace("원이", "원"));
        setDescription("KB증권출금");
      } else if (tokens[tokenOffset + 3].contains("입금")) {
        this.direction = 1;
        this.valid = 1;
        setAmount(tokens[tokenOffset + 2].replace("원이", "원"));
        setDescription("KB증권입금");
      }
      finish(115502L);
    }

    if (!this.parsed
        && (message.startsWith("[현대증권")
        || message.startsWith("[KB증권"))) {
      // The chained replacements fold every debit wording into one " 출금 " token. For example,
      // "X대금으로 결제" becomes "X 님계좌로 출금", then "X 출금", then "X 출금 ". The "님계좌로 출금" step must stay
      // after the two "대금으로" steps and before "으로 출금" and "로 출금".
      tokens = splitLimit(
          message.replace(" [", "[")
              .replace("님 계좌", " 님계좌")
              .replace("CMS 출금", "출금")
              .replace("정기송금", "출금")
              .replace("대금으로 결제", " 님계좌로 출금")
              .replace("대금으로 출금", " 님계좌로 출금")
              .replace("자동대체", "출금")
              .replace("님계좌로 출금", "출금")
              .replace("으로 출금", " 출금")
              .replace("로 출금", " 출금")
              .replace("출금", "출금 ")
              .trim(),
          ' ',
          5
      );
      // A token such as "A계좌12/31일" becomes "A/12/31", which gives month 12 and day 31.
      parts = splitLimit(
          tokens[0].replace("계좌", "/").replace("일", ""),
          '/',
          3
      );
      bankCode = "KR/B/HRM";
      setDateTime(null, parts[1], parts[2], null, null);
      setDescription(tokens[2]);
      setAmount(tokens[1].replace("원이", ""));

      if (tokens[3].equals("출금")) {
        this.valid = 1;
        checkCashWithdrawal();
      }
      finish(115503L);
    }

    if (!this.parsed
        && (message.startsWith("[현대증권") || message.startsWith("[KB증권"))) {
      tokens = splitLimit(message, ' ', 9);
      parts = splitLimit(tokens[3], '/', 2);
      subParts = splitLimit(tokens[4], ':', 2);
      bankCode = "KR/C/HRD";
      setDateTime(null, parts[0], parts[1], subParts[0], subParts[1]);
      setDescription(tokens[6]);
      setAmount(tokens[5]);

      if (tokens[1].equals("카드승인")) {
        this.valid = 1;
      }
      finish(115504L);
    }

    if (!this.parsed
        && (message.startsWith("[현대증권") || message.startsWith("[KB증권"))) {
      tokens = splitLimit(
          message.replace("잔액 ", "잔액"),
          ' ',
          10
      );

      // The layout is found by locating a date token ("/") directly followed by a time token
      // (":"). With -1, fixed indexes are used and no date is set.
      if (tokens[3].contains("/") && tokens[4].contains(":")) {
        tokenOffset = 0;
      } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
        tokenOffset = 1;
      } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
        tokenOffset = 2;
      } else {
        tokenOffset = -1;
      }

      bankCode = "KR/C/HRD";

      if (tokenOffset >= 0) {
        parts = splitLimit(tokens[tokenOffset + 3], '/', 2);
        subParts = splitLimit(tokens[tokenOffset + 4], ':', 2);
        setAmount(tokens[tokenOffset + 2]);
        setDateTime(null, parts[0], parts[1],
            subParts[0], subParts[1]);
        // The start plus the count always equals 10, the split limit, so the description runs to
        // the last token.
        collectTokens(tokens, tokenOffset + 5, 5 - tokenOffset,
            balanceMarkers, availableMarkers, usageMarkers, false);
      } else {
        setAmount(tokens[2]);
        setDateTime(null, null, null, null, null);
        collectTokens(tokens, 3, 5,
            balanceMarkers, availableMarkers, usageMarkers, false);
      }

      // 승인 marks the message valid, and 취소 marks it cancelled and invalid. If neither appears,
      // valid is left as it was.
      if (tokens[0].contains("승인") || tokens[1].contains("승인")) {
        this.cancelled = 0;
        this.valid = 1;
      } else if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
        this.cancelled = 1;
        this.valid = 0;
      }
      finish(115505L);
    }
  }

  public final void parseFrom15660400() {
    if (message.startsWith("유안타")) {
      tokens = splitLimit(
          message.replace("출금가능액 ", "출금가능액"),
          ' ',
          10
      );

      if (tokens[4].contains("/") && tokens[5].contains(":")) {
        tokenOffset = 1;
      } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
        tokenOffset = 2;
      }

      parts = splitLimit(tokens[tokenOffset + 3], '/', 2);
      subParts = splitLimit(tokens[tokenOffset + 4], ':', 2);

      // 해외 승인 문자는 파싱하지 않는다
      if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
        bankCode = "KR/C/YAD";
        // When the token after the amount slot is an installment word (일시불 or …개월), the amount is
        // one token earlier.
        setAmount(tokens[tokenOffset + 2].contains("일시불")
            || tokens[tokenOffset + 2].contains("개월")
            ? tokens[tokenOffset + 1]
            : tokens[tokenOffset + 2]);
        setDateTime(null, parts[0], parts[1], subParts[0],
            subParts[1]);
        collectTokens(tokens, tokenOffset + 5, 5 - tokenOffset,
            balanceMarkers, availableMarkers, usageMarkers, false);

        if (!tokens[0].contains("취소") && !tokens[1].contains("취소")) {
          this.cancelled = 0;
          // A missing installment token defaults to "일시불".
          parseStatus((tokens[tokenOffset + 2].contains("일시불")
              || tokens[tokenOffset + 2].contains("개월"))
                  ? tokens[tokenOffset + 2]
                  : "일시불");
        } else {
          this.cancelled = 1;
          this.valid = 0;
        }
      }
      finish(116500L);
    }

    if (!this.parsed && message.startsWith("[유안타")) {
      tokens = splitLimit(
          message.replace("[유안타]", "[유안타] "),
          ' ',
          10
      );
      parts = splitLimit(tokens[1], '/', 2);

      // With no time token, time becomes 00:00 and missingTime shifts every following index back
      // by one.
      if (tokens[2].contains(":")) {
        subParts = splitLimit(tokens[2], ':', 2);
      } else {
        missingTime = 1;
        subParts = splitLimit("00:00", ':', 2);
      }

      bankCode = "KR/B/YAM";
      setDateTime(null, parts[0], parts[1], subParts[0],
          subParts[1]);

      // Two layouts are handled: the type word before the amount and description, or after the
      // description with the amount last.
      if (tokens[4 - missingTime].contains("출금")) {
        this.valid = 1;
        this.direction = 0;
        setAmount(tokens[5 - missingTime]);
        setDescription(tokens[6 - missingTime]);
        checkCashWithdrawal();
      } else if (tokens[4 - missingTime].contains("입금")) {
        this.valid = 1;
        this.direction = 1;
        setAmount(tokens[5 - missingTime]);
        setDescription(tokens[6 - missingTime]);
        checkCashDeposit();
      } else if (tokens[5 - missingTime].contains("출금")) {
        this.valid = 1;
        this.direction = 0;
        setAmount(tokens[6 - missingTime]);
        setDescription(tokens[4 - missingTime]);
        checkCashWithdrawal();
      } else if (tokens[5 - missingTime].contains("입금")) {
        this.valid = 1;
        this.direction = 1;
        setAmount(tokens[6 - missingTime]);
        setDescription(tokens[4 - missingTime]);
        checkCashDeposit();
      }
      finish(116501L);
    }

    if (!this.parsed && message.startsWith("[유안타")) {
      tokens = splitLimit(message, ' ', 5);
      headParts = splitLimit(tokens[0], ']', 2);
      subParts = splitLimit(headParts[1], '/', 2);
      timeParts = splitLimit(tokens[1], ':', 2);

      if (tokens[2].contains("출금") || tokens[2].contains("지로납부")
          || tokens[2].contains("전자결제")) {
        // "출금(카드승인)" is replaced before "출금"; the other order would leave "(카드승인)" behind. Each
        // keyword becomes ';' so that parts[1] below is the text after it.
        tokens[2] = tokens[2]
            .replace("출금(카드승인)", ";")
            .replace("출금", ";")
            .replace("지로납부", ";")
            .replace("전자결제", ";");
        this.valid = 1;
        this.bankCode = "KR/B/YAM";
      } else if (tokens[2].contains("입금")) {
        tokens[2] = tokens[2].replace("입금", ";");
        this.bankCode = "KR/B/YAM";
        this.direction = 1;
        this.valid = 1;
      } else if (tokens[2].contains("현대체크카드")
          || tokens[2].contains("삼성체크카드")
          || tokens[2].contains("롯데체크카드")) {
        tokens[2] = tokens[2]
            .replace("현대체크카드", ";")
            .replace("삼성체크카드", ";")
            .replace("롯데체크카드", ";");
        this.bankCode = "KR/B/YAM";
        this.valid = 1;
      }

      parts = splitLimit(tokens[2], ';', 2);
      amountParts = splitAtDigitGroup(3, parts[1]);
      setDateTime(null, subParts[0], subParts[1], timeParts[0],
          timeParts[1]);
      setAmount(amountParts[0]);

      // The description is taken from the text after the amount, from tokens[3], or both, and is
      // left empty whenever the next part starts with 잔액.
      if (amountParts[1].equals("")) {
        if (!tokens[3].startsWith("잔액")) {
          setDescription(tokens[3]);
        } else {
          setDescription("");
        }
      } else if (amountParts[1].startsWith("잔액")) {
        setDescription("");
      } else if (!tokens[3].startsWith("잔액")) {
        setDescription(amountParts[1], tokens[3]);
      } else {
        setDescription(amountParts[1]);
      }

      if (this.direction == 0) {
        checkCashWithdrawal();
      } else if (this.direction == 1) {
        checkCashDeposit();
      }
      finish(116502L);
    }

    if (!this.parsed && message.startsWith("[유안타")) {
      tokens = splitLimit(
          message.replace("잔액 ", "잔액"),
          ' ',
          10
      );

      // If the date/time pair is not at index 3 and 4, tokenOffset keeps its current value.
      if (tokens[3].matches(".*/.*") && tokens[4].matches(".*:.*")) {
        tokenOffset = 1;
      }

      subParts = splitLimit(tokens[tokenOffset + 2], '/', 2);
      timeParts = splitLimit(tokens[tokenOffset + 3], ':', 2);
      bankCode = "KR/C/YAD";
      setDateTime(null, subParts[0], subParts[1], timeParts[0],
          timeParts[1]);
      setAmount(tokens[tokenOffset + 4]);
      joinTokensExcluding(tokens, tokenOffset + 5, 4, "잔액");

      // String.matches must match the whole string and '.' does not match line terminators, so a
      // message containing a newline never matches here.
      if (message.matches(".*승인.*")) {
        this.valid = 1;
      }
      finish(116503L);
    }
  }

    // Moved with the members of BankSmsParser.9:
    /**
     * Parses bank and card SMS text into the public fields. Every block reads and writes the same
     * shared fields, so resetState(true) has to run before each new message or values from the
     * previous one leak into it.
     */
    /**
     * Label lists passed to collectTokens as balance, available and usage labels. Order is kept as
     * written.
     */
    public final void parseFrom18990900() {
        if (message.startsWith("[KB저축")) {
            // Adding a space after "]" makes the bracketed header its own token even when text
            // follows it directly.
            tokens = splitLimit(message.replace("]", "] "), ' ', 7);
            // If neither token 5 nor 6 holds a transaction word, offset keeps its earlier value.
            // That is 0 only after resetState(true).
            if (tokens[5].contains("출금") || tokens[5].contains("입금")) { offset = 1; }
            else if (tokens[6].contains("출금") || tokens[6].contains("입금")) { offset = 2; }

            bankCode = "KR/B/KSB";
            setDateTime(null, null, null, null, null);
            setAmount(tokens[3 + offset].replace("원이", "원"));
            setDescription("KB저축은행");

            if (tokens[4 + offset].contains("출금")) {
                valid = 1;
                direction = 0;
                checkCashWithdrawal();
            } else if (tokens[4 + offset].contains("입금")) {
                valid = 1;
                direction = 1;
                checkCashDeposit();
            }
            finish(110500L);
        }

        // Runs only while append is false, for the sender's second layout where the message begins
        // with the transaction word.
        if (!parsed && sender.equals("18990900") && (message.startsWith("출금") || message.startsWith("입금"))) {
            tokens = splitLimit(message, ' ', 6);
            bankCode = "KR/B/KSB";
            setDateTime(null, null, null, null, null);
            setAmount(tokens[1]);
            setDescription("KB저축은행");

            if (tokens[0].contains("출금")) {
                valid = 1;
                direction = 0;
                checkCashWithdrawal();
            } else if (tokens[0].contains("입금")) {
                valid = 1;
                direction = 1;
                checkCashDeposit();
            }
            finish(110501L);
        }
    }

    public final void parseFrom15666202() {
        if (message.startsWith("<주머니카드")) {
            tokens = splitLimit(body, '\n', 4);
            fields = splitLimit(tokens[0], ' ', 3);
            segments = splitLimit(fields[1], '/', 2);
            pieces = splitLimit(fields[2], ':', 2);
            items = splitLimit(tokens[1], ' ', 3);

            bankCode = "KR/C/ZMP";
            valid = 1;
            setDateTime(null, segments[0], segments[1], pieces[0], pieces[1]);
            // When the second word is "결제", the amount is one token further along.
            setAmount(items[items[1].equals("결제") ? 2 : 1]);
            setDescription(items[0]);
            finish(104200L);
        }
    }

    public final void parseFrom15221000() {
        if (message.startsWith("[케이뱅크")) {
            // Joining "잔액" to its value keeps the balance as a single token, so the indexes below
            // stay fixed.
            tokens = splitLimit(message.replace("잔액 ", "잔액"), ' ', 10);
            if (tokens[3].contains("출금") || tokens[3].contains("입금")) { offset = 1; }
            else if (tokens[4].contains("출금") || tokens[4].contains("입금")) { offset = 2; }

            bankCode = "KR/B/KKB";
            valid = 1;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[offset + 3]);
            collectTokens(tokens, offset + 4, 6 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
            cancelled = 0;

            if (tokens[offset + 2].equals("입금")) {
                direction = 1;
                if (isBlank(memo)) { memo = "케이뱅크 입금"; }
                checkCashDeposit();
            } else if (tokens[offset + 2].equals("출금")) {
                direction = 0;
                if (isBlank(memo)) { memo = "케이뱅크 출금"; }
                checkCashWithdrawal();
            }
            finish(109500L);
        }
        // The same prefix as the block above. This layout is tried only while append is still
        // false.
        if (!parsed && message.startsWith("[케이뱅크")) {
            tokens = splitLimit(message.replace("잔액 ", "잔액"), ' ', 12);
            // Finds where the month/day and hour:minute tokens sit. The later position is checked
            // first.
            if (tokens[7].contains("/") && tokens[8].contains(":")) { offset = 2; }
            else if (tokens[6].contains("/") && tokens[7].contains(":")) { offset = 1; }

            // The date and time are taken with the offset as found. The decrement below shifts
            // only the amount and type lookups.
            fields = splitLimit(tokens[offset + 5], '/', 2);
            segments = splitLimit(tokens[offset + 6], ':', 3);
            joinTokensExcluding(tokens, offset + 7, 5 - offset, "잔액");
            // A balance token at this position means the layout is one token shorter than the date
            // position implied.
            if (tokens[4 + offset].contains("잔액")) { offset--; }

            bankCode = "KR/B/KKB";
            cancelled = 0;
            valid = 1;
            setDateTime(null, fields[0], fields[1], segments[0], segments[1]);
            setAmount(tokens[offset + 3]);

            if (tokens[offset + 4].equals("입금")) {
                direction = 1;
                if (isBlank(memo)) { memo = "케이뱅크 입금"; }
                checkCashDeposit();
            } else if (tokens[offset + 4].equals("출금")) {
                direction = 0;
                if (isBlank(memo)) { memo = "케이뱅크 출금"; }
                checkCashWithdrawal();
            }
            finish(109501L);
        }
        if (!parsed && (message.startsWith("[출금") || message.startsWith("[입금"))) {
            // The sender/receiver markers become plain spaces, so the name and the text after it
            // split into separate tokens.
            tokens = splitLimit(message.replace("(받는사람 ", " ").replace("(보낸사람 ", " ").replace(" :", " "), ' ', 12);
            fields = splitLimit(tokens[1], '/', 2);
            segments = splitLimit(tokens[2], ':', 2);
            bankCode = "KR/B/KKB";
            setDateTime(null, fields[0], fields[1], segments[0], segments[1]);

            // If tokens[0] has neither word, opType keeps its earlier value and the matching
            // record call below still runs.
            if (tokens[0].contains("출금")) { direction = 0; }
            else if (tokens[0].contains("입금")) { direction = 1; }

            // The amount token ends with "원" and is followed by the bracketed balance part
            if (tokens[5].endsWith("원") && tokens[6].startsWith("[")) {
                valid = 1;
                setAmount(tokens[5]);
                setDescription(tokens[3], tokens[4].replace(")", ""));
            } else if (tokens[4].endsWith("원") && tokens[5].startsWith("[")) {
                valid = 1;
                setAmount(tokens[4]);
                setDescription(tokens[3].replace(")", ""));
            } else if (tokens[3].endsWith("원") && tokens[4].startsWith("[")) {
                valid = 1;
                setAmount(tokens[3]);
                memo = direction == 0 ? "케이뱅크 출금" : "케이뱅크 입금";
                setDescription(memo);
            }
            // This runs even when no amount layout matched above, in which case ready is left as
            // it was.
            if (direction == 0) { checkCashWithdrawal(); }
            else if (direction == 1) { checkCashDeposit(); }
            finish(109502L);
        }
    }

    public final void resetState(boolean clearAll) {
        if (clearAll) {
            parsed = false;
            amountIndex = 2010;
            baseMonth = 1;
            alertType = 1;
            index = 0;
            balanceIndex = 0;
            direction = 0;
            cancelled = 0;
            currency = "KRW";
            memo = "";
            cardLabel = "";
            amount = 0.0;
            bankCode = "";
            accountNo = "";
            offset = 0;
            count = 0;
            // ready starts at -1. The blocks set it to 1 for a transaction and 0 for a
            // cancellation, so -1 means no block set it.
            valid = -1;
            enabled = false;
            ready = false;
            lastTime = 0L;
        }
        // These token arrays are cleared even when clearAll is false, so parsed state survives but
        // scratch splits do not.
        tokens = null;
        parts = null;
        fields = null;
        segments = null;
        pieces = null;
        items = null;
    }

    public final void parseFrom15443000() {
        if (message.startsWith("케이뱅크")) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 10);
            // offset is 1 or 2 by where the date and time tokens sit. Otherwise it keeps its
            // earlier value.
            if (tokens[4].contains("/") && tokens[5].contains(":")) { offset = 1; }
            else if (tokens[5].contains("/") && tokens[6].contains(":")) { offset = 2; }
            fields = splitLimit(tokens[offset + 3], '/', 2);
            segments = splitLimit(tokens[offset + 4], ':', 2);

            // Overseas approvals are not recorded
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = "KR/C/KKD";
                // When the token after the amount is an installment word ("일시불" or "개월"), the
                // amount is one token earlier. Otherwise the amount is at offset + 2.
                setAmount((tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월"))
                        ? tokens[offset + 1] : tokens[offset + 2]);
                setDateTime(null, fields[0], fields[1], segments[0], segments[1]);
                collectTokens(tokens, offset + 5, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);

                // Cancellations set ready to 0 and skip parseStatus.
                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1;
                    valid = 0;
                } else {
                    cancelled = 0;
                    // Without an installment token, "일시불" is passed as the default status.
                    parseStatus((tokens[offset + 2].contains("일시불")
                            || tokens[offset + 2].contains("개월")) ? tokens[offset + 2] : "일시불");
                }
            }
            // finish is called even for the skipped overseas messages.
            finish(101100L);
        }
        if (!parsed && message.startsWith("[케이뱅크")) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 12);
            if (tokens[3].contains("/") && tokens[4].contains(":")) { offset = 1; }
            else if (tokens[4].contains("/") && tokens[5].contains(":")) { offset = 2; }
            segments = splitLimit(tokens[offset + 2], '/', 2);
            pieces = splitLimit(tokens[offset + 3], ':', 2);

            // Only "취소" or a trailing "승인" set ready. Anything else leaves it unchanged.
            if (tokens[0].contains("취소")) { cancelled = 1; valid = 1; }
            else if (tokens[0].endsWith("승인")) { cancelled = 0; valid = 1; }

            bankCode = "KR/C/KKD";
            setDateTime(null, segments[0], segments[1], pieces[0], pieces[1]);
            // The rest of the text from offset + 5 is joined, leaving out the "출금가능액" label.
            joinTokensExcluding(tokens, offset + 5, 5, "출금가능액");
            setAmount(tokens[offset + 4]);
            finish(101101L);
        }
    }

    public final void parseFrom15881500() {
        if (message.startsWith("(KDB)")) {
            tokens = splitLimit(body, '\n', 5);
            parts = isBlank(tokens[4]) ? splitLimit(tokens[3], ' ', 2) : splitLimit(tokens[4], ' ', 2);
            // When the line starts with the balance, the time is the second part.
            fields = parts[0].startsWith("잔액") ? splitLimit(parts[1], ':', 2) : splitLimit(parts[0], ':', 2);

            // The withdrawal branch does not set opType. It relies on resetState(true) having left
            // it at 0.
            if (tokens[1].startsWith("출금")) {
                bankCode = "KR/B/KDB";
                valid = 1;
                setDateTime(null, null, null, fields[0], fields[1]);
                setDescription(isBlank(tokens[4]) ? "" : tokens[3]);
                setAmount(tokens[2]);
                checkCashWithdrawal();
            } else if (tokens[1].startsWith("입금")) {
                bankCode = "KR/B/KDB";
                direction = 1;
                valid = 1;
                setDateTime(null, null, null, fields[0], fields[1]);
                setDescription(isBlank(tokens[4]) ? "" : tokens[3]);
                setAmount(tokens[2]);
                checkCashDeposit();
            }
            finish(109600L);
        }

        if (!parsed && message.startsWith("(KDB)")) {
            tokens = splitLimit(body, '\n', 6);
            fields = tokens[5].contains(":") ? splitLimit(tokens[5], ':', 2) : splitLimit(tokens[4], ':', 2);

            if (tokens[2].startsWith("출금")) {
                bankCode = "KR/B/KDB";
                valid = 1;
                setDateTime(null, null, null, fields[0], fields[1]);
                setDescription(tokens[5].equals("") ? "" : tokens[4]);
                setAmount(tokens[3]);
                checkCashWithdrawal();
            } else if (tokens[2].startsWith("입금")) {
                bankCode = "KR/B/KDB";
                direction = 1;
                valid = 1;
                setDateTime(null, null, null, fields[0], fields[1]);
                setDescription(tokens[5].equals("") ? "" : tokens[4]);
                setAmount(tokens[3]);
                checkCashDeposit();
            }
            finish(109601L);
        }

        if (!parsed && message.startsWith("(KDB)")) {
            // A space after "출금"/"입금" separates an amount written straight after the word.
            // Parentheses become spaces so bracketed text splits off.
            tokens = splitLimit(message.replace("출금", "출금 ").replace("입금", "입금 ")
                    .replace("잔액 ", "잔액").replace("(", " ").replace(")", " "), ' ', 10);

            if (tokens[2].startsWith("출금")) {
                bankCode = "KR/B/KDB";
                direction = 0;
                valid = 1;
                setDateTime(null, null, null, null, null);
                collectTokens(tokens, 4, 6, balanceMarkers, new String[]{":"}, usageMarkers, true);
                setAmount(tokens[3]);
                checkCashWithdrawal();
            } else if (tokens[2].startsWith("입금")) {
                bankCode = "KR/B/KDB";
                direction = 1;
                valid = 1;
                setDateTime(null, null, null, null, null);
                // Deposits pass no balance or usage labels and treat "잔액" as an available label.
                collectTokens(tokens, 4, 6, null, new String[]{"잔액", ":"}, null, true);
                setAmount(tokens[3]);
                checkCashDeposit();
            }
            finish(109602L);
        }
    }

    public final void parseFrom15661717() {
        if (message.startsWith("KDB산업은행")) {
            tokens = splitLimit(message.replace("계좌잔액 ", "계좌잔액"), ' ', 10);
            // The same detection as the KKD approval layout, with "계좌잔액" glued to its value.
            if (tokens[4].contains("/") && tokens[5].contains(":")) { offset = 1; }
            else if (tokens[5].contains("/") && tokens[6].contains(":")) { offset = 2; }
            fields = splitLimit(tokens[offset + 3], '/', 2);
            segments = splitLimit(tokens[offset + 4], ':', 2);

            // Overseas approvals are not recorded
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = "KR/C/KDD";
                setAmount((tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월"))
                        ? tokens[offset + 1] : tokens[offset + 2]);
                setDateTime(null, fields[0], fields[1], segments[0], segments[1]);
                collectTokens(tokens, offset + 5, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);

                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1;
                    valid = 0;
                } else {
                    cancelled = 0;
                    parseStatus((tokens[offset + 2].contains("일시불")
                            || tokens[offset + 2].contains("개월")) ? tokens[offset + 2] : "일시불");
                }
            }
            finish(101200L);
        }

        if (!parsed && message.startsWith("KDB산업은행")) {
            // Splits an amount and "승인" written together as "원.승인" into two tokens.
            tokens = splitLimit(message.replace("원.승인", "원 승인"), ' ', 9);
            // offset becomes 1 only when token 5 holds both "/" and ":". Otherwise it keeps its
            // earlier value.
            if (tokens[5].matches(".*/.*") && tokens[5].matches(".*:.*")) { offset = 1; }
            // Every "/", "." and ":" becomes a space. For example, "03/15.14:20" gives month 03,
            // day 15, hour 14, minute 20.
            items = splitLimit(tokens[offset + 4].replace("/", " ").replace(".", " ").replace(":", " "), ' ', 4);

            // bankCode and ready are set only when "승인" is present, but the date, description and
            // amount are still filled in.
            if (tokens[3].matches(".*승인.*") || tokens[4].matches(".*승인.*")) {
                bankCode = "KR/C/KDD";
                valid = 1;
            }
            setDateTime(null, items[0], items[1], items[2], items[3]);
            setDescription(tokens[offset + 5], tokens[offset + 6], tokens[offset + 7]);
            // The amount is tokens[3] when it ends with "원", otherwise tokens[2].
            setAmount(tokens[3].endsWith("원") ? tokens[3] : tokens[2]);
            finish(101201L);
        }

        if (!parsed && message.contains("KDB산업은행") && message.contains("취소")) {
            tokens = splitLimit(message, ' ', 10);
            // A date already at token 4 moves every lookup back one, so offset is -1.
            if (tokens[4].matches(".*/.*")) { offset = -1; }
            items = splitLimit(tokens[offset + 5], '/', 2);
            bankCode = "KR/C/KDD";
            valid = 0;
            cancelled = 1;

            // This layout carries only month and day. Hour and minute are passed as null.
            setDateTime(null, items[0], items[1], null, null);
            joinTokensExcluding(tokens, offset + 7, 3, "");
            setAmount(tokens[offset + 4]);
            finish(101202L);
        }
    }

    public final void parseFrom15663100() {
        if (message.startsWith("[KEB]") || message.startsWith("구KEB")) {
            tokens = splitLimit(body, '\n', 5);

            // A message with a balance has one extra line, so the date line and description move
            // down by one.
            if (message.matches(".*잔액.*")) {
                parts = splitLimit(tokens[3], ' ', 2);
                fields = splitLimit(parts[0], '/', 2);
                pieces = splitLimit(parts[1], ':', 2);
                setDescription(tokens[4]);
            } else {
                parts = splitLimit(tokens[2], ' ', 2);
                fields = splitLimit(parts[0], '/', 2);
                pieces = splitLimit(parts[1], ':', 2);
                setDescription(tokens[3]);
            }

            if (tokens[1].startsWith("출금")) {
                bankCode = "KR/B/FEB";
                valid = 1;
                setDateTime(null, fields[0], fields[1], pieces[0], pieces[1]);
                // The "출금:" label is removed so only the amount text remains.
                setAmount(tokens[1].replace("출금:", ""));
                checkCashWithdrawal();
            } else if (tokens[1].startsWith("입금")) {
                bankCode = "KR/B/FEB";
                direction = 1;
                valid = 1;
                setDateTime(null, fields[0], fields[1], pieces[0], pieces[1]);
                setAmount(tokens[1].replace("입금:", ""));
                checkCashDeposit();
            }
            finish(109700L);
        }
    }

    public final void parseFrom15993333() {
        if (message.startsWith("[카카오뱅크")) {
            tokens = splitLimit(message.replace("잔액 ", "잔액"), ' ', 11);
            if (tokens[3].contains("/") && tokens[4].contains(":")) { offset = 1; }
            else if (tokens[4].contains("/") && tokens[5].contains(":")) { offset = 2; }
            fields = splitLimit(tokens[offset + 2], '/', 2);
            segments = splitLimit(tokens[offset + 3], ':', 2);

            bankCode = "KR/B/KAB";
            setAmount(tokens[offset + 5]);
            setDateTime(null, fields[0], fields[1], segments[0], segments[1]);
            collectTokens(tokens, offset + 6, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);

            if (tokens[offset + 4].contains("입금")) { direction = 1; valid = 1; checkCashDeposit(); }
            else if (tokens[offset + 4].contains("출금")) { direction = 0; valid = 1; checkCashWithdrawal(); }
            finish(109000L);
        }
        if (!parsed && message.startsWith("[카카오뱅크")) {
            tokens = splitLimit(message.replace("잔액 ", "잔액"), ' ', 11);
            // This layout has the date one token earlier than the block above.
            if (tokens[2].contains("/") && tokens[3].contains(":")) { offset = 1; }
            else if (tokens[3].contains("/") && tokens[4].contains(":")) { offset = 2; }
            fields = splitLimit(tokens[offset + 1], '/', 2);
            segments = splitLimit(tokens[offset + 2], ':', 2);

            bankCode = "KR/B/KAB";
            setAmount(tokens[offset + 5]);
            setDateTime(null, fields[0], fields[1], segments[0], segments[1]);
            collectTokens(tokens, offset + 6, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);

            if (tokens[offset + 4].contains("입금")) { direction = 1; valid = 1; checkCashDeposit(); }
            else if (tokens[offset + 4].contains("출금")) { direction = 0; valid = 1; checkCashWithdrawal(); }
            // Strip the surrounding parentheses from the description
            if (memo.startsWith("(") && memo.endsWith(")") && memo.length() > 2) {
                memo = app.util.AppUtils.substringBeforeEnd(memo, 1, 1);
            }
            finish(109001L);
        }
        if (!parsed && message.startsWith("[카카오뱅크")) {
            // A space is added after "]" before "승인" or "카드", so the status word always lands in
            // tokens[1].
            tokens = splitLimit(message.replace("]승인", "] 승인").replace("]카드", "] 카드")
                    .replace("잔액 ", "잔액"), ' ', 11);
            if (tokens[4].contains("/") && tokens[5].contains(":")) { offset = 1; }
            else if (tokens[5].contains("/") && tokens[6].contains(":")) { offset = 2; }
            fields = splitLimit(tokens[offset + 3], '/', 2);
            segments = splitLimit(tokens[offset + 4], ':', 2);

            bankCode = "KR/C/KAD";
            setAmount(tokens[offset + 5]);
            setDateTime(null, fields[0], fields[1], segments[0], segments[1]);
            collectTokens(tokens, offset + 6, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);

            // "승인" counts as approved unless it also says "거절". "카드결제" counts unless it also says
            // "실패".
            if ((tokens[1].contains("승인") && !tokens[1].contains("거절"))
                    || (tokens[1].contains("카드결제") && !tokens[1].contains("실패"))) {
                cancelled = 0;
                valid = 1;
            } else if (tokens[1].contains("취소")) {
                cancelled = 1;
                valid = 0;
            }
            finish(109002L);
        }
    }

    // Moved with the members of BankSmsParser.10:
    /**
     * Parses bank, card and brokerage SMS texts into date, time, amount, description and
     * transaction direction.
     */
    // 0 = withdrawal, 1 = deposit
    // Installment months; 1 for a single payment, 0 or -1 for a cancellation
    // Shift of the date and time tokens when the message carries an extra leading token
    /**
     * Tries two message layouts in turn. The second runs only while parsed is still false after
     * the first.
     */
    public final void parseFrom15882588() {
        if (message.startsWith("\uc2b9\uc778")) {
            // tokens is assigned inside this expression. The replacements are applied to a copy
            // only, so tokens[1] keeps its original text for the marker check below. Turning the
            // marker and ')' into spaces lets the piece split on ' ' into three parts: date part,
            // time part and amount.
            subTokens = splitLimit((tokens = splitLimit(message, '/', 4))[1].replace("\uae30\uc5c5\ube44\uc528", " ").replace(")", " "), ' ', 3);
            if (tokens[1].contains("\uae30\uc5c5\ube44\uc528")) {
                bankCode = "KR/C/BKC";
                valid = 1;
            }
            setDateTime(null, tokens[0].replace("\uc2b9\uc778", "").trim(), subTokens[0], null, null);
            setDescription(tokens[2]);
            setAmount(subTokens[2]);
            finish(102000L);
        }
        // setPatternId runs even when tokens[6] lacks the suffix. In that case only the pattern id
        // changes.
        if (!parsed && message.contains("\uae30\uc5c5") && message.contains("\uccb4\ud06c\uad50\ud1b5") && message.contains("\ucd9c\uae08")) {
            if ((tokens = splitLimit(message, ' ', 8))[6].endsWith("\uc6d0")) {
                bankCode = "KR/C/BKD";
                valid = 1;
                setDateTime(null, null, null, null, null);
                setDescription(tokens[3]);
                setAmount(tokens[6]);
            }
            finish(102001L);
        }
    }

    public final void parseFrom15449000() {
        if (message.startsWith("[\ud0a4\uc6c0]")) {
            // A space is inserted after the bracketed header so it always becomes its own token,
            // even when the sender glued it to the next word. The date token is then tokens[offset
            // + 1].
            this.fields = splitLimit((tokens = splitLimit(message.replace("[\ud0a4\uc6c0]", "[\ud0a4\uc6c0] "), ' ', 7))[offset + 1], '/', 2);
            // Commas are dropped before splitting so a stray comma cannot end up in the minutes
            // field.
            String[] time = splitLimit(tokens[offset + 2].replace(",", ""), ':', 2);
            parts = time;
            bankCode = "KR/B/KWM";
            String[] fields = this.fields;
            setDateTime(null, fields[0], fields[1], time[0], time[1]);
            setAmount(tokens[5].replace(",", ""));
            setDescription(tokens[6]);
            if (tokens[4].startsWith("\ucd9c\uae08")) {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            } else if (tokens[4].startsWith("\uc785\uae08")) {
                direction = 1;
                valid = 1;
                checkCashDeposit();
            }
            finish(116800L);
        }
    }

    /**
     * Every block tries one layout and runs only while parsed is still false. Several blocks share
     * a prefix, so their order decides which layout wins.
     */
    public final void parseFrom0622395000() {
        if (message.startsWith("\uad11\uc8fc") || message.startsWith("\ubcf4\uc774\uc2a4")) {
            // This fixed sentence is removed before splitting. Otherwise its words would take
            // token slots and shift every index below.
            if ((this.tokens = splitLimit(message.replace("\ubcf4\uc774\uc2a4\ud53c\uc2f1\uc608\ubc29\uc744 \uc704\ud574 \uac70\ub798\ub0b4\uc5ed \ud655\uc778 \ubc14\ub78d\ub2c8\ub2e4.",
                    ""), ' ', 11))[2].contains("/") && this.tokens[3].contains(":")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 1], '/', 2);
            String[] time = splitLimit(this.tokens[this.offset + 2], ':', 2);
            this.timeParts = time;
            bankCode = "KR/B/GJB";
            String[] parts = this.parts;
            setDateTime(null, parts[0], parts[1], time[0], time[1]);
            // A capital letter O is mapped to the digit 0 so an amount written with it still
            // parses.
            setAmount(this.tokens[this.offset + 4].replace("O", "0"));
            // When the balance label sits at offset + 5, the value is read from offset + 7 without
            // a label. Otherwise the labelled read starts at offset + 5.
            if (this.tokens[this.offset + 5].startsWith("\uc794\uc561")) {
                joinTokensExcluding(this.tokens, this.offset + 7, 3, "");
            } else {
                joinTokensExcluding(this.tokens, this.offset + 5, 3, "\uc794\uc561");
            }
            if (this.tokens[this.offset + 3].equals("\ucd9c\uae08")) {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            } else if (this.tokens[this.offset + 3].equals("\uc785\uae08")) {
                direction = 1;
                valid = 1;
                checkCashDeposit();
            }
            finish(107300L);
        }
        if (!parsed && message.startsWith("\uad11\uc8fc\uce74\ub4dc")) {
            // Removing the space after a label glues it to its value, so label and number stay one
            // token and the indices below stay fixed. The two-space form of the cancellation
            // marker is replaced first. If the one-space replace ran first, it would leave one
            // space behind and split the marker off.
            if ((this.tokens = splitLimit(message.replace("\ube44\ub300\uba74\uac70\ub798", "")
                    .replace("\ucda9\uc804\uc794\uc561", "\uc794\uc561").replace("  \ucde8\uc18c", "\ucde8\uc18c")
                    .replace(" \ucde8\uc18c", "\ucde8\uc18c").replace("\ub204\uc801 ", "\ub204\uc801")
                    .replace("\uc794\uc561 ", "\uc794\uc561"), ' ', 12))[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 2;
            }
            this.fields = splitLimit(this.tokens[this.offset + 3], '/', 2);
            this.parts = splitLimit(this.tokens[this.offset + 4], ':', 2);
            if (!this.tokens[1].contains("\uccb4\ud06c") && !this.tokens[1].contains("\uae30\ud504\ud2b8")
                    && !this.tokens[this.offset + 5].contains("\uccb4\ud06c")) {
                bankCode = "KR/C/GJC";
                // The marker is stripped before parsing so the text reads as an installment count
                // rather than a cancellation. The cancellation is recorded just below instead.
                parseStatus(this.tokens[this.offset + 5].replace("\ucde8\uc18c", ""));
            } else {
                bankCode = "KR/C/GJD";
                valid = 1;
            }
            if (this.tokens[this.offset + 5].contains("\ucde8\uc18c")) {
                cancelled = 1;
                // This runs after parseInstallment, so a cancelled message ends with installments
                // 0 even if the parse set another value.
                valid = 0;
            }
            String[] fields = this.fields;
            String month = fields[0];
            String day = fields[1];
            String[] parts = this.parts;
            setDateTime(null, month, day, parts[0], parts[1]);
            String[] tokens = this.tokens;
            int offset = this.offset;
            // The count 5 - offset makes the span reach exactly the last of the 12 tokens. With
            // offset 0 it covers indices 7..11; with offset 2 it covers 9..11.
            collectTokens(tokens, offset + 7, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
            setAmount(this.tokens[this.offset + 6].replace("O", "0"));
            finish(107301L);
        }
        if (!parsed && message.startsWith("[\uad11\uc8fc\uce74\ub4dc")) {
            if ((this.tokens = splitLimit(padTimeSeparators(message).replace("\ube44\ub300\uba74\uac70\ub798", "")
                    .replace("  \ucde8\uc18c", "\ucde8\uc18c").replace(" \ucde8\uc18c", "\ucde8\uc18c")
                    .replace("\ub204\uc801 ", "\ub204\uc801").replace("(\ub204\uc801", "\ub204\uc801"), ' ', 10))[2]
                    .contains("/") && this.tokens[3].contains(":")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 1], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 2], ':', 2);
            // The bank code depends on the marker being absent from all three tokens. Any one hit
            // selects the other code.
            if (!this.tokens[0].contains("\uccb4\ud06c") && !this.tokens[this.offset + 3].contains("\uccb4\ud06c")
                    && !this.tokens[this.offset + 4].contains("\uccb4\ud06c")) {
                bankCode = "KR/C/GJC";
                // Whichever of the two tokens ends with the suffix is the amount; the other one
                // carries the installment text. The amount is picked the same way below.
                parseStatus((this.tokens[this.offset + 3].endsWith("\uc6d0") ? this.tokens[this.offset + 4] : this.tokens[this.offset + 3])
                        .replace("\ucde8\uc18c", ""));
            } else {
                bankCode = "KR/C/GJD";
                valid = 1;
            }
            if (this.tokens[this.offset + 3].contains("\ucde8\uc18c") || this.tokens[this.offset + 4].contains("\ucde8\uc18c")) {
                cancelled = 1;
                valid = 0;
            }
            String[] parts = this.parts;
            String month = parts[0];
            String day = parts[1];
            String[] timeParts = this.timeParts;
            setDateTime(null, month, day, timeParts[0], timeParts[1]);
            joinTokensExcluding(this.tokens, this.offset + 5, 4, "\ub204\uc801");
            setAmount((this.tokens[this.offset + 3].endsWith("\uc6d0") ? this.tokens[this.offset + 3] : this.tokens[this.offset + 4]).replace("O", "0"));
            finish(107302L);
        }
        // This block uses the same prefix and '.' split as the one at 206. The later block is
        // reached only when this one left parsed false.
        if (!parsed && message.startsWith("\uad11\uc8fc")) {
            this.parts = splitLimit((this.tokens = splitLimit(message, '.', 8))[5], '/', 2);
            this.timeParts = splitLimit(this.tokens[6], ':', 2);
            if (this.tokens[4].equals("\uc2b9\uc778")) {
                // matches with ".*" on both sides behaves as contains here.
                if (this.tokens[0].matches(".*\uccb4\ud06c.*")) {
                    bankCode = "KR/C/GJD";
                } else {
                    bankCode = "KR/C/GJC";
                }
                valid = 1;
                String[] parts = this.parts;
                String month = parts[0];
                String day = parts[1];
                String[] timeParts = this.timeParts;
                setDateTime(null, month, day, timeParts[0], timeParts[1]);
                setDescription(this.tokens[7]);
                setAmount(this.tokens[2].replace("O", "0"));
                parseStatus(this.tokens[3]);
            }
            finish(107303L);
        }
        if (!parsed && message.startsWith("\uad11\uc8fc\uce74\ub4dc")) {
            // The first '.'-token is split on '-'. Only a second part equal to the marker counts
            // as a match.
            if ((this.fields = splitLimit((this.tokens = splitLimit(message, '.', 5))[0], '-', 2))[1].equals("\uc2b9\uc778")) {
                bankCode = "KR/C/GJC";
                parseStatus(this.tokens[2]);
                setDateTime(null, null, null, null, null);
                setDescription(this.tokens[3]);
                setAmount(this.tokens[1].replace("O", "0"));
            }
            finish(107304L);
        }
        if (!parsed && message.startsWith("\uad11\uc8fc")) {
            this.parts = splitLimit((this.tokens = splitLimit(message, '.', 8))[5], '/', 2);
            this.timeParts = splitLimit(this.tokens[6], ':', 2);
            if (this.tokens[4].equals("\uc2b9\uc778")) {
                bankCode = "KR/C/GJC";
                parseStatus(this.tokens[2]);
                String[] parts = this.parts;
                String month = parts[0];
                String day = parts[1];
                String[] timeParts = this.timeParts;
                setDateTime(null, month, day, timeParts[0], timeParts[1]);
                setDescription(this.tokens[7]);
                setAmount(this.tokens[3].replace("O", "0"));
            }
            finish(107305L);
        }
        // This layout has no marker check, so any message with either prefix that reaches it is
        // read with fixed indices.
        if (!parsed && (message.startsWith("\uad11\uc8fc\uce74\ub4dc") || message.startsWith("\uad11\uc8fc("))) {
            this.parts = splitLimit((this.tokens = splitLimit(message, ' ', 8))[2], '/', 2);
            this.timeParts = splitLimit(this.tokens[3], ':', 2);
            bankCode = "KR/C/GJC";
            parseStatus(this.tokens[5]);
            String[] parts = this.parts;
            String month = parts[0];
            String day = parts[1];
            String[] timeParts = this.timeParts;
            setDateTime(null, month, day, timeParts[0], timeParts[1]);
            setDescription(this.tokens[6]);
            setAmount(this.tokens[4].replace("O", "0"));
            finish(107306L);
        }
        if (!parsed && message.startsWith("\uad11\uc8fc\uce74\ub4dc")) {
            if ((this.tokens = splitLimit(message, ' ', 9))[6].matches(".*/.*") && this.tokens[7].matches(".*:.*")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 5], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 6], ':', 2);
            if (this.tokens[this.offset + 4].equals("\uc2b9\uc778")) {
                if (!this.tokens[0].matches(".*\uccb4\ud06c.*") && !this.tokens[this.offset + 3].matches(".*\uccb4\ud06c.*")) {
                    bankCode = "KR/C/GJC";
                } else {
                    bankCode = "KR/C/GJD";
                }
                parseStatus(this.tokens[this.offset + 3]);
                String[] parts = this.parts;
                String month = parts[0];
                String day = parts[1];
                String[] timeParts = this.timeParts;
                setDateTime(null, month, day, timeParts[0], timeParts[1]);
                setDescription(this.tokens[this.offset + 7]);
                setAmount(this.tokens[this.offset + 2].replace("O", "0"));
            }
            finish(107307L);
        }
        if (!parsed && message.startsWith("\uad11\uc8fc")) {
            // After ']' is mapped to '[', both brackets split alike. The third piece holds the
            // direction marker, and the first holds the time.
            subTokens = splitLimit((this.tokens = splitLimit(message, ' ', 7))[2].replace("]", "["), '[', 3);
            this.parts = splitLimit(this.tokens[1], '/', 2);
            this.timeParts = splitLimit(subTokens[0], ':', 2);
            if (subTokens[2].equals("\ucd9c")) {
                bankCode = "KR/B/GJB";
                valid = 1;
                String[] parts = this.parts;
                String month = parts[0];
                String day = parts[1];
                String[] timeParts = this.timeParts;
                setDateTime(null, month, day, timeParts[0], timeParts[1]);
                String[] descriptions = new String[1];
                String[] tokens = this.tokens;
                // The description is token 5 unless that token is blank, in which case token 4 is
                // used.
                descriptions[0] = tokens[isBlank(tokens[5]) ? 4 : 5];
                setDescription(descriptions);
                // The marker character is stripped so only the number remains in the amount token.
                setAmount(this.tokens[3].replace("\uc794", "").replace("O", "0"));
                checkCashWithdrawal();
            } else if (subTokens[2].equals("\uc785")) {
                bankCode = "KR/B/GJB";
                direction = 1;
                valid = 1;
                String[] parts = this.parts;
                String month = parts[0];
                String day = parts[1];
                String[] timeParts = this.timeParts;
                setDateTime(null, month, day, timeParts[0], timeParts[1]);
                String[] descriptions = new String[1];
                String[] tokens = this.tokens;
                descriptions[0] = tokens[isBlank(tokens[5]) ? 4 : 5];
                setDescription(descriptions);
                setAmount(this.tokens[3].replace("\uc794", "").replace("O", "0"));
                checkCashDeposit();
            }
            finish(107308L);
        }
    }

    /** Sets the installment months from the text; a cancellation gives -1, a single payment 1. */
    public final void parseInstallment(String text) {
        // Brackets, parentheses, slashes, spaces and colons are removed, along with the unit and
        // marker words. For example, "(3)" becomes "3" and gives valid 3.
        String cleaned = text.replace("\uac1c\uc6d4", "").replace("\ud560\ubd80", "").replace("\uc2b9\uc778", "")
                .replace("(", "").replace(")", "").replace("[", "").replace("]", "").replace("/", "").replace(" ", "")
                .replace(":", "");
        // Cancellation is checked before any number is parsed, so it takes priority and gives -1.
        if (cleaned.matches(".*\ucde8\uc18c.*")) {
            valid = -1;
        } else {
            if (!cleaned.matches(".*\uc77c\uc2dc\ubd88.*") && !cleaned.matches(".*\uccb4\ud06c.*")) {
                // -1 means "no number". A text that parses as the literal -1 is therefore also
                // treated as a single payment. Empty or non-numeric text fails parseInt and also
                // falls through to 1. A text of "0" gives valid 0.
                int months = -1;
                try {
                    months = Integer.parseInt(cleaned);
                } catch (Exception e) {}
                if (months != -1) {
                    valid = months;
                    return;
                }
            }
            valid = 1;
        }
    }


    public final void parseFrom15440900() {
        if (message.startsWith("[\uad50\ubcf4\uc99d\uad8c")) {
            // The space after the label is removed so label and value form one token.
            if ((this.tokens = splitLimit(message.replace("\ucd9c\uae08\uac00\ub2a5\uae08\uc561 ", "\ucd9c\uae08\uac00\ub2a5\uae08\uc561"),
                    ' ', 10))[5].contains(":")) {
                this.offset = 1;
            }
            this.timeParts = splitLimit(this.tokens[this.offset + 4], ':', 2);
            bankCode = "KR/B/KBM";
            String month = this.tokens[this.offset + 2].replace("\uc6d4", "");
            String day = this.tokens[this.offset + 3].replace("\uc77c", "");
            String[] timeParts = this.timeParts;
            setDateTime(null, month, day, timeParts[0], timeParts[1]);
            setAmount(this.tokens[this.offset + 6]);
            if (this.tokens[this.offset + 5].equals("\ucd9c\uae08")) {
                setDescription("\uad50\ubcf4\uc99d\uad8c\ucd9c\uae08");
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            } else if (this.tokens[this.offset + 5].equals("\uc785\uae08")) {
                setDescription("\uad50\ubcf4\uc99d\uad8c\uc785\uae08");
                direction = 1;
                valid = 1;
                checkCashDeposit();
            }
            finish(115800L);
        }
        // Nothing is parsed unless neither of the first two tokens carries the marker. Otherwise
        // only the pattern id is set.
        if (!parsed && message.startsWith("\uad50\ubcf4\uc99d\uad8c")) {
            if ((this.tokens = splitLimit(message.replace("\uc794\uc561 ", "\uc794\uc561")
                    .replace("\ucd9c\uae08\uac00\ub2a5\uc561 ", "\uc794\uc561"), ' ', 10))[4].contains("/")
                    && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 2;
            }
            this.fields = splitLimit(this.tokens[this.offset + 3], '/', 2);
            this.parts = splitLimit(this.tokens[this.offset + 4], ':', 2);
            if (!this.tokens[0].contains("\ud574\uc678") && !this.tokens[1].contains("\ud574\uc678")) {
                bankCode = "KR/C/KSD";
                // If the token at offset + 2 has neither installment marker, it is the amount.
                // Otherwise that token is the installment text and the amount sits one token
                // earlier.
                setAmount(!this.tokens[this.offset + 2].contains("\uc77c\uc2dc\ubd88") && !this.tokens[this.offset + 2].contains("\uac1c\uc6d4")
                        ? this.tokens[this.offset + 2] : this.tokens[this.offset + 1]);
                String[] fields = this.fields;
                String month = fields[0];
                String day = fields[1];
                String[] parts = this.parts;
                setDateTime(null, month, day, parts[0], parts[1]);
                String[] tokens = this.tokens;
                int offset = this.offset;
                // The count 5 - offset covers up to index 9, the last of the 10 tokens. With
                // offset 1 this is 6..9.
                collectTokens(tokens, offset + 5, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
                if (!this.tokens[0].contains("\ucde8\uc18c") && !this.tokens[1].contains("\ucde8\uc18c")) {
                    cancelled = 0;
                    // With no marker present, the same literal that parseInstallment treats as a
                    // single payment is passed in, giving installments 1.
                    parseStatus(!this.tokens[this.offset + 2].contains("\uc77c\uc2dc\ubd88")
                            && !this.tokens[this.offset + 2].contains("\uac1c\uc6d4") ? "\uc77c\uc2dc\ubd88" : this.tokens[this.offset + 2]);
                } else {
                    cancelled = 1;
                    valid = 0;
                }
            }
            finish(115801L);
        }
        if (!parsed && message.startsWith("[\uad50\ubcf4\uc99d\uad8c")) {
            if ((this.tokens = splitLimit(message.replace("\ucd9c\uae08\uac00\ub2a5\uc561 ", "\ucd9c\uae08\uac00\ub2a5\uc561"), ' ', 10))[3]
                    .contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 2], '/', 2);
            String[] time = splitLimit(this.tokens[this.offset + 3], ':', 2);
            this.timeParts = time;
            bankCode = "KR/B/KBM";
            String[] parts = this.parts;
            setDateTime(null, parts[0], parts[1], time[0], time[1]);
            joinTokensExcluding(this.tokens, this.offset + 5, 4, "\ucd9c\uae08\uac00\ub2a5\uc561");
            setAmount(this.tokens[this.offset + 4]);
            // direction is set only for messages carrying this marker. Other messages keep
            // whatever direction already held.
            if (this.tokens[0].contains("\uce74\ub4dc\uc2b9\uc778")) {
                direction = 0;
                valid = 1;
            }
            finish(115802L);
        }
    }

    public final void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public final void parseFrom15888585() {
        if (message.startsWith("\uacbd\ub0a8")) {
            // The backslash becomes a space, and the direction words are padded on both sides so
            // they always form token 4. '/' is mapped to '.' so either date separator splits the
            // same way. tokens[11] is read below, so the split must yield 12 entries.
            this.parts = splitLimit((this.tokens = splitLimit(message.replace("\\", " ").replace(" \ucd9c\uae08", " \ucd9c\uae08 ")
                    .replace(" \uc785\uae08", " \uc785\uae08 ").replace("\uc794\uc561 ", "\uc794\uc561"), ' ', 12))[1]
                    .replace("/", "."), '.', 2);
            this.timeParts = splitLimit(this.tokens[2], ':', 2);
            String amountText;
            // The amount is the last token before the balance; the tokens between it and index 5 form the description
            if (!this.tokens[11].startsWith("\uc794\uc561") && (this.tokens[10].startsWith("\uc794\uc561") || isBlank(this.tokens[10]))) {
                if (!this.tokens[10].startsWith("\uc794\uc561") && (this.tokens[9].startsWith("\uc794\uc561") || isBlank(this.tokens[9]))) {
                    if (!this.tokens[9].startsWith("\uc794\uc561") && (this.tokens[8].startsWith("\uc794\uc561") || isBlank(this.tokens[8]))) {
                        if (!this.tokens[8].startsWith("\uc794\uc561")
                                && (this.tokens[7].startsWith("\uc794\uc561") || isBlank(this.tokens[7]))) {
                            if (!this.tokens[7].startsWith("\uc794\uc561")
                                    && (this.tokens[6].startsWith("\uc794\uc561") || isBlank(this.tokens[6]))) {
                                // No amount token was found. The description is empty and the
                                // amount is parsed from "-1".
                                setDescription("");
                                amount = parseWon("-1");
                            } else {
                                setDescription(this.tokens[5]);
                                amountText = this.tokens[6];
                                setAmount(amountText);
                            }
                        } else {
                            String[] descriptions = new String[2];
                            String[] tokens = this.tokens;
                            descriptions[0] = tokens[5];
                            descriptions[1] = tokens[6];
                            setDescription(descriptions);
                            amountText = this.tokens[7];
                            setAmount(amountText);
                        }
                    } else {
                        String[] descriptions = new String[3];
                        String[] tokens = this.tokens;
                        descriptions[0] = tokens[5];
                        descriptions[1] = tokens[6];
                        descriptions[2] = tokens[7];
                        setDescription(descriptions);
                        amountText = this.tokens[8];
                        setAmount(amountText);
                    }
                } else {
                    String[] descriptions = new String[4];
                    String[] tokens = this.tokens;
                    descriptions[0] = tokens[5];
                    descriptions[1] = tokens[6];
                    descriptions[2] = tokens[7];
                    descriptions[3] = tokens[8];
                    setDescription(descriptions);
                    amountText = this.tokens[9];
                    setAmount(amountText);
                }
            } else {
                String[] descriptions = new String[5];
                String[] tokens = this.tokens;
                descriptions[0] = tokens[5];
                descriptions[1] = tokens[6];
                descriptions[2] = tokens[7];
                descriptions[3] = tokens[8];
                descriptions[4] = tokens[9];
                setDescription(descriptions);
                amountText = this.tokens[10];
                setAmount(amountText);
            }
            if (this.tokens[4].equals("\ucd9c\uae08")) {
                bankCode = "KR/B/KNB";
                valid = 1;
                String[] parts = this.parts;
                String month = parts[0];
                String day = parts[1];
                String[] timeParts = this.timeParts;
                setDateTime(null, month, day, timeParts[0], timeParts[1]);
                checkCashWithdrawal();
            } else if (this.tokens[4].equals("\uc785\uae08")) {
                bankCode = "KR/B/KNB";
                direction = 1;
                valid = 1;
                String[] parts = this.parts;
                String month = parts[0];
                String day = parts[1];
                String[] timeParts = this.timeParts;
                setDateTime(null, month, day, timeParts[0], timeParts[1]);
                checkCashDeposit();
            }
            finish(110200L);
        }
        if (!parsed && message.startsWith("BNK")) {
            // The date token is checked at index 3 to detect one extra leading token.
            if ((this.tokens = splitLimit(message.replace("\uc794\uc561 ", "\uc794\uc561"), ' ', 16))[3].contains(".")
                    && this.tokens[4].contains(":")) {
                this.offset = 1;
            }
            this.fields = splitLimit(this.tokens[this.offset + 2], '.', 2);
            String[] time = splitLimit(this.tokens[this.offset + 3], ':', 2);
            this.parts = time;
            bankCode = "KR/B/KNB";
            valid = 1;
            String[] fields = this.fields;
            setDateTime(null, fields[0], fields[1], time[0], time[1]);
            setAmount(this.tokens[this.offset + 4]);
            // The position of the label that marks the description decides where the labelled
            // values start. Each count reaches index 15, the last of 16 tokens. For example,
            // offset 0 with a start of 9 gives 7 tokens, 9..15.
            if (this.tokens[this.offset + 8].equals("\ub0b4\uc6a9")) {
                String[] tokens = this.tokens;
                int offset = this.offset;
                collectTokens(tokens, offset + 9, 7 - offset, balanceMarkers, availableMarkers, usageMarkers, true);
            } else if (this.tokens[this.offset + 9].equals("\ub0b4\uc6a9")) {
                String[] tokens = this.tokens;
                int offset = this.offset;
                collectTokens(tokens, offset + 10, 6 - offset, balanceMarkers, availableMarkers, usageMarkers, true);
            } else if (this.tokens[this.offset + 10].equals("\ub0b4\uc6a9")) {
                String[] tokens = this.tokens;
                int offset = this.offset;
                collectTokens(tokens, offset + 11, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, true);
            } else {
                // When no label is found, a fixed description is used.
                setDescription("\uacbd\ub0a8\uc740\ud589");
            }
            if (this.tokens[this.offset + 5].equals("\ucd9c\uae08")) {
                direction = 0;
                checkCashWithdrawal();
            } else if (this.tokens[this.offset + 5].equals("\uc785\uae08")) {
                direction = 1;
                checkCashDeposit();
            }
            finish(110202L);
        }
        // This layout is accepted only from this sender number together with the prefix.
        if (!parsed && sender.equals("15888585") && message.startsWith("\uad6c\ubd84")) {
            // Larger shifts are tested first, so a date and time pair further right wins when more
            // than one pattern fits.
            if ((this.tokens = splitLimit(message.replace("\uc794\uc561 ", "\uc794\uc561"), ' ', 16))[10].contains(".")
                    && this.tokens[11].contains(":")) {
                this.offset = 3;
            } else if (this.tokens[9].contains(".") && this.tokens[10].contains(":")) {
                this.offset = 2;
            } else if (this.tokens[8].contains(".") && this.tokens[9].contains(":")) {
                this.offset = 1;
            }
            this.fields = splitLimit(this.tokens[this.offset + 7], '.', 2);
            String[] time = splitLimit(this.tokens[this.offset + 8], ':', 2);
            this.parts = time;
            bankCode = "KR/B/KNB";
            valid = 1;
            String[] fields = this.fields;
            setDateTime(null, fields[0], fields[1], time[0], time[1]);
            if (this.tokens[this.offset + 3].equals("\ub0b4\uc6a9")) {
                String[] descriptions = new String[2];
                String[] tokens = this.tokens;
                int offset = this.offset;
                descriptions[0] = tokens[offset + 4];
                descriptions[1] = tokens[offset + 5];
                setDescription(descriptions);
            } else if (this.tokens[this.offset + 4].equals("\ub0b4\uc6a9")) {
                setDescription(this.tokens[this.offset + 5]);
            } else {
                setDescription("\uacbd\ub0a8\uc740\ud589");
            }
            // Amount and direction use fixed indices 3 and 1, unaffected by offset. Only the date,
            // time and description move.
            setAmount(this.tokens[3]);
            if (this.tokens[1].equals("\ucd9c\uae08")) {
                direction = 0;
                checkCashWithdrawal();
            } else if (this.tokens[1].equals("\uc785\uae08")) {
                direction = 1;
                checkCashDeposit();
            }
            finish(110201L);
        }
    }

    // Moved with the members of BankSmsParser.11:
    // Holds the fields read from a card or bank SMS and the rules that fill them.
    /**
     * 1 for a cancellation and 0 for an approval.
     */
    /**
     * Installment months. 1 means a lump sum, and 0 means cancelled or unreadable in parseValid.
     */
    public final void checkCashDeposit() {
        // memo must be non-null here, since equals is called on it. An empty memo gets the default
        // description.
        if (memo.equals("") == true) {
            setDescription("현금 입금");
        }
        if ((AppUtils.isCashPayment(memo) != false)) {
            ready = true;
        }
    }

    public final void checkCashWithdrawal() {
        // memo must be non-null here. An empty memo gets the default description, and a card memo
        // also sets enabled.
        if (memo.equals("") == true) {
            setDescription("현금 출금");
        }
        if ((AppUtils.isCashPayment(memo) != false)) {
            ready = true;
        }
        if ((AppUtils.isCreditCard(memo) != false)) {
            enabled = true;
        }
    }

    public final void setAmount(String amountText) {
        amount = parseWon(amountText);
    }

    public final void setValid(int v) {
        valid = v;
    }

    // Reads the installment months from a status token: a lump sum counts as 1,
    // a cancellation or an unreadable token as 0.
    public final void parseStatus(String message) {
        // The decorations are stripped first, so "(3개월)" becomes "3" and "일시불 승인" becomes "일시불". A
        // bare "승인" becomes empty and falls through to 0.
        message = message.replace("개월", "");
        message = message.replace("할부", "");
        message = message.replace("승인", "");
        message = message.replace("(", "");
        message = message.replace(")", "");
        message = message.replace("[", "");
        message = message.replace("]", "");
        message = message.replace("/", "");
        message = message.replace(" ", "");
        int n;
        if ((message.matches(".*일시불.*") != false)) {
            n = 1;
        } else if ((message.equals("취소") != false)) {
            valid = 0;
            return;
        } else {
            // -1 marks a failed parse, so an unparsable token or a literal "-1" both end as 0.
            n = -1;
            try {
                n = Integer.parseInt(message);
            } catch (Exception ignored) {
            }
            if ((n == -1)) {
                valid = 0;
                return;
            }
        }
        valid = n;
    }

    public final void parseFrom15881000() {
        // String.matches must match the whole string and . does not cross line breaks, so this
        // holds only when 맥스카드 sits on a line with no break around it.
        if ((message.matches(".*맥스카드.*") != false)) {
            tokens = splitLimit(body, '\n', 5);
            parts = splitLimit(tokens[0], ' ', 2);
            dateParts = splitLimit(parts[0], '/', 2);
            timeParts = splitLimit(parts[1], ':', 2);
            amountParts = splitLimit(tokens[2], ' ', 2);
            if ((tokens[1].endsWith("사용") != false)) {
                bankCode = "KR/C/MSC";
                valid = 1;
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                setDescription(tokens[2]);
                setAmount(tokens[3]);
            } else if ((amountParts[0].equals("사용") != false)) {
                bankCode = "KR/C/MSC";
                valid = 1;
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                setDescription(tokens[3]);
                setAmount(amountParts[1]);
            }
            finish(104000L);
        }
    }

    public final void parseFrom15888100() {
        if ((sender.equals("15888100") == true || sender.equals("15998800") == true || sender.startsWith("010") != false) && (message.contains("일시불") == true || message.contains("개월") != false)) {
            // Dropping the comma after 일시불 or 개월 lets the installment tests below find the token
            // regardless of punctuation.
            String text = message.replace("일시불,", "일시불");
            text = text.replace("개월,", "개월");
            // Joining "P 사용" keeps a point payment as one token, so the amount test on "P사용" still
            // sees the same positions as a won amount.
            text = text.replace("P 사용", "P사용");
            text = text.replace("[대체발송]", "");
            tokens = splitLimit(text, ' ', 18);
            // Locate the amount token; the fields after it follow from there.
            if ((tokens[2].endsWith("원") != false || tokens[2].contains("P사용") != false) && (tokens[3].contains("승인") != false || tokens[3].contains("취소") != false)) {
                offset = 1;
            } else if ((tokens[3].endsWith("원") != false || tokens[3].contains("P사용") != false) && (tokens[4].contains("승인") != false || tokens[4].contains("취소") != false)) {
                offset = 2;
            } else if ((tokens[4].endsWith("원") != false || tokens[4].contains("P사용") != false) && (tokens[5].contains("승인") != false || tokens[5].contains("취소") != false)) {
                offset = 3;
            } else if ((tokens[5].endsWith("원") != false || tokens[5].contains("P사용") != false) && (tokens[6].contains("승인") != false || tokens[6].contains("취소") != false)) {
                offset = 4;
            } else if ((tokens[6].endsWith("원") != false || tokens[6].contains("P사용") != false) && (tokens[7].contains("승인") != false || tokens[7].contains("취소") != false)) {
                offset = 5;
            }
            // The first match wins, so positions 6 to 8 after offset are tried before the earlier
            // position at offset+4, which gives day = -1.
            if ((tokens[offset + 6].contains("일시불") != false || tokens[offset + 6].contains("개월") != false)) {
                day = 1;
            } else if ((tokens[offset + 7].contains("일시불") != false || tokens[offset + 7].contains("개월") != false)) {
                day = 2;
            } else if ((tokens[offset + 8].contains("일시불") != false || tokens[offset + 8].contains("개월") != false)) {
                day = 3;
            } else if ((tokens[offset + 4].contains("일시불") != false || tokens[offset + 4].contains("개월") != false)) {
                day = -1;
            }
            // day shifts the installment token to day+offset+5, with the card kind just before it
            // and date and time just after. With offset 1 and day 1, the amount is tokens[2], the
            // status tokens[3], the card kind tokens[6], the installment tokens[7], the date
            // tokens[8] and the time tokens[9].
            dateParts = splitLimit(tokens[day + offset + 6], '/', 2);
            timeParts = splitLimit(tokens[day + offset + 7], ':', 2);
            String str = "KR/C/LDC";
            // The card-kind token picks the code, with 법인 checked before 체크.
            if ((tokens[day + offset + 4].contains("법인") != false)) {
                str = "KR/C/LDL";
            } else if ((tokens[day + offset + 4].contains("체크") != false)) {
                str = "KR/C/LDD";
            }
            setBankCode(str);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(replaceIn(tokens[offset + 1], null, "원"));
            joinTokensExcluding(tokens, 0, offset + 1, "");
            if ((tokens[offset + 2].contains("취소") != false)) {
                cancelled = 1;
                setValid(0);
            } else if ((tokens[offset + 2].contains("승인") != false)) {
                cancelled = 0;
                parseStatus(tokens[day + offset + 5]);
            }
            finish(100900L);
        }
        // Every block below runs only while parsed is still false. The last block accepts any
        // message starting with 롯데 or [롯데, so the narrower checks must stay above it.
        if ((parsed == false && (message.startsWith("롯데") == true || message.startsWith("[대체발송]롯데") != false))) {
            // Joining each label with its value keeps the label and number in one token, so the
            // date and time indexes don't shift.
            String text = message.replace("잔액 ", "잔액");
            text = text.replace("누적 ", "누적");
            text = text.replace("[대체발송]", "");
            tokens = splitLimit(text, ' ', 12);
            if ((tokens[6].contains("/") == true && tokens[7].contains(":") != false)) {
                offset = 1;
            } else if ((tokens[7].contains("/") == true && tokens[8].contains(":") != false)) {
                offset = 2;
            } else if ((tokens[4].contains("/") == true && tokens[5].contains(":") != false)) {
                offset = -1;
            }
            dateParts = splitLimit(tokens[offset + 5], '/', 2);
            timeParts = splitLimit(tokens[offset + 6], ':', 2);
            // An overseas message gets no code, amount or date here; only the valid adjustment and
            // finish run.
            if ((tokens[0].contains("해외") == false && tokens[1].contains("해외") == false)) {
                String str = "KR/C/LDC";
                if ((tokens[0].contains("법인") != false)) {
                    str = "KR/C/LDL";
                } else if ((tokens[0].contains("체크") == true || tokens[1].contains("체크") == true || tokens[offset + 4].contains("체크") != false)) {
                    str = "KR/C/LDD";
                }
                setBankCode(str);
                str = " ";
                // The amount sits one token before an installment token, or at offset+4 when that
                // token is not an installment.
                if (((tokens[offset + 4].contains("일시불") == false && tokens[offset + 4].contains("개월") == false)))
                    str += tokens[offset + 4];
                else
                    str += tokens[offset + 3];
                str = replaceIn(str, " ", "원");
                setAmount(str);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // The start index plus 5 - offset is always 12, the split limit, so the range
                // reaches the last token whatever offset was chosen.
                collectTokens(tokens, offset + 7, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
                if ((tokens[0].contains("취소") != false || tokens[1].contains("취소") != false)) {
                    cancelled = 1;
                    setValid(0);
                } else {
                    cancelled = 0;
                    str = "일시불";
                    if (((tokens[offset + 4].contains("일시불") != false || tokens[offset + 4].contains("개월") != false))) {
                        str = tokens[offset + 4];
                    }
                    parseStatus(str);
                }
            }
            // Values above 60 are reduced by 60, so 63 becomes 3; 60 itself is kept.
            if ((valid > 60)) {
                valid -= 60;
            }
            finish(100901L);
        }
        if ((parsed == false && (message.startsWith("[롯데") == true && message.contains("이용") != false))) {
            String text = message.replace("[대체발송]", "");
            text = text.replace("잔액 ", "잔액");
            tokens = splitLimit(text, ' ', 15);
            // In this layout the date uses '.', the amount is always tokens[1] and the status is
            // at offset+3.
            if ((tokens[5].contains(".") == true && tokens[6].contains(":") != false)) {
                offset = 1;
            } else if ((tokens[6].contains(".") == true && tokens[7].contains(":") != false)) {
                offset = 2;
            } else if ((tokens[7].contains(".") == true && tokens[8].contains(":") != false)) {
                offset = 3;
            }
            dateParts = splitLimit(tokens[offset + 4], '.', 2);
            timeParts = splitLimit(tokens[offset + 5], ':', 2);
            setBankCode("KR/C/LDD");
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[1]);
            joinTokensExcluding(tokens, 2, offset + 1, "");
            if ((tokens[offset + 3].contains("이용") != false)) {
                cancelled = 0;
                setValid(1);
            } else if ((tokens[offset + 3].contains("취소") != false)) {
                cancelled = 1;
                setValid(0);
            }
            finish(100902L);
        }
        if ((parsed == false && (message.startsWith("롯데") == true && message.contains("취소완료") != false))) {
            tokens = splitLimit(message, ' ', 10);
            if ((tokens[5].contains("/") != false)) {
                offset = 1;
            }
            parts = splitLimit(tokens[offset + 4], '/', 2);
            setBankCode("KR/C/LDC");
            setDateTime(null, null, null, null, null);
            setAmount(tokens[offset + 3]);
            if ((tokens[1].contains("취소완료") != false)) {
                cancelled = 1;
                setValid(0);
            }
            // offset+5 plus 5 - offset is always 10, the split limit of this block.
            joinTokensExcluding(tokens, offset + 5, 5 - offset, "누적");
            finish(100903L);
        }
        if ((parsed == false && ((sender.equals("15888100") == true || sender.equals("15998800") == true || sender.startsWith("010") != false) && (message.contains("*") && message.contains("/") && (message.contains("승인") == true || message.contains("취소") != false))))) {
            // Splitting "원(" keeps the amount token ending in 원. All autopay spellings become 납부,
            // so the exclusion label 납부 matches them.
            String text = message.replace("원(", "원 (");
            text = text.replace("_", " ");
            text = text.replace("자동이체", "납부");
            text = text.replace("(자동납부)", " 납부");
            text = text.replace("자동납부", "납부");
            text = text.replace("(납부)", " 납부");
            text = text.replace("[대체발송]", "");
            tokens = splitLimit(text, ' ', 11);
            // For an approval the 승인 token comes two places after the amount. For a cancellation
            // the 취소 token comes directly after it.
            if ((tokens[2].endsWith("원") != false && tokens[4].contains("승인") != false)) {
                offset = 1;
            } else if ((tokens[3].endsWith("원") != false && tokens[5].contains("승인") != false)) {
                offset = 2;
            } else if ((tokens[4].endsWith("원") != false && tokens[6].contains("승인") != false)) {
                offset = 3;
            } else if ((tokens[5].endsWith("원") != false && tokens[7].contains("승인") != false)) {
                offset = 4;
            } else if ((tokens[2].endsWith("원") != false && tokens[3].contains("취소") != false)) {
                offset = 1;
            } else if ((tokens[3].endsWith("원") != false && tokens[4].contains("취소") != false)) {
                offset = 2;
            }
            setBankCode("KR/C/LDC");
            setDateTime(null, null, null, null, null);
            if ((tokens[offset + 3].contains("승인") != false)) {
                setAmount(tokens[offset + 1]);
                cancelled = 0;
                setValid(1);
                joinTokensExcluding(tokens, 0, offset + 1, "납부");
            } else if ((tokens[offset + 2].contains("취소") != false)) {
                setAmount(tokens[offset + 1]);
                cancelled = 1;
                setValid(1);
                joinTokensExcluding(tokens, 0, offset + 1, "납부");
            }
            finish(100904L);
        }
        if ((parsed == false && (message.startsWith("롯데") == true && (message.contains("해외") == false && message.contains("결제예정") == false)))) {
            String text = message.replace("원(", "원 (");
            tokens = splitLimit(text, ' ', 11);
            if ((tokens[6].contains("/") != false)) {
                offset = 1;
            }
            parts = splitLimit(tokens[offset + 5], '/', 2);
            setBankCode("KR/C/LDC");
            setDateTime(null, null, null, null, null);
            if ((tokens[offset + 3].endsWith("원") != false)) {
                setAmount(tokens[offset + 3]);
                if ((tokens[1].contains("취소") != false)) {
                    cancelled = 1;
                    setValid(0);
                } else {
                    cancelled = 0;
                    setValid(1);
                }
                // offset+6 plus 5 - offset is always 11, the split limit of this block.
                joinTokensExcluding(tokens, offset + 6, 5 - offset, "누적");
            }
            finish(100905L);
        }
        if ((parsed == false && (message.startsWith("롯데") == true || message.startsWith("[롯데") == true) && (message.contains("후불교통") == true || message.contains("교통카드") == true || message.contains("하이패스") == true) && message.contains("승인") != false)) {
            tokens = splitLimit(message, ' ', 12);
            setBankCode("KR/C/LDC");
            setDateTime(null, null, null, null, null);
            // The position of 승인 decides how many description tokens precede the amount.
            if ((tokens[6].equals("승인") != false)) {
                setAmount(tokens[5]);
                cancelled = 0;
                setValid(1);
                setDescription(tokens[2], tokens[3], tokens[4]);
            } else if ((tokens[7].equals("승인") != false)) {
                setAmount(tokens[6]);
                cancelled = 0;
                setValid(1);
                setDescription(tokens[2], tokens[3], tokens[4], tokens[5]);
            } else if ((tokens[8].equals("승인") != false)) {
                setAmount(tokens[5]);
                cancelled = 0;
                setValid(1);
                setDescription(tokens[2], tokens[3], tokens[4]);
            } else if ((tokens[9].equals("승인") != false)) {
                setAmount(tokens[6]);
                cancelled = 0;
                setValid(1);
                setDescription(tokens[2], tokens[3], tokens[4], tokens[5]);
            } else if ((tokens[11].equals("승인") != false)) {
                // The combined transit and highway layout adds both charges, so tokens[6] and
                // tokens[9] are summed. Any other layout with 승인 at tokens[11] sets no amount.
                if ((tokens[4].equals("교통카드") != false && tokens[7].equals("하이패스") != false)) {
                    double balanceMarkers = parseWon(tokens[6]);
                    amount = parseWon(tokens[9]) + balanceMarkers;
                    cancelled = 0;
                    setValid(1);
                    setDescription(tokens[4], tokens[7]);
                }
            }
            finish(100906L);
        }
        if ((parsed == false && (message.startsWith("롯데카드") == true || message.startsWith("롯데법인카드") != false))) {
            tokens = splitLimit(message, ' ', 8);
            if ((tokens[3].endsWith("원") != false)) {
                // In this block parts holds month and day and dateParts holds hour and minute.
                parts = splitLimit(tokens[5], '/', 2);
                dateParts = splitLimit(tokens[6], ':', 2);
                String str = "KR/C/LDC";
                if (((message.startsWith("롯데카드") == false))) {
                    str = "KR/C/LDL";
                }
                setBankCode(str);
                // A cancellation goes through parseValid, which yields 0 for "취소". Any other
                // status goes to parseStatus.
                if ((tokens[4].matches(".*취소.*") != false)) {
                    cancelled = 1;
                    parseStatus(tokens[4]);
                } else if ((tokens[4].matches(".*할부.*") == true || tokens[4].matches(".*일시불.*") == true || tokens[4].matches(".*승인.*") != false)) {
                    parseStatus(tokens[4]);
                }
                setDateTime(null, parts[0], parts[1], dateParts[0], dateParts[1]);
                setDescription(tokens[7]);
                setAmount(tokens[3]);
            } else if ((tokens[2].endsWith("원") != false)) {
                parts = splitLimit(tokens[4], '/', 2);
                dateParts = splitLimit(tokens[5], ':', 2);
                String str = "KR/C/LDC";
                if (((message.startsWith("롯데카드") == false))) {
                    str = "KR/C/LDL";
                }
                setBankCode(str);
                if ((tokens[3].matches(".*취소.*") != false)) {
                    cancelled = 1;
                    parseStatus(tokens[3]);
                } else if ((tokens[3].matches(".*할부.*") == true || tokens[3].matches(".*일시불.*") == true || tokens[3].matches(".*승인.*") != false)) {
                    parseStatus(tokens[3]);
                }
                setDateTime(null, parts[0], parts[1], dateParts[0], dateParts[1]);
                setDescription(tokens[6]);
                setAmount(tokens[2]);
            }
            finish(100907L);
        }
        if ((parsed == false && (message.startsWith("롯데") == true || message.startsWith("[롯데") != false))) {
            String text = message.replace("원(-", " 원(-");
            // Merging this phrase into one token lets it select KR/C/LDD below.
            text = text.replace("잔액부족 전액신용", "잔액부족전액신용");
            text = text.replace("롯데이용안내", "롯데 이용안내");
            // The bracketed prefix is rewritten so tokens[1] becomes 이용안내, which moves the amount
            // to index 3.
            text = text.replace("[롯데카드]", "롯데 이용안내 ");
            text = text.replace("확인 요망", "확인요망");
            text = text.replace("본인사용여부 확인요망", "");
            // A count token is replaced by a dummy time, so a time token still sits at 5+offset
            // for the split below.
            text = text.replace(" 1건 ", " 00:00 ");
            // A standalone 님 token is removed so it doesn't push the later fields one place right.
            text = text.replace(" 님 ", " ");
            tokens = splitLimit(text, ' ', 12);
            if ((tokens[5].contains("/") == true && tokens[6].contains(":") != false)) {
                offset = 1;
            }
            parts = splitLimit(tokens[4 + offset], '/', 2);
            dateParts = splitLimit(tokens[5 + offset], ':', 2);
            if ((tokens[3 + offset].contains("취소") != false)) {
                cancelled = 1;
                parseStatus(tokens[3 + offset]);
            } else {
                parseStatus(tokens[3 + offset]);
            }
            setDateTime(null, parts[0], parts[1], dateParts[0], dateParts[1]);
            int amountIndex = 2;
            if (((tokens[1].equals("이용안내") == true))) {
                amountIndex = 3;
            }
            setAmount(tokens[amountIndex + offset]);
            // A three-character token here replaces the parsed amount with -1.0.
            if ((tokens[1 + offset].length() == 3)) {
                amount = -1.0;
            }
            if (((tokens[3 + offset].equals("잔액부족전액신용") == true || tokens[3 + offset].contains("체크") != false))) {
                setBankCode("KR/C/LDD");
            } else {
                setBankCode("KR/C/LDC");
            }
            joinTokensExcluding(tokens, 6 + offset, 5, "누적");
            finish(100908L);
        }
    }

    // Moved with the members of BankSmsParser.12:
    // Parsers for several Korean bank and card message formats, plus helpers for setting dates,
    // currency and descriptions.
  public final void parseFrom15883400() {
    if (message.startsWith("[메리츠CMA]")) {
      // Splitting "님" from the digits after it keeps the name out of the date token. Spacing out
      // 입금/출금 makes the direction its own token at tokens[4], with the amount at tokens[5].
      tokens = splitLimit(
          message.replace("님0", " 0").replace("님1", " 1").replace("입금", " 입금 ").replace("출금", " 출금 "),
          ' ', 8);

      dateParts = splitLimit(tokens[1], '/', 2);
      timeParts = splitLimit(tokens[2], ':', 2);
      bankCode = "KR/B/MZM";
      setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
      setAmount(tokens[5].replace("￦", ""));
      if (tokens[4].equals("출금")) {
        direction = 0;
        setDescription("메리츠CMA출금");
        valid = 1;
      } else if (tokens[4].equals("입금")) {
        direction = 1;
        setDescription("메리츠CMA입금");
        valid = 1;
      }
      finish(116300);
    }

    // This runs only when parsed is still false after the CMA branch.
    if (!parsed && message.startsWith("[메리츠")) {
      // Joining "잔액 " to the following number keeps the label and the balance in one token.
      tokens = splitLimit(message.replace("[메리츠]", "[메리츠] ")
          .replace("[메리츠증권]", "[메리츠증권] ")
          .replace("입금", "입금 ")
          .replace("출금", "출금 ")
          .replace("잔액 ", "잔액"), ' ', 11);

      // The offset follows where the date/time pair sits: tokens[2]/[3] gives 1 and tokens[3]/[4]
      // gives 2. If neither matches, offset keeps its previous value.
      if (tokens[2].contains("/") && tokens[3].contains(":"))
        offset = 1;
      else if (tokens[3].contains("/") && tokens[4].contains(":"))
        offset = 2;

      dateParts = splitLimit(tokens[1 + offset], '/', 2);
      timeParts = splitLimit(tokens[2 + offset], ':', 2);
      bankCode = "KR/B/MZM";
      setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
      setAmount(tokens[5 + offset]);
      collectTokens(tokens, 6 + offset, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
      if (tokens[4 + offset].startsWith("출금")) {
        direction = 0;
        valid = 1;
        checkCashWithdrawal();
      } else if (tokens[4 + offset].startsWith("입금")) {
        direction = 1;
        valid = 1;
        checkCashDeposit();
      }
      finish(116301);
    }
  }

  /**
   * Null parts are taken from calendar, and unparsable parts become -1. The results land in
   * amountIndex (year), baseMonth, alertType (day), index (hour) and balanceIndex (minute).
   */
  public final void setDateTime(String year, String month, String day, String hour, String minute) {
    if (year == null)
      amountIndex = calendar.get(Calendar.YEAR);
    else {
      try {
        amountIndex = Integer.parseInt(year);
      } catch (Exception e) {
        amountIndex = -1;
      }
      // A year from 0 to 99 gets the calendar's century added. For example, "07" read while the
      // calendar is in 2031 gives 2007.
      if (amountIndex >= 0 && amountIndex < 100)
        amountIndex += (calendar.get(Calendar.YEAR) / 100) * 100;
    }
    if (month == null)
      baseMonth = calendar.get(Calendar.MONTH) + 1;
    else
      try {
        baseMonth = Integer.parseInt(month);
      } catch (Exception e) {
        baseMonth = -1;
      }
    if (day == null)
      alertType = calendar.get(Calendar.DAY_OF_MONTH);
    else
      try {
        alertType = Integer.parseInt(day);
      } catch (Exception e) {
        alertType = -1;
      }
    if (hour == null)
      index = calendar.get(Calendar.HOUR_OF_DAY);
    else
      try {
        index = Integer.parseInt(hour);
      } catch (Exception e) {
        index = -1;
      }
    if (minute == null)
      balanceIndex = calendar.get(Calendar.MINUTE);
    else
      try {
        balanceIndex = Integer.parseInt(minute);
      } catch (Exception e) {
        balanceIndex = -1;
      }
  }

  public final void parseFrom15886800() {
    if (message.startsWith("[미래에셋")) {
      tokens = AppUtils.splitToArray(
          message.replace("금액:", "금:").replace("출금:", "출금 ").replace("입금:", "입금 ").replace("종목:", "").replace("배당입금:", "입금 ")
              .replace("인출가능:", "잔액").replace("잔액:  ", "잔액").replace("잔액: ", "잔액").replace("잔액:", "잔액"),
          ' ', 10, false);
      bankCode = "KR/B/MRM";
      setDateTime(null, null, null, null, null);
      if (tokens[3].contains("출금")) {
        direction = 0;
        setAmount(tokens[4]);
        valid = 1;
        joinTokensExcluding(tokens, 5, 5, "잔액");
        setDescription(AppUtils.removeUrlWords(memo));
        if (isBlank(memo))
          memo = "미래에셋출금";
      } else if (tokens[3].contains("입금")) {
        direction = 1;
        setAmount(tokens[4]);
        valid = 1;
        joinTokensExcluding(tokens, 5, 5, "잔액");
        setDescription(AppUtils.removeUrlWords(memo));
        if (isBlank(memo))
          memo = "미래에셋입금";
      } else if (tokens[4].contains("배당입금")) {
        direction = 1;
        setAmount(tokens[5]);
        valid = 1;
        setDescription("배당입금(" + tokens[3] + ")");
      }
      finish(116000);
    }
    if (!parsed && message.startsWith("[미래에셋")) {
      tokens = AppUtils.splitToArray(body, '\n', 7, false);
      bankCode = "KR/B/MRM";
      setDateTime(null, null, null, null, null);
      setAmount(tokens[3]);
      if (tokens[2].startsWith("출금")) {
        direction = 0;
        valid = 1;
        setDescription("미래에셋출금");
      } else if (tokens[2].startsWith("입금")) {
        direction = 1;
        valid = 1;
        setDescription("미래에셋입금");
      }
      setDescription(tokens[6].trim());
      finish(116001);
    }
  }

  public final void setCurrency(String s) {
    // Brackets are stripped first, so "[달러]" maps like "달러". Unmapped labels are kept as trimmed
    // text.
    s = s.replace("[", "").replace("]", "").trim();
    switch (s) {
      case "위안":
        s = "CNY";
        break;
      case "엔":
        s = "JPY";
        break;
      case "달러":
      case "US$":
        s = "USD";
        break;
      case "유로":
        s = "EUR";
        break;
      case "파운드":
        s = "GBP";
        break;
      case "R$":
        s = "BRL";
        break;
    }
    currency = s;
  }

  public final void parseFrom15884560() {
    if (message.startsWith("미래에셋대우")) {
      tokens = splitLimit(message.replace("계좌잔액 ", "계좌잔액"), ' ', 10);

      if (tokens[4].contains("/") && tokens[5].contains(":"))
        offset = 1;
      else if (tokens[5].contains("/") && tokens[6].contains(":"))
        offset = 2;

      dateParts = splitLimit(tokens[3 + offset], '/', 2);
      timeParts = splitLimit(tokens[4 + offset], ':', 2);

      // Overseas messages are not parsed
      if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
        bankCode = "KR/C/MDD";
        // When the token after the amount is a payment term (일시불 or N개월), the amount sits one
        // token earlier.
        setAmount(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[1 + offset] : tokens[2 + offset]);
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        collectTokens(tokens, 5 + offset, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
        // A cancellation is recorded but marked not valid.
        if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
          cancelled = 1;
          valid = 0;
        } else {
          cancelled = 0;
          // A message with no payment term is treated as 일시불.
          parseStatus(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[2 + offset] : "일시불");
        }
      }
      finish(101300);
    }
  }

  public final void setDescription(String... data) {
    StringBuilder sb = new StringBuilder();
    // Parts are joined by single spaces and the trailing space is trimmed. With no arguments, memo
    // becomes "".
    for (String s : data)
      sb.append(s).append(" ");
    memo = sb.toString().trim();
  }

  public final void parseFrom15885182() {
    if (message.startsWith("[애큐온")) {
      tokens = splitLimit(message
          .replace("[애큐온]", "[애큐온] ")
          .replace("[애큐온저축은행]", "[애큐온저축은행] ")
          .replace("출금", "출금 ")
          .replace("입금", "입금 "), ' ', 10);

      // 월, 일, / and : all become separators, so month, day, hour and minute fall into parts[0..3].
      parts = splitLimit(tokens[1]
          .replace("월", " ")
          .replace("일", " ")
          .replace("/", " ")
          .replace(":", " "), ' ', 4);
      // Offset 1 applies when the direction appears at tokens[5]. It moves memo, direction and
      // amount one token right.
      if (tokens[5].contains("출금") || tokens[5].contains("입금"))
        offset = 1;

      bankCode = "KR/B/ASB";
      setDateTime(null, parts[0], parts[1], parts[2], parts[3]);
      setDescription(tokens[3 + offset]);
      setAmount(tokens[5 + offset]);
      if (tokens[4 + offset].equals("출금")) {
        valid = 1;
        direction = 0;
        checkCashWithdrawal();
      } else if (tokens[4 + offset].equals("입금")) {
        valid = 1;
        direction = 1;
        checkCashDeposit();
      }
      finish(110900);
    }
  }

    // Moved with the members of BankSmsParser.13:
    // Parses card approval and cancellation messages into transaction fields.
    /**
     * balanceLabels are matched by prefix, availableLabels by substring and usageLabels by exact
     * token in collectTokens.
     */
    public final void parseFrom15881600() {
        if (message.startsWith("NH") && (message.contains("승인") || message.contains("취소"))) {
            tokens = splitLimit(
                message.replace("총누적", "누적").replace("누적 ", "누적").replace("잔액 ", "잔액")
                    .replace("POINT ", "POINT").replace("지역화폐 ", "POINT").replace("점 사용", "점사용").replace("원 사용", "원사용")
                    .replace("채움P ", "채움P").replace("NH포인트 ", "NH포인트"),
                ' ', 11
            );
            // Finds where the date ("/") and time (":") tokens sit. With offset 1 the date is
            // tokens[4] and the time is tokens[5]. offset is a field and is not reset here, so if
            // no pair matches it keeps its earlier value.
            if (tokens[4].contains("/") && tokens[5].contains(":")) offset = 1;
            else if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 2;
            else if (tokens[6].contains("/") && tokens[7].contains(":")) offset = 3;

            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            timeParts = splitLimit(tokens[offset + 4], ':', 2);

            // The range always ends at index 9. With offset 1 it covers tokens 6 to 9, and with
            // offset 3 it covers tokens 8 and 9.
            collectTokens(tokens, offset + 5, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);

            // This shift runs after the date and time were split with the original offset, so it
            // only moves the memo, code and status lookups below. A "POINT" token followed by
            // "적립예정" adds two extra tokens; either one alone adds one.
            if (tokens[offset + 1].contains("POINT") && tokens[offset + 2].contains("적립예정")) offset = offset - 2;
            else if (tokens[offset + 2].contains("POINT") || tokens[offset + 2].contains("적립예정")) offset = offset - 1;

            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                setBankCode(tokens[offset + 2].contains("체크") ? "KR/C/NHD" : "KR/C/NHC");
                setAmount(tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월") || tokens[offset + 2].contains("체크") ? tokens[offset + 1] : tokens[offset + 2]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1;
                    setValid(0);
                } else if (!tokens[0].contains("거절") && !tokens[1].contains("거절")) {
                    cancelled = 0;
                    parseStatus(tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월") || tokens[offset + 2].contains("체크") ? tokens[offset + 2] : "일시불");
                }
            }
            // Called even when the message mentions "해외", in which case no fields are set in this
            // block.
            finish(101000);
        }

        // Each later block runs only while parsed is still false, so the order of these blocks
        // decides which layout claims a message.
        if (!parsed && (message.startsWith("[") || message.startsWith("(")) && message.contains("NH")) {
            tokens = splitLimit(body.replace("점\n사용)", "점사용)"), '\n', 7);
            amountParts = splitLimit(tokens[4], ' ', 2);
            // When the fifth line holds only a time, the date comes from calendar. Calendar.MONTH
            // is zero-based, hence the +1; on the 15th of March this gives "3/15". When the line
            // holds only a date, the time defaults to "00:00".
            if (amountParts[0].matches(".*:.*") && isBlank(amountParts[1])) {
                amountParts[1] = amountParts[0];
                amountParts[0] = (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE);
            } else if (amountParts[0].matches(".*/.*") && isBlank(amountParts[1])) {
                amountParts[1] = "00:00";
            }

            dateParts = splitLimit(amountParts[0], '/', 2);
            timeParts = splitLimit(amountParts[1], ':', 2);

            if (tokens[0].matches(".*체크.*")) {
                setBankCode("KR/C/NHD");
            } else {
                setBankCode("KR/C/NHC");
            }
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[1]);
            // If tokens[5] is a balance or point line, the description is on the next line,
            // tokens[6].
            setDescription(tokens[tokens[5].startsWith("누적금액") || tokens[5].startsWith("누계") || tokens[5].startsWith("잔액") || tokens[5].startsWith("(POINT") ? 6 : 5]);

            if (tokens[0].matches(".*취소.*")) {
                cancelled = 1;
                parseStatus(tokens[0]);
            } else {
                parseStatus(tokens[0]);
            }
            finish(101001);
        }

        if (!parsed && message.startsWith("NH") && message.contains("자동납부") && (message.contains("승인") || message.contains("취소"))) {
            tokens = splitLimit(message.replace("누적 ", "누적").replace("잔액 ", "잔액"), ' ', 8);
            if (tokens[3].endsWith("원")) offset = 1;
            else if (tokens[4].endsWith("원")) offset = 2;

            // The range always ends at index 7, the last piece of an 8-way split.
            collectTokens(tokens, offset + 3, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);

            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                setBankCode(tokens[0].contains("체크") ? "KR/C/NHD" : "KR/C/NHC");
                setAmount(tokens[offset + 2]);
                setDateTime(null, null, null, null, null);

                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1;
                    setValid(0);
                } else {
                    cancelled = 0;
                    setValid(1);
                }
            }
            finish(101002);
        }

        if (!parsed && message.contains("NH") && message.contains("체크")) {
            tokens = splitLimit(message, ' ', 11);
            if (tokens[4].matches(".*/.*") && tokens[5].matches(".*:.*")) offset = 1;
            else if (tokens[5].matches(".*/.*") && tokens[6].matches(".*:.*")) offset = 2;

            // Here timeParts holds the "/" split and amountParts the ":" split. They are passed to
            // setDateTime in date-then-time order.
            timeParts = splitLimit(tokens[offset + 3], '/', 2);
            amountParts = splitLimit(tokens[offset + 4], ':', 2);

            setBankCode("KR/C/NHD");
            setValid(1);
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            joinTokensExcluding(tokens, offset + 5, 4, "잔액");
            setAmount(tokens[1]);
            finish(101003);
        }

        if (!parsed && message.contains("NH") && message.contains("카드") && !message.contains("거절")) {
            tokens = splitLimit(message.replace("예금잔액부족으로 ", "예금잔액부족으로").replace("누계 ", "누계"), ' ', 12);
            if (tokens[5].matches(".*/.*") && tokens[6].matches(".*:.*")) offset = 1;
            else if (tokens[6].matches(".*/.*") && tokens[7].matches(".*:.*")) offset = 2;

            timeParts = splitLimit(tokens[offset + 4], '/', 2);
            amountParts = splitLimit(tokens[offset + 5], ':', 2);

            setBankCode(tokens[1].contains("예금잔액부족으로") ? "KR/C/NHD" : "KR/C/NHC");
            setValid(1);
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            joinTokensExcluding(tokens, offset + 6, 4, "누계");
            setAmount(tokens[2]);
            finish(101004);
        }

        if (!parsed && (message.startsWith("[NH카드") || message.startsWith("NH카드")) && message.contains("교통")) {
            // Splitting "원입니다" keeps the amount as a token of its own. The memo is the token right
            // after the one containing "금액".
            tokens = splitLimit(message.replace("원입니다", "원 입니다"), ' ', 9);
            setDateTime(null, null, null, null, null);
            setDescription("교통카드");

            if (tokens[4].contains("금액")) {
                setValid(1);
                setBankCode((tokens[0].contains("체크") || tokens[3].contains("체크")) ? "KR/C/NHD" : "KR/C/NHC");
                setAmount(tokens[5]);
            } else if (tokens[5].contains("금액")) {
                setValid(1);
                setBankCode((tokens[0].contains("체크") || tokens[4].contains("체크")) ? "KR/C/NHD" : "KR/C/NHC");
                setAmount(tokens[6]);
            }
            finish(101005);
        }

        if (!parsed && (message.startsWith("[NH농협카드") || sender.equals("15881600"))) {
            tokens = splitLimit(
                message.replace("[NH농협카드]", "[NH농협카드] ").replace("정상승인 안내 삼천리도시가스 카드 자동납부", "").replace(" 납부", "납부").replace("완료", " 완료"),
                ' ', 13
            );
            // "정상" is at tokens[offset + 2] and "완료" at tokens[offset + 3]. For example, offset 3
            // means "정상" is tokens[5].
            if (tokens[3].startsWith("정상") && tokens[4].contains("완료")) offset = 1;
            else if (tokens[4].startsWith("정상") && tokens[5].contains("완료")) offset = 2;
            else if (tokens[5].startsWith("정상") && tokens[6].contains("완료")) offset = 3;
            else if (tokens[6].startsWith("정상") && tokens[7].contains("완료")) offset = 4;
            else if (tokens[7].startsWith("정상") && tokens[8].contains("완료")) offset = 5;
            else if (tokens[8].startsWith("정상") && tokens[9].contains("완료")) offset = 6;
            else if (tokens[9].startsWith("정상") && tokens[10].contains("완료")) offset = 7;
            else if (tokens[10].startsWith("정상") && tokens[11].contains("완료")) offset = 8;
            else if (tokens[11].startsWith("정상") && tokens[12].contains("완료")) offset = 9;

            if (tokens[offset + 1].contains("신용") || tokens[offset + 1].contains("카드")) {
                setBankCode("KR/C/NHC");
                setAmount(tokens[offset]);
                // The count is offset - 1 starting at index 1. With offset 1 the count is 0 and no
                // tokens are joined.
                joinTokensExcluding(tokens, 1, offset - 1, "");
            } else {
                setBankCode("KR/C/NHD");
                setAmount(tokens[offset + 1]);
                joinTokensExcluding(tokens, 1, offset, "");
            }

            setValid(1);
            setDateTime(null, null, null, null, null);
            finish(101006);
        }

        if (!parsed && message.contains("NH") && message.contains("카드")) {
            tokens = splitLimit(message.replace("적립예정.", "").replace("채움P ", "채움P"), ' ', 11);
            if (tokens[3].matches(".*/.*") && tokens[4].matches(".*:.*")) offset = 1;

            dateParts = splitLimit(tokens[offset + 2], '/', 2);
            timeParts = splitLimit(tokens[offset + 3], ':', 2);

            // The payment-type token can be fifth or sixth after offset, and the other of the two
            // is the memo. If neither holds a type, code, status and memo are left unset here.
            if (tokens[offset + 4].contains("체크") || tokens[offset + 4].contains("일시불") || tokens[offset + 4].contains("할부")) {
                setBankCode(tokens[offset + 4].contains("체크") ? "KR/C/NHD" : "KR/C/NHC");
                parseStatus(tokens[offset + 4]);
                setAmount(tokens[offset + 5]);
            } else if (tokens[offset + 5].contains("체크") || tokens[offset + 5].contains("일시불") || tokens[offset + 5].contains("할부")) {
                setBankCode(tokens[offset + 5].contains("체크") ? "KR/C/NHD" : "KR/C/NHC");
                parseStatus(tokens[offset + 5]);
                setAmount(tokens[offset + 4]);
            }

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            joinTokensExcluding(tokens, offset + 6, 4, "채움P");
            finish(101007);
        }

        if (!parsed && message.contains("농협") && message.contains("복지")) {
            // Periods become separators, so words ending in "." split cleanly.
            tokens = splitLimit(message.replace(".", " "), ' ', 10);
            if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 1;

            dateParts = splitLimit(tokens[offset + 4], '/', 2);
            timeParts = splitLimit(tokens[offset + 5], ':', 2);

            // Code and kind are set only for approvals. Other messages still get a date,
            // description and memo.
            if (tokens[offset + 3].contains("승인")) {
                setBankCode("KR/C/NHW");
                setValid(1);
            }
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setDescription("농협복지카드");
            setAmount(tokens[offset + 2]);
            finish(101008);
        }
    }

    // Joins the tokens in the range that match none of the labels; with stopOnMatch set,
    // stops at the first token that is excluded.
    public final void collectTokens(String[] tokens, int startIndex, int count, String[] excludeLabels1, String[] excludeLabels2, String[] excludeExact, boolean stopOnMatch) {
        memo = "";
        for (int i = startIndex; i < startIndex + count; i++) {
            boolean keep = true;
            if (excludeLabels1 != null) {
                for (int j = 0; j < excludeLabels1.length; j++) {
                    if (tokens[i].startsWith(excludeLabels1[j])) {
                        keep = false;
                        break;
                    }
                }
            }
            if (excludeLabels2 != null) {
                for (int j = 0; j < excludeLabels2.length; j++) {
                    if (tokens[i].contains(excludeLabels2[j])) {
                        keep = false;
                        break;
                    }
                }
            }
            if (excludeExact != null) {
                for (int j = 0; j < excludeExact.length; j++) {
                    if (tokens[i].equals(excludeExact[j])) {
                        keep = false;
                        break;
                    }
                }
            }
            if (keep) memo = memo.concat(tokens[i]).concat(" ");
            else if (stopOnMatch) break;
        }
        memo = memo.trim();
    }

    public final void parseFrom15885191() {
        if (message.startsWith("[올앳카드")) {
            tokens = splitLimit(message, ' ', 8);
            timeParts = splitLimit(tokens[2], '/', 2);
            amountParts = splitLimit(tokens[3], ':', 2);
            // bankCode and valid are set only for "승인내역". Other messages still get a date, memo
            // and description.
            if (tokens[1].equals("승인내역")) {
                bankCode = "KR/C/AAC";
                valid = 1;
            }
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setAmount(tokens[5]);
            // When amount is -1.0 after the first setMemo, tokens[5] becomes part of the
            // description and the memo moves to tokens[6].
            if (amount == -1.0) {
                setDescription(tokens[4], tokens[5]);
                setAmount(tokens[6]);
            } else {
                setDescription(tokens[4]);
            }
            finish(104100);
        }
    }

  public final void parseFrom15442100() {

    if(message.startsWith("농협")) {
      // Adding a space after the direction word makes it a token of its own, so the amount after
      // it lands in the next token.
      tokens = splitLimit(message.replace("출금", "출금 ").replace("입금", "입금 "),' ',10);
      timeParts = splitLimit(tokens[3],'/',2);
      amountParts=splitLimit(tokens[4],':',2);
      bankCode="KR/B/NHB";
      valid=1;
      setDateTime(null,timeParts[0],timeParts[1],amountParts[0],amountParts[1]);
      setAmount(tokens[2]);
      // Tokens 6 to 8 form the memo, skipping any that start with "잔액". The split must yield at
      // least nine tokens.
      joinTokensExcluding(tokens,6,3,"잔액");
      if(tokens[1].startsWith("출금")) {
        direction=0;
        // A memo made only of digits and hyphens, such as "123-45-678" becoming "12345678", is
        // replaced with an empty description.
        if(Pattern.matches("^[0-9]+$",memo.replace("-",""))){
          setDescription("");
        }
        checkCashWithdrawal();
      } else if(tokens[1].startsWith("입금")) {
        direction=1;
        if(Pattern.matches("^[0-9]+$",memo.replace("-",""))){
          setDescription("");
        }
        checkCashDeposit();
      }
      finish(109800);
    }

    // Each later layout is tried only while parsed is still false.
    if(!parsed && message.startsWith("농협")) {
      tokens = splitLimit(message,' ',8);
      timeParts = splitLimit(tokens[0].replace("농협",""),'/',2);
      amountParts=splitLimit(tokens[1],':',2);
      // The direction word may sit in token 3 to 6, depending on how many words the description
      // has.
      if(tokens[3].startsWith("출금")||tokens[4].startsWith("출금")||tokens[5].startsWith("출금")||tokens[6].startsWith("출금")) {
        bankCode="KR/B/NHB";
        direction=0;
        valid=1;
        setDateTime(null,timeParts[0],timeParts[1],amountParts[0],amountParts[1]);
        // The latest position is checked first, so the longest description is taken.
        if(tokens[6].startsWith("출금")){
          setDescription(tokens[3],tokens[4], tokens[5]);
          setAmount(tokens[6].replace("출금", ""));
        } else if(tokens[5].startsWith("출금")){
          setDescription(tokens[3], tokens[4]);
          setAmount(tokens[5].replace("출금", ""));
        } else if(tokens[4].startsWith("출금")){
          setDescription(tokens[3]);
          setAmount(tokens[4].replace("출금", ""));
        } else {
          setDescription("");
          setAmount(tokens[3].replace("출금", ""));
        }
        checkCashWithdrawal();
      } else if(tokens[3].startsWith("입금")||tokens[4].startsWith("입금")||tokens[5].startsWith("입금")||tokens[6].startsWith("입금")) {
        bankCode="KR/B/NHB";
        direction=1;
        valid=1;
        setDateTime(null,timeParts[0],timeParts[1],amountParts[0],amountParts[1]);
        if(tokens[6].startsWith("입금")) {
          setDescription(tokens[3], tokens[4], tokens[5]);
          setAmount(tokens[6].replace("입금", ""));
        } else if(tokens[5].startsWith("입금")) {
          setDescription(tokens[3], tokens[4]);
          setAmount(tokens[5].replace("입금", ""));
        } else if(tokens[4].startsWith("입금")) {
          setDescription(tokens[3]);
          setAmount(tokens[4].replace("입금", ""));
        } else {
          setDescription("");
          setAmount(tokens[3].replace("입금", ""));
        }
        checkCashDeposit();
      }
      finish(109801);
    }

    if(!parsed && message.startsWith("농협")) {
      // Turning "원(" into a space splits the amount from the text that was in parentheses.
      tokens = splitLimit(message.replace("원(", " ").replace(")", ""),' ', 6);
      timeParts = splitLimit(tokens[0].replace("농협",""),'/',2);
      amountParts=splitLimit(tokens[1],':',2);
      if(tokens[3].startsWith("자동출금")) {
        bankCode="KR/B/NHB";
        direction=0;
        valid=1;
        setDateTime(null,timeParts[0],timeParts[1],amountParts[0],amountParts[1]);
        setDescription(tokens[4]);
        setAmount(tokens[3].replace("자동출금", ""));
        checkCashWithdrawal();
      } else if(tokens[3].startsWith("자동입금")) {
        bankCode="KR/B/NHB";
        direction=1;
        valid=1;
        setDateTime(null,timeParts[0],timeParts[1],amountParts[0],amountParts[1]);
        setDescription(tokens[4]);
        setAmount(tokens[3].replace("자동입금", ""));
        checkCashDeposit();
      }
      finish(109802);

    }
    if(!parsed && message.startsWith("농협")) {
      tokens = splitLimit(message.replace("원(", " ").replace(")입금.", " 입금 ").replace(")출금.", " 출금 "),' ', 9);
      // This layout carries a three-part date and no time, so the time arguments below are null.
      timeParts = splitLimit(tokens[1],'/',3);
      // the description spans one to three tokens; the offset points at the direction token after it
      if(tokens[7].contains("출금")||tokens[7].contains("입금")){
        memoTokenOffset=2;
        setDescription(tokens[4], tokens[5], tokens[6]);
      } else if(tokens[6].contains("출금")||tokens[6].contains("입금")){
        memoTokenOffset=1;
        setDescription(tokens[4], tokens[5]);
      } else if(tokens[5].contains("출금")||tokens[5].contains("입금")){
        memoTokenOffset=0;
        setDescription(tokens[4]);
      }
      bankCode="KR/B/NHB";
      setDateTime(timeParts[0],timeParts[1],timeParts[2],null,null);
      setAmount(tokens[3]);
      // Token 5 plus the offset is the direction token. If no branch above matched,
      // memoTokenOffset keeps its value from an earlier message.
      if(tokens[memoTokenOffset+5].contains("출금")){
        direction=0;
        valid=1;
        checkCashWithdrawal();
      } else if(tokens[memoTokenOffset+5].contains("입금")){
        direction=1;
        valid=1;
        checkCashDeposit();
      }
      finish(109803);
    }
    // "농협알림" also starts with "농협", so the earlier layouts see these messages first.
    if(!parsed && message.startsWith("농협알림")) {
      tokens = splitLimit(message,' ',4);
      if(tokens[3].equals("자동이체")){
        bankCode="KR/B/NHB";
        valid=1;
        setDateTime(null,null,null,null,null);
        setDescription(tokens[3]);
        setAmount(tokens[2]);
      }
      finish(109804);
    }

  }

  /**
   * The caller must keep start + length within tokens.length. A blank exclude skips nothing, and
   * if every token is skipped, memo is empty.
   */
  public final void joinTokensExcluding(String[] tokens, int start, int length, String exclude) {
    StringBuilder tmp = new StringBuilder();
    for(int x = start; x < start + length; x++) {
      if(!isBlank(exclude) && tokens[x].startsWith(exclude)) continue;
      tmp.append(tokens[x]).append(" ");
    }
    memo = tmp.toString().trim();
  }

    // Moved with the members of BankSmsParser.15:
    /**
     * Recognises card-approval text messages by trying a fixed series of layouts in order. Each layout
     * has its own token positions, so the order of the blocks decides which layout wins for a message
     * that could match more than one.
     */
    /**
     * parseSms reads sender and message as inputs; memo is read back after collectTokens.
     */
    /**
     * Every block after the first is guarded by !parsed, so it runs only while no earlier step has
     * set this flag.
     */
    /**
     * offset measures how far the date/time pair sits from its position in the layout's shortest
     * form. Every later index in a block is written relative to it.
     */
    // Each block below recognises one message layout and fills the transaction fields from its tokens.
    public final void parseFrom15884000() {
        // && binds tighter than ||, so a sender starting with "010" qualifies only if the message
        // holds both "/" and ":". The two fixed sender numbers qualify on their own.
        if (sender.equals("15884000") || sender.equals("15889955") ||
                sender.startsWith("010") && message.contains("/") && message.contains(":")) {
            if (message.contains("BC") || message.contains("우리") || message.contains("KDB")) {
                // Each label and the space after it collapse into "누적". This keeps the label and
                // its amount in one token, so the later token positions do not shift.
                tokens = splitLimit(message.replace("총누적 ", "누적")
                        .replace("법인잔여한도 ", "누적")
                        .replace("통장잔액 ", "누적")
                        .replace("취소일", ""), ' ', 15);
                // Finds the date token by looking for a "/" token directly followed by a ":"
                // token. For example, a date at tokens[7] and time at tokens[8] gives offset 2.
                // The date is then read at offset+5 = 7 and the time at offset+6 = 8.
                if (tokens[6].contains("/") && tokens[7].contains(":")) {
                    offset = 1;
                } else if (tokens[7].contains("/") && tokens[8].contains(":")) {
                    offset = 2;
                } else if (tokens[8].contains("/") && tokens[9].contains(":")) {
                    offset = 3;
                }
                dateParts = splitLimit(tokens[offset + 5], '/', 2);
                timeParts = splitLimit(tokens[offset + 6], ':', 2);
                setBankCode(AppUtils.getCardCode(message, tokens[0].contains("체크") || tokens[2].contains("체크")));
                setAmount(tokens[1]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // Start plus length is offset+7 + 8-offset = 15, so the window ends at index 15
                // whatever offset is. This matches the limit of 15 passed to splitLimit. The other
                // blocks keep the same pairing with their own limits.
                collectTokens(tokens, offset + 7, 8 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
                if (tokens[2].contains("취소")) {
                    cancelled = 1;
                    setValid(0);
                } else if (tokens[offset + 4].contains("개월")) {
                    cancelled = 0;
                    parseStatus(tokens[offset + 4]);
                } else {
                    cancelled = 0;
                    setValid(1);
                }
                finish(100415);
            }
        }
        if (!parsed && (message.startsWith("카드") || message.startsWith("체크") ||
                message.startsWith("법인카드") || message.startsWith("포인트"))) {
            if (message.contains("안내") || message.contains("BC") || message.contains("우리") || message.contains("KDB")) {
                tokens = splitLimit(message.replace("총누적 ", "누적")
                        .replace("법인잔여한도 ", "누적")
                        .replace("통장잔액 ", "누적")
                        .replace("취소일", ""), ' ', 18);
                // A "(기준)" marker at tokens[7] marks a layout without a time, and it is given
                // offset 1 as well.
                if (tokens[9].contains("/") && tokens[10].contains(":") ||
                        tokens[7].contains("(기준)")) {
                    offset = 1;
                } else if (tokens[10].contains("/") && tokens[11].contains(":")) {
                    offset = 2;
                } else if (tokens[11].contains("/") && tokens[12].contains(":")) {
                    offset = 3;
                } else if (tokens[12].contains("/") && tokens[13].contains(":")) {
                    offset = 4;
                } else if (tokens[13].contains("/") && tokens[14].contains(":")) {
                    offset = 5;
                } else if (tokens[14].contains("/") && tokens[15].contains(":")) {
                    offset = 6;
                }
                dateParts = splitLimit(tokens[offset + 8], '/', 2);
                timeParts = splitLimit(tokens[offset + 9], ':', 2);
                setBankCode(AppUtils.getCardCode(message, tokens[0].contains("체크") || tokens[offset + 3].contains("체크") ||
                        tokens[offset + 4].contains("체크")));
                if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                    // In the "(기준)" layout the store comes one token before the marker, and no
                    // date or time is set.
                    if (tokens[offset + 6].contains("(기준)")) {
                        setAmount(tokens[offset + 5]);
                        setDateTime(null, null, null, null, null);
                        collectTokens(tokens, offset + 7, 8 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
                    } else {
                        // When tokens[offset+7] is an installment word, the store is the token
                        // before it. Otherwise the store is tokens[offset+6].
                        setAmount(tokens[offset + 7].contains("일시불") || tokens[offset + 7].contains("개월") ?
                                tokens[offset + 5] : tokens[offset + 6]);
                        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                        // An installment word right after the time pushes the amounts one token
                        // right. count = 1 moves the window start up by one and shortens it by
                        // one. The end therefore stays at offset+10+count + 8-offset-count = 18,
                        // matching the split limit.
                        if (tokens[offset + 10].contains("일시불") || tokens[offset + 10].contains("개월")) {
                            count = 1;
                        }
                        collectTokens(tokens, offset + 10 + count, 8 - offset - count, balanceMarkers, availableMarkers, usageMarkers, false);
                    }
                    if (tokens[offset + 6].contains("취소") || tokens[offset + 7].contains("취소")) {
                        cancelled = 1;
                        setValid(0);
                    } else if (tokens[offset + 7].contains("개월")) {
                        cancelled = 0;
                        parseStatus(tokens[offset + 7]);
                    } else if (tokens[offset + 10].contains("개월")) {
                        cancelled = 0;
                        parseStatus(tokens[offset + 10]);
                    } else {
                        cancelled = 0;
                        setValid(1);
                    }
                }
                finish(100400);
            }
        }
        if (!parsed && (sender.equals("15884000") || sender.equals("15889955") ||
                sender.startsWith("010") && message.contains("/") && message.contains(":")) &&
                (message.contains("BC") || message.contains("우리") && (message.contains("우리(") || message.contains("우리카드(")) || message.contains("KDB산업"))) {
            // "총누적금액" has to be replaced before "총누적". Otherwise it would first become "누적금액" and
            // never match the longer pattern.
            tokens = splitLimit(message.replace("총누적금액", "누적")
                    .replace("총누적", "누적")
                    .replace("누적 ", "누적"), ' ', 12);
            // offset -1 covers a layout one token shorter than the base. The date is then at
            // tokens[4] and the time at tokens[5].
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = -1;
            } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 1;
            } else if (tokens[7].contains("/") && tokens[8].contains(":")) {
                offset = 2;
            }
            dateParts = splitLimit(tokens[offset + 5], '/', 2);
            timeParts = splitLimit(tokens[offset + 6], ':', 2);
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                setBankCode(AppUtils.getCardCode(message, tokens[1].contains("체크") || tokens[offset + 3].contains("체크") ||
                        tokens[offset + 4].contains("체크")));
                // Math.max keeps the store index at 2 or above. With offset -1 this gives max(2,
                // 1) = 2, and with offset 2 it gives 4.
                setAmount(tokens[Math.max(2, offset + 2)]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // The window ends at offset+7 + 5-offset = 12, matching the split limit.
                collectTokens(tokens, offset + 7, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
                memo = stripTrailingNote(memo);
                if (tokens[offset + 3].contains("취소") || tokens[offset + 4].contains("취소")) {
                    cancelled = 1;
                    setValid(0);
                } else {
                    cancelled = 0;
                    parseStatus(tokens[offset + 4]);
                }
            }
            finish(100401);
        }
        if (!parsed && message.contains("취소") && (message.contains("BC") ||
                message.contains("우리") && (message.contains("우리(") || message.contains("우리카드("))
                || message.contains("KDB산업"))) {
            tokens = splitLimit(message.replace("잔액 ", "잔액")
                    .replace("누적 ", "누적"), ' ', 12);
            // This layout has a date written with 월 and 일 and no time. So the date token is found
            // by those two characters rather than by "/" and ":".
            if (tokens[8].contains("월") && tokens[8].contains("일")) {
                offset = 1;
            } else if (tokens[9].contains("월") && tokens[9].contains("일")) {
                offset = 2;
            }
            setBankCode(AppUtils.getCardCode(message, tokens[0].contains("체크") || tokens[1].contains("체크")
                    || tokens[0].contains("기프트") || tokens[1].contains("기프트")));
            setAmount(tokens[offset + 4]);
            setDateTime(null, null, null, null, null);
            // The window ends at offset+8 + 4-offset = 12, matching the split limit.
            collectTokens(tokens, offset + 8, 4 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
            if (tokens[offset + 2].contains("취소") || tokens[offset + 5].contains("취소")) {
                cancelled = 1;
                setValid(0);
            }
            finish(100402);
        }
        if (!parsed && (sender.equals("15884000") || sender.equals("15889955") ||
                sender.startsWith("010") && message.contains("/") && message.contains(":")) &&
                (message.contains("BC") || message.contains("우리") && (message.contains("우리(") ||
                        message.contains("우리카드(")) || message.contains("KDB산업"))) {
            // Each replacement either deletes a decoration or glues a label to its neighbour. That
            // keeps the amount tokens at fixed positions for the window below, which ends at 10.
            // The two shortfall phrases are rewritten to "가능액", one of AVAILABLE_LABELS.
            tokens = splitLimit(message.replace("신용전환", "일시불")
                    .replace("잔액 ", "잔액")
                    .replace("총누적", "누적")
                    .replace("누적 ", "누적")
                    .replace("예금잔액부족", "가능액")
                    .replace("전액신용승인", "가능액")
                    .replace(" *", "*")
                    .replace("●", "")
                    .replace("우리카드 이용안내", ""), ' ', 10);
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }
            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            timeParts = splitLimit(tokens[offset + 4], ':', 2);
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                setBankCode(AppUtils.getCardCode(message, tokens[0].contains("체크") || tokens[1].contains("체크")
                        || tokens[0].contains("기프트") || tokens[1].contains("기프트")));
                setAmount(tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월") ?
                        tokens[offset + 1] : tokens[offset + 2]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                collectTokens(tokens, offset + 5, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
                // The first token becomes the description only when collectTokens left memo blank.
                if (isBlank(memo)) {
                    setDescription(tokens[0]);
                }
                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1;
                    setValid(0);
                } else {
                    cancelled = 0;
                    // A missing installment word defaults to "일시불".
                    parseStatus(tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월") ?
                            tokens[offset + 2] : "일시불");
                }
            }
            finish(100403);
        }
        if (!parsed && (sender.equals("15884000") || sender.equals("15889955") ||
                sender.startsWith("010") && message.contains("/") && message.contains(":")) &&
                (message.contains("BC") || message.contains("우리") && (message.contains("우리(") ||
                        message.contains("우리카드(")) || message.contains("KDB산업"))) {
            tokens = splitLimit(message.replace("신용전환", "일시불")
                    .replace("잔액 ", "잔액")
                    .replace("총누적", "누적")
                    .replace("누적 ", "누적")
                    .replace("일 기준", "일기준")
                    .replace("일(기준)", "일기준")
                    .replace("●", "")
                    .replace("우리카드 이용안내", "")
                    .replace("[ ", "[")
                    .replace(" ]", "]"), ' ', 10);
            // The date is recognised by the "일기준" form produced by the replacements above. This
            // works for both "일 기준" and "일(기준)" in the input.
            if (tokens[6].contains("월") && tokens[6].contains("일기준")) {
                offset = 1;
            } else if (tokens[7].contains("월") && tokens[7].contains("일기준")) {
                offset = 2;
            }
            setBankCode(AppUtils.getCardCode(message, tokens[0].contains("체크") || tokens[1].contains("체크")
                    || tokens[0].contains("기프트") || tokens[1].contains("기프트")));
            setAmount(tokens[offset + 3]);
            setDateTime(null, null, null, null, null);
            collectTokens(tokens, offset + 6, 4 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
            if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                cancelled = 1;
                setValid(0);
            } else {
                cancelled = 0;
                setValid(1);
            }
            finish(100414);
        }
        // The "결제금액" exclusion keeps payment messages out of this approval layout.
        if (!parsed && (sender.equals("15884000") || sender.equals("15889955") ||
                sender.startsWith("010") && message.contains("/") && message.contains(":")) &&
                (message.contains("BC") || message.contains("우리")) &&
                (message.contains("매출접수") || message.contains("취소완료") ||
                        message.contains("취소접수") || message.contains("기준")) &&
                !message.contains("결제금액")) {
            tokens = splitLimit(message.replace("잔액 ", "잔액")
                    .replace("누적 ", "누적")
                    .replace("월 ", "월")
                    .replace("일 기준", "일기준")
                    .replace("일(기준)", "일기준")
                    .replace("●", "")
                    .replace("우리카드 이용안내", "")
                    .replace("[ ", "[")
                    .replace(" ]", "]"), ' ', 10);
            if (tokens[4].contains("월") && tokens[4].contains("일기준")) {
                offset = 1;
            } else if (tokens[5].contains("월") && tokens[5].contains("일기준")) {
                offset = 2;
            }
            setBankCode(AppUtils.getCardCode(message, tokens[0].contains("체크") || tokens[1].contains("체크")
                    || tokens[0].contains("기프트") || tokens[1].contains("기프트")));
            setAmount(tokens[offset + 2]);
            setDateTime(null, null, null, null, null);
            collectTokens(tokens, offset + 4, 6 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
            if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                cancelled = 1;
                setValid(0);
            } else {
                cancelled = 0;
                setValid(1);
            }
            finish(100404);
        }
        if (!parsed && (message.contains("BC") || message.contains("우리카드")) &&
                (message.contains("승인") || message.contains("취소"))) {
            tokens = splitLimit(message.replace("잔액 ", "잔액")
                    .replace("누적 ", "누적")
                    .replace("●", "")
                    .replace("우리카드 이용안내", ""), ' ', 8);
            // The layout is accepted only when the third token ends in "원". A message whose first
            // token holds neither "취소" nor "승인" gets no kind.
            if (tokens[2].endsWith("원")) {
                setBankCode(AppUtils.getCardCode(message, tokens[0].contains("체크") || tokens[1].contains("체크")
                        || tokens[0].contains("기프트") || tokens[1].contains("기프트")));
                setAmount(tokens[2]);
                setDateTime(null, null, null, null, null);
                collectTokens(tokens, 3, 5, balanceMarkers, availableMarkers, usageMarkers, false);
                if (tokens[0].contains("취소")) {
                    cancelled = 1;
                    setValid(0);
                } else if (tokens[0].contains("승인")) {
                    cancelled = 0;
                    setValid(1);
                }
            }
            finish(100405);
        }
        if (!parsed && message.startsWith("[") &&
                (message.contains("BC") || message.contains("우리"))) {
            tokens = splitLimit(padTimeSeparators(replaceWonWithSpace(message))
                    .replace("사용)", " "), ' ', 10);
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            }
            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            timeParts = splitLimit(tokens[offset + 4], ':', 2);
            // The bracketed first token is split on '.'. If its second part is "승인", the first
            // part goes to parseStatus. Otherwise the first part is matched against the three
            // cancel words.
            fields = splitLimit(tokens[0].replace("[", "").replace("]", ""), '.', 2);
            setBankCode(AppUtils.getCardCode(message, tokens[0].contains("체크")));
            if (fields[1].equals("승인")) {
                parseStatus(fields[0]);
            } else if (fields[0].equals("승인취소") || fields[0].equals("취소접수") || fields[0].equals("취소완료")) {
                cancelled = 1;
                parseStatus(fields[0]);
            }
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // A balance-like token right after the time is skipped, so the three description
            // tokens start after it. setStore below uses the fixed tokens[1], which this shift
            // does not affect.
            if (tokens[offset + 5].startsWith("지급가능액") || tokens[offset + 5].startsWith("출금가능액") ||
                    tokens[offset + 5].startsWith("통장잔액") || tokens[offset + 5].startsWith("잔액") ||
                    tokens[offset + 5].startsWith("누적") || tokens[offset + 5].startsWith("(POINT")) {
                offset++;
            }
            setDescription(tokens[offset + 5], tokens[offset + 6], tokens[offset + 7]);
            setAmount(tokens[1]);
            finish(100406);
        }
        if (!parsed && message.startsWith("[BC카드 매출")) {
            // The replacements turn the field labels into spaces and add a space after "(기준일)".
            // This leaves the values as separate tokens.
            tokens = splitLimit(message.replace("[BC카드 매출 처리 안내]", "")
                    .replace("매출금액", " ")
                    .replace("처리일", " ")
                    .replace("사용처", " ")
                    .replace("(기준일)", "(기준일) "), ' ', 10);
            if (tokens[4].contains("기준일")) {
                offset = 1;
            }
            // A date such as "3월15일" becomes "3/15" before the split. It yields month 3 and day
            // 15, with no time.
            dateParts = splitLimit(tokens[offset + 4].replace("월", "/").replace("일", ""), '/', 2);
            setBankCode(AppUtils.getCardCode(tokens[0], false));
            setDateTime(null, dateParts[0], dateParts[1], null, null);
            collectTokens(tokens, offset + 5, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
            setAmount(tokens[offset + 2]);
            setValid(1);
            finish(100407);
        }
        if (!parsed && (sender.equals("15884000") || sender.equals("15889955") ||
                (sender.startsWith("010") && message.contains("/") && message.contains(":"))) &&
                (message.contains("BC") || message.contains("우리"))) {
            // Adding a "." after each installment word and then turning every "." into a space
            // separates the installment word from the store name that follows it. The "."
            // replacement must come after the first three.
            tokens = splitLimit(message.replace("일시불", "일시불.")
                    .replace("신용전환", "신용전환.")
                    .replace("개월", "개월.")
                    .replace(".", " ")
                    .replace("(", " ")
                    .replace(")", " "), ' ', 12);
            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = -1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            }
            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            timeParts = splitLimit(tokens[offset + 4], ':', 2);
            if (tokens[0].contains("BC") || tokens[0].contains("우리")) {
                // After an installment or "신용전환" token is consumed, offset++ moves the store and
                // description reads one token to the right.
                if (tokens[offset + 5].contains("일시불") || tokens[offset + 5].contains("개월")) {
                    setBankCode(AppUtils.getCardCode(tokens[0], false));
                    parseStatus(tokens[offset + 5]);
                    offset++;
                } else if (tokens[offset + 5].contains("신용전환")) {
                    setBankCode(AppUtils.getCardCode(tokens[0], true));
                    setValid(1);
                    offset++;
                } else {
                    setBankCode(AppUtils.getCardCode(tokens[0], true));
                    setValid(1);
                }
            }
            setAmount(tokens[offset + 5]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // A "누적금액" or TOP-point token before the description is skipped the same way.
            if (tokens[offset + 6].startsWith("누적금액") ||
                    tokens[offset + 6].contains("TOP") && tokens[offset + 6].contains("적립")) {
                offset++;
            }
            setDescription(tokens[offset + 6], tokens[offset + 7], tokens[offset + 8]);
            finish(100408);
        }
        if (!parsed && message.contains("매출접수")) {
            // Spaces are added after "]", ")" and "님", so words glued to them become separate
            // tokens.
            tokens = splitLimit(message.replace("]", "] ")
                    .replace(")", ") ")
                    .replace("님", "님 "), ' ', 8);
            if (tokens[4].contains("월") && tokens[4].contains("일")) {
                offset = 1;
            }
            dateParts = splitLimit(tokens[offset + 3].replace("월", "/").replace("일", "").replace("기준", ""), '/', 2);
            if (tokens[0].contains("매출접수")) {
                setBankCode(AppUtils.getCardCode(tokens[2], false));
                setDateTime(null, dateParts[0], dateParts[1], null, null);
                setDescription(tokens[offset + 4], tokens[offset + 5], tokens[offset + 6]);
                setAmount(tokens[1]);
                setValid(1);
            }
            finish(100409);
        }
        if (!parsed && (message.startsWith("[정상승인]") || message.startsWith("●")) &&
                (message.contains("BC") || message.contains("우리"))) {
            tokens = splitLimit(message.replace("●", "")
                    .replace("우리카드 이용안내", "")
                    .replace(") ", ")"), ' ', 8);
            // setCode and setKind run only for "정상승인". The store and the empty date are set for a
            // message starting with "●" as well.
            if (tokens[0].contains("정상승인")) {
                setBankCode(AppUtils.getCardCode(message, tokens[0].contains("체크")));
                setValid(1);
            }
            setDateTime(null, null, null, null, null);
            joinTokensExcluding(tokens, 3, 5, "");
            setAmount(tokens[1]);
            finish(100410);
        }
        if (!parsed && message.contains("결제일:")) {
            tokens = splitLimit(message.replace(":(", " ")
                    .replace(")]", " "), ' ', 7);
            dateParts = splitLimit(tokens[1].replace("월", "/").replace("일", "").replace("기준", ""), '/', 2);
            if (tokens[0].contains("결제일")) {
                setBankCode(AppUtils.getCardCode(tokens[3], false));
                setDateTime(null, dateParts[0], dateParts[1], null, null);
                setDescription(tokens[4], tokens[5], tokens[6]);
                setAmount(tokens[2]);
                setValid(1);
            }
            finish(100411);
        }
        if (!parsed && message.startsWith("면세유")) {
            // ".잔여" and ".분기잔여" are folded into "잔여" before the remaining dots become spaces. This
            // keeps the remaining-amount label joined to its neighbour.
            tokens = splitLimit(message.replace(".잔여", "잔여")
                    .replace(".분기잔여", "잔여")
                    .replace(".", " "), ' ', 12);
            // offset ranges from -1 to 2 here. The store index is kept at 2 or above by the
            // Math.max below.
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = -1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 0;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 1;
            } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 2;
            }
            dateParts = splitLimit(tokens[offset + 4], '/', 2);
            timeParts = splitLimit(tokens[offset + 5], ':', 2);
            // This layout always gets the fixed code and kind 1, with no cancel check.
            setBankCode("KR/C/BCC");
            setValid(1);
            setAmount(tokens[Math.max(2, offset + 2)]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            joinTokensExcluding(tokens, offset + 7, 3, "누적");
            finish(100412);
        }
        if (!parsed && message.startsWith("하이브리드신용")) {
            tokens = splitLimit(message.replace(".", " "), ' ', 11);
            if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 1;
            } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 2;
            }
            dateParts = splitLimit(tokens[offset + 4], '/', 2);
            timeParts = splitLimit(tokens[offset + 5], ':', 2);
            // Only exact "승인" or "취소" set cancelled and kind. Any other word leaves both as they
            // were.
            if (tokens[offset + 3].equals("승인")) {
                cancelled = 0;
                setValid(1);
            } else if (tokens[offset + 3].equals("취소")) {
                cancelled = 1;
                setValid(0);
            }
            setBankCode("KR/C/BCC");
            setAmount(tokens[offset + 2]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            joinTokensExcluding(tokens, offset + 6, 3, "누적");
            finish(100413);
        }
    }

    // Moved with the members of BankSmsParser.16:
    /**
     * Holds the parse state in public fields. Each parse method checks a message prefix or sender,
     * splits the text, and ends in finish with its own type code.
     */
    public final void parseFrom15886161() {
        if (this.message.startsWith("NH증권")) {
            this.tokens = splitLimit(this.message, '/', 6);
            this.bankCode = "KR/B/NRM";
            setDateTime(null, null, null, null, null);
            setDescription(this.tokens[5]);
            setAmount(this.tokens[4]);
            // A check card approval counts as a withdrawal.
            if (this.tokens[3].matches(".*출금.*") || this.tokens[3].equals("체크카드승인")) {
                this.direction = 0;
                this.valid = 1;
                checkCashWithdrawal();
            } else if (this.tokens[3].matches(".*입금.*")) {
                this.direction = 1;
                this.valid = 1;
                checkCashDeposit();
            }
            finish(116100);
        }
    }

    /**
     * startIndex+count must not exceed values.length. The memo gets a single space between tokens
     * and is trimmed.
     */
    public final void joinDescription(String[] values, int startIndex, int count) {
        StringBuilder builder = new StringBuilder();

        // Stops at the first cumulative-total token
        for (int i = startIndex; i < startIndex + count; i++) {
            if (isBlank("누적") || !values[i].startsWith("누적")) builder.append(values[i]).append(" ");
            else if (values[i].startsWith("누적")) break;
        }

        this.memo = builder.toString().trim();
    }

    public final void parseFrom15446200() {
        if (this.message.startsWith("[BNK부산")) {
            this.tokens = splitLimit(this.message.replace("]", "] ")
                    .replace("출금", "출금 ")
                    .replace("입금", "입금 "), ' ', 12);

            // A date at token 2 and a time at token 3 mean one extra leading token, so every later
            // index shifts right by one.
            if (this.tokens[2].contains("/") && this.tokens[3].contains(":")) {
                this.offset = 1;
            }

            this.dateParts = splitLimit(this.tokens[offset + 1], '/', 2);
            this.timeParts = splitLimit(this.tokens[offset + 2], ':', 2);

            // The direction word is searched from the widest layout down: three description tokens
            // put it at offset+7, none at offset+4. The balance token always follows it.
            if (this.tokens[offset + 7].equals("출금") || this.tokens[offset + 7].equals("입금")) {
                this.bankCode = "KR/B/BSB";
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                setAmount(this.tokens[offset + 8]);
                setDescription(this.tokens[offset + 4], this.tokens[offset + 5], this.tokens[offset + 6]);
                if (this.tokens[offset + 7].equals("출금")) {
                    this.direction = 0;
                    checkCashWithdrawal();
                } else {
                    this.direction = 1;
                    checkCashDeposit();
                }
            } else if (this.tokens[offset + 6].equals("출금") || this.tokens[offset + 6].equals("입금")) {
                this.bankCode = "KR/B/BSB";
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                setAmount(this.tokens[offset + 7]);
                setDescription(this.tokens[offset + 4], this.tokens[offset + 5]);
                if (this.tokens[offset + 6].equals("출금")) {
                    this.direction = 0;
                    checkCashWithdrawal();
                } else {
                    this.direction = 1;
                    checkCashDeposit();
                }
            } else if (this.tokens[offset + 5].equals("출금") || this.tokens[offset + 5].equals("입금")) {
                this.bankCode = "KR/B/BSB";
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                setAmount(this.tokens[offset + 6]);
                setDescription(this.tokens[offset + 4]);
                if (this.tokens[offset + 5].equals("출금")) {
                    this.direction = 0;
                    checkCashWithdrawal();
                } else {
                    this.direction = 1;
                    checkCashDeposit();
                }
            } else if (this.tokens[offset + 4].equals("출금") || this.tokens[offset + 4].equals("입금")) {
                this.bankCode = "KR/B/BSB";
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                setAmount(this.tokens[offset + 5]);
                // The start offset+6 plus the count 6-offset always totals 12, so collection ends
                // at token 11, the last of the 12 requested tokens.
                collectTokens(this.tokens, offset + 6, 6 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
                if (this.tokens[offset + 4].equals("출금")) {
                    this.direction = 0;
                    checkCashWithdrawal();
                } else {
                    this.direction = 1;
                    checkCashDeposit();
                }
            }

            finish(110100);
        }

        // Layouts are tried in order, and each later block runs only if the ones before it failed
        // in finish. This "부산" layout and the next one differ only in how they split.
        if (!parsed && this.message.startsWith("부산")) {
            // Removing the space after 출금/입금 glues the word to the amount, as in "출금12,000", and
            // the replace("출금", "") below strips it again. The other replacements keep "(부산)" and
            // the spaced-out 적십자후원 as single tokens.
            this.tokens = splitLimit(this.message.replace(" 출금 ", " 출금")
                    .replace(" 입금 ", " 입금")
                    .replace(" (부산)", "(부산)")
                    .replace("적 십 자 후 원", "적십자후원"), ' ', 7);
            this.timeParts = splitLimit(this.tokens[0].replace("부산", ""), '/', 2);
            this.hourMinuteParts = splitLimit(this.tokens[1], ':', 2);

            // The direction token is at 4, 5 or 6, depending on whether the description starting
            // at token 3 has one, two or three words.
            if (this.tokens[4].startsWith("출금") || this.tokens[5].startsWith("출금") || this.tokens[6].startsWith("출금")) {
                this.bankCode = "KR/B/BSB";
                this.direction = 0;
                this.valid = 1;
                setDateTime(null, this.timeParts[0], this.timeParts[1], this.hourMinuteParts[0], this.hourMinuteParts[1]);
                if (this.tokens[4].startsWith("출금")) {
                    setDescription(this.tokens[3]);
                    setAmount(this.tokens[4].replace("출금", ""));
                } else if (this.tokens[5].startsWith("출금")) {
                    setDescription(this.tokens[3], this.tokens[4]);
                    setAmount(this.tokens[5].replace("출금", ""));
                } else if (this.tokens[6].startsWith("출금")) {
                    setDescription(this.tokens[3], this.tokens[4], this.tokens[5]);
                    setAmount(this.tokens[6].replace("출금", ""));
                }
                if (this.memo.startsWith("(") && this.memo.endsWith("카드")) {
                    setDescription("");
                }
                checkCashWithdrawal();
            } else if (this.tokens[4].startsWith("입금") || this.tokens[5].startsWith("입금") || this.tokens[6].startsWith("입금")) {
                this.bankCode = "KR/B/BSB";
                this.direction = 1;
                this.valid = 1;
                setDateTime(null, this.timeParts[0], this.timeParts[1], this.hourMinuteParts[0], this.hourMinuteParts[1]);
                if (this.tokens[4].startsWith("입금")) {
                    setDescription(this.tokens[3]);
                    setAmount(this.tokens[4].replace("입금", ""));
                } else if (this.tokens[5].startsWith("입금")) {
                    setDescription(this.tokens[3], this.tokens[4]);
                    setAmount(this.tokens[5].replace("입금", ""));
                } else if (this.tokens[6].startsWith("입금")) {
                    setDescription(this.tokens[3], this.tokens[4], this.tokens[5]);
                    setAmount(this.tokens[6].replace("입금", ""));
                }
                if (this.memo.startsWith("(") && this.memo.endsWith("카드")) {
                    setDescription("");
                }
                checkCashDeposit();
            }

            finish(110101);
        }

        if (!parsed && this.message.startsWith("부산")) {
            this.tokens = splitLimit(this.message.replace("출금", "출금 ").replace("입금", "입금 "), ' ', 7);
            this.timeParts = splitLimit(this.tokens[0].replace("부산", ""), '/', 2);
            this.hourMinuteParts = splitLimit(this.tokens[1], ':', 2);

            if (this.tokens[3].startsWith("출금")) {
                this.bankCode = "KR/B/BSB";
                this.valid = 1;
                setDateTime(null, this.timeParts[0], this.timeParts[1], this.hourMinuteParts[0], this.hourMinuteParts[1]);
                // A token 5 beginning with 잔액 means there is no description.
                setDescription(this.tokens[5].startsWith("잔액") ? "" : this.tokens[5]);
                setAmount(this.tokens[4]);
                checkCashWithdrawal();
            } else if (this.tokens[3].startsWith("입금")) {
                this.bankCode = "KR/B/BSB";
                this.direction = 1;
                this.valid = 1;
                setDateTime(null, this.timeParts[0], this.timeParts[1], this.hourMinuteParts[0], this.hourMinuteParts[1]);
                setDescription(this.tokens[5].startsWith("잔액") ? "" : this.tokens[5]);
                setAmount(this.tokens[4]);
                checkCashDeposit();
            }

            finish(110102);
        }

        if (!parsed && this.sender.equals("15446200")) {
            if (this.message.startsWith("출금") || this.message.startsWith("입금")) {
                this.tokens = splitLimit(this.message, ' ', 15);
                this.timeParts = splitLimit(this.tokens[1], '/', 2);
                this.hourMinuteParts = splitLimit(this.tokens[2], ':', 2);

                // A 메모 label at token 7 moves the start of collection one token right.
                if (this.tokens[7].equals("메모")) {
                    this.offset = 1;
                }

                this.bankCode = "KR/B/BSB";

                setDateTime(null, this.timeParts[0], this.timeParts[1], this.hourMinuteParts[0], this.hourMinuteParts[1]);
                setAmount(this.tokens[3]);
                // The start 7+offset plus the count 15-7-offset totals 15, so the range always
                // ends at the last token.
                collectTokens(this.tokens, 7 + this.offset, 15 - 7 - this.offset, balanceMarkers, availableMarkers, usageMarkers, true);

                if (this.tokens[0].startsWith("출금")) {
                    this.direction = 0;
                    this.valid = 1;
                    checkCashWithdrawal();
                } else if (this.tokens[0].startsWith("입금")) {
                    this.direction = 1;
                    this.valid = 1;
                    checkCashDeposit();
                }

                finish(110103);
            }
        }
    }

    public final void parseFrom15440000() {
        if (this.message.startsWith("[NH투자]")) {
            // 출금 is spaced first, so "출금가능금액" becomes a separate 잔액 token. Spaces around ':' are
            // removed so a label and its value stay one token.
            this.tokens = splitLimit(this.message.replace("출금", " 출금").replace("입금", " 입금")
                    .replace("출금가능금액", " 잔액")
                    .replace(" :", ":")
                    .replace(": ", ":")
                    .replace("[", " ").replace("]", " "), ' ', 9);

            if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
                this.dateParts = splitLimit(this.tokens[3], '/', 2);
                this.timeParts = splitLimit(this.tokens[4], ':', 2);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                collectTokens(this.tokens, 6, 3, balanceMarkers, availableMarkers, usageMarkers, true);
            } else if (this.tokens[3].contains(":")) {
                this.timeParts = splitLimit(this.tokens[3], ':', 2);
                setDateTime(null, null, null, timeParts[0], timeParts[1]);
                collectTokens(this.tokens, 5, 3, balanceMarkers, availableMarkers, usageMarkers, true);
            }

            this.bankCode = "KR/B/NHM";

            setAmount(this.tokens[2]);
            // Without collected text the memo stays blank and finish would reject the message, so
            // the firm name is used instead.
            if (isBlank(this.memo)) setDescription("NH투자증권");

            if (this.tokens[1].contains("출금")) {
                this.direction = 0;
                this.valid = 1;
                checkCashWithdrawal();
            } else if (this.tokens[1].contains("입금")) {
                this.direction = 1;
                this.valid = 1;
                checkCashDeposit();
            }

            finish(115200);
        }

        if (!parsed && this.message.startsWith("[NH투자]")) {
            this.tokens = splitLimit(this.message.replace("출금", " 출금").replace("입금", " 입금"), ' ', 9);
            // A time at token 1 means one missing leading token, so every lookup moves one place
            // left.
            if (this.tokens[1].contains(":")) this.offset = -1;
            this.timeParts = splitLimit(this.tokens[2 + this.offset].replace("[", "").replace("]", ""), ':', 2);
            this.bankCode = "KR/B/NHM";
            setDateTime(null, null, null, timeParts[0], timeParts[1]);

            joinTokensExcluding(this.tokens, 5 + offset, 3, "");
            if (isBlank(this.memo)) setDescription("NH투자증권");

            setAmount(this.tokens[4 + this.offset]);

            if (this.tokens[1 + this.offset].contains("출금")) {
                this.direction = 0;
                this.valid = 1;
                checkCashWithdrawal();
            } else if (this.tokens[1 + this.offset].contains("입금")) {
                this.direction = 1;
                this.valid = 1;
                checkCashDeposit();
            }

            finish(115201);
        }

        if (!parsed && this.message.startsWith("[NH투자]")) {
            this.tokens = splitLimit(this.message.replace("출금", " 출금").replace("입금", " 입금"), ' ', 9);
            if (this.tokens[2].contains(":")) this.offset = -1;
            this.timeParts = splitLimit(this.tokens[3 + this.offset].replace("[", "").replace("]", ""), ':', 2);
            this.bankCode = "KR/B/NHM";
            setDateTime(null, null, null, timeParts[0], timeParts[1]);

            // When the token after the balance is the 출금가능액 label there is no description text, so
            // the default name is used.
            if (this.tokens[5 + this.offset].startsWith("출금가능액")) setDescription("NH투자증권");
            else joinTokensExcluding(this.tokens, 5 + this.offset, 3, "");

            setAmount(this.tokens[4 + this.offset]);

            if (this.tokens[2 + this.offset].equals("출금")) {
                this.direction = 0;
                this.valid = 1;
                checkCashWithdrawal();
            } else if (this.tokens[2 + this.offset].equals("입금")) {
                this.direction = 1;
                this.valid = 1;
                checkCashDeposit();
            }

            finish(115202);
        }

        if (!parsed && this.message.startsWith("[NH투자]")) {
            this.tokens = splitLimit(this.message.replace("출금", " 출금").replace("입금", " 입금"), ' ', 9);
            if (this.tokens[2].contains("/") && this.tokens[3].contains(":")) {
                this.offset = -1;
            }
            this.dateParts = splitLimit(this.tokens[3 + this.offset], '/', 2);
            this.timeParts = splitLimit(this.tokens[4 + this.offset].replace("[", "").replace("]", ""), ':', 2);
            this.bankCode = "KR/B/NHM";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

            if (this.tokens[6 + this.offset].startsWith("출금가능액")) setDescription("NH투자증권");
            else joinTokensExcluding(this.tokens, 6 + this.offset, 3, "");

            setAmount(this.tokens[5 + this.offset]);

            if (this.tokens[2 + this.offset].equals("출금")) {
                this.direction = 0;
                this.valid = 1;
                checkCashWithdrawal();
            } else if (this.tokens[2 + this.offset].equals("입금")) {
                this.direction = 1;
                this.valid = 1;
                checkCashDeposit();
            }

            finish(115203);
        }
    }

    /**
     * Rebuilds the memo from the space-separated pieces, with one space between each and no
     * trailing space.
     */
    public final void setDescriptionFrom(String message) {
        ArrayList<String> values = AppUtils.splitString(' ', message, false);
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < values.size(); i++) {
            builder.append(values.get(i)).append(" ");
        }

        this.memo = builder.toString().trim();
    }

    public final void parseFrom0647200200() {
        if (this.message.startsWith("제주카드")) {
            // "원." is replaced before "원" so the period is dropped instead of becoming a stray
            // token. The spaces after 님 and 원 separate the name and amount from what follows.
            this.tokens = AppUtils.splitToArray(this.message
                    .replace("\\", " ")
                    .replace("님", "님 ")
                    .replace("원.", "원 ")
                    .replace("원", "원 "), ' ', 11, false);

            // Extra words before the date push the date ('.') and time (':') pair right by one or
            // two tokens.
            if (this.tokens[8].contains(".") && this.tokens[9].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[9].contains(".") && this.tokens[10].contains(":")) {
                this.offset = 2;
            }

            this.dateParts = AppUtils.splitToArray(this.tokens[offset + 7], '.', 2, false);
            this.timeParts = AppUtils.splitToArray(this.tokens[offset + 8], ':', 2, false);
            this.bankCode = "KR/C/CJC";

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(this.tokens[offset + 4]);

            // When token 2 ends with 님 it is the name, and the description starts one token later.
            if (this.tokens[2].endsWith("님")) {
                joinTokensExcluding(this.tokens, 3, offset + 1, "");
            } else {
                joinTokensExcluding(this.tokens, 2, offset + 1, "");
            }

            // Undoes the spaces added after 님 and 원 inside the joined description.
            setDescription(this.memo.replace("님 ", "님").replace("원 ", "원"));

            // A cancellation sets valid to 0, not -1, so finish still accepts it as a parsed
            // message.
            if (this.tokens[offset + 6].equals("취소")) {
                this.cancelled = 1;
                this.valid = 0;
            } else if (this.tokens[offset + 6].equals("승인")) {
                this.cancelled = 0;
                parseStatus(this.tokens[offset + 5]);
            }

            finish(107700);
        }

        if (!parsed && this.message.startsWith("제주카드")) {
            // Gluing 계좌잔액 and 누적 to their values keeps each label and its amount in one token for
            // collectTokens.
            this.tokens = AppUtils.splitToArray(AppUtils.joinWithSpaces(this.message
                    .replace("\\", " ")
                    .replace("/", " "))
                    .replace("계좌잔액 ", "계좌잔액")
                    .replace("누적 ", "누적"), ' ', 11, false);

            if (this.tokens[4].contains(".") && this.tokens[5].contains(":")) {
                this.offset = 1;
            }
            this.dateParts = AppUtils.splitToArray(this.tokens[offset + 3], '.', 2, false);
            this.timeParts = AppUtils.splitToArray(this.tokens[offset + 4], ':', 2, false);
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            setAmount(this.tokens[2]);

            // 일시불 or 할부 at offset+5 selects KR/C/CJC. Any other layout is KR/C/CJD, and its
            // collection starts one token earlier.
            if (this.tokens[offset + 5].contains("일시불") || this.tokens[offset + 5].contains("할부")) {
                this.bankCode = "KR/C/CJC";
                // The start 6+offset plus the count 11-6-offset totals 11, so collection always
                // runs to the last token.
                collectTokens(this.tokens, 6 + offset, 11 - 6 - offset, balanceMarkers, availableMarkers, usageMarkers, false);

                if (this.tokens[1].equals("승인")) {
                    this.cancelled = 0;
                    parseStatus(this.tokens[offset + 5]);
                } else if (this.tokens[1].equals("취소")) {
                    this.cancelled = 1;
                    parseStatus(this.tokens[offset + 5]);
                }
            } else {
                this.bankCode = "KR/C/CJD";
                collectTokens(this.tokens, 5 + offset, 11 - 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);

                if (this.tokens[1].equals("승인")) {
                    this.cancelled = 0;
                    this.valid = 1;
                } else if (this.tokens[1].equals("취소")) {
                    this.cancelled = 1;
                    this.valid = 0;
                }
            }

            finish(107701);
        }

        if (!parsed && this.message.startsWith("제주은행")) {
            // Splitting "잔액-" keeps a negative balance as its own token.
            this.tokens = AppUtils.splitToArray(this.message
                    .replace("제주은행", "제주은행 ")
                    .replace("지급", " 지급")
                    .replace("입금", " 입금")
                    .replace("잔액-", "잔액 -"), ' ', 8, false);
            // Token 2 holds the date and time together, as date(time), with the date split on '-'
            // into three parts.
            this.parts = AppUtils.splitToArray(this.tokens[2], '(', 2, false);
            this.dateParts = AppUtils.splitToArray(parts[0], '-', 3, false);
            this.timeParts = AppUtils.splitToArray(parts[1].replace(")", ""), ':', 2, false);

            if (this.tokens[3].equals("지급")) {
                this.bankCode = "KR/B/CJB";
                this.valid = 1;
                setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
                // When token 5 is the balance label, the description comes two tokens later, at 7.
                setDescription(this.tokens[this.tokens[5].startsWith("잔액") ? 7 : 5]);
                setAmount(this.tokens[4]);
                checkCashWithdrawal();
            } else if (this.tokens[3].equals("입금")) {
                this.bankCode = "KR/B/CJB";
                this.direction = 1;
                this.valid = 1;
                setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
                setDescription(this.tokens[this.tokens[5].startsWith("잔액") ? 7 : 5]);
                setAmount(this.tokens[4]);
                checkCashDeposit();
            }

            finish(107702);
        }
    }

    public final void parseFrom15886622() {
        if (this.message.startsWith("[NH저축")) {
            this.tokens = splitLimit(this.message, ' ', 9);
            this.dateParts = splitLimit(this.tokens[1], '/', 2);
            this.timeParts = splitLimit(this.tokens[2], ':', 2);
            this.bankCode = "KR/B/NSB";
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            setAmount(this.tokens[5]);
            collectTokens(this.tokens, 6, 9 - 6, balanceMarkers, availableMarkers, usageMarkers, false);

            if (this.tokens[4].equals("입금")) {
                this.direction = 1;
                this.valid = 1;
            } else if (this.tokens[4].equals("출금")) {
                this.direction = 0;
                this.valid = 1;
            }

            finish(111600);
        }
    }

    public final void finish(long type) {
        // A parse is accepted only when bankCode and memo are non-blank and none of the listed
        // fields is still -1. Otherwise parsed stays false, so the next "!parsed" attempt for the
        // same sender gets its turn.
        if (isBlank(this.bankCode) || isBlank(this.memo) || this.amountIndex == -1 || this.baseMonth == -1 || this.alertType == -1 || this.index == -1 || this.balanceIndex == -1 || amount == -1 || this.valid == -1) {
            resetState(true);
        } else {
            // On success, lastTime holds the numeric type code of the layout that matched, not a
            // clock value.
            this.lastTime = type;
            this.parsed = true;
            resetState(false);
        }
    }

    // 씨티카드 승인/취소 문자의 날짜, 시간, 금액, 상태를 파싱한다.
    public final void parseFrom15661000() {
        if (message.startsWith("씨티카드(") || message.startsWith("씨티기업(")) {
            // Glues each label to the value after it so label and value form one token and
            // positions stay fixed. With a limit of 11, any trailing words stay in the last token.
            tokens = splitLimit(message.replace("누계 ", "누계").replace("잔액 ", "잔액").replace("할부 ", "할부"), ' ', 11);
            // When tokens[3] holds '/' and tokens[4] holds ':', the date and time sit one slot
            // later, so every index below shifts by offset.
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            }

            // timeParts gets the two sides of the '/' token and amountParts the two sides of the
            // ':' token. setDateTime receives them in that order.
            timeParts = splitLimit(tokens[2 + offset], '/', 2);
            amountParts = splitLimit(tokens[3 + offset], ':', 2);
            if (tokens[4 + offset].contains("체크")) {
                bankCode = "KR/C/CTD";
            } else {
                bankCode = "KR/C/CTC";
            }

            if (tokens[4 + offset].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else if (tokens[4 + offset].contains("일시불") || tokens[4 + offset].contains("할부") || tokens[4 + offset].contains("개월") || tokens[4 + offset].contains("체크")) {
                parseStatus(tokens[4 + offset]);
            }

            collectTokens(tokens, 6 + offset, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setAmount(tokens[5 + offset]);
            finish(100700L);
        }

        // Runs only while parsed is still false after the block above.
        if (!parsed && (message.startsWith("씨티카드(") || message.startsWith("씨티기업(")) && (message.contains("후불교통") || message.contains("후불하이패스"))) {
            tokens = splitLimit(message, ' ', 10);
            // A token ending in "님" is an extra name token, which pushes later fields one slot on.
            if (tokens[2].endsWith("님")) {
                offset = 1;
            }

            bankCode = "KR/C/CTC";
            setDateTime(null, null, null, null, null);
            if (tokens[3 + offset].contains("후불교통")) {
                valid = 1;
                joinTokensExcluding(tokens, 2 + offset, 3, "");
                setAmount(tokens[5 + offset]);
            } else if (tokens[3 + offset].contains("후불하이패스")) {
                valid = 1;
                joinTokensExcluding(tokens, 2 + offset, 2, "");
                setAmount(tokens[4 + offset]);
            }

            finish(100701L);
        }

        if (!parsed && message.startsWith("[씨티") && message.contains("매출취소")) {
            tokens = splitLimit(message, ' ', 8);
            // When tokens[4] already ends in "원", the amount is one slot later than usual.
            if (tokens[4].endsWith("원")) {
                offset = 1;
            }
            bankCode = "KR/C/CTC";
            joinTokensExcluding(tokens, 2, 1 + offset, "");
            setDateTime(null, null, null, null, null);
            setAmount(tokens[3 + offset]);
            // In a regex, '.' does not match line breaks, so a token with a newline before "매출취소"
            // fails this test where contains would pass.
            if (tokens[4 + offset].matches(".*매출취소.*")) {
                cancelled = 1;
                valid = 0;
            }

            finish(100702L);
        }

        if (!parsed && message.startsWith("[Citicard]")) {
            tokens = splitLimit(body, '\n', 6);
            dateParts = splitLimit(tokens[2], ' ', 2);
            timeParts = splitLimit(dateParts[0], '/', 2);
            amountParts = splitLimit(dateParts[1], ':', 2);
            if (tokens[1].equals("Authorization")) {
                bankCode = "KR/C/CTC";
                valid = 1;
                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
                setDescription(tokens[3]);
                setAmount(tokens[4].replace("Won", ""));
            }

            finish(100703L);
        }
    }

    // NH투자 카드 승인/취소 문자를 파싱한다. 해외 사용 문자는 건너뛴다.
    public final void parseFrom15888710() {
        if (message.startsWith("NH투자")) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 10);
            // The date can sit at index 3, 4 or 5, giving offset 0, 1 or 2.
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[3 + offset], '/', 2);
            timeParts = splitLimit(tokens[4 + offset], ':', 2);
            // Overseas messages set no fields here, but finish is still called.
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = "KR/C/NMD";
                // If the token at 2 + offset names no instalment, it is the amount. Otherwise the
                // amount is the token just before it.
                setAmount(!tokens[2 + offset].contains("일시불") && !tokens[2 + offset].contains("개월") ? tokens[2 + offset] : tokens[1 + offset]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                collectTokens(tokens, 5 + offset, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
                if (!tokens[0].contains("취소") && !tokens[1].contains("취소")) {
                    cancelled = 0;
                    // With no instalment token, this is treated as "일시불".
                    parseStatus(!tokens[2 + offset].contains("일시불") && !tokens[2 + offset].contains("개월") ? "일시불" : tokens[2 + offset]);
                } else {
                    cancelled = 1;
                    valid = 0;
                }
            }

            finish(102100L);
        }

        if (!parsed && (message.startsWith("[NAMUH") || message.startsWith("[NH투자"))) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 11);
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[2 + offset], '/', 2);
            timeParts = splitLimit(tokens[3 + offset], ':', 2);
            if (tokens[0].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else if (tokens[0].contains("승인")) {
                cancelled = 0;
                valid = 1;
            }

            bankCode = "KR/C/NMD";
            setAmount(tokens[4 + offset]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            joinTokensExcluding(tokens, 5 + offset, 5, "출금가능액");
            finish(102101L);
        }
    }

    // 씨티은행 잔액/입출금 알림 문자를 파싱한다.
    public final void parseFrom15887000() {
        if (message.startsWith("Citi") || message.startsWith("[Citi")) {
            // Brackets are removed and "W/D" and "Bal." become their Korean labels, so the checks
            // for 출금 and 잔액 below match both languages.
            tokens = splitLimit(message.replace("[", "").replace("]", "").replace("W/D", "출금").replace("Bal.", "잔액"), ' ', 11);
            timeParts = splitLimit(tokens[1], '/', 2);
            amountParts = splitLimit(tokens[2], ':', 2);
            // A minute part longer than three characters has the type word attached, for example
            // "30입금" becomes "30". That removes one token, so the later indices drop by offset =
            // 1.
            if (amountParts[1].length() > 3) {
                // 분 뒤에 붙은 글자를 잘라 앞의 두 자리만 남긴다.
                StringBuilder minuteBuilder = new StringBuilder();
                if (amountParts[1].length() >= 2) {
                    minuteBuilder.append(amountParts[1].charAt(0));
                    minuteBuilder.append(amountParts[1].charAt(1));
                }

                amountParts[1] = minuteBuilder.toString();
                offset = 1;
            } else {
                offset = 0;
            }

            bankCode = "KR/B/CTB";
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            // When a balance comes first, the description starts two tokens later.
            if (tokens[6 - offset].contains("잔액")) {
                setDescription(tokens[8 - offset], tokens[9 - offset], tokens[10 - offset]);
            } else {
                setDescription(tokens[6 - offset], tokens[7 - offset], tokens[8 - offset]);
            }

            setAmount(tokens[5 - offset]);
            // direction 0 means a withdrawal and 1 a deposit. Any other word leaves valid
            // unchanged.
            if (tokens[4 - offset].equals("출금") || tokens[4 - offset].equals("지급")) {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            } else if (tokens[4 - offset].equals("입금")) {
                direction = 1;
                valid = 1;
                checkCashDeposit();
            }

            finish(109900L);
        }
    }

    // 네이버페이 결제 완료/취소 문자를 파싱한다.
    public final void parseFrom15883819() {
        if (message.startsWith("[네이버페")) {
            // Joins the tag to the next word so token positions stay fixed.
            tokens = splitLimit(message.replace("[네이버페이] ", "[네이버페이]"), ' ', 10);
            // The amount is found by its trailing "원", and the description is the token just
            // before it.
            if (tokens[4].endsWith("원")) {
                offset = 1;
            } else if (tokens[5].endsWith("원")) {
                offset = 2;
            }

            bankCode = "KR/P/NVP";
            direction = 0;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[3 + offset]);
            setDescription(tokens[2 + offset].replace("'", ""));
            if (tokens[0].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else if (tokens[0].contains("완료")) {
                cancelled = 0;
                valid = 1;
            }

            finish(111500L);
        }
    }

    // 대구은행 입출금 문자를 파싱한다.
    public final void parseFrom15665050() {
        if (message.startsWith("DGB")) {
            tokens = splitLimit(body, '\n', 5);
            parts = splitLimit(tokens[0], ' ', 3);
            dateParts = splitLimit(parts[1], '/', 2);
            timeParts = splitLimit(parts[2], ':', 2);
            // With a limit of 2, "출금 10,000" splits into the type and the amount.
            amountParts = splitLimit(tokens[2], ' ', 2);
            bankCode = "KR/B/DGB";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setDescription(tokens[tokens[3].startsWith("잔액") ? 4 : 3]);
            setAmount(amountParts[1]);
            if (amountParts[0].equals("출금")) {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            } else if (amountParts[0].equals("입금")) {
                direction = 1;
                valid = 1;
                checkCashDeposit();
            }

            finish(110300L);
        }
    }

    // Moved with the members of BankSmsParser.18:
    /**
     * Turns one notification text in message, plus sender, into code, kind, date, currency, amount,
     * description and direction. Every branch after the first in each method checks !parsed, so once a
     * branch sets parsed the later ones are skipped, and the branch order decides which format wins
     * when a text matches several.
     */
    /**
     * Used only by the first-marker layouts of parseKoreanSms.
     */
    /**
     * message must be non-null, because the first branch calls startsWith on it without a guard.
     * sender is only read by the last three branches, so it must be non-null only when no earlier
     * branch sets parsed.
     */
    public final void parseLastFallback() {
        String str3;
        // This branch has no !parsed guard, so it is always tried first.
        if (this.message.startsWith("Card ending") && this.message.contains("used at")) {
            // Turning the phrase into a comma makes it one more column separator. Indexes up to 5
            // are read below, so the split must give at least six columns.
            this.tokens = BankSmsParser.splitLimit(this.message.replace("used at", ","), ',', 6);
            // A date in column 4 and a time in column 5 shift the remaining columns by one
            if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 1;
            }
            // Despite their names, parts holds the '/'-separated date, dateParts the ':'-separated
            // time, and timeParts the currency and the amount.
            this.parts = BankSmsParser.splitLimit(this.tokens[3 + this.offset].trim(), '/', 3);
            this.dateParts = BankSmsParser.splitLimit(this.tokens[4 + this.offset].trim(), ':', 3);
            this.timeParts = BankSmsParser.splitLimit(this.tokens[2 + this.offset].trim(), ' ', 2);
            this.setBankCode("SG/B/ANZ");
            this.setValid(1);
            // The date pieces are passed in reverse order. For example, "12/03/24" splits to {12,
            // 03, 24} and is passed as 24, 03, 12.
            this.setDateTime(this.parts[2], this.parts[1], this.parts[0], this.dateParts[0], this.dateParts[1]);
            this.setCurrency(this.timeParts[0]);
            this.setAmount(this.timeParts[1]);
            this.setDescriptionFrom(this.tokens[1].trim());
            this.finish(190000L);
        }
        if (!this.parsed && this.message.startsWith("U.S. Bank")) {
            this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message.replace("\u00a4", "$"), "was charged", "To Opt-out").trim(), ' ', 7);
            this.setBankCode("US/B/USB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.setCurrency("USD");
            this.setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[0]));
            this.joinTokensExcluding(this.tokens, 2, 5, "");
            // Only drops a trailing period. The length check leaves a memo that is just "." as it
            // is.
            if (this.memo.endsWith(".") && this.memo.length() > 1) this.memo = app.util.AppUtils.substringBeforeEnd(this.memo, 1, 0);
            this.finish(190001L);
        }
        // Same prefix as the previous branch. It runs only when that branch left parsed false, and
        // it tries a second phrasing.
        if (!this.parsed && this.message.startsWith("U.S. Bank")) {
            this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message.replace("\u00a4", "$"), "Purchase of", "occurred").trim(), ' ', 7);
            this.setBankCode("US/B/USB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.setCurrency("USD");
            this.setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[0]));
            this.setDescriptionFrom(BankSmsParser.replaceIn(this.message, "occurred at ", " with ").trim());
            if (this.memo.endsWith(".") && this.memo.length() > 1) this.memo = app.util.AppUtils.substringBeforeEnd(this.memo, 1, 0);
            this.finish(190002L);
        }
        // && binds tighter than ||, so this reads (prefix and "Debit Card") or "Acct" prefix or
        // the registered-mark form or (prefix and "Alert").
        if (!this.parsed && (this.message.startsWith("Citibank") && this.message.contains("Debit Card") || this.message.startsWith("Acct") || this.message.contains("Citi\u00ae") || this.message.startsWith("Citi") && this.message.contains("Alert"))) {
            // Each phrasing puts the amount in a different place, so the token index used for
            // setAmount differs per branch.
            if (this.message.contains("Citi\u00ae")) {
                this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, " Citi\u00ae ", " at ").trim(), ' ', 2);
                this.setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[0]));
            } else if (!this.message.startsWith("Citi Alert")) {
                this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, " Debit Card ", " at ").trim(), ' ', 2);
                this.setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[1]));
            } else {
                this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, ": A ", "trans").trim(), ' ', 2);
                this.setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[0]));
            }
            this.setBankCode("US/B/CYB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.setCurrency("USD");
            // direction 0 matches setExpense and 1 matches setIncome, as parseKoreanSms shows.
            // Charges are 0.
            this.direction = 0;
            this.setDescriptionFrom(BankSmsParser.replaceIn(this.message, " at ", " on ").trim());
            this.finish(190003L);
        }
        if (!this.parsed && this.message.startsWith("Bank") && this.message.contains("of America")) {
            this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, "charge of", "for card").trim(), ' ', 2);
            this.setBankCode("US/B/BOB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.setCurrency("USD");
            this.setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[0]));
            this.setDescription("BOA Card");
            this.finish(190004L);
        }
        if (!this.parsed && this.message.startsWith("There was a charge of")) {
            // accountNo is used here as scratch space for the currency-plus-amount text, not for
            // an account number.
            this.accountNo = BankSmsParser.replaceIn(this.message, "There was a charge of", " on ").trim();
            // Assigning str3 inside the test lets the matched code serve both as the currency and
            // as the text removed from the amount.
            if (this.accountNo.startsWith(str3 = "SGD")) {
                this.setCurrency(str3);
                this.setAmount(this.accountNo.replace(str3, ""));
            } else if (this.accountNo.startsWith(str3 = "USD")) {
                this.setCurrency(str3);
                this.setAmount(this.accountNo.replace(str3, ""));
            } else if (this.accountNo.startsWith(str3 = "EUR")) {
                this.setCurrency(str3);
                this.setAmount(this.accountNo.replace(str3, ""));
            } else if (this.accountNo.startsWith(str3 = "JPY")) {
                this.setCurrency(str3);
                this.setAmount(this.accountNo.replace(str3, ""));
            } else if (this.accountNo.startsWith(str3 = "CNY")) {
                this.setCurrency(str3);
                this.setAmount(this.accountNo.replace(str3, ""));
            } else if (this.accountNo.startsWith("WON") || this.accountNo.startsWith("KRW")) {
                this.setCurrency("KRW");
                this.setAmount(this.accountNo.replace("WON", "").replace("KRW", ""));
            }
            // tokens is assigned and passed in the same expression.
            this.joinTokensExcluding(this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, " by ", " on ").trim(), ' ', 10), 0, 10, "");
            this.setBankCode("SG/B/CYB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.direction = 0;
            this.finish(190005L);
        }
        if (!this.parsed && this.message.startsWith("KARTA")) {
            // The fee label is renamed to the availability label, and "DOSTUPNO " loses its space
            // so the label and its value form one token. " RUB" is blanked so the currency does
            // not take a column.
            this.tokens = BankSmsParser.splitLimit(this.message.replace("KOMISSIYA ", "DOSTUPNO").replace("DOSTUPNO ", "DOSTUPNO").replace(" RUB", " "), ' ', 12);
            if (this.tokens[4].equals("POKUPKA")) {
                this.setBankCode("RU/B/RPB");
                this.setValid(1);
                this.setDateTime(null, null, null, null, null);
                this.direction = 0;
                this.setAmount(this.tokens[5]);
                this.setCurrency("RUB");
                this.collectTokens(this.tokens, 6, 6, new String[]{"DOSTUPNO"}, null, null, false);
            }
            // Called even when tokens[4] is not the purchase word, so a non-purchase text still
            // ends the chain here.
            this.finish(190006L);
        }
        // The funds/transfer alternative does not require "UOB". Inside, the checks run in a fixed
        // order, so a text with both "payment" and "transfer" is handled as a payment.
        if (!this.parsed && (this.message.contains("UOB") && (this.message.contains("transaction") || this.message.contains("payment") || this.message.contains("ATM")) || this.message.contains("funds") && this.message.contains("transfer"))) {
            this.setBankCode("SG/B/UOB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.direction = 0;
            if (this.message.contains("transaction") && this.message.contains("UOB")) {
                this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, " of ", " was ").trim(), ' ', 2);
                this.setAmount(this.tokens[1]);
                this.setCurrency(this.tokens[0]);
                this.setDescriptionFrom(BankSmsParser.replaceIn(this.message, " at ", "."));
            } else if (this.message.contains("payment")) {
                this.tokens = BankSmsParser.splitLimit(BankSmsParser.spaceAfterCurrency(BankSmsParser.replaceIn(this.message, " of ", " was ").trim()), ' ', 2);
                this.setAmount(this.tokens[1]);
                this.setCurrency(this.tokens[0]);
                this.setDescription("UOB Card");
            } else if (this.message.contains("ATM")) {
                this.tokens = BankSmsParser.splitLimit(BankSmsParser.spaceAfterCurrency(BankSmsParser.replaceIn(this.message, " of ", " was ").trim()), ' ', 2);
                this.setAmount(this.tokens[1]);
                this.setCurrency(this.tokens[0]);
                this.setDescription("UOB ATM");
            } else if (this.message.contains("transfer")) {
                this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, " totaling ", " on ").trim(), ' ', 2);
                this.setAmount(this.tokens[1]);
                this.setCurrency(this.tokens[0]);
                this.setDescription("UOB Transfer");
            }
            this.finish(190007L);
        }
        if (!this.parsed && this.message.startsWith("Chase acc")) {
            this.tokens = this.message.contains(": A charge of") ? BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, ": A charge of", " at ").trim(), ' ', 2) : BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, "Your ", " with ").trim(), ' ', 2);
            this.setBankCode("US/B/CSB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.setCurrency("USD");
            // A first token containing "recent" marks an incoming amount. That amount is then in
            // tokens[1], and the description is cut from just after it.
            if (this.tokens[0].contains("recent")) {
                this.direction = 1;
                this.setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[1]));
                this.setDescriptionFrom(BankSmsParser.replaceIn(this.message, this.tokens[1] + " ", " posted on ").trim());
            } else {
                this.direction = 0;
                this.setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[0]));
                this.setDescriptionFrom((this.message.contains(": A charge of") ? BankSmsParser.replaceIn(this.message, " at ", " on ") : BankSmsParser.replaceIn(this.message, " with ", " on ")).trim());
            }
            this.finish(190008L);
        }
        if (!this.parsed && this.message.startsWith("Capital One alert")) {
            this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, "You charged ", " on ").trim(), ' ', 2);
            this.setBankCode("US/B/COB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.setCurrency("USD");
            this.direction = 0;
            this.setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[0]));
            this.setDescription("Capital One Card");
            this.finish(190009L);
        }
        if (!this.parsed && this.message.startsWith("TD Card")) {
            // The appended space makes sure the ". " end marker exists when the text ends in a
            // period. Here the amount comes before the currency, the reverse of most branches.
            this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message + " ", " for ", ". ").trim(), ' ', 2);
            this.setBankCode("CA/B/CTB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.setAmount(this.tokens[0]);
            this.setCurrency(this.tokens[1]);
            this.setDescriptionFrom(BankSmsParser.replaceIn(this.message, "Purchase", " in ").trim());
            this.finish(190010L);
        }
        if (!this.parsed && this.message.contains("A purchase of") && this.message.contains("using card") && this.message.contains("CIBC")) {
            this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, "A purchase of", "was made").trim(), ' ', 2);
            this.setBankCode("CA/B/CIB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[0]));
            this.setCurrency("CAD");
            this.setDescription("CIBC Card");
            this.finish(190011L);
        }
        if (!this.parsed && this.message.contains("Santander") && (this.message.contains("artao") || this.message.contains("credito") || this.message.contains("Compra") || this.message.contains("Saque"))) {
            this.setBankCode("BR/B/STB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            // Converts the local number format. For example, "1.234,56" loses its dots and spaces,
            // and its comma becomes a point, giving "1234.56".
            this.setAmount(BankSmsParser.tokenAfterReal(this.message).replace(" ", "").replace(".", "").replace(",", "."));
            this.setCurrency("BRL");
            if ((this.message.contains("Transacao") || this.message.contains("Compra APROVADA Cartao")) && this.message.contains(" as ")) {
                // "[end]" is appended so that it can serve as an end marker reaching to the end of
                // the message.
                this.joinTokensExcluding(this.parts = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message + "[end]", " as ", "[end]").trim(), ' ', 7), 1, 6, "");
                this.direction = 0;
            } else if (this.message.contains("Compra cartao")) {
                this.joinTokensExcluding(this.parts = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message + "[end]", " R$ ", "[end]").trim(), ' ', 9), 2, 7, "");
                this.direction = 0;
            } else if (this.message.contains("Saque")) {
                this.setDescription("Saque");
                this.direction = 0;
            } else if (this.message.contains("DOC/TED") && this.message.contains("credito")) {
                this.setDescription("DOC/TED");
                this.direction = 1;
            }
            this.finish(190012L);
        }
        if (!this.parsed && (this.message.contains("HDFC") || this.message.startsWith("Thank") && this.message.contains("Debit Card ending"))) {
            this.setBankCode("IN/B/HDB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.direction = 0;
            if (this.message.startsWith("Thank")) {
                // "for using" is shortened so the " for " marker finds the amount rather than the
                // phrase. "Rs." becomes "INR " so that the currency splits off as its own token.
                this.accountNo = this.message.replace("for using", "using").replace("Rs.", "INR ").trim();
                if (this.accountNo.contains("using your HDFC")) {
                    this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.accountNo, " for ", " at ").trim(), ' ', 2);
                } else if (this.accountNo.contains("using Debit Card")) {
                    this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.accountNo, " for ", " in ").trim(), ' ', 2);
                } else if (this.accountNo.contains("using SHB Debit Card")) {
                    this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.accountNo, " of ", " at ").trim(), ' ', 1);
                }
                if (this.tokens != null) {
                    if (this.tokens.length >= 2) {
                        this.setAmount(this.tokens[1]);
                        this.setCurrency(this.tokens[0]);
                    } else if (this.tokens.length == 1) {
                        this.setAmount(this.tokens[0]);
                        this.setCurrency("INR");
                    }
                }
                this.setDescriptionFrom(BankSmsParser.replaceIn(this.accountNo, " at ", " on "));
            } else if (this.message.startsWith("An amount of")) {
                this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, "An amount of ", " has been debited").replace("Rs.", "INR ").trim(), ' ', 2);
                this.setAmount(this.tokens[1]);
                this.setCurrency(this.tokens[0]);
                this.setDescriptionFrom(BankSmsParser.replaceIn(this.message, " for ", " using "));
            } else if (this.message.contains("was spent on")) {
                // The "SZ " prefix gives a start marker at the very beginning, so the span runs
                // from the start of the message up to " was".
                this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn("SZ ".concat(this.message), "SZ ", " was").replace("Rs.", "INR ").trim(), ' ', 2);
                this.setAmount(this.tokens[1]);
                this.setCurrency(this.tokens[0]);
                this.setDescriptionFrom(BankSmsParser.replaceIn(this.message, " at ", " bal "));
            }
            this.finish(190013L);
        }
        if (!this.parsed && (this.message.contains("SBI Debit Card") || this.message.startsWith("Thank") && this.message.contains("State") && this.message.contains("Bank") && this.message.contains("Internet"))) {
            this.setBankCode("IN/B/SIB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.direction = 0;
            if (this.message.contains("SBI Debit Card")) {
                // This form writes "Rs" without a dot, so the dot-less text is replaced.
                this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, " worth ", " on ").replace("Rs", "INR ").trim(), ' ', 2);
                this.setAmount(this.tokens[1]);
                this.setCurrency(this.tokens[0]);
                this.setDescriptionFrom(BankSmsParser.replaceIn(this.message, " at ", " txn"));
            } else {
                this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message.replace("for using", "using"), " for ", " on ").replace("Rs.", "INR ").trim(), ' ', 2);
                this.setAmount(this.tokens[1]);
                this.setCurrency(this.tokens[0]);
                this.setDescriptionFrom(BankSmsParser.replaceIn(this.message, " Ref No ", " for "));
            }
            this.finish(190014L);
        }
        if (!this.parsed && this.message.startsWith("Tranx") && this.message.contains("Credit") && this.message.contains("Card")) {
            this.setBankCode("IN/B/ICB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.direction = 0;
            this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, " of ", " using ").replace("Rs.", "INR ").trim(), ' ', 2);
            this.setAmount(this.tokens[1]);
            this.setCurrency(this.tokens[0]);
            this.setDescriptionFrom(BankSmsParser.replaceIn(this.message, " at ", " on "));
            this.finish(190015L);
        }
        if (!this.parsed && this.message.startsWith("Ac") && this.message.contains("Debited with")) {
            this.setBankCode("IN/B/PNB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.direction = 0;
            this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, " with ", ",").replace("Rs.", "INR ").trim(), ' ', 2);
            this.setAmount(this.tokens[1]);
            this.setCurrency(this.tokens[0]);
            this.setDescription("PNB Card");
            this.finish(190016L);
        }
        if (!this.parsed && this.message.startsWith("\u041f\u043e\u043a\u0443\u043f\u043a\u0430")) {
            // The first replace joins that word to the next token, and the second rewrites it to
            // the same literal as availableLabels[1].
            this.tokens = BankSmsParser.splitLimit(this.message.replace("\u0414\u043e\u0441\u0442\u0443\u043f\u043d\u043e ", "\u0414\u043e\u0441\u0442\u0443\u043f\u043d\u043e")
                    .replace("\u0414\u043e\u0441\u0442\u0443\u043f\u043d\u043e", "\uc801\ub9bd\uc608\uc815"), ' ', 12);
            if (this.tokens[1].equals("\u041a\u0430\u0440\u0442\u0430") || this.tokens[1].startsWith("\u0411\u0435\u0441\u043a\u043e\u043d\u0442\u0430\u043a\u0442\u043d\u0430\u044f")) {
                this.setBankCode("RU/B/TOB");
                this.setValid(1);
                this.setDateTime(null, null, null, null, null);
                this.direction = 0;
                this.cancelled = 0;
                this.collectTokens(this.tokens, 5, 3, null, availableMarkers, usageMarkers, true);
                this.setAmount(this.tokens[3]);
                // Drops a trailing dot from the currency token. For example, "RUB." becomes "RUB".
                this.setCurrency(this.tokens[4].replace(".", ""));
            }
            // Called even when tokens[1] matches neither word.
            this.finish(190017L);
        }
        if (!this.parsed && this.message.startsWith("Vasha") && this.message.contains("UAH")) {
            this.setBankCode("UA/B/RBB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.direction = 0;
            this.tokens = AppUtils.splitString(' ', BankSmsParser.replaceIn(this.message, null, "UAH"), false).toArray(new String[0]);
            // The amount is the last token, and it is used only when there are more than two
            // tokens.
            if (this.tokens.length > 2) {
                this.setAmount(this.tokens[this.tokens.length - 1]);
                this.setCurrency("UAH");
                this.setDescription(BankSmsParser.replaceIn(this.message, "UAH", "dostupna").trim());
            }
            this.finish(190018L);
        }
        if (!this.parsed && this.message.startsWith("Purchase of AED")) {
            this.setBankCode("AE/B/ENB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.setAmount(BankSmsParser.replaceIn(this.message, " AED ", " with "));
            this.setCurrency("AED");
            this.setDescriptionFrom(BankSmsParser.replaceIn(this.message, " at ", " Avl").trim());
            this.finish(190019L);
        }
        if (!this.parsed && this.message.startsWith("AED")) {
            this.setBankCode("AE/B/ENB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.setAmount(BankSmsParser.replaceIn(this.message, "AED ", " has been debited "));
            this.setCurrency("AED");
            this.setDescription("EmiratesNBD");
            this.finish(190020L);
        }
        if (!this.parsed && this.sender.equals("CbSMS")) {
            this.setBankCode("QA/B/CBB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.tokens = BankSmsParser.splitLimit(this.message.startsWith("Credit") || this.message.startsWith("Debit") ? BankSmsParser.replaceIn(this.message, "used for ", " at") : BankSmsParser.replaceIn(this.message, "debited for ", " for"), ' ', 2);
            this.setCurrency(this.tokens[0]);
            this.setAmount(this.tokens[1]);
            this.setDescription(this.message.startsWith("Credit") || this.message.startsWith("Debit") ? BankSmsParser.replaceIn(this.message, "at ", " at") : BankSmsParser.replaceIn(this.message.replace("debited for", "debited of"), "for ", " at"));
            this.finish(190021L);
        }
        // Same sender as the previous branch. It runs only when that branch left parsed false, and
        // it reads fixed word positions 3 and 4.
        if (!this.parsed && this.sender.equals("CbSMS")) {
            this.setBankCode("QA/B/CBB");
            this.setValid(1);
            this.setDateTime(null, null, null, null, null);
            this.tokens = BankSmsParser.splitLimit(this.message, ' ', 10);
            if (this.tokens[1].equals("debited") || this.tokens[1].equals("credited")) {
                this.setCurrency(this.tokens[3]);
                this.setAmount(this.tokens[4]);
                this.setDescription("CBQ Bank");
            }
            this.finish(190022L);
        }
        if (!this.parsed && this.sender.equals("Krungsri")) {
            this.setBankCode("TH/B/ADB");
            this.setDateTime(null, null, null, null, null);
            this.tokens = BankSmsParser.splitLimit(this.message, ' ', 20);
            // setKind, the currency and direction are set only for the recognised sub-forms. Under
            // "Money" the amount is still set when tokens[1] is neither word.
            if (this.tokens[0].equals("Money")) {
                if (this.tokens[1].equals("Withdrawal")) {
                    this.setValid(1);
                    this.setCurrency("THB");
                    this.direction = 0;
                    this.setDescription(BankSmsParser.replaceIn(this.message, " via ", " amount "));
                } else if (this.tokens[1].equals("Deposit")) {
                    this.setValid(1);
                    this.setCurrency("THB");
                    this.direction = 1;
                    this.setDescription(BankSmsParser.replaceIn(this.message, " by ", " amount "));
                }
                this.setAmount(BankSmsParser.replaceIn(this.message, " amount ", " Baht "));
            } else if (this.tokens[0].equals("Purchase")) {
                this.setValid(1);
                this.setCurrency("THB");
                this.direction = 0;
                this.setDescription(BankSmsParser.replaceIn(this.message, " @", " "));
                this.setAmount(this.tokens[1]);
            }
            this.finish(190023L);
        }
    }

    /**
     * Handles one prefixed Korean format. The date sits in tokens[1] and the time in tokens[2].
     * The layout is found by which of tokens[3], [4] or [5] holds a deposit or withdrawal marker,
     * and each step to the right moves the amount index up by one.
     */
    public final void parseFrom15884488() {
        if (this.message.startsWith("[\ub300\uc2e0\uc99d\uad8c]")) {
            // Removes one phrase and strips the CMA prefix from one label. It then glues that
            // label to the value after it and turns parentheses into spaces, so bracketed parts
            // become separate tokens.
            this.tokens = BankSmsParser.splitLimit(this.message.replace("\ucc98\ub9ac\uc2dc\uc810\uc758", "")
                    .replace("CMA\uc794\uc561", "\uc794\uc561").replace("\uc794\uc561 ", "\uc794\uc561").replace("(", " ").replace(")", " "), ' ', 12);
            // A split limit of 2 keeps only two date pieces, which are passed as the second and
            // third date arguments.
            this.dateParts = BankSmsParser.splitLimit(this.tokens[1], '/', 2);
            this.timeParts = BankSmsParser.splitLimit(this.tokens[2].trim(), ':', 2);
            this.bankCode = "KR/B/DSM";
            // In this layout the date and time are not passed on, even though they were split
            // above.
            if (this.tokens[3].contains("\ucd9c\uae08") || this.tokens[3].contains("\uc785\uae08")) {
                this.valid = 1;
                this.setDateTime(null, null, null, null, null);
                this.setDescription(this.tokens[2], this.tokens[3]);
                this.setAmount(this.tokens[4]);
                // Any text without the first marker must contain the second marker here, so it is
                // booked as income.
                if (!this.tokens[3].contains("\ucd9c\uae08")) {
                    this.direction = 1;
                    this.checkCashDeposit();
                } else {
                    this.direction = 0;
                    this.checkCashWithdrawal();
                }
            } else if (this.tokens[4].contains("\ucd9c\uae08") || this.tokens[4].contains("\uc785\uae08")) {
                this.valid = 1;
                this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                this.collectTokens(this.tokens, 6, 6, balanceMarkers, availableMarkers, usageMarkers, false);
                this.setAmount(this.tokens[5]);
                if (!this.tokens[4].contains("\ucd9c\uae08")) {
                    this.direction = 1;
                    this.checkCashDeposit();
                } else {
                    this.direction = 0;
                    this.checkCashWithdrawal();
                }
            } else if (this.tokens[5].contains("\ucd9c\uae08") || this.tokens[5].contains("\uc785\uae08")) {
                this.valid = 1;
                this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                this.collectTokens(this.tokens, 7, 5, balanceMarkers, availableMarkers, usageMarkers, false);
                this.setAmount(this.tokens[6]);
                if (!this.tokens[5].contains("\ucd9c\uae08")) {
                    this.direction = 1;
                    this.checkCashDeposit();
                } else {
                    this.direction = 0;
                    this.checkCashWithdrawal();
                }
            }
            this.finish(116400L);
        }
    }

    // Moved with the members of BankSmsParser.19:
    /**
     * Holds the state of one message parse in public fields. parseMessage2 reads message and version
     * and works through tokens, parts, offset and count, which carry over from one format block to the
     * next.
     */
    /**
     * Label groups passed to collectTokens. Several formats rewrite issuer wording into one of
     * these labels so it lands in the right group.
     */
    /**
     * Parses overseas card-use messages of the supported card issuers; each matching format ends with
     * finish(...) and its format code.
     */
    public final void parseFallback() {
        // Each format below is tried in turn, and every one after this first runs only while
        // parsed is still false, so a message that fits two layouts is read by the earlier one.
        // offset and count are assigned only when a layout is recognised and are never cleared
        // here, so they must be 0 on entry.
        if ((this.message.startsWith("신한") || this.message.startsWith("[S알리미]")) && this.message.contains("해외")) {
            // Spaces are inserted around the parentheses so the card name, the bracketed part, and
            // a following 해외 or digit land in separate tokens. The [S알리미] prefix is dropped so
            // both prefixes share one layout.
            this.tokens = splitLimit(this.message.replace("[S알리미]", "").replace("신한(", "신한 (").replace("신한법인(", "신한법인 (").replace(")해외", ") 해외").replace(")0", ") 0").replace(")1", ") 1"), ' ', 15);
            if (this.tokens[7].contains("/") && this.tokens[8].contains(":")) {
                this.offset = 1;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 6], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 7], ':', 2);
            // Approval sets cancelled 0 and kind 1, and cancellation sets cancelled 1 and kind 0.
            // A token with neither leaves both as they were.
            if (this.tokens[2].contains("승인")) {
                this.cancelled = 0;
                setValid(1);
            } else if (this.tokens[2].contains("취소")) {
                this.cancelled = 1;
                setValid(0);
            }
            // parseWon returning -1 means token 4 is not an amount, so it is taken as the currency
            // and token 5 as the amount. Otherwise the two are swapped.
            if (parseWon(this.tokens[4]) == -1) {
                setCurrency(this.tokens[4]);
                setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[5]));
            } else {
                setCurrency(this.tokens[5]);
                setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[4]));
            }
            setBankCode(this.tokens[0].contains("법인") ? "KR/C/SHL" : "KR/C/SHC");
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            // The start and count always add up to 15, the split limit above. Offset 0 gives 8 and
            // 7; offset 1 gives 9 and 6.
            joinTokensExcluding(this.tokens, this.offset + 8, 7 - this.offset, "누적");
            finish(151000L);
        }
        if (!this.parsed && this.message.startsWith("신한") && this.message.contains("해외")) {
            this.tokens = splitLimit(this.message, ' ', 12);
            if (this.tokens[2].contains("/") && this.tokens[3].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 2;
            }
            this.parts = splitLimit(this.tokens[this.offset + 1], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 2], ':', 2);
            setBankCode(this.tokens[0].contains("법인") ? "KR/C/SHL" : this.tokens[0].contains("체크") ? "KR/C/SHD" : "KR/C/SHC");
            if (this.tokens[0].contains("취소") || this.tokens[this.offset].contains("취소")) {
                this.cancelled = 1;
            } else if (this.tokens[0].contains("거절") || this.tokens[this.offset].contains("거절")) {
                // A rejection clears the code, but the block still runs on to finish.
                setBankCode("");
            }
            setValid(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            if (parseWon(this.tokens[this.offset + 3]) == -1) {
                setCurrency(this.tokens[this.offset + 3]);
                setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 4]));
            } else if (parseWon(this.tokens[this.offset + 4]) == -1) {
                setCurrency(this.tokens[this.offset + 4]);
                setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 3]));
            }
            joinTokensExcluding(this.tokens, this.offset + 5, 5, this.tokens[0].contains("체크") ? "잔액" : "누적");
            finish(151001L);
        }
        // This condition is narrower than the previous block's, so it runs only when that block
        // left parsed false.
        if (!this.parsed && this.message.startsWith("신한") && this.message.contains("해외") && this.message.contains("취소")) {
            this.tokens = splitLimit(this.message, ' ', 10);
            // The time is never set: offset is 1 only when token 3 holds '/', and the time passed
            // to setDateTime is null.
            if (this.tokens[3].contains("/")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 2], '/', 2);
            setBankCode(this.tokens[0].contains("법인") ? "KR/C/SHL" : this.tokens[0].contains("체크") ? "KR/C/SHD" : "KR/C/SHC");
            if (this.tokens[0].contains("취소")) {
                this.cancelled = 1;
            }
            setValid(1);
            setDateTime(null, this.parts[0], this.parts[1], null, null);
            setCurrency(this.tokens[this.offset + 5]);
            // The minus sign is stripped so the amount is stored without it.
            setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 4]).replace("-", ""));
            joinTokensExcluding(this.tokens, this.offset + 6, 3, "");
            finish(151002L);
        }
        if (!this.parsed && this.message.startsWith("삼성") && this.message.contains("해외") && !this.message.contains("승인거절")) {
            // All three labels become 누적, so the single label 누적 given to joinTokensExcluding
            // below covers each of them.
            this.tokens = splitLimit(this.message.replace("잔여한도", "누적").replace("잔액", "누적").replace("결제예정", "누적"), ' ', 10);
            if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 2;
            }
            // Here timeParts receives the date split on '/' and fields the time split on ':'.
            this.timeParts = splitLimit(this.tokens[this.offset + 3], '/', 2);
            this.fields = splitLimit(this.tokens[this.offset + 4], ':', 2);
            setBankCode(this.tokens[0].contains("법인") ? "KR/C/SSL" : this.tokens[0].contains("체크") ? "KR/C/SSD" : "KR/C/SSC");
            setDateTime(null, this.timeParts[0], this.timeParts[1], this.fields[0], this.fields[1]);
            if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
                this.cancelled = 1;
                setValid(0);
            } else {
                this.cancelled = 0;
                setValid(1);
            }
            // The start and count always add up to 10, the split limit above.
            joinTokensExcluding(this.tokens, this.offset + 5, 5 - this.offset, "누적");
            setCurrency(this.tokens[this.offset + 1]);
            setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 2].replace("-", "")));
            finish(151100L);
        }
        // This matches 삼성 anywhere in the message, so it also takes messages the previous block
        // skipped because they do not start with it.
        if (!this.parsed && this.message.contains("삼성") && this.message.contains("해외") && !this.message.contains("승인거절")) {
            this.tokens = splitLimit(this.message, ' ', 13);
            // matches needs the whole token to match, and '.' excludes line terminators, so a
            // token holding a line break fails here where contains would succeed.
            if (this.tokens[3].matches(".*/.*") && this.tokens[4].matches(".*:.*")) {
                this.offset = 1;
            }
            // This is checked after the test above so that it wins when both hold. With offset -1,
            // tokens[offset + 1] is token 0 and the date is token 1.
            if (this.tokens[1].matches(".*/.*") && this.tokens[2].matches(".*:.*")) {
                this.offset = -1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 2], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 3], ':', 2);
            setBankCode(this.tokens[0].matches(".*법인.*") ? "KR/C/SSL" : "KR/C/SSC");
            if (this.tokens[this.offset + 1].matches(".*취소.*")) {
                this.cancelled = 1;
            }
            setValid(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            // The merchant name spans the tokens up to the three-letter currency code
            if (this.tokens[this.offset + 6].length() == 3 && parseWon(this.tokens[this.offset + 7].replace("-", "")) != -1.0d) {
                setDescription(this.tokens[this.offset + 4], this.tokens[this.offset + 5]);
                this.offset++;
            } else if (this.tokens[this.offset + 7].length() == 3 && parseWon(this.tokens[this.offset + 8].replace("-", "")) != -1.0d) {
                setDescription(this.tokens[this.offset + 4], this.tokens[this.offset + 5], this.tokens[this.offset + 6]);
                this.offset += 2;
            } else if (this.tokens[this.offset + 8].length() == 3 && parseWon(this.tokens[this.offset + 9].replace("-", "")) != -1.0d) {
                setDescription(this.tokens[this.offset + 4], this.tokens[this.offset + 5], this.tokens[this.offset + 6], this.tokens[this.offset + 7]);
                this.offset += 3;
            } else if (this.tokens[this.offset + 9].length() == 3 && parseWon(this.tokens[this.offset + 10].replace("-", "")) != -1.0d) {
                setDescription(this.tokens[this.offset + 4], this.tokens[this.offset + 5], this.tokens[this.offset + 6], this.tokens[this.offset + 7], this.tokens[this.offset + 8]);
                this.offset += 4;
            } else {
                setDescription(this.tokens[this.offset + 4]);
            }
            // After the branches above, offset has grown by the number of extra merchant tokens,
            // so the currency always sits at offset + 5 with the amount right after it. Example:
            // the currency is found at old offset + 7, offset += 2, and it is then read at new
            // offset + 5.
            setCurrency(this.tokens[this.offset + 5]);
            setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 6].replace("-", "")));
            finish(151101L);
        }
        // This format is selected by version, not by the message wording.
        if (!this.parsed && this.sender.equals("15776200") && this.message.contains("해외")) {
            this.tokens = splitLimit(this.message.replace("[MY COMPANY]", "[MYCOMPANY]").replace(" 취소", "취소"), ' ', 12);
            if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 2;
            }
            this.parts = splitLimit(this.tokens[this.offset + 2], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 3], ':', 2);
            // The bracket tag was made one token above, so token 0 can contain MYCOMPANY.
            setBankCode(this.tokens[0].contains("MYCOMPANY") ? "KR/C/HDL" : "KR/C/HDC");
            setValid(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 4]);
            setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 5]));
            joinTokensExcluding(this.tokens, this.offset + 6, 4, "해외");
            if (this.tokens[1].contains("취소") || this.tokens[this.offset + 6].contains("취소")) {
                this.cancelled = 1;
            }
            finish(151200L);
        }
        if (!this.parsed && (this.message.contains("현대") || this.message.startsWith("[MY COMPANY]")) && this.message.contains("해외")) {
            // 원화결제 is renamed to 가능액 so it matches an availableLabels entry in collectTokens.
            this.tokens = splitLimit(this.message.replace("원화결제", "가능액"), ' ', 12);
            if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
                this.offset = 2;
            }
            this.parts = splitLimit(this.tokens[this.offset + 4], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 5], ':', 2);
            setBankCode(this.tokens[0].contains("COMPANY") ? "KR/C/HDL" : "KR/C/HDC");
            setValid(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 6]);
            setAmount(this.tokens[this.offset + 7]);
            // The start and count always add up to 12, the split limit above.
            collectTokens(this.tokens, this.offset + 8, 4 - this.offset, balanceMarkers, availableMarkers, usageMarkers, true);
            if (this.tokens[2].contains("취소") || this.tokens[this.offset + 2].contains("취소")) {
                this.cancelled = 1;
            }
            finish(151201L);
        }
        if (!this.parsed && this.message.startsWith("하나") && this.message.contains("해외")) {
            // Spaces before the 해외 markers separate them from the card name.
            this.tokens = splitLimit(this.message.replace("해외승인", " 해외승인").replace("해외체크승인", " 해외체크승인").replace("해외취소", " 해외취소"), ' ', 11);
            if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 4], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 5], ':', 2);
            if (this.tokens[1].contains("체크")) {
                setBankCode("KR/C/HND");
            } else {
                setBankCode("KR/C/HNC");
            }
            setValid(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            // A token that parses as won gives currency KRW. Otherwise a token longer than three
            // characters is split after three, for example "USD12.50" into "USD" and "12.50". A
            // token of three characters or fewer sets neither.
            if (parseWon(this.tokens[this.offset + 3]) != -1.0d) {
                setCurrency("KRW");
                setAmount(this.tokens[this.offset + 3]);
            } else if (this.tokens[this.offset + 3].length() > 3) {
                setCurrency(this.tokens[this.offset + 3].substring(0, 3));
                setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 3].substring(3)));
            }
            // The start and count always add up to 11, the split limit above.
            joinTokensExcluding(this.tokens, this.offset + 6, 5 - this.offset, "");
            if (this.tokens[1].contains("취소")) {
                this.cancelled = 1;
            }
            finish(151300L);
        }
        if (!this.parsed && this.message.startsWith("하나") && this.message.contains("해외")) {
            this.tokens = splitLimit(this.message, ' ', 11);
            if (this.tokens[2].matches(".*/.*") && this.tokens[3].matches(".*:.*")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 1], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 2], ':', 2);
            if (this.tokens[0].matches(".*체크.*")) {
                setBankCode("KR/C/HND");
            } else {
                setBankCode("KR/C/HNC");
            }
            setValid(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            // Same rule as the previous 하나 format, one token further on.
            if (parseWon(this.tokens[this.offset + 4]) != -1.0d) {
                setCurrency("KRW");
                setAmount(this.tokens[this.offset + 4]);
            } else if (this.tokens[this.offset + 4].length() > 3) {
                setCurrency(this.tokens[this.offset + 4].substring(0, 3));
                setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 4].substring(3)));
            }
            joinTokensExcluding(this.tokens, this.offset + 5, 5, "");
            if (this.tokens[this.offset + 3].matches(".*취소.*")) {
                this.cancelled = 1;
            }
            finish(151301L);
        }
        if (!this.parsed && this.message.startsWith("KEBHana")) {
            // "KEBHana Trans" is kept as one token. "*) " splits off what follows the closing
            // parenthesis. BAL: and SUM: each get a token of their own, prefixed with 누적, a
            // balanceLabels entry.
            this.tokens = splitLimit(this.message.replace("KEBHana Trans", "KEBHanaTrans").replace("*)", "*) ").replace("BAL:", " 누적_BAL:").replace("SUM:", " 누적_SUM:"), ' ', 11);
            if (this.tokens[2].contains("/") && this.tokens[3].contains(":")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 1], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 2], ':', 2);
            // The presence of BAL: alone chooses KR/C/HND.
            if (this.message.contains("BAL:")) {
                setBankCode("KR/C/HND");
            } else {
                setBankCode("KR/C/HNC");
            }
            setValid(1);
            setCurrency(this.tokens[this.offset + 3]);
            setAmount(this.tokens[this.offset + 4]);
            collectTokens(this.tokens, this.offset + 5, 3, balanceMarkers, availableMarkers, usageMarkers, true);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            finish(151302L);
        }
        if (!this.parsed && this.message.startsWith("하나") && this.message.contains("해외")) {
            this.tokens = splitLimit(this.message, ' ', 10);
            if (this.tokens[2].matches(".*/.*") && this.tokens[3].matches(".*:.*")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 1], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 2], ':', 2);
            // Here timeParts holds the amount token split on '/' into at most 3 parts. Part 0 is
            // currency plus amount, and part 1 is checked for 취소 below.
            this.timeParts = splitLimit(this.tokens[this.offset + 3], '/', 3);
            if (this.tokens[0].matches(".*체크.*")) {
                setBankCode("KR/C/HND");
            } else {
                setBankCode("KR/C/HNC");
            }
            setValid(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            if (this.timeParts[0].length() > 3) {
                setCurrency(this.timeParts[0].substring(0, 3));
                setAmount(CurrencyFormat.stripNonOnlineSymbols(this.timeParts[0].substring(3)));
            }
            setDescription(this.tokens[this.offset + 4], this.tokens[this.offset + 5], this.tokens[this.offset + 6], this.tokens[this.offset + 7], this.tokens[this.offset + 8]);
            if (this.timeParts[1].matches(".*취소.*")) {
                this.cancelled = 1;
            }
            finish(151303L);
        }
        // 해외 is required here; [KEBHana] messages without it fall to a later block.
        if (!this.parsed && (this.message.startsWith("[KEB") || this.message.startsWith("[외환")) && this.message.contains("해외")) {
            this.tokens = splitLimit(this.message.replace("[KEB하나]", "[KEB하나] ").replace("[외환카드]", "[외환카드] "), ' ', 11);
            // The longest merchant name is tried first. offset becomes the number of merchant
            // tokens after token 5, so the date sits at offset + 6. Example: date at token 8 and
            // time at 9 give offset 2 and merchant tokens 5 to 7. With no match, offset keeps its
            // entry value and the merchant is token 5 alone.
            if (this.tokens[9].matches(".*/.*") && this.tokens[10].matches(".*:.*")) {
                setDescription(this.tokens[5], this.tokens[6], this.tokens[7], this.tokens[8]);
                this.offset = 3;
            } else if (this.tokens[8].matches(".*/.*") && this.tokens[9].matches(".*:.*")) {
                setDescription(this.tokens[5], this.tokens[6], this.tokens[7]);
                this.offset = 2;
            } else if (this.tokens[7].matches(".*/.*") && this.tokens[8].matches(".*:.*")) {
                setDescription(this.tokens[5], this.tokens[6]);
                this.offset = 1;
            } else {
                setDescription(this.tokens[5]);
            }
            this.parts = splitLimit(this.tokens[this.offset + 6], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 7], ':', 2);
            setBankCode("KR/C/HNC");
            setValid(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[2]);
            setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[3]));
            if (this.tokens[4].matches(".*취소.*")) {
                this.cancelled = 1;
            }
            // Strip the parentheses around the merchant name
            if (this.memo.length() > 2) {
                // The length check above leaves a memo of two characters or fewer, such as "()",
                // unchanged.
                if (this.memo.charAt(0) == '(') {
                    this.memo = this.memo.substring(1);
                }
                if (this.memo.charAt(this.memo.length() - 1) == ')') {
                    this.memo = this.memo.substring(0, this.memo.length() - 1).trim();
                }
            }
            finish(151304L);
        }
        // This reaches [KEBHana] messages that the [KEB block left unparsed.
        if (!this.parsed && this.message.startsWith("[KEBHana]")) {
            // After this cleanup, token 1 is read as the currency and token 2 as the amount.
            this.parts = splitLimit(this.message.replace("Auth. of", " ").replace("Bal:", "").replace("Sum:", "").replace("Card No:", "CardNo:").replace("(", "").replace(")", ""), ' ', 9);
            if (this.message.matches(".*Bal:.*")) {
                setBankCode("KR/C/HND");
            } else {
                setBankCode("KR/C/HNC");
            }
            setValid(1);
            setCurrency(this.parts[1]);
            setAmount(this.parts[2]);
            // This second split removes the text held in the currency field, so that field must
            // already hold this message's currency when this line runs. A null value makes
            // String.replace throw NullPointerException. Removing it moves the date and time left,
            // and the offset search below absorbs that shift.
            this.tokens = splitLimit(this.message.replace("Auth. of", " ").replace("Bal:", "").replace("Sum:", "").replace("Card No:", "CardNo:").replace("(", "").replace(")", "").replace(currency, ""), ' ', 9);
            if (this.tokens[4].matches(".*/.*") && this.tokens[5].matches(".*:.*")) {
                this.offset = 1;
            } else if (this.tokens[5].matches(".*/.*") && this.tokens[6].matches(".*:.*")) {
                this.offset = 2;
            } else if (this.tokens[6].matches(".*/.*") && this.tokens[7].matches(".*:.*")) {
                this.offset = 3;
            } else if (this.tokens[7].matches(".*/.*") && this.tokens[8].matches(".*:.*")) {
                this.offset = 4;
            }
            this.extraParts = splitLimit(this.tokens[this.offset + 3], '/', 2);
            this.fields = splitLimit(this.tokens[this.offset + 4], ':', 2);
            // This covers tokens 2 up to offset + 2, minus the last one when it parses as an
            // amount. Example: offset 2 gives tokens 2 to 4, or tokens 2 to 3 when token 4 parses.
            joinTokensExcluding(this.tokens, 2, (this.offset + 1) - (parseWon(this.tokens[this.offset + 2]) == -1.0d ? 0 : 1), "CardNo:");
            setDateTime(null, this.extraParts[0], this.extraParts[1], this.fields[0], this.fields[1]);
            finish(151305L);
        }
        if (!this.parsed && this.message.startsWith("KB") && this.message.contains("해외")) {
            // Removing the space after 잔여 and 누적 keeps each label and its value in one token, so
            // the fixed positions below hold. Parentheses become spaces.
            this.tokens = splitLimit(this.message.replace("잔여 ", "잔여").replace("누적 ", "누적").replace("(", " ").replace(")", " "), ' ', 12);
            if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
                this.offset = 1;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 5], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 6], ':', 2);
            setBankCode((this.tokens[0].contains("체크") || this.tokens[1].contains("체크")) ? "KR/C/KBD" : "KR/C/KBC");
            setCurrency(this.tokens[this.offset + 4]);
            setAmount(this.tokens[this.offset + 3]);
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            // The start and count always add up to 12, the split limit above.
            collectTokens(this.tokens, this.offset + 7, 5 - this.offset, balanceMarkers, availableMarkers, usageMarkers, false);
            if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
                this.cancelled = 1;
                setValid(0);
            } else {
                this.cancelled = 0;
                setValid(1);
            }
            finish(151400L);
        }
        if (!this.parsed && this.message.startsWith("KB") && (this.message.contains("승인") || this.message.contains("취소"))) {
            this.tokens = splitLimit(this.message.replace("(", " ").replace(")", " "), ' ', 13);
            if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 2;
            }
            this.parts = splitLimit(this.tokens[this.offset + 2], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 3], ':', 2);
            setBankCode(this.tokens[0].contains("체크") ? "KR/C/KBD" : "KR/C/KBC");
            setValid(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 5]);
            setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 4]));
            setDescription(this.tokens[this.offset + 6], this.tokens[this.offset + 7], this.tokens[this.offset + 8], this.tokens[this.offset + 9], this.tokens[this.offset + 10]);
            // String.replace removes every 취소 or 승인 in memo, not only the trailing one.
            if (this.memo.endsWith("취소")) {
                this.cancelled = 1;
                this.memo = this.memo.replace("취소", "");
            } else if (this.memo.endsWith("승인")) {
                this.cancelled = 0;
                this.memo = this.memo.replace("승인", "");
            }
            finish(151401L);
        }
        if (!this.parsed && this.message.startsWith("NH") && (this.message.contains("승인") || this.message.contains("취소")) && this.message.contains("해외")) {
            // The label spaces are removed for the same reason. "점 사용" becomes one token
            // containing 사용, the usageLabels entry.
            this.tokens = splitLimit(this.message.replace("누적 ", "누적").replace("잔액 ", "잔액").replace("POINT ", "POINT").replace("점 사용", "점사용"), ' ', 12);
            if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
                this.offset = 2;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 4], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 5], ':', 2);
            // The start and count always add up to 12, the split limit above. Offset 2 gives start
            // 8 and count 4.
            collectTokens(this.tokens, this.offset + 6, 6 - this.offset, balanceMarkers, availableMarkers, usageMarkers, false);
            // Code, amount, currency, date and kind are set only when 해외 is in token 0 or 1.
            // Otherwise only collectTokens has run before finish.
            if (this.tokens[0].contains("해외") || this.tokens[1].contains("해외")) {
                setBankCode(this.tokens[this.offset + 3].contains("체크") ? "KR/C/NHD" : "KR/C/NHC");
                // When token offset + 3 is an 일시불, 개월 or 체크 label, the amount and currency sit one
                // position earlier (offset + 2 and offset + 1). The same test picks the text for
                // parseStatus below, which defaults to "일시불".
                setAmount((this.tokens[this.offset + 3].contains("일시불") || this.tokens[this.offset + 3].contains("개월") || this.tokens[this.offset + 3].contains("체크")) ? this.tokens[this.offset + 2] : this.tokens[this.offset + 3]);
                setCurrency((this.tokens[this.offset + 3].contains("일시불") || this.tokens[this.offset + 3].contains("개월") || this.tokens[this.offset + 3].contains("체크")) ? this.tokens[this.offset + 1] : this.tokens[this.offset + 2]);
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
                    this.cancelled = 1;
                    setValid(0);
                } else {
                    this.cancelled = 0;
                    parseStatus((this.tokens[this.offset + 3].contains("일시불") || this.tokens[this.offset + 3].contains("개월") || this.tokens[this.offset + 3].contains("체크")) ? this.tokens[this.offset + 3] : "일시불");
                }
            }
            finish(151500L);
        }
        if (!this.parsed && (this.message.startsWith("NH") || this.message.startsWith("(NH")) && this.message.contains("해외") && !this.message.contains("거절")) {
            this.tokens = splitLimit(this.message, ' ', 14);
            if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 2;
            }
            this.parts = splitLimit(this.tokens[this.offset + 2], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 3], ':', 2);
            setBankCode(this.tokens[0].contains("체크") ? "KR/C/NHD" : "KR/C/NHC");
            if (this.tokens[0].contains("취소")) {
                this.cancelled = 1;
            }
            setValid(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 4]);
            setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 5]));
            if (this.tokens[this.offset + 6].equals("누계")) {
                this.offset += 2;
            }
            setDescription(this.tokens[this.offset + 6], this.tokens[this.offset + 7], this.tokens[this.offset + 8], this.tokens[this.offset + 9]);
            finish(151501L);
        }
        if (!this.parsed && (this.sender.equals("15888100") || this.sender.equals("15998800") || this.sender.startsWith("010")) && this.message.contains("해외")) {
            this.tokens = splitLimit(this.message.replace("일시불,", "일시불").replace("개월,", "개월"), ' ', 17);
            if (this.tokens[4].contains("해외")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("해외")) {
                this.offset = 2;
            } else if (this.tokens[6].contains("해외")) {
                this.offset = 3;
            } else if (this.tokens[7].contains("해외")) {
                this.offset = 4;
            }
            // Shift past the installment token when present
            if (this.tokens[this.offset + 7].contains("일시불") || this.tokens[this.offset + 7].contains("개월")) {
                this.count = 1;
            } else if (this.tokens[this.offset + 8].contains("일시불") || this.tokens[this.offset + 8].contains("개월")) {
                this.count = 2;
            }
            // Example: offset 1 with the installment token at 9 gives count 2, so the date is
            // token 10 and the time token 11. When neither test holds, count keeps its entry
            // value.
            this.dateParts = splitLimit(this.tokens[this.offset + 7 + this.count], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 8 + this.count], ':', 2);
            setBankCode(this.tokens[this.offset + 5 + this.count].contains("법인") ? "KR/C/LDL" : this.tokens[this.offset + 5 + this.count].contains("체크") ? "KR/C/LDD" : "KR/C/LDC");
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            setCurrency(this.tokens[this.offset + 1]);
            setAmount(this.tokens[this.offset + 2]);
            // Tokens 0 up to offset are everything before the currency at offset + 1. Example:
            // offset 1 gives tokens 0 and 1, currency token 2, amount token 3, and the 승인 or 취소
            // marker in token 4.
            joinTokensExcluding(this.tokens, 0, this.offset + 1, "");
            if (this.tokens[this.offset + 3].contains("승인")) {
                this.cancelled = 0;
                parseStatus(this.tokens[this.offset + 6 + this.count]);
            } else if (this.tokens[this.offset + 3].contains("취소")) {
                this.cancelled = 1;
                setValid(0);
            }
            finish(151600L);
        }
        // This has the same guard as the previous block, so it runs only when that block left
        // parsed false. Here 해외 may be at token 3, giving offset 0.
        if (!this.parsed && (this.sender.equals("15888100") || this.sender.equals("15998800") || this.sender.startsWith("010")) && this.message.contains("해외")) {
            this.tokens = splitLimit(this.message, ' ', 12);
            if (this.tokens[3].contains("해외")) {
                this.offset = 0;
            } else if (this.tokens[4].contains("해외")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("해외")) {
                this.offset = 2;
            } else if (this.tokens[6].contains("해외")) {
                this.offset = 3;
            } else if (this.tokens[7].contains("해외")) {
                this.offset = 4;
            } else if (this.tokens[8].contains("해외")) {
                this.offset = 5;
            }
            setBankCode("KR/C/LDC");
            // This layout carries no date or time, so every part is null.
            setDateTime(null, null, null, null, null);
            setCurrency(this.tokens[this.offset + 1]);
            setAmount(this.tokens[this.offset + 2]);
            joinTokensExcluding(this.tokens, 0, this.offset + 1, "");
            if (this.tokens[this.offset + 3].contains("승인")) {
                this.cancelled = 0;
                setValid(1);
            } else if (this.tokens[this.offset + 3].contains("취소")) {
                this.cancelled = 1;
                setValid(0);
            }
            finish(151601L);
        }
        if (!this.parsed && this.message.startsWith("롯데")) {
            this.tokens = splitLimit(this.message.replace("누적 ", "누적"), ' ', 13);
            if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 5], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 6], ':', 2);
            setBankCode("KR/C/LDC");
            if (this.tokens[this.offset + 4].contains("취소")) {
                this.cancelled = 1;
            }
            setValid(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 2]);
            setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 3]));
            joinTokensExcluding(this.tokens, this.offset + 7, 5, "누적");
            finish(151602L);
        }
        if (!this.parsed && (this.message.startsWith("[롯데카드") || this.message.startsWith("롯데해외이용"))) {
            this.tokens = splitLimit(this.message.replace("[롯데카드]", "[롯데카드] ").replace("본인사용여부", "").replace("확인요망", ""), ' ', 12);
            if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 4], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 5], ':', 2);
            setBankCode("KR/C/LDC");
            setValid(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 2]);
            setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 3]));
            joinTokensExcluding(this.tokens, this.offset + 6, 5, "누적");
            finish(151603L);
        }
        if (!this.parsed && ((this.message.contains("BC") || this.message.contains("우리") || this.message.contains("우체국")) && this.message.contains("해외"))) {
            this.tokens = splitLimit(this.message.replace("잔액 ", "잔액").replace("누적 ", "누적").replace("●", "").replace("우리카드 이용안내", ""), ' ', 11);
            if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 1;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 4], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 5], ':', 2);
            // The boolean is true when 체크 or 기프트 appears in token 0 or 1.
            setBankCode(AppUtils.getCardCode(this.message, this.tokens[0].contains("체크") || this.tokens[1].contains("체크") || this.tokens[0].contains("기프트") || this.tokens[1].contains("기프트")));
            setCurrency(this.tokens[this.offset + 2]);
            setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 3]));
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            // The start and count always add up to 11, the split limit above.
            collectTokens(this.tokens, this.offset + 6, 5 - this.offset, balanceMarkers, availableMarkers, usageMarkers, false);
            // When memo is blank at this point, token 0 is used as the description.
            if (isBlank(this.memo)) {
                setDescription(this.tokens[0]);
            }
            if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
                this.cancelled = 1;
                setValid(0);
            } else {
                this.cancelled = 0;
                setValid(1);
            }
            finish(151700L);
        }
        if (!this.parsed && this.message.startsWith("[") && (this.message.contains("BC") || this.message.contains("우리")) && this.message.contains("해외")) {
            this.tokens = splitLimit(padTimeSeparators(this.message), ' ', 12);
            if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 1;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 4], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 5], ':', 2);
            setBankCode(AppUtils.getCardCode(this.message, false));
            if (this.tokens[0].contains("취소")) {
                this.cancelled = 1;
            }
            setValid(1);
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            setCurrency(this.tokens[1]);
            setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[2]));
            setDescription(this.tokens[this.offset + 6], this.tokens[this.offset + 7], this.tokens[this.offset + 8], this.tokens[this.offset + 9], this.tokens[this.offset + 10]);
            finish(151701L);
        }
        if (!this.parsed && this.message.startsWith("씨티")) {
            this.tokens = splitLimit(this.message.replace("누계 ", "누계"), ' ', 13);
            if (this.tokens[2].matches(".*/.*") && this.tokens[3].matches(".*:.*")) {
                this.offset = 1;
            } else if (this.tokens[3].matches(".*/.*") && this.tokens[4].matches(".*:.*")) {
                this.offset = 2;
            }
            this.parts = splitLimit(this.tokens[this.offset + 1], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 2], ':', 2);
            setBankCode("KR/C/CTC");
            if (this.tokens[this.offset + 3].matches(".*취소.*")) {
                this.cancelled = 1;
            }
            setValid(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 4]);
            setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 5]));
            joinTokensExcluding(this.tokens, this.offset + 6, 5, "누계");
            finish(151800L);
        }
        if (!this.parsed && this.message.startsWith("제주")) {
            this.tokens = splitLimit(this.message, ' ', 14);
            if (this.tokens[5].matches(".*/.*") && this.tokens[6].matches(".*:.*")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 4], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 5], ':', 2);
            setBankCode("KR/C/CJC");
            if (this.tokens[2].matches(".*취소.*")) {
                this.cancelled = 1;
            }
            setValid(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 6]);
            setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 7]));
            joinTokensExcluding(this.tokens, this.offset + 8, 5, "");
            finish(151900L);
        }
        if (!this.parsed && this.message.startsWith("광주카드")) {
            this.tokens = splitLimit(this.message, ' ', 9);
            if (this.tokens[6].matches(".*/.*") && this.tokens[7].matches(".*:.*")) {
                this.offset = 1;
            }
            this.timeParts = splitLimit(this.tokens[this.offset + 5], '/', 2);
            this.fields = splitLimit(this.tokens[this.offset + 6], ':', 2);
            // Only a token equal to 승인 fills the fields. Anything else reaches finish with none of
            // them set.
            if (this.tokens[this.offset + 4].equals("승인")) {
                setBankCode((this.tokens[0].matches(".*체크.*") || this.tokens[this.offset + 3].matches(".*체크.*")) ? "KR/C/GJD" : "KR/C/GJC");
                parseStatus(this.tokens[this.offset + 3]);
                setDateTime(null, this.timeParts[0], this.timeParts[1], this.fields[0], this.fields[1]);
                setDescription(this.tokens[this.offset + 7]);
                if (this.tokens[this.offset + 2].length() > 3) {
                    setCurrency(this.tokens[this.offset + 2].substring(0, 3));
                    // The letter O in the amount is read as the digit 0.
                    setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[this.offset + 2].substring(3).replace("O", "0")));
                }
            }
            finish(152000L);
        }
        if (!this.parsed && this.message.startsWith("[카카오뱅크")) {
            this.tokens = splitLimit(this.message.replace("]승인", "] 승인").replace("잔액 ", "잔액"), ' ', 12);
            if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 2;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 3], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 4], ':', 2);
            setBankCode("KR/C/KAD");
            setCurrency(this.tokens[this.offset + 5]);
            setAmount(this.tokens[this.offset + 6]);
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            // The start and count always add up to 12, the split limit above.
            collectTokens(this.tokens, this.offset + 7, 5 - this.offset, balanceMarkers, availableMarkers, usageMarkers, false);
            if (this.tokens[1].contains("승인")) {
                this.cancelled = 0;
                setValid(1);
            } else if (this.tokens[1].contains("취소")) {
                this.cancelled = 1;
                setValid(0);
            }
            finish(152100L);
        }
        if (!this.parsed && this.message.startsWith("JBcard")) {
            this.tokens = splitLimit(this.message.replace("누계 ", "누계").replace("미거래시확인바랍니다", ""), ' ', 10);
            if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 2;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 3], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 4], ':', 2);
            // The fields are set only when token offset + 2 contains 해외; finish runs either way.
            if (this.tokens[this.offset + 2].contains("해외")) {
                setBankCode("KR/C/JBC");
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                // The start and count always add up to 10, the split limit above.
                collectTokens(this.tokens, this.offset + 5, 5 - this.offset, balanceMarkers, availableMarkers, usageMarkers, false);
                // The amount token ends with the three-letter currency code
                if (this.tokens[1].length() > 3) {
                    // Example: "12.50USD" gives currency "USD" and amount "12.50". A token of
                    // three characters or fewer sets neither.
                    setCurrency(this.tokens[1].substring(this.tokens[1].length() - 3));
                    setAmount(this.tokens[1].substring(0, this.tokens[1].length() - 3));
                }
                if (this.tokens[2].contains("승인")) {
                    this.cancelled = 0;
                    setValid(1);
                } else if (this.tokens[2].contains("취소")) {
                    this.cancelled = 1;
                    setValid(0);
                }
            }
            finish(152200L);
        }
        if (!this.parsed && this.message.startsWith("스마일카드") && this.message.contains("해외")) {
            // " 잔여" becomes " 누적", and " 할인" and " 적립" become "적립예정", an availableLabels entry. "
            // 취소" is glued to the preceding token, so token 1 carries it for the check below
            // without moving later tokens.
            this.tokens = splitLimit(this.message.replace(" 잔여", " 누적").replace(" 취소", "취소").replace(" 할인", "적립예정").replace(" 적립", "적립예정"), ' ', 12);
            if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 2;
            }
            this.timeParts = splitLimit(this.tokens[this.offset + 3], '/', 2);
            this.fields = splitLimit(this.tokens[this.offset + 4], ':', 2);
            setBankCode("KR/C/SMC");
            if (this.tokens[1].contains("취소")) {
                this.cancelled = 1;
                setValid(0);
            } else {
                this.cancelled = 0;
                setValid(1);
            }
            setDateTime(null, this.timeParts[0], this.timeParts[1], this.fields[0], this.fields[1]);
            // The start and count always add up to 12, the split limit above.
            collectTokens(this.tokens, this.offset + 7, 5 - this.offset, balanceMarkers, availableMarkers, usageMarkers, true);
            setCurrency(this.tokens[this.offset + 5]);
            setAmount(this.tokens[this.offset + 6]);
            finish(152300L);
        }
    }

    // Moved with the members of BankSmsParser.20:
    // Parsing routines for transaction notification messages of individual banks,
    // securities firms and card issuers.
    /**
     * Labels handed to collectTokens as its balance, available-amount and usage groups, in that
     * argument order.
     */
    /**
     * Set to 1 for deposits and 0 for withdrawals or card charges by every parser here.
     */
    /**
     * 1 when a cancellation word appears in the leading tokens. Those branches also set valid to
     * 0.
     */
    /**
     * The message must start with one of the two bracket tags. tokens[1] is month/day, tokens[2]
     * hour:minute, tokens[4] the direction word and tokens[5] the amount.
     */
    public final void parseFrom15883322() {
        if (message.startsWith("[대우증권]") || message.startsWith("[미래에셋대우]")) {
            // Brackets and ";" become spaces so the tag and fields split apart. Padding 입금/출금
            // makes each a token of its own. The limit of 9 leaves the counterpart text in
            // tokens[8].
            tokens = splitLimit(
                    message.replace("]", " ")
                            .replace("[", " ")
                            .replace("입금", " 입금 ")
                            .replace("출금", " 출금 ")
                            .replace("잔액", " ")
                            .replace(";", " ")
                            .trim(),
                    ' ',
                    9
            );
            dateParts = splitLimit(tokens[1], '/', 2);
            timeParts = splitLimit(tokens[2], ':', 2);
            bankCode = "KR/B/DWM";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[5]);

            if (tokens[4].startsWith("출금")) {
                direction = 0;
                valid = 1;
                setDescription("미래에셋대우출금");
            } else if (tokens[4].startsWith("입금")) {
                direction = 1;
                valid = 1;
                setDescription("미래에셋대우입금");
            }

            // A counterpart name, when present, replaces the generic description set just above.
            if (tokens[8].startsWith("상대계좌명:")) {
                setDescription(tokens[8].replace("상대계좌명:", ""));
            }

            finish(115400L);
        }
    }

    /**
     * Tries each layout in turn. Every block after the first is guarded by !parsed, so it runs
     * only when no earlier block in this method left parsed true.
     */
    public final void parseFrom15662210() {
        if (message.startsWith("입출금") || message.startsWith("[사이다]")) {
            tokens = splitLimit(
                    message.replace("[사이다]", "")
                            .replace("입출금 거래 안내", "입출금거래안내")
                            .replace("잔액 ", "잔액")
                            .replace("[SBI저축은행 사이다뱅크 고객센터 : 1644-5277]", ""),
                    ' ',
                    11
            );
            // offset is chosen where a date token is directly followed by a time token. With
            // offset 2, the date is tokens[4], the time tokens[5], the direction tokens[6] and the
            // amount tokens[7].
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 2;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 3;
            }
            dateParts = splitLimit(tokens[offset + 2], '/', 2);
            // Up to three time parts are allowed for seconds, but only hour and minute are used.
            timeParts = splitLimit(tokens[offset + 3], ':', 3);
            bankCode = "KR/B/SBB";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 5]);
            // Start offset+6 plus count 5-offset is always 11, the split limit, so the range
            // reaches the last token for any offset.
            collectTokens(tokens, offset + 6, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
            if (isBlank(memo)) {
                // Falls back to a fixed description when no memo text was collected.
                setDescription(tokens[offset + 4].contains("입금") ? "SBI저축은행 입금" : "SBI저축은행 출금");
            }
            if (tokens[offset + 4].contains("입금")) {
                direction = 1;
                valid = 1;
                cancelled = 0;
                checkCashDeposit();
            } else if (tokens[offset + 4].contains("출금")) {
                direction = 0;
                valid = 1;
                cancelled = 0;
                checkCashWithdrawal();
            }
            // Drops a trailing "*" from the memo.
            if (memo.endsWith("*")) {
                setDescription(memo.substring(0, memo.length() - 1).trim());
            }
            finish(110704L);
        }

        if (!parsed && message.startsWith("[SBI")) {
            // Joining " 계좌로" keeps the account name and suffix in one token. Rewriting 자동이체출금 to
            // 출금 lets the startsWith checks below match.
            tokens = splitLimit(message.replace(" 계좌로", "계좌로").replace("자동이체출금", "출금"), ' ', 9);
            // The position of the "되었습니다" token sets offset. tokens[offset+4] is then the verb and
            // tokens[offset+3] the amount.
            if (tokens[6].contains("되었습니다")) {
                offset = 2;
            } else if (tokens[5].contains("되었습니다")) {
                offset = 1;
            }
            bankCode = "KR/B/SBB";
            setDateTime(null, null, null, null, null);
            if (tokens[offset + 4].startsWith("출금")) {
                direction = 0;
                valid = 1;
                setDescription(tokens[offset + 2].replace("에서", ""));
                // "원이" is trimmed to "원" so the amount token ends in 원.
                setAmount(tokens[offset + 3].replace("원이", "원"));
                checkCashWithdrawal();
            } else if (tokens[offset + 4].startsWith("입금")) {
                direction = 1;
                valid = 1;
                setDescription(tokens[offset + 2].replace("계좌로", ""));
                setAmount(tokens[offset + 3].replace("원이", "원"));
                checkCashDeposit();
            } else if (tokens[offset + 4].startsWith("송금")) {
                direction = 0;
                valid = 1;
                setDescription(tokens[offset + 2].replace("로", ""));
                setAmount(tokens[offset + 3].replace("원이", "원"));
                checkCashWithdrawal();
            }
            finish(110700L);
        }

        if (!parsed && message.startsWith("[사이다")) {
            // "잔액 " is joined to its value, and "]" is padded so the tag is a separate token.
            tokens = splitLimit(message.replace("잔액 ", "잔액").replace("]", "] "), ' ', 11);
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 2;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 3;
            }
            dateParts = splitLimit(tokens[offset + 2], '/', 2);
            timeParts = splitLimit(tokens[offset + 3], ':', 3);
            bankCode = "KR/B/SBB";
            valid = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            direction = tokens[offset + 4].contains("입금") ? 1 : 0;
            cancelled = 0;
            setAmount(tokens[offset + 5]);
            joinTokensExcluding(tokens, 1, offset, "");
            if (isBlank(memo)) {
                collectTokens(tokens, offset + 6, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
            }
            if (isBlank(memo)) {
                setDescription(tokens[offset + 4].contains("입금") ? "SBI저축은행 입금" : "SBI저축은행 출금");
            }
            if (direction == 1) {
                checkCashWithdrawal();
            } else {
                checkCashDeposit();
            }
            finish(110701L);
        }

        if (!parsed && message.startsWith("[사이다")) {
            tokens = splitLimit(message, ' ', 11);
            bankCode = "KR/B/SBB";
            setDateTime(null, null, null, null, null);
            direction = 0;
            cancelled = 0;
            setAmount(tokens[3]);
            // "으로" is removed before "로". The other order would leave a stray "으".
            setDescription(tokens[2].replace("으로", "").replace("로", ""));
            if (tokens[4].contains("정상") && tokens[5].contains("이체")) {
                valid = 1;
            }
            finish(110702L);
        }

        if (!parsed && message.startsWith("[사이다") && message.contains("이자")) {
            // The space after the tag makes tokens[1] the month token checked below.
            tokens = splitLimit(message.replace("[사이다]", "[사이다] "), ' ', 11);
            bankCode = "KR/B/SBB";
            setDateTime(null, null, null, null, null);
            direction = 1;
            cancelled = 0;
            setAmount(tokens[3]);
            setDescription(tokens[1], tokens[2]);
            if (tokens[1].endsWith("월") && tokens[2].contains("이자")) {
                valid = 1;
            }
            finish(110703L);
        }

        // Matched by sender number rather than by a message prefix.
        if (!parsed && sender.equals("15662210") && message.contains("이체") && message.contains("정상적")) {
            tokens = splitLimit(message.replace("[", " ").replace("]", " "), ' ', 7);
            if (tokens[4].contains("이체") && tokens[3].contains("정상적")) {
                bankCode = "KR/B/SBB";
                valid = 1;
                setDateTime(null, null, null, null, null);
                setAmount(tokens[2].replace("원이", "원"));
                direction = 0;
                cancelled = 0;
                setDescription("SBI 이체");
            }
            finish(110704L);
        }
    }

    public final void parseFrom15884200() {
        if (message.startsWith("[동부증권]") && !message.contains("카드승인")) {
            // Glue the suffixes to the name with markers so the name stays one token, then strip the markers.
            tokens = splitLimit(
                    message.replace("로 ", "로12출12금 ")
                            .replace("님께서 ", "님12께13서 "),
                    ' ',
                    4
            );
            // Proceeds only when tokens[2] ends in 원, i.e. it holds the amount.
            if (tokens[2].endsWith("원")) {
                bankCode = "KR/B/DBM";
                setDateTime(null, null, null, null, null);
                setAmount(tokens[2]);
                setDescription(tokens[1].replace("로12출12금", "").replace("님12께13서", ""));
                if (tokens[offset + 3].contains("입금")) {
                    direction = 1;
                    valid = 1;
                    checkCashDeposit();
                } else {
                    direction = 0;
                    valid = 1;
                    checkCashWithdrawal();
                }
            }
            finish(117100L);
        }
    }

    public final void parseFrom15881599() {
        if (message.startsWith("[SC제일") || message.startsWith("SC제일")) {
            // Padding after 출금/입금 makes the direction word a token of its own for the equals
            // checks below.
            tokens = splitLimit(message.replace("출금", "출금 ").replace("입금", "입금 "), ' ', 12);
            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = 1;
            }
            dateParts = splitLimit(tokens[offset + 1], '/', 2);
            timeParts = splitLimit(tokens[offset + 2], ':', 2);
            bankCode = "KR/B/SCB";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

            // count places the direction word at tokens[offset+4+count] and the amount right after
            // it. For offset 1 and count 2, the direction is tokens[7] and the amount tokens[8].
            if (tokens[offset + 7].equals("출금") || tokens[offset + 7].equals("입금")) {
                count = 3;
            } else if (tokens[offset + 6].equals("출금") || tokens[offset + 6].equals("입금")) {
                count = 2;
            } else if (tokens[offset + 5].equals("출금") || tokens[offset + 5].equals("입금")) {
                count = 1;
            }

            // Covers tokens offset+3 through offset+3+count, the name tokens ending just before
            // the direction word.
            collectTokens(tokens, offset + 3, count + 1, balanceMarkers, availableMarkers, usageMarkers, false);
            setAmount(tokens[offset + 5 + count]);
            if (tokens[offset + 4 + count].contains("입금")) {
                direction = 1;
                valid = 1;
                checkCashWithdrawal();
            } else if (tokens[offset + 4 + count].contains("출금")) {
                direction = 0;
                valid = 1;
                checkCashDeposit();
            }
            finish(110000L);
        }

        if (!parsed && message.startsWith("SC")) {
            // A blank line still yields a token, a single space.
            tokens = splitLimit(body.replace("\n\n", "\n \n"), '\n', 5);
            if (tokens[2].matches(".*금.*")) {
                offset = 0;
            } else if (tokens[1].matches(".*금.*")) {
                offset = 1;
            }
            // A 잔액 line comes before the date line in some layouts and is skipped.
            if (tokens[3 - offset].startsWith("잔액")) {
                parts = splitLimit(tokens[4 - offset], ' ', 2);
            } else {
                parts = splitLimit(tokens[3 - offset], ' ', 2);
            }
            String monthPart = parts[0];
            // A four-character token is split into month and day, e.g. "0315" gives "03" and "15".
            // Any other length gives two empty strings.
            dateParts = monthPart.length() == 4
                    ? new String[]{"" + monthPart.charAt(0) + monthPart.charAt(1), "" + monthPart.charAt(2) + monthPart.charAt(3)}
                    : new String[]{"", ""};
            // amountParts here holds the hour and minute taken from parts[1].
            amountParts = splitLimit(parts[1], ':', 2);
            bankCode = "KR/B/SCB";
            setDateTime(null, dateParts[0], dateParts[1], amountParts[0], amountParts[1]);
            // With no name line, the description is empty.
            setDescription(offset == 1 ? "" : tokens[1]);
            if (tokens[2 - offset].matches(".*출금.*")) {
                direction = 0;
                valid = 1;
                setAmount(tokens[2 - offset].replace("출금", ""));
                checkCashWithdrawal();
            } else if (tokens[2 - offset].matches(".*입금.*")) {
                direction = 1;
                valid = 1;
                setAmount(tokens[2 - offset].replace("입금", ""));
                checkCashDeposit();
            }
            finish(110001L);
        }

        if (!parsed && message.startsWith("[SC은행") && message.contains("후불교통체크카드")) {
            // Padding puts the description in tokens[1], 출금예정금액 in tokens[2] and the amount in
            // tokens[3].
            tokens = splitLimit(
                    body.replace("교통카드안내]", "교통카드안내] ")
                            .replace("출금예정금액", " 출금예정금액 ")
                            .replace("원(", "원 ("),
                    ' ',
                    5
            );
            bankCode = "KR/B/SCB";
            setDateTime(null, null, null, null, null);
            setDescription(tokens[1]);
            valid = 1;
            setAmount(tokens[3]);
            finish(110002L);
        }
    }

    public final void parseFrom16440739() {
        if ((message.startsWith("DB금투") || message.startsWith("동부증권"))
                && (message.contains("승인") || message.contains("취소"))) {
            // Joining "출금가능액 " to its value keeps the token count stable.
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 10);
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }
            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            timeParts = splitLimit(tokens[offset + 4], ':', 2);
            // Messages with 해외 in the first two tokens get no bank code or amount here, but still
            // reach finish.
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = "KR/C/DBD";
                // When tokens[offset+2] is an installment word, the amount is the token before it.
                // Otherwise the amount is there and the status defaults to 일시불.
                setAmount(
                        !tokens[offset + 2].contains("일시불") && !tokens[offset + 2].contains("개월")
                                ? tokens[offset + 2]
                                : tokens[offset + 1]
                );
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // Start offset+5 plus count 5-offset equals 10, the split limit.
                collectTokens(tokens, offset + 5, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
                if (!tokens[0].contains("취소") && !tokens[1].contains("취소")) {
                    cancelled = 0;
                    parseStatus(
                            !tokens[offset + 2].contains("일시불") && !tokens[offset + 2].contains("개월")
                                    ? "일시불"
                                    : tokens[offset + 2]
                    );
                } else {
                    cancelled = 1;
                    valid = 0;
                }
            }
            finish(101400L);
        }

        if (!parsed && message.startsWith("[동부증권") && (message.contains("승인") || message.contains("취소"))) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 10);
            // offset 1 covers a layout where the name ending in 님 sits at tokens[3], before the
            // amount.
            if (tokens[3].endsWith("님") && tokens[4].endsWith("원")) {
                offset = 1;
            }
            if (tokens[offset + 3].endsWith("원")) {
                bankCode = "KR/C/DBD";
                if (tokens[1].contains("취소") || tokens[2].contains("취소")) {
                    cancelled = 1;
                    valid = 0;
                } else {
                    cancelled = 0;
                    valid = 1;
                }
                setDateTime(null, null, null, null, null);
                setAmount(tokens[offset + 3]);
                joinTokensExcluding(tokens, offset + 4, 5, "출금가능액");
            }
            finish(101401L);
        }

        if (!parsed && message.startsWith("[동부증권") && (message.contains("승인") || message.contains("취소"))) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 10);
            if (tokens[2].endsWith("원") && tokens[4].endsWith("님")) {
                offset = 1;
            }
            if (tokens[2].endsWith("원")) {
                bankCode = "KR/C/DBD";
                if (tokens[1].contains("취소") || tokens[2].contains("취소")) {
                    cancelled = 1;
                    valid = 0;
                } else {
                    cancelled = 0;
                    valid = 1;
                }
                setDateTime(null, null, null, null, null);
                setAmount(tokens[2]);
                joinTokensExcluding(tokens, offset + 4, 5, "출금가능액");
            }
            finish(101402L);
        }
    }

    public final void parseFrom0323258245() {
        if (message.startsWith("SK증권")) {
            tokens = splitLimit(message.replace("잔액 ", "잔액"), ' ', 10);
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }
            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            timeParts = splitLimit(tokens[offset + 4], ':', 2);
            // Same layout and rules as the DB금투 branch, with a different bank code.
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = "KR/C/SKD";
                setAmount(
                        !tokens[offset + 2].contains("일시불") && !tokens[offset + 2].contains("개월")
                                ? tokens[offset + 2]
                                : tokens[offset + 1]
                );
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // Start offset+5 plus count 5-offset equals 10, the split limit.
                collectTokens(tokens, offset + 5, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
                if (!tokens[0].contains("취소") && !tokens[1].contains("취소")) {
                    cancelled = 0;
                    parseStatus(
                            !tokens[offset + 2].contains("일시불") && !tokens[offset + 2].contains("개월")
                                    ? "일시불"
                                    : tokens[offset + 2]
                    );
                } else {
                    cancelled = 1;
                    valid = 0;
                }
            }
            finish(115600L);
        }

        if (!parsed && (message.startsWith("[SK증권]") || message.startsWith("<SK증권>"))) {
            // Stripping these phrases keeps the date, time and amount at fixed positions after the
            // tag.
            tokens = splitLimit(
                    message.replace("체크카드결제", "")
                            .replace("이체출금", "")
                            .replace("계좌에서입금", "")
                            .replace("계좌에서 입금", "")
                            .replace("감사합니다", ""),
                    ' ',
                    9
            );
            if (tokens[2].matches(".*/.*") && tokens[3].matches(".*:.*")) {
                offset = 1;
            } else if (tokens[3].matches(".*/.*") && tokens[4].matches(".*:.*")) {
                offset = 2;
            }
            dateParts = splitLimit(tokens[offset + 1], '/', 2);
            timeParts = splitLimit(tokens[offset + 2], ':', 2);
            bankCode = "KR/B/SKM";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 3]);
            joinTokensExcluding(tokens, offset + 4, 3, "잔액");

            // Card wording is checked first, so a card message that also contains 출금 is treated as
            // a card charge and skips setWithdrawal.
            if (message.contains("카드승인") || message.contains("카드결제")) {
                direction = 0;
                valid = 1;
            } else if (message.contains("출금")) {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            } else if (message.contains("입금")) {
                direction = 1;
                valid = 1;
                checkCashDeposit();
            }
            finish(115601L);
        }
    }

    // Moved with the members of BankSmsParser.21:
    // This file shows part of the class BankSmsParser. This part holds parsers that split bank and card
    // SMS texts into fields and set their date, amount, description and status.
    // Members used here and declared in other parts:
    //   public static String spaceBeforeWon(String s)
    //   public static String[] splitLimit(String s, char c, int i)
    //   public final void parseStatus(String s)
    //   public final void onDeposit()
    //   public final void setAmount(String s)
    //   public final void onWithdrawal()
    //   public final void setDateTime(String s, String s1, String s2, String s3, String s4)
    //   public final void setDescription(String... ss)
    //   public final void collectTokens(String[] ss, int i, int i1, String[] ss1, String[] ss2, String[] ss3, boolean z)
    //   public final void joinTokensExcluding(String[] ss, int i, int i1, String s)
    //   public final void finish(long l)
    /**
     * These label lists are passed to collectTokens to pick out balance, available-amount and
     * usage values.
     */
    /**
     * direction is 1 for a deposit and 0 for a withdrawal. valid and cancelled are set only to 0
     * or 1.
     */
    /**
     * 저축은행
     */
    public final void parseFrom0234494373() {
        if (!message.contains("저축은행")) return;

        if (!parsed) {
            // Spaces after 출금 and 입금 make the verb its own token, and joining "잔액 " keeps the
            // balance label with its value. Renaming the bank to 가능액 makes it match a label in
            // AVAILABLE_AMOUNT.
            tokens = splitLimit(message.replace("원,", "원").replace("출금", "출금 ").replace("입금", "입금 ").replace("잔액 ", "잔액").replace("저축은행", "가능액"), ' ', 8);
            bankCode = "KR/B/JCB";
            setDateTime(null, null, null, null, null);

            setAmount(tokens[2]);
            collectTokens(tokens, 3, 5, balanceMarkers, availableMarkers, usageMarkers, false);

            // Strip the surrounding parentheses from the memo
            if (memo.length() > 2 && memo.startsWith("(") && memo.endsWith(")")) {
                memo = app.util.AppUtils.substringBeforeEnd(memo, 1, 1);
            }

            if (tokens[1].equals("출금")) {
                valid = 1;
                direction = 0;
                checkCashWithdrawal();
            } else if (tokens[1].equals("입금")) {
                valid = 1;
                direction = 1;
                checkCashDeposit();
            }
            finish(111000L);
        }

        // This layout and the next are tried only while no earlier layout has set parsed.
        if (!parsed) {
            tokens = splitLimit(message.replace("원을", "원"), ' ', 7);
            bankCode = "KR/B/JCB";
            setDateTime(null, null, null, null, null);
            setAmount(tokens[2]);

            // A withdrawal is recognised by 출금 at index 3 or by 이체 at index 4 or 5.
            if (tokens[3].contains("출금") || tokens[4].contains("이체") || tokens[5].contains("이체")) {
                valid = 1;
                direction = 0;
                setDescription("저축은행출금");
                checkCashWithdrawal();
            } else if (tokens[3].contains("입금")) {
                valid = 1;
                direction = 1;
                setDescription("저축은행입금");
                checkCashDeposit();
            }
            finish(111001L);
        }

        if (!parsed && message.contains("오케이저축은행")) {
            // Inserting a space after 님 separates the name from the digits that follow it.
            tokens = splitLimit(message.replace("님0", "님 0").replace("님1", "님 1"), ' ', 7);
            bankCode = "KR/B/JCB";
            setDateTime(null, null, null, null, null);

            // The verb may sit at index 2 or 3, and the amount is always the next token.
            if (tokens[2].equals("입금")) {
                setAmount(tokens[3]);
                valid = 1;
                direction = 1;
                setDescription("저축은행입금");
                checkCashDeposit();
            } else if (tokens[3].equals("입금")) {
                setAmount(tokens[4]);
                valid = 1;
                direction = 1;
                setDescription("저축은행입금");
                checkCashDeposit();
            } else if (tokens[2].equals("출금")) {
                setAmount(tokens[3]);
                valid = 1;
                direction = 0;
                setDescription("저축은행출금");
                checkCashWithdrawal();
            } else if (tokens[3].equals("출금")) {
                setAmount(tokens[4]);
                valid = 1;
                direction = 0;
                setDescription("저축은행출금");
                checkCashWithdrawal();
            }
            finish(111002L);
        }
    }

    /**
     * SK pay
     */
    public final void parseFrom16610001() {
        if (!message.startsWith("[SK pay")) return;

        // "[SK pay]" would split into two tokens at the space, which would shift every index after
        // it.
        tokens = splitLimit(message.replace("[SK pay]", "[SKpay]"), ' ', 11);
        // The date and time tokens may appear one or two positions later
        if (tokens[5].contains("/") && tokens[6].contains(":")) {
            offset = 1;
        } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
            offset = 2;
        }

        // If neither layout matched, offset keeps whatever value an earlier parse left, since it
        // is not reset here.
        dateParts = splitLimit(tokens[4 + offset], '/', 2);
        timeParts = splitLimit(tokens[5 + offset], ':', 2);

        bankCode = "KR/P/SKP";
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        setAmount(tokens[2 + offset]);
        // Start and count always sum to 11, the split limit, so the scan ends at index 10 whatever
        // the offset: offset 2 gives tokens 8 to 10.
        collectTokens(tokens, 6 + offset, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);

        // Anything other than 입금 counts as a withdrawal.
        if (tokens[3 + offset].equals("입금")) {
            direction = 1;
        } else  {
            direction = 0;
        }
        // 취소 anywhere in the text marks the record cancelled and not valid.
        if (message.contains("취소")) {
            cancelled = 1;
            valid = 0;
        } else {
            cancelled = 0;
            valid = 1;
        }
        finish(111400L);
    }

    /**
     * ==== 증권 ====
     */

    /**
     * 유진증권
     */
    public final void parseFrom15668444() {
        if (message.startsWith("유진증권")) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 10);

            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[3 + offset], '/', 2);
            timeParts = splitLimit(tokens[4 + offset], ':', 2);

            // Overseas use is not handled here
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = "KR/C/YJD";
                // When this token is an installment term (일시불 or 개월), the amount is the token just
                // before it.
                setAmount(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[1 + offset] : tokens[2 + offset]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // Start and count sum to 10, the split limit, so the scan always ends at the last
                // token.
                collectTokens(tokens, 5 + offset, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);

                if ((tokens[0].contains("취소") || tokens[1].contains("취소"))) {
                    cancelled = 1;
                    valid = 0;
                } else {
                    cancelled = 0;
                    // A message with no installment term is treated as 일시불.
                    parseStatus(!tokens[2 + offset].contains("일시불") && !tokens[2 + offset].contains("개월") ? "일시불" : tokens[2 + offset]);
                }
            }
            finish(117000L);
        }

        if (!parsed && message.startsWith("유진증권")) {
            // Replacing ']' with a space splits the bank tag from the text that follows. Padding
            // 체크카드출금 makes it a token of its own.
            tokens = splitLimit(replaceWonWithSpace(message.replace("]", " ").replace("체크카드출금", " 체크카드출금 ")), ' ', 9);

            // The date and time with 시 shift one place later when token 2 holds the date.
            if (tokens[2].contains("/") && tokens[3].contains("시")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[1 + offset], '/', 3);
            // A time such as "14시05분" becomes "14:05" before the split.
            timeParts = splitLimit(tokens[2 + offset].replace("시", ":").replace("분", ""), ':', 2);

            bankCode = "KR/B/YJM";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            joinTokensExcluding(tokens, 5 + offset, 3, "잔액");
            setAmount(tokens[4 + offset]);

            if (tokens[3 + offset].contains("출금")) {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            } else if (tokens[3 + offset].contains("입금")) {
                direction = 1;
                valid = 1;
                checkCashDeposit();
            }

            finish(117001L);
        }

        if (!parsed && message.startsWith("[유진증권")) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 12);

            if (tokens[3].matches(".*/.*") && tokens[4].matches(".*:.*")) {
                offset = 1;
            } else if (tokens[4].matches(".*/.*") && tokens[5].matches(".*:.*")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[2 + offset], '/', 2);
            timeParts = splitLimit(tokens[3 + offset], ':', 2);

            bankCode = "KR/B/YJM";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            joinTokensExcluding(tokens, 5 + offset, 5, "출금가능액");
            setAmount(tokens[4 + offset]);
            valid = 1;

            finish(117002L);
        }

    }

    /**
     * ==== 카드 ====
     */

    /**
     * SSG카드
     */
    public final void parseFrom18003388() {
        if (message.startsWith("[SSG카드")) {
            tokens = splitLimit(message.replace("누계 ", "누계"), ' ', 10);

            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[3 + offset], '/', 2);
            timeParts = splitLimit(tokens[4 + offset], ':', 2);

            bankCode = "KR/C/SGC";
            setAmount(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[1 + offset] : tokens[2 + offset]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // Start and count sum to 10, the split limit, so the scan always ends at the last
            // token.
            collectTokens(tokens, 5 + offset, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);

            if ((tokens[0].contains("취소") || tokens[1].contains("취소"))) {
                cancelled = 1;
                valid = 0;
            } else {
                cancelled = 0;
                // A message with no installment term is treated as 일시불.
                parseStatus(!tokens[2 + offset].contains("일시불") && !tokens[2 + offset].contains("개월") ? "일시불" : tokens[2 + offset]);
            }

            finish(101700L);
        }

        if (!parsed && message.startsWith("[SSG카드")) {
            tokens = splitLimit(message, ' ', 7);

            // Fields are set only for the 취소금액 layout, but finish runs either way.
            if (tokens[2].equals("취소금액")) {
                bankCode = "KR/C/SGC";

                cancelled = 1;
                valid = 0;
                setDescription(tokens[1]);
                setAmount(tokens[3]);
                setDateTime(null, null, null, null, null);
            }
            finish(101701L);
        }
    }

    /**
     * 갤러리아
     */
    public final void parseFrom18991122() {
        if (message.startsWith("[갤러리아")) {
            tokens = splitLimit(message, ' ', 9);

            // In this method timeParts holds the '/'-split date and amountParts the ':'-split
            // time, which is the order setDateTime receives them in elsewhere.
            timeParts = splitLimit(tokens[1], '/', 2);
            amountParts = splitLimit(tokens[2], ':', 2);

            // startsWith also accepts words that begin with 사용 or 취소.
            if (tokens[5].startsWith("사용")) {
                bankCode = "KR/C/GLC";
                cancelled = 0;
                parseStatus(tokens[3]);
            } else if (tokens[5].startsWith("취소")) {
                bankCode = "KR/C/GLC";
                cancelled = 1;
                valid = 0;
            }
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setDescription(tokens[6], tokens[7], tokens[8]);
            setAmount(tokens[4]);

            finish(101900L);
        }
        if (!parsed && message.startsWith("[갤러리아")) {

            tokens = splitLimit(message, ' ', 6);
            parts = splitLimit(tokens[0], ']', 2);

            // The date is written as "<month>월<day>일"
            timeParts = splitLimit(parts[1].replace("월", "/").replace("일", ""), '/', 2);
            amountParts = splitLimit(tokens[1], ':', 2);

            if (tokens[5].equals("사용")) {
                bankCode = "KR/C/GLC";
                parseStatus(tokens[4]);
            }
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setDescription(tokens[2]);
            setAmount(tokens[3]);
            finish(101901L);
        }

    }

  public final void parseFrom15999000() {
    if (this.message.startsWith("<") && this.message.contains("금고")) {
      this.tokens = splitLimit(this.message, '>', 2);
      this.fields = splitLimit(this.tokens[1].trim(), ' ', 5);
      if (this.fields[0].equals("출금")) {
        this.bankCode = "KR/B/SMB";
        this.valid = 1;
        setDateTime(null, null, null, null, null);
        setDescription(this.tokens[0].replace("<", ""));
        setAmount(this.fields[1]);
        checkCashWithdrawal();
      } else if (this.fields[0].equals("입금")) {
        this.bankCode = "KR/B/SMB";
        this.direction = 1;
        this.valid = 1;
        setDateTime(null, null, null, null, null);
        setDescription(this.tokens[0].replace("<", ""));
        setAmount(this.fields[1]);
        checkCashDeposit();
      } 
      // finish runs even when the kind is neither 출금 nor 입금. Each later block runs only while
      // parsed is still false.
      finish(107600L);
    } 
    if (!this.parsed && (this.message.startsWith("<새마을금고>") || this.message.startsWith("[보안2등급]"))) {
      // The spaces added after 출금, 입금, 출취 and 잔액 split each kind word from the number that follows
      // it, so kind and amount land in separate tokens.
      this.tokens = splitLimit(this.message.replace("[M1]", "").replace("?", " ").replace("출금", "출금 ").replace("입금", "입금 ").replace("출취", "출취 ").replace("잔액", "잔액 "), ' ', 11);
      // the date and time tokens move right as the sender name takes more words
      if (this.tokens[9].matches(".*/.*") && this.tokens[10].matches(".*:.*")) {
        this.offset = 5;
      } else if (this.tokens[8].matches(".*/.*") && this.tokens[9].matches(".*:.*")) {
        this.offset = 4;
      } else if (this.tokens[7].matches(".*/.*") && this.tokens[8].matches(".*:.*")) {
        this.offset = 3;
      } else if (this.tokens[6].matches(".*/.*") && this.tokens[7].matches(".*:.*")) {
        this.offset = 2;
      } else if (this.tokens[5].matches(".*/.*") && this.tokens[6].matches(".*:.*")) {
        this.offset = 1;
      } 
      this.dateParts = splitLimit(this.tokens[this.offset + 4], '/', 2);
      this.timeParts = splitLimit(this.tokens[this.offset + 5], ':', 2);
      // Date and time are read before this step because it moves offset. When the kind slot holds
      // a 잔액 token, offset drops by 2, so the name, kind and amount below come from two tokens
      // earlier. Only offset 2 or more is shifted, so it never goes below 0.
      if (this.offset >= 2 && this.tokens[this.offset + 2].startsWith("잔액"))
        this.offset -= 2; 
      this.bankCode = "KR/B/SMB";
      this.valid = 1;
      setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
      joinTokensExcluding(this.tokens, 1, this.offset + 1, "");
      if (this.memo.matches(".*SMS알림.*"))
        setDescription(""); 
      setAmount(this.tokens[this.offset + 3]);
      if (this.message.startsWith("[보안2등급]"))
        this.cardLabel = "보안2등급"; 
      if (this.tokens[this.offset + 2].startsWith("출금")) {
        this.direction = 0;
        checkCashWithdrawal();
      } else if (this.tokens[this.offset + 2].startsWith("입금")) {
        this.direction = 1;
        checkCashDeposit();
      } else if (this.tokens[this.offset + 2].startsWith("출취")) {
        this.direction = 0;
        this.cancelled = 1;
        this.valid = 0;
      } 
      // The code depends on 보안2등급 appearing anywhere in the message, not only as the prefix.
      finish(this.message.contains("보안2등급") ? 107602L : 107601L);
    } 
    if (!this.parsed && this.message.startsWith("[새마을금고]")) {
      // Spaces around SMS수수료 make it a token of its own.
      this.tokens = splitLimit(this.message.replace("SMS수수료", " SMS수수료 "), ' ', 9);
      this.dateParts = splitLimit(this.tokens[6], '/', 2);
      this.timeParts = splitLimit(this.tokens[7], ':', 2);
      this.bankCode = "KR/B/SMB";
      this.valid = 1;
      setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
      if (this.tokens[2].contains("입출금")) {
        setDescription(this.tokens[2]);
        setAmount(this.tokens[3]);
      } else if (this.tokens[1].contains("SMS")) {
        setDescription(this.tokens[1]);
        setAmount(this.tokens[2].replace("원이", "원"));
      } 
      // Only 출금 sets direction. Otherwise direction keeps its value on entry.
      if (this.tokens[4].startsWith("출금")) {
        this.direction = 0;
        checkCashWithdrawal();
      } 
      finish(107603L);
    } 
    if (!this.parsed && this.message.contains("잔여포인트")) {
      this.tokens = splitLimit(this.message.replace("승인(", "승인 (").replace("원)", "원) "), ' ', 8);
      this.dateParts = splitLimit(this.tokens[5], '/', 2);
      this.timeParts = splitLimit(this.tokens[6], ':', 2);
      if (this.tokens[2].equals("승인") && this.tokens[3].contains("잔여포인트")) {
        this.bankCode = "KR/B/SMB";
        this.valid = 1;
        setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
        setDescription(this.tokens[7]);
        setAmount(this.tokens[1]);
      } 
      finish(107604L);
    } 
    if (!this.parsed && ((this.message.startsWith("<새마을금고>") && this.message.contains("마이너스대출이자")) || this.message
      .startsWith("<마이너스대출이자>"))) {
      this.tokens = splitLimit(this.message, ' ', 8);
      if (this.tokens[0].contains("마이너스대출이자") && this.tokens[1].equals("출금")) {
        this.bankCode = "KR/B/SMB";
        this.valid = 1;
        setDateTime(null, null, null, null, null);
        setDescription("마이너스대출이자");
        setAmount(this.tokens[2]);
      } else if (this.tokens[1].contains("마이너스대출이자") && this.tokens[4].equals("출금")) {
        this.bankCode = "KR/B/SMB";
        this.valid = 1;
        setDateTime(null, null, null, null, null);
        setDescription("마이너스대출이자");
        setAmount(this.tokens[5]);
      } 
      finish(107605L);
    } 
    if (!this.parsed && this.message.startsWith("MG체크카드")) {
      this.tokens = splitLimit(this.message, ' ', 8);
      if (this.tokens[4].contains("/") && this.tokens[5].contains(":"))
        this.offset = 1; 
      this.dateParts = splitLimit(this.tokens[this.offset + 3], '/', 2);
      this.timeParts = splitLimit(this.tokens[this.offset + 4], ':', 2);
      this.bankCode = "KR/C/MGD";
      setAmount(this.tokens[this.offset + 1]);
      setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
      // The count is what the 8-token split leaves after the time: 8 - (offset + 5) = 3 - offset,
      // so offset 1 covers tokens 6 and 7.
      collectTokens(this.tokens, this.offset + 5, 3 - this.offset, balanceMarkers, availableMarkers, usageMarkers, false);
      if (this.tokens[this.offset + 2].contains("승인")) {
        this.cancelled = 0;
        this.valid = 1;
      } else if (this.tokens[this.offset + 2].contains("취소")) {
        this.cancelled = 1;
        this.valid = 0;
      } 
      finish(107612L);
    } 
    // This is the second MG체크카드 layout. It is tried only while parsed is still false after the
    // first.
    if (!this.parsed && this.message.startsWith("MG체크카드")) {
      this.tokens = splitLimit(this.message, ' ', 4);
      // Parentheses become '.', so the token splits into four fields with the date third and the
      // time fourth.
      this.fields = splitLimit(this.tokens[2].replace("(", ".").replace(")", "."), '.', 4);
      this.dateParts = splitLimit(this.fields[2], '/', 2);
      this.timeParts = splitLimit(this.fields[3], ':', 2);
      if (this.fields[0].endsWith("승인")) {
        this.bankCode = "KR/C/MGD";
        this.valid = 1;
        setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
        setDescription(this.tokens[3]);
        setAmount(this.fields[0].replace("승인", ""));
      } 
      finish(107606L);
    } 
    if (!this.parsed && this.message.startsWith("MG체크카드")) {
      this.tokens = splitLimit(this.message, ' ', 4);
      // Replacing 인 with '.' cuts 승인 in two, so fields[0] ends in 원승, which is stripped below. Any
      // other 인 in the token also splits it.
      this.fields = splitLimit(this.tokens[2].replace("인", "."), '.', 3);
      this.dateParts = splitLimit(this.fields[1], '/', 2);
      this.timeParts = splitLimit(this.fields[2], ':', 2);
      if (this.fields[0].endsWith("원승")) {
        this.bankCode = "KR/C/MGD";
        this.valid = 1;
        setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
        setDescription(this.tokens[3]);
        setAmount(this.fields[0].replace("원승", ""));
      } 
      finish(107607L);
    } 
    if (!this.parsed && this.message.startsWith("[할인입금]") && this.message.contains("MG체크카드")) {
      this.tokens = splitLimit(this.message, ' ', 7);
      if (this.tokens[3].endsWith("원"))
        this.offset = 1; 
      this.bankCode = "KR/C/MGD";
      this.valid = 1;
      this.direction = 1;
      setDateTime(null, null, null, null, null);
      setAmount(this.tokens[this.offset + 2]);
      joinTokensExcluding(this.tokens, this.offset + 3, 3, "");
      finish(107608L);
    } 
    if (!this.parsed && this.message.startsWith("[")) {
      // This layout is read from body line by line: amount in tokens[1], the 새마을BC line in
      // tokens[2], date and time in tokens[3], merchant in tokens[4].
      this.tokens = splitLimit(this.body, '\n', 5);
      this.fields = splitLimit(this.tokens[0], '.', 2);
      this.pieces = splitLimit(this.tokens[3], ' ', 2);
      this.dateParts = splitLimit(this.pieces[0], '/', 2);
      this.timeParts = splitLimit(this.pieces[1], ':', 2);
      if (this.fields[1].startsWith("승인") && this.tokens[2].startsWith("새마을BC")) {
        if (this.fields[0].contains("체크")) {
          this.bankCode = "KR/C/BED";
          this.valid = 1;
        } else if (this.fields[0].contains("일시불") || this.fields[0].contains("개월")) {
          this.bankCode = "KR/C/BEC";
          parseStatus(this.fields[0]);
        } 
        setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
        setDescription(this.tokens[4]);
        setAmount(this.tokens[1]);
      } 
      finish(107609L);
    } 
    if (!this.parsed && (this.message.startsWith("MG카드") || this.message.startsWith("MG체크"))) {
      // Gluing 통장잔액 to its value keeps the pair in one token, so the fixed positions below hold.
      this.tokens = splitLimit(this.message.replace("통장잔액 ", "통장잔액"), ' ', 10);
      if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
        this.offset = 2;
      } 
      this.pieces = splitLimit(this.tokens[this.offset + 3], '/', 2);
      // In this block pieces holds month and day, and dateParts holds hour and minute.
      this.dateParts = splitLimit(this.tokens[this.offset + 4], ':', 2);
      // Overseas (해외) messages set no fields, but finish still runs.
      if (!this.tokens[0].contains("해외") && !this.tokens[1].contains("해외")) {
        this.bankCode = "KR/C/MGD";
        // When the amount slot holds an installment term (일시불 or 개월), the amount sits one token
        // earlier.
        setAmount(!this.tokens[this.offset + 2].contains("일시불") && !this.tokens[this.offset + 2].contains("개월") ? this.tokens[this.offset + 2] : this.tokens[this.offset + 1]);
        setDateTime(null, this.pieces[0], this.pieces[1], this.dateParts[0], this.dateParts[1]);
        // The count is what the 10-token split leaves after the time: 10 - (offset + 5) = 5 -
        // offset.
        collectTokens(this.tokens, this.offset + 5, 5 - this.offset, balanceMarkers, availableMarkers, usageMarkers, false);
        if (!this.tokens[0].contains("취소") && !this.tokens[1].contains("취소")) {
          this.cancelled = 0;
          // A message with no installment term is treated as 일시불.
          parseStatus(!this.tokens[this.offset + 2].contains("일시불") && !this.tokens[this.offset + 2].contains("개월") ? "일시불" : this.tokens[this.offset + 2]);
        } else {
          this.cancelled = 1;
          this.valid = 0;
        } 
      } 
      finish(107610L);
    } 
    if (!this.parsed && this.message.startsWith("[")) {
      this.tokens = splitLimit(this.message, ' ', 12);
      // One token holding both '/' and ':' carries the whole date and time. It is split below on
      // '/', ':' and '.' into four parts.
      if (this.tokens[5].contains("/") && this.tokens[5].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[6].contains("/") && this.tokens[6].contains(":")) {
        this.offset = 2;
      } 
      this.dateParts = splitLimit(this.tokens[this.offset + 4].replace("/", " ").replace(":", " ").replace(".", " "), ' ', 4);
      if (this.tokens[0].contains("승인") && this.tokens[2].startsWith("MG카드")) {
        this.bankCode = "KR/C/MGD";
        this.valid = 1;
        setDateTime(null, this.dateParts[0], this.dateParts[1], this.dateParts[2], this.dateParts[3]);
        joinTokensExcluding(this.tokens, this.offset + 5, 5, "통장잔액");
        setAmount(this.tokens[1]);
      } 
      finish(107611L);
    } 
  }

  public final void parseFrom0316012100() {
    if (this.message.startsWith("[KT착한페이") || this.message.startsWith("[김포페이") || this.message
      .startsWith("[울산페이")) {
      this.tokens = splitLimit(this.message.replace("[", "").replace("]", ""), ' ', 8);
      // The dotted date is followed by a blank token. Its three parts fill the first date slots,
      // with no time.
      if (this.tokens[5].contains(".") && isBlank(this.tokens[6])) {
        this.offset = 1;
      } else if (this.tokens[6].contains(".") && isBlank(this.tokens[7])) {
        this.offset = 2;
      } 
      this.pieces = splitLimit(this.tokens[this.offset + 4], '.', 3);
      this.bankCode = "KR/B/GDR";
      this.direction = 0;
      if (this.tokens[1].contains("취소")) {
        this.cancelled = 1;
        this.valid = 0;
      } else {
        this.cancelled = 0;
        this.valid = 1;
      } 
      setDateTime(this.pieces[0], this.pieces[1], this.pieces[2], null, null);
      setAmount(this.tokens[2]);
      // offset + 1 tokens from index 3 end just before the date at offset + 4. With offset 2 that
      // is tokens 3 to 5.
      joinTokensExcluding(this.tokens, 3, this.offset + 1, "");
      finish(111100L);
    } 
  }

    // Moved with the members of BankSmsParser.23:
    /**
     * Each block tries one message layout by fixed token positions. Every block after the first runs
     * only while parsed is false, so the order of the blocks decides which layout wins.
     */
    public final void parseFrom15888700() {
        //삼성
        if (message.startsWith("삼성") || message.startsWith("[삼성")) {
            String replace = message.replace("잔여한도", "누적").replace("잔액", "누적").replace("결제예정", "누적").replace( "[삼성카드]", "").replace("이번 달 카드", "누적");
            tokens = splitLimit(replace, ' ', 10);

            // offset places the "MM/DD" token at offset + 3: with offset 1 it is token 4, with
            // offset 2 token 5. offset is a field and is never reset here, so when neither test
            // matches it keeps the value it already held.
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }
            // The first part of the split is the month and the second the day. amountParts below
            // holds the hour and minute halves of the "HH:MM" token.
            timeParts = splitLimit(tokens[offset + 3], '/', 2);
            amountParts = splitLimit(tokens[offset + 4], ':', 2);

            // overseas approvals keep the previously set code
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                if (tokens[0].contains("법인")) {
                    setBankCode("KR/C/SSL");
                } else if (tokens[0].contains("체크")) {
                    setBankCode("KR/C/SSD");
                } else {
                    setBankCode("KR/C/SSC");
                }
            }
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            if(tokens[0].contains("취소") || tokens[1].contains("취소")){
                cancelled = 1;
                setValid(0);
            }else {
                cancelled = 0;
                // When offset + 2 holds no 일시불 or N개월 token, the status defaults to 일시불. The
                // amount line below depends on the same test: the amount is one token earlier when
                // the installment token is present.
                parseStatus(tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월") ? tokens[offset + 2] : "일시불");
            }
            // Start and count always add up to 10, matching the split limit. With offset 1 this
            // reads tokens 6 to 9, and with offset 2 it reads tokens 7 to 9.
            collectTokens(tokens, offset + 5, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, true);
            // The minus sign is stripped so amounts are stored as positive. A cancellation is
            // recorded only through cancelled.
            setAmount((tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월") ? tokens[offset + 1] : tokens[offset + 2]).replace("-", ""));
            finish(100300L);
        }
        // This layout has no time token, so hour and minute go in as null.
        if (!parsed && message.startsWith("삼성")) {
            String replace = message.replace("잔여한도", "누적").replace("잔액", "누적").replace("결제예정", "누적");
            tokens = splitLimit(replace, ' ', 10);

            if (tokens[4].contains("/")) {
                offset = 1;
            } else if (tokens[5].contains("/")) {
                offset = 2;
            }
            timeParts = splitLimit(tokens[offset + 3], '/', 2);

            if (tokens[0].contains("법인")) {
                setBankCode("KR/C/SSL");
            } else if (tokens[0].contains("체크")) {
                setBankCode("KR/C/SSD");
            } else {
                setBankCode("KR/C/SSC");
            }
            setDateTime(null, timeParts[0], timeParts[1], null, null);
            if(tokens[0].contains("취소") || tokens[1].contains("취소")){
                cancelled = 1;
                setValid(0);
            }else {
                cancelled = 0;
                parseStatus(tokens[offset + 2]);
            }
            // Start plus count is again 10, so the scan ends at the last of the 10 tokens whatever
            // the offset.
            joinTokensExcluding(tokens, offset + 4, 6 - offset, "누적");
            setAmount(tokens[offset + 1].replace("-", ""));
            finish(100301L);
        }

        // Only an exact 후불하이패스 at token 2 fills in the fields, but finish is called either way.
        if (!parsed && (message.startsWith("[삼성카드") || message.contains("후불하이패스"))) {
            String replace = message;
            tokens = splitLimit(replace, ' ', 5);
            if (tokens[0].contains("법인")) {
                setBankCode("KR/C/SSL");
            } else if (tokens[0].contains("체크")) {
                setBankCode("KR/C/SSD");
            } else {
                setBankCode("KR/C/SSC");
            }

            if (tokens[2].equals("후불하이패스")) {
                setDateTime(null, null, null, null, null);
                cancelled = 0;
                setValid(1);
                setDescription("후불하이패스");
                setAmount(tokens[4]);
            }
            finish(100302L);
        }

        // offset changes only when tokens 2 and 3 are date and time. Otherwise the value left by
        // an earlier block is used.
        if (!parsed && message.startsWith("삼성") && (message.contains("승인") || message.contains("취소") || message.contains("법인") || message.contains("가족"))) {
            tokens = splitLimit(message, ' ', 9);
            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = 1;
            }
            timeParts = splitLimit(tokens[offset + 1], '/', 2);
            amountParts = splitLimit(tokens[offset + 2], ':', 2);
            if (tokens[0].matches(".*법인.*")) {
                setBankCode("KR/C/SSL");
            } else {
                setBankCode("KR/C/SSC");
            }
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            if (tokens[0].matches(".*취소.*")) {
                cancelled = 1;
                setValid(0);
            } else {

                cancelled = 0;
                parseStatus(tokens[offset + 5]);
            }
            setDescription(tokens[offset + 3]);
            setAmount(tokens[offset + 4].replace("-", ""));
            finish(100303L);
        }
        if (!parsed && message.startsWith("삼성") && (message.contains("승인") || message.contains("취소"))) {
            tokens = splitLimit(message, ' ', 9);
            if (tokens[2].matches(".*/.*") && tokens[3].matches(".*:.*")) {
                offset = 1;
            }
            timeParts = splitLimit(tokens[offset + 1], '/', 2);
            amountParts = splitLimit(tokens[offset + 2], ':', 2);
            setBankCode("KR/C/SSC");
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            if (tokens[0].matches(".*승인.*")) {
                cancelled = 0;
            } else if (tokens[0].matches(".*취소.*")) {
                cancelled = 1;
            }
            // A point payment ("…%P사용") puts the amount at offset + 5 and the merchant at offset +
            // 4. A won amount at offset + 3 moves the merchant to offset + 5.
            if (tokens[offset + 3].endsWith("%P사용")) {
                setValid(1);
                setAmount(tokens[offset + 5].replace("-", ""));
                setDescription(tokens[offset + 4]);
            } else if (tokens[offset + 3].endsWith("원")) {
                if (cancelled == 0) {
                    parseStatus(tokens[offset + 4]);
                } else {
                    parseStatus(tokens[offset + 4]);
                }
                setAmount(tokens[offset + 3].replace("-", ""));
                setDescription(tokens[offset + 5]);
            }
            finish(100304L);
        }

        if (!parsed && (message.startsWith("삼성") || message.startsWith("[삼성") || message.startsWith("(삼성") || message.contains("삼성법인") || message.contains("삼성L") || message.contains("삼성V") || message.contains("삼성M") || message.contains("이용안내") || message.contains("전자상거래이용"))) {
            if (!(message.contains("승인거절") || message.contains("]해외") || message.contains("해외승인") || message.contains("해외이용"))) {
                // Longer phrases are removed before their shorter tails ("30% 페이백 이용" before "페이백
                // 이용", "1.0% 보너스클럽" before "보너스클럽"). In the other order the percentage would be
                // left behind as a stray token and shift every fixed position below.
                String replace = message.replace("30% 페이백 이용", "").replace("페이백 이용", "").replace("1.0% 보너스클럽", "").replace("2.0% 보너스클럽", "").replace("2.5% 보너스클럽", "").replace("보너스클럽", "").replace("안심클릭 이용", "").replace("이용안내", "").replace("전자상거래이용", "").replace("감사합니다", "");
                tokens = splitLimit(replace, ' ', 11);

                if (tokens[2].contains("/") && tokens[3].contains(":")) {
                    offset = 1;

                } else if (tokens[3].contains("/") && tokens[4].contains(":")) {
                    offset = 2;

                }
                timeParts = splitLimit(tokens[offset + 1], '/', 2);
                amountParts = splitLimit(tokens[offset + 2], ':', 2);
                // the merchant name may span several tokens; shift the offset accordingly
                if (tokens[offset + 5].startsWith("잔액:")) {
                    setDescription(tokens[offset + 3]);
                } else if (tokens[offset + 5].endsWith("원") && !tokens[offset + 4].contains("잔액")) {
                    setDescription(tokens[offset + 3], tokens[offset + 4]);
                    offset = offset + 1;
                } else if (tokens[offset + 6].endsWith("원") && !tokens[offset + 5].contains("잔액")) {
                    setDescription(tokens[offset + 3], tokens[offset + 4], tokens[offset + 5]);
                    offset = offset + 2;
                } else if (tokens[offset + 4].endsWith("원") || !tokens[offset + 3].endsWith("원")) {
                    setDescription(tokens[offset + 3]);
                } else {
                    // No merchant token was found, so the card name is used. Lowering offset makes
                    // tokens[offset + 4] point at the token that ended in "원" at offset + 3, so
                    // the amount is still read from it.
                    setDescription("삼성카드");
                    offset = offset - 1;
                }
                if (tokens[0].contains("체크") && tokens[0].contains("삼성") || tokens[offset + 5].contains("체크") && tokens[offset + 5].contains("카드")) {
                    setBankCode("KR/C/SSD");
                } else if (tokens[0].contains("법인") && tokens[0].contains("삼성") || tokens[1].contains("법인") || tokens[1].contains("삼성L") || tokens[1].contains("삼성V") || tokens[1].contains("삼성M")) {
                    setBankCode("KR/C/SSL");
                } else {
                    setBankCode("KR/C/SSC");
                }
                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
                if (tokens[0].contains("취소") || tokens[offset + 5].contains("취소") || tokens[offset + 6].contains("취소") ) {
                    cancelled = 1;
                } else if (tokens[Math.max(0, offset)].contains("체크카드취소")) {
                    setBankCode("KR/C/SSD");
                    cancelled = 1;
                }else {
                    cancelled = 0;
                }
                if (cancelled == 0) {
                    if (tokens[offset + 5].contains("잔액")) {
                        setValid(1);
                    } else {
                        parseStatus(tokens[offset + 5]);
                    }
                } else {
                    parseStatus(tokens[offset + 5]);
                }
                setAmount(tokens[offset + 4].replace("-", ""));
                finish(100305L);
            }
        }
        if (!parsed && message.startsWith("삼성") && (message.contains("승인") || message.contains("취소"))) {
            // The balance label is joined to its value so the 8-token layout keeps the same
            // positions.
            String replace = message.replace("누적 ", "누적");
            tokens = splitLimit(replace, ' ', 8);
            if (tokens[2].contains("/")) {
                offset = 1;
            }
            timeParts = splitLimit(tokens[offset + 1], '/', 2);
            setBankCode("KR/C/SSC");
            setDateTime(null, timeParts[0], timeParts[1], null, null);
            if (tokens[0].contains("승인")) {
                cancelled = 0;
            } else if (tokens[0].contains("취소")) {
                cancelled = 1;
            }
            if (tokens[offset + 3].endsWith("P사용")) {
                setValid(1);
                setAmount(tokens[offset + 2]);
                joinTokensExcluding(tokens, offset + 4, 3, "누적");
            } else if (tokens[offset + 3].endsWith("원")) {
                parseStatus(tokens[offset + 4]);
                setAmount(tokens[offset + 3]);
                setDescription(tokens[offset + 2]);
            }
            finish(100306L);
        }
        if (!parsed && message.startsWith("[삼성") && message.contains("자동결제") && message.contains("접수")) {
            // Spaces are inserted so 자동결제 and 접수 become separate tokens, which the equality checks
            // below depend on.
            String replace = message.replace("자동결제","자동결제 ").replace("접수", " 접수");
            tokens = splitLimit(replace, ' ', 9);
            if (tokens[1].equals("자동결제") && tokens[3].equals("접수")) {
                setDateTime(null, null, null, null, null);
                setBankCode("KR/C/SSC");
                setValid(1);
                // The checks go from the longest merchant name (4 tokens) to the shortest. The
                // first token ending in "원" is taken as the amount, and the tokens before it form
                // the merchant name.
                if (tokens[8].endsWith("원")) {
                    setDescription(tokens[4], tokens[5], tokens[6], tokens[7]);
                    setAmount(tokens[8]);
                } else if (tokens[7].endsWith("원")) {
                    setDescription(tokens[4], tokens[5], tokens[6]);
                    setAmount(tokens[7]);
                } else if (tokens[6].endsWith("원")) {
                    setDescription(tokens[4], tokens[5]);
                    setAmount(tokens[6]);
                }else if (tokens[5].endsWith("원")) {
                    setDescription(tokens[4]);
                    setAmount(tokens[5]);
                }
            }
            finish(100307L);
        }
        if (!parsed && message.contains("삼성") && message.contains("카드")) {
            // This split uses body, not message, so each token is a whole line.
            tokens = splitLimit(body, '\n', 7);
            if (tokens[1].contains("자동결제")) {
                if(tokens[1].contains("/")){
                    setDateTime(null, null, null, null, null);
                    offset = 0;
                }else {
                    setDateTime(null, null, null, null, null);
                    offset = 1;
                }
                setBankCode("KR/C/SSC");
                setDescription(tokens[offset + 2]);
                setAmount(tokens[offset + 3]);
                parseStatus(tokens[offset + 4]);
            }else if(tokens[1].contains("후불교통")){
                if(tokens[3].endsWith("원") && isBlank(tokens[4])){
                    timeParts = splitLimit(tokens[3], ' ', 2);
                    setAmount(timeParts[1]);
                }else {
                    timeParts = splitLimit(tokens[4], ' ', 2);
                    setAmount(timeParts[0]);
                }
                setBankCode("KR/C/SSC");
                setDateTime(null, null, null, null, null);
                setDescription(tokens[1]);
                setValid(1);

            }else if(tokens[1].contains("하이패스")){
                timeParts = splitLimit(tokens[3], ' ', 2);
                setBankCode("KR/C/SSC");
                setDateTime(null, null, null, null, null);
                setDescription(tokens[1]);
                setAmount(timeParts[0]);
                setValid(1);
            }
            finish(100308L);
        }
        if (!parsed && (message.startsWith("삼성카드") || message.startsWith("[삼성카드")) && message.contains("취소")) {
            String replace = message;
            tokens = splitLimit(replace, ' ', 6);
            // offset becomes 1 when token 4 already looks like an amount, which widens the
            // merchant join and moves the amount and status one token later.
            if (tokens[4].contains("-") || tokens[4].contains("원")) {
                offset = 1;
            }
            setBankCode("KR/C/SSC");
            cancelled = 1;
            setDateTime(null, null, null, null, null);
            if (tokens[0].contains("취소")) {
                    joinTokensExcluding(tokens, 2, offset + 1, "");
                    setAmount(tokens[offset + 3].replace("-", ""));
                    parseStatus(tokens[offset + 4]);
            }
            finish(100309L);
        }
        if (!parsed && message.startsWith("[삼성")) {
            tokens = splitLimit(message, ' ', 8);
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            }
            // A trailing "일" is removed from the date, so "05/12일" becomes "05/12" before the
            // split.
            timeParts = splitLimit(tokens[offset + 2].replace("일", ""), '/', 2);
            amountParts = splitLimit(tokens[offset + 3], ':', 2);
            setBankCode("KR/C/SSC");
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setDescription(tokens[offset + 4]);
            setAmount(tokens[offset + 5]);
            parseStatus(tokens[offset + 6]);
            finish(100310L);
        }
    }



    public final void parseFrom18996946() {
        if (message.startsWith("하남") || message.startsWith("안산") || message.startsWith("과천")) {
            String replace = message.replace("[잔액", "잔액");
            tokens = splitLimit(replace, ' ', 8);
            // The position of 결제완료 sets offset so that it sits at offset + 2, the amount at offset
            // + 1 and the balance fields from offset + 3. Example: 결제완료 at token 4 gives offset 2,
            // the amount at token 3 and balances from token 5.
            if (tokens[3].equals("결제완료")) {
                offset = 1;
            } else if (tokens[4].equals("결제완료")) {
                offset = 2;
            } else if (tokens[5].equals("결제완료")) {
                offset = 3;
            }
            bankCode = "KR/B/GGR";
            direction = 0;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[offset + 1]);
            collectTokens(tokens, offset + 3, 3, balanceMarkers, availableMarkers, usageMarkers, true);
            // valid is 1 only for 결제완료 and 0 for a cancellation. Any other status token leaves
            // both fields as they were.
            if (tokens[offset + 2].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else if (tokens[offset + 2].equals("결제완료")) {
                cancelled = 0;
                valid = 1;
            }
            finish(111200L);
        }
    }

    // Moved with the members of BankSmsParser.24:
    /**
     * direction is 0 for a withdrawal and 1 for a deposit, matching markWithdrawal and
     * markDeposit; valid and cancelled are only ever set to 0 or 1.
     */
    /**
     * Label words passed to collectTokens. 잔액 also matches the token made when parseHyundaiHmc
     * rewrites "출금가능잔액 ".
     */
    /**
     * Tries four layouts in turn. Each block passes its own number, 115100 to 115103, to finish.
     */
    public final void parseFrom15882323() {
        // Each block handles one message layout; later blocks only run while nothing has been parsed yet.
        if (message.startsWith("[삼성증권]")) {
            bankCode = "KR/B/SSM";
            setDateTime(null, null, null, null, null);
            // Check-card layout. If neither 출금됐 nor 입금됐 appears, direction and valid keep their
            // earlier values.
            if (message.contains("체크카드")) {
                ArrayList<String> word = AppUtils.splitString(' ', message, true);
                if (message.contains("출금됐")) {
                    direction = 0;
                    valid = 1;
                } else if (message.contains("입금됐")) {
                    direction = 1;
                    valid = 1;
                }
                // Colons are removed so that "금액:10,000원" and "금액 10,000원" leave the same text
                // between 금액 and 원.
                setAmount(AppUtils.substringBetween(message.replace(":", ""), "금액", "원").trim());
                setDescription(word.get(word.size() - 1));
            } else {
                if (message.contains("출금")) {
                    direction = 0;
                    valid = 1;
                    checkCashWithdrawal();
                } else if (message.contains("입금")) {
                    direction = 1;
                    valid = 1;
                    checkCashDeposit();
                }
                setAmount(AppUtils.substringBetween(message.replace(":", ""), "금액", "원").trim());
                setDescription(AppUtils.substringBetween(message.replace(":", ""), "상대계좌", "님").trim());
            }
            finish(115100L);
        }

        if (!parsed && message.startsWith("[삼성증권]")) {
            tokens = AppUtils.splitToArray(body, '\n', 5, false);
            parts = AppUtils.splitToArray(tokens[0].trim(), ' ', 2, false);
            dateParts = AppUtils.splitToArray(parts[1], ':', 2, false);
            // A space is put after 출금 or 입금 so the two-way split separates the kind from the
            // amount, as in "출금10,000" to "출금" and "10,000".
            timeParts = AppUtils.splitToArray(tokens[2]
                    .replace("출금", "출금 ")
                    .replace("입금", "입금 ")
                    .trim(), ' ', 2, false);
            bankCode = "KR/B/SSM";
            setDateTime(null, null, null, dateParts[0], dateParts[1]);
            setDescription(tokens[tokens[3].startsWith("잔액") ? 4 : 3]);
            setAmount(timeParts[1]);
            if (timeParts[0].equals("출금")) {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            } else if (timeParts[0].equals("입금")) {
                direction = 1;
                valid = 1;
                checkCashDeposit();
            }
            finish(115101L);
        }

        if (!parsed && message.startsWith("[삼성증권]")) {
            tokens = AppUtils.splitToArray(body, '\n', 8, false);
            bankCode = "KR/B/SSM";
            setDateTime(null, null, null, null, null);
            setDescription(tokens[3]);
            if (tokens[4].startsWith("출금")) {
                direction = 0;
                setAmount(tokens[4].replace("출금", ""));
                valid = 1;
                checkCashWithdrawal();
            } else if (tokens[4].startsWith("입금")) {
                direction = 1;
                setAmount(tokens[4].replace("입금", ""));
                valid = 1;
                checkCashDeposit();
            } else if (tokens[6].trim().equals("출금")) {
                direction = 0;
                setAmount(tokens[5]);
                valid = 1;
                checkCashWithdrawal();
            } else if (tokens[6].trim().equals("입금")) {
                direction = 1;
                setAmount(tokens[5]);
                valid = 1;
                checkCashDeposit();
            }

            finish(115102L);
        }

        if (!parsed && message.startsWith("[삼성증권]")) {
            tokens = AppUtils.splitToArray(message, ' ', 7, false);
            bankCode = "KR/B/SSM";
            setDateTime(null, null, null, null, null);
            joinTokensExcluding(tokens, 1, 3, "");
            setAmount(tokens[4]);
            // Only a 기업 배당금 message sets valid here, and direction is not set.
            if (tokens[2].equals("기업") && tokens[3].equals("배당금")) {
                valid = 1;
            }
            finish(115103L);
        }
    }

    public final void parseFrom15886655() {
        if (message.startsWith("[현대차증권")) {
            // The space after the tag makes it a token of its own. Joining "출금가능잔액 " into "잔액"
            // with its value keeps the token count fixed.
            tokens = splitLimit(message
                    .replace("[현대차증권]", "[현대차증권] ")
                    .replace("출금가능잔액 ", "잔액"), ' ', 7);
            bankCode = "KR/B/HCM";
            setDateTime(null, null, null, null, null);
            collectTokens(tokens, 4, 3, balanceMarkers, availableMarkers, usageMarkers, false);
            setAmount(tokens[3]);
            if (tokens[2].contains("출금")) {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            } else if (tokens[2].contains("입금")) {
                direction = 1;
                valid = 1;
                checkCashDeposit();
            }
            finish(116602L);
        }

        if (!parsed && (message.startsWith("[HMC 투자]") || message.startsWith("[현대차증권"))) {
            tokens = splitLimit(body, '\n', 6);
            parts = splitLimit(tokens[2], ' ', 2);
            dateParts = splitLimit(parts[0], '/', 3);
            timeParts = splitLimit(parts[1], ':', 2);
            bankCode = "KR/B/HCM";
            setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
            setDescription(tokens[5]);
            setAmount(tokens[4]);
            // 이체 counts as a withdrawal and 급여 as a deposit. Withdrawal words are tested first, so
            // a line with both 이체 and 입금 is a withdrawal.
            if (tokens[3].matches(".*출금.*") || tokens[3].matches(".*이체.*")) {
                direction = 0;
                valid = 1;
                checkCashWithdrawal();
            } else if (tokens[3].matches(".*입금.*") || tokens[3].matches(".*급여.*")) {
                direction = 1;
                valid = 1;
                checkCashDeposit();
            }
            finish(116600L);
        }

        if (!parsed && (message.startsWith("[HMC투자]") || message.startsWith("[현대차증권"))) {
            // " 급여/" becomes "/급여" so that 급여 starts the next field, in front of its amount.
            tokens = splitLimit(message.replace(" 급여/", "/급여"), '/', 4);
            // The replaces reduce the kind word to 출금, 입금 or 급여 followed by a space. CMS is
            // stripped before the space goes in.
            dateParts = splitLimit(tokens[1]
                    .replace("급여", "급여 ")
                    .replace("CMS출금", "출금")
                    .replace("CMS입금", "입금")
                    .replace("출금", "출금 ")
                    .replace("입금", "입금 ")
                    .replace("은행이체출금", "출금 ")
                    .replace("자동이체출금", "출금 ")
                    .replace("지로출금", "출금 "), ' ', 2);
            bankCode = "KR/B/HCM";
            setDateTime(null, null, null, null, null);
            // A dividend is always a deposit. Its amount follows 배당금 in field 2.
            if (tokens[2].startsWith("배당금")) {
                setDescription(tokens[1] + " 배당금");
                setAmount(tokens[2].replace("배당금", ""));
                direction = 1;
                valid = 1;
                checkCashDeposit();
            } else {
                // If field 2 is the 출금가능 balance, the counterpart is in field 3.
                setDescription(tokens[2].startsWith("출금가능") ? tokens[3] : tokens[2]);
                setAmount(dateParts[1]);
                if (dateParts[0].equals("출금")) {
                    direction = 0;
                    valid = 1;
                    checkCashWithdrawal();
                } else if (dateParts[0].equals("급여") || dateParts[0].equals("입금")) {
                    direction = 1;
                    valid = 1;
                    checkCashDeposit();
                }
            }
            finish(116601L);
        }
    }

    public final void parseFrom18997979() {
        if (message.startsWith("SBI") || message.startsWith("한성") || message.startsWith("모아") || message.startsWith("드림") || message.startsWith("대명") || message.startsWith("웰컴저축")) {
            tokens = splitLimit(message, ' ', 2);
            // Dot fields: 1 amount, 2 status, 3 승인 marker, 4 month/day, 5 hour:minute, 6 merchant.
            dateParts = splitLimit(tokens[1], '.', 7);
            timeParts = splitLimit(dateParts[4], '/', 2);
            amountParts = splitLimit(dateParts[5], ':', 3);
            if (dateParts[3].equals("승인")) parseStatus(dateParts[2]);
            bankCode = "KR/C/SBC";
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setDescription(dateParts[6]);
            setAmount(dateParts[1]);
            finish(101500L);
        }

        if (!parsed && (message.startsWith("SBI") || message.startsWith("한성") || message.startsWith("모아") || message.startsWith("드림") || message.startsWith("대명") || message.startsWith("웰컴저축"))) {
            tokens = splitLimit(message
                    .replace("계좌", "")
                    .replace("잔액", "")
                    .replace("(", " ")
                    .replace(")", " "), ' ', 8);
            timeParts = splitLimit(tokens[5], '/', 2);
            amountParts = splitLimit(tokens[6], ':', 2);
            // The minute token can carry trailing text. splitAtDigitGroup keeps the first part as
            // the minute and moves the rest into the description, in front of any text already in
            // token 7.
            if (tokens[7].equals("")) {
                fields = splitAtDigitGroup(2, amountParts[1]);
                amountParts[1] = fields[0];
                tokens[7] = fields[1];
            } else {
                fields = splitAtDigitGroup(2, amountParts[1]);
                amountParts[1] = fields[0];
                if (!fields[1].equals("")) {
                    tokens[7] = fields[1] + " " + tokens[7];
                }
            }
            // bankCode and the other fields are set even when the status is not 승인.
            if (tokens[3].equals("승인")) valid = 1;
            bankCode = "KR/C/SBC";
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setDescription(tokens[7]);
            setAmount(tokens[2]);
            finish(101501L);
        }

        // Cancellation messages start with [승인취소 and can name the bank anywhere in the text.
        if (!parsed && message.startsWith("[승인취소") && (message.matches(".*SBI.*") || message.matches(".*한성.*") || message.matches(".*모아.*") || message.matches(".*드림.*") || message.matches(".*대명.*") || message.matches(".*웰컴저축.*"))) {
            tokens = splitLimit(message, ' ', 2);
            dateParts = splitLimit(tokens[1], '.', 5);
            timeParts = splitLimit(dateParts[2], '/', 2);
            if (dateParts[3].equals("취소완료")) {
                cancelled = 1; // 취소
                valid = 0;
            }
            bankCode = "KR/C/SBC";
            setDateTime(null, timeParts[0], timeParts[1], null, null);
            setDescription(dateParts[4]);
            setAmount(dateParts[1]);
            finish(101502L);
        }

        if (!parsed && (message.contains("저축체크") || message.contains("저축은행"))) {
            // Dots become spaces, and "계좌잔액 " is joined with its value so it counts as one token.
            tokens = splitLimit(message.replace(".", " ").replace("계좌잔액 ", "계좌잔액"), ' ', 10);

            // The date/time pair may be shifted by one or two tokens.
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }

            // If neither pattern matches, offset keeps whatever value it held before this block.
            dateParts = splitLimit(tokens[3 + offset], '/', 2);
            timeParts = splitLimit(tokens[4 + offset], ':', 2);

            // For 해외 messages only finish runs, and bankCode is left unset.
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = "KR/C/SBC";
                // When 일시불 or an 개월 term follows, the amount is one token earlier. For example,
                // with offset 1, token 3 is "일시불" and the amount is token 2.
                setAmount(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[1 + offset] : tokens[2 + offset]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // The start plus the count is always 10, the split limit. With offset 2 this is
                // tokens 7 to 9.
                collectTokens(tokens, 5 + offset, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1; // 취소
                    valid = 0;
                } else {
                    cancelled = 0;
                    // With no installment token, "일시불" is passed as the default.
                    parseStatus(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[2 + offset] : "일시불");
                }
            }
            finish(101503L);
        }

        if (!parsed && (message.startsWith("OK저축") || message.startsWith("SBI") || message.startsWith("한성") || message.startsWith("모아") || message.startsWith("드림") || message.startsWith("대명") || message.startsWith("웰컴저축"))) {
            tokens = splitLimit(message, ' ', 9);
            if (tokens[2].contains("/") && tokens[3].contains(":")) offset = 1;
            timeParts = splitLimit(tokens[1 + offset], '/', 2);
            amountParts = splitLimit(tokens[2 + offset], ':', 2);
            bankCode = "KR/C/SBC";
            // In this layout valid is set without checking any status word.
            valid = 1;
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            joinTokensExcluding(tokens, 4 + offset, 4, "계좌잔액");
            setAmount(tokens[3 + offset]);
            finish(101504L);
        }

        if (!parsed && (message.startsWith("OK저축") || message.startsWith("SBI") || message.startsWith("한성") || message.startsWith("모아") || message.startsWith("드림") || message.startsWith("대명") || message.startsWith("웰컴저축"))) {
            tokens = splitLimit(message.replace(".", " "), ' ', 9);
            if (tokens[2].contains("/") && tokens[3].contains(":")) offset = 1;
            timeParts = splitLimit(tokens[1 + offset], '/', 2);
            amountParts = splitLimit(tokens[2 + offset], ':', 3);
            bankCode = "KR/C/SBC";
            parseStatus(tokens[4 + offset]);
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setDescription(tokens[5 + offset], tokens[6 + offset], tokens[7 + offset]);
            setAmount(tokens[3 + offset]);
            finish(101505L);
        }
    }

    // Moved with the members of BankSmsParser.25:
    // Part of a larger class that parses card text messages. Members declared in its other parts:
    //   public static boolean isApprovalNotice(String s)
    //   public static double parseWon(String s)
    //   public static boolean isBlank(CharSequence sequence)
    //   public static String[] splitLimit(String s, char c, int i)
    //   public final void parseStatus(String s)
    //   public final void setCode(String t)
    //   public final void parseCancelStatus(String s)
    //   public final void setStatus(int k)
    //   public final void setAmount(String s)
    //   public final void setDateTime(String s, String s1, String s2, String s3, String s4)
    //   public final void setDescription(String... ss)
    //   public final void collectTokens(String[] ss, int i, int i1, String[] ss1, String[] ss2, String[] ss3, boolean z)
    //   public final void joinTokensExcluding(String[] ss, int i, int i1, String s)
    //   public final void finish(long l)
    /**
     * Block 1 rewrites "잔액 " and "가능액 " to 누적 before splitting, so those labels reach
     * collectTokens glued to 누적.
     */
    // Tries each 하나/KEB card message layout in turn; each layout after the first runs only while parsed is still false.
    public final void parseFrom18001111() {

        if (this.message.startsWith("하나")) {
            // Order matters: "원 잔여" becomes 가능액 only after the "가능액 " rewrite has run, so it stays
            // 가능액 and is not turned into 누적. "https" becomes " 누적" before "누적 " is joined, so the
            // link text ends up glued to 누적 as one token.
            String trim = this.message.replace("원(P", "원 (P").replace(" 승인", "승인").replace(" 체크승인", "체크승인").replace(" 하이브리드승인", "하이브리드승인").replace(" 님", "").replace("https", " 누적").replace("누적 ", "누적").replace("잔액 ", "누적").replace("가능액 ", "누적").replace("원 잔여", "가능액");
            String[] splited = splitLimit(trim, ' ', 12);
            this.tokens = splited;

            // Offset is set from where the date ("/") and time (":") tokens sit: date at offset+3,
            // time at offset+4. If no pair matches, offset keeps its value from an earlier block
            // or call, because nothing here resets it.
            if (splited[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 2;
            } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
                this.offset = 3;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 3], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 4], ':', 2);
            // tokens[offset+1] is read before the offset >= 1 test, so the index must already be
            // valid here.
            if (this.tokens[this.offset + 1].equals("할인예정") && this.offset >= 1) {
                setBankCode("KR/C/HNC");
                // The amount is the token before offset minus the discount token. For example,
                // 12,000 and 2,000 give 10,000. The offset >= 1 test above keeps offset-1 from
                // going below zero.
                double parseWon = parseWon(this.tokens[this.offset - 1]) - parseWon(this.tokens[this.offset + 2]);
                this.amount = parseWon;
                if (this.tokens[0].contains("취소")) {
                    this.cancelled = 1;
                    setValid(0);
                } else {
                    this.cancelled = 0;
                    parseStatus(this.tokens[this.offset]);
                }
            } else if (this.tokens[this.offset + 1].startsWith("(P") && this.tokens[this.offset + 1].endsWith("점)")) {
                setBankCode("KR/C/HNC");
                setAmount(this.tokens[this.offset]);
                if (this.tokens[0].contains("취소")) {
                    this.cancelled = 1;
                    setValid(0);
                } else {
                    this.cancelled = 0;
                    parseStatus(this.tokens[this.offset + 2]);
                }
            } else if (!this.tokens[0].contains("체크") && !this.tokens[0].contains("하이브리드") && (this.tokens[this.offset + 2].contains("일시불") || this.tokens[this.offset + 2].contains("개월"))) {
                String[] tokens = this.tokens;
                int offset = this.offset;
                if (tokens[offset + 2].contains("일시불") || this.tokens[offset + 2].contains("개월")) {
                    setBankCode("KR/C/HNC");
                    setAmount(this.tokens[this.offset + 1]);
                    if (this.tokens[0].contains("취소")) {
                        this.cancelled = 1;
                        setValid(0);
                    } else {
                        this.cancelled = 0;
                        parseStatus(this.tokens[this.offset + 2]);
                    }
                } else {
                    setBankCode("");
                }
            } else {
                setBankCode("KR/C/HND");
                setAmount(this.tokens[this.offset + 2]);
                if (this.tokens[0].contains("취소")) {
                    this.cancelled = 1;
                    setValid(0);
                } else {
                    this.cancelled = 0;
                    setValid(1);
                }
            }
            String[] date = this.dateParts;
            String month = date[0];
            String day = date[1];
            String[] time = this.timeParts;
            setDateTime(null, month, day, time[0], time[1]);
            String[] tokens = this.tokens;
            int offset = this.offset;
            // Start plus count is offset+5 + 7-offset = 12, the split limit, so the range always
            // ends at the last token whatever offset is.
            collectTokens(tokens, offset + 5, 7 - offset, balanceMarkers, availableMarkers, usageMarkers, true);
            // Each layout passes its own number to finish. This method never assigns parsed
            // itself.
            finish(100100L);
        }
        if (!this.parsed && this.message.startsWith("하나") && this.message.contains("정상처리")) {
            String[] splited = splitLimit(this.message, ' ', 9);
            this.tokens = splited;
            // 정상처리 may sit at index 5 to 8, giving offset 1 to 4. The amount is then always the
            // token just before it.
            if (splited[5].equals("정상처리")) {
                this.offset = 1;
            } else if (this.tokens[6].equals("정상처리")) {
                this.offset = 2;
            } else if (this.tokens[7].equals("정상처리")) {
                this.offset = 3;
            } else if (this.tokens[8].equals("정상처리")) {
                this.offset = 4;
            }
            if (this.tokens[0].contains("체크")) {
                setBankCode("KR/C/HND");
            } else {
                setBankCode("KR/C/HNC");
            }
            // Status, amount and date are set only when 정상처리 ended up at offset+4. Otherwise only
            // the card code has been set.
            if (this.tokens[this.offset + 4].contains("정상처리")) {
                this.cancelled = 0;
                setValid(1);
                setAmount(this.tokens[this.offset + 3]);
                setDateTime(null, null, null, null, null);
                joinTokensExcluding(this.tokens, 2, this.offset + 1, "");
            }
            finish(100101L);
        }
        if (!this.parsed && this.message.startsWith("[하나카드")) {
            // Replacing '/' with spaces makes slash-joined fields split into separate tokens.
            String[] splited = splitLimit(this.message.replace("/", " "), ' ', 7);
            this.tokens = splited;

            if (splited[0].contains("체크")) {
                setBankCode("KR/C/HND");
            } else {
                setBankCode("KR/C/HNC");
            }
            if (this.tokens[2].contains("결제예정") && this.tokens[3].contains("후불교통")) {
                this.cancelled = 0;
                setValid(1);
                // The two amount tokens are summed. For example, 1,250 and 1,350 give 2,600. The
                // '/' separators were turned into spaces so that each becomes its own token.
                double parseWon = parseWon(this.tokens[4]) + parseWon(this.tokens[6]);
                this.amount = parseWon;
                setDateTime(null, null, null, null, null);
                setDescription(this.tokens[1], "교통비");
            }
            finish(100102L);
        }
        if (!this.parsed && this.message.startsWith("하나")) {
            // This inserts spaces after 승인, 일시불, 개월 and 취소, the reverse of the first layout, which
            // glued them. The kind then lands at offset+2, amount at offset+3, date at offset+4
            // and time at offset+5.
            String[] splited = splitLimit(this.message.replace("누적 ", "누적").replace("잔액 ", "누적").replace("승인", "승인 ").replace("일시불", "일시불 ").replace("개월", "개월 ").replace("취소", "취소 "), ' ', 12);
            this.tokens = splited;
            if (splited[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
                this.offset = 2;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 4], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 5], ':', 2);
            if (this.tokens[this.offset + 2].contains("체크")) {
                setBankCode("KR/C/HND");
            } else {
                setBankCode("KR/C/HNC");
            }
            if (this.tokens[this.offset + 2].contains("취소")) {
                this.cancelled = 1;
                setValid(0);
            } else {
                this.cancelled = 0;
                parseStatus(this.tokens[this.offset + 2]);
            }
            setAmount(this.tokens[this.offset + 3]);
            String[] date = this.dateParts;
            String month = date[0];
            String day = date[1];
            String[] time = this.timeParts;
            setDateTime(null, month, day, time[0], time[1]);
            String[] tokens = this.tokens;
            int offset = this.offset;
            // offset+6 + 6-offset = 12, matching the split limit, so the memo range always runs to
            // the end.
            joinTokensExcluding(tokens, offset + 6, 6 - offset, "누적");
            if (isBlank(this.memo)) {
                setDescription("하나카드");
            }
            finish(100103L);
        }
        if (!this.parsed && this.message.startsWith("하나") && !this.message.startsWith("하나카드취소")) {
            // " 원(" is joined before "원(P" is split off, and "/(P " is joined before '/' becomes a
            // space. This leaves the point note as one token. Turning '/' and ':' into spaces
            // makes month, day, hour and minute four tokens at offset+5 to offset+8.
            String[] splited = splitLimit(this.message.replace(" 원(", "원(").replace("원(P", "원 (P").replace("/(P ", "/(P").replace("/", " ").replace(":", " ").replace("?0", "? 0").replace("?1", "? 1"), ' ', 12);
            this.tokens = splited;
            if (splited[3].contains("일시불") || this.tokens[3].contains("개월") || this.tokens[3].contains("체크") || this.tokens[3].contains("하이브리드") || this.tokens[3].contains("취소")) {
                this.offset = 1;
            } else if (this.tokens[1].contains("일시불") || this.tokens[1].contains("개월") || this.tokens[1].contains("체크") || this.tokens[1].contains("하이브리드") || this.tokens[1].contains("취소")) {
                // An offset of -1 means the kind token is tokens[1], since offset+2 = 1.
                this.offset = -1;
            }

            if (this.tokens[this.offset + 2].matches(".*체크.*")) {
                setBankCode("KR/C/HND");
            } else {
                setBankCode("KR/C/HNC");
            }
            if (this.tokens[this.offset + 2].matches(".*취소.*")) {
                this.cancelled = 1;
                parseStatus(this.tokens[this.offset + 2]);
            } else {
                this.cancelled = 0;
                parseStatus(this.tokens[this.offset + 2]);
            }
            setAmount(this.tokens[this.offset + 3]);
            // A "(P" point token sits between the amount and the date. Bumping offset shifts the
            // four date/time indices past it.
            if (this.tokens[this.offset + 4].startsWith("(P")) {
                this.offset++;
            }
            String month;
            String day;
            String hour;
            String minute;
            // A 하나카드 message with all four date/time tokens empty gets a null date and time
            // instead of empty strings.
            if (this.tokens[0].contains("하나카드") && (this.tokens[this.offset + 5].equals("") && this.tokens[this.offset + 6].equals("") && this.tokens[this.offset + 7].equals("") && this.tokens[this.offset + 8].equals(""))) {
                month = null;
                day = null;
                hour = null;
                minute = null;
            } else {
                String[] tokens = this.tokens;
                int offset = this.offset;
                month = tokens[offset + 5];
                day = tokens[offset + 6];
                hour = tokens[offset + 7];
                minute = tokens[offset + 8];
            }
            setDateTime(null, month, day, hour, minute);
            setDescription(this.tokens[this.offset + 4]);
            finish(100104L);
        }
        if (!this.parsed && this.message.startsWith("하나카드")) {
            // Spaces are inserted after 님 when a digit follows, and before the card kind words, so
            // the date and the kind/amount/result field each become separate tokens.
            String[] splited = splitLimit(this.message.replace("님0", "님 0").replace("님1", "님 1").replace("일시불", " 일시불").replace("체크", " 체크").replace("할부", " 할부").replace("하이브리드", " 하이브리드"), ' ', 10);
            this.tokens = splited;

            if (splited[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[1].contains("/") && this.tokens[2].contains(":")) {
                this.offset = -1;
            }
            // The field names don't match what they hold. parts holds month/day and dateParts
            // holds hour/minute. timeParts holds kind/amount/result, split on '/', and amountParts
            // holds discount/label.
            this.parts = splitLimit(this.tokens[this.offset + 2], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 3], ':', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 4], '/', 3);
            this.amountParts = splitLimit(this.tokens[this.offset + 5], '/', 2);
            if (this.timeParts[0].contains("체크")) {
                setBankCode("KR/C/HND");
            } else {
                setBankCode("KR/C/HNC");
            }
            String[] date = this.parts;
            String month = date[0];
            String day = date[1];
            String[] time = this.dateParts;
            setDateTime(null, month, day, time[0], time[1]);
            if (this.timeParts[2].startsWith("승인") && this.amountParts[1].startsWith("할인")) {
                parseStatus(this.timeParts[0]);
                this.cancelled = 0;
                joinTokensExcluding(this.tokens, this.offset + 6, 3, "");
                // The charged amount is the amount less the discount. For example, 15,000 and
                // 1,500 give 13,500. If neither branch matches, status and amount are left unset.
                this.amount = parseWon(this.timeParts[1]) - parseWon(this.amountParts[0]);
            } else if (this.timeParts[2].startsWith("승인취소")) {
                parseStatus(this.timeParts[0]);
                this.cancelled = 1;
                joinTokensExcluding(this.tokens, this.offset + 5, 3, "");
                setAmount(this.timeParts[1]);
            }
            finish(100105L);
        }
        if (!this.parsed && this.message.startsWith("하나카드")) {
            String[] splited = splitLimit(this.message.replace("누적", " 누적").replace("전액신용", "전액 신용"), ' ', 7);
            this.tokens = splited;
            // If tokens 4 and 5 don't match, offset is not changed. The test below checks the same
            // pair again at the current offset.
            if (splited[4].matches(".*전액.*") && this.tokens[5].matches(".*신용.*")) {
                this.offset = 1;
            }
            // Status and amount are set only when 전액 and 신용 sit at offset+3 and offset+4.
            if (this.tokens[this.offset + 3].contains("전액") && this.tokens[this.offset + 4].contains("신용")) {
                setBankCode("KR/C/HND");
                setValid(1);
                setDateTime(null, null, null, null, null);
                joinTokensExcluding(this.tokens, this.offset + 3, 2, "");
                setAmount(this.tokens[this.offset + 2]);
            }
            finish(100106L);
        }
        if (!this.parsed && this.message.startsWith("[하나카드]") && !this.message.contains("처리되지않았")) {
            // U+3000 (ideographic space) is turned into a plain space because splitLimit splits
            // only on ' '. The " * 님" variants are collapsed so the masked name stays one token.
            String[] splited = splitLimit(this.message.replace("원\u3000정상", "원 정상").replace(" * 님", "*님").replace(" *님", "*님").replace("* 님", "*님"), ' ', 8);
            this.tokens = splited;
            // The search runs from the highest index down, so a later "정상" token wins over an
            // earlier one.
            if (splited[7].startsWith("정상")) {
                this.offset = 4;
            } else if (this.tokens[6].startsWith("정상")) {
                this.offset = 3;
            } else if (this.tokens[5].startsWith("정상")) {
                this.offset = 2;
            } else if (this.tokens[4].startsWith("정상")) {
                this.offset = 1;
            }
            if (this.tokens[this.offset + 3].startsWith("정상") && this.tokens[this.offset + 2].endsWith("원")) {
                setBankCode("KR/C/HNC");
                setValid(1);
                setDateTime(null, null, null, null, null);
                joinTokensExcluding(this.tokens, 1, this.offset + 1, "정상");
                setAmount(this.tokens[this.offset + 2]);
            }
            finish(100107L);
        }
        if (!this.parsed && this.message.startsWith("하나") && this.message.contains("취소")) {
            String[] splited = splitLimit(this.message, ' ', 10);
            this.tokens = splited;
            if (splited[3].contains("년") && this.tokens[3].contains("월") && this.tokens[3].contains("일")) {
                this.offset = 1;
            } else if (this.tokens[4].contains("년") && this.tokens[4].contains("월") && this.tokens[4].contains("일")) {
                this.offset = 2;
            }
            this.cancelled = 1;
            setBankCode("KR/C/HNC");
            setValid(0);
            setDateTime(null, null, null, null, null);
            joinTokensExcluding(this.tokens, this.offset + 4, 3, "");
            // The "-" is stripped so the amount is parsed without its minus sign. The cancelled
            // flag carries the direction instead.
            setAmount(this.tokens[this.offset + 3].replace("-", ""));
            finish(100108L);
        }
        if (!this.parsed && this.message.startsWith("하나")) {
            String[] splited = splitLimit(this.message.replace("(*) ", "").replace("* ", "*"), ' ', 8);
            this.tokens = splited;

            if (splited[2].contains("/") && this.tokens[3].contains(":")) {
                this.offset = 1;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 1], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 2], ':', 2);
            // fields splits the offset+4 token on '/': [0] is the amount and [1] is 승인 or 승인취소.
            // amountParts keeps the part of the amount before '('.
            this.amountParts = splitLimit((this.fields = splitLimit(this.tokens[this.offset + 4], '/', 2))[0], '(', 2);
            if (this.tokens[0].contains("체크")) {
                setBankCode("KR/C/HND");
            } else {
                setBankCode("KR/C/HNC");
            }
            // If fields[1] is neither 승인 nor 승인취소, no status is set in this block.
            if (this.fields[1].equals("승인")) {
                parseStatus(this.tokens[this.offset + 3]);
            } else if (this.fields[1].equals("승인취소")) {
                this.cancelled = 1;
                parseStatus(this.tokens[this.offset + 3]);
            }
            String[] date = this.dateParts;
            String month = date[0];
            String day = date[1];
            String[] time = this.timeParts;
            setDateTime(null, month, day, time[0], time[1]);
            // A single-word merchant leaves tokens[offset+6] empty, so only one description part
            // is passed.
            if (this.tokens[this.offset + 6].equals("")) {
                setDescription(this.tokens[this.offset + 5]);
            } else {
                setDescription(this.tokens[this.offset + 5], this.tokens[this.offset + 6]);
            }
            setAmount(this.amountParts[0]);
            finish(100109L);
        }
        if (!this.parsed && this.message.startsWith("하나")) {
            // This joins "* " so that a masked name stays one token and the indices below stay in
            // place.
            String[] splited = splitLimit(this.message.replace("* ", "*"), ' ', 8);
            this.tokens = splited;

            if (splited[2].contains("/") && this.tokens[3].contains(":")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 1], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 2], ':', 2);
            // The kind/amount token is searched for at offset+6, then offset+5, then offset+4. The
            // tokens from offset+3 up to it become the description, so there are three, two or one
            // description parts.
            if ((this.tokens[this.offset + 6].contains("일시불") || this.tokens[this.offset + 6].contains("개월") || this.tokens[this.offset + 6].contains("할부")) && this.tokens[this.offset + 6].contains("원")) {
                this.timeParts = splitLimit(this.tokens[this.offset + 6], '/', 3);
                setDescription(this.tokens[this.offset + 3], this.tokens[this.offset + 4], this.tokens[this.offset + 5]);
            } else if ((this.tokens[this.offset + 5].contains("일시불") || this.tokens[this.offset + 5].contains("개월") || this.tokens[this.offset + 5].contains("할부")) && this.tokens[this.offset + 5].contains("원")) {
                this.timeParts = splitLimit(this.tokens[this.offset + 5], '/', 3);
                setDescription(this.tokens[this.offset + 3], this.tokens[this.offset + 4]);
            } else {
                this.timeParts = splitLimit(this.tokens[this.offset + 4], '/', 3);
                setDescription(this.tokens[this.offset + 3]);
            }
            setBankCode("KR/C/HNC");
            String[] date = this.parts;
            String month = date[0];
            String day = date[1];
            String[] time = this.dateParts;
            setDateTime(null, month, day, time[0], time[1]);
            setAmount(this.timeParts[1]);
            // If the kind has no 취소, 일시불, 개월 or 할부, no status is set.
            if (this.timeParts[0].contains("취소")) {
                this.cancelled = 1;
                parseStatus(this.timeParts[0]);
            } else if (this.timeParts[0].contains("일시불") || this.timeParts[0].contains("개월") || this.timeParts[0].contains("할부")) {
                parseStatus(this.timeParts[0]);
            }
            finish(100110L);
        }
        if (!this.parsed && this.message.startsWith("하나")) {
            // Separating "원/" and "원잔여" keeps the amount at offset+5 as its own token.
            String[] splited = splitLimit(this.message.replace("원/", "원 ").replace("원잔여", "원 잔여"), ' ', 12);
            this.tokens = splited;

            if (splited[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 2], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 3], ':', 2);
            // Only an approval token at offset+4 sets status and memo. The amount is set either
            // way.
            if (this.tokens[this.offset + 4].contains("승인")) {
                joinTokensExcluding(this.tokens, this.offset + 8, 3, "");
                parseStatus(this.tokens[this.offset + 4]);
            }
            setBankCode("KR/C/HNC");
            String[] date = this.parts;
            String month = date[0];
            String day = date[1];
            String[] time = this.dateParts;
            setDateTime(null, month, day, time[0], time[1]);
            setAmount(this.tokens[this.offset + 5]);
            finish(100111L);
        }
        if (!this.parsed && (this.message.startsWith("KEB하나") || this.message.startsWith("외환카드"))) {
            String[] splited = splitLimit(this.message, ' ', 10);
            this.tokens = splited;
            if (isApprovalNotice(splited[3])) {
                this.offset = 1;
            }
            // Despite the names, fields holds month/day and amountParts holds hour/minute.
            this.fields = splitLimit(this.tokens[this.offset + 5], '/', 2);
            this.amountParts = splitLimit(this.tokens[this.offset + 6], ':', 2);
            String kind = this.tokens[this.offset + 2];
            // 일시불취소 is a cancellation and 체크결제 is a debit approval with status 1. Every other kind
            // goes through parseStatus.
            if (!kind.equals("일시불취소")) {
                if (!kind.equals("체크결제")) {
                    setBankCode("KR/C/HNC");
                    parseStatus(this.tokens[this.offset + 2]);
                } else {
                    setBankCode("KR/C/HND");
                    setValid(1);
                }
            } else {
                setBankCode("KR/C/HNC");
                parseStatus(this.tokens[this.offset + 2]);
                this.cancelled = 1;
            }
            String[] date = this.fields;
            String month = date[0];
            String day = date[1];
            String[] time = this.amountParts;
            setDateTime(null, month, day, time[0], time[1]);
            setDescription(this.tokens[this.offset + 4]);
            setAmount(this.tokens[this.offset + 3]);
            finish(100112L);
        }
        if (!this.parsed && this.message.startsWith("[KEB하나]")) {
            // " )" is joined so that a parenthesised part does not split and shift the fixed
            // indices used below.
            String[] splited = splitLimit(this.message.replace(" )", ")"), ' ', 7);
            this.tokens = splited;
            this.fields = splitLimit(splited[5], '/', 2);
            this.amountParts = splitLimit(this.tokens[6], ':', 2);
            if (this.tokens[2].equals("승인")) {
                setBankCode("KR/C/HNC");
                setValid(1);
            } else if (this.tokens[2].equals("승인취소")) {
                setBankCode("KR/C/HNC");
                this.cancelled = 1;
                setValid(0);
            }
            String[] date = this.fields;
            String month = date[0];
            String day = date[1];
            String[] time = this.amountParts;
            setDateTime(null, month, day, time[0], time[1]);
            setDescription(this.tokens[4]);
            setAmount(this.tokens[1]);
            finish(100113L);
        }
        // This also takes any message containing 거래취소, even one not starting with 하나. Only month
        // and day are set; hour and minute are null.
        if (!this.parsed && (this.message.startsWith("[KEB하나]") || this.message.contains("거래취소"))) {
            // This turns U+3000 around 거래취소 into plain spaces so that it splits as its own token.
            String[] splited = splitLimit(this.message.replace("\u3000거래취소\u3000", " 거래취소 "), ' ', 6);
            this.tokens = splited;
            this.fields = splitLimit(splited[5], '/', 2);
            setBankCode("KR/C/HNC");
            setValid(0);
            this.cancelled = 1;
            String[] date = this.fields;
            setDateTime(null, date[0], date[1], null, null);
            setDescription(this.tokens[4]);
            setAmount(this.tokens[2]);
            finish(100114L);
        }
        if (!this.parsed && this.message.startsWith("하나") && this.message.contains("지원금"))  {
            String[] splited = splitLimit(this.message, ' ', 8);
            this.tokens = splited;

            // A '/' at index 5 means the date sits at offset+4 with offset 1; otherwise offset
            // keeps its prior value.
            if (splited[5].contains("/")) {
                this.offset = 1;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 4], '/', 2);
            if (this.tokens[0].contains("체크")) {
                setBankCode("KR/C/HND");
            } else {
                setBankCode("KR/C/HNC");
            }
            if (this.tokens[1].contains("취소")) {
                this.cancelled = 1;
                setValid(0);
            } else {
                this.cancelled = 0;
                setValid(1);
            }
            setAmount(this.tokens[this.offset + 3]);
            String[] date = this.dateParts;
            setDateTime(null, date[0], date[1], null, null);
            String[] tokens = this.tokens;
            int offset = this.offset;
            // offset+5 + 3-offset = 8, the split limit of this block, so the range ends at the
            // last token.
            joinTokensExcluding(tokens, offset + 5, 3 - offset, "누적");
            if (isBlank(this.memo)) {
                setDescription("하나카드");
            }
            finish(100115L);
        }
        if (!this.parsed && this.message.startsWith("하나") && this.message.contains("승인")) {
            String[] splited = splitLimit(this.message, ' ', 7);
            this.tokens = splited;
            if (splited[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 2;
            }
            this.timeParts = splitLimit(this.tokens[this.offset + 2], '/', 2);
            this.amountParts = splitLimit(this.tokens[this.offset + 3], ':', 2);
            // The card and cancel words may be in the first or second token, so both are checked.
            if (this.tokens[0].contains("체크") || this.tokens[1].contains("체크")) {
                setBankCode("KR/C/HND");
            } else {
                setBankCode("KR/C/HNC");
            }
            if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
                this.cancelled = 1;
                setValid(0);
            } else {
                this.cancelled = 0;
                setValid(1);
            }
            setAmount(this.tokens[this.offset + 1]);
            String[] date = this.timeParts;
            String month = date[0];
            String day = date[1];
            String[] time = this.amountParts;
            setDateTime(null, month, day, time[0], time[1]);
            String[] tokens = this.tokens;
            int offset = this.offset;
            // offset+4 + 3-offset = 7, the split limit of this block, so the range ends at the
            // last token.
            collectTokens(tokens, offset + 4, 3 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
            if (isBlank(this.memo)) {
                setDescription("하나카드");
            }
            finish(100116L);
        }
    }

    public final void parseFrom18997997() {
        if (this.message.startsWith("산림")) {
            this.data = splitLimit(this.body, '\n', 5);
            String[] split = splitLimit(this.data[0], ' ', 3);
            this.splt = split;
            // The third line holds the transaction kind and the amount, so index 0 is the kind and
            // index 1 the amount.
            this.parsedDate = splitLimit(this.data[2].trim(), ' ', 2);
            this.parsedTime = splitLimit(this.splt[1], '/', 2);
            this.parsedData = splitLimit(this.splt[2], ':', 2);
            this.bankCode = "KR/B/SRB";
            setDateTime(null, this.parsedTime[0], this.parsedTime[1], this.parsedData[0], this.parsedData[1]);
            // When the fourth line is the balance line, the description is on the fifth line.
            setDescription(this.data[this.data[3].startsWith("잔액") ? 4 : 3]);
            setAmount(this.parsedDate[1]);
            // Kinds other than these and 입금 leave debit and ok unchanged.
            if (this.parsedDate[0].equals("이체") || this.parsedDate[0].equals("출금") || this.parsedDate[0].equals("지급")) {
                this.direction = 0;
                this.valid = 1;
                checkCashWithdrawal();
            } else if (this.parsedDate[0].equals("입금")) {
                this.direction = 1;
                this.valid = 1;
                checkCashDeposit();
            }
            finish(110400L);
        }
        // Text starting with "산림조합" also starts with "산림", so the block above runs on it first;
        // this layout is tried only if handled is still false afterwards.
        if (!this.parsed && this.message.startsWith("산림조합")) {
            // Joining these keywords to the next word keeps the token positions fixed when the
            // text is split on spaces.
            String[] split2 = splitLimit(this.message.replace("체크.", "체크").replace("통장잔액 ", "통장잔액"), ' ', 10);
            this.data = split2;
            // offset of the date and time tokens depends on the message layout
            if (split2[4].contains("/") && this.data[5].contains(":")) {
                // If neither layout matches, err keeps its previous value.
                this.offset = 1;
            } else if (this.data[5].contains("/") && this.data[6].contains(":")) {
                this.offset = 2;
            }
            // With err 1 the date is token 4 and the time token 5; with err 2 they are tokens 5
            // and 6.
            this.parsedDate = splitLimit(this.data[this.offset + 3], '/', 2);
            this.parsedTime = splitLimit(this.data[this.offset + 4], ':', 2);
            if (!this.data[0].contains("해외") && !this.data[1].contains("해외")) {
                this.bankCode = "KR/C/SLD";
                String str = this.data[this.offset + 2];
                String str2 = "일시불";
                // The amount sits at err+2 unless that token is an installment label ("일시불" or
                // "개월"), in which case it is one token earlier.
                setAmount(!str.contains("일시불") && !this.data[this.offset + 2].contains("개월")
                        ? this.data[this.offset + 2] : this.data[this.offset + 1]);
                setDateTime(null, this.parsedDate[0], this.parsedDate[1], this.parsedTime[0], this.parsedTime[1]);
                // Start err+5 plus count 5-err always reaches index 10, so every token after the
                // time is scanned.
                collectTokens(this.data, this.offset + 5, 5 - this.offset, balanceMarkers, availableMarkers, usageMarkers, false);
                if (!this.data[0].contains("취소") && !this.data[1].contains("취소")) {
                    this.cancelled = 0;
                    if (this.data[this.offset + 2].contains("일시불") || this.data[this.offset + 2].contains("개월")) {
                        str2 = this.data[this.offset + 2];
                    }
                    // With no installment label in the message, the status defaults to "일시불".
                    parseStatus(str2);
                } else {
                    this.cancelled = 1;
                    this.valid = 0;
                }
            }
            finish(110401L);
        }
    }

    public final void parseFrom15991111() {
        if (this.message.startsWith("하나") || this.message.startsWith("KEBHANA")) {
            // The English labels are mapped to the Korean ones so that the checks below match.
            String[] split = splitLimit(this.body.replace("Dep.:", "입금").replace("Bal.:", "잔액"), '\n', 5);
            this.data = split;
            String[] split2 = splitLimit(split[0].trim(), ',', 3);
            this.splt = split2;
            this.parsedDate = splitLimit(split2[1], '/', 2);
            this.parsedData = splitLimit(this.splt[2], ':', 2);
            if (this.data[2].matches(".*출금.*")) {
                this.bankCode = "KR/B/HNB";
                this.direction = 0;
                this.valid = 1;
                setDateTime(null, this.parsedDate[0], this.parsedDate[1], this.parsedData[0], this.parsedData[1]);
                setDescription(this.data[3]);
                setAmount(this.data[2].replace("출금", ""));
                // An empty fourth line or a balance line is not a description.
                if (this.memo.equals("") || this.memo.startsWith("잔액")) {
                    setDescription("");
                }
                checkCashWithdrawal();
            } else if (this.data[2].matches(".*입금.*")) {
                this.bankCode = "KR/B/HNB";
                this.direction = 1;
                this.valid = 1;
                setDateTime(null, this.parsedDate[0], this.parsedDate[1], this.parsedData[0], this.parsedData[1]);
                setDescription(this.data[3]);
                setAmount(this.data[2].replace("입금", ""));
                if (this.memo.equals("") || this.memo.startsWith("잔액")) {
                    setDescription("");
                }
                checkCashDeposit();
            }
            finish(109300L);
        }
        if (!this.parsed && this.message.startsWith("[하나은행]")) {
            String[] split3 = splitLimit(this.message, ' ', 5);
            this.data = split3;
            String[] split4 = splitLimit(split3[0], ']', 2);
            this.splt = split4;
            this.parsedData = splitLimit(split4[1], ':', 2);
            if (this.data[2].startsWith("출금")) {
                this.bankCode = "KR/B/HNB";
                this.valid = 1;
                setDateTime(null, null, null, this.parsedData[0], this.parsedData[1]);
                setDescription(this.data[3]);
                setAmount(this.data[2].replace("출금", ""));
                checkCashWithdrawal();
            } else if (this.data[2].startsWith("입금")) {
                this.bankCode = "KR/B/HNB";
                this.direction = 1;
                this.valid = 1;
                setDateTime(null, null, null, this.parsedData[0], this.parsedData[1]);
                setDescription(this.data[3]);
                setAmount(this.data[2].replace("입금", ""));
                checkCashDeposit();
            }
            finish(109301L);
        }
    }

    // Moved with the members of BankSmsParser.27:
    // Parses Shinhan card SMS notices (approvals, cancellations, balances and automatic payments)
    // into fields. The helpers called here are declared in the other parts of this class.
    /**
     * Tries each notice layout in turn. Every block after the first runs only while parsed is
     * still false, so blocks with overlapping prefixes (several accept "신한카드") must stay in this
     * order. Each block ends with finish() and its own distinct value.
     */
    public final void parseFrom15447000() {
        if (message.startsWith("신한카드") || message.startsWith("신한체크") || message.startsWith("신한법인") || message.startsWith("신한복지") || message.startsWith("신한(") || message.startsWith("[S알리미]") || message.startsWith("[신한카드]") || message.startsWith("국민지원금신한") || message.startsWith("상생소비지원금신한")) {
            // The replacements put spaces between fields that arrive glued together, so one split
            // by spaces lines them up. " 잔액" becomes " 누적", and then "누적 " loses its space, so "잔액
            // 500원" ends up as the single token "누적500원". The join at the end of this block can
            // then drop it by that label.
            tokens = splitLimit(message.replace("[S알리미]", "").replace("신한카드(", "신한카드 (").replace("신한체크(", "신한체크 (").replace("신한법인(", "신한법인 (").replace("신한복지(", "신한복지 (").replace("신한(", "신한 (").replace(")승인", ") 승인").replace(")취소", ") 취소").replace("지원금승인", "지원금 승인").replace("지원금취소", "지원금 취소").replace("( ", "(").replace("원(", "원 (").replace(")0", ") 0").replace(")1", ") 1").replace("원0", "원 0").replace("원1", "원 1").replace("(누적", "( 누적").replace(" 잔액", " 누적").replace("누적 ", "누적"), ' ', 12);
            // The date/time position shifts the remaining fields by one in either direction
            if (tokens[5].contains("/") && tokens[6].contains(":")) {
                // By default the date is token 6 and the time is token 7. A date at 5 or 8 shifts
                // every later index by -1 or +1.
                offset = -1;
            } else if (tokens[7].contains("/") && tokens[8].contains(":")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[6 + offset], '/', 2);
            timeParts = splitLimit(tokens[7 + offset], ':', 2);
            if (tokens[2].equals("승인")) {
                cancelled = 0;
                String amountText;
                // In the shifted-back layout the amount can sit in token 4 with no status token.
                // That applies only when token 4 ends in 원; otherwise the status comes before the
                // amount.
                if (offset == -1 && tokens[4].endsWith("원")) {
                    setValid(1);
                    amountText = tokens[4];
                } else {
                    parseStatus(tokens[5 + offset]);
                    amountText = tokens[4 + offset];
                }

                setAmount(amountText);
            } else if (tokens[2].contains("취소")) {
                cancelled = 1;
                setValid(0);
                setAmount(tokens[4 + offset]);
            }

            // "법인" is checked first, so it decides the code even if "체크" or "복지" also appears.
            if (tokens[0].contains("법인")) {
                setBankCode("KR/C/SHL");
            } else if (!tokens[0].contains("체크") && !tokens[0].contains("복지")) {
                setBankCode("KR/C/SHC");
            } else {
                setBankCode("KR/C/SHD");
            }

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // The start and count always add up to 12, the split limit, so the join runs to the
            // last token whatever the offset is.
            joinTokensExcluding(tokens, 8 + offset, 4 - offset, "누적");
            // The fallback description is used only for a positive amount with no memo text.
            if (amount > 0.0 && isBlank(memo)) {
                setDescription("신한카드");
            }

            finish(100200L);
        }

        if (!parsed && (message.startsWith("신한카드") || message.startsWith("SHC") || message.startsWith("신한 카드"))) {
            tokens = splitLimit(message.replace("정상승인", "승인").replace("승인취소", "취소").replace("신한카드승인 ", "신한카드승인").replace("신한카드취소 ", "신한카드취소").replace("( ", "(").replace("승인거절", "").replace("Hisave", "일시불").replace(" 카드번호입력승인 ", "승인").replace(" APPROVAL", "승인").replace("MON.)", "개월) ").replace("LUMP-SUM)", "일시불) ").replace("TOTAL", "누적").replace("개월)", "개월) ").replace("일시불)", "일시불) ").replace("(일시불", " (일시불").replace("(초과승인", " (일시불").replace("원)", "원) "), ' ', 9);
            dateParts = splitLimit(tokens[1], '/', 2);
            timeParts = splitLimit(tokens[2], ':', 2);
            setBankCode("KR/C/SHC");
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            if (tokens[3].endsWith("원")) {
                setAmount(tokens[3]);
                if (!tokens[4].matches(".*일시불.*") && !tokens[4].matches(".*개월.*")) {
                    // With no installment label in token 4, the merchant text starts one token
                    // earlier, at 4 instead of 5.
                    offset = 1;
                    if (tokens[0].matches(".*취소.*")) {
                        cancelled = 1;
                        setValid(0);
                    } else if (tokens[0].matches(".*승인.*")) {
                        setValid(1);
                    }
                } else if (tokens[0].matches(".*취소.*")) {
                    cancelled = 1;
                    parseStatus(tokens[4]);
                } else if (tokens[0].matches(".*승인.*")) {
                    parseStatus(tokens[4]);
                }
            } else if (tokens[3].matches(".*일시불.*") || tokens[3].matches(".*개월.*")) {
                setAmount(tokens[4]);
                if (tokens[0].matches(".*취소.*")) {
                    cancelled = 1;
                    parseStatus(tokens[3]);
                } else if (tokens[0].matches(".*승인.*")) {
                    parseStatus(tokens[3]);
                }
            }

            joinTokensExcluding(tokens, 5 - offset, 3, "누적");
            finish(100201L);
        }

        if (!parsed && (message.startsWith("신한카드") || message.startsWith("[신한카드]"))) {
            // In this layout the date has no time part, so hour and minute are passed as null.
            tokens = splitLimit(message, ' ', 10);
            dateParts = splitLimit(tokens[4], '/', 2);
            setBankCode("KR/C/SHC");
            setDateTime(null, dateParts[0], dateParts[1], null, null);
            setAmount(tokens[6]);
            // This joins tokens 7 to 9; 10 is the split limit.
            joinTokensExcluding(tokens, 7, 3, "");
            if (tokens[1].equals("자동납부") && tokens[2].equals("정상승인")) {
                parseStatus(tokens[5]);
            }

            finish(100202L);
        }

        if (!parsed && message.startsWith("신한카드") && message.contains("지원")) {
            tokens = splitLimit(message, ' ', 13);
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[2 + offset], '/', 2);
            timeParts = splitLimit(tokens[3 + offset], ':', 2);
            setBankCode("KR/C/SHC");
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[6 + offset]);
            joinTokensExcluding(tokens, 9 + offset, 3, "");
            parseStatus(tokens[5 + offset]);
            finish(100203L);
        }

        if (!parsed && (message.startsWith("신한") || message.startsWith("[신한")) && !message.contains("체크거절") && !message.contains("가맹점주") && !message.contains("해외승인")) {
            // "/잔액" becomes " 잔액" so the balance starts its own token. The checks below use that
            // token to decide whether the description spans one, two or three tokens.
            tokens = splitLimit(replaceWonWithSpace(message.replace("신한법인카드", "신한법인카드 ")).replace("(금액)", "").replace("Point사용요청건", "").replace("/잔액", " 잔액"), ' ', 9);
            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = 1;
            } else if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[1 + offset], '/', 2);
            timeParts = splitLimit(tokens[2 + offset], ':', 2);
            setBankCode(tokens[0].contains("법인") ? "KR/C/SHL" : "KR/C/SHD");
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[3 + offset]);
            // The description is whatever lies between the amount and the first token that starts
            // with 잔액.
            if (tokens[5 + offset].startsWith("잔액")) {
                setDescription(tokens[4 + offset]);
            } else if (tokens[6 + offset].startsWith("잔액")) {
                setDescription(tokens[4 + offset], tokens[5 + offset]);
            } else {
                setDescription(tokens[4 + offset], tokens[5 + offset], tokens[6 + offset]);
            }

            // Cancellations and approvals both set type 1 here; only the cancelled flag tells them
            // apart. Both token 0 and the token at the offset are checked for the label.
            if (!tokens[0].contains("취소") && !tokens[offset].contains("취소")) {
                if (tokens[0].contains("승인") || tokens[0].contains("체크") || tokens[offset].contains("승인") || tokens[offset].contains("체크")) {
                    setValid(1);
                }
            } else {
                cancelled = 1;
                setValid(1);
            }

            finish(100204L);
        }

        if (!parsed && message.startsWith("신한선불승인")) {
            tokens = splitLimit(message, ' ', 8);
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[2 + offset], '/', 2);
            timeParts = splitLimit(tokens[3 + offset], ':', 2);
            setBankCode("KR/C/SHD");
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[5 + offset]);
            setDescription(tokens[4 + offset]);
            if (tokens[0].contains("취소")) {
                cancelled = 1;
                setValid(1);
            } else if (tokens[0].contains("승인")) {
                cancelled = 0;
                setValid(1);
            }

            finish(100205L);
        }

        if (!parsed && message.contains("복지적용")) {
            // "복지적용" and "잔여한도" become spaces so they separate fields. The text after the first 원
            // in token 5 becomes the description.
            tokens = splitLimit(message.replace("복지적용", " ").replace("잔여한도", " "), ' ', 6);
            parts = splitLimit(replaceWonWithBar(tokens[5]), '|', 2);
            dateParts = splitLimit(tokens[0], '/', 2);
            timeParts = splitLimit(tokens[1], ':', 2);
            setBankCode("KR/C/SHW");
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setDescription(parts[1]);
            setAmount(tokens[3]);
            // Type is set only on an exact "승인:" token.
            if (tokens[2].equals("승인:")) {
                setValid(1);
            }

            finish(100206L);
        }

        // Each bill kind needs its keyword together with a status word; any other notice skips
        // this block.
        if (!parsed && message.contains("신한") && (message.contains("아파트") && message.contains("관리비") || message.contains("주택") && message.contains("임대료") || message.contains("후불교통") && message.contains("인출예정") || message.contains("청구요금") && message.contains("정상") || message.contains("국민연금") && message.contains("정상") || message.contains("보험") && message.contains("정상") || message.contains("KT통신요금") && message.contains("정상") || message.contains("KT유선상품") && message.contains("정상") || message.contains("SK텔레콤") && message.contains("정상") || message.contains("에스케이브로드밴드") && message.contains("정상") || message.contains("U+통신요금") && message.contains("정상"))) {
            // Two-word bill names are merged so the amount stays at token 3.
            tokens = splitLimit(message.replace(" 승인 ", "승인 ").replace("아파트 관리비", "아파트관리비").replace("주택 임대료", "주택임대료"), ' ', 7);
            if (tokens[0].contains("체크")) {
                setBankCode("KR/C/SHD");
            } else {
                setBankCode("KR/C/SHC");
            }

            // These notices carry no date or time, so every part is null.
            setDateTime(null, null, null, null, null);
            if (message.contains("아파트") && message.contains("관리비")) {
                setDescription("아파트관리비");
                setAmount(tokens[3].replace("원이", ""));
                if (tokens[4].contains("정상승인")) {
                    setValid(1);
                }
            } else if (message.contains("주택") && message.contains("임대료")) {
                setDescription("주택임대료");
                setAmount(tokens[3].replace("원이", ""));
                if (tokens[4].contains("정상승인")) {
                    setValid(1);
                }
            } else if (message.contains("후불교통") && message.contains("인출예정")) {
                setDescription(tokens[1], tokens[2]);
                setAmount(tokens[3].replace("원이", ""));
                if (tokens[5].contains("인출예정")) {
                    setValid(1);
                }
            } else if (message.contains("청구요금") && message.contains("정상")) {
                setDescription(tokens[1], tokens[2]);
                setAmount(tokens[3].replace("원이", ""));
                if (tokens[5].contains("승인")) {
                    setValid(1);
                }
            } else if (message.contains("국민연금") && message.contains("정상")) {
                setDescription(tokens[2]);
                setAmount(tokens[3].replace("원이", ""));
                if (tokens[4].contains("승인")) {
                    setValid(1);
                }
            } else if (message.contains("KT통신요금") && message.contains("정상")) {
                setDescription(tokens[2]);
                setAmount(tokens[4]);
                // "정상 승인" and "정상승인" are both accepted.
                if (message.replace("정상 승인", "정상승인").contains("정상승인")) {
                    setValid(1);
                }
            } else if (message.contains("KT유선상품") && message.contains("정상")) {
                setDescription(tokens[2]);
                setAmount(tokens[4]);
                if (message.replace("정상 승인", "정상승인").contains("정상승인")) {
                    setValid(1);
                }
            } else if (message.contains("SK텔레콤") && message.contains("정상")) {
                setDescription(tokens[2]);
                setAmount(tokens[3]);
                if (message.replace("정상 승인", "정상승인").contains("정상승인")) {
                    setValid(1);
                }
            } else if (message.contains("에스케이브로드밴드") && message.contains("정상")) {
                setDescription(tokens[2]);
                setAmount(tokens[3]);
                if (message.replace("정상 승인", "정상승인").contains("정상승인")) {
                    setValid(1);
                }
            } else if (message.contains("U+통신요금") && message.contains("정상")) {
                setDescription(new String[]{tokens[2], tokens[3]});
                setAmount(tokens[5]);
                if (message.replace("정상 승인", "정상승인").contains("정상승인")) {
                    setValid(1);
                }
            } else if (tokens[2].contains("보험") && message.contains("정상")) {
                setDescription(tokens[2]);
                setAmount(tokens[3].replace("원이", ""));
                if (tokens[4].contains("승인")) {
                    setValid(1);
                }
            }

            finish(100207L);
        }

        if (!parsed && message.startsWith("[신한")) {
            // "승인일시" gains a leading "- ", and then every "-" is removed. The "원 - 승인" rewrite
            // must run between those two steps: it adds "(일시불)" to a bare amount so a status token
            // still exists at 4 plus the offset.
            tokens = splitLimit(message.replace("[신한카드]", "").replace("[신한카드 15447000]", "").replace("[신한카드 15447200]", "").replace("승인일시", "- 승인일시").replace("원 - 승인", "원(일시불) - 승인").replace("-", "").replace(" :", " ").replace("원(", "원 (").replace(" ( ", " (").replace("승인]", "승인] ").replace("취소]", "취소] ").replace(") 승인", ")승인").replace(") 취소", ")취소").replace("국민지원금 ", "국민지원금").replace("지원금잔액", "누적"), ' ', 14);
            if (tokens[7].contains("/") && tokens[8].contains(":")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[6 + offset], '/', 2);
            timeParts = splitLimit(tokens[7 + offset], ':', 2);
            setBankCode("KR/C/SHC");
            if (!tokens[0].contains("취소") && !tokens[1].contains("취소")) {
                cancelled = 0;
                parseStatus(tokens[4 + offset]);
            } else {
                cancelled = 1;
                setValid(0);
            }

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // Direction is reset here. Only the deposit notice below sets it to 1.
            direction = 0;
            setAmount(tokens[3 + offset]);
            // Start plus count is 14, the split limit. The trailing tokens are sorted using the
            // three label lists declared at the top of the class.
            collectTokens(tokens, 9 + offset, 5 - offset, balanceMarkers, availableMarkers, usageMarkers, true);
            finish(100208L);
        }

        // This runs only when the broader "[신한" block above left parsed false.
        if (!parsed && message.startsWith("[신한") && message.contains("후불교통비")) {
            tokens = splitLimit(message, ' ', 7);
            if (tokens[0].contains("체크")) {
                setBankCode("KR/C/SHD");
            } else {
                setBankCode("KR/C/SHC");
            }

            setDateTime(null, null, null, null, null);
            if (tokens[4].startsWith("후불교통비")) {
                setDescription(tokens[3], tokens[4]);
                setAmount(tokens[5]);
                setValid(1);
            }

            finish(100209L);
        }

        if (!parsed && message.startsWith("[신한") && message.contains("계좌로 입금")) {
            // " 원" is merged so an amount written with a space stays one token, token 2.
            tokens = splitLimit(message.replace(" 원", "원"), ' ', 5);
            if (tokens[0].contains("체크")) {
                setBankCode("KR/C/SHD");
            } else {
                setBankCode("KR/C/SHC");
            }

            setDateTime(null, null, null, null, null);
            // Fields are set only when both words match, but finish() is still called either way.
            if (tokens[3].startsWith("계좌로") && tokens[4].startsWith("입금")) {
                direction = 1;
                setDescription("신한카드 입금");
                setAmount(tokens[2]);
                setValid(1);
            }

            finish(100210L);
        }

        if (!parsed && message.startsWith("[신한카드]") && (message.contains("사용") || message.contains("취소"))) {
            tokens = splitLimit(message.replace("잔여 ", "잔여").replace("사용안내", ""), ' ', 10);
            // The position of the 사용 or 취소 word sets the offset. The amount always follows it and
            // the action word is at 2 plus the offset.
            if (tokens[3].equals("사용") || tokens[3].equals("취소")) {
                offset = 1;
            } else if (tokens[4].equals("사용") || tokens[4].equals("취소")) {
                offset = 2;
            }

            setBankCode("KR/C/SHD");
            setDateTime(null, null, null, null, null);
            setAmount(tokens[3 + offset]);
            // Start plus count is 10, the split limit.
            collectTokens(tokens, 4 + offset, 6 - offset, balanceMarkers, availableMarkers, usageMarkers, false);
            if (isBlank(memo)) {
                // If no labelled text was found, the memo falls back to the tokens between the
                // prefix and the action word.
                joinTokensExcluding(tokens, 1, 1 + offset, "");
            }

            if (tokens[2 + offset].contains("취소")) {
                cancelled = 1;
                setValid(1);
            } else if (tokens[2 + offset].contains("사용")) {
                cancelled = 0;
                setValid(1);
            }

            finish(100211L);
        }

        if (!parsed && message.contains("신한카드") && message.contains("취소완료")) {
            tokens = splitLimit(message.replace("[신한카드]", "신한카드").replace("신한카드", "신한카드 ").replace("원0", "원 0").replace("원1", "원 1"), ' ', 8);
            // The position of "거래" sets the offset. The tokens from 1 up to the amount at 2 plus
            // the offset become the memo.
            if (tokens[5].equals("거래")) {
                offset = 1;
            } else if (tokens[6].equals("거래")) {
                offset = 2;
            }

            setBankCode("KR/C/SHC");
            setDateTime(null, null, null, null, null);
            setAmount(tokens[2 + offset]);
            joinTokensExcluding(tokens, 1, 1 + offset, "");
            if (message.contains("취소완료")) {
                cancelled = 1;
                setValid(0);
            }

            finish(100212L);
        }

    }

    // Moved with the members of BankSmsParser.28:
    // Parses Hana and Shinhan bank and card text messages into transaction fields.
    /**
     * The Hana savings format is detected by prefix alone, so a message with fewer tokens than the
     * probed indexes fails here rather than falling through.
     */
    public final void parseFrom025147000() {
        if (this.message.startsWith("[하나저축")) {
            // Spaces are added after the bracket tag and before 계좌로 and 계좌에서 so those words become
            // separate tokens. The 출금 or 입금 word then lands at tokens[5] or tokens[6].
            this.tokens = splitLimit(this.message.replace("[하나저축은행]", "[하나저축은행] ").replace("계좌로", " 계좌로").replace("계좌에서", " 계좌에서"), ' ', 7);
            // When neither tokens[5] nor tokens[6] holds the kind, offset keeps whatever value it
            // already had.
            if (this.tokens[5].contains("출금") || this.tokens[5].contains("입금")) {
                this.offset = 1;
            } else if (this.tokens[6].contains("출금") || this.tokens[6].contains("입금")) {
                this.offset = 2;
            }
            this.bankCode = "KR/B/HSB";
            setDateTime(null, null, null, null, null);
            // The amount sits one token before the kind, at tokens[offset + 3]. Trailing 원이 is cut
            // to 원, so the token ends in 원 as in the other formats.
            setAmount(this.tokens[this.offset + 3].replace("원이", "원"));
            setDescription("하나저축은행");
            int i  = this.offset;
            if (this.tokens[i + 4].contains("출금")) {
                this.valid = 1;
                this.direction = 0;
                checkCashWithdrawal();
            } else if (this.tokens[i + 4].contains("입금")) {
                this.valid = 1;
                this.direction = 1;
                checkCashDeposit();
            }
            finish(110600);
        }
    }

    public final void parseFrom15778000() {
        if (this.message.startsWith("[신한은행")) {
            // [사고예방] is dropped, and 잔액 is joined to the number after it, so the balance is one
            // token and the later indexes stay fixed.
            this.tokens = splitLimit(this.message.replace("[신한은행]", "[신한은행] ").replace("[사고예방]", "").replace("잔액 ","잔액"), ' ', 11);
            // offset 1 means the date is at tokens[2] and the time at tokens[3]. offset 2 means
            // one extra token comes before them.
            if (this.tokens[2].contains("/") && this.tokens[3].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 2;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 1], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 2], ':', 3);
            this.bankCode = "KR/B/SHB";
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            setAmount(this.tokens[this.offset + 5]);
            // With offset 1 this takes 4 tokens from index 7, and with offset 2 it takes 3 tokens
            // from index 8. Both end at index 10, the last of the 11 tokens.
            collectTokens(this.tokens, this.offset + 6, 5 - this.offset, balanceMarkers, availableMarkers, usageMarkers, false);
            // Removes one enclosing pair of parentheses from the memo.
            if (this.memo.startsWith("(")) memo = memo.substring(1);
            if (memo.endsWith(")")) memo = app.util.AppUtils.substringBeforeEnd(memo, 1, 0);
            // 지급 counts as a withdrawal as well as 출금.
            if (this.tokens[this.offset + 4].contains("출금") || this.tokens[this.offset + 4].contains("지급")) {
                this.direction = 0;
                this.valid = 1;
                checkCashWithdrawal();
            } else if (this.tokens[this.offset + 4].contains("입금")) {
                this.direction = 1;
                this.valid = 1;
                checkCashDeposit();
            }
            finish(109200);
        }
        // Every later Shinhan block runs only while parsed is still false, so the order of the
        // blocks decides which format wins.
        if (!this.parsed && this.message.startsWith("신한")) {
            this.tokens = splitLimit(this.body, '\n', 5);
            // 한 is replaced with a space, so the first line splits into the prefix, the date and
            // the time.
            this.parts = splitLimit(this.tokens[0].replace("한", " "), ' ', 3);
            this.dateParts = splitLimit(this.parts[1], '/', 2);
            // In this block amountParts holds hour and minute, and timeParts holds the kind and
            // the amount.
            this.amountParts = splitLimit(this.parts[2], ':', 2);
            // A space is inserted after the kind word, so "출금10,000원" splits into the kind and the
            // amount.
            this.timeParts = splitLimit(this.tokens[2].replace("입금", "입금 ").replace("출금", "출금 "), ' ', 2);
            this.fields = splitLimit(this.tokens[3].replace("잔액-", "잔액 "), ' ', 4);
            if (this.timeParts[0].contains("출금")) {
                this.bankCode = "KR/B/SHB";
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.amountParts[0], this.amountParts[1]);
                if (this.tokens[3].startsWith("잔액")) {
                    if (this.fields[2].equals("")) {
                        setDescription(this.tokens[4]);
                    } else {
                        setDescription(this.fields[2]);
                        if (!this.fields[3].equals("")) setDescription(this.memo, this.fields[3]);
                    }
                } else {
                    setDescription(this.tokens[3]);
                }
                setAmount(this.timeParts[1]);
                checkCashWithdrawal();
            } else if (this.timeParts[0].contains("입금")) {
                this.bankCode = "KR/B/SHB";
                this.direction = 1;
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.amountParts[0], this.amountParts[1]);
                if (this.tokens[3].startsWith("잔액")) {
                    if (this.fields[2].equals("")) {
                        setDescription(this.tokens[4]);
                    } else {
                        setDescription(this.fields[2]);
                        if (!this.fields[3].equals("")) setDescription(this.memo, this.fields[3]);
                    }
                } else {
                    setDescription(this.tokens[3]);
                }
                setAmount(this.timeParts[1]);
                checkCashDeposit();
            }
            finish(109201);
        }
        if (!this.parsed && this.message.startsWith("신한")) {
            this.tokens = splitLimit(this.message, ' ', 7);
            // The unit characters become spaces. For example, "신한03월05일14시20분출금" gives parts 03,
            // 05, 14, 20 and 출금.
            this.parts = splitLimit(this.tokens[0].replace("신한", "").replace("월", " ").replace("일", " ").replace("시", " ").replace("분", " "), ' ', 5);
            if (this.tokens[0].contains("출금")) {
                this.bankCode = "KR/B/SHB";
                this.valid = 1;
                setDateTime(null, this.parts[0], this.parts[1], this.parts[2], this.parts[3]);
                // When a balance label and value follow the amount, the description starts two
                // tokens later, at index 4 instead of 2.
                if (this.tokens[2].startsWith("잔액")) {
                    collectTokens(this.tokens, 4, 3, balanceMarkers, availableMarkers, usageMarkers, false);
                } else {
                    collectTokens(this.tokens, 2, 3, balanceMarkers, availableMarkers, usageMarkers, false);
                }
                setAmount(this.tokens[1]);
                checkCashWithdrawal();
            } else if (this.tokens[0].contains("입금")) {
                this.bankCode = "KR/B/SHB";
                this.direction = 1;
                this.valid = 1;
                setDateTime(null, this.parts[0], this.parts[1], this.parts[2], this.parts[3]);
                if (this.tokens[2].startsWith("잔액")) {
                    collectTokens(this.tokens, 4, 3, balanceMarkers, availableMarkers, usageMarkers, false);
                } else {
                    collectTokens(this.tokens, 2, 3, balanceMarkers, availableMarkers, usageMarkers, false);
                }
                setAmount(this.tokens[1]);
                checkCashDeposit();
            }
            finish(109202);
        }
        // The first block already matched the "[신한은행" prefix. This layout is tried only if that
        // block left parsed false.
        if (!this.parsed && this.message.startsWith("[신한은행]")) {
            // Line breaks are inserted between the tag, the timestamp, the bracketed part, the
            // kind line and the parenthesized memo, giving one field per line.
            this.tokens = splitLimit(this.body.replace("신한은행]", "신한은행]\n").replace("분[", "분\n[").replace("]지급", "]\n지급").replace("]입금", "]\n입금").replace("원(", "원\n("),'\n', 6);
            // "03월05일14시20분" becomes 03/05/14/20, which gives month, day, hour and minute.
            this.dateParts = splitLimit(this.tokens[1].replace("월","/").replace("일","/").replace("시","/").replace("분","").trim(),'/', 4);
            this.timeParts = splitLimit(this.tokens[3], ' ', 2);
            if (this.timeParts[0].startsWith("지급")) {
                this.bankCode = "KR/B/SHB";
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.dateParts[2], this.dateParts[3]);
                setDescription(this.tokens[this.tokens[4].startsWith("잔액") ? 5 : 4].replace("(", "").replace(")", ""));
                setAmount(this.timeParts[1]);
                checkCashWithdrawal();
            } else if (this.timeParts[0].startsWith("입금")) {
                this.bankCode = "KR/B/SHB";
                this.direction = 1;
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.dateParts[2], this.dateParts[3]);
                setDescription(this.tokens[this.tokens[4].startsWith("잔액") ? 5 : 4].replace("(", "").replace(")", ""));
                setAmount(this.timeParts[1]);
                checkCashDeposit();
            }
            finish(109203);
        }
        if (!this.parsed && this.message.startsWith("신한")) {
            this.tokens = splitLimit(this.body, '\n', 6);
            this.parts = splitLimit(this.tokens[1], ' ', 2);
            this.dateParts = splitLimit(this.parts[0], '/', 2);
            this.timeParts = splitLimit(this.parts[1], ':', 3);
            this.amountParts = splitLimit(this.tokens[3].replace("입금", "입금 ").replace("출금", "출금 "), ' ', 2);
            // An exact match is required here, unlike the contains checks used in the other
            // layouts.
            if (this.amountParts[0].equals("출금")) {
                this.bankCode = "KR/B/SHB";
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                setDescription(this.tokens[this.tokens[4].startsWith("잔액") ? 5 : 4]);
                setAmount(this.amountParts[1]);
                checkCashWithdrawal();
            } else if (this.amountParts[0].equals("입금")) {
                this.bankCode = "KR/B/SHB";
                this.direction = 1;
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                setDescription(this.tokens[this.tokens[4].startsWith("잔액") ? 5 : 4]);
                setAmount(this.amountParts[1]);
                checkCashDeposit();
            }
            finish(109204);
        }
        if (!this.parsed && (this.message.startsWith("[신한smail") || this.message.startsWith("[S알리미") || this.message.startsWith("[SOL알리미"))) {
            this.tokens = splitLimit(this.message, ' ', 9);
            this.dateParts = splitLimit(this.tokens[1], '.', 3);
            this.timeParts = splitLimit(this.tokens[2], ':', 2);
            this.bankCode = "KR/B/SHB";
            this.valid = 1;
            // This format carries a year, so dateParts[0] is passed as the first argument.
            setDateTime(this.dateParts[0], this.dateParts[1], this.dateParts[2], this.timeParts[0], this.timeParts[1]);
            // The && binds tighter than ||. A position counts when it holds a valid 원 amount or
            // the kind word itself, so the name takes 1 to 3 tokens from index 4.
            if (this.tokens[5].endsWith("원") && parseWon(this.tokens[5]) != -1.0 || this.tokens[5].equals("출금") || this.tokens[5].equals("입금")) {
                this.offset = 0;
            } else if (this.tokens[6].endsWith("원") && parseWon(this.tokens[6]) != -1.0 || this.tokens[6].equals("출금") || this.tokens[6].equals("입금")) {
                this.offset = 1;
            } else if (this.tokens[7].endsWith("원") && parseWon(this.tokens[7]) != -1.0 || this.tokens[7].equals("출금") || this.tokens[7].equals("입금")) {
                this.offset = 2;
            }
            joinTokensExcluding(this.tokens, 4, this.offset + 1, "");
            switch (this.tokens[this.offset + 5]) {
                case "입금":
                    this.direction = 1;
                    setAmount(this.tokens[this.offset + 6]);
                    checkCashDeposit();
                    break;
                case "출금":
                    this.direction = 0;
                    setAmount(this.tokens[this.offset + 6]);
                    checkCashWithdrawal();
                    break;
                // When no kind word is present, tokens[offset + 5] is itself the amount. The entry
                // is treated as outgoing, and no callback runs.
                default:
                    this.direction = 0;
                    setAmount(this.tokens[this.offset + 5]);
            }
            finish(109205);
        }
    }

    public final void parseFrom15883111() {
        if (this.message.startsWith("[하나")) {
            this.tokens = splitLimit(this.message.replace("￦", ""), ' ', 7);
            this.bankCode = "KR/B/HDM";
            setDateTime(null, null, null, null, null);
            // An extra bank-name token at index 2 shifts every following index by one.
            this.offset = this.tokens[2].contains("은행") ? 1 : 0;
            // Only 타행이체 messages are marked valid in this block.
            if (this.message.contains("타행이체")) {
                collectTokens(this.tokens, this.offset + 2, 5 - this.offset, new String[] {"타행이체", "계좌로", "잔액"}, null, null, true);
                setAmount(this.tokens[1]);
                this.direction = 0;
                this.valid = 1;
                checkCashWithdrawal();
            }
            finish(115000);
        }
        if (!this.parsed && this.message.startsWith("[하나")) {
            this.tokens = splitLimit(this.message.replace("￦", ""), ' ', 7);
            this.bankCode = "KR/B/HDM";
            setDateTime(null, null, null, null, null);
            // The kind is at tokens[2] or tokens[3], and the description is on the other side of
            // it. The amount is at tokens[4] in both cases.
            if (this.tokens[2].contains("입금") || this.tokens[2].contains("출금")) {
                setDescription(this.tokens[3]);
                setAmount(this.tokens[4]);
                this.offset = 0;
            } else if (this.tokens[3].contains("입금") || this.tokens[3].contains("출금")) {
                setDescription(this.tokens[2]);
                setAmount(this.tokens[4]);
                this.offset = 1;
            }
            if (this.tokens[this.offset + 2].contains("출금")) {
                this.direction = 0;
                this.valid = 1;
                checkCashWithdrawal();
            } else if (this.tokens[this.offset + 2].contains("입금")) {
                this.direction = 1;
                this.valid = 1;
                checkCashDeposit();
            }
            finish(115001);
        }
        // This layout is accepted only from this exact sender value and is split on periods, not
        // spaces.
        if (!this.parsed && this.sender.equals("15883111") && this.message.startsWith("하나")) {
            this.tokens = splitLimit(this.message.replace("￦", "").replace("\\",""), '.', 8);
            this.bankCode = "KR/B/HDM";
            setDateTime(null, null, null, null, null);
            // Check-card entries take a fixed description and read the amount one token earlier
            // than bank entries.
            if (this.tokens[2].equals("체크카드출금")) {
                this.valid = 1;
                setDescription("체크카드출금");
                setAmount(this.tokens[3]);
            } else if (this.tokens[2].equals("은행출금") || this.tokens[2].equals("전자금융대체")) {
                this.valid = 1;
                setDescription(this.tokens[3]);
                setAmount(this.tokens[4]);
                checkCashWithdrawal();
            }
            finish(115002);
        }
    }

    public final void parseFrom15880365() {
        if (this.message.startsWith("[신한 i") || this.message.startsWith("[신한금융") || this.message.startsWith("[신한투자")) {
            this.tokens = splitLimit(this.body, '\n', 6);
            this.bankCode = "KR/B/SHM";
            setDateTime(null, null, null, null, null);
            if (this.tokens[3].contains("출금") || this.tokens[3].contains("입금")) {
                this.dateParts = splitLimit(this.tokens[3], ' ', 2);
                setAmount(this.dateParts[1]);
                setDescription(this.tokens[2]);
            } else if (this.tokens[2].contains("출금") || this.tokens[2].contains("입금")) {
                if (this.tokens[2].endsWith("원")) {
                    this.dateParts = splitLimit(this.tokens[2], ' ', 2);
                    setAmount(this.dateParts[1]);
                    setDescription("");
                } else {
                    setAmount(this.tokens[3]);
                    setDescription(this.tokens[2].equals("출금") ? "" : this.tokens[2]);
                }
            }
            // 출금 is checked first, so a message mentioning both kinds is recorded as a withdrawal.
            if (this.tokens[2].contains("출금") || this.tokens[3].contains("출금")) {
                this.direction = 0;
                this.valid = 1;
                checkCashWithdrawal();
            } else if (this.tokens[2].contains("입금") || this.tokens[3].contains("입금")) {
                this.direction = 1;
                this.valid = 1;
                checkCashDeposit();
            }
            finish(115300);
        }
        if (!this.parsed && this.message.contains("신한카드승인")) {
            this.tokens = splitLimit(this.message, ' ', 10);
            // Without a date in the first token, no fields are set, but finish still runs.
            if (this.tokens[0].contains("/")) {
                this.bankCode = "KR/B/SHM";
                this.dateParts = splitLimit(this.tokens[0], '/', 2);
                this.timeParts = splitLimit(this.tokens[3], ':', 2);
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                // The merchant name spans 1 to 3 tokens. An amount at tokens[7] counts only when
                // tokens[6] is not the 잔액 label.
                if (this.tokens[7].endsWith("원") && !this.tokens[6].equals("잔액")) {
                    setAmount(this.tokens[7]);
                    setDescription(this.tokens[4], this.tokens[5], this.tokens[6]);
                } else if (this.tokens[6].endsWith("원")) {
                    setAmount(this.tokens[6]);
                    setDescription(this.tokens[4], this.tokens[5]);
                } else {
                    setAmount(this.tokens[5]);
                    setDescription(this.tokens[4]);
                }
                this.direction = 0;
                this.valid = 1;
            }
            finish(115301);
        }
        // The "[신한금융" prefix above also matches this layout, so it is reached only when that block
        // left parsed false.
        if (!this.parsed && this.message.startsWith("[신한금융투자]")) {
            this.tokens = splitLimit(this.message, ' ', 8);
            this.bankCode = "KR/B/SHM";
            setDateTime(null, null, null, null, null);
            setAmount(this.tokens[3]);
            // Where "결제되었" falls tells whether the description is one token or two.
            if (this.tokens[6].startsWith("결제되었")) {
                this.valid = 1;
                setDescription(this.tokens[4]);
                checkCashWithdrawal();
            } else if (this.tokens[7].startsWith("결제되었")) {
                this.valid = 1;
                setDescription(this.tokens[4], this.tokens[5]);
                checkCashWithdrawal();
            }
            finish(115302);
        }
    }
}
