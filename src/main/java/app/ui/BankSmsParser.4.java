package app.ui;

import java.util.Calendar;

/**
 * Parses card-approval SMS text into the public fields. parse() tries each layout block in order.
 * Every block after the first runs only while parsed is still false, so an earlier, more specific
 * layout wins.
 */
public final class BankSmsParser {
	/**
	 * Keywords that collectTokens treats as a total balance. The " 잔여" to " 누적" rewrites elsewhere
	 * make balance labels start with an entry here.
	 */
	public static final String[] sHDBalance_Total = {"누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT"};
	/**
	 * Keywords for an available or pending amount. " 할인" and " 적립" are rewritten to "적립예정" so they
	 * match this list.
	 */
	public static final String[] sHDBalance_Available = {"가능액", "적립예정"};
	public static final String[] sHDBalance_Used = {"사용"};

	public int index;
	public int offset;
	public String[] tokens;
	public String message;
	public Calendar calendar;
	public boolean parsed;
	public int cancelled;
	public int direction;
	public String[] timeParts;
	public String[] amountParts;
	public String sender;
	public String memo;
	public String body;
	public String[] fields;
	public String[] dateParts;
	public String[] parts;

	public final void parse() {
		// 현대카드
		if (message.startsWith("현대")
				|| message.startsWith("코스트코현대")
				|| message.startsWith("SSG.COM") && message.contains("현대카드")
				|| message.startsWith("energy plus") && message.contains("현대카드")
				|| message.startsWith("대한항공카드")
				|| message.startsWith("스타벅스") && message.contains("현대카드")
				|| message.startsWith("배민현대카드")
				|| message.startsWith("쏘카카드")
				|| message.startsWith("the ")
				|| message.startsWith("현대모빌리티")
				|| message.startsWith("현대 모빌리티카드")
				|| message.startsWith("네이버 현대")
				|| message.startsWith("무신사 현대")
				|| message.startsWith("에너지플러스카드")
				|| message.startsWith("GENESIS CARD")
				|| message.contains("Mobility")
				|| message.startsWith("재발송")) {

			// Rewrites put every co-brand prefix into the "현대카드 <name>" form. The inserted "D"
			// pads plain approve/cancel messages to the same token count as messages that name a
			// card kind. This keeps the fixed indexes below aligned. Order matters: the "the
			// Red"/"the Pink"/"the Green" rewrites must run before "the " becomes "the", and
			// "재발송현대" is handled after the longer prefixes.
			tokens = splitLimit(message
					.replace("코스트코현대", "현대카드 코스트코")

					.replace("현대ZERO승인", "현대카드 ZERO 승인")
					.replace("현대카드 승인", "현대카드 D 승인")
					.replace("현대카드 신용승인", "현대카드 D 승인")
					.replace("현대카드 취소", "현대카드 D 취소")

					.replace("현대체크 승인", "현대체크 D 승인")
					.replace("현대체크 취소", "현대체크 D 취소")

					.replace("현대카드 체크", "현대카드 체크 ")
					.replace("SSG.COM 현대카드", "현대카드 SSG")
					.replace("energy plus 현대카드", "현대카드 energy")
					.replace("대한항공카드", "현대카드 대한")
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
					.replace("Mobility(CAPSER)", "현대카드 모빌리티")
					.replace("Mobility(CASPER)", "현대카드 모빌리티")
					.replace("Hyundai Mobility카드", "현대카드 모빌리티")

					.replace("재발송현대", "현대")

					.replace("the ", "the")

					.replace(" 잔여", " 누적")
					.replace(" 할인", "적립예정")
					.replace(" 적립", "적립예정")
					, ' ', 12);

			// Finds the date token (with "/") followed by the time token (with ":"). For example,
			// offset 1 means the date is tokens[7] and the time is tokens[8], so every later index
			// shifts by the same amount.
			if (tokens[7].contains("/") && tokens[8].contains(":")) {
				offset = 1;
			} else if (tokens[8].contains("/") && tokens[9].contains(":")) {
				offset = 2;
			}

			// timeParts gets the two "/" pieces of the date token. amountParts gets the two ":"
			// pieces of the time token. That is the order setDateTime receives them in below.
			timeParts = splitLimit(tokens[6 + offset], '/', 2);
			amountParts = splitLimit(tokens[7 + offset], ':', 2);

			// The check-card test comes first, so a check card with a co-brand name is still coded
			// KR/C/HDD.
			if (tokens[1].startsWith("C") || tokens[0].contains("체크") || tokens[1].contains("체크")) {
				setCode("KR/C/HDD");
			} else if (tokens[1].contains("이마트")) {
				setCode("KR/C/HDE");
			} else if (tokens[1].contains("현대복지")) {
				setCode("KR/C/HDW");
			} else {
				setCode("KR/C/HDC");
			}

			// A cancellation skips parseStatus and sets the installment to 0. Only approvals read
			// the installment token.
			if (tokens[2].contains("취소") || tokens[3].contains("취소")) {
				cancelled = 1;
				setInstallment(0);
			} else {
				cancelled = 0;
				parseStatus(tokens[5 + offset]);
			}

			setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

			// Balance-like tokens start right after the time token. The count 4 - offset shrinks
			// as the header grows, so it stays inside the same token window.
			collectTokens(tokens, 8 + offset, 4 - offset, sHDBalance_Total, sHDBalance_Available, sHDBalance_Used, true);
			setAmount(tokens[4 + offset]);

			finish(100800L);
		}

		// This layout is recognised by sender number, not by prefix. It is limited to
		// approve/cancel texts.
		if (!parsed && sender.equals("15776200") && (message.contains("승인") || message.contains("취소"))) {
			// "누적 " is glued to its value so the label and the amount stay one token and the
			// indexes below do not shift.
			tokens = splitLimit(message.replace("누적 ", "누적"), ' ', 14);

			if (tokens[6].contains("/") && tokens[7].contains(":")) {
				offset = 1;
			} else if (tokens[7].contains("/") && tokens[8].contains(":")) {
				offset = 2;
			}

			// This layout has the date one token earlier than the first block: the date is at 5 +
			// offset and the time at 6 + offset.
			dateParts = splitLimit(tokens[5 + offset], '/', 2);
			timeParts = splitLimit(tokens[6 + offset], ':', 2);

			if (tokens[0].contains("체크") || tokens[1].contains("체크")) {
				setCode("KR/C/HDD");
			} else if (tokens[1].contains("이마트")) {
				setCode("KR/C/HDE");
			} else if (tokens[0].contains("현대복지") || tokens[1].contains("현대복지")) {
				setCode("KR/C/HDW");
			} else {
				setCode("KR/C/HDC");
			}

			setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
			setAmount(tokens[3 + offset]);
			joinTokensExcluding(tokens, 7 + offset, 5 - offset, "누적");

			// The status word may be the token at offset or the one after it. Cancel is tested
			// first. If neither word appears, cancelled and the installment are left as they are.
			if (tokens[offset].contains("취소") || tokens[offset + 1].contains("취소")) {
				cancelled = 1;
				setInstallment(0);
			} else if (tokens[offset].contains("승인") || tokens[offset + 1].contains("승인")) {
				cancelled = 0;
				parseStatus(tokens[4 + offset]);
			}

			finish(100801L);
		}

		// 현대카드
		if (!parsed
				&& (message.startsWith("[현대카드")
						|| message.startsWith("[현대체크")
						|| message.startsWith("[이마트")
						|| message.startsWith("[현대복지")
						|| message.startsWith("[MY COMPANY")
						|| message.startsWith("[기아레드멤버스카드")
						|| message.startsWith("[현대블루멤버스카드"))) {
			tokens = splitLimit(message
					.replace("[현대카드 ", "[현대카드")
					.replace("the ", "the")
					.replace("[이마트 e", "[이마트e")
					.replace("[MY COMPANY", "[MYCOMPANY")

					.replace(" 잔여", " 누적")
					, ' ', 10);

			if (tokens[5].matches(".*/.*") && tokens[6].matches(".*:.*")) {
				offset = 1;
			} else if (tokens[6].matches(".*/.*") && tokens[7].matches(".*:.*")) {
				offset = 2;
			} else if (tokens[7].matches(".*/.*") && tokens[8].matches(".*:.*")) {
				offset = 3;
			} else if (tokens[8].matches(".*/.*") && tokens[9].matches(".*:.*")) {
				offset = 4;
			}

			timeParts = splitLimit(tokens[4 + offset], '/', 2);
			amountParts = splitLimit(tokens[5 + offset], ':', 2);

			// If the token after the time is already a 누적 balance and tokens[offset] parses as
			// won, the amount sits one position earlier, so offset steps back by one. A parseWon
			// result of -1 means the token is not an amount.
			if (tokens[3 + offset].startsWith("누적") && parseWon(tokens[0 + offset]) != -1) {
				--offset;
			}

			if (tokens[0].contains("현대카드C") || tokens[0].contains("체크") || tokens[2 + offset].contains("체크")) {
				setCode("KR/C/HDD");
			} else if (tokens[0].matches(".*이마트.*")) {
				setCode("KR/C/HDE");
			} else if (tokens[0].matches(".*MYCOMPA.*")) {
				setCode("KR/C/HDL");
			} else if (tokens[0].matches(".*현대복지.*")) {
				setCode("KR/C/HDW");
			} else {
				setCode("KR/C/HDC");
			}

			if (tokens[2 + offset].contains("취소")) {
				cancelled = 1;
				setInstallment(0);
			} else {
				cancelled = 0;
				parseStatus(tokens[2 + offset]);
			}

			setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

			setDescription(tokens[3 + offset]);
			setAmount(tokens[1 + offset]);

			finish(100802L);
		}

		// 현대카드
		if (!parsed
				&& (message.startsWith("[현대카드")
						|| message.startsWith("[이마트")
						|| message.startsWith("[현대복지")
						|| message.startsWith("[MY COMPANY")
						|| message.startsWith("[기아레드멤버스카드")
						|| message.startsWith("[현대블루멤버스카드"))) {

			tokens = splitLimit(message
					.replace("[현대카드 ", "[현대카드")
					.replace("the ", "the")
					.replace("[이마트 e", "[이마트e")
					.replace("[MY COMPANY", "[MYCOMPANY")

					.replace("잔여", "누적")
					, ' ', 11);

			// Finds the "<name>님" token followed by the amount ending in "원". offset 0 means the
			// name is at tokens[2] and the amount at tokens[3].
			if (tokens[2].endsWith("님") && tokens[3].endsWith("원")) {
				offset = 0;
			} else if (tokens[3].endsWith("님") && tokens[4].endsWith("원")) {
				offset = 1;
			} else if (tokens[4].endsWith("님") && tokens[5].endsWith("원")) {
				offset = 2;
			}

			if (tokens[0].contains("현대카드C") || tokens[0].contains("체크") || tokens[1].contains("체크")) {
				setCode("KR/C/HDD");
			} else if (tokens[0].contains("이마트")) {
				setCode("KR/C/HDE");
			} else if (tokens[0].contains("MYCOMPA")) {
				setCode("KR/C/HDL");
			} else if (tokens[0].contains("현대복지")) {
				setCode("KR/C/HDW");
			} else {
				setCode("KR/C/HDC");
			}

			if (tokens[1].contains("승인")) {
				cancelled = 0;
				parseStatus(tokens[4 + offset]);
			} else if (tokens[1].contains("취소")) {
				cancelled = 1;
				setInstallment(0);
			}

			setDateTime(null, null, null, null, null);
			joinDescription(tokens, 5 + offset, 4);
			setAmount(tokens[3 + offset]);

			finish(100803L);
		}

		// 현대카드
		if (!parsed
				&& (message.startsWith("[현대카드")
						|| message.startsWith("[현대체크")
						|| message.startsWith("[이마트")
						|| message.startsWith("[현대블루멤버")
						|| message.startsWith("[현대복지")
						|| message.startsWith("[MY COMPANY")
						|| message.startsWith("[기아레드멤버스카드"))) {

			tokens = splitLimit(message
					.replace("[현대카드 ", "[현대카드")
					.replace("the ", "the")
					.replace("[이마트 e", "[이마트e")
					.replace("[MY COMPANY", "[MYCOMPANY")

					.replace("Gift카드 사용", "체크승인 Gift")

					.replace(" 잔여", " 누적")
					.replace(" 잔액", " 누적")
					, ' ', 12);

			if (tokens[4].contains("/") && tokens[5].contains(":")) {
				offset = 1;
			} else if (tokens[5].contains("/") && tokens[6].contains(":")) {
				offset = 2;
			}

			timeParts = splitLimit(tokens[3 + offset], '/', 2);
			amountParts = splitLimit(tokens[4 + offset], ':', 2);

			if (tokens[0].contains("현대카드C") || tokens[0].contains("체크") || tokens[1].contains("체크")) {
				setCode("KR/C/HDD");
			} else if (tokens[0].contains("이마트")) {
				setCode("KR/C/HDE");
			} else if (tokens[0].contains("MYCOMPA")) {
				setCode("KR/C/HDL");
			} else if (tokens[0].contains("현대복지")) {
				setCode("KR/C/HDW");
			} else {
				setCode("KR/C/HDC");
			}

			if (tokens[1].contains("승인")) {
				cancelled = 0;
				parseStatus(tokens[6 + offset]);
			} else if (tokens[1].contains("취소")) {
				cancelled = 1;
				setInstallment(0);
			}

			setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

			// When the token after the amount is an installment marker (일시불, 개월, 할부), the
			// description starts one token later.
			int pos = tokens[6 + offset].contains("일시불") || tokens[6 + offset].contains("개월") || tokens[6 + offset].contains("할부")
					? 7 : 6;

			joinDescription(tokens, offset + pos, 3);
			setAmount(tokens[5 + offset]);

			finish(100804L);
		}

		// 현대카드
		if (!parsed
				&& (message.startsWith("[현대카드")
						|| message.startsWith("[현대체크")
						|| message.startsWith("[이마트")
						|| message.startsWith("[현대블루멤")
						|| message.startsWith("[현대복지")
						|| message.startsWith("[MY COMPANY")
						|| message.startsWith("[기아레드멤버스카드"))) {

			tokens = splitLimit(message
					.replace("[현대카드 ", "[현대카드")
					.replace("the ", "the")
					.replace("[이마트 e", "[이마트e")
					.replace("[MY COMPANY", "[MYCOMPANY")
					.replace("Gift카드 사용", "체크승인 Gift")
					, ' ', 12);

			if (!tokens[0].contains("현대카드C") && !tokens[0].contains("체크") && !tokens[1].contains("체크")) {
				if (tokens[0].contains("이마트")) {
					setCode("KR/C/HDE");
				} else if (tokens[0].contains("MYCOMPA")) {
					setCode("KR/C/HDL");
				} else if (tokens[0].contains("현대복지")) {
					setCode("KR/C/HDW");
				} else {
					setCode("KR/C/HDC");
				}
			} else {
				setCode("KR/C/HDD");
			}

			direction = 0;
			cancelled = 0;
			setDateTime(null, null, null, null, null);

			// The merchant name takes 1 to 3 tokens before "사용금액", and the amount follows it. If
			// none of the three shapes fit, only the code and the date reset are applied.
			if (tokens[3].equals("사용금액") && tokens[4].endsWith("원")) {
				setInstallment(1);
				setDescription(tokens[2]);
				setAmount(tokens[4]);
			} else if (tokens[4].equals("사용금액") && tokens[5].endsWith("원")) {
				setInstallment(1);
				setDescription(tokens[2], tokens[3]);
				setAmount(tokens[5]);
			} else if (tokens[5].equals("사용금액") && tokens[6].endsWith("원")) {
				setInstallment(1);
				setDescription(tokens[2], tokens[3], tokens[4]);
				setAmount(tokens[6]);
			}

			finish(100805L);
		}

		// 현대카드 이용금액
		if (!parsed
				&& (message.startsWith("[현대카드")
						|| message.startsWith("[현대체크")
						|| message.startsWith("[이마트")
						|| message.startsWith("[현대블루멤")
						|| message.startsWith("[현대복지")
						|| message.startsWith("[MY COMPANY")
						|| message.startsWith("[기아레드멤버스카드"))
				&& message.contains("이용금액")) {

			tokens = splitLimit(message
					.replace("[현대카드 ", "[현대카드")
					.replace("the ", "the")
					.replace("[이마트 e", "[이마트e")
					.replace("[MY COMPANY", "[MYCOMPANY")
					.replace("Gift카드 사용", "체크승인 Gift")

					.replace(" 잔여", " 누적")
					.replace(" 잔액", " 누적")
					, ' ', 12);

			if (!tokens[0].contains("현대카드C") && !tokens[0].contains("체크") && !tokens[1].contains("체크")) {
				if (tokens[0].contains("이마트")) {
					setCode("KR/C/HDE");
				} else if (tokens[0].contains("MYCOMPA")) {
					setCode("KR/C/HDL");
				} else if (tokens[0].contains("현대복지")) {
					setCode("KR/C/HDW");
				} else {
					setCode("KR/C/HDC");
				}
			} else {
				setCode("KR/C/HDD");
			}

			setDateTime(null, null, null, null, null);

			// Only the transit "버스+지하철" form is read. "입니다" is stripped off the end of the amount
			// token. For other 이용금액 texts only the code is set.
			if (tokens[3].equals("버스+지하철")) {
				setDescription(tokens[2], tokens[3]);
				setAmount(tokens[6].replace("입니다", ""));
				cancelled = 0;
				setInstallment(1);
			}

			finish(100806L);
		}

		// [현대카드]
		if (!parsed
				&& (message.startsWith("[현대카드")
						|| message.startsWith("[이마트")
						|| message.startsWith("[현대복지")
						|| message.startsWith("[MY COMPANY")
						|| message.startsWith("[기아레드멤버스카드"))) {
			tokens = splitLimit(message
					.replace("[현대카드 ", "[현대카드")
					.replace("the ", "the")
					.replace("[이마트 e", "[이마트e")
					.replace("[MY COMPANY", "[MYCOMPANY")
					, ' ', 10);

			// "자동납부 승인" may start at tokens[2] or tokens[3]. This sets how far the amount search
			// below shifts.
			if (tokens[3].contains("자동납부") && tokens[4].contains("승인")) {
				offset = 2;
			} else if (tokens[2].contains("자동납부") && tokens[3].contains("승인")) {
				offset = 1;
			}

			if (tokens[0].contains("현대카드C") || tokens[0].contains("체크") || tokens[1].contains("체크")) {
				setCode("KR/C/HDD");
			} else if (tokens[0].contains("이마트")) {
				setCode("KR/C/HDE");
			} else if (tokens[0].contains("MYCOMPA")) {
				setCode("KR/C/HDL");
			} else if (tokens[0].contains("현대복지")) {
				setCode("KR/C/HDW");
			} else {
				setCode("KR/C/HDC");
			}

			if (tokens[1 + offset].contains("자동납부") && tokens[2 + offset].contains("승인")) {
				cancelled = 0;
				setInstallment(1);
			}

			setDateTime(null, null, null, null, null);
			setDescription(replaceIn(message, "님 ", " "));
			// The amount is the first of tokens 7, 6, 5 (plus offset) that ends in "원". Position 5
			// is used as is, with no check.
			setAmount(tokens[7 + offset].endsWith("원") ? tokens[7 + offset] :
					tokens[6 + offset].endsWith("원") ? tokens[6 + offset] : tokens[5 + offset]);

			finish(100807L);
		}

		// [현대카드]
		if (!parsed
				&& (message.startsWith("[현대카드")
						|| message.startsWith("[이마트")
						|| message.startsWith("[기아레드멤버스카드"))) {

			// A line break is inserted after "(일시불)" or "(N개월)" so the merchant name after the
			// installment marker becomes its own line.
			tokens = splitLimit(body.replace("불)", "불)\n").replace("월)", "월)\n"), '\n', 5);

			dateParts = splitLimit(tokens[2], ' ', 2);
			timeParts = splitLimit(dateParts[0], '/', 2);
			amountParts = splitLimit(dateParts[1], ':', 2);

			if ((tokens[2].matches(".*일시불.*") || tokens[2].matches(".*개월.*")) && (tokens[2].matches(".*원.*") || tokens[2].endsWith(")"))) {
				setDateTime(null, null, null, null, null);
				// Splitting at "(" gives the amount and the installment text, e.g. "12,000원(일시불)"
				// becomes "12,000원" and "일시불)".
				fields = splitLimit(tokens[2], '(', 2);
				setDescription(tokens[3]);
			} else if ((tokens[1].matches(".*일시불.*") || tokens[1].matches(".*개월.*")) && (tokens[1].matches(".*원.*") || tokens[1].endsWith(")"))) {
				setDateTime(null, null, null, null, null);
				fields = splitLimit(tokens[1], '(', 2);
				setDescription(tokens[2]);
			} else {
				setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
				fields = splitLimit(tokens[3], '(', 2);
				setDescription(tokens[4]);
			}

			setAmount(fields[0]);

			if (tokens[0].matches(".*현대카드C.*") || tokens[0].matches(".*체크.*")) {
				setCode("KR/C/HDD");
			} else if (tokens[0].matches(".*이마트.*")) {
				setCode("KR/C/HDE");
			} else {
				setCode("KR/C/HDC");
			}

			if (tokens[0].matches(".*승인.*")) {
				cancelled = 0;
				parseStatus(fields[1]);
			} else if (tokens[0].matches(".*취소.*")) {
				cancelled = 1;
				parseCancelStatus(fields[1]);
			}

			finish(100808L);
		}

		// MYCOMPANY
		if (!parsed
				&& (message.startsWith("[MY COMPANY")
						|| message.startsWith("[현대복지"))) {

			tokens = splitLimit(body, '\n', 6);

			if (tokens[3].contains("/") && tokens[3].contains(":")) {
				dateParts = splitLimit(tokens[3], ' ', 2);
				timeParts = splitLimit(dateParts[0], '/', 2);
				amountParts = splitLimit(dateParts[1], ':', 2);

				setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);

				// " 승인" is rewritten to "(일시불)" so a plain approval line splits like a lump-sum
				// "amount(installment)" line.
				fields = splitLimit(tokens[4].replace(" 승인", "(일시불)"), '(', 2);

				setDescription(tokens[5]);
			} else if (tokens[2].contains("/") && tokens[2].contains(":")) {
				dateParts = splitLimit(tokens[2], ' ', 2);
				timeParts = splitLimit(dateParts[0], '/', 2);
				amountParts = splitLimit(dateParts[1], ':', 2);

				setDateTime(null, timeParts[0], timeParts[1], amountParts[0], amountParts[1]);
				fields = splitLimit(tokens[3].replace(" 승인", "(일시불)"), '(', 2);
				setDescription(tokens[4]);
			} else if (tokens[2].endsWith("원")) {
				setDateTime(null, null, null, null, null);
				fields = splitLimit(tokens[2].replace(" 승인", "(일시불)"), '(', 2);
				setDescription(tokens[3]);
			} else if (tokens[3].endsWith("원")) {
				setDateTime(null, null, null, null, null);
				fields = splitLimit(tokens[3].replace(" 승인", "(일시불)"), '(', 2);
				setDescription(tokens[4]);
			}

			if (tokens[0].contains("복지")) {
				setCode("KR/C/HDW");
			} else {
				setCode("KR/C/HDL");
			}

			// fields is only set when one of the four line shapes matched. Without it, the status
			// and amount are left unset.
			if (fields != null && fields.length >= 2 && fields[0] != null && fields[1] != null) {
				if (tokens[0].contains("승인")) {
					cancelled = 0;
					parseStatus(fields[1]);
					setAmount(fields[0]);
				} else if (tokens[0].contains("취소")) {
					cancelled = 1;
					parseCancelStatus(fields[1]);
					setAmount(fields[0]);
				}
			}

			// When memo begins with "잔액:", the text after its first space becomes the description.
			// spaceBeforeWon runs first.
			if (memo.startsWith("잔액:")) {
				parts = splitLimit(spaceBeforeWon(memo), ' ', 2);
				setDescription(parts[1]);
			}

			finish(100809L);
		}

		if (!parsed
				&& (message.startsWith("현대카드)") || message.startsWith("[현대카드"))) {

			// These rewrites normalise the status wording so it always sits two tokens after the
			// amount, with "이" between them (e.g. amount at tokens[3], status at tokens[5]).
			tokens = splitLimit(message
					.replace("[현대카드] ", "[현대카드]")
					.replace(" 사용 ", " ")
					.replace("원 취소", "원 이 취소")
					.replace("에서 사용하신", "")
					.replace("원 이용건", "원")
					.replace("원이 ", "원 이 ")
					, ' ', 8);

			timeParts = splitLimit(tokens[1], '/', 2);
			setCode("KR/C/HDC");
			setDateTime(null, timeParts[0], timeParts[1], null, null);

			// When there is a "MM/DD" date, the merchant name takes 1 to 3 tokens, and the amount
			// is the first of tokens 3..5 that parseWon accepts.
			if (tokens[1].contains("/")) {
				if (parseWon(tokens[3]) != -1) {
					setDescription(tokens[2]);
					setAmount(tokens[3]);

					if (tokens[5].contains("승인")) {
						setInstallment(1);
					} else if (tokens[5].contains("취소")) {
						cancelled = 1;
						setInstallment(1);
					}
				} else if (parseWon(tokens[4]) != -1) {
					setDescription(tokens[2], tokens[3]);
					setAmount(tokens[4]);

					if (tokens[6].contains("승인")) {
						setInstallment(1);
					} else if (tokens[6].contains("취소")) {
						cancelled = 1;
						setInstallment(1);
					}
				} else if (parseWon(tokens[5]) != -1) {
					setDescription(tokens[2], tokens[3], tokens[4]);
					setAmount(tokens[5]);

					if (tokens[7].contains("승인")) {
						setInstallment(1);
					} else if (tokens[7].contains("취소")) {
						cancelled = 1;
						setInstallment(1);
					}
				}
			} else {
				setDateTime(null, null, null, null, null);

				// When there is no date, the amount comes right before "이용", and the merchant
				// tokens start at tokens[1].
				if (tokens[3].equals("이용")) {
					setInstallment(1);
					setAmount(tokens[2]);
					setDescription(tokens[1]);
				} else if (tokens[4].equals("이용")) {
					setInstallment(1);
					setAmount(tokens[3]);
					setDescription(tokens[1], tokens[2]);
				} else if (tokens[5].equals("이용")) {
					setInstallment(1);
					setAmount(tokens[4]);
					setDescription(tokens[1], tokens[2], tokens[3]);
				}
			}

			// For a cancellation the date taken from the text is replaced by the reset call.
			if (cancelled == 1) {
				setDateTime(null, null, null, null, null);
			}

			finish(100810L);
		}

		// (현대카드)
		if (!parsed && message.startsWith("(현대카드)")) {

			// Order matters. "초," becomes a space first, so a time like "14시05분30초," turns into
			// "14:05:30" after the 시 and 분 rewrites.
			tokens = splitLimit(message
					.replace("(현대카드)", "")
					.replace("초,", " ")
					.replace(", ", " ")
					.replace("원 승인,", " 승인 ")
					, ' ', 5);

			// Only the hour and minute pieces are used. The day is not set from this layout.
			timeParts = splitLimit(tokens[0].replace("시", ":").replace("분", ":"), ':', 3);

			setCode("KR/C/HDC");
			setDateTime(null, null, null, timeParts[0], timeParts[1]);
			setDescription(tokens[1]);
			setAmount(tokens[2]);

			if (tokens[3].equals("승인")) {
				setInstallment(1);
			}

			finish(100811L);
		}

		// 현대카드 2
		if (!parsed
				&& (message.startsWith("[현대카드")
						|| message.startsWith("[이마트")
						|| message.startsWith("[기아레드멤버스카드"))) {

			tokens = splitLimit(message.replace("[이마트 e카드]", "[이마트e카드]"), ' ', 6);

			fields = splitLimit(tokens[2], '(', 2);

			if (tokens[0].contains("이마트")) {
				setCode("KR/C/HDE");
			} else {
				setCode("KR/C/HDC");
			}

			setDateTime(null, null, null, null, null);
			joinDescription(tokens, 3, 3);
			setAmount(fields[0]);

			// The status is read only when the amount piece ends in "원". Otherwise the amount is
			// still set but cancelled is left unchanged.
			if (fields[0].endsWith("원") && tokens[0].contains("승인")) {
				cancelled = 0;
				parseStatus(fields[1]);
			} else if (fields[0].endsWith("원") && tokens[0].contains("취소")) {
				cancelled = 1;
				parseCancelStatus(fields[1]);
			}

			finish(100812L);
		}


		// Fallback for texts that start with a digit (':' is the character after '9') and carry
		// "님, ", a date and a time.
		if (!parsed) {
			if (message != null && message.length() > 2) {
				char ch = message.charAt(0);

				if ('0' <= ch && ch < ':') {
					if (message.contains("님, ") && message.contains("/") && message.contains(":") && (message.contains("현대카드") || message.contains("스마일카드") || message.contains("대한항공카드"))) {

						tokens = splitLimit(message
								.replace("현대ZERO승인", "현대카드 ZERO 승인")
								.replace("현대카드 승인", "현대카드 D 승인")
								.replace("현대카드 신용승인", "현대카드 D 승인")
								.replace("현대카드 취소", "현대카드 D 취소")

								.replace("현대체크 승인", "현대체크 D 승인")
								.replace("현대체크 취소", "현대체크 D 취소")

								.replace("현대카드 체크", "현대카드 체크 ")

								.replace("the ", "the")
								.replace(" 잔여", " 누적")
								.replace(" 할인", "적립예정")
								.replace(" 적립", "적립예정")
								
								.replace("스마일카드승인", "현대카드 스마일카드 승인")
								.replace("스마일카드 승인", "현대카드 스마일카드 승인")
								.replace("스마일카드체크승인", "현대카드 스마일체크 승인")
								.replace("스마일카드 체크승인", "현대카드 스마일체크 승인")
								.replace("대한항공카드 승인", "현대카드 대한항공카드 승인")
								, ' ', 15);

						if (tokens[7].contains("/") && tokens[8].contains(":")) {
							offset = 1;
						} else if (tokens[8].contains("/") && tokens[9].contains(":")) {
							offset = 2;
						}

						// Here the date is split into up to 3 pieces, but only the first two are
						// passed on.
						dateParts = splitLimit(tokens[6 + offset], '/', 3);
						timeParts = splitLimit(tokens[7 + offset], ':', 2);

						if (tokens[3 + offset].startsWith("C") || tokens[2 + offset].contains("체크") || tokens[3 + offset].contains("체크")) {
							setCode("KR/C/HDD");
						} else if (tokens[3 + offset].contains("이마트")) {
							setCode("KR/C/HDE");
						} else if (tokens[3 + offset].contains("스마일")) {
							setCode("KR/C/SMC");
						} else if (tokens[3 + offset].contains("현대복지")) {
							setCode("KR/C/HDW");
						} else {
							setCode("KR/C/HDC");
						}

						setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

						// In this layout the amount is the leading token.
						setAmount(tokens[0]);
						direction = 0;
						// The balance window starts after the time token, with 5 - offset tokens.
						collectTokens(tokens, 8 + offset, 5 - offset, sHDBalance_Total, sHDBalance_Available, sHDBalance_Used, true);

						if (tokens[4 + offset].contains("취소")) {
							cancelled = 1;
							setInstallment(0);
						} else {
							cancelled = 0;
							parseStatus(tokens[5 + offset]);
						}

						finish(100813L);
					}
				}
			}
		}
	}
}
