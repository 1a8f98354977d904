/*
 * Parses Korean bank and card notification text into the transaction fields held on this object:
 * date, time, amount, direction, approval flag, status and memo. A caller fills title and body and
 * then calls one parse method. Each parse method splits body into space-separated tokens and finds
 * the date and time tokens by looking for '/' and ':'. From that it derives an offset that shifts
 * where the amount and memo are read, then passes the results through setDateTime, setAmount,
 * setMessage, the deposit or withdrawal handler, buildDetail and finally commit with a numeric
 * code.
 */
package app.ui;

import kotlin.text.StringsKt;
import util.StringUtil;

public final class BankMessageParser {

    /**
     * spaceAfterCurrency walks these markers in this order, inserting a space after every
     * occurrence of each one.
     */
    public static final String[] CURRENCIES = {
            "\uffe6", "\u20a9", "KRW",
            "$", "USD", "EUR",
            "JPY", "CNY", "SGD",
            "GBP", "CAD", "AUD"
    };

    /**
     * Passed, together with availableLabels and usageLabels, to collectSummary by
     * parseCardApproval.
     */
    public static final String[] balanceLabels = {
            "누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"
    };

    public static final String[] availableLabels = {
            "가능액", "적립예정"
    };

    public static final String[] usageLabels = {
            "사용"
    };

    public boolean handled;
    public boolean checked;
    public boolean finished;
    public int index;
    public String memo2;
    public String title;
    public String body;
    public String altMessage;
    public String combinedText;
    public String sourceText;
    public String extraText;
    public String[] tokens;
    public String category;
    public boolean isWithdrawal;
    /**
     * Shared between steps of a parse and never reset at the start of one, so when no date/time
     * pair matches, the value from an earlier call is reused.
     */
    public int offset;
    public String[] dateParts;
    public String[] timeParts;
    public boolean approved;
    public int status;
    public String[] amountParts;
    public String[] extraParts;

    /**
     * Turns a digit followed by the won suffix into the digit and a space, so "1,000원 입금" becomes
     * "1,000  입금" and the amount splits off as its own token.
     */
    public static String separateWon(String text) {
        return text
                .replace("0원", "0 ")
                .replace("1원", "1 ")
                .replace("2원", "2 ")
                .replace("3원", "3 ")
                .replace("4원", "4 ")
                .replace("5원", "5 ")
                .replace("6원", "6 ")
                .replace("7원", "7 ")
                .replace("8원", "8 ")
                .replace("9원", "9 ");
    }

    public static String replaceSegments(String text, String a, String b) {
        return AppUtils.replaceSegments(text, a, b);
    }

    /**
     * Null, empty and whitespace-only values all count as blank; the value is trimmed through the
     * Kotlin string library before its length is checked.
     */
    public static boolean isBlank(CharSequence value) {
        return value == null || StringsKt.trim(value.toString()).toString().length() == 0;
    }

    public static String[] splitTokens(String value, char delimiter, int limit) {
        return AppUtils.splitToArray(value, delimiter, limit, false);
    }

    /**
     * Strips the won suffix, commas and spaces before parsing, so "12,500원" yields 12500.0; any
     * text that still fails to parse yields -1, which callers treat as "not an amount".
     */
    public static double parseAmount(String value) {
        value = value.replace("원", "")
                .replace(",", "")
                .replace(" ", "");
        double parsed = -1;
        try {
            parsed = Double.parseDouble(value);
        } catch (Exception ignored) {
        }
        return parsed;
    }

    /**
     * Example: "USD12.00" becomes "USD 12.00". Text that already has a space after a marker gains
     * a second one, and only the outer ends are trimmed.
     */
    public static String spaceAfterCurrency(String text) {
        for (String currency : CURRENCIES) {
            String target = currency;
            String replacement = currency + " ";
            text = text.replace(target, replacement);
        }
        return text.trim();
    }

    /**
     * Blank input gives "". Otherwise non-breaking and ideographic spaces, tabs and newlines
     * become plain spaces, carriage returns are dropped and the "[재발송]" tag is removed, all before
     * the final trim.
     */
    public static String normalizeSpaces(String text) {
        if (isBlank(text)) return "";
        return text.replace('\u00A0', ' ')
                .replace('\u3000', ' ')
                .replace("\r", "")
                .replace("\t", " ")
                .replace("\n", " ")
                .replace("[재발송]", "")
                .trim();
    }

    /**
     * Expects the date as month/day in tokens[0], the time in tokens[1], the transaction word in
     * tokens[3] and the amount in tokens[4].
     */
    public final void parseTransfer() {
        if (body.contains("출금") || body.contains("입금")) {
            // A space is inserted after each transaction word so that text glued to it becomes the
            // next token.
            tokens = splitTokens(body.replace("출금", "출금 ")
                    .replace("입금", "입금 "), ' ', 10);
            dateParts = splitTokens(tokens[0], '/', 2);
            timeParts = splitTokens(tokens[1], ':', 2);
            category = "KR/B/KSB";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[4]);
            // Anything whose type token lacks "입금" is treated as a withdrawal.
            isWithdrawal = !tokens[3].contains("입금");
            approved = true;
            setMessage("KB저축은행");
            if (isWithdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            commit(209900);
        }
    }

    /**
     * Tries a series of message layouts in order. After the first branch, each later one runs only
     * while handled is still false, and each ends with commit and its own code.
     */
    public final void parseNotice() {
        if (body.startsWith("[체크") || body.startsWith("승인") || body.startsWith("취소") || body.startsWith("해외")) {
            // Pipes become spaces, and the space after "출금가능액" is removed so the label and its
            // value stay one token.
            tokens = splitTokens(body.replace("|", " ")
                    .replace("출금가능액 ", "출금가능액"), ' ', 10);
            // Offset 1 means the date sits in tokens[5] and the time in tokens[6]; offset 2 shifts
            // both one token right.
            if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 1;
            else if (tokens[6].contains("/") && tokens[7].contains(":")) offset = 2;
            dateParts = splitTokens(tokens[offset + 4], '/', 2);
            timeParts = splitTokens(tokens[offset + 5], ':', 2);
            category = "KR/C/KKD";
            isWithdrawal = true;
            // A first token containing "취소" marks a cancellation, which clears approved but keeps
            // isWithdrawal true.
            approved = !tokens[0].contains("취소");
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[1]);
            joinTokens(tokens, 2, offset + 1, "카드");
            buildDetail(body, title);
            commit(205900);
        }
        if (!handled && (body.startsWith("출금") || body.startsWith("결제") || body.startsWith("입금"))) {
            // The space before "입출금통장" is removed so the account name stays inside one token.
            tokens = splitTokens(body.replace(" 입출금통장", "입출금통장")
                    .replace("|", " "), ' ', 10);
            category = "KR/B/KKB";
            approved = true;
            status = 1;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[1]);
            // The memo spans from tokens[2] up to the first token holding both parentheses. For
            // example, "(1234)" in tokens[4] gives setMessage(tokens[2], tokens[3]).
            if (tokens[6].contains("(") && tokens[6].contains(")")) setMessage(tokens[2], tokens[3], tokens[4], tokens[5]);
            else if (tokens[5].contains("(") && tokens[5].contains(")")) setMessage(tokens[2], tokens[3], tokens[4]);
            else if (tokens[4].contains("(") && tokens[4].contains(")")) setMessage(tokens[2], tokens[3]);
            else setMessage(tokens[2]);
            if (tokens[0].contains("입금")) {
                isWithdrawal = false;
                // The default memo is used only when memo2 is still blank after setMessage.
                if (isBlank(memo2)) memo2 = "케이뱅크 입금";
                handleDeposit();
            } else if (tokens[0].contains("출금") || tokens[0].contains("결제")) {
                isWithdrawal = true;
                if (isBlank(memo2)) memo2 = "케이뱅크 출금";
                handleWithdrawal();
            }
            buildDetail(body, title);
            commit(205910);
        }
        if (!handled && (body.startsWith("[출금") || body.startsWith("[입금"))) {
            tokens = splitTokens(body, ' ', 10);
            category = "KR/B/KKB";
            approved = true;
            status = 1;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[1]);
            // Same scheme as the previous branch, but the memo ends before the first token that
            // starts with '['. When no such token is found from tokens[3] on, setMessage is not
            // called.
            if (tokens[6].startsWith("[") && tokens[6].endsWith("]")) setMessage(tokens[2], tokens[3], tokens[4], tokens[5]);
            else if (tokens[5].startsWith("[")) setMessage(tokens[2], tokens[3], tokens[4]);
            else if (tokens[4].startsWith("[")) setMessage(tokens[2], tokens[3]);
            else if (tokens[3].startsWith("[")) setMessage(tokens[2]);
            if (tokens[0].contains("입금")) {
                isWithdrawal = false;
                if (isBlank(memo2)) memo2 = "케이뱅크 입금";
                handleDeposit();
            } else if (tokens[0].contains("출금")) {
                isWithdrawal = true;
                if (isBlank(memo2)) memo2 = "케이뱅크 출금";
                handleWithdrawal();
            }
            buildDetail(body, title);
            commit(205911);
        }
        // Shares its start condition with the branch above, so it is reached only when that branch
        // left handled false.
        if (!handled && (body.startsWith("[출금") || body.startsWith("[입금"))) {
            tokens = splitTokens(body.replace("잔액 ", "잔액"), ' ', 12);
            // Offset 2 puts the date in tokens[7] and the time in tokens[8]; offset 1 puts them in
            // tokens[6] and tokens[7].
            if (tokens[7].contains("/") && tokens[8].contains(":")) offset = 2;
            else if (tokens[6].contains("/") && tokens[7].contains(":")) offset = 1;
            dateParts = splitTokens(tokens[offset + 5], '/', 2);
            timeParts = splitTokens(tokens[offset + 6], ':', 3);
            joinTokens(tokens, offset + 7, 5 - offset, "잔액");
            // When the token before the expected type position holds the balance label, everything
            // sits one token earlier, so the offset is lowered before the amount and type are
            // read.
            if (tokens[offset + 4].contains("잔액")) offset -= 1;
            category = "KR/B/KKB";
            approved = true;
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 3]);
            if (tokens[offset + 4].equals("입금")) {
                isWithdrawal = false;
                if (isBlank(memo2)) memo2 = "케이뱅크 입금";
                handleDeposit();
            } else if (tokens[offset + 4].equals("출금")) {
                isWithdrawal = true;
                if (isBlank(memo2)) memo2 = "케이뱅크 출금";
                handleWithdrawal();
            }
            buildDetail(body, title);
            commit(205912);
        }
        if (!handled && body.startsWith("[케이뱅크")) {
            // The recipient, sender and service-centre markers are rewritten to the balance label
            // so each one joins the token after it.
            tokens = splitTokens(body.replace("(받는사람 ", "잔액")
                    .replace("(보낸사람 ", "잔액")
                    .replace("잔액 ", "잔액")
                    .replace("고객센터 ", "잔액"), ' ', 13);
            if (tokens[2].contains("/") && tokens[3].contains(":")) offset = 1;
            dateParts = splitTokens(tokens[offset + 1], '/', 2);
            timeParts = splitTokens(tokens[offset + 2], ':', 3);
            category = "KR/B/KKB";
            approved = true;
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 6]);
            joinTokens(tokens, offset + 7, 5, "잔액");
            // A memo ending in ")" is shortened through StringUtil.substringBeforeEnd before the
            // default memo check.
            if (memo2.endsWith(")") && memo2.length() >= 2) memo2 = StringUtil.substringBeforeEnd(memo2, 1, 0);
            if (tokens[offset + 5].equals("입금")) {
                isWithdrawal = false;
                if (isBlank(memo2)) memo2 = "케이뱅크 입금";
                handleDeposit();
            } else if (tokens[offset + 5].equals("출금")) {
                isWithdrawal = true;
                if (isBlank(memo2)) memo2 = "케이뱅크 출금";
                handleWithdrawal();
            }
            buildDetail(body, title);
            commit(205913);
        }
        if (!handled && (body.startsWith("[출금") || body.startsWith("[입금"))) {
            // The recipient and sender markers and the " :" separator become spaces, so names and
            // amounts fall into separate tokens.
            tokens = splitTokens(body.replace("(받는사람 ", " ")
                    .replace("(보낸사람 ", " ")
                    .replace(" :", " "), ' ', 12);
            dateParts = splitTokens(tokens[1], '/', 2);
            timeParts = splitTokens(tokens[2], ':', 2);
            category = "KR/B/KKB";
            isWithdrawal = !tokens[0].contains("입금");
            approved = true;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // The amount ends in "원" and the following token opens a bracket; its position varies.
            if (tokens[6].endsWith("원") && parseAmount(tokens[6]) != -1 && tokens[7].startsWith("[")) {
                status = 1;
                setAmount(tokens[6]);
                setMessage(tokens[3], tokens[4], tokens[5].replace(")", ""));
            } else if (tokens[5].endsWith("원") && parseAmount(tokens[5]) != -1 && tokens[6].startsWith("[")) {
                status = 1;
                setAmount(tokens[5]);
                setMessage(tokens[3], tokens[4].replace(")", ""));
            } else if (tokens[4].endsWith("원") && parseAmount(tokens[4]) != -1 && tokens[5].startsWith("[")) {
                status = 1;
                setAmount(tokens[4]);
                setMessage(tokens[3].replace(")", ""));
            } else if (tokens[3].endsWith("원") && parseAmount(tokens[3]) != -1 && tokens[4].startsWith("[")) {
                status = 1;
                setAmount(tokens[3]);
                setMessage(isWithdrawal ? "케이뱅크 출금" : "케이뱅크 입금");
            } else if (tokens[3].endsWith("원") && parseAmount(tokens[3]) != -1 && tokens[7].startsWith("[")) {
                status = 1;
                setAmount(tokens[3]);
                setMessage(tokens[4], tokens[5], tokens[6]);
            } else if (tokens[3].endsWith("원") && parseAmount(tokens[3]) != -1 && tokens[6].startsWith("[")) {
                status = 1;
                setAmount(tokens[3]);
                setMessage(tokens[4], tokens[5]);
            } else if (tokens[3].endsWith("원") && parseAmount(tokens[3]) != -1 && tokens[5].startsWith("[")) {
                status = 1;
                setAmount(tokens[3]);
                setMessage(tokens[4]);
            }
            // This step runs even when no amount layout matched, in which case setAmount and
            // status were not touched by this branch.
            if (isWithdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            commit(205914);
        }
        if (!handled && body.contains("카드결제") && (body.contains("완료") || body.contains("취소"))) {
            // Offset 1 reads the date from tokens[4]; offset 2 reads it from tokens[5]. The amount
            // always follows the time token.
            tokens = splitTokens(body.replace("출금가능액 ", "출금가능액"), ' ', 11);
            if (tokens[4].contains("/") && tokens[5].contains(":")) offset = 1;
            else if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 2;
            dateParts = splitTokens(tokens[offset + 3], '/', 2);
            timeParts = splitTokens(tokens[offset + 4], ':', 2);
            category = "KR/C/KKD";
            isWithdrawal = true;
            // Only the token right after the offset is checked for "취소", even though the branch
            // also accepts bodies containing "완료".
            approved = !tokens[offset + 1].contains("취소");
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 5]);
            joinTokens(tokens, offset + 6, 3, "출금가능액");
            buildDetail(body, title);
            commit(205901);
        }
    }

    public final void setSucceeded(boolean succeeded) {
        approved = succeeded;
    }

    /**
     * Runs without a guard on body. The time is found in tokens[7] (offset 2) or tokens[6] (offset
     * 1), and the amount is always read from tokens[2].
     */
    public final void parseBalance() {
        tokens = splitTokens(body.replace("잔액 ", "잔액"), ' ', 8);
        if (tokens[7].contains(":")) offset = 2;
        else if (tokens[6].contains(":")) offset = 1;
        // Despite its name, amountParts holds the ':' split of the time token, whose first two
        // parts become the hour and minute passed to setDateTime; the date parts are passed as
        // null.
        amountParts = splitTokens(tokens[offset + 5], ':', 3);
        category = "KR/B/KDB";
        isWithdrawal = !tokens[1].contains("입금");
        approved = true;
        status = 1;
        setDateTime(null, null, null, amountParts[0], amountParts[1]);
        setAmount(tokens[2]);
        joinTokens(tokens, 3, offset + 1, "");
        buildDetail(body, title);
        commit(207300);
    }

    /**
     * Strips installment, approval, bracket, slash, colon and space markers, then decides the
     * status. Any "취소" gives -1; "일시불" or "체크" gives 1; a plain number such as "3" from "(3개월)"
     * becomes the status; anything else, including an empty remainder, gives 1. approved is set to
     * true in every case.
     */
    public final void parseResultCode(String parse) {
        parse = parse.replace("개월", "").replace("할부", "").replace("승인", "")
                .replace("(", "").replace(")", "").replace("[", "").replace("]", "")
                .replace("/", "").replace(" ", "").replace(":", "");
        if (parse.matches(".*취소.*")) status = -1;
        else if (parse.matches(".*일시불.*") || parse.matches(".*체크.*")) status = 1;
        else {
            int parsed = -1;
            try {
                parsed = Integer.parseInt(parse);
            } catch (Exception ignored) {
            }
            if (parsed != -1) status = parsed;
            else status = 1;
        }
        approved = true;
    }

    /**
     * Cashback notices are parsed as deposits and card notices as withdrawals. In both, the amount
     * is tokens[0] and the date/time pair is located to set offset.
     */
    public final void parseCardApproval(String code) {
        boolean cashback = title.contains("캐쉬백") || title.contains("캐시백");
        String[] usage = usageLabels;
        String[] available = availableLabels;
        String[] balance = balanceLabels;
        if (cashback) {
            // "캐시백" is unified to "캐쉬백", and the known heading tags are removed so the amount
            // lands in tokens[0].
            tokens = AppUtils.splitToArray(body.replace("캐시백", "캐쉬백").replace("[부산 동백전 캐쉬백 지급 안내]", "").replace("[세종 여민전 캐쉬백 지급 안내]", ""), ' ', 7, false);
            // Offset -1 means the date is in tokens[1]; offsets 1 to 3 move it to tokens[3]
            // through tokens[5]. No case checks tokens[2].
            if (tokens[1].contains("/") && tokens[2].contains(":")) offset = -1;
            else if (tokens[3].contains("/") && tokens[4].contains(":")) offset = 1;
            else if (tokens[4].contains("/") && tokens[5].contains(":")) offset = 2;
            else if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 3;
            dateParts = AppUtils.splitToArray(tokens[offset + 2], '/', 2, false);
            timeParts = AppUtils.splitToArray(tokens[offset + 3], ':', 2, false);
            // A cancellation here sets status to 0, unlike parseResultCode, which uses -1.
            if (title.contains("취소")) {
                approved = false;
                status = 0;
            } else {
                approved = true;
                status = 1;
            }
            isWithdrawal = false;
            category = code;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[0]);
            // Tokens from index 1 up to the date are handed over together with the balance,
            // available and usage label lists; the fallback memo applies only when memo2 remains
            // blank.
            collectSummary(tokens, 1, offset + 1, balance, available, usage, false);
            if (isBlank(memo2)) setMessage("지역화폐 캐쉬백");
        } else {
            // "카드 결제" is rewritten to "카드 승인" before the heading tags are removed, so both
            // wordings reach the same token layout.
            tokens = AppUtils.splitToArray(body.replace("카드 결제", "카드 승인").replace("[부산 동백전 카드 승인]", "").replace("[부산 동백전 카드 취소]", "").replace("[세종 여민전 카드 승인]", "").replace("[세종 여민전 카드 취소]", ""), ' ', 7, false);
            if (tokens[1].contains("/") && tokens[2].contains(":")) offset = -1;
            else if (tokens[3].contains("/") && tokens[4].contains(":")) offset = 1;
            else if (tokens[4].contains("/") && tokens[5].contains(":")) offset = 2;
            else if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 3;
            dateParts = AppUtils.splitToArray(tokens[offset + 2], '/', 2, false);
            timeParts = AppUtils.splitToArray(tokens[offset + 3], ':', 2, false);
            // A cancellation is detected from the title or from "카드 취소" in the body; the body form
            // survives only when it was not part of a removed heading tag.
            if (title.contains("취소") || body.contains("카드 취소")) {
                approved = false;
                status = 0;
            } else {
                approved = true;
                status = 1;
            }
            isWithdrawal = true;
            category = code;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[0]);
            collectSummary(tokens, 1, offset + 1, balance, available, usage, false);
            // The fallback memo depends on the approval result decided above.
            if (isBlank(memo2)) {
                if (approved) setMessage("지역화폐 승인");
                else setMessage("지역화폐");
            }
        }
        buildDetail(body, title);
        commit(210500);
    }

    public final void setCode(String code) {
        category = code;
    }
}
