/*
 * Turns one notification's title and body into transaction fields stored on the instance. Each
 * parse method splits the text into space-separated tokens and probes a few fixed positions to
 * find where a variable-length name ends, recording that shift in tokenOffset. The other fields
 * are read at positions relative to that shift and passed to setDateTime, setCurrency, setAmount
 * and collectSummary. A cancel keyword decides the approval state, then buildDetail and commit
 * with a numeric code finish the record. Every method overwrites the same public fields, and
 * title, body or rawMessage must be non-null before the method that reads them runs.
 */
package app.ui;

// Parses bank and card notification texts into transaction fields.
public final class BankMessageParser {
    /**
     * Passed to collectSummary as the first label set in every parseMessage branch; parseMessage
     * rewrites " 잔여" to " 누적", so both spellings meet an entry here.
     */
    public static final String[] DEBIT_RESULT_LABELS = {
            "누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"
    };
    /**
     * Second label set for collectSummary; parseMessage rewrites " 할인" and " 적립" into "적립예정" and
     * glues it onto the preceding token, so those variants meet an entry here.
     */
    public static final String[] CREDIT_AVAILABLE_LABELS = {
            "가능액", "적립예정"
    };
    public static final String[] CREDIT_USAGE_LABELS = {
            "사용"
    };

    /**
     * Checked by parseMessage before each branch, so a later branch is tried only while this is
     * still false after the branches above have run.
     */
    public boolean handled;
    public int index;
    public String title;
    public String body;
    public String rawMessage;
    public String[] tokens;
    public String currency;
    public String category;
    public boolean deposit;
    /**
     * How far the fixed fields are pushed right by a multi-word name. It is set by position probes
     * and left unchanged when no probe matches, so a value from an earlier parse can carry over.
     */
    public int tokenOffset;
    public String[] dateSegments;
    public String[] timeSegments;
    public boolean approved;
    /**
     * Always paired with approved: cancellations set 0 with approved false, while approvals either
     * set 1 directly or leave it to parseResultCode.
     */
    public int status;
    public String[] detail;
    public String[] timeParts;
    public String[] extraInfo;

    public final void parseAlert() {
        if (title.contains("알림")) {
            // Brackets are stripped before splitting so a bracketed name becomes an ordinary
            // token; the indexes below reach up to tokens[4], so at least five tokens are needed.
            tokens = splitTokens(body.replace("[", "").replace("]", ""), ' ', 6);

            // Finds the amount. If tokens[2] ends with "원" (or tokens[3] starts with "결제" or
            // "취소"), tokenOffset is 1 and the amount is tokens[2]; the same tests one position
            // later give 2 and tokens[3].
            if (tokens[2].endsWith("원") || tokens[3].startsWith("결제") || tokens[3].startsWith("취소")) {
                tokenOffset = 1;
            } else if (tokens[3].endsWith("원") || tokens[4].startsWith("결제") || tokens[4].startsWith("취소")) {
                tokenOffset = 2;
            }

            category = "KR/B/TMP";
            setAmount(tokens[tokenOffset + 1]);
            setDateTime(null, null, null, null, null);

            deposit = true;
            joinTokens(tokens, 0, tokenOffset + 1, "");

            // The token just after the amount carries the payment or cancel keyword, so "취소" there
            // marks the record as cancelled.
            if (tokens[tokenOffset + 2].contains("취소")) {
                status = 0;
                approved = false;
            } else {
                status = 1;
                approved = true;
            }

            buildDetail(body, title);
            commit(211500L);
        }
    }

    public final void parseMessage() {
        if (!handled) {
            // Falls back to the trimmed body when no raw message was supplied.
            if (isBlank(rawMessage)) {
                rawMessage = body.trim();
            }

            // Normalize card product names so that the fields line up at fixed positions
            tokens = splitTokens(rawMessage
                    .replace(" 님,", "님,")
                    .replace("일시불, ", "일시불 ")
                    .replace("개월, ", "개월 ")
                    .replace("현대ZERO승인", "현대카드 ZERO 승인")
                    .replace("현대카드 승인", "현대카드 D 승인")
                    .replace("현대카드 신용승인", "현대카드 D 승인")
                    .replace("현대카드 취소", "현대카드 D 취소")
                    .replace("현대체크 승인", "현대체크 D 승인")
                    .replace("현대체크 취소", "현대체크 D 취소")
                    .replace("현대카드 체크", "현대카드 체크 ")
                    .replace("MM ", " MM ")
                    .replace("SSG.COM 현대카드", "현대카드 SSG")
                    .replace("energy plus 현대카드", "현대카드 energy")
                    .replace("대한항공카드", "현대카드 대한")
                    .replace("코스트코현대", "현대카드 코스트코")
                    .replace("스타벅스현대카드", "현대카드 스타벅스")
                    .replace("스타벅스 현대카드", "현대카드 스타벅스")
                    .replace("배민현대카드", "현대카드 배민")
                    .replace("쏘카카드", "현대카드 쏘카")
                    .replace("the Red", "현대카드 더레드")
                    .replace("the Pink", "현대카드 더핑크")
                    .replace("the Green", "현대카드 더그린")
                    .replace("현대모빌리티", "현대카드 모빌리티")
                    .replace("현대 모빌리티카드", "현대카드 모빌리티")
                    .replace("네이버 현대카드", "현대카드 네이버")
                    .replace("무신사 현대카드", "현대카드 무신사")
                    .replace("에너지플러스카드", "현대카드 에너지플러스")
                    .replace("GENESIS CARD", "현대카드 GENESIS")
                    .replace("The Platinum", "현대카드 PLATINUM")
                    .replace("Mobility(CAPSER)", "현대카드 모빌리티")
                    .replace("Mobility(CASPER)", "현대카드 모빌리티")
                    .replace("Hyundai Mobility카드", "현대카드 모빌리티")
                    .replace("the ", "the")
                    .replace(" 잔여", " 누적")
                    .replace(" 할인", "적립예정")
                    .replace(" 적립", "적립예정")
                    .replace("스마일카드승인", "현대카드 스마일카드 승인")
                    .replace("스마일카드 승인", "현대카드 스마일카드 승인")
                    .replace("스마일카드체크승인", "현대카드 스마일체크 승인")
                    .replace("스마일카드 신용승인", "현대카드 스마일카드 승인")
                    .replace("스마일카드 체크승인", "현대카드 스마일체크 승인")
                    .replace("SmileCardtheClub승인", "현대카드 스마일카드 승인")
                    .replace("SmileCardEdition2승인", "현대카드 스마일카드 승인")
                    .replace("사업구매전용카드", "현대카드 사업구매"), ' ', 15);

            // Locates the date. With "/" in tokens[7] and ":" in tokens[8], tokenOffset is 1: time
            // is tokens[8], amount tokens[5], result code tokens[6] and the cancel keyword
            // tokens[4]. A name one token longer gives 2 and shifts each field by one.
            if (tokens[7].contains("/") && tokens[8].contains(":")) {
                tokenOffset = 1;
            } else if (tokens[8].contains("/") && tokens[9].contains(":")) {
                tokenOffset = 2;
            }

            // Date splits into at most three pieces and time into two; only the first two of each
            // reach setDateTime.
            dateSegments = splitTokens(tokens[6 + tokenOffset], '/', 3);
            timeSegments = splitTokens(tokens[7 + tokenOffset], ':', 2);

            // Category comes from the product tokens that normalization forced into fixed
            // positions. The checks run in order, so a check card whose name also contains 이마트
            // still gets the first category.
            if (tokens[2 + tokenOffset].startsWith("C") || tokens[1 + tokenOffset].contains("체크") || tokens[2 + tokenOffset].contains("체크")) {
                category = "KR/C/HDD";
            } else if (tokens[2 + tokenOffset].contains("이마트")) {
                category = "KR/C/HDE";
            } else if (tokens[2 + tokenOffset].contains("스마일")) {
                category = "KR/C/SMC";
            } else if (tokens[2 + tokenOffset].contains("현대복지")) {
                category = "KR/C/HDW";
            } else {
                category = "KR/C/HDC";
            }

            setDateTime(null, dateSegments[0], dateSegments[1], timeSegments[0], timeSegments[1]);
            setAmount(tokens[4 + tokenOffset]);
            deposit = true;

            // Start plus count is 13 for either offset, so both layouts hand collectSummary the
            // same tail of the 15-way split.
            collectSummary(tokens, 8 + tokenOffset, 5 - tokenOffset, DEBIT_RESULT_LABELS, CREDIT_AVAILABLE_LABELS, CREDIT_USAGE_LABELS, true);

            if (tokens[3 + tokenOffset].contains("취소")) {
                status = 0;
                approved = false;
            } else {
                approved = true;
                // For approvals status is not set here; parseResultCode receives the token after
                // the amount.
                parseResultCode(tokens[5 + tokenOffset]);
            }

            buildDetail(rawMessage, title);
            commit(208700L);
        }

        // Overseas variant: only the " 님," joining is applied, and the later date position is
        // probed first. With "/" in tokens[6] and ":" in tokens[7], tokenOffset is 1, giving
        // currency tokens[4], amount tokens[5] and cancel keyword tokens[3].
        if (!handled && rawMessage.contains("해외")) {
            tokens = splitTokens(rawMessage.replace(" 님,", "님,"), ' ', 12);

            if (tokens[7].contains("/") && tokens[8].contains(":")) {
                tokenOffset = 2;
            } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
                tokenOffset = 1;
            }

            dateSegments = splitTokens(tokens[5 + tokenOffset], '/', 3);
            timeSegments = splitTokens(tokens[6 + tokenOffset], ':', 2);
            category = "KR/C/HDC";
            setDateTime(null, dateSegments[0], dateSegments[1], timeSegments[0], timeSegments[1]);
            setCurrency(tokens[3 + tokenOffset]);
            setAmount(tokens[4 + tokenOffset]);
            deposit = true;

            // Start plus count is 12 for either offset, matching the 12-way split.
            collectSummary(tokens, 7 + tokenOffset, 5 - tokenOffset, DEBIT_RESULT_LABELS, CREDIT_AVAILABLE_LABELS, CREDIT_USAGE_LABELS, true);

            if (tokens[2 + tokenOffset].contains("취소")) {
                status = 0;
                approved = false;
            } else {
                status = 1;
                approved = true;
            }

            buildDetail(rawMessage, title);
            commit(208701L);
        }

        // Automatic payment approvals carry no date or time, so setDateTime gets all nulls and the
        // currency is fixed to KRW.
        if (!handled && rawMessage.contains("자동납부") && rawMessage.contains("승인")) {
            tokens = splitTokens(rawMessage, ' ', 7);

            // If tokens[6] ends with "원", tokenOffset is 2 and the amount is tokens[6]; if
            // tokens[5] does, it is 1 and the amount is tokens[5].
            if (tokens[6].endsWith("원")) {
                tokenOffset = 2;
            } else if (tokens[5].endsWith("원")) {
                tokenOffset = 1;
            }

            category = "KR/C/HDC";
            setDateTime(null, null, null, null, null);
            setCurrency("KRW");
            setAmount(tokens[4 + tokenOffset]);
            deposit = true;

            // Unlike the other branches, the summary starts at tokens[3] with count tokenOffset +
            // 1, so start plus count equals the amount's index.
            collectSummary(tokens, 3, tokenOffset + 1, DEBIT_RESULT_LABELS, CREDIT_AVAILABLE_LABELS, CREDIT_USAGE_LABELS, true);

            if (tokens[1].contains("취소")) {
                status = 0;
                approved = false;
            } else {
                status = 1;
                approved = true;
            }

            buildDetail(rawMessage, title);
            commit(208702L);
        }

        // Cancellation notices are always recorded as not approved with status 0. The amount is
        // the token just before "취소처리", which is looked for at indexes 5, 6 and 7 in turn; if none
        // matches, neither amount nor message is set.
        if (!handled && rawMessage.contains("취소처리")) {
            tokens = splitTokens(rawMessage, ' ', 8);
            category = "KR/C/HDC";
            setDateTime(null, null, null, null, null);
            setCurrency("KRW");
            deposit = true;
            approved = false;
            status = 0;

            if (tokens[5].equals("취소처리")) {
                setAmount(tokens[4]);
                setMessage(tokens[2]);
            } else if (tokens[6].equals("취소처리")) {
                setAmount(tokens[5]);
                setMessage(tokens[2]);
            } else if (tokens[7].equals("취소처리")) {
                setAmount(tokens[6]);
                setMessage(tokens[2]);
            }

            buildDetail(rawMessage, title);
            commit(208703L);
        }
    }

    public final void parseRussianPayment() {
        // Category is set and the record committed whether or not the first token starts with
        // "Платеж"; only that case fills amount, currency and message.
        tokens = splitTokens(body, ' ', 11);
        category = "RU/B/TOB";

        if (tokens[0].startsWith("Платеж")) {
            deposit = true;
            approved = true;
            status = 1;

            setDateTime(null, null, null, null, null);
            setAmount(tokens[3]);
            // Periods are removed from the currency and message tokens, so a sentence-ending
            // period does not stick to the value.
            currency = tokens[4].replace(".", "");
            setMessage(tokens[5].replace(".", ""));
        }

        buildDetail(body, title);
        commit(230000L);
    }

    public final void parseHyundaiMessage() {
        if (body.startsWith("[현대백화점")) {
            // Merges the store prefix into one token and turns the closing "카드]" or "머니]" into a
            // space, so tokens[1] holds the comma-separated date, time and merchant fields.
            tokens = splitTokens(body.replace("[현대백화점 ", "[현대백화점")
                    .replace("카드]", " ")
                    .replace("머니]", " ")
                    .replace("사용,", "사용 ")
                    .replace("현대아울렛 ", "현대아울렛"), ' ', 6);
            // Here timeSegments holds the '/' split of detail[0] and timeParts the ':' split of
            // detail[1], the reverse of how the names are used in parseMessage.
            detail = splitTokens(tokens[1], ',', 5);
            timeSegments = splitTokens(detail[0], '/', 2);
            timeParts = splitTokens(detail[1], ':', 2);
            category = "KR/C/HPC";
            setDateTime(null, timeSegments[0], timeSegments[1], timeParts[0], timeParts[1]);

            // Branch order matters. "승인" at tokens[4] puts the amount at tokens[2]; at tokens[5]
            // an extra token comes first, so tokens[2] goes to setMessage with detail[4] and the
            // amount moves to tokens[3]. Cancellations follow the same pattern one position
            // earlier.
            if (tokens[4].equals("승인")) {
                // When detail[4] is blank, the message falls back to detail[3].
                setMessage(isBlank(detail[4]) ? detail[3] : detail[4]);
                setAmount(tokens[2]);
                approved = true;
                parseResultCode(tokens[3]);
            } else if (tokens[5].equals("승인")) {
                setMessage(detail[4], tokens[2]);
                setAmount(tokens[3]);
                approved = true;
                parseResultCode(tokens[4]);
            } else if (tokens[3].equals("승인취소")) {
                setMessage(isBlank(detail[4]) ? detail[3] : detail[4]);
                setAmount(tokens[2]);
                approved = false;
                status = 0;
            } else if (tokens[4].equals("승인취소")) {
                setMessage(detail[4], tokens[2]);
                setAmount(tokens[3]);
                approved = false;
                status = 0;
            } else if (tokens[3].equals("사용")) {
                setMessage(isBlank(detail[4]) ? detail[3] : detail[4]);
                setAmount(tokens[2]);
                approved = true;
                status = 1;
            }

            buildDetail(body, title);
            commit(212000L);
        }
    }

}
