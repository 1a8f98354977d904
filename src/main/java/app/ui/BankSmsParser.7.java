package app.ui;
import java.util.regex.Pattern;

/**
 * Each parse method fills the public fields from message or body. Every block after the first runs
 * only while parsed is still false.
 */
public final class BankSmsParser {
	public static final String[] balanceLabels = {"누적", "누계", "잔액", "잔여",
			"통장잔액", "계좌잔액", "POINT"};
	public static final String[] availableLabels = {"가능액", "적립예정"};
	public static final String[] usageLabels = {"사용"};
	public double amount;
	public boolean parsed;
	public boolean active;
	public int transferType;
	public int status;
	public int mode;
	public int position;
	public int direction;
	public int tokenOffset;
	public int dateShift;
	public String[] tokens;
	public String[] lineParts;
	public String[] dateParts;
	public String[] valueParts;
	public String[] auxParts;
	public String[] spareParts;
	public String bankCode;
	public String memo;
	public String body;
	public String message;

	public final void parseJeonjuMessage() {
		if(message.startsWith("전주사랑상")) {
			// 날짜/시간 토큰 위치에 따라 보정값 결정
			if((tokens = splitLimit(message, ' ', 13))[4].contains("/") && tokens[5].contains(":")) {
				// A date at tokens[4] means offset 1, so the date is read from tokenOffset + 3 = 4
				// and the time from 5.
				tokenOffset = 1;
			} else if(tokens[5].contains("/") && tokens[6].contains(":")) {
				tokenOffset = 2;
			}
			
			valueParts = splitLimit(tokens[tokenOffset + 3], '/', 2);
			String[] array2 = splitLimit(tokens[tokenOffset + 4], ':', 2);
			auxParts = array2;
			bankCode = "KR/B/JJR";
			
			setDateTime(null, valueParts[0], valueParts[1], array2[0], array2[1]);
			
			// A result of -1.0 from parseWon marks a token that is not an amount. When the amount
			// is not at +6, the description takes two tokens and the amount moves to +7.
			if(parseWon(tokens[tokenOffset + 6]) != -1.0) { setDescription(tokens[tokenOffset + 5]); setAmount(tokens[tokenOffset + 6]); }
			else if(parseWon(tokens[tokenOffset + 7]) != -1.0) { setDescription(tokens[tokenOffset + 5], tokens[tokenOffset + 6]); setAmount(tokens[tokenOffset + 7]); }
			
			if(tokens[1].contains("취소")) {
				status = 1; direction = 0;
			} else if(tokens[1].contains("승인")) {
				status = 0; direction = 1;
			}

			finish(104500L);
		}
	}

	/**
	 * 우리은행
	 */
	public final void parseWooriMessages() {
		if(message.startsWith("우리")) {
			// Joining the label to its number keeps the balance in a single token, so the fixed
			// indexes up to the limit of 9 stay in place.
			dateParts = splitLimit((tokens = splitLimit(message.replace("잔액 ", "잔액"), ' ', 9))[1], '/', 2);
			valueParts = splitLimit(tokens[2], ':', 2);
			bankCode = "KR/B/WRB";
			
			setDateTime(null, dateParts[0], dateParts[1], valueParts[0], valueParts[1]);
			setAmount(tokens[5]);
			collectTokens(tokens, 6, 3, balanceLabels, availableLabels, usageLabels, false);
			
			if(tokens[4].equals("출금")) {
				transferType = 0; status = 0; direction = 1;
				
				// 숫자만 있거나 #으로 시작하는 메모는 비움
				if(Pattern.matches("^[0-9]+$", memo) || memo.startsWith("#")) setDescription("");
				onWithdrawal();
			} else if(tokens[4].equals("입금")) {
				transferType = 1; status = 0; direction = 1;
				
				if(Pattern.matches("^[0-9]+$", memo) || memo.startsWith("#")) setDescription("");
				onDeposit();
			}
			finish(109100L); 
		}
		// Every later block checks parsed first, so the first format that succeeds wins. A
		// narrower prefix must therefore come before a wider one that also matches it.
		if(!parsed && message.startsWith("우리")) {
			dateParts = splitLimit((lineParts = splitLimit((tokens = splitLimit(body, '\n', 5))[0], ' ', 3))[1], '/', 2);
			auxParts = splitLimit(lineParts[2], ':', 2);
			
			if((valueParts = splitLimit(tokens[2], ' ', 3))[0].contains("취소")) {
				bankCode = "KR/B/WRB";
				status = 1; direction = 0;
				setDateTime(null, dateParts[0], dateParts[1], auxParts[0], auxParts[1]);
				setDescription(tokens[3].startsWith("잔액") ? "우리은행 취소" : tokens[3]);
				setAmount(valueParts[1]);
			} else if(valueParts[0].equals("지급") || valueParts[0].equals("출금")) {
				bankCode = "KR/B/WRB";
				direction = 1;
				setDateTime(null, dateParts[0], dateParts[1], auxParts[0], auxParts[1]);
				setDescription(tokens[3].startsWith("잔액") ? "우리은행 출금" : tokens[3]);
				setAmount(valueParts[1]);
				if(Pattern.matches("^[0-9]+$", memo) || memo.startsWith("#")) setDescription("");
				onWithdrawal();
			} else if(valueParts[0].equals("입금")) {
				bankCode = "KR/B/WRB";
				transferType = 1; direction = 1;
				setDateTime(null, dateParts[0], dateParts[1], auxParts[0], auxParts[1]);
				setDescription(tokens[3].startsWith("잔액") ? "우리은행 입금" : tokens[3]);
				setAmount(valueParts[1]);
				if(Pattern.matches("^[0-9]+$", memo) || memo.startsWith("#")) setDescription("");
				onDeposit();
			}
			finish(109101L); 
		}
		if(!parsed && message.startsWith("우리은행")) {
			dateParts = splitLimit((lineParts = splitLimit((tokens = splitLimit(body, '\n', 3))[0], ' ', 3))[1], '/', 2);
			auxParts = splitLimit(lineParts[2], ':', 2);
			
			if((valueParts = splitLimit(tokens[1], ' ', 3))[0].equals("인터넷뱅킹") && valueParts[1].equals("출금")) {
				bankCode = "KR/B/WRB";
				direction = 1;
				setDateTime(null, dateParts[0], dateParts[1], auxParts[0], auxParts[1]);
				setDescription(tokens[2]);
				setAmount(valueParts[2]);
				onWithdrawal();
			} else if(valueParts[0].equals("인터넷뱅킹") && valueParts[1].equals("입금")) {
				bankCode = "KR/B/WRB";
				transferType = 1; direction = 1;
				setDateTime(null, dateParts[0], dateParts[1], auxParts[0], auxParts[1]);
				setDescription(tokens[2]);
				setAmount(valueParts[2]);
				onDeposit();
			}
			finish(109102L); 
		}
		// This prefix also matches the "[우리은행" test below, so this block has to run first.
		if(!parsed && message.startsWith("[우리은행 원터치알림]")) {
			if((lineParts = splitLimit((tokens = splitLimit(body, '\n', 4))[3].replace("원", ""), ' ', 2))[1].contains("지급")) {
				bankCode = "KR/B/WRB";
				direction = 1;
				setDateTime(null, null, null, null, null);
				setDescription(tokens[2]);
				setAmount(lineParts[0]);
				onWithdrawal();
			} else if(lineParts[1].contains("입금")) {
				bankCode = "KR/B/WRB";
				transferType = 1; direction = 1;
				setDateTime(null, null, null, null, null);
				setDescription(tokens[2]);
				setAmount(lineParts[0]);
				onWithdrawal();
			}
			finish(109103L); 
		}
		if(!parsed && message.startsWith("[우리은행")) {
			dateParts = splitLimit((tokens = splitLimit(message, ' ', 10))[2], '/', 2);
			valueParts = splitLimit(tokens[3], ':', 2);
			bankCode = "KR/B/WRB";
			
			setDateTime(null, dateParts[0], dateParts[1], valueParts[0], valueParts[1]);
			setAmount(tokens[6]);
			collectTokens(tokens, 7, 3, balanceLabels, availableLabels, usageLabels, false);
			
			if(tokens[5].equals("출금")) {
				transferType = 0; status = 0; direction = 1;
				onWithdrawal();
			} else if(tokens[5].equals("입금")) {
				transferType = 1; status = 0; direction = 1;
				onDeposit();
			}
			finish(109104L);
		}
	}
	
	/**
	 * KB국민카드
	 */
	public final void parseKbMessages() {
		if(message.startsWith("KB")) {
			if((tokens = splitLimit(message.replace("잔여 ", "잔여").replace("누적 ", "누적").replace("원(", " "), ' ', 10))[4].contains("/") && tokens[5].contains(":")) {
				tokenOffset = 1;
			} else if(tokens[5].contains("/") && tokens[6].contains(":")) {
				tokenOffset = 2;
			}
			
			dateParts = splitLimit(tokens[tokenOffset + 3], '/', 2);
			valueParts = splitLimit(tokens[tokenOffset + 4], ':', 2);
			// The 해외 check skips overseas messages. 비씨 selects the BBC/BBD codes, and 체크 in either
			// of the first two tokens selects the D variant.
			if(!tokens[1].contains("해외")) { bankCode = tokens[0].contains("비씨") ? (!tokens[0].contains("체크") && !tokens[1].contains("체크") ? "KR/C/BBC" : "KR/C/BBD") : (!tokens[0].contains("체크") && !tokens[1].contains("체크") ? "KR/C/KBC" : "KR/C/KBD");
				// When the token at offset + 2 is an installment label, the amount is the token
				// just before it.
				setAmount(tokens[tokenOffset + 2].contains("일시불") || tokens[tokenOffset + 2].contains("개월") || tokens[tokenOffset + 2].contains("포인트사용") ? tokens[tokenOffset + 1] : tokens[tokenOffset + 2]);
				setDateTime(null, dateParts[0], dateParts[1], valueParts[0], valueParts[1]);
				// The start index plus the count always reaches 10, the split limit: offset 1
				// gives 6 + 4, offset 2 gives 7 + 3.
				collectTokens(tokens, tokenOffset + 5, 5 - tokenOffset, balanceLabels, availableLabels, usageLabels, false);
				
				if(tokens[0].contains("취소") || tokens[1].contains("취소")) {
					status = 1; direction = 0;
				} else {
					status = 0; parseStatus(tokens[tokenOffset + 2].contains("일시불") || tokens[tokenOffset + 2].contains("개월") ? tokens[tokenOffset + 2] : "일시불");
				}
			}
			finish(100600L); 
		}
		if(!parsed && message.startsWith("KB")) {
			if((tokens = splitLimit(message.replace("잔여 ", "잔여").replace("누적 ", "누적").replace("원(", " "), ' ', 8))[4].contains("원") && tokens[5].contains("/")) {
				tokenOffset = 1;
			}
			dateParts = splitLimit(tokens[tokenOffset + 4], '/', 2);
			if(!tokens[1].contains("해외")) { bankCode = tokens[0].contains("비씨") ? (!tokens[0].contains("체크") && !tokens[1].contains("체크") ? "KR/C/BBC" : "KR/C/BBD") : (!tokens[0].contains("체크") && !tokens[1].contains("체크") ? "KR/C/KBC" : "KR/C/KBD");
				setAmount(tokens[tokenOffset + 3].contains("일시불") || tokens[tokenOffset + 3].contains("개월") || tokens[tokenOffset + 3].contains("포인트사용") ? tokens[tokenOffset + 2] : tokens[tokenOffset + 3]);
				setDateTime(null, dateParts[0], dateParts[1], null, null);
				// The start index plus the count stays at 8, the split limit: offset 0 gives 5 +
				// 3, offset 1 gives 6 + 2.
				collectTokens(tokens, tokenOffset + 5, 3 - tokenOffset, balanceLabels, availableLabels, usageLabels, false);
				
				if(tokens[0].contains("취소") || tokens[1].contains("취소")) {
					status = 1; direction = 0;
				} else if(tokens[0].contains("승인") || tokens[1].contains("승인")) {
					status = 0; direction = 1;
				}
			}
			finish(100601L); 
		}
		// This block is reached only when the broader KB formats above did not parse the message.
		if(!parsed && message.startsWith("KB") && message.contains("복지")) {
			if((tokens = splitLimit(message, ' ', 9))[2].contains("/") && tokens[3].contains(":")) {
				tokenOffset = 1;
			}
			
			dateParts = splitLimit(tokens[tokenOffset + 1], '/', 2);
			valueParts = splitLimit(tokens[tokenOffset + 2], ':', 2);
			if(!tokens[1].contains("해외")) { bankCode = tokens[0].contains("비씨") ? (!tokens[0].contains("체크") && !tokens[1].contains("체크") ? "KR/C/BBC" : "KR/C/BBD") : (!tokens[0].contains("체크") && !tokens[1].contains("체크") ? "KR/C/KBC" : "KR/C/KBD");
				if(tokens[tokenOffset + 3].contains("취소")) {
					status = 1; direction = 0;
					setAmount(tokens[tokenOffset + 3].replace("취소", ""));
				} else if(tokens[tokenOffset + 3].contains("승인")) {
					status = 0; direction = 1;
					setAmount(tokens[tokenOffset + 3].replace("승인", ""));
				}
				setDateTime(null, dateParts[0], dateParts[1], valueParts[0], valueParts[1]);
				collectTokens(tokens, tokenOffset + 6, 3 - tokenOffset, balanceLabels, availableLabels, usageLabels, false);
			}
			finish(100602L); 
		}
		if(!parsed && (message.startsWith("KB") || message.startsWith("[KB"))) {
			// The date token normally sits at tokens[3]; tokenOffset -1 covers a date already at
			// tokens[1], since tokenOffset + 2 then gives 1.
			if((tokens = splitLimit(message.replace("KB CMA", "KBCMA").replace("사용)승인", "사용) 승인").replace("신용카드결제", "").replace("세이브결제", "사용").replace("할부: ", "할부:"), ' ', 12))[3].contains("/") && tokens[4].contains(":")) {
				tokenOffset = 1;
			} else if(tokens[4].contains("/") && tokens[5].contains(":")) {
				tokenOffset = 2;
			} else if(tokens[1].contains("/") && tokens[2].contains(":")) {
				tokenOffset = -1;
			}
			
			dateParts = splitLimit(tokens[tokenOffset + 2], '/', 2);
			auxParts = splitLimit(tokens[tokenOffset + 3], ':', 2);
			// Rewriting "원/" as "원 (" lets a two-way split separate the amount from the
			// installment text.
			lineParts = splitLimit(tokens[tokenOffset + 4].replace("원(", "원 (").replace("원/", "원 ("), ' ', 2);
			
			if(tokens[0].contains("체크")) {
				bankCode = "KR/C/KBD";
			} else if(tokens[0].contains("비씨")) {
				bankCode = "KR/C/BBC";
			} else {
				bankCode = "KR/C/KBC";
			}
			
			setDateTime(null, dateParts[0], dateParts[1], auxParts[0], auxParts[1]);
			setAmount(lineParts[0]);
			// The loop stops at 12, the split limit. It also stops at the first label word. A
			// cancel word sets the cancelled state and ends the scan.
			for(int i = tokenOffset + 5; i < 12; ++i) {
				if(isBlank(tokens[i]) || tokens[i].equals("사용") || tokens[i].equals("승인") || tokens[i].startsWith("누적") || tokens[i].startsWith("잔여")) break;
				
				if(tokens[i].equals("승인취소") || tokens[i].equals("취소")) { status = 1; direction = 0; break; }
				
				if(tokens[i].startsWith("할부:")) {
					// An explicit 할부: token overrides the installment count taken from the amount
					// token.
					lineParts[1] = tokens[i].replace("할부", "").replace(":", "").replace("개월", "");
				} else {
					setDescription(memo, tokens[i]);
				}
			}
			
			// parseStatus runs only when no cancel word was found in the loop.
			if(status == 0) {
				parseStatus(lineParts[1].replace("개월", "").replace("월", ""));
			}
			finish(100603L); 
		}
		if(!parsed && (message.startsWith("[KB국민카드") || message.startsWith("[KB국민체크"))) {
			if((tokens = splitLimit(message, ' ', 7))[1].endsWith("카드")) {
				tokenOffset = 1;
			}
			if(tokens[0].contains("KB국민카드")) {
				bankCode = "KR/C/KBC";
			} else if(tokens[0].contains("KB국민체크")) {
				bankCode = "KR/C/KBD";
			} else {
				bankCode = "KR/C/KBC";
			}
			setDateTime(null, null, null, null, null);
			if(tokens[tokenOffset + 4].equals("사용")) {
				direction = 1;
				setDescription(tokens[tokenOffset + 2]);
				setAmount(tokens[tokenOffset + 3]);
			} else if(tokens[tokenOffset + 5].equals("사용")) {
				direction = 1;
				setDescription(tokens[tokenOffset + 2], tokens[tokenOffset + 3]);
				setAmount(tokens[tokenOffset + 4]);
			}
			finish(100604L); 
		}
		// 출금예정 알림
		if(!parsed && (message.startsWith("[KB") || message.startsWith("KB"))) {
			// Removing "일 " strips the day suffix, so that the month/day token can be split on
			// '/'.
			if((tokens = splitLimit(message.replace("KB CMA", "KBCMA").replace("체크결제계좌에서", "").replace("일 ", " "), ' ', 7))[4].contains("/") && (tokens[5].contains("예정") || tokens[6].contains("예정"))) {
				tokenOffset = 1;
			}
			
			dateParts = splitLimit(tokens[tokenOffset + 3], '/', 2);
			
			if(tokens[0].contains("체크")) {
				bankCode = "KR/C/KBD";
			} else {
				bankCode = "KR/C/KBC";
			}
			setDateTime(null, dateParts[0], dateParts[1], null, null);
			setDescriptionFrom(tokens, 1, tokenOffset + 1, "");
			setAmount(tokens[tokenOffset + 2]);
			if(tokens[tokenOffset + 4].startsWith("출금예정") || tokens[tokenOffset + 5].startsWith("출금예정")) {
				direction = 1;
			}
			finish(100605L); 
		}
		// 취소완료 알림
		if(!parsed && message.startsWith("[KB")) {
			// The position of 취소완료 sets the offset: index 5 gives 1, so the amount is read from
			// tokenOffset + 4 = 5.
			if((tokens = splitLimit(message.replace("KB CMA", "KBCMA").replace("[KB국민카드] ", "[KB국민카드]"), ' ', 8))[5].contains("취소완료")) {
				tokenOffset = 1;
			} else if(tokens[6].contains("취소완료")) {
				tokenOffset = 2;
			} else if(tokens[7].contains("취소완료")) {
				tokenOffset = 3;
			}
			// When the token holds both 월 and 일, the description starts one token earlier.
			if(tokens[tokenOffset + 1].contains("월") && tokens[tokenOffset + 1].contains("일")) {
				dateShift = 1;
			}
			
			if(tokens[0].startsWith("[KB국민체크")) {
				bankCode = "KR/C/KBD";
			} else {
				bankCode = "KR/C/KBC";
			}
			setDateTime(null, null, null, null, null);
			setDescriptionFrom(tokens, tokenOffset + 1 - dateShift, 1, "");
			// Stripping 취소완료, the brackets and the minus sign leaves only the digits of the
			// cancelled amount.
			setAmount(tokens[tokenOffset + 4].replace("취소완료", "").replace("(", "").replace(")", "").replace("-", ""));
			if(tokens[tokenOffset + 4].startsWith("취소완료")) {
				status = 1; direction = 0;
			} 
			finish(100606L); 
		}
		if(!parsed && message.startsWith("KB국민카드")) {
			lineParts = splitLimit((tokens = splitLimit(body, '\n', 7))[5], ' ', 2);
			dateParts = splitLimit(tokens[2], '/', 2);
			bankCode = "KR/C/KBC";
			setDateTime(null, dateParts[0], dateParts[1], null, null);
			setDescription(tokens[4]);
			// 결제 금액에서 할인 금액을 뺌
			amount = parseWon(tokens[3]) - parseWon(lineParts[0]);
			if(lineParts[1].equals("할인")) {
				direction = 1;
			}
			finish(100607L); 
		}
	}

	public final void parseBracketMessages() {
		prepare();
		if(!parsed && message.startsWith("[") && (message.contains(".승인") || message.contains(".취소"))) {
			// Brackets and slashes become spaces, so the leading token keeps its "type.승인" form
			// for the '.' split that follows.
			if((tokens = splitLimit(message.replace("[", " ").replace("]", " ").replace("/", " "), ' ', 10))[2].contains(".") && tokens[3].contains(":")) {
				tokenOffset = 1;
			} else if(tokens[3].contains(".") && tokens[4].contains(":")) {
				tokenOffset = 2;
			}
			dateParts = splitLimit(tokens[tokenOffset + 1], '.', 2);
			valueParts = splitLimit(tokens[tokenOffset + 2], ':', 2);
			auxParts = splitLimit(tokens[0], '.', 2);
			bankCode = "KR/C/WRC";
			setDateTime(null, dateParts[0], dateParts[1], valueParts[0], valueParts[1]);
			setAmount(tokens[tokenOffset + 3]);
			// The start index plus the count stays at 10, the split limit: offset 1 gives 5 + 5,
			// offset 2 gives 6 + 4.
			collectTokens(tokens, tokenOffset + 4, 6 - tokenOffset, balanceLabels, availableLabels, usageLabels, false);
			if(auxParts[1].contains("취소")) {
				status = 1; direction = 0;
			} else if(auxParts[1].contains("승인")) {
				status = 0;
				parseStatus(auxParts[0]);
			}
			finish(100500L);
		}
		if(!parsed && message.contains("총한도") && message.contains("잔여한도")) {
			// Spaces are removed before the comma split, so every field is compact. The time
			// "14시30분" becomes "14:30".
			valueParts = splitLimit((tokens = splitLimit(message.replace(" ", ""), ',', 6))[2], '/', 2);
			auxParts = splitLimit(tokens[3].replace("시", ":").replace("분", ""), ':', 2);
			// Only a 승인내역 message sets bankCode and direction here. Other messages keep their
			// previous values.
			if(tokens[0].contains("승인내역")) {
				bankCode = "KR/C/WRC";
				direction = 1;
			}
			setDateTime(null, valueParts[0], valueParts[1], auxParts[0], auxParts[1]);
			setDescription(tokens[0]);
			setAmount(tokens[1]);
			finish(100501L); 
		}
	}
}
