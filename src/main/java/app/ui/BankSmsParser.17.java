package app.ui;

public final class BankSmsParser {
    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] availableLabels = {"가능액", "적립예정"};
    public static final String[] usageLabels = {"사용"};
    public boolean parsed;
    public boolean flagged;
    public int direction;
    public int cancelled;
    public int category;
    public int valid;
    public int offset;
    public String[] tokens;
    public String[] parts;
    public String[] dateParts;
    public String[] timeParts;
    public String[] amountParts;
    public String[] extraParts;
    public String bankCode;
    public String body;
    public String message;

    // 씨티카드 승인/취소 문자의 날짜, 시간, 금액, 상태를 파싱한다.
    public final void parseCardApproval() {
        if (message.startsWith("씨티카드(") || message.startsWith("씨티기업(")) {
            // Glues each label to the value after it so label and value form one token and
            // positions stay fixed. With a limit of 11, any trailing words stay in the last token.
            tokens = splitLimit(message.replace("누계 ", "누계").replace("잔액 ", "잔액").replace("할부 ", "할부"), ' ', 11);
            // When tokens[3] holds '/' and tokens[4] holds ':', the date and time sit one slot
            // later, so every index below shifts by offset.
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            }

            // timeParts gets the two sides of the '/' token and amountParts the two sides of the
            // ':' token. setDateTime receives them in that order.
            timeParts = splitLimit(tokens[2 + offset], '/', 2);
            amountParts = splitLimit(tokens[3 + offset], ':', 2);
            if (tokens[4 + offset].contains("체크")) {
                bankCode = "KR/C/CTD";
            } else {
                bankCode = "KR/C/CTC";
            }

            if (tokens[4 + offset].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else if (tokens[4 + offset].contains("일시불") || tokens[4 + offset].contains("할부") || tokens[4 + offset].contains("개월") || tokens[4 + offset].contains("체크")) {
                parseStatus(tokens[4 + offset]);
            }

            collectTokens(tokens, 6 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setAmount(tokens[5 + offset]);
            finish(100700L);
        }

        // Runs only while parsed is still false after the block above.
        if (!parsed && (message.startsWith("씨티카드(") || message.startsWith("씨티기업(")) && (message.contains("후불교통") || message.contains("후불하이패스"))) {
            tokens = splitLimit(message, ' ', 10);
            // A token ending in "님" is an extra name token, which pushes later fields one slot on.
            if (tokens[2].endsWith("님")) {
                offset = 1;
            }

            bankCode = "KR/C/CTC";
            setDateTime(null, null, null, null, null);
            if (tokens[3 + offset].contains("후불교통")) {
                valid = 1;
                joinTokensExcluding(tokens, 2 + offset, 3, "");
                setAmount(tokens[5 + offset]);
            } else if (tokens[3 + offset].contains("후불하이패스")) {
                valid = 1;
                joinTokensExcluding(tokens, 2 + offset, 2, "");
                setAmount(tokens[4 + offset]);
            }

            finish(100701L);
        }

        if (!parsed && message.startsWith("[씨티") && message.contains("매출취소")) {
            tokens = splitLimit(message, ' ', 8);
            // When tokens[4] already ends in "원", the amount is one slot later than usual.
            if (tokens[4].endsWith("원")) {
                offset = 1;
            }
            bankCode = "KR/C/CTC";
            joinTokensExcluding(tokens, 2, 1 + offset, "");
            setDateTime(null, null, null, null, null);
            setAmount(tokens[3 + offset]);
            // In a regex, '.' does not match line breaks, so a token with a newline before "매출취소"
            // fails this test where contains would pass.
            if (tokens[4 + offset].matches(".*매출취소.*")) {
                cancelled = 1;
                valid = 0;
            }

            finish(100702L);
        }

        if (!parsed && message.startsWith("[Citicard]")) {
            tokens = splitLimit(body, '\n', 6);
            dateParts = splitLimit(tokens[2], ' ', 2);
            timeParts = splitLimit(dateParts[0], '/', 2);
            amountParts = splitLimit(dateParts[1], ':', 2);
            if (tokens[1].equals("Authorization")) {
                bankCode = "KR/C/CTC";
                valid = 1;
                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
                setDescription(tokens[3]);
                setAmount(tokens[4].replace("Won", ""));
            }

            finish(100703L);
        }
    }

    // NH투자 카드 승인/취소 문자를 파싱한다. 해외 사용 문자는 건너뛴다.
    public final void parseBankNotice() {
        if (message.startsWith("NH투자")) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 10);
            // The date can sit at index 3, 4 or 5, giving offset 0, 1 or 2.
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[3 + offset], '/', 2);
            timeParts = splitLimit(tokens[4 + offset], ':', 2);
            // Overseas messages set no fields here, but finish is still called.
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = "KR/C/NMD";
                // If the token at 2 + offset names no instalment, it is the amount. Otherwise the
                // amount is the token just before it.
                setAmount(!tokens[2 + offset].contains("일시불") && !tokens[2 + offset].contains("개월") ? tokens[2 + offset] : tokens[1 + offset]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                collectTokens(tokens, 5 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
                if (!tokens[0].contains("취소") && !tokens[1].contains("취소")) {
                    cancelled = 0;
                    // With no instalment token, this is treated as "일시불".
                    parseStatus(!tokens[2 + offset].contains("일시불") && !tokens[2 + offset].contains("개월") ? "일시불" : tokens[2 + offset]);
                } else {
                    cancelled = 1;
                    valid = 0;
                }
            }

            finish(102100L);
        }

        if (!parsed && (message.startsWith("[NAMUH") || message.startsWith("[NH투자"))) {
            tokens = splitLimit(message.replace("출금가능액 ", "출금가능액"), ' ', 11);
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[2 + offset], '/', 2);
            timeParts = splitLimit(tokens[3 + offset], ':', 2);
            if (tokens[0].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else if (tokens[0].contains("승인")) {
                cancelled = 0;
                valid = 1;
            }

            bankCode = "KR/C/NMD";
            setAmount(tokens[4 + offset]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            joinTokensExcluding(tokens, 5 + offset, 5, "출금가능액");
            finish(102101L);
        }
    }

    // 씨티은행 잔액/입출금 알림 문자를 파싱한다.
    public final void parseCitiBank() {
        if (message.startsWith("Citi") || message.startsWith("[Citi")) {
            // Brackets are removed and "W/D" and "Bal." become their Korean labels, so the checks
            // for 출금 and 잔액 below match both languages.
            tokens = splitLimit(message.replace("[", "").replace("]", "").replace("W/D", "출금").replace("Bal.", "잔액"), ' ', 11);
            timeParts = splitLimit(tokens[1], '/', 2);
            amountParts = splitLimit(tokens[2], ':', 2);
            // A minute part longer than three characters has the type word attached, for example
            // "30입금" becomes "30". That removes one token, so the later indices drop by offset =
            // 1.
            if (amountParts[1].length() > 3) {
                // 분 뒤에 붙은 글자를 잘라 앞의 두 자리만 남긴다.
                StringBuilder minuteBuilder = new StringBuilder();
                if (amountParts[1].length() >= 2) {
                    minuteBuilder.append(amountParts[1].charAt(0));
                    minuteBuilder.append(amountParts[1].charAt(1));
                }

                amountParts[1] = minuteBuilder.toString();
                offset = 1;
            } else {
                offset = 0;
            }

            bankCode = "KR/B/CTB";
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            // When a balance comes first, the description starts two tokens later.
            if (tokens[6 - offset].contains("잔액")) {
                setDescription(tokens[8 - offset], tokens[9 - offset], tokens[10 - offset]);
            } else {
                setDescription(tokens[6 - offset], tokens[7 - offset], tokens[8 - offset]);
            }

            setAmount(tokens[5 - offset]);
            // direction 0 means a withdrawal and 1 a deposit. Any other word leaves valid
            // unchanged.
            if (tokens[4 - offset].equals("출금") || tokens[4 - offset].equals("지급")) {
                direction = 0;
                valid = 1;
                markWithdrawal();
            } else if (tokens[4 - offset].equals("입금")) {
                direction = 1;
                valid = 1;
                markDeposit();
            }

            finish(109900L);
        }
    }

    // 네이버페이 결제 완료/취소 문자를 파싱한다.
    public final void parseNaverPay() {
        if (message.startsWith("[네이버페")) {
            // Joins the tag to the next word so token positions stay fixed.
            tokens = splitLimit(message.replace("[네이버페이] ", "[네이버페이]"), ' ', 10);
            // The amount is found by its trailing "원", and the description is the token just
            // before it.
            if (tokens[4].endsWith("원")) {
                offset = 1;
            } else if (tokens[5].endsWith("원")) {
                offset = 2;
            }

            bankCode = "KR/P/NVP";
            direction = 0;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[3 + offset]);
            setDescription(tokens[2 + offset].replace("'", ""));
            if (tokens[0].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else if (tokens[0].contains("완료")) {
                cancelled = 0;
                valid = 1;
            }

            finish(111500L);
        }
    }

    // 대구은행 입출금 문자를 파싱한다.
    public final void parseDgbBank() {
        if (message.startsWith("DGB")) {
            tokens = splitLimit(body, '\n', 5);
            parts = splitLimit(tokens[0], ' ', 3);
            dateParts = splitLimit(parts[1], '/', 2);
            timeParts = splitLimit(parts[2], ':', 2);
            // With a limit of 2, "출금 10,000" splits into the type and the amount.
            amountParts = splitLimit(tokens[2], ' ', 2);
            bankCode = "KR/B/DGB";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setDescription(tokens[tokens[3].startsWith("잔액") ? 4 : 3]);
            setAmount(amountParts[1]);
            if (amountParts[0].equals("출금")) {
                direction = 0;
                valid = 1;
                markWithdrawal();
            } else if (amountParts[0].equals("입금")) {
                direction = 1;
                valid = 1;
                markDeposit();
            }

            finish(110300L);
        }
    }
}
