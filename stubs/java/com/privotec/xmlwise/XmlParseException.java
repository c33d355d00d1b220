package com.privotec.xmlwise;

/**
 * Stand-in for the outside plist reader's parse error (the xmlwise plist library): thrown when a
 * plist cannot be parsed. Plist hands the parsing on to dd-plist.
 */
public class XmlParseException extends Exception {
	public XmlParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
