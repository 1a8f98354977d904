package app.ui;

import java.util.ArrayList;

/**
 * Holds the parse state in public fields. Each parse method checks a message prefix or sender,
 * splits the text, and ends in finish with its own type code.
 */
public final class BankSmsParser {
	public final static String[] balanceLabels = new String[] { "누적", "누계", "잔액", "잔여", "통장잔액", "계좌잔액", "POINT" },
			availableLabels = new String[] { "가능액", "적립예정" }, usageLabels = new String[] { "사용" };

	public String message, sender, memo, bankCode;
	public String[] tokens, parts, dateParts, timeParts, hourMinuteParts, fields;
	public int offset, alertType, valid, direction, amountIndex, index, cancelled, balanceIndex, baseMonth;
	public double amount;
	public boolean parsed, ready;
	public long lastTime;

	public final void parseNhSecurities() {
		if (this.message.startsWith("NH증권")) {
			this.tokens = splitLimit(this.message, '/', 6);
			this.bankCode = "KR/B/NRM";
			setDateTime(null, null, null, null, null);
			setDescription(this.tokens[5]);
			setBalance(this.tokens[4]);
			// A check card approval counts as a withdrawal.
			if (this.tokens[3].matches(".*출금.*") || this.tokens[3].equals("체크카드승인")) {
				this.direction = 0;
				this.valid = 1;
				markWithdrawal();
			} else if (this.tokens[3].matches(".*입금.*")) {
				this.direction = 1;
				this.valid = 1;
				markDeposit();
			}
			finish(116100);
		}
	}

	/**
	 * startIndex+count must not exceed values.length. The memo gets a single space between tokens
	 * and is trimmed.
	 */
	public final void joinDescription(String[] values, int startIndex, int count) {
		StringBuilder builder = new StringBuilder();

		// Stops at the first cumulative-total token
		for (int i = startIndex; i < startIndex + count; i++) {
			if (isBlank("누적") || !values[i].startsWith("누적")) builder.append(values[i]).append(" ");
			else if (values[i].startsWith("누적")) break;
		}

		this.memo = builder.toString().trim();
	}

	public final void parseBusanBank() {
		if (this.message.startsWith("[BNK부산")) {
			this.tokens = splitLimit(this.message.replace("]", "] ")
					.replace("출금", "출금 ")
					.replace("입금", "입금 "), ' ', 12);

			// A date at token 2 and a time at token 3 mean one extra leading token, so every later
			// index shifts right by one.
			if (this.tokens[2].contains("/") && this.tokens[3].contains(":")) {
				this.offset = 1;
			}

			this.dateParts = splitLimit(this.tokens[offset + 1], '/', 2);
			this.timeParts = splitLimit(this.tokens[offset + 2], ':', 2);

			// The direction word is searched from the widest layout down: three description tokens
			// put it at offset+7, none at offset+4. The balance token always follows it.
			if (this.tokens[offset + 7].equals("출금") || this.tokens[offset + 7].equals("입금")) {
				this.bankCode = "KR/B/BSB";
				this.valid = 1;
				setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
				setBalance(this.tokens[offset + 8]);
				setDescription(this.tokens[offset + 4], this.tokens[offset + 5], this.tokens[offset + 6]);
				if (this.tokens[offset + 7].equals("출금")) {
					this.direction = 0;
					markWithdrawal();
				} else {
					this.direction = 1;
					markDeposit();
				}
			} else if (this.tokens[offset + 6].equals("출금") || this.tokens[offset + 6].equals("입금")) {
				this.bankCode = "KR/B/BSB";
				this.valid = 1;
				setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
				setBalance(this.tokens[offset + 7]);
				setDescription(this.tokens[offset + 4], this.tokens[offset + 5]);
				if (this.tokens[offset + 6].equals("출금")) {
					this.direction = 0;
					markWithdrawal();
				} else {
					this.direction = 1;
					markDeposit();
				}
			} else if (this.tokens[offset + 5].equals("출금") || this.tokens[offset + 5].equals("입금")) {
				this.bankCode = "KR/B/BSB";
				this.valid = 1;
				setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
				setBalance(this.tokens[offset + 6]);
				setDescription(this.tokens[offset + 4]);
				if (this.tokens[offset + 5].equals("출금")) {
					this.direction = 0;
					markWithdrawal();
				} else {
					this.direction = 1;
					markDeposit();
				}
			} else if (this.tokens[offset + 4].equals("출금") || this.tokens[offset + 4].equals("입금")) {
				this.bankCode = "KR/B/BSB";
				this.valid = 1;
				setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
				setBalance(this.tokens[offset + 5]);
				// The start offset+6 plus the count 6-offset always totals 12, so collection ends
				// at token 11, the last of the 12 requested tokens.
				collectTokens(this.tokens, offset + 6, 6 - offset, balanceLabels, availableLabels, usageLabels, false);
				if (this.tokens[offset + 4].equals("출금")) {
					this.direction = 0;
					markWithdrawal();
				} else {
					this.direction = 1;
					markDeposit();
				}
			}

			finish(110100);
		}

		// Layouts are tried in order, and each later block runs only if the ones before it failed
		// in finish. This "부산" layout and the next one differ only in how they split.
		if (!parsed && this.message.startsWith("부산")) {
			// Removing the space after 출금/입금 glues the word to the amount, as in "출금12,000", and
			// the replace("출금", "") below strips it again. The other replacements keep "(부산)" and
			// the spaced-out 적십자후원 as single tokens.
			this.tokens = splitLimit(this.message.replace(" 출금 ", " 출금")
					.replace(" 입금 ", " 입금")
					.replace(" (부산)", "(부산)")
					.replace("적 십 자 후 원", "적십자후원"), ' ', 7);
			this.timeParts = splitLimit(this.tokens[0].replace("부산", ""), '/', 2);
			this.hourMinuteParts = splitLimit(this.tokens[1], ':', 2);

			// The direction token is at 4, 5 or 6, depending on whether the description starting
			// at token 3 has one, two or three words.
			if (this.tokens[4].startsWith("출금") || this.tokens[5].startsWith("출금") || this.tokens[6].startsWith("출금")) {
				this.bankCode = "KR/B/BSB";
				this.direction = 0;
				this.valid = 1;
				setDateTime(null, this.timeParts[0], this.timeParts[1], this.hourMinuteParts[0], this.hourMinuteParts[1]);
				if (this.tokens[4].startsWith("출금")) {
					setDescription(this.tokens[3]);
					setBalance(this.tokens[4].replace("출금", ""));
				} else if (this.tokens[5].startsWith("출금")) {
					setDescription(this.tokens[3], this.tokens[4]);
					setBalance(this.tokens[5].replace("출금", ""));
				} else if (this.tokens[6].startsWith("출금")) {
					setDescription(this.tokens[3], this.tokens[4], this.tokens[5]);
					setBalance(this.tokens[6].replace("출금", ""));
				}
				if (this.memo.startsWith("(") && this.memo.endsWith("카드")) {
					setDescription("");
				}
				markWithdrawal();
			} else if (this.tokens[4].startsWith("입금") || this.tokens[5].startsWith("입금") || this.tokens[6].startsWith("입금")) {
				this.bankCode = "KR/B/BSB";
				this.direction = 1;
				this.valid = 1;
				setDateTime(null, this.timeParts[0], this.timeParts[1], this.hourMinuteParts[0], this.hourMinuteParts[1]);
				if (this.tokens[4].startsWith("입금")) {
					setDescription(this.tokens[3]);
					setBalance(this.tokens[4].replace("입금", ""));
				} else if (this.tokens[5].startsWith("입금")) {
					setDescription(this.tokens[3], this.tokens[4]);
					setBalance(this.tokens[5].replace("입금", ""));
				} else if (this.tokens[6].startsWith("입금")) {
					setDescription(this.tokens[3], this.tokens[4], this.tokens[5]);
					setBalance(this.tokens[6].replace("입금", ""));
				}
				if (this.memo.startsWith("(") && this.memo.endsWith("카드")) {
					setDescription("");
				}
				markDeposit();
			}

			finish(110101);
		}

		if (!parsed && this.message.startsWith("부산")) {
			this.tokens = splitLimit(this.message.replace("출금", "출금 ").replace("입금", "입금 "), ' ', 7);
			this.timeParts = splitLimit(this.tokens[0].replace("부산", ""), '/', 2);
			this.hourMinuteParts = splitLimit(this.tokens[1], ':', 2);

			if (this.tokens[3].startsWith("출금")) {
				this.bankCode = "KR/B/BSB";
				this.valid = 1;
				setDateTime(null, this.timeParts[0], this.timeParts[1], this.hourMinuteParts[0], this.hourMinuteParts[1]);
				// A token 5 beginning with 잔액 means there is no description.
				setDescription(this.tokens[5].startsWith("잔액") ? "" : this.tokens[5]);
				setBalance(this.tokens[4]);
				markWithdrawal();
			} else if (this.tokens[3].startsWith("입금")) {
				this.bankCode = "KR/B/BSB";
				this.direction = 1;
				this.valid = 1;
				setDateTime(null, this.timeParts[0], this.timeParts[1], this.hourMinuteParts[0], this.hourMinuteParts[1]);
				setDescription(this.tokens[5].startsWith("잔액") ? "" : this.tokens[5]);
				setBalance(this.tokens[4]);
				markDeposit();
			}

			finish(110102);
		}

		if (!parsed && this.sender.equals("15446200")) {
			if (this.message.startsWith("출금") || this.message.startsWith("입금")) {
				this.tokens = splitLimit(this.message, ' ', 15);
				this.timeParts = splitLimit(this.tokens[1], '/', 2);
				this.hourMinuteParts = splitLimit(this.tokens[2], ':', 2);

				// A 메모 label at token 7 moves the start of collection one token right.
				if (this.tokens[7].equals("메모")) {
					this.offset = 1;
				}

				this.bankCode = "KR/B/BSB";

				setDateTime(null, this.timeParts[0], this.timeParts[1], this.hourMinuteParts[0], this.hourMinuteParts[1]);
				setBalance(this.tokens[3]);
				// The start 7+offset plus the count 15-7-offset totals 15, so the range always
				// ends at the last token.
				collectTokens(this.tokens, 7 + this.offset, 15 - 7 - this.offset, balanceLabels, availableLabels, usageLabels, true);

				if (this.tokens[0].startsWith("출금")) {
					this.direction = 0;
					this.valid = 1;
					markWithdrawal();
				} else if (this.tokens[0].startsWith("입금")) {
					this.direction = 1;
					this.valid = 1;
					markDeposit();
				}

				finish(110103);
			}
		}
	}

	public final void parseNhInvest() {
		if (this.message.startsWith("[NH투자]")) {
			// 출금 is spaced first, so "출금가능금액" becomes a separate 잔액 token. Spaces around ':' are
			// removed so a label and its value stay one token.
			this.tokens = splitLimit(this.message.replace("출금", " 출금").replace("입금", " 입금")
					.replace("출금가능금액", " 잔액")
					.replace(" :", ":")
					.replace(": ", ":")
					.replace("[", " ").replace("]", " "), ' ', 9);

			if (this.tokens[3].contains("/") && this.tokens[4].contains(":")) {
				this.dateParts = splitLimit(this.tokens[3], '/', 2);
				this.timeParts = splitLimit(this.tokens[4], ':', 2);
				setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
				collectTokens(this.tokens, 6, 3, balanceLabels, availableLabels, usageLabels, true);
			} else if (this.tokens[3].contains(":")) {
				this.timeParts = splitLimit(this.tokens[3], ':', 2);
				setDateTime(null, null, null, timeParts[0], timeParts[1]);
				collectTokens(this.tokens, 5, 3, balanceLabels, availableLabels, usageLabels, true);
			}

			this.bankCode = "KR/B/NHM";

			setBalance(this.tokens[2]);
			// Without collected text the memo stays blank and finish would reject the message, so
			// the firm name is used instead.
			if (isBlank(this.memo)) setDescription("NH투자증권");

			if (this.tokens[1].contains("출금")) {
				this.direction = 0;
				this.valid = 1;
				markWithdrawal();
			} else if (this.tokens[1].contains("입금")) {
				this.direction = 1;
				this.valid = 1;
				markDeposit();
			}

			finish(115200);
		}

		if (!parsed && this.message.startsWith("[NH투자]")) {
			this.tokens = splitLimit(this.message.replace("출금", " 출금").replace("입금", " 입금"), ' ', 9);
			// A time at token 1 means one missing leading token, so every lookup moves one place
			// left.
			if (this.tokens[1].contains(":")) this.offset = -1;
			this.timeParts = splitLimit(this.tokens[2 + this.offset].replace("[", "").replace("]", ""), ':', 2);
			this.bankCode = "KR/B/NHM";
			setDateTime(null, null, null, timeParts[0], timeParts[1]);

			joinTokens(this.tokens, 5 + offset, 3, "");
			if (isBlank(this.memo)) setDescription("NH투자증권");

			setBalance(this.tokens[4 + this.offset]);

			if (this.tokens[1 + this.offset].contains("출금")) {
				this.direction = 0;
				this.valid = 1;
				markWithdrawal();
			} else if (this.tokens[1 + this.offset].contains("입금")) {
				this.direction = 1;
				this.valid = 1;
				markDeposit();
			}

			finish(115201);
		}

		if (!parsed && this.message.startsWith("[NH투자]")) {
			this.tokens = splitLimit(this.message.replace("출금", " 출금").replace("입금", " 입금"), ' ', 9);
			if (this.tokens[2].contains(":")) this.offset = -1;
			this.timeParts = splitLimit(this.tokens[3 + this.offset].replace("[", "").replace("]", ""), ':', 2);
			this.bankCode = "KR/B/NHM";
			setDateTime(null, null, null, timeParts[0], timeParts[1]);

			// When the token after the balance is the 출금가능액 label there is no description text, so
			// the default name is used.
			if (this.tokens[5 + this.offset].startsWith("출금가능액")) setDescription("NH투자증권");
			else joinTokens(this.tokens, 5 + this.offset, 3, "");

			setBalance(this.tokens[4 + this.offset]);

			if (this.tokens[2 + this.offset].equals("출금")) {
				this.direction = 0;
				this.valid = 1;
				markWithdrawal();
			} else if (this.tokens[2 + this.offset].equals("입금")) {
				this.direction = 1;
				this.valid = 1;
				markDeposit();
			}

			finish(115202);
		}

		if (!parsed && this.message.startsWith("[NH투자]")) {
			this.tokens = splitLimit(this.message.replace("출금", " 출금").replace("입금", " 입금"), ' ', 9);
			if (this.tokens[2].contains("/") && this.tokens[3].contains(":")) {
				this.offset = -1;
			}
			this.dateParts = splitLimit(this.tokens[3 + this.offset], '/', 2);
			this.timeParts = splitLimit(this.tokens[4 + this.offset].replace("[", "").replace("]", ""), ':', 2);
			this.bankCode = "KR/B/NHM";
			setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);

			if (this.tokens[6 + this.offset].startsWith("출금가능액")) setDescription("NH투자증권");
			else joinTokens(this.tokens, 6 + this.offset, 3, "");

			setBalance(this.tokens[5 + this.offset]);

			if (this.tokens[2 + this.offset].equals("출금")) {
				this.direction = 0;
				this.valid = 1;
				markWithdrawal();
			} else if (this.tokens[2 + this.offset].equals("입금")) {
				this.direction = 1;
				this.valid = 1;
				markDeposit();
			}

			finish(115203);
		}
	}

	/**
	 * Rebuilds the memo from the space-separated pieces, with one space between each and no
	 * trailing space.
	 */
	public final void setDescriptionFrom(String message) {
		ArrayList<String> values = AppUtils.splitString(' ', message, false);
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < values.size(); i++) {
			builder.append(values.get(i)).append(" ");
		}

		this.memo = builder.toString().trim();
	}

	public final void parseJejuCard() {
		if (this.message.startsWith("제주카드")) {
			// "원." is replaced before "원" so the period is dropped instead of becoming a stray
			// token. The spaces after 님 and 원 separate the name and amount from what follows.
			this.tokens = AppUtils.splitToArray(this.message
					.replace("\\", " ")
					.replace("님", "님 ")
					.replace("원.", "원 ")
					.replace("원", "원 "), ' ', 11, false);

			// Extra words before the date push the date ('.') and time (':') pair right by one or
			// two tokens.
			if (this.tokens[8].contains(".") && this.tokens[9].contains(":")) {
				this.offset = 1;
			} else if (this.tokens[9].contains(".") && this.tokens[10].contains(":")) {
				this.offset = 2;
			}

			this.dateParts = AppUtils.splitToArray(this.tokens[offset + 7], '.', 2, false);
			this.timeParts = AppUtils.splitToArray(this.tokens[offset + 8], ':', 2, false);
			this.bankCode = "KR/C/CJC";

			setDateTime(null, dateParts[0], dateParts[1], timeParts[0], timeParts[1]);
			setBalance(this.tokens[offset + 4]);

			// When token 2 ends with 님 it is the name, and the description starts one token later.
			if (this.tokens[2].endsWith("님")) {
				joinTokens(this.tokens, 3, offset + 1, "");
			} else {
				joinTokens(this.tokens, 2, offset + 1, "");
			}

			// Undoes the spaces added after 님 and 원 inside the joined description.
			setDescription(this.memo.replace("님 ", "님").replace("원 ", "원"));

			// A cancellation sets valid to 0, not -1, so finish still accepts it as a parsed
			// message.
			if (this.tokens[offset + 6].equals("취소")) {
				this.cancelled = 1;
				this.valid = 0;
			} else if (this.tokens[offset + 6].equals("승인")) {
				this.cancelled = 0;
				parseStatus(this.tokens[offset + 5]);
			}

			finish(107700);
		}

		if (!parsed && this.message.startsWith("제주카드")) {
			// Gluing 계좌잔액 and 누적 to their values keeps each label and its amount in one token for
			// collectTokens.
			this.tokens = AppUtils.splitToArray(AppUtils.joinWithSpaces(this.message
					.replace("\\", " ")
					.replace("/", " "))
					.replace("계좌잔액 ", "계좌잔액")
					.replace("누적 ", "누적"), ' ', 11, false);

			if (this.tokens[4].contains(".") && this.tokens[5].contains(":")) {
				this.offset = 1;
			}
			this.dateParts = AppUtils.splitToArray(this.tokens[offset + 3], '.', 2, false);
			this.timeParts = AppUtils.splitToArray(this.tokens[offset + 4], ':', 2, false);
			setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
			setBalance(this.tokens[2]);

			// 일시불 or 할부 at offset+5 selects KR/C/CJC. Any other layout is KR/C/CJD, and its
			// collection starts one token earlier.
			if (this.tokens[offset + 5].contains("일시불") || this.tokens[offset + 5].contains("할부")) {
				this.bankCode = "KR/C/CJC";
				// The start 6+offset plus the count 11-6-offset totals 11, so collection always
				// runs to the last token.
				collectTokens(this.tokens, 6 + offset, 11 - 6 - offset, balanceLabels, availableLabels, usageLabels, false);

				if (this.tokens[1].equals("승인")) {
					this.cancelled = 0;
					parseStatus(this.tokens[offset + 5]);
				} else if (this.tokens[1].equals("취소")) {
					this.cancelled = 1;
					setNote(this.tokens[offset + 5]);
				}
			} else {
				this.bankCode = "KR/C/CJD";
				collectTokens(this.tokens, 5 + offset, 11 - 5 - offset, balanceLabels, availableLabels, usageLabels, false);

				if (this.tokens[1].equals("승인")) {
					this.cancelled = 0;
					this.valid = 1;
				} else if (this.tokens[1].equals("취소")) {
					this.cancelled = 1;
					this.valid = 0;
				}
			}

			finish(107701);
		}

		if (!parsed && this.message.startsWith("제주은행")) {
			// Splitting "잔액-" keeps a negative balance as its own token.
			this.tokens = AppUtils.splitToArray(this.message
					.replace("제주은행", "제주은행 ")
					.replace("지급", " 지급")
					.replace("입금", " 입금")
					.replace("잔액-", "잔액 -"), ' ', 8, false);
			// Token 2 holds the date and time together, as date(time), with the date split on '-'
			// into three parts.
			this.parts = AppUtils.splitToArray(this.tokens[2], '(', 2, false);
			this.dateParts = AppUtils.splitToArray(parts[0], '-', 3, false);
			this.timeParts = AppUtils.splitToArray(parts[1].replace(")", ""), ':', 2, false);

			if (this.tokens[3].equals("지급")) {
				this.bankCode = "KR/B/CJB";
				this.valid = 1;
				setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
				// When token 5 is the balance label, the description comes two tokens later, at 7.
				setDescription(this.tokens[this.tokens[5].startsWith("잔액") ? 7 : 5]);
				setBalance(this.tokens[4]);
				markWithdrawal();
			} else if (this.tokens[3].equals("입금")) {
				this.bankCode = "KR/B/CJB";
				this.direction = 1;
				this.valid = 1;
				setDateTime(dateParts[0], dateParts[1], dateParts[2], timeParts[0], timeParts[1]);
				setDescription(this.tokens[this.tokens[5].startsWith("잔액") ? 7 : 5]);
				setBalance(this.tokens[4]);
				markDeposit();
			}

			finish(107702);
		}
	}

	public final void parseNhSave() {
		if (this.message.startsWith("[NH저축")) {
			this.tokens = splitLimit(this.message, ' ', 9);
			this.dateParts = splitLimit(this.tokens[1], '/', 2);
			this.timeParts = splitLimit(this.tokens[2], ':', 2);
			this.bankCode = "KR/B/NSB";
			setDateTime(null, this.dateParts[0], this.dateParts[1], this.timeParts[0], this.timeParts[1]);
			setBalance(this.tokens[5]);
			collectTokens(this.tokens, 6, 9 - 6, balanceLabels, availableLabels, usageLabels, false);

			if (this.tokens[4].equals("입금")) {
				this.direction = 1;
				this.valid = 1;
			} else if (this.tokens[4].equals("출금")) {
				this.direction = 0;
				this.valid = 1;
			}

			finish(111600);
		}
	}

	public final void finish(long type) {
		// A parse is accepted only when bankCode and memo are non-blank and none of the listed
		// fields is still -1. Otherwise parsed stays false, so the next "!parsed" attempt for the
		// same sender gets its turn.
		if (isBlank(this.bankCode) || isBlank(this.memo) || this.amountIndex == -1 || this.baseMonth == -1 || this.alertType == -1 || this.index == -1 || this.balanceIndex == -1 || amount == -1 || this.valid == -1) {
			resetState(true);
		} else {
			// On success, lastTime holds the numeric type code of the layout that matched, not a
			// clock value.
			this.lastTime = type;
			this.parsed = true;
			resetState(false);
		}
	}
}
