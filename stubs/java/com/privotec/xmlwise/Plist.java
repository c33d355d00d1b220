package com.privotec.xmlwise;

import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Stand-in for the outside plist reader (the xmlwise plist library): loads a plist whose root is a
 * dictionary into a Map, handing the parsing on to dd-plist (com.googlecode.plist:dd-plist).
 */
public class Plist {

	public static Map<String, Object> load(String path) throws XmlParseException, IOException {
		try {
			return toMap(PropertyListParser.parse(new File(path)));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlParseException("cannot parse plist " + path + ": " + e.getMessage(), e);
		}
	}

	public static Map<String, Object> load(InputStream in) throws XmlParseException, IOException {
		try {
			return toMap(PropertyListParser.parse(in));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlParseException("cannot parse plist: " + e.getMessage(), e);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> toMap(NSObject root) throws XmlParseException {
		Object value = root == null ? null : root.toJavaObject();
		if (!(value instanceof Map)) {
			throw new XmlParseException("plist root is not a dictionary", null);
		}
		return (Map<String, Object>) value;
	}
}
