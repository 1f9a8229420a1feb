/*
 * Finds a text location for an IP address by querying a remote HTTP lookup service and reading its
 * XML reply with dom4j. It returns the first space-separated word of the first location element.
 * It returns null for blank input, a reply with no location, or any failure.
 */
package com.briroro.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class IPAddressUtil {
	public static String getIpLocation(String ipAddress) {
		if (org.springframework.util.StringUtils.hasText(ipAddress)) {
			InputStream in = null;
			try {
				// The address is URL-encoded so characters that are special in a query string
				// cannot alter the request.
				String serviceAddress = "http://www.youdao.com/smartresult-xml/search.s?type=ip&q="
						+ URLEncoder.encode(ipAddress, "UTF-8");
				URL url = new URL(serviceAddress);

				URLConnection conn = url.openConnection();
				in = conn.getInputStream();

				SAXReader saxReader = new SAXReader();
				// 不解析外部实体
				saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document doc = saxReader.read(in);
				List list = doc.selectNodes("/smartresult/product/location");

				// An empty match returns null; the finally block still closes the stream.
				if (list.size() <= 0)
					return null;

				Element em = (Element) list.get(0);

				// Only the text before the first space is kept, so a location "X Y" yields "X".
				return em.getText().split(" ")[0];

			} catch (Exception ex) {
				// Network, encoding and XML errors all end up here, are printed, and fall through
				// to the final null.
				ex.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

}
