// Stand-in for the Huawei CMPP client's XML config reader (com.huawei.insa2.util.Cfg).
package com.huawei.insa2.util;

import java.io.File;
import java.io.IOException;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Reads an XML file whose root holds one element per section; each child element of a section
 * is a key, its text the value (see SMProxy.xml).
 */
public class Cfg {
	private final Element root;

	public Cfg(String path) throws IOException {
		try {
			root = new SAXReader().read(new File(path)).getRootElement();
		} catch (DocumentException e) {
			throw new IOException(path + ": " + e.getMessage(), e);
		}
	}

	/**
	 * The keys of one section; empty when the file has no such section.
	 */
	public Args getArgs(String section) {
		Args args = new Args();
		Element element = root.element(section);
		if (element != null) {
			for (Object child : element.elements())
				args.set(((Element) child).getName(), ((Element) child).getTextTrim());
		}
		return args;
	}
}
