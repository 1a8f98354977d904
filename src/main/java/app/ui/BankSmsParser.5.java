package app.ui;

import util.StringConcat;

// Parsers for Korean bank, card and payment SMS messages, which fill in the parsed fields.
public final class BankSmsParser {
    public String bankCode;
    public String sender;
    public String body;
    public String message;

    public static final String[] currencyCodes = {
            "￦", "₩", "KRW", "$", "USD", "EUR", "JPY", "CNY", "SGD", "GBP", "CAD", "AUD"
    };

    public static final String[] balanceLabels = {
            "누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"
    };

    public static final String[] availableLabels = {
            "가능액", "적립예정"
    };

    public static final String[] usageLabels = {
            "사용"
    };

    public double amount;
    public int direction;
    public int cancelled;
    public int valid;
    public boolean ready;
    public String memo;
    public boolean parsed;

    public int index;
    public int offset;
    public String[] parts;
    public String[] tokens;
    public String[] dateParts;
    public String[] timeParts;
    public String[] amountParts;
    public String[] fields;
    public String accountNo;

    public final void parseSmilePay() {
        if (message.startsWith("[스마일페이")) {
            // ▶ and " :" both become ":" so the "상점:" and "결제금액:" labels match either form. The
            // normalized text is also kept in accountNo.
            String s = accountNo = message.replace("▶", ":").replace(" :", ":");
            bankCode = "KR/P/SMP";
            direction = 0;
            if (s.contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else {
                cancelled = 0;
                valid = 1;
            }
            setDateTime(null, null, null, null, null);
            setDescription(StringExtract.substringBetween(accountNo, "상점:", ":"));
            amount = parseWon(StringExtract.substringBetween(accountNo, "결제금액:", "원"));
            finish(111300L);
        }
    }

    public final void parseHyundaiMessages() {
        if (message.startsWith("[현대백화점")) {
            String s1 = message.replace("[현대백화점 ", "[현대백화점").replace("카드]", " ").replace("머니]", " ").replace("사용,", "사용 ");
            tokens = splitLimit(s1, ' ', 10);
            // The date token sits at index 2 or 3, and offset 1 or 2 makes offset + 1 point at it,
            // shifting every later index alike. If neither test holds, offset keeps the value the
            // field already had.
            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = 1;
            } else if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[offset + 1], '/', 2);
            timeParts = splitLimit(tokens[offset + 2].replace("(", ":"), ':', 2);
            bankCode = "KR/C/HPC";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // 취소 is tested before 승인 since a status such as 승인취소 contains both.
            if (tokens[offset + 7].contains("취소")) {
                setDescription(tokens[offset + 4]);
                setAccountInfo(tokens[offset + 5]);
                cancelled = 1;
                valid = 0;
            } else if (tokens[offset + 7].contains("승인")) {
                setDescription(tokens[offset + 4]);
                setAccountInfo(tokens[offset + 5]);
                cancelled = 0;
                parseStatus(tokens[offset + 6]);
            }

            finish(101801L);
        }

        // Tried only when the first layout left parsed unset.
        if (!parsed && message.startsWith("[현대백화점")) {
            String s = message.replace("[현대백화점 ", "[현대백화점").replace("카드]", " ").replace("머니]", " ").replace("사용,", "사용 ");
            // 현대아울렛 is closed up so the outlet name stays one token.
            s = s.replace("현대아울렛 ", "현대아울렛");
            tokens = splitLimit(s, ' ', 6);
            // tokens[1] carries comma-separated date and time. timeParts gets month/day and
            // amountParts hour/minute, filling setDateTime's month, day, hour and minute slots.
            parts = splitLimit(tokens[1], ',', 5);
            timeParts = splitLimit(parts[0], '/', 2);
            amountParts = splitLimit(parts[1], ':', 2);
            bankCode = "KR/C/HPC";
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            // equals keeps 승인취소 out of the 승인 branches. The form with 승인 at tokens[5] has one more
            // word, so tokens[2] joins the description and account info moves to tokens[3].
            if (tokens[4].equals("승인")) {
                // Falls back to parts[3] when parts[4] is blank.
                setDescription(isBlank(parts[4]) ? parts[3] : parts[4]);
                setAccountInfo(tokens[2]);
                cancelled = 0;
                parseStatus(tokens[3]);
            } else if (tokens[5].equals("승인")) {
                setDescription(parts[4], tokens[2]);
                setAccountInfo(tokens[3]);
                cancelled = 0;
                parseStatus(tokens[4]);
            } else if (tokens[3].equals("승인취소")) {
                setDescription(isBlank(parts[4]) ? parts[3] : parts[4]);
                setAccountInfo(tokens[2]);
                cancelled = 1;
                valid = 0;
            } else if (tokens[4].equals("승인취소")) {
                setDescription(parts[4], tokens[2]);
                setAccountInfo(tokens[3]);
                cancelled = 1;
                valid = 0;
            } else if (tokens[3].equals("사용")) {
                setDescription(isBlank(parts[4]) ? parts[3] : parts[4]);
                setAccountInfo(tokens[2]);
                cancelled = 0;
                valid = 1;
            }

            finish(101800L);
        }
    }

    public final void parseSuhyupMessages() {
        if (message.startsWith("수협")) {
            tokens = splitLimit(message, ' ', 8);
            // A slash in tokens[3] means the date sits one token further right.
            if (tokens[3].contains("/")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[offset + 2], '/', 2);
            if (tokens[0].contains("수협카드")) {
                bankCode = "KR/C/UHC";
                // 일시불 or 할부 means an approval. A cancel is flagged by either the first token or
                // the status token.
                if (tokens[offset + 5].startsWith("일시불") || tokens[offset + 5].startsWith("할부")) {
                    cancelled = 0;
                    parseStatus(tokens[offset + 5]);
                } else if (tokens[0].contains("취소") || tokens[offset + 5].contains("취소")) {
                    cancelled = 1;
                    valid = 0;
                }
            } else if (tokens[0].contains("수협체크")) {
                bankCode = "KR/C/UHD";
                // Check-card cancels are detected from the first token only.
                if (tokens[0].contains("취소")) {
                    cancelled = 1;
                    valid = 0;
                } else {
                    cancelled = 0;
                    valid = 1;
                }
            }

            setDateTime(null, dateParts[0], dateParts[1], null, null);
            setDescription(tokens[offset + 3]);
            setAccountInfo(tokens[offset + 4]);
            finish(107105L);
        }

        if (!parsed && message.startsWith("수협")) {
            // Spaces after 수협, 출금 and 입금 split the bank name and direction word into their own
            // tokens. "잔액 " is closed up so the balance label and value stay one token.
            String s = message.replace("수협", "수협 ").replace("출금", "출금 ").replace("입금", "입금 ").replace("잔액 ", "잔액");
            tokens = splitLimit(s, ' ', 10);
            if (tokens[2].contains("/") && tokens[2].contains(":")) {
                offset = 1;
            }

            parts = splitLimit(tokens[offset + 1], ',', 2);
            dateParts = splitLimit(parts[0], '/', 2);
            timeParts = splitLimit(parts[1], ':', 2);
            bankCode = "KR/B/UHB";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAccountInfo(tokens[offset + 4]);
            // i1 + i2 always equals 10, the split limit above. Offset 0 gives 5 and 5; offset 1
            // gives 6 and 4.
            int i1 = offset + 5;
            int i2 = 5 - offset;
            String[] s1 = balanceLabels;
            String[] s2 = availableLabels;
            String[] s3 = usageLabels;
            boolean b1 = false;
            collectTokens(tokens, i1, i2, s1, s2, s3, b1);
            if (tokens[offset + 3].equals("출금")) {
                direction = 0;
                valid = 1;
                markWithdrawal();
            } else if (tokens[offset + 3].equals("입금")) {
                direction = 1;
                valid = 1;
                markDeposit();
            }

            finish(107106L);
        }

        if (!parsed && message.startsWith("수협카드")) {
            tokens = splitLimit(message, ' ', 8);
            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[offset + 1], '/', 2);
            timeParts = splitLimit(tokens[offset + 2], ':', 2);
            if (tokens[offset + 5].startsWith("사용") || tokens[offset + 5].startsWith("일시불") || tokens[offset + 5].startsWith("할부")) {
                bankCode = "KR/C/UHC";
                parseStatus(tokens[offset + 5]);
            } else if (tokens[offset + 5].contains("취소")) {
                bankCode = "KR/C/UHC";
                cancelled = 1;
                valid = 0;
            }

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setDescription(tokens[offset + 3].replace("에서", ""));
            setAccountInfo(tokens[offset + 4]);
            finish(107100L);
        }

        if (!parsed && (message.startsWith("[수협카드") || message.startsWith("수협카드"))) {
            // "/K" is closed up to "K" before the remaining slashes become spaces. ",할부" is split
            // so the installment word is its own token.
            String s = message.replace("/K", "K").replace("/", " ").replace(",할부", " 할부");
            tokens = splitLimit(s, ' ', 7);
            // A status word at index 6 sets offset 1, and the description then joins tokens 3 and
            // 4.
            if (tokens[6].startsWith("사용") || tokens[6].startsWith("일시불") || tokens[6].startsWith("할부") || tokens[6].startsWith("취소")) {
                offset = 1;
            }

            if (tokens[offset + 5].startsWith("사용") || tokens[offset + 5].startsWith("일시불") || tokens[offset + 5].startsWith("할부")) {
                bankCode = "KR/C/UHC";
                parseStatus(tokens[offset + 5]);
            } else if (tokens[offset + 5].startsWith("취소")) {
                bankCode = "KR/C/UHC";
                cancelled = 1;
                parseCancelStatus(tokens[offset + 5]);
            }

            setDateTime(null, tokens[1], tokens[2], null, null);
            if (offset == 1) {
                setDescription(tokens[3], tokens[4]);
            } else {
                setDescription(tokens[3]);
            }

            setAccountInfo(tokens[offset + 4]);
            finish(107101L);
        }

        if (!parsed && message.startsWith("[수협카드")) {
            tokens = splitLimit(message, ' ', 5);
            // 월 becomes / and 일 a space, so tokens[1] yields a month/day part and an hour:minute
            // part.
            parts = splitLimit(tokens[1].replace("월", "/").replace("일", " "), ' ', 2);
            timeParts = splitLimit(parts[0], '/', 2);
            amountParts = splitLimit(parts[1], ':', 2);
            // tokens[3] splits on ':' into account info (with 할부 removed) and the status passed to
            // parseStatus.
            fields = splitLimit(tokens[3], ':', 2);
            // tokens[4] equal to 사용 selects the KR/C/UHC form; otherwise a 사용 inside tokens[3]
            // selects KR/C/UHD.
            if (tokens[4].equals("사용")) {
                bankCode = "KR/C/UHC";
                parseStatus(fields[1]);
                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
                setDescription(tokens[2].replace("에서", ""));
                setAccountInfo(fields[0].replace("할부", ""));
            } else if (tokens[3].matches(".*사용.*")) {
                bankCode = "KR/C/UHD";
                valid = 1;
                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
                setDescription(tokens[2]);
                setAccountInfo(tokens[3].replace("사용", ""));
            }

            finish(107102L);
        }

        if (!parsed && message.startsWith("수협체크")) {
            String s = message.replace("/K", "K").replace("/", " ");
            tokens = splitLimit(s, ' ', 7);
            amountParts = splitLimit(tokens[3], ':', 2);
            bankCode = "KR/C/UHD";
            valid = 1;
            setDateTime(null, tokens[1], tokens[2], amountParts[0], amountParts[1]);
            setDescription(tokens[4]);
            setAccountInfo(tokens[5]);
            finish(107103L);
        }

        if (!parsed && message.startsWith("[수협알림")) {
            tokens = splitLimit(body, '\n', 7);
            if (tokens[3].endsWith("출금")) {
                bankCode = "KR/B/UHB";
                valid = 1;
                setDateTime(null, null, null, null, null);
                setDescription(tokens[3].replace("출금", ""));
                setAccountInfo(tokens[4]);
                markWithdrawal();
            } else if (tokens[3].endsWith("입금")) {
                bankCode = "KR/B/UHB";
                direction = 1;
                valid = 1;
                setDateTime(null, null, null, null, null);
                setDescription(tokens[3].replace("입금", ""));
                setAccountInfo(tokens[4]);
                markDeposit();
            }

            finish(107104L);
        }
    }

    public final void parseIbkMessages() {
        String res = null;
        // && binds tighter than ||, so this matches any message containing 기업, or one from
        // 15662566 that holds both / and :.
        if (message.contains("기업") || sender.equals("15662566") && message.contains("/") && message.contains(":")) {
            // The text is made to end with 기업 so the 기업 checks on tokens[4] or tokens[5] can
            // match. A trailing 기 gets 업, a ? right before the appended 기업 is dropped, and
            // otherwise 기업 goes on a new line.
            if (body.endsWith("기업")) {
                res = body;
            } else if (body.endsWith("기")) {
                res = StringConcat.appendTwo(new StringBuilder(), body, "업");
            } else if (body.endsWith("?")) {
                res = (body + "기업").replace("?기업", "기업");
            } else {
                res = StringConcat.appendTwo(new StringBuilder(), body, "\n기업");
            }

            tokens = splitLimit(res, '\n', 6);
            parts = splitLimit(tokens[0], ' ', 2);
            dateParts = splitLimit(parts[0], '/', 3);
            timeParts = splitLimit(parts[1], ':', 2);
            amountParts = splitLimit(tokens[1], ' ', 2);
            int year = -1;

            // If the date has no usable third piece, year stays -1 and only month/day are used.
            // Otherwise the three pieces go in as year, month, day.
            try {
                year = Integer.parseInt(dateParts[2]);
            } catch (Exception ignored) {
                // the date has no year part
            }

            if (year == -1) {
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            } else {
                setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
            }

            // 출금취소 is tested before 출금 because contains("출금") is also true for it.
            if (tokens[1].contains("출금취소") && (tokens[4].startsWith("기업") || tokens[5].startsWith("기업"))) {
                bankCode = "KR/B/IBK";
                cancelled = 1;
                valid = 0;
                setDescription(tokens[tokens[2].startsWith("잔액") ? 3 : 2]);
                setAccountInfo(amountParts[1]);
            } else if (tokens[1].contains("출금") && (tokens[4].startsWith("기업") || tokens[5].startsWith("기업"))) {
                bankCode = "KR/B/IBK";
                valid = 1;
                setDescription(tokens[tokens[2].startsWith("잔액") ? 3 : 2]);
                setAccountInfo(amountParts[1]);
                markWithdrawal();
            } else if (tokens[1].contains("입금") && (tokens[4].startsWith("기업") || tokens[5].startsWith("기업"))) {
                bankCode = "KR/B/IBK";
                direction = 1;
                valid = 1;
                setDescription(tokens[tokens[2].startsWith("잔액") ? 3 : 2]);
                setAccountInfo(amountParts[1]);
                markDeposit();
            }

            finish(109400L);
        }

        if (!parsed && message.contains("요일") && (message.contains("입금") || message.contains("출금"))) {
            tokens = splitLimit(body, '\n', 4);
            parts = splitLimit(tokens[0], '.', 4);
            dateParts = splitLimit(tokens[1], ':', 3);
            // An empty fourth line means the direction line is tokens[2] and there is no
            // description. Otherwise the direction line is tokens[3] and tokens[2] is the
            // description.
            timeParts = splitLimit(tokens[tokens[3].equals("") ? 2 : 3], ' ', 2);
            if (timeParts[0].equals("출금")) {
                bankCode = "KR/B/IBK";
                valid = 1;
                setDateTime(parts[0], parts[1], parts[2], dateParts[0], dateParts[1]);
                if (tokens[3].equals("")) {
                    setDescription("");
                } else {
                    setDescription(tokens[2]);
                }

                setAccountInfo(timeParts[1]);
                markWithdrawal();
            } else if (timeParts[0].equals("입금")) {
                bankCode = "KR/B/IBK";
                direction = 1;
                valid = 1;
                setDateTime(parts[0], parts[1], parts[2], dateParts[0], dateParts[1]);
                if (tokens[3].equals("")) {
                    setDescription("");
                } else {
                    setDescription(tokens[2]);
                }

                setAccountInfo(timeParts[1]);
                markDeposit();
            }

            finish(109401L);
        }

        if (!parsed && message.startsWith("[IBK")) {
            tokens = splitLimit(message, ' ', 10);
            if (tokens[2].contains(".") && tokens[3].contains(":")) {
                offset = 1;
            }

            timeParts = splitLimit(tokens[offset + 1], '.', 3);
            amountParts = splitLimit(tokens[offset + 2], ':', 2);
            bankCode = "KR/B/IBK";
            valid = 1;
            setDateTime(timeParts[0], timeParts[1], timeParts[2], amountParts[0], amountParts[1]);
            // Memo words run from offset + 4 up to index 7, and end stays 8 when no token there
            // starts with 출금 or 입금. Example: with offset 0 and tokens[6] = "출금", the memo is
            // tokens[4] and tokens[5], and account info comes from tokens[7].
            int start = offset + 4;
            String[] s1 = new String[]{"출금", "입금"};
            StringBuilder builder = new StringBuilder();
            int end = 8;
            // Words before the first 출금/입금 token form the memo
            for (int i2 = start; i2 < 8; ++i2) {
                boolean found = false;
                for (String label : s1) {
                    if (tokens[i2].startsWith(label)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    end = i2;
                    break;
                }
                builder.append(tokens[i2]).append(" ");
            }
            memo = builder.toString().trim();
            // From here offset is the index of the direction token, not the layout shift. A token
            // that only starts with 출금/입금 ends the memo but fails both equals tests below, so no
            // direction is set.
            offset = end;
            setAccountInfo(tokens[offset + 1]);
            if (tokens[offset].equals("출금")) {
                direction = 0;
                markWithdrawal();
            } else if (tokens[offset].equals("입금")) {
                direction = 1;
                markDeposit();
            }

            finish(109402L);
        }

        if (!parsed && message.startsWith("수시로 대출이자")) {
            tokens = splitLimit(body, '\n', 6);
            amountParts = splitLimit(tokens[1], ' ', 2);
            if (amountParts[0].equals("출금") && (tokens[3].contains("기업") || tokens[4].contains("기업"))) {
                bankCode = "KR/B/IBK";
                valid = 1;
                setDateTime(null, null, null, null, null);
                setDescription(tokens[0]);
                setAccountInfo(amountParts[1]);
            }

            // finish runs even when no branch above matched.
            finish(109403L);
        }

        if (!parsed && message.startsWith("SMS통지수수료")) {
            tokens = splitLimit(body, '\n', 4);
            amountParts = splitLimit(tokens[0], ' ', 3);
            if (amountParts[2].equals("출금") && (tokens[3].startsWith("기업") || tokens[4].startsWith("기업"))) {
                bankCode = "KR/B/IBK";
                valid = 1;
                setDateTime(null, null, null, null, null);
                setDescription(amountParts[0]);
                setAccountInfo(amountParts[1]);
            }

            finish(109404L);
        }
    }

}
