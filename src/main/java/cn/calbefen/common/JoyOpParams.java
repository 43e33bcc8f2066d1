package cn.calbefen.common;

import java.util.LinkedHashMap;

/**
 * Request parameters in the order they were parsed, name to value.
 */
public class JoyOpParams extends LinkedHashMap<String, String> {

	private static final long serialVersionUID = 1L;
}
