/*
 * Turns bank and card notification texts into transaction fields. Each text is first reshaped with
 * string replacements and then split into whitespace tokens with splitTokens. Date, time, amount,
 * merchant and approval state are then read from fixed token positions. The parse methods share
 * the public fields as working state: they fill category, status, approved, isWithdrawal and the
 * token arrays, then call buildDetail and commit. Each method tries several message layouts in a
 * fixed order, and a later layout runs only while handled is still false, so earlier layouts take
 * priority. Callers must set body, title and, for card texts, altMessage first.
 */
package app.ui;

import app.util.AppUtils;

// Turns bank and card notification texts into structured transaction fields.
public final class BankMessageParser {
    /**
     * approved only ever takes one of these two values: cancellation pairs STATUS_CANCELED with
     * status 0, and approval pairs STATUS_APPROVED with status 1 or with a status chosen by
     * parseResultCode.
     */
    private static final boolean STATUS_APPROVED = true;
    private static final boolean STATUS_CANCELED = false;

    /**
     * These words are matched with contains or endsWith. INDICATOR_COMPLETED is a substring of
     * INDICATOR_PAYMENT_DONE, so any token holding the payment-done word also passes a completed
     * check.
     */
    private static final String INDICATOR_APPROVAL = "승인";
    private static final String INDICATOR_CANCEL = "취소";
    private static final String INDICATOR_DEPOSIT = "입금";
    private static final String INDICATOR_PAYMENT_DONE = "결제완료";
    private static final String INDICATOR_COMPLETED = "완료";

    /**
     * The bar is padded with spaces before splitting, so a bar glued to neighbouring words becomes
     * a token of its own.
     */
    private static final String MEMO_SPLIT = "|";
    private static final String SQ_CLOSE = "]";
    private static final String SLASH = "/";
    private static final String COLON = ":";
    /**
     * Amount candidates are recognised by ending with this suffix, for example a token such as
     * 12,000원.
     */
    private static final String WON_SYMBOL = "원";

    private static final String APP_CARD_SHINHAN = "신한카드";

    private static final String WORD_AMOUNT = "금액";
    private static final String WORD_BALANCE = "잔액";

    /**
     * These three label arrays are passed, unchanged, to every collectSummary call in this class.
     */
    public static final String[] balanceLabels = {
            "누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"
    };
    public static final String[] availableLabels = {"가능액", "적립예정"};
    public static final String[] usageLabels = {"사용"};

    /**
     * Only read here, never assigned in these methods; while it stays false, the next layout is
     * attempted.
     */
    public boolean handled;
    public boolean secondaryFlag;
    public int firstIndex;
    public int secondIndex;
    /**
     * mode and offset are assigned only when a layout test matches, so if no test matches they
     * keep their current value.
     */
    public int mode;
    public String memo2;
    public String title;
    public String body;
    public String altMessage;
    /**
     * Holds the split of the layout being tried; all reads use fixed indices, such as tokens[9].
     */
    public String[] tokens;
    public String category;
    public boolean isWithdrawal;
    public int offset;
    public String[] dateParts;
    public String[] timeParts;
    public boolean approved;
    public int status;
    public String[] amountParts;
    public String[] extraParts;

    // 계좌번호로 시작하는 입출금 알림과 승인 알림
    public final void parseAccountMessage() {
        // This layout handles texts that start with the account-number label. Colons become spaces
        // so that labels and their values split into separate tokens.
        if (body.startsWith("계좌번호")) {
            tokens = splitTokens(body.replace(":", " "), ' ', 12);

            category = "KR/B/SHM";
            status = 1;

            // Null is passed for every argument here because this layout carries no readable date
            // or time.
            setDateTime(null, null, null, null, null);

            approved = STATUS_APPROVED;

            // The merchant text may span three, two or one tokens starting at tokens[5], and the
            // amount follows the amount label. For example, if tokens[7] is the label and
            // tokens[8] is 5,000원, setMessage gets tokens[5] and tokens[6]. If no pattern matches,
            // neither setter is called.
            if (tokens[8].equals(WORD_AMOUNT) &&
                    tokens[9].endsWith(WON_SYMBOL)) {
                setMessage(tokens[5], tokens[6], tokens[7]);
                setAmount(tokens[9]);
            } else if (tokens[7].equals(WORD_AMOUNT) &&
                    tokens[8].endsWith(WON_SYMBOL)) {
                setMessage(tokens[5], tokens[6]);
                setAmount(tokens[8]);
            } else if (tokens[6].equals(WORD_AMOUNT) &&
                    tokens[7].endsWith(WON_SYMBOL)) {
                setMessage(tokens[5]);
                setAmount(tokens[7]);
            }

            // The direction comes from memo2: a value ending with the deposit word means a
            // deposit, and any other value means a withdrawal.
            isWithdrawal = !memo2.endsWith(INDICATOR_DEPOSIT);

            if (isWithdrawal) { // 출금
                handleWithdrawal();
            } else { // 입금
                handleDeposit();
            }

            buildDetail(body, title);
            commit(208500L);
        }

        // This approval layout is tried only if the account-number layout did not leave handled
        // set.
        if (!handled) {
            if (body.contains(INDICATOR_APPROVAL)) {
                // Dropping the space after the balance word glues the label to its value, giving
                // one token such as 잔액10,000원. That token is then rejected as an amount candidate
                // by its startsWith test.
                tokens = splitTokens(body.replace(WORD_BALANCE + " ", WORD_BALANCE), ' ', 10);
                // tokens[0] is split on '/' and tokens[3] on ':', and the parts are passed to
                // setDateTime after a null first argument.
                dateParts = splitTokens(tokens[0], '/', 2);
                timeParts = splitTokens(tokens[3], ':', 2);
                category = "KR/B/SHM";
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                isWithdrawal = true;
                // Amount candidates are tried from tokens[7] down to tokens[5], and tokens
                // starting with the balance word are skipped. status becomes 1 only when one of
                // them matches.
                if (!tokens[7].startsWith(WORD_BALANCE) &&
                        tokens[7].endsWith(WON_SYMBOL)) {
                    setMessage(tokens[4], tokens[5], tokens[6]);
                    setAmount(tokens[7]);
                    status = 1;
                } else if (!tokens[6].startsWith(WORD_BALANCE) &&
                        tokens[6].endsWith(WON_SYMBOL)) {
                    setMessage(tokens[4], tokens[5]);
                    setAmount(tokens[6]);
                    status = 1;
                } else if (!tokens[5].startsWith(WORD_BALANCE) &&
                        tokens[5].endsWith(WON_SYMBOL)) {
                    setMessage(tokens[4]);
                    setAmount(tokens[5]);
                    status = 1;
                }
                buildDetail(body, title);
                commit(208510L);
            }
        }
    }

    // 결제완료 메시지 파서
    public final void parsePaymentMessage() {
        tokens = splitTokens(body, ' ', 7);

        // offset is 1 when the payment-done marker is in tokens[3] and -1 when it is in tokens[1].
        // If neither holds the marker, offset keeps its current value.
        if (tokens[3].contains(INDICATOR_PAYMENT_DONE)) {
            offset = 1;
        } else if (tokens[1].contains(INDICATOR_PAYMENT_DONE)) {
            offset = -1;
        }

        // tokens[offset + 2] is the marker token itself, and the amount is the token just before
        // it. For example, offset 1 checks tokens[3] and reads tokens[2], while offset -1 checks
        // tokens[1] and reads tokens[0]. Because the marker contains the completed word, the
        // completed branch wins unless a cancel word is present.
        if (tokens[offset + 2].contains(INDICATOR_CANCEL)) {
            approved = STATUS_CANCELED;
            status = 0;
            setAmount(tokens[offset + 1]);
        } else if (tokens[offset + 2].contains(INDICATOR_COMPLETED)) {
            approved = STATUS_APPROVED;
            status = 1;
            setAmount(tokens[offset + 1]);
        }

        category = "KR/B/CKR";

        setDateTime(null, null, null, null, null);

        isWithdrawal = true;

        // With offset -1 the amount is the first token, so nothing precedes it to summarise and
        // the title becomes the message instead.
        if (offset >= 0) {
            collectSummary(tokens, 0, offset + 1, balanceLabels, availableLabels, usageLabels, false);
        } else {
            setMessage(title);
        }

        buildDetail(body, title);
        commit(211100L);

        // This second layout applies when the title carries the payment-done marker.
        if (!handled) {
            if (title.contains(INDICATOR_PAYMENT_DONE)) {
                // The completion sentence is removed, the balance label is glued to its value, and
                // the bar is padded. After this the amount token sits directly before a lone bar
                // token.
                String text = body.replace("결제가 완료되었습니다.", "");

                text = text.replace(WORD_BALANCE + " ", WORD_BALANCE);

                text = text.replace(MEMO_SPLIT,
                        " " + MEMO_SPLIT + " ");

                tokens = splitTokens(text, ' ', 7);

                // The amount is looked for just before a bar token at indices 2, 3 and 4, and
                // offset stores that index minus one. For example, an amount at tokens[3] followed
                // by a bar at tokens[4] gives offset 2, so tokens[offset + 1] is tokens[3].
                if (tokens[2].endsWith(WON_SYMBOL) && tokens[3].equals(MEMO_SPLIT)) {
                    offset = 1;
                } else if (tokens[3].endsWith(WON_SYMBOL) && tokens[4].equals(MEMO_SPLIT)) {
                    offset = 2;
                } else if (tokens[4].endsWith(WON_SYMBOL) && tokens[5].equals(MEMO_SPLIT)) {
                    offset = 3;
                }

                category = "KR/B/CKR";

                setDateTime(null, null, null, null, null);

                isWithdrawal = true;

                setAmount(tokens[offset + 1]);

                collectSummary(tokens, 0, offset + 1, balanceLabels, availableLabels, usageLabels, false);

                // A message ending with ']' is passed through AppUtils.substringBeforeEnd and set
                // again.
                if (memo2.endsWith(SQ_CLOSE)) {
                    setMessage(AppUtils.substringBeforeEnd(memo2, 1, 0));
                }

                // Cancel takes priority over completed, and both title and body are searched. If
                // neither word appears, approved and status keep their earlier values.
                if (title.contains(INDICATOR_CANCEL) || body.contains(INDICATOR_CANCEL)) {
                    approved = STATUS_CANCELED;
                    status = 0;
                } else if (title.contains(INDICATOR_COMPLETED) || body.contains(INDICATOR_COMPLETED)) {
                    approved = STATUS_APPROVED;
                    status = 1;
                }

                buildDetail(body, title);
                commit(211101L);
            }
        }
    }

    // 신한카드 승인/취소, 자동납부, 공과금 알림과 서울사랑상품권 알림
    public final void parseCardMessage() {
        // The text may arrive in altMessage instead of body. In that case altMessage replaces
        // body, so buildDetail and every later layout see the same text.
        if (body.startsWith("[신한") || altMessage.startsWith("[신한")) { // KR/C/SHC, KR/C/SHD
            if (altMessage.startsWith("[신한")) {
                body = altMessage;
            }

            // Header tags are stripped, hyphens are dropped, and spacing around colons,
            // parentheses and the bracketed approval or cancel words is evened out. This puts each
            // field in one token at a predictable index.
            String text = body.replace("[" + APP_CARD_SHINHAN + " 1544-7000]", "");
            text = text.replace("[" + APP_CARD_SHINHAN + " 1544-7200]", "");

            // An approval with no installment note gets the lump-sum note inserted, so every
            // approval carries the same parenthesised token shape.
            text = text.replace("원 - 승인", "원(일시불) - 승인");

            text = text.replace("-", "");

            text = text.replace(" :", " ");

            text = text.replace("원(", "원 (");
            text = text.replace(" ( ", " (");

            text = text.replace("승인]", "승인] ");
            text = text.replace("취소]", "취소] ");

            text = text.replace(") 승인", ")승인");
            text = text.replace(") 취소", ")취소");
            text = text.replace("국민지원금 ", "국민지원금");
            // Grant-balance wording is renamed to the cumulative label, which is one of
            // balanceLabels.
            text = text.replace("지원금잔액", "누적");

            tokens = splitTokens(text, ' ', 14);

            // A date-like tokens[7] followed by a time-like tokens[8] means the text has one extra
            // leading token. offset 1 then shifts every later index; for example, the date is read
            // from tokens[7] instead of tokens[6].
            if (tokens[7].contains(SLASH) && tokens[8].contains(COLON)) {
                offset = 1;
            }

            dateParts = splitTokens(tokens[6 + offset], '/', 2);
            timeParts = splitTokens(tokens[7 + offset], ':', 2);

            category = "KR/C/SHC";

            // Cancellation is detected in either of the first two tokens. Otherwise the status
            // comes from parseResultCode applied to the installment token.
            if (tokens[0].contains(INDICATOR_CANCEL) || tokens[1].contains(INDICATOR_CANCEL)) {
                approved = STATUS_CANCELED;
                status = 0;
            } else {
                approved = STATUS_APPROVED;
                parseResultCode(tokens[4 + offset]);
            }

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

            isWithdrawal = true;

            setAmount(tokens[3 + offset]);

            // The two index arguments always add up to 14, the split limit, whatever the offset.
            collectSummary(tokens, 9 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, true);

            buildDetail(body, title);
            commit(206900L);
        }

        if (!handled) {
            // This second card layout applies to texts starting with the check-card or credit-card
            // prefix.
            if (body.startsWith("[신한체크") || body.startsWith("[신한카드")) { // KR/C/SHC, KR/C/SHD
                String text = body.replace("[" + APP_CARD_SHINHAN + " 1544-7000]", "");
                text = text.replace("[" + APP_CARD_SHINHAN + " 1544-7200]", "");
                text = text.replace("-", "");
                text = text.replace(" :", " ");
                text = text.replace("( ", "(");
                text = text.replace("승인]", "승인] ");
                text = text.replace("취소]", "취소] ");

                text = text.replace(" (일시불)", "(일시불)");

                text = text.replace("가맹점명:", " ");
                text = text.replace("가맹점명 :", " ");
                // The replacement order matters here. The grant-amount label is first renamed to
                // the remaining-amount label, so that the following rules collapse every spacing
                // variant into a 잔여 prefix glued to its value.
                text = text.replace("지원금액", "잔여금액");
                text = text.replace("잔여금액 ", "잔여");
                text = text.replace("잔여금액:", "잔여");
                text = text.replace("잔여금액 :", "잔여");
                text = text.replace("잔여 ", "잔여");

                tokens = splitTokens(text, ' ', 13);

                if (tokens[4].contains(SLASH) && tokens[5].contains(COLON)) {
                    offset = 1;
                }

                dateParts = splitTokens(tokens[3 + offset], '/', 2);
                timeParts = splitTokens(tokens[4 + offset], ':', 2);
                // The amount token has the form amount(installment). Turning the parentheses into
                // a space splits it in two, so 30,000원(일시불) becomes amountParts 30,000원 and 일시불.
                amountParts = splitTokens(tokens[6 + offset].replace("(", " ").replace(")", ""), ' ', 2);

                // The category depends on whether the first token contains the check-card word.
                category = tokens[0].contains("체크") ? "KR/C/SHD" : "KR/C/SHC";

                if (tokens[0].contains(INDICATOR_CANCEL) || tokens[1].contains(INDICATOR_CANCEL)) {
                    approved = STATUS_CANCELED;
                    status = 0;
                } else {
                    approved = STATUS_APPROVED;
                    parseResultCode(amountParts[1].trim());
                }

                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

                isWithdrawal = true;

                setAmount(amountParts[0].trim());

                // The index arguments again add up to the split limit, which is 13 here.
                collectSummary(tokens, 7 + offset, 6 - offset, balanceLabels, availableLabels, usageLabels, false);

                buildDetail(body, title);
                commit(206901L);
            }
        }

        if (!handled) {
            // This layout handles auto-payment texts that carry the prefix.
            if (body.startsWith("[신한") &&
                    body.contains("자동납부")) { // KR/C/SHC
                String text = body.replace("[" + APP_CARD_SHINHAN + " 1544-7000]", "");
                text = text.replace("[" + APP_CARD_SHINHAN + " 1544-7200]", "");
                text = text.replace("-", "");
                text = text.replace(" :", " ");
                text = text.replace("원(", "원 (");
                text = text.replace("누적금액 ", "누적");
                tokens = splitTokens(text, ' ', 15);

                // A slash in tokens[6] moves the date one position later. Only the date is read
                // here, so both time arguments to setDateTime are null.
                if (tokens[6].contains(SLASH)) {
                    offset = 1;
                }

                dateParts = splitTokens(tokens[5 + offset], '/', 2);

                category = "KR/C/SHC";

                if (tokens[1].contains(INDICATOR_CANCEL) || tokens[2].contains(INDICATOR_CANCEL)) {
                    approved = STATUS_CANCELED;
                    status = 0;
                } else {
                    approved = STATUS_APPROVED;
                    parseResultCode(tokens[8 + offset]);
                }

                setDateTime(null, dateParts[0], dateParts[1], null, null);

                isWithdrawal = true;

                setAmount(tokens[7 + offset]);
                // The index arguments add up to 15, the split limit.
                collectSummary(tokens, 10 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, true);

                buildDetail(body, title);
                commit(206902L);
            }
        }

        if (!handled) {
            // This generic layout handles any remaining text with the prefix.
            if (body.startsWith("[신한")) { // KR/C/SHC
                String text = body.replace("[" + APP_CARD_SHINHAN + " 1544-7000]", "");
                text = text.replace("[" + APP_CARD_SHINHAN + " 1544-7200]", "");
                text = text.replace("-", "");
                text = text.replace(" :", " ");
                text = text.replace("원(", "원 (");
                text = text.replace("누적금액 ", "누적");
                tokens = splitTokens(text, ' ', 15);

                // offset becomes 1 when the merchant label fills tokens[3]. mode is then 2 or 1
                // depending on whether the amount label sits at 6+offset or 5+offset, and the
                // amount and result-code tokens follow that label. For example, offset 0 with the
                // label at tokens[6] gives mode 2, the amount at tokens[7] and the result code at
                // tokens[8].
                if (tokens[3].startsWith("가맹점명")) {
                    offset = 1;
                }

                if (tokens[6 + offset].contains(WORD_AMOUNT)) {
                    mode = 2;
                } else if (tokens[5 + offset].contains(WORD_AMOUNT)) {
                    mode = 1;
                }

                category = "KR/C/SHC";

                setDateTime(null, null, null, null, null);

                isWithdrawal = true;

                collectSummary(tokens, 3 + offset, mode + 1, balanceLabels, availableLabels, usageLabels, true);

                setAmount(tokens[5 + offset + mode]);

                if (tokens[0].contains(INDICATOR_CANCEL) || tokens[1].contains(INDICATOR_CANCEL)) {
                    approved = STATUS_CANCELED;
                    status = 0;
                } else {
                    approved = STATUS_APPROVED;
                    parseResultCode(tokens[6 + offset + mode]);
                }

                buildDetail(body, title);
                commit(206903L);
            }
        }

        // 관리비, 임대료, 후불교통, 청구요금, 건강보험, 국민연금 자동 결제
        if (!handled) {
            // Fixed payment notices are recognised by word pairs: apartment management fee,
            // housing rent, deferred transit, billed charge, health insurance and national
            // pension. The card-issuer word must also appear somewhere in the body.
            if (body.contains("신한") &&
                    (body.contains("아파트") && body.contains("관리비") ||
                            body.contains("주택") && body.contains("임대료") ||
                            body.contains("후불교통") && body.contains("인출예정") ||
                            body.contains("청구요금") && body.contains("정상") ||
                            body.contains("건강보험") && body.contains("정상") ||
                            body.contains("국민연금") && body.contains("정상")
                    )) {
                String text = body.replace("[신한카드 1544-7000]", "");
                text = text.replace("[신한카드 1544-7200]", "");
                // The approval word is glued to the closing parenthesis so that it shares one
                // token with it.
                text = text.replace(") 승인", ")승인");

                tokens = splitTokens(text, ' ', 8);

                category = "KR/C/SHC";

                setDateTime(null, null, null, null, null);

                // Each notice type reads its amount from a fixed token with the trailing 원이
                // removed; for example, 250,000원이 becomes 250,000. approved and status are set
                // only when the expected approval word appears.
                if (body.contains("아파트") && body.contains("관리비")) {
                    isWithdrawal = true;
                    setMessage("아파트 관리비");

                    // The approval token may sit at index 5 or 6, and the amount is always the
                    // token just before it.
                    if (tokens[5].contains("정상승인")) {
                        setAmount(tokens[4].replace("원이", ""));
                        approved = STATUS_APPROVED;
                        status = 1;
                    } else if (tokens[6].contains("정상승인")) {
                        setAmount(tokens[5].replace("원이", ""));
                        approved = STATUS_APPROVED;
                        status = 1;
                    }
                } else if (body.contains("주택") && body.contains("임대료")) {
                    isWithdrawal = true;
                    setMessage("주택 임대료");

                    setAmount(tokens[4].replace("원이", ""));

                    if (tokens[5].contains("정상승인")) {
                        status = 1;
                        approved = STATUS_APPROVED;
                    }
                } else if (body.contains("후불교통") && body.contains("인출예정")) {
                    isWithdrawal = true;
                    setMessage(tokens[1], tokens[2]);
                    setAmount(tokens[3].replace("원이", ""));
                    if (tokens[5].contains("인출예정")) {
                        approved = STATUS_APPROVED;
                        status = 1;
                    }
                } else if (body.contains("청구요금") && body.contains("정상")) {
                    isWithdrawal = true;
                    setMessage(tokens[1], tokens[2]);
                    setAmount(tokens[3].replace("원이", ""));
                    if (tokens[5].contains("승인")) {
                        approved = STATUS_APPROVED;
                        status = 1;
                    }
                } else if (body.contains("건강보험") && body.contains("정상")) {
                    isWithdrawal = true;
                    setMessage(tokens[2]);
                    setAmount(tokens[3].replace("원이", ""));
                    if (tokens[4].contains("승인")) {
                        approved = STATUS_APPROVED;
                        status = 1;
                    }
                } else if (body.contains("국민연금") && body.contains("정상")) {
                    isWithdrawal = true;
                    setMessage(tokens[2]);
                    setAmount(tokens[3].replace("원이", ""));
                    if (tokens[4].contains("승인")) {
                        approved = STATUS_APPROVED;
                        status = 1;
                    }
                }

                buildDetail(body, title);
                commit(206904L);
            }
        }

        // 후불교통비 알림
        if (!handled) {
            // This layout handles deferred transit fee notices that carry the prefix.
            if (body.startsWith("[신한") && body.contains("후불교통비")) {
                tokens = splitTokens(body, ' ', 7);

                if (tokens[0].contains("체크")) {
                    category = "KR/C/SHD";
                } else {
                    category = "KR/C/SHC";
                }

                setDateTime(null, null, null, null, null);

                // The amount and approval are set only when tokens[4] starts with the fee word.
                // Otherwise only the category and the null date are filled before the commit.
                if (tokens[4].startsWith("후불교통비")) {
                    setMessage(tokens[3], tokens[4]);
                    setAmount(tokens[5]);
                    approved = STATUS_APPROVED;
                    status = 1;
                }

                buildDetail(body, title);
                commit(206905L);
            }
        }

        // 서울사랑상품권 충전/사용 알림
        if (!handled) {
            // Voucher notices are recognised from the title, not the body.
            if (title.contains("서울사랑")) {
                tokens = splitTokens(body.replace("-", ""), ' ', 10);

                // offset 1 means a merchant label occupies tokens[2]. mode 1 means the amount
                // label sits at 6+offset, so the amount is read one token later.
                if (tokens[2].startsWith("가맹점")) {
                    offset = 1;
                }

                if (tokens[6 + offset].contains(WORD_AMOUNT)) {
                    mode = 1;
                }

                category = "KR/B/SJR";
                setDateTime(null, null, null, null, null);
                isWithdrawal = true;

                setMessage(tokens[2 + offset]);
                setAmount(tokens[6 + offset + mode]);

                // Approval depends only on whether the title contains the cancel word, and status
                // mirrors it as 1 or 0.
                approved = !title.contains(INDICATOR_CANCEL);

                status = approved ? 1 : 0;

                buildDetail(body, title);
                commit(206950L);
            }
        }
    }

    // 씨티 입출금 알림과 씨티카드 승인 알림
    public final void parseTransferMessage2() {
        // This layout always runs first, without any guard. Once the memo label is removed,
        // tokens[3] is the direction word and tokens[4] the amount. The message is tokens[5],
        // unless tokens[5] is the balance word, in which case tokens[7] is used.
        tokens = splitTokens(body.replace("적요 ", ""), ' ', 8);

        dateParts = splitTokens(tokens[0], '/', 2);
        timeParts = splitTokens(tokens[1], ':', 2);

        category = "KR/B/CTB";
        status = 1;

        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

        setAmount(tokens[4]);

        // isWithdrawal is true only for the exact withdrawal word. A direction word matching
        // neither branch below calls neither handler.
        isWithdrawal = tokens[3].equals("출금");

        setMessage(tokens[5].equals(WORD_BALANCE) ? tokens[7] : tokens[5]);

        if (tokens[3].equals("입금")) { // 입금
            handleDeposit();
        } else if (tokens[3].equals("출금")) { // 출금
            handleWithdrawal();
        }

        buildDetail(body, title);
        commit(207600L);

        if (!handled) {
            // This card layout is tried for bodies starting with the bank-name prefix.
            if (body.startsWith("씨티")) {
                String text = body.replace("누계 ", "누계");
                text = text.replace(WORD_BALANCE + " ", WORD_BALANCE);
                text = text.replace("할부 ", "할부");

                tokens = splitTokens(text, ' ', 11);

                // A date-like tokens[3] followed by a time-like tokens[4] means there is one extra
                // leading token, so offset 1 shifts every later index.
                if (tokens[3].contains(SLASH) && tokens[4].contains(COLON)) {
                    offset = 1;
                }

                // Here timeParts receives the '/' split and amountParts the ':' split. They are
                // passed to setDateTime in the same positions the other layouts use for date parts
                // and then time parts.
                timeParts = splitTokens(tokens[2 + offset], '/', 2);
                amountParts = splitTokens(tokens[3 + offset], ':', 2);

                // The category and the outcome both come from the card-type token at 4+offset.
                // parseResultCode is called only for lump-sum, installment, month-count or check
                // wording, so other wording leaves status unchanged.
                category = tokens[4 + offset].contains("체크") ? "KR/C/CTD" : "KR/C/CTC";

                if (tokens[4 + offset].contains(INDICATOR_CANCEL)) {
                    approved = STATUS_CANCELED;
                    status = 0;
                } else if (tokens[4 + offset].contains("일시불") ||
                        tokens[4 + offset].contains("할부") ||
                        tokens[4 + offset].contains("개월") ||
                        tokens[4 + offset].contains("체크")) {
                    parseResultCode(tokens[4 + offset]);
                }

                // The index arguments add up to 11, the split limit.
                collectSummary(tokens, 6 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

                setAmount(tokens[5 + offset]);

                buildDetail(body, title);
                commit(207610L);
            }
        }
    }
}
