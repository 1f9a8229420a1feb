/*
 * Copies same-named bean properties using a private commons-beanutils setup. Its Long, Integer and
 * Date converters are built with a null default, so values they cannot convert become null instead
 * of 0 or an error.
 */
package com.briroro.utils;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.beanutils.converters.IntegerConverter;
import org.apache.commons.beanutils.converters.LongConverter;

/**
 * 属性复制类: 表单中为空的数字、日期复制为null, 不转成0
 */
public class BeanUtils {
	private static final BeanUtilsBean BEAN;

	static {
		ConvertUtilsBean convert = new ConvertUtilsBean();
		convert.register(new LongConverter(null), Long.class);
		convert.register(new IntegerConverter(null), Integer.class);
		DateConverter date = new DateConverter(null);
		// Patterns are tried in order: text with a time of day fits the first, a bare day fits the
		// second.
		date.setPatterns(new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" });
		convert.register(date, Date.class);
		// A separate BeanUtilsBean keeps these converters off the library's shared default
		// instance.
		BEAN = new BeanUtilsBean(convert, new PropertyUtilsBean());
	}

	/**
	 * 把orig的同名属性复制到dest
	 */
	public static void copyProperties(Object dest, Object orig)
			throws IllegalAccessException, InvocationTargetException {
		// Destination comes first, then source, the same order as BeanUtilsBean.copyProperties.
		BEAN.copyProperties(dest, orig);
	}
}
