/*
 * Turns a notification's title and body into transaction fields by trying a long chain of
 * sender-specific message layouts in a fixed order. parseNotification tests the title and body
 * text, rewrites the body with string replacements so each field lands in a predictable
 * space-separated token, then reads fixed token positions corrected by offset and shift and passes
 * the pieces to setters such as setCode, setDateTime, setAmount and setMessage before calling
 * detail and commit. Every block after the first is guarded by !success, so it runs only while no
 * earlier block has set that flag. The instance fields act as scratch state shared by all blocks.
 */
package app.ui;

import app.data.TransactionFlags;
import java.util.ArrayList;

public final class BankMessageParser {
    /**
     * First keyword set passed to collectSummary. Several blocks rewrite their own labels into one
     * of these entries before splitting, for example turning remaining-limit or balance wording
     * into 누적, so this one list matches many layouts.
     */
    public static final String[] BALANCE_KEYWORDS = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
    /**
     * Second keyword set passed to collectSummary. One block rewrites its insufficient-deposit and
     * full-credit wording into 가능액 so that it matches here. The securities block that names a
     * sender or receiver passes its own pair of amount labels in this position instead.
     */
    public static final String[] AVAILABLE_KEYWORDS = {"가능액", "적립예정"};
    /**
     * Third keyword set passed to collectSummary in every call that is given keyword lists.
     */
    public static final String[] USAGE_KEYWORDS = {"사용"};
    /**
     * Holds a normalized copy of the body in the blocks that extract fields by label with
     * replaceSegments rather than by token position.
     */
    public String memo;
    public long timestamp;
    /**
     * Read as the guard on every block after the first. A block that leaves it false lets the
     * following blocks try the same notification.
     */
    public boolean success;
    public boolean marked;
    public boolean confirmed;
    public int index;
    /**
     * Second positional correction, added to offset where an optional installment token or a point
     * line moves later fields. It is assigned only when its pattern matches, so otherwise it keeps
     * its earlier value.
     */
    public int shift;
    /**
     * Read right after the setMessage and collectSummary calls to decide on fallbacks: an empty
     * value triggers a default message, and a trailing fragment is trimmed.
     */
    public String memo2;
    public String memo3;
    public String title;
    public String body;
    /**
     * Result of the current block's splitTokens call. Each block replaces it, so indexes always
     * refer to the split made in that block.
     */
    public String[] tokens;
    /**
     * Read in one block to choose between two default messages after the direction has been set.
     */
    public boolean isWithdrawal;
    /**
     * Shift applied to the fixed token indexes when a header word pushes the date and later fields
     * to the right. Each block sets it only when one of its patterns matches, so with no match it
     * keeps the value left by an earlier block.
     */
    public int offset;
    /**
     * Usually holds the date token split on '/' or '.', giving month and day or year, month and
     * day.
     */
    public String[] parts1;
    /**
     * Holds the time token split on ':' in some blocks. In others it holds the month and day split
     * on '/', and amountParts then holds the time.
     */
    public String[] parts2;
    /**
     * Read directly in one block, where values above 60 are lowered by 60 after parseResultCode
     * runs.
     */
    public int status;
    public String[] extraParts;
    /**
     * Holds whatever second split a block needs. In several blocks these are the hour and minute
     * pieces. In the first payment block they are slash-separated pieces of the recipient text.
     */
    public String[] amountParts;
    /**
     * Pieces of memo2 after the arrow and balance labels are turned into '|'. The bank block reads
     * piece 1 for outgoing and card entries and piece 0 for deposits.
     */
    public String[] balanceParts;
    /**
     * Normally set through setAmount. One bank block assigns -1.0 here directly when no withdrawal
     * token is found.
     */
    public double amount;

  // Each block handles one sender's message format; once success is set the remaining blocks are skipped.
  public final void parseNotification() {
    // Needs an exact title match, no approval-number marker and one of six leading phrases. Bodies
    // that carry the approval-number marker are handled by the later block that splits into 22
    // tokens.
    if (this.title.equals("카카오페이") && !this.body.contains("승인번호") && (this.body.startsWith("결제가") || this.body.startsWith("송금이") || this.body.startsWith("출금이") || this.body.startsWith("예약하신") || this.body.startsWith("소호") || this.body.startsWith("페이머니카드"))) {
      // The replacements glue each leading phrase to the next word, so tokens[0] holds the
      // combined phrase. They also remove spaces around '/' and ':' and after '-', so labels such
      // as -금액: stay as single tokens. The result is split on spaces into at most 16 tokens.
      this.tokens = splitTokens(this.body.replace("페이머니카드 ", "페이머니카드").replace("결제가 ", "결제가").replace("송금이 ", "송금이").replace("출금이 ", "출금이").replace("예약하신 ", "예약하신").replace("송금금액", "보낸금액").replace("결제 후 잔액", "결제후잔액").replace("이번 달 누적 결제금액", "이번달누적결제금액").replace("- ", "-").replace("/ ", "/").replace(" /", "/").replace(" :", ":"), ' ', 16);
      // The date is the first token containing '.' that is followed by a time containing ':'. With
      // the pair at 3 and 4, offset is 1 and the date is read at offset+2 = 3. With the pair at 4
      // and 5, offset is 2 and the date is at 4.
      if (this.tokens[3].contains(".") && this.tokens[4].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[4].contains(".") && this.tokens[5].contains(":")) {
        this.offset = 2;
      } 
      // The date is split on '.' into year, month and day. The time is split on ':' into up to
      // three pieces, but only the hour and minute are passed on.
      this.parts1 = splitTokens(this.tokens[this.offset + 2], '.', 3);
      this.parts2 = splitTokens(this.tokens[this.offset + 3], ':', 3);
      setCode("UN/P/KAP");
      setDateTime(this.parts1[0], this.parts1[1], this.parts1[2], this.parts2[0], this.parts2[1]);
      // A body starting with the other payment prefix glues into a token that also contains 결제가.
      // It is excluded here and picked up by the transfer branch, which tests for that combined
      // token.
      if (this.tokens[0].contains("결제가") && !this.tokens[0].contains("소호")) {
        // Debit branches in this method pass true, true, 1, while cancellation branches pass true,
        // false, 0.
        TransactionFlags.apply(this, true, true, 1);
        // When the amount label sits at offset+7, the merchant spans two tokens, offset+5 and
        // offset+6, and the amount follows the label. With offset 1 that gives merchant tokens 6
        // and 7, the label at 8 and the amount at 9. Otherwise the merchant is one token and the
        // amount is at offset+7.
        if (this.tokens[this.offset + 7].equals("-금액:") || this.tokens[this.offset + 7].equals("-결제금액:")) {
          setMessage(new String[] { this.tokens[this.offset + 5], this.tokens[this.offset + 6] });
          setAmount(this.tokens[this.offset + 8]);
        } else {
          setMessage(this.tokens[this.offset + 5]);
          setAmount(this.tokens[this.offset + 7]);
        } 
      } else if (this.tokens[0].contains("예약하신") && this.tokens[0].contains("송금이")) {
        TransactionFlags.apply(this, true, true, 1);
        // For a reserved transfer the recipient is at offset+5 and the amount at offset+9.
        setMessage(this.tokens[this.offset + 5]);
        setAmount(this.tokens[this.offset + 9]);
      } else if (this.tokens[0].contains("송금이") || this.tokens[0].contains("소호결제가")) {
        TransactionFlags.apply(this, true, true, 1);
        // Finds how many tokens the recipient text spans by locating the sent-amount label. With
        // offset 1 and the label at 9, tokens 6, 7 and 8 are rejoined with spaces and split at
        // '/', piece 0 becomes the message, and the amount is read from token 10.
        if (this.tokens[this.offset + 8].contains("보낸금액")) {
          this.amountParts = splitTokens(this.tokens[this.offset + 5] + " " + this.tokens[this.offset + 6] + " " + this.tokens[this.offset + 7], '/', 3);
          // Trimmed because rejoining with spaces can leave a space before the slash.
          setMessage(this.amountParts[0].trim());
          setAmount(this.tokens[this.offset + 9]);
        } else if (this.tokens[this.offset + 7].contains("보낸금액")) {
          this.amountParts = splitTokens(this.tokens[this.offset + 5] + " " + this.tokens[this.offset + 6], '/', 3);
          setMessage(this.amountParts[0].trim());
          setAmount(this.tokens[this.offset + 8]);
        } else {
          this.amountParts = splitTokens(this.tokens[this.offset + 5], '/', 3);
          setMessage(this.amountParts[0].trim());
          setAmount(this.tokens[this.offset + 7]);
        } 
      } else if (this.tokens[0].contains("출금이")) {
        // The message is fixed text, and handleWithdrawal runs only after the message and amount
        // are set.
        TransactionFlags.apply(this, true, true, 1);
        setMessage("카카오페이 출금");
        setAmount(this.tokens[this.offset + 7]);
        handleWithdrawal();
      } 
      // Every block ends with detail on the raw body and title, then commit with its own distinct
      // numeric argument. This happens even when none of the inner branches matched.
      detail(this.body, this.title);
      commit(202000L);
    } 
    // Runs only when the previous block left success unset. It needs product-name and
    // payment-method labels, and it also accepts the recurring-payment and top-up prefixes.
    if (!this.success && 
      this.title.equals("카카오페이") && !this.body.contains("승인번호") && (this.body.startsWith("결제가") || this.body.startsWith("정기결제가") || this.body.startsWith("페이머니 충전 후")) && this.body.contains("상품명") && this.body.contains("결제수단")) {
      // Bullet markers become "- " so that every field line starts with the same dash that the
      // extractions below use as their end marker.
      this.memo = this.body.replace(" :", ":").replace("* ", "- ");
      // replaceSegments gets the payment-time label and a dash. Its result is split on spaces
      // after the date's dots have been turned into spaces, so year, month, day and time come out
      // as tokens 0 to 3.
      this.tokens = splitTokens(replaceSegments(this.memo.replace(".", " "), "결제일시:", "-"), ' ', 4);
      // The time token is split on ':' into hour and minute.
      this.parts2 = splitTokens(this.tokens[3], ':', 2);
      setCode("UN/P/KAP");
      setWithdrawal(true);
      setSucceeded(true);
      setDateTime(this.tokens[0], this.tokens[1], this.tokens[2], this.parts2[0], this.parts2[1]);
      setMessage(replaceSegments(this.memo, "상품명:", "- "));
      // The amount and status are set only when a payment-amount label exists. The lump-sum marker
      // in parentheses is removed from the extracted text first.
      if (this.memo.contains("결제금액")) {
        setAmount(replaceSegments(this.memo, "결제금액:", "-").replace("(일시불)", ""));
        setStatus(1);
      } 
      detail(this.body, this.title);
      commit(202001L);
    } 
    // Covers payment bodies that do carry an approval-number marker. These are split into up to 22
    // tokens because the merchant appears far into the message.
    if (!this.success && this.title.equals("카카오페이") && this.body
      .contains("승인번호") && this.body
      .startsWith("결제가")) {
      this.tokens = splitTokens(this.body.replace("결제가 ", "결제가").replace("- ", "-").replace(" :", ":"), ' ', 22);
      // The date-time pair sits two tokens later than in the first block. With the pair at 5 and
      // 6, offset is 1 and the date is read at offset+4 = 5.
      if (this.tokens[5].contains(".") && this.tokens[6].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[6].contains(".") && this.tokens[7].contains(":")) {
        this.offset = 2;
      } 
      this.parts1 = splitTokens(this.tokens[this.offset + 4], '.', 3);
      this.parts2 = splitTokens(this.tokens[this.offset + 5], ':', 3);
      setCode("UN/P/KAP");
      setDateTime(this.parts1[0], this.parts1[1], this.parts1[2], this.parts2[0], this.parts2[1]);
      if (this.tokens[0].contains("결제가")) {
        TransactionFlags.apply(this, true, true, 1);
        // The amount label is at offset+6 or offset+8, and the amount is the token after it. If
        // neither matches, no amount is set here.
        if (this.tokens[this.offset + 6].contains("결제금액")) {
          setAmount(this.tokens[this.offset + 7]);
        } else if (this.tokens[this.offset + 8].contains("결제금액")) {
          setAmount(this.tokens[this.offset + 9]);
        } 
        // The merchant label is searched for at offset+10 through offset+14, and the summary
        // starts just after it. The third argument falls by one for each step offset rises, so
        // start plus that argument does not depend on offset. It is 18 for the first branch and
        // 22, the split limit, for the last.
        if (this.tokens[this.offset + 10].contains("구매처")) {
          collectSummary(this.tokens, this.offset + 11, 7 - this.offset, new String[] { "-" }, null, null, true);
        } else if (this.tokens[this.offset + 11].contains("구매처")) {
          collectSummary(this.tokens, this.offset + 12, 7 - this.offset, new String[] { "-" }, null, null, true);
        } else if (this.tokens[this.offset + 12].contains("구매처")) {
          collectSummary(this.tokens, this.offset + 13, 7 - this.offset, new String[] { "-" }, null, null, true);
        } else if (this.tokens[this.offset + 13].contains("구매처")) {
          collectSummary(this.tokens, this.offset + 14, 7 - this.offset, new String[] { "-" }, null, null, true);
        } else if (this.tokens[this.offset + 14].contains("구매처")) {
          collectSummary(this.tokens, this.offset + 15, 7 - this.offset, new String[] { "-" }, null, null, true);
        } 
      } 
      detail(this.body, this.title);
      commit(202002L);
    } 
    // Matches completion notices that carry an order-amount or top-up-amount label, wherever the
    // payment and completion words appear in the body.
    if (!this.success && this.title
      .equals("카카오페이") && this.body
      .contains("결제가") && this.body
      .contains("완료") && (this.body
      .contains("주문금액") || this.body
      .contains("충전금액"))) {
      // The local-currency order label is renamed so that it no longer contains 주문금액. The contains
      // test and the extraction below then find only the main order amount.
      this.memo = this.body.replace(" :", ":").replace("현지 주문금액", "현지금액").replace("현지주문금액", "현지금액");
      this.tokens = splitTokens(replaceSegments(this.memo.replace(".", " "), "결제일시:", "-"), ' ', 4);
      this.parts2 = splitTokens(this.tokens[3], ':', 2);
      setCode("UN/P/KAP");
      setWithdrawal(true);
      setSucceeded(true);
      setDateTime(this.tokens[0], this.tokens[1], this.tokens[2], this.parts2[0], this.parts2[1]);
      // The message is the text after the merchant label, ending at the next "- ".
      setMessage(replaceSegments(this.memo, "구매처:", "- "));
      // The order amount is preferred. The top-up amount is used only when no order label exists,
      // and status is set only in these two branches.
      if (this.memo.contains("주문금액")) {
        setAmount(replaceSegments(this.memo, "주문금액:", "-"));
        setStatus(1);
      } else if (this.memo.contains("충전금액")) {
        setAmount(replaceSegments(this.memo, "충전금액:", "-"));
        setStatus(1);
      } 
      detail(this.body, this.title);
      commit(202003L);
    } 
    // The first of three blocks for the same bank title. The card-history header is rewritten into
    // the balance word, and the gluing keeps balance amounts and card labels in one token each.
    if (!this.success && this.title.equals("카카오뱅크")) {
      this.tokens = splitTokens(this.body
          .replace("잔액 ", "잔액")
          .replace("카드 결제", "카드결제")
          .replace("해외 결제", "해외결제")
          .replace("카드 이용내역", "잔액"), ' ', 12);
      // tokens[0] is the month/day date and tokens[1] the time. The year is passed as null to
      // setDateTime.
      this.parts1 = splitTokens(this.tokens[0], '/', 2);
      this.parts2 = splitTokens(this.tokens[1], ':', 2);
      // Foreign entries have a currency at 3 and an amount at 4, so their message tokens start one
      // later, at 5 through 11 instead of 4 through 11.
      if (this.tokens[2].contains("해외")) {
        setMessage(new String[] { this.tokens[5], this.tokens[6], this.tokens[7], this.tokens[8], this.tokens[9], this.tokens[10], this.tokens[11] });
      } else {
        setMessage(new String[] { this.tokens[4], this.tokens[5], this.tokens[6], this.tokens[7], this.tokens[8], this.tokens[9], this.tokens[10], this.tokens[11] });
      } 
      // This reads memo2 right after the setMessage calls above. Arrows and balance labels become
      // '|', and the result is split into up to three pieces.
      this.balanceParts = splitTokens(this.memo2.replace("→", "|").replace("잔액 ", "|").replace(" 잔액", "|"), '|', 3);
      // Kinds without the card or payment word get the bank code. Everything else gets the card
      // code.
      setCode(!this.tokens[2].contains("카드") && !this.tokens[2].contains("결제") ? "KR/B/KAB" : "KR/C/KAD");
      setDateTime(null, this.parts1[0], this.parts1[1], this.parts2[0], this.parts2[1]);
      // Card and foreign kinds are tested with contains. Withdrawal and deposit are tested with
      // equals, so only an exact kind token reaches those branches.
      if (this.tokens[2].contains("카드")) {
        setAmount(this.tokens[3]);
        setMessage(this.balanceParts[1]);
        TransactionFlags.apply(this, true, true, 1);
      } else if (this.tokens[2].contains("해외")) {
        setCurrency(this.tokens[3]);
        setAmount(this.tokens[4]);
        setMessage(this.balanceParts[1]);
        TransactionFlags.apply(this, true, true, 1);
      } else if (this.tokens[2].equals("출금")) {
        setAmount(this.tokens[3]);
        setMessage(this.balanceParts[1]);
        setWithdrawal(true);
        setSucceeded(true);
        setStatus(1);
        // handleWithdrawal and handleDeposit are called only after the amount, message and flags
        // are set.
        handleWithdrawal();
      } else if (this.tokens[2].equals("입금")) {
        setAmount(this.tokens[3]);
        // A deposit takes the piece before the first separator, while the other kinds take the
        // piece after it.
        setMessage(this.balanceParts[0]);
        setWithdrawal(false);
        setSucceeded(true);
        setStatus(1);
        handleDeposit();
      } 
      detail(this.body, this.title);
      commit(202100L);
    } 
    // Second layout for the same bank. It is split into up to 11 tokens, and the date is found one
    // to three tokens after the start.
    if (!this.success && this.title.equals("카카오뱅크")) {
      this.tokens = splitTokens(this.body.replace("잔액 ", "잔액"), ' ', 11);
      // With the date at tokens[2] and the time at tokens[3], offset is 1. The date is then read
      // at 1+offset, the kind at offset+3 and the amount at offset+4.
      if (this.tokens[2].contains("/") && this.tokens[3].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
        this.offset = 2;
      } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
        this.offset = 3;
      } 
      this.parts1 = splitTokens(this.tokens[1 + this.offset], '/', 2);
      this.parts2 = splitTokens(this.tokens[2 + this.offset], ':', 2);
      setCode("KR/B/KAB");
      setAmount(this.tokens[this.offset + 4]);
      setDateTime(null, this.parts1[0], this.parts1[1], this.parts2[0], this.parts2[1]);
      // The summary starts after the amount. Start plus the third argument is always 11, the split
      // limit.
      collectSummary(this.tokens, this.offset + 5, 6 - this.offset, 
          BALANCE_KEYWORDS, 
          AVAILABLE_KEYWORDS, 
          USAGE_KEYWORDS, false);
      // Only a trailing " 잔" triggers this, but replace removes every occurrence of that text in
      // memo2, not just the last one.
      if (this.memo2.endsWith(" 잔"))
        this.memo2 = this.memo2.replace(" 잔", ""); 
      // Deposit is tested first. A kind token with neither word leaves the direction and success
      // unset.
      if (this.tokens[this.offset + 3].contains("입금")) {
        setWithdrawal(false);
        setSucceeded(true);
        setStatus(1);
        handleDeposit();
      } else if (this.tokens[this.offset + 3].contains("출금")) {
        setWithdrawal(true);
        setSucceeded(true);
        setStatus(1);
        handleWithdrawal();
      } 
      detail(this.body, this.title);
      commit(202101L);
    } 
    // Card layout for the same bank. The date-time pair sits one token later than in the previous
    // block, so a pair at 3 and 4 gives offset 1 and the date at 2+offset = 3.
    if (!this.success && this.title.equals("카카오뱅크")) {
      this.tokens = splitTokens(this.body.replace("잔액 ", "잔액"), ' ', 11);
      if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
        this.offset = 2;
      } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
        this.offset = 3;
      } 
      this.parts1 = splitTokens(this.tokens[2 + this.offset], '/', 2);
      this.parts2 = splitTokens(this.tokens[3 + this.offset], ':', 2);
      setCode("KR/C/KAD");
      setAmount(this.tokens[this.offset + 4]);
      setDateTime(null, this.parts1[0], this.parts1[1], this.parts2[0], this.parts2[1]);
      // Start plus the third argument is 11, matching the split limit.
      collectSummary(this.tokens, this.offset + 5, 6 - this.offset, 
          BALANCE_KEYWORDS, 
          AVAILABLE_KEYWORDS, 
          USAGE_KEYWORDS, false);
      TransactionFlags.apply(this, true, true, 1);
      detail(this.body, this.title);
      commit(202102L);
    } 
    // Several sender labels, such as remaining limit, balance and scheduled payment, are rewritten
    // into 누적 so the balance keyword list picks them up. The bracketed sender tag is removed
    // first.
    if (!this.success && this.title.equals("삼성카드") && (this.body
      .startsWith("삼성") || this.body
      .startsWith("[삼성"))) {
      this.tokens = splitTokens(this.body
          .replace("[삼성카드]", "")
          .replace("비인증거래", "누적")
          .replace("잔여한도", "누적")
          .replace("잔액", "누적")
          .replace("결제예정", "누적"), ' ', 10);
      // A pair at 4 and 5 gives offset 1, and the date is read at 3+offset = 4.
      if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
        this.offset = 2;
      } 
      // Here parts2 holds month and day, and amountParts holds hour and minute.
      this.parts2 = splitTokens(this.tokens[3 + this.offset], '/', 2);
      this.amountParts = splitTokens(this.tokens[4 + this.offset], ':', 2);
      // The card code is chosen only for domestic messages. For foreign messages this block sets
      // no code.
      if (!this.tokens[0].contains("해외") && !this.tokens[1].contains("해외")) {
        setCode(this.tokens[0].contains("법인") ? "KR/C/SSL" : (this.tokens[0].contains("체크") ? "KR/C/SSD" : "KR/C/SSC"));
      } 
      setDateTime(null, this.parts2[0], this.parts2[1], this.amountParts[0], this.amountParts[1]);
      if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
        TransactionFlags.apply(this, true, false, 0);
      } else {
        setWithdrawal(true);
        setSucceeded(true);
        // parseResultCode gets the installment token when tokens[offset+2] names a lump sum or
        // months. Otherwise it gets the literal lump-sum word.
        parseResultCode(this.tokens[this.offset + 2].contains("일시불") || this.tokens[this.offset + 2].contains("개월") ? this.tokens[this.offset + 2] : "일시불");
      } 
      // Start plus the third argument is 10, the split limit.
      collectSummary(this.tokens, this.offset + 5, 5 - this.offset, 
          BALANCE_KEYWORDS, 
          AVAILABLE_KEYWORDS, 
          USAGE_KEYWORDS, true);
      // When tokens[offset+2] is the installment token, the amount is the token before it.
      // Otherwise the amount is tokens[offset+2]. Any '-' is stripped, so "-12,000원" becomes
      // "12,000원".
      setAmount(((this.tokens[this.offset + 2].contains("일시불") || this.tokens[this.offset + 2].contains("개월")) ? this.tokens[this.offset + 1] : this.tokens[this.offset + 2]).replace("-", ""));
      detail(this.body, this.title);
      commit(202200L);
    } 
    if (!this.success && this.title.equals("삼성카드") && this.body
      .startsWith("[삼성") && this.body
      .contains("접수")) {
      // The receipt word is glued to the word before it so the header stays one token. The body is
      // split into up to 9 tokens.
      this.tokens = splitTokens(this.body.replace(" 접수", "접수"), ' ', 9);
      // Only the slash of the date is tested here, at 3 or 4.
      if (this.tokens[3].contains("/")) {
        this.offset = 1;
      } else if (this.tokens[4].contains("/")) {
        this.offset = 2;
      } 
      if (!this.tokens[0].contains("해외") && !this.tokens[1].contains("해외")) {
        if (this.tokens[0].contains("법인")) {
          setCode("KR/C/SSL");
        } else {
          setCode(this.tokens[0].contains("체크") ? "KR/C/SSD" : "KR/C/SSC");
        } 
      } 
      // This layout passes no date or time parts.
      setDateTime(null, null, null, null, null);
      if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
        TransactionFlags.apply(this, true, false, 0);
      } else {
        TransactionFlags.apply(this, true, true, 1);
      } 
      // The amount is the first of offset+6, offset+5 and offset+4 that ends with 원. The tokens
      // from offset+3 up to the amount form the message. With offset 1 and tokens[7] ending in 원,
      // the message is tokens 4 to 6.
      if (this.tokens[this.offset + 6].endsWith("원")) {
        setMessage(new String[] { this.tokens[this.offset + 3], this.tokens[this.offset + 4], this.tokens[this.offset + 5] });
        setAmount(this.tokens[this.offset + 6]);
      } else if (this.tokens[this.offset + 5].endsWith("원")) {
        setMessage(new String[] { this.tokens[this.offset + 3], this.tokens[this.offset + 4] });
        setAmount(this.tokens[this.offset + 5]);
      } else if (this.tokens[this.offset + 4].endsWith("원")) {
        setMessage(this.tokens[this.offset + 3]);
        setAmount(this.tokens[this.offset + 4]);
      } 
      detail(this.body, this.title);
      commit(202201L);
    } 
    // E-commerce notices. The receipt word is glued as in the previous block.
    if (!this.success && this.title.equals("삼성카드") && this.body
      .contains("전자상거래이용")) {
      this.tokens = splitTokens(this.body.replace(" 접수", "접수"), ' ', 9);
      // offset changes only when the pair is at 4 and 5. Otherwise the value left by an earlier
      // block is used.
      if (this.tokens[4].contains("/") && this.tokens[5].contains(":"))
        this.offset = 1; 
      this.parts2 = splitTokens(this.tokens[3 + this.offset], '/', 2);
      this.amountParts = splitTokens(this.tokens[4 + this.offset], ':', 2);
      setCode(this.tokens[0].contains("법인") ? "KR/C/SSL" : (this.tokens[0].contains("체크") ? "KR/C/SSD" : "KR/C/SSC"));
      setDateTime(null, this.parts2[0], this.parts2[1], this.amountParts[0], this.amountParts[1]);
      // Cancellation is looked for in tokens[0] and tokens[2] here, not in tokens[1].
      if (this.tokens[0].contains("취소") || this.tokens[2].contains("취소")) {
        TransactionFlags.apply(this, true, false, 0);
      } else {
        TransactionFlags.apply(this, true, true, 1);
      } 
      // The amount ends with 원 at offset+7 (two-token message) or offset+6 (one-token message).
      if (this.tokens[this.offset + 7].endsWith("원")) {
        setMessage(new String[] { this.tokens[this.offset + 5], this.tokens[this.offset + 6] });
        setAmount(this.tokens[this.offset + 7]);
      } else if (this.tokens[this.offset + 6].endsWith("원")) {
        setMessage(this.tokens[this.offset + 5]);
        setAmount(this.tokens[this.offset + 6]);
      } 
      detail(this.body, this.title);
      commit(202202L);
    } 
    // Fallback for the remaining bracketed card bodies. The total label becomes a space, and the
    // body is split into at most 7 tokens.
    if (!this.success && this.title.equals("삼성카드") && this.body.startsWith("[삼성")) {
      this.tokens = splitTokens(this.body.replace("합계", " "), ' ', 7);
      // offset is set from a contains test, but the branch below uses equals. A token that only
      // contains the transit word skips the branch and leaves message and amount unset.
      if (this.tokens[3].contains("후불교통"))
        this.offset = 1; 
      if (!this.tokens[0].contains("해외") && !this.tokens[1].contains("해외"))
        setCode(this.tokens[0].contains("법인") ? "KR/C/SSL" : (this.tokens[0].contains("체크") ? "KR/C/SSD" : "KR/C/SSC")); 
      // The transit label itself becomes the message, and the amount is two tokens after it.
      if (this.tokens[this.offset + 2].equals("후불교통")) {
        setDateTime(null, null, null, null, null);
        TransactionFlags.apply(this, true, true, 1);
        setMessage(this.tokens[this.offset + 2]);
        setAmount(this.tokens[this.offset + 4]);
      } 
      detail(this.body, this.title);
      commit(202203L);
    } 
    // Securities notices are read by label rather than by position. The date and time are passed
    // as nulls.
    if (!this.success && this.title.equals("삼성증권") && this.body.startsWith("[삼성증권]")) {
      setCode("KR/B/SSM");
      setDateTime(null, null, null, null, null);
      if (this.body.contains("체크카드")) {
        // The body is split on spaces so the last word can be used as the message.
        ArrayList<String> arrayList = AppUtils.splitString(' ', this.body, true);
        // The past-tense withdrawal form is tested before the deposit form. Neither form leaves
        // the direction unset. This branch does not call setSucceeded.
        if (this.body.contains("출금됐")) {
          setWithdrawal(true);
          setStatus(1);
        } else if (this.body.contains("입금됐")) {
          setWithdrawal(false);
          setStatus(1);
        } 
        // Colons are removed before extraction, so the amount is taken from between the amount
        // label and 원 and then trimmed.
        setAmount(replaceSegments(this.body.replace(":", ""), "금액", "원").trim());
        setMessage(arrayList.get(arrayList.size() - 1));
      } else {
        // Withdrawal is tested first, so a body containing both words counts as a withdrawal.
        if (this.body.contains("출금")) {
          setWithdrawal(true);
          setStatus(1);
          handleWithdrawal();
        } else if (this.body.contains("입금")) {
          setWithdrawal(false);
          setStatus(1);
          handleDeposit();
        } 
        setAmount(replaceSegments(this.body.replace(":", ""), "금액", "원").trim());
        // The counterpart comes from between the counter-account label and the honorific 님.
        setMessage(replaceSegments(this.body.replace(":", ""), "상대계좌", "님").trim());
      } 
      detail(this.body, this.title);
      commit(202300L);
    } 
    // Uses the same condition as the previous block, so it runs only when that block left success
    // unset.
    if (!this.success && this.title.equals("삼성증권") && this.body.startsWith("[삼성증권]")) {
      // The check-card header is rewritten before the direction words get a trailing space. If the
      // order were reversed, the header would already be split and would not match. In this order
      // it becomes 체크출금, then "체크출금 ", and ends its own token.
      this.tokens = splitTokens(this.body
          .replace("잔액 ", "잔액")
          .replace("체크카드 입출금안내", "체크출금")
          .replace("출금", "출금 ")
          .replace("입금", "입금 "), ' ', 11);
      // A time at tokens[2] gives offset 1, and a time at tokens[3] gives offset 2. The date parts
      // are passed as null.
      if (this.tokens[2].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[3].contains(":")) {
        this.offset = 2;
      } 
      this.parts2 = splitTokens(this.tokens[1 + this.offset], ':', 2);
      setCode(this.tokens[0].contains("체크") ? "KR/C/SRD" : "KR/B/SSM");
      setAmount(this.tokens[4 + this.offset]);
      setDateTime(null, null, null, this.parts2[0], this.parts2[1]);
      // Start plus the third argument is 10.
      collectSummary(this.tokens, this.offset + 5, 5 - this.offset, 
          BALANCE_KEYWORDS, 
          AVAILABLE_KEYWORDS, 
          USAGE_KEYWORDS, false);
      if (this.tokens[this.offset + 3].contains("입금")) {
        setWithdrawal(false);
        setSucceeded(true);
        setStatus(1);
        handleDeposit();
      } else if (this.tokens[this.offset + 3].contains("출금")) {
        setWithdrawal(true);
        setSucceeded(true);
        setStatus(1);
        handleWithdrawal();
      } 
      detail(this.body, this.title);
      commit(202301L);
    } 
    // Card messages for this title are handled by parseNhCard when the body starts with the brand
    // prefix.
    if (!this.success && this.title.contains("NH농협카드") && (this.body
      .startsWith("NH") || this.body
      .startsWith("[NH")))
      parseNhCard(); 
    // Shared parser for two card titles. The body is split into up to 20 tokens, because a long
    // header can push the date as far as token 13.
    if (!this.success && (this.title
      .contains("비씨카드") || this.title
      .contains("우리카드")) && (this.body
      .contains("카드") || this.body
      .contains("승인"))) {
      // Conversion-to-credit becomes the lump-sum word, and the insufficient-deposit and
      // full-credit phrases become 가능액. The service-center label goes first so the
      // card-name-colon-number text can match and be blanked. The double-space colon is collapsed
      // before ": ", which would otherwise leave a space after it.
      this.tokens = splitTokens(this.body
          .replace("신용전환", "일시불")
          .replace("총누적", "누적")
          .replace("잔액 ", "잔액")
          .replace("누적 ", "누적")
          .replace("예금잔액부족", "가능액")
          .replace("전액신용승인", "가능액")
          .replace("비씨카드 ", "비씨카드")
          .replace("우리카드 ", "우리카드")
          .replace("고객센터", "")
          .replace(" :", ":")
          .replace(":  ", ":")
          .replace(": ", ":")
          .replace("비씨카드:1588-4000", " ")
          .replace("우리카드:1588-9955", " "), ' ', 20);
      // offset is 1 to 5 depending on where the date/time pair starts, at 9 through 13. The date
      // is at 8+offset, so offset 3 gives the date at tokens[11] and the time at tokens[12].
      if (this.tokens[9].contains("/") && this.tokens[10].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[10].contains("/") && this.tokens[11].contains(":")) {
        this.offset = 2;
      } else if (this.tokens[11].contains("/") && this.tokens[12].contains(":")) {
        this.offset = 3;
      } else if (this.tokens[12].contains("/") && this.tokens[13].contains(":")) {
        this.offset = 4;
      } else if (this.tokens[13].contains("/") && this.tokens[14].contains(":")) {
        this.offset = 5;
      } 
      // A point line moves the card type and amount two tokens back.
      if (this.tokens[6 + this.offset].contains("POINT"))
        this.shift = -2; 
      // shift is not used for the date, because the point line comes after the date and time.
      this.parts1 = splitTokens(this.tokens[8 + this.offset], '/', 2);
      this.parts2 = splitTokens(this.tokens[9 + this.offset], ':', 2);
      // Foreign messages skip everything from the code to the flags, and only detail and commit
      // run.
      if (!this.tokens[0].contains("해외") && !this.tokens[1].contains("해외")) {
        // The flag passed to getCardCode is true when the check or gift word appears in the first
        // two tokens or around the amount position.
        setCode(AppUtils.getCardCode(this.body, (this.tokens[0]
            .contains("체크") || this.tokens[1]
            .contains("체크") || this.tokens[6 + this.offset + this.shift]
            .contains("체크") || this.tokens[7 + this.offset + this.shift]
            .contains("체크") || this.tokens[0]
            .contains("기프트") || this.tokens[1]
            .contains("기프트") || this.tokens[7 + this.offset + this.shift]
            .contains("기프트"))));
        // The amount is the token before the installment or check marker when one sits at
        // 7+offset+shift. With offset 2, shift 0 and 일시불 at tokens[9], the amount is tokens[8].
        setAmount((this.tokens[7 + this.offset + this.shift].contains("일시불") || this.tokens[7 + this.offset + this.shift].contains("개월") || this.tokens[7 + this.offset + this.shift].contains("체크")) ? this.tokens[6 + this.offset + this.shift] : this.tokens[7 + this.offset + this.shift]);
        setDateTime(null, this.parts1[0], this.parts1[1], this.parts2[0], this.parts2[1]);
        // The summary length depends on where a parenthesized token appears: 3 tokens if it is at
        // 13+offset, 2 if it is at 12+offset. Otherwise it is 2 when the first summary token
        // starts with 누적, else 1.
        if (this.tokens[13 + this.offset].startsWith("(")) {
          collectSummary(this.tokens, this.offset + 10, 3, 
              BALANCE_KEYWORDS, 
              AVAILABLE_KEYWORDS, 
              USAGE_KEYWORDS, false);
        } else if (this.tokens[12 + this.offset].startsWith("(")) {
          collectSummary(this.tokens, this.offset + 10, 2, 
              BALANCE_KEYWORDS, 
              AVAILABLE_KEYWORDS, 
              USAGE_KEYWORDS, false);
        } else {
          collectSummary(this.tokens, this.offset + 10, this.tokens[this.offset + 10].startsWith("누적") ? 2 : 1, 
              BALANCE_KEYWORDS, 
              AVAILABLE_KEYWORDS, 
              USAGE_KEYWORDS, false);
        } 
        // When nothing was collected, the title becomes the message.
        if (this.memo2.isEmpty())
          setMessage(this.title); 
        // Cancellation can show in the first two tokens or in the installment position.
        if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소") || this.tokens[7 + this.offset + this.shift].contains("취소")) {
          TransactionFlags.apply(this, true, false, 0);
        } else {
          setWithdrawal(true);
          setSucceeded(true);
          parseResultCode((this.tokens[7 + this.offset + this.shift].contains("일시불") || this.tokens[7 + this.offset + this.shift]
              .contains("개월") || this.tokens[7 + this.offset + this.shift]
              .contains("체크")) ? this.tokens[7 + this.offset + this.shift] : "일시불");
        } 
      } 
      detail(this.body, this.title);
      commit(202400L);
    } 
    // Sales-receipt notices for the same two titles. The bracketed headers are turned into single
    // approval or cancel words at the start.
    if (!this.success && (this.title
      .contains("비씨카드") || this.title
      .contains("우리카드")) && (this.body
      .contains("카드") || this.body
      .contains("매출접수") || this.body
      .contains("매출취소"))) {
      // Gluing 일 기준 makes a date such as "M월D일 기준" one token. The service-number variants are
      // blanked in every form they take, with or without the card name and colon.
      this.tokens = splitTokens(this.body
          .replace("[ 카드 매출접수 안내 ]", "승인")
          .replace("[ 카드 매출취소 안내 ]", "취소")
          .replace("[ 카드 승인 매출 안내 ]", "승인")
          .replace("잔액 ", "잔액")
          .replace("누적 ", "누적")
          .replace("일 기준", "일기준")
          .replace("비씨카드 ", "비씨카드")
          .replace("우리카드 ", "우리카드")
          .replace("고객센터", "")
          .replace(" :", ":")
          .replace(": ", ":")
          .replace("비씨카드:1588-4000", " ")
          .replace(":1588-4000", " ")
          .replace("1588-4000", " ")
          .replace("우리카드:1588-9955", " ")
          .replace(":1588-9955", " ")
          .replace("1588-9955", " "), ' ', 16);
      // offset is the index of the first token holding both 월 and 일기준, minus 4. If no such token
      // appears in tokens[4] to tokens[8], it is -1. For example, the date at tokens[6] gives
      // offset 2.
      this.offset = this.tokens[4].contains("월") && this.tokens[4].contains("일기준") ? 0 : ((this.tokens[5].contains("월") && this.tokens[5].contains("일기준")) ? 1 : ((this.tokens[6].contains("월") && this.tokens[6].contains("일기준")) ? 2 : ((this.tokens[7].contains("월") && this.tokens[7].contains("일기준")) ? 3 : ((this.tokens[8].contains("월") && this.tokens[8].contains("일기준")) ? 4 : -1))));
      setCode(AppUtils.getCardCode(this.body, (this.tokens[1].contains("체크") || this.tokens[1].contains("기프트"))));
      if (this.offset >= 0) {
        // "(M월D일기준)" becomes "M/D" and is split into month and day. No time is available.
        this.parts1 = splitTokens(this.tokens[4 + this.offset].replace("월", "/").replace("일기준", "").replace("(", "").replace(")", ""), '/', 2);
        setDateTime(null, this.parts1[0], this.parts1[1], null, null);
        // The amount is the token just before the date.
        setAmount(this.tokens[this.offset + 3]);
        collectSummary(this.tokens, this.offset + 5, 2, 
            BALANCE_KEYWORDS, 
            AVAILABLE_KEYWORDS, 
            USAGE_KEYWORDS, false);
      } else {
        // With no dated token, fixed positions are used: the amount at 3 and the summary from 4.
        setDateTime(null, null, null, null, null);
        setAmount(this.tokens[3]);
        collectSummary(this.tokens, 4, 2, 
            BALANCE_KEYWORDS, 
            AVAILABLE_KEYWORDS, 
            USAGE_KEYWORDS, false);
      } 
      // A cancel word in any of the first three tokens marks a cancellation.
      if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소") || this.tokens[2].contains("취소")) {
        TransactionFlags.apply(this, true, false, 0);
      } else {
        TransactionFlags.apply(this, true, true, 1);
      } 
      detail(this.body, this.title);
      commit(202401L);
    } 
    // First of several blocks for this card title. ", " after an installment word is removed so
    // the installment stays one token. The body is split into up to 16 tokens.
    if (!this.success && (this.title
      .contains("롯데카드") || (this.title
      .contains("롯데") && this.title
      .contains("법인카드")))) {
      this.tokens = splitTokens(this.body.replace("일시불,", "일시불").replace("개월,", "개월"), ' ', 16);
      // offset places the amount, which ends in 원, just before the approval or cancel word. The
      // amount at tokens[3] with approval at tokens[4] gives offset 2, the amount at 1+offset and
      // the status word at offset+2.
      if (this.tokens[2].endsWith("원") && (this.tokens[3].contains("승인") || this.tokens[3].contains("취소"))) {
        this.offset = 1;
      } else if (this.tokens[3].endsWith("원") && (this.tokens[4].contains("승인") || this.tokens[4].contains("취소"))) {
        this.offset = 2;
      } else if (this.tokens[4].endsWith("원") && (this.tokens[5].contains("승인") || this.tokens[5].contains("취소"))) {
        this.offset = 3;
      } else if (this.tokens[5].endsWith("원") && (this.tokens[6].contains("승인") || this.tokens[6].contains("취소"))) {
        this.offset = 4;
      } 
      // shift locates the installment token at offset+5+shift. With offset 2 and shift 1, the
      // installment is tokens[8], the date tokens[9], the time tokens[10] and the card name
      // tokens[7].
      if (this.tokens[this.offset + 6].contains("일시불") || this.tokens[this.offset + 6].contains("개월")) {
        this.shift = 1;
      } else if (this.tokens[this.offset + 7].contains("일시불") || this.tokens[this.offset + 7].contains("개월")) {
        this.shift = 2;
      } 
      this.parts1 = splitTokens(this.tokens[6 + this.offset + this.shift], '/', 2);
      this.parts2 = splitTokens(this.tokens[7 + this.offset + this.shift], ':', 2);
      setCode(this.tokens[4 + this.offset + this.shift].contains("법인") ? "KR/C/LDL" : (this.tokens[4 + this.offset + this.shift]
          .contains("체크") ? "KR/C/LDD" : "KR/C/LDC"));
      setDateTime(null, this.parts1[0], this.parts1[1], this.parts2[0], this.parts2[1]);
      setAmount(this.tokens[1 + this.offset]);
      // Gets start 0 and offset+1, which is the number of tokens ahead of the amount.
      joinTokens(this.tokens, 0, this.offset + 1, "");
      // Cancellation sets only success and status. This block never sets the direction.
      if (this.tokens[this.offset + 2].contains("취소")) {
        setSucceeded(false);
        setStatus(0);
      } else if (this.tokens[this.offset + 2].contains("승인")) {
        setSucceeded(true);
        parseResultCode(this.tokens[this.offset + 5 + this.shift]);
      } 
      detail(this.body, this.title);
      commit(202500L);
    } 
    // Runs only when the previous block left success unset and the body starts with the brand. The
    // body is split into up to 12 tokens.
    if (!this.success && (this.title
      .contains("롯데카드") || (this.title
      .contains("롯데") && this.title
      .contains("법인카드"))) && this.body
      .startsWith("롯데")) {
      this.tokens = splitTokens(this.body.replace("잔액 ", "잔액").replace("누적 ", "누적"), ' ', 12);
      // The pairs are tried at 6/7, then 7/8, then 4/5. The last case gives offset -1, so the date
      // is read at 5+offset = 4.
      if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[7].contains("/") && this.tokens[8].contains(":")) {
        this.offset = 2;
      } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
        this.offset = -1;
      } 
      this.parts1 = splitTokens(this.tokens[5 + this.offset], '/', 2);
      this.parts2 = splitTokens(this.tokens[6 + this.offset], ':', 2);
      setCode(this.tokens[0].contains("법인") ? "KR/C/LDL" : ((this.tokens[0]
          .contains("체크") || this.tokens[1]
          .contains("체크") || this.tokens[4 + this.offset]
          .contains("체크")) ? "KR/C/LDD" : "KR/C/LDC"));
      setDateTime(null, this.parts1[0], this.parts1[1], this.parts2[0], this.parts2[1]);
      // Start plus the third argument is 12, the split limit.
      collectSummary(this.tokens, this.offset + 7, 5 - this.offset, 
          BALANCE_KEYWORDS, 
          AVAILABLE_KEYWORDS, 
          USAGE_KEYWORDS, false);
      // Foreign entries read the currency at offset+2, the amount at offset+3 and the installment
      // at offset+4.
      if (this.tokens[0].contains("해외") || this.tokens[1].contains("해외")) {
        setAmount(this.tokens[this.offset + 3]);
        setCurrency(this.tokens[this.offset + 2]);
        if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
          setSucceeded(false);
          setStatus(0);
        } else {
          setSucceeded(true);
          parseResultCode(this.tokens[this.offset + 4]);
        } 
      } else {
        // A space is prepended so replaceSegments can start at a space and end at 원. The amount
        // token is chosen with the same installment test as elsewhere.
        setAmount(replaceSegments(" " + ((this.tokens[this.offset + 4].contains("일시불") || this.tokens[this.offset + 4]
              .contains("개월")) ? this.tokens[this.offset + 3] : this.tokens[this.offset + 4]), " ", "원"));
        if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
          setSucceeded(false);
          setStatus(0);
        } else {
          setSucceeded(true);
          parseResultCode((this.tokens[this.offset + 4].contains("일시불") || this.tokens[this.offset + 4]
              .contains("개월")) ? this.tokens[this.offset + 4] : "일시불");
        } 
      } 
      // Applied after parseResultCode, so a status of 63 becomes 3. Values of 60 or less are
      // untouched.
      if (this.status > 60)
        this.status -= 60; 
      detail(this.body, this.title);
      commit(202501L);
    } 
    // Excludes foreign and scheduled-payment bodies. "원(" gets a space so the amount and the
    // parenthesized part split apart.
    if (!this.success && (this.title
      .contains("롯데카드") || (this.title
      .contains("롯데") && this.title
      .contains("법인카드"))) && this.body
      .startsWith("롯데") && !this.body.contains("해외") && 
      !this.body.contains("결제예정")) {
      this.tokens = splitTokens(this.body.replace("원(", "원 ("), ' ', 11);
      // A slash at tokens[6] means one extra header token.
      if (this.tokens[6].contains("/"))
        this.offset = 1; 
      this.extraParts = splitTokens(this.tokens[5 + this.offset], '/', 2);
      setCode("KR/C/LDC");
      setDateTime(null, null, null, null, null);
      // Fields are set only when the token at offset+3 ends in 원. Cancellation is judged by
      // tokens[1].
      if (this.tokens[this.offset + 3].endsWith("원")) {
        setAmount(this.tokens[this.offset + 3]);
        if (this.tokens[1].contains("취소")) {
          setSucceeded(false);
          setStatus(0);
        } else {
          setSucceeded(true);
          setStatus(1);
        } 
        // Start plus the second argument is 11, the split limit.
        joinTokens(this.tokens, this.offset + 6, 5 - this.offset, "누적");
      } 
      detail(this.body, this.title);
      commit(202502L);
    } 
    if (!this.success && (this.title
      .contains("롯데카드") || (this.title
      .contains("롯데") && this.title
      .contains("법인카드")))) {
      // Underscores become spaces, and each auto-payment variant becomes 납부, so one label marks
      // these entries.
      this.tokens = splitTokens(this.body
          .replace("원(", "원 (")
          .replace("_", " ")
          .replace("자동이체", "납부")
          .replace("(자동납부)", " 납부")
          .replace("자동납부", "납부")
          .replace("(납부)", " 납부"), ' ', 11);
      // The amount, ending in 원, is at 1+offset, and the approval word is two tokens later. The
      // amount at tokens[3] with approval at tokens[5] gives offset 2.
      if (this.tokens[2].endsWith("원") && this.tokens[4].contains("승인")) {
        this.offset = 1;
      } else if (this.tokens[3].endsWith("원") && this.tokens[5].contains("승인")) {
        this.offset = 2;
      } else if (this.tokens[4].endsWith("원") && this.tokens[6].contains("승인")) {
        this.offset = 3;
      } else if (this.tokens[5].endsWith("원") && this.tokens[7].contains("승인")) {
        this.offset = 4;
      } 
      setCode("KR/C/LDC");
      setDateTime(null, null, null, null, null);
      if (this.tokens[this.offset + 3].contains("승인")) {
        setAmount(this.tokens[this.offset + 1]);
        setSucceeded(true);
        setStatus(1);
        // Gets start 0 and offset+1, which covers the tokens ahead of the amount.
        joinTokens(this.tokens, 0, this.offset + 1, "납부");
      } 
      detail(this.body, this.title);
      commit(202503L);
    } 
    if (!this.success && (this.title
      .contains("롯데카드") || (this.title
      .contains("롯데") && this.title
      .contains("법인카드"))) && (this.body
      .contains("후불교통") || this.body
      .contains("하이패스"))) {
      // Transit and toll notices are split into at most 7 tokens with fixed positions.
      this.tokens = splitTokens(this.body, ' ', 7);
      setCode("KR/C/LDC");
      setDateTime(null, null, null, null, null);
      // The last token must equal the approval word exactly. If it does, the message is tokens 2
      // to 4 and the amount tokens[5].
      if (this.tokens[6].equals("승인")) {
        setAmount(this.tokens[5]);
        setSucceeded(true);
        setStatus(1);
        setMessage(new String[] { this.tokens[2], this.tokens[3], this.tokens[4] });
      } 
      detail(this.body, this.title);
      commit(202504L);
    } 
    if (!this.success && (this.title
      .contains("롯데카드") || (this.title
      .contains("롯데") && this.title
      .contains("법인카드"))) && this.body
      .contains("해외")) {
      // Foreign layout, split into up to 17 tokens. offset comes from where the foreign word
      // appears, at tokens[4] to tokens[7].
      this.tokens = splitTokens(this.body.replace("일시불,", "일시불").replace("개월,", "개월"), ' ', 17);
      if (this.tokens[4].contains("해외")) {
        this.offset = 1;
      } else if (this.tokens[5].contains("해외")) {
        this.offset = 2;
      } else if (this.tokens[6].contains("해외")) {
        this.offset = 3;
      } else if (this.tokens[7].contains("해외")) {
        this.offset = 4;
      } 
      // The installment token is at 6+offset+shift. The date and time follow it, the card name is
      // one token before it, and the currency and amount are at 1+offset and 2+offset.
      if (this.tokens[this.offset + 7].contains("일시불") || this.tokens[this.offset + 7].contains("개월")) {
        this.shift = 1;
      } else if (this.tokens[this.offset + 8].contains("일시불") || this.tokens[this.offset + 8].contains("개월")) {
        this.shift = 2;
      } 
      this.parts1 = splitTokens(this.tokens[7 + this.offset + this.shift], '/', 2);
      this.parts2 = splitTokens(this.tokens[8 + this.offset + this.shift], ':', 2);
      setCode(this.tokens[5 + this.offset + this.shift].contains("법인") ? "KR/C/LDL" : (this.tokens[5 + this.offset + this.shift]
          .contains("체크") ? "KR/C/LDD" : "KR/C/LDC"));
      setDateTime(null, this.parts1[0], this.parts1[1], this.parts2[0], this.parts2[1]);
      setCurrency(this.tokens[1 + this.offset]);
      setAmount(this.tokens[2 + this.offset]);
      joinTokens(this.tokens, 0, this.offset + 1, "");
      // The status word is at 3+offset. Approval passes the installment token to parseResultCode.
      if (this.tokens[3 + this.offset].contains("승인")) {
        setSucceeded(true);
        parseResultCode(this.tokens[6 + this.offset + this.shift]);
      } else if (this.tokens[3 + this.offset].contains("취소")) {
        setSucceeded(false);
        setStatus(0);
      } 
      detail(this.body, this.title);
      commit(202505L);
    } 
    if (!this.success && this.title.contains("현대카드")) {
      // The greeting and the two header sentences are removed, so the card name comes first. The
      // body is split into up to 14 tokens.
      this.tokens = splitTokens(this.body.replace("회원님,", "").replace("현대카드 승인 안내입니다.", "").replace("현대카드 취소 안내입니다.", "").replace("누적 ", "누적"), ' ', 14);
      // A pair at 4 and 5 gives offset 1, and the date is read at 3+offset = 4.
      if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
        this.offset = 2;
      } 
      this.parts1 = splitTokens(this.tokens[3 + this.offset], '/', 2);
      this.parts2 = splitTokens(this.tokens[4 + this.offset], ':', 2);
      // The check word in token 1 or 2 wins. Otherwise two marker words in those tokens choose
      // between two further codes, and anything else gets the default card code.
      setCode(!this.tokens[1].contains("체크") && !this.tokens[2].contains("체크") ? (this.tokens[2].contains("이마트") ? "KR/C/HDE" : ((this.tokens[1].contains("현대복지") || this.tokens[2].contains("현대복지")) ? "KR/C/HDW" : "KR/C/HDC")) : "KR/C/HDD");
      setDateTime(null, this.parts1[0], this.parts1[1], this.parts2[0], this.parts2[1]);
      setAmount(this.tokens[5 + this.offset]);
      // Start plus the second argument is 12.
      joinTokens(this.tokens, 7 + this.offset, 5 - this.offset, "누적");
      if (this.tokens[this.offset + 2].contains("취소")) {
        setSucceeded(false);
        setStatus(0);
      } else if (this.tokens[this.offset + 2].contains("승인")) {
        setSucceeded(true);
        parseResultCode(this.tokens[this.offset + 6]);
      } 
      detail(this.body, this.title);
      commit(202600L);
    } 
    // Messages of this title that the previous block did not handle go to parseHyundaiMessage.
    if (!this.success && this.title.contains("현대카드"))
      parseHyundaiMessage(); 
    if (!this.success && this.title.contains("KB국민카드"))
      parseKbCardMessage(); 
    if (!this.success && this.title.contains("신한은행")) {
      // The body is split as is into up to 12 tokens. The time is split into up to three pieces,
      // but only the hour and minute are passed.
      this.tokens = splitTokens(this.body, ' ', 12);
      if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
        this.offset = 2;
      } 
      this.parts1 = splitTokens(this.tokens[3 + this.offset], '/', 2);
      this.parts2 = splitTokens(this.tokens[4 + this.offset], ':', 3);
      setCode("KR/B/SHB");
      setDateTime(null, this.parts1[0], this.parts1[1], this.parts2[0], this.parts2[1]);
      setSucceeded(true);
      setStatus(1);
      // Anything other than a deposit word at 6+offset counts as a withdrawal. Parentheses are
      // stripped from the counterpart.
      setWithdrawal(!this.tokens[6 + this.offset].contains("입금"));
      setAmount(this.tokens[7 + this.offset]);
      setMessage(this.tokens[8 + this.offset].replace("(", "").replace(")", ""));
      detail(this.body, this.title);
      commit(202800L);
    } 
    if (!this.success && this.title.contains("미래에셋")) {
      // "잔액: " is glued so the balance stays one token. The amount is always tokens[4].
      this.tokens = splitTokens(this.body.replace("잔액: ", "잔액"), ' ', 10);
      setCode("KR/B/MRM");
      setAmount(this.tokens[4]);
      setDateTime(null, null, null, null, null);
      TransactionFlags.apply(this, 
          !this.tokens[1].contains("입금"), true, 1);
      // If tokens[5] starts with the balance label, the message is the next token.
      if (this.tokens[5].startsWith("잔액")) {
        setMessage(this.tokens[6]);
      } else {
        setMessage(this.tokens[5]);
      } 
      detail(this.body, this.title);
      commit(202900L);
    } 
    if (!this.success && this.title.contains("KB증권")) {
      // Completion headers are shortened, and the symbol and " [" spacing are removed so labels
      // stay single tokens. The body is split into up to 15 tokens.
      this.tokens = splitTokens(this.body
          .replace("출금완료 안내", "출금안내")
          .replace("입금완료 안내", "입금안내")
          .replace("◎", "")
          .replace(" :", ":")
          .replace(" [", "["), ' ', 15);
      setCode("KR/B/HRM");
      setDateTime(null, null, null, null, null);
      setSucceeded(true);
      setStatus(1);
      setWithdrawal(!this.tokens[1].contains("입금"));
      // The amount label is searched from tokens[7] down to tokens[4]. The amount is the token
      // after the first match.
      if (this.tokens[7].contains("출금액") || this.tokens[7].contains("입금액")) {
        setAmount(this.tokens[8]);
      } else if (this.tokens[6].contains("출금액") || this.tokens[6].contains("입금액")) {
        setAmount(this.tokens[7]);
      } else if (this.tokens[5].contains("출금액") || this.tokens[5].contains("입금액")) {
        setAmount(this.tokens[6]);
      } else if (this.tokens[4].contains("출금액") || this.tokens[4].contains("입금액")) {
        setAmount(this.tokens[5]);
      } 
      // A summary is collected only when tokens[4] names the sender or receiver. The amount labels
      // are passed as the second keyword set.
      if (this.tokens[4].contains("받는분") || this.tokens[4].contains("입금하신분"))
        collectSummary(this.tokens, 5, 3, 
            BALANCE_KEYWORDS, 
            new String[] { "출금액", "입금액" }, 
            USAGE_KEYWORDS, true); 
      // As a fallback, the token after the content label, searched from 6 to 9, becomes the
      // message.
      if (isBlank(this.memo2)) {
        if (this.tokens[6].contains("내용")) {
          setMessage(this.tokens[7]);
        } else if (this.tokens[7].contains("내용")) {
          setMessage(this.tokens[8]);
        } else if (this.tokens[8].contains("내용")) {
          setMessage(this.tokens[9]);
        } else if (this.tokens[9].contains("내용")) {
          setMessage(this.tokens[10]);
        } 
      } 
      detail(this.body, this.title);
      commit(203000L);
    } 
    if (!this.success && this.title.contains("유진투자")) {
      // "]" becomes a space and the check-card withdrawal phrase is padded into its own token. The
      // result then goes through separateWon and is split into up to 9 tokens.
      this.tokens = splitTokens(separateWon(this.body.replace("]", " ").replace("체크카드출금", " 체크카드출금 ")), ' ', 9);
      // offset becomes 1 when the date and the 시-style time are at 2 and 3.
      if (this.tokens[2].contains("/") && this.tokens[3].contains("시"))
        this.offset = 1; 
      this.parts1 = splitTokens(this.tokens[1 + this.offset], '/', 3);
      // "HH시MM분" becomes "HH:MM", so "14시05분" yields "14" and "05". The date is split into three
      // pieces, but only the first two are passed.
      this.parts2 = splitTokens(this.tokens[2 + this.offset].replace("시", ":").replace("분", ""), ':', 2);
      setCode("KR/B/YJM");
      setDateTime(null, this.parts1[0], this.parts1[1], this.parts2[0], this.parts2[1]);
      setSucceeded(true);
      // Start 5+offset with 3 and 잔액 gathers the balance area after the amount.
      joinTokens(this.tokens, 5 + this.offset, 3, "잔액");
      setAmount(this.tokens[4 + this.offset]);
      if (this.tokens[3 + this.offset].contains("출금")) {
        setWithdrawal(true);
        setStatus(1);
        handleWithdrawal();
      } else if (this.tokens[3 + this.offset].contains("입금")) {
        setWithdrawal(false);
        setStatus(1);
        handleDeposit();
      } 
      detail(this.body, this.title);
      commit(203100L);
    } 
    if (!this.success && this.title.contains("유진투자")) {
      // The sender phrase becomes a space, and the transfer phrases are padded into their own
      // tokens. The result is split into only 5 tokens with fixed positions.
      this.tokens = splitTokens(separateWon(this.body
            .replace("]", " ")
            .replace("님으로부터", " ")
            .replace("은행이체입금", " 은행이체입금 ")
            .replace("은행이체출금", " 은행이체출금 ")), ' ', 5);
      setCode("KR/B/YJM");
      setDateTime(null, null, null, null, null);
      setSucceeded(true);
      setMessage(this.tokens[1]);
      setAmount(this.tokens[3]);
      if (this.tokens[2].contains("출금")) {
        setWithdrawal(true);
        setStatus(1);
        handleWithdrawal();
      } else if (this.tokens[2].contains("입금")) {
        setWithdrawal(false);
        setStatus(1);
        handleDeposit();
      } 
      detail(this.body, this.title);
      commit(203101L);
    } 
    if (!this.success && this.title.equals("토스뱅크")) {
      // Direction and notice words are glued to the preceding word, so tokens[0] carries the
      // direction. The body is split into up to 15 tokens.
      this.tokens = splitTokens(this.body
          .replace("자동이체 ", "자동이체")
          .replace(" 출금", "출금")
          .replace(" 입금", "입금")
          .replace(" 안내", "안내"), ' ', 15);
      // The pair is searched at 6/7 through 10/11, giving offset 1 to 5. The date is at 5+offset.
      if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[7].contains("/") && this.tokens[8].contains(":")) {
        this.offset = 2;
      } else if (this.tokens[8].contains("/") && this.tokens[9].contains(":")) {
        this.offset = 3;
      } else if (this.tokens[9].contains("/") && this.tokens[10].contains(":")) {
        this.offset = 4;
      } else if (this.tokens[10].contains("/") && this.tokens[11].contains(":")) {
        this.offset = 5;
      } 
      this.parts1 = splitTokens(this.tokens[5 + this.offset], '/', 2);
      this.parts2 = splitTokens(this.tokens[6 + this.offset], ':', 2);
      setCode("KR/B/TSP");
      setDateTime(null, this.parts1[0], this.parts1[1], this.parts2[0], this.parts2[1]);
      setSucceeded(true);
      setStatus(1);
      setWithdrawal(!this.tokens[0].contains("입금"));
      // The amount token is found by 원이 in tokens[2] to tokens[6], independently of offset.
      // replaceSegments is given no start label.
      if (this.tokens[2].contains("원이")) {
        setAmount(replaceSegments(this.tokens[2], null, "원이"));
      } else if (this.tokens[3].contains("원이")) {
        setAmount(replaceSegments(this.tokens[3], null, "원이"));
      } else if (this.tokens[4].contains("원이")) {
        setAmount(replaceSegments(this.tokens[4], null, "원이"));
      } else if (this.tokens[5].contains("원이")) {
        setAmount(replaceSegments(this.tokens[5], null, "원이"));
      } else if (this.tokens[6].contains("원이")) {
        setAmount(replaceSegments(this.tokens[6], null, "원이"));
      } 
      setMessage(this.tokens[7 + this.offset]);
      // If memo2 is empty, a default message is chosen from isWithdrawal, which was set just
      // above.
      if (this.memo2.equals(""))
        setMessage(this.isWithdrawal ? "토스뱅크 출금" : "토스뱅크 입금"); 
      detail(this.body, this.title);
      commit(203200L);
    } 
    if (!this.success && this.title.equals("토스뱅크")) {
      // AppUtils.extractPrice produces the text to split. '|' becomes a space, and the result is
      // split into up to 5 tokens.
      this.tokens = splitTokens(AppUtils.extractPrice(this.body).replace("|", " "), ' ', 5);
      setCode("KR/C/TSD");
      setWithdrawal(true);
      // A cancel word anywhere in the body wins. Success is set only when tokens[1] equals the
      // payment word exactly.
      if (this.body.contains("취소")) {
        setSucceeded(false);
        setStatus(0);
      } else if (this.tokens[1].equals("결제")) {
        setSucceeded(true);
        setStatus(1);
      } 
      setDateTime(null, null, null, null, null);
      setAmount(this.tokens[0]);
      collectSummary(this.tokens, 2, 3, 
          BALANCE_KEYWORDS, 
          AVAILABLE_KEYWORDS, 
          USAGE_KEYWORDS, true);
      detail(this.body, this.title);
      commit(203201L);
    } 
    // Any title containing this shorter word goes to parseCardMessage. That includes the bank
    // title above when its block left success unset.
    if (!this.success && this.title.contains("신한"))
      parseCardMessage(); 
    if (!this.success && this.title.contains("씨티은행") && (this.body
      .startsWith("씨티카드(") || this.body
      .startsWith("씨티기업("))) {
      // The label words are glued to their values, and the body is split into up to 11 tokens.
      this.tokens = splitTokens(this.body
          .replace("누계 ", "누계")
          .replace("잔액 ", "잔액")
          .replace("할부 ", "할부"), ' ', 11);
      // A pair at 3 and 4 gives offset 1. parts2 then holds month and day, and amountParts holds
      // hour and minute.
      if (this.tokens[3].contains("/") && this.tokens[4].contains(":"))
        this.offset = 1; 
      this.parts2 = splitTokens(this.tokens[2 + this.offset], '/', 2);
      this.amountParts = splitTokens(this.tokens[3 + this.offset], ':', 2);
      setCode(this.tokens[4 + this.offset].contains("체크") ? "KR/C/CTD" : "KR/C/CTC");
      // Cancellation is tested before the installment words. parseResultCode runs only for
      // lump-sum, installment, months or check tokens.
      if (this.tokens[4 + this.offset].contains("취소")) {
        setSucceeded(false);
        setStatus(0);
      } else if (this.tokens[4 + this.offset].contains("일시불") || this.tokens[4 + this.offset]
        .contains("할부") || this.tokens[4 + this.offset]
        .contains("개월") || this.tokens[4 + this.offset]
        .contains("체크")) {
        parseResultCode(this.tokens[4 + this.offset]);
      } 
      // Start plus the third argument is 11.
      collectSummary(this.tokens, this.offset + 6, 5 - this.offset, 
          BALANCE_KEYWORDS, 
          AVAILABLE_KEYWORDS, 
          USAGE_KEYWORDS, false);
      setDateTime(null, this.parts2[0], this.parts2[1], this.amountParts[0], this.amountParts[1]);
      setAmount(this.tokens[5 + this.offset]);
      detail(this.body, this.title);
      commit(203400L);
    } 
    // Uses the same prefix as the previous block plus transit words, so it runs only when that
    // block left success unset.
    if (!this.success && this.title.contains("씨티은행") && (this.body
      .startsWith("씨티카드(") || this.body
      .startsWith("씨티기업(")) && (this.body
      .contains("후불교통") || this.body
      .contains("후불하이패스"))) {
      this.tokens = splitTokens(this.body, ' ', 10);
      // A token ending in the honorific 님 at position 2 adds one to offset.
      if (this.tokens[2].endsWith("님"))
        this.offset = 1; 
      setCode("KR/C/CTC");
      setDateTime(null, null, null, null, null);
      // Transit joins three tokens and reads the amount at 5+offset. The toll case joins two
      // tokens and reads the amount at 4+offset.
      if (this.tokens[3 + this.offset].contains("후불교통")) {
        setStatus(1);
        joinTokens(this.tokens, 2 + this.offset, 3, "");
        setAmount(this.tokens[5 + this.offset]);
      } else if (this.tokens[3 + this.offset].contains("후불하이패스")) {
        setStatus(1);
        joinTokens(this.tokens, 2 + this.offset, 2, "");
        setAmount(this.tokens[4 + this.offset]);
      } 
      detail(this.body, this.title);
      commit(203401L);
    } 
    if (!this.success && this.title.contains("광주은행")) {
      // The card tag, headers and labels are glued so each stays one token. The body is split into
      // up to 13 tokens.
      this.tokens = splitTokens(this.body
          .replace("[광주카드] ", "[광주카드]")
          .replace("카드 승인", "카드승인")
          .replace("승인 안내", "승인안내")
          .replace("누적 ", "누적")
          .replace("잔액 ", "잔액"), ' ', 13);
      if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
        this.offset = 2;
      } 
      this.parts1 = splitTokens(this.tokens[4 + this.offset], '/', 2);
      this.parts2 = splitTokens(this.tokens[5 + this.offset], ':', 2);
      // The card type is read at 2+offset, the amount at 7+offset and the installment at 6+offset.
      setCode(this.tokens[2 + this.offset].contains("체크") ? "KR/C/GJD" : "KR/C/GJC");
      setAmount(this.tokens[7 + this.offset]);
      setDateTime(null, this.parts1[0], this.parts1[1], this.parts2[0], this.parts2[1]);
      // Start plus the third argument is 13, the split limit.
      collectSummary(this.tokens, this.offset + 8, 5 - this.offset, 
          BALANCE_KEYWORDS, 
          AVAILABLE_KEYWORDS, 
          USAGE_KEYWORDS, false);
      if (this.tokens[0].contains("취소")) {
        TransactionFlags.apply(this, true, false, 0);
      } else {
        setWithdrawal(true);
        setSucceeded(true);
        parseResultCode(this.tokens[6 + this.offset]);
      } 
      detail(this.body, this.title);
      commit(203500L);
    } 
    if (!this.success && this.title.contains("전주사랑상품권")) {
      // The body is split as is into up to 13 tokens. A pair at 4 and 5 gives offset 1 and the
      // date at 3+offset.
      this.tokens = splitTokens(this.body, ' ', 13);
      if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
        this.offset = 2;
      } 
      this.parts2 = splitTokens(this.tokens[3 + this.offset], '/', 2);
      this.amountParts = splitTokens(this.tokens[4 + this.offset], ':', 2);
      setCode("KR/B/JJR");
      setDateTime(null, this.parts2[0], this.parts2[1], this.amountParts[0], this.amountParts[1]);
      // parseAmount returns -1.0 when a token is not an amount. If offset+6 parses, the message is
      // one token. If only offset+7 parses, the message is two tokens.
      if (parseAmount(this.tokens[6 + this.offset]) != -1.0D) {
        setMessage(this.tokens[5 + this.offset]);
        setAmount(this.tokens[6 + this.offset]);
      } else if (parseAmount(this.tokens[7 + this.offset]) != -1.0D) {
        setMessage(new String[] { this.tokens[5 + this.offset], this.tokens[6 + this.offset] });
        setAmount(this.tokens[7 + this.offset]);
      } 
      // The status comes from tokens[1]. A token with neither word leaves success and status
      // unset.
      if (this.tokens[1].contains("취소")) {
        setSucceeded(false);
        setStatus(0);
      } else if (this.tokens[1].contains("승인")) {
        setSucceeded(true);
        setStatus(1);
      } 
      detail(this.body, this.title);
      commit(203600L);
    } 
    if (!this.success && this.title.contains("스마일페이")) {
      // Arrow markers become ':' and " :" is tightened, so each label ends in a colon right before
      // its value.
      this.memo = this.body.replace("▶", ":").replace(" :", ":");
      setCode("KR/P/SMP");
      setWithdrawal(true);
      if (this.memo.contains("취소")) {
        setSucceeded(false);
        setStatus(0);
      } else {
        setSucceeded(true);
        setStatus(1);
      } 
      setDateTime(null, null, null, null, null);
      // The message is taken from the shop label up to the next colon. The amount is taken from
      // the payment-amount label up to 원.
      setMessage(replaceSegments(this.memo, "상점:", ":"));
      setAmount(replaceSegments(this.memo, "결제금액:", "원"));
      detail(this.body, this.title);
      commit(203700L);
    } 
    // Messages of this title go to parseYuantaMessage.
    if (!this.success && this.title.contains("유안타증권"))
      parseYuantaMessage(); 
    if (!this.success && this.title.contains("하이투자증권")) {
      // Dashes are removed, colons become spaces and the spaced amount label is collapsed. The
      // body is split into up to 10 tokens.
      this.tokens = splitTokens(this.body.replace("-", "").replace(":", " ").replace("금 액", "금액").replace("금  액", "금액"), ' ', 10);
      // offset is 1 or 2 depending on whether the direction word is at 8 or 9. The direction is
      // then read at 7+offset, and the amount is always tokens[4].
      if (this.tokens[8].contains("출금") || this.tokens[8].contains("입금")) {
        this.offset = 1;
      } else if (this.tokens[9].contains("출금") || this.tokens[9].contains("입금")) {
        this.offset = 2;
      } 
      setCode("KR/B/HIM");
      setDateTime(null, null, null, null, null);
      joinTokens(this.tokens, 6, this.offset + 1, "이체");
      setAmount(this.tokens[4]);
      if (this.tokens[7 + this.offset].contains("입금")) {
        setSucceeded(true);
        setWithdrawal(false);
        setStatus(1);
      } else if (this.tokens[7 + this.offset].contains("출금")) {
        setSucceeded(true);
        setWithdrawal(true);
        setStatus(1);
      } 
      detail(this.body, this.title);
      commit(203900L);
    } 
    if (!this.success && this.title.startsWith("BNK저축은행")) {
      // Tested with startsWith ahead of the generic savings-bank blocks, which would also match
      // this title. "원을" is shortened so the amount ends in 원.
      this.tokens = splitTokens(this.body.replace("원을", "원"), ' ', 10);
      this.parts2 = splitTokens(this.tokens[1], '/', 2);
      // The time is in 시/분 form and becomes "HH:MM" before splitting.
      this.amountParts = splitTokens(this.tokens[2].replace("시", ":").replace("분", ""), ':', 2);
      if (this.tokens[7].contains("출금") || this.tokens[7].contains("입금")) {
        this.offset = 1;
      } else if (this.tokens[8].contains("출금") || this.tokens[8].contains("입금")) {
        this.offset = 2;
      } 
      setCode("KR/B/BJB");
      setDateTime(null, this.parts2[0], this.parts2[1], this.amountParts[0], this.amountParts[1]);
      // Start 4 with offset+1 covers the counterpart tokens ahead of the amount at 5+offset.
      joinTokens(this.tokens, 4, this.offset + 1, "");
      setAmount(this.tokens[5 + this.offset]);
      if (this.tokens[6 + this.offset].contains("출금")) {
        setStatus(1);
        setSucceeded(true);
        setWithdrawal(true);
        handleWithdrawal();
      } else if (this.tokens[6 + this.offset].contains("입금")) {
        setStatus(1);
        setSucceeded(true);
        setWithdrawal(false);
        handleDeposit();
      } 
      detail(this.body, this.title);
      commit(204000L);
    } 
    if (!this.success && this.title.contains("키움증권")) {
      // The tag is padded, and the non-owner phrase gets a balance label in front of it. The body
      // is split into up to 9 tokens.
      this.tokens = splitTokens(this.body
          .replace("[키움]", "[키움] ")
          .replace("본인외 거래", "잔액 본인외 거래"), ' ', 9);
      this.parts2 = splitTokens(this.tokens[1], '/', 2);
      // Commas are removed from the time token before it is split on ':'.
      this.amountParts = splitTokens(this.tokens[2].replace(",", ""), ':', 2);
      setCode("KR/B/KWM");
      setDateTime(null, this.parts2[0], this.parts2[1], this.amountParts[0], this.amountParts[1]);
      collectSummary(this.tokens, 6, 3, 
          BALANCE_KEYWORDS, 
          AVAILABLE_KEYWORDS, 
          USAGE_KEYWORDS, true);
      setAmount(this.tokens[5]);
      if (this.tokens[4].contains("출금")) {
        setStatus(1);
        setSucceeded(true);
        setWithdrawal(true);
        handleWithdrawal();
      } else if (this.tokens[4].contains("입금")) {
        setStatus(1);
        setSucceeded(true);
        setWithdrawal(false);
        handleDeposit();
      } 
      detail(this.body, this.title);
      commit(204100L);
    } 
    if (!this.success && this.title.contains("저축은행")) {
      // Generic fallback for any savings-bank title. It is split into up to 7 tokens, with the
      // amount at tokens[2].
      this.tokens = splitTokens(this.body.replace("원을", "원"), ' ', 7);
      setCode("KR/B/JCB");
      setDateTime(null, null, null, null, null);
      setAmount(this.tokens[2]);
      // It counts as a withdrawal if tokens[3] has the withdrawal word or tokens[4] or [5] has the
      // transfer word. The fixed messages replace any counterpart.
      if (this.tokens[3].contains("출금") || this.tokens[4].contains("이체") || this.tokens[5].contains("이체")) {
        setStatus(1);
        setSucceeded(true);
        setWithdrawal(true);
        setMessage("저축은행출금");
        handleWithdrawal();
      } else if (this.tokens[3].contains("입금")) {
        setStatus(1);
        setSucceeded(true);
        setWithdrawal(false);
        setMessage("저축은행입금");
        handleDeposit();
      } 
      detail(this.body, this.title);
      commit(204500L);
    } 
    if (!this.success && this.title.contains("저축은행")) {
      this.tokens = splitTokens(this.body, ' ', 7);
      // An exact direction word at tokens[3] gives offset 1. The amount is then read at 3+offset
      // with commas removed.
      if (this.tokens[3].equals("입금") || this.tokens[3].equals("출금"))
        this.offset = 1; 
      setCode("KR/B/JCB");
      setDateTime(null, null, null, null, null);
      setAmount(this.tokens[3 + this.offset].replace(",", ""));
      if (this.tokens[2 + this.offset].contains("출금")) {
        setStatus(1);
        setSucceeded(true);
        setWithdrawal(true);
        setMessage("저축은행출금");
        handleWithdrawal();
      } else if (this.tokens[2 + this.offset].contains("입금")) {
        setStatus(1);
        setSucceeded(true);
        setWithdrawal(false);
        setMessage("저축은행입금");
        handleDeposit();
      } 
      detail(this.body, this.title);
      commit(204501L);
    } 
    if (!this.success && this.title.contains("Travel") && this.title.contains("Wallet")) {
      // The balance word becomes 누적 for the keyword list. The body is split into up to 15 tokens.
      this.tokens = splitTokens(this.body.replace("잔액", "누적"), ' ', 15);
      // Dates here use '-', so the date is split into year, month and day. A pair at 5 and 6 gives
      // offset 1.
      if (this.tokens[5].contains("-") && this.tokens[6].contains(":")) {
        this.offset = 1;
      } else if (this.tokens[6].contains("-") && this.tokens[7].contains(":")) {
        this.offset = 2;
      } 
      this.parts2 = splitTokens(this.tokens[4 + this.offset], '-', 3);
      this.amountParts = splitTokens(this.tokens[5 + this.offset], ':', 3);
      setCode("KR/P/TRP");
      setDateTime(this.parts2[0], this.parts2[1], this.parts2[2], this.amountParts[0], this.amountParts[1]);
      // Start plus the third argument is 15, the split limit.
      collectSummary(this.tokens, this.offset + 6, 9 - this.offset, 
          BALANCE_KEYWORDS, 
          AVAILABLE_KEYWORDS, 
          USAGE_KEYWORDS, true);
      setCurrency(this.tokens[2 + this.offset]);
      setAmount(this.tokens[3 + this.offset]);
      if (this.tokens[0].contains("취소")) {
        TransactionFlags.apply(this, true, false, 0);
      } else {
        TransactionFlags.apply(this, true, true, 1);
      } 
      detail(this.body, this.title);
      commit(204600L);
    } 
    if (!this.success && this.title.contains("NH투자증권")) {
      // Brackets become spaces, and the withdrawable-amount label becomes the balance label. The
      // body is split into up to 13 tokens.
      this.tokens = splitTokens(this.body
          .replace("[", " ")
          .replace("]", " ")
          .replace("출금가능금액", "잔액"), ' ', 13);
      if (this.tokens[5].contains("/") && this.tokens[6].contains(":"))
        this.offset = 1; 
      this.parts2 = splitTokens(this.tokens[4 + this.offset], '/', 2);
      this.amountParts = splitTokens(this.tokens[5 + this.offset], ':', 2);
      setCode("KR/B/NHM");
      if (this.tokens[1].contains("출금")) {
        setStatus(1);
        setSucceeded(true);
        setWithdrawal(true);
        handleWithdrawal();
      } else if (this.tokens[1].contains("입금")) {
        setStatus(1);
        setSucceeded(true);
        setWithdrawal(false);
        handleDeposit();
      } 
      // Start plus the third argument is 13, the split limit. The date is set after the summary.
      collectSummary(this.tokens, 8 + this.offset, 5 - this.offset, 
          BALANCE_KEYWORDS, 
          AVAILABLE_KEYWORDS, 
          USAGE_KEYWORDS, true);
      setDateTime(null, this.parts2[0], this.parts2[1], this.amountParts[0], this.amountParts[1]);
      setAmount(this.tokens[3 + this.offset]);
      detail(this.body, this.title);
      commit(204700L);
    } 
    if (!this.success && this.title.contains("KB국민은행")) {
      // Only exact withdrawal tokens are recognized, at 3 to 5, and the amount follows them.
      // Status 1 is set even when none is found.
      this.tokens = splitTokens(this.body, ' ', 7);
      setCode("KR/B/KBB");
      setStatus(1);
      setDateTime(null, null, null, null, null);
      setMessage("KB국민은행");
      if (this.tokens[3].equals("출금")) {
        setAmount(this.tokens[4]);
      } else if (this.tokens[4].equals("출금")) {
        setAmount(this.tokens[5]);
      } else if (this.tokens[5].equals("출금")) {
        setAmount(this.tokens[6]);
      } else {
        this.amount = -1.0D;
      } 
      detail(this.body, this.title);
      commit(204800L);
    } 
    // This exact title goes to parseSbiNotice.
    if (!this.success && this.title.equals("SBI저축은행"))
      parseSbiNotice(); 
    if (!this.success && this.title.contains("상주화폐")) {
      // "잔액: " is glued so the balance stays one token. A pair at 4 and 5 gives offset 1, with the
      // message and amount right after the time.
      this.tokens = splitTokens(this.body.replace("잔액: ", "잔액:"), ' ', 10);
      if (this.tokens[4].contains("/") && this.tokens[5].contains(":"))
        this.offset = 1; 
      this.parts2 = splitTokens(this.tokens[3 + this.offset], '/', 2);
      this.amountParts = splitTokens(this.tokens[4 + this.offset], ':', 2);
      setCode("KR/B/SAR");
      setDateTime(null, this.parts2[0], this.parts2[1], this.amountParts[0], this.amountParts[1]);
      setMessage(this.tokens[5 + this.offset]);
      setAmount(this.tokens[6 + this.offset]);
      // Cancellation is judged by tokens[1]. Anything else counts as an approved debit.
      if (this.tokens[1].contains("취소")) {
        TransactionFlags.apply(this, true, false, 0);
      } else {
        TransactionFlags.apply(this, true, true, 1);
      } 
      detail(this.body, this.title);
      commit(204900L);
    } 
  }
}
