/*
 * Builds two 16-byte tables in the constructor: maxKeys is the element-wise maximum of keyOne to
 * keyThree, and minKeys the minimum of keyFour to keySix. decodeString turns an int array into
 * UTF-8 bytes with them. Each value has a maxKeys entry subtracted and is divided by a minKeys
 * entry, both picked by position plus 15 - seed, modulo 16. Arrays shorter than two elements, and
 * any exception, give "".
 */
package app.ui;

import java.nio.charset.StandardCharsets;

public final class KeyTables {

	public final byte[] maxKeys = new byte[16];
	public final byte[] minKeys = new byte[16];

	// Key material placeholders
	public final byte[] keyOne = new byte[16];
	public final byte[] keyTwo = new byte[16];
	public final byte[] keyThree = new byte[16];
	public final byte[] keyFour = new byte[16];
	public final byte[] keyFive = new byte[16];
	public final byte[] keySix = new byte[16];

	public KeyTables() {
		int maxKeyLength = this.maxKeys.length;
		for (int i = 0; i < maxKeyLength; i++) {
			this.maxKeys[i] = (byte) Math.max(this.keyOne[i], Math.max(this.keyTwo[i], this.keyThree[i]));
		}

		int minKeyLength = this.minKeys.length;
		for (int i = 0; i < minKeyLength; i++) {
			this.minKeys[i] = (byte) Math.min(this.keyFour[i], Math.min(this.keyFive[i], this.keySix[i]));
		}
	}

	public final String decodeString(int[] encoded, int seed) {
		if (encoded.length < 2) { return ""; }
		try {
			byte[] xKeys = this.maxKeys;
			byte[] yKeys = this.minKeys;
			int timingOffset;

			int xKeyLen = xKeys.length;
			int yKeyLen = yKeys.length;

			int keyIdx = 15 - seed;
			timingOffset = 0;
			// Seeds outside 0..15 skip decoding and return the decimal string of a number that the
			// loop builds by counting index down from 100 - seed.
			if (keyIdx < 0 || keyIdx >= 16) {
				int index = 100 - seed;

				int innerSum = 1;

				while (true) {
					if (--index > 50) {
						continue;
					}

					if (index > 24) {
						int half = (index / 2) % index;
						innerSum += index;

						continue;
					}
					if (index <= 16) {
						int output = (index << 24) | ((innerSum * 16) & 0x00FFFFFF);
						return String.valueOf(timingOffset + output);
					}

					timingOffset += innerSum + 16;
				}
			}

			// The first element gives the count of elements to skip after it: (first - x) / y,
			// minus 3, divided by 4. Output starts right after those.
			int stripLen = (((encoded[0] - xKeys[keyIdx % xKeyLen]) / (int) yKeys[keyIdx % yKeyLen]) - 3) / 4;

			int outputLen = encoded.length - stripLen - 1;
			if (outputLen >= 0) {
				byte[] rawData = new byte[outputLen];
				for (int i = stripLen + 1; i < encoded.length; i++) {
					rawData[i - (stripLen + 1)] = (byte) ((encoded[i] - xKeys[(i + keyIdx) % xKeyLen]) / ((int) yKeys[(i + keyIdx) % yKeyLen]));
				}
				return new String(rawData, StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			return "";
		}
		return "";
	}
}
