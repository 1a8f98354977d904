package app.ui;

// Part of a larger class that parses card text messages. Members declared in its other parts:
//   public static boolean isApprovalNotice(String s)
//   public static double parseWon(String s)
//   public static boolean isBlank(CharSequence sequence)
//   public static String[] splitLimit(String s, char c, int i)
//   public final void parseStatus(String s)
//   public final void setCode(String t)
//   public final void parseCancelStatus(String s)
//   public final void setStatus(int k)
//   public final void setAmount(String s)
//   public final void setDateTime(String s, String s1, String s2, String s3, String s4)
//   public final void setDescription(String... ss)
//   public final void collectTokens(String[] ss, int i, int i1, String[] ss1, String[] ss2, String[] ss3, boolean z)
//   public final void joinTokensExcluding(String[] ss, int i, int i1, String s)
//   public final void finish(long l)
public final class BankSmsParser {
    /**
     * Block 1 rewrites "잔액 " and "가능액 " to 누적 before splitting, so those labels reach
     * collectTokens glued to 누적.
     */
    public static final String[] BALANCE_KEYWORDS = {"누적", "누계", "잔액", "잔여",
            "통장잔액", "계좌잔액", "POINT"};
    public static final String[] AVAILABLE_KEYWORDS = {"가능액", "적립예정"};
    public static final String[] USAGE_KEYWORDS = {"사용"};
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
    public String[] amountParts;
    public String[] fields;
    public String memo;
    public String body;
    public String message;

    // Tries each 하나/KEB card message layout in turn; each layout after the first runs only while parsed is still false.
    public final void parseLine() {

        if (this.message.startsWith("하나")) {
            // Order matters: "원 잔여" becomes 가능액 only after the "가능액 " rewrite has run, so it stays
            // 가능액 and is not turned into 누적. "https" becomes " 누적" before "누적 " is joined, so the
            // link text ends up glued to 누적 as one token.
            String trim = this.message.replace("원(P", "원 (P").replace(" 승인", "승인").replace(" 체크승인", "체크승인").replace(" 하이브리드승인", "하이브리드승인").replace(" 님", "").replace("https", " 누적").replace("누적 ", "누적").replace("잔액 ", "누적").replace("가능액 ", "누적").replace("원 잔여", "가능액");
            String[] splited = splitLimit(trim, ' ', 12);
            this.tokens = splited;

            // Offset is set from where the date ("/") and time (":") tokens sit: date at offset+3,
            // time at offset+4. If no pair matches, offset keeps its value from an earlier block
            // or call, because nothing here resets it.
            if (splited[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 2;
            } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
                this.offset = 3;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 3], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 4], ':', 2);
            // tokens[offset+1] is read before the offset >= 1 test, so the index must already be
            // valid here.
            if (this.tokens[this.offset + 1].equals("할인예정") && this.offset >= 1) {
                setCode("KR/C/HNC");
                // The amount is the token before offset minus the discount token. For example,
                // 12,000 and 2,000 give 10,000. The offset >= 1 test above keeps offset-1 from
                // going below zero.
                double parseWon = parseWon(this.tokens[this.offset - 1]) - parseWon(this.tokens[this.offset + 2]);
                this.amount = parseWon;
                if (this.tokens[0].contains("취소")) {
                    this.cancelled = 1;
                    setStatus(0);
                } else {
                    this.cancelled = 0;
                    parseStatus(this.tokens[this.offset]);
                }
            } else if (this.tokens[this.offset + 1].startsWith("(P") && this.tokens[this.offset + 1].endsWith("점)")) {
                setCode("KR/C/HNC");
                setAmount(this.tokens[this.offset]);
                if (this.tokens[0].contains("취소")) {
                    this.cancelled = 1;
                    setStatus(0);
                } else {
                    this.cancelled = 0;
                    parseStatus(this.tokens[this.offset + 2]);
                }
            } else if (!this.tokens[0].contains("체크") && !this.tokens[0].contains("하이브리드") && (this.tokens[this.offset + 2].contains("일시불") || this.tokens[this.offset + 2].contains("개월"))) {
                String[] tokens = this.tokens;
                int offset = this.offset;
                if (tokens[offset + 2].contains("일시불") || this.tokens[offset + 2].contains("개월")) {
                    setCode("KR/C/HNC");
                    setAmount(this.tokens[this.offset + 1]);
                    if (this.tokens[0].contains("취소")) {
                        this.cancelled = 1;
                        setStatus(0);
                    } else {
                        this.cancelled = 0;
                        parseStatus(this.tokens[this.offset + 2]);
                    }
                } else {
                    setCode("");
                }
            } else {
                setCode("KR/C/HND");
                setAmount(this.tokens[this.offset + 2]);
                if (this.tokens[0].contains("취소")) {
                    this.cancelled = 1;
                    setStatus(0);
                } else {
                    this.cancelled = 0;
                    setStatus(1);
                }
            }
            String[] date = this.dateParts;
            String month = date[0];
            String day = date[1];
            String[] time = this.timeParts;
            setDateTime(null, month, day, time[0], time[1]);
            String[] tokens = this.tokens;
            int offset = this.offset;
            // Start plus count is offset+5 + 7-offset = 12, the split limit, so the range always
            // ends at the last token whatever offset is.
            collectTokens(tokens, offset + 5, 7 - offset, BALANCE_KEYWORDS, AVAILABLE_KEYWORDS, USAGE_KEYWORDS, true);
            // Each layout passes its own number to finish. This method never assigns parsed
            // itself.
            finish(100100L);
        }
        if (!this.parsed && this.message.startsWith("하나") && this.message.contains("정상처리")) {
            String[] splited = splitLimit(this.message, ' ', 9);
            this.tokens = splited;
            // 정상처리 may sit at index 5 to 8, giving offset 1 to 4. The amount is then always the
            // token just before it.
            if (splited[5].equals("정상처리")) {
                this.offset = 1;
            } else if (this.tokens[6].equals("정상처리")) {
                this.offset = 2;
            } else if (this.tokens[7].equals("정상처리")) {
                this.offset = 3;
            } else if (this.tokens[8].equals("정상처리")) {
                this.offset = 4;
            }
            if (this.tokens[0].contains("체크")) {
                setCode("KR/C/HND");
            } else {
                setCode("KR/C/HNC");
            }
            // Status, amount and date are set only when 정상처리 ended up at offset+4. Otherwise only
            // the card code has been set.
            if (this.tokens[this.offset + 4].contains("정상처리")) {
                this.cancelled = 0;
                setStatus(1);
                setAmount(this.tokens[this.offset + 3]);
                setDateTime(null, null, null, null, null);
                joinTokensExcluding(this.tokens, 2, this.offset + 1, "");
            }
            finish(100101L);
        }
        if (!this.parsed && this.message.startsWith("[하나카드")) {
            // Replacing '/' with spaces makes slash-joined fields split into separate tokens.
            String[] splited = splitLimit(this.message.replace("/", " "), ' ', 7);
            this.tokens = splited;

            if (splited[0].contains("체크")) {
                setCode("KR/C/HND");
            } else {
                setCode("KR/C/HNC");
            }
            if (this.tokens[2].contains("결제예정") && this.tokens[3].contains("후불교통")) {
                this.cancelled = 0;
                setStatus(1);
                // The two amount tokens are summed. For example, 1,250 and 1,350 give 2,600. The
                // '/' separators were turned into spaces so that each becomes its own token.
                double parseWon = parseWon(this.tokens[4]) + parseWon(this.tokens[6]);
                this.amount = parseWon;
                setDateTime(null, null, null, null, null);
                setDescription(this.tokens[1], "교통비");
            }
            finish(100102L);
        }
        if (!this.parsed && this.message.startsWith("하나")) {
            // This inserts spaces after 승인, 일시불, 개월 and 취소, the reverse of the first layout, which
            // glued them. The kind then lands at offset+2, amount at offset+3, date at offset+4
            // and time at offset+5.
            String[] splited = splitLimit(this.message.replace("누적 ", "누적").replace("잔액 ", "누적").replace("승인", "승인 ").replace("일시불", "일시불 ").replace("개월", "개월 ").replace("취소", "취소 "), ' ', 12);
            this.tokens = splited;
            if (splited[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
                this.offset = 2;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 4], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 5], ':', 2);
            if (this.tokens[this.offset + 2].contains("체크")) {
                setCode("KR/C/HND");
            } else {
                setCode("KR/C/HNC");
            }
            if (this.tokens[this.offset + 2].contains("취소")) {
                this.cancelled = 1;
                setStatus(0);
            } else {
                this.cancelled = 0;
                parseStatus(this.tokens[this.offset + 2]);
            }
            setAmount(this.tokens[this.offset + 3]);
            String[] date = this.dateParts;
            String month = date[0];
            String day = date[1];
            String[] time = this.timeParts;
            setDateTime(null, month, day, time[0], time[1]);
            String[] tokens = this.tokens;
            int offset = this.offset;
            // offset+6 + 6-offset = 12, matching the split limit, so the memo range always runs to
            // the end.
            joinTokensExcluding(tokens, offset + 6, 6 - offset, "누적");
            if (isBlank(this.memo)) {
                setDescription("하나카드");
            }
            finish(100103L);
        }
        if (!this.parsed && this.message.startsWith("하나") && !this.message.startsWith("하나카드취소")) {
            // " 원(" is joined before "원(P" is split off, and "/(P " is joined before '/' becomes a
            // space. This leaves the point note as one token. Turning '/' and ':' into spaces
            // makes month, day, hour and minute four tokens at offset+5 to offset+8.
            String[] splited = splitLimit(this.message.replace(" 원(", "원(").replace("원(P", "원 (P").replace("/(P ", "/(P").replace("/", " ").replace(":", " ").replace("?0", "? 0").replace("?1", "? 1"), ' ', 12);
            this.tokens = splited;
            if (splited[3].contains("일시불") || this.tokens[3].contains("개월") || this.tokens[3].contains("체크") || this.tokens[3].contains("하이브리드") || this.tokens[3].contains("취소")) {
                this.offset = 1;
            } else if (this.tokens[1].contains("일시불") || this.tokens[1].contains("개월") || this.tokens[1].contains("체크") || this.tokens[1].contains("하이브리드") || this.tokens[1].contains("취소")) {
                // An offset of -1 means the kind token is tokens[1], since offset+2 = 1.
                this.offset = -1;
            }

            if (this.tokens[this.offset + 2].matches(".*체크.*")) {
                setCode("KR/C/HND");
            } else {
                setCode("KR/C/HNC");
            }
            if (this.tokens[this.offset + 2].matches(".*취소.*")) {
                this.cancelled = 1;
                parseCancelStatus(this.tokens[this.offset + 2]);
            } else {
                this.cancelled = 0;
                parseStatus(this.tokens[this.offset + 2]);
            }
            setAmount(this.tokens[this.offset + 3]);
            // A "(P" point token sits between the amount and the date. Bumping offset shifts the
            // four date/time indices past it.
            if (this.tokens[this.offset + 4].startsWith("(P")) {
                this.offset++;
            }
            String month;
            String day;
            String hour;
            String minute;
            // A 하나카드 message with all four date/time tokens empty gets a null date and time
            // instead of empty strings.
            if (this.tokens[0].contains("하나카드") && (this.tokens[this.offset + 5].equals("") && this.tokens[this.offset + 6].equals("") && this.tokens[this.offset + 7].equals("") && this.tokens[this.offset + 8].equals(""))) {
                month = null;
                day = null;
                hour = null;
                minute = null;
            } else {
                String[] tokens = this.tokens;
                int offset = this.offset;
                month = tokens[offset + 5];
                day = tokens[offset + 6];
                hour = tokens[offset + 7];
                minute = tokens[offset + 8];
            }
            setDateTime(null, month, day, hour, minute);
            setDescription(this.tokens[this.offset + 4]);
            finish(100104L);
        }
        if (!this.parsed && this.message.startsWith("하나카드")) {
            // Spaces are inserted after 님 when a digit follows, and before the card kind words, so
            // the date and the kind/amount/result field each become separate tokens.
            String[] splited = splitLimit(this.message.replace("님0", "님 0").replace("님1", "님 1").replace("일시불", " 일시불").replace("체크", " 체크").replace("할부", " 할부").replace("하이브리드", " 하이브리드"), ' ', 10);
            this.tokens = splited;

            if (splited[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[1].contains("/") && this.tokens[2].contains(":")) {
                this.offset = -1;
            }
            // The field names don't match what they hold. parts holds month/day and dateParts
            // holds hour/minute. timeParts holds kind/amount/result, split on '/', and amountParts
            // holds discount/label.
            this.parts = splitLimit(this.tokens[this.offset + 2], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 3], ':', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 4], '/', 3);
            this.amountParts = splitLimit(this.tokens[this.offset + 5], '/', 2);
            if (this.timeParts[0].contains("체크")) {
                setCode("KR/C/HND");
            } else {
                setCode("KR/C/HNC");
            }
            String[] date = this.parts;
            String month = date[0];
            String day = date[1];
            String[] time = this.dateParts;
            setDateTime(null, month, day, time[0], time[1]);
            if (this.timeParts[2].startsWith("승인") && this.amountParts[1].startsWith("할인")) {
                parseStatus(this.timeParts[0]);
                this.cancelled = 0;
                joinTokensExcluding(this.tokens, this.offset + 6, 3, "");
                // The charged amount is the amount less the discount. For example, 15,000 and
                // 1,500 give 13,500. If neither branch matches, status and amount are left unset.
                this.amount = parseWon(this.timeParts[1]) - parseWon(this.amountParts[0]);
            } else if (this.timeParts[2].startsWith("승인취소")) {
                parseCancelStatus(this.timeParts[0]);
                this.cancelled = 1;
                joinTokensExcluding(this.tokens, this.offset + 5, 3, "");
                setAmount(this.timeParts[1]);
            }
            finish(100105L);
        }
        if (!this.parsed && this.message.startsWith("하나카드")) {
            String[] splited = splitLimit(this.message.replace("누적", " 누적").replace("전액신용", "전액 신용"), ' ', 7);
            this.tokens = splited;
            // If tokens 4 and 5 don't match, offset is not changed. The test below checks the same
            // pair again at the current offset.
            if (splited[4].matches(".*전액.*") && this.tokens[5].matches(".*신용.*")) {
                this.offset = 1;
            }
            // Status and amount are set only when 전액 and 신용 sit at offset+3 and offset+4.
            if (this.tokens[this.offset + 3].contains("전액") && this.tokens[this.offset + 4].contains("신용")) {
                setCode("KR/C/HND");
                setStatus(1);
                setDateTime(null, null, null, null, null);
                joinTokensExcluding(this.tokens, this.offset + 3, 2, "");
                setAmount(this.tokens[this.offset + 2]);
            }
            finish(100106L);
        }
        if (!this.parsed && this.message.startsWith("[하나카드]") && !this.message.contains("처리되지않았")) {
            // U+3000 (ideographic space) is turned into a plain space because splitLimit splits
            // only on ' '. The " * 님" variants are collapsed so the masked name stays one token.
            String[] splited = splitLimit(this.message.replace("원\u3000정상", "원 정상").replace(" * 님", "*님").replace(" *님", "*님").replace("* 님", "*님"), ' ', 8);
            this.tokens = splited;
            // The search runs from the highest index down, so a later "정상" token wins over an
            // earlier one.
            if (splited[7].startsWith("정상")) {
                this.offset = 4;
            } else if (this.tokens[6].startsWith("정상")) {
                this.offset = 3;
            } else if (this.tokens[5].startsWith("정상")) {
                this.offset = 2;
            } else if (this.tokens[4].startsWith("정상")) {
                this.offset = 1;
            }
            if (this.tokens[this.offset + 3].startsWith("정상") && this.tokens[this.offset + 2].endsWith("원")) {
                setCode("KR/C/HNC");
                setStatus(1);
                setDateTime(null, null, null, null, null);
                joinTokensExcluding(this.tokens, 1, this.offset + 1, "정상");
                setAmount(this.tokens[this.offset + 2]);
            }
            finish(100107L);
        }
        if (!this.parsed && this.message.startsWith("하나") && this.message.contains("취소")) {
            String[] splited = splitLimit(this.message, ' ', 10);
            this.tokens = splited;
            if (splited[3].contains("년") && this.tokens[3].contains("월") && this.tokens[3].contains("일")) {
                this.offset = 1;
            } else if (this.tokens[4].contains("년") && this.tokens[4].contains("월") && this.tokens[4].contains("일")) {
                this.offset = 2;
            }
            this.cancelled = 1;
            setCode("KR/C/HNC");
            setStatus(0);
            setDateTime(null, null, null, null, null);
            joinTokensExcluding(this.tokens, this.offset + 4, 3, "");
            // The "-" is stripped so the amount is parsed without its minus sign. The cancelled
            // flag carries the direction instead.
            setAmount(this.tokens[this.offset + 3].replace("-", ""));
            finish(100108L);
        }
        if (!this.parsed && this.message.startsWith("하나")) {
            String[] splited = splitLimit(this.message.replace("(*) ", "").replace("* ", "*"), ' ', 8);
            this.tokens = splited;

            if (splited[2].contains("/") && this.tokens[3].contains(":")) {
                this.offset = 1;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 1], '/', 2);
            this.timeParts = splitLimit(this.tokens[this.offset + 2], ':', 2);
            // fields splits the offset+4 token on '/': [0] is the amount and [1] is 승인 or 승인취소.
            // amountParts keeps the part of the amount before '('.
            this.amountParts = splitLimit((this.fields = splitLimit(this.tokens[this.offset + 4], '/', 2))[0], '(', 2);
            if (this.tokens[0].contains("체크")) {
                setCode("KR/C/HND");
            } else {
                setCode("KR/C/HNC");
            }
            // If fields[1] is neither 승인 nor 승인취소, no status is set in this block.
            if (this.fields[1].equals("승인")) {
                parseStatus(this.tokens[this.offset + 3]);
            } else if (this.fields[1].equals("승인취소")) {
                this.cancelled = 1;
                parseCancelStatus(this.tokens[this.offset + 3]);
            }
            String[] date = this.dateParts;
            String month = date[0];
            String day = date[1];
            String[] time = this.timeParts;
            setDateTime(null, month, day, time[0], time[1]);
            // A single-word merchant leaves tokens[offset+6] empty, so only one description part
            // is passed.
            if (this.tokens[this.offset + 6].equals("")) {
                setDescription(this.tokens[this.offset + 5]);
            } else {
                setDescription(this.tokens[this.offset + 5], this.tokens[this.offset + 6]);
            }
            setAmount(this.amountParts[0]);
            finish(100109L);
        }
        if (!this.parsed && this.message.startsWith("하나")) {
            // This joins "* " so that a masked name stays one token and the indices below stay in
            // place.
            String[] splited = splitLimit(this.message.replace("* ", "*"), ' ', 8);
            this.tokens = splited;

            if (splited[2].contains("/") && this.tokens[3].contains(":")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 1], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 2], ':', 2);
            // The kind/amount token is searched for at offset+6, then offset+5, then offset+4. The
            // tokens from offset+3 up to it become the description, so there are three, two or one
            // description parts.
            if ((this.tokens[this.offset + 6].contains("일시불") || this.tokens[this.offset + 6].contains("개월") || this.tokens[this.offset + 6].contains("할부")) && this.tokens[this.offset + 6].contains("원")) {
                this.timeParts = splitLimit(this.tokens[this.offset + 6], '/', 3);
                setDescription(this.tokens[this.offset + 3], this.tokens[this.offset + 4], this.tokens[this.offset + 5]);
            } else if ((this.tokens[this.offset + 5].contains("일시불") || this.tokens[this.offset + 5].contains("개월") || this.tokens[this.offset + 5].contains("할부")) && this.tokens[this.offset + 5].contains("원")) {
                this.timeParts = splitLimit(this.tokens[this.offset + 5], '/', 3);
                setDescription(this.tokens[this.offset + 3], this.tokens[this.offset + 4]);
            } else {
                this.timeParts = splitLimit(this.tokens[this.offset + 4], '/', 3);
                setDescription(this.tokens[this.offset + 3]);
            }
            setCode("KR/C/HNC");
            String[] date = this.parts;
            String month = date[0];
            String day = date[1];
            String[] time = this.dateParts;
            setDateTime(null, month, day, time[0], time[1]);
            setAmount(this.timeParts[1]);
            // If the kind has no 취소, 일시불, 개월 or 할부, no status is set.
            if (this.timeParts[0].contains("취소")) {
                this.cancelled = 1;
                parseCancelStatus(this.timeParts[0]);
            } else if (this.timeParts[0].contains("일시불") || this.timeParts[0].contains("개월") || this.timeParts[0].contains("할부")) {
                parseStatus(this.timeParts[0]);
            }
            finish(100110L);
        }
        if (!this.parsed && this.message.startsWith("하나")) {
            // Separating "원/" and "원잔여" keeps the amount at offset+5 as its own token.
            String[] splited = splitLimit(this.message.replace("원/", "원 ").replace("원잔여", "원 잔여"), ' ', 12);
            this.tokens = splited;

            if (splited[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            }
            this.parts = splitLimit(this.tokens[this.offset + 2], '/', 2);
            this.dateParts = splitLimit(this.tokens[this.offset + 3], ':', 2);
            // Only an approval token at offset+4 sets status and memo. The amount is set either
            // way.
            if (this.tokens[this.offset + 4].contains("승인")) {
                joinTokensExcluding(this.tokens, this.offset + 8, 3, "");
                parseStatus(this.tokens[this.offset + 4]);
            }
            setCode("KR/C/HNC");
            String[] date = this.parts;
            String month = date[0];
            String day = date[1];
            String[] time = this.dateParts;
            setDateTime(null, month, day, time[0], time[1]);
            setAmount(this.tokens[this.offset + 5]);
            finish(100111L);
        }
        if (!this.parsed && (this.message.startsWith("KEB하나") || this.message.startsWith("외환카드"))) {
            String[] splited = splitLimit(this.message, ' ', 10);
            this.tokens = splited;
            if (isApprovalNotice(splited[3])) {
                this.offset = 1;
            }
            // Despite the names, fields holds month/day and amountParts holds hour/minute.
            this.fields = splitLimit(this.tokens[this.offset + 5], '/', 2);
            this.amountParts = splitLimit(this.tokens[this.offset + 6], ':', 2);
            String kind = this.tokens[this.offset + 2];
            // 일시불취소 is a cancellation and 체크결제 is a debit approval with status 1. Every other kind
            // goes through parseStatus.
            if (!kind.equals("일시불취소")) {
                if (!kind.equals("체크결제")) {
                    setCode("KR/C/HNC");
                    parseStatus(this.tokens[this.offset + 2]);
                } else {
                    setCode("KR/C/HND");
                    setStatus(1);
                }
            } else {
                setCode("KR/C/HNC");
                parseCancelStatus(this.tokens[this.offset + 2]);
                this.cancelled = 1;
            }
            String[] date = this.fields;
            String month = date[0];
            String day = date[1];
            String[] time = this.amountParts;
            setDateTime(null, month, day, time[0], time[1]);
            setDescription(this.tokens[this.offset + 4]);
            setAmount(this.tokens[this.offset + 3]);
            finish(100112L);
        }
        if (!this.parsed && this.message.startsWith("[KEB하나]")) {
            // " )" is joined so that a parenthesised part does not split and shift the fixed
            // indices used below.
            String[] splited = splitLimit(this.message.replace(" )", ")"), ' ', 7);
            this.tokens = splited;
            this.fields = splitLimit(splited[5], '/', 2);
            this.amountParts = splitLimit(this.tokens[6], ':', 2);
            if (this.tokens[2].equals("승인")) {
                setCode("KR/C/HNC");
                setStatus(1);
            } else if (this.tokens[2].equals("승인취소")) {
                setCode("KR/C/HNC");
                this.cancelled = 1;
                setStatus(0);
            }
            String[] date = this.fields;
            String month = date[0];
            String day = date[1];
            String[] time = this.amountParts;
            setDateTime(null, month, day, time[0], time[1]);
            setDescription(this.tokens[4]);
            setAmount(this.tokens[1]);
            finish(100113L);
        }
        // This also takes any message containing 거래취소, even one not starting with 하나. Only month
        // and day are set; hour and minute are null.
        if (!this.parsed && (this.message.startsWith("[KEB하나]") || this.message.contains("거래취소"))) {
            // This turns U+3000 around 거래취소 into plain spaces so that it splits as its own token.
            String[] splited = splitLimit(this.message.replace("\u3000거래취소\u3000", " 거래취소 "), ' ', 6);
            this.tokens = splited;
            this.fields = splitLimit(splited[5], '/', 2);
            setCode("KR/C/HNC");
            setStatus(0);
            this.cancelled = 1;
            String[] date = this.fields;
            setDateTime(null, date[0], date[1], null, null);
            setDescription(this.tokens[4]);
            setAmount(this.tokens[2]);
            finish(100114L);
        }
        if (!this.parsed && this.message.startsWith("하나") && this.message.contains("지원금"))  {
            String[] splited = splitLimit(this.message, ' ', 8);
            this.tokens = splited;

            // A '/' at index 5 means the date sits at offset+4 with offset 1; otherwise offset
            // keeps its prior value.
            if (splited[5].contains("/")) {
                this.offset = 1;
            }
            this.dateParts = splitLimit(this.tokens[this.offset + 4], '/', 2);
            if (this.tokens[0].contains("체크")) {
                setCode("KR/C/HND");
            } else {
                setCode("KR/C/HNC");
            }
            if (this.tokens[1].contains("취소")) {
                this.cancelled = 1;
                setStatus(0);
            } else {
                this.cancelled = 0;
                setStatus(1);
            }
            setAmount(this.tokens[this.offset + 3]);
            String[] date = this.dateParts;
            setDateTime(null, date[0], date[1], null, null);
            String[] tokens = this.tokens;
            int offset = this.offset;
            // offset+5 + 3-offset = 8, the split limit of this block, so the range ends at the
            // last token.
            joinTokensExcluding(tokens, offset + 5, 3 - offset, "누적");
            if (isBlank(this.memo)) {
                setDescription("하나카드");
            }
            finish(100115L);
        }
        if (!this.parsed && this.message.startsWith("하나") && this.message.contains("승인")) {
            String[] splited = splitLimit(this.message, ' ', 7);
            this.tokens = splited;
            if (splited[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 2;
            }
            this.timeParts = splitLimit(this.tokens[this.offset + 2], '/', 2);
            this.amountParts = splitLimit(this.tokens[this.offset + 3], ':', 2);
            // The card and cancel words may be in the first or second token, so both are checked.
            if (this.tokens[0].contains("체크") || this.tokens[1].contains("체크")) {
                setCode("KR/C/HND");
            } else {
                setCode("KR/C/HNC");
            }
            if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
                this.cancelled = 1;
                setStatus(0);
            } else {
                this.cancelled = 0;
                setStatus(1);
            }
            setAmount(this.tokens[this.offset + 1]);
            String[] date = this.timeParts;
            String month = date[0];
            String day = date[1];
            String[] time = this.amountParts;
            setDateTime(null, month, day, time[0], time[1]);
            String[] tokens = this.tokens;
            int offset = this.offset;
            // offset+4 + 3-offset = 7, the split limit of this block, so the range ends at the
            // last token.
            collectTokens(tokens, offset + 4, 3 - offset, BALANCE_KEYWORDS, AVAILABLE_KEYWORDS, USAGE_KEYWORDS, false);
            if (isBlank(this.memo)) {
                setDescription("하나카드");
            }
            finish(100116L);
        }
    }
}
