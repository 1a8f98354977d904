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

import java.util.Calendar;
import java.util.Locale;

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
						// mode 0 and no installment. Otherwise the second slash part goes to
						// parseInstallment, with its keywords and parentheses turned into spaces.
						if (this.title.contains("\ucde8\uc18c")) {
							this.isWithdrawal = false;
							this.mode = 0;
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
							this.mode = 1;
						} else {
							// Takes the text before the '|' that the replacement above inserted
							// and parses it straight into amount, bypassing setAmount.
							this.amount = parseAmount(AppUtils.substringBetween(this.details[3], null, "|"));
							setMessage(this.details[4]);
							// When the third detail part equals this keyword, the installment text
							// goes to parseCancelInstallment instead of parseInstallment.
							if (this.details[2].equals("\ucde8\uc18c")) {
								parseCancelInstallment(this.details[1]);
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
						// and mode.
						int withdrawal = this.tokens[this.offset + 4].equals("\ucde8\uc18c") ? 0 : 1;
						this.isWithdrawal = withdrawal != 0;
						this.mode = withdrawal;
						buildDetail(this.body, this.title);
						commit(201002L);
					}
					if (!this.handled && this.body.startsWith("[\ub9e4\ucd9c\ucde8\uc18c")) {
						// Slashes are dropped and the spaces around one unit word are collapsed,
						// so the amount lands in the third token. Its '-' is stripped because this
						// layout always records a non-withdrawal with mode 0.
						this.tokens = splitTokens(this.body.replace("/", "").replace(" \uc6d0 ", "\uc6d0 "), ' ', 5);
						this.category = "KR/C/HNC";
						this.approved = true;
						this.isWithdrawal = false;
						// This layout supplies no date parts, so all five arguments are null; the
						// other inline layouts that pass five nulls do the same.
						setDateTime(null, null, null, null, null);
						setAmount(this.tokens[2].replace("-", ""));
						setMessage(this.tokens[3]);
						this.mode = 0;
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
						// Amount, message and mode are set only when the second token is exactly
						// the keyword the body check requires. Otherwise the layout still commits
						// with none of them.
						if (this.tokens[1].equals("\ud6c4\ubd88\uad50\ud1b5")) {
							setAmount(this.tokens[3]);
							setMessage(this.tokens[1]);
							this.mode = 1;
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
							this.mode = 1;
						} else if (this.tokens[3].equals("\uc544\ud30c\ud2b8\uad00\ub9ac\ube44") || this.tokens[3].equals("\ud1b5\uc2e0\uc694\uae08")) {
							setAmount(this.tokens[4]);
							setMessage(this.tokens[3]);
							this.mode = 1;
						} else if (this.tokens[4].equals("\uc544\ud30c\ud2b8\uad00\ub9ac\ube44") || this.tokens[4].equals("\ud1b5\uc2e0\uc694\uae08")) {
							setAmount(this.tokens[5]);
							setMessage(this.tokens[4]);
							this.mode = 1;
						}
						// If the bill name is in none of the three positions, this still commits,
						// with no amount or message.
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
							this.mode = 1;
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
						this.mode = 1;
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
						this.mode = 1;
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
						this.mode = 1;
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
						this.mode = 1;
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
							this.mode = 0;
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

}
