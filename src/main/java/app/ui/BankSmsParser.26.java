package app.ui;

public final class BankSmsParser {
    public static final String[] total = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] use = {"가능액", "적립예정"};
    public static final String[] usedKeys = {"사용"};
    public boolean handled;
    public boolean atm;
    public int debit;
    public int cancel;
    public int ok;
    public int err;
    public String[] data;
    public String[] splt;
    public String[] parsedDate;
    public String[] parsedTime;
    public String[] parsedData;
    public String[] tokens;
    public String number;
    public String memo;
    public String message;
    public String text;

    public final void parseSanmaek() {
        if (this.text.startsWith("산림")) {
            this.data = split(this.message, '\n', 5);
            String[] split = split(this.data[0], ' ', 3);
            this.splt = split;
            // The third line holds the transaction kind and the amount, so index 0 is the kind and
            // index 1 the amount.
            this.parsedDate = split(this.data[2].trim(), ' ', 2);
            this.parsedTime = split(this.splt[1], '/', 2);
            this.parsedData = split(this.splt[2], ':', 2);
            this.number = "KR/B/SRB";
            setDateTime(null, this.parsedTime[0], this.parsedTime[1], this.parsedData[0], this.parsedData[1]);
            // When the fourth line is the balance line, the description is on the fifth line.
            setDescription(this.data[this.data[3].startsWith("잔액") ? 4 : 3]);
            setAmount(this.parsedDate[1]);
            // Kinds other than these and 입금 leave debit and ok unchanged.
            if (this.parsedDate[0].equals("이체") || this.parsedDate[0].equals("출금") || this.parsedDate[0].equals("지급")) {
                this.debit = 0;
                this.ok = 1;
                onWithdrawal();
            } else if (this.parsedDate[0].equals("입금")) {
                this.debit = 1;
                this.ok = 1;
                onDeposit();
            }
            finish(110400L);
        }
        // Text starting with "산림조합" also starts with "산림", so the block above runs on it first;
        // this layout is tried only if handled is still false afterwards.
        if (!this.handled && this.text.startsWith("산림조합")) {
            // Joining these keywords to the next word keeps the token positions fixed when the
            // text is split on spaces.
            String[] split2 = split(this.text.replace("체크.", "체크").replace("통장잔액 ", "통장잔액"), ' ', 10);
            this.data = split2;
            // offset of the date and time tokens depends on the message layout
            if (split2[4].contains("/") && this.data[5].contains(":")) {
                // If neither layout matches, err keeps its previous value.
                this.err = 1;
            } else if (this.data[5].contains("/") && this.data[6].contains(":")) {
                this.err = 2;
            }
            // With err 1 the date is token 4 and the time token 5; with err 2 they are tokens 5
            // and 6.
            this.parsedDate = split(this.data[this.err + 3], '/', 2);
            this.parsedTime = split(this.data[this.err + 4], ':', 2);
            if (!this.data[0].contains("해외") && !this.data[1].contains("해외")) {
                this.number = "KR/C/SLD";
                String str = this.data[this.err + 2];
                String str2 = "일시불";
                // The amount sits at err+2 unless that token is an installment label ("일시불" or
                // "개월"), in which case it is one token earlier.
                setAmount(!str.contains("일시불") && !this.data[this.err + 2].contains("개월")
                        ? this.data[this.err + 2] : this.data[this.err + 1]);
                setDateTime(null, this.parsedDate[0], this.parsedDate[1], this.parsedTime[0], this.parsedTime[1]);
                // Start err+5 plus count 5-err always reaches index 10, so every token after the
                // time is scanned.
                collectTokens(this.data, this.err + 5, 5 - this.err, total, use, usedKeys, false);
                if (!this.data[0].contains("취소") && !this.data[1].contains("취소")) {
                    this.cancel = 0;
                    if (this.data[this.err + 2].contains("일시불") || this.data[this.err + 2].contains("개월")) {
                        str2 = this.data[this.err + 2];
                    }
                    // With no installment label in the message, the status defaults to "일시불".
                    parseStatus(str2);
                } else {
                    this.cancel = 1;
                    this.ok = 0;
                }
            }
            finish(110401L);
        }
    }

    public final void parseHana() {
        if (this.text.startsWith("하나") || this.text.startsWith("KEBHANA")) {
            // The English labels are mapped to the Korean ones so that the checks below match.
            String[] split = split(this.message.replace("Dep.:", "입금").replace("Bal.:", "잔액"), '\n', 5);
            this.data = split;
            String[] split2 = split(split[0].trim(), ',', 3);
            this.splt = split2;
            this.parsedDate = split(split2[1], '/', 2);
            this.parsedData = split(this.splt[2], ':', 2);
            if (this.data[2].matches(".*출금.*")) {
                this.number = "KR/B/HNB";
                this.debit = 0;
                this.ok = 1;
                setDateTime(null, this.parsedDate[0], this.parsedDate[1], this.parsedData[0], this.parsedData[1]);
                setDescription(this.data[3]);
                setAmount(this.data[2].replace("출금", ""));
                // An empty fourth line or a balance line is not a description.
                if (this.memo.equals("") || this.memo.startsWith("잔액")) {
                    setDescription("");
                }
                onWithdrawal();
            } else if (this.data[2].matches(".*입금.*")) {
                this.number = "KR/B/HNB";
                this.debit = 1;
                this.ok = 1;
                setDateTime(null, this.parsedDate[0], this.parsedDate[1], this.parsedData[0], this.parsedData[1]);
                setDescription(this.data[3]);
                setAmount(this.data[2].replace("입금", ""));
                if (this.memo.equals("") || this.memo.startsWith("잔액")) {
                    setDescription("");
                }
                onDeposit();
            }
            finish(109300L);
        }
        if (!this.handled && this.text.startsWith("[하나은행]")) {
            String[] split3 = split(this.text, ' ', 5);
            this.data = split3;
            String[] split4 = split(split3[0], ']', 2);
            this.splt = split4;
            this.parsedData = split(split4[1], ':', 2);
            if (this.data[2].startsWith("출금")) {
                this.number = "KR/B/HNB";
                this.ok = 1;
                setDateTime(null, null, null, this.parsedData[0], this.parsedData[1]);
                setDescription(this.data[3]);
                setAmount(this.data[2].replace("출금", ""));
                onWithdrawal();
            } else if (this.data[2].startsWith("입금")) {
                this.number = "KR/B/HNB";
                this.debit = 1;
                this.ok = 1;
                setDateTime(null, null, null, this.parsedData[0], this.parsedData[1]);
                setDescription(this.data[3]);
                setAmount(this.data[2].replace("입금", ""));
                onDeposit();
            }
            finish(109301L);
        }
    }
}
