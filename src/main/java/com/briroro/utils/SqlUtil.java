/*
 * Trims SQL or HQL text, either before the first from or at an order by clause.
 */
package com.briroro.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SQL/HQL语句处理类
 */
public class SqlUtil {
	/**
	 * 去掉select子句, 从from开始返回
	 */
	public static String removeSelect(String sql) {
		// The match ignores case, so "select a FROM T" gives "FROM T"; text without from is
		// returned whole.
		int beginPos = sql.toLowerCase().indexOf("from");
		return beginPos < 0 ? sql : sql.substring(beginPos);
	}

	/**
	 * 去掉order by子句
	 */
	public static String removeOrders(String sql) {
		// The pattern runs to the end of the text, so everything after order by is dropped as
		// well.
		Matcher m = Pattern.compile("order\\s+by[\\w|\\W|\\s|\\S]*",
				Pattern.CASE_INSENSITIVE).matcher(sql);
		StringBuffer sb = new StringBuffer();
		while (m.find())
			m.appendReplacement(sb, "");
		m.appendTail(sb);
		return sb.toString();
	}
}
