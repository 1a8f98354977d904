/*
 * Turns the title and body of bank and card notification texts into fields on this object: amount,
 * date and time, direction, approval state, currency, a category string and a short memo. Each
 * parse method first rewrites the body with string replacements so that tokens land at predictable
 * positions, then splits it on spaces. It locates the date token (containing "/") next to the time
 * token (containing ":") to get a shift, offset, and reads the other fields relative to it. The
 * values flow through setDateTime, setAmount, collectSummary or setMessage and buildDetail, and
 * finally into commit with a constant that differs per pattern. Methods with several patterns try
 * them in order, each later one only while handled is false. All state lives in shared public
 * fields, so one instance handles one message at a time, and fields that a pattern does not assign
 * keep their earlier values.
 */
package app.ui;

import java.util.Calendar;

public final class BankMessageParser {
    public boolean approved;
    /**
     * Set to 0 alongside approved = false for cancellations and to 1 for approvals in the shown
     * patterns; parseResultCode is used instead on some approval paths.
     */
    public int state;
    /**
     * Shift (0 to 2) of the status token in parseTransaction, found from which of tokens[1..3]
     * holds a cancel or payment-complete word; the amount sits at tokens[mode] and the status at
     * tokens[1 + mode].
     */
    public int mode;

    public double amount;
    public final Calendar calendar;
    /**
     * index holds the hour of day; all five are filled by setDateTime, with -1 for any text that
     * fails to parse.
     */
    public int year, month, day, index, minute;
    public String[] dateParts, timeParts;
    public String category, currency;
    /**
     * memo2 is the short description built by collectSummary or setMessage; combinedText is built
     * by buildDetail from body and title.
     */
    public String combinedText, memo2;
    public String[] extraParts;
    public boolean isWithdrawal;
    /**
     * How many extra tokens precede the date in the current pattern; reused across every parse
     * method.
     */
    public int offset;
    public String[] details;
    public String[] tokens;
    public String title;
    public String body;

    public boolean cashback;

    public boolean approvalFlag;
    public boolean handled;

    /**
     * These three arrays are the exclusion filters passed to collectSummary, so balance,
     * earned-point and usage tokens are kept out of the memo; they match by substring, by prefix
     * and by exact equality respectively.
     */
    public static final String[] availableLabels = new String []{"가능액", "적립예정"};
    public static final String[] usageLabels = new String []{"사용"};
    public static final String[] CURRENCIES = new String []{"￦", "₩", "KRW","$", "USD", "EUR", "JPY", "CNY", "SGD", "GBP", "CAD", "AUD"};
    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};

    /**
     * Joins the parts with single spaces and trims the result, so ("a", "b") gives "a b".
     * String.concat throws on a null part, so body and title must be set before calling.
     */
    public final void buildDetail(String... parts) {
        combinedText = "";
        for (String s : parts) combinedText = combinedText.concat(s).concat(" ");
        combinedText = combinedText.trim();
    }

    /**
     * The replacements glue multiword phrases into single tokens, and rewrite every balance
     * wording to the one prefix "잔액" and the cashback amount to end in "적립예정". This lets
     * collectSummary drop them through balanceLabels and availableLabels.
     */
    public final void parseTransaction(String key) {
        tokens = StringSplitter.splitToArray((body.replace("결제가 ", "결제가"))
                .replace("결제취소가 ", "결제취소가")
                .replace("결제 후 충전 잔액", "잔액")
                .replace("카드 잔액", "잔액").replace("카드잔액", "잔액")
                .replace("내 캐시 잔액", "잔액").replace("원 캐시백", "원적립예정")
                .replace("잔액: ", "잔액").replace("잔액:", "잔액")
                .replace("자세한 내역은 [이용내역]에서 확인하세요.",""),
                    ' ', 15, false);
        // Finds the first adjacent pair (date with "/", time with ":") scanning from tokens[8]
        // downward; the date lands at tokens[offset + 3], so offset ranges 0 to 5, and -1 means no
        // date and time were found.
        if (tokens[8].contains("/") && tokens[9].contains(":")) {
            offset = 5;
        } else if (tokens[7].contains("/") && tokens[8].contains(":")) {
            offset = 4;
        } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
            offset = 3;
        } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
            offset = 2;
        } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
            offset = 1;
        } else if (tokens[3].contains("/") && tokens[4].contains(":")) {
            offset = 0;
        } else {
            offset = -1;
        }

        // A token counts as a status when it contains the cancel word, or both the payment and
        // complete words; the earliest such token decides mode.
        if (tokens[1].contains("취소") || (tokens[1].contains("결제") && tokens[1].contains("완료"))) {
            mode = 0;
        } else if (tokens[2].contains("취소") || (tokens[2].contains("결제") && tokens[2].contains("완료"))) {
            mode = 1;
        } else if (tokens[3].contains("취소") || (tokens[3].contains("결제") && tokens[3].contains("완료"))) {
            mode = 2;
        }

        if (offset >= 0) {
            dateParts = StringSplitter.splitToArray(tokens[offset + 3], '/', 2, false);
            timeParts = StringSplitter.splitToArray(tokens[offset + 4], ':', 2, false);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // The memo spans from just after the status token to just before the date. With mode 1
            // and offset 2 this is start 3, count 2, covering tokens[3] and tokens[4]; the date is
            // at tokens[5].
            collectSummary(tokens, 2 + mode, offset - mode + 1, balanceLabels, availableLabels, usageLabels, false);
        } else {
            setDateTime(null, null, null, null, null);
            // Without a date the current time is used and the memo takes a fixed window that
            // always ends at tokens[7].
            collectSummary(tokens, 2 + mode, 5 - mode, balanceLabels, availableLabels, usageLabels, false);
        }


        if (tokens[1 + mode].contains("취소")) {
            approved = false;
            state = 0;
        } else if (tokens[1 + mode].contains("결제") && tokens[1 + mode].contains("완료")) {
            approved = true;
            state = 1;
        }
        setAmount(tokens[mode]);
        category = key;
        isWithdrawal = true;
        buildDetail(body, title);
        commit(210400L);

        // Second pattern, tried only when the first left handled false: the amount comes from the
        // third space-separated word of the title, and the memo from the first body word, or the
        // third when the body begins with "이번에는".
        if (!handled && title.contains("결제") && title.contains("완료")) {
            tokens = StringSplitter.splitToArray((body.replace("캐시백을", " ").replace("받아요", " ").replace("🎉", " ")), ' ', 10, false);
            details = StringSplitter.splitToArray(title, ' ', 3, false);
            setDateTime(null, null, null, null, null);
            if (tokens[0].contains("이번에는")) {
                setMessage(tokens[2]);
            } else {
                setMessage(tokens[0]);
            }
            if (title.contains("취소")) {
                approved = false;
                state = 0;
            } else {
                approved = true;
                state = 1;
            }

            this.category = key;
            setAmount(details[2]);
            isWithdrawal = true;
            buildDetail(body, title);
            commit(210401L);
        }
    }

    /**
     * Delegates all numeric parsing to parseAmount; the result replaces any previous amount.
     */
    public final void setAmount(String s) {
        amount = parseAmount(s);
    }

    public final void parseAccountAlert() {
        // First pattern needs a specific bracketed prefix plus the alert keyword. Replacing "계좌번호"
        // with "잔액" makes the account-number token start with a balance label, so collectSummary
        // skips it.
        if (body.startsWith("[광주은행") && body.contains("잔액변동알림")) {
            tokens = splitTokens((body.replace("▶", "")
                            .replace(": ", ":")
                            .replace("계좌번호", "잔액")
                            .replace("잔액 ", "잔액")), ' ',
                    12);

            // offset is 1 when the date is at tokens[3] and 2 when it is at tokens[4]; amount,
            // direction and memo positions all follow from it.
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 2;
            }

            dateParts = splitTokens(tokens[2 + offset], '/', 2);
            timeParts = splitTokens(tokens[3 + offset], ':', 2);
            category = "KR/B/GJB";
            state = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            approved = true;
            // start + count is always 12, the same number passed to splitTokens, so the memo runs
            // from just after the amount to the last token and stops at the first excluded one.
            collectSummary(tokens, 6 + offset, 6 - offset, balanceLabels, availableLabels, usageLabels, true);
            setAmount(tokens[5 + offset]);
            // Any direction token without the deposit word counts as a withdrawal, and that flag
            // picks which handler runs.
            isWithdrawal = !tokens[4 + offset].contains("입금");
            if (isWithdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            commit(208200L);
        }

        // Second pattern: the body itself opens with the direction word, so direction is tokens[0]
        // and the amount is tokens[1].
        if (!handled && (body.startsWith("(출금") || body.startsWith("(입금"))) {
            tokens = splitTokens((body.replace("▶", "")
                            .replace(": ", ":")
                            .replace("계좌번호", "잔액")
                            .replace("잔액 ", "잔액")), ' ',
                    12);

            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }

            dateParts = splitTokens(tokens[3 + offset], '/', 2);
            timeParts = splitTokens(tokens[4 + offset], ':', 2);
            category = "KR/B/GJB";
            state = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            approved = true;
            // A four-character tokens[2] that parses as an integer is left out of the memo, which
            // then starts at tokens[3]. Either way the memo ends just before the date at tokens[3
            // + offset]; for example, offset 1 gives tokens[3] alone or tokens[2..3].
            if (tokens[2].length() == 4) {
                int sav = -1;
                try {
                    sav = Integer.parseInt(tokens[2]);
                }catch (Exception ignored) {}
                if (sav != -1) {
                    collectSummary(tokens, 3, offset, balanceLabels, availableLabels, usageLabels, true);
                } else {
                    collectSummary(tokens, 2, offset + 1, balanceLabels, availableLabels, usageLabels, true);
                }
            } else {
                collectSummary(tokens, 2, offset + 1, balanceLabels, availableLabels, usageLabels, true);
            }
            setAmount(tokens[1]);
            // Assigns and tests in one step, so isWithdrawal is always updated before the branch.
            if (isWithdrawal = !tokens[0].contains("입금")) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            commit(208201L);
        }
    }

    public final void setWithdrawal(boolean flag) {
        isWithdrawal = flag;
    }

    public final void parseTransferMessage() {
        // Joining " 원" onto the number keeps the amount and its unit in tokens[1]; offset becomes
        // 1 only when the date sits at tokens[4].
        tokens = splitTokens((body.replace(" 원", "원")), ' ', 6);

        if (tokens[4].contains("/") && tokens[5].contains(":")) {
            offset = 1;
        }


        dateParts = splitTokens(tokens[3 + offset], '/', 2);
        // A limit of 3 allows a seconds part, but only hours and minutes are passed on.
        timeParts = splitTokens(tokens[4 + offset], ':', 3);
        category = "KR/B/KNB";
        state = 1;
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        setAmount(tokens[1]);
        isWithdrawal = !tokens[0].contains("입금");
        approved = true;
        // The memo is one of two fixed labels chosen by the deposit word, not text taken from the
        // message.
        setMessage(tokens[0].contains("입금") ? "경남은행 입금" : "경남은행 출금");
        if (isWithdrawal) {
            handleWithdrawal();
        } else {
            handleDeposit();
        }
        buildDetail(body, title);
        commit(209400L);
    }

    /**
     * Each null argument takes that field from calendar; text that fails to parse leaves -1. Every
     * shown caller passes null as day1, so year always comes from calendar there.
     */
    public final void setDateTime(String day1, String day2, String day3, String time1, String time2) {
        if (day1 == null) {
            year = calendar.get(Calendar.YEAR);
        } else {
            year = -1;
            try {
                year = Integer.parseInt(day1);
            } catch (Exception ignored) {}
            // two-digit years are placed in the current century
            if (year >= 0 && year < 100) {
                // Integer division then multiplication keeps only the calendar's century, and the
                // two parsed digits are added to it.
                year = (calendar.get(Calendar.YEAR) / 100) * 100 + year;
            }
        }

        if (day2 == null) {
            month = calendar.get(Calendar.MONTH) + 1;
        } else {
            month = -1;
            try {
                month = Integer.parseInt(day2);
            } catch (Exception ignored) {}
        }

        if (day3 == null) {
            day = calendar.get(Calendar.DATE);
        } else {
            day = -1;
            try {
                day = Integer.parseInt(day3);
            } catch (Exception ignored) {}
        }

        if (time1 == null) {
            index = calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            index = -1;
            try {
                index = Integer.parseInt(time1);
            } catch (Exception ignored) {}
        }

        if (time2 == null) {
            minute = calendar.get(Calendar.MINUTE);
        } else {
            minute = -1;
            try {
                minute = Integer.parseInt(time2);
            } catch (Exception ignored) {}
        }
    }

    public final void parseApprovalMessage() {
        // Domestic card payment pattern. "원 - 승인" gains an explicit "(일시불)" so payments without an
        // installment still yield the same token count, and "원(" is split so the installment
        // becomes a token of its own.
        if (title.contains("결제안내")) {
            tokens = splitTokens((body.replace("원 - 승인", "원(일시불) - 승인")
                            .replace("-", "")
                            .replace(" :", " ")
                            .replace("원(", "원 (").replace(" ( ", " (")),
                    ' ', 15);
            if (tokens[7].contains("/") && tokens[8].contains(":")) {
                offset = 1;
            } else if (tokens[8].contains("/") && tokens[9].contains(":")) {
                offset = 2;
            }
            dateParts = splitTokens(tokens[6 + offset], '/', 2);
            timeParts = splitTokens(tokens[7 + offset], ':', 2);
            category = "KR/C/LDC";
            // The cancel check looks at tokens[2 + offset], and the amount is read from tokens[3 +
            // offset].
            if (tokens[2 + offset].contains("취소")) {
                approved = false;
                state = 0;
            } else {
                approved = true;
                parseResultCode(tokens[4 + offset]);
            }
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            isWithdrawal = true;

            setAmount(tokens[3 + offset]);

            collectSummary(tokens, 0, 1 + offset, balanceLabels, availableLabels, usageLabels, true);

            buildDetail(body, title);
            commit(208800L);
        }

        // Overseas variant: an extra currency token shifts amount, result and date one place
        // further right, and offset may reach 3.
        if (!handled && title.contains("결제안내") && body.contains("해외")) {
            tokens = splitTokens((body.replace(" 금액", "금액").replace("-", "").replace(" :", " ").replace(" ( ", " (")),
                    ' ', 15);
            if (tokens[8].contains("/") && tokens[9].contains(":")) {
                offset = 1;
            } else if (tokens[9].contains("/") && tokens[10].contains(":")) {
                offset = 2;
            } else if (tokens[10].contains("/") && tokens[11].contains(":")) {
                offset = 3;
            }
            dateParts = splitTokens(tokens[7 + offset], '/', 2);
            timeParts = splitTokens(tokens[8 + offset], ':', 2);
            category = "KR/C/LDC";
            if (tokens[2 + offset].contains("취소")) {
                approved = false;
                state = 0;
            } else {
                approved = true;
                parseResultCode(tokens[5 + offset]);
            }
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            isWithdrawal = true;

            setCurrency(tokens[3 + offset]);
            setAmount(tokens[4 + offset]);

            collectSummary(tokens, 0, 1 + offset, balanceLabels, availableLabels, usageLabels, true);

            buildDetail(body, title);
            commit(208801L);
        }

        // Fallback without a time token: only "MM/DD" is read, and the hour and minute come from
        // calendar.
        if (!handled && title.contains("결제안내")) {
            tokens = splitTokens((body.replace("원(", "원 (")
                            .replace("-", "")
                            .replace(" :", " ")
                            .replace("원(", "원 (").replace(" ( ", " (")),
                    ' ', 14);
            if (tokens[4].contains("/")) {
                offset = 1;
            }
            dateParts = splitTokens(tokens[3 + offset], '/', 2);
            category = "KR/C/LDC";
            if (tokens[2 + offset].contains("취소")) {
                approved = false;
                state = 0;
            } else {
                approved = true;
                parseResultCode(tokens[4 + offset]);
            }
            setDateTime(null, dateParts[0], dateParts[1], null, null);
            isWithdrawal = true;
            setAmount(tokens[4 + offset]);

            collectSummary(tokens, 0, 1 + offset, balanceLabels, availableLabels, usageLabels, true);

            buildDetail(body, title);
            commit(208802L);
        }

        // Compact pattern where the installment token ("일시불" or "N개월") marks the position, with
        // the date right after it; the trailing commas are removed so the token matches exactly.
        if (!handled && (body.contains("승인") || body.contains("취소"))) {
            tokens = splitTokens((body.replace("일시불,", "일시불")
                            .replace("개월,", "개월")),
                    ' ', 13);
            if (tokens[4].contains("일시불") || tokens[4].contains("개월")) {
                offset = 1;
            } else if (tokens[5].contains("일시불") || tokens[5].contains("개월")) {
                offset = 2;
            } else if (tokens[6].contains("일시불") || tokens[7].contains("개월")) {
                offset = 3;
            }
            dateParts = splitTokens(tokens[4 + offset], '/', 2);
            timeParts = splitTokens(tokens[5 + offset], ':', 2);
            // The card-type token picks the category: one containing "법인" gives "KR/C/LDL", one
            // containing "체크" gives "KR/C/LDD", anything else gives "KR/C/LDC".
            category = tokens[2 + offset].contains("법인") ? "KR/C/LDL" : (tokens[2 + offset].contains("체크")) ? "KR/C/LDD" : "KR/C/LDC";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setMessage(title);
            // Domestic messages put the amount first and the status second; overseas ones put the
            // currency first, the amount second and the status third.
            if (tokens[1].contains("취소")) {
                setAmount(tokens[0]);
                approved = false;
                state = 0;
            } else if (tokens[1].contains("승인")) {
                setAmount(tokens[0]);
                approved = true;
                parseResultCode(tokens[3 + offset]);
            } else if (tokens[2].contains("해외취소")) {
                setAmount(tokens[1]);
                approved = false;
                state = 0;
                setCurrency(tokens[0]);
            } else if (tokens[2].contains("해외승인")) {
                setAmount(tokens[1]);
                approved = true;
                state = 1;
                setCurrency(tokens[0]);
            }
            buildDetail(body, title);
            commit(208803L);
        }

        // Last structured pattern: needs "*", "/" and a status word. The amount is the first
        // token, and the date and time are taken from calendar.
        if (!handled && body.contains("*") && body.contains("/") && (body.contains("승인") || body.contains("취소"))) {
            tokens = splitTokens(body.replace("원(", "원 ("), ' ', 6);
            category = "KR/C/LDC";
            setDateTime(null, null, null, null, null);
            isWithdrawal = true;
            setAmount(tokens[0]);
            setMessage(title);
            if (tokens[1].contains("취소")) {
                approved = false;
                state = 0;
            } else if (tokens[2].contains("승인")) {
                approved = true;
                state = 1;
            }
            buildDetail(body, title);
            commit(208804L);
        }

        // The date uses "." here. After reading it, tokens is rebuilt from the title with "에서 "
        // replaced by a space, so the merchant words come first.
        if (!handled && title.contains("이용")) {
            tokens = splitTokens((body.replace("남은 용돈", "남은용돈")), ' ', 6);
            if (tokens[4].contains(".") && tokens[5].contains(":")) {
                offset = 1;
            }
            dateParts = splitTokens(tokens[3 + offset], '.', 2);
            timeParts = splitTokens(tokens[4 + offset], ':', 2);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            tokens = splitTokens(title.replace("에서 ", " "), ' ', 5);
            // For a title of [가게, 이름, 12,000원, 이용], tokens[2] ends in "원" and tokens[3] contains
            // "이용", so offset is 1. The amount is then tokens[2] and the status tokens[3].
            if (tokens[2].endsWith("원") && tokens[3].contains("이용")) {
                offset = 1;
            } else if (tokens[3].endsWith("원") && tokens[4].contains("이용")) {
                offset = 2;
            }
            category = "KR/C/LDC";

            isWithdrawal = true;
            setAmount(tokens[1 + offset]);
            joinTokens(tokens, 0, 1 + offset, "");
            if (tokens[2 + offset].contains("취소")) {
                approved = false;
                state = 0;
            } else if (tokens[2 + offset].contains("이용")) {
                approved = true;
                state = 1;
            }
            buildDetail(body, title);
            commit(208805L);
        }

    }

    public final void setCurrency(String currency) {
        // Brackets are removed first, so "[US$]" becomes "US$" and then "USD"; unmapped values are
        // stored as they are. A null argument throws on replace.
        currency = currency.replace("[", "").replace("]", "").trim();
        currency = switch (currency){
            case "US$", "달러" -> "USD";
            case "유로" -> "EUR";
            case "위안" -> "CNY";
            case "엔" -> "JPY";
            case "R$" -> "BRL";
            case "파운드" -> "GBP";
            default -> currency;
        };
        this.currency = currency;
    }

    public final void parseMgCard() {
        tokens = splitTokens((body.replace("잔액 ", "잔액")), ' ', 10);
        // The date is at tokens[4] (offset 1) or tokens[5] (offset 2), and the amount is always
        // tokens[1].
        if (tokens[4].contains("/") && tokens[5].contains(":")) {
            offset = 1;
        } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
            offset = 2;
        }
        dateParts = splitTokens(tokens[3 + offset], '/', 2);
        timeParts = splitTokens(tokens[4 + offset], ':', 2);
        category = "KR/B/SMB";
        state = 1;
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        setAmount(tokens[1]);
        // A withdrawal is either the withdrawal word or the card name in tokens[0]; a cancel word
        // at tokens[2 + offset] marks the entry not approved.
        isWithdrawal = tokens[0].contains("출금") || tokens[0].contains("MG체크카드");
        approved = !tokens[2 + offset].contains("취소");
        joinTokens(tokens, 5 + offset, 3, "잔액");
        // A fixed label is used only when the memo built from the tokens after the date is empty.
        if (memo2.equals("")) {
            setMessage(isWithdrawal ? "MG 출금" : "MG 입금");
        }
        buildDetail(body, title);
        commit(209200L);
    }

    /**
     * Joins the arguments with spaces and trims, so no arguments give "" and ("a", "b") gives "a
     * b".
     */
    public final void setMessage(String... msgs) {
        StringBuilder sb = new StringBuilder();
        for (String msg : msgs) {
            sb.append(msg).append(" ");
        }
        memo2 = sb.toString().trim();
    }

    public final void parseDepositWithdrawal() {
        if (title.contains("입금") || title.contains("출금")) {
            // Dropping the standalone " 원" before the direction word puts the direction in
            // tokens[3], after the name in tokens[1] and the amount in tokens[2]; the date and
            // time are taken from calendar.
            tokens = splitTokens((body.replace(" 원 출금", " 출금")
                            .replace(" 원 입금", " 입금")), ' ',
                    7);
            category = "KR/B/MRM";
            state = 1;
            setDateTime(null, null, null, null, null);
            approved = true;
            setMessage(tokens[1]);
            setAmount(tokens[2]);
            isWithdrawal = !tokens[3].contains("입금");
            if (isWithdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            commit(208300L);
        }
    }

    /**
     * Builds memo2 from lines[start] up to, but not including, lines[start + count]; a count of 0
     * or less leaves it empty. start + count must not exceed lines.length. A null filter array
     * disables that filter.
     */
    public final void collectSummary(String[] lines, int start, int count, String[] startsExclude, String[] textExclude, String[] wordExclude, boolean onlyFirst) {
        memo2 = "";
        for (int i = start; i < start + count; i++) {
            String item = lines[i];
            boolean keep = true;
            if (startsExclude != null) {
                // An item is dropped when it starts with any startsExclude entry, contains any
                // textExclude entry or equals any wordExclude entry; all three checks run for
                // every item.
                for (int f = 0; f < startsExclude.length; f++) if (item.startsWith(startsExclude[f])) {
                    keep = false;
                    break;
                }
            }
            if (textExclude != null) {
                for (int f = 0; f < textExclude.length; f++) if (item.contains(textExclude[f])) {
                    keep = false;
                    break;
                }
            }
            if (wordExclude != null) {
                for (int f = 0; f < wordExclude.length; f++) if (item.equals(wordExclude[f])) {
                    keep = false;
                    break;
                }
            }
            if (keep) {
                // Kept items are joined with single spaces; the trailing space is trimmed after
                // the loop.
                memo2 = memo2.concat(item).concat(" ");
                continue;
            }
            // with onlyFirst set, collecting stops at the first excluded item
            if (onlyFirst) break;
        }
        memo2 = memo2.trim();
    }

}
