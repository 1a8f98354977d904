package app.ui;

/**
 * Each block tries one message layout by fixed token positions. Every block after the first runs
 * only while parsed is false, so the order of the blocks decides which layout wins.
 */
public final class BankSmsParser {
    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] availableLabels = {"가능액", "적립예정"};
    public static final String[] usageLabels = {"사용"};

    public String message;
    public String[] tokens;
    public String[] timeParts;
    public String[] amountParts;

    public String bankCode;
    public int direction;
    public int cancelled;

    public boolean parsed;

    public int offset;
    public String[] fields;
    public String body;
    public String currency;
    public int index;
    public int valid;

    public final void parseSamsungCardMessage() {
        //삼성
        if (message.startsWith("삼성") || message.startsWith("[삼성")) {
            String replace = message.replace("잔여한도", "누적").replace("잔액", "누적").replace("결제예정", "누적").replace( "[삼성카드]", "").replace("이번 달 카드", "누적");
            tokens = splitLimit(replace, ' ', 10);

            // offset places the "MM/DD" token at offset + 3: with offset 1 it is token 4, with
            // offset 2 token 5. offset is a field and is never reset here, so when neither test
            // matches it keeps the value it already held.
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }
            // The first part of the split is the month and the second the day. amountParts below
            // holds the hour and minute halves of the "HH:MM" token.
            timeParts = splitLimit(tokens[offset + 3], '/', 2);
            amountParts = splitLimit(tokens[offset + 4], ':', 2);

            // overseas approvals keep the previously set code
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                if (tokens[0].contains("법인")) {
                    setCode("KR/C/SSL");
                } else if (tokens[0].contains("체크")) {
                    setCode("KR/C/SSD");
                } else {
                    setCode("KR/C/SSC");
                }
            }
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            if(tokens[0].contains("취소") || tokens[1].contains("취소")){
                cancelled = 1;
                setStatus(0);
            }else {
                cancelled = 0;
                // When offset + 2 holds no 일시불 or N개월 token, the status defaults to 일시불. The
                // amount line below depends on the same test: the amount is one token earlier when
                // the installment token is present.
                parseStatus(tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월") ? tokens[offset + 2] : "일시불");
            }
            // Start and count always add up to 10, matching the split limit. With offset 1 this
            // reads tokens 6 to 9, and with offset 2 it reads tokens 7 to 9.
            collectTokens(tokens, offset + 5, 5 - offset, balanceLabels, availableLabels, usageLabels, true);
            // The minus sign is stripped so amounts are stored as positive. A cancellation is
            // recorded only through cancelled.
            setAmount((tokens[offset + 2].contains("일시불") || tokens[offset + 2].contains("개월") ? tokens[offset + 1] : tokens[offset + 2]).replace("-", ""));
            finish(100300L);
        }
        // This layout has no time token, so hour and minute go in as null.
        if (!parsed && message.startsWith("삼성")) {
            String replace = message.replace("잔여한도", "누적").replace("잔액", "누적").replace("결제예정", "누적");
            tokens = splitLimit(replace, ' ', 10);

            if (tokens[4].contains("/")) {
                offset = 1;
            } else if (tokens[5].contains("/")) {
                offset = 2;
            }
            timeParts = splitLimit(tokens[offset + 3], '/', 2);

            if (tokens[0].contains("법인")) {
                setCode("KR/C/SSL");
            } else if (tokens[0].contains("체크")) {
                setCode("KR/C/SSD");
            } else {
                setCode("KR/C/SSC");
            }
            setDateTime(null, timeParts[0], timeParts[1], null, null);
            if(tokens[0].contains("취소") || tokens[1].contains("취소")){
                cancelled = 1;
                setStatus(0);
            }else {
                cancelled = 0;
                parseStatus(tokens[offset + 2]);
            }
            // Start plus count is again 10, so the scan ends at the last of the 10 tokens whatever
            // the offset.
            joinTokensExcluding(tokens, offset + 4, 6 - offset, "누적");
            setAmount(tokens[offset + 1].replace("-", ""));
            finish(100301L);
        }

        // Only an exact 후불하이패스 at token 2 fills in the fields, but finish is called either way.
        if (!parsed && (message.startsWith("[삼성카드") || message.contains("후불하이패스"))) {
            String replace = message;
            tokens = splitLimit(replace, ' ', 5);
            if (tokens[0].contains("법인")) {
                setCode("KR/C/SSL");
            } else if (tokens[0].contains("체크")) {
                setCode("KR/C/SSD");
            } else {
                setCode("KR/C/SSC");
            }

            if (tokens[2].equals("후불하이패스")) {
                setDateTime(null, null, null, null, null);
                cancelled = 0;
                setStatus(1);
                setDescription("후불하이패스");
                setAmount(tokens[4]);
            }
            finish(100302L);
        }

        // offset changes only when tokens 2 and 3 are date and time. Otherwise the value left by
        // an earlier block is used.
        if (!parsed && message.startsWith("삼성") && (message.contains("승인") || message.contains("취소") || message.contains("법인") || message.contains("가족"))) {
            tokens = splitLimit(message, ' ', 9);
            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = 1;
            }
            timeParts = splitLimit(tokens[offset + 1], '/', 2);
            amountParts = splitLimit(tokens[offset + 2], ':', 2);
            if (tokens[0].matches(".*법인.*")) {
                setCode("KR/C/SSL");
            } else {
                setCode("KR/C/SSC");
            }
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            if (tokens[0].matches(".*취소.*")) {
                cancelled = 1;
                setStatus(0);
            } else {

                cancelled = 0;
                parseStatus(tokens[offset + 5]);
            }
            setDescription(tokens[offset + 3]);
            setAmount(tokens[offset + 4].replace("-", ""));
            finish(100303L);
        }
        if (!parsed && message.startsWith("삼성") && (message.contains("승인") || message.contains("취소"))) {
            tokens = splitLimit(message, ' ', 9);
            if (tokens[2].matches(".*/.*") && tokens[3].matches(".*:.*")) {
                offset = 1;
            }
            timeParts = splitLimit(tokens[offset + 1], '/', 2);
            amountParts = splitLimit(tokens[offset + 2], ':', 2);
            setCode("KR/C/SSC");
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            if (tokens[0].matches(".*승인.*")) {
                cancelled = 0;
            } else if (tokens[0].matches(".*취소.*")) {
                cancelled = 1;
            }
            // A point payment ("…%P사용") puts the amount at offset + 5 and the merchant at offset +
            // 4. A won amount at offset + 3 moves the merchant to offset + 5.
            if (tokens[offset + 3].endsWith("%P사용")) {
                setStatus(1);
                setAmount(tokens[offset + 5].replace("-", ""));
                setDescription(tokens[offset + 4]);
            } else if (tokens[offset + 3].endsWith("원")) {
                if (cancelled == 0) {
                    parseStatus(tokens[offset + 4]);
                } else {
                    parseCancelStatus(tokens[offset + 4]);
                }
                setAmount(tokens[offset + 3].replace("-", ""));
                setDescription(tokens[offset + 5]);
            }
            finish(100304L);
        }

        if (!parsed && (message.startsWith("삼성") || message.startsWith("[삼성") || message.startsWith("(삼성") || message.contains("삼성법인") || message.contains("삼성L") || message.contains("삼성V") || message.contains("삼성M") || message.contains("이용안내") || message.contains("전자상거래이용"))) {
            if (!(message.contains("승인거절") || message.contains("]해외") || message.contains("해외승인") || message.contains("해외이용"))) {
                // Longer phrases are removed before their shorter tails ("30% 페이백 이용" before "페이백
                // 이용", "1.0% 보너스클럽" before "보너스클럽"). In the other order the percentage would be
                // left behind as a stray token and shift every fixed position below.
                String replace = message.replace("30% 페이백 이용", "").replace("페이백 이용", "").replace("1.0% 보너스클럽", "").replace("2.0% 보너스클럽", "").replace("2.5% 보너스클럽", "").replace("보너스클럽", "").replace("안심클릭 이용", "").replace("이용안내", "").replace("전자상거래이용", "").replace("감사합니다", "");
                tokens = splitLimit(replace, ' ', 11);

                if (tokens[2].contains("/") && tokens[3].contains(":")) {
                    offset = 1;

                } else if (tokens[3].contains("/") && tokens[4].contains(":")) {
                    offset = 2;

                }
                timeParts = splitLimit(tokens[offset + 1], '/', 2);
                amountParts = splitLimit(tokens[offset + 2], ':', 2);
                // the merchant name may span several tokens; shift the offset accordingly
                if (tokens[offset + 5].startsWith("잔액:")) {
                    setDescription(tokens[offset + 3]);
                } else if (tokens[offset + 5].endsWith("원") && !tokens[offset + 4].contains("잔액")) {
                    setDescription(tokens[offset + 3], tokens[offset + 4]);
                    offset = offset + 1;
                } else if (tokens[offset + 6].endsWith("원") && !tokens[offset + 5].contains("잔액")) {
                    setDescription(tokens[offset + 3], tokens[offset + 4], tokens[offset + 5]);
                    offset = offset + 2;
                } else if (tokens[offset + 4].endsWith("원") || !tokens[offset + 3].endsWith("원")) {
                    setDescription(tokens[offset + 3]);
                } else {
                    // No merchant token was found, so the card name is used. Lowering offset makes
                    // tokens[offset + 4] point at the token that ended in "원" at offset + 3, so
                    // the amount is still read from it.
                    setDescription("삼성카드");
                    offset = offset - 1;
                }
                if (tokens[0].contains("체크") && tokens[0].contains("삼성") || tokens[offset + 5].contains("체크") && tokens[offset + 5].contains("카드")) {
                    setCode("KR/C/SSD");
                } else if (tokens[0].contains("법인") && tokens[0].contains("삼성") || tokens[1].contains("법인") || tokens[1].contains("삼성L") || tokens[1].contains("삼성V") || tokens[1].contains("삼성M")) {
                    setCode("KR/C/SSL");
                } else {
                    setCode("KR/C/SSC");
                }
                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
                if (tokens[0].contains("취소") || tokens[offset + 5].contains("취소") || tokens[offset + 6].contains("취소") ) {
                    cancelled = 1;
                } else if (tokens[Math.max(0, offset)].contains("체크카드취소")) {
                    setCode("KR/C/SSD");
                    cancelled = 1;
                }else {
                    cancelled = 0;
                }
                if (cancelled == 0) {
                    if (tokens[offset + 5].contains("잔액")) {
                        setStatus(1);
                    } else {
                        parseStatus(tokens[offset + 5]);
                    }
                } else {
                    parseCancelStatus(tokens[offset + 5]);
                }
                setAmount(tokens[offset + 4].replace("-", ""));
                finish(100305L);
            }
        }
        if (!parsed && message.startsWith("삼성") && (message.contains("승인") || message.contains("취소"))) {
            // The balance label is joined to its value so the 8-token layout keeps the same
            // positions.
            String replace = message.replace("누적 ", "누적");
            tokens = splitLimit(replace, ' ', 8);
            if (tokens[2].contains("/")) {
                offset = 1;
            }
            timeParts = splitLimit(tokens[offset + 1], '/', 2);
            setCode("KR/C/SSC");
            setDateTime(null, timeParts[0], timeParts[1], null, null);
            if (tokens[0].contains("승인")) {
                cancelled = 0;
            } else if (tokens[0].contains("취소")) {
                cancelled = 1;
            }
            if (tokens[offset + 3].endsWith("P사용")) {
                setStatus(1);
                setAmount(tokens[offset + 2]);
                joinTokensExcluding(tokens, offset + 4, 3, "누적");
            } else if (tokens[offset + 3].endsWith("원")) {
                parseStatus(tokens[offset + 4]);
                setAmount(tokens[offset + 3]);
                setDescription(tokens[offset + 2]);
            }
            finish(100306L);
        }
        if (!parsed && message.startsWith("[삼성") && message.contains("자동결제") && message.contains("접수")) {
            // Spaces are inserted so 자동결제 and 접수 become separate tokens, which the equality checks
            // below depend on.
            String replace = message.replace("자동결제","자동결제 ").replace("접수", " 접수");
            tokens = splitLimit(replace, ' ', 9);
            if (tokens[1].equals("자동결제") && tokens[3].equals("접수")) {
                setDateTime(null, null, null, null, null);
                setCode("KR/C/SSC");
                setStatus(1);
                // The checks go from the longest merchant name (4 tokens) to the shortest. The
                // first token ending in "원" is taken as the amount, and the tokens before it form
                // the merchant name.
                if (tokens[8].endsWith("원")) {
                    setDescription(tokens[4], tokens[5], tokens[6], tokens[7]);
                    setAmount(tokens[8]);
                } else if (tokens[7].endsWith("원")) {
                    setDescription(tokens[4], tokens[5], tokens[6]);
                    setAmount(tokens[7]);
                } else if (tokens[6].endsWith("원")) {
                    setDescription(tokens[4], tokens[5]);
                    setAmount(tokens[6]);
                }else if (tokens[5].endsWith("원")) {
                    setDescription(tokens[4]);
                    setAmount(tokens[5]);
                }
            }
            finish(100307L);
        }
        if (!parsed && message.contains("삼성") && message.contains("카드")) {
            // This split uses body, not message, so each token is a whole line.
            tokens = splitLimit(body, '\n', 7);
            if (tokens[1].contains("자동결제")) {
                if(tokens[1].contains("/")){
                    setDateTime(null, null, null, null, null);
                    offset = 0;
                }else {
                    setDateTime(null, null, null, null, null);
                    offset = 1;
                }
                setCode("KR/C/SSC");
                setDescription(tokens[offset + 2]);
                setAmount(tokens[offset + 3]);
                parseStatus(tokens[offset + 4]);
            }else if(tokens[1].contains("후불교통")){
                if(tokens[3].endsWith("원") && isBlank(tokens[4])){
                    timeParts = splitLimit(tokens[3], ' ', 2);
                    setAmount(timeParts[1]);
                }else {
                    timeParts = splitLimit(tokens[4], ' ', 2);
                    setAmount(timeParts[0]);
                }
                setCode("KR/C/SSC");
                setDateTime(null, null, null, null, null);
                setDescription(tokens[1]);
                setStatus(1);

            }else if(tokens[1].contains("하이패스")){
                timeParts = splitLimit(tokens[3], ' ', 2);
                setCode("KR/C/SSC");
                setDateTime(null, null, null, null, null);
                setDescription(tokens[1]);
                setAmount(timeParts[0]);
                setStatus(1);
            }
            finish(100308L);
        }
        if (!parsed && (message.startsWith("삼성카드") || message.startsWith("[삼성카드")) && message.contains("취소")) {
            String replace = message;
            tokens = splitLimit(replace, ' ', 6);
            // offset becomes 1 when token 4 already looks like an amount, which widens the
            // merchant join and moves the amount and status one token later.
            if (tokens[4].contains("-") || tokens[4].contains("원")) {
                offset = 1;
            }
            setCode("KR/C/SSC");
            cancelled = 1;
            setDateTime(null, null, null, null, null);
            if (tokens[0].contains("취소")) {
                    joinTokensExcluding(tokens, 2, offset + 1, "");
                    setAmount(tokens[offset + 3].replace("-", ""));
                    parseCancelStatus(tokens[offset + 4]);
            }
            finish(100309L);
        }
        if (!parsed && message.startsWith("[삼성")) {
            tokens = splitLimit(message, ' ', 8);
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            }
            // A trailing "일" is removed from the date, so "05/12일" becomes "05/12" before the
            // split.
            timeParts = splitLimit(tokens[offset + 2].replace("일", ""), '/', 2);
            amountParts = splitLimit(tokens[offset + 3], ':', 2);
            setCode("KR/C/SSC");
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setDescription(tokens[offset + 4]);
            setAmount(tokens[offset + 5]);
            parseStatus(tokens[offset + 6]);
            finish(100310L);
        }
    }



    public final void parseBankMessage() {
        if (message.startsWith("하남") || message.startsWith("안산") || message.startsWith("과천")) {
            String replace = message.replace("[잔액", "잔액");
            tokens = splitLimit(replace, ' ', 8);
            // The position of 결제완료 sets offset so that it sits at offset + 2, the amount at offset
            // + 1 and the balance fields from offset + 3. Example: 결제완료 at token 4 gives offset 2,
            // the amount at token 3 and balances from token 5.
            if (tokens[3].equals("결제완료")) {
                offset = 1;
            } else if (tokens[4].equals("결제완료")) {
                offset = 2;
            } else if (tokens[5].equals("결제완료")) {
                offset = 3;
            }
            bankCode = "KR/B/GGR";
            direction = 0;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[offset + 1]);
            collectTokens(tokens, offset + 3, 3, balanceLabels, availableLabels, usageLabels, true);
            // valid is 1 only for 결제완료 and 0 for a cancellation. Any other status token leaves
            // both fields as they were.
            if (tokens[offset + 2].contains("취소")) {
                cancelled = 1;
                valid = 0;
            } else if (tokens[offset + 2].equals("결제완료")) {
                cancelled = 0;
                valid = 1;
            }
            finish(111200L);
        }
    }


}
