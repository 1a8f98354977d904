/*
 * Turns notification text into transaction fields by rewriting the text so each value sits in one
 * space-separated token, splitting it into the shared tokens array, and finding the date and time
 * tokens to set offset. Amount, date, time and memo are then read at indexes counted from offset,
 * and the direction, approval and status fields are set from keywords. Each parser ends with
 * buildDetail and commit, passing a distinct code for each layout. Later layouts run only while
 * handled is still false, so the blocks inside a parser are tried in the order written.
 * handleDeposit and handleWithdrawal expect memo2 to be filled in first.
 */
package app.ui;

import strings.TextHelper;

// This file shows part of a long class that parses bank and card notification messages.
// This part holds the parsers for bank deposits and withdrawals, card payments, PayPay and SBI
// notices, and the helpers they call. The members it uses but declares elsewhere are listed below:
//   public static boolean isBlank(CharSequence sequence)
//   public static String[] splitTokens(String text, char separator, int limit)
//   public static double parseAmount(String text)
//   public final void parseResultCode(String text)
//   public final void buildDetail(String... parts)
//   public final void setAmount(String text)
//   public final void setDateTime(String year, String month, String day, String hour, String minute)
//   public final void setMessage(String... parts)
//   public final void collectSummary(String[] tokens, int start, int count, String[] balanceLabels, String[] availableLabels, String[] usageLabels, boolean flag)
//   public final void joinTokens(String[] tokens, int start, int count, String label)
//   public final void commit(long code)
public final class BankMessageParser {

    /**
     * Balance-style labels handed to every collectSummary call, together with the available-amount
     * and usage lists below.
     */
    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] availableLabels = {"가능액", "적립예정"};
    public static final String[] usageLabels = {"사용"};

    /**
     * Second text source. Several parsers fall back to it when the body does not start with "[",
     * and parsePaymentNotice reads only this text.
     */
    public String fallbackText;
    public String title;
    public String body;
    public boolean handled;
    public String memo2;
    /**
     * Extra index shift that parseCardNotice adds to the amount and installment positions. It is
     * set to -2 when the amount token carries "POINT", so with offset 1 the amount is read from
     * tokens[0] instead of tokens[2].
     */
    public int mode;
    public int index;
    public String currency;
    public String category;
    public boolean isWithdrawal;
    public double amount;
    public boolean approved;
    public int status;
    public boolean approvalFlag;
    public boolean cashback;
    /**
     * Scratch arrays shared by all parsers. Every split overwrites them, so a fallback block never
     * sees the tokens of an earlier block.
     */
    public String[] tokens;
    public String[] dateParts;
    public String[] timeParts;
    public String[] extraParts;

    /**
     * Number of extra tokens before the date in the detected layout. Every amount, date and memo
     * index in a parser is computed from it, so changing how it is detected shifts all of those
     * reads together.
     */
    public int offset;

    public final void parseBankNotice() {
        // Joins "잔액" to its neighbours and " 계좌" to the following word, so the label and its value
        // form one token and the eight-token split keeps a fixed shape.
        String tail = body.replace(" 잔액 ", "잔액").replace(" 잔액", "잔액").replace("잔액 ", "잔액").replace(" 계좌 ", " 계좌");
        tokens = splitTokens(tail, ' ', 8);
        // offset keeps its previous value when no date/time pair is found
        if (tokens[6].contains("/") && tokens[7].contains(":")) {
            // The date sits at offset + 4, so offset 2 puts it at tokens[6] and the time at
            // tokens[7], matching this test. Offset 1 points to tokens[5] and tokens[6].
            offset = 2;
        } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
            offset = 1;
        }
        String dateStr = tokens[offset + 4];
        String timeStr = tokens[offset + 5];
        dateParts = splitTokens(dateStr, '/', 2);
        timeParts = splitTokens(timeStr, ':', 3);

        // A cancelled deposit matches neither branch, so direction and status stay as they were. A
        // withdrawal cancel is recorded as not approved with status 0.
        if (tokens[0].contains("입금") && !tokens[0].contains("취소")) {
            isWithdrawal = false;
            approved = true;
            status = 1;
            // The description is passed as the tokens from index 1 with a count of offset + 1. For
            // offset 1 that is tokens 1 and 2, which are the tokens just before the amount at
            // offset + 2.
            joinTokens(tokens, 1, offset + 1, "");
            handleDeposit();
        } else if (tokens[0].contains("출금")) {
            isWithdrawal = true;
            approved = !tokens[0].contains("취소");
            status = tokens[0].contains("취소") ? 0 : 1;
            joinTokens(tokens, 1, offset + 1, "");
            handleWithdrawal();
        }

        category = "KR/B/WRB";
        long stamp = 206400L;
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        // The amount is two tokens after the description start: tokens[3] for offset 1 and
        // tokens[4] for offset 2.
        setAmount(tokens[offset + 2]);
        buildDetail(body, title);
        commit(stamp);

        if (!handled) {
            String fallback = body.startsWith("[") ? body : fallbackText;
            tokens = splitTokens(fallback, ' ', 6);
            // In this shorter layout the date is at offset + 3 and the time at offset + 4, so
            // offset 1 means the date is at tokens[4] and the time at tokens[5]. The amount is
            // always tokens[1].
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            }
            dateParts = splitTokens(tokens[offset + 3], '/', 2);
            timeParts = splitTokens(tokens[offset + 4], ':', 3);

            if (tokens[0].contains("입금") && !tokens[0].contains("취소")) {
                isWithdrawal = false;
                approved = true;
                status = 1;
                // A fixed message is used here instead of joined tokens. That leaves memo2 to be
                // filled by setMessage before handleDeposit or handleWithdrawal read it.
                setMessage("우리은행 입금");
                handleDeposit();
            } else if (tokens[0].contains("출금")) {
                isWithdrawal = true;
                if (tokens[0].contains("취소")) {
                    approved = false;
                    status = 0;
                    setMessage("우리은행 출금 취소");
                } else {
                    approved = true;
                    status = 1;
                    setMessage("우리은행 출금");
                }
                handleWithdrawal();
            }

            category = "KR/B/WRB";
            stamp = 206401L;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[1]);
            String fb = body.startsWith("[") ? body : fallbackText;
            buildDetail(fb, title);
            commit(stamp);
        }
    }

    public final void parseCardNotice() {
        long stamp;
        // The first layout handles card-use messages. The blocks below try narrower layouts in
        // order, each only while handled is still false.
        if (body.contains("BC") || body.contains("우리")) {
            // The order of replacements matters. "체크카드 사용" and "카드 사용" first become "카드사용", ",
            // 카드사용" becomes ",카드사용", and only then is ",카드사용" removed. So "…, 카드 사용" ends up with
            // the suffix gone and the ten-token layout unchanged.
            String arr = body.replace("잔액 ", "잔액").replace("누적 ", "누적").replace("체크카드 사용", "카드사용");
            arr = arr.replace("카드 사용", "카드사용").replace(", 카드사용", ",카드사용").replace(",카드사용", "");
            tokens = AppUtils.splitToArray(arr, ' ', 10, false);
            // Three layouts are recognised. A date at tokens[4] gives offset 1, a date at
            // tokens[5] gives offset 2, and a date at tokens[2] gives offset -1. With offset -1
            // the date is at offset + 3 = tokens[2].
            if (!tokens[4].contains("/") || !tokens[5].contains(":")) {
                if (tokens[5].contains("/") && tokens[6].contains(":")) {
                    offset = 2;
                } else if (tokens[2].contains("/") && tokens[3].contains(":")) {
                    offset = -1;
                }
            } else {
                offset = 1;
            }
            // The POINT test is skipped for offset -1, so mode keeps its previous value in that
            // layout. In that layout the amount is also read from tokens[1] without mode.
            if (offset >= 0 && tokens[offset + 1].contains("POINT")) {
                mode = -2;
            }

            dateParts = AppUtils.splitToArray(tokens[offset + 3], '/', 2, false);
            timeParts = AppUtils.splitToArray(tokens[offset + 4], ':', 2, false);

            if (offset == -1) {
                category = AppUtils.getCardCode(body, true);
                setAmount(tokens[1]);
            } else {
                // Check and gift cards are recognised by a keyword in either of the first two
                // tokens. The result chooses which card code getCardCode returns.
                boolean check = tokens[0].contains("체크") || tokens[1].contains("체크") || tokens[0].contains("기프트") || tokens[1].contains("기프트");
                category = AppUtils.getCardCode(body, check);
                setAmount(tokens[offset + 1 + mode]);
            }

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // The start is offset + 5 and the count is 5 - offset, so they always sum to 10, the
            // split limit. For offset 1 that covers tokens 6 to 9, and for offset -1 it covers
            // tokens 4 to 9.
            collectSummary(tokens, offset + 5, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

            stamp = 205620L;
            // The token after the amount holds either a cancel mark or the installment text. When
            // it has neither "일시불" nor "개월", parseResultCode receives "일시불" as the default.
            if (tokens[offset + 2 + mode].contains("취소")) {
                isWithdrawal = true;
                approved = false;
                status = 0;
            } else {
                isWithdrawal = true;
                approved = true;
                String note = tokens[offset + 2 + mode];
                parseResultCode(note.contains("일시불") || note.contains("개월") ? note : "일시불");
            }
            buildDetail(body, title);
            commit(stamp);
        }

        if (!handled && (body.contains("사용") || body.contains("취소"))) {
            // Free-form layout. The amount is the text between "에서" and "원", and the merchant is
            // everything before "에서" with the "[매출취소]" tag removed. All date parts are passed as
            // null because none are read from this message.
            String segment = AppUtils.substringBetween(body, "에서", "원");
            category = "KR/C/BCC";
            amount = parseAmount(segment);
            setDateTime(null, null, null, null, null);
            String merchant = AppUtils.substringBetween(body, null, "에서").trim();
            setMessage(merchant.replace("[매출취소]", ""));
            if (body.contains("취소")) {
                isWithdrawal = true;
                approved = false;
                status = 0;
            } else {
                isWithdrawal = true;
                approved = true;
                status = 1;
            }
            buildDetail(body, title);
            stamp = 205621L;
            commit(stamp);
        }
        if (!handled && (body.contains("BC") || body.contains("우리"))
                && body.contains("매출") && (body.contains("접수") || body.contains("취소"))) {
            // Glues "일 기준", "매출 접수" and "매출 취소" into single tokens, then removes the ",매출접수" and
            // ",매출취소" suffixes. Each comma form must first lose its space so that the removal
            // matches it.
            String norm = body.replace("잔액 ", "잔액").replace("누적 ", "누적").replace("일 기준", "일기준").replace("매출 접수", "매출접수").replace(", 매출접수", ",매출접수").replace(",매출접수", "").replace("매출 취소", "매출취소").replace(", 매출취소", ",매출취소").replace(",매출취소", "");
            tokens = AppUtils.splitToArray(norm, ' ', 8, false);
            // The amount is at offset + 1. With offset 1 it is tokens[2], which this test checks
            // ends in "원", and the following "기준" token is the base date.
            if (tokens[2].endsWith("원") && tokens[3].contains("기준")) {
                offset = 1;
            }
            category = AppUtils.getCardCode(body, tokens[0].contains("체크") || tokens[1].contains("체크") || tokens[0].contains("기프트") || tokens[1].contains("기프트"));
            setAmount(tokens[offset + 1]);
            setDateTime(null, null, null, null, null);
            // The start is offset + 3 and the count is 5 - offset, which sum to 8, the split
            // limit. For offset 1 that covers tokens 4 to 7.
            collectSummary(tokens, offset + 3, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
            stamp = 205622L;
            if (body.contains("취소")) {
                isWithdrawal = true;
                approved = false;
                status = 0;
            } else {
                isWithdrawal = true;
                approved = true;
                status = 1;
            }
            buildDetail(body, title);
            commit(stamp);
        }
        if (!handled) {
            if (body.startsWith("[매출접수")) {
                // Adding a space after the tag makes "[매출접수]" its own token. "에서 " becomes a
                // space, and "원(" is split so that the amount token ends exactly in "원".
                String replaced = body.replace("[매출접수]", "[매출접수] ").replace("에서 ", " ").replace("원(", "원 (");
                tokens = AppUtils.splitToArray(replaced, ' ', 7, false);
                // The amount is at offset + 2. Offset 1 reads tokens[3] and offset 2 reads
                // tokens[4], each followed by a "기준" token.
                if (tokens[3].endsWith("원") && tokens[4].contains("기준")) {
                    offset = 1;
                } else if (tokens[4].endsWith("원") && tokens[5].contains("기준")) {
                    offset = 2;
                }
                category = "KR/C/BCC";
                setAmount(tokens[offset + 2]);
                setDateTime(null, null, null, null, null);
                joinTokens(tokens, 1, offset + 1, "");
                String first = tokens[0];
                // Approval and status are set only when the first token carries the tag. Otherwise
                // those fields keep whatever values they already had.
                if (first.contains("매출접수")) {
                    isWithdrawal = true;
                    approved = true;
                    status = 1;
                }
                buildDetail(body, title);
                stamp = 205623L;
                commit(stamp);
            }
        }
    }

    public final void parsePayPayNotice() {
        // Only messages containing both "決済" and "完了" are parsed here. The currency is fixed to
        // JPY.
        if (body.contains("決済") && body.contains("完了")) {
            tokens = splitTokens(body, ' ', 6);
            int idx;
            category = "JP/B/PPB";
            isWithdrawal = true;
            approved = true;
            setDateTime(null, null, null, null, null);
            currency = "JPY";
            String part;
            // The amount token may be second or third. The "金額" label, the full-width colon and
            // "円" are stripped before setAmount. If neither position matches, status and the
            // amount are left unset.
            if (tokens[1].startsWith("金額")) {
                status = 1;
                part = tokens[1];
                setAmount(part.replace("金額", "").replace("：", "").replace("円", ""));
            } else if (tokens[2].startsWith("金額")) {
                status = 1;
                part = tokens[2];
                setAmount(part.replace("金額", "").replace("：", "").replace("円", ""));
            }
            // The store-name token is searched at indexes 3, 4 and 5 in that order. If none is
            // found, a fixed default message is used.
            if (tokens[3].startsWith("店舗名")) {
                setMessage(tokens[3].replace("店舗名", "").replace("：", ""));
            } else if (tokens[4].startsWith("店舗名")) {
                setMessage(tokens[4].replace("店舗名", "").replace("：", ""));
            } else if (tokens[5].startsWith("店舗名")) {
                setMessage(tokens[5].replace("店舗名", "").replace("：", ""));
            } else {
                setMessage("PayPay");
            }
            buildDetail(body, title);
            idx = 220000;
            commit(idx);
        }
    }

    public final void parsePaymentNotice() {
        if (fallbackText.contains("결제완료")) {
            int stamp;
            // Turning colons into spaces splits "label:value" pairs into separate tokens, so the
            // amount and the "결제완료" marker can be found by position.
            String replaced = fallbackText.replace(":", " ");
            tokens = splitTokens(replaced, ' ', 10);
            // Offset n means the amount is tokens[n + 2], directly before the "결제완료" token. For
            // example, offset 3 reads the amount from tokens[5], and the description is passed as
            // tokens from index 1 with a count of 4.
            if (tokens[3].endsWith("원") && tokens[4].contains("결제완료")) {
                offset = 1;
            } else if (tokens[4].endsWith("원") && tokens[5].contains("결제완료")) {
                offset = 2;
            } else if (tokens[5].endsWith("원") && tokens[6].contains("결제완료")) {
                offset = 3;
            } else if (tokens[6].endsWith("원") && tokens[7].contains("결제완료")) {
                offset = 4;
            } else if (tokens[7].endsWith("원") && tokens[8].contains("결제완료")) {
                offset = 5;
            }
            category = "KR/P/PCP";
            status = 1;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[offset + 2]);
            isWithdrawal = true;
            approved = true;
            joinTokens(tokens, 1, offset + 1, "");
            // memo2 is passed to substringBeforeEnd(memo2, 1, 1) only when it is wrapped in square
            // brackets with at least one character between them. A bare "[]" is left as it is.
            if (memo2.length() > 2 && memo2.startsWith("[") && memo2.endsWith("]")) {
                memo2 = TextHelper.substringBeforeEnd(memo2, 1, 1);
            }
            buildDetail(fallbackText, title);
            stamp = 210100;
            commit(stamp);
        }
    }

    public final void parseBusanBankNotice() {
        int stamp;
        tokens = splitTokens(body, ' ', 11);
        // Dots are treated as date separators, so a date written with "." is detected the same way
        // as one written with "/". Offset 2 puts the date at tokens[6] and offset 1 puts it at
        // tokens[5].
        if (tokens[6].replace(".", "/").contains("/") && tokens[7].contains(":")) {
            offset = 2;
        } else if (tokens[5].replace(".", "/").contains("/") && tokens[6].contains(":")) {
            offset = 1;
        }
        // Commas are removed and dots become "/", so splitTokens can cut the date into up to three
        // parts.
        String rawDate = tokens[offset + 4].replace(",", "").replace(".", "/");
        String rawTime = tokens[offset + 5];
        dateParts = splitTokens(rawDate, '/', 3);
        timeParts = splitTokens(rawTime, ':', 2);

        int yearVal = -1;
        try {
            // If the third date part is missing or not an integer, any exception leaves yearVal at
            // -1, and the first two parts are used as month and day. A numeric third part means
            // the first part is passed as the year.
            yearVal = Integer.parseInt(dateParts[2]);
        } catch (Exception ignored) {
            yearVal = -1;
        }
        if (yearVal == -1) {
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        } else {
            setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
        }

        category = "KR/B/BSB";
        status = 1;
        setAmount(tokens[1]);
        // Any first token without "입금" counts as a withdrawal, including cancel notices.
        isWithdrawal = !tokens[0].contains("입금");
        // The memo comes from the tokens after the time: the start is offset + 6 and the count is
        // 5 - offset, which sum to 11, the split limit. If that leaves memo2 blank, tokens from
        // index 2 with a count of offset + 1 are used instead.
        joinTokens(tokens, offset + 6, 5 - offset, "잔액");
        if (isBlank(memo2)) {
            joinTokens(tokens, 2, offset + 1, "잔액");
        }
        boolean w = isWithdrawal;
        if (w) {
            handleWithdrawal();
        } else {
            handleDeposit();
        }
        buildDetail(body, title);
        stamp = 210200;
        commit(stamp);

        if (!handled) {
            tokens = splitTokens(fallbackText, ' ', 7);
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            }
            dateParts = splitTokens(tokens[offset + 3], '/', 2);
            timeParts = splitTokens(tokens[offset + 4], ':', 2);
            category = "KR/B/BSB";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[1]);
            isWithdrawal = !tokens[0].contains("입금");
            // In the offset-1 layout tokens[3] is used as the message. Otherwise a fixed deposit
            // or withdrawal text is chosen from the direction.
            String msg = offset == 1 ? tokens[3] : (isWithdrawal ? "부산은행 출금" : "부산은행 입금");
            setMessage(msg);
            boolean w3 = isWithdrawal;
            if (w3) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            String fb = fallbackText;
            buildDetail(fb, title);
            int code = 210201;
            commit(code);
        }
    }

    public final void handleDeposit() {
        // memo2 must be non-null here because equals is called on it. An empty memo gets a fixed
        // message before the cash-payment test reads it.
        if (memo2.equals("")) {
            setMessage("현금 입금");
        }
        if (AppUtils.isCashPayment(memo2)) {
            // approvalFlag is only ever set to true in the shown code and is never reset, so it
            // keeps the value from earlier messages.
            approvalFlag = true;
        }
    }

    public final void parseJcbNotice() {
        if (body.startsWith("[")) {
            // Removing ": " and " :" joins each label to its value, and "잔액 " is glued as well.
            // This keeps the date at offset + 5, which is tokens[6] for offset 1 and tokens[7] for
            // offset 2.
            String[] sourceTokens = splitTokens(body.replace(": ", "").replace(" :", "").replace("잔액 ", "잔액"), ' ', 10);
            tokens = sourceTokens;
            if (sourceTokens[6].contains("/") && sourceTokens[7].contains(":")) {
                offset = 1;
            } else if (sourceTokens[7].contains("/") && sourceTokens[8].contains(":")) {
                offset = 2;
            }
            dateParts = splitTokens(tokens[offset + 5], '/', 2);
            timeParts = splitTokens(tokens[offset + 6], ':', 3);
            category = "KR/B/JCB";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[2]);
            // The direction comes from tokens[1], while the default message below tests tokens[0]
            // for "입금".
            isWithdrawal = !tokens[1].contains("입금");
            approved = true;
            // The summary starts at index 3 with a count of offset + 1, so it ends at offset + 4,
            // the token just before the date.
            collectSummary(tokens, 3, offset + 1, balanceLabels, availableLabels, usageLabels, false);
            if (isBlank(memo2)) {
                String out = !tokens[0].contains("입금") ? "저축은행 출금" : "저축은행 입금";
                setMessage(out);
            }
            boolean w2 = isWithdrawal;
            if (w2) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            commit(209800);
        }
    }

    public final void handleWithdrawal() {
        // Same rule as handleDeposit: memo2 must be non-null, and an empty memo gets a default
        // text. A withdrawal also sets cashback when isCreditCard accepts the memo.
        if (memo2.equals("")) {
            setMessage("현금 출금");
        }
        if (AppUtils.isCashPayment(memo2)) {
            approvalFlag = true;
        }
        if (AppUtils.isCreditCard(memo2)) {
            cashback = true;
        }
    }

    public final void parseSbiNotice() {
        String edited;
        if (body.startsWith("입출금") || body.startsWith("[사이다]")) {
            // Removes the leading tag and a fixed trailer string, and joins the heading words and
            // "잔액 ". This leaves the date at offset + 2 for offsets 1 to 3, that is tokens[3] to
            // tokens[5].
            String replaced = body.replace("[사이다]", "").replace("입출금 거래 안내", "입출금거래안내").replace("잔액 ", "잔액").replace("[SBI저축은행 사이다뱅크 고객센터 : 1644-5277]", "");
            tokens = splitTokens(replaced, ' ', 11);
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 2;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 3;
            }
            dateParts = splitTokens(tokens[offset + 2], '/', 2);
            timeParts = splitTokens(tokens[offset + 3], ':', 3);
            category = "KR/B/SBB";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // The transaction type is the token at offset + 4 and the amount follows it at offset
            // + 5. The summary covers offset + 6 with a count of 5 - offset, which always sums to
            // 11, the split limit.
            setAmount(tokens[offset + 5]);
            String typeTok = tokens[offset + 4];
            isWithdrawal = !typeTok.contains("입금");
            approved = true;
            collectSummary(tokens, offset + 6, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
            if (isBlank(memo2)) {
                String label = tokens[offset + 4];
                String output = !label.contains("입금") ? "SBI저축은행 출금" : "SBI저축은행 입금";
                setMessage(output);
            }
            boolean w = isWithdrawal;
            if (w) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            // A trailing "*" is cut from the memo and the rest is trimmed. This runs after
            // handleWithdrawal or handleDeposit, so those methods test the memo with the star
            // still in place.
            if (memo2.endsWith("*")) {
                edited = memo2.substring(0, memo2.length() - 1);
                setMessage(edited.trim());
            }
            buildDetail(body, title);
            int code = 209703;
            commit(code);
        }

        if (!handled && body.startsWith("[")) {
            // Adding a space after "]" makes the bracketed tag its own token. Here the amount
            // comes directly after the time, at offset + 4, and the summary range sums to 10, the
            // split limit.
            edited = body.replace("잔액 ", "잔액").replace("]", "] ");
            tokens = splitTokens(edited, ' ', 10);
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 2;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 3;
            }
            dateParts = splitTokens(tokens[offset + 2], '/', 2);
            timeParts = splitTokens(tokens[offset + 3], ':', 3);
            category = "KR/B/SBB";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 4]);
            isWithdrawal = !tokens[0].contains("입금");
            approved = true;
            collectSummary(tokens, offset + 5, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
            if (isBlank(memo2)) {
                String t = tokens[0];
                String out = !t.contains("입금") ? "SBI저축은행 출금" : "SBI저축은행 입금";
                setMessage(out);
            }
            boolean w = isWithdrawal;
            if (w) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            int code2 = 209700;
            commit(code2);
        }

        if (!handled && body.contains("[이체완료]")) {
            edited = body.replace("정상 이체", "정상이체");
            // "정상 이체" is joined into one token. When that token is at tokens[4], offset 1 puts the
            // amount at tokens[3]; otherwise the amount index is offset + 2 with whatever offset
            // already holds.
            tokens = splitTokens(edited, ' ', 5);
            if (tokens[4].contains("정상이체")) {
                offset = 1;
            }
            category = "KR/B/SBB";
            status = 1;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[offset + 2]);
            isWithdrawal = true;
            approved = true;
            setMessage("SBI저축은행 이체");
            boolean w = isWithdrawal;
            if (w) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            int code3 = 209701;
            commit(code3);
        }

        if (!handled && body.contains("이자") && body.contains("지급")) {
            // Brackets become spaces so a bracketed tag splits into plain tokens. The interest
            // amount is read only when "이자" is at tokens[3] and "지급" is at tokens[5].
            String normalized = body.replace("[", " ").replace("]", " ");
            tokens = splitTokens(normalized, ' ', 7);
            if (tokens[3].contains("이자") && tokens[5].contains("지급")) {
                category = "KR/B/SBB";
                status = 1;
                setDateTime(null, null, null, null, null);
                setAmount(tokens[4]);
                isWithdrawal = false;
                approved = true;
                setMessage("이자");
            }
            // buildDetail and commit run even when the positional test above fails. The same holds
            // for the two blocks below.
            buildDetail(body, title);
            int code5 = 209704;
            commit(code5);
        }

        if (!handled && body.contains("이체") && body.contains("정상적")) {
            String normalized = body.replace("[", " ").replace("]", " ");
            tokens = splitTokens(normalized, ' ', 7);
            if (tokens[4].contains("이체") && tokens[3].contains("정상적")) {
                category = "KR/B/SBB";
                status = 1;
                setDateTime(null, null, null, null, null);
                // The amount token ends in "원이" in this layout and is rewritten to end in "원"
                // before setAmount.
                setAmount(tokens[2].replace("원이", "원"));
                isWithdrawal = true;
                approved = true;
                setMessage("SBI 이체");
            }
            buildDetail(body, title);
            int code7 = 209705;
            commit(code7);
        }

        if (!handled && body.contains("월 이자")) {
            String normalized = body.replace("[", " ").replace("]", " ");
            tokens = splitTokens(normalized, ' ', 7);
            if (tokens[1].contains("이자")) {
                category = "KR/B/SBB";
                status = 1;
                setDateTime(null, null, null, null, null);
                setAmount(tokens[2]);
                isWithdrawal = false;
                approved = true;
                // The message is built from the first two tokens, the second of which holds "이자".
                // The amount follows them at tokens[2].
                setMessage(tokens[0], tokens[1]);
            }
            buildDetail(body, title);
            int code9 = 209702;
            commit(code9);
        }
    }

}
