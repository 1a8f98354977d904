package app.ui;

import app.util.AppUtils;

/**
 * Parses bank and card SMS text into the public fields. Every block reads and writes the same
 * shared fields, so resetState(true) has to run before each new message or values from the
 * previous one leak into it.
 */
public final class BankSmsParser {
    /**
     * Label lists passed to collectTokens as balance, available and usage labels. Order is kept as
     * written.
     */
    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] availableLabels = {"가능액", "적립예정"};
    public static final String[] usageLabels = {"사용"};

    public String accountNo;
    public double amount;
    public long lastTime;
    public boolean append;
    public boolean enabled;
    public boolean checked;
    public int opType;
    public int cancelled;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int ready;
    public int offset;
    public int cardAlias;
    public String[] tokens;
    public String[] parts;
    public String[] fields;
    public String[] segments;
    public String[] pieces;
    public String[] items;
    public String bankCode;
    public String paymentMethod;
    public String memo;
    public String balanceType;
    public String sender;
    public String body;
    public String message;

    public final void parseKbSavingsSms() {
        if (message.startsWith("[KB저축")) {
            // Adding a space after "]" makes the bracketed header its own token even when text
            // follows it directly.
            tokens = splitLimit(message.replace("]", "] "), ' ', 7);
            // If neither token 5 nor 6 holds a transaction word, offset keeps its earlier value.
            // That is 0 only after resetState(true).
            if (tokens[5].contains("출금") || tokens[5].contains("입금")) { offset = 1; }
            else if (tokens[6].contains("출금") || tokens[6].contains("입금")) { offset = 2; }

            bankCode = "KR/B/KSB";
            setDateTime(null, null, null, null, null);
            setAmountText(tokens[3 + offset].replace("원이", "원"));
            setDescription("KB저축은행");

            if (tokens[4 + offset].contains("출금")) {
                ready = 1;
                opType = 0;
                recordWithdrawal();
            } else if (tokens[4 + offset].contains("입금")) {
                ready = 1;
                opType = 1;
                recordDeposit();
            }
            finish(110500L);
        }

        // Runs only while append is false, for the sender's second layout where the message begins
        // with the transaction word.
        if (!append && sender.equals("18990900") && (message.startsWith("출금") || message.startsWith("입금"))) {
            tokens = splitLimit(message, ' ', 6);
            bankCode = "KR/B/KSB";
            setDateTime(null, null, null, null, null);
            setAmountText(tokens[1]);
            setDescription("KB저축은행");

            if (tokens[0].contains("출금")) {
                ready = 1;
                opType = 0;
                recordWithdrawal();
            } else if (tokens[0].contains("입금")) {
                ready = 1;
                opType = 1;
                recordDeposit();
            }
            finish(110501L);
        }
    }

    public final void parsePocketCardSms() {
        if (message.startsWith("<주머니카드")) {
            tokens = splitLimit(body, '\n', 4);
            fields = splitLimit(tokens[0], ' ', 3);
            segments = splitLimit(fields[1], '/', 2);
            pieces = splitLimit(fields[2], ':', 2);
            items = splitLimit(tokens[1], ' ', 3);

            bankCode = "KR/C/ZMP";
            ready = 1;
            setDateTime(null, segments[0], segments[1], pieces[0], pieces[1]);
            // When the second word is "결제", the amount is one token further along.
            setAmountText(items[items[1].equals("결제") ? 2 : 1]);
            setDescription(items[0]);
            finish(104200L);
        }
    }

    public final void parseCardBankSms() {
        if (message.startsWith("[케이뱅크")) {
            // Joining "잔액" to its value keeps the balance as a single token, so the indexes below
            // stay fixed.
            tokens = splitLimit(message.replace("잔액 ", "잔액"), ' ', 10);
            if (tokens[3].contains("출금") || tokens[3].contains("입금")) { offset = 1; }
            else if (tokens[4].contains("출금") || tokens[4].contains("입금")) { offset = 2; }

            bankCode = "KR/B/KKB";
            ready = 1;
            setDateTime(null, null, null, null, null);
            setAmountText(tokens[offset + 3]);
            collectTokens(tokens, offset + 4, 6 - offset, balanceLabels, availableLabels, usageLabels, false);
            cancelled = 0;

            if (tokens[offset + 2].equals("입금")) {
                opType = 1;
                if (isBlank(memo)) { memo = "케이뱅크 입금"; }
                recordDeposit();
            } else if (tokens[offset + 2].equals("출금")) {
                opType = 0;
                if (isBlank(memo)) { memo = "케이뱅크 출금"; }
                recordWithdrawal();
            }
            finish(109500L);
        }
        // The same prefix as the block above. This layout is tried only while append is still
        // false.
        if (!append && message.startsWith("[케이뱅크")) {
            tokens = splitLimit(message.replace("잔액 ", "잔액"), ' ', 12);
            // Finds where the month/day and hour:minute tokens sit. The later position is checked
            // first.
            if (tokens[7].contains("/") && tokens[8].contains(":")) { offset = 2; }
            else if (tokens[6].contains("/") && tokens[7].contains(":")) { offset = 1; }

            // The date and time are taken with the offset as found. The decrement below shifts
            // only the amount and type lookups.
            fields = splitLimit(tokens[offset + 5], '/', 2);
            segments = splitLimit(tokens[offset + 6], ':', 3);
            joinTokensExcluding(tokens, offset + 7, 5 - offset, "잔액");
            // A balance token at this position means the layout is one token shorter than the date
            // position implied.
            if (tokens[4 + offset].contains("잔액")) { offset--; }

            bankCode = "KR/B/KKB";
            cancelled = 0;
            ready = 1;
            setDateTime(null, fields[0], fields[1], segments[0], segments[1]);
            setAmountText(tokens[offset + 3]);

            if (tokens[offset + 4].equals("입금")) {
                opType = 1;
                if (isBlank(memo)) { memo = "케이뱅크 입금"; }
                recordDeposit();
            } else if (tokens[offset + 4].equals("출금")) {
                opType = 0;
                if (isBlank(memo)) { memo = "케이뱅크 출금"; }
                recordWithdrawal();
            }
            finish(109501L);
        }
        if (!append && (message.startsWith("[출금") || message.startsWith("[입금"))) {
            // The sender/receiver markers become plain spaces, so the name and the text after it
            // split into separate tokens.
            tokens = splitLimit(message.replace("(받는사람 ", " ").replace("(보낸사람 ", " ").replace(" :", " "), ' ', 12);
            fields = splitLimit(tokens[1], '/', 2);
            segments = splitLimit(tokens[2], ':', 2);
            bankCode = "KR/B/KKB";
            setDateTime(null, fields[0], fields[1], segments[0], segments[1]);

            // If tokens[0] has neither word, opType keeps its earlier value and the matching
            // record call below still runs.
            if (tokens[0].contains("출금")) { opType = 0; }
            else if (tokens[0].contains("입금")) { opType = 1; }

            // The amount token ends with "원" and is followed by the bracketed balance part
            if (tokens[5].endsWith("원") && tokens[6].startsWith("[")) {
                ready = 1;
                setAmountText(tokens[5]);
                setDescription(tokens[3], tokens[4].replace(")", ""));
            } else if (tokens[4].endsWith("원") && tokens[5].startsWith("[")) {
                ready = 1;
                setAmountText(tokens[4]);
                setDescription(tokens[3].replace(")", ""));
            } else if (tokens[3].endsWith("원") && tokens[4].startsWith("[")) {
                ready = 1;
                setAmountText(tokens[3]);
                memo = opType == 0 ? "케이뱅크 출금" : "케이뱅크 입금";
                setDescription(memo);
            }
            // This runs even when no amount layout matched above, in which case ready is left as
            // it was.
            if (opType == 0) { recordWithdrawal(); }
            else if (opType == 1) { recordDeposit(); }
            finish(109502L);
        }
    }

    public final void resetState(boolean clearAll) {
        if (clearAll) {
            append = false;
            year = 2010;
            month = 1;
            day = 1;
            hour = 0;
            minute = 0;
            opType = 0;
            cancelled = 0;
            paymentMethod = "KRW";
            memo = "";
            balanceType = "";
            amount = 0.0;
            bankCode = "";
            accountNo = "";
            offset = 0;
            cardAlias = 0;
            // ready starts at -1. The blocks set it to 1 for a transaction and 0 for a
            // cancellation, so -1 means no block set it.
            ready = -1;
            enabled = false;
            checked = false;
            lastTime = 0L;
        }
        // These token arrays are cleared even when clearAll is false, so parsed state survives but
        // scratch splits do not.
        tokens = null;
        parts = null;
        fields = null;
        segments = null;
        pieces = null;
        items = null;
    }

    public final void parseCardApprovalSms() {
        if (message.startsWith("케이뱅크")) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 10);
            // offset is 1 or 2 by where the date and time tokens sit. Otherwise it keeps its
            // earlier value.
            if (tokens[4].contains("/") && tokens[5].contains(":")) { offset = 1; }
            else if (tokens[5].contains("/") && tokens[6].contains(":")) { offset = 2; }
            fields = splitLimit(tokens[offset + 3], '/', 2);
            segments = splitLimit(tokens[offset + 4], ':', 2);

            // Overseas approvals are not recorded
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = "KR/C/KKD";
                // When the token after the amount is an installment word ("일시불" or "개월"), the
                // amount is one token earlier. Otherwise the amount is at offset + 2.
                setAmountText((tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월"))
                        ? tokens[offset + 1] : tokens[offset + 2]);
                setDateTime(null, fields[0], fields[1], segments[0], segments[1]);
                collectTokens(tokens, offset + 5, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

                // Cancellations set ready to 0 and skip parseStatus.
                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1;
                    ready = 0;
                } else {
                    cancelled = 0;
                    // Without an installment token, "일시불" is passed as the default status.
                    parseStatus((tokens[offset + 2].contains("일시불")
                            || tokens[offset + 2].contains("개월")) ? tokens[offset + 2] : "일시불");
                }
            }
            // finish is called even for the skipped overseas messages.
            finish(101100L);
        }
        if (!append && message.startsWith("[케이뱅크")) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 12);
            if (tokens[3].contains("/") && tokens[4].contains(":")) { offset = 1; }
            else if (tokens[4].contains("/") && tokens[5].contains(":")) { offset = 2; }
            segments = splitLimit(tokens[offset + 2], '/', 2);
            pieces = splitLimit(tokens[offset + 3], ':', 2);

            // Only "취소" or a trailing "승인" set ready. Anything else leaves it unchanged.
            if (tokens[0].contains("취소")) { cancelled = 1; ready = 1; }
            else if (tokens[0].endsWith("승인")) { cancelled = 0; ready = 1; }

            bankCode = "KR/C/KKD";
            setDateTime(null, segments[0], segments[1], pieces[0], pieces[1]);
            // The rest of the text from offset + 5 is joined, leaving out the "출금가능액" label.
            joinTokensExcluding(tokens, offset + 5, 5, "출금가능액");
            setAmountText(tokens[offset + 4]);
            finish(101101L);
        }
    }

    public final void parseKdbTransferSms() {
        if (message.startsWith("(KDB)")) {
            tokens = splitLimit(body, '\n', 5);
            parts = isBlank(tokens[4]) ? splitLimit(tokens[3], ' ', 2) : splitLimit(tokens[4], ' ', 2);
            // When the line starts with the balance, the time is the second part.
            fields = parts[0].startsWith("잔액") ? splitLimit(parts[1], ':', 2) : splitLimit(parts[0], ':', 2);

            // The withdrawal branch does not set opType. It relies on resetState(true) having left
            // it at 0.
            if (tokens[1].startsWith("출금")) {
                bankCode = "KR/B/KDB";
                ready = 1;
                setDateTime(null, null, null, fields[0], fields[1]);
                setDescription(isBlank(tokens[4]) ? "" : tokens[3]);
                setAmountText(tokens[2]);
                recordWithdrawal();
            } else if (tokens[1].startsWith("입금")) {
                bankCode = "KR/B/KDB";
                opType = 1;
                ready = 1;
                setDateTime(null, null, null, fields[0], fields[1]);
                setDescription(isBlank(tokens[4]) ? "" : tokens[3]);
                setAmountText(tokens[2]);
                recordDeposit();
            }
            finish(109600L);
        }

        if (!append && message.startsWith("(KDB)")) {
            tokens = splitLimit(body, '\n', 6);
            fields = tokens[5].contains(":") ? splitLimit(tokens[5], ':', 2) : splitLimit(tokens[4], ':', 2);

            if (tokens[2].startsWith("출금")) {
                bankCode = "KR/B/KDB";
                ready = 1;
                setDateTime(null, null, null, fields[0], fields[1]);
                setDescription(tokens[5].equals("") ? "" : tokens[4]);
                setAmountText(tokens[3]);
                recordWithdrawal();
            } else if (tokens[2].startsWith("입금")) {
                bankCode = "KR/B/KDB";
                opType = 1;
                ready = 1;
                setDateTime(null, null, null, fields[0], fields[1]);
                setDescription(tokens[5].equals("") ? "" : tokens[4]);
                setAmountText(tokens[3]);
                recordDeposit();
            }
            finish(109601L);
        }

        if (!append && message.startsWith("(KDB)")) {
            // A space after "출금"/"입금" separates an amount written straight after the word.
            // Parentheses become spaces so bracketed text splits off.
            tokens = splitLimit(message.replace("출금", "출금 ").replace("입금", "입금 ")
                    .replace("잔액 ", "잔액").replace("(", " ").replace(")", " "), ' ', 10);

            if (tokens[2].startsWith("출금")) {
                bankCode = "KR/B/KDB";
                opType = 0;
                ready = 1;
                setDateTime(null, null, null, null, null);
                collectTokens(tokens, 4, 6, balanceLabels, new String[]{":"}, usageLabels, true);
                setAmountText(tokens[3]);
                recordWithdrawal();
            } else if (tokens[2].startsWith("입금")) {
                bankCode = "KR/B/KDB";
                opType = 1;
                ready = 1;
                setDateTime(null, null, null, null, null);
                // Deposits pass no balance or usage labels and treat "잔액" as an available label.
                collectTokens(tokens, 4, 6, null, new String[]{"잔액", ":"}, null, true);
                setAmountText(tokens[3]);
                recordDeposit();
            }
            finish(109602L);
        }
    }

    public final void parseKdbIndustrialSms() {
        if (message.startsWith("KDB산업은행")) {
            tokens = splitLimit(message.replace("계좌잔액 ", "계좌잔액"), ' ', 10);
            // The same detection as the KKD approval layout, with "계좌잔액" glued to its value.
            if (tokens[4].contains("/") && tokens[5].contains(":")) { offset = 1; }
            else if (tokens[5].contains("/") && tokens[6].contains(":")) { offset = 2; }
            fields = splitLimit(tokens[offset + 3], '/', 2);
            segments = splitLimit(tokens[offset + 4], ':', 2);

            // Overseas approvals are not recorded
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = "KR/C/KDD";
                setAmountText((tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월"))
                        ? tokens[offset + 1] : tokens[offset + 2]);
                setDateTime(null, fields[0], fields[1], segments[0], segments[1]);
                collectTokens(tokens, offset + 5, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1;
                    ready = 0;
                } else {
                    cancelled = 0;
                    parseStatus((tokens[offset + 2].contains("일시불")
                            || tokens[offset + 2].contains("개월")) ? tokens[offset + 2] : "일시불");
                }
            }
            finish(101200L);
        }

        if (!append && message.startsWith("KDB산업은행")) {
            // Splits an amount and "승인" written together as "원.승인" into two tokens.
            tokens = splitLimit(message.replace("원.승인", "원 승인"), ' ', 9);
            // offset becomes 1 only when token 5 holds both "/" and ":". Otherwise it keeps its
            // earlier value.
            if (tokens[5].matches(".*/.*") && tokens[5].matches(".*:.*")) { offset = 1; }
            // Every "/", "." and ":" becomes a space. For example, "03/15.14:20" gives month 03,
            // day 15, hour 14, minute 20.
            items = splitLimit(tokens[offset + 4].replace("/", " ").replace(".", " ").replace(":", " "), ' ', 4);

            // bankCode and ready are set only when "승인" is present, but the date, description and
            // amount are still filled in.
            if (tokens[3].matches(".*승인.*") || tokens[4].matches(".*승인.*")) {
                bankCode = "KR/C/KDD";
                ready = 1;
            }
            setDateTime(null, items[0], items[1], items[2], items[3]);
            setDescription(tokens[offset + 5], tokens[offset + 6], tokens[offset + 7]);
            // The amount is tokens[3] when it ends with "원", otherwise tokens[2].
            setAmountText(tokens[3].endsWith("원") ? tokens[3] : tokens[2]);
            finish(101201L);
        }

        if (!append && message.contains("KDB산업은행") && message.contains("취소")) {
            tokens = splitLimit(message, ' ', 10);
            // A date already at token 4 moves every lookup back one, so offset is -1.
            if (tokens[4].matches(".*/.*")) { offset = -1; }
            items = splitLimit(tokens[offset + 5], '/', 2);
            bankCode = "KR/C/KDD";
            ready = 0;
            cancelled = 1;

            // This layout carries only month and day. Hour and minute are passed as null.
            setDateTime(null, items[0], items[1], null, null);
            joinTokensExcluding(tokens, offset + 7, 3, "");
            setAmountText(tokens[offset + 4]);
            finish(101202L);
        }
    }

    public final void parseFeeSms() {
        if (message.startsWith("[KEB]") || message.startsWith("구KEB")) {
            tokens = splitLimit(body, '\n', 5);

            // A message with a balance has one extra line, so the date line and description move
            // down by one.
            if (message.matches(".*잔액.*")) {
                parts = splitLimit(tokens[3], ' ', 2);
                fields = splitLimit(parts[0], '/', 2);
                pieces = splitLimit(parts[1], ':', 2);
                setDescription(tokens[4]);
            } else {
                parts = splitLimit(tokens[2], ' ', 2);
                fields = splitLimit(parts[0], '/', 2);
                pieces = splitLimit(parts[1], ':', 2);
                setDescription(tokens[3]);
            }

            if (tokens[1].startsWith("출금")) {
                bankCode = "KR/B/FEB";
                ready = 1;
                setDateTime(null, fields[0], fields[1], pieces[0], pieces[1]);
                // The "출금:" label is removed so only the amount text remains.
                setAmountText(tokens[1].replace("출금:", ""));
                recordWithdrawal();
            } else if (tokens[1].startsWith("입금")) {
                bankCode = "KR/B/FEB";
                opType = 1;
                ready = 1;
                setDateTime(null, fields[0], fields[1], pieces[0], pieces[1]);
                setAmountText(tokens[1].replace("입금:", ""));
                recordDeposit();
            }
            finish(109700L);
        }
    }

    public final void parseKakaoCardSms() {
        if (message.startsWith("[카카오뱅크")) {
            tokens = splitLimit(message.replace("잔액 ", "잔액"), ' ', 11);
            if (tokens[3].contains("/") && tokens[4].contains(":")) { offset = 1; }
            else if (tokens[4].contains("/") && tokens[5].contains(":")) { offset = 2; }
            fields = splitLimit(tokens[offset + 2], '/', 2);
            segments = splitLimit(tokens[offset + 3], ':', 2);

            bankCode = "KR/B/KAB";
            setAmountText(tokens[offset + 5]);
            setDateTime(null, fields[0], fields[1], segments[0], segments[1]);
            collectTokens(tokens, offset + 6, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

            if (tokens[offset + 4].contains("입금")) { opType = 1; ready = 1; recordDeposit(); }
            else if (tokens[offset + 4].contains("출금")) { opType = 0; ready = 1; recordWithdrawal(); }
            finish(109000L);
        }
        if (!append && message.startsWith("[카카오뱅크")) {
            tokens = splitLimit(message.replace("잔액 ", "잔액"), ' ', 11);
            // This layout has the date one token earlier than the block above.
            if (tokens[2].contains("/") && tokens[3].contains(":")) { offset = 1; }
            else if (tokens[3].contains("/") && tokens[4].contains(":")) { offset = 2; }
            fields = splitLimit(tokens[offset + 1], '/', 2);
            segments = splitLimit(tokens[offset + 2], ':', 2);

            bankCode = "KR/B/KAB";
            setAmountText(tokens[offset + 5]);
            setDateTime(null, fields[0], fields[1], segments[0], segments[1]);
            collectTokens(tokens, offset + 6, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

            if (tokens[offset + 4].contains("입금")) { opType = 1; ready = 1; recordDeposit(); }
            else if (tokens[offset + 4].contains("출금")) { opType = 0; ready = 1; recordWithdrawal(); }
            // Strip the surrounding parentheses from the description
            if (memo.startsWith("(") && memo.endsWith(")") && memo.length() > 2) {
                memo = AppUtils.substringBeforeEnd(memo, 1, 1);
            }
            finish(109001L);
        }
        if (!append && message.startsWith("[카카오뱅크")) {
            // A space is added after "]" before "승인" or "카드", so the status word always lands in
            // tokens[1].
            tokens = splitLimit(message.replace("]승인", "] 승인").replace("]카드", "] 카드")
                    .replace("잔액 ", "잔액"), ' ', 11);
            if (tokens[4].contains("/") && tokens[5].contains(":")) { offset = 1; }
            else if (tokens[5].contains("/") && tokens[6].contains(":")) { offset = 2; }
            fields = splitLimit(tokens[offset + 3], '/', 2);
            segments = splitLimit(tokens[offset + 4], ':', 2);

            bankCode = "KR/C/KAD";
            setAmountText(tokens[offset + 5]);
            setDateTime(null, fields[0], fields[1], segments[0], segments[1]);
            collectTokens(tokens, offset + 6, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

            // "승인" counts as approved unless it also says "거절". "카드결제" counts unless it also says
            // "실패".
            if ((tokens[1].contains("승인") && !tokens[1].contains("거절"))
                    || (tokens[1].contains("카드결제") && !tokens[1].contains("실패"))) {
                cancelled = 0;
                ready = 1;
            } else if (tokens[1].contains("취소")) {
                cancelled = 1;
                ready = 0;
            }
            finish(109002L);
        }
    }
}
