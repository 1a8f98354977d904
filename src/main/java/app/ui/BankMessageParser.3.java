/*
 * Parses Korean bank, card and KakaoPay notification texts held in the public title and body
 * fields into transaction fields on the same object. The caller sets title and body, then calls
 * parseBankMessage or parseKakaoPayMessage. Each method tries its formats in order, and every
 * format after the first runs only while handled is false. A matching format fills tokens,
 * category, status, approved and isWithdrawal directly, and passes the amount, date, message,
 * source text and a numeric pattern id to helper calls. parseInstallment separately turns an
 * installment phrase into a month count stored in status.
 */
package app.ui;

/**
 * 은행·카드·간편결제 알림 문자를 분석하는 파서
 */
public final class BankMessageParser {

    public String memo;
    public boolean handled;
    public boolean approvalFlag;
    public String title;
    public String body;
    public String[] tokens;
    public String category;
    public boolean isWithdrawal;
    /**
     * Shift of 0 or 1 added to token indexes when a body carries an extra token before the date or
     * amount; the formats only ever set it to 1.
     */
    public int offset;
    public String[] dateParts;
    public String[] timeParts;
    public boolean approved;
    /**
     * 1 for a completed or approved transaction and 0 for a cancellation; parseInstallment instead
     * stores a month count here, or 500 when none can be read.
     */
    public int status;
    public String[] extraParts;
    public String[] details;
    public double amount;

    public final void parseBankMessage() {
        // 제목에 입출금 구분이 있고 본문이 "→" 또는 "잔액"으로 구분되는 형식
        if (title.contains("출금") || title.contains("입금")) {
            // Arrows and balance labels become '|' so the body splits into segments, while the
            // title splits on its space into kind and amount, e.g. a title "출금 5000" yields kind
            // "출금" and amount "5000".
            this.tokens = splitTokens(body.replace("→", "|").replace("잔액 ", "|").replace(" 잔액", "|"), '|', 3);
            extraParts = splitTokens(title, ' ', 2);
            category = "KR/B/KAB";
            setDateTime(null, null, null, null, null);
            setAmount(extraParts[1]);
            if (extraParts[0].equals("출금")) {
                // Withdrawals take the message from the second body segment, while deposits below
                // use the first.
                setMessage(this.tokens[1]);
                isWithdrawal = true;
                approved = true;
                status = 1;
                onWithdrawal();
            } else if (extraParts[0].equals("입금")) {
                setMessage(this.tokens[0]);
                isWithdrawal = false;
                approved = true;
                status = 1;
                onDeposit();
            }
            setSourceText(body, title);
            setPatternId(205200L);
        }
        // 제목에 카드 결제가 있는 형식
        if (!handled && title.contains("카드") && title.contains("결제")) {
            this.tokens = splitTokens(body.replace("→", "|").replace("잔액 ", "|").replace(" 잔액", "|"), '|', 3);
            // The amount here is the third space-separated word of the title.
            extraParts = splitTokens(title, ' ', 3);
            if (title.contains("결제")) {
                status = 1;
                approved = true;
            } else if (title.contains("취소")) {
                status = 0;
                approved = false;
            }
            category = "KR/C/KAD";
            isWithdrawal = true;
            setDateTime(null, null, null, null, null);
            setAmount(extraParts[2]);
            setMessage(this.tokens[1]);
            setSourceText(body, title);
            setPatternId(205210L);
        }
        // 본문에 날짜·시간과 입출금이 공백으로 나열된 형식
        if (!handled && (body.contains("출금") || body.contains("입금"))) {
            // Removing the space after 잔액 keeps the balance label and its number in one token.
            this.tokens = splitTokens(body.replace("잔액 ", "잔액"), ' ', 10);
            // An extra token before the date shifts everything by one: with offset 0 the date,
            // time, kind and amount are tokens 1 to 4 and the text starts at token 5; with offset
            // 1 they are tokens 2 to 5 and the text starts at token 6.
            if (this.tokens[2].contains("/") && this.tokens[3].contains(":")) {
                this.offset = 1;
            }
            this.dateParts = splitTokens(this.tokens[this.offset + 1], '/', 2);
            this.timeParts = splitTokens(this.tokens[this.offset + 2], ':', 3);
            if (this.tokens[this.offset + 3].contains("출금") || this.tokens[this.offset + 3].contains("입금")) {
                status = 1;
            }
            category = "KR/B/KAB";
            approved = true;
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            setAmount(this.tokens[this.offset + 4]);
            setMessageRange(this.tokens, this.offset + 5, 5 - this.offset, "잔액");
            if (this.tokens[this.offset + 3].equals("입금")) {
                isWithdrawal = false;
                onDeposit();
            } else if (this.tokens[this.offset + 3].equals("출금")) {
                isWithdrawal = true;
                onWithdrawal();
            }
            setSourceText(body, title);
            setPatternId(205201L);
        }
        // 본문에 카드 승인·취소가 있는 형식
        if (!handled && (body.contains("승인") || body.contains("취소"))) {
            // Folding 카드 승인 and 카드 취소 into one word leaves the approval or cancellation kind in
            // token 0.
            this.tokens = splitTokens(body.replace("카드 승인", "승인")
                    .replace("카드 취소", "취소").replace("잔액 ", "잔액"), ' ', 10);
            // The date sits one token later than in the deposit format, so the offset test looks
            // at tokens 3 and 4 instead of 2 and 3.
            if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            }
            this.dateParts = splitTokens(this.tokens[this.offset + 2], '/', 2);
            this.timeParts = splitTokens(this.tokens[this.offset + 3], ':', 3);
            if (this.tokens[0].contains("승인")) {
                status = 1;
            } else if (this.tokens[0].contains("취소")) {
                status = 0;
            }
            category = "KR/C/KAD";
            isWithdrawal = true;
            // A cancellation is recorded as not approved, alongside status 0.
            approved = !this.tokens[0].contains("취소");
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            setAmount(this.tokens[this.offset + 4]);
            setMessageRange(this.tokens, this.offset + 5, 5 - this.offset, "잔액");
            setSourceText(body, title);
            setPatternId(205211L);
        }
        // 적금 입금
        if (!handled && title.contains("적금") && title.contains("입금")) {
            this.tokens = splitTokens(body, ' ', 5);
            // A 원 already in token 2 means the amount is token 2 instead of token 1.
            if (this.tokens[2].contains("원")) {
                this.offset = 1;
            }
            if (this.tokens[this.offset + 2].contains("입금")) {
                status = 1;
            }
            category = "KR/B/KAB";
            approved = true;
            isWithdrawal = false;
            setDateTime(null, null, null, null, null);
            // The 원이 suffix is cut back to 원 before the amount is stored.
            setAmount(this.tokens[this.offset + 1].replace("원이", "원"));
            setMessage("적금");
            setSourceText(body, title);
            setPatternId(205202L);
        }
        // 대출 이자 납입 또는 대출 출금 완료
        if (!handled && (title.contains("이자납입") && title.contains("결과")
                || title.contains("대출") && title.contains("출금") && title.contains("완료"))) {
            this.tokens = splitTokens(body, ' ', 6);
            // The loan amount is normally token 2, or token 3 when token 3 already contains 원.
            if (this.tokens[3].contains("원")) {
                this.offset = 1;
            }
            category = "KR/B/KAB";
            status = 1;
            approved = true;
            isWithdrawal = true;
            setDateTime(null, null, null, null, null);
            setAmount(this.tokens[this.offset + 2].replace("원은", "원"));
            setMessage("대출이자");
            setSourceText(body, title);
            setPatternId(205203L);
        }
    }

    public final void parseInstallment(String str) {
        // Strips month, installment and approval words, brackets, slashes and spaces, so "(3개월
        // 할부)" leaves "3" and status becomes 3.
        String cleaned = str.replace("개월", "").replace("할부", "").replace("승인", "")
                .replace("(", "").replace(")", "").replace("[", "").replace("]", "").replace("/", "").replace(" ", "");
        int months;
        // A lump-sum payment counts as one month, and a bare 취소 gives status 0.
        if (cleaned.matches(".*일시불.*")) {
            months = 1;
            status = months;
        } else if (cleaned.equals("취소")) {
            status = 0;
        } else {
            months = -1;
            try {
                // A parse failure, such as a leftover "abc", leaves months at -1, which then
                // becomes 500.
                months = Integer.parseInt(cleaned);
            } catch (Exception e) {}
            // 개월 수를 읽지 못하면 대기 상태로 둔다
            if (months == -1) {
                months = 500;
            }
            status = months;
        }
        // All three outcomes leave approved false.
        approved = false;
    }

    public final void parseKakaoPayMessage() {
        if (title.contains("결제")) {
            tokens = splitTokens(body, ' ', 3);
            category = "UN/P/KAP";
            approved = true;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[0]);
            setMessage("카카오페이");
            // Status and direction are set only when the third word contains 완료; otherwise they
            // keep their earlier values.
            if (tokens[2].contains("완료")) {
                status = 1;
                isWithdrawal = true;
            }
            setSourceText(body, title);
            setPatternId(205300L);
        }
        if (!handled && title.contains("송금")) {
            tokens = splitTokens(body, ' ', 10);
            category = "UN/P/KAP";
            approved = true;
            setDateTime(null, null, null, null, null);
            // Two wordings of received money: with 도착했습니다 at token 3 the amount is token 2, and
            // with 보냈어요 at token 2 it is token 1. Both take the sender from token 0 with 님이
            // removed and record a deposit.
            if (tokens[3].contains("도착했습니다")) {
                setAmount(tokens[2].replace("원이", ""));
                setMessage(tokens[0].replace("님이", ""));
                status = 1;
                isWithdrawal = false;
                onDeposit();
            } else if (tokens[2].contains("보냈어요")) {
                setAmount(tokens[1].replace("원을", ""));
                setMessage(tokens[0].replace("님이", ""));
                status = 1;
                isWithdrawal = false;
                onDeposit();
            }
            setSourceText(body, title);
            setPatternId(205310L);
        }
    }

    /**
     * Lets a caller overwrite the status chosen during parsing.
     */
    public final void setStatus(int status) {
        this.status = status;
    }
}
