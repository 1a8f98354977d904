/*
 * Turns one bank or card notification (title and body text) into a transaction record held in this
 * object's public fields. Each parse method tries a series of message layouts in order. Every
 * branch first splits the text into token arrays. It then sets the category, direction, approval
 * and status, and calls the shared setters (date, amount, currency, summary). It ends with
 * buildDetail and commit using a branch-specific code. Every branch after the first one of a
 * method runs only while handled is still false. Fields are overwritten on every attempt, so one
 * instance works on one message at a time.
 */
package app.ui;

import text.TextHelper;

/**
 * All parse state lives in public mutable fields that are reused across branches and calls. A
 * branch that does not assign a field leaves in place whatever an earlier branch or message stored
 * there.
 */
public final class BankMessageParser {

    /**
     * Label groups passed to collectSummary together with availableLabels and usageLabels. The
     * body rewrites elsewhere, such as turning "잔액 " into "잔액", glue a label onto the value that
     * follows so the two split as one token.
     */
    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};

    public static final String[] availableLabels = {"가능액", "적립예정"};

    public static final String[] usageLabels = {"사용"};

    /**
     * Inputs that must be set before any parse method runs; both are dereferenced with
     * contains/replace, so a null title or body throws.
     */
    public String title;
    public String body;

    public double amount;
    public String category;
    public int status;
    public boolean isWithdrawal;
    public boolean approved;
    public String memo2;
    /**
     * Scratch arrays refilled by each branch; dateParts is also reused to split memo2 for
     * installments, and timeParts/amountParts carry the '/'-split and ':'-split tokens into
     * setDateTime.
     */
    public String[] tokens;
    public String[] details;
    public String[] dateParts;
    public String[] timeParts;
    public String[] amountParts;
    public boolean approvalFlag;
    public String[] extraParts;
    /**
     * Read before every fallback branch; once true, the remaining layouts in the current method
     * are skipped.
     */
    public boolean handled;
    public boolean cashback;
    /**
     * Token shift for layouts with a variable-length summary; when no pattern matches it keeps its
     * previous value, starting at 0.
     */
    public int offset;

    public final void parsePayment2() {
        // The first layout is tried unconditionally; later ones check handled so they only run if
        // this one did not claim the message.
        if (this.title.contains("결제")) {
            // New Card
            this.tokens = AppUtils.splitToArray(this.body.replace("토스뱅크 체크카드", "토스체크카드").replace("개월 할부", "개월").replace("개월할부", "개월").replace("잔액 ", "잔액"), '|', 2, false);
            // Parentheses become spaces so a title such as "12,000원 (해외) 결제" splits into separate
            // words, capped at 4 parts.
            this.details = AppUtils.splitToArray(this.title.replace("(", " ").replace(")", " "), ' ', 4, false);

            // Get Date
            this.dateParts = AppUtils.splitToArray(this.tokens[1], ' ', 5, false);
            // Get Card
            this.category = AppUtils.getCardCode(this.tokens[0].trim());
            // Get Withdrawal
            this.isWithdrawal = true;

            setDateTime(null, null, null, null, null);
            // Scans tokens 0 to 5 of the second body segment for the label groups; the joined "잔액"
            // token keeps label and value together.
            collectSummary(this.dateParts, 0, 5, balanceLabels, availableLabels, usageLabels, true);

            // Get Amount, Currency
            if (this.details[3].equals("결제")) {
                setAmount(this.details[2]);
            } else if (this.details[2].contains("해외")) {
                setAmount(this.details[0]);
                setCurrency(this.details[1]);
            } else if (this.details[2].equals("결제")) {
                // parseAmount returning -1 marks details[1] as non-numeric, so it is treated as a
                // currency and details[0] as the amount.
                if (parseAmount(this.details[1]) == -1) {
                    setAmount(this.details[0]);
                    setCurrency(this.details[1]);
                } else {
                    setAmount(this.details[1]);
                }
            } else {
                setAmount(this.details[0]);
            }

            // Get Approval, Summary, ResultCode, Installment
            if (this.title.contains("취소")) {
                // Approval
                this.approved = false;
                // Status
                this.status = 0;
            } else {
                // Approval
                this.approved = true;

                // memo2 is whatever summary the preceding calls left; a lump-sum suffix is
                // stripped and status set directly, while an "N개월)" suffix goes through
                // parseResultCode.
                if (this.memo2.endsWith("(일시불)")) {
                    // Summary
                    this.memo2 = this.memo2.replace("(일시불)", "");
                    // Status
                    this.status = 1;
                } else if (this.memo2.endsWith("개월)")) {
                    // Reuses dateParts as scratch, overwriting the date tokens, because the date
                    // was already consumed by setDateTime. The installment token is located by
                    // checking positions 3, 2, then 1, so the summary keeps however many words
                    // precede it.
                    this.dateParts = AppUtils.splitToArray(this.memo2.replace("(", " ").replace(")", " "), ' ', 4, false);

                    if (this.dateParts[3].contains("개월")) {
                        // Summary
                        setSummary(this.dateParts[0], this.dateParts[1], this.dateParts[2]);
                        // ResultCode
                        parseResultCode(this.dateParts[3]);
                    } else if (this.dateParts[2].contains("개월")) {
                        // Summary
                        setSummary(this.dateParts[0], this.dateParts[1]);
                        // ResultCode
                        parseResultCode(this.dateParts[2]);
                    } else {
                        setSummary(this.dateParts[0]);
                        // ResultCode
                        parseResultCode(this.dateParts[1]);
                    }
                } else {
                    // Status
                    this.status = 1;
                }
            }

            buildDetail(this.body, this.title);
            // Each branch commits with its own numeric code, which identifies the layout that
            // produced the record.
            commit(206200L);
        }

        // Reached only when the card layout above did not mark the message handled. The rewrites
        // join labels like 적립예정 and 잔액 to their values before a space split into at most 10
        // tokens.
        if (!this.handled && this.title.contains("결제")) {
            // Toss Money
            this.tokens = AppUtils.splitToArray(this.body.replace("|", " ").replace("토스머니", "").replace("잔돈 저축", "적립예정").replace(" 적립예정", "적립예정").replace("계좌 잔액", "잔액").replace("잔액 ", "잔액"), ' ', 10, false);

            // Card
            this.category = "KR/C/TSD";
            // Withdrawal
            this.isWithdrawal = true;
            // Approval, Status
            if (this.title.contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else {
                this.approved = true;
                this.status = 1;
            }

            setDateTime(null, null, null, null, null);
            // The amount is the first token; tokens 1 to 5 are then scanned for balance and other
            // labelled values.
            setAmount(this.tokens[0]);
            collectSummary(this.tokens, 1, 5, balanceLabels, availableLabels, usageLabels, true);

            buildDetail(this.body, this.title);
            commit(206201L);
        }

        // buildDetail and commit run even when the body lacks the cashback phrases, so a matching
        // title is committed with whatever fields are already set.
        if (!this.handled && this.title.contains("캐시백")) {
            // Cashback
            if (this.body.contains("캐시백") && this.body.contains("받았어")) {
                // Card
                this.category = "KR/B/TSP";
                // Withdrawal
                this.isWithdrawal = false;
                // Approval, Status
                this.approved = true;
                this.status = 1;

                setDateTime(null, null, null, null, null);
                // The amount is the text between the markers 캐시백 and 받았어 in the body.
                this.amount = parseAmount(AppUtils.substringBetween(this.body, "캐시백", "받았어"));
                setSummary(this.title);
            }

            buildDetail(this.body, this.title);
            commit(206202L);
        }

        // Covers withdrawals, deposits and auto-debits; arrows become '|' so the body splits into
        // the sides of the transfer.
        if (!this.handled && (this.title.contains("출금") || this.title.contains("입금") || this.title.contains("자동이체"))) {
            // Account
            this.tokens = AppUtils.splitToArray(this.body.replace("→", "|"), '|', 5, false);
            // Prefixes are stripped so the title splits into amount and kind: for example "10,000원
            // 출금" gives details[0] "10,000원" and details[1] "출금".
            this.details = AppUtils.splitToArray(this.title.replace("자동납부", "").replace("예금 이자", ""), ' ', 2, false);

            // Bank
            this.category = "KR/B/TSP";
            // Date
            setDateTime(null, null, null, null, null);
            // Amount
            setAmount(this.details[0]);

            // Outgoing transfers take the second body segment as summary and incoming ones the
            // first. Any other kind leaves direction, approval and status unchanged.
            if (this.details[1].equals("출금") || this.details[1].equals("자동이체")) {
                // Summary
                setSummary(this.tokens[1]);
                // Withdrawal
                this.isWithdrawal = true;
                // Approval, Status
                this.approved = true;
                this.status = 1;
            } else if (this.details[1].equals("입금")) {
                // Summary
                setSummary(this.tokens[0]);
                // Withdrawal
                this.isWithdrawal = false;
                // Approval, Status
                this.approved = true;
                this.status = 1;
            }

            // Interest deposits override the counterparty summary with a fixed label.
            if (this.title.startsWith("예금 이자")) {
                setSummary("예금 이자");
            }

            buildDetail(this.body, this.title);
            commit(206300L);
        }

        // Titles containing 자동이체 are already matched by the account branch above, so this layout
        // is reached only when that branch left handled false.
        if (!this.handled && this.title.contains("자동이체")) {
            // Account
            this.tokens = AppUtils.splitToArray(this.body.replace("님에게", ""), ' ', 5, false);
            this.details = AppUtils.splitToArray(this.title, ' ', 2, false);

            // Bank
            this.category = "KR/B/TSP";
            // Status
            this.status = 1;
            // Date
            setDateTime(null, null, null, null, null);
            // Amount
            setAmount(this.details[0]);
            // Withdrawal
            this.isWithdrawal = true;
            // Approval
            this.approved = true;

            // When the third token is the auto-debit word, tokens 3 and 4 form the summary; if
            // memo2 is still blank afterwards the first token is used instead.
            if (this.tokens[2].contains("자동이체")) {
                setSummary(this.tokens[3], this.tokens[4]);
            }
            if (isBlank(this.memo2)) {
                setSummary(this.tokens[0]);
            }

            buildDetail(this.body, this.title);
            commit(206301L);
        }

        // Pipes become spaces so amount, result token and merchant words come out as one flat list
        // of at most 5.
        if (!this.handled && (this.title.contains("카드") || this.title.contains("체크"))) {
            // Toss Card, Toss Check Card
            this.tokens = AppUtils.splitToArray(this.body.replace("|", " "), ' ', 5, false);

            // Card
            this.category = AppUtils.getCardCode(this.title);
            // Withdrawal
            this.isWithdrawal = true;
            // Approval, ResultCode
            if (this.title.contains("취소")) {
                this.approved = false;
                // Status
                this.status = 0;
            } else {
                this.approved = true;
                // For approvals, status is not set here but derived by parseResultCode from the
                // second token.
                parseResultCode(this.tokens[1]);
            }

            setDateTime(null, null, null, null, null);
            // Amount
            setAmount(this.tokens[0]);
            // Summary
            joinTokens(this.tokens, 2, 3, "");
            // Tmp Summary
            if (isBlank(this.memo2)) {
                // Fallback summary when no merchant words were joined.
                this.memo2 = "토스신용카드";
            }

            buildDetail(this.body, this.title);
            commit(206203L);
        }

        if (!this.handled && this.title.contains("토스유스카드")) {
            // Toss Youth
            this.tokens = AppUtils.splitToArray(this.body, '|', 2, false);
            // The title splits into 3 words, and its second word carries the amount.
            this.details = AppUtils.splitToArray(this.title, ' ', 3, false);

            // Card
            this.category = "KR/C/TSD";
            // Withdrawal
            this.isWithdrawal = true;
            // Approval, Status
            if (this.title.contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else {
                this.approved = true;
                this.status = 1;
            }

            setDateTime(null, null, null, null, null);
            setAmount(this.details[1]);
            setSummary(this.tokens[0]);

            buildDetail(this.body, this.title);
            commit(206204L);
        }

        // Any title with 카드 or 체크 is already tried by the domestic branch, so this foreign layout
        // runs only if that one did not mark the message handled.
        if (!this.handled && (this.title.contains("카드") || this.title.contains("체크")) && this.title.contains("해외")) {
            // Foreign Toss
            this.tokens = AppUtils.splitToArray(this.body.replace("|", " "), ' ', 7, false);

            // Card
            this.category = AppUtils.getCardCode(this.title);
            // Withdrawal
            this.isWithdrawal = true;
            // Approval, ResultCode
            if (this.title.contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else {
                this.approved = true;
                parseResultCode(this.tokens[1]);
            }

            setDateTime(null, null, null, null, null);
            // Currency, Amount
            if (this.tokens[0].length() >= 4) {
                setCurrency(this.tokens[0].substring(0, 3));
                setAmount(this.tokens[0].substring(3));
            }
            // Summary
            joinTokens(this.tokens, 1, 6, "");
            // Tmp Summary
            if (isBlank(this.memo2)) {
                this.memo2 = "토스신용카드";
            }

            buildDetail(this.body, this.title);
            commit(206250L);
        }

        // The final payment fallback keys on the body rather than the title. The first '|' segment
        // is split again, with the amount first and status words after it.
        if (!this.handled && this.body.contains("결제")) {
            // Toss payment
            this.tokens = AppUtils.splitToArray(this.body, '|', 8, false);
            this.details = AppUtils.splitToArray(this.tokens[0], ' ', 7, false);

            // Card
            this.category = "KR/C/TSD";
            // Withdrawal
            this.isWithdrawal = true;
            // Approval, Status
            if (this.tokens[0].contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else {
                this.approved = true;
                this.status = 1;
            }

            setDateTime(null, null, null, null, null);
            setAmount(this.details[0]);
            // Passes no balance or available labels, and uses the payment-status words as the
            // usage group for tokens 1 to 6.
            collectSummary(this.details, 1, 6, null, null, new String[]{"결제", "완료", "취소"}, true);

            buildDetail(this.body, this.title);
            commit(206205L);
        }

        // Interest
        if (!this.handled && this.title.contains("이자")) {
            // Card
            this.category = "KR/B/TSP";
            // Withdrawal
            this.isWithdrawal = false;
            // Approval
            this.approved = true;
            // Date
            setDateTime(null, null, null, null, null);

            // Summary, Amount
            if (this.body.contains("이달의") && this.body.contains("이자는")) {
                this.status = 1;
                // Rewriting "이자는" to "이자" lets one marker pair, 이자 and 원, extract the amount from
                // "이달의 이자는 ..." bodies.
                this.amount = parseAmount(AppUtils.substringBetween(this.body.replace("이자는", "이자"), "이자", "원"));
                setSummary("이자");
            } else if (this.body.contains("통장에") && this.body.contains("넣어")) {
                this.status = 1;
                this.amount = parseAmount(AppUtils.substringBetween(this.body, null, "원"));
                setSummary("이자");
            }

            buildDetail(this.body, this.title);
            commit(206310L);
        }

        // Lucky quiz reward
        if (!this.handled && this.title.contains("행운퀴즈")) {
            // Up to 8 space-separated words; where 토스머니 appears tells how many words the summary
            // spans.
            this.tokens = AppUtils.splitToArray(this.body, ' ', 8, false);

            this.category = "KR/B/TSP";
            // Withdrawal
            this.isWithdrawal = false;
            // Approval, Status
            this.approved = true;
            this.status = 1;

            // Date
            setDateTime(null, null, null, null, null);
            // Summary, Amount
            if (this.tokens[3].contains("토스머니")) {
                setAmount(this.tokens[2].replace("원이", "원"));
                joinTokens(this.tokens, 0, 2, "");
            } else if (this.tokens[2].contains("토스머니")) {
                setAmount(this.tokens[1].replace("원이", "원"));
                setSummary(this.tokens[0]);
            }

            buildDetail(this.body, this.title);
            commit(206311L);
        }

        // Loan interest
        if (!this.handled && this.title.contains("이자") && this.title.contains("냈어요")) {
            // Card
            this.category = "KR/B/TSP";
            // Withdrawal
            this.isWithdrawal = true;
            // Approval
            this.approved = true;
            // Date
            setDateTime(null, null, null, null, null);
            if (this.body.contains("이자") && this.body.contains("냈어요")) {
                this.status = 1;
                // Amount
                setAmount(AppUtils.substringBetween(this.body, "이자", "냈어요").replace("원을", ""));
                // Summary
                setSummary("대출이자");
            }
            buildDetail(this.body, this.title);
            commit(206312L);
        }
    }

    public final void parseCardOrTransfer() {
        // Card message 1
        this.tokens = splitTokens(this.body.replace("/잔액", "잔액"), ' ', 12);

        // Detect offset
        if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
            this.offset = 3;
        } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
            this.offset = 2;
        } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
            this.offset = 1;
        }

        this.timeParts = splitTokens(this.tokens[this.offset + 3], '/', 2);
        this.amountParts = splitTokens(this.tokens[this.offset + 4], ':', 2);

        // Card
        if (this.tokens[0].contains("체크")) {
            this.category = "KR/C/BKD";
        } else if (this.tokens[0].contains("신용")) {
            this.category = "KR/C/BKC";
        } else {
            this.category = "";
        }

        // Withdrawal
        this.isWithdrawal = true;
        // Approval
        this.approved = !this.tokens[0].contains("취소");
        // Status
        if (this.tokens[0].contains("취소")) {
            this.status = 0;
        } else {
            this.status = 1;
        }

        // The '/'-split pair and the ':'-split pair fill the second to fifth arguments, in the
        // same order that message 3 passes dateParts and timeParts.
        setDateTime(null, this.timeParts[0], this.timeParts[1], this.amountParts[0], this.amountParts[1]);
        // Amount
        setAmount(this.tokens[1]);
        // Summary
        joinTokens(this.tokens, 2, this.offset + 1, "");
        // Collect
        buildDetail(this.body, this.title);
        // Parse
        commit(207400L);

        if (!this.handled) {
            // Card message 2
            this.tokens = splitTokens(this.body.replace("Withdrawal", "출금").replace("Cancelled", "취소").replace("Balance", "잔액").replace("/잔액", "잔액").replace("WON ", "원 "), ' ', 12);

            // Detect offset
            if (this.tokens[7].contains("/") && this.tokens[8].contains(":")) {
                this.offset = 3;
            } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
                this.offset = 2;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 1;
            }

            this.timeParts = splitTokens(this.tokens[this.offset + 4], '/', 2);
            this.amountParts = splitTokens(this.tokens[this.offset + 5], ':', 2);

            // Bank
            if (this.tokens[0].contains("출금") || this.tokens[0].contains("입금") || this.tokens[0].contains("취소")) {
                this.category = "KR/B/IBK";
            }

            // Withdrawal
            this.isWithdrawal = !this.tokens[0].contains("입금");
            // Approval
            this.approved = !this.tokens[0].contains("취소");
            // Status
            if (this.tokens[0].contains("취소")) {
                this.status = 0;
            } else {
                this.status = 1;
            }

            setDateTime(null, this.timeParts[0], this.timeParts[1], this.amountParts[0], this.amountParts[1]);
            // Amount
            setAmount(this.tokens[1]);
            // Summary
            joinTokens(this.tokens, 2, this.offset + 1, "");
            // Tmp Summary
            if (isBlank(this.memo2)) {
                // The fallback summary picks a deposit or withdrawal label from the first token.
                setSummary(this.tokens[0].contains("입금") ? "기업은행 입금" : "기업은행 출금");
            }
            // Balance
            if (this.tokens[0].contains("입금")) {
                // Balance handling depends on direction. A first token with neither keyword, such
                // as a plain cancellation, calls neither handler.
                handleDeposit();
            } else if (this.tokens[0].contains("출금")) {
                handleWithdrawal();
            }
            // Collect
            buildDetail(this.body, this.title);
            // Parse
            commit(207401L);
        }

        if (!this.handled) {
            // Card message 3
            this.tokens = splitTokens(this.body.replace(" 승인]", "승인]").replace(" 취소]", "취소]"), ' ', 8);

            this.dateParts = splitTokens(this.tokens[1], '/', 2);
            this.timeParts = splitTokens(this.tokens[2], ':', 2);

            // Bank
            if (this.tokens[0].contains("체크")) {
                this.category = "KR/C/BKD";
            } else if (this.tokens[0].contains("출금") || this.tokens[0].contains("입금")) {
                this.category = "KR/B/IBK";
            } else {
                // Any first token that is neither a check-card nor a transfer token defaults to
                // the credit-card category.
                this.category = "KR/C/BKC";
            }
            // Withdrawal
            this.isWithdrawal = !this.tokens[0].contains("입금");
            // Approval
            this.approved = !this.tokens[0].contains("취소");
            // Summary, Status
            if (this.tokens[0].contains("취소")) {
                // Cancellations go through parseInstallment and approvals through parseResultCode,
                // both reading the bracketed first token.
                parseInstallment(this.tokens[0]);
            } else {
                parseResultCode(this.tokens[0]);
            }

            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            // Amount
            setAmount(this.tokens[3]);
            // Summary
            setSummary(this.tokens[5], this.tokens[6], this.tokens[7]);
            // Tmp Summary
            if (isBlank(this.memo2)) {
                setSummary(this.tokens[0].contains("입금") ? "기업은행 입금" : "기업은행 출금");
            }
            // Balance
            if (this.tokens[0].contains("입금")) {
                handleDeposit();
            } else if (this.tokens[0].contains("출금")) {
                handleWithdrawal();
            }
            // Collect
            buildDetail(this.body, this.title);
            // Parse
            commit(207402L);
        }
    }

    public final void parseAutoTransfer() {
        // Transaction message
        this.tokens = splitTokens(this.body, ' ', 10);

        // Detect offset
        if (this.tokens[7].contains("/") && this.tokens[8].contains(":")) {
            this.offset = 1;
        } else if (this.tokens[8].contains("/") && this.tokens[9].contains(":")) {
            this.offset = 2;
        }

        this.dateParts = splitTokens(this.tokens[this.offset + 6], '/', 2);
        this.timeParts = splitTokens(this.tokens[this.offset + 7], ':', 2);

        // Approval, Withdrawal, Status
        if (this.tokens[0].contains("취소")) {
            this.approved = false;
            this.status = 0;
        } else if (this.tokens[0].contains("승인") || this.tokens[0].contains("출금")) {
            this.approved = true;
            this.isWithdrawal = true;
            this.status = 1;
        } else if (this.tokens[0].contains("입금")) {
            this.approved = true;
            this.isWithdrawal = false;
            this.status = 1;
        }

        this.category = "KR/B/WCB";

        setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
        // Amount
        setAmount(this.tokens[1]);
        // Summary
        setSummary(this.tokens[this.offset + 5]);
        buildDetail(this.body, this.title);
        commit(210300L);

        // Only auto-debit completion bodies reach this layout. The rewrites join the auto-debit
        // word to its neighbours and turn "(으)" into a separate balance token, so the amount lands
        // at token 2.
        if (!this.handled && this.body.contains("자동이체") && this.body.contains("되었습")) {
            // Auto transfer
            this.tokens = splitTokens(this.body
                            .replace("로 자동이체", "로자동이체")
                            .replace("자동이체 ", "자동이체")
                            .replace("(으)", " 잔액")
                    , ' ', 8);

            this.approved = true;
            this.status = 1;

            this.category = "KR/B/WCB";

            setDateTime(null, null, null, null, null);
            setAmount(this.tokens[2].replace("원이", ""));

            this.isWithdrawal = true;

            // Tokens 3 to 5 are scanned for balance and available labels after the amount.
            collectSummary(this.tokens, 3, 5, balanceLabels, availableLabels, usageLabels, true);
            buildDetail(this.body, this.title);
            commit(210301L);
        }

        // Interest notices put the amount in the fifth body word, with the "원이" suffix removed
        // before parsing.
        if (!this.handled && this.title.contains("이자입금") && this.title.contains("안내")) {
            // Interest deposit
            this.tokens = splitTokens(this.body, ' ', 7);

            this.approved = true;
            this.status = 1;

            this.category = "KR/B/WCB";

            setDateTime(null, null, null, null, null);
            setAmount(this.tokens[4].replace("원이", ""));

            this.isWithdrawal = false;

            setSummary("이자");
            buildDetail(this.body, this.title);
            commit(210302L);
        }
    }

    public final void parseAccumulated() {
        // Gluing "누적 " into "누적" keeps the accumulated-total label and its value in one token, so
        // the positions below hold.
        this.tokens = splitTokens(this.body.replace("누적 ", "누적"), ' ', 10);

        // Detect offset
        if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
            this.offset = 1;
        } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
            this.offset = 2;
        }

        this.timeParts = splitTokens(this.tokens[this.offset + 4], '/', 2);
        this.amountParts = splitTokens(this.tokens[this.offset + 5], ':', 2);

        this.category = this.tokens[this.offset + 3].contains("체크") ? "KR/C/BKD" : "KR/C/BKC";
        this.isWithdrawal = true;
        this.approved = !this.tokens[this.offset + 2].contains("취소");

        if (this.tokens[this.offset + 2].contains("취소")) {
            this.status = 0;
        } else {
            this.status = 1;
        }

        setDateTime(null, this.timeParts[0], this.timeParts[1], this.amountParts[0], this.amountParts[1]);

        setAmount(this.tokens[this.offset + 1].replace("원이", ""));
        // Leading tokens up to the amount form the summary.
        joinTokens(this.tokens, 0, this.offset + 1, "");

        // A trailing 에서 on the merchant name is removed; the 2 passed matches that suffix's
        // length.
        if (this.memo2.endsWith("에서")) {
            this.memo2 = TextHelper.substringBeforeEnd(this.memo2, 2, 0);
        }

        buildDetail(this.body, this.title);
        commit(207500L);
    }
}
