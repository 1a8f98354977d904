/*
 * Turns the text of bank, card and payment notifications into structured fields: amount, date and
 * time, merchant or memo, category code, and whether each is a withdrawal or an approval. setLines
 * must run first, because every parse method reads the normalized body and title it stores. Each
 * parser splits the body into space-separated tokens, then finds a date, time or keyword token to
 * fix the shift stored in offset, and reads the other fields relative to that shift. Each
 * recognized layout ends with buildDetail and commit under its own numeric code. The handled flag
 * is checked between alternatives so that a later layout is tried only when an earlier one has not
 * taken the message.
 */
package app.ui;

// This file holds the final part of the BankMessageParser class. It parses bank and card
// notification text into fields and hands the results to the methods listed here. Members used
// here but declared in other parts of the class:
//   public static boolean isBlank(CharSequence sequence)
//   public static String[] splitTokens(String s, char c, int i)
//   public static String normalizeSpaces(String s)
//   public final void parseResultCode(String s)
//   public final void buildDetail(String... ss)
//   public final void setAmount(String s)
//   public final void setDateTime(String s, String s1, String s2, String s3, String s4)
//   public final void setMessage(String... ss)
//   public final void collectSummary(String[] ss, int i, int i1, String[] ss1, String[] ss2, String[] ss3, boolean z)
//   public final void joinTokens(String[] ss, int i, int i1, String s)
//   public final void commit(long l)
//   public final void handleDeposit()
//   public final void handleWithdrawal()
//   public final void parseMessage2()
public final class BankMessageParser {
    /**
     * Label lists passed together to collectSummary by the last branch of parseBankMessage;
     * BALANCE_LABELS includes the same labels whose trailing space that branch removes before
     * splitting.
     */
    public static final String[] BALANCE_LABELS = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] AVAILABLE_LABELS = {"가능액", "적립예정"};
    public static final String[] USAGE_LABELS = {"사용"};
    public String title;
    public String body;
    public String fallbackText;
    public String combinedText;
    public String accountInfo;
    public String cardInfo;
    public String altMessage;
    public String memo2;
    /**
     * Tested before each later alternative in parseTransfer5 and parseBankMessage, so a message
     * already taken is not parsed a second time by another layout.
     */
    public boolean handled;
    /**
     * In the shown parsers 1 goes with an approved or normal entry and 0 with a cancellation; some
     * branches leave it unchanged.
     */
    public int status;
    public int index;
    /**
     * Shift applied to fixed token positions when a message has extra leading words. When none of
     * a parser's tests match, it keeps whatever value an earlier parse left in it.
     */
    public int offset;
    public String branch;
    public String category;
    public boolean isWithdrawal;
    public boolean approved;
    /**
     * parseTransfer5 stores the '/'-split date in timeParts and the ':'-split time in amountParts,
     * so these names do not describe their contents there.
     */
    public String[] dateParts;
    public String[] timeParts;
    public String[] amountParts;
    public String[] extraParts;
    public boolean approvalFlag;
    public String[] tokens;

    public final void parseCardPayment3() {
        // The replacement changes only the first word of that fixed phrase, so the token count
        // stays the same and the next token still contains the 출금 keyword.
        this.tokens = splitTokens(this.body.replace("현대백화점 FBS출금", "현대백화점카드대금 FBS출금"), ' ', 9);
        // The date and time can start at token 2, 1 or 0. Token 0 is the fallback, so a body with
        // no date there will fail when its parts are read below.
        if (this.tokens[2].contains("/") && this.tokens[3].contains(":")) {
            this.dateParts = splitTokens(this.tokens[2], '/', 2);
            this.timeParts = splitTokens(this.tokens[3], ':', 2);
        } else if (this.tokens[1].contains("/") && this.tokens[2].contains(":")) {
            this.dateParts = splitTokens(this.tokens[1], '/', 2);
            this.timeParts = splitTokens(this.tokens[2], ':', 2);
        } else {
            this.dateParts = splitTokens(this.tokens[0], '/', 2);
            this.timeParts = splitTokens(this.tokens[1], ':', 2);
        }
        this.status = 1;
        String[] date = this.dateParts;
        String[] time = this.timeParts;
        setDateTime(null, date[0], date[1], time[0], time[1]);
        // This test can only succeed in the second or third layout, because in the first one token
        // 2 holds a date with a '/'.
        if (this.tokens[2].equals("결제")) {
            this.category = "KR/C/KBD";
            this.isWithdrawal = true;
            this.approved = true;
            // A merchant name of two words pushes the amount from token 5 to token 6, so an amount
            // ending in 원 at token 5 means two message tokens.
            if (this.tokens[5].endsWith("원")) {
                setMessage(new String[]{this.tokens[3], this.tokens[4]});
                setAmount(this.tokens[5]);
            } else {
                setMessage(this.tokens[3]);
                setAmount(this.tokens[4]);
            }
        } else {
            // The same keyword list is tested against tokens 6 down to 2, and the first hit sets
            // offset to that index minus 3. Afterwards tokens[offset+3] is the keyword token,
            // tokens[offset+4] is the amount and tokens[offset+2] is the memo. For example, a
            // keyword at token 4 gives offset 1 and the amount at token 5.
            if (this.tokens[6].contains("출금") || this.tokens[6].contains("입금") || this.tokens[6].contains("현금IC") || this.tokens[6].contains("지급") || this.tokens[6].contains("이체") || this.tokens[6].contains("공동CMS출") || this.tokens[6].contains("제휴CD카드") || this.tokens[6].contains("통지수수료출") || this.tokens[6].contains("창구결제") || this.tokens[6].contains("대출이자") || this.tokens[6].contains("전자어음") || this.tokens[6].contains("배서수수료") || this.tokens[6].contains("MCI상환") || this.tokens[6].contains("리브머니") || this.tokens[6].contains("리브환불") || this.tokens[6].contains("리브제휴") || this.tokens[6].contains("퇴직연금") || this.tokens[6].contains("KB페이")) {
                this.offset = 3;
            } else if (this.tokens[5].contains("출금") || this.tokens[5].contains("입금") || this.tokens[5].contains("현금IC") || this.tokens[5].contains("지급") || this.tokens[5].contains("이체") || this.tokens[5].contains("공동CMS출") || this.tokens[5].contains("제휴CD카드") || this.tokens[5].contains("통지수수료출") || this.tokens[5].contains("창구결제") || this.tokens[5].contains("대출이자") || this.tokens[5].contains("전자어음") || this.tokens[5].contains("배서수수료") || this.tokens[5].contains("MCI상환") || this.tokens[5].contains("리브머니") || this.tokens[5].contains("리브환불") || this.tokens[5].contains("리브제휴") || this.tokens[5].contains("퇴직연금") || this.tokens[5].contains("KB페이")) {
                this.offset = 2;
            } else if (this.tokens[4].contains("출금") || this.tokens[4].contains("입금") || this.tokens[4].contains("현금IC") || this.tokens[4].contains("지급") || this.tokens[4].contains("이체") || this.tokens[4].contains("공동CMS출") || this.tokens[4].contains("제휴CD카드") || this.tokens[4].contains("통지수수료출") || this.tokens[4].contains("창구결제") || this.tokens[4].contains("대출이자") || this.tokens[4].contains("전자어음") || this.tokens[4].contains("배서수수료") || this.tokens[4].contains("MCI상환") || this.tokens[4].contains("리브머니") || this.tokens[4].contains("리브환불") || this.tokens[4].contains("리브제휴") || this.tokens[4].contains("퇴직연금") || this.tokens[4].contains("KB페이")) {
                this.offset = 1;
            } else if (this.tokens[3].contains("출금") || this.tokens[3].contains("입금") || this.tokens[3].contains("현금IC") || this.tokens[3].contains("지급") || this.tokens[3].contains("이체") || this.tokens[3].contains("공동CMS출") || this.tokens[3].contains("제휴CD카드") || this.tokens[3].contains("통지수수료출") || this.tokens[3].contains("창구결제") || this.tokens[3].contains("대출이자") || this.tokens[3].contains("전자어음") || this.tokens[3].contains("배서수수료") || this.tokens[3].contains("MCI상환") || this.tokens[3].contains("리브머니") || this.tokens[3].contains("리브환불") || this.tokens[3].contains("리브제휴") || this.tokens[3].contains("퇴직연금") || this.tokens[3].contains("KB페이")) {
                this.offset = 0;
            } else if (this.tokens[2].contains("출금") || this.tokens[2].contains("입금") || this.tokens[2].contains("현금IC") || this.tokens[2].contains("지급") || this.tokens[2].contains("이체") || this.tokens[2].contains("공동CMS출") || this.tokens[2].contains("제휴CD카드") || this.tokens[2].contains("통지수수료출") || this.tokens[2].contains("창구결제") || this.tokens[2].contains("대출이자") || this.tokens[2].contains("전자어음") || this.tokens[2].contains("배서수수료") || this.tokens[2].contains("MCI상환") || this.tokens[2].contains("리브머니") || this.tokens[2].contains("리브환불") || this.tokens[2].contains("리브제휴") || this.tokens[2].contains("퇴직연금") || this.tokens[2].contains("KB페이")) {
                this.offset = -1;
            }
            // Only the debit-style keywords select the first category code. All other keywords,
            // including transfers and deposits, fall into the bank category.
            this.category = (this.tokens[this.offset + 3].contains("체크카드출금") || this.tokens[this.offset + 3].contains("직불출금") || this.tokens[this.offset + 3].contains("현금IC")) ? "KR/C/KBD" : "KR/B/KBB";
            setAmount(this.tokens[this.offset + 4]);
            // A deposit, a 전자어음 entry or a 제휴CD이체 entry is treated as incoming. Every other
            // keyword counts as a withdrawal.
            this.isWithdrawal = !this.tokens[this.offset + 3].contains("입금") && !this.tokens[this.offset + 3].contains("전자어음") && !this.tokens[this.offset + 3].contains("제휴CD이체");
            // A cancelled withdrawal or a refund is kept as a withdrawal but marked not approved.
            // Note that the 출금취소 test reads token 3 directly and does not use offset.
            if (this.tokens[3].equals("출금취소") || this.tokens[this.offset + 3].contains("환불")) {
                this.isWithdrawal = true;
                this.approved = false;
            }
            // Strip a leading masked account number (digits, '*' and '-') when it is long enough
            String[] summary = new String[1];
            // With offset -1 the memo index would be 1, which holds the time, so it is raised to
            // at least 2.
            String text = this.tokens[Math.max(2, this.offset + 2)];
            StringBuilder sb = new StringBuilder();
            boolean skipping = true;
            int digitCount = 0;
            for (int pos = 0; pos < text.length(); pos++) {
                if (skipping) {
                    char ch = text.charAt(pos);
                    // The test is true for any character that is not a digit ('0' to '9') and not
                    // '*'. A '-' is dropped without being counted, so "123-4**5678상점" counts 9
                    // characters and reduces to "상점".
                    if (('0' > ch || ch >= ':') && text.charAt(pos) != '*') {
                        if (text.charAt(pos) != '-') {
                            sb.append(text.charAt(pos));
                            skipping = false;
                        }
                    } else {
                        digitCount++;
                    }
                    // Skipping also stops after 14 digits or stars, so in "123456789012345X" the
                    // fifteenth character is kept and the result is "5X".
                    if (skipping && digitCount >= 14) {
                        skipping = false;
                    }
                } else {
                    sb.append(text.charAt(pos));
                }
            }
            // With fewer than 7 digits or stars the token is used whole. For example, "12상점"
            // counts 2 and stays as it is.
            summary[0] = digitCount >= 7 ? sb.toString() : text;
            setMessage(summary);
            // When memo2 is still blank after the stripped text was passed in, the raw token is
            // passed instead, so an all-number memo is not lost.
            if (isBlank(this.memo2)) {
                setMessage(this.tokens[Math.max(2, this.offset + 2)]);
            }
            // The withdrawal and deposit hooks run only for the bank category. Debit-card entries
            // skip them.
            if (this.category.equals("KR/B/KBB")) {
                if (this.isWithdrawal) {
                    handleWithdrawal();
                } else {
                    handleDeposit();
                }
            }
        }
        // Both layouts of this parser reach this point, so every message that passes the date
        // parse is committed under the same code.
        buildDetail(this.body, this.title);
        commit(207700L);
    }

    public final void parseTransfer5() {
        if (this.body.contains("승인") || this.body.contains("취소")) {
            // Joining 누적 to its value keeps it as one token, so later positions do not shift.
            this.tokens = splitTokens(this.body.replace("누적 ", "누적"), ' ', 12);
            // A date at token 6 or 7 sets offset 1 or 2. Then tokens[offset+5] is the date,
            // tokens[offset+6] is the time and token 0 is the amount.
            if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[7].contains("/") && this.tokens[8].contains(":")) {
                this.offset = 2;
            }
            this.timeParts = splitTokens(this.tokens[this.offset + 5], '/', 2);
            this.amountParts = splitTokens(this.tokens[this.offset + 6], ':', 2);
            this.category = "KR/C/HRD";
            this.isWithdrawal = true;
            // The approval and the status are both derived from whether token 1 contains 취소.
            this.approved = !this.tokens[1].contains("취소");
            if (this.tokens[1].contains("취소")) {
                this.status = 0;
            } else {
                this.status = 1;
            }
            String[] date = this.timeParts;
            String[] time = this.amountParts;
            setDateTime(null, date[0], date[1], time[0], time[1]);
            setAmount(this.tokens[0]);
            joinTokens(this.tokens, 7, 5 - this.offset, "누적");
            buildDetail(this.body, this.title);
            commit(208400L);
        }
        // This runs only when handled is still false after the approval or cancellation form
        // above.
        if (!this.handled) {
            if (this.body.contains("출금") || this.body.contains("입금")) {
                // A space is added after each keyword so that text glued to the keyword, as in
                // "출금50,000원", becomes a separate amount token.
                this.tokens = splitTokens(this.body.replace("출금", "출금 ").replace("입금", "입금 "), ' ', 10);
                // A keyword at token 3 or 4 gives offset 1 or 2, so the memo is at offset+1, the
                // keyword at offset+2 and the amount at offset+3.
                if (this.tokens[3].contains("출금") || this.tokens[3].contains("입금")) {
                    this.offset = 1;
                } else if (this.tokens[4].contains("출금") || this.tokens[4].contains("입금")) {
                    this.offset = 2;
                }
                this.category = "KR/B/HRM";
                this.status = 1;
                // All five parts are null because this layout carries no date or time to read.
                setDateTime(null, null, null, null, null);
                this.approved = true;
                setMessage(this.tokens[this.offset + 1]);
                setAmount(this.tokens[this.offset + 3]);
                boolean withdrawal = !this.tokens[this.offset + 2].contains("입금");
                this.isWithdrawal = withdrawal;
                if (withdrawal) {
                    handleWithdrawal();
                } else {
                    handleDeposit();
                }
                buildDetail(this.body, this.title);
                commit(208410L);
            }
        }
    }

    public final void parseBankMessage() {
        // Bodies starting with "[KB Pay" or "KB우리은행" also match this prefix, so parseMessage2
        // always gets them first. The branches below see them only if handled is still false.
        if (this.body.startsWith("KB") || this.body.startsWith("[KB")) {
            parseMessage2();
        }
        if (!this.handled && this.body.startsWith("[KB Pay")) {
            // Joining the two words of the bracketed prefix keeps the later token positions fixed.
            // A date at token 4 or 5 then sets offset 1 or 2.
            this.tokens = splitTokens(this.body.replace("KB Pay", "KBPay"), ' ', 11);
            if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 2;
            }
            this.dateParts = splitTokens(this.tokens[this.offset + 3], '/', 2);
            this.timeParts = splitTokens(this.tokens[this.offset + 4], ':', 2);
            this.category = "KR/P/KBP";
            setAmount(this.tokens[this.offset + 5]);
            this.isWithdrawal = true;
            String[] date = this.dateParts;
            String[] time = this.timeParts;
            setDateTime(null, date[0], date[1], time[0], time[1]);
            // 승인 or 취소 appears at offset+7 after a one-word merchant, or at offset+8 after a
            // two-word merchant. If no case matches, the message, status and approved keep their
            // earlier values.
            if (this.tokens[this.offset + 7].equals("승인")) {
                setMessage(this.tokens[this.offset + 6]);
                this.status = 1;
                this.approved = true;
            } else if (this.tokens[this.offset + 8].equals("승인")) {
                // A token ending in 개월 between merchant and 승인 is passed to parseResultCode rather
                // than being added to the message, and this branch does not set status itself.
                if (this.tokens[this.offset + 7].endsWith("개월")) {
                    setMessage(this.tokens[this.offset + 6]);
                    parseResultCode(this.tokens[this.offset + 7]);
                } else {
                    setMessage(new String[]{this.tokens[this.offset + 6], this.tokens[this.offset + 7]});
                    this.status = 1;
                }
                this.approved = true;
            } else if (this.tokens[this.offset + 7].equals("취소")) {
                setMessage(this.tokens[this.offset + 6]);
                this.status = 0;
                this.approved = false;
            } else if (this.tokens[this.offset + 8].equals("취소")) {
                setMessage(new String[]{this.tokens[this.offset + 6], this.tokens[this.offset + 7]});
                this.status = 0;
                this.approved = false;
            }
            buildDetail(this.body, this.title);
            commit(206800L);
        }
        if (!this.handled && this.body.startsWith("[알파원카드")) {
            // Removing the space after the bracketed name gives one prefix token, so the merchant
            // words start at token 1.
            this.tokens = splitTokens(this.body.replace("알파원카드 ", "알파원카드"), ' ', 10);
            this.category = "KR/P/KBP";
            this.isWithdrawal = true;
            setDateTime(null, null, null, null, null);
            // The first of tokens 4, 3 or 2 ending in 원 is taken as the amount, and every token
            // between 1 and it becomes the message. If none ends in 원, no amount or message is
            // set.
            if (this.tokens[4].endsWith("원")) {
                setAmount(this.tokens[4]);
                setMessage(new String[]{this.tokens[1], this.tokens[2], this.tokens[3]});
            } else if (this.tokens[3].endsWith("원")) {
                setAmount(this.tokens[3]);
                setMessage(new String[]{this.tokens[1], this.tokens[2]});
            } else if (this.tokens[2].endsWith("원")) {
                setAmount(this.tokens[2]);
                setMessage(this.tokens[1]);
            }
            // Approval is set only when the body contains 사用카드는 is not present; approval is set
            // only when the body contains 사용카드는, otherwise status and approved keep their earlier
            // values.
            if (this.body.contains("사용카드는")) {
                this.status = 1;
                this.approved = true;
            }
            buildDetail(this.body, this.title);
            commit(206801L);
        }
        if (!this.handled && this.body.startsWith("KB우리은행")) {
            // Removing the space after 잔여 and 누적 keeps each label next to its value. Replacing
            // "원(" with a space splits the amount from the text in parentheses that follows it.
            this.tokens = splitTokens(this.body.replace("잔여 ", "잔여").replace("누적 ", "누적").replace("원(", " "), ' ', 10);
            if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 2;
            }
            this.dateParts = splitTokens(this.tokens[this.offset + 2], '/', 2);
            this.timeParts = splitTokens(this.tokens[this.offset + 3], ':', 2);
            this.category = "KR/C/KBD";
            setAmount(this.tokens[this.offset + 4]);
            this.isWithdrawal = true;
            String[] date = this.dateParts;
            String[] time = this.timeParts;
            setDateTime(null, date[0], date[1], time[0], time[1]);
            String[] parts = this.tokens;
            // Tokens from offset+5 on hold the balance-style fields that collectSummary reads with
            // the three label lists.
            collectSummary(parts, this.offset + 5, 5 - this.offset, BALANCE_LABELS, AVAILABLE_LABELS, USAGE_LABELS, false);
            // A 취소 in either of the first two tokens marks a cancellation. Every other message is
            // recorded as approved.
            if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else {
                this.approved = true;
                this.status = 1;
            }
            buildDetail(this.body, this.title);
            commit(206802L);
        }
    }

    /**
     * Must be called before any parse method, which reads title and body from the fields set here.
     */
    public final void setLines(String fallbackText, String title, String body, String accountInfo, String cardInfo, String altMessage) {
        this.fallbackText = normalizeSpaces(fallbackText);
        this.title = normalizeSpaces(title);
        this.body = normalizeSpaces(body);
        this.accountInfo = normalizeSpaces(accountInfo);
        this.cardInfo = normalizeSpaces(cardInfo);
        this.altMessage = normalizeSpaces(altMessage);
        // Joins all six normalized inputs, one per line in a fixed order, into a single text.
        this.combinedText = this.fallbackText + "\n" + this.title + "\n" + this.body + "\n" + this.accountInfo + "\n" + this.cardInfo + "\n" + this.altMessage;
    }
}
