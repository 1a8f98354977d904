package app.ui;

import app.util.AppUtils;

// Parses Hana and Shinhan bank and card text messages into transaction fields.
public final class BankSmsParser {
    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] availableLabels = {"가능액", "적립예정"};
    public static final String[] usageLabels = {"사용"};
    public boolean parsed;
    public boolean ready;
    public int direction;
    public int valid;
    public int offset;
    public String[] tokens;
    public String[] parts;
    public String[] dateParts;
    public String[] timeParts;
    public String[] amountParts;
    public String[] fields;
    public String bankCode;
    public String memo;
    public String cardLabel;
    public String sender;
    public String body;
    public String message;

    /**
     * The Hana savings format is detected by prefix alone, so a message with fewer tokens than the
     * probed indexes fails here rather than falling through.
     */
    public final void parseHanaBankMessage() {
        if (this.message.startsWith("[하나저축")) {
            // Spaces are added after the bracket tag and before 계좌로 and 계좌에서 so those words become
            // separate tokens. The 출금 or 입금 word then lands at tokens[5] or tokens[6].
            this.tokens = splitLimit(this.message.replace("[하나저축은행]", "[하나저축은행] ").replace("계좌로", " 계좌로").replace("계좌에서", " 계좌에서"), ' ', 7);
            // When neither tokens[5] nor tokens[6] holds the kind, offset keeps whatever value it
            // already had.
            if (this.tokens[5].contains("출금") || this.tokens[5].contains("입금")) {
                this.offset = 1;
            } else if (this.tokens[6].contains("출금") || this.tokens[6].contains("입금")) {
                this.offset = 2;
            }
            this.bankCode = "KR/B/HSB";
            setDateTime(null, null, null, null, null);
            // The amount sits one token before the kind, at tokens[offset + 3]. Trailing 원이 is cut
            // to 원, so the token ends in 원 as in the other formats.
            setAmount(this.tokens[this.offset + 3].replace("원이", "원"));
            setDescription("하나저축은행");
            int i  = this.offset;
            if (this.tokens[i + 4].contains("출금")) {
                this.valid = 1;
                this.direction = 0;
                onWithdrawal();
            } else if (this.tokens[i + 4].contains("입금")) {
                this.valid = 1;
                this.direction = 1;
                onDeposit();
            }
            finish(110600);
        }
    }

    public final void parseShinhanMessage() {
        if (this.message.startsWith("[신한은행")) {
            // [사고예방] is dropped, and 잔액 is joined to the number after it, so the balance is one
            // token and the later indexes stay fixed.
            this.tokens = splitLimit(this.message.replace("[신한은행]", "[신한은행] ").replace("[사고예방]", "").replace("잔액 ","잔액"), ' ', 11);
            // offset 1 means the date is at tokens[2] and the time at tokens[3]. offset 2 means
            // one extra token comes before them.
            if (this.tokens[2].contains("/") && this.tokens[3].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 2;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 1], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 2], ':', 3);
            this.bankCode = "KR/B/SHB";
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            setAmount(this.tokens[this.offset + 5]);
            // With offset 1 this takes 4 tokens from index 7, and with offset 2 it takes 3 tokens
            // from index 8. Both end at index 10, the last of the 11 tokens.
            collectTokens(this.tokens, this.offset + 6, 5 - this.offset, balanceLabels, availableLabels, usageLabels, false);
            // Removes one enclosing pair of parentheses from the memo.
            if (this.memo.startsWith("(")) memo = memo.substring(1);
            if (memo.endsWith(")")) memo = AppUtils.substringBeforeEnd(memo, 1, 0);
            // 지급 counts as a withdrawal as well as 출금.
            if (this.tokens[this.offset + 4].contains("출금") || this.tokens[this.offset + 4].contains("지급")) {
                this.direction = 0;
                this.valid = 1;
                onWithdrawal();
            } else if (this.tokens[this.offset + 4].contains("입금")) {
                this.direction = 1;
                this.valid = 1;
                onDeposit();
            }
            finish(109200);
        }
        // Every later Shinhan block runs only while parsed is still false, so the order of the
        // blocks decides which format wins.
        if (!this.parsed && this.message.startsWith("신한")) {
            this.tokens = splitLimit(this.body, '\n', 5);
            // 한 is replaced with a space, so the first line splits into the prefix, the date and
            // the time.
            this.parts = splitLimit(this.tokens[0].replace("한", " "), ' ', 3);
            this.dateParts = splitLimit(this.parts[1], '/', 2);
            // In this block amountParts holds hour and minute, and timeParts holds the kind and
            // the amount.
            this.amountParts = splitLimit(this.parts[2], ':', 2);
            // A space is inserted after the kind word, so "출금10,000원" splits into the kind and the
            // amount.
            this.timeParts = splitLimit(this.tokens[2].replace("입금", "입금 ").replace("출금", "출금 "), ' ', 2);
            this.fields = splitLimit(this.tokens[3].replace("잔액-", "잔액 "), ' ', 4);
            if (this.timeParts[0].contains("출금")) {
                this.bankCode = "KR/B/SHB";
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.amountParts[0], this.amountParts[1]);
                if (this.tokens[3].startsWith("잔액")) {
                    if (this.fields[2].equals("")) {
                        setDescription(this.tokens[4]);
                    } else {
                        setDescription(this.fields[2]);
                        if (!this.fields[3].equals("")) setDescription(this.memo, this.fields[3]);
                    }
                } else {
                    setDescription(this.tokens[3]);
                }
                setAmount(this.timeParts[1]);
                onWithdrawal();
            } else if (this.timeParts[0].contains("입금")) {
                this.bankCode = "KR/B/SHB";
                this.direction = 1;
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.amountParts[0], this.amountParts[1]);
                if (this.tokens[3].startsWith("잔액")) {
                    if (this.fields[2].equals("")) {
                        setDescription(this.tokens[4]);
                    } else {
                        setDescription(this.fields[2]);
                        if (!this.fields[3].equals("")) setDescription(this.memo, this.fields[3]);
                    }
                } else {
                    setDescription(this.tokens[3]);
                }
                setAmount(this.timeParts[1]);
                onDeposit();
            }
            finish(109201);
        }
        if (!this.parsed && this.message.startsWith("신한")) {
            this.tokens = splitLimit(this.message, ' ', 7);
            // The unit characters become spaces. For example, "신한03월05일14시20분출금" gives parts 03,
            // 05, 14, 20 and 출금.
            this.parts = splitLimit(this.tokens[0].replace("신한", "").replace("월", " ").replace("일", " ").replace("시", " ").replace("분", " "), ' ', 5);
            if (this.tokens[0].contains("출금")) {
                this.bankCode = "KR/B/SHB";
                this.valid = 1;
                setDateTime(null, this.parts[0], this.parts[1], this.parts[2], this.parts[3]);
                // When a balance label and value follow the amount, the description starts two
                // tokens later, at index 4 instead of 2.
                if (this.tokens[2].startsWith("잔액")) {
                    collectTokens(this.tokens, 4, 3, balanceLabels, availableLabels, usageLabels, false);
                } else {
                    collectTokens(this.tokens, 2, 3, balanceLabels, availableLabels, usageLabels, false);
                }
                setAmount(this.tokens[1]);
                onWithdrawal();
            } else if (this.tokens[0].contains("입금")) {
                this.bankCode = "KR/B/SHB";
                this.direction = 1;
                this.valid = 1;
                setDateTime(null, this.parts[0], this.parts[1], this.parts[2], this.parts[3]);
                if (this.tokens[2].startsWith("잔액")) {
                    collectTokens(this.tokens, 4, 3, balanceLabels, availableLabels, usageLabels, false);
                } else {
                    collectTokens(this.tokens, 2, 3, balanceLabels, availableLabels, usageLabels, false);
                }
                setAmount(this.tokens[1]);
                onDeposit();
            }
            finish(109202);
        }
        // The first block already matched the "[신한은행" prefix. This layout is tried only if that
        // block left parsed false.
        if (!this.parsed && this.message.startsWith("[신한은행]")) {
            // Line breaks are inserted between the tag, the timestamp, the bracketed part, the
            // kind line and the parenthesized memo, giving one field per line.
            this.tokens = splitLimit(this.body.replace("신한은행]", "신한은행]\n").replace("분[", "분\n[").replace("]지급", "]\n지급").replace("]입금", "]\n입금").replace("원(", "원\n("),'\n', 6);
            // "03월05일14시20분" becomes 03/05/14/20, which gives month, day, hour and minute.
            this.dateParts = splitLimit(this.tokens[1].replace("월","/").replace("일","/").replace("시","/").replace("분","").trim(),'/', 4);
            this.timeParts = splitLimit(this.tokens[3], ' ', 2);
            if (this.timeParts[0].startsWith("지급")) {
                this.bankCode = "KR/B/SHB";
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.dateParts[2], this.dateParts[3]);
                setDescription(this.tokens[this.tokens[4].startsWith("잔액") ? 5 : 4].replace("(", "").replace(")", ""));
                setAmount(this.timeParts[1]);
                onWithdrawal();
            } else if (this.timeParts[0].startsWith("입금")) {
                this.bankCode = "KR/B/SHB";
                this.direction = 1;
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.dateParts[2], this.dateParts[3]);
                setDescription(this.tokens[this.tokens[4].startsWith("잔액") ? 5 : 4].replace("(", "").replace(")", ""));
                setAmount(this.timeParts[1]);
                onDeposit();
            }
            finish(109203);
        }
        if (!this.parsed && this.message.startsWith("신한")) {
            this.tokens = splitLimit(this.body, '\n', 6);
            this.parts = splitLimit(this.tokens[1], ' ', 2);
            this.dateParts = splitLimit(this.parts[0], '/', 2);
            this.timeParts = splitLimit(this.parts[1], ':', 3);
            this.amountParts = splitLimit(this.tokens[3].replace("입금", "입금 ").replace("출금", "출금 "), ' ', 2);
            // An exact match is required here, unlike the contains checks used in the other
            // layouts.
            if (this.amountParts[0].equals("출금")) {
                this.bankCode = "KR/B/SHB";
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                setDescription(this.tokens[this.tokens[4].startsWith("잔액") ? 5 : 4]);
                setAmount(this.amountParts[1]);
                onWithdrawal();
            } else if (this.amountParts[0].equals("입금")) {
                this.bankCode = "KR/B/SHB";
                this.direction = 1;
                this.valid = 1;
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                setDescription(this.tokens[this.tokens[4].startsWith("잔액") ? 5 : 4]);
                setAmount(this.amountParts[1]);
                onDeposit();
            }
            finish(109204);
        }
        if (!this.parsed && (this.message.startsWith("[신한smail") || this.message.startsWith("[S알리미") || this.message.startsWith("[SOL알리미"))) {
            this.tokens = splitLimit(this.message, ' ', 9);
            this.dateParts = splitLimit(this.tokens[1], '.', 3);
            this.timeParts = splitLimit(this.tokens[2], ':', 2);
            this.bankCode = "KR/B/SHB";
            this.valid = 1;
            // This format carries a year, so dateParts[0] is passed as the first argument.
            setDateTime(this.dateParts[0], this.dateParts[1], this.dateParts[2], this.timeParts[0], this.timeParts[1]);
            // The && binds tighter than ||. A position counts when it holds a valid 원 amount or
            // the kind word itself, so the name takes 1 to 3 tokens from index 4.
            if (this.tokens[5].endsWith("원") && parseWon(this.tokens[5]) != -1.0 || this.tokens[5].equals("출금") || this.tokens[5].equals("입금")) {
                this.offset = 0;
            } else if (this.tokens[6].endsWith("원") && parseWon(this.tokens[6]) != -1.0 || this.tokens[6].equals("출금") || this.tokens[6].equals("입금")) {
                this.offset = 1;
            } else if (this.tokens[7].endsWith("원") && parseWon(this.tokens[7]) != -1.0 || this.tokens[7].equals("출금") || this.tokens[7].equals("입금")) {
                this.offset = 2;
            }
            joinTokensExcluding(this.tokens, 4, this.offset + 1, "");
            switch (this.tokens[this.offset + 5]) {
                case "입금":
                    this.direction = 1;
                    setAmount(this.tokens[this.offset + 6]);
                    onDeposit();
                    break;
                case "출금":
                    this.direction = 0;
                    setAmount(this.tokens[this.offset + 6]);
                    onWithdrawal();
                    break;
                // When no kind word is present, tokens[offset + 5] is itself the amount. The entry
                // is treated as outgoing, and no callback runs.
                default:
                    this.direction = 0;
                    setAmount(this.tokens[this.offset + 5]);
            }
            finish(109205);
        }
    }

    public final void parseHanaCardMessage() {
        if (this.message.startsWith("[하나")) {
            this.tokens = splitLimit(this.message.replace("￦", ""), ' ', 7);
            this.bankCode = "KR/B/HDM";
            setDateTime(null, null, null, null, null);
            // An extra bank-name token at index 2 shifts every following index by one.
            this.offset = this.tokens[2].contains("은행") ? 1 : 0;
            // Only 타행이체 messages are marked valid in this block.
            if (this.message.contains("타행이체")) {
                collectTokens(this.tokens, this.offset + 2, 5 - this.offset, new String[] {"타행이체", "계좌로", "잔액"}, null, null, true);
                setAmount(this.tokens[1]);
                this.direction = 0;
                this.valid = 1;
                onWithdrawal();
            }
            finish(115000);
        }
        if (!this.parsed && this.message.startsWith("[하나")) {
            this.tokens = splitLimit(this.message.replace("￦", ""), ' ', 7);
            this.bankCode = "KR/B/HDM";
            setDateTime(null, null, null, null, null);
            // The kind is at tokens[2] or tokens[3], and the description is on the other side of
            // it. The amount is at tokens[4] in both cases.
            if (this.tokens[2].contains("입금") || this.tokens[2].contains("출금")) {
                setDescription(this.tokens[3]);
                setAmount(this.tokens[4]);
                this.offset = 0;
            } else if (this.tokens[3].contains("입금") || this.tokens[3].contains("출금")) {
                setDescription(this.tokens[2]);
                setAmount(this.tokens[4]);
                this.offset = 1;
            }
            if (this.tokens[this.offset + 2].contains("출금")) {
                this.direction = 0;
                this.valid = 1;
                onWithdrawal();
            } else if (this.tokens[this.offset + 2].contains("입금")) {
                this.direction = 1;
                this.valid = 1;
                onDeposit();
            }
            finish(115001);
        }
        // This layout is accepted only from this exact sender value and is split on periods, not
        // spaces.
        if (!this.parsed && this.sender.equals("15883111") && this.message.startsWith("하나")) {
            this.tokens = splitLimit(this.message.replace("￦", "").replace("\\",""), '.', 8);
            this.bankCode = "KR/B/HDM";
            setDateTime(null, null, null, null, null);
            // Check-card entries take a fixed description and read the amount one token earlier
            // than bank entries.
            if (this.tokens[2].equals("체크카드출금")) {
                this.valid = 1;
                setDescription("체크카드출금");
                setAmount(this.tokens[3]);
            } else if (this.tokens[2].equals("은행출금") || this.tokens[2].equals("전자금융대체")) {
                this.valid = 1;
                setDescription(this.tokens[3]);
                setAmount(this.tokens[4]);
                onWithdrawal();
            }
            finish(115002);
        }
    }

    public final void parseShinhanCardMessage() {
        if (this.message.startsWith("[신한 i") || this.message.startsWith("[신한금융") || this.message.startsWith("[신한투자")) {
            this.tokens = splitLimit(this.body, '\n', 6);
            this.bankCode = "KR/B/SHM";
            setDateTime(null, null, null, null, null);
            if (this.tokens[3].contains("출금") || this.tokens[3].contains("입금")) {
                this.dateParts = splitLimit(this.tokens[3], ' ', 2);
                setAmount(this.dateParts[1]);
                setDescription(this.tokens[2]);
            } else if (this.tokens[2].contains("출금") || this.tokens[2].contains("입금")) {
                if (this.tokens[2].endsWith("원")) {
                    this.dateParts = splitLimit(this.tokens[2], ' ', 2);
                    setAmount(this.dateParts[1]);
                    setDescription("");
                } else {
                    setAmount(this.tokens[3]);
                    setDescription(this.tokens[2].equals("출금") ? "" : this.tokens[2]);
                }
            }
            // 출금 is checked first, so a message mentioning both kinds is recorded as a withdrawal.
            if (this.tokens[2].contains("출금") || this.tokens[3].contains("출금")) {
                this.direction = 0;
                this.valid = 1;
                onWithdrawal();
            } else if (this.tokens[2].contains("입금") || this.tokens[3].contains("입금")) {
                this.direction = 1;
                this.valid = 1;
                onDeposit();
            }
            finish(115300);
        }
        if (!this.parsed && this.message.contains("신한카드승인")) {
            this.tokens = splitLimit(this.message, ' ', 10);
            // Without a date in the first token, no fields are set, but finish still runs.
            if (this.tokens[0].contains("/")) {
                this.bankCode = "KR/B/SHM";
                this.dateParts = splitLimit(this.tokens[0], '/', 2);
                this.timeParts = splitLimit(this.tokens[3], ':', 2);
                setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                // The merchant name spans 1 to 3 tokens. An amount at tokens[7] counts only when
                // tokens[6] is not the 잔액 label.
                if (this.tokens[7].endsWith("원") && !this.tokens[6].equals("잔액")) {
                    setAmount(this.tokens[7]);
                    setDescription(this.tokens[4], this.tokens[5], this.tokens[6]);
                } else if (this.tokens[6].endsWith("원")) {
                    setAmount(this.tokens[6]);
                    setDescription(this.tokens[4], this.tokens[5]);
                } else {
                    setAmount(this.tokens[5]);
                    setDescription(this.tokens[4]);
                }
                this.direction = 0;
                this.valid = 1;
            }
            finish(115301);
        }
        // The "[신한금융" prefix above also matches this layout, so it is reached only when that block
        // left parsed false.
        if (!this.parsed && this.message.startsWith("[신한금융투자]")) {
            this.tokens = splitLimit(this.message, ' ', 8);
            this.bankCode = "KR/B/SHM";
            setDateTime(null, null, null, null, null);
            setAmount(this.tokens[3]);
            // Where "결제되었" falls tells whether the description is one token or two.
            if (this.tokens[6].startsWith("결제되었")) {
                this.valid = 1;
                setDescription(this.tokens[4]);
                onWithdrawal();
            } else if (this.tokens[7].startsWith("결제되었")) {
                this.valid = 1;
                setDescription(this.tokens[4], this.tokens[5]);
                onWithdrawal();
            }
            finish(115302);
        }
    }

}
