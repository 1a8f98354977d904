package app.ui;

import app.util.AppUtils;

// This file shows part of the class BankSmsParser. This part holds parsers that split bank and card
// SMS texts into fields and set their date, amount, description and status.
// Members used here and declared in other parts:
//   public static String spaceBeforeWon(String s)
//   public static String[] splitLimit(String s, char c, int i)
//   public final void parseStatus(String s)
//   public final void onDeposit()
//   public final void setAmount(String s)
//   public final void onWithdrawal()
//   public final void setDateTime(String s, String s1, String s2, String s3, String s4)
//   public final void setDescription(String... ss)
//   public final void collectTokens(String[] ss, int i, int i1, String[] ss1, String[] ss2, String[] ss3, boolean z)
//   public final void joinTokensExcluding(String[] ss, int i, int i1, String s)
//   public final void finish(long l)
public final class BankSmsParser {
    /**
     * These label lists are passed to collectTokens to pick out balance, available-amount and
     * usage values.
     */
    public static final String[] BALANCE = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] AVAILABLE_AMOUNT = {"가능액", "적립예정"};
    public static final String[] USAGE = {"사용"};

    public String message;

    public String[] tokens, parts, dateParts, timeParts, amountParts, fields;

    public String memo;

    /**
     * direction is 1 for a deposit and 0 for a withdrawal. valid and cancelled are set only to 0
     * or 1.
     */
    public int offset, direction, valid, cancelled;
    public boolean ready, parsed;
    public String bankCode;

    /**
     * 저축은행
     */
    public final void parseSavingsBank() {
        if (!message.contains("저축은행")) return;

        if (!parsed) {
            // Spaces after 출금 and 입금 make the verb its own token, and joining "잔액 " keeps the
            // balance label with its value. Renaming the bank to 가능액 makes it match a label in
            // AVAILABLE_AMOUNT.
            tokens = splitLimit(message.replace("원,", "원").replace("출금", "출금 ").replace("입금", "입금 ").replace("잔액 ", "잔액").replace("저축은행", "가능액"), ' ', 8);
            bankCode = "KR/B/JCB";
            setDateTime(null, null, null, null, null);

            setAmount(tokens[2]);
            collectTokens(tokens, 3, 5, BALANCE, AVAILABLE_AMOUNT, USAGE, false);

            // Strip the surrounding parentheses from the memo
            if (memo.length() > 2 && memo.startsWith("(") && memo.endsWith(")")) {
                memo = AppUtils.substringBeforeEnd(memo, 1, 1);
            }

            if (tokens[1].equals("출금")) {
                valid = 1;
                direction = 0;
                onWithdrawal();
            } else if (tokens[1].equals("입금")) {
                valid = 1;
                direction = 1;
                onDeposit();
            }
            finish(111000L);
        }

        // This layout and the next are tried only while no earlier layout has set parsed.
        if (!parsed) {
            tokens = splitLimit(message.replace("원을", "원"), ' ', 7);
            bankCode = "KR/B/JCB";
            setDateTime(null, null, null, null, null);
            setAmount(tokens[2]);

            // A withdrawal is recognised by 출금 at index 3 or by 이체 at index 4 or 5.
            if (tokens[3].contains("출금") || tokens[4].contains("이체") || tokens[5].contains("이체")) {
                valid = 1;
                direction = 0;
                setDescription("저축은행출금");
                onWithdrawal();
            } else if (tokens[3].contains("입금")) {
                valid = 1;
                direction = 1;
                setDescription("저축은행입금");
                onDeposit();
            }
            finish(111001L);
        }

        if (!parsed && message.contains("오케이저축은행")) {
            // Inserting a space after 님 separates the name from the digits that follow it.
            tokens = splitLimit(message.replace("님0", "님 0").replace("님1", "님 1"), ' ', 7);
            bankCode = "KR/B/JCB";
            setDateTime(null, null, null, null, null);

            // The verb may sit at index 2 or 3, and the amount is always the next token.
            if (tokens[2].equals("입금")) {
                setAmount(tokens[3]);
                valid = 1;
                direction = 1;
                setDescription("저축은행입금");
                onDeposit();
            } else if (tokens[3].equals("입금")) {
                setAmount(tokens[4]);
                valid = 1;
                direction = 1;
                setDescription("저축은행입금");
                onDeposit();
            } else if (tokens[2].equals("출금")) {
                setAmount(tokens[3]);
                valid = 1;
                direction = 0;
                setDescription("저축은행출금");
                onWithdrawal();
            } else if (tokens[3].equals("출금")) {
                setAmount(tokens[4]);
                valid = 1;
                direction = 0;
                setDescription("저축은행출금");
                onWithdrawal();
            }
            finish(111002L);
        }
    }

    /**
     * SK pay
     */
    public final void parseSkPay() {
        if (!message.startsWith("[SK pay")) return;

        // "[SK pay]" would split into two tokens at the space, which would shift every index after
        // it.
        tokens = splitLimit(message.replace("[SK pay]", "[SKpay]"), ' ', 11);
        // The date and time tokens may appear one or two positions later
        if (tokens[5].contains("/") && tokens[6].contains(":")) {
            offset = 1;
        } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
            offset = 2;
        }

        // If neither layout matched, offset keeps whatever value an earlier parse left, since it
        // is not reset here.
        dateParts = splitLimit(tokens[4 + offset], '/', 2);
        timeParts = splitLimit(tokens[5 + offset], ':', 2);

        bankCode = "KR/P/SKP";
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        setAmount(tokens[2 + offset]);
        // Start and count always sum to 11, the split limit, so the scan ends at index 10 whatever
        // the offset: offset 2 gives tokens 8 to 10.
        collectTokens(tokens, 6 + offset, 5 - offset, BALANCE, AVAILABLE_AMOUNT, USAGE, false);

        // Anything other than 입금 counts as a withdrawal.
        if (tokens[3 + offset].equals("입금")) {
            direction = 1;
        } else  {
            direction = 0;
        }
        // 취소 anywhere in the text marks the record cancelled and not valid.
        if (message.contains("취소")) {
            cancelled = 1;
            valid = 0;
        } else {
            cancelled = 0;
            valid = 1;
        }
        finish(111400L);
    }

    /**
     * ==== 증권 ====
     */

    /**
     * 유진증권
     */
    public final void parseEugeneSecurities() {
        if (message.startsWith("유진증권")) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 10);

            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[3 + offset], '/', 2);
            timeParts = splitLimit(tokens[4 + offset], ':', 2);

            // Overseas use is not handled here
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = "KR/C/YJD";
                // When this token is an installment term (일시불 or 개월), the amount is the token just
                // before it.
                setAmount(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[1 + offset] : tokens[2 + offset]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // Start and count sum to 10, the split limit, so the scan always ends at the last
                // token.
                collectTokens(tokens, 5 + offset, 5 - offset, BALANCE, AVAILABLE_AMOUNT, USAGE, false);

                if ((tokens[0].contains("취소") || tokens[1].contains("취소"))) {
                    cancelled = 1;
                    valid = 0;
                } else {
                    cancelled = 0;
                    // A message with no installment term is treated as 일시불.
                    parseStatus(!tokens[2 + offset].contains("일시불") && !tokens[2 + offset].contains("개월") ? "일시불" : tokens[2 + offset]);
                }
            }
            finish(117000L);
        }

        if (!parsed && message.startsWith("유진증권")) {
            // Replacing ']' with a space splits the bank tag from the text that follows. Padding
            // 체크카드출금 makes it a token of its own.
            tokens = splitLimit(spaceBeforeWon(message.replace("]", " ").replace("체크카드출금", " 체크카드출금 ")), ' ', 9);

            // The date and time with 시 shift one place later when token 2 holds the date.
            if (tokens[2].contains("/") && tokens[3].contains("시")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[1 + offset], '/', 3);
            // A time such as "14시05분" becomes "14:05" before the split.
            timeParts = splitLimit(tokens[2 + offset].replace("시", ":").replace("분", ""), ':', 2);

            bankCode = "KR/B/YJM";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            joinTokensExcluding(tokens, 5 + offset, 3, "잔액");
            setAmount(tokens[4 + offset]);

            if (tokens[3 + offset].contains("출금")) {
                direction = 0;
                valid = 1;
                onWithdrawal();
            } else if (tokens[3 + offset].contains("입금")) {
                direction = 1;
                valid = 1;
                onDeposit();
            }

            finish(117001L);
        }

        if (!parsed && message.startsWith("[유진증권")) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 12);

            if (tokens[3].matches(".*/.*") && tokens[4].matches(".*:.*")) {
                offset = 1;
            } else if (tokens[4].matches(".*/.*") && tokens[5].matches(".*:.*")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[2 + offset], '/', 2);
            timeParts = splitLimit(tokens[3 + offset], ':', 2);

            bankCode = "KR/B/YJM";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            joinTokensExcluding(tokens, 5 + offset, 5, "출금가능액");
            setAmount(tokens[4 + offset]);
            valid = 1;

            finish(117002L);
        }

    }

    /**
     * ==== 카드 ====
     */

    /**
     * SSG카드
     */
    public final void parseSsgCard() {
        if (message.startsWith("[SSG카드")) {
            tokens = splitLimit(message.replace("누계 ", "누계"), ' ', 10);

            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[3 + offset], '/', 2);
            timeParts = splitLimit(tokens[4 + offset], ':', 2);

            bankCode = "KR/C/SGC";
            setAmount(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[1 + offset] : tokens[2 + offset]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // Start and count sum to 10, the split limit, so the scan always ends at the last
            // token.
            collectTokens(tokens, 5 + offset, 5 - offset, BALANCE, AVAILABLE_AMOUNT, USAGE, false);

            if ((tokens[0].contains("취소") || tokens[1].contains("취소"))) {
                cancelled = 1;
                valid = 0;
            } else {
                cancelled = 0;
                // A message with no installment term is treated as 일시불.
                parseStatus(!tokens[2 + offset].contains("일시불") && !tokens[2 + offset].contains("개월") ? "일시불" : tokens[2 + offset]);
            }

            finish(101700L);
        }

        if (!parsed && message.startsWith("[SSG카드")) {
            tokens = splitLimit(message, ' ', 7);

            // Fields are set only for the 취소금액 layout, but finish runs either way.
            if (tokens[2].equals("취소금액")) {
                bankCode = "KR/C/SGC";

                cancelled = 1;
                valid = 0;
                setDescription(tokens[1]);
                setAmount(tokens[3]);
                setDateTime(null, null, null, null, null);
            }
            finish(101701L);
        }
    }

    /**
     * 갤러리아
     */
    public final void parseGalleria() {
        if (message.startsWith("[갤러리아")) {
            tokens = splitLimit(message, ' ', 9);

            // In this method timeParts holds the '/'-split date and amountParts the ':'-split
            // time, which is the order setDateTime receives them in elsewhere.
            timeParts = splitLimit(tokens[1], '/', 2);
            amountParts = splitLimit(tokens[2], ':', 2);

            // startsWith also accepts words that begin with 사용 or 취소.
            if (tokens[5].startsWith("사용")) {
                bankCode = "KR/C/GLC";
                cancelled = 0;
                parseStatus(tokens[3]);
            } else if (tokens[5].startsWith("취소")) {
                bankCode = "KR/C/GLC";
                cancelled = 1;
                valid = 0;
            }
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setDescription(tokens[6], tokens[7], tokens[8]);
            setAmount(tokens[4]);

            finish(101900L);
        }
        if (!parsed && message.startsWith("[갤러리아")) {

            tokens = splitLimit(message, ' ', 6);
            parts = splitLimit(tokens[0], ']', 2);

            // The date is written as "<month>월<day>일"
            timeParts = splitLimit(parts[1].replace("월", "/").replace("일", ""), '/', 2);
            amountParts = splitLimit(tokens[1], ':', 2);

            if (tokens[5].equals("사용")) {
                bankCode = "KR/C/GLC";
                parseStatus(tokens[4]);
            }
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setDescription(tokens[2]);
            setAmount(tokens[3]);
            finish(101901L);
        }

    }


}
