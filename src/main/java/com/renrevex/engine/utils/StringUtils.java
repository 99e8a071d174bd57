/*
 * Static helpers for building text; append hands the int straight to StringBuilder.append(int).
 */
package com.renrevex.engine.utils;

public class StringUtils {
	/**
	 * Appends the decimal digits of value without building a String.
	 */
	public static void append(StringBuilder sb, int value) {
		sb.append(value);
	}
}
