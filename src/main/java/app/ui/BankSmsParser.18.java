package app.ui;

/**
 * Turns one notification text in message, plus sender, into code, kind, date, currency, amount,
 * description and direction. Every branch after the first in each method checks !parsed, so once a
 * branch sets parsed the later ones are skipped, and the branch order decides which format wins
 * when a text matches several.
 */
public final class BankSmsParser {
    public static final String[] usageLabels = new String[]{"\uc0ac\uc6a9"};
    public static final String[] availableLabels = new String[]{"\uac00\ub2a5\uc561", "\uc801\ub9bd\uc608\uc815"};
    public boolean enabled;
    public boolean ready;
    public boolean parsed;
    public int cancelled;
    public int valid;
    public String accountNo;
    public String code;
    public String[] fields;
    public String[] parts;
    public String[] tokens;
    public String[] dateParts;
    public String[] timeParts;
    public int offset;
    public int count;
    public int direction;
    public String message;
    public String memo;
    public String sender;
    /**
     * Used only by the first-marker layouts of parseKoreanSms.
     */
    public static final String[] balanceLabels = new String[]{"\ub204\uc801", "\ub204\uacc4", "\uc794\uc561", "\uc794\uc5ec", "\ud1b5\uc7a5\uc794\uc561", "\uacc4\uc88c\uc794\uc561", "POINT"};

    /**
     * message must be non-null, because the first branch calls startsWith on it without a guard.
     * sender is only read by the last three branches, so it must be non-null only when no earlier
     * branch sets parsed.
     */
    public final void parseSms() {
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
            this.setCode("SG/B/ANZ");
            this.setKind(1);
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
            this.setCode("US/B/USB");
            this.setKind(1);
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
            this.setCode("US/B/USB");
            this.setKind(1);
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
            this.setCode("US/B/CYB");
            this.setKind(1);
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
            this.setCode("US/B/BOB");
            this.setKind(1);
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
            this.setCode("SG/B/CYB");
            this.setKind(1);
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
                this.setCode("RU/B/RPB");
                this.setKind(1);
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
            this.setCode("SG/B/UOB");
            this.setKind(1);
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
            this.setCode("US/B/CSB");
            this.setKind(1);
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
            this.setCode("US/B/COB");
            this.setKind(1);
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
            this.setCode("CA/B/CTB");
            this.setKind(1);
            this.setDateTime(null, null, null, null, null);
            this.setAmount(this.tokens[0]);
            this.setCurrency(this.tokens[1]);
            this.setDescriptionFrom(BankSmsParser.replaceIn(this.message, "Purchase", " in ").trim());
            this.finish(190010L);
        }
        if (!this.parsed && this.message.contains("A purchase of") && this.message.contains("using card") && this.message.contains("CIBC")) {
            this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, "A purchase of", "was made").trim(), ' ', 2);
            this.setCode("CA/B/CIB");
            this.setKind(1);
            this.setDateTime(null, null, null, null, null);
            this.setAmount(CurrencyFormat.stripNonOnlineSymbols(this.tokens[0]));
            this.setCurrency("CAD");
            this.setDescription("CIBC Card");
            this.finish(190011L);
        }
        if (!this.parsed && this.message.contains("Santander") && (this.message.contains("artao") || this.message.contains("credito") || this.message.contains("Compra") || this.message.contains("Saque"))) {
            this.setCode("BR/B/STB");
            this.setKind(1);
            this.setDateTime(null, null, null, null, null);
            // Converts the local number format. For example, "1.234,56" loses its dots and spaces,
            // and its comma becomes a point, giving "1234.56".
            this.setAmount(BankSmsParser.valueAfterMarker(this.message).replace(" ", "").replace(".", "").replace(",", "."));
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
            this.setCode("IN/B/HDB");
            this.setKind(1);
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
            this.setCode("IN/B/SIB");
            this.setKind(1);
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
            this.setCode("IN/B/ICB");
            this.setKind(1);
            this.setDateTime(null, null, null, null, null);
            this.direction = 0;
            this.tokens = BankSmsParser.splitLimit(BankSmsParser.replaceIn(this.message, " of ", " using ").replace("Rs.", "INR ").trim(), ' ', 2);
            this.setAmount(this.tokens[1]);
            this.setCurrency(this.tokens[0]);
            this.setDescriptionFrom(BankSmsParser.replaceIn(this.message, " at ", " on "));
            this.finish(190015L);
        }
        if (!this.parsed && this.message.startsWith("Ac") && this.message.contains("Debited with")) {
            this.setCode("IN/B/PNB");
            this.setKind(1);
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
                this.setCode("RU/B/TOB");
                this.setKind(1);
                this.setDateTime(null, null, null, null, null);
                this.direction = 0;
                this.cancelled = 0;
                this.collectTokens(this.tokens, 5, 3, null, availableLabels, usageLabels, true);
                this.setAmount(this.tokens[3]);
                // Drops a trailing dot from the currency token. For example, "RUB." becomes "RUB".
                this.setCurrency(this.tokens[4].replace(".", ""));
            }
            // Called even when tokens[1] matches neither word.
            this.finish(190017L);
        }
        if (!this.parsed && this.message.startsWith("Vasha") && this.message.contains("UAH")) {
            this.setCode("UA/B/RBB");
            this.setKind(1);
            this.setDateTime(null, null, null, null, null);
            this.direction = 0;
            this.tokens = StringSplitter.splitString(' ', BankSmsParser.replaceIn(this.message, null, "UAH"), false).toArray(new String[0]);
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
            this.setCode("AE/B/ENB");
            this.setKind(1);
            this.setDateTime(null, null, null, null, null);
            this.setAmount(BankSmsParser.replaceIn(this.message, " AED ", " with "));
            this.setCurrency("AED");
            this.setDescriptionFrom(BankSmsParser.replaceIn(this.message, " at ", " Avl").trim());
            this.finish(190019L);
        }
        if (!this.parsed && this.message.startsWith("AED")) {
            this.setCode("AE/B/ENB");
            this.setKind(1);
            this.setDateTime(null, null, null, null, null);
            this.setAmount(BankSmsParser.replaceIn(this.message, "AED ", " has been debited "));
            this.setCurrency("AED");
            this.setDescription("EmiratesNBD");
            this.finish(190020L);
        }
        if (!this.parsed && this.sender.equals("CbSMS")) {
            this.setCode("QA/B/CBB");
            this.setKind(1);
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
            this.setCode("QA/B/CBB");
            this.setKind(1);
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
            this.setCode("TH/B/ADB");
            this.setDateTime(null, null, null, null, null);
            this.tokens = BankSmsParser.splitLimit(this.message, ' ', 20);
            // setKind, the currency and direction are set only for the recognised sub-forms. Under
            // "Money" the amount is still set when tokens[1] is neither word.
            if (this.tokens[0].equals("Money")) {
                if (this.tokens[1].equals("Withdrawal")) {
                    this.setKind(1);
                    this.setCurrency("THB");
                    this.direction = 0;
                    this.setDescription(BankSmsParser.replaceIn(this.message, " via ", " amount "));
                } else if (this.tokens[1].equals("Deposit")) {
                    this.setKind(1);
                    this.setCurrency("THB");
                    this.direction = 1;
                    this.setDescription(BankSmsParser.replaceIn(this.message, " by ", " amount "));
                }
                this.setAmount(BankSmsParser.replaceIn(this.message, " amount ", " Baht "));
            } else if (this.tokens[0].equals("Purchase")) {
                this.setKind(1);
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
    public final void parseKoreanSms() {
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
            this.code = "KR/B/DSM";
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
                    this.setIncome();
                } else {
                    this.direction = 0;
                    this.setExpense();
                }
            } else if (this.tokens[4].contains("\ucd9c\uae08") || this.tokens[4].contains("\uc785\uae08")) {
                this.valid = 1;
                this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                this.collectTokens(this.tokens, 6, 6, balanceLabels, availableLabels, usageLabels, false);
                this.setAmount(this.tokens[5]);
                if (!this.tokens[4].contains("\ucd9c\uae08")) {
                    this.direction = 1;
                    this.setIncome();
                } else {
                    this.direction = 0;
                    this.setExpense();
                }
            } else if (this.tokens[5].contains("\ucd9c\uae08") || this.tokens[5].contains("\uc785\uae08")) {
                this.valid = 1;
                this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                this.collectTokens(this.tokens, 7, 5, balanceLabels, availableLabels, usageLabels, false);
                this.setAmount(this.tokens[6]);
                if (!this.tokens[5].contains("\ucd9c\uae08")) {
                    this.direction = 1;
                    this.setIncome();
                } else {
                    this.direction = 0;
                    this.setExpense();
                }
            }
            this.finish(116400L);
        }
    }
}
