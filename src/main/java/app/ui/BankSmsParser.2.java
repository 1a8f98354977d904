package app.ui;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class BankSmsParser {
    public static final String[] BALANCE_KEYWORDS = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    public static final String[] AVAILABLE_KEYWORDS = {"가능액", "적립예정"};
    public static final String[] USAGE_KEYWORDS = {"사용"};
    public String accountNo;
    public double amount;
    public boolean parsed;
    public boolean enabled;
    public boolean ready;
    public int direction;
    public int cancelled;
    public int index;
    public int valid;
    public int offset;
    public String[] tokens;
    public String[] parts;
    public String[] fields;
    public String[] subFields;
    public String[] timeParts;
    public String[] amountParts;
    public String bankCode;
    public String sender;
    public String body;
    public String message;

    /**
     * Splits the text into a leading part of digit groups (at most maxDigits digits between commas)
     * and the rest, which starts at the first character that does not fit.
     */
    public static String[] splitDigits(int maxDigits, String text) {
        String[] result = {"", ""};
        boolean split = false;
        int digits = 0;
        // Characters '0' to '9' are added to the leading part until maxDigits follow in a row; a
        // comma resets the count. The first character that fits neither case, and everything after
        // it, goes to the rest. Example: splitDigits(3, "1,234567") gives {"1,234", "567"}. Empty
        // text gives {"", ""}.
        for (int index = 0; index < text.length(); index++) {
            if (split) {
                result[1] = result[1] + text.charAt(index);
            } else {
                char charAt = text.charAt(index);
                if ('0' <= charAt && charAt < ':') {
                    if (digits != maxDigits) {
                        result[0] = result[0] + charAt;
                        digits++;
                        continue;
                    }
                    result[1] = "" + charAt;
                } else {
                    if (charAt == ',') {
                        result[0] = result[0] + charAt;
                        digits = 0;
                        continue;
                    }
                    result[1] = "" + charAt;
                }
                split = true;
            }
        }
        return result;
    }

    /**
     * Returns the word that follows "R$", or an empty string.
     */
    public static String tokenAfterReal(String text) {
        ArrayList words = AppUtils.splitToList(' ', text, false);
        for (int index = 0; index < words.size(); index++) {
            if (((String) words.get(index)).equals("R$")) {
                // "R$" as the last word yields "" rather than an index error.
                return index + 1 < words.size() ? (String) words.get(index + 1) : "";
            }
        }
        return "";
    }

    public static double parseWon(String amount) {
        String value = amount.replace("원", "").replace(",", "").replace(" ", "");
        // -1.0 is the failure value that callers compare against, so a text that reads as exactly
        // -1 cannot be told apart from unparsable input. Example: "1,234 원" gives 1234.0.
        double amt = -1.0;
        try {
            amt = Double.parseDouble(value);
        } catch (Exception ex) {
        }
        return amt;
    }

    public static String between(String text, String start, String end) {
        return AppUtils.substringBetween(text, start, end);
    }

    public static boolean isBlank(CharSequence sequence) {
        // Null and whitespace-only text both count as blank.
        return sequence == null || StringsKt.trim(sequence.toString()).toString().length() == 0;
    }

    public static String[] split(String text, char separator, int limit) {
        return AppUtils.splitString(text, separator, limit, false);
    }

    /**
     * parse Korea Investment & Securities messages
     */
    public final void parseKimMessages() {
        if (message.startsWith("[한국투자]")) {
            // The added space after the bracket lets the first line split into the bracket and the
            // "HH:MM" time.
            tokens = split(body.replace("[한국투자]", "[한국투자] "), '\n', 6);
            parts = split(tokens[0], ' ', 2);
            fields = split(parts[1], ':', 2);

            // the deposit/withdrawal line comes either before or after the amount line
            if (tokens[3].matches(".*출금.*") || tokens[3].matches(".*입금.*")) {
                // offset is assigned only when one of these two lines mentions 출금 or 입금; otherwise
                // it keeps its earlier value, and tokens[offset + 2] below reads whichever line
                // that value points to.
                offset = 1;
                setAmount(tokens[2]);
            } else if (tokens[2].matches(".*출금.*") || tokens[2].matches(".*입금.*")) {
                offset = 0;
                setAmount(tokens[3]);
            }
            bankCode = "KR/B/KIM";
            setDateTime(null, null, null, fields[0], fields[1]);
            // A balance line at tokens[4] pushes the description down to tokens[5].
            if (tokens[4].startsWith("(잔액")) setDescription(tokens[5]);
            else setDescription(tokens[4]);

            if (tokens[offset + 2].matches(".*출금.*")) {
                direction = 0;
                valid = 1;
                setWithdrawal();
            } else if (tokens[offset + 2].matches(".*입금.*")) {
                direction = 1;
                valid = 1;
                setDeposit();
            }
            finish(115900L);
        }
        // This second layout is tried only while parsed is still false after the first one.
        if (!parsed && message.startsWith("[한국투자]")) {
            tokens = split(body, '\n', 7);
            parts = split(tokens[0], ' ', 2);
            fields = split(parts[1], ':', 2);
            bankCode = "KR/B/KIM";
            setDateTime(null, null, null, fields[0], fields[1]);
            setDescription(tokens[6]);
            setAmount(tokens[4]);
            if (tokens[5].matches(".*출금.*")) {
                direction = 0;
                valid = 1;
                setWithdrawal();
            } else if (tokens[5].matches(".*입금.*")) {
                direction = 1;
                valid = 1;
                setDeposit();
            }
            finish(115901L);
        }
    }

    /**
     * parse Shinhyup bank and card messages
     */
    public final void parseShinhyupMessages() {
        if (message.startsWith("신협")) {
            tokens = split(message, ' ', 9);
            // A "/" in tokens[2] with a ":" in tokens[3] means one extra word precedes the date,
            // so every later index moves one to the right.
            if (tokens[2].contains("/") && tokens[3].contains(":")) offset = 1;
            subFields = split(tokens[1 + offset], '/', 2);
            timeParts = split(tokens[2 + offset], ':', 3);
            bankCode = "KR/B/IHB";
            valid = 1;
            setDateTime(null, subFields[0], subFields[1], timeParts[0], timeParts[1]);
            setDescriptionUntil(tokens, 5 + offset, 3, "잔액");
            setAmount(tokens[4 + offset]);
            if (tokens[3 + offset].equals("출금")) {
                direction = 0;
                setWithdrawal();
            } else if (tokens[3 + offset].equals("입금")) {
                direction = 1;
                setDeposit();
            }
            finish(107400L);
        }
        if (!parsed && message.startsWith("신협)")) {
            // Splitting 원 from 출금/입금 makes the amount and the direction separate words. The
            // direction can be at tokens[3] or tokens[4], and the amount is at the other one.
            tokens = split(message.replace("원출금 ", "원 출금 ").replace("원입금 ", "원 입금 "), ' ', 7);
            subFields = split(tokens[1].replace("/", "."), '.', 2);
            timeParts = split(tokens[2], ':', 2);
            if (tokens[3].equals("출금") || tokens[4].equals("출금")) {
                bankCode = "KR/B/IHB";
                valid = 1;
                setDateTime(null, subFields[0], subFields[1], timeParts[0], timeParts[1]);
                setDescription(tokens[5]);
                setAmount(tokens[tokens[3].equals("출금") ? 4 : 3]);
                setWithdrawal();
            } else if (tokens[3].equals("입금") || tokens[4].equals("입금")) {
                bankCode = "KR/B/IHB";
                direction = 1;
                valid = 1;
                setDateTime(null, subFields[0], subFields[1], timeParts[0], timeParts[1]);
                setDescription(tokens[5]);
                setAmount(tokens[tokens[3].equals("입금") ? 4 : 3]);
                setDeposit();
            }
            finish(107401L);
        }
        if (!parsed && message.contains("신협") && message.contains("이체완료")) {
            // The first two replaces join 계좌에서/계좌로 to the word before them, and the third puts a
            // space after 계좌로, so the recipient stays one token at tokens[3].
            tokens = split(message.replace(" 계좌에서", "계좌에서").replace(" 계좌로", "계좌로")
                    .replace("계좌로", "계좌로 "), ' ', 6);
            subFields = split(tokens[0], '/', 2);
            bankCode = "KR/B/IHB";
            setDateTime(null, subFields[0], subFields[1], null, null);
            setDescription(tokens[3].replace("님에게", "").replace("님계좌로", ""));
            setAmount(tokens[4]);
            if (tokens[5].equals("이체완료")) {
                direction = 0;
                valid = 1;
                setWithdrawal();
            }
            finish(107402L);
        }
        if (!parsed && message.startsWith("신협카드")) {
            // Joining 잔액 to its number and splitting 승인 from the word before it keeps the amount
            // position countable. Collapsing "( *" keeps a masked number in one token.
            tokens = split(message.replace("잔액 ", "잔액").replace("승인", " 승인").replace("( *", "(*"), ' ', 12);
            if (tokens[3].contains("/") && tokens[4].contains(":")) offset = 1;
            fields = split(tokens[2 + offset], '/', 2);
            subFields = split(tokens[3 + offset], ':', 2);

            // When 해외 appears in the first two words, only finish runs and no field is filled.
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                // 체크 in the first word selects the debit code; every other card gets the credit
                // code.
                bankCode = tokens[0].contains("체크") ? "KR/C/IHD" : "KR/C/IHC";
                setDateTime(null, fields[0], fields[1], subFields[0], subFields[1]);
                // the amount may follow a description of one to three words
                if (tokens[6 + offset].endsWith("원") && parseWon(tokens[6 + offset]) != -1.0) {
                    setAmount(tokens[6 + offset]);
                    setDescription(tokens[5 + offset]);
                    if (tokens[1 + offset].equals("승인")) {
                        cancelled = 0;
                        valid = 1;
                    } else if (tokens[1 + offset].equals("취소")) {
                        cancelled = 1;
                        // A cancellation is recorded with valid set to 0.
                        valid = 0;
                    }
                } else if (tokens[7 + offset].endsWith("원") && parseWon(tokens[7 + offset]) != -1.0) {
                    setAmount(tokens[7 + offset]);
                    setDescription(tokens[5 + offset], tokens[6 + offset]);
                    if (tokens[1 + offset].equals("승인")) {
                        cancelled = 0;
                        valid = 1;
                    } else if (tokens[1 + offset].equals("취소")) {
                        cancelled = 1;
                        valid = 0;
                    }
                } else if (tokens[8 + offset].endsWith("원") && parseWon(tokens[8 + offset]) != -1.0) {
                    setAmount(tokens[8 + offset]);
                    setDescription(tokens[5 + offset], tokens[6 + offset], tokens[7 + offset]);
                    if (tokens[1 + offset].equals("승인")) {
                        cancelled = 0;
                        valid = 1;
                    } else if (tokens[1 + offset].equals("취소")) {
                        cancelled = 1;
                        valid = 0;
                    }
                }
            }
            finish(107403L);
        }
        if (!parsed && message.startsWith("신협")) {
            tokens = split(message.replace("잔액 ", "잔액").replace("승인", " 승인"), ' ', 12);
            if (tokens[2].contains("/") && tokens[3].contains(":")) offset = 1;
            fields = split(tokens[1 + offset], '/', 2);
            subFields = split(tokens[2 + offset], ':', 2);
            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = tokens[0].contains("체크") ? "KR/C/IHD" : "KR/C/IHC";
                setDateTime(null, fields[0], fields[1], subFields[0], subFields[1]);
                // Here the amount is recognised by 승인 or 취소 directly after it rather than by
                // parsing.
                if (tokens[5 + offset].endsWith("원") && (tokens[6 + offset].equals("승인") || tokens[6 + offset].equals("취소"))) {
                    setAmount(tokens[5 + offset]);
                    setDescription(tokens[4 + offset]);
                    if (tokens[6 + offset].equals("승인")) {
                        cancelled = 0;
                        valid = 1;
                    } else if (tokens[6 + offset].equals("취소")) {
                        cancelled = 1;
                        valid = 0;
                    }
                } else if (tokens[6 + offset].endsWith("원") && (tokens[7 + offset].equals("승인") || tokens[7 + offset].equals("취소"))) {
                    setAmount(tokens[6 + offset]);
                    setDescription(tokens[4 + offset], tokens[5 + offset]);
                    if (tokens[7 + offset].equals("승인")) {
                        cancelled = 0;
                        valid = 1;
                    } else if (tokens[7 + offset].equals("취소")) {
                        cancelled = 1;
                        valid = 0;
                    }
                }
            }
            finish(107404L);
        }
        if (!parsed && message.startsWith("신협")) {
            // Joining 통장잔액 to its number keeps the balance from shifting the indexes. The date can
            // start at tokens[3], [4] or [5], which gives offset 0, 1 or 2.
            tokens = split(message.replace("통장잔액 ", "통장잔액"), ' ', 10);
            if (tokens[4].contains("/") && tokens[5].contains(":")) offset = 1;
            else if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 2;

            fields = split(tokens[3 + offset], '/', 2);
            subFields = split(tokens[4 + offset], ':', 2);

            if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
                bankCode = tokens[0].contains("체크") ? "KR/C/IHD" : "KR/C/IHC";
                // When the word at 2 + offset is an 일시불/개월 instalment marker, the amount is the
                // word before it.
                setAmount(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[1 + offset] : tokens[2 + offset]);
                setDateTime(null, fields[0], fields[1], subFields[0], subFields[1]);
                // The start index rises with offset while the count falls, so the description
                // never reads past the split limit of 10 tokens.
                setDescriptionExcluding(tokens, 5 + offset, 5 - offset, BALANCE_KEYWORDS, AVAILABLE_KEYWORDS, USAGE_KEYWORDS, false);
                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    cancelled = 1;
                    valid = 0;
                } else {
                    cancelled = 0;
                    // Without an instalment marker the status is parsed as 일시불.
                    parseStatus(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[2 + offset] : "일시불");
                }
            }
            finish(107405L);
        }

        if (!parsed && message.startsWith("[신협카드")) {
            tokens = split(message, ' ', 8);
            parts = split(tokens[0], ']', 2);
            subFields = split(parts[1], '/', 2);
            timeParts = split(tokens[1], ':', 2);
            if (tokens[5].contains("승인")) {
                bankCode = "KR/C/IHC";
                valid = 1;
                setDateTime(null, subFields[0], subFields[1], timeParts[0], timeParts[1]);
                setDescription(tokens[4]);
                setAmount(tokens[3]);
            }
            finish(107406L);
        }
        if (!parsed && message.startsWith("신협카드]")) {
            tokens = split(body, '\n', 5);
            parts = split(tokens[0], ']', 2);
            fields = split(parts[1], ' ', 2);
            subFields = split(fields[0], '/', 2);
            timeParts = split(fields[1], ':', 2);
            // Turning 원 into '|' splits "amount원승인" into the amount and the status word.
            amountParts = split(tokens[3].replace("원", "|"), '|', 2);
            if (amountParts[1].equals("승인")) {
                bankCode = "KR/C/IHC";
                valid = 1;
                setDateTime(null, subFields[0], subFields[1], timeParts[0], timeParts[1]);
                setDescription(tokens[2]);
                setAmount(amountParts[0]);
            }
            finish(107407L);
        }
        // This layout is matched by the sender number as well as the 신협] marker.
        if (!parsed && sender.equals("15666000") && message.contains("신협]")) {
            tokens = split(message.replace("잔액 ", "잔액"), ' ', 9);
            if (tokens[3].contains("/") && tokens[4].contains(":")) offset = 1;
            subFields = split(tokens[2 + offset], '/', 2);
            timeParts = split(tokens[3 + offset], ':', 2);
            bankCode = "KR/B/IHB";
            valid = 1;
            setDateTime(null, subFields[0], subFields[1], timeParts[0], timeParts[1]);
            setAmount(tokens[4 + offset]);
            setDescriptionUntil(tokens, 5 + offset, 3, "잔액");
            if (tokens[5 + offset].contains("출금")) {
                direction = 0;
                setWithdrawal();
            } else if (tokens[5 + offset].contains("입금")) {
                direction = 1;
                setDeposit();
            }
            finish(107408L);
        }
    }

    /**
     * parse Hanhwa Investment messages
     */
    public final void parseHanhwaMessages() {
        if (message.startsWith("[한화투자]")) {
            tokens = split(this.message, ' ', 5);
            // A first word ending in 원 means the account number and amount are joined to the
            // bracketed name with no space between them.
            if (tokens[0].endsWith("원")) {
                // cut out the account number that follows the bracketed name
                String seq = "";
                String msg = this.message;
                int count = 0;
                // Scans tokens[0] after the first ']' and collects digits, '*' and '-' up to 11
                // counted characters; hyphens are kept but not counted, and '*' is collected even
                // before the ']'. Example: "]12-34**56" gives seq "12-34**56" with count 8.
                for (int i = 0, state = 0; i < tokens[0].length(); i++) {
                    if (tokens[0].charAt(i) == ']') state = 1;
                    else if ((state == 1) && '0' <= tokens[0].charAt(i) && tokens[0].charAt(i) < ':') {
                        seq += tokens[0].charAt(i);
                        count++;
                    } else if (tokens[0].charAt(i) == '*') {
                        seq += tokens[0].charAt(i);
                        count++;
                    } else if ((state == 1) && tokens[0].charAt(i) == '-') {
                        seq += tokens[0].charAt(i);
                    } else if (state == 1) {
                        break;
                    }
                    if (count >= 11) break;
                }
                // Replacing the collected run with a space separates the name from the amount, so
                // the re-split puts the amount back at tokens[1].
                msg = msg.replace(seq, " ");
                tokens = split(msg, ' ', 5);
            }
            // A 수수료 word at tokens[2] moves the description and direction word one place right.
            if (tokens[2].equals("수수료")) {
                offset = 1;
            }
            bankCode = "KR/B/HWM";
            setDateTime(null, null, null, null, null);
            setAmount(tokens[1].replace("금액", ""));
            setDescription(tokens[3 + offset].replace("출금", "").replace("입금", "").replace("(", "").replace(")", ""));

            if (tokens[3 + offset].startsWith("출금")) {
                direction = 0;
                valid = 1;
                setWithdrawal();
            } else if (tokens[3 + offset].startsWith("입금")) {
                direction = 1;
                valid = 1;
                setDeposit();
            }
            finish(116700L);
        }
        if (!parsed && message.startsWith("<한화투자증권>")) {
            tokens = split(message, ' ', 4);
            bankCode = "KR/B/HWM";
            setDateTime(null, null, null, null, null);
            // A 납부, 출금 or 입금 word at tokens[3] means a description word precedes the amount.
            // Otherwise the description is empty and the amount is at tokens[1].
            if (tokens[3].contains("납부") || tokens[3].contains("출금") || tokens[3].contains("입금")) {
                offset = 1;
            }
            setDescription(offset != 0 ? tokens[1] : "");
            setAmount(tokens[1 + offset]);

            if ((tokens[2 + offset].contains("납부")) || (tokens[2 + offset].contains("출금"))) {
                direction = 0;
                valid = 1;
                setWithdrawal();
            } else if (tokens[2 + offset].contains("입금")) {
                direction = 1;
                valid = 1;
                setDeposit();
            }
            finish(116701L);
        }
        if (!parsed && message.startsWith("[한화투자]체크승인")) {
            tokens = split(message, ' ', 6);
            fields = split(tokens[1], '/', 2);
            subFields = split(tokens[2], ':', 2);
            bankCode = "KR/B/HWM";
            valid = 1;
            setDateTime(null, fields[0], fields[1], subFields[0], subFields[1]);
            setDescription(tokens[4]);
            setAmount(tokens[3]);
            finish(116702L);
        }
    }

    /**
     * parse Shinyoung Securities messages
     */
    public final void parseShinyoungMessages() {
        if (message.startsWith("[신영증권]")) {
            // Dropping (세후) leaves the amount as a plain "N원" token.
            tokens = split(message.replace("원(세후)", "원"), ' ', 8);
            bankCode = "KR/B/SYM";
            setDateTime(null, null, null, null, null);
            setAmount(tokens[2]);
            // the description runs up to the masked account number
            if (tokens[7].contains("-") && tokens[7].contains("*")) {
                setDescription(tokens[3], tokens[4], tokens[5], tokens[6]);
            } else if (tokens[6].contains("-") && tokens[6].contains("*")) {
                setDescription(tokens[3], tokens[4], tokens[5]);
            } else if (tokens[5].contains("-") && tokens[5].contains("*")) {
                setDescription(tokens[3], tokens[4]);
            } else if (tokens[4].contains("-") && tokens[4].contains("*")) {
                setDescription(tokens[3]);
            } else if (tokens[3].contains("-") && tokens[3].contains("*")) {
                setDescription(tokens[1]);
            }
            if (tokens[1].contains("입금")) {
                direction = 1;
                valid = 1;
                setDeposit();
            } else {
                direction = 0;
                valid = 1;
                setWithdrawal();
            }
            finish(117200L);
        }
    }
}
