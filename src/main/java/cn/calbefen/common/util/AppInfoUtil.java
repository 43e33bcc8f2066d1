/*
 * Reads and replaces the text between a named XML open tag and its closing tag using plain string
 * searches, not an XML parser, matching only the first occurrence of each tag.
 */
package cn.calbefen.common.util;

public class AppInfoUtil {
	/**
	 * For xml "<a><id>7</id></a>" and name "id": start is 3+4=7 and end is 8, returning "7".
	 * Returns "" for null or empty input, a missing tag, or an empty element, since that needs end
	 * > start.
	 */
	public static String getXmlValue(String xml, String name) {
		if (xml == null || xml.length() == 0) return "";
        int start = xml.indexOf("<" + name + ">");
        if (start < 0) return "";
        start += name.length() + 2;
        int end = xml.indexOf("</" + name + ">");
        if (end > start && end <= xml.length() - name.length() - 2){
            return xml.substring(start, end);
        }
        return "";
    }
	
	/**
	 * Unlike the getter it accepts end == start, so an empty element can be filled; a missing tag
	 * is inserted before the last "</", and input with no closing tag is returned unchanged.
	 */
	public static String setXmlValue(String xml, String name, String value) {
		if (xml != null && xml.length() > 0){
            int start = xml.indexOf("<" + name + ">");
            if (start < 0) {
            	// tag not found: insert it before the last closing tag
            	start = xml.lastIndexOf("</");
            	if (start < 0) return xml;
            	return xml.substring(0, start) + "<" + name + ">" + value + "</" + name + ">" + xml.substring(start);
            }
            start += name.length() + 2;
            int end = xml.indexOf("</" + name + ">");
            if (end >= start && end <= xml.length() - name.length() - 2){
                return xml.substring(0, start) + value + xml.substring(end);
            }
		}
		return xml;
	}
}
