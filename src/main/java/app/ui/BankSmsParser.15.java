package app.ui;

/**
 * Recognises card-approval text messages by trying a fixed series of layouts in order. Each layout
 * has its own token positions, so the order of the blocks decides which layout wins for a message
 * that could match more than one.
 */
public final class BankSmsParser {

    public static final String[] BALANCE_LABELS = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] AVAILABLE_LABELS = {"가능액", "적립예정"};
    public static final String[] USAGE_LABELS = {"사용"};

    /**
     * parseSms reads sender and message as inputs; memo is read back after collectTokens.
     */
    public String sender, message, memo;

    /**
     * Every block after the first is guarded by !parsed, so it runs only while no earlier step has
     * set this flag.
     */
    public boolean parsed;
    public int cancelled, baseMonth, index;
    /**
     * offset measures how far the date/time pair sits from its position in the layout's shortest
     * form. Every later index in a block is written relative to it.
     */
    public int count, offset;
    public String[] tokens, dateParts, timeParts, fields;

    // Each block below recognises one message layout and fills the transaction fields from its tokens.
    public final void parseSms() {
        // && binds tighter than ||, so a sender starting with "010" qualifies only if the message
        // holds both "/" and ":". The two fixed sender numbers qualify on their own.
        if (sender.equals("15884000") || sender.equals("15889955") ||
                sender.startsWith("010") && message.contains("/") && message.contains(":")) {
            if (message.contains("BC") || message.contains("우리") || message.contains("KDB")) {
                // Each label and the space after it collapse into "누적". This keeps the label and
                // its amount in one token, so the later token positions do not shift.
                tokens = splitLimit(message.replace("총누적 ", "누적")
                        .replace("법인잔여한도 ", "누적")
                        .replace("통장잔액 ", "누적")
                        .replace("취소일", ""), ' ', 15);
                // Finds the date token by looking for a "/" token directly followed by a ":"
                // token. For example, a date at tokens[7] and time at tokens[8] gives offset 2.
                // The date is then read at offset+5 = 7 and the time at offset+6 = 8.
                if (tokens[6].contains("/") && tokens[7].contains(":")) {
                    offset = 1;
                } else if (tokens[7].contains("/") && tokens[8].contains(":")) {
                    offset = 2;
                } else if (tokens[8].contains("/") && tokens[9].contains(":")) {
                    offset = 3;
                }
                dateParts = splitLimit(tokens[offset + 5], '/', 2);
                timeParts = splitLimit(tokens[offset + 6], ':', 2);
                setCode(CardCodes.getCardCode(message, tokens[0].contains("체크") || tokens[2].contains("체크")));
                setStore(tokens[1]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // Start plus length is offset+7 + 8-offset = 15, so the window ends at index 15
                // whatever offset is. This matches the limit of 15 passed to splitLimit. The other
                // blocks keep the same pairing with their own limits.
                collectTokens(tokens, offset + 7, 8 - offset, BALANCE_LABELS, AVAILABLE_LABELS, USAGE_LABELS, false);
                if (tokens[2].contains("취소")) {
                    cancelled = 1;
                    setKind(0);
                } else if (tokens[offset + 4].contains("개월")) {
                    cancelled = 0;
                    parseStatus(tokens[offset + 4]);
                } else {
                    cancelled = 0;
                    setKind(1);
                }
                finish(100415);
            }
        }
        if (!parsed && (message.startsWith("카드") || message.startsWith("체크") ||
                message.startsWith("법인카드") || message.startsWith("포인트"))) {
            if (message.contains("안내") || message.contains("BC") || message.contains("우리") || message.contains("KDB")) {
                tokens = splitLimit(message.replace("총누적 ", "누적")
                        .replace("법인잔여한도 ", "누적")
                        .replace("통장잔액 ", "누적")
                        .replace("취소일", ""), ' ', 18);
                // A "(기준)" marker at tokens[7] marks a layout without a time, and it is given
                // offset 1 as well.
                if (tokens[9].contains("/") && tokens[10].contains(":") ||
                        tokens[7].contains("(기준)")) {
                    offset = 1;
                } else if (tokens[10].contains("/") && tokens[11].contains(":")) {
                    offset = 2;
                } else if (tokens[11].contains("/") && tokens[12].contains(":")) {
                    offset = 3;
                } else if (tokens[12].contains("/") && tokens[13].contains(":")) {
                    offset = 4;
                } else if (tokens[13].contains("/") && tokens[14].contains(":")) {
                    offset = 5;
                } else if (tokens[14].contains("/") && tokens[15].contains(":")) {
                    offset = 6;
                }
                dateParts = splitLimit(tokens[offset + 8], '/', 2);
                timeParts = splitLimit(tokens[offset + 9], ':', 2);
                setCode(CardCodes.getCardCode(message, tokens[0].contains("체크") || tokens[offset + 3].contains("체크") ||
                        tokens[offset + 4].contains("체크")));
                if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                    // In the "(기준)" layout the store comes one token before the marker, and no
                    // date or time is set.
                    if (tokens[offset + 6].contains("(기준)")) {
                        setStore(tokens[offset + 5]);
                        setDateTime(null, null, null, null, null);
                        collectTokens(tokens, offset + 7, 8 - offset, BALANCE_LABELS, AVAILABLE_LABELS, USAGE_LABELS, false);
                    } else {
                        // When tokens[offset+7] is an installment word, the store is the token
                        // before it. Otherwise the store is tokens[offset+6].
                        setStore(tokens[offset + 7].contains("일시불") || tokens[offset + 7].contains("개월") ?
                                tokens[offset + 5] : tokens[offset + 6]);
                        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                        // An installment word right after the time pushes the amounts one token
                        // right. count = 1 moves the window start up by one and shortens it by
                        // one. The end therefore stays at offset+10+count + 8-offset-count = 18,
                        // matching the split limit.
                        if (tokens[offset + 10].contains("일시불") || tokens[offset + 10].contains("개월")) {
                            count = 1;
                        }
                        collectTokens(tokens, offset + 10 + count, 8 - offset - count, BALANCE_LABELS, AVAILABLE_LABELS, USAGE_LABELS, false);
                    }
                    if (tokens[offset + 6].contains("취소") || tokens[offset + 7].contains("취소")) {
                        cancelled = 1;
                        setKind(0);
                    } else if (tokens[offset + 7].contains("개월")) {
                        cancelled = 0;
                        parseStatus(tokens[offset + 7]);
                    } else if (tokens[offset + 10].contains("개월")) {
                        cancelled = 0;
                        parseStatus(tokens[offset + 10]);
                    } else {
                        cancelled = 0;
                        setKind(1);
                    }
                }
                finish(100400);
            }
        }
        if (!parsed && (sender.equals("15884000") || sender.equals("15889955") ||
                sender.startsWith("010") && message.contains("/") && message.contains(":")) &&
                (message.contains("BC") || message.contains("우리") && (message.contains("우리(") || message.contains("우리카드(")) || message.contains("KDB산업"))) {
            // "총누적금액" has to be replaced before "총누적". Otherwise it would first become "누적금액" and
            // never match the longer pattern.
            tokens = splitLimit(message.replace("총누적금액", "누적")
                    .replace("총누적", "누적")
                    .replace("누적 ", "누적"), ' ', 12);
            // offset -1 covers a layout one token shorter than the base. The date is then at
            // tokens[4] and the time at tokens[5].
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = -1;
            } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 1;
            } else if (tokens[7].contains("/") && tokens[8].contains(":")) {
                offset = 2;
            }
            dateParts = splitLimit(tokens[offset + 5], '/', 2);
            timeParts = splitLimit(tokens[offset + 6], ':', 2);
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                setCode(CardCodes.getCardCode(message, tokens[1].contains("체크") || tokens[offset + 3].contains("체크") ||
                        tokens[offset + 4].contains("체크")));
                // Math.max keeps the store index at 2 or above. With offset -1 this gives max(2,
                // 1) = 2, and with offset 2 it gives 4.
                setStore(tokens[Math.max(2, offset + 2)]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // The window ends at offset+7 + 5-offset = 12, matching the split limit.
                collectTokens(tokens, offset + 7, 5 - offset, BALANCE_LABELS, AVAILABLE_LABELS, USAGE_LABELS, false);
                memo = stripTrailingNote(memo);
                if (tokens[offset + 3].contains("취소") || tokens[offset + 4].contains("취소")) {
                    cancelled = 1;
                    setKind(0);
                } else {
                    cancelled = 0;
                    parseStatus(tokens[offset + 4]);
                }
            }
            finish(100401);
        }
        if (!parsed && message.contains("취소") && (message.contains("BC") ||
                message.contains("우리") && (message.contains("우리(") || message.contains("우리카드("))
                || message.contains("KDB산업"))) {
            tokens = splitLimit(message.replace("잔액 ", "잔액")
                    .replace("누적 ", "누적"), ' ', 12);
            // This layout has a date written with 월 and 일 and no time. So the date token is found
            // by those two characters rather than by "/" and ":".
            if (tokens[8].contains("월") && tokens[8].contains("일")) {
                offset = 1;
            } else if (tokens[9].contains("월") && tokens[9].contains("일")) {
                offset = 2;
            }
            setCode(CardCodes.getCardCode(message, tokens[0].contains("체크") || tokens[1].contains("체크")
                    || tokens[0].contains("기프트") || tokens[1].contains("기프트")));
            setStore(tokens[offset + 4]);
            setDateTime(null, null, null, null, null);
            // The window ends at offset+8 + 4-offset = 12, matching the split limit.
            collectTokens(tokens, offset + 8, 4 - offset, BALANCE_LABELS, AVAILABLE_LABELS, USAGE_LABELS, false);
            if (tokens[offset + 2].contains("취소") || tokens[offset + 5].contains("취소")) {
                cancelled = 1;
                setKind(0);
            }
            finish(100402);
        }
        if (!parsed && (sender.equals("15884000") || sender.equals("15889955") ||
                sender.startsWith("010") && message.contains("/") && message.contains(":")) &&
                (message.contains("BC") || message.contains("우리") && (message.contains("우리(") ||
                        message.contains("우리카드(")) || message.contains("KDB산업"))) {
            // Each replacement either deletes a decoration or glues a label to its neighbour. That
            // keeps the amount tokens at fixed positions for the window below, which ends at 10.
            // The two shortfall phrases are rewritten to "가능액", one of AVAILABLE_LABELS.
            tokens = splitLimit(message.replace("신용전환", "일시불")
                    .replace("잔액 ", "잔액")
                    .replace("총누적", "누적")
                    .replace("누적 ", "누적")
                    .replace("예금잔액부족", "가능액")
                    .replace("전액신용승인", "가능액")
                    .replace(" *", "*")
                    .replace("●", "")
                    .replace("우리카드 이용안내", ""), ' ', 10);
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }
            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            timeParts = splitLimit(tokens[offset + 4], ':', 2);
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                setCode(CardCodes.getCardCode(message, tokens[0].contains("체크") || tokens[1].contains("체크")
                        || tokens[0].contains("기프트") || tokens[1].contains("기프트")));
                setStore(tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월") ?
                        tokens[offset + 1] : tokens[offset + 2]);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                collectTokens(tokens, offset + 5, 5 - offset, BALANCE_LABELS, AVAILABLE_LABELS, USAGE_LABELS, false);
                // The first token becomes the description only when collectTokens left memo blank.
                if (isBlank(memo)) {
                    setDescription(tokens[0]);
                }
                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1;
                    setKind(0);
                } else {
                    cancelled = 0;
                    // A missing installment word defaults to "일시불".
                    parseStatus(tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월") ?
                            tokens[offset + 2] : "일시불");
                }
            }
            finish(100403);
        }
        if (!parsed && (sender.equals("15884000") || sender.equals("15889955") ||
                sender.startsWith("010") && message.contains("/") && message.contains(":")) &&
                (message.contains("BC") || message.contains("우리") && (message.contains("우리(") ||
                        message.contains("우리카드(")) || message.contains("KDB산업"))) {
            tokens = splitLimit(message.replace("신용전환", "일시불")
                    .replace("잔액 ", "잔액")
                    .replace("총누적", "누적")
                    .replace("누적 ", "누적")
                    .replace("일 기준", "일기준")
                    .replace("일(기준)", "일기준")
                    .replace("●", "")
                    .replace("우리카드 이용안내", "")
                    .replace("[ ", "[")
                    .replace(" ]", "]"), ' ', 10);
            // The date is recognised by the "일기준" form produced by the replacements above. This
            // works for both "일 기준" and "일(기준)" in the input.
            if (tokens[6].contains("월") && tokens[6].contains("일기준")) {
                offset = 1;
            } else if (tokens[7].contains("월") && tokens[7].contains("일기준")) {
                offset = 2;
            }
            setCode(CardCodes.getCardCode(message, tokens[0].contains("체크") || tokens[1].contains("체크")
                    || tokens[0].contains("기프트") || tokens[1].contains("기프트")));
            setStore(tokens[offset + 3]);
            setDateTime(null, null, null, null, null);
            collectTokens(tokens, offset + 6, 4 - offset, BALANCE_LABELS, AVAILABLE_LABELS, USAGE_LABELS, false);
            if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                cancelled = 1;
                setKind(0);
            } else {
                cancelled = 0;
                setKind(1);
            }
            finish(100414);
        }
        // The "결제금액" exclusion keeps payment messages out of this approval layout.
        if (!parsed && (sender.equals("15884000") || sender.equals("15889955") ||
                sender.startsWith("010") && message.contains("/") && message.contains(":")) &&
                (message.contains("BC") || message.contains("우리")) &&
                (message.contains("매출접수") || message.contains("취소완료") ||
                        message.contains("취소접수") || message.contains("기준")) &&
                !message.contains("결제금액")) {
            tokens = splitLimit(message.replace("잔액 ", "잔액")
                    .replace("누적 ", "누적")
                    .replace("월 ", "월")
                    .replace("일 기준", "일기준")
                    .replace("일(기준)", "일기준")
                    .replace("●", "")
                    .replace("우리카드 이용안내", "")
                    .replace("[ ", "[")
                    .replace(" ]", "]"), ' ', 10);
            if (tokens[4].contains("월") && tokens[4].contains("일기준")) {
                offset = 1;
            } else if (tokens[5].contains("월") && tokens[5].contains("일기준")) {
                offset = 2;
            }
            setCode(CardCodes.getCardCode(message, tokens[0].contains("체크") || tokens[1].contains("체크")
                    || tokens[0].contains("기프트") || tokens[1].contains("기프트")));
            setStore(tokens[offset + 2]);
            setDateTime(null, null, null, null, null);
            collectTokens(tokens, offset + 4, 6 - offset, BALANCE_LABELS, AVAILABLE_LABELS, USAGE_LABELS, false);
            if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                cancelled = 1;
                setKind(0);
            } else {
                cancelled = 0;
                setKind(1);
            }
            finish(100404);
        }
        if (!parsed && (message.contains("BC") || message.contains("우리카드")) &&
                (message.contains("승인") || message.contains("취소"))) {
            tokens = splitLimit(message.replace("잔액 ", "잔액")
                    .replace("누적 ", "누적")
                    .replace("●", "")
                    .replace("우리카드 이용안내", ""), ' ', 8);
            // The layout is accepted only when the third token ends in "원". A message whose first
            // token holds neither "취소" nor "승인" gets no kind.
            if (tokens[2].endsWith("원")) {
                setCode(CardCodes.getCardCode(message, tokens[0].contains("체크") || tokens[1].contains("체크")
                        || tokens[0].contains("기프트") || tokens[1].contains("기프트")));
                setStore(tokens[2]);
                setDateTime(null, null, null, null, null);
                collectTokens(tokens, 3, 5, BALANCE_LABELS, AVAILABLE_LABELS, USAGE_LABELS, false);
                if (tokens[0].contains("취소")) {
                    cancelled = 1;
                    setKind(0);
                } else if (tokens[0].contains("승인")) {
                    cancelled = 0;
                    setKind(1);
                }
            }
            finish(100405);
        }
        if (!parsed && message.startsWith("[") &&
                (message.contains("BC") || message.contains("우리"))) {
            tokens = splitLimit(padTimeSeparators(spaceBeforeWon(message))
                    .replace("사용)", " "), ' ', 10);
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            }
            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            timeParts = splitLimit(tokens[offset + 4], ':', 2);
            // The bracketed first token is split on '.'. If its second part is "승인", the first
            // part goes to parseStatus. Otherwise the first part is matched against the three
            // cancel words.
            fields = splitLimit(tokens[0].replace("[", "").replace("]", ""), '.', 2);
            setCode(CardCodes.getCardCode(message, tokens[0].contains("체크")));
            if (fields[1].equals("승인")) {
                parseStatus(fields[0]);
            } else if (fields[0].equals("승인취소") || fields[0].equals("취소접수") || fields[0].equals("취소완료")) {
                cancelled = 1;
                setCancelType(fields[0]);
            }
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // A balance-like token right after the time is skipped, so the three description
            // tokens start after it. setStore below uses the fixed tokens[1], which this shift
            // does not affect.
            if (tokens[offset + 5].startsWith("지급가능액") || tokens[offset + 5].startsWith("출금가능액") ||
                    tokens[offset + 5].startsWith("통장잔액") || tokens[offset + 5].startsWith("잔액") ||
                    tokens[offset + 5].startsWith("누적") || tokens[offset + 5].startsWith("(POINT")) {
                offset++;
            }
            setDescription(tokens[offset + 5], tokens[offset + 6], tokens[offset + 7]);
            setStore(tokens[1]);
            finish(100406);
        }
        if (!parsed && message.startsWith("[BC카드 매출")) {
            // The replacements turn the field labels into spaces and add a space after "(기준일)".
            // This leaves the values as separate tokens.
            tokens = splitLimit(message.replace("[BC카드 매출 처리 안내]", "")
                    .replace("매출금액", " ")
                    .replace("처리일", " ")
                    .replace("사용처", " ")
                    .replace("(기준일)", "(기준일) "), ' ', 10);
            if (tokens[4].contains("기준일")) {
                offset = 1;
            }
            // A date such as "3월15일" becomes "3/15" before the split. It yields month 3 and day
            // 15, with no time.
            dateParts = splitLimit(tokens[offset + 4].replace("월", "/").replace("일", ""), '/', 2);
            setCode(CardCodes.getCardCode(tokens[0], false));
            setDateTime(null, dateParts[0], dateParts[1], null, null);
            collectTokens(tokens, offset + 5, 5 - offset, BALANCE_LABELS, AVAILABLE_LABELS, USAGE_LABELS, false);
            setStore(tokens[offset + 2]);
            setKind(1);
            finish(100407);
        }
        if (!parsed && (sender.equals("15884000") || sender.equals("15889955") ||
                (sender.startsWith("010") && message.contains("/") && message.contains(":"))) &&
                (message.contains("BC") || message.contains("우리"))) {
            // Adding a "." after each installment word and then turning every "." into a space
            // separates the installment word from the store name that follows it. The "."
            // replacement must come after the first three.
            tokens = splitLimit(message.replace("일시불", "일시불.")
                    .replace("신용전환", "신용전환.")
                    .replace("개월", "개월.")
                    .replace(".", " ")
                    .replace("(", " ")
                    .replace(")", " "), ' ', 12);
            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = -1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            }
            dateParts = splitLimit(tokens[offset + 3], '/', 2);
            timeParts = splitLimit(tokens[offset + 4], ':', 2);
            if (tokens[0].contains("BC") || tokens[0].contains("우리")) {
                // After an installment or "신용전환" token is consumed, offset++ moves the store and
                // description reads one token to the right.
                if (tokens[offset + 5].contains("일시불") || tokens[offset + 5].contains("개월")) {
                    setCode(CardCodes.getCardCode(tokens[0], false));
                    parseStatus(tokens[offset + 5]);
                    offset++;
                } else if (tokens[offset + 5].contains("신용전환")) {
                    setCode(CardCodes.getCardCode(tokens[0], true));
                    setKind(1);
                    offset++;
                } else {
                    setCode(CardCodes.getCardCode(tokens[0], true));
                    setKind(1);
                }
            }
            setStore(tokens[offset + 5]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // A "누적금액" or TOP-point token before the description is skipped the same way.
            if (tokens[offset + 6].startsWith("누적금액") ||
                    tokens[offset + 6].contains("TOP") && tokens[offset + 6].contains("적립")) {
                offset++;
            }
            setDescription(tokens[offset + 6], tokens[offset + 7], tokens[offset + 8]);
            finish(100408);
        }
        if (!parsed && message.contains("매출접수")) {
            // Spaces are added after "]", ")" and "님", so words glued to them become separate
            // tokens.
            tokens = splitLimit(message.replace("]", "] ")
                    .replace(")", ") ")
                    .replace("님", "님 "), ' ', 8);
            if (tokens[4].contains("월") && tokens[4].contains("일")) {
                offset = 1;
            }
            dateParts = splitLimit(tokens[offset + 3].replace("월", "/").replace("일", "").replace("기준", ""), '/', 2);
            if (tokens[0].contains("매출접수")) {
                setCode(CardCodes.getCardCode(tokens[2], false));
                setDateTime(null, dateParts[0], dateParts[1], null, null);
                setDescription(tokens[offset + 4], tokens[offset + 5], tokens[offset + 6]);
                setStore(tokens[1]);
                setKind(1);
            }
            finish(100409);
        }
        if (!parsed && (message.startsWith("[정상승인]") || message.startsWith("●")) &&
                (message.contains("BC") || message.contains("우리"))) {
            tokens = splitLimit(message.replace("●", "")
                    .replace("우리카드 이용안내", "")
                    .replace(") ", ")"), ' ', 8);
            // setCode and setKind run only for "정상승인". The store and the empty date are set for a
            // message starting with "●" as well.
            if (tokens[0].contains("정상승인")) {
                setCode(CardCodes.getCardCode(message, tokens[0].contains("체크")));
                setKind(1);
            }
            setDateTime(null, null, null, null, null);
            joinTokensExcluding(tokens, 3, 5, "");
            setStore(tokens[1]);
            finish(100410);
        }
        if (!parsed && message.contains("결제일:")) {
            tokens = splitLimit(message.replace(":(", " ")
                    .replace(")]", " "), ' ', 7);
            dateParts = splitLimit(tokens[1].replace("월", "/").replace("일", "").replace("기준", ""), '/', 2);
            if (tokens[0].contains("결제일")) {
                setCode(CardCodes.getCardCode(tokens[3], false));
                setDateTime(null, dateParts[0], dateParts[1], null, null);
                setDescription(tokens[4], tokens[5], tokens[6]);
                setStore(tokens[2]);
                setKind(1);
            }
            finish(100411);
        }
        if (!parsed && message.startsWith("면세유")) {
            // ".잔여" and ".분기잔여" are folded into "잔여" before the remaining dots become spaces. This
            // keeps the remaining-amount label joined to its neighbour.
            tokens = splitLimit(message.replace(".잔여", "잔여")
                    .replace(".분기잔여", "잔여")
                    .replace(".", " "), ' ', 12);
            // offset ranges from -1 to 2 here. The store index is kept at 2 or above by the
            // Math.max below.
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = -1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 0;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 1;
            } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 2;
            }
            dateParts = splitLimit(tokens[offset + 4], '/', 2);
            timeParts = splitLimit(tokens[offset + 5], ':', 2);
            // This layout always gets the fixed code and kind 1, with no cancel check.
            setCode("KR/C/BCC");
            setKind(1);
            setStore(tokens[Math.max(2, offset + 2)]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            joinTokensExcluding(tokens, offset + 7, 3, "누적");
            finish(100412);
        }
        if (!parsed && message.startsWith("하이브리드신용")) {
            tokens = splitLimit(message.replace(".", " "), ' ', 11);
            if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 1;
            } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 2;
            }
            dateParts = splitLimit(tokens[offset + 4], '/', 2);
            timeParts = splitLimit(tokens[offset + 5], ':', 2);
            // Only exact "승인" or "취소" set cancelled and kind. Any other word leaves both as they
            // were.
            if (tokens[offset + 3].equals("승인")) {
                cancelled = 0;
                setKind(1);
            } else if (tokens[offset + 3].equals("취소")) {
                cancelled = 1;
                setKind(0);
            }
            setCode("KR/C/BCC");
            setStore(tokens[offset + 2]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            joinTokensExcluding(tokens, offset + 6, 3, "누적");
            finish(100413);
        }
    }

}
