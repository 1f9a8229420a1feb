/*
 * Regex checks that fail on null input, plus an email check built on them.
 */
package com.briroro.utils;

import java.util.regex.Pattern;

/**
 * 校验类
 */
public class ValidateUtils {
	private static final String EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

	/**
	 * 值为空时不通过
	 */
	public boolean validateByRegex(String regexStr, String value) {
		return value != null && Pattern.matches(regexStr, value);
	}

	public boolean isEmail(String email) {
		return validateByRegex(EMAIL, email);
	}
}
