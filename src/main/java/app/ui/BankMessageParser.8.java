/*
 * Turns the text of a bank, card or payment notification, given in body and title, into the public
 * result fields: category, date and time, amount, direction, approval, status and a merchant or
 * summary message. Each parse method first checks for marker words. It then normalizes spacing,
 * splits the text into tokens and finds an offset by looking for where a date, time or amount
 * token sits, so that fixed indexes shift to match. It fills the fields and always ends with
 * buildDetail and then commit. Where a method holds several blocks, each later block runs only
 * while handled is still false. All blocks share and overwrite the same fields.
 */
package app.ui;

public final class BankMessageParser {
    /**
     * Set true for approvals and completed payments and false for cancellations. Each such
     * assignment is paired with status.
     */
    public boolean approved;
    public String category;
    public int day;
    public boolean handled;
    public boolean cashback;
    /**
     * Wherever the shown code assigns it, 1 marks an approved or completed message and 0 marks a
     * cancellation. parseResultCode is the other method that fills it.
     */
    public int status;
    public int year;
    public String body;
    public double amount;
    public String[] dateParts;
    public String[] timeParts;
    public String[] details;
    public String[] extraParts;
    /**
     * This shift is added to fixed token indexes. It can be negative, and parseAccount and the
     * Shinhan card block use -1 when the date sits one token earlier than the base layout.
     */
    public int offset;
    public int month;
    public String[] tokens;
    public boolean isWithdrawal;
    public String title;
    public boolean approvalFlag;

    /**
     * These three tables are always passed together to collectSummary, as balance-style labels,
     * available or to-be-earned labels and usage labels.
     */
    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] availableLabels = {"가능액", "적립예정"};
    public static final String[] usageLabels = {"사용"};

    public final void parseAccount() {
        // Removing the space after 잔액 keeps the balance label and its value in one token, so the
        // date and time positions tested below are not shifted by it.
        this.tokens = splitTokens(this.body.replace("잔액 ", "잔액"), ' ', 9);
        if (this.tokens[7].contains("/") && this.tokens[8].contains(":")) {
            this.offset = 2;
        } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
            this.offset = 1;
        } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
            this.offset = -1;
        }

        // Account messages carry only month and day, so the year argument is passed as null and
        // the split parts become month, day, hour and minute.
        this.dateParts = splitTokens(this.tokens[5 + this.offset], '/', 2);
        this.timeParts = splitTokens(this.tokens[6 + this.offset], ':', 2);
        this.status = 1;

        this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
        this.category = "KR/B/SCB";
        this.setAmount(this.tokens[1]);
        // Any first token without 입금 counts as a withdrawal, so an unfamiliar first word is
        // treated as money out.
        this.isWithdrawal = !this.tokens[0].contains("입금");

        // The summary is taken from index 2 with length 3 + offset. "**" and "잔액" are passed as
        // the second array, which parseApproval fills with availableLabels.
        this.collectSummary(this.tokens, 2, 3 + this.offset, null, new String[]{"**", "잔액"}, null, false);

        // The handler chosen here must match isWithdrawal, which was set just above.
        if (this.isWithdrawal) {
            this.handleWithdrawal();
        } else {
            this.handleDeposit();
        }

        this.buildDetail(this.body, this.title);
        this.commit(207800L);
    }

    public final void parseAcuon() {
        if (this.title.contains("애큐온")) {
            // A space is inserted after the bracketed 출금 or 입금 tag so that the tag becomes
            // tokens[0] even when the amount follows with no gap.
            this.tokens = splitTokens(this.body.replace("[출금]", "[출금] ").replace("[입금]", "[입금] "), ' ', 4);
            // The date-time token has 월, 일 and ":" turned into spaces, so a token shaped like
            // "3월5일10:20" splits into month 3, day 5, hour 10 and minute 20.
            this.details = splitTokens(this.tokens[3].replace("월", " ").replace("일", " ").replace(":", " "), ' ', 4);

            this.category = "KR/B/ASB";
            this.setDateTime(null, this.details[0], this.details[1], this.details[2], this.details[3]);
            this.setAmount(this.tokens[1]);
            this.setMessage("애큐온저축은행");

            // When the tag is neither 출금 nor 입금, no direction, approval or handler is applied, but
            // the detail is still built and committed.
            if (this.tokens[0].contains("출금")) {
                this.approved = true;
                this.isWithdrawal = true;
                this.status = 1;
                this.handleWithdrawal();
            } else if (this.tokens[0].contains("입금")) {
                this.approved = true;
                this.isWithdrawal = false;
                this.status = 1;
                this.handleDeposit();
            }

            this.buildDetail(this.body, this.title);
            this.commit(211900L);
        }
    }

    public final void parseCardPayment() {
        // Both a 취소 or 결제 title and a 금액 label in the body are needed, because the amount is cut
        // out between the 결제금액 and 결제수단 labels.
        if ((this.title.contains("취소") || this.title.contains("결제")) && this.body.contains("금액")) {
            this.tokens = AppUtils.splitToArray(this.body, ' ', 10, false);

            if (this.title.contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else if (this.title.contains("결제") && this.title.contains("완료")) {
                this.approved = true;
                this.status = 1;
            }

            this.category = "KR/P/SKP";
            this.setDateTime(null, null, null, null, null);
            this.isWithdrawal = true;
            this.setMessage(this.tokens[0]);
            // The spaces inside the two labels are removed first, so substringBetween finds the
            // exact strings "결제금액" and "결제수단" whether the message spaces them or not.
            this.amount = parseAmount(AppUtils.substringBetween(this.body.replace("결제 금액", "결제금액").replace("결제 수단", "결제수단"), "결제금액", "결제수단"));
            this.buildDetail(this.body, this.title);
            this.commit(211300L);
        }
    }

    public final void parseApproval() {
        // This block handles messages that open with 승인 or 취소, and tokens[1] holds the amount in
        // both cases.
        if (this.body.startsWith("승인") || this.body.startsWith("취소")) {
            this.tokens = splitTokens(this.body, ' ', 7);
            // With the date at tokens[4] and the time at tokens[5], offset is 1, and the date is
            // then read from tokens[3+1] and the time from tokens[4+1].
            if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 2;
            }

            this.dateParts = splitTokens(this.tokens[3 + this.offset], '/', 2);
            this.timeParts = splitTokens(this.tokens[4 + this.offset], ':', 3);

            if (this.tokens[0].contains("취소")) {
                this.approved = false;
                this.status = 0;
                this.setAmount(this.tokens[1]);
            } else if (this.tokens[0].contains("승인")) {
                this.approved = true;
                this.status = 1;
                this.setAmount(this.tokens[1]);
            }

            this.category = "KR/P/ZRP";
            this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            this.isWithdrawal = true;

            // The merchant or summary span starts at index 2 and is 1 + offset long, which covers
            // the tokens between the amount and the date.
            this.collectSummary(this.tokens, 2, 1 + this.offset, balanceLabels, availableLabels, usageLabels, false);
            this.buildDetail(this.body, this.title);
            this.commit(211000L);
        }

        // This is the fallback for "...에서 N원 결제 완료/취소" style text, used when the first block did
        // not handle the message.
        if (!this.handled && this.body.contains("결제") && (this.body.contains("완료") || this.body.contains("취소"))) {
            // Turning "에서 " into a space separates the merchant from the amount, which must then
            // be a token ending in 원.
            this.tokens = splitTokens(this.body.replace("에서 ", " "), ' ', 7);
            // The amount is the token ending in 원 that comes just before a 결제 token. If tokens[2]
            // is "5,000원" and tokens[3] is "결제", offset is 1, the amount is tokens[2] and
            // tokens[4] carries 완료 or 취소.
            if (this.tokens[2].endsWith("원") && this.tokens[3].contains("결제")) {
                this.offset = 1;
            } else if (this.tokens[3].endsWith("원") && this.tokens[4].contains("결제")) {
                this.offset = 2;
            } else if (this.tokens[4].endsWith("원") && this.tokens[5].contains("결제")) {
                this.offset = 3;
            }

            if (this.tokens[offset + 3].contains("취소")) {
                this.approved = false;
                this.status = 0;
                this.setAmount(this.tokens[offset + 1]);
            } else if (this.tokens[offset + 3].contains("완료")) {
                this.approved = true;
                this.status = 1;
                this.setAmount(this.tokens[offset + 1]);
            }

            this.category = "KR/P/ZRP";
            this.setDateTime(null, null, null, null, null);
            this.isWithdrawal = true;
            // The span starts at 0 with length 1 + offset, taking every token before the amount as
            // the summary.
            this.collectSummary(this.tokens, 0, 1 + this.offset, balanceLabels, availableLabels, usageLabels, false);
            this.buildDetail(this.body, this.title);
            this.commit(211001L);
        }
    }

    public final void parseShinhanCard() {
        // This block handles Shinhan account messages that open with 출금 or 입금 followed by the
        // amount in tokens[1].
        if (this.body.startsWith("출금") || this.body.startsWith("입금")) {
            this.tokens = splitTokens(this.body, ' ', 11);
            // The date here uses "." and has three parts, year, month and day. If tokens[5] holds
            // it and tokens[6] holds the time, offset is 2, so the date is read from tokens[3+2].
            if (this.tokens[4].contains(".") && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains(".") && this.tokens[6].contains(":")) {
                this.offset = 2;
            } else if (this.tokens[6].contains(".") && this.tokens[7].contains(":")) {
                this.offset = 3;
            } else if (this.tokens[7].contains(".") && this.tokens[8].contains(":")) {
                this.offset = 4;
            } else if (this.tokens[8].contains(".") && this.tokens[9].contains(":")) {
                this.offset = 5;
            } else if (this.tokens[9].contains(".") && this.tokens[10].contains(":")) {
                this.offset = 6;
            }

            this.dateParts = splitTokens(this.tokens[3 + this.offset], '.', 3);
            this.timeParts = splitTokens(this.tokens[4 + this.offset], ':', 3);

            this.category = "KR/B/SHB";
            this.status = 1;
            this.setDateTime(this.dateParts[0], this.dateParts[1], this.dateParts[2], this.timeParts[0], this.timeParts[1]);
            this.setAmount(this.tokens[1]);

            // When offset stays 0, there is no text between the amount and the date, so a fixed
            // bank label is used as the message.
            if (this.offset == 0) {
                this.setMessage(this.tokens[0].equals("입금") ? "신한은행 입금" : "신한은행 출금");
            } else if (this.tokens[2].length() <= 2) {
                this.collectSummary(this.tokens, 2, this.offset, null, new String[]{"***-"}, null, true);
            } else {
                // A character from '0' up to but not including ':' is an ASCII digit, because ':'
                // directly follows '9'. A non-digit start means the token is a name and not an
                // account number.
                char ch = this.tokens[2].charAt(0);
                if (!(ch >= '0' && ch < ':')) {
                    this.collectSummary(this.tokens, 2, this.offset, null, new String[]{"***-"}, null, true);
                } else {
                    char ch2 = text.StringChars.charAt(this.tokens[2], 1);
                    if (!(ch2 >= '0' && ch2 < ':')) {
                        this.collectSummary(this.tokens, 2, this.offset, null, new String[]{"***-"}, null, true);
                    } else if (this.tokens[2].contains("*")) {
                        // Masked account number: skip it when joining the remaining tokens
                        this.joinTokens(this.tokens, 3, this.offset, "");
                    } else {
                        this.collectSummary(this.tokens, 2, this.offset, null, new String[]{"***-"}, null, true);
                    }
                }
            }

            // Direction follows the opening word. A first token with neither 입금 nor 출금 gets no
            // handler call.
            if (this.tokens[0].contains("입금")) {
                this.isWithdrawal = false;
                this.handleDeposit();
            } else if (this.tokens[0].contains("출금")) {
                this.isWithdrawal = true;
                this.handleWithdrawal();
            }

            this.buildDetail(this.body, this.title);
            this.commit(207100L);
        }

        if (!this.handled && (this.body.startsWith("신한카드") || this.body.startsWith("신한법인"))) {
            // These replacements put spaces around the bracketed card part and around the 승인 or 취소
            // word, and they rename 잔액 to 누적. After that the approval word is always tokens[2] and
            // the later join can stop at 누적.
            this.tokens = splitTokens(
                this.body.replace("신한카드(", "신한카드 ("
                ).replace("신한법인(", "신한법인 ("
                ).replace(")승인", ") 승인"
                ).replace(")취소", ") 취소"
                ).replace("( ", "("
                ).replace("원(", "원 ("
                ).replace(")0", ") 0"
                ).replace(")1", ") 1"
                ).replace(" 잔액", " 누적"),
                ' ', 12
            );
            // The date at tokens[5] gives -1, and the date at tokens[7] gives 1. Because the base
            // indexes are 6 and 7, the date is then read from tokens[5] or tokens[7].
            if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = -1;
            } else if (this.tokens[7].contains("/") && this.tokens[8].contains(":")) {
                this.offset = 1;
            }

            this.dateParts = splitTokens(this.tokens[6 + this.offset], '/', 2);
            this.timeParts = splitTokens(this.tokens[7 + this.offset], ':', 2);

            // In the longer layout, offset 1, an extra token before the date holds a code that
            // parseResultCode reads to set status. In the short layout, status is set to 1
            // directly.
            if (this.tokens[2].equals("승인")) {
                this.approved = true;
                if (this.offset == -1) {
                    this.status = 1;
                } else {
                    this.parseResultCode(this.tokens[5 + this.offset]);
                }
            } else if (this.tokens[2].contains("취소")) {
                this.approved = false;
                this.status = 0;
            }

            this.category = this.tokens[0].contains("법인") ? "KR/C/SHL" : "KR/C/SHC";
            this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            // Math.max keeps the amount at index 4 for offset -1 and moves it to index 5 for
            // offset 1. The summary join then starts at 8 + offset, which is 7 or 9, with count 4
            // - offset, which is 5 or 3.
            this.setAmount(this.tokens[4 + Math.max(0, this.offset)]);
            this.joinTokens(this.tokens, 8 + this.offset, 4 - this.offset, "누적");
            this.buildDetail(this.body, this.title);
            this.commit(207110L);
        }
        // This is the general Shinhan card layout. It also catches card-number-entry approvals
        // that do not open with the bank name.
        if (!this.handled && (this.body.startsWith("신한") || this.body.startsWith("[신한") || this.body.contains("카드번호입력승인"))) {
            // 누적 is turned into 잔액 so that the joins below can stop at 잔액. Spaces are added after
            // the installment marks 개월) and 일시불) so each mark ends its own token.
            this.tokens = splitTokens(
                this.body.replace(" 누적", " 잔액"
                ).replace("개월)", "개월) "
                ).replace("일시불)", "일시불) "
                ).replace("( ", "("
                ).replace("(금액)", ""
                ).replace("Point사용요청건", ""
                ).replace("신한 카드번호입력승인", "신한카드번호입력승인"),
                ' ', 11
            );
            // Here the date sits at tokens[3] or tokens[4], which gives offset 1 or 2 and puts the
            // date at tokens[2 + offset].
            if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 2;
            }

            this.dateParts = splitTokens(this.tokens[2 + this.offset], '/', 2);
            this.timeParts = splitTokens(this.tokens[3 + this.offset], ':', 2);

            // 체크 and 선불 card messages take the SHD category. Otherwise 법인 selects SHL, and
            // everything else falls to SHC.
            if (this.tokens[0].contains("체크") || this.tokens[0].contains("선불")) {
                this.category = "KR/C/SHD";
            } else {
                this.category = this.tokens[0].contains("법인") ? "KR/C/SHL" : "KR/C/SHC";
            }

            this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            this.isWithdrawal = true;

            // When the token after the time is not an installment mark, the amount is the first of
            // positions 4, 5 or 6 plus offset that parseAmount does not reject with -1.0. Tokens
            // between the time and that amount become the message. For example, a merchant at 4 +
            // offset with the amount at 5 + offset takes the second branch.
            if (!this.tokens[4 + this.offset].contains("일시불") && !this.tokens[4 + this.offset].contains("개월")) {
                if (parseAmount(this.tokens[4 + this.offset]) != -1.0) {
                    if (this.tokens[0].contains("취소")) {
                        this.status = 0;
                        this.approved = false;
                    } else {
                        this.status = 1;
                        this.approved = true;
                    }
                    this.setAmount(this.tokens[4 + this.offset]);
                    this.joinTokens(this.tokens, 5 + this.offset, 3, "잔액");
                } else if (parseAmount(this.tokens[5 + this.offset]) != -1.0) {
                    if (this.tokens[0].contains("취소")) {
                        this.status = 0;
                        this.approved = false;
                    } else {
                        this.status = 1;
                        this.approved = true;
                    }
                    this.setAmount(this.tokens[5 + this.offset]);
                    this.setMessage(this.tokens[4 + this.offset]);
                } else if (parseAmount(this.tokens[6 + this.offset]) != -1.0) {
                    if (this.tokens[0].contains("취소")) {
                        this.status = 0;
                        this.approved = false;
                    } else {
                        this.status = 1;
                        this.approved = true;
                    }
                    this.setAmount(this.tokens[6 + this.offset]);
                    this.setMessage(this.tokens[4 + this.offset], this.tokens[5 + this.offset]);
                }
            } else {
                // For installment layouts, the installment token comes first. For approvals it is
                // handed to parseResultCode, and the amount always follows it at 5 + offset.
                if (this.tokens[0].contains("취소")) {
                    this.status = 0;
                    this.approved = false;
                } else {
                    this.parseResultCode(this.tokens[4 + this.offset]);
                    this.approved = true;
                }
                this.setAmount(this.tokens[5 + this.offset]);
                this.joinTokens(this.tokens, 6 + this.offset, 3, "잔액");
            }

            this.buildDetail(this.body, this.title);
            this.commit(207111L);
        }

        // This block handles securities-account messages. The deposit or withdrawal word sits at
        // tokens[3] or tokens[4].
        if (!this.handled && (this.body.startsWith("[신한금융투자]") || this.body.startsWith("[신한투자증권]"))) {
            // Joining 최종 to the next word keeps that label in one token, so the summary join can
            // stop at it.
            this.tokens = splitTokens(this.body.replace("최종 ", "최종"), ' ', 9);
            if (this.tokens[3].contains("출금") || this.tokens[3].contains("입금")) {
                this.offset = 0;
            } else if (this.tokens[4].contains("출금") || this.tokens[4].contains("입금")) {
                this.offset = 1;
            }

            this.category = "KR/B/SHM";
            this.setDateTime(null, null, null, null, null);
            this.status = 1;
            this.approved = true;
            this.setAmount(this.tokens[4 + this.offset]);
            // The summary runs from index 2 for 1 + offset tokens, which covers the text before
            // the 입금 or 출금 word.
            this.joinTokens(this.tokens, 2, 1 + this.offset, "최종");

            // Exact equality is used here, so a token such as "입금완료" matches neither branch and no
            // handler runs.
            if (this.tokens[3 + this.offset].equals("입금")) {
                this.isWithdrawal = false;
                this.handleDeposit();
            } else if (this.tokens[3 + this.offset].equals("출금")) {
                this.isWithdrawal = true;
                this.handleWithdrawal();
            }

            this.buildDetail(this.body, this.title);
            this.commit(207150L);
        }
    }

    public final void parseSpent() {
        // The amount is the text between 에서 and 원, and the merchant is everything before 에서, as in
        // "가게에서 12,000원 결제했어요".
        if (this.body.contains("결제했")) {
            this.approved = true;
            this.status = 1;
            this.amount = parseAmount(AppUtils.substringBetween(this.body, "에서", "원"));
            this.category = "KR/B/BSR";
            this.setDateTime(null, null, null, null, null);
            this.isWithdrawal = true;
            this.setMessage(AppUtils.substringBetween(this.body, null, "에서"));
        }

        this.buildDetail(this.body, this.title);
        this.commit(210700L);
    }

    public final void parseCompletedPayment() {
        if (this.body.startsWith("[결제완료")) {
            // The spacing around ":" is normalized first so that the labels match exactly. Each of
            // 일시:, 금액: and 가맹점: then turns into a space, which leaves the date, time, amount and
            // merchant as separate tokens.
            this.tokens = splitTokens(
                this.body.replace(" :", ":"
                ).replace(": ", ":"
                ).replace("일시:", " "
                ).replace("금액:", " "
                ).replace("가맹점:", " "),
                ' ', 7
            );
            // An extra token before the date pushes every field one place to the right. The date
            // then sits at tokens[2] and offset is 1.
            if (this.tokens[2].contains("/") && this.tokens[3].contains(":")) {
                this.offset = 1;
            }

            this.dateParts = splitTokens(this.tokens[1 + this.offset], '/', 3);
            this.timeParts = splitTokens(this.tokens[2 + this.offset], ':', 2);
            this.category = "KR/P/SGP";
            this.status = 1;
            this.setDateTime(this.dateParts[0], this.dateParts[1], this.dateParts[2], this.timeParts[0], this.timeParts[1]);
            this.setAmount(this.tokens[3 + this.offset]);
            this.isWithdrawal = true;
            this.approved = true;
            // The merchant join starts after the amount and takes 3 - offset tokens, so the total
            // number of tokens read stays within the seven-way split.
            this.joinTokens(this.tokens, 4 + this.offset, 3 - this.offset, "");
            this.buildDetail(this.body, this.title);
            this.commit(210000L);
        }
    }

    public final void parseCbq() {
        // CBQ messages are in English. The amount phrase is "<currency> <amount>", so tokens[0] is
        // the currency and tokens[1] is the amount.
        if (this.title.contains("CBQ")) {
            this.category = "QA/B/CBB";
            this.isWithdrawal = true;
            this.approved = true;
            this.status = 1;
            this.setDateTime(null, null, null, null, null);

            String normalized;
            // For non-card texts, "debited for" is rewritten to "debited of" in the normalized
            // copy only. The message lookup below then skips the "for" that precedes the amount
            // and finds the later "for ... at" merchant span.
            if (!this.body.startsWith("Credit") && !this.body.startsWith("Debit")) {
                normalized = this.body.replace("debited for", "debited of");
                // The amount is still cut from the unmodified body, because the normalized copy no
                // longer contains "debited for ".
                this.tokens = AppUtils.splitToArray(AppUtils.substringBetween(this.body, "debited for ", " for"), ' ', 2, false);
            } else {
                normalized = this.body;
                this.tokens = AppUtils.splitToArray(AppUtils.substringBetween(normalized, "used for ", " at"), ' ', 2, false);
            }

            this.setCurrency(this.tokens[0]);
            this.setAmount(this.tokens[1]);

            if (!normalized.startsWith("Credit") && !normalized.startsWith("Debit")) {
                this.setMessage(AppUtils.substringBetween(normalized, "for ", " at"));
            } else {
                this.setMessage(AppUtils.substringBetween(normalized, "at ", " at"));
            }

            this.buildDetail(this.body, this.title);
            this.commit(230100L);
        }

        // This is the fallback for CBQ texts the first block did not handle. It expects "...
        // debited/credited <x> <currency> <amount> ..." with the currency at tokens[3].
        if (!this.handled && this.title.contains("CBQ")) {
            this.category = "QA/B/CBB";
            this.isWithdrawal = true;
            this.approved = true;
            this.status = 1;
            this.setDateTime(null, null, null, null, null);
            this.tokens = AppUtils.splitToArray(this.body, ' ', 10, false);
            if (this.tokens[1].equals("debited") || this.tokens[1].equals("credited")) {
                this.setCurrency(this.tokens[3]);
                this.setAmount(this.tokens[4]);
                this.setMessage("CBQ Bank");
            }

            this.buildDetail(this.body, this.title);
            this.commit(230101L);
        }
    }

    public final void parseAmountPayment() {
        // Only titles reporting a completed or cancelled payment are parsed here, and the title
        // alone decides whether the payment was approved or cancelled.
        if (this.title.contains("결제") && (this.title.contains("완료") || this.title.contains("취소"))) {
            this.tokens = splitTokens(
                this.body.replace("결제 금액의", ""
                ).replace("-", ""
                ).replace(":", " "
                ).replace("결제 금액", "결제금액"),
                ' ', 7
            );
            // The token holding 금액 is the amount label, and the value follows it. If tokens[3] is
            // the label, offset is 1 and the amount is read from tokens[4].
            if (this.tokens[3].contains("금액")) {
                this.offset = 1;
            } else if (this.tokens[4].contains("금액")) {
                this.offset = 2;
            }

            if (this.title.contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else {
                this.approved = true;
                this.status = 1;
            }

            this.category = "KR/P/SZP";
            this.setDateTime(null, null, null, null, null);
            this.isWithdrawal = true;
            // Every token from index 1 up to the amount label, 1 + offset of them, is passed as
            // the summary together with the three label tables.
            this.collectSummary(this.tokens, 1, 1 + this.offset, balanceLabels, availableLabels, usageLabels, false);
            this.setAmount(this.tokens[3 + this.offset]);
            this.buildDetail(this.body, this.title);
            this.commit(210900L);
        }
    }

    public final void parseGeneralPayment() {
        if (this.title.contains("결제")) {
            // The title holds "<amount>|<status>...". Turning "|" into a space makes tokens[0] the
            // amount and lets tokens[1] carry 취소 for cancellations.
            this.tokens = AppUtils.splitToArray(this.title.replace("|", " "), ' ', 5, false);
            // The body is split on "|" into two parts, and the first part is used as the merchant
            // message.
            this.details = AppUtils.splitToArray(this.body, '|', 2, false);
            this.category = "KR/B/CHP";
            this.setAmount(this.tokens[0]);
            this.setDateTime(null, null, null, null, null);
            this.isWithdrawal = true;
            this.setMessage(this.details[0]);

            if (this.tokens[1].contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else {
                this.approved = true;
                this.status = 1;
            }

            this.buildDetail(this.body, this.title);
            this.commit(211400L);
        }

        if (!this.handled && this.body.contains("결제금액")) {
            // The date and time are cut between 결제일시: and 결제금액, trimmed and split into two tokens.
            // The date is dash-separated into year, month and day.
            this.tokens = AppUtils.splitToArray(
                AppUtils.substringBetween(this.body.replace(" :", ":"), "결제일시:", "결제금액").trim(),
                ' ', 2, false
            );
            this.dateParts = AppUtils.splitToArray(this.tokens[0], '-', 3, false);
            this.timeParts = AppUtils.splitToArray(this.tokens[1], ':', 2, false);

            this.category = "KR/B/CHP";
            this.setDateTime(this.dateParts[0], this.dateParts[1], this.dateParts[2], this.timeParts[0], this.timeParts[1]);
            this.isWithdrawal = true;
            // The amount lies between the 결제금액: label and the 판매처 label. If neither 결제취소 nor 결제완료
            // appears, approval and status are left unset by this block.
            this.amount = parseAmount(AppUtils.substringBetween(this.body.replace(" :", ":"), "결제금액:", "판매처"));

            if (this.body.contains("결제취소")) {
                this.approved = false;
                this.status = 0;
                this.setMessage(AppUtils.substringBetween(this.body, null, " 결제취소").trim());
            } else if (this.body.contains("결제완료")) {
                this.approved = true;
                this.status = 1;
                this.setMessage(AppUtils.substringBetween(this.body, null, " 결제완료").trim());
            }

            this.buildDetail(this.body, this.title);
            this.commit(211401L);
        }

        // This block handles titles that start with the amount followed by 원이. Only a date is
        // present, so hour and minute are passed as null.
        if (!this.handled && this.title.contains("결제되었어요")) {
            this.tokens = AppUtils.splitToArray(
                AppUtils.substringBetween(this.body.replace(" :", ":"), "결제일시:", "결제").trim(),
                ' ', 2, false
            );
            this.details = AppUtils.splitToArray(this.title, ' ', 3, false);
            this.dateParts = AppUtils.splitToArray(this.tokens[0], '-', 3, false);

            this.category = "KR/B/CHP";
            this.setDateTime(this.dateParts[0], this.dateParts[1], this.dateParts[2], null, null);
            this.isWithdrawal = true;
            // Removing 원이 from the first title word leaves the bare number, so a title word like
            // "15,000원이" yields "15,000".
            this.setAmount(this.details[0].replace("원이", ""));
            this.approved = true;
            this.status = 1;
            this.setMessage(AppUtils.substringBetween(this.body.replace(" :", ":"), "결제상품:", "구매").trim());
            this.buildDetail(this.body, this.title);
            this.commit(211402L);
        }
    }
}
