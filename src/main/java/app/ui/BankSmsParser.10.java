package app.ui;

/**
 * Parses bank, card and brokerage SMS texts into date, time, amount, description and
 * transaction direction.
 */
public final class BankSmsParser {
    public static final String[] balanceLabels = {"\ub204\uc801", "\ub204\uacc4", "\uc794\uc561", "\uc794\uc5ec",
            "\ud1b5\uc7a5\uc794\uc561", "\uacc4\uc88c\uc794\uc561", "POINT"};
    public static final String[] availableLabels = {"\uac00\ub2a5\uc561", "\uc801\ub9bd\uc608\uc815"};
    public static final String[] usageLabels = {"\uc0ac\uc6a9"};
    public double amount;
    public boolean parsed;
    public boolean ready;
    // 0 = withdrawal, 1 = deposit
    public int direction;
    public int cancelled;
    public int index;
    // Installment months; 1 for a single payment, 0 or -1 for a cancellation
    public int installments;
    // Shift of the date and time tokens when the message carries an extra leading token
    public int offset;
    public String[] tokens;
    public String[] subTokens;
    public String[] fields;
    public String[] parts;
    public String[] timeParts;
    public String[] extraParts;
    public String bankCode;
    public String sender;
    public String message;

    /**
     * Tries two message layouts in turn. The second runs only while parsed is still false after
     * the first.
     */
    public final void parseIbkMessage() {
        if (message.startsWith("\uc2b9\uc778")) {
            // tokens is assigned inside this expression. The replacements are applied to a copy
            // only, so tokens[1] keeps its original text for the marker check below. Turning the
            // marker and ')' into spaces lets the piece split on ' ' into three parts: date part,
            // time part and amount.
            subTokens = splitLimit((tokens = splitLimit(message, '/', 4))[1].replace("\uae30\uc5c5\ube44\uc528", " ").replace(")", " "), ' ', 3);
            if (tokens[1].contains("\uae30\uc5c5\ube44\uc528")) {
                bankCode = "KR/C/BKC";
                installments = 1;
            }
            setDateTime(null, tokens[0].replace("\uc2b9\uc778", "").trim(), subTokens[0], null, null);
            setDescription(tokens[2]);
            setAmount(subTokens[2]);
            setPatternId(102000L);
        }
        // setPatternId runs even when tokens[6] lacks the suffix. In that case only the pattern id
        // changes.
        if (!parsed && message.contains("\uae30\uc5c5") && message.contains("\uccb4\ud06c\uad50\ud1b5") && message.contains("\ucd9c\uae08")) {
            if ((tokens = splitLimit(message, ' ', 8))[6].endsWith("\uc6d0")) {
                bankCode = "KR/C/BKD";
                installments = 1;
                setDateTime(null, null, null, null, null);
                setDescription(tokens[3]);
                setAmount(tokens[6]);
            }
            setPatternId(102001L);
        }
    }

    public final void parseKiwoomMessage() {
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
                installments = 1;
                setWithdrawal();
            } else if (tokens[4].startsWith("\uc785\uae08")) {
                direction = 1;
                installments = 1;
                setDeposit();
            }
            setPatternId(116800L);
        }
    }

    /**
     * Every block tries one layout and runs only while parsed is still false. Several blocks share
     * a prefix, so their order decides which layout wins.
     */
    public final void parseKwangjuMessage() {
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
                readLabeledValue(this.tokens, this.offset + 7, 3, "");
            } else {
                readLabeledValue(this.tokens, this.offset + 5, 3, "\uc794\uc561");
            }
            if (this.tokens[this.offset + 3].equals("\ucd9c\uae08")) {
                direction = 0;
                installments = 1;
                setWithdrawal();
            } else if (this.tokens[this.offset + 3].equals("\uc785\uae08")) {
                direction = 1;
                installments = 1;
                setDeposit();
            }
            setPatternId(107300L);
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
                parseInstallment(this.tokens[this.offset + 5].replace("\ucde8\uc18c", ""));
            } else {
                bankCode = "KR/C/GJD";
                installments = 1;
            }
            if (this.tokens[this.offset + 5].contains("\ucde8\uc18c")) {
                cancelled = 1;
                // This runs after parseInstallment, so a cancelled message ends with installments
                // 0 even if the parse set another value.
                installments = 0;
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
            readLabeledValues(tokens, offset + 7, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
            setAmount(this.tokens[this.offset + 6].replace("O", "0"));
            setPatternId(107301L);
        }
        if (!parsed && message.startsWith("[\uad11\uc8fc\uce74\ub4dc")) {
            if ((this.tokens = splitLimit(normalizeText(message).replace("\ube44\ub300\uba74\uac70\ub798", "")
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
                parseInstallment((this.tokens[this.offset + 3].endsWith("\uc6d0") ? this.tokens[this.offset + 4] : this.tokens[this.offset + 3])
                        .replace("\ucde8\uc18c", ""));
            } else {
                bankCode = "KR/C/GJD";
                installments = 1;
            }
            if (this.tokens[this.offset + 3].contains("\ucde8\uc18c") || this.tokens[this.offset + 4].contains("\ucde8\uc18c")) {
                cancelled = 1;
                installments = 0;
            }
            String[] parts = this.parts;
            String month = parts[0];
            String day = parts[1];
            String[] timeParts = this.timeParts;
            setDateTime(null, month, day, timeParts[0], timeParts[1]);
            readLabeledValue(this.tokens, this.offset + 5, 4, "\ub204\uc801");
            setAmount((this.tokens[this.offset + 3].endsWith("\uc6d0") ? this.tokens[this.offset + 3] : this.tokens[this.offset + 4]).replace("O", "0"));
            setPatternId(107302L);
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
                installments = 1;
                String[] parts = this.parts;
                String month = parts[0];
                String day = parts[1];
                String[] timeParts = this.timeParts;
                setDateTime(null, month, day, timeParts[0], timeParts[1]);
                setDescription(this.tokens[7]);
                setAmount(this.tokens[2].replace("O", "0"));
                parseInstallment(this.tokens[3]);
            }
            setPatternId(107303L);
        }
        if (!parsed && message.startsWith("\uad11\uc8fc\uce74\ub4dc")) {
            // The first '.'-token is split on '-'. Only a second part equal to the marker counts
            // as a match.
            if ((this.fields = splitLimit((this.tokens = splitLimit(message, '.', 5))[0], '-', 2))[1].equals("\uc2b9\uc778")) {
                bankCode = "KR/C/GJC";
                parseInstallment(this.tokens[2]);
                setDateTime(null, null, null, null, null);
                setDescription(this.tokens[3]);
                setAmount(this.tokens[1].replace("O", "0"));
            }
            setPatternId(107304L);
        }
        if (!parsed && message.startsWith("\uad11\uc8fc")) {
            this.parts = splitLimit((this.tokens = splitLimit(message, '.', 8))[5], '/', 2);
            this.timeParts = splitLimit(this.tokens[6], ':', 2);
            if (this.tokens[4].equals("\uc2b9\uc778")) {
                bankCode = "KR/C/GJC";
                parseInstallment(this.tokens[2]);
                String[] parts = this.parts;
                String month = parts[0];
                String day = parts[1];
                String[] timeParts = this.timeParts;
                setDateTime(null, month, day, timeParts[0], timeParts[1]);
                setDescription(this.tokens[7]);
                setAmount(this.tokens[3].replace("O", "0"));
            }
            setPatternId(107305L);
        }
        // This layout has no marker check, so any message with either prefix that reaches it is
        // read with fixed indices.
        if (!parsed && (message.startsWith("\uad11\uc8fc\uce74\ub4dc") || message.startsWith("\uad11\uc8fc("))) {
            this.parts = splitLimit((this.tokens = splitLimit(message, ' ', 8))[2], '/', 2);
            this.timeParts = splitLimit(this.tokens[3], ':', 2);
            bankCode = "KR/C/GJC";
            parseInstallment(this.tokens[5]);
            String[] parts = this.parts;
            String month = parts[0];
            String day = parts[1];
            String[] timeParts = this.timeParts;
            setDateTime(null, month, day, timeParts[0], timeParts[1]);
            setDescription(this.tokens[6]);
            setAmount(this.tokens[4].replace("O", "0"));
            setPatternId(107306L);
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
                parseInstallment(this.tokens[this.offset + 3]);
                String[] parts = this.parts;
                String month = parts[0];
                String day = parts[1];
                String[] timeParts = this.timeParts;
                setDateTime(null, month, day, timeParts[0], timeParts[1]);
                setDescription(this.tokens[this.offset + 7]);
                setAmount(this.tokens[this.offset + 2].replace("O", "0"));
            }
            setPatternId(107307L);
        }
        if (!parsed && message.startsWith("\uad11\uc8fc")) {
            // After ']' is mapped to '[', both brackets split alike. The third piece holds the
            // direction marker, and the first holds the time.
            subTokens = splitLimit((this.tokens = splitLimit(message, ' ', 7))[2].replace("]", "["), '[', 3);
            this.parts = splitLimit(this.tokens[1], '/', 2);
            this.timeParts = splitLimit(subTokens[0], ':', 2);
            if (subTokens[2].equals("\ucd9c")) {
                bankCode = "KR/B/GJB";
                installments = 1;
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
                setWithdrawal();
            } else if (subTokens[2].equals("\uc785")) {
                bankCode = "KR/B/GJB";
                direction = 1;
                installments = 1;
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
                setDeposit();
            }
            setPatternId(107308L);
        }
    }

    /** Sets the installment months from the text; a cancellation gives -1, a single payment 1. */
    public final void parseInstallment(String text) {
        // Brackets, parentheses, slashes, spaces and colons are removed, along with the unit and
        // marker words. For example, "(3)" becomes "3" and gives installments 3.
        String cleaned = text.replace("\uac1c\uc6d4", "").replace("\ud560\ubd80", "").replace("\uc2b9\uc778", "")
                .replace("(", "").replace(")", "").replace("[", "").replace("]", "").replace("/", "").replace(" ", "")
                .replace(":", "");
        // Cancellation is checked before any number is parsed, so it takes priority and gives -1.
        if (cleaned.matches(".*\ucde8\uc18c.*")) {
            installments = -1;
        } else {
            if (!cleaned.matches(".*\uc77c\uc2dc\ubd88.*") && !cleaned.matches(".*\uccb4\ud06c.*")) {
                // -1 means "no number". A text that parses as the literal -1 is therefore also
                // treated as a single payment. Empty or non-numeric text fails parseInt and also
                // falls through to 1. A text of "0" gives installments 0.
                int months = -1;
                try {
                    months = Integer.parseInt(cleaned);
                } catch (Exception e) {}
                if (months != -1) {
                    installments = months;
                    return;
                }
            }
            installments = 1;
        }
    }

    public final void parseKyoboMessage() {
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
                installments = 1;
                setWithdrawal();
            } else if (this.tokens[this.offset + 5].equals("\uc785\uae08")) {
                setDescription("\uad50\ubcf4\uc99d\uad8c\uc785\uae08");
                direction = 1;
                installments = 1;
                setDeposit();
            }
            setPatternId(115800L);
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
                readLabeledValues(tokens, offset + 5, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
                if (!this.tokens[0].contains("\ucde8\uc18c") && !this.tokens[1].contains("\ucde8\uc18c")) {
                    cancelled = 0;
                    // With no marker present, the same literal that parseInstallment treats as a
                    // single payment is passed in, giving installments 1.
                    parseInstallment(!this.tokens[this.offset + 2].contains("\uc77c\uc2dc\ubd88")
                            && !this.tokens[this.offset + 2].contains("\uac1c\uc6d4") ? "\uc77c\uc2dc\ubd88" : this.tokens[this.offset + 2]);
                } else {
                    cancelled = 1;
                    installments = 0;
                }
            }
            setPatternId(115801L);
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
            readLabeledValue(this.tokens, this.offset + 5, 4, "\ucd9c\uae08\uac00\ub2a5\uc561");
            setAmount(this.tokens[this.offset + 4]);
            // direction is set only for messages carrying this marker. Other messages keep
            // whatever direction already held.
            if (this.tokens[0].contains("\uce74\ub4dc\uc2b9\uc778")) {
                direction = 0;
                installments = 1;
            }
            setPatternId(115802L);
        }
    }

    public final void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public final void parseKyongnamMessage() {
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
                                amount = parseAmount("-1");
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
                installments = 1;
                String[] parts = this.parts;
                String month = parts[0];
                String day = parts[1];
                String[] timeParts = this.timeParts;
                setDateTime(null, month, day, timeParts[0], timeParts[1]);
                setWithdrawal();
            } else if (this.tokens[4].equals("\uc785\uae08")) {
                bankCode = "KR/B/KNB";
                direction = 1;
                installments = 1;
                String[] parts = this.parts;
                String month = parts[0];
                String day = parts[1];
                String[] timeParts = this.timeParts;
                setDateTime(null, month, day, timeParts[0], timeParts[1]);
                setDeposit();
            }
            setPatternId(110200L);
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
            installments = 1;
            String[] fields = this.fields;
            setDateTime(null, fields[0], fields[1], time[0], time[1]);
            setAmount(this.tokens[this.offset + 4]);
            // The position of the label that marks the description decides where the labelled
            // values start. Each count reaches index 15, the last of 16 tokens. For example,
            // offset 0 with a start of 9 gives 7 tokens, 9..15.
            if (this.tokens[this.offset + 8].equals("\ub0b4\uc6a9")) {
                String[] tokens = this.tokens;
                int offset = this.offset;
                readLabeledValues(tokens, offset + 9, 7 - offset, balanceLabels, availableLabels, usageLabels, true);
            } else if (this.tokens[this.offset + 9].equals("\ub0b4\uc6a9")) {
                String[] tokens = this.tokens;
                int offset = this.offset;
                readLabeledValues(tokens, offset + 10, 6 - offset, balanceLabels, availableLabels, usageLabels, true);
            } else if (this.tokens[this.offset + 10].equals("\ub0b4\uc6a9")) {
                String[] tokens = this.tokens;
                int offset = this.offset;
                readLabeledValues(tokens, offset + 11, 5 - offset, balanceLabels, availableLabels, usageLabels, true);
            } else {
                // When no label is found, a fixed description is used.
                setDescription("\uacbd\ub0a8\uc740\ud589");
            }
            if (this.tokens[this.offset + 5].equals("\ucd9c\uae08")) {
                direction = 0;
                setWithdrawal();
            } else if (this.tokens[this.offset + 5].equals("\uc785\uae08")) {
                direction = 1;
                setDeposit();
            }
            setPatternId(110202L);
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
            installments = 1;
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
                setWithdrawal();
            } else if (this.tokens[1].equals("\uc785\uae08")) {
                direction = 1;
                setDeposit();
            }
            setPatternId(110201L);
        }
    }
}
