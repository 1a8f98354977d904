/*
 * Turns Korean bank and card notification texts into transaction fields, with one public method
 * per family of message layouts. Each method tests the title, body or fallbackText for layout
 * markers, rewrites the text with string replacements, and splits it into tokens. It then derives
 * offset from where the date, time or direction tokens fall, so that later fields can be indexed
 * relative to it. Next it fills the shared fields, calls setDateTime, setAmount and setMessage,
 * and picks a direction and approval state. It finishes with buildDetail and a commit carrying a
 * per-layout code. Methods holding several layouts try the later ones only while handled is still
 * false.
 */
package app.ui;

/**
 * All parse state lives in public mutable fields, so one instance carries the result of the
 * layouts that ran. The methods here assign fields but never clear them, so a value from an
 * earlier parse stays until something overwrites it.
 */
public final class BankMessageParser {

    // Balance labels
    public static final String[] balanceLabels = new String[]{
        "누적",
        "누계",
        "잔액",
        "잔여",
        "통장잔액",
        "계좌잔액",
        "POINT"
    };

    // Available-amount labels
    public static final String[] availableLabels = new String[]{
        "가능액",
        "적립예정"
    };

    // Usage labels
    public static final String[] usageLabels = new String[]{
        "사용"
    };

    public String body;
    public String title;
    public boolean approvalFlag;
    public String[] tokens;
    public String dateTimeText;
    public String memo2;
    public String[] dateTimeParts;
    public String[] details;
    public String category;
    /**
     * Alternative text source that parseDgbMessage and parseHncMessage tokenize instead of body.
     */
    public String fallbackText;
    public String[] dateParts;
    public String[] timeParts;
    public String[] amountParts;
    /**
     * Shift added to every token index after a layout check. The checks assign it only on a match,
     * so when none matches a method relies on the value already in the field.
     */
    public int offset;
    public int index;
    /**
     * Chooses between handleWithdrawal and handleDeposit in the account layouts; the card layouts
     * always set it true.
     */
    public boolean isWithdrawal;
    public int status; // 0 = cancel, 1 = approve
    /**
     * Usually set together with status. On approval, parseCardPayment2 and the card-title block of
     * parseUhbNotice set approved and call parseResultCode without assigning status themselves.
     */
    public boolean approved;
    public int mode;
    /**
     * The methods here only read this flag, before each fallback layout in parseIhbNotice,
     * parseUhbNotice and parseHnbNotice.
     */
    public boolean handled;

    // Parse Shinhan card payment message (SJR)
    public final void parseCardPayment2() {
        // Requires a payment-complete title and rejects titles containing the merchant marker, so
        // only plain completion notices reach the tokenizer.
        if (!title.contains("결제") || title.contains("가맹점") || !title.contains("완료")) {
            return;
        }

        // Order matters here. The alternative label is renamed to the remaining-amount label
        // first, so every variant then collapses into one marker glued to its value. The spaces
        // added after the closing approve and cancel brackets keep that header from fusing with
        // the next field.
        tokens = AppUtils.splitToArray(body.replace("[신한카드 1544-7000]", "")
                                            .replace("[신한카드 1544-7200]", "")
                                            .replace("-", "")
                                            .replace(" :", " ")
                                            .replace("( ", "(")
                                            .replace("승인]", "승인] ")
                                            .replace("취소]", "취소] ")
                                            .replace(" (일시불)", "(일시불)")
                                            .replace("지원금액", "잔여금액")
                                            .replace("잔여금액 ", "잔여")
                                            .replace("잔여금액:", "잔여")
                                            .replace("잔여금액 :", "잔여")
                                            .replace("잔여 ", "잔여")
                                            .replace("가맹점명 :", "가맹점명:"), ' ', 11, false);

        // A date in tokens[2] with a time in tokens[3] sets offset to 1, which moves date, time
        // and amount to tokens[2], tokens[3] and tokens[5]. Otherwise they are read from
        // tokens[1], tokens[2] and tokens[4].
        if (tokens[2].contains("/") && tokens[3].contains(":")) {
            offset = 1;
        }

        dateParts = AppUtils.splitToArray(tokens[offset + 1], '/', 2, false);
        timeParts = AppUtils.splitToArray(tokens[offset + 2], ':', 2, false);
        // An amount token such as 5000(일시불) becomes 5000 일시불 and splits into the amount and the
        // payment-type text that parseResultCode receives.
        amountParts = AppUtils.splitToArray(tokens[offset + 4].replace("(", " ").replace(")", ""), ' ', 2, false);
        category = "KR/B/SJR";

        // A cancel title sets status 0 directly. An approval leaves status unassigned here and
        // passes the payment-type text to parseResultCode.
        if (title.contains("취소")) {
            status = 0;
            approved = false;
        } else {
            approved = true;
            parseResultCode(amountParts[1].trim());
        }

        // The year is null because this layout carries only month and day.
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        isWithdrawal = true;
        setAmount(amountParts[0].trim());
        // The merchant is cut from the original body rather than the rewritten text. Appending a
        // dash guarantees a closing delimiter when the merchant name ends the message.
        setMessage(AppUtils.substringBetween(body + "-", "가맹점명:", "-"));
        buildDetail(body, title);
        commit(207200L);
    }

    // Parse DGB message
    public final void parseDgbMessage() {
        // Reads fallbackText instead of body, and only when it starts with the literal prefix
        // checked here.
        if (!fallbackText.startsWith("DGB")) {
            return;
        }

        // Gluing the balance label to its value keeps the balance in one token, so the positions
        // after it stay fixed.
        tokens = splitTokens(fallbackText.replace("잔액 ", "잔액"), ' ', 12);

        // A date at tokens[2] gives offset 1 and a date at tokens[3] gives offset 2. The date is
        // then tokens[offset + 1] and the amount tokens[offset + 5], e.g. tokens[7] when offset is
        // 2.
        if (tokens[2].contains("/") && tokens[3].contains(":")) {
            offset = 1;
        } else if (tokens[3].contains("/") && tokens[4].contains(":")) {
            offset = 2;
        }

        dateParts = splitTokens(tokens[offset + 1], '/', 2);
        timeParts = splitTokens(tokens[offset + 2], ':', 2);
        category = "KR/B/DGB";
        status = 1;
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        approved = true;
        joinTokens(tokens, offset + 6, 4, "잔액");
        setAmount(tokens[offset + 5]);
        // Only the exact deposit word counts as incoming; any other word in that position is
        // treated as a withdrawal.
        isWithdrawal = !tokens[offset + 4].equals("입금");

        if (isWithdrawal) {
            handleWithdrawal();
        } else {
            handleDeposit();
        }

        buildDetail(fallbackText, title);
        commit(208100L);
    }

    // Parse SHB deposit/withdrawal message
    public final void parseTransfer3() {
        // Accepts titles naming either direction; the same title decides the direction further
        // down.
        if (!title.contains("출금") && !title.contains("입금")) {
            return;
        }

        tokens = splitTokens(body.replace("잔액 ", "잔액")
                                .replace("[재발송]", ""), ' ', 9);

        // The date is read from tokens[offset + 3], so a date found at tokens[4], [5], [6] or [2]
        // gives offset 1, 2, 3 or -1. The -1 case means the date follows directly after the amount
        // and a single name token.
        if (tokens[4].contains(".") && tokens[5].contains(":")) {
            offset = 1;
        } else if (tokens[5].contains(".") && tokens[6].contains(":")) {
            offset = 2;
        } else if (tokens[6].contains(".") && tokens[7].contains(":")) {
            offset = 3;
        } else if (tokens[2].contains(".") && tokens[3].contains(":")) {
            offset = -1;
        }

        dateParts = splitTokens(tokens[offset + 3], '.', 3);
        timeParts = splitTokens(tokens[offset + 4], ':', 3);
        category = "KR/B/SHB";
        status = 1;
        // In this layout the amount is always the first token, whatever the offset.
        setAmount(tokens[0]);
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

        // With offset -1, tokens[1] is the message. Otherwise, a combined deposit-and-withdrawal
        // marker at tokens[offset + 2] sends the tokens to collectSummary with bounds 1 and offset
        // + 1 and the three label arrays.
        if (offset == -1) {
            setMessage(tokens[1]);
        } else if (tokens[offset + 2].contains("입출금")) {
            collectSummary(tokens, 1, offset + 1, balanceLabels, availableLabels, usageLabels, false);
        } else {
            setMessage(tokens[1]);
        }

        // Direction follows the title. A title containing the deposit word counts as a deposit
        // even if it also names a withdrawal.
        if (title.contains("입금")) {
            isWithdrawal = false;
            handleDeposit();
        } else {
            isWithdrawal = true;
            handleWithdrawal();
        }

        buildDetail(body, title);
        commit(207000L);
    }

    // Parse card complete (DMP)
    public final void parseCardComplete() {
        if (!title.contains("카드") || !title.contains("완료")) {
            return;
        }

        // Slashes become spaces so that slash-joined fields split into separate tokens.
        tokens = splitTokens(body.replace("/", " "), ' ', 5);

        // A status word at tokens[4] means the name took an extra token, so offset 1 moves the
        // amount to tokens[2] and the status check to tokens[4]. Otherwise they are tokens[1] and
        // tokens[3].
        if (tokens[4].equals("승인") || tokens[4].equals("취소")) {
            offset = 1;
        }

        category = "KR/B/DMP";
        setAmount(tokens[offset + 1]);
        // This layout reads no date or time, so every part passed is null.
        setDateTime(null, null, null, null, null);
        isWithdrawal = true;
        joinTokens(tokens, 0, offset + 1, "");

        if (tokens[offset + 3].contains("취소")) {
            status = 0;
            approved = false;
        } else {
            status = 1;
            approved = true;
        }

        buildDetail(body, title);
        commit(211600L);
    }

    // Parse IHB notice, then IHC card message
    public final void parseIhbNotice() {
        // Runs without a guard, so the account layout is always tried first. The card layout below
        // runs only if handled is still false afterwards and the body has the card prefix.
        tokens = splitTokens(body, ' ', 9);

        if (tokens[2].contains("/") && tokens[3].contains(":")) {
            offset = 1;
        }

        dateParts = splitTokens(tokens[offset + 1], '/', 2);
        timeParts = splitTokens(tokens[offset + 2], ':', 2);
        category = "KR/B/IHB";
        status = 1;
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        setAmount(tokens[offset + 4]);
        // Any direction word containing the withdrawal word counts as outgoing and everything else
        // as a deposit, the reverse of the test in parseDgbMessage.
        isWithdrawal = tokens[offset + 3].contains("출금");
        joinTokens(tokens, offset + 5, 3, "잔액");

        if (isWithdrawal) {
            handleWithdrawal();
        } else {
            handleDeposit();
        }

        buildDetail(body, title);
        commit(207900L);

        if (!handled && body.startsWith("[신협카드")) {
            // Inserting a space after the bracketed prefix makes it tokens[0] on its own, which
            // fixes date and time at tokens[1] and tokens[2].
            tokens = splitTokens(body.replace("[신협카드]", "[신협카드] "), ' ', 10);
            dateParts = splitTokens(tokens[1], '/', 2);
            timeParts = splitTokens(tokens[2], ':', 2);

            // A status word already at tokens[8] means the merchant name used two tokens. Offset 1
            // then reads the status from tokens[8] and the amount from tokens[7], and passes
            // tokens[5] and tokens[6] together as the message.
            if (tokens[8].startsWith("승인") || tokens[8].startsWith("취소")) {
                offset = 1;
            }

            // If neither prefix matches, status and approved keep their previous values.
            if (tokens[offset + 7].startsWith("승인")) {
                status = 1;
                approved = true;
            } else if (tokens[offset + 7].startsWith("취소")) {
                status = 0;
                approved = false;
            }

            category = "KR/C/IHC";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            isWithdrawal = true;

            if (offset == 1) {
                setMessage(new String[]{tokens[5], tokens[6]});
            } else {
                setMessage(tokens[5]);
            }

            setAmount(tokens[offset + 6]);
            buildDetail(body, title);
            commit(207910L);
        }
    }

    // Parse GDR card/pay message
    public final void parseGdrCard() {
        // Needs a payment-type word in the body, plus an approve, cancel or payment word in the
        // body or the title.
        if ((body.contains("페이") || body.contains("카드") || body.contains("多e로움"))
            && (body.contains("승인") || body.contains("취소") || body.contains("결제") || title.contains("승인") || title.contains("취소"))) {

            // Brackets are stripped so bracketed words compare as plain tokens, and the two-word
            // regional name is joined into a single token.
            tokens = splitTokens(body.replace("[KT착한페이 카드 결제]", "")
                                        .replace("익산 多e로움", "익산多e로움")
                                        .replace("카드 승인", "승인")
                                        .replace("[", "")
                                        .replace("]", ""), ' ', 8);

            // The date is read from tokens[offset + 4], so offsets -2, -1, 1 and 2 match a date at
            // tokens[2], [3], [5] and [6].
            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = -2;
            } else if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = -1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 1;
            } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 2;
            }

            dateParts = splitTokens(tokens[offset + 4], '/', 2);
            timeParts = splitTokens(tokens[offset + 5], ':', 2);
            category = "KR/B/GDR";
            isWithdrawal = true;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

            // A negative offset means the date comes early: the amount is tokens[0] and approval
            // follows the title. Otherwise tokens[1] holds the approve or cancel word and
            // tokens[2] the amount.
            if (offset < 0) {
                if (title.contains("취소")) {
                    status = 0;
                    approved = false;
                } else {
                    status = 1;
                    approved = true;
                }
                setAmount(tokens[0]);
                joinTokens(tokens, 1, offset + 3, "");
            } else {
                if (tokens[1].contains("취소")) {
                    status = 0;
                    approved = false;
                } else {
                    status = 1;
                    approved = true;
                }
                setAmount(tokens[2]);
                joinTokens(tokens, 3, offset + 1, "");
            }

            buildDetail(body, title);
            commit(206100L);
        }
    }

    // Parse HNC/HND card message
    public final void parseHncMessage() {
        tokens = splitTokens(fallbackText, ' ', 10);

        // A date in tokens[6] and a time in tokens[7] mean one extra leading token, so offset
        // becomes 1.
        if (tokens[6].contains(".") && tokens[7].contains(":")) {
            offset = 1;
        }

        details = splitTokens(tokens[offset + 5], '/', 2);
        amountParts = splitTokens(tokens[offset + 6], ':', 2);

        // tokens[offset + 2] holds the transaction type. A lump-sum cancel goes to
        // parseInstallment, and the check-payment word switches the category to KR/C/HND. Anything
        // else goes to parseResultCode under KR/C/HNC.
        switch (tokens[offset + 2]) {
            case "일시불취소":
                category = "KR/C/HNC";
                parseInstallment(tokens[offset + 2]);
                break;
            case "체크결제":
                category = "KR/C/HND";
                parseResultCode(tokens[offset + 2]);
                break;
            default:
                category = "KR/C/HNC";
                parseResultCode(tokens[offset + 2]);
                break;
        }

        buildDetail(fallbackText, title);
        commit(201100L);
    }

    // Parse Hana Money message
    public final void parseHanaMoney() {
        // Either the body or the title naming the product is enough. The foreign-currency block
        // below is tested on its own without checking handled, so a title that passes it has
        // already passed this condition too.
        if (body.contains("하나머니") || title.contains("하나머니")) {
            // Promotional phrases are removed so they do not shift token positions.
            tokens = AppUtils.splitToArray(body.replace("결제금액을", "")
                                                .replace("하나머니/L.POINT로", "")
                                                .replace("하나머니로", "")
                                                .replace("즉시 납부해 보세요.", "")
                                                .replace("사용하세요.", "")
                                                .replace("-", "")
                                                .replace(" :", " "), ' ', 10, false);

            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = 1;
            } else if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 2;
            }

            // This layout carries a full year, so three date parts reach setDateTime.
            dateParts = AppUtils.splitToArray(tokens[offset + 1], '/', 3, false);
            timeParts = AppUtils.splitToArray(tokens[offset + 2], ':', 3, false);
            category = "KR/B/HNM";
            approved = true;
            status = 1;
            setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
            isWithdrawal = true;
            setAmount(tokens[offset + 6]);
            setMessage(tokens[offset + 4]);
            buildDetail(body, title);
            commit(209000L);
        }

        // 외화 하나머니 결제
        if (title.contains("외화") && title.contains("하나머니")) {
            // Cancel wording is rewritten to the payment label so both share one extraction. The
            // text up to the next dash, e.g. USD 12.50, splits into currency then amount.
            tokens = AppUtils.splitToArray(AppUtils.substringBetween(body.replace("결제취소금액:", "결제금액:"), "결제금액:", "-"), ' ', 2, false);
            category = "KR/B/HNM";
            approved = true;
            status = 1;
            isWithdrawal = true;
            // This later assignment decides approved: a cancel title makes it false, while status
            // stays 1.
            approved = !title.contains("취소");
            setCurrency(tokens[0].trim());
            setAmount(tokens[1].trim());
            // Both merchant labels are unified before extraction, so either wording yields the
            // merchant text.
            String merchant = AppUtils.substringBetween(body.replace("결제처:", "사용처:"), "사용처:", "-");
            setMessage(AppUtils.joinWithSpaces(merchant.trim()));

            // The date text is taken after the first closing parenthesis followed by a colon. If
            // it lacks a slash or a colon, every date part stays null.
            dateTimeText = AppUtils.substringBetween(body, "):", "-");
            String year = null, month = null, day = null, hour = null, minute = null;

            if (dateTimeText.contains("/") && dateTimeText.contains(":")) {
                // Slashes and colons both become spaces, so year/month/day hour:minute splits into
                // exactly five parts in that order.
                dateTimeParts = AppUtils.splitToArray(dateTimeText.replace("/", " ").replace(":", " "), ' ', 5, false);
                year = dateTimeParts[0];
                month = dateTimeParts[1];
                day = dateTimeParts[2];
                hour = dateTimeParts[3];
                minute = dateTimeParts[4];
            }

            setDateTime(year, month, day, hour, minute);
            buildDetail(body, title);
            commit(209001L);
        }
    }

    // Parse UHB notice and its card messages
    public final void parseUhbNotice() {
        // 입출금 알림 파싱
        if (title.equals("입금") || title.equals("출금")) {
            // Only titles equal to a single direction word reach this block, and the balance label
            // is glued to its value.
            tokens = splitTokens(body.replace("잔액 ", "잔액"), ' ', 10);

            // The date is read from tokens[offset + 4], so a date at tokens[5] or [6] gives offset
            // 1 or 2. With neither, the date is expected at tokens[4] and the amount at tokens[1].
            if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 1;
            } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 2;
            }

            dateParts = splitTokens(tokens[offset + 4], '/', 2);
            timeParts = splitTokens(tokens[offset + 5], ':', 2);
            category = "KR/B/UHB";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 1]);
            isWithdrawal = !title.contains("입금");
            setMessage(tokens[0]);

            if (title.equals("출금")) {
                status = 1;
                handleWithdrawal();
            } else if (title.equals("입금")) {
                status = 1;
                handleDeposit();
            }

            buildDetail(body, title);
            commit(208001L);
        }

        // 거래 알림 파싱
        if (!handled && body.startsWith("[수협알림")) {
            // Spaces are added around the direction words, so a word glued to a name splits into
            // its own token.
            tokens = splitTokens(body.replace("출금 ", " 출금 ")
                                        .replace("입금 ", " 입금 "), ' ', 10);

            // A direction word at tokens[6] or tokens[5] gives offset 2 or 1. The direction is
            // then tokens[4 + offset] and the amount the token after it.
            if (tokens[6].contains("입금") || tokens[6].contains("출금")) {
                offset = 2;
            } else if (tokens[5].contains("입금") || tokens[5].contains("출금")) {
                offset = 1;
            }

            category = "KR/B/UHB";
            setDateTime(null, null, null, null, null);
            setAmount(tokens[5 + offset]);
            isWithdrawal = !tokens[4 + offset].contains("입금");

            // When the bracketed header ends at tokens[3] instead of tokens[2], the joined range
            // starts one token later and is one shorter.
            if (!tokens[2].endsWith("]") && tokens[3].endsWith("]")) {
                joinTokens(tokens, 4, offset, "");
            } else {
                joinTokens(tokens, 3, offset + 1, "");
            }

            if (tokens[0].contains("[수협알림]")) {
                status = 1;
            }

            if (isWithdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }

            buildDetail(body, title);
            commit(208000L);
        }

        // 카드 거래 알림
        if (!handled && (title.contains("수협카드") || title.contains("수협체크"))) {
            tokens = splitTokens(body.replace("누적 ", "누적").replace("잔액 ", "잔액"), ' ', 7);
            dateParts = splitTokens(tokens[2], '/', 2);
            // A check-card header in tokens[0] selects KR/C/UHD and any other header KR/C/UHC.
            // Only month and day are read.
            category = tokens[0].contains("체크") ? "KR/C/UHD" : "KR/C/UHC";
            setDateTime(null, dateParts[0], dateParts[1], null, null);
            setMessage(tokens[3]);
            setAmount(tokens[4]);

            if (tokens[0].contains("승인")) {
                approved = true;
                parseResultCode(tokens[5]);
            } else if (tokens[0].contains("취소")) {
                status = 0;
                approved = false;
            }

            buildDetail(body, title);
            commit(208011L);
        }

        // 카드 승인/일시불 등
        if (!handled && (body.startsWith("수협카드") || body.startsWith("[수협카드"))) {
            // The /K sequence is joined rather than split, other slashes become spaces, and an
            // installment term after a comma becomes its own token.
            tokens = splitTokens(body.replace("/K", "K")
                                        .replace("/", " ")
                                        .replace(",할부", " 할부"), ' ', 7);

            // A usage, lump-sum, installment or cancel word at tokens[6] means the merchant took
            // two tokens. Offset 1 then moves the amount to tokens[5] and the status word to
            // tokens[6].
            if (tokens[6].startsWith("사용") || tokens[6].startsWith("일시불") || tokens[6].startsWith("할부") || tokens[6].startsWith("취소")) {
                offset = 1;
            }

            if (tokens[offset + 5].startsWith("사용") || tokens[offset + 5].startsWith("일시불") || tokens[offset + 5].startsWith("할부")) {
                category = "KR/C/UHC";
                parseResultCode(tokens[offset + 5]);
            } else if (tokens[offset + 5].startsWith("취소")) {
                category = "KR/C/UHC";
                parseInstallment(tokens[offset + 5]);
            }

            // Once the slashes are split, month and day come from tokens[1] and tokens[2], with no
            // year or time.
            setDateTime(null, tokens[1], tokens[2], null, null);
            isWithdrawal = true;

            if (offset == 1) {
                setMessage(new String[]{tokens[3], tokens[4]});
            } else {
                setMessage(tokens[3]);
            }

            setAmount(tokens[offset + 4]);
            buildDetail(body, title);
            commit(208010L);
        }
    }

    // Parse HNB notice
    public final void parseHnbNotice() {
        // 거래 알림 (날짜 '/' 구분)
        tokens = splitTokens(body.replace("잔액", "잔액 "), ' ', 12);

        // The date is tokens[offset + 3] with the time right after it, so a date at tokens[2],
        // [4], [5], [6] or [7] gives offset -1, 1, 2, 3 or 4.
        if (tokens[2].contains("/") && tokens[3].contains(":")) {
            offset = -1;
        } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
            offset = 1;
        } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
            offset = 2;
        } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
            offset = 3;
        } else if (tokens[7].contains("/") && tokens[8].contains(":")) {
            offset = 4;
        }

        dateParts = splitTokens(tokens[offset + 3], '/', 2);
        timeParts = splitTokens(tokens[offset + 4], ':', 2);

        // When tokens[offset + 1] is the bare balance label, offset drops by 2 and the reads below
        // clamp with Math.max. For example, offset -1 with tokens[0] equal to the label becomes
        // -3, so the amount index max(-1, 0) and the direction index max(-2, 0) both land on
        // tokens[0].
        if (tokens[offset + 1].equals("잔액")) {
            offset -= 2;
        }

        category = "KR/B/HNB";
        status = 1;
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        setAmount(tokens[Math.max(offset + 2, 0)]);
        // As in parseDgbMessage, only the exact deposit word counts as incoming.
        isWithdrawal = !tokens[Math.max(offset + 1, 0)].equals("입금");
        joinTokens(tokens, 0, Math.max(offset + 1, 0), "");

        if (isWithdrawal) {
            handleWithdrawal();
        } else {
            handleDeposit();
        }

        buildDetail(body, title);
        commit(208900L);

        // 거래 알림 (날짜 '-' 구분)
        if (!handled) {
            // Same layout as the first pass but with a dash-separated date that includes the year,
            // tried only while handled is still false.
            tokens = splitTokens(body.replace("잔액", "잔액 "), ' ', 12);

            if (tokens[2].contains("-") && tokens[3].contains(":")) {
                offset = -1;
            } else if (tokens[4].contains("-") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("-") && tokens[6].contains(":")) {
                offset = 2;
            } else if (tokens[6].contains("-") && tokens[7].contains(":")) {
                offset = 3;
            } else if (tokens[7].contains("-") && tokens[8].contains(":")) {
                offset = 4;
            }

            // Splitting into three parts lets year, month and day all reach setDateTime.
            dateParts = splitTokens(tokens[offset + 3], '-', 3);
            timeParts = splitTokens(tokens[offset + 4], ':', 2);

            if (tokens[offset + 1].equals("잔액")) {
                offset -= 2;
            }

            category = "KR/B/HNB";
            status = 1;
            setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
            setAmount(tokens[Math.max(offset + 2, 0)]);
            isWithdrawal = !tokens[Math.max(offset + 1, 0)].equals("입금");
            joinTokens(tokens, 0, Math.max(offset + 1, 0), "");

            if (isWithdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }

            buildDetail(body, title);
            commit(208901L);
        }

        // 거래 알림 (날짜가 맨 앞)
        if (!handled) {
            // Here the date and time lead the message at tokens[0] and tokens[1], and the balance
            // label is glued to its value instead of separated from it.
            tokens = splitTokens(body.replace("잔액 ", "잔액"), ' ', 10);
            dateParts = splitTokens(tokens[0], '/', 2);
            timeParts = splitTokens(tokens[1], ':', 2);

            // The position of the pay-out or deposit word sets offset: tokens[6] gives 2,
            // tokens[5] gives 1 and tokens[3] gives -1. That word is then tokens[4 + offset] and
            // the amount tokens[5 + offset], e.g. a word at tokens[3] puts the amount at
            // tokens[4].
            if (tokens[6].equals("지급") || tokens[6].equals("입금")) {
                offset = 2;
            } else if (tokens[5].equals("지급") || tokens[5].equals("입금")) {
                offset = 1;
            } else if (tokens[3].equals("지급") || tokens[3].equals("입금")) {
                offset = -1;
            }

            category = "KR/B/HNB";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[5 + offset]);
            isWithdrawal = !tokens[4 + offset].equals("입금");
            joinTokens(tokens, 3, offset + 1, "잔액");

            // The direction word becomes the message only when memo2 is blank at this point.
            if (isBlank(memo2)) {
                setMessage(tokens[4 + offset]);
            }

            if (isWithdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }

            buildDetail(body, title);
            commit(208902L);
        }
    }
}
