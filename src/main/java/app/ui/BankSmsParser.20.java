package app.ui;

// Parsing routines for transaction notification messages of individual banks,
// securities firms and card issuers.
public final class BankSmsParser {
    /**
     * Labels handed to collectTokens as its balance, available-amount and usage groups, in that
     * argument order.
     */
    public static final String[] balanceLabels = new String[]{
            "누적",
            "누계",
            "잔액",
            "잔여",
            "통장잔액",
            "계좌잔액",
            "POINT"
    };

    public static final String[] availableLabels = new String[]{
            "가능액",
            "적립예정"
    };

    public static final String[] usageLabels = new String[]{
            "사용"
    };

    public String memo;
    public String message;
    /**
     * Set to 1 for deposits and 0 for withdrawals or card charges by every parser here.
     */
    public int direction;
    /**
     * 1 when a cancellation word appears in the leading tokens. Those branches also set valid to
     * 0.
     */
    public int cancelled;
    public String sender;
    public int index;
    public int valid;
    public int offset;
    public int count;
    public String[] tokens;
    public String[] parts;
    public String[] dateParts;
    public String[] timeParts;
    public String[] amountParts;
    public String[] fields;
    public String bankCode;
    public String body;
    public boolean parsed;
    public boolean ready;

    /**
     * The message must start with one of the two bracket tags. tokens[1] is month/day, tokens[2]
     * hour:minute, tokens[4] the direction word and tokens[5] the amount.
     */
    public final void parseDaewooSecurities() {
        if (message.startsWith("[대우증권]") || message.startsWith("[미래에셋대우]")) {
            // Brackets and ";" become spaces so the tag and fields split apart. Padding 입금/출금
            // makes each a token of its own. The limit of 9 leaves the counterpart text in
            // tokens[8].
            tokens = splitLimit(
                    message.replace("]", " ")
                            .replace("[", " ")
                            .replace("입금", " 입금 ")
                            .replace("출금", " 출금 ")
                            .replace("잔액", " ")
                            .replace(";", " ")
                            .trim(),
                    ' ',
                    9
            );
            dateParts = splitLimit(tokens[1], '/', 2);
            timeParts = splitLimit(tokens[2], ':', 2);
            bankCode = "KR/B/DWM";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[5]);

            if (tokens[4].startsWith("출금")) {
                direction = 0;
                valid = 1;
                setDescription("미래에셋대우출금");
            } else if (tokens[4].startsWith("입금")) {
                direction = 1;
                valid = 1;
                setDescription("미래에셋대우입금");
            }

            // A counterpart name, when present, replaces the generic description set just above.
            if (tokens[8].startsWith("상대계좌명:")) {
                setDescription(tokens[8].replace("상대계좌명:", ""));
            }

            finish(115400L);
        }
    }

    /**
     * Tries each layout in turn. Every block after the first is guarded by !parsed, so it runs
     * only when no earlier block in this method left parsed true.
     */
    public final void parseSbiTransfers() {
        if (message.startsWith("입출금") || message.startsWith("[사이다]")) {
            tokens = splitLimit(
                    message.replace("[사이다]", "")
                            .replace("입출금 거래 안내", "입출금거래안내")
                            .replace("잔액 ", "잔액")
                            .replace("[SBI저축은행 사이다뱅크 고객센터 : 1644-5277]", ""),
                    ' ',
                    11
            );
            // offset is chosen where a date token is directly followed by a time token. With
            // offset 2, the date is tokens[4], the time tokens[5], the direction tokens[6] and the
            // amount tokens[7].
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 2;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 3;
            }
            dateParts = splitLimit(tokens[offset + 2], '/', 2);
            // Up to three time parts are allowed for seconds, but only hour and minute are used.
            timeParts = splitLimit(tokens[offset + 3], ':', 3);
            bankCode = "KR/B/SBB";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 5]);
            // Start offset+6 plus count 5-offset is always 11, the split limit, so the range
            // reaches the last token for any offset.
            collectTokens(tokens, offset + 6, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
            if (isBlank(memo)) {
                // Falls back to a fixed description when no memo text was collected.
                setDescription(tokens[offset + 4].contains("입금") ? "SBI저축은행 입금" : "SBI저축은행 출금");
            }
            if (tokens[offset + 4].contains("입금")) {
                direction = 1;
                valid = 1;
                cancelled = 0;
                setDeposit();
            } else if (tokens[offset + 4].contains("출금")) {
                direction = 0;
                valid = 1;
                cancelled = 0;
                setWithdrawal();
            }
            // Drops a trailing "*" from the memo.
            if (memo.endsWith("*")) {
                setDescription(memo.substring(0, memo.length() - 1).trim());
            }
            finish(110704L);
        }

        if (!parsed && message.startsWith("[SBI")) {
            // Joining " 계좌로" keeps the account name and suffix in one token. Rewriting 자동이체출금 to
            // 출금 lets the startsWith checks below match.
            tokens = splitLimit(message.replace(" 계좌로", "계좌로").replace("자동이체출금", "출금"), ' ', 9);
            // The position of the "되었습니다" token sets offset. tokens[offset+4] is then the verb and
            // tokens[offset+3] the amount.
            if (tokens[6].contains("되었습니다")) {
                offset = 2;
            } else if (tokens[5].contains("되었습니다")) {
                offset = 1;
            }
            bankCode = "KR/B/SBB";
            setDateTime(null, null, null, null, null);
            if (tokens[offset + 4].startsWith("출금")) {
                direction = 0;
                valid = 1;
                setDescription(tokens[offset + 2].replace("에서", ""));
                // "원이" is trimmed to "원" so the amount token ends in 원.
                setAmount(tokens[offset + 3].replace("원이", "원"));
                setWithdrawal();
            } else if (tokens[offset + 4].startsWith("입금")) {
                direction = 1;
                valid = 1;
                setDescription(tokens[offset + 2].replace("계좌로", ""));
                setAmount(tokens[offset + 3].replace("원이", "원"));
                setDeposit();
            } else if (tokens[offset + 4].startsWith("송금")) {
                direction = 0;
                valid = 1;
                setDescription(tokens[offset + 2].replace("로", ""));
                setAmount(tokens[offset + 3].replace("원이", "원"));
                setWithdrawal();
            }
            finish(110700L);
        }

        if (!parsed && message.startsWith("[사이다")) {
            // "잔액 " is joined to its value, and "]" is padded so the tag is a separate token.
            tokens = splitLimit(message.replace("잔액 ", "잔액").replace("]", "] "), ' ', 11);
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 2;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 3;
            }
            dateParts = splitLimit(tokens[offset + 2], '/', 2);
            timeParts = splitLimit(tokens[offset + 3], ':', 3);
            bankCode = "KR/B/SBB";
            valid = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            direction = tokens[offset + 4].contains("입금") ? 1 : 0;
            cancelled = 0;
            setAmount(tokens[offset + 5]);
            joinTokensExcluding(tokens, 1, offset, "");
            if (isBlank(memo)) {
                collectTokens(tokens, offset + 6, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
            }
            if (isBlank(memo)) {
                setDescription(tokens[offset + 4].contains("입금") ? "SBI저축은행 입금" : "SBI저축은행 출금");
            }
            if (direction == 1) {
                setWithdrawal();
            } else {
                setDeposit();
            }
            finish(110701L);
        }

        if (!parsed && message.startsWith("[사이다")) {
            tokens = splitLimit(message, ' ', 11);
            bankCode = "KR/B/SBB";
            setDateTime(null, null, null, null, null);
            direction = 0;
            cancelled = 0;
            setAmount(tokens[3]);
            // "으로" is removed before "로". The other order would leave a stray "으".
            setDescription(tokens[2].replace("으로", "").replace("로", ""));
            if (tokens[4].contains("정상") && tokens[5].contains("이체")) {
                valid = 1;
            }
            finish(110702L);
        }

        if (!parsed && message.startsWith("[사이다") && message.contains("이자")) {
            // The space after the tag makes tokens[1] the month token checked below.
            tokens = splitLimit(message.replace("[사이다]", "[사이다] "), ' ', 11);
            bankCode = "KR/B/SBB";
            setDateTime(null, null, null, null, null);
            direction = 1;
            cancelled = 0;
            setAmount(tokens[3]);
            setDescription(tokens[1], tokens[2]);
            if (tokens[1].endsWith("월") && tokens[2].contains("이자")) {
                valid = 1;
            }
            finish(110703L);
        }

        // Matched by sender number rather than by a message prefix.
        if (!parsed && sender.equals("15662210") && message.contains("이체") && message.contains("정상적")) {
            tokens = splitLimit(message.replace("[", " ").replace("]", " "), ' ', 7);
            if (tokens[4].contains("이체") && tokens[3].contains("정상적")) {
                bankCode = "KR/B/SBB";
                valid = 1;
                setDateTime(null, null, null, null, null);
                setAmount(tokens[2].replace("원이", "원"));
                direction = 0;
                cancelled = 0;
                setDescription("SBI 이체");
            }
            finish(110704L);
        }
    }

    public final void parseDongbuSecurities() {
        if (message.startsWith("[동부증권]") && !message.contains("카드승인")) {
            // Glue the suffixes to the name with markers so the name stays one token, then strip the markers.
            tokens = splitLimit(
                    message.replace("로 ", "로12출12금 ")
                            .replace("님께서 ", "님12께13서 "),
                    ' ',
                    4
            );
            // Proceeds only when tokens[2] ends in 원, i.e. it holds the amount.
            if (tokens[2].endsWith("원")) {
                bankCode = "KR/B/DBM";
                setDateTime(null, null, null, null, null);
                setAmount(tokens[2]);
                setDescription(tokens[1].replace("로12출12금", "").replace("님12께13서", ""));
                if (tokens[offset + 3].contains("입금")) {
                    direction = 1;
                    valid = 1;
                    setDeposit();
                } else {
                    direction = 0;
                    valid = 1;
                    setWithdrawal();
                }
            }
            finish(117100L);
        }
    }

    public final void parseScTransfers() {
        if (message.startsWith("[SC제일") || message.startsWith("SC제일")) {
            // Padding after 출금/입금 makes the direction word a token of its own for the equals
            // checks below.
            tokens = splitLimit(message.replace("출금", "출금 ").replace("입금", "입금 "), ' ', 12);
            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = 1;
            }
            dateParts = splitLimit(tokens[offset + 1], '/', 2);
            timeParts = splitLimit(tokens[offset + 2], ':', 2);
            bankCode = "KR/B/SCB";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

            // count places the direction word at tokens[offset+4+count] and the amount right after
            // it. For offset 1 and count 2, the direction is tokens[7] and the amount tokens[8].
            if (tokens[offset + 7].equals("출금") || tokens[offset + 7].equals("입금")) {
                count = 3;
            } else if (tokens[offset + 6].equals("출금") || tokens[offset + 6].equals("입금")) {
                count = 2;
            } else if (tokens[offset + 5].equals("출금") || tokens[offset + 5].equals("입금")) {
                count = 1;
            }

            // Covers tokens offset+3 through offset+3+count, the name tokens ending just before
            // the direction word.
            collectTokens(tokens, offset + 3, count + 1, balanceLabels, availableLabels, usageLabels, false);
            setAmount(tokens[offset + 5 + count]);
            if (tokens[offset + 4 + count].contains("입금")) {
                direction = 1;
                valid = 1;
                setWithdrawal();
            } else if (tokens[offset + 4 + count].contains("출금")) {
                direction = 0;
                valid = 1;
                setDeposit();
            }
            finish(110000L);
        }

        if (!parsed && message.startsWith("SC")) {
            // A blank line still yields a token, a single space.
            tokens = splitLimit(body.replace("\n\n", "\n \n"), '\n', 5);
            if (tokens[2].matches(".*금.*")) {
                offset = 0;
            } else if (tokens[1].matches(".*금.*")) {
                offset = 1;
            }
            // A 잔액 line comes before the date line in some layouts and is skipped.
            if (tokens[3 - offset].startsWith("잔액")) {
                parts = splitLimit(tokens[4 - offset], ' ', 2);
            } else {
                parts = splitLimit(tokens[3 - offset], ' ', 2);
            }
            String monthPart = parts[0];
            // A four-character token is split into month and day, e.g. "0315" gives "03" and "15".
            // Any other length gives two empty strings.
            dateParts = monthPart.length() == 4
                    ? new String[]{"" + monthPart.charAt(0) + monthPart.charAt(1), "" + monthPart.charAt(2) + monthPart.charAt(3)}
                    : new String[]{"", ""};
            // amountParts here holds the hour and minute taken from parts[1].
            amountParts = splitLimit(parts[1], ':', 2);
            bankCode = "KR/B/SCB";
            setDateTime(null, dateParts[0], dateParts[1], amountParts[0], amountParts[1]);
            // With no name line, the description is empty.
            setDescription(offset == 1 ? "" : tokens[1]);
            if (tokens[2 - offset].matches(".*출금.*")) {
                direction = 0;
                valid = 1;
                setAmount(tokens[2 - offset].replace("출금", ""));
                setWithdrawal();
            } else if (tokens[2 - offset].matches(".*입금.*")) {
                direction = 1;
                valid = 1;
                setAmount(tokens[2 - offset].replace("입금", ""));
                setDeposit();
            }
            finish(110001L);
        }

        if (!parsed && message.startsWith("[SC은행") && message.contains("후불교통체크카드")) {
            // Padding puts the description in tokens[1], 출금예정금액 in tokens[2] and the amount in
            // tokens[3].
            tokens = splitLimit(
                    body.replace("교통카드안내]", "교통카드안내] ")
                            .replace("출금예정금액", " 출금예정금액 ")
                            .replace("원(", "원 ("),
                    ' ',
                    5
            );
            bankCode = "KR/B/SCB";
            setDateTime(null, null, null, null, null);
            setDescription(tokens[1]);
            valid = 1;
            setAmount(tokens[3]);
            finish(110002L);
        }
    }

    public final void parseDongbuFinance() {
        if ((message.startsWith("DB금투") || message.startsWith("동부증권"))
                && (message.contains("승인") || message.contains("취소"))) {
            // Joining "출금가능액 " to its value keeps the token count stable.
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 10);
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }
            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            timeParts = splitLimit(tokens[offset + 4], ':', 2);
            // Messages with 해외 in the first two tokens get no bank code or amount here, but still
            // reach finish.
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = "KR/C/DBD";
                // When tokens[offset+2] is an installment word, the amount is the token before it.
                // Otherwise the amount is there and the status defaults to 일시불.
                setAmount(
                        !tokens[offset + 2].contains("일시불") && !tokens[offset + 2].contains("개월")
                                ? tokens[offset + 2]
                                : tokens[offset + 1]
                );
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // Start offset+5 plus count 5-offset equals 10, the split limit.
                collectTokens(tokens, offset + 5, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
                if (!tokens[0].contains("취소") && !tokens[1].contains("취소")) {
                    cancelled = 0;
                    parseStatus(
                            !tokens[offset + 2].contains("일시불") && !tokens[offset + 2].contains("개월")
                                    ? "일시불"
                                    : tokens[offset + 2]
                    );
                } else {
                    cancelled = 1;
                    valid = 0;
                }
            }
            finish(101400L);
        }

        if (!parsed && message.startsWith("[동부증권") && (message.contains("승인") || message.contains("취소"))) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 10);
            // offset 1 covers a layout where the name ending in 님 sits at tokens[3], before the
            // amount.
            if (tokens[3].endsWith("님") && tokens[4].endsWith("원")) {
                offset = 1;
            }
            if (tokens[offset + 3].endsWith("원")) {
                bankCode = "KR/C/DBD";
                if (tokens[1].contains("취소") || tokens[2].contains("취소")) {
                    cancelled = 1;
                    valid = 0;
                } else {
                    cancelled = 0;
                    valid = 1;
                }
                setDateTime(null, null, null, null, null);
                setAmount(tokens[offset + 3]);
                joinTokensExcluding(tokens, offset + 4, 5, "출금가능액");
            }
            finish(101401L);
        }

        if (!parsed && message.startsWith("[동부증권") && (message.contains("승인") || message.contains("취소"))) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 10);
            if (tokens[2].endsWith("원") && tokens[4].endsWith("님")) {
                offset = 1;
            }
            if (tokens[2].endsWith("원")) {
                bankCode = "KR/C/DBD";
                if (tokens[1].contains("취소") || tokens[2].contains("취소")) {
                    cancelled = 1;
                    valid = 0;
                } else {
                    cancelled = 0;
                    valid = 1;
                }
                setDateTime(null, null, null, null, null);
                setAmount(tokens[2]);
                joinTokensExcluding(tokens, offset + 4, 5, "출금가능액");
            }
            finish(101402L);
        }
    }

    public final void parseSkGuarantee() {
        if (message.startsWith("SK증권")) {
            tokens = splitLimit(message.replace("잔액 ", "잔액"), ' ', 10);
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }
            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            timeParts = splitLimit(tokens[offset + 4], ':', 2);
            // Same layout and rules as the DB금투 branch, with a different bank code.
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = "KR/C/SKD";
                setAmount(
                        !tokens[offset + 2].contains("일시불") && !tokens[offset + 2].contains("개월")
                                ? tokens[offset + 2]
                                : tokens[offset + 1]
                );
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // Start offset+5 plus count 5-offset equals 10, the split limit.
                collectTokens(tokens, offset + 5, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
                if (!tokens[0].contains("취소") && !tokens[1].contains("취소")) {
                    cancelled = 0;
                    parseStatus(
                            !tokens[offset + 2].contains("일시불") && !tokens[offset + 2].contains("개월")
                                    ? "일시불"
                                    : tokens[offset + 2]
                    );
                } else {
                    cancelled = 1;
                    valid = 0;
                }
            }
            finish(115600L);
        }

        if (!parsed && (message.startsWith("[SK증권]") || message.startsWith("<SK증권>"))) {
            // Stripping these phrases keeps the date, time and amount at fixed positions after the
            // tag.
            tokens = splitLimit(
                    message.replace("체크카드결제", "")
                            .replace("이체출금", "")
                            .replace("계좌에서입금", "")
                            .replace("계좌에서 입금", "")
                            .replace("감사합니다", ""),
                    ' ',
                    9
            );
            if (tokens[2].matches(".*/.*") && tokens[3].matches(".*:.*")) {
                offset = 1;
            } else if (tokens[3].matches(".*/.*") && tokens[4].matches(".*:.*")) {
                offset = 2;
            }
            dateParts = splitLimit(tokens[offset + 1], '/', 2);
            timeParts = splitLimit(tokens[offset + 2], ':', 2);
            bankCode = "KR/B/SKM";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 3]);
            joinTokensExcluding(tokens, offset + 4, 3, "잔액");

            // Card wording is checked first, so a card message that also contains 출금 is treated as
            // a card charge and skips setWithdrawal.
            if (message.contains("카드승인") || message.contains("카드결제")) {
                direction = 0;
                valid = 1;
            } else if (message.contains("출금")) {
                direction = 0;
                valid = 1;
                setWithdrawal();
            } else if (message.contains("입금")) {
                direction = 1;
                valid = 1;
                setDeposit();
            }
            finish(115601L);
        }
    }
}
