package app.ui;
import java.util.Calendar;

// Parses card approval and cancellation messages into transaction fields.
public final class BankSmsParser {

    /**
     * balanceLabels are matched by prefix, availableLabels by substring and usageLabels by exact
     * token in collectTokens.
     */
    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] availableLabels = {"가능액", "적립예정"};
    public static final String[] usageLabels = {"사용"};

    public String sender, body;
    public Calendar calendar;

    public String message, memo;
    public String[] tokens, dateParts, timeParts, amountParts, fields;
    public int offset, amountIndex;

    public boolean parsed;
    public int cancelled, kind;
    public double amount;

    public String bankCode;
    public int valid;

    public final void parseApproval2() {
        if (message.startsWith("NH") && (message.contains("승인") || message.contains("취소"))) {
            tokens = splitLimit(
                message.replace("총누적", "누적").replace("누적 ", "누적").replace("잔액 ", "잔액")
                    .replace("POINT ", "POINT").replace("지역화폐 ", "POINT").replace("점 사용", "점사용").replace("원 사용", "원사용")
                    .replace("채움P ", "채움P").replace("NH포인트 ", "NH포인트"),
                ' ', 11
            );
            // Finds where the date ("/") and time (":") tokens sit. With offset 1 the date is
            // tokens[4] and the time is tokens[5]. offset is a field and is not reset here, so if
            // no pair matches it keeps its earlier value.
            if (tokens[4].contains("/") && tokens[5].contains(":")) offset = 1;
            else if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 2;
            else if (tokens[6].contains("/") && tokens[7].contains(":")) offset = 3;

            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            timeParts = splitLimit(tokens[offset + 4], ':', 2);

            // The range always ends at index 9. With offset 1 it covers tokens 6 to 9, and with
            // offset 3 it covers tokens 8 and 9.
            collectTokens(tokens, offset + 5, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

            // This shift runs after the date and time were split with the original offset, so it
            // only moves the memo, code and status lookups below. A "POINT" token followed by
            // "적립예정" adds two extra tokens; either one alone adds one.
            if (tokens[offset + 1].contains("POINT") && tokens[offset + 2].contains("적립예정")) offset = offset - 2;
            else if (tokens[offset + 2].contains("POINT") || tokens[offset + 2].contains("적립예정")) offset = offset - 1;

            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                setCode(tokens[offset + 2].contains("체크") ? "KR/C/NHD" : "KR/C/NHC");
                setMemo(tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월") || tokens[offset + 2].contains("체크") ? tokens[offset + 1] : tokens[offset + 2]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1;
                    setKind(0);
                } else if (!tokens[0].contains("거절") && !tokens[1].contains("거절")) {
                    cancelled = 0;
                    parseStatus(tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월") || tokens[offset + 2].contains("체크") ? tokens[offset + 2] : "일시불");
                }
            }
            // Called even when the message mentions "해외", in which case no fields are set in this
            // block.
            finish(101000);
        }

        // Each later block runs only while parsed is still false, so the order of these blocks
        // decides which layout claims a message.
        if (!parsed && (message.startsWith("[") || message.startsWith("(")) && message.contains("NH")) {
            tokens = splitLimit(body.replace("점\n사용)", "점사용)"), '\n', 7);
            amountParts = splitLimit(tokens[4], ' ', 2);
            // When the fifth line holds only a time, the date comes from calendar. Calendar.MONTH
            // is zero-based, hence the +1; on the 15th of March this gives "3/15". When the line
            // holds only a date, the time defaults to "00:00".
            if (amountParts[0].matches(".*:.*") && isBlank(amountParts[1])) {
                amountParts[1] = amountParts[0];
                amountParts[0] = (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE);
            } else if (amountParts[0].matches(".*/.*") && isBlank(amountParts[1])) {
                amountParts[1] = "00:00";
            }

            dateParts = splitLimit(amountParts[0], '/', 2);
            timeParts = splitLimit(amountParts[1], ':', 2);

            if (tokens[0].matches(".*체크.*")) {
                setCode("KR/C/NHD");
            } else {
                setCode("KR/C/NHC");
            }
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setMemo(tokens[1]);
            // If tokens[5] is a balance or point line, the description is on the next line,
            // tokens[6].
            setDescription(tokens[tokens[5].startsWith("누적금액") || tokens[5].startsWith("누계") || tokens[5].startsWith("잔액") || tokens[5].startsWith("(POINT") ? 6 : 5]);

            if (tokens[0].matches(".*취소.*")) {
                cancelled = 1;
                setReason(tokens[0]);
            } else {
                parseStatus(tokens[0]);
            }
            finish(101001);
        }

        if (!parsed && message.startsWith("NH") && message.contains("자동납부") && (message.contains("승인") || message.contains("취소"))) {
            tokens = splitLimit(message.replace("누적 ", "누적").replace("잔액 ", "잔액"), ' ', 8);
            if (tokens[3].endsWith("원")) offset = 1;
            else if (tokens[4].endsWith("원")) offset = 2;

            // The range always ends at index 7, the last piece of an 8-way split.
            collectTokens(tokens, offset + 3, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                setCode(tokens[0].contains("체크") ? "KR/C/NHD" : "KR/C/NHC");
                setMemo(tokens[offset + 2]);
                setDateTime(null, null, null, null, null);

                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1;
                    setKind(0);
                } else {
                    cancelled = 0;
                    setKind(1);
                }
            }
            finish(101002);
        }

        if (!parsed && message.contains("NH") && message.contains("체크")) {
            tokens = splitLimit(message, ' ', 11);
            if (tokens[4].matches(".*/.*") && tokens[5].matches(".*:.*")) offset = 1;
            else if (tokens[5].matches(".*/.*") && tokens[6].matches(".*:.*")) offset = 2;

            // Here timeParts holds the "/" split and amountParts the ":" split. They are passed to
            // setDateTime in date-then-time order.
            timeParts = splitLimit(tokens[offset + 3], '/', 2);
            amountParts = splitLimit(tokens[offset + 4], ':', 2);

            setCode("KR/C/NHD");
            setKind(1);
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            joinTokensExcluding(tokens, offset + 5, 4, "잔액");
            setMemo(tokens[1]);
            finish(101003);
        }

        if (!parsed && message.contains("NH") && message.contains("카드") && !message.contains("거절")) {
            tokens = splitLimit(message.replace("예금잔액부족으로 ", "예금잔액부족으로").replace("누계 ", "누계"), ' ', 12);
            if (tokens[5].matches(".*/.*") && tokens[6].matches(".*:.*")) offset = 1;
            else if (tokens[6].matches(".*/.*") && tokens[7].matches(".*:.*")) offset = 2;

            timeParts = splitLimit(tokens[offset + 4], '/', 2);
            amountParts = splitLimit(tokens[offset + 5], ':', 2);

            setCode(tokens[1].contains("예금잔액부족으로") ? "KR/C/NHD" : "KR/C/NHC");
            setKind(1);
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            joinTokensExcluding(tokens, offset + 6, 4, "누계");
            setMemo(tokens[2]);
            finish(101004);
        }

        if (!parsed && (message.startsWith("[NH카드") || message.startsWith("NH카드")) && message.contains("교통")) {
            // Splitting "원입니다" keeps the amount as a token of its own. The memo is the token right
            // after the one containing "금액".
            tokens = splitLimit(message.replace("원입니다", "원 입니다"), ' ', 9);
            setDateTime(null, null, null, null, null);
            setDescription("교통카드");

            if (tokens[4].contains("금액")) {
                setKind(1);
                setCode((tokens[0].contains("체크") || tokens[3].contains("체크")) ? "KR/C/NHD" : "KR/C/NHC");
                setMemo(tokens[5]);
            } else if (tokens[5].contains("금액")) {
                setKind(1);
                setCode((tokens[0].contains("체크") || tokens[4].contains("체크")) ? "KR/C/NHD" : "KR/C/NHC");
                setMemo(tokens[6]);
            }
            finish(101005);
        }

        if (!parsed && (message.startsWith("[NH농협카드") || sender.equals("15881600"))) {
            tokens = splitLimit(
                message.replace("[NH농협카드]", "[NH농협카드] ").replace("정상승인 안내 삼천리도시가스 카드 자동납부", "").replace(" 납부", "납부").replace("완료", " 완료"),
                ' ', 13
            );
            // "정상" is at tokens[offset + 2] and "완료" at tokens[offset + 3]. For example, offset 3
            // means "정상" is tokens[5].
            if (tokens[3].startsWith("정상") && tokens[4].contains("완료")) offset = 1;
            else if (tokens[4].startsWith("정상") && tokens[5].contains("완료")) offset = 2;
            else if (tokens[5].startsWith("정상") && tokens[6].contains("완료")) offset = 3;
            else if (tokens[6].startsWith("정상") && tokens[7].contains("완료")) offset = 4;
            else if (tokens[7].startsWith("정상") && tokens[8].contains("완료")) offset = 5;
            else if (tokens[8].startsWith("정상") && tokens[9].contains("완료")) offset = 6;
            else if (tokens[9].startsWith("정상") && tokens[10].contains("완료")) offset = 7;
            else if (tokens[10].startsWith("정상") && tokens[11].contains("완료")) offset = 8;
            else if (tokens[11].startsWith("정상") && tokens[12].contains("완료")) offset = 9;

            if (tokens[offset + 1].contains("신용") || tokens[offset + 1].contains("카드")) {
                setCode("KR/C/NHC");
                setMemo(tokens[offset]);
                // The count is offset - 1 starting at index 1. With offset 1 the count is 0 and no
                // tokens are joined.
                joinTokensExcluding(tokens, 1, offset - 1, "");
            } else {
                setCode("KR/C/NHD");
                setMemo(tokens[offset + 1]);
                joinTokensExcluding(tokens, 1, offset, "");
            }

            setKind(1);
            setDateTime(null, null, null, null, null);
            finish(101006);
        }

        if (!parsed && message.contains("NH") && message.contains("카드")) {
            tokens = splitLimit(message.replace("적립예정.", "").replace("채움P ", "채움P"), ' ', 11);
            if (tokens[3].matches(".*/.*") && tokens[4].matches(".*:.*")) offset = 1;

            dateParts = splitLimit(tokens[offset + 2], '/', 2);
            timeParts = splitLimit(tokens[offset + 3], ':', 2);

            // The payment-type token can be fifth or sixth after offset, and the other of the two
            // is the memo. If neither holds a type, code, status and memo are left unset here.
            if (tokens[offset + 4].contains("체크") || tokens[offset + 4].contains("일시불") || tokens[offset + 4].contains("할부")) {
                setCode(tokens[offset + 4].contains("체크") ? "KR/C/NHD" : "KR/C/NHC");
                parseStatus(tokens[offset + 4]);
                setMemo(tokens[offset + 5]);
            } else if (tokens[offset + 5].contains("체크") || tokens[offset + 5].contains("일시불") || tokens[offset + 5].contains("할부")) {
                setCode(tokens[offset + 5].contains("체크") ? "KR/C/NHD" : "KR/C/NHC");
                parseStatus(tokens[offset + 5]);
                setMemo(tokens[offset + 4]);
            }

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            joinTokensExcluding(tokens, offset + 6, 4, "채움P");
            finish(101007);
        }

        if (!parsed && message.contains("농협") && message.contains("복지")) {
            // Periods become separators, so words ending in "." split cleanly.
            tokens = splitLimit(message.replace(".", " "), ' ', 10);
            if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 1;

            dateParts = splitLimit(tokens[offset + 4], '/', 2);
            timeParts = splitLimit(tokens[offset + 5], ':', 2);

            // Code and kind are set only for approvals. Other messages still get a date,
            // description and memo.
            if (tokens[offset + 3].contains("승인")) {
                setCode("KR/C/NHW");
                setKind(1);
            }
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setDescription("농협복지카드");
            setMemo(tokens[offset + 2]);
            finish(101008);
        }
    }

    // Joins the tokens in the range that match none of the labels; with stopOnMatch set,
    // stops at the first token that is excluded.
    public final void collectTokens(String[] tokens, int startIndex, int count, String[] excludeLabels1, String[] excludeLabels2, String[] excludeExact, boolean stopOnMatch) {
        memo = "";
        for (int i = startIndex; i < startIndex + count; i++) {
            boolean keep = true;
            if (excludeLabels1 != null) {
                for (int j = 0; j < excludeLabels1.length; j++) {
                    if (tokens[i].startsWith(excludeLabels1[j])) {
                        keep = false;
                        break;
                    }
                }
            }
            if (excludeLabels2 != null) {
                for (int j = 0; j < excludeLabels2.length; j++) {
                    if (tokens[i].contains(excludeLabels2[j])) {
                        keep = false;
                        break;
                    }
                }
            }
            if (excludeExact != null) {
                for (int j = 0; j < excludeExact.length; j++) {
                    if (tokens[i].equals(excludeExact[j])) {
                        keep = false;
                        break;
                    }
                }
            }
            if (keep) memo = memo.concat(tokens[i]).concat(" ");
            else if (stopOnMatch) break;
        }
        memo = memo.trim();
    }

    public final void parseSavingCard() {
        if (message.startsWith("[올앳카드")) {
            tokens = splitLimit(message, ' ', 8);
            timeParts = splitLimit(tokens[2], '/', 2);
            amountParts = splitLimit(tokens[3], ':', 2);
            // bankCode and valid are set only for "승인내역". Other messages still get a date, memo
            // and description.
            if (tokens[1].equals("승인내역")) {
                bankCode = "KR/C/AAC";
                valid = 1;
            }
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setMemo(tokens[5]);
            // When amount is -1.0 after the first setMemo, tokens[5] becomes part of the
            // description and the memo moves to tokens[6].
            if (amount == -1.0) {
                setDescription(tokens[4], tokens[5]);
                setMemo(tokens[6]);
            } else {
                setDescription(tokens[4]);
            }
            finish(104100);
        }
    }
}
