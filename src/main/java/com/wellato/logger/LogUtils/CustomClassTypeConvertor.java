package com.wellato.logger.LogUtils;

/**
 * Converts the loosely typed values of a JavaScript table.
 */
public final class CustomClassTypeConvertor {

	private CustomClassTypeConvertor() {
	}

	/**
	 * An Integer, any other Number (truncated) or a numeric String; anything else gives null.
	 */
	public static Integer getInteger(Object value) {
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			try {
				return Integer.valueOf(((String) value).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * True for a Boolean, or for the String "true" or "false" in any case.
	 */
	public static boolean isBool(Object value) {
		return value instanceof Boolean || "true".equalsIgnoreCase(String.valueOf(value))
				|| "false".equalsIgnoreCase(String.valueOf(value));
	}

	public static boolean getBool(Object value) {
		return Boolean.parseBoolean(String.valueOf(value));
	}
}
