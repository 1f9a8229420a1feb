/*
 * Parses trimmed text as a long; null, blank or non-numeric input gives 0.
 */
package com.briroro.utils;

/**
 * 类型转换类
 */
public class Convert {
	/**
	 * 字符串转long, 为空或不是数字时返回0
	 */
	public static long parseLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
