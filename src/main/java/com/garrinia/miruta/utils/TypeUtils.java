package com.garrinia.miruta.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TypeUtils {

	/**
	 * Parses the text with the given pattern; null text or text that doesn't match gives null.
	 */
	public static Date stringToDateWithFormat(String text, String format) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(format).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static byte boolToByte(boolean value) {
		return (byte) (value ? 1 : 0);
	}
}
