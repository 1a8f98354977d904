package app.ui;

public final class BankSmsParser {
  public static final String[] balanceLabels = { "누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT" };
  public static final String[] availableLabels = { "가능액", "적립예정" };
  public static final String[] usageLabels = { "사용" };
  public boolean parsed;
  public boolean linked;
  public int direction;
  public int cancelled;
  public int valid;
  public int offset;
  public String[] tokens;
  public String[] fields;
  public String[] pieces;
  public String[] dateParts;
  public String[] timeParts;
  public String[] extraParts;
  public String source;
  public String memo;
  public String cardLabel;
  public String body;
  public String message;

  public final void parseSaemaeul() {
    if (this.message.startsWith("<") && this.message.contains("금고")) {
      this.tokens = splitLimit(this.message, '>', 2);
      this.fields = splitLimit(this.tokens[1].trim(), ' ', 5);
      if (this.fields[0].equals("출금")) {
        this.source = "KR/B/SMB";
        this.valid = 1;
        setDateTime(null, null, null, null, null);
        setDescription(this.tokens[0].replace("<", ""));
        setAmount(this.fields[1]);
        markWithdrawal();
      } else if (this.fields[0].equals("입금")) {
        this.source = "KR/B/SMB";
        this.direction = 1;
        this.valid = 1;
        setDateTime(null, null, null, null, null);
        setDescription(this.tokens[0].replace("<", ""));
        setAmount(this.fields[1]);
        markDeposit();
      } 
      // finish runs even when the kind is neither 출금 nor 입금. Each later block runs only while
      // parsed is still false.
      finish(107600L);
    } 
    if (!this.parsed && (this.message.startsWith("<새마을금고>") || this.message.startsWith("[보안2등급]"))) {
      // The spaces added after 출금, 입금, 출취 and 잔액 split each kind word from the number that follows
      // it, so kind and amount land in separate tokens.
      this.tokens = splitLimit(this.message.replace("[M1]", "").replace("?", " ").replace("출금", "출금 ").replace("입금", "입금 ").replace("출취", "출취 ").replace("잔액", "잔액 "), ' ', 11);
      // the date and time tokens move right as the sender name takes more words
      if (this.tokens[9].matches(".*/.*") && this.tokens[10].matches(".*:.*")) {
        this.offset = 5;
      } else if (this.tokens[8].matches(".*/.*") && this.tokens[9].matches(".*:.*")) {
        this.offset = 4;
      } else if (this.tokens[7].matches(".*/.*") && this.tokens[8].matches(".*:.*")) {
        this.offset = 3;
      } else if (this.tokens[6].matches(".*/.*") && this.tokens[7].matches(".*:.*")) {
        this.offset = 2;
      } else if (this.tokens[5].matches(".*/.*") && this.tokens[6].matches(".*:.*")) {
        this.offset = 1;
      } 
      this.dateParts = splitLimit(this.tokens[this.offset + 4], '/', 2);
      this.timeParts = splitLimit(this.tokens[this.offset + 5], ':', 2);
      // Date and time are read before this step because it moves offset. When the kind slot holds
      // a 잔액 token, offset drops by 2, so the name, kind and amount below come from two tokens
      // earlier. Only offset 2 or more is shifted, so it never goes below 0.
      if (this.offset >= 2 && this.tokens[this.offset + 2].startsWith("잔액"))
        this.offset -= 2; 
      this.source = "KR/B/SMB";
      this.valid = 1;
      setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
      joinTokensExcluding(this.tokens, 1, this.offset + 1, "");
      if (this.memo.matches(".*SMS알림.*"))
        setDescription(""); 
      setAmount(this.tokens[this.offset + 3]);
      if (this.message.startsWith("[보안2등급]"))
        this.cardLabel = "보안2등급"; 
      if (this.tokens[this.offset + 2].startsWith("출금")) {
        this.direction = 0;
        markWithdrawal();
      } else if (this.tokens[this.offset + 2].startsWith("입금")) {
        this.direction = 1;
        markDeposit();
      } else if (this.tokens[this.offset + 2].startsWith("출취")) {
        this.direction = 0;
        this.cancelled = 1;
        this.valid = 0;
      } 
      // The code depends on 보안2등급 appearing anywhere in the message, not only as the prefix.
      finish(this.message.contains("보안2등급") ? 107602L : 107601L);
    } 
    if (!this.parsed && this.message.startsWith("[새마을금고]")) {
      // Spaces around SMS수수료 make it a token of its own.
      this.tokens = splitLimit(this.message.replace("SMS수수료", " SMS수수료 "), ' ', 9);
      this.dateParts = splitLimit(this.tokens[6], '/', 2);
      this.timeParts = splitLimit(this.tokens[7], ':', 2);
      this.source = "KR/B/SMB";
      this.valid = 1;
      setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
      if (this.tokens[2].contains("입출금")) {
        setDescription(this.tokens[2]);
        setAmount(this.tokens[3]);
      } else if (this.tokens[1].contains("SMS")) {
        setDescription(this.tokens[1]);
        setAmount(this.tokens[2].replace("원이", "원"));
      } 
      // Only 출금 sets direction. Otherwise direction keeps its value on entry.
      if (this.tokens[4].startsWith("출금")) {
        this.direction = 0;
        markWithdrawal();
      } 
      finish(107603L);
    } 
    if (!this.parsed && this.message.contains("잔여포인트")) {
      this.tokens = splitLimit(this.message.replace("승인(", "승인 (").replace("원)", "원) "), ' ', 8);
      this.dateParts = splitLimit(this.tokens[5], '/', 2);
      this.timeParts = splitLimit(this.tokens[6], ':', 2);
      if (this.tokens[2].equals("승인") && this.tokens[3].contains("잔여포인트")) {
        this.source = "KR/B/SMB";
        this.valid = 1;
        setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
        setDescription(this.tokens[7]);
        setAmount(this.tokens[1]);
      } 
      finish(107604L);
    } 
    if (!this.parsed && ((this.message.startsWith("<새마을금고>") && this.message.contains("마이너스대출이자")) || this.message
      .startsWith("<마이너스대출이자>"))) {
      this.tokens = splitLimit(this.message, ' ', 8);
      if (this.tokens[0].contains("마이너스대출이자") && this.tokens[1].equals("출금")) {
        this.source = "KR/B/SMB";
        this.valid = 1;
        setDateTime(null, null, null, null, null);
        setDescription("마이너스대출이자");
        setAmount(this.tokens[2]);
      } else if (this.tokens[1].contains("마이너스대출이자") && this.tokens[4].equals("출금")) {
        this.source = "KR/B/SMB";
        this.valid = 1;
        setDateTime(null, null, null, null, null);
        setDescription("마이너스대출이자");
        setAmount(this.tokens[5]);
      } 
      finish(107605L);
    } 
    if (!this.parsed && this.message.startsWith("MG체크카드")) {
      this.tokens = splitLimit(this.message, ' ', 8);
      if (this.tokens[4].contains("/") && this.tokens[5].contains(":"))
        this.offset = 1; 
      this.dateParts = splitLimit(this.tokens[this.offset + 3], '/', 2);
      this.timeParts = splitLimit(this.tokens[this.offset + 4], ':', 2);
      this.source = "KR/C/MGD";
      setAmount(this.tokens[this.offset + 1]);
      setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
      // The count is what the 8-token split leaves after the time: 8 - (offset + 5) = 3 - offset,
      // so offset 1 covers tokens 6 and 7.
      collectTokens(this.tokens, this.offset + 5, 3 - this.offset, balanceLabels, availableLabels, usageLabels, false);
      if (this.tokens[this.offset + 2].contains("승인")) {
        this.cancelled = 0;
        this.valid = 1;
      } else if (this.tokens[this.offset + 2].contains("취소")) {
        this.cancelled = 1;
        this.valid = 0;
      } 
      finish(107612L);
    } 
    // This is the second MG체크카드 layout. It is tried only while parsed is still false after the
    // first.
    if (!this.parsed && this.message.startsWith("MG체크카드")) {
      this.tokens = splitLimit(this.message, ' ', 4);
      // Parentheses become '.', so the token splits into four fields with the date third and the
      // time fourth.
      this.fields = splitLimit(this.tokens[2].replace("(", ".").replace(")", "."), '.', 4);
      this.dateParts = splitLimit(this.fields[2], '/', 2);
      this.timeParts = splitLimit(this.fields[3], ':', 2);
      if (this.fields[0].endsWith("승인")) {
        this.source = "KR/C/MGD";
        this.valid = 1;
        setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
        setDescription(this.tokens[3]);
        setAmount(this.fields[0].replace("승인", ""));
      } 
      finish(107606L);
    } 
    if (!this.parsed && this.message.startsWith("MG체크카드")) {
      this.tokens = splitLimit(this.message, ' ', 4);
      // Replacing 인 with '.' cuts 승인 in two, so fields[0] ends in 원승, which is stripped below. Any
      // other 인 in the token also splits it.
      this.fields = splitLimit(this.tokens[2].replace("인", "."), '.', 3);
      this.dateParts = splitLimit(this.fields[1], '/', 2);
      this.timeParts = splitLimit(this.fields[2], ':', 2);
      if (this.fields[0].endsWith("원승")) {
        this.source = "KR/C/MGD";
        this.valid = 1;
        setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
        setDescription(this.tokens[3]);
        setAmount(this.fields[0].replace("원승", ""));
      } 
      finish(107607L);
    } 
    if (!this.parsed && this.message.startsWith("[할인입금]") && this.message.contains("MG체크카드")) {
      this.tokens = splitLimit(this.message, ' ', 7);
      if (this.tokens[3].endsWith("원"))
        this.offset = 1; 
      this.source = "KR/C/MGD";
      this.valid = 1;
      this.direction = 1;
      setDateTime(null, null, null, null, null);
      setAmount(this.tokens[this.offset + 2]);
      joinTokensExcluding(this.tokens, this.offset + 3, 3, "");
      finish(107608L);
    } 
    if (!this.parsed && this.message.startsWith("[")) {
      // This layout is read from body line by line: amount in tokens[1], the 새마을BC line in
      // tokens[2], date and time in tokens[3], merchant in tokens[4].
      this.tokens = splitLimit(this.body, '\n', 5);
      this.fields = splitLimit(this.tokens[0], '.', 2);
      this.pieces = splitLimit(this.tokens[3], ' ', 2);
      this.dateParts = splitLimit(this.pieces[0], '/', 2);
      this.timeParts = splitLimit(this.pieces[1], ':', 2);
      if (this.fields[1].startsWith("승인") && this.tokens[2].startsWith("새마을BC")) {
        if (this.fields[0].contains("체크")) {
          this.source = "KR/C/BED";
          this.valid = 1;
        } else if (this.fields[0].contains("일시불") || this.fields[0].contains("개월")) {
          this.source = "KR/C/BEC";
          parseStatus(this.fields[0]);
        } 
        setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
        setDescription(this.tokens[4]);
        setAmount(this.tokens[1]);
      } 
      finish(107609L);
    } 
    if (!this.parsed && (this.message.startsWith("MG카드") || this.message.startsWith("MG체크"))) {
      // Gluing 통장잔액 to its value keeps the pair in one token, so the fixed positions below hold.
      this.tokens = splitLimit(this.message.replace("통장잔액 ", "통장잔액"), ' ', 10);
      if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
        this.offset = 2;
      } 
      this.pieces = splitLimit(this.tokens[this.offset + 3], '/', 2);
      // In this block pieces holds month and day, and dateParts holds hour and minute.
      this.dateParts = splitLimit(this.tokens[this.offset + 4], ':', 2);
      // Overseas (해외) messages set no fields, but finish still runs.
      if (!this.tokens[0].contains("해외") && !this.tokens[1].contains("해외")) {
        this.source = "KR/C/MGD";
        // When the amount slot holds an installment term (일시불 or 개월), the amount sits one token
        // earlier.
        setAmount(!this.tokens[this.offset + 2].contains("일시불") && !this.tokens[this.offset + 2].contains("개월") ? this.tokens[this.offset + 2] : this.tokens[this.offset + 1]);
        setDateTime(null, this.pieces[0], this.pieces[1], this.dateParts[0], this.dateParts[1]);
        // The count is what the 10-token split leaves after the time: 10 - (offset + 5) = 5 -
        // offset.
        collectTokens(this.tokens, this.offset + 5, 5 - this.offset, balanceLabels, availableLabels, usageLabels, false);
        if (!this.tokens[0].contains("취소") && !this.tokens[1].contains("취소")) {
          this.cancelled = 0;
          // A message with no installment term is treated as 일시불.
          parseStatus(!this.tokens[this.offset + 2].contains("일시불") && !this.tokens[this.offset + 2].contains("개월") ? "일시불" : this.tokens[this.offset + 2]);
        } else {
          this.cancelled = 1;
          this.valid = 0;
        } 
      } 
      finish(107610L);
    } 
    if (!this.parsed && this.message.startsWith("[")) {
      this.tokens = splitLimit(this.message, ' ', 12);
      // One token holding both '/' and ':' carries the whole date and time. It is split below on
      // '/', ':' and '.' into four parts.
      if (this.tokens[5].contains("/") && this.tokens[5].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[6].contains("/") && this.tokens[6].contains(":")) {
        this.offset = 2;
      } 
      this.dateParts = splitLimit(this.tokens[this.offset + 4].replace("/", " ").replace(":", " ").replace(".", " "), ' ', 4);
      if (this.tokens[0].contains("승인") && this.tokens[2].startsWith("MG카드")) {
        this.source = "KR/C/MGD";
        this.valid = 1;
        setDateTime(null, this.dateParts[0], this.dateParts[1], this.dateParts[2], this.dateParts[3]);
        joinTokensExcluding(this.tokens, this.offset + 5, 5, "통장잔액");
        setAmount(this.tokens[1]);
      } 
      finish(107611L);
    } 
  }

  public final void parsePayment() {
    if (this.message.startsWith("[KT착한페이") || this.message.startsWith("[김포페이") || this.message
      .startsWith("[울산페이")) {
      this.tokens = splitLimit(this.message.replace("[", "").replace("]", ""), ' ', 8);
      // The dotted date is followed by a blank token. Its three parts fill the first date slots,
      // with no time.
      if (this.tokens[5].contains(".") && isBlank(this.tokens[6])) {
        this.offset = 1;
      } else if (this.tokens[6].contains(".") && isBlank(this.tokens[7])) {
        this.offset = 2;
      } 
      this.pieces = splitLimit(this.tokens[this.offset + 4], '.', 3);
      this.source = "KR/B/GDR";
      this.direction = 0;
      if (this.tokens[1].contains("취소")) {
        this.cancelled = 1;
        this.valid = 0;
      } else {
        this.cancelled = 0;
        this.valid = 1;
      } 
      setDateTime(this.pieces[0], this.pieces[1], this.pieces[2], null, null);
      setAmount(this.tokens[2]);
      // offset + 1 tokens from index 3 end just before the date at offset + 4. With offset 2 that
      // is tokens 3 to 5.
      joinTokensExcluding(this.tokens, 3, this.offset + 1, "");
      finish(111100L);
    } 
  }
}
