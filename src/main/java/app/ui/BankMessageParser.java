/*
 * Turns one notification into one parsed transaction, held in the public fields of a
 * BankMessageParser instance. The constructor clears the text fields, seeds calendar from the
 * notification timestamp, and switches on the posting app's package name. Every recognised package
 * first calls setLines, which loads the text fields that the parsers read. The chosen parser or
 * inline block then splits that text with splitTokens, sets category, amount, currency, date and
 * message, and calls buildDetail before commit with a numeric layout id. Inline blocks try several
 * message layouts in a fixed order; each later layout runs only while handled is still false.
 */
package app.ui;

import app.data.TransactionFlags;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import kotlin.text.StringsKt;

// Parses bank, card and payment notification text. The constructor routes each package name to the parser for
// that app; the parsers fill the shared fields below and finish with commit().
public final class BankMessageParser {
	/**
	 * Used by joinUntilKeyword in the wallet case to find the currency token. A token starting
	 * with "$" or "USD" then selects USD, and one starting with "JPY" selects JPY. The other
	 * entries only locate the amount and leave currency as it was.
	 */
	public static final String[] CURRENCIES = { "￦", "₩", "KRW", "$", "USD", "EUR", "JPY", "CNY", "SGD", "GBP", "CAD", "AUD" };
	/**
	 * Balance label set for collectSummary. Before splitting, the constructor removes the space
	 * after two of these labels so that a label and its figure arrive as one token.
	 */
	public static final String[] balanceLabels = {"누적","누계","잔액","잔여","통장잔액","계좌잔액","POINT"};
	/**
	 * Second label set for collectSummary. Two other phrases in the card text are rewritten to
	 * this array's first entry before splitting, so collectSummary treats them as this label.
	 */
	public static final String[] availableLabels = {"가능액","적립예정"};
	public static final String[] usageLabels = {"사용"};
	public String memo;
	public long amountValue;
	/**
	 * Later layouts inside one case are tried only while this is false. The constructor itself
	 * never assigns it.
	 */
	public boolean handled;
	public boolean cashback;
	public boolean approvalFlag;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int index;
	public String message;
	public String memo2;
	/**
	 * Set once from the notification timestamp and never reassigned. setDateTime calls pass null
	 * for every part a layout does not supply.
	 */
	public final Calendar calendar;
	public String fallbackText;
	public String title;
	public String body;
	public String accountInfo;
	public String cardInfo;
	public String altMessage;
	public String combinedText;
	public String[] tokens;
	public String currency;
	public String category;
	public boolean approved;
	/**
	 * Shift added to fixed token indexes when extra words come before the date. Layouts set it to
	 * 1 or 2 only after finding the date and time one or two tokens later than usual; otherwise
	 * they leave it unchanged.
	 */
	public int offset;
	public String[] dateParts;
	public String[] timeParts;
	public boolean isWithdrawal;
	/**
	 * The cancel-style paths below set 0 and the charge paths set 1. In the third card layout it
	 * is set from the same 0 or 1 value that sets isWithdrawal.
	 */
	public int mode;
	public String[] extraParts;
	public String[] details;
	public String[] amountParts;
	/**
	 * One card layout writes this directly through parseAmount; every other layout goes through
	 * setAmount.
	 */
	public double amount;
    public boolean checked;
    public boolean finished;
    public String sourceText;
    public String extraText;
    public int status;
    public long timestamp;
    public boolean marked;
    public boolean confirmed;
    /**
     * Second positional correction, added to offset where an optional installment token or a point
     * line moves later fields. It is assigned only when its pattern matches, so otherwise it keeps
     * its earlier value.
     */
    public int shift;
    public String memo3;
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
     * Pieces of memo2 after the arrow and balance labels are turned into '|'. The bank block reads
     * piece 1 for outgoing and card entries and piece 0 for deposits.
     */
    public String[] balanceParts;
    public boolean flag;
    /**
     * approved only ever takes one of these two values: cancellation pairs STATUS_CANCELED with
     * status 0, and approval pairs STATUS_APPROVED with status 1 or with a status chosen by
     * parseResultCode.
     */
    private static final boolean STATUS_APPROVED = true;
    private static final boolean STATUS_CANCELED = false;

    /**
     * These words are matched with contains or endsWith. INDICATOR_COMPLETED is a substring of
     * INDICATOR_PAYMENT_DONE, so any token holding the payment-done word also passes a completed
     * check.
     */
    private static final String INDICATOR_APPROVAL = "승인";
    private static final String INDICATOR_CANCEL = "취소";
    private static final String INDICATOR_DEPOSIT = "입금";
    private static final String INDICATOR_PAYMENT_DONE = "결제완료";
    private static final String INDICATOR_COMPLETED = "완료";

    /**
     * The bar is padded with spaces before splitting, so a bar glued to neighbouring words becomes
     * a token of its own.
     */
    private static final String MEMO_SPLIT = "|";
    private static final String SQ_CLOSE = "]";
    private static final String SLASH = "/";
    private static final String COLON = ":";
    /**
     * Amount candidates are recognised by ending with this suffix, for example a token such as
     * 12,000원.
     */
    private static final String WON_SYMBOL = "원";

    private static final String APP_CARD_SHINHAN = "신한카드";

    private static final String WORD_AMOUNT = "금액";
    private static final String WORD_BALANCE = "잔액";
    public boolean secondaryFlag;
    public int firstIndex;
    public int secondIndex;
    public String dateTimeText;
    public String[] dateTimeParts;
    public String rawMessage;
    public String[] dateSegments;
    public String[] timeSegments;
    public String[] detail;
    public String[] extraInfo;
    public boolean primaryOption;
    public boolean secondaryOption;
    public int position;
    public String branch;

	/**
	 * Parsing happens entirely inside construction, and callers read the results from the public
	 * fields afterwards. The parameters title and body shadow the fields of the same name. After
	 * setLines, every branch reads this.title and this.body, never the raw parameters.
	 */
	public BankMessageParser(long timestamp, String packageName, String title, String body, String history1, String history2, String history3, String fallbackText, boolean accessibility) {
		reset(true);
		this.calendar = Calendar.getInstance();
		this.calendar.setTimeInMillis(timestamp);
		// The text fields start as empty strings rather than null. In the default case with
		// accessibility false, they stay empty.
		this.fallbackText = "";
		this.title = "";
		this.body = "";
		this.accountInfo = "";
		this.cardInfo = "";
		this.altMessage = "";
		this.combinedText = "";
		// Several package names share one case when they post the same format. Cases that pass a
		// category code into parseTransaction, parseNmcsPay or parseKtLocalPay reuse one parser
		// for many apps and differ only in that code. The same code can reach two different
		// parsers, for example "KR/B/BSR" and "KR/B/TRR".
		switch (packageName) {
				case "com.komscochak.m.client":
				case "com.komscochak.m2.client":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseKomscoChak();
					break;
				case "kr.co.cu.onbank":
				case "com.cu.sbank":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseCuBank();
					break;
				case "com.hanaskcard.app.touchstamp":
				case "com.hanaskcard.paycla": {
					setLines(title, body, history1, history2, history3, fallbackText);
					// The first layout applies only when the title holds either of two keywords.
					// It reads the amount from the title rather than the body.
					boolean hasPayment = this.title.contains("\uacb0\uc81c");
					// Holds the same text as the literal used in the other debit branches; only
					// the transit layout reads it.
					String debitCategory = "KR/C/HND";
					if (hasPayment || this.title.contains("\ucde8\uc18c")) {
						String hourText;
						String minuteText;
						// The body is split on '/' into four parts, and the third part is split on
						// a space into two. The second half is read as a time only when it
						// contains ':'. For example, a third part "X 14:30" gives hour 14 and
						// minute 30; otherwise hour and minute stay null.
						if ((this.extraParts = splitTokens((this.tokens = splitTokens(this.body, '/', 4))[2], ' ', 2))[1].contains(":")) {
							this.timeParts = splitTokens(this.extraParts[1], ':', 2);
							hourText = this.timeParts[0];
							minuteText = this.timeParts[1];
						} else {
							hourText = null;
							minuteText = null;
						}
						// This layout supplies no year, month or day, only the hour and minute,
						// which may be null.
						setDateTime(null, null, null, hourText, minuteText);
						this.category = !this.tokens[1].contains("\uccb4\ud06c") ? "KR/C/HNC" : "KR/C/HND";
						this.approved = true;
						// Both layout keywords, the parentheses and '-' are removed from the
						// title, so only the figure text reaches setAmount.
						setAmount(this.title.replace("\uacb0\uc81c", "").replace("\ucde8\uc18c", "").replace("(", "").replace(")", "").replace("-", ""));
						setMessage(this.tokens[0]);
						// A title with the second keyword is recorded as a non-withdrawal with
						// status 0 and no installment. Otherwise the second slash part goes to
						// parseInstallment, with its keywords and parentheses turned into spaces.
						if (this.title.contains("\ucde8\uc18c")) {
							this.isWithdrawal = false;
							this.status = 0;
						} else {
							this.isWithdrawal = true;
							parseInstallment(this.tokens[1].replace("\uc2e0\uc6a9", " ").replace("\ud560\ubd80", " ").replace("(", " ").replace(")", " "));
						}
						buildDetail(this.body, this.title);
						// Each layout commits with its own numeric id, so the id shows which
						// pattern matched.
						commit(201000L);
					}
					if (!this.handled && this.body.contains("/")) {
						// Removing the space after one label keeps the label and its figure in one
						// token. Turning the space before "P" into '|' marks where the amount
						// ends; the domestic branch below stops at that '|'.
						if ((this.tokens = splitTokens(this.body.replace("\ub204\uc801\uc774\uc6a9\uae08\uc561 ", "\ub204\uc801\uc774\uc6a9\uae08\uc561").replace("\uc6d0 P", "\uc6d0|P"), ' ', 6))[2].contains("/")
								&& !this.tokens[2].contains(":") && this.tokens[3].contains(":")) {
							// offset becomes 1 when the third token is a date (it has '/' but no
							// ':') and the fourth holds the time, which means one extra word
							// precedes the date. For tokens [kind, extra, 12/05, 14:30/...], the
							// date is read from token 2 and the detail part from token 3.
							this.offset = 1;
						}
						this.dateParts = splitTokens(this.tokens[this.offset + 1], '/', 2);
						// The token after the date is itself slash-separated. Its first part is
						// the time, split on ':'. The later parts hold, in order, the kind marker,
						// the currency or cancel marker, the amount and the merchant text that the
						// branches below read.
						this.timeParts = splitTokens((this.details = splitTokens(this.tokens[this.offset + 2], '/', 6))[0], ':', 3);
						// KR/C/HND applies only when the first token has the keyword and the body
						// lacks the label joined above. A body that carries that label always gets
						// KR/C/HNC.
						this.category = this.tokens[0].contains("\uccb4\ud06c") && !this.body.contains("\ub204\uc801\uc774\uc6a9\uae08\uc561") ? "KR/C/HND" : "KR/C/HNC";
						this.approved = true;
						setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
						// When the second detail part equals this marker, the currency comes from
						// the third detail part. The amount comes from the next space token, whose
						// slashes are turned into spaces before it is split into five.
						if (this.details[1].equals("\ud574\uc678\uc2b9\uc778")) {
							this.amountParts = splitTokens(this.tokens[this.offset + 3].replace("/", " ").replace("\ub204\uc801\uc774\uc6a9\uae08\uc561 ", "\ub204\uc801\uc774\uc6a9\uae08\uc561"), ' ', 5);
							this.currency = this.details[2].trim();
							setAmount(this.amountParts[0]);
							// joinTokens gets parts 1 to 4 with a label. The following token
							// becomes the message only if message is still blank after that call.
							joinTokens(this.amountParts, 1, 4, "\ub204\uc801");
							if (isBlank(this.message)) {
								setMessage(this.tokens[this.offset + 4]);
							}
							this.status = 1;
						} else {
							// Takes the text before the '|' that the replacement above inserted
							// and parses it straight into amount, bypassing setAmount.
							this.amount = parseAmount(AppUtils.substringBetween(this.details[3], null, "|"));
							setMessage(this.details[4]);
							// When the third detail part equals this keyword, the installment text
							// goes to parseResultCode instead of parseInstallment.
							if (this.details[2].equals("\ucde8\uc18c")) {
								parseResultCode(this.details[1]);
							} else {
								parseInstallment(this.details[1]);
							}
						}
						buildDetail(this.body, this.title);
						commit(201001L);
					}
					if (!this.handled && this.body.startsWith("\ud558\ub098\uba38\ub2c8")) {
						// The label before the balance is joined to its figure so it stays one
						// token. offset becomes 1 when the date is in the fourth token and the
						// time in the fifth; otherwise the date and time come from tokens 2 and 3.
						if ((this.tokens = splitTokens(this.body.replace("\uc794\uc561 ", "\uc794\uc561"), ' ', 9))[3].contains("/") && this.tokens[4].contains(":")) {
							this.offset = 1;
						}
						this.dateParts = splitTokens(this.tokens[this.offset + 2], '/', 2);
						this.timeParts = splitTokens(this.tokens[this.offset + 3], ':', 2);
						this.category = "KR/C/HND";
						this.approved = true;
						setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
						setAmount(this.tokens[this.offset + 5]);
						setMessage(this.tokens[this.offset + 6]);
						// The token after the time picks the direction: an exact keyword match
						// gives 0 and anything else gives 1. That one value sets both isWithdrawal
						// and status.
						int withdrawal = this.tokens[this.offset + 4].equals("\ucde8\uc18c") ? 0 : 1;
						this.isWithdrawal = withdrawal != 0;
						this.status = withdrawal;
						buildDetail(this.body, this.title);
						commit(201002L);
					}
					if (!this.handled && this.body.startsWith("[\ub9e4\ucd9c\ucde8\uc18c")) {
						// Slashes are dropped and the spaces around one unit word are collapsed,
						// so the amount lands in the third token. Its '-' is stripped because this
						// layout always records a non-withdrawal with status 0.
						this.tokens = splitTokens(this.body.replace("/", "").replace(" \uc6d0 ", "\uc6d0 "), ' ', 5);
						this.category = "KR/C/HNC";
						this.approved = true;
						this.isWithdrawal = false;
						// This layout supplies no date parts, so all five arguments are null; the
						// other inline layouts that pass five nulls do the same.
						setDateTime(null, null, null, null, null);
						setAmount(this.tokens[2].replace("-", ""));
						setMessage(this.tokens[3]);
						this.status = 0;
						buildDetail(this.body, this.title);
						commit(201003L);
					}
					if (!this.handled && this.body.startsWith("[\ud558\ub098\uce74\ub4dc") && this.body.contains("\ud6c4\ubd88\uad50\ud1b5")) {
						// KR/C/HNC applies unless the first token has the card-type keyword and
						// the body lacks the cumulative label. Only in that case is debitCategory
						// used.
						this.category = !(this.tokens = splitTokens(this.body, ' ', 5))[0].contains("\uccb4\ud06c")
								|| this.body.contains("\ub204\uc801\uc774\uc6a9\uae08\uc561") ? "KR/C/HNC" : debitCategory;
						this.approved = true;
						setDateTime(null, null, null, null, null);
						// Amount, message and status are set only when the second token is exactly
						// the keyword the body check requires. Otherwise status stays unset and
						// the layout does not commit.
						if (this.tokens[1].equals("\ud6c4\ubd88\uad50\ud1b5")) {
							setAmount(this.tokens[3]);
							setMessage(this.tokens[1]);
							this.status = 1;
						}
						buildDetail(this.body, this.title);
						commit(201004L);
					}
					if (!this.handled && (this.body.contains("\uc544\ud30c\ud2b8\uad00\ub9ac\ube44") || this.body.contains("\ud1b5\uc2e0\uc694\uae08")) && this.body.contains("\uc815\uc0c1")) {
						// Removing the space before this suffix keeps it attached to the preceding
						// word, so it does not shift the tokens checked below.
						this.tokens = splitTokens(this.body.replace(" \ub2d8", "\ub2d8"), ' ', 10);
						this.category = "KR/C/HNC";
						this.approved = true;
						setDateTime(null, null, null, null, null);
						// The bill name may sit in the third, fourth or fifth token; the amount follows it
						if (this.tokens[2].equals("\uc544\ud30c\ud2b8\uad00\ub9ac\ube44") || this.tokens[2].equals("\ud1b5\uc2e0\uc694\uae08")) {
							setAmount(this.tokens[3]);
							setMessage(this.tokens[2]);
							this.status = 1;
						} else if (this.tokens[3].equals("\uc544\ud30c\ud2b8\uad00\ub9ac\ube44") || this.tokens[3].equals("\ud1b5\uc2e0\uc694\uae08")) {
							setAmount(this.tokens[4]);
							setMessage(this.tokens[3]);
							this.status = 1;
						} else if (this.tokens[4].equals("\uc544\ud30c\ud2b8\uad00\ub9ac\ube44") || this.tokens[4].equals("\ud1b5\uc2e0\uc694\uae08")) {
							setAmount(this.tokens[5]);
							setMessage(this.tokens[4]);
							this.status = 1;
						}
						// If the bill name is in none of the three positions, status stays unset
						// and this does not commit.
						buildDetail(this.body, this.title);
						commit(201005L);
					}
					break;
				}
				case "gov.gyeongju.gjpay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/GJR");
					break;
				case "gov.ulsan.uspay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/USR");
					break;
				case "com.scbank.ma30":
				case "com.sc.danb.scbankapp":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseAccount();
					break;
				case "gov.busan.namgucard":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/ORR");
					break;
				case "kr.co.busanbank.dongbaek":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseDongbaek();
					break;
				case "com.kjbank.smart.pbanking":
				case "com.kjbank.asb.pbanking":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseKjBank();
					break;
				case "com.shinhancard.localpayplatform":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseShinhanLocalPay();
					break;
				case "kr.co.samsungcard.mpocket":
					setLines(title, body, history1, history2, history3, fallbackText);
					// When setLines left accountInfo blank, the trimmed body stands in for it.
					// This layout reads only accountInfo from here on.
					if (isBlank(this.accountInfo)) {
						this.accountInfo = this.body.trim();
					}
					if (this.title.contains("\uad50\ud1b5\uce74\ub4dc")) {
						// The first of three space tokens holds the amount, with its suffix cut
						// back to the unit alone. Approval, direction, message and amount are set
						// only when the second token contains the tested keyword.
						this.tokens = splitTokens(this.accountInfo, ' ', 3);
						this.category = "KR/C/SSC";
						setDateTime(null, null, null, null, null);
						if (this.tokens[1].contains("\uacb0\uc81c")) {
							this.approved = true;
							this.isWithdrawal = true;
							this.status = 1;
							setMessage("\uad50\ud1b5\uce74\ub4dc");
							setAmount(this.tokens[0].replace("\uc6d0\uc774", "\uc6d0"));
						}
						buildDetail(this.accountInfo, this.title);
						// Commits even when the second token fails the check; in that case only
						// category and date are set.
						commit(205800L);
					}
					break;
				case "gov.seoul.yesseoul":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/GSR");
					break;
				case "kr.co.nmcs.lpay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseNmcsPay("KR/B/HSR");
					break;
				case "com.kbstar.kbbiz":
				case "com.kbstar.kbbank":
				case "com.kbstar.starpush":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseKbBank();
					break;
				case "com.kbankwith.smartbank":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseKBank();
					break;
				case "com.miraeasset.smartasset":
				case "com.miraeasset.trade":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseMiraeAsset();
					break;
				case "com.elevenst.skpay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseSkPay();
					break;
				case "gov.cheonan.lovecard":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/CAR");
					break;
				case "com.kbsavings.android":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransfer();
					break;
				case "com.shinhan.sbanking":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseShinhanBank();
					break;
				case "jp.naver.line.android":
					setLines(title, body, history1, history2, history3, fallbackText);
					// Two keyword variants are accepted. Both read the amount between the keyword
					// and the closing unit character, and each sets its own message text.
					if (this.body.contains("LINE Pay") && (this.body.contains("\u30ab\u30fc\u30c9\u3067") || this.body.contains("\uce74\ub4dc\ub85c"))) {
						if (this.body.contains("\u30ab\u30fc\u30c9\u3067")) {
							setMessage("LINE Pay \u6c7a\u6e08");
							setAmount(AppUtils.substringBetween(this.body, "\u30ab\u30fc\u30c9\u3067", "\u5186").trim());
						} else if (this.body.contains("\uce74\ub4dc\ub85c")) {
							setMessage("LINE Pay \uacb0\uc81c");
							setAmount(AppUtils.substringBetween(this.body, "\uce74\ub4dc\ub85c", "\u5186").trim());
						}
						this.category = "UN/P/LNP";
						this.approved = true;
						setDateTime(null, null, null, null, null);
						this.status = 1;
						this.currency = "JPY";
						buildDetail(this.body, this.title);
						commit(200300L);
					}
					// Runs only when the first layout did not commit. Amount and message are set
					// only when the body also has the second keyword, yet commit happens either
					// way.
					if (!this.handled && this.body.startsWith("LINE Pay \uacb0\uc81c")) {
						if (this.body.contains("\uc644\ub8cc")) {
							setMessage("LINE Pay \uacb0\uc81c");
							setAmount(AppUtils.substringBetween(this.body, "\uacb0\uc81c", "\u5186").trim());
						}
						this.category = "UN/P/LNP";
						this.approved = true;
						setDateTime(null, null, null, null, null);
						this.status = 1;
						this.currency = "JPY";
						buildDetail(this.body, this.title);
						commit(200301L);
					}
					break;
				case "kr.danal.app.damoum":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseCardComplete();
					break;
				case "gov.incheon.incheonercard":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/ICR");
					break;
				case "kr.co.dgb.dgbm":
				case "kr.co.dgb.dgbfium":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseDgbBank();
					break;
				case "com.konai.konadure":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/GRR");
					break;
				case "com.IBK.SmartPush.app":
				case "com.ibk.android.ionebank":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseIbkBank();
					break;
				case "kr.co.nmcs.gumipay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseNmcsPay("KR/B/GMR");
					break;
				case "com.wooribank.smart.npib":
				case "com.wooribank.smart.biz":
				case "com.wr.alrim":
				case "com.wooribank.pib.smart":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseWooriBank();
					break;
				case "com.shinhan.sbizbank":
				case "com.shinhan.smartcaremgr":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseShinhanBizBank();
					break;
				case "com.ssg.serviceapp.android.egiftcertificate":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseSsgGiftCard();
					break;
				case "com.smg.mgnoti":
				case "com.smg.spbs":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseMgBank();
					break;
				case "com.nh.mobilenoti":
				case "nh.smart.nhcok":
				case "nh.smart.allonebank":
				case "com.nonghyup.nhallonebank":
				case "nh.smart.banking":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseNhAccount();
					break;
				case "kr.co.dgb.dgbmh":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseDgbMh();
					break;
				case "kr.co.nmcs.chungjupay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseNmcsPay("KR/B/CHR");
					break;
				case "gov.jeju.tamnacard":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/TRR");
					break;
				case "com.ibk.scbs":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseIbkScbs();
					break;
				case "gov.gyeonggi.ggcard":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/GGR");
					break;
				case "com.cabsoft.oksavingbank":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseOkSavings();
					break;
				case "kr.or.sbbank.plus":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseJcbNotice();
					break;
				case "gov.gimpo.gpay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/GPR");
					break;
				case "kr.co.settlebank.sb010pay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseSettlePay();
					break;
				case "com.woori.bizcard":
				case "com.wooricard.smartapp":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseWooriCard();
					break;
				case "com.nhnent.payapp":
					setLines(title, body, history1, history2, history3, fallbackText);
					parsePayco();
					break;
				case "kvp.jjy.MispAndroid320":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseIsp();
					break;
				case "kr.co.kisvan.jeonjumoney":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseJeonjuMoney();
					break;
				case "com.konai.konamoney":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/C/CNC");
					break;
				case "gov.busan.dongbaekpay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/BSR");
					break;
				case "com.kbsec.mts.iplustarngm2":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseKbSecurities();
					break;
				case "com.wooriib.pib.smart":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseWooriInvest();
					break;
				case "com.kakaopay.app":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseKakaoPay();
					break;
				case "com.suhyup.pesmb":
				case "com.suhyup.psmb":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseSuhyupBank();
					break;
				case "com.bizplay.bizzeropay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseBizZeroPay();
					break;
				case "kr.co.welcomebank.omb":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseWelcomeBank();
					break;
				case "com.shinhaninvest.nsmts":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseAccountMessage();
					break;
				case "com.cbq.CBMobile":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseCbq();
					break;
				case "kr.co.hanamembers.hmscustomer":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseHanaMoney();
					break;
				case "com.kt.android.yeominpay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseKtLocalPay("KR/B/SYR");
					break;
				case "com.tmoney.tmpay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTmoneyPay();
					break;
				case "kr.co.jbbank.privatebank":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseJbBank();
					break;
				case "com.acuonsavingsbank.acuonsb":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseAcuonBank();
					break;
				case "nh.smart.nhallonepay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseNhPay();
					break;
				case "com.kakaobank.channel":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseMessage();
					break;
				case "com.hanabank.ebk.channel.android.cpb":
				case "com.kebhana.hanapush":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseHanaBank();
					break;
				case "com.epost.psf.sdsi":
					setLines(title, body, history1, history2, history3, fallbackText);
					parsePostBank();
					break;
				case "viva.republica.toss":
					setLines(title, body, history1, history2, history3, fallbackText);
					parsePayment2();
					break;
				case "kr.co.nmcs.jejulpay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseNmcsPay("KR/B/TRR");
					break;
				case "com.yuanta.tradarm":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseYuantaMessage();
					break;
				case "gov.busan.donggucard":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/DGR");
					break;
				case "jp.ne.paypay.android.app":
					setLines(title, body, history1, history2, history3, fallbackText);
					parsePayPay();
					break;
				case "com.ehyundai.mcard":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseEHyundaiCard();
					break;
				case "com.shcard.smartpay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseShinhanSmartPay();
					break;
				case "gov.cheongju.cjpay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/CJR");
					break;
				case "com.knb.bsp":
				case "com.knb.psb":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseKnbBank();
					break;
				case "com.kbcard.kbkookmincard":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseKbCard();
					break;
				case "gov.yangsan.lovecard":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/YSR");
					break;
				case "com.kt.android.dongbaekpay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseKtLocalPay("KR/B/BSR");
					break;
				case "com.idamob.tinkoff.android":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseCardPayment3();
					break;
				case "co.kr.kdb.android.smartkdb":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseBalance();
					break;
				case "com.sbi.saidabank":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseSaidaBank();
					break;
				case "kr.co.mobilians.mobilcard":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseMobilCard();
					break;
				case "com.samsung.android.spay": {
					setLines(title, body, history1, history2, history3, fallbackText);
					// The first layout tokenises the body. It applies only when the fallback text
					// has none of the excluded keywords, and "cancel" is matched in any case.
					if (!this.fallbackText.contains("\ucde8\uc18c") && !this.fallbackText.toLowerCase(Locale.US).contains("cancel") && !this.fallbackText.contains("\ucfe0\ud3f0") && !this.fallbackText.contains("\uc785\uae08")) {
						this.tokens = splitTokens(spaceAfterCurrency(this.body), ' ', 9);
						// The returned offset marks the currency token, which is tested for "$",
						// "USD" and "JPY" below. The amount is always read from the token right
						// after it.
						this.offset = joinUntilKeyword(this.tokens, CURRENCIES);
						if (this.tokens[this.offset].startsWith("$") || this.tokens[this.offset].startsWith("USD")) {
							this.currency = "USD";
						} else if (this.tokens[this.offset].startsWith("JPY")) {
							this.currency = "JPY";
						}
						if (this.fallbackText.toLowerCase().contains("transacci\u00f3n") || this.fallbackText.toLowerCase().contains("completada")) {
							// Swaps the decimal and thousands separators using '|' as a temporary
							// mark. For example, "1.234,56" becomes "1.234|56", then "1,234|56",
							// then "1,234.56".
							this.tokens[this.offset+1] = this.tokens[this.offset+1].replace(",", "|").replace(".", ",").replace("|",".");
						}
						this.category = "UN/P/SSP";
						this.approved = true;
						setDateTime(null,null,null,null,null);
						setAmount(this.tokens[this.offset+1]);
						this.status = 1;
						buildDetail(this.body,this.title);
						commit(200100L);
					}
					// The fallback layout swaps the roles of the two texts. It checks the cancel
					// keywords in the body, tokenises the fallback text, tests the separator style
					// against the body, and passes the fallback text first to buildDetail. The
					// coupon and deposit exclusions still read the fallback text.
					if (!this.handled && !this.body.contains("\ucde8\uc18c") && !this.body.toLowerCase(Locale.US).contains("cancel") && !this.fallbackText.contains("\ucfe0\ud3f0") && !this.fallbackText.contains("\uc785\uae08")) {
						this.tokens = splitTokens(spaceAfterCurrency(this.fallbackText), ' ', 9);
						this.offset = joinUntilKeyword(this.tokens, CURRENCIES);
						if (this.tokens[this.offset].startsWith("$") || this.tokens[this.offset].startsWith("USD")) {
							this.currency = "USD";
						} else if (this.tokens[this.offset].startsWith("JPY")) {
							this.currency = "JPY";
						}
						if (this.body.toLowerCase().contains("transacci\u00f3n") || this.body.toLowerCase().contains("completada")) {
							this.tokens[this.offset+1] = this.tokens[this.offset+1].replace(",", "|").replace(".", ",").replace("|",".");
						}
						this.category = "UN/P/SSP";
						this.approved = true;
						setDateTime(null,null,null,null,null);
						setAmount(this.tokens[this.offset+1]);
						this.status = 1;
						buildDetail(this.fallbackText,this.body);
						commit(200101L);
					}
					break;
				}
				case "com.kakao.talk":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseKakaoTalk();
					break;
				case "com.lcacApp":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseApprovalMessage();
					break;
				case "kr.co.bnkbank.push.customer":
				case "kr.co.busanbank.mbp":
				case "com.busanbank.mbe":
				case "kr.co.bsbank.mobilebank":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseBusanBank();
					break;
				case "gov.miryang.mycard":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/MYR");
					break;
				case "kr.co.nmcs.daejeonpay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseNmcsPay("KR/B/DJR");
					break;
				case "com.kbcard.cxh.appcard":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseBankMessage();
					break;
				case "com.bccard.bcsmartapp": {
					setLines(title, body, history1, history2, history3, fallbackText);
					// Messages without any of the three markers leave the case before anything is
					// parsed or committed.
					if (!this.body.contains("BC") && !this.body.contains("\uc6b0\ub9ac") && !this.body.contains("KDB\uc0b0\uc5c5")) {
						break;
					}
					String lumpSum = "\uc77c\uc2dc\ubd88";
					// Two phrases are rewritten to lumpSum's text and two others to
					// availableLabels' first entry. The space after two balance labels is also
					// removed. Together these keep each label with its figure and let
					// collectSummary and parseInstallment see uniform keywords.
					if ((this.tokens = splitTokens(this.body.replace("\uc2e0\uc6a9\uc804\ud658", "\uc77c\uc2dc\ubd88")
							.replace("\uc794\uc561 ", "\uc794\uc561").replace("\ub204\uc801 ", "\ub204\uc801")
							.replace("\uc608\uae08\uc794\uc561\ubd80\uc871", "\uac00\ub2a5\uc561")
							.replace("\uc804\uc561\uc2e0\uc6a9\uc2b9\uc778", "\uac00\ub2a5\uc561"), ' ', 10))[4].contains("/") && this.tokens[5].contains(":")) {
						// offset becomes 1 when the date is in token 4 and the time in token 5, or
						// 2 when they are in tokens 5 and 6. Otherwise the date is read from token
						// 3 and the time from token 4.
						this.offset = 1;
					} else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
						this.offset = 2;
					}
					this.dateParts = splitTokens(this.tokens[this.offset + 3], '/', 2);
					this.timeParts = splitTokens(this.tokens[this.offset + 4], ':', 2);
					// Overseas approvals are not parsed here
					if (!this.tokens[0].contains("\ud574\uc678") && !this.tokens[1].contains("\ud574\uc678")) {
						// bcCardCategory gets the body and a flag that is true when either of the
						// first two tokens carries one of two card-type keywords.
						this.category = AppUtils.bcCardCategory(this.body,
								this.tokens[0].contains("\uccb4\ud06c") || this.tokens[1].contains("\uccb4\ud06c")
								|| this.tokens[0].contains("\uae30\ud504\ud2b8") || this.tokens[1].contains("\uae30\ud504\ud2b8"));
						// The amount normally sits just before the date. If that token instead
						// carries the lumpSum or months keyword, it is the installment field and
						// the amount is one token earlier. For example, with offset 0 and token 2
						// holding the installment, token 1 is used.
						setAmount(!this.tokens[this.offset + 2].contains("\uc77c\uc2dc\ubd88") && !this.tokens[this.offset + 2].contains("\uac1c\uc6d4")
								? this.tokens[this.offset + 2] : this.tokens[this.offset + 1]);
						setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
						// collectSummary starts at the token after the time and takes 5 - offset
						// tokens, which always ends at the tenth token. Offset 0 reads tokens 5 to
						// 9, and offset 2 reads tokens 7 to 9.
						collectSummary(this.tokens, this.offset + 5, 5 - this.offset, balanceLabels, availableLabels, usageLabels, false);
						if (!this.tokens[0].contains("\ucde8\uc18c") && !this.tokens[1].contains("\ucde8\uc18c")) {
							this.approved = true;
							this.isWithdrawal = true;
							// The installment token is passed when it carries either keyword.
							// Otherwise lumpSum itself is passed, so parseInstallment always
							// receives installment text.
							parseInstallment(this.tokens[this.offset + 2].contains("\uc77c\uc2dc\ubd88") || this.tokens[this.offset + 2].contains("\uac1c\uc6d4")
									? this.tokens[this.offset + 2] : lumpSum);
						} else {
							this.approved = true;
							this.isWithdrawal = false;
							this.status = 0;
						}
					}
					// Overseas messages also reach buildDetail and commit, with no category,
					// amount or date set by this case.
					buildDetail(this.body, this.title);
					commit(205610L);
					break;
				}
				case "gov.daejeon.daedeokcard":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/DDR");
					break;
				case "com.hyundaicard.appcard":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseCardMessage2();
					break;
				case "com.nhn.android.search":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseNaverPay();
					break;
				case "kr.co.citibank.citimobile":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseCitiBank();
					break;
				case "gov.gangneung.gnpay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseTransaction("KR/B/GNR");
					break;
				case "com.kt.android.goodpay":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseGoodPay();
					break;
				case "finance.chai.app":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseChai();
					break;
				case "com.keb.android.mcard":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseHanaCard();
					break;
				case "com.wooriwm.txsmart":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseWooriTxSmart();
					break;
				case "com.lge.lgpay":
					setLines(title, body, history1, history2, history3, fallbackText);
					if (this.body.startsWith("\uacb0\uc81c") && !this.body.contains("\ucde8\uc18c")) {
						// The second space token holds the amount and the fourth the installment
						// text. The currency is fixed to KRW and the message is the trimmed title.
						this.tokens = splitTokens(this.body.trim(), ' ', 5);
						this.currency = "KRW";
						this.category = "UN/P/LGP";
						this.approved = true;
						setDateTime(null, null, null, null, null);
						setMessage(this.title.trim());
						setAmount(this.tokens[1]);
						parseInstallment(this.tokens[3]);
						buildDetail(this.body,this.title);
						commit(200200L);
					}
					break;
				case "com.iaurora.cardforme":
					setLines(title, body, history1, history2, history3, fallbackText);
					parseCardForMe();
					break;
				default:
					// Unlisted packages are only loaded into the text fields, and only for
					// accessibility events; no parser runs and nothing is committed.
					if (accessibility) setLines(title, body, history1, history2, history3, fallbackText);
					break;
			}
	}

    // Moved with the members of BankMessageParser.2:
    /*
     * Parses Korean bank and card notification text into the transaction fields held on this object:
     * date, time, amount, direction, approval flag, status and memo. A caller fills title and body and
     * then calls one parse method. Each parse method splits body into space-separated tokens and finds
     * the date and time tokens by looking for '/' and ':'. From that it derives an offset that shifts
     * where the amount and memo are read, then passes the results through setDateTime, setAmount,
     * setMessage, the deposit or withdrawal handler, buildDetail and finally commit with a numeric
     * code.
     */
    /**
     * spaceAfterCurrency walks these markers in this order, inserting a space after every
     * occurrence of each one.
     */
    /**
     * Passed, together with availableLabels and usageLabels, to collectSummary by
     * parseCardApproval.
     */
    /**
     * Shared between steps of a parse and never reset at the start of one, so when no date/time
     * pair matches, the value from an earlier call is reused.
     */
    /**
     * Turns a digit followed by the won suffix into the digit and a space, so "1,000원 입금" becomes
     * "1,000  입금" and the amount splits off as its own token.
     */
    public static String separateWon(String text) {
        return text
                .replace("0원", "0 ")
                .replace("1원", "1 ")
                .replace("2원", "2 ")
                .replace("3원", "3 ")
                .replace("4원", "4 ")
                .replace("5원", "5 ")
                .replace("6원", "6 ")
                .replace("7원", "7 ")
                .replace("8원", "8 ")
                .replace("9원", "9 ");
    }

    public static String replaceSegments(String text, String a, String b) {
        return AppUtils.replaceSegments(text, a, b);
    }

    /**
     * Null, empty and whitespace-only values all count as blank; the value is trimmed through the
     * Kotlin string library before its length is checked.
     */
    public static boolean isBlank(CharSequence value) {
        return value == null || StringsKt.trim(value.toString()).toString().length() == 0;
    }

    public static String[] splitTokens(String value, char delimiter, int limit) {
        return AppUtils.splitToArray(value, delimiter, limit, false);
    }

    /**
     * Strips the won suffix, commas and spaces before parsing, so "12,500원" yields 12500.0; any
     * text that still fails to parse yields -1, which callers treat as "not an amount".
     */
    public static double parseAmount(String value) {
        value = value.replace("원", "")
                .replace(",", "")
                .replace(" ", "");
        double parsed = -1;
        try {
            parsed = Double.parseDouble(value);
        } catch (Exception ignored) {
        }
        return parsed;
    }

    /**
     * Example: "USD12.00" becomes "USD 12.00". Text that already has a space after a marker gains
     * a second one, and only the outer ends are trimmed.
     */
    public static String spaceAfterCurrency(String text) {
        for (String currency : CURRENCIES) {
            String target = currency;
            String replacement = currency + " ";
            text = text.replace(target, replacement);
        }
        return text.trim();
    }

    /**
     * Blank input gives "". Otherwise non-breaking and ideographic spaces, tabs and newlines
     * become plain spaces, carriage returns are dropped and the "[재발송]" tag is removed, all before
     * the final trim.
     */
    public static String normalizeSpaces(String text) {
        if (isBlank(text)) return "";
        return text.replace('\u00A0', ' ')
                .replace('\u3000', ' ')
                .replace("\r", "")
                .replace("\t", " ")
                .replace("\n", " ")
                .replace("[재발송]", "")
                .trim();
    }

    /**
     * Expects the date as month/day in tokens[0], the time in tokens[1], the transaction word in
     * tokens[3] and the amount in tokens[4].
     */
    public final void parseTransfer() {
        if (body.contains("출금") || body.contains("입금")) {
            // A space is inserted after each transaction word so that text glued to it becomes the
            // next token.
            tokens = splitTokens(body.replace("출금", "출금 ")
                    .replace("입금", "입금 "), ' ', 10);
            dateParts = splitTokens(tokens[0], '/', 2);
            timeParts = splitTokens(tokens[1], ':', 2);
            category = "KR/B/KSB";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[4]);
            // Anything whose type token lacks "입금" is treated as a withdrawal.
            isWithdrawal = !tokens[3].contains("입금");
            approved = true;
            setMessage("KB저축은행");
            if (isWithdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            commit(209900);
        }
    }

    /**
     * Tries a series of message layouts in order. After the first branch, each later one runs only
     * while handled is still false, and each ends with commit and its own code.
     */
    public final void parseKBank() {
        if (body.startsWith("[체크") || body.startsWith("승인") || body.startsWith("취소") || body.startsWith("해외")) {
            // Pipes become spaces, and the space after "출금가능액" is removed so the label and its
            // value stay one token.
            tokens = splitTokens(body.replace("|", " ")
                    .replace("출금가능액 ", "출금가능액"), ' ', 10);
            // Offset 1 means the date sits in tokens[5] and the time in tokens[6]; offset 2 shifts
            // both one token right.
            if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 1;
            else if (tokens[6].contains("/") && tokens[7].contains(":")) offset = 2;
            dateParts = splitTokens(tokens[offset + 4], '/', 2);
            timeParts = splitTokens(tokens[offset + 5], ':', 2);
            category = "KR/C/KKD";
            isWithdrawal = true;
            // A first token containing "취소" marks a cancellation, which clears approved but keeps
            // isWithdrawal true.
            approved = !tokens[0].contains("취소");
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[1]);
            joinTokens(tokens, 2, offset + 1, "카드");
            buildDetail(body, title);
            commit(205900);
        }
        if (!handled && (body.startsWith("출금") || body.startsWith("결제") || body.startsWith("입금"))) {
            // The space before "입출금통장" is removed so the account name stays inside one token.
            tokens = splitTokens(body.replace(" 입출금통장", "입출금통장")
                    .replace("|", " "), ' ', 10);
            category = "KR/B/KKB";
            approved = true;
            status = 1;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[1]);
            // The memo spans from tokens[2] up to the first token holding both parentheses. For
            // example, "(1234)" in tokens[4] gives setMessage(tokens[2], tokens[3]).
            if (tokens[6].contains("(") && tokens[6].contains(")")) setMessage(tokens[2], tokens[3], tokens[4], tokens[5]);
            else if (tokens[5].contains("(") && tokens[5].contains(")")) setMessage(tokens[2], tokens[3], tokens[4]);
            else if (tokens[4].contains("(") && tokens[4].contains(")")) setMessage(tokens[2], tokens[3]);
            else setMessage(tokens[2]);
            if (tokens[0].contains("입금")) {
                isWithdrawal = false;
                // The default memo is used only when memo2 is still blank after setMessage.
                if (isBlank(memo2)) memo2 = "케이뱅크 입금";
                handleDeposit();
            } else if (tokens[0].contains("출금") || tokens[0].contains("결제")) {
                isWithdrawal = true;
                if (isBlank(memo2)) memo2 = "케이뱅크 출금";
                handleWithdrawal();
            }
            buildDetail(body, title);
            commit(205910);
        }
        if (!handled && (body.startsWith("[출금") || body.startsWith("[입금"))) {
            tokens = splitTokens(body, ' ', 10);
            category = "KR/B/KKB";
            approved = true;
            status = 1;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[1]);
            // Same scheme as the previous branch, but the memo ends before the first token that
            // starts with '['. When no such token is found from tokens[3] on, setMessage is not
            // called.
            if (tokens[6].startsWith("[") && tokens[6].endsWith("]")) setMessage(tokens[2], tokens[3], tokens[4], tokens[5]);
            else if (tokens[5].startsWith("[")) setMessage(tokens[2], tokens[3], tokens[4]);
            else if (tokens[4].startsWith("[")) setMessage(tokens[2], tokens[3]);
            else if (tokens[3].startsWith("[")) setMessage(tokens[2]);
            if (tokens[0].contains("입금")) {
                isWithdrawal = false;
                if (isBlank(memo2)) memo2 = "케이뱅크 입금";
                handleDeposit();
            } else if (tokens[0].contains("출금")) {
                isWithdrawal = true;
                if (isBlank(memo2)) memo2 = "케이뱅크 출금";
                handleWithdrawal();
            }
            buildDetail(body, title);
            commit(205911);
        }
        // Shares its start condition with the branch above, so it is reached only when that branch
        // left handled false.
        if (!handled && (body.startsWith("[출금") || body.startsWith("[입금"))) {
            tokens = splitTokens(body.replace("잔액 ", "잔액"), ' ', 12);
            // Offset 2 puts the date in tokens[7] and the time in tokens[8]; offset 1 puts them in
            // tokens[6] and tokens[7].
            if (tokens[7].contains("/") && tokens[8].contains(":")) offset = 2;
            else if (tokens[6].contains("/") && tokens[7].contains(":")) offset = 1;
            dateParts = splitTokens(tokens[offset + 5], '/', 2);
            timeParts = splitTokens(tokens[offset + 6], ':', 3);
            joinTokens(tokens, offset + 7, 5 - offset, "잔액");
            // When the token before the expected type position holds the balance label, everything
            // sits one token earlier, so the offset is lowered before the amount and type are
            // read.
            if (tokens[offset + 4].contains("잔액")) offset -= 1;
            category = "KR/B/KKB";
            approved = true;
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 3]);
            if (tokens[offset + 4].equals("입금")) {
                isWithdrawal = false;
                if (isBlank(memo2)) memo2 = "케이뱅크 입금";
                handleDeposit();
            } else if (tokens[offset + 4].equals("출금")) {
                isWithdrawal = true;
                if (isBlank(memo2)) memo2 = "케이뱅크 출금";
                handleWithdrawal();
            }
            buildDetail(body, title);
            commit(205912);
        }
        if (!handled && body.startsWith("[케이뱅크")) {
            // The recipient, sender and service-centre markers are rewritten to the balance label
            // so each one joins the token after it.
            tokens = splitTokens(body.replace("(받는사람 ", "잔액")
                    .replace("(보낸사람 ", "잔액")
                    .replace("잔액 ", "잔액")
                    .replace("고객센터 ", "잔액"), ' ', 13);
            if (tokens[2].contains("/") && tokens[3].contains(":")) offset = 1;
            dateParts = splitTokens(tokens[offset + 1], '/', 2);
            timeParts = splitTokens(tokens[offset + 2], ':', 3);
            category = "KR/B/KKB";
            approved = true;
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 6]);
            joinTokens(tokens, offset + 7, 5, "잔액");
            // A memo ending in ")" is shortened through StringUtil.substringBeforeEnd before the
            // default memo check.
            if (memo2.endsWith(")") && memo2.length() >= 2) memo2 = app.util.AppUtils.substringBeforeEnd(memo2, 1, 0);
            if (tokens[offset + 5].equals("입금")) {
                isWithdrawal = false;
                if (isBlank(memo2)) memo2 = "케이뱅크 입금";
                handleDeposit();
            } else if (tokens[offset + 5].equals("출금")) {
                isWithdrawal = true;
                if (isBlank(memo2)) memo2 = "케이뱅크 출금";
                handleWithdrawal();
            }
            buildDetail(body, title);
            commit(205913);
        }
        if (!handled && (body.startsWith("[출금") || body.startsWith("[입금"))) {
            // The recipient and sender markers and the " :" separator become spaces, so names and
            // amounts fall into separate tokens.
            tokens = splitTokens(body.replace("(받는사람 ", " ")
                    .replace("(보낸사람 ", " ")
                    .replace(" :", " "), ' ', 12);
            dateParts = splitTokens(tokens[1], '/', 2);
            timeParts = splitTokens(tokens[2], ':', 2);
            category = "KR/B/KKB";
            isWithdrawal = !tokens[0].contains("입금");
            approved = true;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // The amount ends in "원" and the following token opens a bracket; its position varies.
            if (tokens[6].endsWith("원") && parseAmount(tokens[6]) != -1 && tokens[7].startsWith("[")) {
                status = 1;
                setAmount(tokens[6]);
                setMessage(tokens[3], tokens[4], tokens[5].replace(")", ""));
            } else if (tokens[5].endsWith("원") && parseAmount(tokens[5]) != -1 && tokens[6].startsWith("[")) {
                status = 1;
                setAmount(tokens[5]);
                setMessage(tokens[3], tokens[4].replace(")", ""));
            } else if (tokens[4].endsWith("원") && parseAmount(tokens[4]) != -1 && tokens[5].startsWith("[")) {
                status = 1;
                setAmount(tokens[4]);
                setMessage(tokens[3].replace(")", ""));
            } else if (tokens[3].endsWith("원") && parseAmount(tokens[3]) != -1 && tokens[4].startsWith("[")) {
                status = 1;
                setAmount(tokens[3]);
                setMessage(isWithdrawal ? "케이뱅크 출금" : "케이뱅크 입금");
            } else if (tokens[3].endsWith("원") && parseAmount(tokens[3]) != -1 && tokens[7].startsWith("[")) {
                status = 1;
                setAmount(tokens[3]);
                setMessage(tokens[4], tokens[5], tokens[6]);
            } else if (tokens[3].endsWith("원") && parseAmount(tokens[3]) != -1 && tokens[6].startsWith("[")) {
                status = 1;
                setAmount(tokens[3]);
                setMessage(tokens[4], tokens[5]);
            } else if (tokens[3].endsWith("원") && parseAmount(tokens[3]) != -1 && tokens[5].startsWith("[")) {
                status = 1;
                setAmount(tokens[3]);
                setMessage(tokens[4]);
            }
            // This step runs even when no amount layout matched, in which case setAmount and
            // status were not touched by this branch.
            if (isWithdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            commit(205914);
        }
        if (!handled && body.contains("카드결제") && (body.contains("완료") || body.contains("취소"))) {
            // Offset 1 reads the date from tokens[4]; offset 2 reads it from tokens[5]. The amount
            // always follows the time token.
            tokens = splitTokens(body.replace("출금가능액 ", "출금가능액"), ' ', 11);
            if (tokens[4].contains("/") && tokens[5].contains(":")) offset = 1;
            else if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 2;
            dateParts = splitTokens(tokens[offset + 3], '/', 2);
            timeParts = splitTokens(tokens[offset + 4], ':', 2);
            category = "KR/C/KKD";
            isWithdrawal = true;
            // Only the token right after the offset is checked for "취소", even though the branch
            // also accepts bodies containing "완료".
            approved = !tokens[offset + 1].contains("취소");
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 5]);
            joinTokens(tokens, offset + 6, 3, "출금가능액");
            buildDetail(body, title);
            commit(205901);
        }
    }

    public final void setSucceeded(boolean succeeded) {
        approved = succeeded;
    }

    /**
     * Runs without a guard on body. The time is found in tokens[7] (offset 2) or tokens[6] (offset
     * 1), and the amount is always read from tokens[2].
     */
    public final void parseBalance() {
        tokens = splitTokens(body.replace("잔액 ", "잔액"), ' ', 8);
        if (tokens[7].contains(":")) offset = 2;
        else if (tokens[6].contains(":")) offset = 1;
        // Despite its name, amountParts holds the ':' split of the time token, whose first two
        // parts become the hour and minute passed to setDateTime; the date parts are passed as
        // null.
        amountParts = splitTokens(tokens[offset + 5], ':', 3);
        category = "KR/B/KDB";
        isWithdrawal = !tokens[1].contains("입금");
        approved = true;
        status = 1;
        setDateTime(null, null, null, amountParts[0], amountParts[1]);
        setAmount(tokens[2]);
        joinTokens(tokens, 3, offset + 1, "");
        buildDetail(body, title);
        commit(207300);
    }

    /**
     * Strips installment, approval, bracket, slash, colon and space markers, then decides the
     * status. Any "취소" gives -1; "일시불" or "체크" gives 1; a plain number such as "3" from "(3개월)"
     * becomes the status; anything else, including an empty remainder, gives 1. approved is set to
     * true in every case.
     */
    public final void parseResultCode(String parse) {
        parse = parse.replace("개월", "").replace("할부", "").replace("승인", "")
                .replace("(", "").replace(")", "").replace("[", "").replace("]", "")
                .replace("/", "").replace(" ", "").replace(":", "");
        if (parse.matches(".*취소.*")) status = -1;
        else if (parse.matches(".*일시불.*") || parse.matches(".*체크.*")) status = 1;
        else {
            int parsed = -1;
            try {
                parsed = Integer.parseInt(parse);
            } catch (Exception ignored) {
            }
            if (parsed != -1) status = parsed;
            else status = 1;
        }
        approved = true;
    }

    /**
     * Cashback notices are parsed as deposits and card notices as withdrawals. In both, the amount
     * is tokens[0] and the date/time pair is located to set offset.
     */
    public final void parseKtLocalPay(String code) {
        boolean cashback = title.contains("캐쉬백") || title.contains("캐시백");
        String[] usage = usageLabels;
        String[] available = availableLabels;
        String[] balance = balanceLabels;
        if (cashback) {
            // "캐시백" is unified to "캐쉬백", and the known heading tags are removed so the amount
            // lands in tokens[0].
            tokens = AppUtils.splitToArray(body.replace("캐시백", "캐쉬백").replace("[부산 동백전 캐쉬백 지급 안내]", "").replace("[세종 여민전 캐쉬백 지급 안내]", ""), ' ', 7, false);
            // Offset -1 means the date is in tokens[1]; offsets 1 to 3 move it to tokens[3]
            // through tokens[5]. No case checks tokens[2].
            if (tokens[1].contains("/") && tokens[2].contains(":")) offset = -1;
            else if (tokens[3].contains("/") && tokens[4].contains(":")) offset = 1;
            else if (tokens[4].contains("/") && tokens[5].contains(":")) offset = 2;
            else if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 3;
            dateParts = AppUtils.splitToArray(tokens[offset + 2], '/', 2, false);
            timeParts = AppUtils.splitToArray(tokens[offset + 3], ':', 2, false);
            // A cancellation here sets status to 0, unlike parseResultCode, which uses -1.
            if (title.contains("취소")) {
                approved = false;
                status = 0;
            } else {
                approved = true;
                status = 1;
            }
            isWithdrawal = false;
            category = code;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[0]);
            // Tokens from index 1 up to the date are handed over together with the balance,
            // available and usage label lists; the fallback memo applies only when memo2 remains
            // blank.
            collectSummary(tokens, 1, offset + 1, balance, available, usage, false);
            if (isBlank(memo2)) setMessage("지역화폐 캐쉬백");
        } else {
            // "카드 결제" is rewritten to "카드 승인" before the heading tags are removed, so both
            // wordings reach the same token layout.
            tokens = AppUtils.splitToArray(body.replace("카드 결제", "카드 승인").replace("[부산 동백전 카드 승인]", "").replace("[부산 동백전 카드 취소]", "").replace("[세종 여민전 카드 승인]", "").replace("[세종 여민전 카드 취소]", ""), ' ', 7, false);
            if (tokens[1].contains("/") && tokens[2].contains(":")) offset = -1;
            else if (tokens[3].contains("/") && tokens[4].contains(":")) offset = 1;
            else if (tokens[4].contains("/") && tokens[5].contains(":")) offset = 2;
            else if (tokens[5].contains("/") && tokens[6].contains(":")) offset = 3;
            dateParts = AppUtils.splitToArray(tokens[offset + 2], '/', 2, false);
            timeParts = AppUtils.splitToArray(tokens[offset + 3], ':', 2, false);
            // A cancellation is detected from the title or from "카드 취소" in the body; the body form
            // survives only when it was not part of a removed heading tag.
            if (title.contains("취소") || body.contains("카드 취소")) {
                approved = false;
                status = 0;
            } else {
                approved = true;
                status = 1;
            }
            isWithdrawal = true;
            category = code;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[0]);
            collectSummary(tokens, 1, offset + 1, balance, available, usage, false);
            // The fallback memo depends on the approval result decided above.
            if (isBlank(memo2)) {
                if (approved) setMessage("지역화폐 승인");
                else setMessage("지역화폐");
            }
        }
        buildDetail(body, title);
        commit(210500);
    }

    public final void setCode(String code) {
        category = code;
    }

    // Moved with the members of BankMessageParser.3:
    /*
     * Parses Korean bank, card and KakaoPay notification texts held in the public title and body
     * fields into transaction fields on the same object. The caller sets title and body, then calls
     * parseBankMessage or parseKakaoPayMessage. Each method tries its formats in order, and every
     * format after the first runs only while handled is false. A matching format fills tokens,
     * category, status, approved and isWithdrawal directly, and passes the amount, date, message,
     * source text and a numeric pattern id to helper calls. parseInstallment separately turns an
     * installment phrase into a month count stored in status.
     */
    /**
     * 은행·카드·간편결제 알림 문자를 분석하는 파서
     */
    /**
     * Shift of 0 or 1 added to token indexes when a body carries an extra token before the date or
     * amount; the formats only ever set it to 1.
     */
    /**
     * 1 for a completed or approved transaction and 0 for a cancellation; parseInstallment instead
     * stores a month count here, or 500 when none can be read.
     */
    public final void parseMessage() {
        // 제목에 입출금 구분이 있고 본문이 "→" 또는 "잔액"으로 구분되는 형식
        if (title.contains("출금") || title.contains("입금")) {
            // Arrows and balance labels become '|' so the body splits into segments, while the
            // title splits on its space into kind and amount, e.g. a title "출금 5000" yields kind
            // "출금" and amount "5000".
            this.tokens = splitTokens(body.replace("→", "|").replace("잔액 ", "|").replace(" 잔액", "|"), '|', 3);
            extraParts = splitTokens(title, ' ', 2);
            category = "KR/B/KAB";
            setDateTime(null, null, null, null, null);
            setAmount(extraParts[1]);
            if (extraParts[0].equals("출금")) {
                // Withdrawals take the message from the second body segment, while deposits below
                // use the first.
                setMessage(this.tokens[1]);
                isWithdrawal = true;
                approved = true;
                status = 1;
                handleWithdrawal();
            } else if (extraParts[0].equals("입금")) {
                setMessage(this.tokens[0]);
                isWithdrawal = false;
                approved = true;
                status = 1;
                handleDeposit();
            }
            buildDetail(body, title);
            commit(205200L);
        }
        // 제목에 카드 결제가 있는 형식
        if (!handled && title.contains("카드") && title.contains("결제")) {
            this.tokens = splitTokens(body.replace("→", "|").replace("잔액 ", "|").replace(" 잔액", "|"), '|', 3);
            // The amount here is the third space-separated word of the title.
            extraParts = splitTokens(title, ' ', 3);
            if (title.contains("결제")) {
                status = 1;
                approved = true;
            } else if (title.contains("취소")) {
                status = 0;
                approved = false;
            }
            category = "KR/C/KAD";
            isWithdrawal = true;
            setDateTime(null, null, null, null, null);
            setAmount(extraParts[2]);
            setMessage(this.tokens[1]);
            buildDetail(body, title);
            commit(205210L);
        }
        // 본문에 날짜·시간과 입출금이 공백으로 나열된 형식
        if (!handled && (body.contains("출금") || body.contains("입금"))) {
            // Removing the space after 잔액 keeps the balance label and its number in one token.
            this.tokens = splitTokens(body.replace("잔액 ", "잔액"), ' ', 10);
            // An extra token before the date shifts everything by one: with offset 0 the date,
            // time, kind and amount are tokens 1 to 4 and the text starts at token 5; with offset
            // 1 they are tokens 2 to 5 and the text starts at token 6.
            if (this.tokens[2].contains("/") && this.tokens[3].contains(":")) {
                this.offset = 1;
            }
            this.dateParts = splitTokens(this.tokens[this.offset + 1], '/', 2);
            this.timeParts = splitTokens(this.tokens[this.offset + 2], ':', 3);
            if (this.tokens[this.offset + 3].contains("출금") || this.tokens[this.offset + 3].contains("입금")) {
                status = 1;
            }
            category = "KR/B/KAB";
            approved = true;
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            setAmount(this.tokens[this.offset + 4]);
            joinTokens(this.tokens, this.offset + 5, 5 - this.offset, "잔액");
            if (this.tokens[this.offset + 3].equals("입금")) {
                isWithdrawal = false;
                handleDeposit();
            } else if (this.tokens[this.offset + 3].equals("출금")) {
                isWithdrawal = true;
                handleWithdrawal();
            }
            buildDetail(body, title);
            commit(205201L);
        }
        // 본문에 카드 승인·취소가 있는 형식
        if (!handled && (body.contains("승인") || body.contains("취소"))) {
            // Folding 카드 승인 and 카드 취소 into one word leaves the approval or cancellation kind in
            // token 0.
            this.tokens = splitTokens(body.replace("카드 승인", "승인")
                    .replace("카드 취소", "취소").replace("잔액 ", "잔액"), ' ', 10);
            // The date sits one token later than in the deposit format, so the offset test looks
            // at tokens 3 and 4 instead of 2 and 3.
            if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            }
            this.dateParts = splitTokens(this.tokens[this.offset + 2], '/', 2);
            this.timeParts = splitTokens(this.tokens[this.offset + 3], ':', 3);
            if (this.tokens[0].contains("승인")) {
                status = 1;
            } else if (this.tokens[0].contains("취소")) {
                status = 0;
            }
            category = "KR/C/KAD";
            isWithdrawal = true;
            // A cancellation is recorded as not approved, alongside status 0.
            approved = !this.tokens[0].contains("취소");
            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            setAmount(this.tokens[this.offset + 4]);
            joinTokens(this.tokens, this.offset + 5, 5 - this.offset, "잔액");
            buildDetail(body, title);
            commit(205211L);
        }
        // 적금 입금
        if (!handled && title.contains("적금") && title.contains("입금")) {
            this.tokens = splitTokens(body, ' ', 5);
            // A 원 already in token 2 means the amount is token 2 instead of token 1.
            if (this.tokens[2].contains("원")) {
                this.offset = 1;
            }
            if (this.tokens[this.offset + 2].contains("입금")) {
                status = 1;
            }
            category = "KR/B/KAB";
            approved = true;
            isWithdrawal = false;
            setDateTime(null, null, null, null, null);
            // The 원이 suffix is cut back to 원 before the amount is stored.
            setAmount(this.tokens[this.offset + 1].replace("원이", "원"));
            setMessage("적금");
            buildDetail(body, title);
            commit(205202L);
        }
        // 대출 이자 납입 또는 대출 출금 완료
        if (!handled && (title.contains("이자납입") && title.contains("결과")
                || title.contains("대출") && title.contains("출금") && title.contains("완료"))) {
            this.tokens = splitTokens(body, ' ', 6);
            // The loan amount is normally token 2, or token 3 when token 3 already contains 원.
            if (this.tokens[3].contains("원")) {
                this.offset = 1;
            }
            category = "KR/B/KAB";
            status = 1;
            approved = true;
            isWithdrawal = true;
            setDateTime(null, null, null, null, null);
            setAmount(this.tokens[this.offset + 2].replace("원은", "원"));
            setMessage("대출이자");
            buildDetail(body, title);
            commit(205203L);
        }
    }

    public final void parseInstallment(String str) {
        // Strips month, installment and approval words, brackets, slashes and spaces, so "(3개월
        // 할부)" leaves "3" and status becomes 3.
        String cleaned = str.replace("개월", "").replace("할부", "").replace("승인", "")
                .replace("(", "").replace(")", "").replace("[", "").replace("]", "").replace("/", "").replace(" ", "");
        int months;
        // A lump-sum payment counts as one month, and a bare 취소 gives status 0.
        if (cleaned.matches(".*일시불.*")) {
            months = 1;
            status = months;
        } else if (cleaned.equals("취소")) {
            status = 0;
        } else {
            months = -1;
            try {
                // A parse failure, such as a leftover "abc", leaves months at -1, which then
                // becomes 500.
                months = Integer.parseInt(cleaned);
            } catch (Exception e) {}
            // 개월 수를 읽지 못하면 대기 상태로 둔다
            if (months == -1) {
                months = 500;
            }
            status = months;
        }
        // All three outcomes leave approved false.
        approved = false;
    }

    public final void parseKakaoPay() {
        if (title.contains("결제")) {
            tokens = splitTokens(body, ' ', 3);
            category = "UN/P/KAP";
            approved = true;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[0]);
            setMessage("카카오페이");
            // Status and direction are set only when the third word contains 완료; otherwise they
            // keep their earlier values.
            if (tokens[2].contains("완료")) {
                status = 1;
                isWithdrawal = true;
            }
            buildDetail(body, title);
            commit(205300L);
        }
        if (!handled && title.contains("송금")) {
            tokens = splitTokens(body, ' ', 10);
            category = "UN/P/KAP";
            approved = true;
            setDateTime(null, null, null, null, null);
            // Two wordings of received money: with 도착했습니다 at token 3 the amount is token 2, and
            // with 보냈어요 at token 2 it is token 1. Both take the sender from token 0 with 님이
            // removed and record a deposit.
            if (tokens[3].contains("도착했습니다")) {
                setAmount(tokens[2].replace("원이", ""));
                setMessage(tokens[0].replace("님이", ""));
                status = 1;
                isWithdrawal = false;
                handleDeposit();
            } else if (tokens[2].contains("보냈어요")) {
                setAmount(tokens[1].replace("원을", ""));
                setMessage(tokens[0].replace("님이", ""));
                status = 1;
                isWithdrawal = false;
                handleDeposit();
            }
            buildDetail(body, title);
            commit(205310L);
        }
    }

    /**
     * Lets a caller overwrite the status chosen during parsing.
     */
    public final void setStatus(int status) {
        this.status = status;
    }

    // Moved with the members of BankMessageParser.4:
    /*
     * Turns a notification's title and body into transaction fields by trying a long chain of
     * sender-specific message layouts in a fixed order. parseNotification tests the title and body
     * text, rewrites the body with string replacements so each field lands in a predictable
     * space-separated token, then reads fixed token positions corrected by offset and shift and passes
     * the pieces to setters such as setCode, setDateTime, setAmount and setMessage before calling
     * detail and commit. Every block after the first is guarded by !success, so it runs only while no
     * earlier block has set that flag. The instance fields act as scratch state shared by all blocks.
     */
    /**
     * First keyword set passed to collectSummary. Several blocks rewrite their own labels into one
     * of these entries before splitting, for example turning remaining-limit or balance wording
     * into 누적, so this one list matches many layouts.
     */
    /**
     * Second keyword set passed to collectSummary. One block rewrites its insufficient-deposit and
     * full-credit wording into 가능액 so that it matches here. The securities block that names a
     * sender or receiver passes its own pair of amount labels in this position instead.
     */
    /**
     * Third keyword set passed to collectSummary in every call that is given keyword lists.
     */
    /**
     * Holds a normalized copy of the body in the blocks that extract fields by label with
     * replaceSegments rather than by token position.
     */
    /**
     * Read as the guard on every block after the first. A block that leaves it false lets the
     * following blocks try the same notification.
     */
    /**
     * Second positional correction, added to offset where an optional installment token or a point
     * line moves later fields. It is assigned only when its pattern matches, so otherwise it keeps
     * its earlier value.
     */
    /**
     * Read right after the setMessage and collectSummary calls to decide on fallbacks: an empty
     * value triggers a default message, and a trailing fragment is trimmed.
     */
    /**
     * Result of the current block's splitTokens call. Each block replaces it, so indexes always
     * refer to the split made in that block.
     */
    /**
     * Read in one block to choose between two default messages after the direction has been set.
     */
    /**
     * Shift applied to the fixed token indexes when a header word pushes the date and later fields
     * to the right. Each block sets it only when one of its patterns matches, so with no match it
     * keeps the value left by an earlier block.
     */
    /**
     * Usually holds the date token split on '/' or '.', giving month and day or year, month and
     * day.
     */
    /**
     * Holds the time token split on ':' in some blocks. In others it holds the month and day split
     * on '/', and amountParts then holds the time.
     */
    /**
     * Read directly in one block, where values above 60 are lowered by 60 after parseResultCode
     * runs.
     */
    /**
     * Holds whatever second split a block needs. In several blocks these are the hour and minute
     * pieces. In the first payment block they are slash-separated pieces of the recipient text.
     */
    /**
     * Pieces of memo2 after the arrow and balance labels are turned into '|'. The bank block reads
     * piece 1 for outgoing and card entries and piece 0 for deposits.
     */
    /**
     * Normally set through setAmount. One bank block assigns -1.0 here directly when no withdrawal
     * token is found.
     */
  // Each block handles one sender's message format; once success is set the remaining blocks are skipped.
  public final void parseKakaoTalk() {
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
      buildDetail(this.body, this.title);
      commit(202000L);
    } 
    // Runs only when the previous block left success unset. It needs product-name and
    // payment-method labels, and it also accepts the recurring-payment and top-up prefixes.
    if (!this.handled && 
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
      buildDetail(this.body, this.title);
      commit(202001L);
    } 
    // Covers payment bodies that do carry an approval-number marker. These are split into up to 22
    // tokens because the merchant appears far into the message.
    if (!this.handled && this.title.equals("카카오페이") && this.body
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
      buildDetail(this.body, this.title);
      commit(202002L);
    } 
    // Matches completion notices that carry an order-amount or top-up-amount label, wherever the
    // payment and completion words appear in the body.
    if (!this.handled && this.title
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
      buildDetail(this.body, this.title);
      commit(202003L);
    } 
    // The first of three blocks for the same bank title. The card-history header is rewritten into
    // the balance word, and the gluing keeps balance amounts and card labels in one token each.
    if (!this.handled && this.title.equals("카카오뱅크")) {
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
      buildDetail(this.body, this.title);
      commit(202100L);
    } 
    // Second layout for the same bank. It is split into up to 11 tokens, and the date is found one
    // to three tokens after the start.
    if (!this.handled && this.title.equals("카카오뱅크")) {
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
          balanceLabels, 
          availableLabels, 
          usageLabels, false);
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
      buildDetail(this.body, this.title);
      commit(202101L);
    } 
    // Card layout for the same bank. The date-time pair sits one token later than in the previous
    // block, so a pair at 3 and 4 gives offset 1 and the date at 2+offset = 3.
    if (!this.handled && this.title.equals("카카오뱅크")) {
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
          balanceLabels, 
          availableLabels, 
          usageLabels, false);
      TransactionFlags.apply(this, true, true, 1);
      buildDetail(this.body, this.title);
      commit(202102L);
    } 
    // Several sender labels, such as remaining limit, balance and scheduled payment, are rewritten
    // into 누적 so the balance keyword list picks them up. The bracketed sender tag is removed
    // first.
    if (!this.handled && this.title.equals("삼성카드") && (this.body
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
          balanceLabels, 
          availableLabels, 
          usageLabels, true);
      // When tokens[offset+2] is the installment token, the amount is the token before it.
      // Otherwise the amount is tokens[offset+2]. Any '-' is stripped, so "-12,000원" becomes
      // "12,000원".
      setAmount(((this.tokens[this.offset + 2].contains("일시불") || this.tokens[this.offset + 2].contains("개월")) ? this.tokens[this.offset + 1] : this.tokens[this.offset + 2]).replace("-", ""));
      buildDetail(this.body, this.title);
      commit(202200L);
    } 
    if (!this.handled && this.title.equals("삼성카드") && this.body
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
      buildDetail(this.body, this.title);
      commit(202201L);
    } 
    // E-commerce notices. The receipt word is glued as in the previous block.
    if (!this.handled && this.title.equals("삼성카드") && this.body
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
      buildDetail(this.body, this.title);
      commit(202202L);
    } 
    // Fallback for the remaining bracketed card bodies. The total label becomes a space, and the
    // body is split into at most 7 tokens.
    if (!this.handled && this.title.equals("삼성카드") && this.body.startsWith("[삼성")) {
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
      buildDetail(this.body, this.title);
      commit(202203L);
    } 
    // Securities notices are read by label rather than by position. The date and time are passed
    // as nulls.
    if (!this.handled && this.title.equals("삼성증권") && this.body.startsWith("[삼성증권]")) {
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
      buildDetail(this.body, this.title);
      commit(202300L);
    } 
    // Uses the same condition as the previous block, so it runs only when that block left success
    // unset.
    if (!this.handled && this.title.equals("삼성증권") && this.body.startsWith("[삼성증권]")) {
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
          balanceLabels, 
          availableLabels, 
          usageLabels, false);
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
      buildDetail(this.body, this.title);
      commit(202301L);
    } 
    // Card messages for this title are handled by parseNhCard when the body starts with the brand
    // prefix.
    if (!this.handled && this.title.contains("NH농협카드") && (this.body
      .startsWith("NH") || this.body
      .startsWith("[NH")))
      parseNhPay(); 
    // Shared parser for two card titles. The body is split into up to 20 tokens, because a long
    // header can push the date as far as token 13.
    if (!this.handled && (this.title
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
              balanceLabels, 
              availableLabels, 
              usageLabels, false);
        } else if (this.tokens[12 + this.offset].startsWith("(")) {
          collectSummary(this.tokens, this.offset + 10, 2, 
              balanceLabels, 
              availableLabels, 
              usageLabels, false);
        } else {
          collectSummary(this.tokens, this.offset + 10, this.tokens[this.offset + 10].startsWith("누적") ? 2 : 1, 
              balanceLabels, 
              availableLabels, 
              usageLabels, false);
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
      buildDetail(this.body, this.title);
      commit(202400L);
    } 
    // Sales-receipt notices for the same two titles. The bracketed headers are turned into single
    // approval or cancel words at the start.
    if (!this.handled && (this.title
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
            balanceLabels, 
            availableLabels, 
            usageLabels, false);
      } else {
        // With no dated token, fixed positions are used: the amount at 3 and the summary from 4.
        setDateTime(null, null, null, null, null);
        setAmount(this.tokens[3]);
        collectSummary(this.tokens, 4, 2, 
            balanceLabels, 
            availableLabels, 
            usageLabels, false);
      } 
      // A cancel word in any of the first three tokens marks a cancellation.
      if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소") || this.tokens[2].contains("취소")) {
        TransactionFlags.apply(this, true, false, 0);
      } else {
        TransactionFlags.apply(this, true, true, 1);
      } 
      buildDetail(this.body, this.title);
      commit(202401L);
    } 
    // First of several blocks for this card title. ", " after an installment word is removed so
    // the installment stays one token. The body is split into up to 16 tokens.
    if (!this.handled && (this.title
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
      buildDetail(this.body, this.title);
      commit(202500L);
    } 
    // Runs only when the previous block left success unset and the body starts with the brand. The
    // body is split into up to 12 tokens.
    if (!this.handled && (this.title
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
          balanceLabels, 
          availableLabels, 
          usageLabels, false);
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
      buildDetail(this.body, this.title);
      commit(202501L);
    } 
    // Excludes foreign and scheduled-payment bodies. "원(" gets a space so the amount and the
    // parenthesized part split apart.
    if (!this.handled && (this.title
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
      buildDetail(this.body, this.title);
      commit(202502L);
    } 
    if (!this.handled && (this.title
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
      buildDetail(this.body, this.title);
      commit(202503L);
    } 
    if (!this.handled && (this.title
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
      buildDetail(this.body, this.title);
      commit(202504L);
    } 
    if (!this.handled && (this.title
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
      buildDetail(this.body, this.title);
      commit(202505L);
    } 
    if (!this.handled && this.title.contains("현대카드")) {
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
      buildDetail(this.body, this.title);
      commit(202600L);
    } 
    // Messages of this title that the previous block did not handle go to parseHyundaiMessage.
    if (!this.handled && this.title.contains("현대카드"))
      parseCardMessage2(); 
    if (!this.handled && this.title.contains("KB국민카드"))
      parseKbCard(); 
    if (!this.handled && this.title.contains("신한은행")) {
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
      buildDetail(this.body, this.title);
      commit(202800L);
    } 
    if (!this.handled && this.title.contains("미래에셋")) {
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
      buildDetail(this.body, this.title);
      commit(202900L);
    } 
    if (!this.handled && this.title.contains("KB증권")) {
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
            balanceLabels, 
            new String[] { "출금액", "입금액" }, 
            usageLabels, true); 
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
      buildDetail(this.body, this.title);
      commit(203000L);
    } 
    if (!this.handled && this.title.contains("유진투자")) {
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
      buildDetail(this.body, this.title);
      commit(203100L);
    } 
    if (!this.handled && this.title.contains("유진투자")) {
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
      buildDetail(this.body, this.title);
      commit(203101L);
    } 
    if (!this.handled && this.title.equals("토스뱅크")) {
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
      buildDetail(this.body, this.title);
      commit(203200L);
    } 
    if (!this.handled && this.title.equals("토스뱅크")) {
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
          balanceLabels, 
          availableLabels, 
          usageLabels, true);
      buildDetail(this.body, this.title);
      commit(203201L);
    } 
    // Any title containing this shorter word goes to parseCardMessage. That includes the bank
    // title above when its block left success unset.
    if (!this.handled && this.title.contains("신한"))
      parseShinhanSmartPay(); 
    if (!this.handled && this.title.contains("씨티은행") && (this.body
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
          balanceLabels, 
          availableLabels, 
          usageLabels, false);
      setDateTime(null, this.parts2[0], this.parts2[1], this.amountParts[0], this.amountParts[1]);
      setAmount(this.tokens[5 + this.offset]);
      buildDetail(this.body, this.title);
      commit(203400L);
    } 
    // Uses the same prefix as the previous block plus transit words, so it runs only when that
    // block left success unset.
    if (!this.handled && this.title.contains("씨티은행") && (this.body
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
      buildDetail(this.body, this.title);
      commit(203401L);
    } 
    if (!this.handled && this.title.contains("광주은행")) {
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
          balanceLabels, 
          availableLabels, 
          usageLabels, false);
      if (this.tokens[0].contains("취소")) {
        TransactionFlags.apply(this, true, false, 0);
      } else {
        setWithdrawal(true);
        setSucceeded(true);
        parseResultCode(this.tokens[6 + this.offset]);
      } 
      buildDetail(this.body, this.title);
      commit(203500L);
    } 
    if (!this.handled && this.title.contains("전주사랑상품권")) {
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
      buildDetail(this.body, this.title);
      commit(203600L);
    } 
    if (!this.handled && this.title.contains("스마일페이")) {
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
      buildDetail(this.body, this.title);
      commit(203700L);
    } 
    // Messages of this title go to parseYuantaMessage.
    if (!this.handled && this.title.contains("유안타증권"))
      parseYuantaMessage(); 
    if (!this.handled && this.title.contains("하이투자증권")) {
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
      buildDetail(this.body, this.title);
      commit(203900L);
    } 
    if (!this.handled && this.title.startsWith("BNK저축은행")) {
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
      buildDetail(this.body, this.title);
      commit(204000L);
    } 
    if (!this.handled && this.title.contains("키움증권")) {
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
          balanceLabels, 
          availableLabels, 
          usageLabels, true);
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
      buildDetail(this.body, this.title);
      commit(204100L);
    } 
    if (!this.handled && this.title.contains("저축은행")) {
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
      buildDetail(this.body, this.title);
      commit(204500L);
    } 
    if (!this.handled && this.title.contains("저축은행")) {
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
      buildDetail(this.body, this.title);
      commit(204501L);
    } 
    if (!this.handled && this.title.contains("Travel") && this.title.contains("Wallet")) {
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
          balanceLabels, 
          availableLabels, 
          usageLabels, true);
      setCurrency(this.tokens[2 + this.offset]);
      setAmount(this.tokens[3 + this.offset]);
      if (this.tokens[0].contains("취소")) {
        TransactionFlags.apply(this, true, false, 0);
      } else {
        TransactionFlags.apply(this, true, true, 1);
      } 
      buildDetail(this.body, this.title);
      commit(204600L);
    } 
    if (!this.handled && this.title.contains("NH투자증권")) {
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
          balanceLabels, 
          availableLabels, 
          usageLabels, true);
      setDateTime(null, this.parts2[0], this.parts2[1], this.amountParts[0], this.amountParts[1]);
      setAmount(this.tokens[3 + this.offset]);
      buildDetail(this.body, this.title);
      commit(204700L);
    } 
    if (!this.handled && this.title.contains("KB국민은행")) {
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
      buildDetail(this.body, this.title);
      commit(204800L);
    } 
    // This exact title goes to parseSbiNotice.
    if (!this.handled && this.title.equals("SBI저축은행"))
      parseSaidaBank(); 
    if (!this.handled && this.title.contains("상주화폐")) {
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
      buildDetail(this.body, this.title);
      commit(204900L);
    } 
  }

    // Moved with the members of BankMessageParser.5:
    /*
     * Turns the title and body of bank and card notification texts into fields on this object: amount,
     * date and time, direction, approval state, currency, a category string and a short memo. Each
     * parse method first rewrites the body with string replacements so that tokens land at predictable
     * positions, then splits it on spaces. It locates the date token (containing "/") next to the time
     * token (containing ":") to get a shift, offset, and reads the other fields relative to it. The
     * values flow through setDateTime, setAmount, collectSummary or setMessage and buildDetail, and
     * finally into commit with a constant that differs per pattern. Methods with several patterns try
     * them in order, each later one only while handled is false. All state lives in shared public
     * fields, so one instance handles one message at a time, and fields that a pattern does not assign
     * keep their earlier values.
     */
    /**
     * Set to 0 alongside approved = false for cancellations and to 1 for approvals in the shown
     * patterns; parseResultCode is used instead on some approval paths.
     */
    /**
     * Shift (0 to 2) of the status token in parseTransaction, found from which of tokens[1..3]
     * holds a cancel or payment-complete word; the amount sits at tokens[mode] and the status at
     * tokens[1 + mode].
     */
    /**
     * index holds the hour of day; all five are filled by setDateTime, with -1 for any text that
     * fails to parse.
     */
    /**
     * memo2 is the short description built by collectSummary or setMessage; combinedText is built
     * by buildDetail from body and title.
     */
    /**
     * How many extra tokens precede the date in the current pattern; reused across every parse
     * method.
     */
    /**
     * These three arrays are the exclusion filters passed to collectSummary, so balance,
     * earned-point and usage tokens are kept out of the memo; they match by substring, by prefix
     * and by exact equality respectively.
     */
    /**
     * Joins the parts with single spaces and trims the result, so ("a", "b") gives "a b".
     * String.concat throws on a null part, so body and title must be set before calling.
     */
    public final void buildDetail(String... parts) {
        combinedText = "";
        for (String s : parts) combinedText = combinedText.concat(s).concat(" ");
        combinedText = combinedText.trim();
    }

    /**
     * The replacements glue multiword phrases into single tokens, and rewrite every balance
     * wording to the one prefix "잔액" and the cashback amount to end in "적립예정". This lets
     * collectSummary drop them through balanceLabels and availableLabels.
     */
    public final void parseTransaction(String key) {
        tokens = AppUtils.splitToArray((body.replace("결제가 ", "결제가"))
                .replace("결제취소가 ", "결제취소가")
                .replace("결제 후 충전 잔액", "잔액")
                .replace("카드 잔액", "잔액").replace("카드잔액", "잔액")
                .replace("내 캐시 잔액", "잔액").replace("원 캐시백", "원적립예정")
                .replace("잔액: ", "잔액").replace("잔액:", "잔액")
                .replace("자세한 내역은 [이용내역]에서 확인하세요.",""),
                    ' ', 15, false);
        // Finds the first adjacent pair (date with "/", time with ":") scanning from tokens[8]
        // downward; the date lands at tokens[offset + 3], so offset ranges 0 to 5, and -1 means no
        // date and time were found.
        if (tokens[8].contains("/") && tokens[9].contains(":")) {
            offset = 5;
        } else if (tokens[7].contains("/") && tokens[8].contains(":")) {
            offset = 4;
        } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
            offset = 3;
        } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
            offset = 2;
        } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
            offset = 1;
        } else if (tokens[3].contains("/") && tokens[4].contains(":")) {
            offset = 0;
        } else {
            offset = -1;
        }

        // A token counts as a status when it contains the cancel word, or both the payment and
        // complete words; the earliest such token decides mode.
        if (tokens[1].contains("취소") || (tokens[1].contains("결제") && tokens[1].contains("완료"))) {
            mode = 0;
        } else if (tokens[2].contains("취소") || (tokens[2].contains("결제") && tokens[2].contains("완료"))) {
            mode = 1;
        } else if (tokens[3].contains("취소") || (tokens[3].contains("결제") && tokens[3].contains("완료"))) {
            mode = 2;
        }

        if (offset >= 0) {
            dateParts = AppUtils.splitToArray(tokens[offset + 3], '/', 2, false);
            timeParts = AppUtils.splitToArray(tokens[offset + 4], ':', 2, false);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // The memo spans from just after the status token to just before the date. With mode 1
            // and offset 2 this is start 3, count 2, covering tokens[3] and tokens[4]; the date is
            // at tokens[5].
            collectSummary(tokens, 2 + mode, offset - mode + 1, balanceLabels, availableLabels, usageLabels, false);
        } else {
            setDateTime(null, null, null, null, null);
            // Without a date the current time is used and the memo takes a fixed window that
            // always ends at tokens[7].
            collectSummary(tokens, 2 + mode, 5 - mode, balanceLabels, availableLabels, usageLabels, false);
        }


        if (tokens[1 + mode].contains("취소")) {
            approved = false;
            status = 0;
        } else if (tokens[1 + mode].contains("결제") && tokens[1 + mode].contains("완료")) {
            approved = true;
            status = 1;
        }
        setAmount(tokens[mode]);
        category = key;
        isWithdrawal = true;
        buildDetail(body, title);
        commit(210400L);

        // Second pattern, tried only when the first left handled false: the amount comes from the
        // third space-separated word of the title, and the memo from the first body word, or the
        // third when the body begins with "이번에는".
        if (!handled && title.contains("결제") && title.contains("완료")) {
            tokens = AppUtils.splitToArray((body.replace("캐시백을", " ").replace("받아요", " ").replace("🎉", " ")), ' ', 10, false);
            details = AppUtils.splitToArray(title, ' ', 3, false);
            setDateTime(null, null, null, null, null);
            if (tokens[0].contains("이번에는")) {
                setMessage(tokens[2]);
            } else {
                setMessage(tokens[0]);
            }
            if (title.contains("취소")) {
                approved = false;
                status = 0;
            } else {
                approved = true;
                status = 1;
            }

            this.category = key;
            setAmount(details[2]);
            isWithdrawal = true;
            buildDetail(body, title);
            commit(210401L);
        }
    }

    /**
     * Delegates all numeric parsing to parseAmount; the result replaces any previous amount.
     */
    public final void setAmount(String s) {
        amount = parseAmount(s);
    }

    public final void parseKjBank() {
        // First pattern needs a specific bracketed prefix plus the alert keyword. Replacing "계좌번호"
        // with "잔액" makes the account-number token start with a balance label, so collectSummary
        // skips it.
        if (body.startsWith("[광주은행") && body.contains("잔액변동알림")) {
            tokens = splitTokens((body.replace("▶", "")
                            .replace(": ", ":")
                            .replace("계좌번호", "잔액")
                            .replace("잔액 ", "잔액")), ' ',
                    12);

            // offset is 1 when the date is at tokens[3] and 2 when it is at tokens[4]; amount,
            // direction and memo positions all follow from it.
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 2;
            }

            dateParts = splitTokens(tokens[2 + offset], '/', 2);
            timeParts = splitTokens(tokens[3 + offset], ':', 2);
            category = "KR/B/GJB";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            approved = true;
            // start + count is always 12, the same number passed to splitTokens, so the memo runs
            // from just after the amount to the last token and stops at the first excluded one.
            collectSummary(tokens, 6 + offset, 6 - offset, balanceLabels, availableLabels, usageLabels, true);
            setAmount(tokens[5 + offset]);
            // Any direction token without the deposit word counts as a withdrawal, and that flag
            // picks which handler runs.
            isWithdrawal = !tokens[4 + offset].contains("입금");
            if (isWithdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            commit(208200L);
        }

        // Second pattern: the body itself opens with the direction word, so direction is tokens[0]
        // and the amount is tokens[1].
        if (!handled && (body.startsWith("(출금") || body.startsWith("(입금"))) {
            tokens = splitTokens((body.replace("▶", "")
                            .replace(": ", ":")
                            .replace("계좌번호", "잔액")
                            .replace("잔액 ", "잔액")), ' ',
                    12);

            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }

            dateParts = splitTokens(tokens[3 + offset], '/', 2);
            timeParts = splitTokens(tokens[4 + offset], ':', 2);
            category = "KR/B/GJB";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            approved = true;
            // A four-character tokens[2] that parses as an integer is left out of the memo, which
            // then starts at tokens[3]. Either way the memo ends just before the date at tokens[3
            // + offset]; for example, offset 1 gives tokens[3] alone or tokens[2..3].
            if (tokens[2].length() == 4) {
                int sav = -1;
                try {
                    sav = Integer.parseInt(tokens[2]);
                }catch (Exception ignored) {}
                if (sav != -1) {
                    collectSummary(tokens, 3, offset, balanceLabels, availableLabels, usageLabels, true);
                } else {
                    collectSummary(tokens, 2, offset + 1, balanceLabels, availableLabels, usageLabels, true);
                }
            } else {
                collectSummary(tokens, 2, offset + 1, balanceLabels, availableLabels, usageLabels, true);
            }
            setAmount(tokens[1]);
            // Assigns and tests in one step, so isWithdrawal is always updated before the branch.
            if (isWithdrawal = !tokens[0].contains("입금")) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            commit(208201L);
        }
    }

    public final void setWithdrawal(boolean flag) {
        isWithdrawal = flag;
    }

    public final void parseKnbBank() {
        // Joining " 원" onto the number keeps the amount and its unit in tokens[1]; offset becomes
        // 1 only when the date sits at tokens[4].
        tokens = splitTokens((body.replace(" 원", "원")), ' ', 6);

        if (tokens[4].contains("/") && tokens[5].contains(":")) {
            offset = 1;
        }


        dateParts = splitTokens(tokens[3 + offset], '/', 2);
        // A limit of 3 allows a seconds part, but only hours and minutes are passed on.
        timeParts = splitTokens(tokens[4 + offset], ':', 3);
        category = "KR/B/KNB";
        status = 1;
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        setAmount(tokens[1]);
        isWithdrawal = !tokens[0].contains("입금");
        approved = true;
        // The memo is one of two fixed labels chosen by the deposit word, not text taken from the
        // message.
        setMessage(tokens[0].contains("입금") ? "경남은행 입금" : "경남은행 출금");
        if (isWithdrawal) {
            handleWithdrawal();
        } else {
            handleDeposit();
        }
        buildDetail(body, title);
        commit(209400L);
    }

    /**
     * Each null argument takes that field from calendar; text that fails to parse leaves -1. Every
     * shown caller passes null as day1, so year always comes from calendar there.
     */
    public final void setDateTime(String day1, String day2, String day3, String time1, String time2) {
        if (day1 == null) {
            year = calendar.get(Calendar.YEAR);
        } else {
            year = -1;
            try {
                year = Integer.parseInt(day1);
            } catch (Exception ignored) {}
            // two-digit years are placed in the current century
            if (year >= 0 && year < 100) {
                // Integer division then multiplication keeps only the calendar's century, and the
                // two parsed digits are added to it.
                year = (calendar.get(Calendar.YEAR) / 100) * 100 + year;
            }
        }

        if (day2 == null) {
            month = calendar.get(Calendar.MONTH) + 1;
        } else {
            month = -1;
            try {
                month = Integer.parseInt(day2);
            } catch (Exception ignored) {}
        }

        if (day3 == null) {
            day = calendar.get(Calendar.DATE);
        } else {
            day = -1;
            try {
                day = Integer.parseInt(day3);
            } catch (Exception ignored) {}
        }

        if (time1 == null) {
            index = calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            index = -1;
            try {
                index = Integer.parseInt(time1);
            } catch (Exception ignored) {}
        }

        if (time2 == null) {
            minute = calendar.get(Calendar.MINUTE);
        } else {
            minute = -1;
            try {
                minute = Integer.parseInt(time2);
            } catch (Exception ignored) {}
        }
    }

    public final void parseApprovalMessage() {
        // Domestic card payment pattern. "원 - 승인" gains an explicit "(일시불)" so payments without an
        // installment still yield the same token count, and "원(" is split so the installment
        // becomes a token of its own.
        if (title.contains("결제안내")) {
            tokens = splitTokens((body.replace("원 - 승인", "원(일시불) - 승인")
                            .replace("-", "")
                            .replace(" :", " ")
                            .replace("원(", "원 (").replace(" ( ", " (")),
                    ' ', 15);
            if (tokens[7].contains("/") && tokens[8].contains(":")) {
                offset = 1;
            } else if (tokens[8].contains("/") && tokens[9].contains(":")) {
                offset = 2;
            }
            dateParts = splitTokens(tokens[6 + offset], '/', 2);
            timeParts = splitTokens(tokens[7 + offset], ':', 2);
            category = "KR/C/LDC";
            // The cancel check looks at tokens[2 + offset], and the amount is read from tokens[3 +
            // offset].
            if (tokens[2 + offset].contains("취소")) {
                approved = false;
                status = 0;
            } else {
                approved = true;
                parseResultCode(tokens[4 + offset]);
            }
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            isWithdrawal = true;

            setAmount(tokens[3 + offset]);

            collectSummary(tokens, 0, 1 + offset, balanceLabels, availableLabels, usageLabels, true);

            buildDetail(body, title);
            commit(208800L);
        }

        // Overseas variant: an extra currency token shifts amount, result and date one place
        // further right, and offset may reach 3.
        if (!handled && title.contains("결제안내") && body.contains("해외")) {
            tokens = splitTokens((body.replace(" 금액", "금액").replace("-", "").replace(" :", " ").replace(" ( ", " (")),
                    ' ', 15);
            if (tokens[8].contains("/") && tokens[9].contains(":")) {
                offset = 1;
            } else if (tokens[9].contains("/") && tokens[10].contains(":")) {
                offset = 2;
            } else if (tokens[10].contains("/") && tokens[11].contains(":")) {
                offset = 3;
            }
            dateParts = splitTokens(tokens[7 + offset], '/', 2);
            timeParts = splitTokens(tokens[8 + offset], ':', 2);
            category = "KR/C/LDC";
            if (tokens[2 + offset].contains("취소")) {
                approved = false;
                status = 0;
            } else {
                approved = true;
                parseResultCode(tokens[5 + offset]);
            }
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            isWithdrawal = true;

            setCurrency(tokens[3 + offset]);
            setAmount(tokens[4 + offset]);

            collectSummary(tokens, 0, 1 + offset, balanceLabels, availableLabels, usageLabels, true);

            buildDetail(body, title);
            commit(208801L);
        }

        // Fallback without a time token: only "MM/DD" is read, and the hour and minute come from
        // calendar.
        if (!handled && title.contains("결제안내")) {
            tokens = splitTokens((body.replace("원(", "원 (")
                            .replace("-", "")
                            .replace(" :", " ")
                            .replace("원(", "원 (").replace(" ( ", " (")),
                    ' ', 14);
            if (tokens[4].contains("/")) {
                offset = 1;
            }
            dateParts = splitTokens(tokens[3 + offset], '/', 2);
            category = "KR/C/LDC";
            if (tokens[2 + offset].contains("취소")) {
                approved = false;
                status = 0;
            } else {
                approved = true;
                parseResultCode(tokens[4 + offset]);
            }
            setDateTime(null, dateParts[0], dateParts[1], null, null);
            isWithdrawal = true;
            setAmount(tokens[4 + offset]);

            collectSummary(tokens, 0, 1 + offset, balanceLabels, availableLabels, usageLabels, true);

            buildDetail(body, title);
            commit(208802L);
        }

        // Compact pattern where the installment token ("일시불" or "N개월") marks the position, with
        // the date right after it; the trailing commas are removed so the token matches exactly.
        if (!handled && (body.contains("승인") || body.contains("취소"))) {
            tokens = splitTokens((body.replace("일시불,", "일시불")
                            .replace("개월,", "개월")),
                    ' ', 13);
            if (tokens[4].contains("일시불") || tokens[4].contains("개월")) {
                offset = 1;
            } else if (tokens[5].contains("일시불") || tokens[5].contains("개월")) {
                offset = 2;
            } else if (tokens[6].contains("일시불") || tokens[7].contains("개월")) {
                offset = 3;
            }
            dateParts = splitTokens(tokens[4 + offset], '/', 2);
            timeParts = splitTokens(tokens[5 + offset], ':', 2);
            // The card-type token picks the category: one containing "법인" gives "KR/C/LDL", one
            // containing "체크" gives "KR/C/LDD", anything else gives "KR/C/LDC".
            category = tokens[2 + offset].contains("법인") ? "KR/C/LDL" : (tokens[2 + offset].contains("체크")) ? "KR/C/LDD" : "KR/C/LDC";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setMessage(title);
            // Domestic messages put the amount first and the status second; overseas ones put the
            // currency first, the amount second and the status third.
            if (tokens[1].contains("취소")) {
                setAmount(tokens[0]);
                approved = false;
                status = 0;
            } else if (tokens[1].contains("승인")) {
                setAmount(tokens[0]);
                approved = true;
                parseResultCode(tokens[3 + offset]);
            } else if (tokens[2].contains("해외취소")) {
                setAmount(tokens[1]);
                approved = false;
                status = 0;
                setCurrency(tokens[0]);
            } else if (tokens[2].contains("해외승인")) {
                setAmount(tokens[1]);
                approved = true;
                status = 1;
                setCurrency(tokens[0]);
            }
            buildDetail(body, title);
            commit(208803L);
        }

        // Last structured pattern: needs "*", "/" and a status word. The amount is the first
        // token, and the date and time are taken from calendar.
        if (!handled && body.contains("*") && body.contains("/") && (body.contains("승인") || body.contains("취소"))) {
            tokens = splitTokens(body.replace("원(", "원 ("), ' ', 6);
            category = "KR/C/LDC";
            setDateTime(null, null, null, null, null);
            isWithdrawal = true;
            setAmount(tokens[0]);
            setMessage(title);
            if (tokens[1].contains("취소")) {
                approved = false;
                status = 0;
            } else if (tokens[2].contains("승인")) {
                approved = true;
                status = 1;
            }
            buildDetail(body, title);
            commit(208804L);
        }

        // The date uses "." here. After reading it, tokens is rebuilt from the title with "에서 "
        // replaced by a space, so the merchant words come first.
        if (!handled && title.contains("이용")) {
            tokens = splitTokens((body.replace("남은 용돈", "남은용돈")), ' ', 6);
            if (tokens[4].contains(".") && tokens[5].contains(":")) {
                offset = 1;
            }
            dateParts = splitTokens(tokens[3 + offset], '.', 2);
            timeParts = splitTokens(tokens[4 + offset], ':', 2);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            tokens = splitTokens(title.replace("에서 ", " "), ' ', 5);
            // For a title of [가게, 이름, 12,000원, 이용], tokens[2] ends in "원" and tokens[3] contains
            // "이용", so offset is 1. The amount is then tokens[2] and the status tokens[3].
            if (tokens[2].endsWith("원") && tokens[3].contains("이용")) {
                offset = 1;
            } else if (tokens[3].endsWith("원") && tokens[4].contains("이용")) {
                offset = 2;
            }
            category = "KR/C/LDC";

            isWithdrawal = true;
            setAmount(tokens[1 + offset]);
            joinTokens(tokens, 0, 1 + offset, "");
            if (tokens[2 + offset].contains("취소")) {
                approved = false;
                status = 0;
            } else if (tokens[2 + offset].contains("이용")) {
                approved = true;
                status = 1;
            }
            buildDetail(body, title);
            commit(208805L);
        }

    }

    public final void setCurrency(String currency) {
        // Brackets are removed first, so "[US$]" becomes "US$" and then "USD"; unmapped values are
        // stored as they are. A null argument throws on replace.
        currency = currency.replace("[", "").replace("]", "").trim();
        currency = switch (currency){
            case "US$", "달러" -> "USD";
            case "유로" -> "EUR";
            case "위안" -> "CNY";
            case "엔" -> "JPY";
            case "R$" -> "BRL";
            case "파운드" -> "GBP";
            default -> currency;
        };
        this.currency = currency;
    }

    public final void parseMgBank() {
        tokens = splitTokens((body.replace("잔액 ", "잔액")), ' ', 10);
        // The date is at tokens[4] (offset 1) or tokens[5] (offset 2), and the amount is always
        // tokens[1].
        if (tokens[4].contains("/") && tokens[5].contains(":")) {
            offset = 1;
        } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
            offset = 2;
        }
        dateParts = splitTokens(tokens[3 + offset], '/', 2);
        timeParts = splitTokens(tokens[4 + offset], ':', 2);
        category = "KR/B/SMB";
        status = 1;
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        setAmount(tokens[1]);
        // A withdrawal is either the withdrawal word or the card name in tokens[0]; a cancel word
        // at tokens[2 + offset] marks the entry not approved.
        isWithdrawal = tokens[0].contains("출금") || tokens[0].contains("MG체크카드");
        approved = !tokens[2 + offset].contains("취소");
        joinTokens(tokens, 5 + offset, 3, "잔액");
        // A fixed label is used only when the memo built from the tokens after the date is empty.
        if (memo2.equals("")) {
            setMessage(isWithdrawal ? "MG 출금" : "MG 입금");
        }
        buildDetail(body, title);
        commit(209200L);
    }

    /**
     * Joins the arguments with spaces and trims, so no arguments give "" and ("a", "b") gives "a
     * b".
     */
    public final void setMessage(String... msgs) {
        StringBuilder sb = new StringBuilder();
        for (String msg : msgs) {
            sb.append(msg).append(" ");
        }
        memo2 = sb.toString().trim();
    }

    public final void parseMiraeAsset() {
        if (title.contains("입금") || title.contains("출금")) {
            // Dropping the standalone " 원" before the direction word puts the direction in
            // tokens[3], after the name in tokens[1] and the amount in tokens[2]; the date and
            // time are taken from calendar.
            tokens = splitTokens((body.replace(" 원 출금", " 출금")
                            .replace(" 원 입금", " 입금")), ' ',
                    7);
            category = "KR/B/MRM";
            status = 1;
            setDateTime(null, null, null, null, null);
            approved = true;
            setMessage(tokens[1]);
            setAmount(tokens[2]);
            isWithdrawal = !tokens[3].contains("입금");
            if (isWithdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            commit(208300L);
        }
    }

    /**
     * Builds memo2 from lines[start] up to, but not including, lines[start + count]; a count of 0
     * or less leaves it empty. start + count must not exceed lines.length. A null filter array
     * disables that filter.
     */
    public final void collectSummary(String[] lines, int start, int count, String[] startsExclude, String[] textExclude, String[] wordExclude, boolean onlyFirst) {
        memo2 = "";
        for (int i = start; i < start + count; i++) {
            String item = lines[i];
            boolean keep = true;
            if (startsExclude != null) {
                // An item is dropped when it starts with any startsExclude entry, contains any
                // textExclude entry or equals any wordExclude entry; all three checks run for
                // every item.
                for (int f = 0; f < startsExclude.length; f++) if (item.startsWith(startsExclude[f])) {
                    keep = false;
                    break;
                }
            }
            if (textExclude != null) {
                for (int f = 0; f < textExclude.length; f++) if (item.contains(textExclude[f])) {
                    keep = false;
                    break;
                }
            }
            if (wordExclude != null) {
                for (int f = 0; f < wordExclude.length; f++) if (item.equals(wordExclude[f])) {
                    keep = false;
                    break;
                }
            }
            if (keep) {
                // Kept items are joined with single spaces; the trailing space is trimmed after
                // the loop.
                memo2 = memo2.concat(item).concat(" ");
                continue;
            }
            // with onlyFirst set, collecting stops at the first excluded item
            if (onlyFirst) break;
        }
        memo2 = memo2.trim();
    }

    // Moved with the members of BankMessageParser.6:
    /*
     * Turns raw notification text into structured transaction fields. Each parse method checks the
     * title or body for its format and rewrites the text with replacements so labels and values split
     * cleanly. It then splits the text into tokens and, for layouts whose length varies, probes a few
     * positions to find an offset. Next it fills category, amount, date and time, memo and status, and
     * calls commit. commit records the format code and sets handled only when every required field is
     * present. Later blocks check handled, so another layout is tried only when an earlier one failed.
     * All working state sits in the shared public fields.
     */
    // Parsers for several bank and card message formats, which read the raw text and fill the parsed fields.
    /**
     * Label sets passed to collectSummary as its balance, available and usage groups. Several
     * parsers glue a label to its value before splitting, for example turning "잔액 " into "잔액", so
     * each label and its value reach these sets as one token.
     */
    /**
     * Receives the format code passed to a successful commit, such as 209100 or 209101, which
     * shows which layout matched.
     */
    /**
     * Set only by a successful commit. Later layout blocks test it so they do not overwrite a
     * result that has already been accepted.
     */
    /**
     * Token shift found by each parser's layout probe. Every later field index is written relative
     * to it.
     */
    /**
     * 1 for an approved or completed entry and 0 for a cancellation. commit rejects the entry
     * while this is -1.
     */
    /**
     * Handles titles containing "승인" or "취소". The body has hyphens removed and colons turned into
     * spaces so time parts become separate tokens. "카드잔액" is rewritten to "잔액" so that it matches
     * balanceLabels. The amount is read from token 0, and the summary comes from tokens 3 to 7.
     */
    public final void parseMobilCard() {
        if (this.title.contains("승인") || this.title.contains("취소")) {
            this.tokens = splitTokens(this.body.replace("-", "").replace(":", " ").replace("카드잔액", "잔액"), ' ', 8);
            // Cancellation is tested first, so a title that contains both words is treated as a
            // cancellation.
            if (this.title.contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else if (this.title.contains("승인")) {
                this.approved = true;
                this.status = 1;
            }
            this.category = "KR/B/MBP";
            this.setDateTime(null, null, null, null, null);
            this.isWithdrawal = true;
            this.setAmount(this.tokens[0]);
            this.collectSummary(this.tokens, 3, 5, balanceLabels, availableLabels, usageLabels, true);
            this.buildDetail(this.body, this.title);
            this.commit(211800L);
        }
    }

    /**
     * Builds memo2 from count tokens starting at startIndex, separated by spaces. When
     * prefixToSkip is not blank, tokens that start with it are dropped. For example, with start 6,
     * count 3 and prefix "잔액", tokens 6, 7 and 8 are joined unless one begins with that label. The
     * tokens array must reach startIndex + count - 1.
     */
    public final void joinTokens(String[] tokens, int startIndex, int count, String prefixToSkip) {
        StringBuilder sb = new StringBuilder();
        for (int i = startIndex; i < startIndex + count; i++) {
            if (isBlank(prefixToSkip) || !tokens[i].startsWith(prefixToSkip)) {
                sb.append(tokens[i]).append(" ");
            }
        }
        this.memo2 = sb.toString().trim();
    }

    public final void parseNhAccount() {
        // Falls back to the trimmed body when no account text was supplied.
        if (isBlank(accountInfo)) {
            accountInfo = body.trim();
        }
        if (accountInfo.startsWith("농협")) {
            // First layout. A space is inserted after "출금" or "입금" so the direction word splits
            // away from what follows. Token 3 holds a date split on '/', token 4 a time split on
            // ':', token 2 the amount, and tokens 6 to 8 form the memo, skipping any balance
            // token.
            tokens = splitTokens(accountInfo.replace("출금", "출금 ").replace("입금", "입금 "), ' ', 10);
            timeParts = splitTokens(tokens[3], '/', 2);
            amountParts = splitTokens(tokens[4], ':', 2);
            category = "KR/B/NHB";
            status = 1;
            setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
            setAmount(tokens[2]);
            joinTokens(tokens, 6, 3, "잔액");
            // The direction is taken from token 1. A withdrawal and a deposit go through different
            // handlers before the detail is built.
            isWithdrawal = tokens[1].contains("출금");
            if (isWithdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(accountInfo, title);
            commit(209100L);
        }
        // Returns when the first layout committed, or when the text is not from this account
        // format. Otherwise the second layout is tried on the same text.
        if (handled || !accountInfo.startsWith("농협")) {
            return;
        }
        // Second layout. "원(" becomes a space and ")" is removed, so the amount and the balance in
        // brackets become separate tokens. The date is attached to token 0 after the prefix word
        // is removed, the time is in token 1, and the amount is in token 3 with any auto-transfer
        // word stripped.
        tokens = splitTokens(accountInfo.replace("원(", " ").replace(")", ""), ' ', 6);
        timeParts = splitTokens(tokens[0].replace("농협", ""), '/', 2);
        amountParts = splitTokens(tokens[1], ':', 2);
        category = "KR/B/NHB";
        status = 1;
        setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
        setMessage(tokens[4]);
        setAmount(tokens[3].replace("자동출금", "").replace("자동입금", ""));
        isWithdrawal = tokens[3].contains("출금");
        if (isWithdrawal) {
            handleWithdrawal();
        } else {
            handleDeposit();
        }
        buildDetail(accountInfo, title);
        commit(209101L);
    }

    /**
     * Joins tokens 0 to 6 into memo2 until one starts with any keyword, and returns that token's
     * index, or 7 when none matches. For example, with ["a", "b", "사용1,000", ...] and keywords
     * {"사용"}, memo2 is "a b" and the result is 2. The tokens array must have at least 7 entries.
     */
    public final int joinUntilKeyword(String[] tokens, String[] keywords) {
        StringBuilder sb = new StringBuilder();
        int index = 7;
        for (int i = 0; i < 7; i++) {
            boolean match = false;
            for (String keyword : keywords) {
                if (tokens[i].startsWith(keyword)) {
                    match = true;
                    index = i;
                    break;
                }
            }
            if (match) {
                break;
            }
            sb.append(tokens[i]).append(" ");
        }
        this.memo2 = sb.toString().trim();
        return index;
    }

    public final void parseNhPay() {
        if (this.title.contains("NH농협카드")) {
            // These replacements glue labels such as "누적", "잔액" and "POINT" to their values. They
            // also merge "점 사용" and "원 사용" into single tokens, map one currency label onto
            // "POINT", and remove customer-service text. This keeps token positions predictable
            // before the split into 11 tokens.
            String normalized = this.body.replace("총누적", "누적")
                    .replace("누적 ", "누적")
                    .replace("잔액 ", "잔액")
                    .replace("POINT ", "POINT")
                    .replace("지역화폐 ", "POINT")
                    .replace("점 사용", "점사용")
                    .replace("원 사용", "원사용")
                    .replace("채움P ", "채움P")
                    .replace("NH포인트 ", "NH포인트")
                    .replace("<온누리상품권>", " ")
                    .replace("[고객센터]", "")
                    .replace("1588-1600", "");
                this.tokens = splitTokens(normalized, ' ',11);
            // The offset is chosen so that tokens[offset + 3] is the date (it contains "/") and
            // tokens[offset + 4] is the time (it contains ":"). For example, a date at token 5 and
            // a time at token 6 gives offset 2, and the summary then covers tokens 7 to 9 (5 - 2
            // tokens).
            if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 2;
            } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
                this.offset = 3;
            }
            this.dateParts = splitTokens(this.tokens[this.offset + 3], '/', 2);
            this.timeParts = splitTokens(this.tokens[this.offset + 4], ':', 2);
            this.collectSummary(this.tokens, this.offset + 5, 5 - this.offset, balanceLabels, availableLabels, usageLabels, false);
            // After the summary is read, the offset is pulled back by 2 when a POINT token and an
            // accrual token come right before the date, or by 1 when only one of them does. This
            // moves the amount and plan positions to tokens that are not points entries.
            if (this.tokens[this.offset + 1].contains("POINT") && this.tokens[this.offset + 2].contains("적립예정")) {
                this.offset-=2;
            } else if (this.tokens[this.offset + 2].contains("POINT") || this.tokens[this.offset + 2].contains("적립예정")) {
                this.offset-=1;
            }
            boolean foreign = this.tokens[0].contains("해외") || this.tokens[1].contains("해외");
            if (foreign) {
                this.category = this.tokens[this.offset + 2].contains("체크") ? "KR/C/NHD" : "KR/C/NHC";
                // The amount is at offset + 2 unless that token is a payment-plan word ("일시불",
                // "개월" or "체크"), in which case the plan sits there and the amount is one token
                // earlier. In the foreign-use branch the currency sits just before the amount.
                this.setAmount(!this.tokens[this.offset + 2].contains("일시불") && !this.tokens[this.offset + 2].contains("개월") && !this.tokens[this.offset + 2].contains("체크") ? this.tokens[this.offset + 2] : this.tokens[this.offset + 1]);
                this.setCurrency(!this.tokens[this.offset + 2].contains("일시불") && !this.tokens[this.offset + 2].contains("개월") && !this.tokens[this.offset + 2].contains("체크") ? this.tokens[this.offset + 1] : this.tokens[this.offset]);
                this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
                    this.approved = false;
                    this.status = 0;
                } else {
                    this.approved = true;
                    // parseResultCode receives the plan token when one is present, and otherwise
                    // the default "일시불".
                    this.parseResultCode(this.tokens[this.offset + 2].contains("일시불") || this.tokens[this.offset + 2].contains("개월") || this.tokens[this.offset + 2].contains("체크") ? this.tokens[this.offset + 2] : "일시불");
                }
            } else {
                this.category = this.tokens[this.offset + 2].contains("체크") ? "KR/C/NHD" : "KR/C/NHC";
                this.setAmount(!this.tokens[this.offset + 2].contains("일시불") && !this.tokens[this.offset + 2].contains("개월") && !this.tokens[this.offset + 2].contains("체크") ? this.tokens[this.offset + 2] : this.tokens[this.offset + 1]);
                this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
                // A message containing "거절" in token 0 or 1 sets neither approved nor status in
                // this branch.
                if (!this.tokens[0].contains("취소") && !this.tokens[1].contains("취소")) {
                    if (!this.tokens[0].contains("거절") && !this.tokens[1].contains("거절")) {
                        this.isWithdrawal = true;
                        this.approved = true;
                        this.parseResultCode(this.tokens[this.offset + 2].contains("일시불") || this.tokens[this.offset + 2].contains("개월") || this.tokens[this.offset + 2].contains("체크") ? this.tokens[this.offset + 2] : "일시불");
                    }
                } else {
                    this.isWithdrawal = true;
                    this.approved = false;
                    this.status = 0;
                }
            }
            this.buildDetail(this.body, this.title);
            this.commit(206600L);
        }
        // Second layout, tried only when the first did not commit. The bracket tag is separated
        // from the text, and one fixed auto-payment phrase is removed. "완료" is split off and " 납부"
        // is glued to what precedes it, so the completion marker lands in its own token.
        if (!this.handled && this.body.startsWith("[NH농협카드")) {
            this.tokens = splitTokens(this.body.replace("[NH농협카드]", "[NH농협카드] ").replace("정상승인 안내 삼천리도시가스 카드 자동납부", "").replace(" 납부", "납부").replace("완료", " 완료"), ' ', 13);
            // The offset is chosen so that tokens[offset + 2] starts with "정상" and tokens[offset +
            // 3] contains "완료". For example, a match at tokens 4 and 5 gives offset 2. Every probe
            // must stay inside the 13 tokens.
            if (this.tokens[3].startsWith("정상") && this.tokens[4].contains("완료")) {
                this.offset = 1;
            } else if (this.tokens[4].startsWith("정상") && this.tokens[5].contains("완료")) {
                this.offset = 2;
            } else if (this.tokens[5].startsWith("정상") && this.tokens[6].contains("완료")) {
                this.offset = 3;
            } else if (this.tokens[6].startsWith("정상") && this.tokens[7].contains("완료")) {
                this.offset = 4;
            } else if (this.tokens[7].startsWith("정상") && this.tokens[8].contains("완료")) {
                this.offset = 5;
            } else if (this.tokens[8].startsWith("정상") && this.tokens[9].contains("완료")) {
                this.offset = 6;
            } else if (this.tokens[9].startsWith("정상") && this.tokens[10].contains("완료")) {
                this.offset = 7;
            } else if (this.tokens[10].startsWith("정상") && this.tokens[11].contains("완료")) {
                this.offset = 8;
            } else if (this.tokens[11].startsWith("정상") && this.tokens[12].contains("완료")) {
                this.offset = 9;
            }
            // When the token after the offset mentions neither "신용" nor "카드", it is the amount and
            // the memo is tokens 1 to offset. Otherwise that token is the card type, the amount is
            // at offset, and the memo stops one token earlier.
            if (!this.tokens[this.offset + 1].contains("신용") && !this.tokens[this.offset + 1].contains("카드")) {
                this.category = "KR/C/NHD";
                this.setAmount(this.tokens[this.offset + 1]);
                this.joinTokens(this.tokens, 1, this.offset, "");
            } else {
                this.category = "KR/C/NHC";
                this.setAmount(this.tokens[this.offset]);
                this.joinTokens(this.tokens, 1, this.offset - 1, "");
            }
            this.status = 1;
            this.setDateTime(null, null, null, null, null);
            this.buildDetail(this.body, this.title);
            this.commit(206601L);
        }
        // Third layout, for titles that passed the first test but did not commit. Only the
        // "자동납부승인" case fills status, amount and message. Any other value of token 2 relies on
        // fields already set.
        if (!this.handled && this.title.contains("NH농협카드")) {
            this.tokens = splitTokens(this.body.replace("[NH농협카드]", "[NH농협카드] ").replace("[고객센터]1588-1600", ""), ' ', 7);
            if (!this.tokens[0].contains("신용") && !this.tokens[0].contains("카드")) {
                this.category = "KR/C/NHD";
            } else {
                this.category = "KR/C/NHC";
            }
            if (this.tokens[2].equals("자동납부승인")) {
                this.status = 1;
                this.setDateTime(null, null, null, null, null);
                this.setAmount(this.tokens[4]);
                this.setMessage(this.tokens[5]);
            }
            this.buildDetail(this.body, this.title);
            this.commit(206602L);
        }
    }

    // Marks the message as handled only when every required field was filled.
    public final void commit(long code) {
        if (!isBlank(this.category) && !isBlank(this.memo2) && this.year != -1 && this.month != -1 && this.day != -1 && this.index != -1 && this.minute != -1 && this.amount != -1.0D && this.status != -1) {
            this.amountValue = code;
            this.handled = true;
            this.reset(false);
        } else {
            this.reset(true);
        }
    }

    /**
     * Shared by several card formats. The caller supplies the category. The text is split into 14
     * tokens after the balance label is glued to its value. A digit stuck to ")" is pushed apart
     * so the number becomes its own token.
     */
    public final void parseNmcsPay(String category) {
        this.tokens = AppUtils.splitToArray(this.body.replace("잔액 ", "잔액").replace("캐시백", "").replace("할인", "").replace("인센티브 사용금액", "인센티브사용금액").replace(")0", ") 0").replace(")1", ") 1"), ' ', 14, false);
        // The offset puts the date at tokens[offset + 3] and the time at tokens[offset + 4]. For
        // example, offset 3 means the date is token 6, the time is token 7, and the summary is
        // tokens 8 to 12 (8 - 3 tokens).
        if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
            this.offset = 1;
        } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
            this.offset = 2;
        } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
            this.offset = 3;
        } else if (this.tokens[7].contains("/") && this.tokens[8].contains(":")) {
            this.offset = 4;
        } else if (this.tokens[8].contains("/") && this.tokens[9].contains(":")) {
            this.offset = 5;
        } else if (this.tokens[9].contains("/") && this.tokens[10].contains(":")) {
            this.offset = 6;
        }
        this.dateParts = AppUtils.splitToArray(this.tokens[this.offset + 3], '/', 2, false);
        this.timeParts = AppUtils.splitToArray(this.tokens[this.offset + 4], ':', 2, false);
        // The first of tokens 1, 2 or 3 that holds "취소" or "승인" sets the status, and the amount is
        // the token right after it. When none of them matches, status and amount keep their
        // earlier values.
        if (this.tokens[1].contains("취소")) {
            this.approved = false;
            this.status = 0;
            this.setAmount(this.tokens[2]);
        } else if (this.tokens[1].contains("승인")) {
            this.approved = true;
            this.status = 1;
            this.setAmount(this.tokens[2]);
        } else if (this.tokens[2].contains("취소")) {
            this.approved = false;
            this.status = 0;
            this.setAmount(this.tokens[3]);
        } else if (this.tokens[2].contains("승인")) {
            this.approved = true;
            this.status = 1;
            this.setAmount(this.tokens[3]);
        } else if (this.tokens[3].contains("취소")) {
            this.approved = false;
            this.status = 0;
            this.setAmount(this.tokens[4]);
        } else if (this.tokens[3].contains("승인")) {
            this.approved = true;
            this.status = 1;
            this.setAmount(this.tokens[4]);
        }
        // A "사용금액" label overrides that amount with the token that follows it, checked first at
        // offset + 1 and then at offset.
        if (this.tokens[this.offset + 1].equals("사용금액")) {
            this.setAmount(this.tokens[this.offset + 2]);
        } else if (this.tokens[this.offset].equals("사용금액")) {
            this.setAmount(this.tokens[this.offset + 1]);
        }
        this.category = category;
        this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
        this.isWithdrawal = true;
        this.collectSummary(this.tokens, this.offset + 5, 8 - this.offset, balanceLabels, availableLabels, usageLabels, false);
        this.buildDetail(this.body, this.title);
        this.commit(210600L);
    }

    /**
     * Handles either of the two title spellings. The offset is 2 when token 3 holds "결제" or "취소",
     * or 1 when token 2 does. That action token is at offset + 1, the amount at offset + 2, and
     * the memo is tokens 0 to offset.
     */
    public final void parseCardForMe() {
        if (this.title.contains("나만의카드") || this.title.contains("나마네카드")) {
            tokens = splitTokens(body.replace("잔액 ", "잔액"), ' ', 6);
            if (tokens[3].contains("결제") || tokens[3].contains("취소")) {
                offset = 2;
            } else if (tokens[2].contains("결제") || tokens[2].contains("취소")) {
                offset = 1;
            }
            category = "KR/B/NMP";
            setAmount(tokens[offset + 2]);
            setDateTime(null, null, null, null, null);
            isWithdrawal = true;
            joinTokens(tokens, 0, offset + 1, "");
            // A memo wrapped in parentheses is passed through TextUtil.substringBeforeEnd before
            // it is set as the message.
            if (memo2.startsWith("(") && memo2.endsWith(")")) {
                setMessage(app.util.AppUtils.substringBeforeEnd(memo2, 1, 1));
            }
            if (tokens[offset + 1].contains("취소")) {
                approved = false;
                status = 0;
            } else {
                approved = true;
                status = 1;
            }
            buildDetail(body, title);
            commit(211700L);
        }
    }

    /**
     * ".[" is split into ". [" so a bracketed name after a period becomes its own token. The date
     * is a '.'-separated token with three parts, so the year is passed here as well. The offset is
     * 1 or 2, depending on whether the date is found at token 2 or token 3.
     */
    public final void parseWooriTxSmart() {
        if (body.startsWith("[NH") && (body.contains("출금") || body.contains("입금"))) {
            tokens = splitTokens(body.replace(".[", ". ["), ' ', 10);
            if (tokens[2].contains(".") && tokens[3].contains(":")) {
                offset = 1;
            } else if (tokens[3].contains(".") && tokens[4].contains(":")) {
                offset = 2;
            }
            dateParts = splitTokens(tokens[offset + 1], '.', 3);
            timeParts = splitTokens(tokens[offset + 2], ':', 2);
            category = "KR/B/NHM";
            status = 1;
            setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 5]);
            // The entry counts as a withdrawal unless the token after the amount says "입금".
            isWithdrawal = !tokens[offset + 6].contains("입금");
            approved = true;
            setMessage(tokens[offset + 7].replace("받는사람", "").replace("보낸사람", "").replace(":", "").replace("[", "").replace("]", ""));
            // Falls back to a fixed message when memo2 is blank, because commit rejects a blank
            // memo2.
            if (isBlank(memo2)) {
                setMessage("NH투자증권");
            }
            buildDetail(body, title);
            commit(209300L);
        }
    }

    public final void parseNaverPay() {
        // The verb "결제되었" sits at tokens[offset + 2], so offset 1 to 3 covers tokens 3 to 5. The
        // amount is the token before it with "원이" removed, and the memo is tokens 0 to offset.
        if (title.contains("페이")) {
            tokens = splitTokens(body, ' ', 10);
            if (tokens[3].contains("결제되었")) {
                offset = 1;
            } else if (tokens[4].contains("결제되었")) {
                offset = 2;
            } else if (tokens[5].contains("결제되었")) {
                offset = 3;
            }
            category = "KR/P/NVP";
            approved = true;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[offset + 1].replace("원이", ""));
            joinTokens(tokens, 0, offset + 1, "");
            // A memo that ends in "에서" is passed to TextUtil.substringBeforeEnd with 2, which is
            // the length of that suffix.
            if (memo2.endsWith("에서")) {
                setMessage(app.util.AppUtils.substringBeforeEnd(memo2, 2, 0));
            }
            // Status and withdrawal are set only when the verb is confirmed at the probed
            // position. Otherwise commit sees them as they were.
            if (tokens[offset + 2].contains("결제되었")) {
                status = 1;
                isWithdrawal = true;
            }
            buildDetail(body, title);
            commit(205500L);
        }
        // A second layout, for bodies mentioning "머니카드". The verb "결제하였" is one token later than
        // in the first layout, so the amount is at offset + 2 and the memo covers tokens 0 to
        // offset + 1.
        if (title.contains("페이") && body.contains("머니카드")) {
            tokens = splitTokens(body, ' ', 10);
            if (tokens[4].contains("결제하였")) {
                offset = 1;
            } else if (tokens[5].contains("결제하였")) {
                offset = 2;
            } else if (tokens[6].contains("결제하였")) {
                offset = 3;
            }
            category = "KR/P/NVP";
            approved = true;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[offset + 2].replace("원이", ""));
            joinTokens(tokens, 0, offset + 2, "");
            if (tokens[offset + 3].contains("결제하였")) {
                status = 1;
                isWithdrawal = true;
            }
            buildDetail(body, title);
            commit(205501L);
        }
    }

    public final void parseOkSavings() {
        // The layout is fixed at 7 tokens. Direction, status, a fixed message and the amount
        // (token 3, with "원이" rewritten to "원") are set only when token 5 mentions "이체".
        if (title.contains("이체") && title.contains("완료")) {
            tokens = splitTokens(body, ' ', 7);
            category = "KR/B/JCB";
            setDateTime(null, null, null, null, null);
            if (tokens[5].contains("이체")) {
                isWithdrawal = true;
                approved = true;
                status = 1;
                setMessage("OK저축이체");
                setAmount(tokens[3].replace("원이", "원"));
            }
            buildDetail(body, title);
            commit(205700L);
        }
    }

    // Moved with the members of BankMessageParser.7:
    /*
     * Turns notification text into transaction fields by rewriting the text so each value sits in one
     * space-separated token, splitting it into the shared tokens array, and finding the date and time
     * tokens to set offset. Amount, date, time and memo are then read at indexes counted from offset,
     * and the direction, approval and status fields are set from keywords. Each parser ends with
     * buildDetail and commit, passing a distinct code for each layout. Later layouts run only while
     * handled is still false, so the blocks inside a parser are tried in the order written.
     * handleDeposit and handleWithdrawal expect memo2 to be filled in first.
     */
    // This file shows part of a long class that parses bank and card notification messages.
    // This part holds the parsers for bank deposits and withdrawals, card payments, PayPay and SBI
    // notices, and the helpers they call. The members it uses but declares elsewhere are listed below:
    //   public static boolean isBlank(CharSequence sequence)
    //   public static String[] splitTokens(String text, char separator, int limit)
    //   public static double parseAmount(String text)
    //   public final void parseResultCode(String text)
    //   public final void buildDetail(String... parts)
    //   public final void setAmount(String text)
    //   public final void setDateTime(String year, String month, String day, String hour, String minute)
    //   public final void setMessage(String... parts)
    //   public final void collectSummary(String[] tokens, int start, int count, String[] balanceLabels, String[] availableLabels, String[] usageLabels, boolean flag)
    //   public final void joinTokens(String[] tokens, int start, int count, String label)
    //   public final void commit(long code)
    /**
     * Balance-style labels handed to every collectSummary call, together with the available-amount
     * and usage lists below.
     */
    /**
     * Second text source. Several parsers fall back to it when the body does not start with "[",
     * and parsePaymentNotice reads only this text.
     */
    /**
     * Extra index shift that parseCardNotice adds to the amount and installment positions. It is
     * set to -2 when the amount token carries "POINT", so with offset 1 the amount is read from
     * tokens[0] instead of tokens[2].
     */
    /**
     * Scratch arrays shared by all parsers. Every split overwrites them, so a fallback block never
     * sees the tokens of an earlier block.
     */
    /**
     * Number of extra tokens before the date in the detected layout. Every amount, date and memo
     * index in a parser is computed from it, so changing how it is detected shifts all of those
     * reads together.
     */
    public final void parseWooriBank() {
        // Joins "잔액" to its neighbours and " 계좌" to the following word, so the label and its value
        // form one token and the eight-token split keeps a fixed shape.
        String tail = body.replace(" 잔액 ", "잔액").replace(" 잔액", "잔액").replace("잔액 ", "잔액").replace(" 계좌 ", " 계좌");
        tokens = splitTokens(tail, ' ', 8);
        // offset keeps its previous value when no date/time pair is found
        if (tokens[6].contains("/") && tokens[7].contains(":")) {
            // The date sits at offset + 4, so offset 2 puts it at tokens[6] and the time at
            // tokens[7], matching this test. Offset 1 points to tokens[5] and tokens[6].
            offset = 2;
        } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
            offset = 1;
        }
        String dateStr = tokens[offset + 4];
        String timeStr = tokens[offset + 5];
        dateParts = splitTokens(dateStr, '/', 2);
        timeParts = splitTokens(timeStr, ':', 3);

        // A cancelled deposit matches neither branch, so direction and status stay as they were. A
        // withdrawal cancel is recorded as not approved with status 0.
        if (tokens[0].contains("입금") && !tokens[0].contains("취소")) {
            isWithdrawal = false;
            approved = true;
            status = 1;
            // The description is passed as the tokens from index 1 with a count of offset + 1. For
            // offset 1 that is tokens 1 and 2, which are the tokens just before the amount at
            // offset + 2.
            joinTokens(tokens, 1, offset + 1, "");
            handleDeposit();
        } else if (tokens[0].contains("출금")) {
            isWithdrawal = true;
            approved = !tokens[0].contains("취소");
            status = tokens[0].contains("취소") ? 0 : 1;
            joinTokens(tokens, 1, offset + 1, "");
            handleWithdrawal();
        }

        category = "KR/B/WRB";
        long stamp = 206400L;
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        // The amount is two tokens after the description start: tokens[3] for offset 1 and
        // tokens[4] for offset 2.
        setAmount(tokens[offset + 2]);
        buildDetail(body, title);
        commit(stamp);

        if (!handled) {
            String fallback = body.startsWith("[") ? body : fallbackText;
            tokens = splitTokens(fallback, ' ', 6);
            // In this shorter layout the date is at offset + 3 and the time at offset + 4, so
            // offset 1 means the date is at tokens[4] and the time at tokens[5]. The amount is
            // always tokens[1].
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            }
            dateParts = splitTokens(tokens[offset + 3], '/', 2);
            timeParts = splitTokens(tokens[offset + 4], ':', 3);

            if (tokens[0].contains("입금") && !tokens[0].contains("취소")) {
                isWithdrawal = false;
                approved = true;
                status = 1;
                // A fixed message is used here instead of joined tokens. That leaves memo2 to be
                // filled by setMessage before handleDeposit or handleWithdrawal read it.
                setMessage("우리은행 입금");
                handleDeposit();
            } else if (tokens[0].contains("출금")) {
                isWithdrawal = true;
                if (tokens[0].contains("취소")) {
                    approved = false;
                    status = 0;
                    setMessage("우리은행 출금 취소");
                } else {
                    approved = true;
                    status = 1;
                    setMessage("우리은행 출금");
                }
                handleWithdrawal();
            }

            category = "KR/B/WRB";
            stamp = 206401L;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[1]);
            String fb = body.startsWith("[") ? body : fallbackText;
            buildDetail(fb, title);
            commit(stamp);
        }
    }

    public final void parseIsp() {
        long stamp;
        // The first layout handles card-use messages. The blocks below try narrower layouts in
        // order, each only while handled is still false.
        if (body.contains("BC") || body.contains("우리")) {
            // The order of replacements matters. "체크카드 사용" and "카드 사용" first become "카드사용", ",
            // 카드사용" becomes ",카드사용", and only then is ",카드사용" removed. So "…, 카드 사용" ends up with
            // the suffix gone and the ten-token layout unchanged.
            String arr = body.replace("잔액 ", "잔액").replace("누적 ", "누적").replace("체크카드 사용", "카드사용");
            arr = arr.replace("카드 사용", "카드사용").replace(", 카드사용", ",카드사용").replace(",카드사용", "");
            tokens = AppUtils.splitToArray(arr, ' ', 10, false);
            // Three layouts are recognised. A date at tokens[4] gives offset 1, a date at
            // tokens[5] gives offset 2, and a date at tokens[2] gives offset -1. With offset -1
            // the date is at offset + 3 = tokens[2].
            if (!tokens[4].contains("/") || !tokens[5].contains(":")) {
                if (tokens[5].contains("/") && tokens[6].contains(":")) {
                    offset = 2;
                } else if (tokens[2].contains("/") && tokens[3].contains(":")) {
                    offset = -1;
                }
            } else {
                offset = 1;
            }
            // The POINT test is skipped for offset -1, so mode keeps its previous value in that
            // layout. In that layout the amount is also read from tokens[1] without mode.
            if (offset >= 0 && tokens[offset + 1].contains("POINT")) {
                mode = -2;
            }

            dateParts = AppUtils.splitToArray(tokens[offset + 3], '/', 2, false);
            timeParts = AppUtils.splitToArray(tokens[offset + 4], ':', 2, false);

            if (offset == -1) {
                category = AppUtils.getCardCode(body, true);
                setAmount(tokens[1]);
            } else {
                // Check and gift cards are recognised by a keyword in either of the first two
                // tokens. The result chooses which card code getCardCode returns.
                boolean check = tokens[0].contains("체크") || tokens[1].contains("체크") || tokens[0].contains("기프트") || tokens[1].contains("기프트");
                category = AppUtils.getCardCode(body, check);
                setAmount(tokens[offset + 1 + mode]);
            }

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // The start is offset + 5 and the count is 5 - offset, so they always sum to 10, the
            // split limit. For offset 1 that covers tokens 6 to 9, and for offset -1 it covers
            // tokens 4 to 9.
            collectSummary(tokens, offset + 5, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

            stamp = 205620L;
            // The token after the amount holds either a cancel mark or the installment text. When
            // it has neither "일시불" nor "개월", parseResultCode receives "일시불" as the default.
            if (tokens[offset + 2 + mode].contains("취소")) {
                isWithdrawal = true;
                approved = false;
                status = 0;
            } else {
                isWithdrawal = true;
                approved = true;
                String note = tokens[offset + 2 + mode];
                parseResultCode(note.contains("일시불") || note.contains("개월") ? note : "일시불");
            }
            buildDetail(body, title);
            commit(stamp);
        }

        if (!handled && (body.contains("사용") || body.contains("취소"))) {
            // Free-form layout. The amount is the text between "에서" and "원", and the merchant is
            // everything before "에서" with the "[매출취소]" tag removed. All date parts are passed as
            // null because none are read from this message.
            String segment = AppUtils.substringBetween(body, "에서", "원");
            category = "KR/C/BCC";
            amount = parseAmount(segment);
            setDateTime(null, null, null, null, null);
            String merchant = AppUtils.substringBetween(body, null, "에서").trim();
            setMessage(merchant.replace("[매출취소]", ""));
            if (body.contains("취소")) {
                isWithdrawal = true;
                approved = false;
                status = 0;
            } else {
                isWithdrawal = true;
                approved = true;
                status = 1;
            }
            buildDetail(body, title);
            stamp = 205621L;
            commit(stamp);
        }
        if (!handled && (body.contains("BC") || body.contains("우리"))
                && body.contains("매출") && (body.contains("접수") || body.contains("취소"))) {
            // Glues "일 기준", "매출 접수" and "매출 취소" into single tokens, then removes the ",매출접수" and
            // ",매출취소" suffixes. Each comma form must first lose its space so that the removal
            // matches it.
            String norm = body.replace("잔액 ", "잔액").replace("누적 ", "누적").replace("일 기준", "일기준").replace("매출 접수", "매출접수").replace(", 매출접수", ",매출접수").replace(",매출접수", "").replace("매출 취소", "매출취소").replace(", 매출취소", ",매출취소").replace(",매출취소", "");
            tokens = AppUtils.splitToArray(norm, ' ', 8, false);
            // The amount is at offset + 1. With offset 1 it is tokens[2], which this test checks
            // ends in "원", and the following "기준" token is the base date.
            if (tokens[2].endsWith("원") && tokens[3].contains("기준")) {
                offset = 1;
            }
            category = AppUtils.getCardCode(body, tokens[0].contains("체크") || tokens[1].contains("체크") || tokens[0].contains("기프트") || tokens[1].contains("기프트"));
            setAmount(tokens[offset + 1]);
            setDateTime(null, null, null, null, null);
            // The start is offset + 3 and the count is 5 - offset, which sum to 8, the split
            // limit. For offset 1 that covers tokens 4 to 7.
            collectSummary(tokens, offset + 3, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
            stamp = 205622L;
            if (body.contains("취소")) {
                isWithdrawal = true;
                approved = false;
                status = 0;
            } else {
                isWithdrawal = true;
                approved = true;
                status = 1;
            }
            buildDetail(body, title);
            commit(stamp);
        }
        if (!handled) {
            if (body.startsWith("[매출접수")) {
                // Adding a space after the tag makes "[매출접수]" its own token. "에서 " becomes a
                // space, and "원(" is split so that the amount token ends exactly in "원".
                String replaced = body.replace("[매출접수]", "[매출접수] ").replace("에서 ", " ").replace("원(", "원 (");
                tokens = AppUtils.splitToArray(replaced, ' ', 7, false);
                // The amount is at offset + 2. Offset 1 reads tokens[3] and offset 2 reads
                // tokens[4], each followed by a "기준" token.
                if (tokens[3].endsWith("원") && tokens[4].contains("기준")) {
                    offset = 1;
                } else if (tokens[4].endsWith("원") && tokens[5].contains("기준")) {
                    offset = 2;
                }
                category = "KR/C/BCC";
                setAmount(tokens[offset + 2]);
                setDateTime(null, null, null, null, null);
                joinTokens(tokens, 1, offset + 1, "");
                String first = tokens[0];
                // Approval and status are set only when the first token carries the tag. Otherwise
                // those fields keep whatever values they already had.
                if (first.contains("매출접수")) {
                    isWithdrawal = true;
                    approved = true;
                    status = 1;
                }
                buildDetail(body, title);
                stamp = 205623L;
                commit(stamp);
            }
        }
    }

    public final void parsePayPay() {
        // Only messages containing both "決済" and "完了" are parsed here. The currency is fixed to
        // JPY.
        if (body.contains("決済") && body.contains("完了")) {
            tokens = splitTokens(body, ' ', 6);
            int idx;
            category = "JP/B/PPB";
            isWithdrawal = true;
            approved = true;
            setDateTime(null, null, null, null, null);
            currency = "JPY";
            String part;
            // The amount token may be second or third. The "金額" label, the full-width colon and
            // "円" are stripped before setAmount. If neither position matches, status and the
            // amount are left unset.
            if (tokens[1].startsWith("金額")) {
                status = 1;
                part = tokens[1];
                setAmount(part.replace("金額", "").replace("：", "").replace("円", ""));
            } else if (tokens[2].startsWith("金額")) {
                status = 1;
                part = tokens[2];
                setAmount(part.replace("金額", "").replace("：", "").replace("円", ""));
            }
            // The store-name token is searched at indexes 3, 4 and 5 in that order. If none is
            // found, a fixed default message is used.
            if (tokens[3].startsWith("店舗名")) {
                setMessage(tokens[3].replace("店舗名", "").replace("：", ""));
            } else if (tokens[4].startsWith("店舗名")) {
                setMessage(tokens[4].replace("店舗名", "").replace("：", ""));
            } else if (tokens[5].startsWith("店舗名")) {
                setMessage(tokens[5].replace("店舗名", "").replace("：", ""));
            } else {
                setMessage("PayPay");
            }
            buildDetail(body, title);
            idx = 220000;
            commit(idx);
        }
    }

    public final void parsePayco() {
        if (fallbackText.contains("결제완료")) {
            int stamp;
            // Turning colons into spaces splits "label:value" pairs into separate tokens, so the
            // amount and the "결제완료" marker can be found by position.
            String replaced = fallbackText.replace(":", " ");
            tokens = splitTokens(replaced, ' ', 10);
            // Offset n means the amount is tokens[n + 2], directly before the "결제완료" token. For
            // example, offset 3 reads the amount from tokens[5], and the description is passed as
            // tokens from index 1 with a count of 4.
            if (tokens[3].endsWith("원") && tokens[4].contains("결제완료")) {
                offset = 1;
            } else if (tokens[4].endsWith("원") && tokens[5].contains("결제완료")) {
                offset = 2;
            } else if (tokens[5].endsWith("원") && tokens[6].contains("결제완료")) {
                offset = 3;
            } else if (tokens[6].endsWith("원") && tokens[7].contains("결제완료")) {
                offset = 4;
            } else if (tokens[7].endsWith("원") && tokens[8].contains("결제완료")) {
                offset = 5;
            }
            category = "KR/P/PCP";
            status = 1;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[offset + 2]);
            isWithdrawal = true;
            approved = true;
            joinTokens(tokens, 1, offset + 1, "");
            // memo2 is passed to substringBeforeEnd(memo2, 1, 1) only when it is wrapped in square
            // brackets with at least one character between them. A bare "[]" is left as it is.
            if (memo2.length() > 2 && memo2.startsWith("[") && memo2.endsWith("]")) {
                memo2 = app.util.AppUtils.substringBeforeEnd(memo2, 1, 1);
            }
            buildDetail(fallbackText, title);
            stamp = 210100;
            commit(stamp);
        }
    }

    public final void parseBusanBank() {
        int stamp;
        tokens = splitTokens(body, ' ', 11);
        // Dots are treated as date separators, so a date written with "." is detected the same way
        // as one written with "/". Offset 2 puts the date at tokens[6] and offset 1 puts it at
        // tokens[5].
        if (tokens[6].replace(".", "/").contains("/") && tokens[7].contains(":")) {
            offset = 2;
        } else if (tokens[5].replace(".", "/").contains("/") && tokens[6].contains(":")) {
            offset = 1;
        }
        // Commas are removed and dots become "/", so splitTokens can cut the date into up to three
        // parts.
        String rawDate = tokens[offset + 4].replace(",", "").replace(".", "/");
        String rawTime = tokens[offset + 5];
        dateParts = splitTokens(rawDate, '/', 3);
        timeParts = splitTokens(rawTime, ':', 2);

        int yearVal = -1;
        try {
            // If the third date part is missing or not an integer, any exception leaves yearVal at
            // -1, and the first two parts are used as month and day. A numeric third part means
            // the first part is passed as the year.
            yearVal = Integer.parseInt(dateParts[2]);
        } catch (Exception ignored) {
            yearVal = -1;
        }
        if (yearVal == -1) {
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        } else {
            setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
        }

        category = "KR/B/BSB";
        status = 1;
        setAmount(tokens[1]);
        // Any first token without "입금" counts as a withdrawal, including cancel notices.
        isWithdrawal = !tokens[0].contains("입금");
        // The memo comes from the tokens after the time: the start is offset + 6 and the count is
        // 5 - offset, which sum to 11, the split limit. If that leaves memo2 blank, tokens from
        // index 2 with a count of offset + 1 are used instead.
        joinTokens(tokens, offset + 6, 5 - offset, "잔액");
        if (isBlank(memo2)) {
            joinTokens(tokens, 2, offset + 1, "잔액");
        }
        boolean w = isWithdrawal;
        if (w) {
            handleWithdrawal();
        } else {
            handleDeposit();
        }
        buildDetail(body, title);
        stamp = 210200;
        commit(stamp);

        if (!handled) {
            tokens = splitTokens(fallbackText, ' ', 7);
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            }
            dateParts = splitTokens(tokens[offset + 3], '/', 2);
            timeParts = splitTokens(tokens[offset + 4], ':', 2);
            category = "KR/B/BSB";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[1]);
            isWithdrawal = !tokens[0].contains("입금");
            // In the offset-1 layout tokens[3] is used as the message. Otherwise a fixed deposit
            // or withdrawal text is chosen from the direction.
            String msg = offset == 1 ? tokens[3] : (isWithdrawal ? "부산은행 출금" : "부산은행 입금");
            setMessage(msg);
            boolean w3 = isWithdrawal;
            if (w3) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            String fb = fallbackText;
            buildDetail(fb, title);
            int code = 210201;
            commit(code);
        }
    }

    public final void handleDeposit() {
        // memo2 must be non-null here because equals is called on it. An empty memo gets a fixed
        // message before the cash-payment test reads it.
        if (memo2.equals("")) {
            setMessage("현금 입금");
        }
        if (AppUtils.isCashPayment(memo2)) {
            // approvalFlag is only ever set to true in the shown code and is never reset, so it
            // keeps the value from earlier messages.
            approvalFlag = true;
        }
    }

    public final void parseJcbNotice() {
        if (body.startsWith("[")) {
            // Removing ": " and " :" joins each label to its value, and "잔액 " is glued as well.
            // This keeps the date at offset + 5, which is tokens[6] for offset 1 and tokens[7] for
            // offset 2.
            String[] sourceTokens = splitTokens(body.replace(": ", "").replace(" :", "").replace("잔액 ", "잔액"), ' ', 10);
            tokens = sourceTokens;
            if (sourceTokens[6].contains("/") && sourceTokens[7].contains(":")) {
                offset = 1;
            } else if (sourceTokens[7].contains("/") && sourceTokens[8].contains(":")) {
                offset = 2;
            }
            dateParts = splitTokens(tokens[offset + 5], '/', 2);
            timeParts = splitTokens(tokens[offset + 6], ':', 3);
            category = "KR/B/JCB";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[2]);
            // The direction comes from tokens[1], while the default message below tests tokens[0]
            // for "입금".
            isWithdrawal = !tokens[1].contains("입금");
            approved = true;
            // The summary starts at index 3 with a count of offset + 1, so it ends at offset + 4,
            // the token just before the date.
            collectSummary(tokens, 3, offset + 1, balanceLabels, availableLabels, usageLabels, false);
            if (isBlank(memo2)) {
                String out = !tokens[0].contains("입금") ? "저축은행 출금" : "저축은행 입금";
                setMessage(out);
            }
            boolean w2 = isWithdrawal;
            if (w2) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            commit(209800);
        }
    }

    public final void handleWithdrawal() {
        // Same rule as handleDeposit: memo2 must be non-null, and an empty memo gets a default
        // text. A withdrawal also sets cashback when isCreditCard accepts the memo.
        if (memo2.equals("")) {
            setMessage("현금 출금");
        }
        if (AppUtils.isCashPayment(memo2)) {
            approvalFlag = true;
        }
        if (AppUtils.isCreditCard(memo2)) {
            cashback = true;
        }
    }

    public final void parseSaidaBank() {
        String edited;
        if (body.startsWith("입출금") || body.startsWith("[사이다]")) {
            // Removes the leading tag and a fixed trailer string, and joins the heading words and
            // "잔액 ". This leaves the date at offset + 2 for offsets 1 to 3, that is tokens[3] to
            // tokens[5].
            String replaced = body.replace("[사이다]", "").replace("입출금 거래 안내", "입출금거래안내").replace("잔액 ", "잔액").replace("[SBI저축은행 사이다뱅크 고객센터 : 1644-5277]", "");
            tokens = splitTokens(replaced, ' ', 11);
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 2;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 3;
            }
            dateParts = splitTokens(tokens[offset + 2], '/', 2);
            timeParts = splitTokens(tokens[offset + 3], ':', 3);
            category = "KR/B/SBB";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            // The transaction type is the token at offset + 4 and the amount follows it at offset
            // + 5. The summary covers offset + 6 with a count of 5 - offset, which always sums to
            // 11, the split limit.
            setAmount(tokens[offset + 5]);
            String typeTok = tokens[offset + 4];
            isWithdrawal = !typeTok.contains("입금");
            approved = true;
            collectSummary(tokens, offset + 6, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
            if (isBlank(memo2)) {
                String label = tokens[offset + 4];
                String output = !label.contains("입금") ? "SBI저축은행 출금" : "SBI저축은행 입금";
                setMessage(output);
            }
            boolean w = isWithdrawal;
            if (w) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            // A trailing "*" is cut from the memo and the rest is trimmed. This runs after
            // handleWithdrawal or handleDeposit, so those methods test the memo with the star
            // still in place.
            if (memo2.endsWith("*")) {
                edited = memo2.substring(0, memo2.length() - 1);
                setMessage(edited.trim());
            }
            buildDetail(body, title);
            int code = 209703;
            commit(code);
        }

        if (!handled && body.startsWith("[")) {
            // Adding a space after "]" makes the bracketed tag its own token. Here the amount
            // comes directly after the time, at offset + 4, and the summary range sums to 10, the
            // split limit.
            edited = body.replace("잔액 ", "잔액").replace("]", "] ");
            tokens = splitTokens(edited, ' ', 10);
            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 2;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 3;
            }
            dateParts = splitTokens(tokens[offset + 2], '/', 2);
            timeParts = splitTokens(tokens[offset + 3], ':', 3);
            category = "KR/B/SBB";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 4]);
            isWithdrawal = !tokens[0].contains("입금");
            approved = true;
            collectSummary(tokens, offset + 5, 5 - offset, balanceLabels, availableLabels, usageLabels, false);
            if (isBlank(memo2)) {
                String t = tokens[0];
                String out = !t.contains("입금") ? "SBI저축은행 출금" : "SBI저축은행 입금";
                setMessage(out);
            }
            boolean w = isWithdrawal;
            if (w) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            int code2 = 209700;
            commit(code2);
        }

        if (!handled && body.contains("[이체완료]")) {
            edited = body.replace("정상 이체", "정상이체");
            // "정상 이체" is joined into one token. When that token is at tokens[4], offset 1 puts the
            // amount at tokens[3]; otherwise the amount index is offset + 2 with whatever offset
            // already holds.
            tokens = splitTokens(edited, ' ', 5);
            if (tokens[4].contains("정상이체")) {
                offset = 1;
            }
            category = "KR/B/SBB";
            status = 1;
            setDateTime(null, null, null, null, null);
            setAmount(tokens[offset + 2]);
            isWithdrawal = true;
            approved = true;
            setMessage("SBI저축은행 이체");
            boolean w = isWithdrawal;
            if (w) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }
            buildDetail(body, title);
            int code3 = 209701;
            commit(code3);
        }

        if (!handled && body.contains("이자") && body.contains("지급")) {
            // Brackets become spaces so a bracketed tag splits into plain tokens. The interest
            // amount is read only when "이자" is at tokens[3] and "지급" is at tokens[5].
            String normalized = body.replace("[", " ").replace("]", " ");
            tokens = splitTokens(normalized, ' ', 7);
            if (tokens[3].contains("이자") && tokens[5].contains("지급")) {
                category = "KR/B/SBB";
                status = 1;
                setDateTime(null, null, null, null, null);
                setAmount(tokens[4]);
                isWithdrawal = false;
                approved = true;
                setMessage("이자");
            }
            // buildDetail and commit run even when the positional test above fails. The same holds
            // for the two blocks below.
            buildDetail(body, title);
            int code5 = 209704;
            commit(code5);
        }

        if (!handled && body.contains("이체") && body.contains("정상적")) {
            String normalized = body.replace("[", " ").replace("]", " ");
            tokens = splitTokens(normalized, ' ', 7);
            if (tokens[4].contains("이체") && tokens[3].contains("정상적")) {
                category = "KR/B/SBB";
                status = 1;
                setDateTime(null, null, null, null, null);
                // The amount token ends in "원이" in this layout and is rewritten to end in "원"
                // before setAmount.
                setAmount(tokens[2].replace("원이", "원"));
                isWithdrawal = true;
                approved = true;
                setMessage("SBI 이체");
            }
            buildDetail(body, title);
            int code7 = 209705;
            commit(code7);
        }

        if (!handled && body.contains("월 이자")) {
            String normalized = body.replace("[", " ").replace("]", " ");
            tokens = splitTokens(normalized, ' ', 7);
            if (tokens[1].contains("이자")) {
                category = "KR/B/SBB";
                status = 1;
                setDateTime(null, null, null, null, null);
                setAmount(tokens[2]);
                isWithdrawal = false;
                approved = true;
                // The message is built from the first two tokens, the second of which holds "이자".
                // The amount follows them at tokens[2].
                setMessage(tokens[0], tokens[1]);
            }
            buildDetail(body, title);
            int code9 = 209702;
            commit(code9);
        }
    }

    // Moved with the members of BankMessageParser.8:
    /*
     * Turns the text of a bank, card or payment notification, given in body and title, into the public
     * result fields: category, date and time, amount, direction, approval, status and a merchant or
     * summary message. Each parse method first checks for marker words. It then normalizes spacing,
     * splits the text into tokens and finds an offset by looking for where a date, time or amount
     * token sits, so that fixed indexes shift to match. It fills the fields and always ends with
     * buildDetail and then commit. Where a method holds several blocks, each later block runs only
     * while handled is still false. All blocks share and overwrite the same fields.
     */
    /**
     * Set true for approvals and completed payments and false for cancellations. Each such
     * assignment is paired with status.
     */
    /**
     * Wherever the shown code assigns it, 1 marks an approved or completed message and 0 marks a
     * cancellation. parseResultCode is the other method that fills it.
     */
    /**
     * This shift is added to fixed token indexes. It can be negative, and parseAccount and the
     * Shinhan card block use -1 when the date sits one token earlier than the base layout.
     */
    /**
     * These three tables are always passed together to collectSummary, as balance-style labels,
     * available or to-be-earned labels and usage labels.
     */
    public final void parseAccount() {
        // Removing the space after 잔액 keeps the balance label and its value in one token, so the
        // date and time positions tested below are not shifted by it.
        this.tokens = splitTokens(this.body.replace("잔액 ", "잔액"), ' ', 9);
        if (this.tokens[7].contains("/") && this.tokens[8].contains(":")) {
            this.offset = 2;
        } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
            this.offset = 1;
        } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
            this.offset = -1;
        }

        // Account messages carry only month and day, so the year argument is passed as null and
        // the split parts become month, day, hour and minute.
        this.dateParts = splitTokens(this.tokens[5 + this.offset], '/', 2);
        this.timeParts = splitTokens(this.tokens[6 + this.offset], ':', 2);
        this.status = 1;

        this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
        this.category = "KR/B/SCB";
        this.setAmount(this.tokens[1]);
        // Any first token without 입금 counts as a withdrawal, so an unfamiliar first word is
        // treated as money out.
        this.isWithdrawal = !this.tokens[0].contains("입금");

        // The summary is taken from index 2 with length 3 + offset. "**" and "잔액" are passed as
        // the second array, which parseApproval fills with availableLabels.
        this.collectSummary(this.tokens, 2, 3 + this.offset, null, new String[]{"**", "잔액"}, null, false);

        // The handler chosen here must match isWithdrawal, which was set just above.
        if (this.isWithdrawal) {
            this.handleWithdrawal();
        } else {
            this.handleDeposit();
        }

        this.buildDetail(this.body, this.title);
        this.commit(207800L);
    }

    public final void parseAcuonBank() {
        if (this.title.contains("애큐온")) {
            // A space is inserted after the bracketed 출금 or 입금 tag so that the tag becomes
            // tokens[0] even when the amount follows with no gap.
            this.tokens = splitTokens(this.body.replace("[출금]", "[출금] ").replace("[입금]", "[입금] "), ' ', 4);
            // The date-time token has 월, 일 and ":" turned into spaces, so a token shaped like
            // "3월5일10:20" splits into month 3, day 5, hour 10 and minute 20.
            this.details = splitTokens(this.tokens[3].replace("월", " ").replace("일", " ").replace(":", " "), ' ', 4);

            this.category = "KR/B/ASB";
            this.setDateTime(null, this.details[0], this.details[1], this.details[2], this.details[3]);
            this.setAmount(this.tokens[1]);
            this.setMessage("애큐온저축은행");

            // When the tag is neither 출금 nor 입금, no direction, approval or handler is applied, but
            // the detail is still built and committed.
            if (this.tokens[0].contains("출금")) {
                this.approved = true;
                this.isWithdrawal = true;
                this.status = 1;
                this.handleWithdrawal();
            } else if (this.tokens[0].contains("입금")) {
                this.approved = true;
                this.isWithdrawal = false;
                this.status = 1;
                this.handleDeposit();
            }

            this.buildDetail(this.body, this.title);
            this.commit(211900L);
        }
    }

    public final void parseSkPay() {
        // Both a 취소 or 결제 title and a 금액 label in the body are needed, because the amount is cut
        // out between the 결제금액 and 결제수단 labels.
        if ((this.title.contains("취소") || this.title.contains("결제")) && this.body.contains("금액")) {
            this.tokens = AppUtils.splitToArray(this.body, ' ', 10, false);

            if (this.title.contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else if (this.title.contains("결제") && this.title.contains("완료")) {
                this.approved = true;
                this.status = 1;
            }

            this.category = "KR/P/SKP";
            this.setDateTime(null, null, null, null, null);
            this.isWithdrawal = true;
            this.setMessage(this.tokens[0]);
            // The spaces inside the two labels are removed first, so substringBetween finds the
            // exact strings "결제금액" and "결제수단" whether the message spaces them or not.
            this.amount = parseAmount(AppUtils.substringBetween(this.body.replace("결제 금액", "결제금액").replace("결제 수단", "결제수단"), "결제금액", "결제수단"));
            this.buildDetail(this.body, this.title);
            this.commit(211300L);
        }
    }

    public final void parseBizZeroPay() {
        // This block handles messages that open with 승인 or 취소, and tokens[1] holds the amount in
        // both cases.
        if (this.body.startsWith("승인") || this.body.startsWith("취소")) {
            this.tokens = splitTokens(this.body, ' ', 7);
            // With the date at tokens[4] and the time at tokens[5], offset is 1, and the date is
            // then read from tokens[3+1] and the time from tokens[4+1].
            if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 2;
            }

            this.dateParts = splitTokens(this.tokens[3 + this.offset], '/', 2);
            this.timeParts = splitTokens(this.tokens[4 + this.offset], ':', 3);

            if (this.tokens[0].contains("취소")) {
                this.approved = false;
                this.status = 0;
                this.setAmount(this.tokens[1]);
            } else if (this.tokens[0].contains("승인")) {
                this.approved = true;
                this.status = 1;
                this.setAmount(this.tokens[1]);
            }

            this.category = "KR/P/ZRP";
            this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            this.isWithdrawal = true;

            // The merchant or summary span starts at index 2 and is 1 + offset long, which covers
            // the tokens between the amount and the date.
            this.collectSummary(this.tokens, 2, 1 + this.offset, balanceLabels, availableLabels, usageLabels, false);
            this.buildDetail(this.body, this.title);
            this.commit(211000L);
        }

        // This is the fallback for "...에서 N원 결제 완료/취소" style text, used when the first block did
        // not handle the message.
        if (!this.handled && this.body.contains("결제") && (this.body.contains("완료") || this.body.contains("취소"))) {
            // Turning "에서 " into a space separates the merchant from the amount, which must then
            // be a token ending in 원.
            this.tokens = splitTokens(this.body.replace("에서 ", " "), ' ', 7);
            // The amount is the token ending in 원 that comes just before a 결제 token. If tokens[2]
            // is "5,000원" and tokens[3] is "결제", offset is 1, the amount is tokens[2] and
            // tokens[4] carries 완료 or 취소.
            if (this.tokens[2].endsWith("원") && this.tokens[3].contains("결제")) {
                this.offset = 1;
            } else if (this.tokens[3].endsWith("원") && this.tokens[4].contains("결제")) {
                this.offset = 2;
            } else if (this.tokens[4].endsWith("원") && this.tokens[5].contains("결제")) {
                this.offset = 3;
            }

            if (this.tokens[offset + 3].contains("취소")) {
                this.approved = false;
                this.status = 0;
                this.setAmount(this.tokens[offset + 1]);
            } else if (this.tokens[offset + 3].contains("완료")) {
                this.approved = true;
                this.status = 1;
                this.setAmount(this.tokens[offset + 1]);
            }

            this.category = "KR/P/ZRP";
            this.setDateTime(null, null, null, null, null);
            this.isWithdrawal = true;
            // The span starts at 0 with length 1 + offset, taking every token before the amount as
            // the summary.
            this.collectSummary(this.tokens, 0, 1 + this.offset, balanceLabels, availableLabels, usageLabels, false);
            this.buildDetail(this.body, this.title);
            this.commit(211001L);
        }
    }

    public final void parseShinhanBizBank() {
        // This block handles Shinhan account messages that open with 출금 or 입금 followed by the
        // amount in tokens[1].
        if (this.body.startsWith("출금") || this.body.startsWith("입금")) {
            this.tokens = splitTokens(this.body, ' ', 11);
            // The date here uses "." and has three parts, year, month and day. If tokens[5] holds
            // it and tokens[6] holds the time, offset is 2, so the date is read from tokens[3+2].
            if (this.tokens[4].contains(".") && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains(".") && this.tokens[6].contains(":")) {
                this.offset = 2;
            } else if (this.tokens[6].contains(".") && this.tokens[7].contains(":")) {
                this.offset = 3;
            } else if (this.tokens[7].contains(".") && this.tokens[8].contains(":")) {
                this.offset = 4;
            } else if (this.tokens[8].contains(".") && this.tokens[9].contains(":")) {
                this.offset = 5;
            } else if (this.tokens[9].contains(".") && this.tokens[10].contains(":")) {
                this.offset = 6;
            }

            this.dateParts = splitTokens(this.tokens[3 + this.offset], '.', 3);
            this.timeParts = splitTokens(this.tokens[4 + this.offset], ':', 3);

            this.category = "KR/B/SHB";
            this.status = 1;
            this.setDateTime(this.dateParts[0], this.dateParts[1], this.dateParts[2], this.timeParts[0], this.timeParts[1]);
            this.setAmount(this.tokens[1]);

            // When offset stays 0, there is no text between the amount and the date, so a fixed
            // bank label is used as the message.
            if (this.offset == 0) {
                this.setMessage(this.tokens[0].equals("입금") ? "신한은행 입금" : "신한은행 출금");
            } else if (this.tokens[2].length() <= 2) {
                this.collectSummary(this.tokens, 2, this.offset, null, new String[]{"***-"}, null, true);
            } else {
                // A character from '0' up to but not including ':' is an ASCII digit, because ':'
                // directly follows '9'. A non-digit start means the token is a name and not an
                // account number.
                char ch = this.tokens[2].charAt(0);
                if (!(ch >= '0' && ch < ':')) {
                    this.collectSummary(this.tokens, 2, this.offset, null, new String[]{"***-"}, null, true);
                } else {
                    char ch2 = this.tokens[2].charAt(1);
                    if (!(ch2 >= '0' && ch2 < ':')) {
                        this.collectSummary(this.tokens, 2, this.offset, null, new String[]{"***-"}, null, true);
                    } else if (this.tokens[2].contains("*")) {
                        // Masked account number: skip it when joining the remaining tokens
                        this.joinTokens(this.tokens, 3, this.offset, "");
                    } else {
                        this.collectSummary(this.tokens, 2, this.offset, null, new String[]{"***-"}, null, true);
                    }
                }
            }

            // Direction follows the opening word. A first token with neither 입금 nor 출금 gets no
            // handler call.
            if (this.tokens[0].contains("입금")) {
                this.isWithdrawal = false;
                this.handleDeposit();
            } else if (this.tokens[0].contains("출금")) {
                this.isWithdrawal = true;
                this.handleWithdrawal();
            }

            this.buildDetail(this.body, this.title);
            this.commit(207100L);
        }

        if (!this.handled && (this.body.startsWith("신한카드") || this.body.startsWith("신한법인"))) {
            // These replacements put spaces around the bracketed card part and around the 승인 or 취소
            // word, and they rename 잔액 to 누적. After that the approval word is always tokens[2] and
            // the later join can stop at 누적.
            this.tokens = splitTokens(
                this.body.replace("신한카드(", "신한카드 ("
                ).replace("신한법인(", "신한법인 ("
                ).replace(")승인", ") 승인"
                ).replace(")취소", ") 취소"
                ).replace("( ", "("
                ).replace("원(", "원 ("
                ).replace(")0", ") 0"
                ).replace(")1", ") 1"
                ).replace(" 잔액", " 누적"),
                ' ', 12
            );
            // The date at tokens[5] gives -1, and the date at tokens[7] gives 1. Because the base
            // indexes are 6 and 7, the date is then read from tokens[5] or tokens[7].
            if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = -1;
            } else if (this.tokens[7].contains("/") && this.tokens[8].contains(":")) {
                this.offset = 1;
            }

            this.dateParts = splitTokens(this.tokens[6 + this.offset], '/', 2);
            this.timeParts = splitTokens(this.tokens[7 + this.offset], ':', 2);

            // In the longer layout, offset 1, an extra token before the date holds a code that
            // parseResultCode reads to set status. In the short layout, status is set to 1
            // directly.
            if (this.tokens[2].equals("승인")) {
                this.approved = true;
                if (this.offset == -1) {
                    this.status = 1;
                } else {
                    this.parseResultCode(this.tokens[5 + this.offset]);
                }
            } else if (this.tokens[2].contains("취소")) {
                this.approved = false;
                this.status = 0;
            }

            this.category = this.tokens[0].contains("법인") ? "KR/C/SHL" : "KR/C/SHC";
            this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            // Math.max keeps the amount at index 4 for offset -1 and moves it to index 5 for
            // offset 1. The summary join then starts at 8 + offset, which is 7 or 9, with count 4
            // - offset, which is 5 or 3.
            this.setAmount(this.tokens[4 + Math.max(0, this.offset)]);
            this.joinTokens(this.tokens, 8 + this.offset, 4 - this.offset, "누적");
            this.buildDetail(this.body, this.title);
            this.commit(207110L);
        }
        // This is the general Shinhan card layout. It also catches card-number-entry approvals
        // that do not open with the bank name.
        if (!this.handled && (this.body.startsWith("신한") || this.body.startsWith("[신한") || this.body.contains("카드번호입력승인"))) {
            // 누적 is turned into 잔액 so that the joins below can stop at 잔액. Spaces are added after
            // the installment marks 개월) and 일시불) so each mark ends its own token.
            this.tokens = splitTokens(
                this.body.replace(" 누적", " 잔액"
                ).replace("개월)", "개월) "
                ).replace("일시불)", "일시불) "
                ).replace("( ", "("
                ).replace("(금액)", ""
                ).replace("Point사용요청건", ""
                ).replace("신한 카드번호입력승인", "신한카드번호입력승인"),
                ' ', 11
            );
            // Here the date sits at tokens[3] or tokens[4], which gives offset 1 or 2 and puts the
            // date at tokens[2 + offset].
            if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 2;
            }

            this.dateParts = splitTokens(this.tokens[2 + this.offset], '/', 2);
            this.timeParts = splitTokens(this.tokens[3 + this.offset], ':', 2);

            // 체크 and 선불 card messages take the SHD category. Otherwise 법인 selects SHL, and
            // everything else falls to SHC.
            if (this.tokens[0].contains("체크") || this.tokens[0].contains("선불")) {
                this.category = "KR/C/SHD";
            } else {
                this.category = this.tokens[0].contains("법인") ? "KR/C/SHL" : "KR/C/SHC";
            }

            this.setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            this.isWithdrawal = true;

            // When the token after the time is not an installment mark, the amount is the first of
            // positions 4, 5 or 6 plus offset that parseAmount does not reject with -1.0. Tokens
            // between the time and that amount become the message. For example, a merchant at 4 +
            // offset with the amount at 5 + offset takes the second branch.
            if (!this.tokens[4 + this.offset].contains("일시불") && !this.tokens[4 + this.offset].contains("개월")) {
                if (parseAmount(this.tokens[4 + this.offset]) != -1.0) {
                    if (this.tokens[0].contains("취소")) {
                        this.status = 0;
                        this.approved = false;
                    } else {
                        this.status = 1;
                        this.approved = true;
                    }
                    this.setAmount(this.tokens[4 + this.offset]);
                    this.joinTokens(this.tokens, 5 + this.offset, 3, "잔액");
                } else if (parseAmount(this.tokens[5 + this.offset]) != -1.0) {
                    if (this.tokens[0].contains("취소")) {
                        this.status = 0;
                        this.approved = false;
                    } else {
                        this.status = 1;
                        this.approved = true;
                    }
                    this.setAmount(this.tokens[5 + this.offset]);
                    this.setMessage(this.tokens[4 + this.offset]);
                } else if (parseAmount(this.tokens[6 + this.offset]) != -1.0) {
                    if (this.tokens[0].contains("취소")) {
                        this.status = 0;
                        this.approved = false;
                    } else {
                        this.status = 1;
                        this.approved = true;
                    }
                    this.setAmount(this.tokens[6 + this.offset]);
                    this.setMessage(this.tokens[4 + this.offset], this.tokens[5 + this.offset]);
                }
            } else {
                // For installment layouts, the installment token comes first. For approvals it is
                // handed to parseResultCode, and the amount always follows it at 5 + offset.
                if (this.tokens[0].contains("취소")) {
                    this.status = 0;
                    this.approved = false;
                } else {
                    this.parseResultCode(this.tokens[4 + this.offset]);
                    this.approved = true;
                }
                this.setAmount(this.tokens[5 + this.offset]);
                this.joinTokens(this.tokens, 6 + this.offset, 3, "잔액");
            }

            this.buildDetail(this.body, this.title);
            this.commit(207111L);
        }

        // This block handles securities-account messages. The deposit or withdrawal word sits at
        // tokens[3] or tokens[4].
        if (!this.handled && (this.body.startsWith("[신한금융투자]") || this.body.startsWith("[신한투자증권]"))) {
            // Joining 최종 to the next word keeps that label in one token, so the summary join can
            // stop at it.
            this.tokens = splitTokens(this.body.replace("최종 ", "최종"), ' ', 9);
            if (this.tokens[3].contains("출금") || this.tokens[3].contains("입금")) {
                this.offset = 0;
            } else if (this.tokens[4].contains("출금") || this.tokens[4].contains("입금")) {
                this.offset = 1;
            }

            this.category = "KR/B/SHM";
            this.setDateTime(null, null, null, null, null);
            this.status = 1;
            this.approved = true;
            this.setAmount(this.tokens[4 + this.offset]);
            // The summary runs from index 2 for 1 + offset tokens, which covers the text before
            // the 입금 or 출금 word.
            this.joinTokens(this.tokens, 2, 1 + this.offset, "최종");

            // Exact equality is used here, so a token such as "입금완료" matches neither branch and no
            // handler runs.
            if (this.tokens[3 + this.offset].equals("입금")) {
                this.isWithdrawal = false;
                this.handleDeposit();
            } else if (this.tokens[3 + this.offset].equals("출금")) {
                this.isWithdrawal = true;
                this.handleWithdrawal();
            }

            this.buildDetail(this.body, this.title);
            this.commit(207150L);
        }
    }

    public final void parseDongbaek() {
        // The amount is the text between 에서 and 원, and the merchant is everything before 에서, as in
        // "가게에서 12,000원 결제했어요".
        if (this.body.contains("결제했")) {
            this.approved = true;
            this.status = 1;
            this.amount = parseAmount(AppUtils.substringBetween(this.body, "에서", "원"));
            this.category = "KR/B/BSR";
            this.setDateTime(null, null, null, null, null);
            this.isWithdrawal = true;
            this.setMessage(AppUtils.substringBetween(this.body, null, "에서"));
        }

        this.buildDetail(this.body, this.title);
        this.commit(210700L);
    }

    public final void parseSsgGiftCard() {
        if (this.body.startsWith("[결제완료")) {
            // The spacing around ":" is normalized first so that the labels match exactly. Each of
            // 일시:, 금액: and 가맹점: then turns into a space, which leaves the date, time, amount and
            // merchant as separate tokens.
            this.tokens = splitTokens(
                this.body.replace(" :", ":"
                ).replace(": ", ":"
                ).replace("일시:", " "
                ).replace("금액:", " "
                ).replace("가맹점:", " "),
                ' ', 7
            );
            // An extra token before the date pushes every field one place to the right. The date
            // then sits at tokens[2] and offset is 1.
            if (this.tokens[2].contains("/") && this.tokens[3].contains(":")) {
                this.offset = 1;
            }

            this.dateParts = splitTokens(this.tokens[1 + this.offset], '/', 3);
            this.timeParts = splitTokens(this.tokens[2 + this.offset], ':', 2);
            this.category = "KR/P/SGP";
            this.status = 1;
            this.setDateTime(this.dateParts[0], this.dateParts[1], this.dateParts[2], this.timeParts[0], this.timeParts[1]);
            this.setAmount(this.tokens[3 + this.offset]);
            this.isWithdrawal = true;
            this.approved = true;
            // The merchant join starts after the amount and takes 3 - offset tokens, so the total
            // number of tokens read stays within the seven-way split.
            this.joinTokens(this.tokens, 4 + this.offset, 3 - this.offset, "");
            this.buildDetail(this.body, this.title);
            this.commit(210000L);
        }
    }

    public final void parseCbq() {
        // CBQ messages are in English. The amount phrase is "<currency> <amount>", so tokens[0] is
        // the currency and tokens[1] is the amount.
        if (this.title.contains("CBQ")) {
            this.category = "QA/B/CBB";
            this.isWithdrawal = true;
            this.approved = true;
            this.status = 1;
            this.setDateTime(null, null, null, null, null);

            String normalized;
            // For non-card texts, "debited for" is rewritten to "debited of" in the normalized
            // copy only. The message lookup below then skips the "for" that precedes the amount
            // and finds the later "for ... at" merchant span.
            if (!this.body.startsWith("Credit") && !this.body.startsWith("Debit")) {
                normalized = this.body.replace("debited for", "debited of");
                // The amount is still cut from the unmodified body, because the normalized copy no
                // longer contains "debited for ".
                this.tokens = AppUtils.splitToArray(AppUtils.substringBetween(this.body, "debited for ", " for"), ' ', 2, false);
            } else {
                normalized = this.body;
                this.tokens = AppUtils.splitToArray(AppUtils.substringBetween(normalized, "used for ", " at"), ' ', 2, false);
            }

            this.setCurrency(this.tokens[0]);
            this.setAmount(this.tokens[1]);

            if (!normalized.startsWith("Credit") && !normalized.startsWith("Debit")) {
                this.setMessage(AppUtils.substringBetween(normalized, "for ", " at"));
            } else {
                this.setMessage(AppUtils.substringBetween(normalized, "at ", " at"));
            }

            this.buildDetail(this.body, this.title);
            this.commit(230100L);
        }

        // This is the fallback for CBQ texts the first block did not handle. It expects "...
        // debited/credited <x> <currency> <amount> ..." with the currency at tokens[3].
        if (!this.handled && this.title.contains("CBQ")) {
            this.category = "QA/B/CBB";
            this.isWithdrawal = true;
            this.approved = true;
            this.status = 1;
            this.setDateTime(null, null, null, null, null);
            this.tokens = AppUtils.splitToArray(this.body, ' ', 10, false);
            if (this.tokens[1].equals("debited") || this.tokens[1].equals("credited")) {
                this.setCurrency(this.tokens[3]);
                this.setAmount(this.tokens[4]);
                this.setMessage("CBQ Bank");
            }

            this.buildDetail(this.body, this.title);
            this.commit(230101L);
        }
    }

    public final void parseSettlePay() {
        // Only titles reporting a completed or cancelled payment are parsed here, and the title
        // alone decides whether the payment was approved or cancelled.
        if (this.title.contains("결제") && (this.title.contains("완료") || this.title.contains("취소"))) {
            this.tokens = splitTokens(
                this.body.replace("결제 금액의", ""
                ).replace("-", ""
                ).replace(":", " "
                ).replace("결제 금액", "결제금액"),
                ' ', 7
            );
            // The token holding 금액 is the amount label, and the value follows it. If tokens[3] is
            // the label, offset is 1 and the amount is read from tokens[4].
            if (this.tokens[3].contains("금액")) {
                this.offset = 1;
            } else if (this.tokens[4].contains("금액")) {
                this.offset = 2;
            }

            if (this.title.contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else {
                this.approved = true;
                this.status = 1;
            }

            this.category = "KR/P/SZP";
            this.setDateTime(null, null, null, null, null);
            this.isWithdrawal = true;
            // Every token from index 1 up to the amount label, 1 + offset of them, is passed as
            // the summary together with the three label tables.
            this.collectSummary(this.tokens, 1, 1 + this.offset, balanceLabels, availableLabels, usageLabels, false);
            this.setAmount(this.tokens[3 + this.offset]);
            this.buildDetail(this.body, this.title);
            this.commit(210900L);
        }
    }

    public final void parseGoodPay() {
        if (this.title.contains("결제")) {
            // The title holds "<amount>|<status>...". Turning "|" into a space makes tokens[0] the
            // amount and lets tokens[1] carry 취소 for cancellations.
            this.tokens = AppUtils.splitToArray(this.title.replace("|", " "), ' ', 5, false);
            // The body is split on "|" into two parts, and the first part is used as the merchant
            // message.
            this.details = AppUtils.splitToArray(this.body, '|', 2, false);
            this.category = "KR/B/CHP";
            this.setAmount(this.tokens[0]);
            this.setDateTime(null, null, null, null, null);
            this.isWithdrawal = true;
            this.setMessage(this.details[0]);

            if (this.tokens[1].contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else {
                this.approved = true;
                this.status = 1;
            }

            this.buildDetail(this.body, this.title);
            this.commit(211400L);
        }

        if (!this.handled && this.body.contains("결제금액")) {
            // The date and time are cut between 결제일시: and 결제금액, trimmed and split into two tokens.
            // The date is dash-separated into year, month and day.
            this.tokens = AppUtils.splitToArray(
                AppUtils.substringBetween(this.body.replace(" :", ":"), "결제일시:", "결제금액").trim(),
                ' ', 2, false
            );
            this.dateParts = AppUtils.splitToArray(this.tokens[0], '-', 3, false);
            this.timeParts = AppUtils.splitToArray(this.tokens[1], ':', 2, false);

            this.category = "KR/B/CHP";
            this.setDateTime(this.dateParts[0], this.dateParts[1], this.dateParts[2], this.timeParts[0], this.timeParts[1]);
            this.isWithdrawal = true;
            // The amount lies between the 결제금액: label and the 판매처 label. If neither 결제취소 nor 결제완료
            // appears, approval and status are left unset by this block.
            this.amount = parseAmount(AppUtils.substringBetween(this.body.replace(" :", ":"), "결제금액:", "판매처"));

            if (this.body.contains("결제취소")) {
                this.approved = false;
                this.status = 0;
                this.setMessage(AppUtils.substringBetween(this.body, null, " 결제취소").trim());
            } else if (this.body.contains("결제완료")) {
                this.approved = true;
                this.status = 1;
                this.setMessage(AppUtils.substringBetween(this.body, null, " 결제완료").trim());
            }

            this.buildDetail(this.body, this.title);
            this.commit(211401L);
        }

        // This block handles titles that start with the amount followed by 원이. Only a date is
        // present, so hour and minute are passed as null.
        if (!this.handled && this.title.contains("결제되었어요")) {
            this.tokens = AppUtils.splitToArray(
                AppUtils.substringBetween(this.body.replace(" :", ":"), "결제일시:", "결제").trim(),
                ' ', 2, false
            );
            this.details = AppUtils.splitToArray(this.title, ' ', 3, false);
            this.dateParts = AppUtils.splitToArray(this.tokens[0], '-', 3, false);

            this.category = "KR/B/CHP";
            this.setDateTime(this.dateParts[0], this.dateParts[1], this.dateParts[2], null, null);
            this.isWithdrawal = true;
            // Removing 원이 from the first title word leaves the bare number, so a title word like
            // "15,000원이" yields "15,000".
            this.setAmount(this.details[0].replace("원이", ""));
            this.approved = true;
            this.status = 1;
            this.setMessage(AppUtils.substringBetween(this.body.replace(" :", ":"), "결제상품:", "구매").trim());
            this.buildDetail(this.body, this.title);
            this.commit(211402L);
        }
    }

    // Moved with the members of BankMessageParser.9:
    /*
     * Turns bank and card notification texts into transaction fields. Each text is first reshaped with
     * string replacements and then split into whitespace tokens with splitTokens. Date, time, amount,
     * merchant and approval state are then read from fixed token positions. The parse methods share
     * the public fields as working state: they fill category, status, approved, isWithdrawal and the
     * token arrays, then call buildDetail and commit. Each method tries several message layouts in a
     * fixed order, and a later layout runs only while handled is still false, so earlier layouts take
     * priority. Callers must set body, title and, for card texts, altMessage first.
     */
    // Turns bank and card notification texts into structured transaction fields.
    /**
     * approved only ever takes one of these two values: cancellation pairs STATUS_CANCELED with
     * status 0, and approval pairs STATUS_APPROVED with status 1 or with a status chosen by
     * parseResultCode.
     */
    /**
     * These words are matched with contains or endsWith. INDICATOR_COMPLETED is a substring of
     * INDICATOR_PAYMENT_DONE, so any token holding the payment-done word also passes a completed
     * check.
     */
    /**
     * The bar is padded with spaces before splitting, so a bar glued to neighbouring words becomes
     * a token of its own.
     */
    /**
     * Amount candidates are recognised by ending with this suffix, for example a token such as
     * 12,000원.
     */
    /**
     * These three label arrays are passed, unchanged, to every collectSummary call in this class.
     */
    /**
     * Only read here, never assigned in these methods; while it stays false, the next layout is
     * attempted.
     */
    /**
     * mode and offset are assigned only when a layout test matches, so if no test matches they
     * keep their current value.
     */
    /**
     * Holds the split of the layout being tried; all reads use fixed indices, such as tokens[9].
     */
    // 계좌번호로 시작하는 입출금 알림과 승인 알림
    public final void parseAccountMessage() {
        // This layout handles texts that start with the account-number label. Colons become spaces
        // so that labels and their values split into separate tokens.
        if (body.startsWith("계좌번호")) {
            tokens = splitTokens(body.replace(":", " "), ' ', 12);

            category = "KR/B/SHM";
            status = 1;

            // Null is passed for every argument here because this layout carries no readable date
            // or time.
            setDateTime(null, null, null, null, null);

            approved = STATUS_APPROVED;

            // The merchant text may span three, two or one tokens starting at tokens[5], and the
            // amount follows the amount label. For example, if tokens[7] is the label and
            // tokens[8] is 5,000원, setMessage gets tokens[5] and tokens[6]. If no pattern matches,
            // neither setter is called.
            if (tokens[8].equals(WORD_AMOUNT) &&
                    tokens[9].endsWith(WON_SYMBOL)) {
                setMessage(tokens[5], tokens[6], tokens[7]);
                setAmount(tokens[9]);
            } else if (tokens[7].equals(WORD_AMOUNT) &&
                    tokens[8].endsWith(WON_SYMBOL)) {
                setMessage(tokens[5], tokens[6]);
                setAmount(tokens[8]);
            } else if (tokens[6].equals(WORD_AMOUNT) &&
                    tokens[7].endsWith(WON_SYMBOL)) {
                setMessage(tokens[5]);
                setAmount(tokens[7]);
            }

            // The direction comes from memo2: a value ending with the deposit word means a
            // deposit, and any other value means a withdrawal.
            isWithdrawal = !memo2.endsWith(INDICATOR_DEPOSIT);

            if (isWithdrawal) { // 출금
                handleWithdrawal();
            } else { // 입금
                handleDeposit();
            }

            buildDetail(body, title);
            commit(208500L);
        }

        // This approval layout is tried only if the account-number layout did not leave handled
        // set.
        if (!handled) {
            if (body.contains(INDICATOR_APPROVAL)) {
                // Dropping the space after the balance word glues the label to its value, giving
                // one token such as 잔액10,000원. That token is then rejected as an amount candidate
                // by its startsWith test.
                tokens = splitTokens(body.replace(WORD_BALANCE + " ", WORD_BALANCE), ' ', 10);
                // tokens[0] is split on '/' and tokens[3] on ':', and the parts are passed to
                // setDateTime after a null first argument.
                dateParts = splitTokens(tokens[0], '/', 2);
                timeParts = splitTokens(tokens[3], ':', 2);
                category = "KR/B/SHM";
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                isWithdrawal = true;
                // Amount candidates are tried from tokens[7] down to tokens[5], and tokens
                // starting with the balance word are skipped. status becomes 1 only when one of
                // them matches.
                if (!tokens[7].startsWith(WORD_BALANCE) &&
                        tokens[7].endsWith(WON_SYMBOL)) {
                    setMessage(tokens[4], tokens[5], tokens[6]);
                    setAmount(tokens[7]);
                    status = 1;
                } else if (!tokens[6].startsWith(WORD_BALANCE) &&
                        tokens[6].endsWith(WON_SYMBOL)) {
                    setMessage(tokens[4], tokens[5]);
                    setAmount(tokens[6]);
                    status = 1;
                } else if (!tokens[5].startsWith(WORD_BALANCE) &&
                        tokens[5].endsWith(WON_SYMBOL)) {
                    setMessage(tokens[4]);
                    setAmount(tokens[5]);
                    status = 1;
                }
                buildDetail(body, title);
                commit(208510L);
            }
        }
    }

    // 결제완료 메시지 파서
    public final void parseKomscoChak() {
        tokens = splitTokens(body, ' ', 7);

        // offset is 1 when the payment-done marker is in tokens[3] and -1 when it is in tokens[1].
        // If neither holds the marker, offset keeps its current value.
        if (tokens[3].contains(INDICATOR_PAYMENT_DONE)) {
            offset = 1;
        } else if (tokens[1].contains(INDICATOR_PAYMENT_DONE)) {
            offset = -1;
        }

        // tokens[offset + 2] is the marker token itself, and the amount is the token just before
        // it. For example, offset 1 checks tokens[3] and reads tokens[2], while offset -1 checks
        // tokens[1] and reads tokens[0]. Because the marker contains the completed word, the
        // completed branch wins unless a cancel word is present.
        if (tokens[offset + 2].contains(INDICATOR_CANCEL)) {
            approved = STATUS_CANCELED;
            status = 0;
            setAmount(tokens[offset + 1]);
        } else if (tokens[offset + 2].contains(INDICATOR_COMPLETED)) {
            approved = STATUS_APPROVED;
            status = 1;
            setAmount(tokens[offset + 1]);
        }

        category = "KR/B/CKR";

        setDateTime(null, null, null, null, null);

        isWithdrawal = true;

        // With offset -1 the amount is the first token, so nothing precedes it to summarise and
        // the title becomes the message instead.
        if (offset >= 0) {
            collectSummary(tokens, 0, offset + 1, balanceLabels, availableLabels, usageLabels, false);
        } else {
            setMessage(title);
        }

        buildDetail(body, title);
        commit(211100L);

        // This second layout applies when the title carries the payment-done marker.
        if (!handled) {
            if (title.contains(INDICATOR_PAYMENT_DONE)) {
                // The completion sentence is removed, the balance label is glued to its value, and
                // the bar is padded. After this the amount token sits directly before a lone bar
                // token.
                String text = body.replace("결제가 완료되었습니다.", "");

                text = text.replace(WORD_BALANCE + " ", WORD_BALANCE);

                text = text.replace(MEMO_SPLIT,
                        " " + MEMO_SPLIT + " ");

                tokens = splitTokens(text, ' ', 7);

                // The amount is looked for just before a bar token at indices 2, 3 and 4, and
                // offset stores that index minus one. For example, an amount at tokens[3] followed
                // by a bar at tokens[4] gives offset 2, so tokens[offset + 1] is tokens[3].
                if (tokens[2].endsWith(WON_SYMBOL) && tokens[3].equals(MEMO_SPLIT)) {
                    offset = 1;
                } else if (tokens[3].endsWith(WON_SYMBOL) && tokens[4].equals(MEMO_SPLIT)) {
                    offset = 2;
                } else if (tokens[4].endsWith(WON_SYMBOL) && tokens[5].equals(MEMO_SPLIT)) {
                    offset = 3;
                }

                category = "KR/B/CKR";

                setDateTime(null, null, null, null, null);

                isWithdrawal = true;

                setAmount(tokens[offset + 1]);

                collectSummary(tokens, 0, offset + 1, balanceLabels, availableLabels, usageLabels, false);

                // A message ending with ']' is passed through AppUtils.substringBeforeEnd and set
                // again.
                if (memo2.endsWith(SQ_CLOSE)) {
                    setMessage(app.util.AppUtils.substringBeforeEnd(memo2, 1, 0));
                }

                // Cancel takes priority over completed, and both title and body are searched. If
                // neither word appears, approved and status keep their earlier values.
                if (title.contains(INDICATOR_CANCEL) || body.contains(INDICATOR_CANCEL)) {
                    approved = STATUS_CANCELED;
                    status = 0;
                } else if (title.contains(INDICATOR_COMPLETED) || body.contains(INDICATOR_COMPLETED)) {
                    approved = STATUS_APPROVED;
                    status = 1;
                }

                buildDetail(body, title);
                commit(211101L);
            }
        }
    }

    // 신한카드 승인/취소, 자동납부, 공과금 알림과 서울사랑상품권 알림
    public final void parseShinhanSmartPay() {
        // The text may arrive in altMessage instead of body. In that case altMessage replaces
        // body, so buildDetail and every later layout see the same text.
        if (body.startsWith("[신한") || altMessage.startsWith("[신한")) { // KR/C/SHC, KR/C/SHD
            if (altMessage.startsWith("[신한")) {
                body = altMessage;
            }

            // Header tags are stripped, hyphens are dropped, and spacing around colons,
            // parentheses and the bracketed approval or cancel words is evened out. This puts each
            // field in one token at a predictable index.
            String text = body.replace("[" + APP_CARD_SHINHAN + " 1544-7000]", "");
            text = text.replace("[" + APP_CARD_SHINHAN + " 1544-7200]", "");

            // An approval with no installment note gets the lump-sum note inserted, so every
            // approval carries the same parenthesised token shape.
            text = text.replace("원 - 승인", "원(일시불) - 승인");

            text = text.replace("-", "");

            text = text.replace(" :", " ");

            text = text.replace("원(", "원 (");
            text = text.replace(" ( ", " (");

            text = text.replace("승인]", "승인] ");
            text = text.replace("취소]", "취소] ");

            text = text.replace(") 승인", ")승인");
            text = text.replace(") 취소", ")취소");
            text = text.replace("국민지원금 ", "국민지원금");
            // Grant-balance wording is renamed to the cumulative label, which is one of
            // balanceLabels.
            text = text.replace("지원금잔액", "누적");

            tokens = splitTokens(text, ' ', 14);

            // A date-like tokens[7] followed by a time-like tokens[8] means the text has one extra
            // leading token. offset 1 then shifts every later index; for example, the date is read
            // from tokens[7] instead of tokens[6].
            if (tokens[7].contains(SLASH) && tokens[8].contains(COLON)) {
                offset = 1;
            }

            dateParts = splitTokens(tokens[6 + offset], '/', 2);
            timeParts = splitTokens(tokens[7 + offset], ':', 2);

            category = "KR/C/SHC";

            // Cancellation is detected in either of the first two tokens. Otherwise the status
            // comes from parseResultCode applied to the installment token.
            if (tokens[0].contains(INDICATOR_CANCEL) || tokens[1].contains(INDICATOR_CANCEL)) {
                approved = STATUS_CANCELED;
                status = 0;
            } else {
                approved = STATUS_APPROVED;
                parseResultCode(tokens[4 + offset]);
            }

            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

            isWithdrawal = true;

            setAmount(tokens[3 + offset]);

            // The two index arguments always add up to 14, the split limit, whatever the offset.
            collectSummary(tokens, 9 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, true);

            buildDetail(body, title);
            commit(206900L);
        }

        if (!handled) {
            // This second card layout applies to texts starting with the check-card or credit-card
            // prefix.
            if (body.startsWith("[신한체크") || body.startsWith("[신한카드")) { // KR/C/SHC, KR/C/SHD
                String text = body.replace("[" + APP_CARD_SHINHAN + " 1544-7000]", "");
                text = text.replace("[" + APP_CARD_SHINHAN + " 1544-7200]", "");
                text = text.replace("-", "");
                text = text.replace(" :", " ");
                text = text.replace("( ", "(");
                text = text.replace("승인]", "승인] ");
                text = text.replace("취소]", "취소] ");

                text = text.replace(" (일시불)", "(일시불)");

                text = text.replace("가맹점명:", " ");
                text = text.replace("가맹점명 :", " ");
                // The replacement order matters here. The grant-amount label is first renamed to
                // the remaining-amount label, so that the following rules collapse every spacing
                // variant into a 잔여 prefix glued to its value.
                text = text.replace("지원금액", "잔여금액");
                text = text.replace("잔여금액 ", "잔여");
                text = text.replace("잔여금액:", "잔여");
                text = text.replace("잔여금액 :", "잔여");
                text = text.replace("잔여 ", "잔여");

                tokens = splitTokens(text, ' ', 13);

                if (tokens[4].contains(SLASH) && tokens[5].contains(COLON)) {
                    offset = 1;
                }

                dateParts = splitTokens(tokens[3 + offset], '/', 2);
                timeParts = splitTokens(tokens[4 + offset], ':', 2);
                // The amount token has the form amount(installment). Turning the parentheses into
                // a space splits it in two, so 30,000원(일시불) becomes amountParts 30,000원 and 일시불.
                amountParts = splitTokens(tokens[6 + offset].replace("(", " ").replace(")", ""), ' ', 2);

                // The category depends on whether the first token contains the check-card word.
                category = tokens[0].contains("체크") ? "KR/C/SHD" : "KR/C/SHC";

                if (tokens[0].contains(INDICATOR_CANCEL) || tokens[1].contains(INDICATOR_CANCEL)) {
                    approved = STATUS_CANCELED;
                    status = 0;
                } else {
                    approved = STATUS_APPROVED;
                    parseResultCode(amountParts[1].trim());
                }

                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

                isWithdrawal = true;

                setAmount(amountParts[0].trim());

                // The index arguments again add up to the split limit, which is 13 here.
                collectSummary(tokens, 7 + offset, 6 - offset, balanceLabels, availableLabels, usageLabels, false);

                buildDetail(body, title);
                commit(206901L);
            }
        }

        if (!handled) {
            // This layout handles auto-payment texts that carry the prefix.
            if (body.startsWith("[신한") &&
                    body.contains("자동납부")) { // KR/C/SHC
                String text = body.replace("[" + APP_CARD_SHINHAN + " 1544-7000]", "");
                text = text.replace("[" + APP_CARD_SHINHAN + " 1544-7200]", "");
                text = text.replace("-", "");
                text = text.replace(" :", " ");
                text = text.replace("원(", "원 (");
                text = text.replace("누적금액 ", "누적");
                tokens = splitTokens(text, ' ', 15);

                // A slash in tokens[6] moves the date one position later. Only the date is read
                // here, so both time arguments to setDateTime are null.
                if (tokens[6].contains(SLASH)) {
                    offset = 1;
                }

                dateParts = splitTokens(tokens[5 + offset], '/', 2);

                category = "KR/C/SHC";

                if (tokens[1].contains(INDICATOR_CANCEL) || tokens[2].contains(INDICATOR_CANCEL)) {
                    approved = STATUS_CANCELED;
                    status = 0;
                } else {
                    approved = STATUS_APPROVED;
                    parseResultCode(tokens[8 + offset]);
                }

                setDateTime(null, dateParts[0], dateParts[1], null, null);

                isWithdrawal = true;

                setAmount(tokens[7 + offset]);
                // The index arguments add up to 15, the split limit.
                collectSummary(tokens, 10 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, true);

                buildDetail(body, title);
                commit(206902L);
            }
        }

        if (!handled) {
            // This generic layout handles any remaining text with the prefix.
            if (body.startsWith("[신한")) { // KR/C/SHC
                String text = body.replace("[" + APP_CARD_SHINHAN + " 1544-7000]", "");
                text = text.replace("[" + APP_CARD_SHINHAN + " 1544-7200]", "");
                text = text.replace("-", "");
                text = text.replace(" :", " ");
                text = text.replace("원(", "원 (");
                text = text.replace("누적금액 ", "누적");
                tokens = splitTokens(text, ' ', 15);

                // offset becomes 1 when the merchant label fills tokens[3]. mode is then 2 or 1
                // depending on whether the amount label sits at 6+offset or 5+offset, and the
                // amount and result-code tokens follow that label. For example, offset 0 with the
                // label at tokens[6] gives mode 2, the amount at tokens[7] and the result code at
                // tokens[8].
                if (tokens[3].startsWith("가맹점명")) {
                    offset = 1;
                }

                if (tokens[6 + offset].contains(WORD_AMOUNT)) {
                    mode = 2;
                } else if (tokens[5 + offset].contains(WORD_AMOUNT)) {
                    mode = 1;
                }

                category = "KR/C/SHC";

                setDateTime(null, null, null, null, null);

                isWithdrawal = true;

                collectSummary(tokens, 3 + offset, mode + 1, balanceLabels, availableLabels, usageLabels, true);

                setAmount(tokens[5 + offset + mode]);

                if (tokens[0].contains(INDICATOR_CANCEL) || tokens[1].contains(INDICATOR_CANCEL)) {
                    approved = STATUS_CANCELED;
                    status = 0;
                } else {
                    approved = STATUS_APPROVED;
                    parseResultCode(tokens[6 + offset + mode]);
                }

                buildDetail(body, title);
                commit(206903L);
            }
        }

        // 관리비, 임대료, 후불교통, 청구요금, 건강보험, 국민연금 자동 결제
        if (!handled) {
            // Fixed payment notices are recognised by word pairs: apartment management fee,
            // housing rent, deferred transit, billed charge, health insurance and national
            // pension. The card-issuer word must also appear somewhere in the body.
            if (body.contains("신한") &&
                    (body.contains("아파트") && body.contains("관리비") ||
                            body.contains("주택") && body.contains("임대료") ||
                            body.contains("후불교통") && body.contains("인출예정") ||
                            body.contains("청구요금") && body.contains("정상") ||
                            body.contains("건강보험") && body.contains("정상") ||
                            body.contains("국민연금") && body.contains("정상")
                    )) {
                String text = body.replace("[신한카드 1544-7000]", "");
                text = text.replace("[신한카드 1544-7200]", "");
                // The approval word is glued to the closing parenthesis so that it shares one
                // token with it.
                text = text.replace(") 승인", ")승인");

                tokens = splitTokens(text, ' ', 8);

                category = "KR/C/SHC";

                setDateTime(null, null, null, null, null);

                // Each notice type reads its amount from a fixed token with the trailing 원이
                // removed; for example, 250,000원이 becomes 250,000. approved and status are set
                // only when the expected approval word appears.
                if (body.contains("아파트") && body.contains("관리비")) {
                    isWithdrawal = true;
                    setMessage("아파트 관리비");

                    // The approval token may sit at index 5 or 6, and the amount is always the
                    // token just before it.
                    if (tokens[5].contains("정상승인")) {
                        setAmount(tokens[4].replace("원이", ""));
                        approved = STATUS_APPROVED;
                        status = 1;
                    } else if (tokens[6].contains("정상승인")) {
                        setAmount(tokens[5].replace("원이", ""));
                        approved = STATUS_APPROVED;
                        status = 1;
                    }
                } else if (body.contains("주택") && body.contains("임대료")) {
                    isWithdrawal = true;
                    setMessage("주택 임대료");

                    setAmount(tokens[4].replace("원이", ""));

                    if (tokens[5].contains("정상승인")) {
                        status = 1;
                        approved = STATUS_APPROVED;
                    }
                } else if (body.contains("후불교통") && body.contains("인출예정")) {
                    isWithdrawal = true;
                    setMessage(tokens[1], tokens[2]);
                    setAmount(tokens[3].replace("원이", ""));
                    if (tokens[5].contains("인출예정")) {
                        approved = STATUS_APPROVED;
                        status = 1;
                    }
                } else if (body.contains("청구요금") && body.contains("정상")) {
                    isWithdrawal = true;
                    setMessage(tokens[1], tokens[2]);
                    setAmount(tokens[3].replace("원이", ""));
                    if (tokens[5].contains("승인")) {
                        approved = STATUS_APPROVED;
                        status = 1;
                    }
                } else if (body.contains("건강보험") && body.contains("정상")) {
                    isWithdrawal = true;
                    setMessage(tokens[2]);
                    setAmount(tokens[3].replace("원이", ""));
                    if (tokens[4].contains("승인")) {
                        approved = STATUS_APPROVED;
                        status = 1;
                    }
                } else if (body.contains("국민연금") && body.contains("정상")) {
                    isWithdrawal = true;
                    setMessage(tokens[2]);
                    setAmount(tokens[3].replace("원이", ""));
                    if (tokens[4].contains("승인")) {
                        approved = STATUS_APPROVED;
                        status = 1;
                    }
                }

                buildDetail(body, title);
                commit(206904L);
            }
        }

        // 후불교통비 알림
        if (!handled) {
            // This layout handles deferred transit fee notices that carry the prefix.
            if (body.startsWith("[신한") && body.contains("후불교통비")) {
                tokens = splitTokens(body, ' ', 7);

                if (tokens[0].contains("체크")) {
                    category = "KR/C/SHD";
                } else {
                    category = "KR/C/SHC";
                }

                setDateTime(null, null, null, null, null);

                // The amount and approval are set only when tokens[4] starts with the fee word.
                // Otherwise only the category and the null date are filled before the commit.
                if (tokens[4].startsWith("후불교통비")) {
                    setMessage(tokens[3], tokens[4]);
                    setAmount(tokens[5]);
                    approved = STATUS_APPROVED;
                    status = 1;
                }

                buildDetail(body, title);
                commit(206905L);
            }
        }

        // 서울사랑상품권 충전/사용 알림
        if (!handled) {
            // Voucher notices are recognised from the title, not the body.
            if (title.contains("서울사랑")) {
                tokens = splitTokens(body.replace("-", ""), ' ', 10);

                // offset 1 means a merchant label occupies tokens[2]. mode 1 means the amount
                // label sits at 6+offset, so the amount is read one token later.
                if (tokens[2].startsWith("가맹점")) {
                    offset = 1;
                }

                if (tokens[6 + offset].contains(WORD_AMOUNT)) {
                    mode = 1;
                }

                category = "KR/B/SJR";
                setDateTime(null, null, null, null, null);
                isWithdrawal = true;

                setMessage(tokens[2 + offset]);
                setAmount(tokens[6 + offset + mode]);

                // Approval depends only on whether the title contains the cancel word, and status
                // mirrors it as 1 or 0.
                approved = !title.contains(INDICATOR_CANCEL);

                status = approved ? 1 : 0;

                buildDetail(body, title);
                commit(206950L);
            }
        }
    }

    // 씨티 입출금 알림과 씨티카드 승인 알림
    public final void parseCitiBank() {
        // This layout always runs first, without any guard. Once the memo label is removed,
        // tokens[3] is the direction word and tokens[4] the amount. The message is tokens[5],
        // unless tokens[5] is the balance word, in which case tokens[7] is used.
        tokens = splitTokens(body.replace("적요 ", ""), ' ', 8);

        dateParts = splitTokens(tokens[0], '/', 2);
        timeParts = splitTokens(tokens[1], ':', 2);

        category = "KR/B/CTB";
        status = 1;

        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

        setAmount(tokens[4]);

        // isWithdrawal is true only for the exact withdrawal word. A direction word matching
        // neither branch below calls neither handler.
        isWithdrawal = tokens[3].equals("출금");

        setMessage(tokens[5].equals(WORD_BALANCE) ? tokens[7] : tokens[5]);

        if (tokens[3].equals("입금")) { // 입금
            handleDeposit();
        } else if (tokens[3].equals("출금")) { // 출금
            handleWithdrawal();
        }

        buildDetail(body, title);
        commit(207600L);

        if (!handled) {
            // This card layout is tried for bodies starting with the bank-name prefix.
            if (body.startsWith("씨티")) {
                String text = body.replace("누계 ", "누계");
                text = text.replace(WORD_BALANCE + " ", WORD_BALANCE);
                text = text.replace("할부 ", "할부");

                tokens = splitTokens(text, ' ', 11);

                // A date-like tokens[3] followed by a time-like tokens[4] means there is one extra
                // leading token, so offset 1 shifts every later index.
                if (tokens[3].contains(SLASH) && tokens[4].contains(COLON)) {
                    offset = 1;
                }

                // Here timeParts receives the '/' split and amountParts the ':' split. They are
                // passed to setDateTime in the same positions the other layouts use for date parts
                // and then time parts.
                timeParts = splitTokens(tokens[2 + offset], '/', 2);
                amountParts = splitTokens(tokens[3 + offset], ':', 2);

                // The category and the outcome both come from the card-type token at 4+offset.
                // parseResultCode is called only for lump-sum, installment, month-count or check
                // wording, so other wording leaves status unchanged.
                category = tokens[4 + offset].contains("체크") ? "KR/C/CTD" : "KR/C/CTC";

                if (tokens[4 + offset].contains(INDICATOR_CANCEL)) {
                    approved = STATUS_CANCELED;
                    status = 0;
                } else if (tokens[4 + offset].contains("일시불") ||
                        tokens[4 + offset].contains("할부") ||
                        tokens[4 + offset].contains("개월") ||
                        tokens[4 + offset].contains("체크")) {
                    parseResultCode(tokens[4 + offset]);
                }

                // The index arguments add up to 11, the split limit.
                collectSummary(tokens, 6 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

                setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

                setAmount(tokens[5 + offset]);

                buildDetail(body, title);
                commit(207610L);
            }
        }
    }

    // Moved with the members of BankMessageParser.10:
    /*
     * Turns Korean bank and card notification texts into transaction fields, with one public method
     * per family of message layouts. Each method tests the title, body or fallbackText for layout
     * markers, rewrites the text with string replacements, and splits it into tokens. It then derives
     * offset from where the date, time or direction tokens fall, so that later fields can be indexed
     * relative to it. Next it fills the shared fields, calls setDateTime, setAmount and setMessage,
     * and picks a direction and approval state. It finishes with buildDetail and a commit carrying a
     * per-layout code. Methods holding several layouts try the later ones only while handled is still
     * false.
     */
    /**
     * All parse state lives in public mutable fields, so one instance carries the result of the
     * layouts that ran. The methods here assign fields but never clear them, so a value from an
     * earlier parse stays until something overwrites it.
     */
    // Balance labels
    // Available-amount labels
    // Usage labels
    /**
     * Alternative text source that parseDgbMessage and parseHncMessage tokenize instead of body.
     */
    /**
     * Shift added to every token index after a layout check. The checks assign it only on a match,
     * so when none matches a method relies on the value already in the field.
     */
    /**
     * Chooses between handleWithdrawal and handleDeposit in the account layouts; the card layouts
     * always set it true.
     */
    // 0 = cancel, 1 = approve
    /**
     * Usually set together with status. On approval, parseCardPayment2 and the card-title block of
     * parseUhbNotice set approved and call parseResultCode without assigning status themselves.
     */
    /**
     * The methods here only read this flag, before each fallback layout in parseIhbNotice,
     * parseUhbNotice and parseHnbNotice.
     */
    // Parse Shinhan card payment message (SJR)
    public final void parseShinhanLocalPay() {
        // Requires a payment-complete title and rejects titles containing the merchant marker, so
        // only plain completion notices reach the tokenizer.
        if (!title.contains("결제") || title.contains("가맹점") || !title.contains("완료")) {
            return;
        }

        // Order matters here. The alternative label is renamed to the remaining-amount label
        // first, so every variant then collapses into one marker glued to its value. The spaces
        // added after the closing approve and cancel brackets keep that header from fusing with
        // the next field.
        tokens = AppUtils.splitToArray(body.replace("[신한카드 1544-7000]", "")
                                            .replace("[신한카드 1544-7200]", "")
                                            .replace("-", "")
                                            .replace(" :", " ")
                                            .replace("( ", "(")
                                            .replace("승인]", "승인] ")
                                            .replace("취소]", "취소] ")
                                            .replace(" (일시불)", "(일시불)")
                                            .replace("지원금액", "잔여금액")
                                            .replace("잔여금액 ", "잔여")
                                            .replace("잔여금액:", "잔여")
                                            .replace("잔여금액 :", "잔여")
                                            .replace("잔여 ", "잔여")
                                            .replace("가맹점명 :", "가맹점명:"), ' ', 11, false);

        // A date in tokens[2] with a time in tokens[3] sets offset to 1, which moves date, time
        // and amount to tokens[2], tokens[3] and tokens[5]. Otherwise they are read from
        // tokens[1], tokens[2] and tokens[4].
        if (tokens[2].contains("/") && tokens[3].contains(":")) {
            offset = 1;
        }

        dateParts = AppUtils.splitToArray(tokens[offset + 1], '/', 2, false);
        timeParts = AppUtils.splitToArray(tokens[offset + 2], ':', 2, false);
        // An amount token such as 5000(일시불) becomes 5000 일시불 and splits into the amount and the
        // payment-type text that parseResultCode receives.
        amountParts = AppUtils.splitToArray(tokens[offset + 4].replace("(", " ").replace(")", ""), ' ', 2, false);
        category = "KR/B/SJR";

        // A cancel title sets status 0 directly. An approval leaves status unassigned here and
        // passes the payment-type text to parseResultCode.
        if (title.contains("취소")) {
            status = 0;
            approved = false;
        } else {
            approved = true;
            parseResultCode(amountParts[1].trim());
        }

        // The year is null because this layout carries only month and day.
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        isWithdrawal = true;
        setAmount(amountParts[0].trim());
        // The merchant is cut from the original body rather than the rewritten text. Appending a
        // dash guarantees a closing delimiter when the merchant name ends the message.
        setMessage(AppUtils.substringBetween(body + "-", "가맹점명:", "-"));
        buildDetail(body, title);
        commit(207200L);
    }

    // Parse DGB message
    public final void parseDgbBank() {
        // Reads fallbackText instead of body, and only when it starts with the literal prefix
        // checked here.
        if (!fallbackText.startsWith("DGB")) {
            return;
        }

        // Gluing the balance label to its value keeps the balance in one token, so the positions
        // after it stay fixed.
        tokens = splitTokens(fallbackText.replace("잔액 ", "잔액"), ' ', 12);

        // A date at tokens[2] gives offset 1 and a date at tokens[3] gives offset 2. The date is
        // then tokens[offset + 1] and the amount tokens[offset + 5], e.g. tokens[7] when offset is
        // 2.
        if (tokens[2].contains("/") && tokens[3].contains(":")) {
            offset = 1;
        } else if (tokens[3].contains("/") && tokens[4].contains(":")) {
            offset = 2;
        }

        dateParts = splitTokens(tokens[offset + 1], '/', 2);
        timeParts = splitTokens(tokens[offset + 2], ':', 2);
        category = "KR/B/DGB";
        status = 1;
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        approved = true;
        joinTokens(tokens, offset + 6, 4, "잔액");
        setAmount(tokens[offset + 5]);
        // Only the exact deposit word counts as incoming; any other word in that position is
        // treated as a withdrawal.
        isWithdrawal = !tokens[offset + 4].equals("입금");

        if (isWithdrawal) {
            handleWithdrawal();
        } else {
            handleDeposit();
        }

        buildDetail(fallbackText, title);
        commit(208100L);
    }

    // Parse SHB deposit/withdrawal message
    public final void parseShinhanBank() {
        // Accepts titles naming either direction; the same title decides the direction further
        // down.
        if (!title.contains("출금") && !title.contains("입금")) {
            return;
        }

        tokens = splitTokens(body.replace("잔액 ", "잔액")
                                .replace("[재발송]", ""), ' ', 9);

        // The date is read from tokens[offset + 3], so a date found at tokens[4], [5], [6] or [2]
        // gives offset 1, 2, 3 or -1. The -1 case means the date follows directly after the amount
        // and a single name token.
        if (tokens[4].contains(".") && tokens[5].contains(":")) {
            offset = 1;
        } else if (tokens[5].contains(".") && tokens[6].contains(":")) {
            offset = 2;
        } else if (tokens[6].contains(".") && tokens[7].contains(":")) {
            offset = 3;
        } else if (tokens[2].contains(".") && tokens[3].contains(":")) {
            offset = -1;
        }

        dateParts = splitTokens(tokens[offset + 3], '.', 3);
        timeParts = splitTokens(tokens[offset + 4], ':', 3);
        category = "KR/B/SHB";
        status = 1;
        // In this layout the amount is always the first token, whatever the offset.
        setAmount(tokens[0]);
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

        // With offset -1, tokens[1] is the message. Otherwise, a combined deposit-and-withdrawal
        // marker at tokens[offset + 2] sends the tokens to collectSummary with bounds 1 and offset
        // + 1 and the three label arrays.
        if (offset == -1) {
            setMessage(tokens[1]);
        } else if (tokens[offset + 2].contains("입출금")) {
            collectSummary(tokens, 1, offset + 1, balanceLabels, availableLabels, usageLabels, false);
        } else {
            setMessage(tokens[1]);
        }

        // Direction follows the title. A title containing the deposit word counts as a deposit
        // even if it also names a withdrawal.
        if (title.contains("입금")) {
            isWithdrawal = false;
            handleDeposit();
        } else {
            isWithdrawal = true;
            handleWithdrawal();
        }

        buildDetail(body, title);
        commit(207000L);
    }

    // Parse card complete (DMP)
    public final void parseCardComplete() {
        if (!title.contains("카드") || !title.contains("완료")) {
            return;
        }

        // Slashes become spaces so that slash-joined fields split into separate tokens.
        tokens = splitTokens(body.replace("/", " "), ' ', 5);

        // A status word at tokens[4] means the name took an extra token, so offset 1 moves the
        // amount to tokens[2] and the status check to tokens[4]. Otherwise they are tokens[1] and
        // tokens[3].
        if (tokens[4].equals("승인") || tokens[4].equals("취소")) {
            offset = 1;
        }

        category = "KR/B/DMP";
        setAmount(tokens[offset + 1]);
        // This layout reads no date or time, so every part passed is null.
        setDateTime(null, null, null, null, null);
        isWithdrawal = true;
        joinTokens(tokens, 0, offset + 1, "");

        if (tokens[offset + 3].contains("취소")) {
            status = 0;
            approved = false;
        } else {
            status = 1;
            approved = true;
        }

        buildDetail(body, title);
        commit(211600L);
    }

    // Parse IHB notice, then IHC card message
    public final void parseCuBank() {
        // Runs without a guard, so the account layout is always tried first. The card layout below
        // runs only if handled is still false afterwards and the body has the card prefix.
        tokens = splitTokens(body, ' ', 9);

        if (tokens[2].contains("/") && tokens[3].contains(":")) {
            offset = 1;
        }

        dateParts = splitTokens(tokens[offset + 1], '/', 2);
        timeParts = splitTokens(tokens[offset + 2], ':', 2);
        category = "KR/B/IHB";
        status = 1;
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        setAmount(tokens[offset + 4]);
        // Any direction word containing the withdrawal word counts as outgoing and everything else
        // as a deposit, the reverse of the test in parseDgbMessage.
        isWithdrawal = tokens[offset + 3].contains("출금");
        joinTokens(tokens, offset + 5, 3, "잔액");

        if (isWithdrawal) {
            handleWithdrawal();
        } else {
            handleDeposit();
        }

        buildDetail(body, title);
        commit(207900L);

        if (!handled && body.startsWith("[신협카드")) {
            // Inserting a space after the bracketed prefix makes it tokens[0] on its own, which
            // fixes date and time at tokens[1] and tokens[2].
            tokens = splitTokens(body.replace("[신협카드]", "[신협카드] "), ' ', 10);
            dateParts = splitTokens(tokens[1], '/', 2);
            timeParts = splitTokens(tokens[2], ':', 2);

            // A status word already at tokens[8] means the merchant name used two tokens. Offset 1
            // then reads the status from tokens[8] and the amount from tokens[7], and passes
            // tokens[5] and tokens[6] together as the message.
            if (tokens[8].startsWith("승인") || tokens[8].startsWith("취소")) {
                offset = 1;
            }

            // If neither prefix matches, status and approved keep their previous values.
            if (tokens[offset + 7].startsWith("승인")) {
                status = 1;
                approved = true;
            } else if (tokens[offset + 7].startsWith("취소")) {
                status = 0;
                approved = false;
            }

            category = "KR/C/IHC";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            isWithdrawal = true;

            if (offset == 1) {
                setMessage(new String[]{tokens[5], tokens[6]});
            } else {
                setMessage(tokens[5]);
            }

            setAmount(tokens[offset + 6]);
            buildDetail(body, title);
            commit(207910L);
        }
    }

    // Parse GDR card/pay message
    public final void parseChai() {
        // Needs a payment-type word in the body, plus an approve, cancel or payment word in the
        // body or the title.
        if ((body.contains("페이") || body.contains("카드") || body.contains("多e로움"))
            && (body.contains("승인") || body.contains("취소") || body.contains("결제") || title.contains("승인") || title.contains("취소"))) {

            // Brackets are stripped so bracketed words compare as plain tokens, and the two-word
            // regional name is joined into a single token.
            tokens = splitTokens(body.replace("[KT착한페이 카드 결제]", "")
                                        .replace("익산 多e로움", "익산多e로움")
                                        .replace("카드 승인", "승인")
                                        .replace("[", "")
                                        .replace("]", ""), ' ', 8);

            // The date is read from tokens[offset + 4], so offsets -2, -1, 1 and 2 match a date at
            // tokens[2], [3], [5] and [6].
            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = -2;
            } else if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = -1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 1;
            } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 2;
            }

            dateParts = splitTokens(tokens[offset + 4], '/', 2);
            timeParts = splitTokens(tokens[offset + 5], ':', 2);
            category = "KR/B/GDR";
            isWithdrawal = true;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

            // A negative offset means the date comes early: the amount is tokens[0] and approval
            // follows the title. Otherwise tokens[1] holds the approve or cancel word and
            // tokens[2] the amount.
            if (offset < 0) {
                if (title.contains("취소")) {
                    status = 0;
                    approved = false;
                } else {
                    status = 1;
                    approved = true;
                }
                setAmount(tokens[0]);
                joinTokens(tokens, 1, offset + 3, "");
            } else {
                if (tokens[1].contains("취소")) {
                    status = 0;
                    approved = false;
                } else {
                    status = 1;
                    approved = true;
                }
                setAmount(tokens[2]);
                joinTokens(tokens, 3, offset + 1, "");
            }

            buildDetail(body, title);
            commit(206100L);
        }
    }

    // Parse HNC/HND card message
    public final void parseHanaCard() {
        tokens = splitTokens(fallbackText, ' ', 10);

        // A date in tokens[6] and a time in tokens[7] mean one extra leading token, so offset
        // becomes 1.
        if (tokens[6].contains(".") && tokens[7].contains(":")) {
            offset = 1;
        }

        details = splitTokens(tokens[offset + 5], '/', 2);
        amountParts = splitTokens(tokens[offset + 6], ':', 2);

        // tokens[offset + 2] holds the transaction type. A lump-sum cancel goes to
        // parseInstallment, and the check-payment word switches the category to KR/C/HND. Anything
        // else goes to parseResultCode under KR/C/HNC.
        switch (tokens[offset + 2]) {
            case "일시불취소":
                category = "KR/C/HNC";
                parseInstallment(tokens[offset + 2]);
                break;
            case "체크결제":
                category = "KR/C/HND";
                parseResultCode(tokens[offset + 2]);
                break;
            default:
                category = "KR/C/HNC";
                parseResultCode(tokens[offset + 2]);
                break;
        }

        buildDetail(fallbackText, title);
        commit(201100L);
    }

    // Parse Hana Money message
    public final void parseHanaMoney() {
        // Either the body or the title naming the product is enough. The foreign-currency block
        // below is tested on its own without checking handled, so a title that passes it has
        // already passed this condition too.
        if (body.contains("하나머니") || title.contains("하나머니")) {
            // Promotional phrases are removed so they do not shift token positions.
            tokens = AppUtils.splitToArray(body.replace("결제금액을", "")
                                                .replace("하나머니/L.POINT로", "")
                                                .replace("하나머니로", "")
                                                .replace("즉시 납부해 보세요.", "")
                                                .replace("사용하세요.", "")
                                                .replace("-", "")
                                                .replace(" :", " "), ' ', 10, false);

            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = 1;
            } else if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 2;
            }

            // This layout carries a full year, so three date parts reach setDateTime.
            dateParts = AppUtils.splitToArray(tokens[offset + 1], '/', 3, false);
            timeParts = AppUtils.splitToArray(tokens[offset + 2], ':', 3, false);
            category = "KR/B/HNM";
            approved = true;
            status = 1;
            setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
            isWithdrawal = true;
            setAmount(tokens[offset + 6]);
            setMessage(tokens[offset + 4]);
            buildDetail(body, title);
            commit(209000L);
        }

        // 외화 하나머니 결제
        if (title.contains("외화") && title.contains("하나머니")) {
            // Cancel wording is rewritten to the payment label so both share one extraction. The
            // text up to the next dash, e.g. USD 12.50, splits into currency then amount.
            tokens = AppUtils.splitToArray(AppUtils.substringBetween(body.replace("결제취소금액:", "결제금액:"), "결제금액:", "-"), ' ', 2, false);
            category = "KR/B/HNM";
            approved = true;
            status = 1;
            isWithdrawal = true;
            // This later assignment decides approved: a cancel title makes it false, while status
            // stays 1.
            approved = !title.contains("취소");
            setCurrency(tokens[0].trim());
            setAmount(tokens[1].trim());
            // Both merchant labels are unified before extraction, so either wording yields the
            // merchant text.
            String merchant = AppUtils.substringBetween(body.replace("결제처:", "사용처:"), "사용처:", "-");
            setMessage(AppUtils.joinWithSpaces(merchant.trim()));

            // The date text is taken after the first closing parenthesis followed by a colon. If
            // it lacks a slash or a colon, every date part stays null.
            dateTimeText = AppUtils.substringBetween(body, "):", "-");
            String year = null, month = null, day = null, hour = null, minute = null;

            if (dateTimeText.contains("/") && dateTimeText.contains(":")) {
                // Slashes and colons both become spaces, so year/month/day hour:minute splits into
                // exactly five parts in that order.
                dateTimeParts = AppUtils.splitToArray(dateTimeText.replace("/", " ").replace(":", " "), ' ', 5, false);
                year = dateTimeParts[0];
                month = dateTimeParts[1];
                day = dateTimeParts[2];
                hour = dateTimeParts[3];
                minute = dateTimeParts[4];
            }

            setDateTime(year, month, day, hour, minute);
            buildDetail(body, title);
            commit(209001L);
        }
    }

    // Parse UHB notice and its card messages
    public final void parseSuhyupBank() {
        // 입출금 알림 파싱
        if (title.equals("입금") || title.equals("출금")) {
            // Only titles equal to a single direction word reach this block, and the balance label
            // is glued to its value.
            tokens = splitTokens(body.replace("잔액 ", "잔액"), ' ', 10);

            // The date is read from tokens[offset + 4], so a date at tokens[5] or [6] gives offset
            // 1 or 2. With neither, the date is expected at tokens[4] and the amount at tokens[1].
            if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 1;
            } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 2;
            }

            dateParts = splitTokens(tokens[offset + 4], '/', 2);
            timeParts = splitTokens(tokens[offset + 5], ':', 2);
            category = "KR/B/UHB";
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[offset + 1]);
            isWithdrawal = !title.contains("입금");
            setMessage(tokens[0]);

            if (title.equals("출금")) {
                status = 1;
                handleWithdrawal();
            } else if (title.equals("입금")) {
                status = 1;
                handleDeposit();
            }

            buildDetail(body, title);
            commit(208001L);
        }

        // 거래 알림 파싱
        if (!handled && body.startsWith("[수협알림")) {
            // Spaces are added around the direction words, so a word glued to a name splits into
            // its own token.
            tokens = splitTokens(body.replace("출금 ", " 출금 ")
                                        .replace("입금 ", " 입금 "), ' ', 10);

            // A direction word at tokens[6] or tokens[5] gives offset 2 or 1. The direction is
            // then tokens[4 + offset] and the amount the token after it.
            if (tokens[6].contains("입금") || tokens[6].contains("출금")) {
                offset = 2;
            } else if (tokens[5].contains("입금") || tokens[5].contains("출금")) {
                offset = 1;
            }

            category = "KR/B/UHB";
            setDateTime(null, null, null, null, null);
            setAmount(tokens[5 + offset]);
            isWithdrawal = !tokens[4 + offset].contains("입금");

            // When the bracketed header ends at tokens[3] instead of tokens[2], the joined range
            // starts one token later and is one shorter.
            if (!tokens[2].endsWith("]") && tokens[3].endsWith("]")) {
                joinTokens(tokens, 4, offset, "");
            } else {
                joinTokens(tokens, 3, offset + 1, "");
            }

            if (tokens[0].contains("[수협알림]")) {
                status = 1;
            }

            if (isWithdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }

            buildDetail(body, title);
            commit(208000L);
        }

        // 카드 거래 알림
        if (!handled && (title.contains("수협카드") || title.contains("수협체크"))) {
            tokens = splitTokens(body.replace("누적 ", "누적").replace("잔액 ", "잔액"), ' ', 7);
            dateParts = splitTokens(tokens[2], '/', 2);
            // A check-card header in tokens[0] selects KR/C/UHD and any other header KR/C/UHC.
            // Only month and day are read.
            category = tokens[0].contains("체크") ? "KR/C/UHD" : "KR/C/UHC";
            setDateTime(null, dateParts[0], dateParts[1], null, null);
            setMessage(tokens[3]);
            setAmount(tokens[4]);

            if (tokens[0].contains("승인")) {
                approved = true;
                parseResultCode(tokens[5]);
            } else if (tokens[0].contains("취소")) {
                status = 0;
                approved = false;
            }

            buildDetail(body, title);
            commit(208011L);
        }

        // 카드 승인/일시불 등
        if (!handled && (body.startsWith("수협카드") || body.startsWith("[수협카드"))) {
            // The /K sequence is joined rather than split, other slashes become spaces, and an
            // installment term after a comma becomes its own token.
            tokens = splitTokens(body.replace("/K", "K")
                                        .replace("/", " ")
                                        .replace(",할부", " 할부"), ' ', 7);

            // A usage, lump-sum, installment or cancel word at tokens[6] means the merchant took
            // two tokens. Offset 1 then moves the amount to tokens[5] and the status word to
            // tokens[6].
            if (tokens[6].startsWith("사용") || tokens[6].startsWith("일시불") || tokens[6].startsWith("할부") || tokens[6].startsWith("취소")) {
                offset = 1;
            }

            if (tokens[offset + 5].startsWith("사용") || tokens[offset + 5].startsWith("일시불") || tokens[offset + 5].startsWith("할부")) {
                category = "KR/C/UHC";
                parseResultCode(tokens[offset + 5]);
            } else if (tokens[offset + 5].startsWith("취소")) {
                category = "KR/C/UHC";
                parseInstallment(tokens[offset + 5]);
            }

            // Once the slashes are split, month and day come from tokens[1] and tokens[2], with no
            // year or time.
            setDateTime(null, tokens[1], tokens[2], null, null);
            isWithdrawal = true;

            if (offset == 1) {
                setMessage(new String[]{tokens[3], tokens[4]});
            } else {
                setMessage(tokens[3]);
            }

            setAmount(tokens[offset + 4]);
            buildDetail(body, title);
            commit(208010L);
        }
    }

    // Parse HNB notice
    public final void parseHanaBank() {
        // 거래 알림 (날짜 '/' 구분)
        tokens = splitTokens(body.replace("잔액", "잔액 "), ' ', 12);

        // The date is tokens[offset + 3] with the time right after it, so a date at tokens[2],
        // [4], [5], [6] or [7] gives offset -1, 1, 2, 3 or 4.
        if (tokens[2].contains("/") && tokens[3].contains(":")) {
            offset = -1;
        } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
            offset = 1;
        } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
            offset = 2;
        } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
            offset = 3;
        } else if (tokens[7].contains("/") && tokens[8].contains(":")) {
            offset = 4;
        }

        dateParts = splitTokens(tokens[offset + 3], '/', 2);
        timeParts = splitTokens(tokens[offset + 4], ':', 2);

        // When tokens[offset + 1] is the bare balance label, offset drops by 2 and the reads below
        // clamp with Math.max. For example, offset -1 with tokens[0] equal to the label becomes
        // -3, so the amount index max(-1, 0) and the direction index max(-2, 0) both land on
        // tokens[0].
        if (tokens[offset + 1].equals("잔액")) {
            offset -= 2;
        }

        category = "KR/B/HNB";
        status = 1;
        setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
        setAmount(tokens[Math.max(offset + 2, 0)]);
        // As in parseDgbMessage, only the exact deposit word counts as incoming.
        isWithdrawal = !tokens[Math.max(offset + 1, 0)].equals("입금");
        joinTokens(tokens, 0, Math.max(offset + 1, 0), "");

        if (isWithdrawal) {
            handleWithdrawal();
        } else {
            handleDeposit();
        }

        buildDetail(body, title);
        commit(208900L);

        // 거래 알림 (날짜 '-' 구분)
        if (!handled) {
            // Same layout as the first pass but with a dash-separated date that includes the year,
            // tried only while handled is still false.
            tokens = splitTokens(body.replace("잔액", "잔액 "), ' ', 12);

            if (tokens[2].contains("-") && tokens[3].contains(":")) {
                offset = -1;
            } else if (tokens[4].contains("-") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("-") && tokens[6].contains(":")) {
                offset = 2;
            } else if (tokens[6].contains("-") && tokens[7].contains(":")) {
                offset = 3;
            } else if (tokens[7].contains("-") && tokens[8].contains(":")) {
                offset = 4;
            }

            // Splitting into three parts lets year, month and day all reach setDateTime.
            dateParts = splitTokens(tokens[offset + 3], '-', 3);
            timeParts = splitTokens(tokens[offset + 4], ':', 2);

            if (tokens[offset + 1].equals("잔액")) {
                offset -= 2;
            }

            category = "KR/B/HNB";
            status = 1;
            setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
            setAmount(tokens[Math.max(offset + 2, 0)]);
            isWithdrawal = !tokens[Math.max(offset + 1, 0)].equals("입금");
            joinTokens(tokens, 0, Math.max(offset + 1, 0), "");

            if (isWithdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }

            buildDetail(body, title);
            commit(208901L);
        }

        // 거래 알림 (날짜가 맨 앞)
        if (!handled) {
            // Here the date and time lead the message at tokens[0] and tokens[1], and the balance
            // label is glued to its value instead of separated from it.
            tokens = splitTokens(body.replace("잔액 ", "잔액"), ' ', 10);
            dateParts = splitTokens(tokens[0], '/', 2);
            timeParts = splitTokens(tokens[1], ':', 2);

            // The position of the pay-out or deposit word sets offset: tokens[6] gives 2,
            // tokens[5] gives 1 and tokens[3] gives -1. That word is then tokens[4 + offset] and
            // the amount tokens[5 + offset], e.g. a word at tokens[3] puts the amount at
            // tokens[4].
            if (tokens[6].equals("지급") || tokens[6].equals("입금")) {
                offset = 2;
            } else if (tokens[5].equals("지급") || tokens[5].equals("입금")) {
                offset = 1;
            } else if (tokens[3].equals("지급") || tokens[3].equals("입금")) {
                offset = -1;
            }

            category = "KR/B/HNB";
            status = 1;
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            setAmount(tokens[5 + offset]);
            isWithdrawal = !tokens[4 + offset].equals("입금");
            joinTokens(tokens, 3, offset + 1, "잔액");

            // The direction word becomes the message only when memo2 is blank at this point.
            if (isBlank(memo2)) {
                setMessage(tokens[4 + offset]);
            }

            if (isWithdrawal) {
                handleWithdrawal();
            } else {
                handleDeposit();
            }

            buildDetail(body, title);
            commit(208902L);
        }
    }

    // Moved with the members of BankMessageParser.11:
    /*
     * Turns one notification's title and body into transaction fields stored on the instance. Each
     * parse method splits the text into space-separated tokens and probes a few fixed positions to
     * find where a variable-length name ends, recording that shift in tokenOffset. The other fields
     * are read at positions relative to that shift and passed to setDateTime, setCurrency, setAmount
     * and collectSummary. A cancel keyword decides the approval state, then buildDetail and commit
     * with a numeric code finish the record. Every method overwrites the same public fields, and
     * title, body or rawMessage must be non-null before the method that reads them runs.
     */
    // Parses bank and card notification texts into transaction fields.
    /**
     * Passed to collectSummary as the first label set in every parseMessage branch; parseMessage
     * rewrites " 잔여" to " 누적", so both spellings meet an entry here.
     */
    /**
     * Second label set for collectSummary; parseMessage rewrites " 할인" and " 적립" into "적립예정" and
     * glues it onto the preceding token, so those variants meet an entry here.
     */
    /**
     * Checked by parseMessage before each branch, so a later branch is tried only while this is
     * still false after the branches above have run.
     */
    /**
     * How far the fixed fields are pushed right by a multi-word name. It is set by position probes
     * and left unchanged when no probe matches, so a value from an earlier parse can carry over.
     */
    /**
     * Always paired with approved: cancellations set 0 with approved false, while approvals either
     * set 1 directly or leave it to parseResultCode.
     */
    public final void parseTmoneyPay() {
        if (title.contains("알림")) {
            // Brackets are stripped before splitting so a bracketed name becomes an ordinary
            // token; the indexes below reach up to tokens[4], so at least five tokens are needed.
            tokens = splitTokens(body.replace("[", "").replace("]", ""), ' ', 6);

            // Finds the amount. If tokens[2] ends with "원" (or tokens[3] starts with "결제" or
            // "취소"), tokenOffset is 1 and the amount is tokens[2]; the same tests one position
            // later give 2 and tokens[3].
            if (tokens[2].endsWith("원") || tokens[3].startsWith("결제") || tokens[3].startsWith("취소")) {
                offset = 1;
            } else if (tokens[3].endsWith("원") || tokens[4].startsWith("결제") || tokens[4].startsWith("취소")) {
                offset = 2;
            }

            category = "KR/B/TMP";
            setAmount(tokens[offset + 1]);
            setDateTime(null, null, null, null, null);

            isWithdrawal = true;
            joinTokens(tokens, 0, offset + 1, "");

            // The token just after the amount carries the payment or cancel keyword, so "취소" there
            // marks the record as cancelled.
            if (tokens[offset + 2].contains("취소")) {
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

    public final void parseCardMessage2() {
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
                offset = 1;
            } else if (tokens[8].contains("/") && tokens[9].contains(":")) {
                offset = 2;
            }

            // Date splits into at most three pieces and time into two; only the first two of each
            // reach setDateTime.
            dateSegments = splitTokens(tokens[6 + offset], '/', 3);
            timeSegments = splitTokens(tokens[7 + offset], ':', 2);

            // Category comes from the product tokens that normalization forced into fixed
            // positions. The checks run in order, so a check card whose name also contains 이마트
            // still gets the first category.
            if (tokens[2 + offset].startsWith("C") || tokens[1 + offset].contains("체크") || tokens[2 + offset].contains("체크")) {
                category = "KR/C/HDD";
            } else if (tokens[2 + offset].contains("이마트")) {
                category = "KR/C/HDE";
            } else if (tokens[2 + offset].contains("스마일")) {
                category = "KR/C/SMC";
            } else if (tokens[2 + offset].contains("현대복지")) {
                category = "KR/C/HDW";
            } else {
                category = "KR/C/HDC";
            }

            setDateTime(null, dateSegments[0], dateSegments[1], timeSegments[0], timeSegments[1]);
            setAmount(tokens[4 + offset]);
            isWithdrawal = true;

            // Start plus count is 13 for either offset, so both layouts hand collectSummary the
            // same tail of the 15-way split.
            collectSummary(tokens, 8 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, true);

            if (tokens[3 + offset].contains("취소")) {
                status = 0;
                approved = false;
            } else {
                approved = true;
                // For approvals status is not set here; parseResultCode receives the token after
                // the amount.
                parseResultCode(tokens[5 + offset]);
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
                offset = 2;
            } else if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 1;
            }

            dateSegments = splitTokens(tokens[5 + offset], '/', 3);
            timeSegments = splitTokens(tokens[6 + offset], ':', 2);
            category = "KR/C/HDC";
            setDateTime(null, dateSegments[0], dateSegments[1], timeSegments[0], timeSegments[1]);
            setCurrency(tokens[3 + offset]);
            setAmount(tokens[4 + offset]);
            isWithdrawal = true;

            // Start plus count is 12 for either offset, matching the 12-way split.
            collectSummary(tokens, 7 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, true);

            if (tokens[2 + offset].contains("취소")) {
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
                offset = 2;
            } else if (tokens[5].endsWith("원")) {
                offset = 1;
            }

            category = "KR/C/HDC";
            setDateTime(null, null, null, null, null);
            setCurrency("KRW");
            setAmount(tokens[4 + offset]);
            isWithdrawal = true;

            // Unlike the other branches, the summary starts at tokens[3] with count tokenOffset +
            // 1, so start plus count equals the amount's index.
            collectSummary(tokens, 3, offset + 1, balanceLabels, availableLabels, usageLabels, true);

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
            isWithdrawal = true;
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

    public final void parseCardPayment3() {
        // Category is set and the record committed whether or not the first token starts with
        // "Платеж"; only that case fills amount, currency and message.
        tokens = splitTokens(body, ' ', 11);
        category = "RU/B/TOB";

        if (tokens[0].startsWith("Платеж")) {
            isWithdrawal = true;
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

    public final void parseEHyundaiCard() {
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

    // Moved with the members of BankMessageParser.12:
    /*
     * Turns one bank or card notification (title and body text) into a transaction record held in this
     * object's public fields. Each parse method tries a series of message layouts in order. Every
     * branch first splits the text into token arrays. It then sets the category, direction, approval
     * and status, and calls the shared setters (date, amount, currency, summary). It ends with
     * buildDetail and commit using a branch-specific code. Every branch after the first one of a
     * method runs only while handled is still false. Fields are overwritten on every attempt, so one
     * instance works on one message at a time.
     */
    /**
     * All parse state lives in public mutable fields that are reused across branches and calls. A
     * branch that does not assign a field leaves in place whatever an earlier branch or message stored
     * there.
     */
    /**
     * Label groups passed to collectSummary together with availableLabels and usageLabels. The
     * body rewrites elsewhere, such as turning "잔액 " into "잔액", glue a label onto the value that
     * follows so the two split as one token.
     */
    /**
     * Inputs that must be set before any parse method runs; both are dereferenced with
     * contains/replace, so a null title or body throws.
     */
    /**
     * Scratch arrays refilled by each branch; dateParts is also reused to split memo2 for
     * installments, and timeParts/amountParts carry the '/'-split and ':'-split tokens into
     * setDateTime.
     */
    /**
     * Read before every fallback branch; once true, the remaining layouts in the current method
     * are skipped.
     */
    /**
     * Token shift for layouts with a variable-length summary; when no pattern matches it keeps its
     * previous value, starting at 0.
     */
    public final void parsePayment2() {
        // The first layout is tried unconditionally; later ones check handled so they only run if
        // this one did not claim the message.
        if (this.title.contains("결제")) {
            // New Card
            this.tokens = AppUtils.splitToArray(this.body.replace("토스뱅크 체크카드", "토스체크카드").replace("개월 할부", "개월").replace("개월할부", "개월").replace("잔액 ", "잔액"), '|', 2, false);
            // Parentheses become spaces so a title such as "12,000원 (해외) 결제" splits into separate
            // words, capped at 4 parts.
            this.details = AppUtils.splitToArray(this.title.replace("(", " ").replace(")", " "), ' ', 4, false);

            // Get Date
            this.dateParts = AppUtils.splitToArray(this.tokens[1], ' ', 5, false);
            // Get Card
            this.category = AppUtils.getCardCode(this.tokens[0].trim());
            // Get Withdrawal
            this.isWithdrawal = true;

            setDateTime(null, null, null, null, null);
            // Scans tokens 0 to 5 of the second body segment for the label groups; the joined "잔액"
            // token keeps label and value together.
            collectSummary(this.dateParts, 0, 5, balanceLabels, availableLabels, usageLabels, true);

            // Get Amount, Currency
            if (this.details[3].equals("결제")) {
                setAmount(this.details[2]);
            } else if (this.details[2].contains("해외")) {
                setAmount(this.details[0]);
                setCurrency(this.details[1]);
            } else if (this.details[2].equals("결제")) {
                // parseAmount returning -1 marks details[1] as non-numeric, so it is treated as a
                // currency and details[0] as the amount.
                if (parseAmount(this.details[1]) == -1) {
                    setAmount(this.details[0]);
                    setCurrency(this.details[1]);
                } else {
                    setAmount(this.details[1]);
                }
            } else {
                setAmount(this.details[0]);
            }

            // Get Approval, Summary, ResultCode, Installment
            if (this.title.contains("취소")) {
                // Approval
                this.approved = false;
                // Status
                this.status = 0;
            } else {
                // Approval
                this.approved = true;

                // memo2 is whatever summary the preceding calls left; a lump-sum suffix is
                // stripped and status set directly, while an "N개월)" suffix goes through
                // parseResultCode.
                if (this.memo2.endsWith("(일시불)")) {
                    // Summary
                    this.memo2 = this.memo2.replace("(일시불)", "");
                    // Status
                    this.status = 1;
                } else if (this.memo2.endsWith("개월)")) {
                    // Reuses dateParts as scratch, overwriting the date tokens, because the date
                    // was already consumed by setDateTime. The installment token is located by
                    // checking positions 3, 2, then 1, so the summary keeps however many words
                    // precede it.
                    this.dateParts = AppUtils.splitToArray(this.memo2.replace("(", " ").replace(")", " "), ' ', 4, false);

                    if (this.dateParts[3].contains("개월")) {
                        // Summary
                        setMessage(this.dateParts[0], this.dateParts[1], this.dateParts[2]);
                        // ResultCode
                        parseResultCode(this.dateParts[3]);
                    } else if (this.dateParts[2].contains("개월")) {
                        // Summary
                        setMessage(this.dateParts[0], this.dateParts[1]);
                        // ResultCode
                        parseResultCode(this.dateParts[2]);
                    } else {
                        setMessage(this.dateParts[0]);
                        // ResultCode
                        parseResultCode(this.dateParts[1]);
                    }
                } else {
                    // Status
                    this.status = 1;
                }
            }

            buildDetail(this.body, this.title);
            // Each branch commits with its own numeric code, which identifies the layout that
            // produced the record.
            commit(206200L);
        }

        // Reached only when the card layout above did not mark the message handled. The rewrites
        // join labels like 적립예정 and 잔액 to their values before a space split into at most 10
        // tokens.
        if (!this.handled && this.title.contains("결제")) {
            // Toss Money
            this.tokens = AppUtils.splitToArray(this.body.replace("|", " ").replace("토스머니", "").replace("잔돈 저축", "적립예정").replace(" 적립예정", "적립예정").replace("계좌 잔액", "잔액").replace("잔액 ", "잔액"), ' ', 10, false);

            // Card
            this.category = "KR/C/TSD";
            // Withdrawal
            this.isWithdrawal = true;
            // Approval, Status
            if (this.title.contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else {
                this.approved = true;
                this.status = 1;
            }

            setDateTime(null, null, null, null, null);
            // The amount is the first token; tokens 1 to 5 are then scanned for balance and other
            // labelled values.
            setAmount(this.tokens[0]);
            collectSummary(this.tokens, 1, 5, balanceLabels, availableLabels, usageLabels, true);

            buildDetail(this.body, this.title);
            commit(206201L);
        }

        // buildDetail and commit run even when the body lacks the cashback phrases, so a matching
        // title is committed with whatever fields are already set.
        if (!this.handled && this.title.contains("캐시백")) {
            // Cashback
            if (this.body.contains("캐시백") && this.body.contains("받았어")) {
                // Card
                this.category = "KR/B/TSP";
                // Withdrawal
                this.isWithdrawal = false;
                // Approval, Status
                this.approved = true;
                this.status = 1;

                setDateTime(null, null, null, null, null);
                // The amount is the text between the markers 캐시백 and 받았어 in the body.
                this.amount = parseAmount(AppUtils.substringBetween(this.body, "캐시백", "받았어"));
                setMessage(this.title);
            }

            buildDetail(this.body, this.title);
            commit(206202L);
        }

        // Covers withdrawals, deposits and auto-debits; arrows become '|' so the body splits into
        // the sides of the transfer.
        if (!this.handled && (this.title.contains("출금") || this.title.contains("입금") || this.title.contains("자동이체"))) {
            // Account
            this.tokens = AppUtils.splitToArray(this.body.replace("→", "|"), '|', 5, false);
            // Prefixes are stripped so the title splits into amount and kind: for example "10,000원
            // 출금" gives details[0] "10,000원" and details[1] "출금".
            this.details = AppUtils.splitToArray(this.title.replace("자동납부", "").replace("예금 이자", ""), ' ', 2, false);

            // Bank
            this.category = "KR/B/TSP";
            // Date
            setDateTime(null, null, null, null, null);
            // Amount
            setAmount(this.details[0]);

            // Outgoing transfers take the second body segment as summary and incoming ones the
            // first. Any other kind leaves direction, approval and status unchanged.
            if (this.details[1].equals("출금") || this.details[1].equals("자동이체")) {
                // Summary
                setMessage(this.tokens[1]);
                // Withdrawal
                this.isWithdrawal = true;
                // Approval, Status
                this.approved = true;
                this.status = 1;
            } else if (this.details[1].equals("입금")) {
                // Summary
                setMessage(this.tokens[0]);
                // Withdrawal
                this.isWithdrawal = false;
                // Approval, Status
                this.approved = true;
                this.status = 1;
            }

            // Interest deposits override the counterparty summary with a fixed label.
            if (this.title.startsWith("예금 이자")) {
                setMessage("예금 이자");
            }

            buildDetail(this.body, this.title);
            commit(206300L);
        }

        // Titles containing 자동이체 are already matched by the account branch above, so this layout
        // is reached only when that branch left handled false.
        if (!this.handled && this.title.contains("자동이체")) {
            // Account
            this.tokens = AppUtils.splitToArray(this.body.replace("님에게", ""), ' ', 5, false);
            this.details = AppUtils.splitToArray(this.title, ' ', 2, false);

            // Bank
            this.category = "KR/B/TSP";
            // Status
            this.status = 1;
            // Date
            setDateTime(null, null, null, null, null);
            // Amount
            setAmount(this.details[0]);
            // Withdrawal
            this.isWithdrawal = true;
            // Approval
            this.approved = true;

            // When the third token is the auto-debit word, tokens 3 and 4 form the summary; if
            // memo2 is still blank afterwards the first token is used instead.
            if (this.tokens[2].contains("자동이체")) {
                setMessage(this.tokens[3], this.tokens[4]);
            }
            if (isBlank(this.memo2)) {
                setMessage(this.tokens[0]);
            }

            buildDetail(this.body, this.title);
            commit(206301L);
        }

        // Pipes become spaces so amount, result token and merchant words come out as one flat list
        // of at most 5.
        if (!this.handled && (this.title.contains("카드") || this.title.contains("체크"))) {
            // Toss Card, Toss Check Card
            this.tokens = AppUtils.splitToArray(this.body.replace("|", " "), ' ', 5, false);

            // Card
            this.category = AppUtils.getCardCode(this.title);
            // Withdrawal
            this.isWithdrawal = true;
            // Approval, ResultCode
            if (this.title.contains("취소")) {
                this.approved = false;
                // Status
                this.status = 0;
            } else {
                this.approved = true;
                // For approvals, status is not set here but derived by parseResultCode from the
                // second token.
                parseResultCode(this.tokens[1]);
            }

            setDateTime(null, null, null, null, null);
            // Amount
            setAmount(this.tokens[0]);
            // Summary
            joinTokens(this.tokens, 2, 3, "");
            // Tmp Summary
            if (isBlank(this.memo2)) {
                // Fallback summary when no merchant words were joined.
                this.memo2 = "토스신용카드";
            }

            buildDetail(this.body, this.title);
            commit(206203L);
        }

        if (!this.handled && this.title.contains("토스유스카드")) {
            // Toss Youth
            this.tokens = AppUtils.splitToArray(this.body, '|', 2, false);
            // The title splits into 3 words, and its second word carries the amount.
            this.details = AppUtils.splitToArray(this.title, ' ', 3, false);

            // Card
            this.category = "KR/C/TSD";
            // Withdrawal
            this.isWithdrawal = true;
            // Approval, Status
            if (this.title.contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else {
                this.approved = true;
                this.status = 1;
            }

            setDateTime(null, null, null, null, null);
            setAmount(this.details[1]);
            setMessage(this.tokens[0]);

            buildDetail(this.body, this.title);
            commit(206204L);
        }

        // Any title with 카드 or 체크 is already tried by the domestic branch, so this foreign layout
        // runs only if that one did not mark the message handled.
        if (!this.handled && (this.title.contains("카드") || this.title.contains("체크")) && this.title.contains("해외")) {
            // Foreign Toss
            this.tokens = AppUtils.splitToArray(this.body.replace("|", " "), ' ', 7, false);

            // Card
            this.category = AppUtils.getCardCode(this.title);
            // Withdrawal
            this.isWithdrawal = true;
            // Approval, ResultCode
            if (this.title.contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else {
                this.approved = true;
                parseResultCode(this.tokens[1]);
            }

            setDateTime(null, null, null, null, null);
            // Currency, Amount
            if (this.tokens[0].length() >= 4) {
                setCurrency(this.tokens[0].substring(0, 3));
                setAmount(this.tokens[0].substring(3));
            }
            // Summary
            joinTokens(this.tokens, 1, 6, "");
            // Tmp Summary
            if (isBlank(this.memo2)) {
                this.memo2 = "토스신용카드";
            }

            buildDetail(this.body, this.title);
            commit(206250L);
        }

        // The final payment fallback keys on the body rather than the title. The first '|' segment
        // is split again, with the amount first and status words after it.
        if (!this.handled && this.body.contains("결제")) {
            // Toss payment
            this.tokens = AppUtils.splitToArray(this.body, '|', 8, false);
            this.details = AppUtils.splitToArray(this.tokens[0], ' ', 7, false);

            // Card
            this.category = "KR/C/TSD";
            // Withdrawal
            this.isWithdrawal = true;
            // Approval, Status
            if (this.tokens[0].contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else {
                this.approved = true;
                this.status = 1;
            }

            setDateTime(null, null, null, null, null);
            setAmount(this.details[0]);
            // Passes no balance or available labels, and uses the payment-status words as the
            // usage group for tokens 1 to 6.
            collectSummary(this.details, 1, 6, null, null, new String[]{"결제", "완료", "취소"}, true);

            buildDetail(this.body, this.title);
            commit(206205L);
        }

        // Interest
        if (!this.handled && this.title.contains("이자")) {
            // Card
            this.category = "KR/B/TSP";
            // Withdrawal
            this.isWithdrawal = false;
            // Approval
            this.approved = true;
            // Date
            setDateTime(null, null, null, null, null);

            // Summary, Amount
            if (this.body.contains("이달의") && this.body.contains("이자는")) {
                this.status = 1;
                // Rewriting "이자는" to "이자" lets one marker pair, 이자 and 원, extract the amount from
                // "이달의 이자는 ..." bodies.
                this.amount = parseAmount(AppUtils.substringBetween(this.body.replace("이자는", "이자"), "이자", "원"));
                setMessage("이자");
            } else if (this.body.contains("통장에") && this.body.contains("넣어")) {
                this.status = 1;
                this.amount = parseAmount(AppUtils.substringBetween(this.body, null, "원"));
                setMessage("이자");
            }

            buildDetail(this.body, this.title);
            commit(206310L);
        }

        // Lucky quiz reward
        if (!this.handled && this.title.contains("행운퀴즈")) {
            // Up to 8 space-separated words; where 토스머니 appears tells how many words the summary
            // spans.
            this.tokens = AppUtils.splitToArray(this.body, ' ', 8, false);

            this.category = "KR/B/TSP";
            // Withdrawal
            this.isWithdrawal = false;
            // Approval, Status
            this.approved = true;
            this.status = 1;

            // Date
            setDateTime(null, null, null, null, null);
            // Summary, Amount
            if (this.tokens[3].contains("토스머니")) {
                setAmount(this.tokens[2].replace("원이", "원"));
                joinTokens(this.tokens, 0, 2, "");
            } else if (this.tokens[2].contains("토스머니")) {
                setAmount(this.tokens[1].replace("원이", "원"));
                setMessage(this.tokens[0]);
            }

            buildDetail(this.body, this.title);
            commit(206311L);
        }

        // Loan interest
        if (!this.handled && this.title.contains("이자") && this.title.contains("냈어요")) {
            // Card
            this.category = "KR/B/TSP";
            // Withdrawal
            this.isWithdrawal = true;
            // Approval
            this.approved = true;
            // Date
            setDateTime(null, null, null, null, null);
            if (this.body.contains("이자") && this.body.contains("냈어요")) {
                this.status = 1;
                // Amount
                setAmount(AppUtils.substringBetween(this.body, "이자", "냈어요").replace("원을", ""));
                // Summary
                setMessage("대출이자");
            }
            buildDetail(this.body, this.title);
            commit(206312L);
        }
    }

    public final void parseIbkBank() {
        // Card message 1
        this.tokens = splitTokens(this.body.replace("/잔액", "잔액"), ' ', 12);

        // Detect offset
        if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
            this.offset = 3;
        } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
            this.offset = 2;
        } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
            this.offset = 1;
        }

        this.timeParts = splitTokens(this.tokens[this.offset + 3], '/', 2);
        this.amountParts = splitTokens(this.tokens[this.offset + 4], ':', 2);

        // Card
        if (this.tokens[0].contains("체크")) {
            this.category = "KR/C/BKD";
        } else if (this.tokens[0].contains("신용")) {
            this.category = "KR/C/BKC";
        } else {
            this.category = "";
        }

        // Withdrawal
        this.isWithdrawal = true;
        // Approval
        this.approved = !this.tokens[0].contains("취소");
        // Status
        if (this.tokens[0].contains("취소")) {
            this.status = 0;
        } else {
            this.status = 1;
        }

        // The '/'-split pair and the ':'-split pair fill the second to fifth arguments, in the
        // same order that message 3 passes dateParts and timeParts.
        setDateTime(null, this.timeParts[0], this.timeParts[1], this.amountParts[0], this.amountParts[1]);
        // Amount
        setAmount(this.tokens[1]);
        // Summary
        joinTokens(this.tokens, 2, this.offset + 1, "");
        // Collect
        buildDetail(this.body, this.title);
        // Parse
        commit(207400L);

        if (!this.handled) {
            // Card message 2
            this.tokens = splitTokens(this.body.replace("Withdrawal", "출금").replace("Cancelled", "취소").replace("Balance", "잔액").replace("/잔액", "잔액").replace("WON ", "원 "), ' ', 12);

            // Detect offset
            if (this.tokens[7].contains("/") && this.tokens[8].contains(":")) {
                this.offset = 3;
            } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
                this.offset = 2;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 1;
            }

            this.timeParts = splitTokens(this.tokens[this.offset + 4], '/', 2);
            this.amountParts = splitTokens(this.tokens[this.offset + 5], ':', 2);

            // Bank
            if (this.tokens[0].contains("출금") || this.tokens[0].contains("입금") || this.tokens[0].contains("취소")) {
                this.category = "KR/B/IBK";
            }

            // Withdrawal
            this.isWithdrawal = !this.tokens[0].contains("입금");
            // Approval
            this.approved = !this.tokens[0].contains("취소");
            // Status
            if (this.tokens[0].contains("취소")) {
                this.status = 0;
            } else {
                this.status = 1;
            }

            setDateTime(null, this.timeParts[0], this.timeParts[1], this.amountParts[0], this.amountParts[1]);
            // Amount
            setAmount(this.tokens[1]);
            // Summary
            joinTokens(this.tokens, 2, this.offset + 1, "");
            // Tmp Summary
            if (isBlank(this.memo2)) {
                // The fallback summary picks a deposit or withdrawal label from the first token.
                setMessage(this.tokens[0].contains("입금") ? "기업은행 입금" : "기업은행 출금");
            }
            // Balance
            if (this.tokens[0].contains("입금")) {
                // Balance handling depends on direction. A first token with neither keyword, such
                // as a plain cancellation, calls neither handler.
                handleDeposit();
            } else if (this.tokens[0].contains("출금")) {
                handleWithdrawal();
            }
            // Collect
            buildDetail(this.body, this.title);
            // Parse
            commit(207401L);
        }

        if (!this.handled) {
            // Card message 3
            this.tokens = splitTokens(this.body.replace(" 승인]", "승인]").replace(" 취소]", "취소]"), ' ', 8);

            this.dateParts = splitTokens(this.tokens[1], '/', 2);
            this.timeParts = splitTokens(this.tokens[2], ':', 2);

            // Bank
            if (this.tokens[0].contains("체크")) {
                this.category = "KR/C/BKD";
            } else if (this.tokens[0].contains("출금") || this.tokens[0].contains("입금")) {
                this.category = "KR/B/IBK";
            } else {
                // Any first token that is neither a check-card nor a transfer token defaults to
                // the credit-card category.
                this.category = "KR/C/BKC";
            }
            // Withdrawal
            this.isWithdrawal = !this.tokens[0].contains("입금");
            // Approval
            this.approved = !this.tokens[0].contains("취소");
            // Summary, Status
            if (this.tokens[0].contains("취소")) {
                // Cancellations go through parseInstallment and approvals through parseResultCode,
                // both reading the bracketed first token.
                parseInstallment(this.tokens[0]);
            } else {
                parseResultCode(this.tokens[0]);
            }

            setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
            // Amount
            setAmount(this.tokens[3]);
            // Summary
            setMessage(this.tokens[5], this.tokens[6], this.tokens[7]);
            // Tmp Summary
            if (isBlank(this.memo2)) {
                setMessage(this.tokens[0].contains("입금") ? "기업은행 입금" : "기업은행 출금");
            }
            // Balance
            if (this.tokens[0].contains("입금")) {
                handleDeposit();
            } else if (this.tokens[0].contains("출금")) {
                handleWithdrawal();
            }
            // Collect
            buildDetail(this.body, this.title);
            // Parse
            commit(207402L);
        }
    }

    public final void parseWelcomeBank() {
        // Transaction message
        this.tokens = splitTokens(this.body, ' ', 10);

        // Detect offset
        if (this.tokens[7].contains("/") && this.tokens[8].contains(":")) {
            this.offset = 1;
        } else if (this.tokens[8].contains("/") && this.tokens[9].contains(":")) {
            this.offset = 2;
        }

        this.dateParts = splitTokens(this.tokens[this.offset + 6], '/', 2);
        this.timeParts = splitTokens(this.tokens[this.offset + 7], ':', 2);

        // Approval, Withdrawal, Status
        if (this.tokens[0].contains("취소")) {
            this.approved = false;
            this.status = 0;
        } else if (this.tokens[0].contains("승인") || this.tokens[0].contains("출금")) {
            this.approved = true;
            this.isWithdrawal = true;
            this.status = 1;
        } else if (this.tokens[0].contains("입금")) {
            this.approved = true;
            this.isWithdrawal = false;
            this.status = 1;
        }

        this.category = "KR/B/WCB";

        setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
        // Amount
        setAmount(this.tokens[1]);
        // Summary
        setMessage(this.tokens[this.offset + 5]);
        buildDetail(this.body, this.title);
        commit(210300L);

        // Only auto-debit completion bodies reach this layout. The rewrites join the auto-debit
        // word to its neighbours and turn "(으)" into a separate balance token, so the amount lands
        // at token 2.
        if (!this.handled && this.body.contains("자동이체") && this.body.contains("되었습")) {
            // Auto transfer
            this.tokens = splitTokens(this.body
                            .replace("로 자동이체", "로자동이체")
                            .replace("자동이체 ", "자동이체")
                            .replace("(으)", " 잔액")
                    , ' ', 8);

            this.approved = true;
            this.status = 1;

            this.category = "KR/B/WCB";

            setDateTime(null, null, null, null, null);
            setAmount(this.tokens[2].replace("원이", ""));

            this.isWithdrawal = true;

            // Tokens 3 to 5 are scanned for balance and available labels after the amount.
            collectSummary(this.tokens, 3, 5, balanceLabels, availableLabels, usageLabels, true);
            buildDetail(this.body, this.title);
            commit(210301L);
        }

        // Interest notices put the amount in the fifth body word, with the "원이" suffix removed
        // before parsing.
        if (!this.handled && this.title.contains("이자입금") && this.title.contains("안내")) {
            // Interest deposit
            this.tokens = splitTokens(this.body, ' ', 7);

            this.approved = true;
            this.status = 1;

            this.category = "KR/B/WCB";

            setDateTime(null, null, null, null, null);
            setAmount(this.tokens[4].replace("원이", ""));

            this.isWithdrawal = false;

            setMessage("이자");
            buildDetail(this.body, this.title);
            commit(210302L);
        }
    }

    public final void parseIbkScbs() {
        // Gluing "누적 " into "누적" keeps the accumulated-total label and its value in one token, so
        // the positions below hold.
        this.tokens = splitTokens(this.body.replace("누적 ", "누적"), ' ', 10);

        // Detect offset
        if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
            this.offset = 1;
        } else if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
            this.offset = 2;
        }

        this.timeParts = splitTokens(this.tokens[this.offset + 4], '/', 2);
        this.amountParts = splitTokens(this.tokens[this.offset + 5], ':', 2);

        this.category = this.tokens[this.offset + 3].contains("체크") ? "KR/C/BKD" : "KR/C/BKC";
        this.isWithdrawal = true;
        this.approved = !this.tokens[this.offset + 2].contains("취소");

        if (this.tokens[this.offset + 2].contains("취소")) {
            this.status = 0;
        } else {
            this.status = 1;
        }

        setDateTime(null, this.timeParts[0], this.timeParts[1], this.amountParts[0], this.amountParts[1]);

        setAmount(this.tokens[this.offset + 1].replace("원이", ""));
        // Leading tokens up to the amount form the summary.
        joinTokens(this.tokens, 0, this.offset + 1, "");

        // A trailing 에서 on the merchant name is removed; the 2 passed matches that suffix's
        // length.
        if (this.memo2.endsWith("에서")) {
            this.memo2 = app.util.AppUtils.substringBeforeEnd(this.memo2, 2, 0);
        }

        buildDetail(this.body, this.title);
        commit(207500L);
    }

    // Moved with the members of BankMessageParser.13:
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
    /**
     * Label lists passed to collectSummary; two layouts swap the second list for their own.
     */
    /**
     * Gates the fallback blocks in every parse method; this class reads it but never assigns it.
     */
    /**
     * Extra shift of one for layouts where a balance or direction token sits ahead of the usual
     * position.
     */
    /**
     * Shift added to fixed token indices; assigned only when a date/time pair is found, so
     * otherwise the previous value stays in force.
     */
    public final void parsePostBank() {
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

    public final void parseDgbMh() {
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

    public final void parseWooriCard() {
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

    public final void parseJbBank() {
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

    public final void parseWooriInvest() {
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

    public final void parseJeonjuMoney() {
        if (body.contains("결제했습니다")) {
            category = "KR/B/JJR";
            approved = true;
            status = 1;
            setDateTime(null, null, null, null, null);
            isWithdrawal = true;
            setMessage(AppUtils.substringBetween(body, null, "에서"));
            // Message and amount both come from the text around the location particle and the won
            // sign via TextExtract.between.
            amount = parseAmount(AppUtils.substringBetween(body, "에서", "원"));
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

    // Moved with the members of BankMessageParser.14:
    /*
     * Recognizes card notification texts whose body starts with "KB" or "[KB". It turns each one into
     * a code, amount, currency, date and time, success status and message through the class's setters.
     * parseMessage2 tries a series of fixed layouts in order: each branch splits the body into
     * space-separated tokens, finds an offset from where the date and time tokens sit, and reads
     * fields at positions shifted by that offset. It then calls buildDetail and commit with its own
     * number. Branches after the first are guarded by !handled, so once handled turns true the rest
     * are skipped, and reset(true) is expected before each message so that the shared fields and
     * offset start from defaults.
     */
    // This file holds part of the BankMessageParser class: the parsing of bank
    // notification bodies into their amount, date, balance and summary fields.
    // Members used here and declared in other parts of the class:
    //   public static boolean isBlank(CharSequence sequence)
    //   public static String[] splitTokens(String s, char c, int i)
    //   public static double parseAmount(String s)
    //   public final void setSucceeded(boolean e1)
    //   public final void parseResultCode(String s)
    //   public final void setCode(String t)
    //   public final void setStatus(int k)
    //   public final void buildDetail(String... ss)
    //   public final void setAmount(String s)
    //   public final void setWithdrawal(boolean d)
    //   public final void setDateTime(String s, String s1, String s2, String s3, String s4)
    //   public final void setCurrency(String s)
    //   public final void setMessage(String... ss)
    //   public final void collectSummary(String[] ss, int i, int i1, String[] ss1, String[] ss2, String[] ss3, boolean z)
    //   public final void joinTokens(String[] ss, int i, int i1, String s)
    //   public final void commit(long l)
    /**
     * Label prefixes handed to collectSummary as its three label groups; every layout that
     * collects summary tokens passes these same three arrays.
     */
    /**
     * Only written by reset, which sets it to 0; parseMessage2 never reads it.
     */
    /**
     * Scratch arrays filled from splitTokens; reset clears all of them whatever its argument, so
     * after a reset a parse never sees a previous message's pieces.
     */
    // 본문 분리
    /**
     * body and title are read, never written, by parseMessage2; body picks the layout and title
     * goes only into buildDetail.
     */
    /**
     * Tested before every layout after the first; parseMessage2 itself never assigns it.
     */
    /**
     * With clearAll true, restores every field to its default (date 2010-01-01, KRW, withdrawal
     * and approved true, status -1, offset 0). With false, only the token arrays are dropped and
     * all earlier values stay.
     */
    public final void reset(boolean clearAll) {
        if (clearAll) {
            handled = false;

            year = 2010;
            month = 1;
            day = 1;
            index = 0;
            minute = 0;

            isWithdrawal = true;
            approved = true;
            currency = "KRW";
            memo2 = "";
            branch = "";
            amount = 0;
            category = "";
            memo = "";

            offset = 0;
            mode = 0;
            status = -1;
            approvalFlag = false;
            cashback = false;
            amountValue = 0;
        }

        tokens = null;
        details = null;
        dateParts = null;
        timeParts = null;
        amountParts = null;
        extraParts = null;
    }

    /**
     * Each layout is tried only while handled is still false, except the first, which runs for
     * every body starting with "KB". offset is assigned only when a test matches, so a branch
     * whose tests all fail reuses whatever offset an earlier branch left.
     */
    public final void parseKbCard() {
        if (body.startsWith("KB")) {
            // Removing the space after the two label words keeps each label glued to its value,
            // and turning "원(" into a space splits an amount from the parenthesized text after it,
            // so later index positions line up.
            tokens = splitTokens(body.replace("잔여 ", "잔여").replace("누적 ", "누적").replace("원(", " "), ' ', 10);

            // The date token holds "/" and the time token ":"; by default they sit at indexes 3
            // and 4, and each extra leading word pushes both right. Example: date at 4 and time at
            // 5 gives offset 1, so dateParts comes from tokens[4].
            if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 1;
            } else if (tokens[5].contains("/") && tokens[6].contains(":")) {
                offset = 2;
            }

            dateParts = splitTokens(tokens[3 + offset], '/', 2);
            timeParts = splitTokens(tokens[4 + offset], ':', 2);

            // Bodies whose second token carries the overseas marker skip field extraction here and
            // are left to the next layout, which also reads a currency; buildDetail and commit
            // still run.
            if (!tokens[1].contains("해외")) {
                setCode(tokens[0].contains("비씨")
                        ? (tokens[0].contains("체크") || tokens[1].contains("체크") ? "KR/C/BBD" : "KR/C/BBC")
                        : (tokens[0].contains("체크") || tokens[1].contains("체크") ? "KR/C/KBD" : "KR/C/KBC"));

                // When the token at 2+offset is an installment or point-use word, the amount is
                // the token just before it; otherwise that token itself is the amount.
                setAmount(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") || tokens[2 + offset].contains("포인트사용")
                        ? tokens[1 + offset] : tokens[2 + offset]);

                setWithdrawal(true);
                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
                // Start 5+offset plus count 5-offset always totals 10, the number of tokens
                // requested from splitTokens.
                collectSummary(tokens, 5 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    setSucceeded(false);
                    setStatus(0);
                } else {
                    setSucceeded(true);
                    // A cancel marker in either of the first two tokens wins; otherwise
                    // parseResultCode gets the installment token, or the lump-sum word when none
                    // is present.
                    parseResultCode(tokens[2 + offset].contains("일시불") || tokens[2 + offset].contains("개월") ? tokens[2 + offset] : "일시불");
                }
            }

            buildDetail(body, title);
            commit(206700);
        }

        if (!handled && body.startsWith("KB") && body.contains("해외")) {
            // Parentheses become spaces so the amount and its currency inside them become separate
            // tokens, read at 3+offset and 4+offset.
            tokens = splitTokens(body.replace("잔여 ", "잔여").replace("누적 ", "누적").replace("(", " ").replace(")", " "), ' ', 12);

            if (tokens[6].contains("/") && tokens[7].contains(":")) {
                offset = 1;
            }

            dateParts = splitTokens(tokens[5 + offset], '/', 2);
            timeParts = splitTokens(tokens[6 + offset], ':', 2);

            // Unlike the other layouts, no "비씨" check is made, so only the two KB codes can
            // result.
            setCode(tokens[0].contains("체크") || tokens[1].contains("체크") ? "KR/C/KBD" : "KR/C/KBC");
            setCurrency(tokens[4 + offset]);
            setAmount(tokens[3 + offset]);
            setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
            collectSummary(tokens, 7 + offset, 5 - offset, balanceLabels, availableLabels, usageLabels, false);

            if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                setSucceeded(false);
                setStatus(0);
            } else {
                setSucceeded(true);
                setStatus(1);
            }

            buildDetail(body, title);
            commit(206708);
        }

        if (!handled && body.startsWith("KB")) {
            tokens = splitTokens(body.replace("잔여 ", "잔여").replace("누적 ", "누적").replace("원(", " "), ' ', 8);

            // Here the amount token ends in "원" and is followed directly by the date, with no time
            // token, so setDateTime gets null hour and minute.
            if (tokens[4].endsWith("원") && tokens[5].contains("/")) {
                offset = 1;
            }

            dateParts = splitTokens(tokens[4 + offset], '/', 2);

            if (!tokens[1].contains("해외")) {
                setCode(tokens[0].contains("비씨")
                        ? (tokens[0].contains("체크") || tokens[1].contains("체크") ? "KR/C/BBD" : "KR/C/BBC")
                        : (tokens[0].contains("체크") || tokens[1].contains("체크") ? "KR/C/KBD" : "KR/C/KBC"));

                setAmount(tokens[3 + offset].contains("일시불") || tokens[3 + offset].contains("개월") || tokens[3 + offset].contains("포인트사용")
                        ? tokens[2 + offset] : tokens[3 + offset]);

                setWithdrawal(true);
                setDateTime(null, dateParts[0], dateParts[1], null, null);
                // Start 5+offset plus count 3-offset is 8, the token count requested.
                collectSummary(tokens, 5 + offset, 3 - offset, balanceLabels, availableLabels, usageLabels, false);

                if (tokens[0].contains("취소") || tokens[1].contains("취소")) {
                    setSucceeded(false);
                    setStatus(0);
                } else if (tokens[0].contains("승인") || tokens[1].contains("승인")) {
                    setSucceeded(true);
                    setStatus(1);
                }
            }

            buildDetail(body, title);
            commit(206701);
        }

        if (!handled && body.startsWith("[KB")) {
            // Joining "KB CMA" into one word keeps positions stable; the cancellation-complete
            // marker is searched at index 4, 5 or 6, and offset 1 to 3 makes 3+offset the index of
            // that marker token, which also carries the amount.
            tokens = splitTokens(body.replace("KB CMA", "KBCMA").replace("이용건", " "), ' ', 8);

            if (tokens[4].contains("취소완료")) {
                offset = 1;
            } else if (tokens[5].contains("취소완료")) {
                offset = 2;
            } else if (tokens[6].contains("취소완료")) {
                offset = 3;
            }

            setCode(tokens[0].startsWith("[KB국민체크") ? "KR/C/KBD" : "KR/C/KBC");
            setWithdrawal(true);
            setDateTime(null, null,null, null,null);
            setMessage("KB국민취소");

            // Stripping the marker, parentheses and minus sign leaves just the amount text, e.g.
            // "취소완료(-10,000원)" becomes "10,000원".
            setAmount(tokens[3 + offset].replace("취소완료", "").replace("(", "").replace(")", "").replace("-", ""));

            // Only a token starting with the marker sets failure; when no marker was found, offset
            // stays as it was and no status is set.
            if (tokens[3 + offset].startsWith("취소완료")) {
                setSucceeded(false);
                setStatus(0);
            }

            buildDetail(body, title);
            commit(206702);
        }

        if (!handled && body.startsWith("KB국민카드")) {
            // Fixed positions: date at 2, first amount at 3, message at 4, a second amount at 5
            // and a discount word at 6.
            tokens = splitTokens(body, ' ', 8);
            dateParts = splitTokens(tokens[2], '/', 2);

            setCode("KR/C/KBC");
            setWithdrawal(true);
            setSucceeded(true);
            setDateTime(null, dateParts[0], dateParts[1], null, null);
            setMessage(tokens[4]);

            // amount is assigned directly rather than through setAmount, as the first amount minus
            // the second; status 1 is set only when token 6 is exactly the discount word.
            amount = parseAmount(tokens[3]) - parseAmount(tokens[5]);

            if (tokens[6].equals("할인")) {
                setStatus(1);
            }

            buildDetail(body, title);
            commit(206703);
        }

        if (!handled && body.startsWith("KB") && (body.contains("승인") || body.contains("취소"))) {
            // Parentheses become spaces and the link text is dropped, so thirteen tokens hold
            // date, time, amount, currency and up to five message words.
            tokens = splitTokens(body.replace("(", " ").replace(")", " ").replace("e.kbcard.com/paydetail", ""), ' ', 13);

            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 2;
            }

            // Here details holds month and day and dateParts holds hour and minute, the reverse of
            // their use in other layouts.
            details = splitTokens(tokens[2 + offset], '/', 2);
            dateParts = splitTokens(tokens[3 + offset], ':', 2);

            if (tokens[0].contains("체크")) {
                setCode("KR/C/KBD");
            } else {
                setCode("KR/C/KBC");
            }

            setDateTime(null, details[0], details[1], dateParts[0], dateParts[1]);
            setCurrency(tokens[5 + offset]);
            setAmount(tokens[4 + offset]);
            setMessage(tokens[6 + offset], tokens[7 + offset],tokens[8 + offset], tokens[9 + offset], tokens[10 + offset]);

            // memo2 is tested after setMessage has run. String.replace removes every occurrence of
            // the marker, not only the trailing one.
            if (memo2.endsWith("취소")) {
                setSucceeded(false);
                setStatus(0);
                memo2 = memo2.replace("취소", "");
            } else if (memo2.endsWith("승인")) {
                setSucceeded(true);
                setStatus(1);
                memo2 = memo2.replace("승인", "");
            }

            commit(206709);
        }

        if (!handled && (body.startsWith("KB") || body.startsWith("[KB"))) {
            // Rewriting "사용)승인" adds a space so the approval word becomes its own token, which
            // stops the message loop below; offset -1 covers bodies whose date sits at index 1.
            tokens = splitTokens(body.replace("KB CMA", "KBCMA").replace("사용)승인", "사용) 승인").replace("신용카드결제", "").replace("세이브결제", "사용"), ' ', 12);

            if (tokens[3].contains("/") && tokens[4].contains(":")) {
                offset = 1;
            } else if (tokens[4].contains("/") && tokens[5].contains(":")) {
                offset = 2;
            } else if (tokens[1].contains("/") && tokens[2].contains(":")) {
                offset = -1;
            }

            dateParts = splitTokens(tokens[2 + offset], '/', 2);
            amountParts = splitTokens(tokens[3 + offset], ':', 2);

            // Inserting a space after "원" splits "10,000원(3개월)" into "10,000원" and "(3개월)";
            // details[1] later feeds parseResultCode.
            details = splitTokens(tokens[4 + offset].replace("원(", "원 (").replace("원/", "원 ("), ' ', 2);

            if (tokens[0].contains("체크")) {
                setCode("KR/C/KBD");
            } else if (tokens[0].contains("비씨")) {
                setCode("KR/C/BBC");
            } else {
                setCode("KR/C/KBC");
            }

            setDateTime(null, dateParts[0], dateParts[1], amountParts[0], amountParts[1]);
            setAmount(details[0]);
            setWithdrawal(true);

            // Message words start right after the amount token and are appended to memo2 one by
            // one. A blank, usage, approval or label token ends the run, and a cancel word marks
            // failure and ends it too.
            for (int i = 5 + offset; i < 12; i++) {
                if (isBlank(tokens[i]) || tokens[i].equals("사용") || tokens[i].equals("승인") || tokens[i].startsWith("누적") || tokens[i].startsWith("잔여")) {
                    break;
                } else if (tokens[i].equals("승인취소") || tokens[i].equals("취소")) {
                    setSucceeded(false);
                    setStatus(0);
                    break;
                }

                setMessage(memo2, tokens[i]);
            }

            // approved starts true after reset(true). The installment token has "개월" and then "월"
            // stripped, so "(3개월)" becomes "(3)".
            if (approved) {
                parseResultCode(details[1].replace("개월", "").replace("월", ""));
            }

            buildDetail(body, title);
            commit(206704);
        }

        if (!handled && body.startsWith("KB") && body.contains("복지")) {
            // Date and time sit at 1 and 2, or at 2 and 3 when a word comes first; the next token
            // carries the amount fused with an approval or cancel word.
            tokens = splitTokens(body, ' ', 9);

            if (tokens[2].contains("/") && tokens[3].contains(":")) {
                offset = 1;
            }

            dateParts = splitTokens(tokens[1+offset], '/', 2);
            timeParts = splitTokens(tokens[2+offset], ':', 2);

            if (!tokens[1].contains("해외")) {
                setCode(tokens[0].contains("비씨")
                        ? (tokens[0].contains("체크") || tokens[1].contains("체크") ? "KR/C/BBD" : "KR/C/BBC")
                        : (tokens[0].contains("체크") || tokens[1].contains("체크") ? "KR/C/KBD" : "KR/C/KBC"));

                // Whichever marker is present is removed from the token to leave the amount; with
                // neither marker, no amount or status is set.
                if (tokens[3+offset].contains("취소")) {
                    setSucceeded(false);
                    setStatus(0);
                    setAmount(tokens[3+offset].replace("취소", ""));
                } else if (tokens[3+offset].contains("승인")) {
                    setSucceeded(true);
                    setStatus(1);
                    setAmount(tokens[3+offset].replace("승인", ""));
                }

                setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

                collectSummary(tokens, 6+offset, 3-offset, balanceLabels, availableLabels, usageLabels, false);
            }

            buildDetail(body, title);
            commit(206705);
        }

        if (!handled && (body.startsWith("[KB국민카드") || body.startsWith("[KB국민체크"))) {
            // A second token ending in "카드" shifts every position by one.
            tokens = splitTokens(body, ' ', 7);

            if (tokens[1].endsWith("카드")) {
                offset = 1;
            }

            if (tokens[0].contains("KB국민카드")) {
                setCode("KR/C/KBC");
            } else if (tokens[0].contains("KB국민체크")) {
                setCode("KR/C/KBD");
            } else {
                setCode("KR/C/KBC");
            }

            setDateTime(null, null,null, null,null);

            // The usage word follows either a one-word message and an amount, or a two-word
            // message and an amount. If it is in neither place, only the code and an empty date
            // are set.
            if (tokens[offset+4].equals("사용")) {
                setSucceeded(true);
                setWithdrawal(true);
                setStatus(1);

                setMessage(tokens[offset+2]);
                setAmount(tokens[offset+3]);
            }
            else if (tokens[offset+5].equals("사용")) {
                setSucceeded(true);
                setWithdrawal(true);
                setStatus(1);

                setMessage(tokens[offset+2], tokens[offset+3]);
                setAmount(tokens[offset+4]);
            }

            buildDetail(body, title);
            commit(206706);
        }

        if (!handled && (body.startsWith("KB") || body.startsWith("[KB"))) {
            // The replacements drop the account phrase and the day suffix, and fold the
            // payment-due wording into the withdrawal-due wording, so the test below needs only
            // one label.
            tokens = splitTokens(body.replace("KB CMA", "KBCMA")
                    .replace("체크결제계좌에서", "").replace("일 ", " ")
                    .replace("결제예정", "출금예정"), ' ', 6);

            // The date is normally at 3 and the due word at 4; a slash at 4 with the due word at 5
            // means one extra word, offset 1.
            if (tokens[4].contains("/") && tokens[5].contains("예정")) {
                offset = 1;
            }

            dateParts = splitTokens(tokens[3+offset], '/', 2);

            if (tokens[0].contains("체크")) {
                setCode("KR/C/KBD");
            } else {
                setCode("KR/C/KBC");
            }

            setDateTime(null, dateParts[0], dateParts[1], null, null);
            joinTokens(tokens, 1, 1 + offset, "");
            setAmount(tokens[2 + offset]);

            // Status 1 marks a scheduled withdrawal; otherwise status keeps its earlier value.
            if (tokens[4 + offset].startsWith("출금예정")) {
                setStatus(1);
            }

            buildDetail(body, title);
            commit(206707);

        }
    }

    // Moved with the members of BankMessageParser.15:
    /*
     * Turns the text of bank, card and payment notifications into structured fields: amount, date and
     * time, merchant or memo, category code, and whether each is a withdrawal or an approval. setLines
     * must run first, because every parse method reads the normalized body and title it stores. Each
     * parser splits the body into space-separated tokens, then finds a date, time or keyword token to
     * fix the shift stored in offset, and reads the other fields relative to that shift. Each
     * recognized layout ends with buildDetail and commit under its own numeric code. The handled flag
     * is checked between alternatives so that a later layout is tried only when an earlier one has not
     * taken the message.
     */
    // This file holds the final part of the BankMessageParser class. It parses bank and card
    // notification text into fields and hands the results to the methods listed here. Members used
    // here but declared in other parts of the class:
    //   public static boolean isBlank(CharSequence sequence)
    //   public static String[] splitTokens(String s, char c, int i)
    //   public static String normalizeSpaces(String s)
    //   public final void parseResultCode(String s)
    //   public final void buildDetail(String... ss)
    //   public final void setAmount(String s)
    //   public final void setDateTime(String s, String s1, String s2, String s3, String s4)
    //   public final void setMessage(String... ss)
    //   public final void collectSummary(String[] ss, int i, int i1, String[] ss1, String[] ss2, String[] ss3, boolean z)
    //   public final void joinTokens(String[] ss, int i, int i1, String s)
    //   public final void commit(long l)
    //   public final void handleDeposit()
    //   public final void handleWithdrawal()
    //   public final void parseMessage2()
    /**
     * Label lists passed together to collectSummary by the last branch of parseBankMessage;
     * BALANCE_LABELS includes the same labels whose trailing space that branch removes before
     * splitting.
     */
    /**
     * Tested before each later alternative in parseTransfer5 and parseBankMessage, so a message
     * already taken is not parsed a second time by another layout.
     */
    /**
     * In the shown parsers 1 goes with an approved or normal entry and 0 with a cancellation; some
     * branches leave it unchanged.
     */
    /**
     * Shift applied to fixed token positions when a message has extra leading words. When none of
     * a parser's tests match, it keeps whatever value an earlier parse left in it.
     */
    /**
     * parseTransfer5 stores the '/'-split date in timeParts and the ':'-split time in amountParts,
     * so these names do not describe their contents there.
     */
    public final void parseKbBank() {
        // The replacement changes only the first word of that fixed phrase, so the token count
        // stays the same and the next token still contains the 출금 keyword.
        this.tokens = splitTokens(this.body.replace("현대백화점 FBS출금", "현대백화점카드대금 FBS출금"), ' ', 9);
        // The date and time can start at token 2, 1 or 0. Token 0 is the fallback, so a body with
        // no date there will fail when its parts are read below.
        if (this.tokens[2].contains("/") && this.tokens[3].contains(":")) {
            this.dateParts = splitTokens(this.tokens[2], '/', 2);
            this.timeParts = splitTokens(this.tokens[3], ':', 2);
        } else if (this.tokens[1].contains("/") && this.tokens[2].contains(":")) {
            this.dateParts = splitTokens(this.tokens[1], '/', 2);
            this.timeParts = splitTokens(this.tokens[2], ':', 2);
        } else {
            this.dateParts = splitTokens(this.tokens[0], '/', 2);
            this.timeParts = splitTokens(this.tokens[1], ':', 2);
        }
        this.status = 1;
        String[] date = this.dateParts;
        String[] time = this.timeParts;
        setDateTime(null, date[0], date[1], time[0], time[1]);
        // This test can only succeed in the second or third layout, because in the first one token
        // 2 holds a date with a '/'.
        if (this.tokens[2].equals("결제")) {
            this.category = "KR/C/KBD";
            this.isWithdrawal = true;
            this.approved = true;
            // A merchant name of two words pushes the amount from token 5 to token 6, so an amount
            // ending in 원 at token 5 means two message tokens.
            if (this.tokens[5].endsWith("원")) {
                setMessage(new String[]{this.tokens[3], this.tokens[4]});
                setAmount(this.tokens[5]);
            } else {
                setMessage(this.tokens[3]);
                setAmount(this.tokens[4]);
            }
        } else {
            // The same keyword list is tested against tokens 6 down to 2, and the first hit sets
            // offset to that index minus 3. Afterwards tokens[offset+3] is the keyword token,
            // tokens[offset+4] is the amount and tokens[offset+2] is the memo. For example, a
            // keyword at token 4 gives offset 1 and the amount at token 5.
            if (this.tokens[6].contains("출금") || this.tokens[6].contains("입금") || this.tokens[6].contains("현금IC") || this.tokens[6].contains("지급") || this.tokens[6].contains("이체") || this.tokens[6].contains("공동CMS출") || this.tokens[6].contains("제휴CD카드") || this.tokens[6].contains("통지수수료출") || this.tokens[6].contains("창구결제") || this.tokens[6].contains("대출이자") || this.tokens[6].contains("전자어음") || this.tokens[6].contains("배서수수료") || this.tokens[6].contains("MCI상환") || this.tokens[6].contains("리브머니") || this.tokens[6].contains("리브환불") || this.tokens[6].contains("리브제휴") || this.tokens[6].contains("퇴직연금") || this.tokens[6].contains("KB페이")) {
                this.offset = 3;
            } else if (this.tokens[5].contains("출금") || this.tokens[5].contains("입금") || this.tokens[5].contains("현금IC") || this.tokens[5].contains("지급") || this.tokens[5].contains("이체") || this.tokens[5].contains("공동CMS출") || this.tokens[5].contains("제휴CD카드") || this.tokens[5].contains("통지수수료출") || this.tokens[5].contains("창구결제") || this.tokens[5].contains("대출이자") || this.tokens[5].contains("전자어음") || this.tokens[5].contains("배서수수료") || this.tokens[5].contains("MCI상환") || this.tokens[5].contains("리브머니") || this.tokens[5].contains("리브환불") || this.tokens[5].contains("리브제휴") || this.tokens[5].contains("퇴직연금") || this.tokens[5].contains("KB페이")) {
                this.offset = 2;
            } else if (this.tokens[4].contains("출금") || this.tokens[4].contains("입금") || this.tokens[4].contains("현금IC") || this.tokens[4].contains("지급") || this.tokens[4].contains("이체") || this.tokens[4].contains("공동CMS출") || this.tokens[4].contains("제휴CD카드") || this.tokens[4].contains("통지수수료출") || this.tokens[4].contains("창구결제") || this.tokens[4].contains("대출이자") || this.tokens[4].contains("전자어음") || this.tokens[4].contains("배서수수료") || this.tokens[4].contains("MCI상환") || this.tokens[4].contains("리브머니") || this.tokens[4].contains("리브환불") || this.tokens[4].contains("리브제휴") || this.tokens[4].contains("퇴직연금") || this.tokens[4].contains("KB페이")) {
                this.offset = 1;
            } else if (this.tokens[3].contains("출금") || this.tokens[3].contains("입금") || this.tokens[3].contains("현금IC") || this.tokens[3].contains("지급") || this.tokens[3].contains("이체") || this.tokens[3].contains("공동CMS출") || this.tokens[3].contains("제휴CD카드") || this.tokens[3].contains("통지수수료출") || this.tokens[3].contains("창구결제") || this.tokens[3].contains("대출이자") || this.tokens[3].contains("전자어음") || this.tokens[3].contains("배서수수료") || this.tokens[3].contains("MCI상환") || this.tokens[3].contains("리브머니") || this.tokens[3].contains("리브환불") || this.tokens[3].contains("리브제휴") || this.tokens[3].contains("퇴직연금") || this.tokens[3].contains("KB페이")) {
                this.offset = 0;
            } else if (this.tokens[2].contains("출금") || this.tokens[2].contains("입금") || this.tokens[2].contains("현금IC") || this.tokens[2].contains("지급") || this.tokens[2].contains("이체") || this.tokens[2].contains("공동CMS출") || this.tokens[2].contains("제휴CD카드") || this.tokens[2].contains("통지수수료출") || this.tokens[2].contains("창구결제") || this.tokens[2].contains("대출이자") || this.tokens[2].contains("전자어음") || this.tokens[2].contains("배서수수료") || this.tokens[2].contains("MCI상환") || this.tokens[2].contains("리브머니") || this.tokens[2].contains("리브환불") || this.tokens[2].contains("리브제휴") || this.tokens[2].contains("퇴직연금") || this.tokens[2].contains("KB페이")) {
                this.offset = -1;
            }
            // Only the debit-style keywords select the first category code. All other keywords,
            // including transfers and deposits, fall into the bank category.
            this.category = (this.tokens[this.offset + 3].contains("체크카드출금") || this.tokens[this.offset + 3].contains("직불출금") || this.tokens[this.offset + 3].contains("현금IC")) ? "KR/C/KBD" : "KR/B/KBB";
            setAmount(this.tokens[this.offset + 4]);
            // A deposit, a 전자어음 entry or a 제휴CD이체 entry is treated as incoming. Every other
            // keyword counts as a withdrawal.
            this.isWithdrawal = !this.tokens[this.offset + 3].contains("입금") && !this.tokens[this.offset + 3].contains("전자어음") && !this.tokens[this.offset + 3].contains("제휴CD이체");
            // A cancelled withdrawal or a refund is kept as a withdrawal but marked not approved.
            // Note that the 출금취소 test reads token 3 directly and does not use offset.
            if (this.tokens[3].equals("출금취소") || this.tokens[this.offset + 3].contains("환불")) {
                this.isWithdrawal = true;
                this.approved = false;
            }
            // Strip a leading masked account number (digits, '*' and '-') when it is long enough
            String[] summary = new String[1];
            // With offset -1 the memo index would be 1, which holds the time, so it is raised to
            // at least 2.
            String text = this.tokens[Math.max(2, this.offset + 2)];
            StringBuilder sb = new StringBuilder();
            boolean skipping = true;
            int digitCount = 0;
            for (int pos = 0; pos < text.length(); pos++) {
                if (skipping) {
                    char ch = text.charAt(pos);
                    // The test is true for any character that is not a digit ('0' to '9') and not
                    // '*'. A '-' is dropped without being counted, so "123-4**5678상점" counts 9
                    // characters and reduces to "상점".
                    if (('0' > ch || ch >= ':') && text.charAt(pos) != '*') {
                        if (text.charAt(pos) != '-') {
                            sb.append(text.charAt(pos));
                            skipping = false;
                        }
                    } else {
                        digitCount++;
                    }
                    // Skipping also stops after 14 digits or stars, so in "123456789012345X" the
                    // fifteenth character is kept and the result is "5X".
                    if (skipping && digitCount >= 14) {
                        skipping = false;
                    }
                } else {
                    sb.append(text.charAt(pos));
                }
            }
            // With fewer than 7 digits or stars the token is used whole. For example, "12상점"
            // counts 2 and stays as it is.
            summary[0] = digitCount >= 7 ? sb.toString() : text;
            setMessage(summary);
            // When memo2 is still blank after the stripped text was passed in, the raw token is
            // passed instead, so an all-number memo is not lost.
            if (isBlank(this.memo2)) {
                setMessage(this.tokens[Math.max(2, this.offset + 2)]);
            }
            // The withdrawal and deposit hooks run only for the bank category. Debit-card entries
            // skip them.
            if (this.category.equals("KR/B/KBB")) {
                if (this.isWithdrawal) {
                    handleWithdrawal();
                } else {
                    handleDeposit();
                }
            }
        }
        // Both layouts of this parser reach this point, so every message that passes the date
        // parse is committed under the same code.
        buildDetail(this.body, this.title);
        commit(207700L);
    }

    public final void parseKbSecurities() {
        if (this.body.contains("승인") || this.body.contains("취소")) {
            // Joining 누적 to its value keeps it as one token, so later positions do not shift.
            this.tokens = splitTokens(this.body.replace("누적 ", "누적"), ' ', 12);
            // A date at token 6 or 7 sets offset 1 or 2. Then tokens[offset+5] is the date,
            // tokens[offset+6] is the time and token 0 is the amount.
            if (this.tokens[6].contains("/") && this.tokens[7].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[7].contains("/") && this.tokens[8].contains(":")) {
                this.offset = 2;
            }
            this.timeParts = splitTokens(this.tokens[this.offset + 5], '/', 2);
            this.amountParts = splitTokens(this.tokens[this.offset + 6], ':', 2);
            this.category = "KR/C/HRD";
            this.isWithdrawal = true;
            // The approval and the status are both derived from whether token 1 contains 취소.
            this.approved = !this.tokens[1].contains("취소");
            if (this.tokens[1].contains("취소")) {
                this.status = 0;
            } else {
                this.status = 1;
            }
            String[] date = this.timeParts;
            String[] time = this.amountParts;
            setDateTime(null, date[0], date[1], time[0], time[1]);
            setAmount(this.tokens[0]);
            joinTokens(this.tokens, 7, 5 - this.offset, "누적");
            buildDetail(this.body, this.title);
            commit(208400L);
        }
        // This runs only when handled is still false after the approval or cancellation form
        // above.
        if (!this.handled) {
            if (this.body.contains("출금") || this.body.contains("입금")) {
                // A space is added after each keyword so that text glued to the keyword, as in
                // "출금50,000원", becomes a separate amount token.
                this.tokens = splitTokens(this.body.replace("출금", "출금 ").replace("입금", "입금 "), ' ', 10);
                // A keyword at token 3 or 4 gives offset 1 or 2, so the memo is at offset+1, the
                // keyword at offset+2 and the amount at offset+3.
                if (this.tokens[3].contains("출금") || this.tokens[3].contains("입금")) {
                    this.offset = 1;
                } else if (this.tokens[4].contains("출금") || this.tokens[4].contains("입금")) {
                    this.offset = 2;
                }
                this.category = "KR/B/HRM";
                this.status = 1;
                // All five parts are null because this layout carries no date or time to read.
                setDateTime(null, null, null, null, null);
                this.approved = true;
                setMessage(this.tokens[this.offset + 1]);
                setAmount(this.tokens[this.offset + 3]);
                boolean withdrawal = !this.tokens[this.offset + 2].contains("입금");
                this.isWithdrawal = withdrawal;
                if (withdrawal) {
                    handleWithdrawal();
                } else {
                    handleDeposit();
                }
                buildDetail(this.body, this.title);
                commit(208410L);
            }
        }
    }

    public final void parseBankMessage() {
        // Bodies starting with "[KB Pay" or "KB우리은행" also match this prefix, so parseMessage2
        // always gets them first. The branches below see them only if handled is still false.
        if (this.body.startsWith("KB") || this.body.startsWith("[KB")) {
            parseKbCard();
        }
        if (!this.handled && this.body.startsWith("[KB Pay")) {
            // Joining the two words of the bracketed prefix keeps the later token positions fixed.
            // A date at token 4 or 5 then sets offset 1 or 2.
            this.tokens = splitTokens(this.body.replace("KB Pay", "KBPay"), ' ', 11);
            if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[5].contains("/") && this.tokens[6].contains(":")) {
                this.offset = 2;
            }
            this.dateParts = splitTokens(this.tokens[this.offset + 3], '/', 2);
            this.timeParts = splitTokens(this.tokens[this.offset + 4], ':', 2);
            this.category = "KR/P/KBP";
            setAmount(this.tokens[this.offset + 5]);
            this.isWithdrawal = true;
            String[] date = this.dateParts;
            String[] time = this.timeParts;
            setDateTime(null, date[0], date[1], time[0], time[1]);
            // 승인 or 취소 appears at offset+7 after a one-word merchant, or at offset+8 after a
            // two-word merchant. If no case matches, the message, status and approved keep their
            // earlier values.
            if (this.tokens[this.offset + 7].equals("승인")) {
                setMessage(this.tokens[this.offset + 6]);
                this.status = 1;
                this.approved = true;
            } else if (this.tokens[this.offset + 8].equals("승인")) {
                // A token ending in 개월 between merchant and 승인 is passed to parseResultCode rather
                // than being added to the message, and this branch does not set status itself.
                if (this.tokens[this.offset + 7].endsWith("개월")) {
                    setMessage(this.tokens[this.offset + 6]);
                    parseResultCode(this.tokens[this.offset + 7]);
                } else {
                    setMessage(new String[]{this.tokens[this.offset + 6], this.tokens[this.offset + 7]});
                    this.status = 1;
                }
                this.approved = true;
            } else if (this.tokens[this.offset + 7].equals("취소")) {
                setMessage(this.tokens[this.offset + 6]);
                this.status = 0;
                this.approved = false;
            } else if (this.tokens[this.offset + 8].equals("취소")) {
                setMessage(new String[]{this.tokens[this.offset + 6], this.tokens[this.offset + 7]});
                this.status = 0;
                this.approved = false;
            }
            buildDetail(this.body, this.title);
            commit(206800L);
        }
        if (!this.handled && this.body.startsWith("[알파원카드")) {
            // Removing the space after the bracketed name gives one prefix token, so the merchant
            // words start at token 1.
            this.tokens = splitTokens(this.body.replace("알파원카드 ", "알파원카드"), ' ', 10);
            this.category = "KR/P/KBP";
            this.isWithdrawal = true;
            setDateTime(null, null, null, null, null);
            // The first of tokens 4, 3 or 2 ending in 원 is taken as the amount, and every token
            // between 1 and it becomes the message. If none ends in 원, no amount or message is
            // set.
            if (this.tokens[4].endsWith("원")) {
                setAmount(this.tokens[4]);
                setMessage(new String[]{this.tokens[1], this.tokens[2], this.tokens[3]});
            } else if (this.tokens[3].endsWith("원")) {
                setAmount(this.tokens[3]);
                setMessage(new String[]{this.tokens[1], this.tokens[2]});
            } else if (this.tokens[2].endsWith("원")) {
                setAmount(this.tokens[2]);
                setMessage(this.tokens[1]);
            }
            // Approval is set only when the body contains 사用카드는 is not present; approval is set
            // only when the body contains 사용카드는, otherwise status and approved keep their earlier
            // values.
            if (this.body.contains("사용카드는")) {
                this.status = 1;
                this.approved = true;
            }
            buildDetail(this.body, this.title);
            commit(206801L);
        }
        if (!this.handled && this.body.startsWith("KB우리은행")) {
            // Removing the space after 잔여 and 누적 keeps each label next to its value. Replacing
            // "원(" with a space splits the amount from the text in parentheses that follows it.
            this.tokens = splitTokens(this.body.replace("잔여 ", "잔여").replace("누적 ", "누적").replace("원(", " "), ' ', 10);
            if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
                this.offset = 1;
            } else if (this.tokens[4].contains("/") && this.tokens[5].contains(":")) {
                this.offset = 2;
            }
            this.dateParts = splitTokens(this.tokens[this.offset + 2], '/', 2);
            this.timeParts = splitTokens(this.tokens[this.offset + 3], ':', 2);
            this.category = "KR/C/KBD";
            setAmount(this.tokens[this.offset + 4]);
            this.isWithdrawal = true;
            String[] date = this.dateParts;
            String[] time = this.timeParts;
            setDateTime(null, date[0], date[1], time[0], time[1]);
            String[] parts = this.tokens;
            // Tokens from offset+5 on hold the balance-style fields that collectSummary reads with
            // the three label lists.
            collectSummary(parts, this.offset + 5, 5 - this.offset, balanceLabels, availableLabels, usageLabels, false);
            // A 취소 in either of the first two tokens marks a cancellation. Every other message is
            // recorded as approved.
            if (this.tokens[0].contains("취소") || this.tokens[1].contains("취소")) {
                this.approved = false;
                this.status = 0;
            } else {
                this.approved = true;
                this.status = 1;
            }
            buildDetail(this.body, this.title);
            commit(206802L);
        }
    }

    /**
     * Must be called before any parse method, which reads title and body from the fields set here.
     */
    public final void setLines(String title, String body, String accountInfo, String cardInfo, String altMessage, String fallbackText) {
        this.fallbackText = normalizeSpaces(fallbackText);
        this.title = normalizeSpaces(title);
        this.body = normalizeSpaces(body);
        this.accountInfo = normalizeSpaces(accountInfo);
        this.cardInfo = normalizeSpaces(cardInfo);
        this.altMessage = normalizeSpaces(altMessage);
        // Joins all six normalized inputs, one per line in a fixed order, into a single text.
        this.combinedText = this.fallbackText + "\n" + this.title + "\n" + this.body + "\n" + this.accountInfo + "\n" + this.cardInfo + "\n" + this.altMessage;
    }

}
