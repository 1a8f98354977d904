package app.ui;

// Parses Shinhan card SMS notices (approvals, cancellations, balances and automatic payments)
// into fields. The helpers called here are declared in the other parts of this class.
public final class BankSmsParser {

    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] availableLabels = {"가능액", "적립예정"};
    public static final String[] usageLabels = {"사용"};

    public double amount;
    public boolean parsed;
    public int direction;
    public int cancelled;
    public int index;
    public int offset;
    public String[] tokens;
    public String[] parts;
    public String[] dateParts;
    public String[] timeParts;
    public String[] segments;
    public String memo;
    public String message;

    /**
     * Tries each notice layout in turn. Every block after the first runs only while parsed is
     * still false, so blocks with overlapping prefixes (several accept "신한카드") must stay in this
     * order. Each block ends with finish() and its own distinct value.
     */
    public final void parseNotice() {
        if (message.startsWith("신한카드") || message.startsWith("신한체크") || message.startsWith("신한법인") || message.startsWith("신한복지") || message.startsWith("신한(") || message.startsWith("[S알리미]") || message.startsWith("[신한카드]") || message.startsWith("국민지원금신한") || message.startsWith("상생소비지원금신한")) {
            // The replacements put spaces between fields that arrive glued together, so one split
            // by spaces lines them up. " 잔액" becomes " 누적", and then "누적 " loses its space, so "잔액
            // 500원" ends up as the single token "누적500원". The join at the end of this block can
            // then drop it by that label.
            tokens = splitLimit(message.replace("[S알리미]", "").replace("신한카드(", "신한카드 (").replace("신한체크(", "신한체크 (").replace("신한법인(", "신한법인 (").replace("신한복지(", "신한복지 (").replace("신한(", "신한 (").replace(")승인", ") 승인").replace(")취소", ") 취소").replace("지원금승인", "지원금 승인").replace("지원금취소", "지원금 취소").replace("( ", "(").replace("원(", "원 (").replace(")0", ") 0").replace(")1", ") 1").replace("원0", "원 0").replace("원1", "원 1").replace("(누적", "( 누적").replace(" 잔액", " 누적").replace("누적 ", "누적"), ' ', 12);
            // The date/time position shifts the remaining fields by one in either direction
            if (tokens[5].contains("/") && tokens[6].contains(":")) {
                // By default the date is token 6 and the time is token 7. A date at 5 or 8 shifts
                // every later index by -1 or +1.
                offset = -1;
            } else if (tokens[7].contains("/") && tokens[8].contains(":")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[6 + offset], '/', 2);
            timeParts = splitLimit(tokens[7 + offset], ':', 2);
            if (tokens[2].equals("승인")) {
                cancelled = 0;
                String amountText;
                // In the shifted-back layout the amount can sit in token 4 with no status token.
                // That applies only when token 4 ends in 원; otherwise the status comes before the
                // amount.
                if (offset == -1 && tokens[4].endsWith("원")) {
                    setType(1);
                    amountText = tokens[4];
                } else {
                    parseStatus(tokens[5 + offset]);
                    amountText = tokens[4 + offset];
                }

                setAmountText(amountText);
            } else if (tokens[2].contains("취소")) {
                cancelled = 1;
                setType(0);
                setAmountText(tokens[4 + offset]);
            }

            // "법인" is checked first, so it decides the code even if "체크" or "복지" also appears.
            if (tokens[0].contains("법인")) {
                setCode("KR/C/SHL");
            } else if (!tokens[0].contains("체크") && !tokens[0].contains("복지")) {
                setCode("KR/C/SHC");
            } else {
                setCode("KR/C/SHD");
            }

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // The start and count always add up to 12, the split limit, so the join runs to the
            // last token whatever the offset is.
            joinTokensExcluding(tokens, 8 + offset, 4 - offset, "누적");
            // The fallback description is used only for a positive amount with no memo text.
            if (amount > 0.0 && isBlank(memo)) {
                setDescription("신한카드");
            }

            finish(100200L);
        }

        if (!parsed && (message.startsWith("신한카드") || message.startsWith("SHC") || message.startsWith("신한 카드"))) {
            tokens = splitLimit(message.replace("정상승인", "승인").replace("승인취소", "취소").replace("신한카드승인 ", "신한카드승인").replace("신한카드취소 ", "신한카드취소").replace("( ", "(").replace("승인거절", "").replace("Hisave", "일시불").replace(" 카드번호입력승인 ", "승인").replace(" APPROVAL", "승인").replace("MON.)", "개월) ").replace("LUMP-SUM)", "일시불) ").replace("TOTAL", "누적").replace("개월)", "개월) ").replace("일시불)", "일시불) ").replace("(일시불", " (일시불").replace("(초과승인", " (일시불").replace("원)", "원) "), ' ', 9);
            dateParts = splitLimit(tokens[1], '/', 2);
            timeParts = splitLimit(tokens[2], ':', 2);
            setCode("KR/C/SHC");
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            if (tokens[3].endsWith("원")) {
                setAmountText(tokens[3]);
                if (!tokens[4].matches(".*일시불.*") && !tokens[4].matches(".*개월.*")) {
                    // With no installment label in token 4, the merchant text starts one token
                    // earlier, at 4 instead of 5.
                    offset = 1;
                    if (tokens[0].matches(".*취소.*")) {
                        cancelled = 1;
                        setType(0);
                    } else if (tokens[0].matches(".*승인.*")) {
                        setType(1);
                    }
                } else if (tokens[0].matches(".*취소.*")) {
                    cancelled = 1;
                    setCancelText(tokens[4]);
                } else if (tokens[0].matches(".*승인.*")) {
                    parseStatus(tokens[4]);
                }
            } else if (tokens[3].matches(".*일시불.*") || tokens[3].matches(".*개월.*")) {
                setAmountText(tokens[4]);
                if (tokens[0].matches(".*취소.*")) {
                    cancelled = 1;
                    setCancelText(tokens[3]);
                } else if (tokens[0].matches(".*승인.*")) {
                    parseStatus(tokens[3]);
                }
            }

            joinTokensExcluding(tokens, 5 - offset, 3, "누적");
            finish(100201L);
        }

        if (!parsed && (message.startsWith("신한카드") || message.startsWith("[신한카드]"))) {
            // In this layout the date has no time part, so hour and minute are passed as null.
            tokens = splitLimit(message, ' ', 10);
            dateParts = splitLimit(tokens[4], '/', 2);
            setCode("KR/C/SHC");
            setDateTime(null, dateParts[0], dateParts[1], null, null);
            setAmountText(tokens[6]);
            // This joins tokens 7 to 9; 10 is the split limit.
            joinTokensExcluding(tokens, 7, 3, "");
            if (tokens[1].equals("자동납부") && tokens[2].equals("정상승인")) {
                parseStatus(tokens[5]);
            }

            finish(100202L);
        }

        if (!parsed && message.startsWith("신한카드") && message.contains("지원")) {
            tokens = splitLimit(message, ' ', 13);
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[2 + offset], '/', 2);
            timeParts = splitLimit(tokens[3 + offset], ':', 2);
            setCode("KR/C/SHC");
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmountText(tokens[6 + offset]);
            joinTokensExcluding(tokens, 9 + offset, 3, "");
            parseStatus(tokens[5 + offset]);
            finish(100203L);
        }

        if (!parsed && (message.startsWith("신한") || message.startsWith("[신한")) && !message.contains("체크거절") && !message.contains("가맹점주") && !message.contains("해외승인")) {
            // "/잔액" becomes " 잔액" so the balance starts its own token. The checks below use that
            // token to decide whether the description spans one, two or three tokens.
            tokens = splitLimit(spaceBeforeWon(message.replace("신한법인카드", "신한법인카드 ")).replace("(금액)", "").replace("Point사용요청건", "").replace("/잔액", " 잔액"), ' ', 9);
            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = 1;
            } else if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 2;
            }

            dateParts = splitLimit(tokens[1 + offset], '/', 2);
            timeParts = splitLimit(tokens[2 + offset], ':', 2);
            setCode(tokens[0].contains("법인") ? "KR/C/SHL" : "KR/C/SHD");
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmountText(tokens[3 + offset]);
            // The description is whatever lies between the amount and the first token that starts
            // with 잔액.
            if (tokens[5 + offset].startsWith("잔액")) {
                setDescription(tokens[4 + offset]);
            } else if (tokens[6 + offset].startsWith("잔액")) {
                setDescription(tokens[4 + offset], tokens[5 + offset]);
            } else {
                setDescription(tokens[4 + offset], tokens[5 + offset], tokens[6 + offset]);
            }

            // Cancellations and approvals both set type 1 here; only the cancelled flag tells them
            // apart. Both token 0 and the token at the offset are checked for the label.
            if (!tokens[0].contains("취소") && !tokens[offset].contains("취소")) {
                if (tokens[0].contains("승인") || tokens[0].contains("체크") || tokens[offset].contains("승인") || tokens[offset].contains("체크")) {
                    setType(1);
                }
            } else {
                cancelled = 1;
                setType(1);
            }

            finish(100204L);
        }

        if (!parsed && message.startsWith("신한선불승인")) {
            tokens = splitLimit(message, ' ', 8);
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[2 + offset], '/', 2);
            timeParts = splitLimit(tokens[3 + offset], ':', 2);
            setCode("KR/C/SHD");
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmountText(tokens[5 + offset]);
            setDescription(tokens[4 + offset]);
            if (tokens[0].contains("취소")) {
                cancelled = 1;
                setType(1);
            } else if (tokens[0].contains("승인")) {
                cancelled = 0;
                setType(1);
            }

            finish(100205L);
        }

        if (!parsed && message.contains("복지적용")) {
            // "복지적용" and "잔여한도" become spaces so they separate fields. The text after the first 원
            // in token 5 becomes the description.
            tokens = splitLimit(message.replace("복지적용", " ").replace("잔여한도", " "), ' ', 6);
            parts = splitLimit(replaceWonWithBar(tokens[5]), '|', 2);
            dateParts = splitLimit(tokens[0], '/', 2);
            timeParts = splitLimit(tokens[1], ':', 2);
            setCode("KR/C/SHW");
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setDescription(parts[1]);
            setAmountText(tokens[3]);
            // Type is set only on an exact "승인:" token.
            if (tokens[2].equals("승인:")) {
                setType(1);
            }

            finish(100206L);
        }

        // Each bill kind needs its keyword together with a status word; any other notice skips
        // this block.
        if (!parsed && message.contains("신한") && (message.contains("아파트") && message.contains("관리비") || message.contains("주택") && message.contains("임대료") || message.contains("후불교통") && message.contains("인출예정") || message.contains("청구요금") && message.contains("정상") || message.contains("국민연금") && message.contains("정상") || message.contains("보험") && message.contains("정상") || message.contains("KT통신요금") && message.contains("정상") || message.contains("KT유선상품") && message.contains("정상") || message.contains("SK텔레콤") && message.contains("정상") || message.contains("에스케이브로드밴드") && message.contains("정상") || message.contains("U+통신요금") && message.contains("정상"))) {
            // Two-word bill names are merged so the amount stays at token 3.
            tokens = splitLimit(message.replace(" 승인 ", "승인 ").replace("아파트 관리비", "아파트관리비").replace("주택 임대료", "주택임대료"), ' ', 7);
            if (tokens[0].contains("체크")) {
                setCode("KR/C/SHD");
            } else {
                setCode("KR/C/SHC");
            }

            // These notices carry no date or time, so every part is null.
            setDateTime(null, null, null, null, null);
            if (message.contains("아파트") && message.contains("관리비")) {
                setDescription("아파트관리비");
                setAmountText(tokens[3].replace("원이", ""));
                if (tokens[4].contains("정상승인")) {
                    setType(1);
                }
            } else if (message.contains("주택") && message.contains("임대료")) {
                setDescription("주택임대료");
                setAmountText(tokens[3].replace("원이", ""));
                if (tokens[4].contains("정상승인")) {
                    setType(1);
                }
            } else if (message.contains("후불교통") && message.contains("인출예정")) {
                setDescription(tokens[1], tokens[2]);
                setAmountText(tokens[3].replace("원이", ""));
                if (tokens[5].contains("인출예정")) {
                    setType(1);
                }
            } else if (message.contains("청구요금") && message.contains("정상")) {
                setDescription(tokens[1], tokens[2]);
                setAmountText(tokens[3].replace("원이", ""));
                if (tokens[5].contains("승인")) {
                    setType(1);
                }
            } else if (message.contains("국민연금") && message.contains("정상")) {
                setDescription(tokens[2]);
                setAmountText(tokens[3].replace("원이", ""));
                if (tokens[4].contains("승인")) {
                    setType(1);
                }
            } else if (message.contains("KT통신요금") && message.contains("정상")) {
                setDescription(tokens[2]);
                setAmountText(tokens[4]);
                // "정상 승인" and "정상승인" are both accepted.
                if (message.replace("정상 승인", "정상승인").contains("정상승인")) {
                    setType(1);
                }
            } else if (message.contains("KT유선상품") && message.contains("정상")) {
                setDescription(tokens[2]);
                setAmountText(tokens[4]);
                if (message.replace("정상 승인", "정상승인").contains("정상승인")) {
                    setType(1);
                }
            } else if (message.contains("SK텔레콤") && message.contains("정상")) {
                setDescription(tokens[2]);
                setAmountText(tokens[3]);
                if (message.replace("정상 승인", "정상승인").contains("정상승인")) {
                    setType(1);
                }
            } else if (message.contains("에스케이브로드밴드") && message.contains("정상")) {
                setDescription(tokens[2]);
                setAmountText(tokens[3]);
                if (message.replace("정상 승인", "정상승인").contains("정상승인")) {
                    setType(1);
                }
            } else if (message.contains("U+통신요금") && message.contains("정상")) {
                setDescription(new String[]{tokens[2], tokens[3]});
                setAmountText(tokens[5]);
                if (message.replace("정상 승인", "정상승인").contains("정상승인")) {
                    setType(1);
                }
            } else if (tokens[2].contains("보험") && message.contains("정상")) {
                setDescription(tokens[2]);
                setAmountText(tokens[3].replace("원이", ""));
                if (tokens[4].contains("승인")) {
                    setType(1);
                }
            }

            finish(100207L);
        }

        if (!parsed && message.startsWith("[신한")) {
            // "승인일시" gains a leading "- ", and then every "-" is removed. The "원 - 승인" rewrite
            // must run between those two steps: it adds "(일시불)" to a bare amount so a status token
            // still exists at 4 plus the offset.
            tokens = splitLimit(message.replace("[신한카드]", "").replace("[신한카드 15447000]", "").replace("[신한카드 15447200]", "").replace("승인일시", "- 승인일시").replace("원 - 승인", "원(일시불) - 승인").replace("-", "").replace(" :", " ").replace("원(", "원 (").replace(" ( ", " (").replace("승인]", "승인] ").replace("취소]", "취소] ").replace(") 승인", ")승인").replace(") 취소", ")취소").replace("국민지원금 ", "국민지원금").replace("지원금잔액", "누적"), ' ', 14);
            if (tokens[7].contains("/") && tokens[8].contains(":")) {
                offset = 1;
            }

            dateParts = splitLimit(tokens[6 + offset], '/', 2);
            timeParts = splitLimit(tokens[7 + offset], ':', 2);
            setCode("KR/C/SHC");
            if (!tokens[0].contains("취소") && !tokens[1].contains("취소")) {
                cancelled = 0;
                parseStatus(tokens[4 + offset]);
            } else {
                cancelled = 1;
                setType(0);
            }

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // Direction is reset here. Only the deposit notice below sets it to 1.
            direction = 0;
            setAmountText(tokens[3 + offset]);
            // Start plus count is 14, the split limit. The trailing tokens are sorted using the
            // three label lists declared at the top of the class.
            collectTokens(tokens, 9 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, true);
            finish(100208L);
        }

        // This runs only when the broader "[신한" block above left parsed false.
        if (!parsed && message.startsWith("[신한") && message.contains("후불교통비")) {
            tokens = splitLimit(message, ' ', 7);
            if (tokens[0].contains("체크")) {
                setCode("KR/C/SHD");
            } else {
                setCode("KR/C/SHC");
            }

            setDateTime(null, null, null, null, null);
            if (tokens[4].startsWith("후불교통비")) {
                setDescription(tokens[3], tokens[4]);
                setAmountText(tokens[5]);
                setType(1);
            }

            finish(100209L);
        }

        if (!parsed && message.startsWith("[신한") && message.contains("계좌로 입금")) {
            // " 원" is merged so an amount written with a space stays one token, token 2.
            tokens = splitLimit(message.replace(" 원", "원"), ' ', 5);
            if (tokens[0].contains("체크")) {
                setCode("KR/C/SHD");
            } else {
                setCode("KR/C/SHC");
            }

            setDateTime(null, null, null, null, null);
            // Fields are set only when both words match, but finish() is still called either way.
            if (tokens[3].startsWith("계좌로") && tokens[4].startsWith("입금")) {
                direction = 1;
                setDescription("신한카드 입금");
                setAmountText(tokens[2]);
                setType(1);
            }

            finish(100210L);
        }

        if (!parsed && message.startsWith("[신한카드]") && (message.contains("사용") || message.contains("취소"))) {
            tokens = splitLimit(message.replace("잔여 ", "잔여").replace("사용안내", ""), ' ', 10);
            // The position of the 사용 or 취소 word sets the offset. The amount always follows it and
            // the action word is at 2 plus the offset.
            if (tokens[3].equals("사용") || tokens[3].equals("취소")) {
                offset = 1;
            } else if (tokens[4].equals("사용") || tokens[4].equals("취소")) {
                offset = 2;
            }

            setCode("KR/C/SHD");
            setDateTime(null, null, null, null, null);
            setAmountText(tokens[3 + offset]);
            // Start plus count is 10, the split limit.
            collectTokens(tokens, 4 + offset, 6 - offset, balanceLabels, availableLabels, usageLabels, false);
            if (isBlank(memo)) {
                // If no labelled text was found, the memo falls back to the tokens between the
                // prefix and the action word.
                joinTokensExcluding(tokens, 1, 1 + offset, "");
            }

            if (tokens[2 + offset].contains("취소")) {
                cancelled = 1;
                setType(1);
            } else if (tokens[2 + offset].contains("사용")) {
                cancelled = 0;
                setType(1);
            }

            finish(100211L);
        }

        if (!parsed && message.contains("신한카드") && message.contains("취소완료")) {
            tokens = splitLimit(message.replace("[신한카드]", "신한카드").replace("신한카드", "신한카드 ").replace("원0", "원 0").replace("원1", "원 1"), ' ', 8);
            // The position of "거래" sets the offset. The tokens from 1 up to the amount at 2 plus
            // the offset become the memo.
            if (tokens[5].equals("거래")) {
                offset = 1;
            } else if (tokens[6].equals("거래")) {
                offset = 2;
            }

            setCode("KR/C/SHC");
            setDateTime(null, null, null, null, null);
            setAmountText(tokens[2 + offset]);
            joinTokensExcluding(tokens, 1, 1 + offset, "");
            if (message.contains("취소완료")) {
                cancelled = 1;
                setType(0);
            }

            finish(100212L);
        }

    }

}
