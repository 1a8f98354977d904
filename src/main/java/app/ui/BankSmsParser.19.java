package app.ui;

import util.CharUtils;

/**
 * Holds the state of one message parse in public fields. parseMessage2 reads message and version
 * and works through tokens, parts, offset and count, which carry over from one format block to the
 * next.
 */
public final class BankSmsParser {
    /**
     * Label groups passed to collectTokens. Several formats rewrite issuer wording into one of
     * these labels so it lands in the right group.
     */
    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] availableLabels = {"가능액", "적립예정"};
    public static final String[] usageLabels = {"사용"};
    public String memo;
    public String message;
    public String version;
    public String currency;
    public int direction;
    public int count;
    public int index;
    public String[] tokens;
    public String[] fields;
    public boolean parsed;
    public int cancelled;
    public String[] parts;
    public String[] dateParts;
    public String[] timeParts;
    public String[] extraParts;
    public int offset;

    /**
     * Parses overseas card-use messages of the supported card issuers; each matching format ends with
     * finish(...) and its format code.
     */
    public final void parseMessage2() {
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
                setKind(1);
            } else if (this.tokens[2].contains("취소")) {
                this.cancelled = 1;
                setKind(0);
            }
            // parseWon returning -1 means token 4 is not an amount, so it is taken as the currency
            // and token 5 as the amount. Otherwise the two are swapped.
            if (parseWon(this.tokens[4]) == -1) {
                setCurrency(this.tokens[4]);
                setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[5]));
            } else {
                setCurrency(this.tokens[5]);
                setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[4]));
            }
            setCode(this.tokens[0].contains("법인") ? "KR/C/SHL" : "KR/C/SHC");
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
            setCode(this.tokens[0].contains("법인") ? "KR/C/SHL" : this.tokens[0].contains("체크") ? "KR/C/SHD" : "KR/C/SHC");
            if (this.tokens[0].contains("취소") || this.tokens[this.offset].contains("취소")) {
                this.cancelled = 1;
            } else if (this.tokens[0].contains("거절") || this.tokens[this.offset].contains("거절")) {
                // A rejection clears the code, but the block still runs on to finish.
                setCode("");
            }
            setKind(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            if (parseWon(this.tokens[this.offset + 3]) == -1) {
                setCurrency(this.tokens[this.offset + 3]);
                setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 4]));
            } else if (parseWon(this.tokens[this.offset + 4]) == -1) {
                setCurrency(this.tokens[this.offset + 4]);
                setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 3]));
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
            setCode(this.tokens[0].contains("법인") ? "KR/C/SHL" : this.tokens[0].contains("체크") ? "KR/C/SHD" : "KR/C/SHC");
            if (this.tokens[0].contains("취소")) {
                this.cancelled = 1;
            }
            setKind(1);
            setDateTime(null, this.parts[0], this.parts[1], null, null);
            setCurrency(this.tokens[this.offset + 5]);
            // The minus sign is stripped so the amount is stored without it.
            setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 4]).replace("-", ""));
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
            setCode(this.tokens[0].contains("법인") ? "KR/C/SSL" : this.tokens[0].contains("체크") ? "KR/C/SSD" : "KR/C/SSC");
            setDateTime(null, this.timeParts[0], this.timeParts[1], this.fields[0], this.fields[1]);
            if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
                this.cancelled = 1;
                setKind(0);
            } else {
                this.cancelled = 0;
                setKind(1);
            }
            // The start and count always add up to 10, the split limit above.
            joinTokensExcluding(this.tokens, this.offset + 5, 5 - this.offset, "누적");
            setCurrency(this.tokens[this.offset + 1]);
            setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 2].replace("-", "")));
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
            setCode(this.tokens[0].matches(".*법인.*") ? "KR/C/SSL" : "KR/C/SSC");
            if (this.tokens[this.offset + 1].matches(".*취소.*")) {
                this.cancelled = 1;
            }
            setKind(1);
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
            setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 6].replace("-", "")));
            finish(151101L);
        }
        // This format is selected by version, not by the message wording.
        if (!this.parsed && this.version.equals("15776200") && this.message.contains("해외")) {
            this.tokens = splitLimit(this.message.replace("[MY COMPANY]", "[MYCOMPANY]").replace(" 취소", "취소"), ' ', 12);
            if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 2;
            }
            this.parts = splitLimit(this.tokens[this.offset + 2], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 3], ':', 2);
            // The bracket tag was made one token above, so token 0 can contain MYCOMPANY.
            setCode(this.tokens[0].contains("MYCOMPANY") ? "KR/C/HDL" : "KR/C/HDC");
            setKind(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 4]);
            setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 5]));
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
            setCode(this.tokens[0].contains("COMPANY") ? "KR/C/HDL" : "KR/C/HDC");
            setKind(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 6]);
            setAmount(this.tokens[this.offset + 7]);
            // The start and count always add up to 12, the split limit above.
            collectTokens(this.tokens, this.offset + 8, 4 - this.offset, balanceLabels, availableLabels, usageLabels, true);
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
                setCode("KR/C/HND");
            } else {
                setCode("KR/C/HNC");
            }
            setKind(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            // A token that parses as won gives currency KRW. Otherwise a token longer than three
            // characters is split after three, for example "USD12.50" into "USD" and "12.50". A
            // token of three characters or fewer sets neither.
            if (parseWon(this.tokens[this.offset + 3]) != -1.0d) {
                setCurrency("KRW");
                setAmount(this.tokens[this.offset + 3]);
            } else if (this.tokens[this.offset + 3].length() > 3) {
                setCurrency(this.tokens[this.offset + 3].substring(0, 3));
                setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 3].substring(3)));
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
                setCode("KR/C/HND");
            } else {
                setCode("KR/C/HNC");
            }
            setKind(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            // Same rule as the previous 하나 format, one token further on.
            if (parseWon(this.tokens[this.offset + 4]) != -1.0d) {
                setCurrency("KRW");
                setAmount(this.tokens[this.offset + 4]);
            } else if (this.tokens[this.offset + 4].length() > 3) {
                setCurrency(this.tokens[this.offset + 4].substring(0, 3));
                setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 4].substring(3)));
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
                setCode("KR/C/HND");
            } else {
                setCode("KR/C/HNC");
            }
            setKind(1);
            setCurrency(this.tokens[this.offset + 3]);
            setAmount(this.tokens[this.offset + 4]);
            collectTokens(this.tokens, this.offset + 5, 3, balanceLabels, availableLabels, usageLabels, true);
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
                setCode("KR/C/HND");
            } else {
                setCode("KR/C/HNC");
            }
            setKind(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            if (this.timeParts[0].length() > 3) {
                setCurrency(this.timeParts[0].substring(0, 3));
                setAmount(AppUtils.stripNonOnlineSymbols(this.timeParts[0].substring(3)));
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
            setCode("KR/C/HNC");
            setKind(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[2]);
            setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[3]));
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
                if (CharUtils.charFromEnd(this.memo, 1) == ')') {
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
                setCode("KR/C/HND");
            } else {
                setCode("KR/C/HNC");
            }
            setKind(1);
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
            setCode((this.tokens[0].contains("체크") || this.tokens[1].contains("체크")) ? "KR/C/KBD" : "KR/C/KBC");
            setCurrency(this.tokens[this.offset + 4]);
            setAmount(this.tokens[this.offset + 3]);
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            // The start and count always add up to 12, the split limit above.
            collectTokens(this.tokens, this.offset + 7, 5 - this.offset, balanceLabels, availableLabels, usageLabels, false);
            if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
                this.cancelled = 1;
                setKind(0);
            } else {
                this.cancelled = 0;
                setKind(1);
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
            setCode(this.tokens[0].contains("체크") ? "KR/C/KBD" : "KR/C/KBC");
            setKind(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 5]);
            setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 4]));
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
            collectTokens(this.tokens, this.offset + 6, 6 - this.offset, balanceLabels, availableLabels, usageLabels, false);
            // Code, amount, currency, date and kind are set only when 해외 is in token 0 or 1.
            // Otherwise only collectTokens has run before finish.
            if (this.tokens[0].contains("해외") || this.tokens[1].contains("해외")) {
                setCode(this.tokens[this.offset + 3].contains("체크") ? "KR/C/NHD" : "KR/C/NHC");
                // When token offset + 3 is an 일시불, 개월 or 체크 label, the amount and currency sit one
                // position earlier (offset + 2 and offset + 1). The same test picks the text for
                // parseStatus below, which defaults to "일시불".
                setAmount((this.tokens[this.offset + 3].contains("일시불") || this.tokens[this.offset + 3].contains("개월") || this.tokens[this.offset + 3].contains("체크")) ? this.tokens[this.offset + 2] : this.tokens[this.offset + 3]);
                setCurrency((this.tokens[this.offset + 3].contains("일시불") || this.tokens[this.offset + 3].contains("개월") || this.tokens[this.offset + 3].contains("체크")) ? this.tokens[this.offset + 1] : this.tokens[this.offset + 2]);
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
                    this.cancelled = 1;
                    setKind(0);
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
            setCode(this.tokens[0].contains("체크") ? "KR/C/NHD" : "KR/C/NHC");
            if (this.tokens[0].contains("취소")) {
                this.cancelled = 1;
            }
            setKind(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 4]);
            setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 5]));
            if (this.tokens[this.offset + 6].equals("누계")) {
                this.offset += 2;
            }
            setDescription(this.tokens[this.offset + 6], this.tokens[this.offset + 7], this.tokens[this.offset + 8], this.tokens[this.offset + 9]);
            finish(151501L);
        }
        if (!this.parsed && (this.version.equals("15888100") || this.version.equals("15998800") || this.version.startsWith("010")) && this.message.contains("해외")) {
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
            setCode(this.tokens[this.offset + 5 + this.count].contains("법인") ? "KR/C/LDL" : this.tokens[this.offset + 5 + this.count].contains("체크") ? "KR/C/LDD" : "KR/C/LDC");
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
                setKind(0);
            }
            finish(151600L);
        }
        // This has the same guard as the previous block, so it runs only when that block left
        // parsed false. Here 해외 may be at token 3, giving offset 0.
        if (!this.parsed && (this.version.equals("15888100") || this.version.equals("15998800") || this.version.startsWith("010")) && this.message.contains("해외")) {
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
            setCode("KR/C/LDC");
            // This layout carries no date or time, so every part is null.
            setDateTime(null, null, null, null, null);
            setCurrency(this.tokens[this.offset + 1]);
            setAmount(this.tokens[this.offset + 2]);
            joinTokensExcluding(this.tokens, 0, this.offset + 1, "");
            if (this.tokens[this.offset + 3].contains("승인")) {
                this.cancelled = 0;
                setKind(1);
            } else if (this.tokens[this.offset + 3].contains("취소")) {
                this.cancelled = 1;
                setKind(0);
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
            setCode("KR/C/LDC");
            if (this.tokens[this.offset + 4].contains("취소")) {
                this.cancelled = 1;
            }
            setKind(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 2]);
            setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 3]));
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
            setCode("KR/C/LDC");
            setKind(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 2]);
            setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 3]));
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
            setCode(CardCodeResolver.getCardCode(this.message, this.tokens[0].contains("체크") || this.tokens[1].contains("체크") || this.tokens[0].contains("기프트") || this.tokens[1].contains("기프트")));
            setCurrency(this.tokens[this.offset + 2]);
            setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 3]));
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            // The start and count always add up to 11, the split limit above.
            collectTokens(this.tokens, this.offset + 6, 5 - this.offset, balanceLabels, availableLabels, usageLabels, false);
            // When memo is blank at this point, token 0 is used as the description.
            if (isBlank(this.memo)) {
                setDescription(this.tokens[0]);
            }
            if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
                this.cancelled = 1;
                setKind(0);
            } else {
                this.cancelled = 0;
                setKind(1);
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
            setCode(CardCodeResolver.getCardCode(this.message, false));
            if (this.tokens[0].contains("취소")) {
                this.cancelled = 1;
            }
            setKind(1);
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            setCurrency(this.tokens[1]);
            setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[2]));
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
            setCode("KR/C/CTC");
            if (this.tokens[this.offset + 3].matches(".*취소.*")) {
                this.cancelled = 1;
            }
            setKind(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 4]);
            setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 5]));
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
            setCode("KR/C/CJC");
            if (this.tokens[2].matches(".*취소.*")) {
                this.cancelled = 1;
            }
            setKind(1);
            setDateTime(null, this.parts[0], this.parts[1], this.dateParts[0], this.dateParts[1]);
            setCurrency(this.tokens[this.offset + 6]);
            setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 7]));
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
                setCode((this.tokens[0].matches(".*체크.*") || this.tokens[this.offset + 3].matches(".*체크.*")) ? "KR/C/GJD" : "KR/C/GJC");
                parseStatus(this.tokens[this.offset + 3]);
                setDateTime(null, this.timeParts[0], this.timeParts[1], this.fields[0], this.fields[1]);
                setDescription(this.tokens[this.offset + 7]);
                if (this.tokens[this.offset + 2].length() > 3) {
                    setCurrency(this.tokens[this.offset + 2].substring(0, 3));
                    // The letter O in the amount is read as the digit 0.
                    setAmount(AppUtils.stripNonOnlineSymbols(this.tokens[this.offset + 2].substring(3).replace("O", "0")));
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
            setCode("KR/C/KAD");
            setCurrency(this.tokens[this.offset + 5]);
            setAmount(this.tokens[this.offset + 6]);
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            // The start and count always add up to 12, the split limit above.
            collectTokens(this.tokens, this.offset + 7, 5 - this.offset, balanceLabels, availableLabels, usageLabels, false);
            if (this.tokens[1].contains("승인")) {
                this.cancelled = 0;
                setKind(1);
            } else if (this.tokens[1].contains("취소")) {
                this.cancelled = 1;
                setKind(0);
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
                setCode("KR/C/JBC");
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                // The start and count always add up to 10, the split limit above.
                collectTokens(this.tokens, this.offset + 5, 5 - this.offset, balanceLabels, availableLabels, usageLabels, false);
                // The amount token ends with the three-letter currency code
                if (this.tokens[1].length() > 3) {
                    // Example: "12.50USD" gives currency "USD" and amount "12.50". A token of
                    // three characters or fewer sets neither.
                    setCurrency(this.tokens[1].substring(this.tokens[1].length() - 3));
                    setAmount(this.tokens[1].substring(0, this.tokens[1].length() - 3));
                }
                if (this.tokens[2].contains("승인")) {
                    this.cancelled = 0;
                    setKind(1);
                } else if (this.tokens[2].contains("취소")) {
                    this.cancelled = 1;
                    setKind(0);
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
            setCode("KR/C/SMC");
            if (this.tokens[1].contains("취소")) {
                this.cancelled = 1;
                setKind(0);
            } else {
                this.cancelled = 0;
                setKind(1);
            }
            setDateTime(null, this.timeParts[0], this.timeParts[1], this.fields[0], this.fields[1]);
            // The start and count always add up to 12, the split limit above.
            collectTokens(this.tokens, this.offset + 7, 5 - this.offset, balanceLabels, availableLabels, usageLabels, true);
            setCurrency(this.tokens[this.offset + 5]);
            setAmount(this.tokens[this.offset + 6]);
            finish(152300L);
        }
    }
}
