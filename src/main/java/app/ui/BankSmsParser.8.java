package app.ui;
import java.util.regex.Pattern;

/**
 * 은행·카드·증권사 알림 문자 파서.
 */
public final class BankSmsParser {
  // 잔액 계열 키워드
  public static final String[] BALANCE_KEYWORDS = {"누적", "누계", "잔액", "잔여",
      "통장잔액", "계좌잔액", "POINT"};
  // 가능액·적립예정 계열 키워드
  public static final String[] AVAILABLE_KEYWORDS = {"가능액", "적립예정"};
  // 사용 계열 키워드
  public static final String[] USED_KEYWORDS = {"사용"};
  public double amount;
  public boolean parsed;
  public boolean enabled;
  /**
   * 0 routes to applyExpense and 1 to applyIncome; the parsers set no other values.
   */
  public int direction;
  public int cancelled;
  public int valid;
  public int tokenOffset;
  /**
   * This is 1 when the time token is absent, and it shifts the later token indexes back by one.
   */
  public int missingTime;
  public String[] tokens;
  public String[] headParts;
  public String[] parts;
  public String[] subParts;
  public String[] timeParts;
  public String[] amountParts;
  public String bankCode;
  public String memo;
  public String body;
  public String message;

  public final void parseKbCard() {
    if (!message.startsWith("[KB]") && !message.startsWith("KB")) {
      return;
    }

    // This rewrites only the line before "FBS출금". The number of lines stays the same, so token
    // indexes do not move.
    String normalizedBody = body.replace(
        "현대백화점\nFBS출금",
        "현대백화점카드대금\nFBS출금"
    );
    tokens = splitLimit(normalizedBody, '\n', 6);
    // Every "KB" gets a ']' after it, so a header without a leading bracket still has a ']' to
    // split on.
    headParts = splitLimit(tokens[0].replace("KB", "KB]"), ']', 2);
    subParts = splitLimit(headParts[1], ' ', 2);
    parts = splitLimit(subParts[0], '/', 2);
    timeParts = splitLimit(subParts[1], ':', 2);

    setDateTime(null, parts[0], parts[1], timeParts[0], timeParts[1]);
    setDescription(tokens[2]);

    // Branch order decides the result, because contains() also matches longer words. "ATM입금" must
    // come before plain "입금", "ATM출금" and the numeric-memo "타행출금" before plain "출금", and all
    // tokens[3] checks before the tokens[2] fallbacks.
    if (tokens[3].contains("체크카드출금") || tokens[3].contains("직불출금")) {
      bankCode = "KR/C/KBD";
      valid = 1;
      setAmount(tokens[4]);
    } else if (tokens[3].contains("현금IC")) {
      bankCode = "KR/C/KBD";
      direction = 1;
      valid = 1;
      // For 현금IC, the amount is read from the description line after removing '*', parentheses and
      // "캐쉬백".
      setAmount(tokens[2].replace("*", "").replace("(", "").replace(")", "")
          .replace("캐쉬백", ""));
    } else if (tokens[2].contains("출금취소")) {
      bankCode = "KR/B/KBB";
      valid = 1;
      setAmount(tokens[3]);
      cancelled = 1;
      setDescription("출금취소");
    } else if (tokens[3].contains("ATM입금") || tokens[3].contains("현금입금")
            || tokens[3].contains("자기앞입금")) {
      bankCode = "KR/B/KBB";
      direction = 1;
      valid = 1;
      setAmount(tokens[4]);
      setDescription("");
    } else if (tokens[3].contains("입금") || tokens[3].contains("전자어음")
            || tokens[3].contains("제휴CD이체")) {
      bankCode = "KR/B/KBB";
      direction = 1;
      valid = 1;
      setAmount(tokens[4]);
    } else if (tokens[3].contains("ATM출금") || tokens[3].contains("현금출금")) {
      bankCode = "KR/B/KBB";
      valid = 1;
      setAmount(tokens[4]);
      setDescription("");
    } else if (tokens[3].contains("타행출금") && Pattern.matches("^[0-9]+$", memo)) {
      bankCode = "KR/B/KBB";
      valid = 1;
      setAmount(tokens[4]);
      setDescription("ATM 출금");
    } else if (tokens[3].contains("출금") || tokens[3].contains("지급")
            || tokens[3].contains("이체") || tokens[3].contains("공동CMS출")
            || tokens[3].contains("통지수수료출") || tokens[3].contains("창구결제")
            || tokens[3].contains("배서수수료") || tokens[3].contains("MCI상환")
            || tokens[3].contains("퇴직연금") || tokens[3].contains("KB페이")) {
      bankCode = "KR/B/KBB";
      valid = 1;
      setAmount(tokens[4]);
    } else if (tokens[3].contains("리브머니")) {
      bankCode = "KR/B/KBB";
      valid = 1;
      setAmount(tokens[4]);
    } else if (tokens[2].contains("ATM입금") || tokens[2].contains("현금입금")
            || tokens[2].contains("자기앞입금")) {
      bankCode = "KR/B/KBB";
      direction = 1;
      valid = 1;
      setAmount(tokens[3]);
      setDescription("");
    } else if (tokens[2].contains("입금")) {
      bankCode = "KR/B/KBB";
      direction = 1;
      valid = 1;
      setAmount(tokens[3]);
    } else if (tokens[2].contains("ATM출금") || tokens[2].contains("현금출금")
            || tokens[2].contains("제휴CD카드")) {
      bankCode = "KR/B/KBB";
      valid = 1;
      setAmount(tokens[3]);
      setDescription("");
    } else if (tokens[2].contains("출금") || tokens[2].contains("지급")
            || tokens[2].contains("대출이자")) {
      bankCode = "KR/B/KBB";
      valid = 1;
      setAmount(tokens[3]);
    }

    // direction stays 0 unless a branch sets it to 1, so a message that matches no branch still
    // goes through applyExpense with valid unchanged.
    if (this.direction == 0) {
      applyExpense();
    } else if (this.direction == 1) {
      applyIncome();
    }
    finish(105300L);
  }

  public final void parseWooriAccount() {
    if (!message.startsWith("[우리종금]")) {
      return;
    }

    // Order matters: "으로 " is replaced before "로 ", because "로 " is its tail and would leave a
    // stray "으"; likewise "자동이체완료" and "예약이체완료" go before "이체완료", which is a substring of both.
    String normalizedBody = message.replace("으로 ", " ")
        .replace("로 ", " ")
        .replace("자동이체완료", " 출금")
        .replace("예약이체완료", " 출금")
        .replace("이체완료", " 출금")
        .trim();
    tokens = splitLimit(normalizedBody, ' ', 5);
    // A token like "01월02일10:30" becomes "01/02/10/30" and splits into month, day, hour and
    // minute.
    parts = splitLimit(tokens[2]
        .replace("월", "/")
        .replace("일", "/")
        .replace(":", "/"), '/', 4);

    bankCode = "KR/B/WRM";
    setDateTime(null, parts[0], parts[1], parts[2], parts[3]);
    setDescription(tokens[3]);
    setAmount(tokens[1].replace("원이", ""));

    // When tokens[4] is not the 출금 marker but tokens[3] is, the message has no counterpart name,
    // so the description is cleared.
    if (tokens[4].startsWith("출금")) {
      this.valid = 1;
      applyExpense();
    } else if (tokens[3].startsWith("출금")) {
      this.valid = 1;
      setDescription("");
      applyExpense();
    }
    finish(115700L);
  }

  public final void parseKbMobileBank() {
    if (!(message.startsWith("[KB모바일") || message.startsWith("[KB인터넷")
        || message.startsWith("[KB국민은행"))) {
      return;
    }

    tokens = splitLimit(message, ' ', 7);
    bankCode = "KR/B/KBB";
    this.valid = 1;
    setDateTime(null, null, null, null, null);
    setDescription("KB스마트뱅킹");

    // The amount follows the first standalone "출금" at index 3, 4 or 5. Otherwise amount is -1
    // while valid is already 1.
    if (tokens[3].equals("출금")) {
      setAmount(tokens[4]);
    } else if (tokens[4].equals("출금")) {
      setAmount(tokens[5]);
    } else if (tokens[5].equals("출금")) {
      setAmount(tokens[6]);
    } else {
      this.amount = -1;
    }
    finish(105301L);
  }

  public final void parseYlpPay() {
    if (!message.startsWith("[옐로페이")) {
      return;
    }

    tokens = splitLimit(this.body, '\n', 4);
    parts = splitLimit(tokens[1], ' ', 2);
    subParts = splitLimit(parts[0], '/', 2);
    timeParts = splitLimit(parts[1], ':', 3);
    amountParts = splitLimit(tokens[2], ' ', 3);

    bankCode = "KR/C/YLP";
    setDateTime(null, subParts[0], subParts[1], timeParts[0], timeParts[1]);
    setAmount(amountParts[0]);
    setDescription(tokens[3]);

    if (amountParts[1].contains("결제")) {
      this.valid = 1;
    }
    finish(104300L);
  }

  public final void parseKbSecurities() {
    if (message.startsWith("[KB증권")) {
      // A space is added after 입금 and 출금 so the type word separates from whatever follows it.
      tokens = splitLimit(
          message.replace("입금", "입금 ").replace("출금", "출금 "),
          ' ',
          9
      );

      // This finds where the standalone 출금/입금 token sits (index 2, 3 or 4). If none matches,
      // tokenOffset keeps the value it already holds.
      if (tokens[2].equals("출금") || tokens[2].equals("입금")) {
        tokenOffset = 0;
      } else if (tokens[3].equals("출금") || tokens[3].equals("입금")) {
        tokenOffset = 1;
      } else if (tokens[4].equals("출금") || tokens[4].equals("입금")) {
        tokenOffset = 2;
      }

      bankCode = "KR/B/HRM";
      setDateTime(null, null, null, null, null);
      setDescription(tokens[tokenOffset + 1]);
      setAmount(tokens[tokenOffset + 3]);

      if (tokens[tokenOffset + 2].equals("출금")) {
        this.direction = 0;
        this.valid = 1;
        applyExpense();
      } else if (tokens[tokenOffset + 2].equals("입금")) {
        this.direction = 1;
        this.valid = 1;
        applyIncome();
      }
      finish(115500L);
    }

    // Each later layout is tried only while parsed is still false.
    if (!this.parsed && message.startsWith("[KB증권")) {
      tokens = splitLimit(
          message.replace("◎", "")
              .replace(" :", ":")
              .replace(" [", "["),
          ' ',
          10
      );

      bankCode = "KR/B/HRM";
      setAmount(tokens[5]);
      setDateTime(null, null, null, null, null);
      this.direction = tokens[1].contains("입금") ? 1 : 0;
      this.cancelled = 0;
      this.valid = 1;
      setDescription(tokens[7]);
      finish(115501L);
    }

    if (!this.parsed
        && (message.startsWith("[현대증권]") || message.startsWith("[KB증권"))) {
      tokens = splitLimit(
          message.replace("계좌에", " 계좌에").trim(),
          ' ',
          6
      );
      bankCode = "KR/B/HRM";
      setDateTime(null, null, null, null, null);

      // tokenOffset is set to 1 here but never reset to 0, so a value left by an earlier block
      // carries over.
      if (tokens[4].contains("출금") || tokens[4].contains("입금")) {
        tokenOffset = 1;
      }

      if (tokens[tokenOffset + 3].contains("출금")) {
        this.direction = 0;
        this.valid = 1;
        setAmount(tokens[tokenOffset + 2].replace("원이", "원"));
        setDescription("KB증권출금");
      } else if (tokens[tokenOffset + 3].contains("입금")) {
        this.direction = 1;
        this.valid = 1;
        setAmount(tokens[tokenOffset + 2].replace("원이", "원"));
        setDescription("KB증권입금");
      }
      finish(115502L);
    }

    if (!this.parsed
        && (message.startsWith("[현대증권")
        || message.startsWith("[KB증권"))) {
      // The chained replacements fold every debit wording into one " 출금 " token. For example,
      // "X대금으로 결제" becomes "X 님계좌로 출금", then "X 출금", then "X 출금 ". The "님계좌로 출금" step must stay
      // after the two "대금으로" steps and before "으로 출금" and "로 출금".
      tokens = splitLimit(
          message.replace(" [", "[")
              .replace("님 계좌", " 님계좌")
              .replace("CMS 출금", "출금")
              .replace("정기송금", "출금")
              .replace("대금으로 결제", " 님계좌로 출금")
              .replace("대금으로 출금", " 님계좌로 출금")
              .replace("자동대체", "출금")
              .replace("님계좌로 출금", "출금")
              .replace("으로 출금", " 출금")
              .replace("로 출금", " 출금")
              .replace("출금", "출금 ")
              .trim(),
          ' ',
          5
      );
      // A token such as "A계좌12/31일" becomes "A/12/31", which gives month 12 and day 31.
      parts = splitLimit(
          tokens[0].replace("계좌", "/").replace("일", ""),
          '/',
          3
      );
      bankCode = "KR/B/HRM";
      setDateTime(null, parts[1], parts[2], null, null);
      setDescription(tokens[2]);
      setAmount(tokens[1].replace("원이", ""));

      if (tokens[3].equals("출금")) {
        this.valid = 1;
        applyExpense();
      }
      finish(115503L);
    }

    if (!this.parsed
        && (message.startsWith("[현대증권") || message.startsWith("[KB증권"))) {
      tokens = splitLimit(message, ' ', 9);
      parts = splitLimit(tokens[3], '/', 2);
      subParts = splitLimit(tokens[4], ':', 2);
      bankCode = "KR/C/HRD";
      setDateTime(null, parts[0], parts[1], subParts[0], subParts[1]);
      setDescription(tokens[6]);
      setAmount(tokens[5]);

      if (tokens[1].equals("카드승인")) {
        this.valid = 1;
      }
      finish(115504L);
    }

    if (!this.parsed
        && (message.startsWith("[현대증권") || message.startsWith("[KB증권"))) {
      tokens = splitLimit(
          message.replace("잔액 ", "잔액"),
          ' ',
          10
      );

      // The layout is found by locating a date token ("/") directly followed by a time token
      // (":"). With -1, fixed indexes are used and no date is set.
      if (tokens[3].contains("/") && tokens[4].contains(":")) {
        tokenOffset = 0;
      } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
        tokenOffset = 1;
      } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
        tokenOffset = 2;
      } else {
        tokenOffset = -1;
      }

      bankCode = "KR/C/HRD";

      if (tokenOffset >= 0) {
        parts = splitLimit(tokens[tokenOffset + 3], '/', 2);
        subParts = splitLimit(tokens[tokenOffset + 4], ':', 2);
        setAmount(tokens[tokenOffset + 2]);
        setDateTime(null, parts[0], parts[1],
            subParts[0], subParts[1]);
        // The start plus the count always equals 10, the split limit, so the description runs to
        // the last token.
        joinTokensExcludingAny(tokens, tokenOffset + 5, 5 - tokenOffset,
            BALANCE_KEYWORDS, AVAILABLE_KEYWORDS, USED_KEYWORDS, false);
      } else {
        setAmount(tokens[2]);
        setDateTime(null, null, null, null, null);
        joinTokensExcludingAny(tokens, 3, 5,
            BALANCE_KEYWORDS, AVAILABLE_KEYWORDS, USED_KEYWORDS, false);
      }

      // 승인 marks the message valid, and 취소 marks it cancelled and invalid. If neither appears,
      // valid is left as it was.
      if (tokens[0].contains("승인") || tokens[1].contains("승인")) {
        this.cancelled = 0;
        this.valid = 1;
      } else if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
        this.cancelled = 1;
        this.valid = 0;
      }
      finish(115505L);
    }
  }

  public final void parseYuantaAccount() {
    if (message.startsWith("유안타")) {
      tokens = splitLimit(
          message.replace("출금가능액 ", "출금가능액"),
          ' ',
          10
      );

      if (tokens[4].contains("/") && tokens[5].contains(":")) {
        tokenOffset = 1;
      } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
        tokenOffset = 2;
      }

      parts = splitLimit(tokens[tokenOffset + 3], '/', 2);
      subParts = splitLimit(tokens[tokenOffset + 4], ':', 2);

      // 해외 승인 문자는 파싱하지 않는다
      if (!tokens[0].contains("해외") && !tokens[1].contains("해외")) {
        bankCode = "KR/C/YAD";
        // When the token after the amount slot is an installment word (일시불 or …개월), the amount is
        // one token earlier.
        setAmount(tokens[tokenOffset + 2].contains("일시불")
            || tokens[tokenOffset + 2].contains("개월")
            ? tokens[tokenOffset + 1]
            : tokens[tokenOffset + 2]);
        setDateTime(null, parts[0], parts[1], subParts[0],
            subParts[1]);
        joinTokensExcludingAny(tokens, tokenOffset + 5, 5 - tokenOffset,
            BALANCE_KEYWORDS, AVAILABLE_KEYWORDS, USED_KEYWORDS, false);

        if (!tokens[0].contains("취소") && !tokens[1].contains("취소")) {
          this.cancelled = 0;
          // A missing installment token defaults to "일시불".
          parseStatus((tokens[tokenOffset + 2].contains("일시불")
              || tokens[tokenOffset + 2].contains("개월"))
                  ? tokens[tokenOffset + 2]
                  : "일시불");
        } else {
          this.cancelled = 1;
          this.valid = 0;
        }
      }
      finish(116500L);
    }

    if (!this.parsed && message.startsWith("[유안타")) {
      tokens = splitLimit(
          message.replace("[유안타]", "[유안타] "),
          ' ',
          10
      );
      parts = splitLimit(tokens[1], '/', 2);

      // With no time token, time becomes 00:00 and missingTime shifts every following index back
      // by one.
      if (tokens[2].contains(":")) {
        subParts = splitLimit(tokens[2], ':', 2);
      } else {
        missingTime = 1;
        subParts = splitLimit("00:00", ':', 2);
      }

      bankCode = "KR/B/YAM";
      setDateTime(null, parts[0], parts[1], subParts[0],
          subParts[1]);

      // Two layouts are handled: the type word before the amount and description, or after the
      // description with the amount last.
      if (tokens[4 - missingTime].contains("출금")) {
        this.valid = 1;
        this.direction = 0;
        setAmount(tokens[5 - missingTime]);
        setDescription(tokens[6 - missingTime]);
        applyExpense();
      } else if (tokens[4 - missingTime].contains("입금")) {
        this.valid = 1;
        this.direction = 1;
        setAmount(tokens[5 - missingTime]);
        setDescription(tokens[6 - missingTime]);
        applyIncome();
      } else if (tokens[5 - missingTime].contains("출금")) {
        this.valid = 1;
        this.direction = 0;
        setAmount(tokens[6 - missingTime]);
        setDescription(tokens[4 - missingTime]);
        applyExpense();
      } else if (tokens[5 - missingTime].contains("입금")) {
        this.valid = 1;
        this.direction = 1;
        setAmount(tokens[6 - missingTime]);
        setDescription(tokens[4 - missingTime]);
        applyIncome();
      }
      finish(116501L);
    }

    if (!this.parsed && message.startsWith("[유안타")) {
      tokens = splitLimit(message, ' ', 5);
      headParts = splitLimit(tokens[0], ']', 2);
      subParts = splitLimit(headParts[1], '/', 2);
      timeParts = splitLimit(tokens[1], ':', 2);

      if (tokens[2].contains("출금") || tokens[2].contains("지로납부")
          || tokens[2].contains("전자결제")) {
        // "출금(카드승인)" is replaced before "출금"; the other order would leave "(카드승인)" behind. Each
        // keyword becomes ';' so that parts[1] below is the text after it.
        tokens[2] = tokens[2]
            .replace("출금(카드승인)", ";")
            .replace("출금", ";")
            .replace("지로납부", ";")
            .replace("전자결제", ";");
        this.valid = 1;
        this.bankCode = "KR/B/YAM";
      } else if (tokens[2].contains("입금")) {
        tokens[2] = tokens[2].replace("입금", ";");
        this.bankCode = "KR/B/YAM";
        this.direction = 1;
        this.valid = 1;
      } else if (tokens[2].contains("현대체크카드")
          || tokens[2].contains("삼성체크카드")
          || tokens[2].contains("롯데체크카드")) {
        tokens[2] = tokens[2]
            .replace("현대체크카드", ";")
            .replace("삼성체크카드", ";")
            .replace("롯데체크카드", ";");
        this.bankCode = "KR/B/YAM";
        this.valid = 1;
      }

      parts = splitLimit(tokens[2], ';', 2);
      amountParts = splitAtDigitGroup(3, parts[1]);
      setDateTime(null, subParts[0], subParts[1], timeParts[0],
          timeParts[1]);
      setAmount(amountParts[0]);

      // The description is taken from the text after the amount, from tokens[3], or both, and is
      // left empty whenever the next part starts with 잔액.
      if (amountParts[1].equals("")) {
        if (!tokens[3].startsWith("잔액")) {
          setDescription(tokens[3]);
        } else {
          setDescription("");
        }
      } else if (amountParts[1].startsWith("잔액")) {
        setDescription("");
      } else if (!tokens[3].startsWith("잔액")) {
        setDescription(amountParts[1], tokens[3]);
      } else {
        setDescription(amountParts[1]);
      }

      if (this.direction == 0) {
        applyExpense();
      } else if (this.direction == 1) {
        applyIncome();
      }
      finish(116502L);
    }

    if (!this.parsed && message.startsWith("[유안타")) {
      tokens = splitLimit(
          message.replace("잔액 ", "잔액"),
          ' ',
          10
      );

      // If the date/time pair is not at index 3 and 4, tokenOffset keeps its current value.
      if (tokens[3].matches(".*/.*") && tokens[4].matches(".*:.*")) {
        tokenOffset = 1;
      }

      subParts = splitLimit(tokens[tokenOffset + 2], '/', 2);
      timeParts = splitLimit(tokens[tokenOffset + 3], ':', 2);
      bankCode = "KR/C/YAD";
      setDateTime(null, subParts[0], subParts[1], timeParts[0],
          timeParts[1]);
      setAmount(tokens[tokenOffset + 4]);
      joinTokensExcluding(tokens, tokenOffset + 5, 4, "잔액");

      // String.matches must match the whole string and '.' does not match line terminators, so a
      // message containing a newline never matches here.
      if (message.matches(".*승인.*")) {
        this.valid = 1;
      }
      finish(116503L);
    }
  }

}
