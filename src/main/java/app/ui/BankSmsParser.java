package app.ui;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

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
}
