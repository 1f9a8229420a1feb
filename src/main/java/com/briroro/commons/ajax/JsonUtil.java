/*
 * Serializes any object to JSON text with one shared Gson instance and writes it straight to a
 * servlet response as UTF-8 JSON.
 */
package com.briroro.commons.ajax;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 把对象以json形式写到response
 */
public class JsonUtil {
	/**
	 * Built once and shared by every call; dates come out as text such as 2020-01-31 08:05:00
	 * instead of Gson's default format.
	 */
	private static final Gson GSON = new GsonBuilder().setDateFormat(
			"yyyy-MM-dd HH:mm:ss").create();

	public static void outJson(Object object, HttpServletResponse response) {
		// The content type with its charset is set before getWriter is called, because the servlet
		// writer only picks up the encoding it was given beforehand.
		response.setContentType("application/json;charset=UTF-8");
		try {
			response.getWriter().write(GSON.toJson(object));
		} catch (IOException e) {
			// Write failures become unchecked, so callers need not declare IOException.
			throw new IllegalStateException(e);
		}
	}
}
