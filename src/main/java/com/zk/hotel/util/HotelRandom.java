/*
 * Builds a string of random decimal digits from a shared SecureRandom: length 6 gives six
 * characters, each 0 to 9, length 0 gives "", and a negative length makes the StringBuilder
 * constructor throw NegativeArraySizeException.
 */
package com.zk.hotel.util;

import java.security.SecureRandom;
import java.util.Random;

public class HotelRandom {

	private static final Random RANDOM = new SecureRandom();

	public static String generateString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// nextInt(10) returns 0 to 9, and adding it to '0' gives the matching digit character.
			sb.append((char) ('0' + RANDOM.nextInt(10)));
		}
		return sb.toString();
	}
}
