package app.ui;

import java.util.Calendar;

// Parsers for several Korean bank and card message formats, plus helpers for setting dates,
// currency and descriptions.
public final class BankSmsParser {
  public int index;
  public Calendar calendar;
  public String body, message;
  public String[] tokens, parts, fields, dateParts, timeParts;
  public String bankCode, memo, currency;
  public int direction, valid, offset, cancelled;
  public boolean parsed, checked;
  public int amountIndex, balanceIndex;
  public int baseMonth;
  public int alertType;

  public static final String[] balanceLabels = { "누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT" };
  public static final String[] availableLabels = { "가능액", "적립예정" };
  public static final String[] usageLabels = { "사용" };

  public final void parseMeritLine() {
    if (message.startsWith("[메리츠CMA]")) {
      // Splitting "님" from the digits after it keeps the name out of the date token. Spacing out
      // 입금/출금 makes the direction its own token at tokens[4], with the amount at tokens[5].
      tokens = splitLimit(
          message.replace("님0", " 0").replace("님1", " 1").replace("입금", " 입금 ").replace("출금", " 출금 "),
          ' ', 8);

      dateParts = splitLimit(tokens[1], '/', 2);
      timeParts = splitLimit(tokens[2], ':', 2);
      bankCode = "KR/B/MZM";
      setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
      setAmount(tokens[5].replace("￦", ""));
      if (tokens[4].equals("출금")) {
        direction = 0;
        setDescription("메리츠CMA출금");
        valid = 1;
      } else if (tokens[4].equals("입금")) {
        direction = 1;
        setDescription("메리츠CMA입금");
        valid = 1;
      }
      finish(116300);
    }

    // This runs only when parsed is still false after the CMA branch.
    if (!parsed && message.startsWith("[메리츠")) {
      // Joining "잔액 " to the following number keeps the label and the balance in one token.
      tokens = splitLimit(message.replace("[메리츠]", "[메리츠] ")
          .replace("[메리츠증권]", "[메리츠증권] ")
          .replace("입금", "입금 ")
          .replace("출금", "출금 ")
          .replace("잔액 ", "잔액"), ' ', 11);

      // The offset follows where the date/time pair sits: tokens[2]/[3] gives 1 and tokens[3]/[4]
      // gives 2. If neither matches, offset keeps its previous value.
      if (tokens[2].contains("/") && tokens[3].contains(":"))
        offset = 1;
      else if (tokens[3].contains("/") && tokens[4].contains(":"))
        offset = 2;

      dateParts = splitLimit(tokens[1 + offset], '/', 2);
      timeParts = splitLimit(tokens[2 + offset], ':', 2);
      bankCode = "KR/B/MZM";
      setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
      setAmount(tokens[5 + offset]);
      collectTokens(tokens, 6 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
      if (tokens[4 + offset].startsWith("출금")) {
        direction = 0;
        valid = 1;
        markWithdrawal();
      } else if (tokens[4 + offset].startsWith("입금")) {
        direction = 1;
        valid = 1;
        markDeposit();
      }
      finish(116301);
    }
  }

  /**
   * Null parts are taken from calendar, and unparsable parts become -1. The results land in
   * amountIndex (year), baseMonth, alertType (day), index (hour) and balanceIndex (minute).
   */
  public final void setDateTime(String year, String month, String day, String hour, String minute) {
    if (year == null)
      amountIndex = calendar.get(Calendar.YEAR);
    else {
      try {
        amountIndex = Integer.parseInt(year);
      } catch (Exception e) {
        amountIndex = -1;
      }
      // A year from 0 to 99 gets the calendar's century added. For example, "07" read while the
      // calendar is in 2031 gives 2007.
      if (amountIndex >= 0 && amountIndex < 100)
        amountIndex += (calendar.get(Calendar.YEAR) / 100) * 100;
    }
    if (month == null)
      baseMonth = calendar.get(Calendar.MONTH) + 1;
    else
      try {
        baseMonth = Integer.parseInt(month);
      } catch (Exception e) {
        baseMonth = -1;
      }
    if (day == null)
      alertType = calendar.get(Calendar.DAY_OF_MONTH);
    else
      try {
        alertType = Integer.parseInt(day);
      } catch (Exception e) {
        alertType = -1;
      }
    if (hour == null)
      index = calendar.get(Calendar.HOUR_OF_DAY);
    else
      try {
        index = Integer.parseInt(hour);
      } catch (Exception e) {
        index = -1;
      }
    if (minute == null)
      balanceIndex = calendar.get(Calendar.MINUTE);
    else
      try {
        balanceIndex = Integer.parseInt(minute);
      } catch (Exception e) {
        balanceIndex = -1;
      }
  }

  public final void parseMiraeAsset() {
    if (message.startsWith("[미래에셋")) {
      tokens = AppUtils.splitToArray(
          message.replace("금액:", "금:").replace("출금:", "출금 ").replace("입금:", "입금 ").replace("종목:", "").replace("배당입금:", "입금 ")
              .replace("인출가능:", "잔액").replace("잔액:  ", "잔액").replace("잔액: ", "잔액").replace("잔액:", "잔액"),
          ' ', 10, false);
      bankCode = "KR/B/MRM";
      setDateTime(null, null, null, null, null);
      if (tokens[3].contains("출금")) {
        direction = 0;
        setAmount(tokens[4]);
        valid = 1;
        joinTokensExcluding(tokens, 5, 5, "잔액");
        setDescription(AppUtils.removeUrlWords(memo));
        if (isBlank(memo))
          memo = "미래에셋출금";
      } else if (tokens[3].contains("입금")) {
        direction = 1;
        setAmount(tokens[4]);
        valid = 1;
        joinTokensExcluding(tokens, 5, 5, "잔액");
        setDescription(AppUtils.removeUrlWords(memo));
        if (isBlank(memo))
          memo = "미래에셋입금";
      } else if (tokens[4].contains("배당입금")) {
        direction = 1;
        setAmount(tokens[5]);
        valid = 1;
        setDescription("배당입금(" + tokens[3] + ")");
      }
      finish(116000);
    }
    if (!parsed && message.startsWith("[미래에셋")) {
      tokens = AppUtils.splitToArray(body, '\n', 7, false);
      bankCode = "KR/B/MRM";
      setDateTime(null, null, null, null, null);
      setAmount(tokens[3]);
      if (tokens[2].startsWith("출금")) {
        direction = 0;
        valid = 1;
        setDescription("미래에셋출금");
      } else if (tokens[2].startsWith("입금")) {
        direction = 1;
        valid = 1;
        setDescription("미래에셋입금");
      }
      setDescription(tokens[6].trim());
      finish(116001);
    }
  }

  public final void setCurrency(String s) {
    // Brackets are stripped first, so "[달러]" maps like "달러". Unmapped labels are kept as trimmed
    // text.
    s = s.replace("[", "").replace("]", "").trim();
    switch (s) {
      case "위안":
        s = "CNY";
        break;
      case "엔":
        s = "JPY";
        break;
      case "달러":
      case "US$":
        s = "USD";
        break;
      case "유로":
        s = "EUR";
        break;
      case "파운드":
        s = "GBP";
        break;
      case "R$":
        s = "BRL";
        break;
    }
    currency = s;
  }

  public final void parseMiraeDaewoo() {
    if (message.startsWith("미래에셋대우")) {
      tokens = splitLimit(message.replace("계좌잔액 ", "계좌잔액"), ' ', 10);

      if (tokens[4].contains("/") && tokens[5].contains(":"))
        offset = 1;
      else if (tokens[5].contains("/") && tokens[6].contains(":"))
        offset = 2;

      dateParts = splitLimit(tokens[3 + offset], '/', 2);
      timeParts = splitLimit(tokens[4 + offset], ':', 2);

      // Overseas messages are not parsed
      if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
        bankCode = "KR/C/MDD";
        // When the token after the amount is a payment term (일시불 or N개월), the amount sits one
        // token earlier.
        setAmount(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[1 + offset] : tokens[2 + offset]);
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        collectTokens(tokens, 5 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
        // A cancellation is recorded but marked not valid.
        if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
          cancelled = 1;
          valid = 0;
        } else {
          cancelled = 0;
          // A message with no payment term is treated as 일시불.
          parseStatus(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[2 + offset] : "일시불");
        }
      }
      finish(101300);
    }
  }

  public final void setDescription(String... data) {
    StringBuilder sb = new StringBuilder();
    // Parts are joined by single spaces and the trailing space is trimmed. With no arguments, memo
    // becomes "".
    for (String s : data)
      sb.append(s).append(" ");
    memo = sb.toString().trim();
  }

  public final void parseAccuon() {
    if (message.startsWith("[애큐온")) {
      tokens = splitLimit(message
          .replace("[애큐온]", "[애큐온] ")
          .replace("[애큐온저축은행]", "[애큐온저축은행] ")
          .replace("출금", "출금 ")
          .replace("입금", "입금 "), ' ', 10);

      // 월, 일, / and : all become separators, so month, day, hour and minute fall into parts[0..3].
      parts = splitLimit(tokens[1]
          .replace("월", " ")
          .replace("일", " ")
          .replace("/", " ")
          .replace(":", " "), ' ', 4);
      // Offset 1 applies when the direction appears at tokens[5]. It moves memo, direction and
      // amount one token right.
      if (tokens[5].contains("출금") || tokens[5].contains("입금"))
        offset = 1;

      bankCode = "KR/B/ASB";
      setDateTime(null, parts[0], parts[1], parts[2], parts[3]);
      setDescription(tokens[3 + offset]);
      setAmount(tokens[5 + offset]);
      if (tokens[4 + offset].equals("출금")) {
        valid = 1;
        direction = 0;
        markWithdrawal();
      } else if (tokens[4 + offset].equals("입금")) {
        valid = 1;
        direction = 1;
        markDeposit();
      }
      finish(110900);
    }
  }

}
