/*
 * Turns raw notification text into structured transaction fields. Each parse method checks the
 * title or body for its format and rewrites the text with replacements so labels and values split
 * cleanly. It then splits the text into tokens and, for layouts whose length varies, probes a few
 * positions to find an offset. Next it fills category, amount, date and time, memo and status, and
 * calls commit. commit records the format code and sets handled only when every required field is
 * present. Later blocks check handled, so another layout is tried only when an earlier one failed.
 * All working state sits in the shared public fields.
 */
package app.ui;

// Parsers for several bank and card message formats, which read the raw text and fill the parsed fields.
public final class BankMessageParser {
    /**
     * Label sets passed to collectSummary as its balance, available and usage groups. Several
     * parsers glue a label to its value before splitting, for example turning "잔액 " into "잔액", so
     * each label and its value reach these sets as one token.
     */
    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] availableLabels = {"가능액", "적립예정"};
    public static final String[] usageLabels = {"사용"};

    /**
     * Receives the format code passed to a successful commit, such as 209100 or 209101, which
     * shows which layout matched.
     */
    public long amountValue;
    /**
     * Set only by a successful commit. Later layout blocks test it so they do not overwrite a
     * result that has already been accepted.
     */
    public boolean handled;
    public boolean flag;
    public int year;
    public int month;
    public int day;
    public int index;
    public int minute;
    public String memo2;
    public String title;
    public String body;
    public String accountInfo;
    public String[] tokens;
    public String category;
    public boolean withdrawal;
    /**
     * Token shift found by each parser's layout probe. Every later field index is written relative
     * to it.
     */
    public int offset;
    public String[] dateParts;
    public String[] timeParts;
    public boolean approved;
    /**
     * 1 for an approved or completed entry and 0 for a cancellation. commit rejects the entry
     * while this is -1.
     */
    public int status;
    public String[] amountParts;
    public String[] extraParts;
    public double amount;

    /**
     * Handles titles containing "승인" or "취소". The body has hyphens removed and colons turned into
     * spaces so time parts become separate tokens. "카드잔액" is rewritten to "잔액" so that it matches
     * balanceLabels. The amount is read from token 0, and the summary comes from tokens 3 to 7.
     */
    public final void parseCardApproval() {
        if (this.title.contains("승인") || this.title.contains("취소")) {
            this.tokens = splitTokens(this.body.replace("-", "").replace(":", " ").replace("카드잔액", "잔액"), ' ', 8);
            // Cancellation is tested first, so a title that contains both words is treated as a
            // cancellation.
            if (this.title.contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else if (this.title.contains("승인")) {
                this.approved = true;
                this.status = 1;
            }
            this.category = "KR/B/MBP";
            this.setDateTime(null, null, null, null, null);
            this.withdrawal = true;
            this.setAmount(this.tokens[0]);
            this.collectSummary(this.tokens, 3, 5, balanceLabels, availableLabels, usageLabels, true);
            this.buildDetail(this.body, this.title);
            this.commit(211800L);
        }
    }

    /**
     * Builds memo2 from count tokens starting at startIndex, separated by spaces. When
     * prefixToSkip is not blank, tokens that start with it are dropped. For example, with start 6,
     * count 3 and prefix "잔액", tokens 6, 7 and 8 are joined unless one begins with that label. The
     * tokens array must reach startIndex + count - 1.
     */
    public final void joinTokens(String[] tokens, int startIndex, int count, String prefixToSkip) {
        StringBuilder sb = new StringBuilder();
        for (int i = startIndex; i < startIndex + count; i++) {
            if (isBlank(prefixToSkip) || !tokens[i].startsWith(prefixToSkip)) {
                sb.append(tokens[i]).append(" ");
            }
        }
        this.memo2 = sb.toString().trim();
    }

    public final void parseNhAccount() {
        // Falls back to the trimmed body when no account text was supplied.
        if (isBlank(accountInfo)) {
            accountInfo = body.trim();
        }
        if (accountInfo.startsWith("농협")) {
            // First layout. A space is inserted after "출금" or "입금" so the direction word splits
            // away from what follows. Token 3 holds a date split on '/', token 4 a time split on
            // ':', token 2 the amount, and tokens 6 to 8 form the memo, skipping any balance
            // token.
            tokens = splitTokens(accountInfo.replace("출금", "출금 ").replace("입금", "입금 "), ' ', 10);
            timeParts = splitTokens(tokens[3], '/', 2);
            amountParts = splitTokens(tokens[4], ':', 2);
            category = "KR/B/NHB";
            status = 1;
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setAmount(tokens[2]);
            joinTokens(tokens, 6, 3, "잔액");
            // The direction is taken from token 1. A withdrawal and a deposit go through different
            // handlers before the detail is built.
            withdrawal = tokens[1].contains("출금");
            if (withdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(accountInfo, title);
            commit(209100L);
        }
        // Returns when the first layout committed, or when the text is not from this account
        // format. Otherwise the second layout is tried on the same text.
        if (handled || !accountInfo.startsWith("농협")) {
            return;
        }
        // Second layout. "원(" becomes a space and ")" is removed, so the amount and the balance in
        // brackets become separate tokens. The date is attached to token 0 after the prefix word
        // is removed, the time is in token 1, and the amount is in token 3 with any auto-transfer
        // word stripped.
        tokens = splitTokens(accountInfo.replace("원(", " ").replace(")", ""), ' ', 6);
        timeParts = splitTokens(tokens[0].replace("농협", ""), '/', 2);
        amountParts = splitTokens(tokens[1], ':', 2);
        category = "KR/B/NHB";
        status = 1;
        setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
        setMessage(tokens[4]);
        setAmount(tokens[3].replace("자동출금", "").replace("자동입금", ""));
        withdrawal = tokens[3].contains("출금");
        if (withdrawal) {
            handleWithdrawal();
        } else {
            handleDeposit();
        }
        buildDetail(accountInfo, title);
        commit(209101L);
    }

    /**
     * Joins tokens 0 to 6 into memo2 until one starts with any keyword, and returns that token's
     * index, or 7 when none matches. For example, with ["a", "b", "사용1,000", ...] and keywords
     * {"사용"}, memo2 is "a b" and the result is 2. The tokens array must have at least 7 entries.
     */
    public final int joinUntilKeyword(String[] tokens, String[] keywords) {
        StringBuilder sb = new StringBuilder();
        int index = 7;
        for (int i = 0; i < 7; i++) {
            boolean match = false;
            for (String keyword : keywords) {
                if (tokens[i].startsWith(keyword)) {
                    match = true;
                    index = i;
                    break;
                }
            }
            if (match) {
                break;
            }
            sb.append(tokens[i]).append(" ");
        }
        this.memo2 = sb.toString().trim();
        return index;
    }

    public final void parseNhCard() {
        if (this.title.contains("NH농협카드")) {
            // These replacements glue labels such as "누적", "잔액" and "POINT" to their values. They
            // also merge "점 사용" and "원 사용" into single tokens, map one currency label onto
            // "POINT", and remove customer-service text. This keeps token positions predictable
            // before the split into 11 tokens.
            String normalized = this.body.replace("총누적", "누적")
                    .replace("누적 ", "누적")
                    .replace("잔액 ", "잔액")
                    .replace("POINT ", "POINT")
                    .replace("지역화폐 ", "POINT")
                    .replace("점 사용", "점사용")
                    .replace("원 사용", "원사용")
                    .replace("채움P ", "채움P")
                    .replace("NH포인트 ", "NH포인트")
                    .replace("<온누리상품권>", " ")
                    .replace("[고객센터]", "")
                    .replace("1588-1600", "");
                this.tokens = splitTokens(normalized, ' ',11);
            // The offset is chosen so that tokens[offset + 3] is the date (it contains "/") and
            // tokens[offset + 4] is the time (it contains ":"). For example, a date at token 5 and
            // a time at token 6 gives offset 2, and the summary then covers tokens 7 to 9 (5 - 2
            // tokens).
            if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 2;
            } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
                this.offset = 3;
            }
            this.dateParts = splitTokens(this.tokens[this.offset + 3], '/', 2);
            this.timeParts = splitTokens(this.tokens[this.offset + 4], ':', 2);
            this.collectSummary(this.tokens, this.offset + 5, 5 - this.offset, balanceLabels, availableLabels, usageLabels, false);
            // After the summary is read, the offset is pulled back by 2 when a POINT token and an
            // accrual token come right before the date, or by 1 when only one of them does. This
            // moves the amount and plan positions to tokens that are not points entries.
            if (this.tokens[this.offset + 1].contains("POINT") && this.tokens[this.offset + 2].contains("적립예정")) {
                this.offset-=2;
            } else if (this.tokens[this.offset + 2].contains("POINT") || this.tokens[this.offset + 2].contains("적립예정")) {
                this.offset-=1;
            }
            boolean foreign = this.tokens[0].contains("해외") || this.tokens[1].contains("해외");
            if (foreign) {
                this.category = this.tokens[this.offset + 2].contains("체크") ? "KR/C/NHD" : "KR/C/NHC";
                // The amount is at offset + 2 unless that token is a payment-plan word ("일시불",
                // "개월" or "체크"), in which case the plan sits there and the amount is one token
                // earlier. In the foreign-use branch the currency sits just before the amount.
                this.setAmount(!this.tokens[this.offset + 2].contains("일시불") && !this.tokens[this.offset + 2].contains("개월") && !this.tokens[this.offset + 2].contains("체크") ? this.tokens[this.offset + 2] : this.tokens[this.offset + 1]);
                this.setCurrency(!this.tokens[this.offset + 2].contains("일시불") && !this.tokens[this.offset + 2].contains("개월") && !this.tokens[this.offset + 2].contains("체크") ? this.tokens[this.offset + 1] : this.tokens[this.offset]);
                this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
                    this.approved = false;
                    this.status = 0;
                } else {
                    this.approved = true;
                    // parseResultCode receives the plan token when one is present, and otherwise
                    // the default "일시불".
                    this.parseResultCode(this.tokens[this.offset + 2].contains("일시불") || this.tokens[this.offset + 2].contains("개월") || this.tokens[this.offset + 2].contains("체크") ? this.tokens[this.offset + 2] : "일시불");
                }
            } else {
                this.category = this.tokens[this.offset + 2].contains("체크") ? "KR/C/NHD" : "KR/C/NHC";
                this.setAmount(!this.tokens[this.offset + 2].contains("일시불") && !this.tokens[this.offset + 2].contains("개월") && !this.tokens[this.offset + 2].contains("체크") ? this.tokens[this.offset + 2] : this.tokens[this.offset + 1]);
                this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                // A message containing "거절" in token 0 or 1 sets neither approved nor status in
                // this branch.
                if (!this.tokens[0].contains("취소") && !this.tokens[1].contains("취소")) {
                    if (!this.tokens[0].contains("거절") && !this.tokens[1].contains("거절")) {
                        this.withdrawal = true;
                        this.approved = true;
                        this.parseResultCode(this.tokens[this.offset + 2].contains("일시불") || this.tokens[this.offset + 2].contains("개월") || this.tokens[this.offset + 2].contains("체크") ? this.tokens[this.offset + 2] : "일시불");
                    }
                } else {
                    this.withdrawal = true;
                    this.approved = false;
                    this.status = 0;
                }
            }
            this.buildDetail(this.body, this.title);
            this.commit(206600L);
        }
        // Second layout, tried only when the first did not commit. The bracket tag is separated
        // from the text, and one fixed auto-payment phrase is removed. "완료" is split off and " 납부"
        // is glued to what precedes it, so the completion marker lands in its own token.
        if (!this.handled && this.body.startsWith("[NH농협카드")) {
            this.tokens = splitTokens(this.body.replace("[NH농협카드]", "[NH농협카드] ").replace("정상승인 안내 삼천리도시가스 카드 자동납부", "").replace(" 납부", "납부").replace("완료", " 완료"), ' ', 13);
            // The offset is chosen so that tokens[offset + 2] starts with "정상" and tokens[offset +
            // 3] contains "완료". For example, a match at tokens 4 and 5 gives offset 2. Every probe
            // must stay inside the 13 tokens.
            if (this.tokens[3].startsWith("정상") && this.tokens[4].contains("완료")) {
                this.offset = 1;
            } else if (this.tokens[4].startsWith("정상") && this.tokens[5].contains("완료")) {
                this.offset = 2;
            } else if (this.tokens[5].startsWith("정상") && this.tokens[6].contains("완료")) {
                this.offset = 3;
            } else if (this.tokens[6].startsWith("정상") && this.tokens[7].contains("완료")) {
                this.offset = 4;
            } else if (this.tokens[7].startsWith("정상") && this.tokens[8].contains("완료")) {
                this.offset = 5;
            } else if (this.tokens[8].startsWith("정상") && this.tokens[9].contains("완료")) {
                this.offset = 6;
            } else if (this.tokens[9].startsWith("정상") && this.tokens[10].contains("완료")) {
                this.offset = 7;
            } else if (this.tokens[10].startsWith("정상") && this.tokens[11].contains("완료")) {
                this.offset = 8;
            } else if (this.tokens[11].startsWith("정상") && this.tokens[12].contains("완료")) {
                this.offset = 9;
            }
            // When the token after the offset mentions neither "신용" nor "카드", it is the amount and
            // the memo is tokens 1 to offset. Otherwise that token is the card type, the amount is
            // at offset, and the memo stops one token earlier.
            if (!this.tokens[this.offset + 1].contains("신용") && !this.tokens[this.offset + 1].contains("카드")) {
                this.category = "KR/C/NHD";
                this.setAmount(this.tokens[this.offset + 1]);
                this.joinTokens(this.tokens, 1, this.offset, "");
            } else {
                this.category = "KR/C/NHC";
                this.setAmount(this.tokens[this.offset]);
                this.joinTokens(this.tokens, 1, this.offset - 1, "");
            }
            this.status = 1;
            this.setDateTime(null, null, null, null, null);
            this.buildDetail(this.body, this.title);
            this.commit(206601L);
        }
        // Third layout, for titles that passed the first test but did not commit. Only the
        // "자동납부승인" case fills status, amount and message. Any other value of token 2 relies on
        // fields already set.
        if (!this.handled && this.title.contains("NH농협카드")) {
            this.tokens = splitTokens(this.body.replace("[NH농협카드]", "[NH농협카드] ").replace("[고객센터]1588-1600", ""), ' ', 7);
            if (!this.tokens[0].contains("신용") && !this.tokens[0].contains("카드")) {
                this.category = "KR/C/NHD";
            } else {
                this.category = "KR/C/NHC";
            }
            if (this.tokens[2].equals("자동납부승인")) {
                this.status = 1;
                this.setDateTime(null, null, null, null, null);
                this.setAmount(this.tokens[4]);
                this.setMessage(this.tokens[5]);
            }
            this.buildDetail(this.body, this.title);
            this.commit(206602L);
        }
    }

    // Marks the message as handled only when every required field was filled.
    public final void commit(long code) {
        if (!isBlank(this.category) && !isBlank(this.memo2) && this.year != -1 && this.month != -1 && this.day != -1 && this.index != -1 && this.minute != -1 && this.amount != -1.0D && this.status != -1) {
            this.amountValue = code;
            this.handled = true;
            this.reset(false);
        } else {
            this.reset(true);
        }
    }

    /**
     * Shared by several card formats. The caller supplies the category. The text is split into 14
     * tokens after the balance label is glued to its value. A digit stuck to ")" is pushed apart
     * so the number becomes its own token.
     */
    public final void parseUsageAmount(String category) {
        this.tokens = AppUtils.splitToArray(this.body.replace("잔액 ", "잔액").replace("캐시백", "").replace("할인", "").replace("인센티브 사용금액", "인센티브사용금액").replace(")0", ") 0").replace(")1", ") 1"), ' ', 14, false);
        // The offset puts the date at tokens[offset + 3] and the time at tokens[offset + 4]. For
        // example, offset 3 means the date is token 6, the time is token 7, and the summary is
        // tokens 8 to 12 (8 - 3 tokens).
        if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
            this.offset = 1;
        } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
            this.offset = 2;
        } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
            this.offset = 3;
        } else if (this.tokens[7].contains("/") && this.tokens[8].contains(":")) {
            this.offset = 4;
        } else if (this.tokens[8].contains("/") && this.tokens[9].contains(":")) {
            this.offset = 5;
        } else if (this.tokens[9].contains("/") && this.tokens[10].contains(":")) {
            this.offset = 6;
        }
        this.dateParts = AppUtils.splitToArray(this.tokens[this.offset + 3], '/', 2, false);
        this.timeParts = AppUtils.splitToArray(this.tokens[this.offset + 4], ':', 2, false);
        // The first of tokens 1, 2 or 3 that holds "취소" or "승인" sets the status, and the amount is
        // the token right after it. When none of them matches, status and amount keep their
        // earlier values.
        if (this.tokens[1].contains("취소")) {
            this.approved = false;
            this.status = 0;
            this.setAmount(this.tokens[2]);
        } else if (this.tokens[1].contains("승인")) {
            this.approved = true;
            this.status = 1;
            this.setAmount(this.tokens[2]);
        } else if (this.tokens[2].contains("취소")) {
            this.approved = false;
            this.status = 0;
            this.setAmount(this.tokens[3]);
        } else if (this.tokens[2].contains("승인")) {
            this.approved = true;
            this.status = 1;
            this.setAmount(this.tokens[3]);
        } else if (this.tokens[3].contains("취소")) {
            this.approved = false;
            this.status = 0;
            this.setAmount(this.tokens[4]);
        } else if (this.tokens[3].contains("승인")) {
            this.approved = true;
            this.status = 1;
            this.setAmount(this.tokens[4]);
        }
        // A "사용금액" label overrides that amount with the token that follows it, checked first at
        // offset + 1 and then at offset.
        if (this.tokens[this.offset + 1].equals("사용금액")) {
            this.setAmount(this.tokens[this.offset + 2]);
        } else if (this.tokens[this.offset].equals("사용금액")) {
            this.setAmount(this.tokens[this.offset + 1]);
        }
        this.category = category;
        this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
        this.withdrawal = true;
        this.collectSummary(this.tokens, this.offset + 5, 8 - this.offset, balanceLabels, availableLabels, usageLabels, false);
        this.buildDetail(this.body, this.title);
        this.commit(210600L);
    }

    /**
     * Handles either of the two title spellings. The offset is 2 when token 3 holds "결제" or "취소",
     * or 1 when token 2 does. That action token is at offset + 1, the amount at offset + 2, and
     * the memo is tokens 0 to offset.
     */
    public final void parseNamanCard() {
        if (this.title.contains("나만의카드") || this.title.contains("나마네카드")) {
            tokens = splitTokens(body.replace("잔액 ", "잔액"), ' ', 6);
            if (tokens[3].contains("결제") || tokens[3].contains("취소")) {
                offset = 2;
            } else if (tokens[2].contains("결제") || tokens[2].contains("취소")) {
                offset = 1;
            }
            category = "KR/B/NMP";
            setAmount(tokens[offset + 2]);
            setDateTime(null, null, null, null, null);
            withdrawal = true;
            joinTokens(tokens, 0, offset + 1, "");
            // A memo wrapped in parentheses is passed through TextUtil.substringBeforeEnd before
            // it is set as the message.
            if (memo2.startsWith("(") && memo2.endsWith(")")) {
                setMessage(app.util.TextUtil.substringBeforeEnd(memo2, 1, 1));
            }
            if (tokens[offset + 1].contains("취소")) {
                approved = false;
                status = 0;
            } else {
                approved = true;
                status = 1;
            }
            buildDetail(body, title);
            commit(211700L);
        }
    }

    /**
     * ".[" is split into ". [" so a bracketed name after a period becomes its own token. The date
     * is a '.'-separated token with three parts, so the year is passed here as well. The offset is
     * 1 or 2, depending on whether the date is found at token 2 or token 3.
     */
    public final void parseTransferDetail() {
        if (body.startsWith("[NH") && (body.contains("출금") || body.contains("입금"))) {
            tokens = splitTokens(body.replace(".[", ". ["), ' ', 10);
            if (tokens[2].contains(".") && tokens[3].contains(":")) {
                offset = 1;
            } else if (tokens[3].contains(".") && tokens[4].contains(":")) {
                offset = 2;
            }
            dateParts = splitTokens(tokens[offset + 1], '.', 3);
            timeParts = splitTokens(tokens[offset + 2], ':', 2);
            category = "KR/B/NHM";
            status = 1;
            setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 5]);
            // The entry counts as a withdrawal unless the token after the amount says "입금".
            withdrawal = !tokens[offset + 6].contains("입금");
            approved = true;
            setMessage(tokens[offset + 7].replace("받는사람", "").replace("보낸사람", "").replace(":", "").replace("[", "").replace("]", ""));
            // Falls back to a fixed message when memo2 is blank, because commit rejects a blank
            // memo2.
            if (isBlank(memo2)) {
                setMessage("NH투자증권");
            }
            buildDetail(body, title);
            commit(209300L);
        }
    }

    public final void parsePayment() {
        // The verb "결제되었" sits at tokens[offset + 2], so offset 1 to 3 covers tokens 3 to 5. The
        // amount is the token before it with "원이" removed, and the memo is tokens 0 to offset.
        if (title.contains("페이")) {
            tokens = splitTokens(body, ' ', 10);
            if (tokens[3].contains("결제되었")) {
                offset = 1;
            } else if (tokens[4].contains("결제되었")) {
                offset = 2;
            } else if (tokens[5].contains("결제되었")) {
                offset = 3;
            }
            category = "KR/P/NVP";
            approved = true;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[offset + 1].replace("원이", ""));
            joinTokens(tokens, 0, offset + 1, "");
            // A memo that ends in "에서" is passed to TextUtil.substringBeforeEnd with 2, which is
            // the length of that suffix.
            if (memo2.endsWith("에서")) {
                setMessage(app.util.TextUtil.substringBeforeEnd(memo2, 2, 0));
            }
            // Status and withdrawal are set only when the verb is confirmed at the probed
            // position. Otherwise commit sees them as they were.
            if (tokens[offset + 2].contains("결제되었")) {
                status = 1;
                withdrawal = true;
            }
            buildDetail(body, title);
            commit(205500L);
        }
        // A second layout, for bodies mentioning "머니카드". The verb "결제하였" is one token later than
        // in the first layout, so the amount is at offset + 2 and the memo covers tokens 0 to
        // offset + 1.
        if (title.contains("페이") && body.contains("머니카드")) {
            tokens = splitTokens(body, ' ', 10);
            if (tokens[4].contains("결제하였")) {
                offset = 1;
            } else if (tokens[5].contains("결제하였")) {
                offset = 2;
            } else if (tokens[6].contains("결제하였")) {
                offset = 3;
            }
            category = "KR/P/NVP";
            approved = true;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[offset + 2].replace("원이", ""));
            joinTokens(tokens, 0, offset + 2, "");
            if (tokens[offset + 3].contains("결제하였")) {
                status = 1;
                withdrawal = true;
            }
            buildDetail(body, title);
            commit(205501L);
        }
    }

    public final void parseTransferComplete() {
        // The layout is fixed at 7 tokens. Direction, status, a fixed message and the amount
        // (token 3, with "원이" rewritten to "원") are set only when token 5 mentions "이체".
        if (title.contains("이체") && title.contains("완료")) {
            tokens = splitTokens(body, ' ', 7);
            category = "KR/B/JCB";
            setDateTime(null, null, null, null, null);
            if (tokens[5].contains("이체")) {
                withdrawal = true;
                approved = true;
                status = 1;
                setMessage("OK저축이체");
                setAmount(tokens[3].replace("원이", "원"));
            }
            buildDetail(body, title);
            commit(205700L);
        }
    }
}
