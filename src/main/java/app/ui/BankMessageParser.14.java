/*
 * Recognizes card notification texts whose body starts with "KB" or "[KB". It turns each one into
 * a code, amount, currency, date and time, success status and message through the class's setters.
 * parseMessage2 tries a series of fixed layouts in order: each branch splits the body into
 * space-separated tokens, finds an offset from where the date and time tokens sit, and reads
 * fields at positions shifted by that offset. It then calls buildDetail and commit with its own
 * number. Branches after the first are guarded by !handled, so once handled turns true the rest
 * are skipped, and reset(true) is expected before each message so that the shared fields and
 * offset start from defaults.
 */
package app.ui;

// This file holds part of the BankMessageParser class: the parsing of bank
// notification bodies into their amount, date, balance and summary fields.
// Members used here and declared in other parts of the class:
//   public static boolean isBlank(CharSequence sequence)
//   public static String[] splitTokens(String s, char c, int i)
//   public static double parseAmount(String s)
//   public final void setSucceeded(boolean e1)
//   public final void parseResultCode(String s)
//   public final void setCode(String t)
//   public final void setStatus(int k)
//   public final void buildDetail(String... ss)
//   public final void setAmount(String s)
//   public final void setWithdrawal(boolean d)
//   public final void setDateTime(String s, String s1, String s2, String s3, String s4)
//   public final void setCurrency(String s)
//   public final void setMessage(String... ss)
//   public final void collectSummary(String[] ss, int i, int i1, String[] ss1, String[] ss2, String[] ss3, boolean z)
//   public final void joinTokens(String[] ss, int i, int i1, String s)
//   public final void commit(long l)
public final class BankMessageParser {
    /**
     * Label prefixes handed to collectSummary as its three label groups; every layout that
     * collects summary tokens passes these same three arrays.
     */
    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] availableLabels = {"가능액", "적립예정"};
    public static final String[] usageLabels = {"사용"};

    /**
     * Only written by reset, which sets it to 0; parseMessage2 never reads it.
     */
    public int mode;

    /**
     * Scratch arrays filled from splitTokens; reset clears all of them whatever its argument, so
     * after a reset a parse never sees a previous message's pieces.
     */
    public String[] tokens; // 본문 분리
    public String[] details;
    public String[] dateParts;
    public String[] timeParts;
    public String[] amountParts;
    public String[] extraParts;

    /**
     * body and title are read, never written, by parseMessage2; body picks the layout and title
     * goes only into buildDetail.
     */
    public String body;
    public String title;
    public String branch;
    public String currency;
    public String category;
    public String memo;
    public String memo2;

    /**
     * Tested before every layout after the first; parseMessage2 itself never assigns it.
     */
    public boolean handled;
    public boolean isWithdrawal;
    public boolean approved;
    public boolean approvalFlag;
    public boolean cashback;

    public double amount;
    public long amountValue;

    public int year;
    public int month;
    public int day;
    public int index;
    public int offset;
    public int minute;
    public int status;

    /**
     * With clearAll true, restores every field to its default (date 2010-01-01, KRW, withdrawal
     * and approved true, status -1, offset 0). With false, only the token arrays are dropped and
     * all earlier values stay.
     */
    public final void reset(boolean clearAll) {
        if (clearAll) {
            handled = false;

            year = 2010;
            month = 1;
            day = 1;
            index = 0;
            minute = 0;

            isWithdrawal = true;
            approved = true;
            currency = "KRW";
            memo2 = "";
            branch = "";
            amount = 0;
            category = "";
            memo = "";

            offset = 0;
            mode = 0;
            status = -1;
            approvalFlag = false;
            cashback = false;
            amountValue = 0;
        }

        tokens = null;
        details = null;
        dateParts = null;
        timeParts = null;
        amountParts = null;
        extraParts = null;
    }

    /**
     * Each layout is tried only while handled is still false, except the first, which runs for
     * every body starting with "KB". offset is assigned only when a test matches, so a branch
     * whose tests all fail reuses whatever offset an earlier branch left.
     */
    public final void parseMessage2() {
        if (body.startsWith("KB")) {
            // Removing the space after the two label words keeps each label glued to its value,
            // and turning "원(" into a space splits an amount from the parenthesized text after it,
            // so later index positions line up.
            tokens = splitTokens(body.replace("잔여 ", "잔여").replace("누적 ", "누적").replace("원(", " "), ' ', 10);

            // The date token holds "/" and the time token ":"; by default they sit at indexes 3
            // and 4, and each extra leading word pushes both right. Example: date at 4 and time at
            // 5 gives offset 1, so dateParts comes from tokens[4].
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }

            dateParts = splitTokens(tokens[3 + offset], '/', 2);
            timeParts = splitTokens(tokens[4 + offset], ':', 2);

            // Bodies whose second token carries the overseas marker skip field extraction here and
            // are left to the next layout, which also reads a currency; buildDetail and commit
            // still run.
            if (!tokens[1].contains("해외")) {
                setCode(tokens[0].contains("비씨")
                        ? (tokens[0].contains("체크") || tokens[1].contains("체크") ? "KR/C/BBD" : "KR/C/BBC")
                        : (tokens[0].contains("체크") || tokens[1].contains("체크") ? "KR/C/KBD" : "KR/C/KBC"));

                // When the token at 2+offset is an installment or point-use word, the amount is
                // the token just before it; otherwise that token itself is the amount.
                setAmount(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") || tokens[2 + offset].contains("포인트사용")
                        ? tokens[1 + offset] : tokens[2 + offset]);

                setWithdrawal(true);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // Start 5+offset plus count 5-offset always totals 10, the number of tokens
                // requested from splitTokens.
                collectSummary(tokens, 5 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    setSucceeded(false);
                    setStatus(0);
                } else {
                    setSucceeded(true);
                    // A cancel marker in either of the first two tokens wins; otherwise
                    // parseResultCode gets the installment token, or the lump-sum word when none
                    // is present.
                    parseResultCode(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[2 + offset] : "일시불");
                }
            }

            buildDetail(body, title);
            commit(206700);
        }

        if (!handled && body.startsWith("KB") && body.contains("해외")) {
            // Parentheses become spaces so the amount and its currency inside them become separate
            // tokens, read at 3+offset and 4+offset.
            tokens = splitTokens(body.replace("잔여 ", "잔여").replace("누적 ", "누적").replace("(", " ").replace(")", " "), ' ', 12);

            if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 1;
            }

            dateParts = splitTokens(tokens[5 + offset], '/', 2);
            timeParts = splitTokens(tokens[6 + offset], ':', 2);

            // Unlike the other layouts, no "비씨" check is made, so only the two KB codes can
            // result.
            setCode(tokens[0].contains("체크") || tokens[1].contains("체크") ? "KR/C/KBD" : "KR/C/KBC");
            setCurrency(tokens[4 + offset]);
            setAmount(tokens[3 + offset]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            collectSummary(tokens, 7 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

            if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                setSucceeded(false);
                setStatus(0);
            } else {
                setSucceeded(true);
                setStatus(1);
            }

            buildDetail(body, title);
            commit(206708);
        }

        if (!handled && body.startsWith("KB")) {
            tokens = splitTokens(body.replace("잔여 ", "잔여").replace("누적 ", "누적").replace("원(", " "), ' ', 8);

            // Here the amount token ends in "원" and is followed directly by the date, with no time
            // token, so setDateTime gets null hour and minute.
            if (tokens[4].endsWith("원") && tokens[5].contains("/")) {
                offset = 1;
            }

            dateParts = splitTokens(tokens[4 + offset], '/', 2);

            if (!tokens[1].contains("해외")) {
                setCode(tokens[0].contains("비씨")
                        ? (tokens[0].contains("체크") || tokens[1].contains("체크") ? "KR/C/BBD" : "KR/C/BBC")
                        : (tokens[0].contains("체크") || tokens[1].contains("체크") ? "KR/C/KBD" : "KR/C/KBC"));

                setAmount(tokens[3 + offset].contains("일시불") || tokens[3 + offset].contains("개월") || tokens[3 + offset].contains("포인트사용")
                        ? tokens[2 + offset] : tokens[3 + offset]);

                setWithdrawal(true);
                setDateTime(null, dateParts[0], dateParts[1], null, null);
                // Start 5+offset plus count 3-offset is 8, the token count requested.
                collectSummary(tokens, 5 + offset, 3 - offset, balanceLabels, availableLabels, usageLabels, false);

                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    setSucceeded(false);
                    setStatus(0);
                } else if (tokens[0].contains("승인") || tokens[1].contains("승인")) {
                    setSucceeded(true);
                    setStatus(1);
                }
            }

            buildDetail(body, title);
            commit(206701);
        }

        if (!handled && body.startsWith("[KB")) {
            // Joining "KB CMA" into one word keeps positions stable; the cancellation-complete
            // marker is searched at index 4, 5 or 6, and offset 1 to 3 makes 3+offset the index of
            // that marker token, which also carries the amount.
            tokens = splitTokens(body.replace("KB CMA", "KBCMA").replace("이용건", " "), ' ', 8);

            if (tokens[4].contains("취소완료")) {
                offset = 1;
            } else if (tokens[5].contains("취소완료")) {
                offset = 2;
            } else if (tokens[6].contains("취소완료")) {
                offset = 3;
            }

            setCode(tokens[0].startsWith("[KB국민체크") ? "KR/C/KBD" : "KR/C/KBC");
            setWithdrawal(true);
            setDateTime(null, null,null, null,null);
            setMessage("KB국민취소");

            // Stripping the marker, parentheses and minus sign leaves just the amount text, e.g.
            // "취소완료(-10,000원)" becomes "10,000원".
            setAmount(tokens[3 + offset].replace("취소완료", "").replace("(", "").replace(")", "").replace("-", ""));

            // Only a token starting with the marker sets failure; when no marker was found, offset
            // stays as it was and no status is set.
            if (tokens[3 + offset].startsWith("취소완료")) {
                setSucceeded(false);
                setStatus(0);
            }

            buildDetail(body, title);
            commit(206702);
        }

        if (!handled && body.startsWith("KB국민카드")) {
            // Fixed positions: date at 2, first amount at 3, message at 4, a second amount at 5
            // and a discount word at 6.
            tokens = splitTokens(body, ' ', 8);
            dateParts = splitTokens(tokens[2], '/', 2);

            setCode("KR/C/KBC");
            setWithdrawal(true);
            setSucceeded(true);
            setDateTime(null, dateParts[0], dateParts[1], null, null);
            setMessage(tokens[4]);

            // amount is assigned directly rather than through setAmount, as the first amount minus
            // the second; status 1 is set only when token 6 is exactly the discount word.
            amount = parseAmount(tokens[3]) - parseAmount(tokens[5]);

            if (tokens[6].equals("할인")) {
                setStatus(1);
            }

            buildDetail(body, title);
            commit(206703);
        }

        if (!handled && body.startsWith("KB") && (body.contains("승인") || body.contains("취소"))) {
            // Parentheses become spaces and the link text is dropped, so thirteen tokens hold
            // date, time, amount, currency and up to five message words.
            tokens = splitTokens(body.replace("(", " ").replace(")", " ").replace("e.kbcard.com/paydetail", ""), ' ', 13);

            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 2;
            }

            // Here details holds month and day and dateParts holds hour and minute, the reverse of
            // their use in other layouts.
            details = splitTokens(tokens[2 + offset], '/', 2);
            dateParts = splitTokens(tokens[3 + offset], ':', 2);

            if (tokens[0].contains("체크")) {
                setCode("KR/C/KBD");
            } else {
                setCode("KR/C/KBC");
            }

            setDateTime(null, details[0], details[1], dateParts[0], dateParts[1]);
            setCurrency(tokens[5 + offset]);
            setAmount(AmountText.normalize(tokens[4 + offset]));
            setMessage(tokens[6 + offset], tokens[7 + offset],tokens[8 + offset], tokens[9 + offset], tokens[10 + offset]);

            // memo2 is tested after setMessage has run. String.replace removes every occurrence of
            // the marker, not only the trailing one.
            if (memo2.endsWith("취소")) {
                setSucceeded(false);
                setStatus(0);
                memo2 = memo2.replace("취소", "");
            } else if (memo2.endsWith("승인")) {
                setSucceeded(true);
                setStatus(1);
                memo2 = memo2.replace("승인", "");
            }

            commit(206709);
        }

        if (!handled && (body.startsWith("KB") || body.startsWith("[KB"))) {
            // Rewriting "사용)승인" adds a space so the approval word becomes its own token, which
            // stops the message loop below; offset -1 covers bodies whose date sits at index 1.
            tokens = splitTokens(body.replace("KB CMA", "KBCMA").replace("사용)승인", "사용) 승인").replace("신용카드결제", "").replace("세이브결제", "사용"), ' ', 12);

            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 2;
            } else if (tokens[1].contains("/") && tokens[2].contains(":")) {
                offset = -1;
            }

            dateParts = splitTokens(tokens[2 + offset], '/', 2);
            amountParts = splitTokens(tokens[3 + offset], ':', 2);

            // Inserting a space after "원" splits "10,000원(3개월)" into "10,000원" and "(3개월)";
            // details[1] later feeds parseResultCode.
            details = splitTokens(tokens[4 + offset].replace("원(", "원 (").replace("원/", "원 ("), ' ', 2);

            if (tokens[0].contains("체크")) {
                setCode("KR/C/KBD");
            } else if (tokens[0].contains("비씨")) {
                setCode("KR/C/BBC");
            } else {
                setCode("KR/C/KBC");
            }

            setDateTime(null, dateParts[0], dateParts[1], amountParts[0], amountParts[1]);
            setAmount(details[0]);
            setWithdrawal(true);

            // Message words start right after the amount token and are appended to memo2 one by
            // one. A blank, usage, approval or label token ends the run, and a cancel word marks
            // failure and ends it too.
            for (int i = 5 + offset; i < 12; i++) {
                if (isBlank(tokens[i]) || tokens[i].equals("사용") || tokens[i].equals("승인") || tokens[i].startsWith("누적") || tokens[i].startsWith("잔여")) {
                    break;
                } else if (tokens[i].equals("승인취소") || tokens[i].equals("취소")) {
                    setSucceeded(false);
                    setStatus(0);
                    break;
                }

                setMessage(memo2, tokens[i]);
            }

            // approved starts true after reset(true). The installment token has "개월" and then "월"
            // stripped, so "(3개월)" becomes "(3)".
            if (approved) {
                parseResultCode(details[1].replace("개월", "").replace("월", ""));
            }

            buildDetail(body, title);
            commit(206704);
        }

        if (!handled && body.startsWith("KB") && body.contains("복지")) {
            // Date and time sit at 1 and 2, or at 2 and 3 when a word comes first; the next token
            // carries the amount fused with an approval or cancel word.
            tokens = splitTokens(body, ' ', 9);

            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = 1;
            }

            dateParts = splitTokens(tokens[1+offset], '/', 2);
            timeParts = splitTokens(tokens[2+offset], ':', 2);

            if (!tokens[1].contains("해외")) {
                setCode(tokens[0].contains("비씨")
                        ? (tokens[0].contains("체크") || tokens[1].contains("체크") ? "KR/C/BBD" : "KR/C/BBC")
                        : (tokens[0].contains("체크") || tokens[1].contains("체크") ? "KR/C/KBD" : "KR/C/KBC"));

                // Whichever marker is present is removed from the token to leave the amount; with
                // neither marker, no amount or status is set.
                if (tokens[3+offset].contains("취소")) {
                    setSucceeded(false);
                    setStatus(0);
                    setAmount(tokens[3+offset].replace("취소", ""));
                } else if (tokens[3+offset].contains("승인")) {
                    setSucceeded(true);
                    setStatus(1);
                    setAmount(tokens[3+offset].replace("승인", ""));
                }

                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

                collectSummary(tokens, 6+offset, 3-offset, balanceLabels, availableLabels, usageLabels, false);
            }

            buildDetail(body, title);
            commit(206705);
        }

        if (!handled && (body.startsWith("[KB국민카드") || body.startsWith("[KB국민체크"))) {
            // A second token ending in "카드" shifts every position by one.
            tokens = splitTokens(body, ' ', 7);

            if (tokens[1].endsWith("카드")) {
                offset = 1;
            }

            if (tokens[0].contains("KB국민카드")) {
                setCode("KR/C/KBC");
            } else if (tokens[0].contains("KB국민체크")) {
                setCode("KR/C/KBD");
            } else {
                setCode("KR/C/KBC");
            }

            setDateTime(null, null,null, null,null);

            // The usage word follows either a one-word message and an amount, or a two-word
            // message and an amount. If it is in neither place, only the code and an empty date
            // are set.
            if (tokens[offset+4].equals("사용")) {
                setSucceeded(true);
                setWithdrawal(true);
                setStatus(1);

                setMessage(tokens[offset+2]);
                setAmount(tokens[offset+3]);
            }
            else if (tokens[offset+5].equals("사용")) {
                setSucceeded(true);
                setWithdrawal(true);
                setStatus(1);

                setMessage(tokens[offset+2], tokens[offset+3]);
                setAmount(tokens[offset+4]);
            }

            buildDetail(body, title);
            commit(206706);
        }

        if (!handled && (body.startsWith("KB") || body.startsWith("[KB"))) {
            // The replacements drop the account phrase and the day suffix, and fold the
            // payment-due wording into the withdrawal-due wording, so the test below needs only
            // one label.
            tokens = splitTokens(body.replace("KB CMA", "KBCMA")
                    .replace("체크결제계좌에서", "").replace("일 ", " ")
                    .replace("결제예정", "출금예정"), ' ', 6);

            // The date is normally at 3 and the due word at 4; a slash at 4 with the due word at 5
            // means one extra word, offset 1.
            if (tokens[4].contains("/") && tokens[5].contains("예정")) {
                offset = 1;
            }

            dateParts = splitTokens(tokens[3+offset], '/', 2);

            if (tokens[0].contains("체크")) {
                setCode("KR/C/KBD");
            } else {
                setCode("KR/C/KBC");
            }

            setDateTime(null, dateParts[0], dateParts[1], null, null);
            joinTokens(tokens, 1, 1 + offset, "");
            setAmount(tokens[2 + offset]);

            // Status 1 marks a scheduled withdrawal; otherwise status keeps its earlier value.
            if (tokens[4 + offset].startsWith("출금예정")) {
                setStatus(1);
            }

            buildDetail(body, title);
            commit(206707);

        }
    }



}
