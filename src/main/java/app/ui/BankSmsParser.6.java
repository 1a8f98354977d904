package app.ui;

// This file holds one section of a larger class that parses bank and card SMS messages. This section
// covers parsing for several Korean banks, card issuers and securities firms. The other sections define the
// helpers it calls, listed here by signature:
//   public static String replaceWonWithBar(String s)
//   public static double parseWon(String s)
//   public static boolean isBlank(CharSequence sequence)
//   public static String[] splitLimit(String s, char c, int i)
//   public final void parseStatus(String s)
//   public final void setStatusText(String s)
//   public final void setDeposit()
//   public final void setWithdrawal()
//   public final void setSubject(String s)
//   public final void setDateTime(String s, String s1, String s2, String s3, String s4)
//   public final void setDescription(String... ss)
//   public final void collectTokens(String[] ss, int i, int i1, String[] ss1, String[] ss2, String[] ss3, boolean z)
//   public final void joinTokensExcluding(String[] ss, int i, int i1, String s)
//   public final void finish(long l)
public final class BankSmsParser {

    public static final String[] balanceLabels = { "누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT" };
    public static final String[] availableLabels = { "가능액", "적립예정" };
    public static final String[] usageLabels = { "사용" };

    public String sender, message, body;
    public String[] parts, tokens, dateParts, timeParts, amountParts, fields;
    public int offset, index;

    /**
     * 1 = deposit. Every cancelled block here sets valid to 0 and cancelled to 1.
     */
    public int direction;   // 0 = withdrawal, 1 = deposit
    public boolean ready, parsed;
    public int valid, cancelled;
    public double amount;
    public String bankCode;
    public String memo;

    public final void parseTossMessages() {
        if (message.contains("토스머니")) { // 101600 (토스머니)
            tokens = AppUtils.splitToArray(message, '|', 8, false);
            parts  = AppUtils.splitToArray(tokens[0], ' ', 7, false);

            bankCode = "KR/C/TSD";
            direction = 0;

            if (tokens[0].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else {
                cancelled = 0;
                valid = 1;
            }

            setDateTime(null, null, null, null, null);

            setSubject(parts[0]);
            collectTokens(parts, 1, 6, null, null, new String[] { "결제", "완료", "취소" }, true);

            finish(101600);
        }

        // Requires both "토스" and a named issuer, so plain Toss Bank or Toss Money messages fall
        // through to the later blocks.
        if (!parsed && message.contains("토스") && (message.contains("토스신용카드") || message.contains("BC카드") || message.contains("BC체크") || message.contains("하나카드") || message.contains("롯데카드") || message.contains("KB국민"))) { // 101601 (토스 카드)
            // Turns "토스 " into the balance label so collectTokens matches it against
            // balanceLabels. Bars are turned into spaces so the whole message splits on spaces.
            tokens = AppUtils.splitToArray(message.replace("|", " ").replace("토스 ", "잔액 "), ' ', 8, false);

            bankCode = AppUtils.getCardCode(tokens[0]);
            direction = 0;

            if (tokens[1].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else {
                cancelled = 0;
                parseStatus(tokens[3]);
            }

            setDateTime(null, null, null, null, null);
            setSubject(tokens[2]);
            collectTokens(tokens, 4, 4, balanceLabels, availableLabels, usageLabels, true);

            finish(101601);
        }

        // Each later block in this method runs only while parsed is still false, so block order
        // decides which format wins. This block also accepts a prefix without the bracket, unlike
        // the deposit and withdrawal block below.
        if (!parsed && (message.startsWith("[토스뱅크") || message.startsWith("토스뱅크"))) { // 101602 (토스뱅크)
            // Gluing "잔액 " to its value keeps the balance as one token, so it does not shift the
            // positions the offset search below relies on.
            tokens = AppUtils.splitToArray(message.replace("|", " ").replace("잔액 ", "잔액"), ' ', 9, false);

            // Finds where the amount sits by looking for a token ending in 원 followed by one
            // containing 결제. Example: tokens[2] "5,000원" and tokens[3] "결제" give offset -1, so the
            // subject is tokens[2] and the status is tokens[3].
            if (tokens[1].endsWith("원") && tokens[2].contains("결제")) {
                offset = -2;
            } else if (tokens[2].endsWith("원") && tokens[3].contains("결제")) {
                offset = -1;
            } else if (tokens[4].endsWith("원") && tokens[5].contains("결제")) {
                offset = 1;
            } else if (tokens[5].endsWith("원") && tokens[6].contains("결제")) {
                offset = 2;
            }

            bankCode = "KR/C/TSD";
            direction = 0;

            if (tokens[4 + offset].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else {
                cancelled = 0;
                valid = 1;
            }

            setDateTime(null, null, null, null, null);

            setSubject(tokens[3 + offset]);

            // The two negative offsets pass fixed start and count values, and the other offsets
            // derive them from offset. Changing this needs the same token layouts checked again.
            if (offset == -2) {
                joinTokensExcluding(tokens, 3, 5, "잔액");
            } else if (offset == -1) {
                joinTokensExcluding(tokens, 4, 5, "잔액");
            } else {
                joinTokensExcluding(tokens, 2, offset + 1, "잔액");
            }

            finish(101602);
        }

        // Only reached for "[토스뱅크" messages the card-payment block above did not mark as parsed.
        // The amount is read between "님," and "원이" instead of by token position.
        if (!parsed && message.startsWith("[토스뱅크")) { // 101603 (토스뱅크 입출금)
            tokens = AppUtils.splitToArray(message, ' ', 9, false);

            bankCode = "KR/B/TSP";

            setDateTime(null, null, null, null, null);

            amount = parseWon(AppUtils.substringBetween(message, "님,", "원이"));

            if (message.contains("입금됐")) {
                direction = 1;
                cancelled = 0;
                valid = 1;

                setDescription("토스뱅크 입금");
            } else if (message.contains("출금됐")) {
                direction = 0;
                cancelled = 0;
                valid = 1;

                setDescription("토스뱅크 출금");
            }

            finish(101603);
        }

        if (!parsed && sender.equals("15994905")) { // 101604 (토스 카드)

            // Both installment spellings become "N개월", and "토스 " and "토스에서 " become the balance
            // label. Then "잔액 " is glued, so the label and its value form one token, as in "잔액
            // 10,000원" becoming "잔액10,000원".
            tokens = AppUtils.splitToArray(message
                    .replace("|", " ")
                    .replace("토스 " , "잔액 ")
                    .replace("토스에서 " , "잔액 ")
                    .replace("개월 할부", "개월")
                    .replace("개월할부", "개월")
                    .replace("잔액 ", "잔액")
                    , ' ', 8, false);

            bankCode = AppUtils.getCardCode(tokens[2]);

            direction = 0;

            setDateTime(null, null, null, null, null);

            setSubject(tokens[0]);
            collectTokens(tokens, 3, 4, balanceLabels, availableLabels, usageLabels, true);

            // This default also keeps memo non-null for the endsWith calls below. Without it a
            // message with no memo text would throw there.
            if (isBlank(memo)) {
                memo = "토스";
            }

            if (tokens[1].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else {
                cancelled = 0;
                // A lump-sum purchase keeps its memo, minus the "(일시불)" suffix. A memo with
                // neither suffix also counts as valid.
                if (memo.endsWith("(일시불)")) {
                    memo = memo.replace("(일시불)", "");
                    valid = 1;
                } else {
                    // The installment memo is split at its parentheses. Whichever piece contains
                    // 개월 goes to parseStatus, and the pieces before it become the description.
                    if (memo.endsWith("개월)")) {
                        dateParts = AppUtils.splitToArray(memo.replace("(", " ").replace(")", " "), ' ', 4, false);

                        if (dateParts[3].contains("개월")) {
                            setDescription(dateParts[0], dateParts[1], dateParts[2]);
                            parseStatus(dateParts[3]);
                        } else if (dateParts[2].contains("개월")) {
                            setDescription(dateParts[0], dateParts[1]);
                            parseStatus(dateParts[2]);
                        } else {
                            setDescription(dateParts[0]);
                            parseStatus(dateParts[1]);
                        }
                    } else {
                        valid = 1;
                    }
                }
            }

            finish(101604);
        }

        if (!parsed && message.startsWith("[토스") && message.contains("자동이체")) { // 101605 (자동이체)
            // Removing "님에게" joins the recipient to the next word, so the token count stays fixed.
            tokens = AppUtils.splitToArray(message.replace("님에게", ""), ' ', 6, false);

            // A "자동이체" word at index 4 instead of 3 means one extra leading word. Every later
            // index then shifts by one.
            if (tokens[4].contains("자동이체")) {
                offset = 1;
            }

            bankCode = "KR/B/TSP";

            setDateTime(null, null, null, null, null);

            setSubject(tokens[2 + offset].replace("원이", ""));
            collectTokens(tokens, 1, 1 + offset, balanceLabels, availableLabels, usageLabels, true);

            if (tokens[3 + offset].contains("자동이체")) {
                direction = 0;
                cancelled = 0;
                valid = 1;
            }

            finish(101605);
        }
    }

    public final void parseIbkSecurities() {
        if (message.startsWith("[IBK투자증권]")) { // 116200 (IBK 투자증권 출금)
            tokens = splitLimit(message, ' ', 6);

            bankCode = "KR/B/IBM";

            setDateTime(null, null, null, null, null);
            joinTokensExcluding(tokens, 2, 3, "");
            setSubject(tokens[1]);

            // This regex matches when the text appears anywhere in tokens[0].
            if (tokens[0].matches(".*체크카드출금승인.*")) {
                direction = 0;
                valid   = 1;

                setWithdrawal();
            }

            finish(116200);
        }
    }

    public final void parseWelcomeSavings() {
        if (message.startsWith("[웰컴저축은행]")) { // 110800 (웰컴저축은행 이체)
            tokens = splitLimit(message, ' ', 8);

            // An 출금 or 입금 word at index 3 means one extra word before it, so every index below
            // shifts by one.
            if (tokens[3].contains("출금") || tokens[3].contains("입금")) {
                offset = 1;
            }

            bankCode = "KR/B/WCB";

            setDateTime(null, null, null, null, null);
            joinTokensExcluding(tokens, 4 + offset, 3, "잔액");
            setSubject(tokens[3 + offset]);

            if (tokens[2 + offset].equals("출금")) {
                valid = 1;
                direction = 0;

                if (isBlank(memo)) {
                    setDescription("웰컴저축출금");
                }

                setWithdrawal();
            } else if (tokens[2 + offset].equals("입금")) {
                valid = 1;
                direction = 1;

                if (isBlank(memo)) {
                    setDescription("웰컴저축입금");
                }

                setDeposit();
            }

            finish(110800);
        }

        if (!parsed && message.startsWith("[웰컴저축은행]")) { // 110801 (웰컴저축은행 이체)
            // The bracketed kinds become standalone words, so tokens[1] is exactly 출금 or 입금 for
            // the equals checks below.
            tokens = splitLimit(message
                            .replace("[출금]", " 출금 ")
                            .replace("[입금]", " 입금 ")
                    , ' ', 9);

            // The date token ("MM/DD") is followed by the time token ("HH:MM"). Offset -1 puts the
            // date at tokens[4], and the default 0 puts it at tokens[5].
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = -1;
            } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 1;
            } else if (tokens[7].contains("/") && tokens[8].contains(":")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[5 + offset], '/', 2);
            timeParts = splitLimit(tokens[6 + offset], ':', 3);

            bankCode = "KR/B/WCB";

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

            setSubject(tokens[2]);

            // With offset -1 the date comes early and no memo tokens are joined, so memo may stay
            // blank and get the default description.
            if (offset >= 0) {
                joinTokensExcluding(tokens, 4, offset + 1, "잔액");
            }

            if (tokens[1].equals("출금")) {
                valid = 1;
                direction = 0;

                if (isBlank(memo)) {
                    setDescription("웰컴저축출금");
                }

                setWithdrawal();
            } else if (tokens[1].equals("입금")) {
                valid = 1;
                direction = 1;

                if (isBlank(memo)) {
                    setDescription("웰컴저축입금");
                }

                setDeposit();
            }

            finish(110801);
        }
    }

    public final void parseJeonbukBank() {
        if (message.startsWith("JB") || message.startsWith("[JB")) { // 107200 (전북은행 카드 사용 알림서비스)
            // Gluing "누계 " to its value keeps the running total as one token for
            // joinTokensExcluding.
            tokens = splitLimit(message.replace("누계 ", "누계")
                            .replace("미거래시확인바랍니다", "")
                    , ' ', 9);

            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = -1;
            }

            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            timeParts = splitLimit(tokens[offset + 4], ':', 2);

            // The status token tells a check card from a credit card, which gives different bank
            // codes.
            bankCode = (tokens[offset + 2].contains("체크") ? "KR/C/JBD" : "KR/C/JBC");
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

            joinTokensExcluding(tokens, 5 + offset, 3, "누계");
            // Java reads this as (1 + offset == 0) ? 1 : 1 + offset. With offset -1 the subject
            // index is 1, not 0, and otherwise it is 1 + offset.
            setSubject(tokens[1 + offset == 0 ? 1 : 1 + offset]);

            if (tokens[offset + 2].contains("취소")) {
                cancelled = 1;
                setStatusText(tokens[offset + 2]);
            } else {
                parseStatus(tokens[offset + 2]);
            }

            finish(107200);
        }

        if (!parsed && message.startsWith("[전북")) { // 107201 (전북은행 입출금)
            tokens = splitLimit(message.replace("[전북]", "[전북] ").replace("잔액 ", "잔액"), ' ', 11);

            if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 1;
            }

            // Here timeParts holds the date split on '/', and amountParts holds the time split on
            // ':'.
            timeParts = splitLimit(tokens[offset + 4], '/', 2);
            amountParts = splitLimit(tokens[offset + 5], ':', 2);

            bankCode = "KR/B/JBB";

            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

            setSubject(tokens[3]);

            joinTokensExcluding(tokens, 6 + offset, 5 - offset, "");

            if (tokens[1].contains("출금")) {
                valid = 1;
                direction = 0;

                setWithdrawal();
            } else if (tokens[1].contains("입금")) {
                valid = 1;
                direction = 1;

                setDeposit();
            }

            finish(107201);
        }

        if (!parsed && message.startsWith("[전북")) { // 107202 (전북은행 입출금, 여러 줄)
            tokens = splitLimit(body, '\n', 5);

            if (tokens[2].startsWith("잔액")) {
                parts = splitLimit(tokens[3], ' ', 2);
                setDescription(tokens[4]);
            } else {
                parts = splitLimit(tokens[2], ' ', 2);
                setDescription(tokens[3]);
            }

            dateParts = splitLimit(parts[0], '/', 2);
            timeParts = splitLimit(parts[1], ':', 2);

            if (tokens[1].startsWith("출금")) {
                bankCode = "KR/B/JBB";
                valid    = 1;

                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                setSubject(tokens[1].replace("출금", ""));
                setWithdrawal();
            } else if (tokens[1].startsWith("입금")) {
                bankCode = "KR/B/JBB";
                valid    = 1;
                direction = 1;

                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                setSubject(tokens[1].replace("입금", ""));
                setDeposit();
            }

            finish(107202);
        }

        if (!parsed && message.startsWith("[전북은행]")) { // 107203 (전북은행 입출금 및 출금취소)
            tokens = splitLimit(body.replace("[전북은행]", "[전북은행]\n"), '\n', 5);
            dateParts = splitLimit((parts = splitLimit(tokens[3], ' ', 2))[0], '/', 2);
            timeParts = splitLimit(parts[1], ':', 2);

            amountParts = splitLimit(tokens[2], ' ', 2);
            // The exact "출금취소" test must come before startsWith("출금"). In the other order a
            // cancellation would be recorded as a withdrawal.
            if (amountParts[1].equals("출금취소")) {
                bankCode = "KR/B/JBB";
                direction = 0;
                cancelled = 1;
                valid = 0;

                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

                setSubject(amountParts[0]);
                setDescription(tokens[4]);
            } else if (amountParts[1].startsWith("출금")) {
                bankCode = "KR/B/JBB";
                direction = 0;
                valid    = 1;

                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

                setSubject(amountParts[0]);
                setDescription(tokens[4]);
                setWithdrawal();
            } else if (amountParts[1].startsWith("입금")) {
                bankCode = "KR/B/JBB";
                direction = 1;
                valid    = 1;

                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

                setSubject(amountParts[0]);
                setDescription(tokens[4]);
                setDeposit();
            }

            finish(107203);
        }
    }

    public final void parsePostOffice() {
        if (message.startsWith("우체국")) { // 107500 (우체국 카드 승인)
            tokens = splitLimit(message.replace("잔액 ", "잔액"), ' ', 10);

            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[3 + offset], '/', 2);
            timeParts = splitLimit(tokens[4 + offset], ':', 2);

            // Overseas approvals set no fields, but finish is still called.
            if (tokens[0].contains("해외") || tokens[1].contains("해외")) {
                // overseas approvals are not parsed here
            } else {
                bankCode = "KR/C/PSD";
                // When the token after the amount is an installment word, the subject is the token
                // before it. Without an installment word, the status falls back to "일시불".
                setSubject(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[1 + offset] : tokens[2 + offset]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

                collectTokens(tokens, 5 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1;
                    valid     = 0;
                } else {
                    cancelled = 0;
                    parseStatus(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[2 + offset] : "일시불");
                }
            }

            finish(107500);
        }

        if (!parsed && message.startsWith("[승인취소") && message.contains("우체국")) { // 107501 (우체국 카드 승인 취소)
            // Dots become spaces so the parts they separate split into separate tokens.
            tokens = splitLimit(message.replace("[승인취소]", "[승인취소] ").replace(".", " "), ' ', 9);

            if (tokens[5].contains("취소")) {
                bankCode = "KR/C/PSD";
                cancelled = 1;
                valid     = 0;

                setDateTime(null, null, null, null, null);
                joinTokensExcluding(tokens, 6, 3, "잔액");

                setSubject(tokens[3]);
            }

            finish(107501);
        }

        if (!parsed && message.startsWith("우체국")) { // 107502 (우체국 카드)
            tokens = splitLimit(message.replace(".", " "), ' ', 9);

            timeParts = splitLimit(tokens[4], '/', 2);
            amountParts = splitLimit(tokens[5], ':', 3);
            // Only the part after the first bar, index 1, is used in the description.
            dateParts = splitLimit(replaceWonWithBar(tokens[6]), '|', 2);

            if (tokens[3].equals("승인")) {
                bankCode  = "KR/C/PSD";
                valid     = 1;

                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

                setDescription(dateParts[1], tokens[7], tokens[8]);
                setSubject(tokens[2]);
            }

            finish(107502);
        }

        if (!parsed && message.startsWith("우체국")) { // 107503 (우체국 카드 승인, 여러 줄)
            tokens = splitLimit(body, '\n', 7);

            // Only a line holding both '/' and ':' counts as the date line, and it moves the
            // approval line and the description down by one.
            if (tokens[4].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            }

            parts = splitLimit(tokens[3 + offset], ' ', 2);
            timeParts = splitLimit(parts[0], '/', 2);
            amountParts = splitLimit(parts[1], ':', 2);

            if (tokens[1 + offset].contains("승인")) {
                bankCode = "KR/C/PSD";
                valid    = 1;

                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

                setDescription(tokens[5 + offset]);
                setSubject(tokens[1 + offset].replace("원승인", ""));
            }

            finish(107503);
        }

        if (!parsed && message.contains("복지적용")) { // 107504 (우체국 복지카드 승인 금액 안내)
            // Splits sentences on '.'. The first sentence holds date, time and the approval
            // amount, and the third is used as the description.
            tokens = splitLimit(message, '.', 3);
            parts = splitLimit(tokens[0], ' ', 3);

            timeParts = splitLimit(parts[0], '/', 2);
            amountParts = splitLimit(parts[1], ':', 3);

            if (parts[2].startsWith("승인")) {
                bankCode  = "KR/C/PSD";
                valid     = 1;

                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
                setDescription(tokens[2]);
                setSubject(parts[2].replace("승인", ""));
            }

            finish(107504);
        }

        if (!parsed && message.startsWith("우체국")) { // 107505 (우체국 계좌 입출금 알림)
            // "우체국," loses its comma so the bank name is a token of its own. "잔액 " is glued to
            // keep the balance as one token.
            tokens = splitLimit(message.replace("우체국,", "우체국 ").replace("잔액 ", "잔액"), ' ', 11);

            timeParts = splitLimit(tokens[1], '/', 2);
            amountParts = splitLimit(tokens[2], ':', 3);

            bankCode = "KR/B/PSO";
            valid    = 1;

            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

            setSubject(tokens[5]);

            collectTokens(tokens, 6, 5, balanceLabels, availableLabels, usageLabels, false);

            if (tokens[4].contains("출금")) {
                direction = 0;
                setWithdrawal();
            } else if (tokens[4].contains("입금")) {
                direction = 1;
                setDeposit();
            }

            finish(107505);
        }

        if (!parsed && message.startsWith("우체국")) { // 107506 (우체국 계좌 입출금 알림, 여러 줄)
            tokens = splitLimit(body, '\n', 5);
            parts = splitLimit(tokens[0], ',', 3);

            // Trimmed because the comma split leaves a leading space before the time. Only the
            // time is passed to setDateTime here.
            amountParts = splitLimit(parts[1].trim(), ':', 2);

            if (tokens[2].contains("출금")) {
                bankCode = "KR/B/PSO";
                direction = 0;
                valid    = 1;

                setDateTime(null, null, null, amountParts[0], amountParts[1]);

                setDescription((tokens[3].startsWith("잔액") ? tokens[4] : tokens[3]));
                setSubject(tokens[2].replace("출금", ""));
                setWithdrawal();
            } else if (tokens[2].contains("입금")) {
                bankCode = "KR/B/PSO";
                direction = 1;
                valid     = 1;

                setDateTime(null, null, null, amountParts[0], amountParts[1]);

                setDescription((tokens[3].startsWith("잔액") ? tokens[4] : tokens[3]));
                setSubject(tokens[2].replace("입금", ""));
                setDeposit();
            }

            finish(107506);
        }
    }


}
