package app.ui;

// Holds the fields read from a card or bank SMS and the rules that fill them.
public final class BankSmsParser {
    public static final String[] balanceLabels = {
        "누적",
        "누계",
        "잔액",
        "잔여",
        "통장잔액",
        "계좌잔액",
        "POINT"
    };
    public static final String[] availableLabels = {
        "가능액",
        "적립예정"
    };
    public static final String[] usageLabels = {
        "사용"
    };
    public boolean parsed;
    public boolean ready;
    public boolean enabled;
    /**
     * 1 for a cancellation and 0 for an approval.
     */
    public int cancelled;
    public String bankCode;
    public int direction;
    public double amount;
    /**
     * Installment months. 1 means a lump sum, and 0 means cancelled or unreadable in parseValid.
     */
    public int valid;
    public String sender;
    public String body;
    public String message;
    public String memo;
    public int offset;
    public int day;
    public String[] tokens;
    public int index;
    public String[] parts;
    public String[] dateParts;
    public String[] timeParts;
    public String[] amountParts;
    public String[] fields;

    public final void checkCashDeposit() {
        // memo must be non-null here, since equals is called on it. An empty memo gets the default
        // description.
        if (memo.equals("") == true) {
            setDescription("현금 입금");
        }
        if ((AppUtils.isCashPayment(memo) != false)) {
            ready = true;
        }
    }

    public final void checkCashWithdrawal() {
        // memo must be non-null here. An empty memo gets the default description, and a card memo
        // also sets enabled.
        if (memo.equals("") == true) {
            setDescription("현금 출금");
        }
        if ((AppUtils.isCashPayment(memo) != false)) {
            ready = true;
        }
        if ((AppUtils.isCreditCard(memo) != false)) {
            enabled = true;
        }
    }

    public final void setAmount(String amountText) {
        amount = parseWon(amountText);
    }

    public final void setValid(int v) {
        valid = v;
    }

    // Reads the installment months from a status token: a lump sum counts as 1,
    // a cancellation or an unreadable token as 0.
    public final void parseValid(String message) {
        // The decorations are stripped first, so "(3개월)" becomes "3" and "일시불 승인" becomes "일시불". A
        // bare "승인" becomes empty and falls through to 0.
        message = message.replace("개월", "");
        message = message.replace("할부", "");
        message = message.replace("승인", "");
        message = message.replace("(", "");
        message = message.replace(")", "");
        message = message.replace("[", "");
        message = message.replace("]", "");
        message = message.replace("/", "");
        message = message.replace(" ", "");
        int n;
        if ((message.matches(".*일시불.*") != false)) {
            n = 1;
        } else if ((message.equals("취소") != false)) {
            valid = 0;
            return;
        } else {
            // -1 marks a failed parse, so an unparsable token or a literal "-1" both end as 0.
            n = -1;
            try {
                n = Integer.parseInt(message);
            } catch (Exception ignored) {
            }
            if ((n == -1)) {
                valid = 0;
                return;
            }
        }
        valid = n;
    }

    public final void parseMaxCard() {
        // String.matches must match the whole string and . does not cross line breaks, so this
        // holds only when 맥스카드 sits on a line with no break around it.
        if ((message.matches(".*맥스카드.*") != false)) {
            tokens = splitLimit(body, '\n', 5);
            parts = splitLimit(tokens[0], ' ', 2);
            dateParts = splitLimit(parts[0], '/', 2);
            timeParts = splitLimit(parts[1], ':', 2);
            amountParts = splitLimit(tokens[2], ' ', 2);
            if ((tokens[1].endsWith("사용") != false)) {
                bankCode = "KR/C/MSC";
                valid = 1;
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                setDescription(tokens[2]);
                setAmount(tokens[3]);
            } else if ((amountParts[0].equals("사용") != false)) {
                bankCode = "KR/C/MSC";
                valid = 1;
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                setDescription(tokens[3]);
                setAmount(amountParts[1]);
            }
            finish(104000L);
        }
    }

    public final void parseMessage() {
        if ((sender.equals("15888100") == true || sender.equals("15998800") == true || sender.startsWith("010") != false) && (message.contains("일시불") == true || message.contains("개월") != false)) {
            // Dropping the comma after 일시불 or 개월 lets the installment tests below find the token
            // regardless of punctuation.
            String text = message.replace("일시불,", "일시불");
            text = text.replace("개월,", "개월");
            // Joining "P 사용" keeps a point payment as one token, so the amount test on "P사용" still
            // sees the same positions as a won amount.
            text = text.replace("P 사용", "P사용");
            text = text.replace("[대체발송]", "");
            tokens = splitLimit(text, ' ', 18);
            // Locate the amount token; the fields after it follow from there.
            if ((tokens[2].endsWith("원") != false || tokens[2].contains("P사용") != false) && (tokens[3].contains("승인") != false || tokens[3].contains("취소") != false)) {
                offset = 1;
            } else if ((tokens[3].endsWith("원") != false || tokens[3].contains("P사용") != false) && (tokens[4].contains("승인") != false || tokens[4].contains("취소") != false)) {
                offset = 2;
            } else if ((tokens[4].endsWith("원") != false || tokens[4].contains("P사용") != false) && (tokens[5].contains("승인") != false || tokens[5].contains("취소") != false)) {
                offset = 3;
            } else if ((tokens[5].endsWith("원") != false || tokens[5].contains("P사용") != false) && (tokens[6].contains("승인") != false || tokens[6].contains("취소") != false)) {
                offset = 4;
            } else if ((tokens[6].endsWith("원") != false || tokens[6].contains("P사용") != false) && (tokens[7].contains("승인") != false || tokens[7].contains("취소") != false)) {
                offset = 5;
            }
            // The first match wins, so positions 6 to 8 after offset are tried before the earlier
            // position at offset+4, which gives day = -1.
            if ((tokens[offset + 6].contains("일시불") != false || tokens[offset + 6].contains("개월") != false)) {
                day = 1;
            } else if ((tokens[offset + 7].contains("일시불") != false || tokens[offset + 7].contains("개월") != false)) {
                day = 2;
            } else if ((tokens[offset + 8].contains("일시불") != false || tokens[offset + 8].contains("개월") != false)) {
                day = 3;
            } else if ((tokens[offset + 4].contains("일시불") != false || tokens[offset + 4].contains("개월") != false)) {
                day = -1;
            }
            // day shifts the installment token to day+offset+5, with the card kind just before it
            // and date and time just after. With offset 1 and day 1, the amount is tokens[2], the
            // status tokens[3], the card kind tokens[6], the installment tokens[7], the date
            // tokens[8] and the time tokens[9].
            dateParts = splitLimit(tokens[day + offset + 6], '/', 2);
            timeParts = splitLimit(tokens[day + offset + 7], ':', 2);
            String str = "KR/C/LDC";
            // The card-kind token picks the code, with 법인 checked before 체크.
            if ((tokens[day + offset + 4].contains("법인") != false)) {
                str = "KR/C/LDL";
            } else if ((tokens[day + offset + 4].contains("체크") != false)) {
                str = "KR/C/LDD";
            }
            setCode(str);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(replaceIn(tokens[offset + 1], null, "원"));
            joinTokensExcluding(tokens, 0, offset + 1, "");
            if ((tokens[offset + 2].contains("취소") != false)) {
                cancelled = 1;
                setValid(0);
            } else if ((tokens[offset + 2].contains("승인") != false)) {
                cancelled = 0;
                parseStatus(tokens[day + offset + 5]);
            }
            finish(100900L);
        }
        // Every block below runs only while parsed is still false. The last block accepts any
        // message starting with 롯데 or [롯데, so the narrower checks must stay above it.
        if ((parsed == false && (message.startsWith("롯데") == true || message.startsWith("[대체발송]롯데") != false))) {
            // Joining each label with its value keeps the label and number in one token, so the
            // date and time indexes don't shift.
            String text = message.replace("잔액 ", "잔액");
            text = text.replace("누적 ", "누적");
            text = text.replace("[대체발송]", "");
            tokens = splitLimit(text, ' ', 12);
            if ((tokens[6].contains("/") == true && tokens[7].contains(":") != false)) {
                offset = 1;
            } else if ((tokens[7].contains("/") == true && tokens[8].contains(":") != false)) {
                offset = 2;
            } else if ((tokens[4].contains("/") == true && tokens[5].contains(":") != false)) {
                offset = -1;
            }
            dateParts = splitLimit(tokens[offset + 5], '/', 2);
            timeParts = splitLimit(tokens[offset + 6], ':', 2);
            // An overseas message gets no code, amount or date here; only the valid adjustment and
            // finish run.
            if ((tokens[0].contains("해외") == false && tokens[1].contains("해외") == false)) {
                String str = "KR/C/LDC";
                if ((tokens[0].contains("법인") != false)) {
                    str = "KR/C/LDL";
                } else if ((tokens[0].contains("체크") == true || tokens[1].contains("체크") == true || tokens[offset + 4].contains("체크") != false)) {
                    str = "KR/C/LDD";
                }
                setCode(str);
                str = " ";
                // The amount sits one token before an installment token, or at offset+4 when that
                // token is not an installment.
                if (((tokens[offset + 4].contains("일시불") == false && tokens[offset + 4].contains("개월") == false)))
                    str += tokens[offset + 4];
                else
                    str += tokens[offset + 3];
                str = replaceIn(str, " ", "원");
                setAmount(str);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // The start index plus 5 - offset is always 12, the split limit, so the range
                // reaches the last token whatever offset was chosen.
                collectTokens(tokens, offset + 7, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
                if ((tokens[0].contains("취소") != false || tokens[1].contains("취소") != false)) {
                    cancelled = 1;
                    setValid(0);
                } else {
                    cancelled = 0;
                    str = "일시불";
                    if (((tokens[offset + 4].contains("일시불") != false || tokens[offset + 4].contains("개월") != false))) {
                        str = tokens[offset + 4];
                    }
                    parseStatus(str);
                }
            }
            // Values above 60 are reduced by 60, so 63 becomes 3; 60 itself is kept.
            if ((valid > 60)) {
                valid -= 60;
            }
            finish(100901L);
        }
        if ((parsed == false && (message.startsWith("[롯데") == true && message.contains("이용") != false))) {
            String text = message.replace("[대체발송]", "");
            text = text.replace("잔액 ", "잔액");
            tokens = splitLimit(text, ' ', 15);
            // In this layout the date uses '.', the amount is always tokens[1] and the status is
            // at offset+3.
            if ((tokens[5].contains(".") == true && tokens[6].contains(":") != false)) {
                offset = 1;
            } else if ((tokens[6].contains(".") == true && tokens[7].contains(":") != false)) {
                offset = 2;
            } else if ((tokens[7].contains(".") == true && tokens[8].contains(":") != false)) {
                offset = 3;
            }
            dateParts = splitLimit(tokens[offset + 4], '.', 2);
            timeParts = splitLimit(tokens[offset + 5], ':', 2);
            setCode("KR/C/LDD");
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[1]);
            joinTokensExcluding(tokens, 2, offset + 1, "");
            if ((tokens[offset + 3].contains("이용") != false)) {
                cancelled = 0;
                setValid(1);
            } else if ((tokens[offset + 3].contains("취소") != false)) {
                cancelled = 1;
                setValid(0);
            }
            finish(100902L);
        }
        if ((parsed == false && (message.startsWith("롯데") == true && message.contains("취소완료") != false))) {
            tokens = splitLimit(message, ' ', 10);
            if ((tokens[5].contains("/") != false)) {
                offset = 1;
            }
            parts = splitLimit(tokens[offset + 4], '/', 2);
            setCode("KR/C/LDC");
            setDateTime(null, null, null, null, null);
            setAmount(tokens[offset + 3]);
            if ((tokens[1].contains("취소완료") != false)) {
                cancelled = 1;
                setValid(0);
            }
            // offset+5 plus 5 - offset is always 10, the split limit of this block.
            joinTokensExcluding(tokens, offset + 5, 5 - offset, "누적");
            finish(100903L);
        }
        if ((parsed == false && ((sender.equals("15888100") == true || sender.equals("15998800") == true || sender.startsWith("010") != false) && (message.contains("*") && message.contains("/") && (message.contains("승인") == true || message.contains("취소") != false))))) {
            // Splitting "원(" keeps the amount token ending in 원. All autopay spellings become 납부,
            // so the exclusion label 납부 matches them.
            String text = message.replace("원(", "원 (");
            text = text.replace("_", " ");
            text = text.replace("자동이체", "납부");
            text = text.replace("(자동납부)", " 납부");
            text = text.replace("자동납부", "납부");
            text = text.replace("(납부)", " 납부");
            text = text.replace("[대체발송]", "");
            tokens = splitLimit(text, ' ', 11);
            // For an approval the 승인 token comes two places after the amount. For a cancellation
            // the 취소 token comes directly after it.
            if ((tokens[2].endsWith("원") != false && tokens[4].contains("승인") != false)) {
                offset = 1;
            } else if ((tokens[3].endsWith("원") != false && tokens[5].contains("승인") != false)) {
                offset = 2;
            } else if ((tokens[4].endsWith("원") != false && tokens[6].contains("승인") != false)) {
                offset = 3;
            } else if ((tokens[5].endsWith("원") != false && tokens[7].contains("승인") != false)) {
                offset = 4;
            } else if ((tokens[2].endsWith("원") != false && tokens[3].contains("취소") != false)) {
                offset = 1;
            } else if ((tokens[3].endsWith("원") != false && tokens[4].contains("취소") != false)) {
                offset = 2;
            }
            setCode("KR/C/LDC");
            setDateTime(null, null, null, null, null);
            if ((tokens[offset + 3].contains("승인") != false)) {
                setAmount(tokens[offset + 1]);
                cancelled = 0;
                setValid(1);
                joinTokensExcluding(tokens, 0, offset + 1, "납부");
            } else if ((tokens[offset + 2].contains("취소") != false)) {
                setAmount(tokens[offset + 1]);
                cancelled = 1;
                setValid(1);
                joinTokensExcluding(tokens, 0, offset + 1, "납부");
            }
            finish(100904L);
        }
        if ((parsed == false && (message.startsWith("롯데") == true && (message.contains("해외") == false && message.contains("결제예정") == false)))) {
            String text = message.replace("원(", "원 (");
            tokens = splitLimit(text, ' ', 11);
            if ((tokens[6].contains("/") != false)) {
                offset = 1;
            }
            parts = splitLimit(tokens[offset + 5], '/', 2);
            setCode("KR/C/LDC");
            setDateTime(null, null, null, null, null);
            if ((tokens[offset + 3].endsWith("원") != false)) {
                setAmount(tokens[offset + 3]);
                if ((tokens[1].contains("취소") != false)) {
                    cancelled = 1;
                    setValid(0);
                } else {
                    cancelled = 0;
                    setValid(1);
                }
                // offset+6 plus 5 - offset is always 11, the split limit of this block.
                joinTokensExcluding(tokens, offset + 6, 5 - offset, "누적");
            }
            finish(100905L);
        }
        if ((parsed == false && (message.startsWith("롯데") == true || message.startsWith("[롯데") == true) && (message.contains("후불교통") == true || message.contains("교통카드") == true || message.contains("하이패스") == true) && message.contains("승인") != false)) {
            tokens = splitLimit(message, ' ', 12);
            setCode("KR/C/LDC");
            setDateTime(null, null, null, null, null);
            // The position of 승인 decides how many description tokens precede the amount.
            if ((tokens[6].equals("승인") != false)) {
                setAmount(tokens[5]);
                cancelled = 0;
                setValid(1);
                setDescription(tokens[2], tokens[3], tokens[4]);
            } else if ((tokens[7].equals("승인") != false)) {
                setAmount(tokens[6]);
                cancelled = 0;
                setValid(1);
                setDescription(tokens[2], tokens[3], tokens[4], tokens[5]);
            } else if ((tokens[8].equals("승인") != false)) {
                setAmount(tokens[5]);
                cancelled = 0;
                setValid(1);
                setDescription(tokens[2], tokens[3], tokens[4]);
            } else if ((tokens[9].equals("승인") != false)) {
                setAmount(tokens[6]);
                cancelled = 0;
                setValid(1);
                setDescription(tokens[2], tokens[3], tokens[4], tokens[5]);
            } else if ((tokens[11].equals("승인") != false)) {
                // The combined transit and highway layout adds both charges, so tokens[6] and
                // tokens[9] are summed. Any other layout with 승인 at tokens[11] sets no amount.
                if ((tokens[4].equals("교통카드") != false && tokens[7].equals("하이패스") != false)) {
                    double total = parseWon(tokens[6]);
                    amount = parseWon(tokens[9]) + total;
                    cancelled = 0;
                    setValid(1);
                    setDescription(tokens[4], tokens[7]);
                }
            }
            finish(100906L);
        }
        if ((parsed == false && (message.startsWith("롯데카드") == true || message.startsWith("롯데법인카드") != false))) {
            tokens = splitLimit(message, ' ', 8);
            if ((tokens[3].endsWith("원") != false)) {
                // In this block parts holds month and day and dateParts holds hour and minute.
                parts = splitLimit(tokens[5], '/', 2);
                dateParts = splitLimit(tokens[6], ':', 2);
                String str = "KR/C/LDC";
                if (((message.startsWith("롯데카드") == false))) {
                    str = "KR/C/LDL";
                }
                setCode(str);
                // A cancellation goes through parseValid, which yields 0 for "취소". Any other
                // status goes to parseStatus.
                if ((tokens[4].matches(".*취소.*") != false)) {
                    cancelled = 1;
                    parseValid(tokens[4]);
                } else if ((tokens[4].matches(".*할부.*") == true || tokens[4].matches(".*일시불.*") == true || tokens[4].matches(".*승인.*") != false)) {
                    parseStatus(tokens[4]);
                }
                setDateTime(null, parts[0], parts[1], dateParts[0], dateParts[1]);
                setDescription(tokens[7]);
                setAmount(tokens[3]);
            } else if ((tokens[2].endsWith("원") != false)) {
                parts = splitLimit(tokens[4], '/', 2);
                dateParts = splitLimit(tokens[5], ':', 2);
                String str = "KR/C/LDC";
                if (((message.startsWith("롯데카드") == false))) {
                    str = "KR/C/LDL";
                }
                setCode(str);
                if ((tokens[3].matches(".*취소.*") != false)) {
                    cancelled = 1;
                    parseValid(tokens[3]);
                } else if ((tokens[3].matches(".*할부.*") == true || tokens[3].matches(".*일시불.*") == true || tokens[3].matches(".*승인.*") != false)) {
                    parseStatus(tokens[3]);
                }
                setDateTime(null, parts[0], parts[1], dateParts[0], dateParts[1]);
                setDescription(tokens[6]);
                setAmount(tokens[2]);
            }
            finish(100907L);
        }
        if ((parsed == false && (message.startsWith("롯데") == true || message.startsWith("[롯데") != false))) {
            String text = message.replace("원(-", " 원(-");
            // Merging this phrase into one token lets it select KR/C/LDD below.
            text = text.replace("잔액부족 전액신용", "잔액부족전액신용");
            text = text.replace("롯데이용안내", "롯데 이용안내");
            // The bracketed prefix is rewritten so tokens[1] becomes 이용안내, which moves the amount
            // to index 3.
            text = text.replace("[롯데카드]", "롯데 이용안내 ");
            text = text.replace("확인 요망", "확인요망");
            text = text.replace("본인사용여부 확인요망", "");
            // A count token is replaced by a dummy time, so a time token still sits at 5+offset
            // for the split below.
            text = text.replace(" 1건 ", " 00:00 ");
            // A standalone 님 token is removed so it doesn't push the later fields one place right.
            text = text.replace(" 님 ", " ");
            tokens = splitLimit(text, ' ', 12);
            if ((tokens[5].contains("/") == true && tokens[6].contains(":") != false)) {
                offset = 1;
            }
            parts = splitLimit(tokens[4 + offset], '/', 2);
            dateParts = splitLimit(tokens[5 + offset], ':', 2);
            if ((tokens[3 + offset].contains("취소") != false)) {
                cancelled = 1;
                parseValid(tokens[3 + offset]);
            } else {
                parseStatus(tokens[3 + offset]);
            }
            setDateTime(null, parts[0], parts[1], dateParts[0], dateParts[1]);
            int amountIndex = 2;
            if (((tokens[1].equals("이용안내") == true))) {
                amountIndex = 3;
            }
            setAmount(tokens[amountIndex + offset]);
            // A three-character token here replaces the parsed amount with -1.0.
            if ((tokens[1 + offset].length() == 3)) {
                amount = -1.0;
            }
            if (((tokens[3 + offset].equals("잔액부족전액신용") == true || tokens[3 + offset].contains("체크") != false))) {
                setCode("KR/C/LDD");
            } else {
                setCode("KR/C/LDC");
            }
            joinTokensExcluding(tokens, 6 + offset, 5, "누적");
            finish(100908L);
        }
    }

}
