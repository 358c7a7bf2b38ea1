/*
 * Text helpers: URL encoding with a fallback, and a pattern check of e-mail addresses.
 */
package com.garrinia.miruta.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class StringUtils {

	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

	/**
	 * Encodes text for a URL query in UTF-8; a space becomes "+".
	 */
	public static String encodeForURL(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public static boolean isValidEmailAddress(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
