/*
 * Parses Korean bank and card text notifications into a transaction record held in public fields.
 * Each parse method tests the title or body for a keyword and splits the text into space-separated
 * tokens. It then reads date, time, amount and direction from token positions, shifted by an
 * offset found by looking for a date token followed by a colon time token. Results go through
 * setDateTime, setAmount, collectSummary or joinTokens and setMessage, then buildDetail and commit
 * with a numeric identifier per layout. Later blocks in a method run only while handled is still
 * false, and fields persist between calls, so offset and mode keep earlier values unless a test
 * assigns them.
 */
package app.ui;

public final class BankMessageParser {

    /**
     * Label lists passed to collectSummary; two layouts swap the second list for their own.
     */
    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] availableLabels = {"가능액", "적립예정"};
    public static final String[] usageLabels = {"사용"};

    /**
     * Gates the fallback blocks in every parse method; this class reads it but never assigns it.
     */
    public boolean handled;
    public boolean primaryOption;
    public boolean secondaryOption;
    public int position;
    /**
     * Extra shift of one for layouts where a balance or direction token sits ahead of the usual
     * position.
     */
    public int mode;
    public String memo2;
    public String fallbackText;
    public String title;
    public String body;
    public String[] tokens;
    public String currency;
    public String category;
    public boolean isWithdrawal;
    /**
     * Shift added to fixed token indices; assigned only when a date/time pair is found, so
     * otherwise the previous value stays in force.
     */
    public int offset;
    public String[] dateParts;
    public String[] timeParts;
    public boolean approved;
    public int status;
    public String[] amountParts;
    public String[] extraParts;
    public double amount;

    public final void parseNotification2() {
        if (title.contains("알림")) {
            // Gluing the balance label to its figure keeps them one token, so the indices below
            // line up whether or not a space followed the label.
            tokens = splitTokens(body.replace("잔액 ", "잔액"), ' ', 9);
            if (tokens[4].contains("/") && tokens[5].contains(":")) offset = 1;
            // This test is a separate if, so a date/time pair at tokens 5-6 or 6-7 overrides an
            // offset of 1 set just above.
            if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 2;
            else if (tokens[6].contains("/") && tokens[7].contains(":")) offset = 3;

            dateParts = splitTokens(tokens[offset + 3], '/', 2);
            timeParts = splitTokens(tokens[offset + 4], ':', 2);

            // When the token just before the date holds the balance label, amount and direction
            // sit one place earlier; e.g. date at tokens[5] gives offset 2, a balance label at
            // tokens[4] drops it to 1, so the amount comes from tokens[3] and direction from
            // tokens[2]. The check keeps offset from going negative.
            if (tokens[offset + 2].contains("잔액") && offset >= 1) offset--;

            category = "KR/B/PSO";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 2]);
            // One token gives both flags: anything without the deposit word counts as a
            // withdrawal, and the cancel word marks it unapproved.
            isWithdrawal = !tokens[offset + 1].contains("입금");
            approved = !tokens[offset + 1].contains("취소");
            collectSummary(tokens, 0, offset + 1, balanceLabels, availableLabels, usageLabels, true);
            buildDetail(body, title);
            commit(209500L);
        }

        if (!handled && title.contains("알림")) {
            tokens = splitTokens(body.replace("잔액 ", "잔액"), ' ', 10);
            // In this layout the amount is always tokens[0], with the date at index 1 or 2.
            if (tokens[2].contains("/") && tokens[3].contains(":")) offset = 1;

            dateParts = splitTokens(tokens[offset + 1], '/', 2);
            timeParts = splitTokens(tokens[offset + 2], ':', 2);
            category = "KR/B/PSO";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[0]);
            isWithdrawal = !tokens[offset + 3].contains("입금");
            approved = !tokens[offset + 3].contains("취소");
            setMessage(tokens[offset + 4]);
            buildDetail(body, title);
            commit(209501L);
        }

        if (!handled) {
            tokens = splitTokens(body.replace("잔액 ", "잔액"), ' ', 10);
            // offset -1 covers a body that opens with the date: date tokens[0], time tokens[1],
            // direction tokens[2], amount tokens[3].
            if (tokens[2].contains("/") && tokens[3].contains(":")) offset = 1;
            else if (tokens[0].contains("/") && tokens[1].contains(":")) offset = -1;

            dateParts = splitTokens(tokens[offset + 1], '/', 2);
            timeParts = splitTokens(tokens[offset + 2], ':', 2);
            category = "KR/B/PSO";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 4]);
            isWithdrawal = !tokens[offset + 3].contains("입금");
            approved = !tokens[offset + 3].contains("취소");
            String[] excludeWords = {"***"};
            // The two numeric arguments move in opposite directions and always sum to 10, the
            // token limit used above; offset 1 gives 6 and 4.
            collectSummary(tokens, offset + 5, 5 - offset, balanceLabels, excludeWords, usageLabels, false);
            buildDetail(body, title);
            commit(209510L);
        }
    }

    public final void parseApproval2() {
        if (title.contains("승인") || title.contains("취소")) {
            tokens = splitTokens(fallbackText, ' ', 12);
            // Tests run from index 6 down, so the highest index holding an approval or cancel word
            // decides; the word at tokens[5] gives offset 3, status from tokens[5] and amount from
            // tokens[6].
            if (tokens[6].contains("승인") || tokens[6].contains("취소")) offset = 4;
            else if (tokens[5].contains("승인") || tokens[5].contains("취소")) offset = 3;
            else if (tokens[4].contains("승인") || tokens[4].contains("취소")) offset = 2;
            else if (tokens[3].contains("승인") || tokens[3].contains("취소")) offset = 1;

            category = "KR/B/IMR";
            isWithdrawal = true;
            // If tokens[offset+2] holds neither word, approved, status and the amount keep their
            // previous values.
            if (tokens[offset + 2].contains("취소")) {
                approved = false;
                status = 0;
                setAmount(tokens[offset + 3]);
            } else if (tokens[offset + 2].contains("승인")) {
                approved = true;
                status = 1;
                setAmount(tokens[offset + 3]);
            }

            // A leading slash date and colon time supply the timestamp; time is split into three
            // parts but only hour and minute are passed on. Otherwise every date/time argument is
            // null.
            if (tokens[0].contains("/") && tokens[1].contains(":")) {
                dateParts = splitTokens(tokens[0], '/', 2);
                timeParts = splitTokens(tokens[1], ':', 3);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                collectSummary(tokens, 3, offset - 1, balanceLabels, availableLabels, usageLabels, false);
            } else {
                setDateTime(null, null, null, null, null);
                collectSummary(tokens, 1, offset + 1, balanceLabels, availableLabels, usageLabels, false);
            }
            buildDetail(fallbackText, title);
            commit(211200L);
        }

        if (!handled && (body.startsWith("[결제승인]") || body.startsWith("대구행복페이") || body.startsWith("포항사랑카드"))) {
            // The tag is removed and the two prefix names and the balance label are glued to the
            // next token, so positions do not depend on those spaces.
            tokens = splitTokens(body.replace("[결제승인]", "")
                    .replace("대구행복페이 ", "대구행복페이")
                    .replace("포항사랑카드 ", "포항사랑카드")
                    .replace("잔액 ", "잔액"), ' ', 10);
            // The usage word at tokens[3] or tokens[4] fixes the offset; in this layout the date
            // is split on dots.
            if (tokens[4].startsWith("사용")) offset = 2;
            else if (tokens[3].startsWith("사용")) offset = 1;
            // A balance token at offset+4 sets mode 1, pushing date and time one token right.
            if (tokens[offset + 4].startsWith("잔액")) mode = 1;

            dateParts = splitTokens(tokens[offset + 4 + mode], '.', 2);
            timeParts = splitTokens(tokens[offset + 5 + mode], ':', 2);
            category = "KR/B/IMR";
            isWithdrawal = true;
            setAmount(tokens[offset + 3]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            collectSummary(tokens, 1, offset + 1, balanceLabels, availableLabels, usageLabels, false);

            if (tokens[offset + 2].contains("취소")) {
                approved = false;
                status = 0;
            } else if (tokens[offset + 2].contains("사용")) {
                approved = true;
                status = 1;
            }
            buildDetail(body, title);
            commit(211201L);
        }
    }

    public final void parseBracketMessage() {
        if (body.startsWith("[")) {
            // The closing bracket becomes a space so the bracket label stands alone as tokens[0];
            // the slash-space pair collapses and the colon after the cumulative label is dropped.
            tokens = splitTokens(body.replace("]", " ").replace("/ ", " ").replace("누적:", "누적"), ' ', 9);
            if (tokens[2].contains("/") && tokens[3].contains(":")) offset = 1;
            dateParts = splitTokens(tokens[offset + 1], '/', 2);
            timeParts = splitTokens(tokens[offset + 2], ':', 2);
            // The label is split on a dot; its first part goes to parseInstallment for
            // cancellations and to parseResultCode otherwise.
            amountParts = splitTokens(tokens[0], '.', 2);

            // The check-card word in the label picks the first category; anything else gets the
            // second.
            if (tokens[0].contains("체크")) category = "KR/C/WRD";
            else category = "KR/C/WRC";

            isWithdrawal = true;
            if (tokens[0].contains("취소")) parseInstallment(amountParts[0]);
            else parseResultCode(amountParts[0]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 3]);
            // The two numeric arguments always sum to 9, matching the token limit.
            collectSummary(tokens, offset + 4, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
            buildDetail(body, title);
            commit(206002L);
        }

        // Reached only when the block above left handled false, for bodies opening with the
        // overseas tag.
        if (!handled && body.startsWith("[해외")) {
            tokens = splitTokens(body.replace("]", " ").replace("/ ", " ").replace("누적:", "누적"), ' ', 9);
            if (tokens[2].contains("/") && tokens[3].contains(":")) offset = 1;
            dateParts = splitTokens(tokens[offset + 1], '/', 2);
            timeParts = splitTokens(tokens[offset + 2], ':', 2);
            amountParts = splitTokens(tokens[0], '.', 2);

            if (tokens[0].contains("체크")) category = "KR/C/WRD";
            else category = "KR/C/WRC";

            isWithdrawal = true;
            if (tokens[0].contains("취소")) parseInstallment(amountParts[0]);
            else parseResultCode(amountParts[0]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // A foreign amount starts with a three-letter code, e.g. "USD12.50" gives currency
            // "USD" and amount "12.50"; the replace relies on setCurrency having stored the code
            // in currency. Tokens of three characters or fewer set neither.
            if (tokens[offset + 3].length() > 3) {
                setCurrency(tokens[offset + 3].substring(0, 3));
                setAmount(tokens[offset + 3].replace(currency, ""));
            }
            collectSummary(tokens, offset + 4, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
            buildDetail(body, title);
            commit(206003L);
        }

        if (!handled && body.startsWith("[")) {
            // This variant uses dotted three-part dates and turns every slash and the ellipsis
            // into spaces.
            tokens = splitTokens(body.replace("]", " ").replace("/", " ").replace("...", " "), ' ', 9);
            if (tokens[2].contains(".") && tokens[3].contains(":")) offset = 1;
            dateParts = splitTokens(tokens[offset + 1], '.', 3);
            timeParts = splitTokens(tokens[offset + 2], ':', 3);
            amountParts = splitTokens(tokens[0], '.', 2);

            if (tokens[0].contains("체크")) category = "KR/C/WRD";
            else category = "KR/C/WRC";

            isWithdrawal = true;
            if (tokens[0].contains("취소")) parseInstallment(amountParts[0]);
            else parseResultCode(amountParts[0]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 3]);
            // Here the second label list is just the cumulative label, and the numeric arguments
            // sum to 7.
            collectSummary(tokens, offset + 4, 3 - offset, balanceLabels, new String[]{"누적"}, usageLabels, false);
            buildDetail(body, title);
            commit(206000L);
        }

        if (!handled && body.startsWith("우리카드사용")) {
            // The colon becomes a space so tokens[1] is the amount; its commas are stripped, and
            // the timestamp stays null.
            tokens = splitTokens(body.replace(":", " "), ' ', 5);
            if (tokens[0].contains("체크")) category = "KR/C/WRD";
            else category = "KR/C/WRC";
            isWithdrawal = true;
            status = 1;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[1].replace(",", ""));
            setMessage("우리카드사용");
            buildDetail(body, title);
            commit(206001L);
        }
    }

    public final void parseStatement() {
        if (title.contains("입출금내역")) {
            // Vertical bars count as spaces; the date may sit at tokens[4] through tokens[7],
            // giving offset 1 to 4, while direction and amount stay fixed at tokens[0] and
            // tokens[1].
            tokens = splitTokens(body.replace("|", " "), ' ', 12);
            if (tokens[4].contains("/") && tokens[5].contains(":")) offset = 1;
            else if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 2;
            else if (tokens[6].contains("/") && tokens[7].contains(":")) offset = 3;
            else if (tokens[7].contains("/") && tokens[8].contains(":")) offset = 4;

            dateParts = splitTokens(tokens[offset + 3], '/', 2);
            timeParts = splitTokens(tokens[offset + 4], ':', 2);
            category = "KR/B/JBB";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[1]);
            isWithdrawal = !tokens[0].contains("입금");
            approved = !tokens[0].contains("취소");
            joinTokens(tokens, offset + 5, 3, "잔액");
            buildDetail(body, title);
            commit(209600L);
        }
    }

    public final void parseTransfer4() {
        if (title.contains("입출금")) {
            tokens = splitTokens(body, ' ', 10);
            if (tokens[3].contains("/") && tokens[4].contains(":")) offset = 1;
            else if (tokens[4].contains("/") && tokens[5].contains(":")) offset = 2;

            dateParts = splitTokens(tokens[offset + 2], '/', 2);
            timeParts = splitTokens(tokens[offset + 3], ':', 2);
            category = "KR/B/WRM";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            collectSummary(tokens, offset + 5, 3, balanceLabels, availableLabels, usageLabels, true);
            setAmount(tokens[offset + 4]);

            // With neither direction word in tokens[0], status and isWithdrawal are left unchanged
            // and no handler runs.
            if (tokens[0].contains("출금")) {
                status = 1;
                isWithdrawal = true;
                handleWithdrawal();
            } else if (tokens[0].contains("입금")) {
                status = 1;
                isWithdrawal = false;
                handleDeposit();
            }
            buildDetail(body, title);
            commit(206500L);
        }
    }

    public final void parsePaymentNotice2() {
        if (body.contains("결제했습니다")) {
            category = "KR/B/JJR";
            approved = true;
            status = 1;
            setDateTime(null, null, null, null, null);
            isWithdrawal = true;
            setMessage(TextExtract.between(body, null, "에서"));
            // Message and amount both come from the text around the location particle and the won
            // sign via TextExtract.between.
            amount = parseAmount(TextExtract.between(body, "에서", "원"));
        }
        buildDetail(body, title);
        commit(210800L);
    }

    public final void parseYuantaMessage() {
        if (body.startsWith("[유안타")) {
            // A space after the tag makes it its own token; the date pair may start at tokens[2]
            // or tokens[3].
            tokens = splitTokens(body.replace("[유안타]", "[유안타] "), ' ', 11);
            if (tokens[2].contains("/") && tokens[3].contains(":")) offset = 1;
            else if (tokens[3].contains("/") && tokens[4].contains(":")) offset = 2;

            // A direction word at offset+5 sets mode 1, moving direction to offset+5 and amount to
            // offset+6.
            if (tokens[offset + 5].contains("출금") || tokens[offset + 5].contains("입금")) mode = 1;

            dateParts = splitTokens(tokens[offset + 1], '/', 2);
            timeParts = splitTokens(tokens[offset + 2], ':', 2);
            category = "KR/B/YAM";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // The numeric arguments always sum to 11, the token limit.
            collectSummary(tokens, offset + 6 + mode, 5 - offset - mode, balanceLabels, availableLabels, usageLabels, true);
            setAmount(tokens[offset + 5 + mode]);

            if (tokens[offset + 4 + mode].contains("출금")) {
                status = 1;
                isWithdrawal = true;
                // The fixed direction message is used only when memo2 is blank.
                if (isBlank(memo2)) setMessage("유안타 출금");
                handleWithdrawal();
            } else if (tokens[offset + 4 + mode].contains("입금")) {
                status = 1;
                isWithdrawal = false;
                if (isBlank(memo2)) setMessage("유안타 입금");
                handleDeposit();
            }
            buildDetail(body, title);
            commit(208600L);
        }

        if (!handled && body.startsWith("[유안타")) {
            String sourceText = body.startsWith("[유안타") ? body : fallbackText;
            // The tag and filler words are removed and each direction word is padded with spaces
            // so it becomes a token of its own; the card-approval form is rewritten before the
            // plain withdrawal word so it ends up as one token, and the giro payment word counts
            // as a withdrawal.
            tokens = splitTokens(sourceText.replace("[유안타]", "")
                    .replace("입출금안내", "")
                    .replace("캐쉬백", "")
                    .replace("출금(카드승인)", " 출금 ")
                    .replace("출금", " 출금 ")
                    .replace("입금", " 입금 ")
                    .replace("지로납부", " 출금 "), ' ', 8);

            dateParts = splitTokens(tokens[0], '/', 2);
            // Without a colon in tokens[1], the time defaults to 00:00 and offset -1 moves every
            // later index back one.
            if (tokens[1].contains(":")) {
                timeParts = splitTokens(tokens[1], ':', 2);
                offset = 0;
            } else {
                timeParts = new String[]{"00", "00"};
                offset = -1;
            }

            // Take the leading amount written as digit groups of up to three separated by commas.
            String amountText = tokens[offset + 4];
            String amountDigits = "";
            int digitsInCurrentGroup = 0;
            for (int i = 0; i < amountText.length(); i++) {
                // Accepts '0' through '9', since ':' follows '9'. A comma is kept only after one
                // to three digits, and a fourth digit in one group stops the scan. So "12,3456원"
                // yields "12,345" and "1,234원잔액" yields "1,234".
                if (amountText.charAt(i) >= '0' && amountText.charAt(i) < ':') {
                    if (digitsInCurrentGroup == 3) break;
                    amountDigits += amountText.charAt(i);
                    digitsInCurrentGroup++;
                } else if (amountText.charAt(i) == ',' && (digitsInCurrentGroup == 1 || digitsInCurrentGroup == 2 || digitsInCurrentGroup == 3)) {
                    amountDigits += amountText.charAt(i);
                    digitsInCurrentGroup = 0;
                } else {
                    break;
                }
            }

            // A space inserted after the digits lets the split separate the amount from the
            // trailing text, which is passed to setMessage.
            amountParts = splitTokens(amountText.replace(amountDigits, amountDigits + " "), ' ', 2);
            category = "KR/B/YAM";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(amountParts[0]);
            // Direction comes from the padded direction token; anything but the withdrawal word is
            // treated as a deposit.
            isWithdrawal = tokens[offset + 3].contains("출금");
            joinTokens(tokens, offset + 5, 3, "잔액");
            setMessage(amountParts[1], memo2);

            if (isWithdrawal) {
                // When memo2 starts with the balance label, a fixed withdrawal or deposit text
                // replaces the message.
                if (memo2.startsWith("잔액")) setMessage("유안타증권출금");
                handleWithdrawal();
            } else {
                if (memo2.startsWith("잔액")) setMessage("유안타증권입금");
                handleDeposit();
            }
            buildDetail(body.startsWith("[유안타") ? body : fallbackText, title);
            commit(208601L);
        }
    }
}
