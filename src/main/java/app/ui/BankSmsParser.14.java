package app.ui;
import java.util.regex.Pattern;

public final class BankSmsParser {
  public boolean parsed;
  public boolean ready;
  public int direction;
  public int count;
  public int memoTokenOffset;
  public String[] tokens;
  public String[] timeParts;
  public String[] amountParts;
  public String[] fieldParts;
  public String bankCode;
  public String memo;
  public String message;

  public final void parseMessage() {

    if(message.startsWith("농협")) {
      // Adding a space after the direction word makes it a token of its own, so the amount after
      // it lands in the next token.
      tokens = splitLimit(message.replace("출금", "출금 ").replace("입금", "입금 "),' ',10);
      timeParts = splitLimit(tokens[3],'/',2);
      amountParts=splitLimit(tokens[4],':',2);
      bankCode="KR/B/NHB";
      count=1;
      setDateTime(null,timeParts[0],timeParts[1],amountParts[0],amountParts[1]);
      setBalance(tokens[2]);
      // Tokens 6 to 8 form the memo, skipping any that start with "잔액". The split must yield at
      // least nine tokens.
      joinTokensExcluding(tokens,6,3,"잔액");
      if(tokens[1].startsWith("출금")) {
        direction=0;
        // A memo made only of digits and hyphens, such as "123-45-678" becoming "12345678", is
        // replaced with an empty description.
        if(Pattern.matches("^[0-9]+$",memo.replace("-",""))){
          setDescription("");
        }
        setWithdrawal();
      } else if(tokens[1].startsWith("입금")) {
        direction=1;
        if(Pattern.matches("^[0-9]+$",memo.replace("-",""))){
          setDescription("");
        }
        setDeposit();
      }
      finish(109800);
    }

    // Each later layout is tried only while parsed is still false.
    if(!parsed && message.startsWith("농협")) {
      tokens = splitLimit(message,' ',8);
      timeParts = splitLimit(tokens[0].replace("농협",""),'/',2);
      amountParts=splitLimit(tokens[1],':',2);
      // The direction word may sit in token 3 to 6, depending on how many words the description
      // has.
      if(tokens[3].startsWith("출금")||tokens[4].startsWith("출금")||tokens[5].startsWith("출금")||tokens[6].startsWith("출금")) {
        bankCode="KR/B/NHB";
        direction=0;
        count=1;
        setDateTime(null,timeParts[0],timeParts[1],amountParts[0],amountParts[1]);
        // The latest position is checked first, so the longest description is taken.
        if(tokens[6].startsWith("출금")){
          setDescription(tokens[3],tokens[4], tokens[5]);
          setBalance(tokens[6].replace("출금", ""));
        } else if(tokens[5].startsWith("출금")){
          setDescription(tokens[3], tokens[4]);
          setBalance(tokens[5].replace("출금", ""));
        } else if(tokens[4].startsWith("출금")){
          setDescription(tokens[3]);
          setBalance(tokens[4].replace("출금", ""));
        } else {
          setDescription("");
          setBalance(tokens[3].replace("출금", ""));
        }
        setWithdrawal();
      } else if(tokens[3].startsWith("입금")||tokens[4].startsWith("입금")||tokens[5].startsWith("입금")||tokens[6].startsWith("입금")) {
        bankCode="KR/B/NHB";
        direction=1;
        count=1;
        setDateTime(null,timeParts[0],timeParts[1],amountParts[0],amountParts[1]);
        if(tokens[6].startsWith("입금")) {
          setDescription(tokens[3], tokens[4], tokens[5]);
          setBalance(tokens[6].replace("입금", ""));
        } else if(tokens[5].startsWith("입금")) {
          setDescription(tokens[3], tokens[4]);
          setBalance(tokens[5].replace("입금", ""));
        } else if(tokens[4].startsWith("입금")) {
          setDescription(tokens[3]);
          setBalance(tokens[4].replace("입금", ""));
        } else {
          setDescription("");
          setBalance(tokens[3].replace("입금", ""));
        }
        setDeposit();
      }
      finish(109801);
    }

    if(!parsed && message.startsWith("농협")) {
      // Turning "원(" into a space splits the amount from the text that was in parentheses.
      tokens = splitLimit(message.replace("원(", " ").replace(")", ""),' ', 6);
      timeParts = splitLimit(tokens[0].replace("농협",""),'/',2);
      amountParts=splitLimit(tokens[1],':',2);
      if(tokens[3].startsWith("자동출금")) {
        bankCode="KR/B/NHB";
        direction=0;
        count=1;
        setDateTime(null,timeParts[0],timeParts[1],amountParts[0],amountParts[1]);
        setDescription(tokens[4]);
        setBalance(tokens[3].replace("자동출금", ""));
        setWithdrawal();
      } else if(tokens[3].startsWith("자동입금")) {
        bankCode="KR/B/NHB";
        direction=1;
        count=1;
        setDateTime(null,timeParts[0],timeParts[1],amountParts[0],amountParts[1]);
        setDescription(tokens[4]);
        setBalance(tokens[3].replace("자동입금", ""));
        setDeposit();
      }
      finish(109802);

    }
    if(!parsed && message.startsWith("농협")) {
      tokens = splitLimit(message.replace("원(", " ").replace(")입금.", " 입금 ").replace(")출금.", " 출금 "),' ', 9);
      // This layout carries a three-part date and no time, so the time arguments below are null.
      timeParts = splitLimit(tokens[1],'/',3);
      // the description spans one to three tokens; the offset points at the direction token after it
      if(tokens[7].contains("출금")||tokens[7].contains("입금")){
        memoTokenOffset=2;
        setDescription(tokens[4], tokens[5], tokens[6]);
      } else if(tokens[6].contains("출금")||tokens[6].contains("입금")){
        memoTokenOffset=1;
        setDescription(tokens[4], tokens[5]);
      } else if(tokens[5].contains("출금")||tokens[5].contains("입금")){
        memoTokenOffset=0;
        setDescription(tokens[4]);
      }
      bankCode="KR/B/NHB";
      setDateTime(timeParts[0],timeParts[1],timeParts[2],null,null);
      setBalance(tokens[3]);
      // Token 5 plus the offset is the direction token. If no branch above matched,
      // memoTokenOffset keeps its value from an earlier message.
      if(tokens[memoTokenOffset+5].contains("출금")){
        direction=0;
        count=1;
        setWithdrawal();
      } else if(tokens[memoTokenOffset+5].contains("입금")){
        direction=1;
        count=1;
        setDeposit();
      }
      finish(109803);
    }
    // "농협알림" also starts with "농협", so the earlier layouts see these messages first.
    if(!parsed && message.startsWith("농협알림")) {
      tokens = splitLimit(message,' ',4);
      if(tokens[3].equals("자동이체")){
        bankCode="KR/B/NHB";
        count=1;
        setDateTime(null,null,null,null,null);
        setDescription(tokens[3]);
        setBalance(tokens[2]);
      }
      finish(109804);
    }

  }

  /**
   * The caller must keep start + length within tokens.length. A blank exclude skips nothing, and
   * if every token is skipped, memo is empty.
   */
  public final void joinTokensExcluding(String[] tokens, int start, int length, String exclude) {
    StringBuilder tmp = new StringBuilder();
    for(int x = start; x < start + length; x++) {
      if(!isBlank(exclude) && tokens[x].startsWith(exclude)) continue;
      tmp.append(tokens[x]).append(" ");
    }
    memo = tmp.toString().trim();
  }
}
