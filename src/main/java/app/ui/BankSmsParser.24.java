package app.ui;

import java.util.ArrayList;

public final class BankSmsParser {
    public String sender, message, body, bankCode;
    public String[] tokens, parts, fields;
    public String[] dateParts, timeParts, amountParts;
    /**
     * direction is 0 for a withdrawal and 1 for a deposit, matching markWithdrawal and
     * markDeposit; valid and cancelled are only ever set to 0 or 1.
     */
    public int direction, valid, cancelled, offset;
    public boolean parsed, ready;

    /**
     * Label words passed to collectTokens. 잔액 also matches the token made when parseHyundaiHmc
     * rewrites "출금가능잔액 ".
     */
    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] availableLabels = {"가능액", "적립예정"};
    public static final String[] usageLabels = {"사용"};

    /**
     * Tries four layouts in turn. Each block passes its own number, 115100 to 115103, to finish.
     */
    public final void parseSamsungSecurities() {
        // Each block handles one message layout; later blocks only run while nothing has been parsed yet.
        if (message.startsWith("[삼성증권]")) {
            bankCode = "KR/B/SSM";
            setDateTime(null, null, null, null, null);
            // Check-card layout. If neither 출금됐 nor 입금됐 appears, direction and valid keep their
            // earlier values.
            if (message.contains("체크카드")) {
                ArrayList<String> word = AppUtils.splitString(' ', message, true);
                if (message.contains("출금됐")) {
                    direction = 0;
                    valid = 1;
                } else if (message.contains("입금됐")) {
                    direction = 1;
                    valid = 1;
                }
                // Colons are removed so that "금액:10,000원" and "금액 10,000원" leave the same text
                // between 금액 and 원.
                setAmount(AppUtils.substringBetween(message.replace(":", ""), "금액", "원").trim());
                setDescription(word.get(word.size() - 1));
            } else {
                if (message.contains("출금")) {
                    direction = 0;
                    valid = 1;
                    markWithdrawal();
                } else if (message.contains("입금")) {
                    direction = 1;
                    valid = 1;
                    markDeposit();
                }
                setAmount(AppUtils.substringBetween(message.replace(":", ""), "금액", "원").trim());
                setDescription(AppUtils.substringBetween(message.replace(":", ""), "상대계좌", "님").trim());
            }
            finish(115100L);
        }

        if (!parsed && message.startsWith("[삼성증권]")) {
            tokens = AppUtils.splitToArray(body, '\n', 5, false);
            parts = AppUtils.splitToArray(tokens[0].trim(), ' ', 2, false);
            dateParts = AppUtils.splitToArray(parts[1], ':', 2, false);
            // A space is put after 출금 or 입금 so the two-way split separates the kind from the
            // amount, as in "출금10,000" to "출금" and "10,000".
            timeParts = AppUtils.splitToArray(tokens[2]
                    .replace("출금", "출금 ")
                    .replace("입금", "입금 ")
                    .trim(), ' ', 2, false);
            bankCode = "KR/B/SSM";
            setDateTime(null, null, null, dateParts[0], dateParts[1]);
            setDescription(tokens[tokens[3].startsWith("잔액") ? 4 : 3]);
            setAmount(timeParts[1]);
            if (timeParts[0].equals("출금")) {
                direction = 0;
                valid = 1;
                markWithdrawal();
            } else if (timeParts[0].equals("입금")) {
                direction = 1;
                valid = 1;
                markDeposit();
            }
            finish(115101L);
        }

        if (!parsed && message.startsWith("[삼성증권]")) {
            tokens = AppUtils.splitToArray(body, '\n', 8, false);
            bankCode = "KR/B/SSM";
            setDateTime(null, null, null, null, null);
            setDescription(tokens[3]);
            if (tokens[4].startsWith("출금")) {
                direction = 0;
                setAmount(tokens[4].replace("출금", ""));
                valid = 1;
                markWithdrawal();
            } else if (tokens[4].startsWith("입금")) {
                direction = 1;
                setAmount(tokens[4].replace("입금", ""));
                valid = 1;
                markDeposit();
            } else if (tokens[6].trim().equals("출금")) {
                direction = 0;
                setAmount(tokens[5]);
                valid = 1;
                markWithdrawal();
            } else if (tokens[6].trim().equals("입금")) {
                direction = 1;
                setAmount(tokens[5]);
                valid = 1;
                markDeposit();
            }

            finish(115102L);
        }

        if (!parsed && message.startsWith("[삼성증권]")) {
            tokens = AppUtils.splitToArray(message, ' ', 7, false);
            bankCode = "KR/B/SSM";
            setDateTime(null, null, null, null, null);
            joinTokensExcluding(tokens, 1, 3, "");
            setAmount(tokens[4]);
            // Only a 기업 배당금 message sets valid here, and direction is not set.
            if (tokens[2].equals("기업") && tokens[3].equals("배당금")) {
                valid = 1;
            }
            finish(115103L);
        }
    }

    public final void parseHyundaiHmc() {
        if (message.startsWith("[현대차증권")) {
            // The space after the tag makes it a token of its own. Joining "출금가능잔액 " into "잔액"
            // with its value keeps the token count fixed.
            tokens = splitTokens(message
                    .replace("[현대차증권]", "[현대차증권] ")
                    .replace("출금가능잔액 ", "잔액"), ' ', 7);
            bankCode = "KR/B/HCM";
            setDateTime(null, null, null, null, null);
            collectTokens(tokens, 4, 3, balanceLabels, availableLabels, usageLabels, false);
            setAmount(tokens[3]);
            if (tokens[2].contains("출금")) {
                direction = 0;
                valid = 1;
                markWithdrawal();
            } else if (tokens[2].contains("입금")) {
                direction = 1;
                valid = 1;
                markDeposit();
            }
            finish(116602L);
        }

        if (!parsed && (message.startsWith("[HMC 투자]") || message.startsWith("[현대차증권"))) {
            tokens = splitTokens(body, '\n', 6);
            parts = splitTokens(tokens[2], ' ', 2);
            dateParts = splitTokens(parts[0], '/', 3);
            timeParts = splitTokens(parts[1], ':', 2);
            bankCode = "KR/B/HCM";
            setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
            setDescription(tokens[5]);
            setAmount(tokens[4]);
            // 이체 counts as a withdrawal and 급여 as a deposit. Withdrawal words are tested first, so
            // a line with both 이체 and 입금 is a withdrawal.
            if (tokens[3].matches(".*출금.*") || tokens[3].matches(".*이체.*")) {
                direction = 0;
                valid = 1;
                markWithdrawal();
            } else if (tokens[3].matches(".*입금.*") || tokens[3].matches(".*급여.*")) {
                direction = 1;
                valid = 1;
                markDeposit();
            }
            finish(116600L);
        }

        if (!parsed && (message.startsWith("[HMC투자]") || message.startsWith("[현대차증권"))) {
            // " 급여/" becomes "/급여" so that 급여 starts the next field, in front of its amount.
            tokens = splitTokens(message.replace(" 급여/", "/급여"), '/', 4);
            // The replaces reduce the kind word to 출금, 입금 or 급여 followed by a space. CMS is
            // stripped before the space goes in.
            dateParts = splitTokens(tokens[1]
                    .replace("급여", "급여 ")
                    .replace("CMS출금", "출금")
                    .replace("CMS입금", "입금")
                    .replace("출금", "출금 ")
                    .replace("입금", "입금 ")
                    .replace("은행이체출금", "출금 ")
                    .replace("자동이체출금", "출금 ")
                    .replace("지로출금", "출금 "), ' ', 2);
            bankCode = "KR/B/HCM";
            setDateTime(null, null, null, null, null);
            // A dividend is always a deposit. Its amount follows 배당금 in field 2.
            if (tokens[2].startsWith("배당금")) {
                setDescription(tokens[1] + " 배당금");
                setAmount(tokens[2].replace("배당금", ""));
                direction = 1;
                valid = 1;
                markDeposit();
            } else {
                // If field 2 is the 출금가능 balance, the counterpart is in field 3.
                setDescription(tokens[2].startsWith("출금가능") ? tokens[3] : tokens[2]);
                setAmount(dateParts[1]);
                if (dateParts[0].equals("출금")) {
                    direction = 0;
                    valid = 1;
                    markWithdrawal();
                } else if (dateParts[0].equals("급여") || dateParts[0].equals("입금")) {
                    direction = 1;
                    valid = 1;
                    markDeposit();
                }
            }
            finish(116601L);
        }
    }

    public final void parseSavingsBank2() {
        if (message.startsWith("SBI") || message.startsWith("한성") || message.startsWith("모아") || message.startsWith("드림") || message.startsWith("대명") || message.startsWith("웰컴저축")) {
            tokens = splitTokens(message, ' ', 2);
            // Dot fields: 1 amount, 2 status, 3 승인 marker, 4 month/day, 5 hour:minute, 6 merchant.
            dateParts = splitTokens(tokens[1], '.', 7);
            timeParts = splitTokens(dateParts[4], '/', 2);
            amountParts = splitTokens(dateParts[5], ':', 3);
            if (dateParts[3].equals("승인")) parseStatus(dateParts[2]);
            bankCode = "KR/C/SBC";
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setDescription(dateParts[6]);
            setAmount(dateParts[1]);
            finish(101500L);
        }

        if (!parsed && (message.startsWith("SBI") || message.startsWith("한성") || message.startsWith("모아") || message.startsWith("드림") || message.startsWith("대명") || message.startsWith("웰컴저축"))) {
            tokens = splitTokens(message
                    .replace("계좌", "")
                    .replace("잔액", "")
                    .replace("(", " ")
                    .replace(")", " "), ' ', 8);
            timeParts = splitTokens(tokens[5], '/', 2);
            amountParts = splitTokens(tokens[6], ':', 2);
            // The minute token can carry trailing text. splitAtDigitGroup keeps the first part as
            // the minute and moves the rest into the description, in front of any text already in
            // token 7.
            if (tokens[7].equals("")) {
                fields = splitAtDigitGroup(2, amountParts[1]);
                amountParts[1] = fields[0];
                tokens[7] = fields[1];
            } else {
                fields = splitAtDigitGroup(2, amountParts[1]);
                amountParts[1] = fields[0];
                if (!fields[1].equals("")) {
                    tokens[7] = fields[1] + " " + tokens[7];
                }
            }
            // bankCode and the other fields are set even when the status is not 승인.
            if (tokens[3].equals("승인")) valid = 1;
            bankCode = "KR/C/SBC";
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setDescription(tokens[7]);
            setAmount(tokens[2]);
            finish(101501L);
        }

        // Cancellation messages start with [승인취소 and can name the bank anywhere in the text.
        if (!parsed && message.startsWith("[승인취소") && (message.matches(".*SBI.*") || message.matches(".*한성.*") || message.matches(".*모아.*") || message.matches(".*드림.*") || message.matches(".*대명.*") || message.matches(".*웰컴저축.*"))) {
            tokens = splitTokens(message, ' ', 2);
            dateParts = splitTokens(tokens[1], '.', 5);
            timeParts = splitTokens(dateParts[2], '/', 2);
            if (dateParts[3].equals("취소완료")) {
                cancelled = 1; // 취소
                valid = 0;
            }
            bankCode = "KR/C/SBC";
            setDateTime(null, timeParts[0], timeParts[1], null, null);
            setDescription(dateParts[4]);
            setAmount(dateParts[1]);
            finish(101502L);
        }

        if (!parsed && (message.contains("저축체크") || message.contains("저축은행"))) {
            // Dots become spaces, and "계좌잔액 " is joined with its value so it counts as one token.
            tokens = splitTokens(message.replace(".", " ").replace("계좌잔액 ", "계좌잔액"), ' ', 10);

            // The date/time pair may be shifted by one or two tokens.
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }

            // If neither pattern matches, offset keeps whatever value it held before this block.
            dateParts = splitTokens(tokens[3 + offset], '/', 2);
            timeParts = splitTokens(tokens[4 + offset], ':', 2);

            // For 해외 messages only finish runs, and bankCode is left unset.
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = "KR/C/SBC";
                // When 일시불 or an 개월 term follows, the amount is one token earlier. For example,
                // with offset 1, token 3 is "일시불" and the amount is token 2.
                setAmount(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[1 + offset] : tokens[2 + offset]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // The start plus the count is always 10, the split limit. With offset 2 this is
                // tokens 7 to 9.
                collectTokens(tokens, 5 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1; // 취소
                    valid = 0;
                } else {
                    cancelled = 0;
                    // With no installment token, "일시불" is passed as the default.
                    parseStatus(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[2 + offset] : "일시불");
                }
            }
            finish(101503L);
        }

        if (!parsed && (message.startsWith("OK저축") || message.startsWith("SBI") || message.startsWith("한성") || message.startsWith("모아") || message.startsWith("드림") || message.startsWith("대명") || message.startsWith("웰컴저축"))) {
            tokens = splitTokens(message, ' ', 9);
            if (tokens[2].contains("/") && tokens[3].contains(":")) offset = 1;
            timeParts = splitTokens(tokens[1 + offset], '/', 2);
            amountParts = splitTokens(tokens[2 + offset], ':', 2);
            bankCode = "KR/C/SBC";
            // In this layout valid is set without checking any status word.
            valid = 1;
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            joinTokensExcluding(tokens, 4 + offset, 4, "계좌잔액");
            setAmount(tokens[3 + offset]);
            finish(101504L);
        }

        if (!parsed && (message.startsWith("OK저축") || message.startsWith("SBI") || message.startsWith("한성") || message.startsWith("모아") || message.startsWith("드림") || message.startsWith("대명") || message.startsWith("웰컴저축"))) {
            tokens = splitTokens(message.replace(".", " "), ' ', 9);
            if (tokens[2].contains("/") && tokens[3].contains(":")) offset = 1;
            timeParts = splitTokens(tokens[1 + offset], '/', 2);
            amountParts = splitTokens(tokens[2 + offset], ':', 3);
            bankCode = "KR/C/SBC";
            parseStatus(tokens[4 + offset]);
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setDescription(tokens[5 + offset], tokens[6 + offset], tokens[7 + offset]);
            setAmount(tokens[3 + offset]);
            finish(101505L);
        }
    }
}
