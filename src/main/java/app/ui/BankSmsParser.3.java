package app.ui;

public final class BankSmsParser {
    public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] availableLabels = {"가능액", "적립예정"};
    public static final String[] usageLabels = {"사용"};

    public String[] tokens;
    public String[] fields;
    public String[] timeParts;
    public String[] amountParts;
    public String message;
    public String bankCode;
    public long lastTime;
    public int direction;
    public int index;
    public int cancelled;
    public int valid;
    public int offset;
    public boolean ready;

    // 하이투자증권
    public final void parseInvestmentCard() {
        if (!message.contains("하이투자증권")) return;
        // The replacements put every 출금/입금 into its own space-separated token, and strip
        // parentheses and hyphens so they don't stick to neighbouring fields.
        tokens = splitLimit(message.replace("하이투자증권", "")
                .replace("계좌에서", "")
                .replace("계좌로", "")
                .replace("이체출금", " 출금")
                .replace("이체입금", " 입금")
                .replace("급여입금", " 입금")
                .replace("출금", " 출금")
                .replace("입금", " 입금")
                .replace("(", " ")
                .replace(")", " ")
                .replace("-", "").trim(), ' ', 7);
        bankCode = "KR/B/HIM";

        setDateTime(null, null, null, null, null);
        setAccountName(tokens[1]);

        // Position of the deposit/withdrawal token decides the offset of the remaining fields
        if (tokens[2].contains("출금") || tokens[2].contains("입금")) {
            offset = 0;
        } else if (tokens[3].contains("출금") || tokens[3].contains("입금")) {
            offset = 1;
        } else if (tokens[4].contains("출금") || tokens[4].contains("입금")) {
            offset = 2;
        } else if (tokens[5].contains("출금") || tokens[5].contains("입금")) {
            offset = 3;
        } else
            offset = -1;
        // With offset -1, valid and direction are left untouched and finish still runs.
        if (offset != -1) {
            joinTokensExcluding(tokens, offset != 0 ? 2 : 3, offset != 0 ? offset : 4, offset == 0 ? "잔고" : "");

            if (tokens[offset + 2].contains("입금")) {
                valid = 1;
                direction = 1;
                markDeposit();
            } else if (tokens[offset + 2].contains("출금")) {
                valid = 1;
                direction = 0;
                markWithdrawal();
            }
        }
        finish(116900L);
    }

    // 스마일카드
    public final void parseSmileCard() {
        if (!message.startsWith("스마일카드") && !message.startsWith("SmileCard")) return;
        tokens = splitLimit(message.replace(" 잔여", " 누적")
                .replace(" 취소", "취소")
                .replace(" 할인", "적립예정")
                .replace(" 적립", "적립예정"), ' ', 10);

        // The date token holds '/' and the next holds ':'. If neither pattern matches, offset
        // keeps its earlier value.
        if (tokens[5].contains("/") && tokens[6].contains(":"))
            offset = 1;
        else if (tokens[6].contains("/") && tokens[7].contains(":"))
            offset = 2;

        timeParts = splitLimit(tokens[offset + 4], '/', 2);
        amountParts = splitLimit(tokens[offset + 5], ':', 2);
        bankCode = "KR/C/SMC";
        if (tokens[0].contains("취소")) {
            // Cancelled messages skip parseStatus and are marked not valid.
            cancelled = 1;
            valid = 0;
        } else {
            cancelled = 0;
            parseStatus(tokens[offset + 3]);
        }

        setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
        collectTokens(tokens, offset + 6, 4 - offset, balanceLabels, availableLabels, usageLabels, true);
        setAccountName(tokens[offset + 2]);
        finish(104400L);
    }

}
